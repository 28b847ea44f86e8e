/*
 * Checked exception for a file problem, prefixing its message with "Problem with file: ".
 */
package org.jalrolor.merger;

public class BadFileException extends Exception {
	public BadFileException(String message) {
		super("Problem with file: "+message);
	}
}
