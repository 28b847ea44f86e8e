/*
 * Converts a SLOM into an IMS LD level A manifest and writes it as formatted XML to the first
 * output stream given. It adds one learning activity and resource for each direct knowledge-object
 * individual the HermiT reasoner infers in the CCM ontology, one sequence activity structure for
 * each concept container, and one act per container under a single play. All role parts refer to
 * one learner role. The parts are linked only through identifier strings ("Activity_" + KO id,
 * "AS_" + container id, "ACT_AS_" + container id), so the prefixes and trim must stay consistent
 * across the convert methods.
 */
package org.jalrolor.merger;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.jalrolor.imsld.NamespaceMapperImsLd;
import org.jalrolor.imsld.lvlA.Act;
import org.jalrolor.imsld.lvlA.Activities;
import org.jalrolor.imsld.lvlA.Activity;
import org.jalrolor.imsld.lvlA.ActivityStructure;
import org.jalrolor.imsld.lvlA.ActivityStructureRef;
import org.jalrolor.imsld.lvlA.Components;
import org.jalrolor.imsld.lvlA.LearningActivity;
import org.jalrolor.imsld.lvlA.LearningActivityRef;
import org.jalrolor.imsld.lvlA.LearningDesign;
import org.jalrolor.imsld.lvlA.Method;
import org.jalrolor.imsld.lvlA.Play;
import org.jalrolor.imsld.lvlA.RolePart;
import org.jalrolor.imsld.lvlA.RoleRef;
import org.jalrolor.imsld.lvlA.Roles;
import org.jalrolor.imsld.manifest.Manifest;
import org.jalrolor.imsld.manifest.Metadata;
import org.jalrolor.imsld.manifest.Organisations;
import org.jalrolor.imsld.manifest.Resource;
import org.jalrolor.slom.ConceptContainer;
import org.jalrolor.slom.KnowledgeObject;
import org.jalrolor.slom.MicroLP;
import org.jalrolor.slom.SLOM;
import org.jalrolor.slom.SLOMUtil;
import org.semanticweb.HermiT.Reasoner;
import org.semanticweb.owlapi.model.OWLAnnotation;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLLiteral;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.reasoner.NodeSet;
import org.semanticweb.owlapi.reasoner.OWLReasoner;
import org.semanticweb.owlapi.reasoner.OWLReasonerFactory;

public class IMSLDSerializer extends XSLTSerializer {
	
	/**
	 * Supplies the base class with the stylesheet and format-name constants for IMS LD;
	 * marshalling to IMS LD itself is overridden below.
	 */
	@Override
	protected String getCCMXSLT() {
		return SLOMUtil.IMSLD_TO_CCM_XSLT;
	}

	@Override
	protected String getCMXSLT() {
		return SLOMUtil.IMSLD_TO_CM_XSLT;
	}

	@Override
	protected String getToExternalFormatXSLT() {
		return SLOMUtil.CM_CCM_TO_IMSLD_XSLT;
	}
	
	@Override
	protected String getExternalFormatName() {
		return SLOMUtil.IMSLD_NAME;
	}
	
	/**
	 * Constants
	 */
	
	public static final String PROP_SCHEMA = "schema";
	public static final String VALUE_SCHEMA = "IMS Metadata";
	
	public static final String PROP_SCHEMA_VERSION = "schemaversion";
	public static final String VALUE_SCHEMA_VERSION = "1.2";
	
	public static final String VALUE_ROLE_LEARNER = "Learner";
	
	public static final String VALUE_IMS_LVL = "A";
	public static final String VALUE_IMS_URI = "http://jalrolor.eu/public/generatedIMSLD";
	
	/**
	 * For example, a KO "ko1" becomes activity "Activity_ko1", container "cc1" becomes structure
	 * "AS_cc1", and its act becomes "ACT_AS_cc1".
	 */
	public static final String PREFIX_KO = "Activity_";
	public static final String PREFIX_CC = "AS_";
	public static final String PREFIX_ACT = "ACT_";
	
	/**
	 * Annotation names are matched against the annotation property IRI fragment, ignoring case.
	 */
	public static final String OWL_KO_TITLE = "title";
	public static final String OWL_KO_LINKED_LMS = "isLinkedWithLmsElement";
	
	public static final String VALUE_STRUCTURE_TYPE = "sequence";
	
	
	// interface methods
	 
	@Override
	public void marshall(SLOM theSlom, Iterator<OutputStream> it)
			throws InvalidParameterException, IOException {
		// Only the first stream is used; any further streams are ignored.
		if (!it.hasNext())
			throw new InvalidParameterException("For IMSLD marshalling, at least one OutputStream must be provided");
		
		OutputStream output = it.next();
		// Identifier and title are fixed, so every generated manifest carries the same values.
		String courseId = "generated course";
		String courseTitle = "generated course";
		
		/**
		 * Build IMSLD root elements
		 */
		
		Manifest imsLdManifest = new Manifest();
		imsLdManifest.setIdentifier(courseId);
		Metadata metadata = new Metadata();
		metadata.setProperty(PROP_SCHEMA, VALUE_SCHEMA);
		metadata.setProperty(PROP_SCHEMA_VERSION, VALUE_SCHEMA_VERSION);
		imsLdManifest.setMetadata(metadata);
		
		Organisations organisations = new Organisations();
		
		LearningDesign learningDesign = new LearningDesign();
		learningDesign.setIdentifier(courseId);
		learningDesign.setTitle(courseTitle);
		learningDesign.setLevel(VALUE_IMS_LVL);
		learningDesign.setUri(VALUE_IMS_URI);
		
		/**
		 * Initialise the roles
		 */
		
		Components components = new Components();
		learningDesign.setComponents(components);
		
		Activities activities = new Activities();
		/**
		 * Only the learner role is created
		 */
		components.setRoles(Roles.createLearnerRole(VALUE_ROLE_LEARNER,VALUE_ROLE_LEARNER));
		components.setActivities(activities);
		
		organisations.setLearningDesign(learningDesign);
		imsLdManifest.setOrganisations(organisations);
		
		// Built with the same name as the learner role created above, so every role part resolves
		// to that role.
		RoleRef roleReference = new RoleRef(VALUE_ROLE_LEARNER);
		
		/**
		 * All KOs are considered Learning Activities
		 */
		convertKOs(theSlom, activities.getStructure(),imsLdManifest.getResources());
		// Runs after convertKOs, so the learning activities come before the activity structures in
		// the one shared activities list.
		convertCCs(theSlom, activities.getStructure());
		
		Method method = new Method();
		Play play = new Play();
		method.setPlay(play);
		learningDesign.setMethod(method);
		
		// Walks the concept containers again, rebuilding the same "AS_" identifiers that
		// convertCCs produced, so each act points at an existing structure.
		convertPlays(theSlom, play.getAct(), roleReference);
		
		writeOutput(imsLdManifest, output);
	}
	
	/**
	 * Uses direct = true, so only individuals that have the KO class among their most specific
	 * types are returned. The reasoner is disposed once the set is flattened, because only the
	 * individuals are needed after that. Example: fragment "ko1" with no title annotation gives
	 * activity "Activity_ko1" titled "Activity_ko1", and with no link annotation gives resource
	 * "ko1" whose second value is also "ko1".
	 */
	private void convertKOs(SLOM slom, List<Activity> activities, List<Resource> resources) {
		OWLReasonerFactory reasonerFactory = new Reasoner.ReasonerFactory();
		OWLDataFactory fac = slom.getCCM().getOWLOntologyManager().getOWLDataFactory();
		OWLReasoner reasoner = reasonerFactory.createReasoner(slom.getCCM());
		OWLClass myKOclass = fac.getOWLClass(SLOMUtil.INTUI_KO_IRI);
		NodeSet<OWLNamedIndividual> individualsKONodeSet = reasoner.getInstances(myKOclass, true);
		Set<OWLNamedIndividual> niKOs = individualsKONodeSet.getFlattened();
		reasoner.dispose();
		Iterator<OWLNamedIndividual> niKOsIt = niKOs.iterator();
		while (niKOsIt.hasNext()) {
			OWLNamedIndividual item = niKOsIt.next();
			String resourceIdentifier = item.getIRI().getFragment();
			String activityIdentifier = 
					PREFIX_KO + resourceIdentifier;
			LearningActivity learningActivity = LearningActivity.create(activityIdentifier, getProperty(OWL_KO_TITLE, item, slom.getCCM(), activityIdentifier), resourceIdentifier);
			activities.add(learningActivity);
			resources.add(Resource.create(resourceIdentifier, getProperty(OWL_KO_LINKED_LMS, item, slom.getCCM(), resourceIdentifier)));
		}
	}
	
	/**
	 * A KO that appears in several micro LPs of the same container gets one reference per
	 * occurrence. A container with no KOs still yields an empty structure. The references only
	 * match activities from convertKOs when trim(ko.getId()) equals that KO's IRI fragment.
	 */
	private void convertCCs(SLOM slom, List<Activity> activities) {
		Iterator<ConceptContainer> itCC = slom.getConceptContainers().iterator();
		while (itCC.hasNext()) {
			ConceptContainer cc = itCC.next();
			String activityIdentifier = 
					PREFIX_CC + trim(cc.getId());
			ActivityStructure activityStructure = new ActivityStructure();
			activityStructure.setIdentifier(activityIdentifier);
			activityStructure.setStructureType(VALUE_STRUCTURE_TYPE);
			Iterator<MicroLP> itMicroLP = slom.getMicroLPs(cc).iterator();
			while (itMicroLP.hasNext()) {
				MicroLP mlp = itMicroLP.next();
				Iterator<KnowledgeObject> itKOs = mlp.getKnowledgeObjects().iterator();
				while (itKOs.hasNext()) {
					KnowledgeObject ko = itKOs.next();
					LearningActivityRef lar = new LearningActivityRef();
					String koIdentifier = PREFIX_KO + trim(ko.getId());
					lar.setRef(koIdentifier);
					activityStructure.getLearningActivityRef().add(lar);
				}
			}
			activities.add(activityStructure);
		}
	}
	
	/**
	 * One RoleRef instance is shared by every role part.
	 */
	private void convertPlays(SLOM slom, List<Act> acts, RoleRef roleReference) {
		Iterator<ConceptContainer> itCC = slom.getConceptContainers().iterator();
		while (itCC.hasNext()) {
			ConceptContainer cc = itCC.next();
			String activityIdentifier = 
					PREFIX_CC + trim(cc.getId());
			String actIdentifier = 
					PREFIX_ACT + activityIdentifier;
			Act act = new Act();
			act.setIdentifier(actIdentifier);
			RolePart rolePart = new RolePart();
			rolePart.setRoleRef(roleReference);
			ActivityStructureRef activityStructureRef = new ActivityStructureRef();
			activityStructureRef.setRef(activityIdentifier);
			rolePart.setActivityStructureRef(activityStructureRef);
			act.setRolePart(rolePart);
			acts.add(act);
		}
	}
	
	/**
	 * Returns the first annotation whose property fragment matches, in the set's iteration order.
	 * A literal gives its lexical text, and any other value goes through trim. If nothing matches,
	 * the default is returned.
	 */
	private String getProperty(String property, OWLNamedIndividual item, OWLOntology ontology, String defaultValue) {
		Set<OWLAnnotation> properties = item.getAnnotations(ontology);
		Iterator<OWLAnnotation> itp = properties.iterator();
		while (itp.hasNext()) {
			OWLAnnotation annotation = itp.next();
			if (annotation.getProperty().getIRI().getFragment().equalsIgnoreCase(property)) {
				if (annotation.getValue() instanceof OWLLiteral) {
					return ((OWLLiteral)annotation.getValue()).getLiteral();
				} else {
					return trim(annotation.getValue().toString());
				}
			}
		}
		return defaultValue;
	}
	
	private String trim(String item) {
		if (item == null) return null;
		if (item.contains(">")) {
			item = item.replaceAll(">", "");
		}
		return item.substring(item.indexOf('#')+1);
	}
	
	/**
	 * Wraps JAXBException in IOException so callers handle a single exception type. The stream is
	 * written to but not closed here.
	 */
	private void writeOutput(Manifest imsldManifest, OutputStream output) throws IOException {
		try {
			
			JAXBContext jc = JAXBContext.newInstance( Manifest.class );
			Marshaller marshaller = jc.createMarshaller();
			
	        // The value pairs each namespace with its schema document, separated by spaces.
	        marshaller.setProperty(Marshaller.JAXB_SCHEMA_LOCATION,
	            "http://www.imsglobal.org/xsd/imscp_v1p1 "
	            + "http://www.imsglobal.org/xsd/imscp_v1p1p3.xsd "
	            + "http://www.imsglobal.org/xsd/imsld_v1p0 "
	            + "http://www.imsglobal.org/xsd/IMS_LD_Level_A.xsd");
	        // This property is specific to the JAXB reference implementation. Another provider
	        // rejects it with a PropertyException, which ends up as the IOException below.
	        marshaller.setProperty("com.sun.xml.bind.namespacePrefixMapper", 
	        		NamespaceMapperImsLd.instance);
	        
			marshaller.setProperty("jaxb.formatted.output", true);
						
			marshaller.marshal(imsldManifest, output);
			
		} catch (JAXBException e) {
			throw new IOException(e);
		}
	}
	
}
