/*
 * Converts the SLOM example course to SLOM, IMS LD and SCORM through the command line and checks
 * each output. SLOM output is compared with SLOM_COURSE through summary, IMS LD output through
 * imsldSummary, and the SCORM manifest is read directly as a DOM. The last test checks the
 * messages printed for bad invocations and bad input.
 */
package org.jalrolor.merger;

import static org.jalrolor.merger.Examples.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.jalrolor.slom.SLOM;
import org.jalrolor.slom.SLOMError;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SlomConversionTest {

	@Test
	public void slomToSlomWritesBothMapsThatReadBackValid() throws Exception {
		File out = convert(zip("slom"), "slom", "slom");

		try (ZipFile z = new ZipFile(out)) {
			assertNotNull(z.getEntry("jalrolor/intui_CM.owl"));
			assertNotNull(z.getEntry("jalrolor/intui_CCM.owl"));
		}
		// isValidSLOM answers an error code string, so it is compared with the code of VALID.
		assertEquals(SLOMError.VALID.getCode(), SLOM.isValidSLOM(out));
		// A SLOM to SLOM conversion must keep every object, container and pathway step, so the
		// whole sorted summary must equal the example's.
		assertEquals(SLOM_COURSE, new ArrayList<String>(summary(out)));
		SLOM slom = new SLOM(out);
		// The CCM ontology is expected to import the very CM ontology read from the same package.
		assertTrue(slom.getCCM().getImports().contains(slom.getCM()));
	}

	@Test
	public void slomToImsldWritesActivitiesStructuresActsAndResources() throws Exception {
		File out = convert(zip("slom"), "slom", "imsld");

		assertEquals(Arrays.asList(
				"act AS_CSS",
				"act AS_HTML",
				"act AS_JavaScript",
				"activity Activity_CssBoxModel 'The box model' css/box-model.html",
				"activity Activity_CssLayout 'Page layout' css/layout.html",
				"activity Activity_CssSelectors 'CSS selectors' css/selectors.html",
				"activity Activity_HtmlElements 'HTML elements' html/elements.html",
				"activity Activity_HtmlForms 'HTML forms' html/forms.html",
				"activity Activity_JsFunctions 'Functions' js/functions.html",
				"activity Activity_JsVariables 'Variables and types' js/variables.html",
				"structure AS_CSS [Activity_CssBoxModel, Activity_CssLayout, Activity_CssSelectors]",
				"structure AS_HTML [Activity_HtmlElements, Activity_HtmlForms]",
				"structure AS_JavaScript [Activity_JsFunctions, Activity_JsVariables]"),
				new ArrayList<String>(imsldSummary(out)));
		// the content packaging standard spells the element the American way
		assertEquals("organizations", elements(read(out, "imsmanifest.xml"), "learning-design").get(0).getParentNode().getLocalName());
	}

	@Test
	public void slomToScormListsContainersAndObjectsInPathwayOrder() throws Exception {
		// Resources are indexed by identifier so that each item line can show the href its
		// identifierref points to.
		Document manifest = read(convert(zip("slom"), "slom", "scorm"), "imsmanifest.xml");
		Map<String, String> hrefs = new HashMap<String, String>();
		for (Element r : elements(manifest, "resource"))
			hrefs.put(r.getAttribute("identifier"), r.getAttribute("href"));
		List<String> items = new ArrayList<String>();
		// Items with an identifierref are indented by two spaces. Container items have none, so
		// their lookup finds no href and prints null.
		for (Element item : elements(manifest, "item"))
			items.add((item.getAttribute("identifierref").isEmpty() ? "" : "  ") + item.getAttribute("identifier") + " '"
					+ item.getElementsByTagNameNS("*", "title").item(0).getTextContent() + "' "
					+ hrefs.get(item.getAttribute("identifierref")));

		assertEquals("WebCourse", elements(manifest, "title").get(0).getTextContent());
		// Unlike the sorted summaries, this list keeps document order. It checks that containers
		// follow the macro pathway HTML, CSS, JavaScript, and that objects follow the micro
		// pathways, for example CssSelectors before CssBoxModel before CssLayout.
		assertEquals(Arrays.asList(
				"HTML 'HTML' null",
				"  HtmlElements 'HTML elements' html/elements.html",
				"  HtmlForms 'HTML forms' html/forms.html",
				"CSS 'CSS' null",
				"  CssSelectors 'CSS selectors' css/selectors.html",
				"  CssBoxModel 'The box model' css/box-model.html",
				"  CssLayout 'Page layout' css/layout.html",
				"JavaScript 'JavaScript' null",
				"  JsVariables 'Variables and types' js/variables.html",
				"  JsFunctions 'Functions' js/functions.html"), items);
	}

	@Test
	public void commandLineErrorsAreReported() throws Exception {
		String course = zip("slom").getPath();
		String out = File.createTempFile("out", ".zip").getPath();
		File notAZip = File.createTempFile("course", ".zip");
		Files.write(notAZip.toPath(), "not a zip".getBytes());

		// Without -o the invocation is rejected and the usage text is printed.
		String missing = run("-i", course, "-f", "slom");
		assertTrue(missing, missing.startsWith("Bad invocation"));
		assertTrue(missing, missing.contains("usage: mergerCLI"));
		// An unknown input format given with -f, or an unknown output format given with -p, is
		// reported as an invalid parameter.
		assertTrue(run("-i", course, "-f", "moodle", "-o", out).startsWith("Invalid Parameter"));
		assertTrue(run("-i", course, "-f", "slom", "-o", out, "-p", "moodle").startsWith("Invalid Parameter"));
		// A file that is only named .zip is caught when the input is checked.
		assertTrue(run("-i", notAZip.getPath(), "-f", "slom", "-o", out).startsWith("Input file not valid"));
	}
}
