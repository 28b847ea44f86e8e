/*
 * Picks a Serializer implementation: with no argument it always returns a SLOM serializer,
 * otherwise it maps a format name to one of four serializers.
 */
package org.jalrolor.merger;

public class SerializerFactory {
	
	public static Serializer getSerializer() throws InvalidParameterException{
		
		Serializer s = new SLOMSerializer();
		
		return s;
	}
	
	public static Serializer getSerializer(String format) throws InvalidParameterException{
		
		Serializer s = null;
		
		// Matching is exact and case-sensitive; a null or unknown format throws
		// InvalidParameterException with the format as its message.
		if("imsld".equals(format))
			s = new IMSLDSerializer();
		else if ("scorm".equals(format)) 
			s = new SCORMXSLTSerializer();
		else if ("slom".equals(format))
			s = new SLOMSerializer();
		else if ("smw".equals(format))
			s = new SMWSerializer();
		else
			throw new InvalidParameterException(format);

		return s;
	}

}
