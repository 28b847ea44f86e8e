package org.jalrolor.imsld.lvlA;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.jalrolor.imsld.manifest.Metadata;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "title",
    "activityDescription",
    "metadata"
})
@XmlRootElement(name = "learning-activity", namespace = "http://www.imsglobal.org/xsd/imsld_v1p0")
public class LearningActivity implements Activity {

    @XmlElement(namespace = "http://www.imsglobal.org/xsd/imsld_v1p0", required = true)
    protected String title;
    @XmlElement(name = "activity-description", namespace = "http://www.imsglobal.org/xsd/imsld_v1p0", required = true)
    protected ActivityDescription activityDescription;
    @XmlAttribute(name = "identifier")
    protected String identifier;
    @XmlElement(name = "metadata")
    protected Metadata metadata;

    /**
     * Obtiene el valor de la propiedad title.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTitle() {
        return title;
    }

    /**
     * Define el valor de la propiedad title.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTitle(String value) {
        this.title = value;
    }

    /**
     * Obtiene el valor de la propiedad activityDescription.
     * 
     * @return
     *     possible object is
     *     {@link ActivityDescription }
     *     
     */
    public ActivityDescription getActivityDescription() {
        return activityDescription;
    }

    /**
     * Define el valor de la propiedad activityDescription.
     * 
     * @param value
     *     allowed object is
     *     {@link ActivityDescription }
     *     
     */
    public void setActivityDescription(ActivityDescription value) {
        this.activityDescription = value;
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
     * Obtiene el valor de la propiedad metadata.
     * 
     * @return
     *     possible object is
     *     {@link Metadata }
     *     
     */
    public Metadata getMetadata() {
        return metadata;
    }

    /**
     * Define el valor de la propiedad metadata.
     * 
     * @param value
     *     allowed object is
     *     {@link Metadata }
     *     
     */
    public void setMetadata(Metadata value) {
        this.metadata = value;
    }

    public static LearningActivity create(String id, String title, String resourceIdentifier){

        LearningActivity learningActivity = new LearningActivity();

        learningActivity.setIdentifier(id);
        learningActivity.setTitle(title);

        ActivityDescription descriptionElement = new ActivityDescription();

        Item item = new Item();
        item.setIdentifier(resourceIdentifier);
        descriptionElement.setItem(item);

        learningActivity.setActivityDescription(descriptionElement);

        return learningActivity;

    }
}
