/*
 * Records one ordering link between knowledge objects as plain strings: a relationship name, a
 * MicroLP reference, and the predecessor and successor values. MicroLP.getKnowledgeObjectsAsString
 * reads the predecessor and successor of each record to build its list of knowledge object ids.
 */
package org.jalrolor.slom;

public class KnowledgeObjectRelationship {

	private String name;
	private String microLP;
	private String hasPredecessorInMicroLp;
	private String hasSuccessorInMicroLp;
	

	/**
	 * Only the name is set, so microLP and both ends stay null until their setters run, and
	 * toString then shows them as null.
	 */
	public KnowledgeObjectRelationship(String name) {
		this.setName(name);		
	}
	/**
	 * The predecessor and successor are still null after this constructor and must be set
	 * separately.
	 */
	public KnowledgeObjectRelationship(String name, String microLP) {
		this.setName(name);
		this.setMicroLP(microLP);
	}
	public String toString()
	{
		String s = "";
		s += "name: " + this.name + "\n";
		s += "MicroLP: " + this.microLP + "\n";
		s += "hasPredecessorInMicroLp: " + this.hasPredecessorInMicroLp + "\n";
		s += "hasSuccessorInMicroLp: " + this.hasSuccessorInMicroLp + "\n";
		return s;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getHasPredecessorInMicroLp() {
		return hasPredecessorInMicroLp;
	}
	public String getMicroLP() {
		return microLP;
	}
	public void setMicroLP(String microLP) {
		this.microLP = microLP;
	}
	public void setHasPredecessorInMicroLp(String hasPredecessorInMicroLp) {
		this.hasPredecessorInMicroLp = hasPredecessorInMicroLp;
	}
	public String getHasSuccessorInMicroLp() {
		return hasSuccessorInMicroLp;
	}
	public void setHasSuccessorInMicroLp(String hasSuccessorInMicroLp) {
		this.hasSuccessorInMicroLp = hasSuccessorInMicroLp;
	}
	
}
