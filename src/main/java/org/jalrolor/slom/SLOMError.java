/*
 * Lists the outcomes of a SLOM package check, each pairing a code string with a readable
 * description that toString joins.
 */
package org.jalrolor.slom;

/**
 * Describes the error codes expected by {@link SLOM#isValidSLOM(java.io.File)}
 *
 */
public enum SLOMError {

	VALID("VALID", "The provided zip file is a SLOM package"),
	
	NO_ZIP_FILE("NO_ZIP_FILE", "The provided file is not a ZIP file"),
	
	NO_CM_FOUND("NO_CM_FOUND", "The zip file does not contain a CM in the expected location."),
	
	NO_CCM_FOUND("NO_CCM_FOUND", "The zip file does not contain a CCM in the expected location."),
	
	CM_NOT_VALID("CM_NOT_VALID", "The provided CM is not valid"),
	
	CCM_NOT_VALID("CCM_NOT_VALID", "The provided CCM is not valid");
	
	
	/**
	 * For every constant the code string is spelled the same as the constant's name.
	 */
	private final String code;
	private final String description;
	
	SLOMError(String code, String description) {
		this.code = code;
		this.description = description;
		
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getCode() {
		return code;
	}
	
	@Override
	public String toString() {
		// For example, NO_ZIP_FILE prints as "NO_ZIP_FILE: The provided file is not a ZIP file".
		return code + ": " + description;
	}
}
