package org.jalrolor.slom;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jalrolor.merger.BadFileException;
import org.semanticweb.HermiT.Reasoner;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.io.RDFXMLOntologyFormat;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLAnnotationAssertionAxiom;
import org.semanticweb.owlapi.model.OWLAxiom;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.model.OWLOntologyStorageException;
import org.semanticweb.owlapi.reasoner.NodeSet;
import org.semanticweb.owlapi.reasoner.OWLReasoner;
import org.semanticweb.owlapi.reasoner.OWLReasonerFactory;
import org.semanticweb.owlapi.reasoner.structural.StructuralReasonerFactory;
import org.semanticweb.owlapi.util.SimpleIRIMapper;

/**
 * Class implementing the Cognitive Content Map, storing KOs and the domain-specific ontology. Methods of this class are using
 * the Java OWLAPI, as well as KOWL/POWL semantic concepts. Reasoning and introspection is used to load the information of the CCM
 * in fine-grained data structures.
 */

public class CognitiveContentMap {


	/**
	 * OWL Manager
	 */
	private OWLOntologyManager man;

	/**
	 * The CCM OWL ontology.
	 */
	private OWLOntology owlOntCCM;

	public OWLOntology getOWLOntology() {
		return this.owlOntCCM;
	}

	public void printOWLAxioms() {
		Set<OWLAxiom> all = owlOntCCM.getAxioms();
		Iterator<OWLAxiom> it = all.iterator();
		OWLAxiom current = null;
		while(it.hasNext()) {
			current = it.next();
			System.out.println("Type: " + current.getAxiomType());
			System.out.println("==");
			if(current.getAxiomType().toString().equals("AnnotationAssertion")) {
				OWLAnnotationAssertionAxiom a = (OWLAnnotationAssertionAxiom) current;
				System.out.println(a.getProperty());
				System.out.println(a.getSubject());
				System.out.println(a.getValue());
				System.out.println("============================");
			}
		}
	}


	/**
	 * Every mapper is registered on a fresh manager so that imported ontologies load from their
	 * mapped locations. This consumes the iterator.
	 */
	private void createManager(Iterator<SimpleIRIMapper> iriMaps) {
		man = OWLManager.createOWLOntologyManager();
		while(iriMaps.hasNext()) {
			man.addIRIMapper(iriMaps.next());
		}	
	}

	/**
	 * If the ontology cannot be loaded, the error is reported as BadFileException. The iriMaps
	 * iterator is used up here.
	 */
	public  CognitiveContentMap(InputStream ccmIn, Iterator<SimpleIRIMapper> iriMaps) throws BadFileException {
		createManager(iriMaps);
		try {
			owlOntCCM = man.loadOntologyFromOntologyDocument(ccmIn);
		} catch (OWLOntologyCreationException e) {
			System.err.println("Problem while reading the ontology with OWL API");
			e.printStackTrace();
			throw new BadFileException("The CCM is not a readable ontology");
		}
	}



	/**
	 * Get the ontology IRI from the CCM file
	 * @return the default document IRI of the CCM ontology
	 */
	public IRI getCCMIRI() {
		// The OWL API returns the version IRI when one is set, and the ontology IRI otherwise.
		IRI owlid = owlOntCCM.getOntologyID().getDefaultDocumentIRI(); 
		return owlid;		
	}

	/**
	 * Validate if an InputStream is a valid CCM
	 * @param ccmIn InputStream
	 * @param iriMaps IRI mappers used while loading
	 * @return true if it is a valid CCM, false otherwise
	 */
	public static boolean isValidCCM(InputStream ccmIn, Iterator<SimpleIRIMapper> iriMaps) {
		boolean isLoadable = false;
		boolean containsKO = false;
		boolean isConsistent = false;


		OWLOntologyManager iriManager = OWLManager.createOWLOntologyManager();
		while(iriMaps.hasNext()) {
			iriManager.addIRIMapper(iriMaps.next());
		}	
		OWLOntology testOwlOnt = null;
		try {
			testOwlOnt = iriManager.loadOntologyFromOntologyDocument(ccmIn);
			isLoadable = true;

			// The structural reasoner uses asserted axioms only. With direct set to false,
			// instances of KO subclasses are counted too.
			OWLReasonerFactory reasonerFactory = new StructuralReasonerFactory();
			OWLDataFactory fac = iriManager.getOWLDataFactory(); 
			OWLReasoner reasoner = reasonerFactory.createReasoner(testOwlOnt);

			/*test if there is at least one KO */
			OWLClass myClass = fac.getOWLClass(SLOMUtil.INTUI_KO_IRI);
			NodeSet<OWLNamedIndividual> kos = reasoner.getInstances(myClass, false);
			Set<OWLNamedIndividual> kosFlat = kos.getFlattened();
			containsKO = (kosFlat.size() > 0);

			/* test consistency */
			isConsistent = new Reasoner.ReasonerFactory().createReasoner(testOwlOnt).isConsistent();

		} catch (OWLOntologyCreationException e) {
			System.err.println("Problem while reading the ontology with OWL API");
			e.printStackTrace();
			isLoadable = false;
		}

		return isLoadable && containsKO && isConsistent;
	}


	/**
	 * Writes the CCM to a OutputStream.
	 * @param os
	 */
	public void write(OutputStream os) {
		try {
			man.saveOntology(owlOntCCM, new RDFXMLOntologyFormat(), os);
		} catch (OWLOntologyStorageException e) {
			System.err.println("Problem while writing the ontology with OWL API");
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Get the KOs from the used KOWL in a list
	 */
	public ArrayList<KnowledgeObject> getKnowledgeObjects() {
		ArrayList<KnowledgeObject> KOs = new ArrayList<KnowledgeObject>();

		OWLReasonerFactory reasonerFactory = new Reasoner.ReasonerFactory();
		OWLDataFactory fac = man.getOWLDataFactory();
		OWLReasoner reasoner = reasonerFactory.createReasoner(owlOntCCM);

		// Get all individuals of Knowledge Objects

		OWLClass myKOclass = fac.getOWLClass(SLOMUtil.INTUI_KO_IRI);
		NodeSet<OWLNamedIndividual> individualsKONodeSet = reasoner.getInstances(myKOclass,
				true);
		Set<OWLNamedIndividual> niKOs = individualsKONodeSet.getFlattened();
		KnowledgeObject tmpKO;
		OWLNamedIndividual tmpKOWL;
		for(Iterator<OWLNamedIndividual> it = niKOs.iterator(); it.hasNext();) {	    
			tmpKOWL = it.next();
			tmpKO = new KnowledgeObject(tmpKOWL.toString());
			KOs.add(tmpKO);
		}
		reasoner.dispose();

		return KOs;
	}	

	/**
	 * Sets predecessor and successor on each relation from annotation assertions whose subject is
	 * that relation's individual. Other annotation properties are ignored. The cost is axioms
	 * times relations.
	 */
	private void configureKORelations(Set<KnowledgeObjectRelationship> koRels) {
		Set<OWLAxiom> all = owlOntCCM.getAxioms();
		Iterator<OWLAxiom> itAxioms = all.iterator();
		OWLAxiom currentAxiom = null;
		OWLAnnotationAssertionAxiom currentAAAxiom = null;
		KnowledgeObjectRelationship currentKOR = null;
		String property = null;
		String subject = null;
		String KORName = null;
		/* for every CCM axiom */

		while(itAxioms.hasNext()) {
			// A new iterator is needed for every axiom because the inner loop runs the previous
			// one to the end.
			Iterator<KnowledgeObjectRelationship> itKORels = koRels.iterator();
			currentAxiom = itAxioms.next();
			/* get ones that represent annotations */
			if(currentAxiom.getAxiomType().toString().equals("AnnotationAssertion")) {
				currentAAAxiom = (OWLAnnotationAssertionAxiom) currentAxiom;
				subject = currentAAAxiom.getSubject().toString();

				/* for every KOR in the given set, extract predecessor, successor */
				while(itKORels.hasNext()) {	    
					currentKOR = itKORels.next();
					KORName = currentKOR.getName();
					// Relation names keep the angle brackets from toString, while the subject
					// string is compared without them, so the brackets are added here.
					if(KORName.equals("<" + subject  + ">")) {
						property = currentAAAxiom.getProperty().toString();
						if(property.equals("<http://www.jalrolor.eu/public/intui_PO.owl#hasPredecessorInMicroLp>")) {
							currentKOR.setHasPredecessorInMicroLp(currentAAAxiom.getValue().toString());
						}
						else if(property.equals("<http://www.jalrolor.eu/public/intui_PO.owl#hasSuccessorInMicroLp>")) {
							currentKOR.setHasSuccessorInMicroLp(currentAAAxiom.getValue().toString());
						}
					}
				}	
			}
		}
	}
	
	/**
	 * Auxiliary method of getMicroLPs() that configures KOs, adding to each KO the properties
	 * found in the ontology annotations about it
	 */
	public void configureKnowledgeObjects(ArrayList<KnowledgeObject> kos) {
		Set<OWLAxiom> all = owlOntCCM.getAxioms();
		
		
	    for(KnowledgeObject ko : kos) {
	    	for(OWLAxiom ax : all) {
		    	if(ax instanceof OWLAnnotationAssertionAxiom) {
			    	
		    		OWLAnnotationAssertionAxiom aax = (OWLAnnotationAssertionAxiom) ax;
		    		if(ko.getId() != null
		    				&& (ko.getId().equals("<" + aax.getSubject() + ">") 
		        				|| ko.getId().equals(aax.getSubject()) 
		        				|| aax.getSubject().equals("<" + ko.getId() + ">"))) {
		        		ko.addProperty(aax.getProperty().toString(), aax.getValue().toString());
		    		}
		    		
		    	}
	    	}
	    	
		}
	}

	/**
	 * Get the KORs from the used KOWL
	 */
	public Set<KnowledgeObjectRelationship> getKnowledgeObjectRelationships() {
		Set<KnowledgeObjectRelationship> KORelations = new HashSet<KnowledgeObjectRelationship>(); 
		OWLReasonerFactory reasonerFactory = new StructuralReasonerFactory();
		OWLDataFactory fac = man.getOWLDataFactory();
		OWLReasoner reasoner = reasonerFactory.createReasoner(owlOntCCM);

		OWLClass myMicroLPclass = fac.getOWLClass(IRI.create("http://www.jalrolor.eu/public/intui_PO.owl#MicroLearningPathway"));
		NodeSet<OWLNamedIndividual> individualsMicroLPNodeSet = reasoner.getInstances(myMicroLPclass, false);
		Set<OWLNamedIndividual> microLPRelations = individualsMicroLPNodeSet.getFlattened();
		Set<OWLClassExpression> typesOfIndividual = new  HashSet<OWLClassExpression>();
		String microLPName = null;
		for(OWLNamedIndividual milpr : microLPRelations) {
			typesOfIndividual = milpr.getTypes(owlOntCCM);
			// Only the first asserted type is used as the MicroLP name, so for an individual with
			// several types the one picked is unspecified.
			microLPName = typesOfIndividual.iterator().next().toString();
			KORelations.add(new KnowledgeObjectRelationship(milpr.toString(), microLPName));
		}
		reasoner.dispose();
		
		/* now we have to configure the hasPredecessor and hasSuccessor properties 
		 * for all relations (taking annotation info from the ontology) */
		configureKORelations(KORelations);
		return KORelations;

	}


	public ArrayList<MicroLP> getMicroLPs() {
		return getMicroLPs(getKnowledgeObjectRelationships());
	}
	
	/**
	 * Get the MicroLPs from a set of KORelationships
	 */
	public ArrayList<MicroLP> getMicroLPs(Set<KnowledgeObjectRelationship> KORelationships) {
		ArrayList<MicroLP> alMLP = new ArrayList<MicroLP>();
		MicroLP currentMLP = null;
		MicroLP testMLP = null;
		for(KnowledgeObjectRelationship kor : KORelationships) {
			testMLP = new MicroLP(kor.getMicroLP());
			if(alMLP.contains(testMLP)) {
				currentMLP = alMLP.get(alMLP.indexOf(testMLP));
				currentMLP.addKnowledgeObjectRelationship(kor);
				currentMLP.addKnowledgeObject(new KnowledgeObject(kor.getHasPredecessorInMicroLp()));
				currentMLP.addKnowledgeObject(new KnowledgeObject(kor.getHasSuccessorInMicroLp()));
			}
			else {
				testMLP.addKnowledgeObjectRelationship(kor);
				alMLP.add(testMLP);
				testMLP.addKnowledgeObject(new KnowledgeObject(kor.getHasPredecessorInMicroLp()));
				testMLP.addKnowledgeObject(new KnowledgeObject(kor.getHasSuccessorInMicroLp()));
			}
		}
		
		/* finally, configure the KOs of every MicroLP from the ontology annotations */
		Iterator<MicroLP> it = alMLP.iterator();
		MicroLP mlp = null;
		while(it.hasNext()) {
			mlp = it.next();
			// The list is copied, but it holds the same KO references that getKnowledgeObjects
			// returns, so the added properties land on those objects.
			configureKnowledgeObjects(new ArrayList<KnowledgeObject>(mlp.getKnowledgeObjects()));
		}
		return alMLP;
	}
	
	/**
	 * Auxiliary method to fill the set of KOs that belong to a microLP
	 */
	public void configureMicroLP(List<KnowledgeObject> KOs, MicroLP mlp) {
		Iterator<KnowledgeObject> it = KOs.iterator();
		KnowledgeObject ko;
		while(it.hasNext()) {
			ko = it.next();
			if(ko.getMicroLPs().contains(mlp)) {
				mlp.addKnowledgeObject(ko);
			}
		}
	}
}
