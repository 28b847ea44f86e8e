/*
 * Converts between SLOM objects and their serialized form: reading builds a SLOM either from two
 * input streams or from the first file of a set, and writing sends the CM part to one output
 * stream and the CCM part to a second.
 */
package org.jalrolor.merger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Set;

import org.jalrolor.slom.SLOM;

public class SLOMSerializer extends Serializer {

	public SLOM unmarshall(InputStream cm, InputStream ccm) throws BadFileException,
			IOException {
		SLOM theSlom = new SLOM(cm,ccm);
		return theSlom;
	}

	@Override
	public SLOM unmarshall(Set<File> inputCourse) throws BadFileException, IOException {
		/** Only the first file of the set is used by the Serializer */
    	Iterator<File> it = inputCourse.iterator();
    	if(it.hasNext()){
    		// Which file counts as first depends on the set's iteration order, so a set without a
    		// defined order may yield any of its files; any others are ignored.
    		File f = it.next();
    		SLOM theSlom = new SLOM(f);
    		return theSlom;
    	}
    	else
    		throw new BadFileException("Empty Set while parsing SLOM package.");
	}

	@Override
	public void marshall(SLOM theSlom, Iterator<OutputStream> it) throws InvalidParameterException{
		
		OutputStream os = null;
		
		// Streams are used strictly in order, and any beyond the second are ignored; with only one
		// stream, the CM part is already written before the exception is thrown.
		if(it.hasNext()){
			os = it.next();
			theSlom.writeCM(os);
			if(it.hasNext()){
				os = it.next();
				theSlom.writeCCM(os);
			}else
				throw new InvalidParameterException("For SLOM marshalling, two OutputStream must be provided");
		}else
			throw new InvalidParameterException("For SLOM marshalling, two OutputStream must be provided");
		
	}
	
	public String isValidSLOM(File SLOM_file) throws IOException{
		return SLOM.isValidSLOM(SLOM_file);
	}
	
}
