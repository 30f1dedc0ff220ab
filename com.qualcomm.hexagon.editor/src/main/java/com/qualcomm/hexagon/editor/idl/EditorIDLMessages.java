/*
 * Holds the IDL editor's localized strings as static fields that Eclipse NLS fills by field name
 * from a properties bundle when the class first loads.
 */
package com.qualcomm.hexagon.editor.idl;

import org.eclipse.osgi.util.NLS;

public class EditorIDLMessages extends NLS {

	public static String IDLEditor_File_Has_Too_Many_ErrorsWarnings_First_20_Marked;
	public static String IDLEditor_Error;

	/**
	 * The canonical class name points NLS at a properties file beside this class, and each key
	 * there must match a public field name.
	 */
	private static final String BUNDLE_NAME = EditorIDLMessages.class.getCanonicalName();

	public static String IDLEditorPreferencePage_Enable_Mark_Occurrences;
	public static String IDLEditorPreferencePage_Enable_Syntax_Checking;
	public static String IDLSyntaxColoringPreferencePage_Keywords;
	public static String IDLSyntaxColoringPreferencePage_Single_Line_Comments;
	public static String IDLSyntaxColoringPreferencePage_Multi_Line_Comments;
	public static String IDLSyntaxColoringPreferencePage_Preprocesor;
	public static String IDLSyntaxColoringPreferencePage_Preprocessor_Header_Files;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, EditorIDLMessages.class);
	}

	private EditorIDLMessages() {
	}
}
