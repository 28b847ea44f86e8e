/*
 * Drives the command line on the imsld example folder and checks the results through the summaries
 * in Examples. It covers an IMS LD package read into SLOM, the SLOM course taken to IMS LD and
 * back, and a manifest that cannot be parsed.
 */
package org.jalrolor.merger;

import static org.jalrolor.merger.Examples.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.junit.Test;

public class ImsldConversionTest {

	@Test
	public void imsldToSlomReadsActivitiesStructuresAndActs() throws Exception {
		// Each learning activity is expected to become a knowledge object inside a concept
		// container named after its activity structure.
		File out = convert(zip("imsld"), "imsld", "slom");

		assertEquals(Arrays.asList(
				"ko LA-inner 'The inner planets' planets/inner.html in AS-planets",
				"ko LA-milkyway 'The Milky Way' galaxies/milky-way.html in AS-galaxies",
				"ko LA-others 'Other galaxies' galaxies/others.html in AS-galaxies",
				"ko LA-outer 'The outer planets' planets/outer.html in AS-planets",
				"ko LA-starlife 'The life of a star' stars/life.html in AS-stars",
				"ko LA-sun 'The Sun' stars/sun.html in AS-stars",
				"macro AS-planets > AS-galaxies",
				"macro AS-stars > AS-planets",
				"micro LA-inner > LA-outer",
				"micro LA-milkyway > LA-others",
				"micro LA-sun > LA-starlife"),
				new ArrayList<String>(summary(out)));
	}

	@Test
	public void slomToImsldToSlomKeepsContainersAndObjects() throws Exception {
		File out = convert(convert(zip("slom"), "slom", "imsld"), "imsld", "slom");

		// the IMS LD output lists containers and objects in no set order, so the pathways differ
		List<String> objects = new ArrayList<String>();
		SortedSet<String> containers = new TreeSet<String>();
		for (String line : summary(out)) {
			if (line.startsWith("ko "))
				objects.add(line);
			else if (line.startsWith("macro "))
				containers.addAll(Arrays.asList(line.substring(6).split(" > ")));
		}
		// The first seven summary lines are the ko lines, because "ko " sorts before "macro " and
		// "micro ". Only those lines are compared with the original course.
		assertEquals(SLOM_COURSE.subList(0, 7), objects);
		assertEquals(new TreeSet<String>(Arrays.asList("CSS", "HTML", "JavaScript")), containers);
	}

	@Test
	public void aManifestThatIsNotXmlIsReportedAndWritesNothing() throws Exception {
		File out = File.createTempFile("out", ".zip");

		// Swapping imsmanifest.xml for the unclosed text "<manifest" leaves the rest of the
		// package intact, so only the manifest parse can fail.
		String said = run("-i", zip("imsld", "imsmanifest.xml", "<manifest").getPath(), "-f", "imsld", "-o", out.getPath());
		assertTrue(said, said.startsWith("Input / Output problem"));
		// A zero length shows that the output temp file, created empty, was never written to.
		assertEquals(0, out.length());
	}
}
