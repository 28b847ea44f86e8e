package org.jalrolor.imsld.lvlA;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "roleRef",
    "activityStructureRef"
})
@XmlRootElement(name = "role-part", namespace = "http://www.imsglobal.org/xsd/imsld_v1p0")
public class RolePart {

    @XmlElement(name = "role-ref", namespace = "http://www.imsglobal.org/xsd/imsld_v1p0", required = true)
    protected RoleRef roleRef;
    @XmlElement(name = "activity-structure-ref", namespace = "http://www.imsglobal.org/xsd/imsld_v1p0", required = true)
    protected ActivityStructureRef activityStructureRef;

    /**
     * Obtiene el valor de la propiedad roleRef.
     * 
     * @return
     *     possible object is
     *     {@link RoleRef }
     *     
     */
    public RoleRef getRoleRef() {
        return roleRef;
    }

    /**
     * Define el valor de la propiedad roleRef.
     * 
     * @param value
     *     allowed object is
     *     {@link RoleRef }
     *     
     */
    public void setRoleRef(RoleRef value) {
        this.roleRef = value;
    }

    /**
     * Obtiene el valor de la propiedad activityStructureRef.
     * 
     * @return
     *     possible object is
     *     {@link ActivityStructureRef }
     *     
     */
    public ActivityStructureRef getActivityStructureRef() {
        return activityStructureRef;
    }

    /**
     * Define el valor de la propiedad activityStructureRef.
     * 
     * @param value
     *     allowed object is
     *     {@link ActivityStructureRef }
     *     
     */
    public void setActivityStructureRef(ActivityStructureRef value) {
        this.activityStructureRef = value;
    }
}
