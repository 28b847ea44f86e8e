/*
 * Holds one manifest resource. JAXB writes its identifier and href as XML attributes straight from
 * the private fields, because field access is chosen.
 */
package org.jalrolor.imsld.manifest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)
public class Resource {
	
	// Attributes
	
	@XmlAttribute(name = "identifier")
	private String identifier;
	
	@XmlAttribute(name = "href")
	private String href;
	
	/**
	 * Fills both fields in one step, since the class has no setters.
	 */
	public static Resource create(String identifier, String href) {
		Resource resource = new Resource();
		resource.identifier = identifier;
		resource.href = href;
		return resource;
	}
	
}
