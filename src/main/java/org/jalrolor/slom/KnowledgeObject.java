/*
 * Holds a knowledge object with an id, a string-to-string property map and a list of MicroLP
 * entries that callers fill through the returned list; equality and hashing use only the id, so
 * objects sharing an id match in sets and maps whatever their properties.
 */
package org.jalrolor.slom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class KnowledgeObject {

	private String id;

    private Map<String, String> properties;
    private ArrayList<MicroLP> microLPs;
    
    public KnowledgeObject(String id)
    {
    	this.id = id;
    	this.properties = new HashMap<String, String>();
    	this.microLPs = new ArrayList<MicroLP>();
    }
    

	public String getId() {
		return id;
	}
	public boolean equals(Object o)
	{
		KnowledgeObject KOO;
		try
		{
			// Casting null succeeds, so a null argument reaches the null test below; an object of
			// any other class throws here and gives false.
			KOO = (KnowledgeObject)o;
		}
		catch (ClassCastException e)
		{
			return false;
		}

		return KOO != null && Objects.equals(this.id, KOO.getId());

	}
	
	public int hashCode()
	{
		return Objects.hashCode(this.id);
	}
	
	public String toString()
	{
		String s = "";
		s += "id: " + this.id + "\n";
		
		s += "Properties:\n";
		for (Map.Entry<String, String> p : this.properties.entrySet())
		{
			s += (p.getKey() + ": " + p.getValue() + "\n");
		}
		
		return s;
	}

	public void addProperty(String property, String value) {
		this.properties.put(property, value);
	}
	public String getProperty(String property) {
		return properties.get(property);
	}

	public ArrayList<MicroLP> getMicroLPs() {
		return microLPs;
	}

}
