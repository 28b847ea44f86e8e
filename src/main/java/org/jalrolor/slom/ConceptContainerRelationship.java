/*
 * Records one ordering link between concept containers as plain strings: a relationship name, a
 * MacroLP reference, and the predecessor and successor container values.
 * MacroLP.getConceptContainersAsString reads the predecessor and successor of each of these
 * records to build its list of container ids. Every field can be replaced through setters after
 * construction.
 */
package org.jalrolor.slom;

public class ConceptContainerRelationship {
	private String name;
	private String macroLP;
	private String hasPredecessorInMacroLp;
	private String hasSuccessorInMacroLp;
	
	public ConceptContainerRelationship(String name, String macroLP, String hasPredecessorInMacroLp, String hasSuccessorInMacroLp)
	{
		this.name = name;
		this.macroLP = macroLP;
		this.hasPredecessorInMacroLp = hasPredecessorInMacroLp;
		this.hasSuccessorInMacroLp = hasSuccessorInMacroLp;
	}
	
	/**
	 * Prints one field per line, and a field that is null prints as the text null.
	 */
	public String toString()
	{
		String s = "";
		s += "name: " + this.name + "\n";
		s += "MacroLP: " + this.macroLP + "\n";
		s += "hasPredecessorInMacroLp: " + this.hasPredecessorInMacroLp + "\n";
		s += "hasSuccessorInMacroLp: " + this.hasSuccessorInMacroLp + "\n";
		return s;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMacroLP() {
		return macroLP;
	}
	public void setMacroLP(String macroLP) {
		this.macroLP = macroLP;
	}
	public String getHasPredecessorInMacroLp() {
		return hasPredecessorInMacroLp;
	}
	public void setHasPredecessorInMacroLp(String hasPredecessorInMacroLp) {
		this.hasPredecessorInMacroLp = hasPredecessorInMacroLp;
	}
	public String getHasSuccessorInMacroLp() {
		return hasSuccessorInMacroLp;
	}
	public void setHasSuccessorInMacroLp(String hasSuccessorInMacroLp) {
		this.hasSuccessorInMacroLp = hasSuccessorInMacroLp;
	}
	
	
	
}
