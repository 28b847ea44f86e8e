/*
 * Converts between a zipped external course package and a SLOM by running XSLT stylesheets whose
 * resource names the concrete subclass supplies. Unmarshalling opens the package as a ZIP, reads
 * its IMS CP manifest and turns it into CM and CCM documents held in memory, which build the SLOM.
 * Marshalling writes the SLOM's CM and CCM to two fixed files in the temp directory, merges them
 * with a shared stylesheet given both file paths as parameters, and then turns the merged document
 * into the external format. Both directions parse the input into a DOM before applying a
 * stylesheet.
 */
package org.jalrolor.merger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jalrolor.slom.SLOM;
import org.jalrolor.slom.SLOMUtil;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public abstract class XSLTSerializer extends Serializer {

	protected abstract String getCCMXSLT();

	protected abstract String getCMXSLT();

	protected abstract String getToExternalFormatXSLT();
	
	protected abstract String getExternalFormatName();


	/**
	 * Only the first file the set's iterator returns is read; any further files are ignored, and
	 * an empty set raises BadFileException.
	 */
	public SLOM unmarshall(Set<File> inputCourse) throws BadFileException, IOException {
		ZipFile zfile = null;
		ZipEntry manifestEntry = null;
		InputStream manifestIn1 = null;
		InputStream manifestIn2 = null;
		ByteArrayOutputStream baosCM = new ByteArrayOutputStream();
		ByteArrayOutputStream baosCCM = new ByteArrayOutputStream();


		Iterator<File> it = inputCourse.iterator();
		if(it.hasNext()) {
			File f = it.next();
			try {
				zfile = new ZipFile(f);
			} catch(ZipException e) {
				throw new BadFileException("Unable to open " + getExternalFormatName() + " package as ZIP file.");
			}

			manifestEntry = zfile.getEntry(SLOMUtil.IMSCP_MANIFEST_ZIPENTRY);
			if(manifestEntry == null)
				throw new BadFileException("No imsmanifest.xml in the " + getExternalFormatName() + " package.");
			manifestIn1 = zfile.getInputStream(manifestEntry);
			// Two separate streams are opened on the same entry because each transform reads its
			// input stream to the end, so one stream could not feed both stylesheets.
			manifestIn2 = zfile.getInputStream(manifestEntry);

			// transform the manifest into the CM and CCM XML streams
			InputStream xsltCmIn = SLOM.class.getResourceAsStream(getCMXSLT());
			InputStream xsltCcmIn = SLOM.class.getResourceAsStream(getCCMXSLT());
			transformFile(xsltCmIn, manifestIn1, baosCM);
			transformFile(xsltCcmIn, manifestIn2, baosCCM);
			// The ZIP is closed only after both transforms, since the entry streams read from the
			// open archive.
			zfile.close();
		}
		else {
			throw new BadFileException("Empty Set while parsing " + getExternalFormatName() + " package.");
		}


		// create SLOM
		InputStream cm = new ByteArrayInputStream(baosCM.toByteArray());
		InputStream ccm = new ByteArrayInputStream(baosCCM.toByteArray());
		SLOM theSlom = new SLOM(cm, ccm);
		return theSlom;
	}

	/**
	 * Parses the input with external general and parameter entities turned off, applies the
	 * stylesheet with indented output, and wraps the checked parser and transformer exceptions in
	 * IOException so callers handle a single type.
	 */
	protected static void transformFile(InputStream stylesheet, InputStream input, 
			OutputStream output) throws IOException
					{		
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities of the parsed document
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			
			Document doc = builder.parse(input);
			TransformerFactory tFactory = TransformerFactory.newInstance();
			StreamSource stylesource = new StreamSource(stylesheet);
			Transformer transformer;

			

			transformer = tFactory.newTransformer(stylesource);

			if(transformer == null) {
				System.err.println("Transformation failed, transformer object was NULL");
				System.exit(1);
			}
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");


			DOMSource dom = new DOMSource(doc);
			StreamResult result = new StreamResult(output);
			transformer.transform(dom, result);
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		} catch (SAXException e) {
			throw new IOException(e);
		} catch (TransformerConfigurationException e) {
			throw new IOException(e);
		} catch (TransformerException e) {
			throw new IOException(e);
		}

	}


	/**
	 * Works like transformFile but also hands the stylesheet the CM and CCM file locations as the
	 * CMparam and CCMparam parameters, and leaves entity-reference expansion at the factory
	 * default.
	 */
	protected static void mergeCMandCCM(InputStream stylesheet, InputStream input,
			OutputStream output, String intuiCMLocation, String intuiCCMLocation) throws IOException {

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities of the parsed document
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(input);
			TransformerFactory tFactory = TransformerFactory.newInstance();
			StreamSource stylesource = new StreamSource(stylesheet);
			Transformer transformer;



			transformer = tFactory.newTransformer(stylesource);
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");

			// Set XSLT params
			transformer.setParameter("CMparam", intuiCMLocation);
			transformer.setParameter("CCMparam", intuiCCMLocation);

			DOMSource dom = new DOMSource(doc);
			StreamResult result = new StreamResult(output);
			transformer.transform(dom, result);

		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		} catch (SAXException e) {
			throw new IOException(e);
		} catch (TransformerConfigurationException e) {
			throw new IOException(e);
		} catch (TransformerException e) {
			throw new IOException(e);
		}
	}

	public void marshall(SLOM theSlom, Iterator<OutputStream> it)
			throws InvalidParameterException, IOException {
		String cmFilename = SLOMUtil.INTUI_CM_FILE;
		String ccmFilename = SLOMUtil.INTUI_CCM_FILE;
		// The names are fixed, so every call writes to and then deletes the same two paths under
		// the temp directory.
		String tDir = System.getProperty("java.io.tmpdir");
		String tmpCMPath = tDir + "/" + cmFilename;
		String tmpCCMPath = tDir + "/" + ccmFilename;

		FileOutputStream fosCM = new FileOutputStream(tmpCMPath);
		FileOutputStream fosCCM = new FileOutputStream(tmpCCMPath);
		theSlom.writeCM(fosCM);
		// Each file is closed before it is read back, so its content is complete when the merge
		// reads it.
		fosCM.close();
		theSlom.writeCCM(fosCCM);
		fosCCM.close();


		InputStream cmIn = new FileInputStream(tmpCMPath);

		InputStream xsltMerge = SLOM.class.getResourceAsStream(SLOMUtil.MERGE_CM_AND_CCM);

		ByteArrayOutputStream baosMerged = new ByteArrayOutputStream();
		// The CM stream is both the parsed input and, through tmpCMPath, one of the parameters, so
		// the stylesheet gets the CM twice while the CCM arrives only by path.
		mergeCMandCCM(xsltMerge, cmIn, baosMerged, tmpCMPath, tmpCCMPath);
		baosMerged.close();

		// remove temporary files
		File f1 = new File(tmpCMPath);
		// The temp files are deleted only after the merge, because the stylesheet reads them by
		// path while it runs.
		f1.delete();
		File f2 = new File(tmpCCMPath);
		f2.delete();


		OutputStream output = null;
		// Only the first stream the iterator returns receives the output; an empty iterator raises
		// InvalidParameterException instead.
		if(it.hasNext()) {
			output = it.next();


			// The merged bytes stay in memory and are re-read here as the input of the final
			// transform into the external format.
			InputStream mergedIn = new ByteArrayInputStream(baosMerged.toByteArray());
			InputStream xsltToExternal = SLOM.class.getResourceAsStream(getToExternalFormatXSLT());
			transformFile(xsltToExternal, mergedIn, output);

			return;
		}
		else {
			throw new InvalidParameterException("For " + getExternalFormatName() 
					+ " marshalling, at least one OutputStream must be provided");
		}
	}

}
