package org.jalrolor.imsld.lvlA;

import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "learningActivityOrActivityStructure"
})
@XmlRootElement(name = "activities", namespace = "http://www.imsglobal.org/xsd/imsld_v1p0")
public class Activities {

    @XmlElements({
        @XmlElement(name = "learning-activity", namespace = "http://www.imsglobal.org/xsd/imsld_v1p0", type = LearningActivity.class),
        @XmlElement(name = "activity-structure", namespace = "http://www.imsglobal.org/xsd/imsld_v1p0", type = ActivityStructure.class)
    })
    protected List<Activity> learningActivityOrActivityStructure;

    /**
     * Obtiene la lista de actividades.
     * 
     * <p>
     * Devuelve la lista viva, no una copia: los cambios en la lista
     * afectan directamente al objeto JAXB.
     * 
     * <pre>
     * getStructure ().addAll (Colección nueva);
     * </pre>
     * 
     * <p>
     * Los objetos de los siguientes tipos se permiten en la lista
     * {@link LearningActivity }
     * {@link ActivityStructure }
     * 
     * 
     */
    public List<Activity> getStructure() {
        if (learningActivityOrActivityStructure == null) {
            learningActivityOrActivityStructure = new LinkedList<Activity>();
        }
        return this.learningActivityOrActivityStructure;
    }
}
