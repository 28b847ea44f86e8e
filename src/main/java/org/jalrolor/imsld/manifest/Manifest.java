/*
 * Maps the root manifest element of an IMS content package for JAXB, bound through its fields: an
 * identifier attribute, then metadata, organizations and resources child elements. A serializer
 * fills one instance and hands it to a JAXB marshaller to produce the XML.
 */
package org.jalrolor.imsld.manifest;

import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(namespace = "http://www.imsglobal.org/xsd/imscp_v1p0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Manifest {
	
	// Attributes
	
	@XmlAttribute(name = "identifier")
	private String identifier;
	
	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	
	// Elements
	
	@XmlElement(name = "metadata")
	private Metadata metadata;
	
	public Metadata getMetadata() {
		return metadata;
	}

	public void setMetadata(Metadata metadata) {
		this.metadata = metadata;
	}
	
	@XmlElement(name = "organizations")
	private Organisations organisations;
	
	public Organisations getOrganisations() {
		return organisations;
	}

	public void setOrganisations(Organisations organisations) {
		this.organisations = organisations;
	}
	
	@XmlElement(name = "resources")
	private List<Resource> resources;

	/**
	 * Creates an empty list on first access, even after setResources(null), so callers can append
	 * resources straight into the returned list without setting one first.
	 */
	public List<Resource> getResources() {
		if (resources == null)
			resources = new LinkedList<Resource>();
		return resources;
	}

	public void setResources(List<Resource> resources) {
		this.resources = resources;
	}
	
	
}
