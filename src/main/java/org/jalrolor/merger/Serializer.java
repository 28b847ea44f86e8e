package org.jalrolor.merger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Set;

import org.jalrolor.slom.SLOM;

public abstract class Serializer {
	
	/**
	 * Retrieves the SLOM object from a Course Wrapper
	 * @param pkg input Set with CM and CCM as File objects. Should be only one CM file for every specialization of this class.
	 * @return The SLOM object with both Concept Manifest and Content Manifest data.
	 * @throws BadFileException Thrown when the input package does not corresponds to the desired external format specialization
	 * @throws IOException 
	 */
	public abstract SLOM unmarshall(Set<File> pkg) throws BadFileException, IOException;
	
	/**
	 * Dumps the SLOM object to a Course Wrapper
	 * @param mts SLOM object to be dumped
	 * @param pkg Output streams for CM and CCM data.
	 * @throws InvalidParameterException 
	 */
	public abstract void marshall(SLOM mts, Iterator<OutputStream> pkg) throws InvalidParameterException, IOException;

}
