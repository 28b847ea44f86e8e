/*
 * Models a MicroLP as a named set of KnowledgeObject items plus KnowledgeObjectRelationship
 * records that order them. Both constructors set the name, set the id or leave it null, and start
 * with empty collections. Equality compares names only. getKnowledgeObjectsAsString derives ids
 * from the relationships rather than from the set, and removeDuplicates swaps the set for a fresh
 * copy.
 */
package org.jalrolor.slom;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MicroLP {

	private String id;
	private String name;
	private String description;
	private String predefinedMicroLP;
	
	/**
	 * As a HashSet, the set judges duplicates by KnowledgeObject equals and hashCode, and it
	 * iterates in no fixed order.
	 */
	private Set<KnowledgeObject> knowledgeObjects = new HashSet<KnowledgeObject>();
	private ArrayList<KnowledgeObjectRelationship> knowledgeObjectRelationships;
	private String pathToDiagramFile;

	public MicroLP(String name) {
		// Delegates with a null id, which can be set later with setId.
		this(name,null);
	}

	public MicroLP(String name, String id) {
		this.setId(id);
		this.setName(name);
		this.knowledgeObjects = new HashSet<KnowledgeObject>();
		this.knowledgeObjectRelationships = new ArrayList<KnowledgeObjectRelationship>();

	}

	public String toString() {
		String s = "\n";
		s += "name: " + this.name + "\n";
		s += "Knowledge Object Relationships:\n";
		if (this.knowledgeObjectRelationships != null) {
			Iterator<KnowledgeObjectRelationship> it = this.knowledgeObjectRelationships
					.iterator();
			while (it.hasNext()) {
				s += ("\n" + it.next().toString());
			}
		}

		s += "Knowledge Objects:\n";
		if (this.knowledgeObjects != null) {
			// Knowledge objects print in HashSet order, which need not match the order they were
			// added.
			Iterator<KnowledgeObject> it = this.knowledgeObjects.iterator();
			while (it.hasNext()) {
				s += ("\n" + it.next().toString());
			}
		}

		return s;
	}

	/**
	 * A null argument passes the cast as null and returns false below. Either name being null also
	 * returns false, so a MicroLP with a null name is not even equal to itself.
	 */
	public boolean equals(Object o) {
		MicroLP mlpO;

		try
		{
			mlpO = (MicroLP)o;
		}
		catch (ClassCastException e)
		{
			return false;
		}
		
		if ((this.name == null) || (mlpO == null) || (mlpO.getName()==null))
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

	public String getName() {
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

	public Set<KnowledgeObject> getKnowledgeObjects() {
		return knowledgeObjects;
	}

	public void setKnowledgeObjects(Set<KnowledgeObject> knowledgeObjects) {
		this.knowledgeObjects = knowledgeObjects;
	}

	public void addKnowledgeObject(KnowledgeObject knowledgeObject) {
		// A null knowledge object is dropped without any error.
		if (knowledgeObject != null )
		{
			this.knowledgeObjects.add(knowledgeObject);
		}
	}

	public List<KnowledgeObjectRelationship> getKnowledgeObjectRelationships() {
		return knowledgeObjectRelationships;
	}

	/**
	 * The setter takes an ArrayList while the getter hands out the same list typed as List.
	 */
	public void setKnowledgeObjectRelationships(
			ArrayList<KnowledgeObjectRelationship> knowledgeObjectRelationships) {
		this.knowledgeObjectRelationships = knowledgeObjectRelationships;
	}

	public void addKnowledgeObjectRelationship(
			KnowledgeObjectRelationship kor) {
		this.knowledgeObjectRelationships.add(kor);
	}

	/**
	 * Returns a list containing all the IDs of the knowledge objects of the
	 * MicroLP. The order of the list is in principle undefined (can be any
	 * order).
	 * 
	 * @return a list of IDs of knowledge objects
	 */
	public List<String> getKnowledgeObjectsAsString() {
		// Gathers each relationship's predecessor then successor, keeping only first appearances
		// in the order relationships were added. For example, relationships K1 to K2 and K3 to K1
		// give [K1, K2, K3]. Knowledge objects in the set that no relationship mentions are left
		// out.
		ArrayList<String> output = new ArrayList<String>();

		String prevKO = null;
		String nextKO = null;

		Iterator<KnowledgeObjectRelationship> it = this.knowledgeObjectRelationships
				.iterator();
		while (it.hasNext()) {
			KnowledgeObjectRelationship mykor = it.next();
			prevKO = mykor.getHasPredecessorInMicroLp();
			nextKO = mykor.getHasSuccessorInMicroLp();
			if (!(output.contains(prevKO))) {
				output.add(prevKO);
			}
			if (!(output.contains(nextKO))) {
				output.add(nextKO);
			}
		}
		return output;
	}

	/**
	 * Copies every element into a new HashSet, which rehashes each one with its current hashCode
	 * and merges any elements that are now equal. It also replaces a set passed in through
	 * setKnowledgeObjects, so outside references to the old set stop seeing later additions.
	 */
	public void removeDuplicates() {		
		Set<KnowledgeObject> uniqueKOs = new HashSet <KnowledgeObject>();
		for (KnowledgeObject ko : this.knowledgeObjects)
		{
			if (!(uniqueKOs.contains(ko)))
			{
				uniqueKOs.add(ko);
			}			
		}
		this.knowledgeObjects = uniqueKOs;
	}

	public String getPathToDiagramFile() {
		return pathToDiagramFile;
	}

	public void setPathToDiagramFile(String pathToDiagramFile) {
		this.pathToDiagramFile = pathToDiagramFile;
	}

	public String getPredefinedMicroLP() {
		return predefinedMicroLP;
	}

	public void setPredefinedMicroLP(String predefinedMicroLP) {
		this.predefinedMicroLP = predefinedMicroLP;
	}

}
