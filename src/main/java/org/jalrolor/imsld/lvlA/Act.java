package org.jalrolor.imsld.lvlA;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "rolePart"
})
@XmlRootElement(name = "act", namespace = "http://www.imsglobal.org/xsd/imsld_v1p0")
public class Act {

    @XmlElement(name = "role-part", namespace = "http://www.imsglobal.org/xsd/imsld_v1p0", required = true)
    protected RolePart rolePart;
    @XmlAttribute(name = "identifier")
    protected String identifier;

    /**
     * Obtiene el valor de la propiedad rolePart.
     * 
     * @return
     *     possible object is
     *     {@link RolePart }
     *     
     */
    public RolePart getRolePart() {
        return rolePart;
    }

    /**
     * Define el valor de la propiedad rolePart.
     * 
     * @param value
     *     allowed object is
     *     {@link RolePart }
     *     
     */
    public void setRolePart(RolePart value) {
        this.rolePart = value;
    }

    /**
     * Obtiene el valor de la propiedad identifier.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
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
    public void setIdentifier(String value) {
        this.identifier = value;
    }
}
