/*
 * Builds a SLOM from a ZIP holding a plain text manifest and RDF/XML files, merging the listed CM
 * files into one ontology and the listed CCM files into another. unmarshall reads the manifest
 * once per entry type. mergeOntologies loads each group into its own OWL manager and merges it
 * under the IRI from the KDIRI line. Both results are saved as RDF/XML in memory and passed to
 * SLOM. Failures while loading, merging or saving print a message and end the JVM, and marshall
 * only prints a message.
 */
package org.jalrolor.merger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.jalrolor.slom.SLOM;
import org.jalrolor.slom.SLOMUtil;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.io.RDFXMLOntologyFormat;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.model.OWLOntologyStorageException;
import org.semanticweb.owlapi.util.OWLOntologyMerger;

public class SMWSerializer extends Serializer {

	@Override
	public SLOM unmarshall(Set<File> inputCourse) throws BadFileException,
			IOException {

		ZipFile zfile = null;
		ZipEntry manifestEntry = null;
		// getPaths reads its stream to the end, so the manifest entry is opened once for each of
		// the three entry types.
		InputStream manifestIn1 = null;
		InputStream manifestIn2 = null;
		InputStream manifestIn3 = null;

		/** Only the first file of the set is used by the Serializer */
		Iterator<File> it = inputCourse.iterator();
		if(it.hasNext()){
			File f = it.next();
			try{
				zfile = new ZipFile(f);
				manifestEntry = zfile.getEntry(SLOMUtil.SMW_MANIFEST_ZIPENTRY);
				manifestIn1 = zfile.getInputStream(manifestEntry);
				manifestIn2 = zfile.getInputStream(manifestEntry);
				manifestIn3 = zfile.getInputStream(manifestEntry);
			}catch (ZipException e) {
				throw new BadFileException("Unable to open "+getExternalFormatName()+" package as ZIP file.");
			}
		}else{
			throw new BadFileException("Empty Set while parsing "+getExternalFormatName()+" package.");
		}


		Set<String> CMFilePaths = getPaths(manifestIn1,"CM"); // Paths for manifest KDs and CCs
		Set<String> CCMFilePaths = getPaths(manifestIn2,"CCM"); // Paths for manifest KOs

		// Only one KDIRI line is used: with several, an arbitrary element of the set is picked,
		// and with none next() throws NoSuchElementException.
		String KDIRI = getPaths(manifestIn3,"KDIRI").iterator().next(); // IRI for merged KD

		/* With this sets, we merge CMs and CCMS*/

		OWLOntology mergedCM = mergeOntologies(CMFilePaths,zfile,KDIRI);
		// Both merged ontologies get the same IRI, the one from the KDIRI line.
		OWLOntology mergedCCM = mergeOntologies(CCMFilePaths,zfile,KDIRI);
		zfile.close();

		ByteArrayOutputStream  baosCM = new ByteArrayOutputStream();
		ByteArrayOutputStream  baosCCM = new ByteArrayOutputStream();

		// Save the ontologies.
		try {
			/* Create ontology manager for saving merged ontologies */

			OWLOntologyManager man = OWLManager.createOWLOntologyManager();
			man.saveOntology(mergedCM, new RDFXMLOntologyFormat(), baosCM);	
			man.saveOntology(mergedCCM, new RDFXMLOntologyFormat(), baosCCM);
		} catch (OWLOntologyStorageException e) {
			System.err.println("Unable to merge Ontologies, problem while storing the merged ontology");
			e.printStackTrace();
			System.exit(1);
		}

		/* Create CM and CCM streams for the SLOM object */

		InputStream cmIn = new ByteArrayInputStream(baosCM.toByteArray());
		InputStream ccmIn = new ByteArrayInputStream(baosCCM.toByteArray());

		SLOM theSlom = new SLOM(cmIn,ccmIn);

		return theSlom;
	}

	/**
	 * A fresh manager on each call keeps the CM and CCM ontologies apart, because the merger
	 * combines every ontology loaded into the manager it is given; the merged ontology is created
	 * in that same manager under KDIRI.
	 */
	private OWLOntology mergeOntologies(Set<String> filePaths, ZipFile zfile, String KDIRI){

		/* Create ontology manager for merging ontologies */
		OWLOntology merged = null;

		try {
			OWLOntologyManager man = OWLManager.createOWLOntologyManager();
			ZipEntry entry = null;
			InputStream inEntry = null;

			for(String s:filePaths){
				entry = zfile.getEntry(s);
				inEntry = zfile.getInputStream(entry);
				man.loadOntologyFromOntologyDocument(inEntry);
				inEntry.close();
			}


			OWLOntologyMerger merger = new OWLOntologyMerger(man);

			// Merge the ontologies living in the ontology manager.
			IRI mergedOntologyIRI = IRI.create(KDIRI);

			merged = merger.createMergedOntology(man, mergedOntologyIRI);
		}catch (OWLOntologyCreationException e) {
			System.err.println("Unable to merge Ontologies, problem while creating the merged ontology");
			e.printStackTrace();
			System.exit(1);
		} catch (IOException e2) {
			System.err.println("Unable to merge Ontologies, general Input/Output problem");
			e2.printStackTrace();
			System.exit(1);
		}

		return merged;
	}

	/**
	 * Writes nothing to the streams and throws nothing.
	 */
	@Override
	public void marshall(SLOM theSlom, Iterator<OutputStream> it) throws InvalidParameterException{
		System.err.println("Semantinc Media Wiki Marshalling is not supported.\n See the API documentation for details.");
	}

	public String getExternalFormatName(){
		return SLOMUtil.SMW_NAME;
	}
	/**
	 * Each line is split at its last comma, with the type before it and the entry after it, so
	 * every line needs a comma; for example CM,page.rdf gives type CM and entry page.rdf. Entries
	 * of the wanted type go into a set, so duplicate lines count once, and a null filter yields an
	 * empty set.
	 */
	private Set<String> getPaths(InputStream in, String filterType) throws IOException{

		Set<String> output = new HashSet<String>();

		BufferedReader bf = new BufferedReader(new InputStreamReader(in));

		String line = null;
		String entryType = null;
		String entry = null;

		while((line=bf.readLine())!=null){

			entryType = line.substring(0, line.lastIndexOf(","));
			entry = line.substring(line.lastIndexOf(",")+1);

			// The match is exact and case-sensitive, so filtering for CM does not pick up CCM
			// lines.
			if(filterType!=null && filterType.equals(entryType))
				output.add(entry);

		}

		return output;

	}
}
