package org.jalrolor.imsld.lvlA;

import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "act"
})
@XmlRootElement(name = "play", namespace = "http://www.imsglobal.org/xsd/imsld_v1p0")
public class Play {

    @XmlElement(namespace = "http://www.imsglobal.org/xsd/imsld_v1p0")
    protected List<Act> act;

    /**
     * Gets the value of the act property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the act property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAct().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Act }
     * 
     * 
     */
    public List<Act> getAct() {
        if (act == null) {
            act = new LinkedList<Act>();
        }
        return this.act;
    }
}
