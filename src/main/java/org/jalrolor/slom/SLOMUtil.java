package org.jalrolor.slom;

import org.semanticweb.owlapi.model.IRI;

public class SLOMUtil {
	
	// IRIs for jalrolor elements
	public static final IRI INTUI_PO =  IRI.create("http://www.jalrolor.eu/public/2014/03/intui_PO.owl");
	public static final IRI INTUI_CC_IRI = IRI.create("http://www.jalrolor.eu/public/intui_PO.owl#ConceptContainer");
	public static final IRI INTUI_KO_IRI = IRI.create("http://www.jalrolor.eu/public/intui_PO.owl#KnowledgeObject");	
	
	// File names
	public static final String INTUI_PO_FILE = "intui_PO.owl";
	public static final String INTUI_CM_FILE = "intui_CM.owl";
	public static final String INTUI_CCM_FILE = "intui_CCM.owl";
	
	// Zip entries for CM and CCM
	public static final String INTUI_CM_ZIPENTRY = "jalrolor/intui_CM.owl";
	public static final String INTUI_CCM_ZIPENTRY = "jalrolor/intui_CCM.owl";
	
	// Zip entry for IMSCP metadata file
	public static final String IMSCP_MANIFEST_ZIPENTRY = "imsmanifest.xml";
	
	//Path to resources folder for the initial LD imported package	
	public static final String IMSLD_TO_CM_XSLT = "xslt/ImsLDtoCM.xsl";
	public static final String IMSLD_TO_CCM_XSLT="xslt/ImsLDtoCCM.xsl";	
	public static final String CM_CCM_TO_IMSLD_XSLT ="xslt/SlomToImsld.xsl";
	public static final String IMSLD_NAME = "IMSLD";
	
	//Path to resources folder for the initial SCORM imported package
	public static final String SCORM_TO_CM_XSLT = "xslt/ScormToCM.xsl";
	public static final String SCORM_TO_CCM_XSLT="xslt/ScormToCCM.xsl";
	public static final String CM_CCM_TO_SCORM_XSLT = "xslt/SlomToScorm.xsl";
	public static final String SCORM_NAME = "SCORM";

	//Path to resource for the merge
	public static final String MERGE_CM_AND_CCM = "xslt/mergeCMwithCCM.xsl";
	
	public static final String SMW_NAME = "Semantic Media Wiki";
	public static final String SMW_MANIFEST_ZIPENTRY = "smwManifest";
	
}
