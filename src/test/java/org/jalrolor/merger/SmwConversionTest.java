/*
 * Starts a local Semantic MediaWiki server program once for the whole class. It then converts that
 * server's Photography course page into SLOM and into IMS LD through the command line and checks
 * the summaries. convertCourse swaps in the login on standard input for each conversion and
 * restores the real stream afterwards.
 */
package org.jalrolor.merger;

import static org.jalrolor.merger.Examples.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** Runs the smw input against the Semantic MediaWiki stand-in in stubs/, started as the README does. */
public class SmwConversionTest {

	/**
	 * One server process is shared by every test of the class; no test stops it, only the shutdown
	 * hook does.
	 */
	private static Process wiki;

	@BeforeClass
	public static void startTheWiki() throws Exception {
		// Runs stubs/SemanticMediaWiki.java with the java launcher of the running JVM, serving
		// examples/smw with the same user and password that convertCourse later sends. Stderr is
		// merged into stdout so that the first output line can be checked.
		wiki = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/SemanticMediaWiki.java", "examples/smw", "user", "password").redirectErrorStream(true).start();
		// stopped when the tests' JVM ends, also through a System.exit in the code
		Runtime.getRuntime().addShutdownHook(new Thread(wiki::destroy));
		// Blocks until the server prints its first line, so no test runs before it reports it is
		// listening on port 80. A null line means the process ended first.
		String started = new BufferedReader(new InputStreamReader(wiki.getInputStream())).readLine();
		assertTrue(started, started != null && started.contains("listening on port 80"));
	}

	/** Converts the course page, with the user and password on standard input. */
	private static File convertCourse(String fmtOut) throws Exception {
		InputStream in = System.in;
		// The user and password go on standard input one per line, so both lines are queued before
		// the conversion runs.
		System.setIn(new ByteArrayInputStream("user\npassword\n".getBytes()));
		try {
			return convert("http://localhost/index.php/Photography", "smw", fmtOut);
		} finally {
			// Restored even when the conversion throws, so later code reads the real standard
			// input again.
			System.setIn(in);
		}
	}

	@Test
	public void smwToSlomScrapesTheCoursePages() throws Exception {
		assertEquals(Arrays.asList(
				"ko Aperture 'Aperture' exposure/aperture.html in Exposure",
				"ko Flash 'Using a flash' light/flash.html in Light",
				"ko GoldenHour 'The golden hour' light/golden-hour.html in Light",
				"ko LeadingLines 'Leading lines' composition/leading-lines.html in Composition",
				"ko RuleOfThirds 'The rule of thirds' composition/rule-of-thirds.html in Composition",
				"ko ShutterSpeed 'Shutter speed' exposure/shutter-speed.html in Exposure",
				"macro Composition > Light",
				"macro Exposure > Composition",
				"micro Aperture > ShutterSpeed",
				"micro GoldenHour > Flash",
				"micro RuleOfThirds > LeadingLines"),
				new ArrayList<String>(summary(convertCourse("slom"))));
	}

	@Test
	public void smwToImsldListsTheContainersAndObjects() throws Exception {
		// Each container is expected to become a structure named AS_ plus the container name,
		// holding its objects as Activity_ plus the object name.
		assertEquals(Arrays.asList(
				"act AS_Composition",
				"act AS_Exposure",
				"act AS_Light",
				"activity Activity_Aperture 'Aperture' exposure/aperture.html",
				"activity Activity_Flash 'Using a flash' light/flash.html",
				"activity Activity_GoldenHour 'The golden hour' light/golden-hour.html",
				"activity Activity_LeadingLines 'Leading lines' composition/leading-lines.html",
				"activity Activity_RuleOfThirds 'The rule of thirds' composition/rule-of-thirds.html",
				"activity Activity_ShutterSpeed 'Shutter speed' exposure/shutter-speed.html",
				"structure AS_Composition [Activity_LeadingLines, Activity_RuleOfThirds]",
				"structure AS_Exposure [Activity_Aperture, Activity_ShutterSpeed]",
				"structure AS_Light [Activity_Flash, Activity_GoldenHour]"),
				new ArrayList<String>(imsldSummary(convertCourse("imsld"))));
	}
}
