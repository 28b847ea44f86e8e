/*
 * Wraps an OWL ontology loaded through the OWL API and turns its macro learning pathway
 * individuals into domain objects. The constructor builds a manager from the supplied IRI mappers,
 * then loads the stream once; each later query reads that loaded ontology.
 * getConceptContainerRelationships yields one relationship per pathway individual, getMacroLPs
 * groups those by pathway name, and getConceptContainers inverts that grouping so each container
 * lists the pathways it occurs in. isValidCM checks a stream with its own manager, without
 * building an instance.
 */
package org.jalrolor.slom;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jalrolor.merger.BadFileException;
import org.semanticweb.HermiT.Reasoner;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.io.RDFXMLOntologyFormat;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLAxiom;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLIndividual;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLObjectPropertyExpression;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.model.OWLOntologyStorageException;
import org.semanticweb.owlapi.reasoner.NodeSet;
import org.semanticweb.owlapi.reasoner.OWLReasoner;
import org.semanticweb.owlapi.reasoner.OWLReasonerConfiguration;
import org.semanticweb.owlapi.reasoner.OWLReasonerFactory;
import org.semanticweb.owlapi.reasoner.SimpleConfiguration;
import org.semanticweb.owlapi.reasoner.structural.StructuralReasonerFactory;
import org.semanticweb.owlapi.util.SimpleIRIMapper;



public class CognitiveMap {
	
	/**
	 * Assigned only in the constructor, which throws instead of leaving it unset when loading
	 * fails.
	 */
	private OWLOntology owlOntCM;
	
	/**
	 * Created by createManager before loading; write saves through this same manager.
	 */
	private OWLOntologyManager man;

	
	public OWLOntology getOWLOntology()
	{
		return owlOntCM;
	}


	
	
	/**
	 * Adds to mlp each container whose pathway list contains it, in list order; the match uses the
	 * equality of MacroLP as implemented by that class.
	 */
	public void configureMacroLP(List<ConceptContainer> CCs, MacroLP mlp)
	{
		Iterator<ConceptContainer> it = CCs.iterator();

        while (it.hasNext()) 
        {
        	ConceptContainer cc = it.next();
        	if ((cc.getMacroLPs()).contains(mlp))
        	{
        		mlp.addConceptContainer(cc);
        	}        
        }
	}
	
	
	/**
	 * Repeats are found by building a probe container from the string and searching the list for
	 * an equal one, so the search is linear per string. Example: pathway A naming "x","y" and B
	 * naming "y" give x with [A] and y with [A, B].
	 */
	public ArrayList<ConceptContainer> getConceptContainers(ArrayList<MacroLP> alMacroLPs){
		ArrayList<ConceptContainer> alCC = new ArrayList<ConceptContainer>();
		List<String> ccsAsString = null;
		
		//auxiliary variables to detect repetitions
		ConceptContainer newCC = null;
		ConceptContainer currentCC = null;
		for (MacroLP mlp : alMacroLPs)
		{
			ccsAsString = mlp.getConceptContainersAsString();
			for (String s : ccsAsString)
			{

				// The probe is kept only when no equal container is in the list yet.
				newCC = new ConceptContainer(s); //auxiliary container for detecting repetitions
				if (alCC.contains(newCC))
				{
					currentCC = alCC.get( alCC.indexOf(newCC) );
					currentCC.addMacroLP(mlp);
				}
				else
				{
					newCC.addMacroLP(mlp);
					alCC.add(newCC);
				}
			}
		}
		return alCC;
	}

	/**
	 * Output order follows the iteration order of the given set, so with a HashSet it is not
	 * predictable.
	 */
	public ArrayList<MacroLP> getMacroLPs(Set<ConceptContainerRelationship> setCCRelationships){
		ArrayList<MacroLP> alMLP = new ArrayList<MacroLP>();
		//auxiliary variables to detect repetitions
		MacroLP currentMLP= null;
		MacroLP testMLP = null;
		for (ConceptContainerRelationship ccr : setCCRelationships) {
			
			// When an equal MacroLP is already listed, this probe is dropped and the listed one
			// receives the relationship.
			testMLP = new MacroLP( ccr.getMacroLP() );
			
			if (alMLP.contains(testMLP)) {
				currentMLP = alMLP.get( alMLP.indexOf(testMLP) );
				currentMLP.addConceptContainerRelationship(ccr);
			}
			else {
				testMLP.addConceptContainerRelationship(ccr);
				alMLP.add(testMLP);
			}
	
		}
		
		return alMLP;
		
	}

	/**
	 * Each call runs the reasoner again rather than caching.
	 */
	public ArrayList<MacroLP> getMacroLPs(){
		return getMacroLPs(getConceptContainerRelationships());
	}
	
	public ArrayList<ConceptContainer> getConceptContainers(){
		return getConceptContainers(getMacroLPs());
	}

	
	public void printOWLAxioms() {
		Set<OWLAxiom> all = owlOntCM.getAxioms();
		Iterator<OWLAxiom> it = all.iterator();
		OWLAxiom current = null;
		while (it.hasNext())
		{
			current = it.next();
			System.out.println(current);
			System.out.println("============================");
		}
		
	}

	
	public Set<ConceptContainerRelationship> getConceptContainerRelationships ()
	{

		Set<ConceptContainerRelationship> setCCRelations = new HashSet<ConceptContainerRelationship>();
		OWLReasonerFactory reasonerFactory = new StructuralReasonerFactory();
		OWLDataFactory fac = man.getOWLDataFactory();
		OWLReasonerConfiguration config = new SimpleConfiguration();
		// A structural reasoner answers from asserted axioms and the class hierarchy, with no full
		// inference.
		OWLReasoner reasoner = reasonerFactory.createReasoner(owlOntCM, config);
		//individuals of the MacroLearningPathway class
		OWLClass myMLPclass =  fac.getOWLClass(IRI.create("http://www.jalrolor.eu/public/intui_PO.owl#MacroLearningPathway"));
		// false requests indirect instances too, so instances of subclasses are included.
		NodeSet<OWLNamedIndividual> individualsMLPNodeSet = reasoner.getInstances(myMLPclass, false);
		Set<OWLNamedIndividual> macroLPRelations = individualsMLPNodeSet.getFlattened();
		String macroLPName;
		
		String theCC;
		String thePrevCC;
		String theNextCC;
		
		boolean isHasPrev;
		boolean isHasNext;
		for (OWLNamedIndividual mlp : macroLPRelations) {
			//get the mlp name
				Set<OWLClassExpression> typesOfIndividual = mlp.getTypes(owlOntCM);
				// The first asserted type becomes the pathway name; with several types the choice
				// depends on set iteration order.
				macroLPName = typesOfIndividual.iterator().next().toString();
				
			//end get mlp name
				Map<OWLObjectPropertyExpression, Set<OWLIndividual>> relationIndividuals = mlp.getObjectPropertyValues(owlOntCM);
				Set<OWLObjectPropertyExpression> keys = relationIndividuals.keySet();
				// Reset for each individual so a missing predecessor or successor stays null
				// instead of keeping the previous individual's value.
				thePrevCC = null;
				theNextCC = null;

				for (OWLObjectPropertyExpression k : keys)
				{
					// Only the first value of each property is read; further values are ignored.
					theCC = relationIndividuals.get(k).iterator().next().toString();
					isHasNext = (k.toString().equals("<http://www.jalrolor.eu/public/intui_PO.owl#hasSuccessorInMacroLp>"));
					if (isHasNext)
					{
						theNextCC = theCC;
					}
					isHasPrev = (k.toString().equals("<http://www.jalrolor.eu/public/intui_PO.owl#hasPredecessorInMacroLp>"));
					if (isHasPrev)
					{
						thePrevCC = theCC;
					}						
				}
				ConceptContainerRelationship theCCRelation = new ConceptContainerRelationship(mlp.toString(),macroLPName,thePrevCC,theNextCC);
				setCCRelations.add(theCCRelation);
								
				
				
			}			
		
		// Releases the reasoner's resources once all individuals are read.
		reasoner.dispose();
		return setCCRelations;
	}
	
	
	
	/**
	 * Mappers are registered in iterator order, and the iterator is used up.
	 */
	private void createManager(Iterator<SimpleIRIMapper> iriMaps) {
		man = OWLManager.createOWLOntologyManager();
		while (iriMaps.hasNext())
		{
			man.addIRIMapper(iriMaps.next());
		}
	}
	
	/**
	 * Ends the whole process on a missing ontology or ID rather than throwing.
	 */
	public IRI getCMIRI() {
		if (owlOntCM == null)
		{
			System.err.println("The CM object was not properly initialized");
			System.exit(1);			
		}
		if (owlOntCM.getOntologyID() == null)
		{
			System.err.println("The CM object does not contain OntologyID");
			System.exit(1);
		}

		// The OWL API returns the version IRI when present, otherwise the ontology IRI, and null
		// for an anonymous ontology.
		IRI owlid =	owlOntCM.getOntologyID().getDefaultDocumentIRI();
		return owlid;
	}
	
	public CognitiveMap(InputStream cmIn, Iterator<SimpleIRIMapper> iriMaps) throws BadFileException {

		
		createManager(iriMaps);
		
		try {
			// Reads the stream to its end, so the caller cannot reuse it.
			owlOntCM = man.loadOntologyFromOntologyDocument(cmIn);	
		} catch (OWLOntologyCreationException e) {
			System.err.println("Problem while reading the ontology with OWL API");
			e.printStackTrace();
			// Converts the OWL API failure into the project's checked exception after logging it.
			throw new BadFileException("The CM is not a readable ontology");
		}
		
		
		
	}
	

	
	/**
	 * True only when the stream loads, holds at least one concept container instance, and HermiT
	 * finds the ontology consistent; any load failure gives false.
	 */
	public static boolean isValidCM(InputStream cmIn, Iterator<SimpleIRIMapper> iriMaps) {
		boolean isLoadable = false;
		boolean containsCC = false;
		boolean isConsistent = false;
		
		
        OWLOntologyManager iriManager;
        iriManager = OWLManager.createOWLOntologyManager();
        
    	while (iriMaps.hasNext())
		{
    		iriManager.addIRIMapper(iriMaps.next());
		}
		
        OWLOntology testOwlOnt = null;
		try {
			testOwlOnt = iriManager.loadOntologyFromOntologyDocument(cmIn);
			

			isLoadable = true;

			
			//get CCs from model
			OWLReasonerFactory reasonerFactory = new StructuralReasonerFactory();
			OWLDataFactory fac = iriManager.getOWLDataFactory();
			OWLReasoner reasoner = reasonerFactory.createReasoner(testOwlOnt);
			OWLClass myClass =  fac.getOWLClass(SLOMUtil.INTUI_CC_IRI);
			NodeSet<OWLNamedIndividual> ccs = reasoner.getInstances(myClass, false);
			Set<OWLNamedIndividual> ccsFlat = ccs.getFlattened();
			// Uses the structural reasoner, so only asserted or subclass-derived container
			// instances count.
			containsCC = ccsFlat.size()>0;
			//get consistency status of ontology
			isConsistent = new Reasoner.ReasonerFactory().createReasoner(testOwlOnt).isConsistent();
			
			
		} catch (OWLOntologyCreationException e) {
			System.err.println("Problem while reading the ontology with OWL API");
			e.printStackTrace();
			isLoadable = false;
		}
		
		

		
		return (isLoadable && containsCC && isConsistent);		
	}
	
	
	/**
	 * Always saves as RDF/XML regardless of the format that was loaded, and ends the process on a
	 * storage failure.
	 */
	public void write(OutputStream os) {

        
        try {
			man.saveOntology(owlOntCM, new RDFXMLOntologyFormat(), os);
		} catch (OWLOntologyStorageException e) {
			System.err.println("Problem while writing the ontology with OWL API");
			e.printStackTrace();
			System.exit(1);

		}

	}
	
	
	
}
