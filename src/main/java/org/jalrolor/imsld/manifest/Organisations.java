/*
 * Maps the organizations element through its field, holding one learning-design element that
 * carries the whole generated design inside the manifest.
 */
package org.jalrolor.imsld.manifest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.jalrolor.imsld.lvlA.LearningDesign;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "organizations")
public class Organisations {
	
	// Elements
	
	@XmlElement(name = "learning-design")
	private LearningDesign learningDesign;

	public LearningDesign getLearningDesign() {
		return learningDesign;
	}

	public void setLearningDesign(LearningDesign learningDesign) {
		this.learningDesign = learningDesign;
	}
	
	

}
