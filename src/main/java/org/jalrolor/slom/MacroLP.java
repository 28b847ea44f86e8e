/*
 * Models a MacroLP as a named collection of ConceptContainer objects plus
 * ConceptContainerRelationship records that order them. The constructor sets only the name and
 * empty lists, leaving id, description and the other strings null. Equality compares names only,
 * which ConceptContainer.addMacroLP relies on to skip repeats. getConceptContainersAsString
 * derives container ids from the relationships, not from the conceptContainers list.
 */
package org.jalrolor.slom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MacroLP {

	private String id;
	private String name;
	private String description;
	private String predefinedMacroLP;
	/**
	 * Filled only through addConceptContainer or the setter, independently of the relationship
	 * list.
	 */
	private List<ConceptContainer> conceptContainers;
	private List<ConceptContainerRelationship> conceptContainerRelationships;
	private String pathToDiagramFile;
	
	public MacroLP(String name)
	{
		this.name = name;
		this.conceptContainers =  new ArrayList<ConceptContainer>();
		this.conceptContainerRelationships = new ArrayList<ConceptContainerRelationship>();
	}
	
	/**
	 * Returns a list containing all the IDs of the concept containers of the MacroLP
	 * The order of the list is in principle undefined (can be any order).
	 * 
	 * @return	a list of IDs of concept containers
	 */
	public List<String> getConceptContainersAsString ()
	{
		// Collects each relationship's predecessor then successor, keeping only the first time
		// each value appears, so the result follows the order relationships were added. For
		// example, relationships A to B and B to C give [A, B, C]. Containers that appear in no
		// relationship are not listed, and a null end is kept once as a null element.
		ArrayList<String> output = new ArrayList<String>();
		
		String prevCC = null;
		String nextCC = null;
		
		Iterator<ConceptContainerRelationship> it = this.conceptContainerRelationships.iterator();
        while (it.hasNext()) 
        {     
            ConceptContainerRelationship myccr = it.next();
                prevCC = myccr.getHasPredecessorInMacroLp();
                nextCC = myccr.getHasSuccessorInMacroLp();
                if (!(output.contains(prevCC)))
                {
                	output.add(prevCC);
                }
                if (!(output.contains(nextCC)))
                {
                	output.add(nextCC);
                }     
        }
		return output;
	}
	

	public String toString()
	{
		String s = "\n";
		s += "name: " + this.name + "\n";
		s += "Concept Container Relationships:\n";
		// The relationship list is only null after setConceptContainerRelationships(null), since
		// the constructor creates it.
		if (this.conceptContainerRelationships!=null)
		{
			Iterator<ConceptContainerRelationship> it =  this.conceptContainerRelationships.iterator();
	        while (it.hasNext()) 
	        {     
	        	s+=("\n" + it.next().toString());
	        }			
		}
    
		return s;
		
	}
	/**
	 * Only the names are compared, so id, description and the lists play no part; any non-MacroLP
	 * argument makes the cast fail and returns false.
	 */
	public boolean equals(Object o)
	{
		MacroLP mlpO;
		try
		{
			mlpO = (MacroLP)o;
		}
		catch (ClassCastException e)
		{
			return false;
		}

		return this.name.equals(mlpO.getName());	

	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName(){
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public List<ConceptContainer> getConceptContainers() {
		return conceptContainers;
	}
	public void setConceptContainers(List<ConceptContainer> conceptContainers) {
		this.conceptContainers = conceptContainers;
	}
	
	/**
	 * Appends with no duplicate check, so the same container can be added more than once.
	 */
	public void addConceptContainer (ConceptContainer cc)
	{
		this.conceptContainers.add(cc);
	}
	public List<ConceptContainerRelationship> getConceptContainerRelationships() {
		return conceptContainerRelationships;
	}
	public void setConceptContainerRelationships(
			List<ConceptContainerRelationship> conceptContainerRelationships) {
		this.conceptContainerRelationships = conceptContainerRelationships;
	}
	
	/**
	 * The order of these appends sets the order of ids returned by getConceptContainersAsString.
	 */
	public void addConceptContainerRelationship (ConceptContainerRelationship ccr)
	{
		this.conceptContainerRelationships.add(ccr);
	}
	public String getPathToDiagramFile() {
		return pathToDiagramFile;
	}
	public void setPathToDiagramFile(String pathToDiagramFile) {
		this.pathToDiagramFile = pathToDiagramFile;
	}
	public String getPredefinedMacroLP() {
		return predefinedMacroLP;
	}
	public void setPredefinedMacroLP(String predefinedMacroLP) {
		this.predefinedMacroLP = predefinedMacroLP;
	}

}
