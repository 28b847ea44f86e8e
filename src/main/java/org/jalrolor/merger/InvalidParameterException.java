/*
 * Checked exception for an unsupported format name, echoing the given value and listing the four
 * accepted formats.
 */
package org.jalrolor.merger;

public class InvalidParameterException extends Exception {
	public InvalidParameterException(String parameter) {
		super("Invalid parameter, unsupported format. You used: "+
	parameter+"\n. Supported formats are 'imsld', 'scorm', 'slom', 'smw'");
	}
}
