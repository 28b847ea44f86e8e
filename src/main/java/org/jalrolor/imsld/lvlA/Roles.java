/*
 * Maps the IMS LD roles element and its learner children, and builds a roles object holding one
 * learner.
 */
package org.jalrolor.imsld.lvlA;

import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "roles", namespace = "http://www.imsglobal.org/xsd/imsld_v1p0")
public class Roles {

    @XmlElement(name = "learner", namespace = "http://www.imsglobal.org/xsd/imsld_v1p0", required = true)
    protected List<Learner> learners;

    public List<Learner> getLearners() {
        // Creates an empty list on first access so callers can add learners directly; a null
        // stored through setLearners is replaced here too.
        if (this.learners == null){
            this.learners = new LinkedList<Learner>();
        }
        return this.learners;
    }

    public void setLearners(List<Learner> learners) {
        this.learners = learners;
    }

    public static Roles createLearnerRole(String identifier, String title) {
        Roles roles = new Roles();
        Learner learner = new Learner();
        learner.setIdentifier(identifier);
        learner.setTitle(title);

        // Adds through getLearners so the lazily created list exists first.
        roles.getLearners().add(learner);

        return roles;
    }
}
