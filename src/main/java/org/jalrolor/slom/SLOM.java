package org.jalrolor.slom;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;
import org.jalrolor.merger.BadFileException;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.util.SimpleIRIMapper;

/**
 * Creates and represents a Slom object. The object groups
 * elements of a slom object: CM, CCM, and PO. Functions to manipulate 
 * each individual different element of the slom object.  
 *
 */
public class SLOM {

	private CognitiveMap cm;
	private CognitiveContentMap ccm;

	// Elements of the slom
	private ArrayList<ConceptContainer> conceptContainers;
	private ArrayList<MacroLP> macroLPs;
	private ArrayList<KnowledgeObject> knowledgeObjects;
	private ArrayList<MicroLP> microLPs;

	//Used to map String to another String or/and File to load other ontologies
	private LinkedList<SimpleIRIMapper> sim = new LinkedList<SimpleIRIMapper>();


	/**
	 * Returns the live list, not a copy, so changes made by callers alter this SLOM.
	 */
	public ArrayList<MacroLP> getMacroLPs() {
		return macroLPs;
	}

	public ArrayList<ConceptContainer> getConceptContainers() {
		return conceptContainers;
	}

	public ArrayList<KnowledgeObject> getKnowledgeObjects() {
		return knowledgeObjects;
	}

	public List<MicroLP> getMicroLPs() {
		return microLPs;
	}

	public List<MicroLP> getMicroLPs(ConceptContainer conceptContainer) {

		ArrayList<MicroLP> filteredMicroLPs = new ArrayList<MicroLP>();

		for (MicroLP mlp : microLPs) {

			Set<KnowledgeObject> myKos = new HashSet<KnowledgeObject>();

			Set<KnowledgeObject> kos = mlp.getKnowledgeObjects();
			for (KnowledgeObject ko : kos) {
				for (KnowledgeObject configuredKo : knowledgeObjects) {
					// Knowledge object ids on the SLOM side are stored wrapped in angle brackets,
					// so the MicroLP's id is wrapped the same way before comparing. Objects with a
					// null id on either side are skipped.
					if (configuredKo.getId() != null	&& ko.getId() != null && configuredKo.getId().equals("<" + ko.getId() + ">") ) {
						myKos.add(configuredKo);
					}
				}
			}
			// A MicroLP is kept when any one of its matched knowledge objects lies in the given
			// container. The break and the contains check keep each MicroLP in the result at most
			// once.
			for (KnowledgeObject myKo : myKos) {
				String cc = myKo.getProperty("<http://www.jalrolor.eu/public/intui_PO.owl#isContainedByConceptContainer>");
				String ccId = conceptContainer.getId();
				// The container property is wrapped in angle brackets to match the bracketed form
				// returned by getId().
				String ccIri = "<" + cc + ">";

				if ( ccId != null && ccId.equals(ccIri) && !filteredMicroLPs.contains(mlp)) {
					filteredMicroLPs.add(mlp);
					break;
				}
			}				
		}

		return filteredMicroLPs;
	}

	/**
	 * Create a SLOM object. It will also configure each
	 * element of the SLOM object. E.g. MicroLPs belonging to each
	 * Macro LPs. 
	 *
	 */
	public SLOM(File SLOM_file) throws BadFileException, IOException {
		
		// readFile sets cm and ccm, and configureSLOM needs both.
		readFile(SLOM_file);
		configureSLOM();
	}
	
	public SLOM(InputStream cm, InputStream ccm) throws BadFileException, IOException {
		
		readCMandCCM(cm,ccm);
		configureSLOM();	
	}
		
	private void configureSLOM() {
		
		// Create and configure macro and concept containers
		macroLPs = cm.getMacroLPs();
		// Concept containers are derived from the MacroLPs, so macroLPs must be filled first.
		conceptContainers = cm.getConceptContainers(macroLPs);
		for (MacroLP mlp : macroLPs) {
			cm.configureMacroLP(conceptContainers, mlp);
		}

		// Create and configure knowledge objects
		knowledgeObjects = ccm.getKnowledgeObjects();
		ccm.configureKnowledgeObjects(knowledgeObjects);

		// Configure Micro LPs
		microLPs = ccm.getMicroLPs();
		for (MicroLP mlp : microLPs) {
			mlp.removeDuplicates();
		}		
	}

	public OWLOntology getCM() {
		return cm.getOWLOntology();
	}

	public CognitiveMap getCognitiveMap() {
		return cm;
	}

	public OWLOntology getCCM() {
		return ccm.getOWLOntology();
	}

	public CognitiveContentMap getCognitiveContentMap() {
		return ccm;
	}
	
	
	private static String inputStreamToFile(InputStream in, String path) throws FileNotFoundException, IOException{
		String tDir = System.getProperty("java.io.tmpdir");
		// The file name is fixed, so each call writes to the same temp path and replaces the
		// previous copy.
		String tmpPath = tDir + "/" + path; 
		
		FileOutputStream fos = new FileOutputStream(tmpPath);
		IOUtils.copy(in, fos);
		fos.close();
	
		return tmpPath;
	}

	
	/**
	 * Creates an slom from a inputStreams of a CM and a CCM
	 * 
	 * @param cm
	 * @param ccm
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private void readCMandCCM(InputStream cm, InputStream ccm) throws FileNotFoundException, IOException, BadFileException{

		initSim();
		// The CM stream can only be read once, but it is needed twice: once to parse it and once
		// to copy it to a temp file. The bytes are buffered here to allow both.
		byte[] cmBytes = IOUtils.toByteArray(cm);
		// At this point sim holds only the PO mapping, so the CM's import of the PO resolves to
		// the local temp copy.
		IRI cmIRI = parseCMStream(new ByteArrayInputStream(cmBytes), sim.iterator());
		String cmAbsPath = inputStreamToFile(new ByteArrayInputStream(cmBytes), SLOMUtil.INTUI_CM_FILE);		
		File fcm = new File(cmAbsPath);
		// The CM mapping must be added after parsing, because its ontology IRI is only known then.
		// It must also come before the CCM is parsed, so the CCM's import of the CM resolves to
		// the temp file.
		sim.add(new SimpleIRIMapperHelper(cmIRI, IRI.create(fcm)));

		parseCCMStream(ccm, sim.iterator());
		// Deletes the temp files behind every mapping in sim, both the PO copy and the CM copy.
		flushSim();
	}
	
	
	/**
	 * Validates whether the specified CM and CCM conform a valid SLOM object.
	 * 
	 * @param cm Input stream of the CM
	 * @param ccm Input stream of the CCM
	 * @return String representing a code described in {@link SLOMError}
	 * @throws IOException
	 */
	public static String isValidSLOM(InputStream cm, InputStream ccm) throws IOException {
		
		// The PO is copied from the classpath to a temp file so the IRI mapper can point the PO
		// IRI at a file document.
		InputStream poIn = SLOM.class.getResourceAsStream(SLOMUtil.INTUI_PO_FILE);
		String poAbsPath = inputStreamToFile(poIn, SLOMUtil.INTUI_PO_FILE);	
		File fpo = new File(poAbsPath);

		LinkedList<SimpleIRIMapper> iriMaps = new LinkedList<SimpleIRIMapper>();
		
		IRI poOntologyIRI = SLOMUtil.INTUI_PO;
		IRI poDocumentIRI = IRI.create(fpo);
		SimpleIRIMapperHelper simp = new SimpleIRIMapperHelper(poOntologyIRI, poDocumentIRI);
		iriMaps.add(simp);

		// The CM bytes are buffered because they are read three times: to validate, to reload for
		// the IRI, and to write to a temp file.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		IOUtils.copy(cm, baos);
		
		InputStream is1 = new ByteArrayInputStream(baos.toByteArray());
		InputStream is2 = new ByteArrayInputStream(baos.toByteArray());
		
		// Check if the CM is created correctly and if it imports the PO		
		if (!CognitiveMap.isValidCM(is1, iriMaps.iterator())) {
			// The temp files created so far are deleted before each returned code.
			fpo.delete();
			SLOMError se = SLOMError.CM_NOT_VALID;
			System.err.println(se);
			return se.getCode();	
		}
		
		OWLOntologyManager myOOM = OWLManager.createOWLOntologyManager();
		Iterator<SimpleIRIMapper> it = iriMaps.iterator();
		while (it.hasNext()) myOOM.addIRIMapper(it.next());

		OWLOntology myTmpCM = null;
		try { 
			// Load the CM again to obtain its IRI, so the CCM can import it
			myTmpCM = myOOM.loadOntologyFromOntologyDocument(is2); 
		}
		catch(OWLOntologyCreationException e) {
			System.err.println("This should not happen, I have been already done this");
			e.printStackTrace();
		}		
        
        // The CM's own IRI becomes the mapping key, so the CCM's import of that IRI loads the temp
        // copy.
        IRI tmpCMIRI =  myTmpCM.getOntologyID().getDefaultDocumentIRI();
        String cmAbsPath = inputStreamToFile(new ByteArrayInputStream(baos.toByteArray()), SLOMUtil.INTUI_CM_FILE);
        File fcm = new File(cmAbsPath);
        iriMaps.add(new SimpleIRIMapperHelper(tmpCMIRI, IRI.create(fcm)));
		if (!CognitiveContentMap.isValidCCM(ccm, iriMaps.iterator())) {
			fpo.delete();
			fcm.delete();
			SLOMError se = SLOMError.CCM_NOT_VALID;
			System.err.println(se);
			return se.getCode();	
		}
		
		fpo.delete();
		fcm.delete();
		return SLOMError.VALID.getCode();
	}
	
	
	/**
	 * Validates whether the specified zip file conforms a valid SLOM object.
	 * 
	 * @param SLOM_file - Zip File that should contain a CM and a CCM.
	 * @return String representing a code described in {@link SLOMError}
	 * @throws IOException
	 */
	public static String isValidSLOM(File SLOM_file) throws IOException {

		ZipFile zfile = null;
		ZipEntry cmEntry = null;
		ZipEntry ccmEntry = null;

		try {
			zfile = new ZipFile(SLOM_file);
		} 
		catch (ZipException e) {
			SLOMError se = SLOMError.NO_ZIP_FILE;
			System.err.println(se);
			return se.getCode();
		}

		cmEntry = zfile.getEntry(SLOMUtil.INTUI_CM_ZIPENTRY);
		if (cmEntry == null ) {
			zfile.close();
			SLOMError se = SLOMError.NO_CM_FOUND;
			System.err.println(se);
			return se.getCode();
		}

		ccmEntry = zfile.getEntry(SLOMUtil.INTUI_CCM_ZIPENTRY);
		if (ccmEntry == null) {
			zfile.close();
			SLOMError se = SLOMError.NO_CCM_FOUND;
			System.err.println(se);
			return se.getCode();
		}
		
		InputStream cmIn = zfile.getInputStream(cmEntry);
		InputStream ccmIn = zfile.getInputStream(ccmEntry);
		
		try {
			// The zip stays open until validation has consumed both entry streams, and it is
			// closed on every exit path.
			return isValidSLOM(cmIn, ccmIn);
		} finally {
			zfile.close();
		}
	}


	private void readFile(File SLOM_file) throws BadFileException, IOException {

		ZipFile zfile = null;
		ZipEntry cmEntry = null;
		ZipEntry ccmEntry = null;

		// The validation opens and closes its own ZipFile, so the archive is opened a second time
		// below for reading.
		if (isValidSLOM(SLOM_file) != SLOMError.VALID.getCode()) {
			throw new BadFileException("The file does not contain a valid SLOM package");

		}
		
		try{ zfile = new ZipFile(SLOM_file); }
		catch(ZipException e) {  
			System.err.println("This should not happend, because I have validated the file");
		}

		cmEntry = zfile.getEntry(SLOMUtil.INTUI_CM_ZIPENTRY);
		ccmEntry = zfile.getEntry(SLOMUtil.INTUI_CCM_ZIPENTRY);	

		
		InputStream cmIn = zfile.getInputStream(cmEntry);
		InputStream ccmIn = zfile.getInputStream(ccmEntry);

		readCMandCCM(cmIn, ccmIn);
		// The zip is closed only after readCMandCCM has fully read both entry streams.
		zfile.close();
	}
	
	private String getStringFromEntry (ZipFile zfile, ZipEntry entry) {
		
		String output = null;
		
		try {
			InputStream in = zfile.getInputStream(entry);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			StringBuilder out = new StringBuilder();
			String line;

			while ((line = reader.readLine()) != null) {
				// readLine drops line terminators, so the lines are joined with no separator.
				out.append(line);
			}
			output = out.toString();
			reader.close();
		}
		catch(IOException ioe) {
			System.err.println("Problem while unzipping ZIP file");
		}
		
		return output;
	}
	
	
	private IRI parseCMStream(InputStream cmIn, Iterator<SimpleIRIMapper> iriMaps) throws BadFileException {
        cm = new CognitiveMap(cmIn, iriMaps);
		if (cm == null) {
			System.err.println("The CM was not properly read, resulting in null cm object");
			System.exit(1);
		}
		
		return cm.getCMIRI();
	}
	
	private IRI parseCCMStream(InputStream ccmIn, Iterator<SimpleIRIMapper> iriMaps) throws BadFileException {
		ccm = new CognitiveContentMap(ccmIn, iriMaps);
		
		return ccm.getCCMIRI();
	}	
		

	
	/**
	 * Writes the internal CM to the output stream
	 * 
	 * @param os
	 */
	public void writeCM(OutputStream os) {
		if (cm!= null) {
			cm.write(os);
		}
	}
	
	/**
	 * Writes the internal CCM to the output stream
	 * 
	 * @param os
	 */
	public void writeCCM(OutputStream os) {
			if (ccm != null) {
				ccm.write(os);
			}
	}
	
	//Init the sim list with files from the jar. 
	private void initSim() throws FileNotFoundException, IOException {

		InputStream poIn = SLOM.class.getResourceAsStream(SLOMUtil.INTUI_PO_FILE);
		String poAbsPath = inputStreamToFile(poIn, SLOMUtil.INTUI_PO_FILE);	
		File fpo = new File(poAbsPath);
		sim.add(new SimpleIRIMapperHelper(SLOMUtil.INTUI_PO, IRI.create(fpo)));	
	}
	
	//since I am using tmp files I need to clean all them. 
	private void flushSim() {
		SimpleIRIMapperHelper simh = null; 
		String fileIRI = null;
		File f = null;
		Iterator<SimpleIRIMapper> it = sim.iterator();
		while(it.hasNext()) {
			// sim only ever receives SimpleIRIMapperHelper instances, so this cast holds.
			simh = (SimpleIRIMapperHelper) it.next();
			fileIRI = simh.getDocumentIRI().toString(); 
			// Strips the scheme from a file IRI to get a filesystem path. For example,
			// "file:/tmp/x.owl" becomes "/tmp/x.owl".
			if (fileIRI.startsWith("file:")) fileIRI = fileIRI.substring(5);
			f = new File(fileIRI);
			f.delete();
		}
	}
	
	//since SimpleIRIMapper does not have the getter methods. This class implement the missing 
	//getter
	private static class SimpleIRIMapperHelper extends SimpleIRIMapper {
		private	IRI myDocumentIRI;
		private IRI myOntologyIRI; 
		public SimpleIRIMapperHelper(IRI ontologyIRI, IRI documentIRI) {
			super(ontologyIRI, documentIRI);
			myDocumentIRI = documentIRI;
			myOntologyIRI = ontologyIRI;
		}
		public	IRI getDocumentIRI() {
			return myDocumentIRI;
		}
		public IRI getOntologyIRI() {
			return myOntologyIRI;
		}
	}
}
