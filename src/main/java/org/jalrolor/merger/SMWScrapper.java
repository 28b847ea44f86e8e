package org.jalrolor.merger;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlForm;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.util.Cookie;
import com.gargoylesoftware.htmlunit.xml.XmlPage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jalrolor.slom.SLOMUtil;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Logs into the wiki, exports the RDF of the initial concept document, of each concept container
 * it lists and of each knowledge object those list, and packs them into one ZIP with a manifest of
 * "TYPE,value" lines.
 */
public class SMWScrapper {
	
	WebClient webClient = new WebClient(); // Create a WebClient for scrapping RDF files
	
	String url; // Wiki URL server
	
	String initialKD; // Concept Document to start scrapping
	
	String username; 
	
	String password;
	
	/**
	 * Only protocol and host are kept as the server address, so any port or path prefix is
	 * dropped; the last path segment becomes the initial page, e.g. a path ending in
	 * "/index.php/Start" gives "Start". Logging in happens here, and a failure ends the JVM.
	 */
	public SMWScrapper(String url, String user, String pass) throws MalformedURLException{
		
		/** First, we get the URL of the Initial Concept Document to start scrapping*/
		
		URL theURL = new URL(url);

		/* Create Wiki URL server address */
		
		this.url = theURL.getProtocol() + "://" +theURL.getHost(); 
		
		/* Get Concept Document for starting scrapping */
		
		this.initialKD=theURL.getFile().substring(theURL.getFile().lastIndexOf("/")+1);
		
		this.username = user;

		this.password = pass;
		
		/* Configure WebClient object to get RDF files */

		this.configureWebClient();

	}

	/**
	 * Sets WebClient object with needed cookies for retrieving RDF pages
	 */

	private void configureWebClient(){

		try {
			/* Get the first page */
			HtmlPage page1 = webClient.getPage(this.url + "/index.php/Spezial:Anmelden");
			
			/* First, log-in to the Wiki*/
			HtmlForm form = page1.getFormByName("userlogin");
			form.getInputByName("wpName").setValueAttribute(this.username);
			form.getInputByName("wpPassword").setValueAttribute(this.password);

			/* Execute log-in */
			page1 = form.getInputByName("wpLoginAttempt").click();
			
			Set<Cookie> cookie = webClient.getCookieManager().getCookies();
			if (cookie != null) {
				Iterator<Cookie> i = cookie.iterator();
				while (i.hasNext())
					webClient.getCookieManager().addCookie(i.next());
			}
		} catch (IOException e) {
			System.err.println("Unable to configure WebClient object.");
			e.printStackTrace();
			System.exit(1);
		}
	}


	/**
	 * Builds the ZIP in the temporary directory and returns its path. Manifest order: the KDIRI
	 * line, a CM line for the initial page and for each container, a CCM line for each distinct
	 * knowledge object; the manifest itself is the last entry.
	 */
	public String doScrap(){
		
		String KDFilePath = null;
		
		
		/** First, we retrieve the RDF content related to the initial Concept Document */
		
				
		Set<String> CCs = new HashSet<String>(); // Set with all CC for the initial Concept Document

		Set<String> KOs = new HashSet<String>(); // Set with all KO for a CC

		Set<String> CCMFilePaths = new HashSet<String>(); // Paths for manifest KOs
		
		String tDir = System.getProperty("java.io.tmpdir");

		String smwManifestPath = tDir+"/"+SLOMUtil.SMW_MANIFEST_ZIPENTRY;		
		String smwZipPath = tDir+"/smwZipContent";
		FileOutputStream fos = null;
		ZipOutputStream zos = null;
		PrintWriter outManifest = null;

		
		try {
			outManifest = new PrintWriter(smwManifestPath);
			fos = new FileOutputStream(smwZipPath);
			zos = new ZipOutputStream(fos);
		} catch(IOException e){
			System.err.println("Unable to create smwManifest while retrieving SMW info");
			e.printStackTrace();
			System.exit(1);
		} catch (Exception e) {
			System.err.println("Unable to create SMW Zip File.");
			e.printStackTrace();
			System.exit(1);
		}

		/* To start the process we retrieve the first RDF file */

		outManifest.println("KDIRI,"+this.url+"/"+this.initialKD);
		
		KDFilePath = this.retrieveRDFContent(this.initialKD);

		// Manifest values are file names, which match the entry names addToZIP gives.
		outManifest.println("CM,"+new File(KDFilePath).getName());
		this.addToZIP(KDFilePath, zos);
		
		/** Get CCs from RDF File */

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory
					.newInstance();
			/* Do not resolve external entities of the retrieved RDF */
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();

			/* Parse the retrieved RDF file */
			Document document = db.parse(new File(KDFilePath));

			NodeList nodeList = document
					.getElementsByTagName("intui:containsConceptContainer");

			int size = nodeList.getLength();
			
			for(int x=0;x<size;x++){
				// An element without rdf:resource throws here and ends the loop; containers found
				// before it are kept.
				String CCURL = nodeList.item(x).getAttributes()
						.getNamedItem("rdf:resource").getNodeValue();
				/* Keep the page name, the last segment of the resource URL */
				CCs
						.add(CCURL.substring(CCURL
								.lastIndexOf("/") + 1));
			}
		} catch (Exception e) {
			// Parse failures are only logged; scrapping goes on with whatever was collected.
			System.err.println("Unable to parse retrieved RDF file");
			e.printStackTrace();
		}

		for(String s:CCs){
			
			String CCFilePath = this.retrieveRDFContent(s);
			outManifest.println("CM,"+new File(CCFilePath).getName());
			this.addToZIP(CCFilePath, zos);
			
			try {
				// The set is shared across containers, so it is emptied for each one.
				KOs.clear();
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				DocumentBuilder db = dbf.newDocumentBuilder();

				/* Parse the retrieved RDF file */
				Document document = db.parse(new File(CCFilePath));

				NodeList nodeList = document
						.getElementsByTagName("intui:ContainsKnowledgeObject");

				int size = nodeList.getLength();

				for(int x=0;x<size;x++){
					String KOURL = nodeList.item(x).getAttributes()
							.getNamedItem("rdf:resource").getNodeValue();
					KOs.add(KOURL.substring(KOURL
									.lastIndexOf("/") + 1));
				}
			} catch (Exception e) {
				System.err.println("Unable to parse retrieved RDF file");
				e.printStackTrace();
			}
			
			for(String k:KOs){
				/* A KO of several CCs is scrapped and zipped once */
				if(!CCMFilePaths.add(k))
					continue;
				String KOFilePath = this.retrieveRDFContent(k);
				outManifest.println("CCM,"+new File(KOFilePath).getName());
				this.addToZIP(KOFilePath, zos);
				new File(KOFilePath).delete();
			}
			
			new File(CCFilePath).delete();
			
		}
		
		try {
			// The manifest must be closed, and so flushed, before it is copied into the ZIP;
			// closing the ZIP stream then writes its directory.
			outManifest.close();
			this.addToZIP(smwManifestPath, zos);
			zos.close();
			new File(KDFilePath).delete();
			new File(smwManifestPath).delete();
		} catch (IOException e) {
			System.err.println("General Input/Output problem while closing zipfile.");
			e.printStackTrace();
		}
		
		return smwZipPath;

	}
	
	/**
	 * The entry is named by the file name only, so two paths ending in the same name give a
	 * duplicate entry; that failure, like any other here, is only logged.
	 */
	private void addToZIP(String pathToAdd, ZipOutputStream zos){
		

		File fi = new File(pathToAdd);
		try (FileInputStream fis = new FileInputStream(fi)) {
			byte[] bytes=new byte[1024];
			int length;

			zos.putNextEntry(new ZipEntry(fi.getName()));

			while((length=fis.read(bytes))>=0)
				zos.write(bytes,0,length);

			zos.closeEntry();
		} catch (Exception e) {
			System.err.println("Unable to add entry to SMW zip file");
			e.printStackTrace();
		}

	}


	/**
	 * Returns one path per distinct page name; pages are fetched in the set's iteration order.
	 */
	public Set<String> retrieveRDFContentSet(Set<String> paths){

		Set<String> filePaths = new HashSet<String>(); // Paths of the retrieved RDF files

		// Retrieve RDF content for each page and add the path to the result
		for(String s:paths){
			String p = retrieveRDFContent(s);
			filePaths.add(p);
		}

		return filePaths;
	}

	/**
	 * Exports one page as RDF into the temporary directory under the page name and returns the
	 * path. Names that resolve to the directory itself or outside it, such as "../x", are
	 * rejected; that and any I/O failure end the JVM.
	 */
	public String retrieveRDFContent(String pageName){

		String tmpPath = null;
		
		XmlPage page;
		try {
			page = webClient
					.getPage(this.url
							+ "/index.php/Spezial:RDF_exportieren/"
							+ pageName);

			String rdfContent = page.getWebResponse()
					.getContentAsString();

			// Write the page content to a local temporal file
			
			String tDir = System.getProperty("java.io.tmpdir");

			tmpPath = tDir+"/"+pageName;

			File baseDir = new File(tDir).getCanonicalFile();
			File target = new File(tmpPath).getCanonicalFile();
			if (target.equals(baseDir) || !target.toPath().startsWith(baseDir.toPath()))
				throw new IOException("Invalid page name: " + pageName);

			BufferedWriter bw;

			bw = new BufferedWriter(new FileWriter(new File(
					tmpPath)));
			bw.write(rdfContent);
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}

		return tmpPath;
	}

	
	private void changeIRIinFile(Set<String> oldIRIs, String newIRI, String filePath){

			try {
				File file = new File(filePath);
				
				//this will be used for reading the content from file
				BufferedReader reader = new BufferedReader(new FileReader(file));

				//when a line is read it will be stored in this variable
				String line = "";
				
				//this will store the entire content which has to be printed
				String content = "";

				//read the file line by line. Lines will be appended to content.
				while((line = reader.readLine()) != null){    
					content = content + line + "\r\n";
				}

				//flush the reader
				reader.close();

				for(String s:oldIRIs){
					content = content.replaceAll(s, newIRI);
				}

				// Overwrite the file with the changed content
				FileWriter writer = new FileWriter(filePath);

				//this will write whatever in content variable in file
				writer.write(content);
				//flush the writer
				writer.close();


			} catch (FileNotFoundException e) {
				System.err.println("Unable to read temporal file");
				e.printStackTrace();
				System.exit(1);
			} catch (IOException e) {
				System.err.println("General Input Output problem");
				e.printStackTrace();
				System.exit(1);
			}

	}

	private String changeIRIinString(Set<String> oldIRIs, String newIRI, String content){

		for(String s:oldIRIs){
			content = content.replaceAll(s, newIRI);
		}

		return content;
	}

}
