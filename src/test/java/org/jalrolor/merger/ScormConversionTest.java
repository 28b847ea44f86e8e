/*
 * Runs SCORM packages through the command line into SLOM and IMS LD and checks the outputs with
 * the summaries in Examples. It then feeds broken or unfit packages and expects the matching
 * console message for each, with the output file left empty.
 */
package org.jalrolor.merger;

import static org.jalrolor.merger.Examples.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.jalrolor.slom.SLOM;
import org.junit.Test;

public class ScormConversionTest {

	@Test
	public void scormToSlomReadsItemsResourcesAndTheMetadataIRI() throws Exception {
		// Objects are expected to land in containers named after the ITEM identifiers. Both the
		// container pathway and the object pathways are expected exactly as listed.
		File out = convert(zip("scorm"), "scorm", "slom");

		assertEquals(Arrays.asList(
				"ko dessert-pannacotta 'Panna cotta' desserts/panna-cotta.html in ITEM-desserts",
				"ko dessert-tiramisu 'Tiramisu' desserts/tiramisu.html in ITEM-desserts",
				"ko pasta-cooking 'Cooking it al dente' pasta/cooking.html in ITEM-pasta",
				"ko pasta-dough 'Making the dough' pasta/dough.html in ITEM-pasta",
				"ko pasta-shapes 'Shapes and cuts' pasta/shapes.html in ITEM-pasta",
				"ko sauce-pesto 'Pesto' sauces/pesto.html in ITEM-sauces",
				"ko sauce-tomato 'Tomato sauce' sauces/tomato.html in ITEM-sauces",
				"macro ITEM-pasta > ITEM-sauces",
				"macro ITEM-sauces > ITEM-desserts",
				"micro dessert-tiramisu > dessert-pannacotta",
				"micro pasta-dough > pasta-shapes",
				"micro pasta-shapes > pasta-cooking",
				"micro sauce-tomato > sauce-pesto"),
				new ArrayList<String>(summary(out)));
		// The concept map's ontology IRI is expected to be the cooking course IRI, which the test
		// name ties to the package metadata.
		assertEquals("http://www.jalrolor.eu/examples/cooking/intui_CM.owl",
				new SLOM(out).getCM().getOntologyID().getOntologyIRI().toString());
	}

	@Test
	public void scormToImsldGroupsActivitiesByTopLevelItem() throws Exception {
		// Structure identifiers are AS_ plus the container name, and activity identifiers are
		// Activity_ plus the object name. For example, ITEM-pasta gives AS_ITEM-pasta, holding its
		// three activities.
		File out = convert(zip("scorm"), "scorm", "imsld");

		assertEquals(Arrays.asList(
				"act AS_ITEM-desserts",
				"act AS_ITEM-pasta",
				"act AS_ITEM-sauces",
				"activity Activity_dessert-pannacotta 'Panna cotta' desserts/panna-cotta.html",
				"activity Activity_dessert-tiramisu 'Tiramisu' desserts/tiramisu.html",
				"activity Activity_pasta-cooking 'Cooking it al dente' pasta/cooking.html",
				"activity Activity_pasta-dough 'Making the dough' pasta/dough.html",
				"activity Activity_pasta-shapes 'Shapes and cuts' pasta/shapes.html",
				"activity Activity_sauce-pesto 'Pesto' sauces/pesto.html",
				"activity Activity_sauce-tomato 'Tomato sauce' sauces/tomato.html",
				"structure AS_ITEM-desserts [Activity_dessert-pannacotta, Activity_dessert-tiramisu]",
				"structure AS_ITEM-pasta [Activity_pasta-cooking, Activity_pasta-dough, Activity_pasta-shapes]",
				"structure AS_ITEM-sauces [Activity_sauce-pesto, Activity_sauce-tomato]"),
				new ArrayList<String>(imsldSummary(out)));
	}

	@Test
	public void badScormPackagesAreReportedAndWriteNothing() throws Exception {
		File out = File.createTempFile("out", ".zip");
		File notAZip = File.createTempFile("scorm", ".zip");
		Files.write(notAZip.toPath(), "not a zip".getBytes());
		// A SCORM package written by the converter from the SLOM example, fed back in as SCORM
		// input, is expected to be rejected as not valid.
		String noMetadata = convert(zip("slom"), "slom", "scorm").getPath();

		// Three inputs are each expected to be rejected up front: bytes that are not a zip, a zip
		// whose manifest is the unclosed "<manifest", and the converted SLOM course.
		for (String in : new String[] { notAZip.getPath(), zip("scorm", "imsmanifest.xml", "<manifest").getPath(), noMetadata }) {
			String said = run("-i", in, "-f", "scorm", "-o", out.getPath());
			assertTrue(said, said.startsWith("Input file not valid"));
		}
		// A truncated metadata/course.rdf is expected to surface as an input/output problem rather
		// than as an invalid input.
		String said = run("-i", zip("scorm", "metadata/course.rdf", "<rdf:RDF").getPath(), "-f", "scorm", "-o", out.getPath());
		assertTrue(said, said.startsWith("Input / Output problem"));
		// Checked after all four runs, since they share one output file and none of them may write
		// to it.
		assertEquals(0, out.length());
	}
}
