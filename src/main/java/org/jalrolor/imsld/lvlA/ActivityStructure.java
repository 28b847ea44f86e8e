package org.jalrolor.imsld.lvlA;

import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "learningActivityRef"
})
@XmlRootElement(name = "activity-structure", namespace = "http://www.imsglobal.org/xsd/imsld_v1p0")
public class ActivityStructure implements Activity {

    @XmlElement(name = "learning-activity-ref", namespace = "http://www.imsglobal.org/xsd/imsld_v1p0")
    protected List<LearningActivityRef> learningActivityRef;
    @XmlAttribute(name = "identifier")
    protected String identifier;
    @XmlAttribute(name = "structure-type")
    protected String structureType;

    /**
     * Gets the value of the learningActivityRef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the learningActivityRef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLearningActivityRef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LearningActivityRef }
     * 
     * 
     */
    public List<LearningActivityRef> getLearningActivityRef() {
        if (learningActivityRef == null) {
            learningActivityRef = new LinkedList<LearningActivityRef>();
        }
        return this.learningActivityRef;
    }

    /**
     * Obtiene el valor de la propiedad identifier.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    @Override
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Define el valor de la propiedad identifier.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    @Override
    public void setIdentifier(String value) {
        this.identifier = value;
    }

    /**
     * Obtiene el valor de la propiedad structureType.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStructureType() {
        return structureType;
    }

    /**
     * Define el valor de la propiedad structureType.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStructureType(String value) {
        this.structureType = value;
    }
}
