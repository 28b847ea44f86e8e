/*
 * Holds one concept container, identified by its id, with a title, a description and lists of
 * MicroLP and MacroLP objects. Equality compares ids only. addMacroLP skips a MacroLP the list
 * already holds, which it judges with MacroLP.equals and so by name. toString prints the names of
 * the MacroLPs but not the MicroLPs.
 */
package org.jalrolor.slom;

import java.util.ArrayList;
import java.util.Iterator;

public class ConceptContainer {

	private String id;
    private String title;
    private String description;

    private ArrayList<MicroLP> microLPs;
    private ArrayList<MacroLP> macroLPs;
    
    public ConceptContainer(String id)
    {
    	this.id = id;
    	this.microLPs = new ArrayList<MicroLP>();
    	this.macroLPs = new ArrayList<MacroLP>();
    }
    

	public String getId() {
		return id;
	}
	/**
	 * Two containers are equal when their id strings are equal, whatever their titles,
	 * descriptions or lists hold; any non-ConceptContainer argument makes the cast fail and
	 * returns false.
	 */
	public boolean equals(Object o)
	{
		ConceptContainer CCO;
		try
		{
			CCO = (ConceptContainer)o;
		}
		catch (ClassCastException e)
		{
			return false;
		}

		return this.id.equals(CCO.getId());	

	}
	
	public String toString()
	{
		String s = "";
		s += "id: " + this.id + "\n";
		s += "title: " + this.title + "\n";
		s += "description: " + this.description + "\n";
		
		s += "MacroLPs:\n";
		if (this.macroLPs!=null)
		{
			Iterator<MacroLP> it =  this.macroLPs.iterator();
	        while (it.hasNext()) 
	        {     
	        	s+=("\n" + it.next().getName());
	        }
		}

		
		// The MicroLP list is never printed; only a fixed placeholder text follows its heading.
		s += "\nMicroLPs:\n (sin implementar)";
		
		return s;
	}

	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<MicroLP> getMicroLPs() {
		return microLPs;
	}
	public void setMicroLPs(ArrayList<MicroLP> microLPs) {
		this.microLPs = microLPs;
	}
	public ArrayList<MacroLP> getMacroLPs() {
		return macroLPs;
	}
	public void setMacroLPs(ArrayList<MacroLP> macroLPs) {
		this.macroLPs = macroLPs;
	}
	
	public void addMacroLP(MacroLP mlp)
	{
		// The contains check uses MacroLP.equals, so a second MacroLP with the same name is
		// ignored even if its other fields differ.
		if (!macroLPs.contains(mlp))
		{
			macroLPs.add(mlp);
		}
	}



}
