package org.jalrolor.merger;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jalrolor.slom.ConceptContainerRelationship;
import org.jalrolor.slom.KnowledgeObject;
import org.jalrolor.slom.KnowledgeObjectRelationship;
import org.jalrolor.slom.MacroLP;
import org.jalrolor.slom.MicroLP;
import org.jalrolor.slom.SLOM;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Helpers for the tests: zips an example folder, runs the command line as a
 * user does and reads the entries of the packages it writes.
 */
public class Examples {

	/**
	 * Zips the folder examples/name, its entries relative to it; pairs of an
	 * entry and a text give that entry the text instead.
	 */
	public static File zip(String name, String... replaced) throws IOException {
		List<String> pairs = Arrays.asList(replaced);
		Path dir = Paths.get("examples", name);
		File zip = File.createTempFile(name, ".zip");
		try (ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(zip.toPath()));
				Stream<Path> files = Files.walk(dir)) {
			for (Path p : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
				// Zip entry names use '/', but relativize gives '\' on Windows; for example
				// css\layout.html becomes css/layout.html.
				String entry = dir.relativize(p).toString().replace('\\', '/');
				// Names sit at even positions and their texts right after them, at i + 1; an entry
				// not among the pairs keeps the file's own bytes.
				int i = pairs.indexOf(entry);
				zos.putNextEntry(new ZipEntry(entry));
				zos.write(i < 0 ? Files.readAllBytes(p) : pairs.get(i + 1).getBytes("UTF-8"));
			}
		}
		return zip;
	}

	/** Runs MergerCLI.processCmdLine and answers what it printed. */
	public static String run(String... args) {
		StringWriter console = new StringWriter();
		PrintWriter out = new PrintWriter(console);
		MergerCLI.processCmdLine(args, out);
		// Without this flush, text still buffered in the PrintWriter would be missing from the
		// answer.
		out.flush();
		return console.toString();
	}

	/** Converts the input to the output format and answers the output package. */
	public static File convert(File in, String fmtIn, String fmtOut) throws IOException {
		return convert(in.getPath(), fmtIn, fmtOut);
	}

	public static File convert(String in, String fmtIn, String fmtOut) throws IOException {
		// The output file exists, empty, before the run, so a failed conversion leaves a length of
		// 0, which the tests check.
		File out = File.createTempFile("out", ".zip");
		run("-i", in, "-f", fmtIn, "-o", out.getPath(), "-p", fmtOut);
		return out;
	}

	/** Reads an entry of a zip as a namespace-aware DOM. */
	public static Document read(File zip, String entry) throws Exception {
		try (ZipFile z = new ZipFile(zip)) {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			// The document is fully parsed before the zip closes, so it stays usable after the try
			// block.
			return f.newDocumentBuilder().parse(z.getInputStream(z.getEntry(entry)));
		}
	}

	/** The elements of that local name, in document order. */
	public static List<Element> elements(Document doc, String localName) {
		// The "*" namespace matches any namespace, so qualified and unqualified elements are all
		// found by local name alone.
		NodeList nl = doc.getElementsByTagNameNS("*", localName);
		List<Element> list = new ArrayList<Element>();
		for (int i = 0; i < nl.getLength(); i++)
			list.add((Element) nl.item(i));
		return list;
	}

	/**
	 * Property keys are full IRIs in angle brackets; for example PO + "title>" gives the title
	 * property's key ending in "#title>".
	 */
	private static final String PO = "<http://www.jalrolor.eu/public/intui_PO.owl#";

	/**
	 * Reads a SLOM package back and answers its pathway steps and its knowledge
	 * objects, as lines such as "macro A > B", "micro X > Y" and
	 * "ko X 'title' link in A", names being what follows '#'.
	 */
	public static SortedSet<String> summary(File slomZip) throws Exception {
		SLOM slom = new SLOM(slomZip);
		// A sorted set makes the lines independent of read order and collapses duplicates.
		SortedSet<String> lines = new TreeSet<String>();
		for (MacroLP mlp : slom.getMacroLPs())
			for (ConceptContainerRelationship ccr : mlp.getConceptContainerRelationships())
				lines.add("macro " + name(ccr.getHasPredecessorInMacroLp()) + " > " + name(ccr.getHasSuccessorInMacroLp()));
		for (MicroLP mlp : slom.getMicroLPs())
			for (KnowledgeObjectRelationship kor : mlp.getKnowledgeObjectRelationships())
				lines.add("micro " + name(kor.getHasPredecessorInMicroLp()) + " > " + name(kor.getHasSuccessorInMicroLp()));
		for (KnowledgeObject ko : slom.getKnowledgeObjects())
			lines.add("ko " + name(ko.getId()) + " '" + literal(ko.getProperty(PO + "title>")) + "' "
					+ literal(ko.getProperty(PO + "isLinkedWithLmsElement>")) + " in "
					+ name(ko.getProperty(PO + "isContainedByConceptContainer>")));
		return lines;
	}

	private static String name(String id) {
		// Keeps what follows '#' and drops '>'; for example "<a#CSS>" gives "CSS". Without '#',
		// indexOf answers -1 and the whole id is kept.
		return id == null ? null : id.substring(id.indexOf('#') + 1).replace(">", "");
	}

	private static String literal(String value) {
		// Strips the quotes and any datatype or language tag of an RDF literal; both
		// "\"Pesto\"^^xsd:string" and "\"Pesto\"@en" give Pesto. Other values pass unchanged.
		return value == null ? null : value.replaceAll("^\"(.*)\"(\\^\\^.*|@.*)?$", "$1");
	}

	/** The summary of the SLOM example course in examples/slom. */
	public static final List<String> SLOM_COURSE = Arrays.asList(
			"ko CssBoxModel 'The box model' css/box-model.html in CSS",
			"ko CssLayout 'Page layout' css/layout.html in CSS",
			"ko CssSelectors 'CSS selectors' css/selectors.html in CSS",
			"ko HtmlElements 'HTML elements' html/elements.html in HTML",
			"ko HtmlForms 'HTML forms' html/forms.html in HTML",
			"ko JsFunctions 'Functions' js/functions.html in JavaScript",
			"ko JsVariables 'Variables and types' js/variables.html in JavaScript",
			"macro CSS > JavaScript",
			"macro HTML > CSS",
			"micro CssBoxModel > CssLayout",
			"micro CssSelectors > CssBoxModel",
			"micro HtmlElements > HtmlForms",
			"micro JsVariables > JsFunctions");

	/**
	 * Reads an IMS LD package and answers, as lines, each learning activity
	 * with its title and the href of its resource, each activity structure
	 * with the activities it refers to, and the structure of each act.
	 */
	public static SortedSet<String> imsldSummary(File ldZip) throws Exception {
		Document ld = read(ldZip, "imsmanifest.xml");
		SortedSet<String> lines = new TreeSet<String>();
		for (Element la : elements(ld, "learning-activity")) {
			// The first item under the activity names its resource. href stays null when no
			// resources element carries that identifier; with several matches, the last one wins.
			String item = ((Element) la.getElementsByTagNameNS("*", "item").item(0)).getAttribute("identifier");
			String href = null;
			for (Element r : elements(ld, "resources"))
				if (r.getAttribute("identifier").equals(item))
					href = r.getAttribute("href");
			lines.add("activity " + la.getAttribute("identifier") + " '"
					+ la.getElementsByTagNameNS("*", "title").item(0).getTextContent() + "' " + href);
		}
		for (Element as : elements(ld, "activity-structure")) {
			SortedSet<String> refs = new TreeSet<String>();
			for (Element lar : elements(ld, "learning-activity-ref"))
				if (lar.getParentNode() == as)
					refs.add(lar.getAttribute("ref"));
			lines.add("structure " + as.getAttribute("identifier") + " " + refs);
		}
		// Every activity-structure-ref in the manifest gives an act line, wherever it sits.
		for (Element asr : elements(ld, "activity-structure-ref"))
			lines.add("act " + asr.getAttribute("ref"));
		return lines;
	}
}
