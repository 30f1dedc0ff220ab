/*
 * Stand-in for CDT managed build's org.eclipse.cdt.managedbuilder.core.IOption: an option of a tool or tool chain,
 * its kind, command and the value its configuration gives it.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IOption {

	int BOOLEAN = 0;
	int ENUMERATED = 1;
	int STRING = 2;
	int STRING_LIST = 3;
	int INCLUDE_PATH = 4;
	int PREPROCESSOR_SYMBOLS = 5;
	int LIBRARIES = 6;
	int OBJECTS = 7;
	int INCLUDE_FILES = 8;
	int LIBRARY_PATHS = 9;
	int LIBRARY_FILES = 10;
	int MACRO_FILES = 11;
	/** The same kind as PREPROCESSOR_SYMBOLS, under the name some callers use. */
	int PREPROCESSOR_SYMBOL = PREPROCESSOR_SYMBOLS;

	String getId();

	/** The id of the option's definition in the build definitions. */
	String getBaseId();

	String getName();

	String getCommand();

	int getValueType() throws BuildException;

	/** BOOLEAN, ENUMERATED, STRING, or STRING_LIST for every list kind. */
	int getBasicValueType() throws BuildException;

	/** A Boolean, a String (the selected id for ENUMERATED) or a List of String. */
	Object getValue();

	boolean getBooleanValue() throws BuildException;

	String getStringValue() throws BuildException;

	String getSelectedEnum() throws BuildException;

	String getEnumCommand(String id) throws BuildException;

	/** The id of the enumerated value with this name, or null. */
	String getEnumeratedId(String name) throws BuildException;

	String[] getIncludePaths() throws BuildException;

	String[] getDefinedSymbols() throws BuildException;

	String[] getLibraryPaths() throws BuildException;
}
