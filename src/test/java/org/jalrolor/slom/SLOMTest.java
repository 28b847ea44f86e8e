/*
 * Checks that SLOM.isValidSLOM answers each of its error names for hand-built zips. The cases are
 * not a zip, a missing CM or CCM entry, either map replaced by an empty ontology, both maps good,
 * and either map made inconsistent. The zips are built from the example maps in
 * examples/slom/jalrolor, using SLOMUtil's entry names.
 */
package org.jalrolor.slom;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class SLOMTest {

	/**
	 * A well-formed RDF/XML document that declares only an ontology, with no classes or
	 * individuals. It makes one map invalid while the other stays good.
	 */
	private static final String EMPTY_ONTOLOGY = "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\""
			+ " xmlns:owl=\"http://www.w3.org/2002/07/owl#\"><owl:Ontology rdf:about=\"http://example.org/empty\"/></rdf:RDF>";

	/** A zip holding the given entries, named and filled by turns. */
	private static File zip(String... entries) throws Exception {
		File f = File.createTempFile("slom", ".zip");
		try (ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(f.toPath()))) {
			// Arguments come as name and content pairs; an odd count throws
			// ArrayIndexOutOfBoundsException at the last name.
			for (int i = 0; i < entries.length; i += 2) {
				zos.putNextEntry(new ZipEntry(entries[i]));
				zos.write(entries[i + 1].getBytes("UTF-8"));
			}
		}
		return f;
	}

	private static String example(String map) throws Exception {
		return new String(Files.readAllBytes(Paths.get("examples/slom/jalrolor", map)), "UTF-8");
	}

	@Test
	public void isValidSLOMAnswersTheErrorCodes() throws Exception {
		String cm = example("intui_CM.owl"), ccm = example("intui_CCM.owl");
		File notAZip = File.createTempFile("slom", ".zip");
		Files.write(notAZip.toPath(), cm.getBytes("UTF-8"));

		assertEquals("NO_ZIP_FILE", SLOM.isValidSLOM(notAZip));
		// Putting the CM at the zip root as intui_CM.owl, instead of under SLOMUtil's entry name,
		// is expected to count as no CM at all.
		assertEquals("NO_CM_FOUND", SLOM.isValidSLOM(zip("intui_CM.owl", cm, SLOMUtil.INTUI_CCM_ZIPENTRY, ccm)));
		assertEquals("NO_CCM_FOUND", SLOM.isValidSLOM(zip(SLOMUtil.INTUI_CM_ZIPENTRY, cm)));
		assertEquals("CM_NOT_VALID", SLOM.isValidSLOM(zip(SLOMUtil.INTUI_CM_ZIPENTRY, EMPTY_ONTOLOGY, SLOMUtil.INTUI_CCM_ZIPENTRY, ccm)));
		assertEquals("CCM_NOT_VALID", SLOM.isValidSLOM(zip(SLOMUtil.INTUI_CM_ZIPENTRY, cm, SLOMUtil.INTUI_CCM_ZIPENTRY, EMPTY_ONTOLOGY)));
		assertEquals("VALID", SLOM.isValidSLOM(zip(SLOMUtil.INTUI_CM_ZIPENTRY, cm, SLOMUtil.INTUI_CCM_ZIPENTRY, ccm)));
		// a container or an object that is also of type owl:Nothing makes its map inconsistent
		String nothing = "<rdf:type rdf:resource=\"http://www.w3.org/2002/07/owl#Nothing\"/>";
		String html = "<intui:ConceptContainer rdf:about=\"#HTML\"", htmlForms = "<intui:KnowledgeObject rdf:about=\"#HtmlForms\">";
		// Turns the self-closing HTML container element into one with a body that holds the
		// owl:Nothing type.
		assertEquals("CM_NOT_VALID", SLOM.isValidSLOM(zip(SLOMUtil.INTUI_CM_ZIPENTRY,
				cm.replace(html + "/>", html + ">" + nothing + "</intui:ConceptContainer>"), SLOMUtil.INTUI_CCM_ZIPENTRY, ccm)));
		assertEquals("CCM_NOT_VALID", SLOM.isValidSLOM(zip(SLOMUtil.INTUI_CM_ZIPENTRY, cm,
				SLOMUtil.INTUI_CCM_ZIPENTRY, ccm.replace(htmlForms, htmlForms + nothing))));
	}
}
