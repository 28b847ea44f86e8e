/*
 * Holds an open list of string properties that JAXB writes as arbitrary child elements of a
 * metadata root, reading the field directly. setProperty appends one entry, while setProperties
 * swaps in a whole list.
 */
package org.jalrolor.imsld.manifest;

import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class Metadata {

	// each property is written as its own element named after the property
	
	@XmlAnyElement
	public List<JAXBElement> properties = new LinkedList<JAXBElement>();

	public List<JAXBElement> getProperties() {
		return properties;
	}

	public void setProperties(List<JAXBElement> properties) {
		this.properties = properties;
	}
	
	/**
	 * Appends rather than replaces, so calling twice with the same name gives two sibling
	 * elements; the name becomes a QName with no namespace.
	 */
	public void setProperty(String name, String value) {
		properties.add(new JAXBElement(new QName(name), String.class, value));
	}
	
	
	
}
