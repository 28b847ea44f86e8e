/*
 * Turns a SCORM package, a ZIP holding an IMS content manifest, into a SLOM with CM and CCM data
 * by running two XSLT stylesheets over that manifest. unmarshall parses the manifest once to find
 * the organization metadata location by XPath and copies that entry to a file in the temporary
 * directory. It then transforms the manifest once per stylesheet, passing each run that file's
 * path, and buffers both results in memory for SLOM. The getters only name the stylesheet
 * resources and the format label for the XSLTSerializer base.
 */
package org.jalrolor.merger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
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
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.IOUtils;
import org.jalrolor.slom.SLOM;
import org.jalrolor.slom.SLOMUtil;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class SCORMXSLTSerializer extends XSLTSerializer {

  @Override
  protected String getCCMXSLT() {
		return SLOMUtil.SCORM_TO_CCM_XSLT;
	}

  @Override
  protected String getCMXSLT() {
		return SLOMUtil.SCORM_TO_CM_XSLT;
	}

  @Override
  protected String getToExternalFormatXSLT() {
		return SLOMUtil.CM_CCM_TO_SCORM_XSLT;
	}
  
	@Override
	protected String getExternalFormatName(){
		return SLOMUtil.SCORM_NAME;
	}

	@Override
	public SLOM unmarshall(Set<File> inputCourse) throws BadFileException,
			IOException {
		
		/** First, unzip metadata file (usually rdf/xml) */

		ZipFile zfile = null;
		ZipEntry manifestEntry = null;
		ZipEntry metadataEntry = null;
		
		// Each parse or transform reads its stream to the end, so the manifest entry is opened
		// three times: manifestIn3 for the XPath lookup, and manifestIn1 and manifestIn2 for the
		// CM and CCM transforms.
		InputStream manifestIn1 = null;
		InputStream manifestIn2 = null;
		InputStream manifestIn3 = null;
		
		String metadataLocation = null;
		InputStream metadataIn = null;
		
		ByteArrayOutputStream baosCM = new ByteArrayOutputStream();
		ByteArrayOutputStream baosCCM = new ByteArrayOutputStream();
		
		/** Only the first file of the set is used by the Serializer */
		Iterator<File> it = inputCourse.iterator();
		// A Set has no fixed order, so with several files the one used depends on the set
		// implementation; an empty set fails here before anything is read.
		if(it.hasNext()){
			File f = it.next();
			try{
				zfile = new ZipFile(f);
			}catch (ZipException e) {
				throw new BadFileException("Unable to open "+getExternalFormatName()+" package as ZIP file.");
			}
		}else{
			throw new BadFileException("Empty Set while parsing "+getExternalFormatName()+" package.");
		}
		
		manifestEntry = zfile.getEntry(SLOMUtil.IMSCP_MANIFEST_ZIPENTRY);
		if(manifestEntry == null)
			throw new BadFileException("No imsmanifest.xml in the "+getExternalFormatName()+" package.");
		manifestIn1 = zfile.getInputStream(manifestEntry);
		manifestIn2 = zfile.getInputStream(manifestEntry);
		manifestIn3 = zfile.getInputStream(manifestEntry);
		
		
		/** Get XSLT File */
	    
		InputStream xsltCmIn = SLOM.class.getResourceAsStream(this.getCMXSLT());
		// Stylesheets are looked up as classpath resources relative to the SLOM class, so names
		// from the getters resolve against that class's package unless they start with a slash.
		InputStream xsltCcmIn = SLOM.class.getResourceAsStream(this.getCCMXSLT());

		/** We get the metadata location information */

		/* Get the DocumentBuilder */
		try{
			DocumentBuilderFactory dbf = DocumentBuilderFactory
					.newInstance();
			/* Do not resolve external entities of the package manifest */
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();

			/* Parse the package manifest */
			Document document = db.parse(manifestIn3);
			XPathFactory xpf = XPathFactory.newInstance();
			XPath xp = xpf.newXPath();
			
			// Only the text of the first matching location in document order is kept, and it is
			// used directly as a ZIP entry name, so it must be a path relative to the package
			// root.
			metadataLocation = xp.evaluate("//organization//metadata/location/text()",
						document.getDocumentElement());
		}catch(Exception e){
			// Parser, XPath and configuration failures all become BadFileException, keeping only
			// the message of the cause.
			throw new BadFileException("Unable to parse the "+getExternalFormatName()+" package manifest: "+e.getMessage());
		}
		
		
		/** We get metadata dumped to a temporal file, its path is passed to the transformations */
		
		metadataEntry = zfile.getEntry(metadataLocation);
		if(metadataEntry == null)
			throw new BadFileException("No organization metadata file in the "+getExternalFormatName()+" package.");
		metadataIn = zfile.getInputStream(metadataEntry);

		String tDir = System.getProperty("java.io.tmpdir");
		// With java.io.tmpdir set to /tmp this gives /tmp/metadata.xml; the name is fixed, so each
		// call writes over the previous call's file.
		String tmpMetadataPath = tDir+"/metadata.xml";

		FileOutputStream fosMetadata = new FileOutputStream(tmpMetadataPath);
		
		IOUtils.copy(metadataIn, fosMetadata);

		// Closing flushes the copy before the stylesheets open the file by its path.
		fosMetadata.close();
		
		/** We transform to CM and CCM data */
		transformFile(xsltCmIn, manifestIn1, baosCM, tmpMetadataPath);
		transformFile(xsltCcmIn, manifestIn2, baosCCM, tmpMetadataPath);
		// The ZIP is closed only after both transforms, since the manifest streams are read from
		// it.
		zfile.close();

		/** Convert to new InputStream for the creation of the SLOM object */

		InputStream cm = new ByteArrayInputStream(baosCM.toByteArray());
		InputStream ccm = new ByteArrayInputStream(baosCCM.toByteArray());

		SLOM theSlom = new SLOM(cm, ccm);

		return theSlom;

	}

	/**
	 * Parses the input into a DOM, compiles the stylesheet anew on each call and writes the
	 * indented result to output; checked XML and XSLT errors are wrapped in IOException, so
	 * callers handle one exception type.
	 */
	private static void transformFile(InputStream stylesheet,
			InputStream input, OutputStream output, String tmpMetadataPath) throws IOException {

		try {

			/** ReadInput */
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			DocumentBuilder builder = factory.newDocumentBuilder();

			Document doc = builder.parse(input);

			/** Apply Stylesheet */
			TransformerFactory tFactory = TransformerFactory.newInstance();
			StreamSource stylesource = new StreamSource(stylesheet);

			Transformer transformer = tFactory.newTransformer(stylesource);
			transformer.setOutputProperty(OutputKeys.INDENT, "yes"); 
			// The path reaches the stylesheet as a global parameter, visible only to a stylesheet
			// that declares a top-level parameter named metadataFile.
			transformer.setParameter("metadataFile", tmpMetadataPath);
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

}
