/*
 * Holds the localized strings of the test-case form editor as public static fields. NLS fills
 * these fields from a properties bundle when the class is first loaded, and each field name must
 * match a key in that bundle.
 */
package com.qualcomm.hexagon.editor.qht;

import org.eclipse.osgi.util.NLS;

public class EditorQhtMessages extends NLS {
	/**
	 * The canonical name makes the bundle base name
	 * com.qualcomm.hexagon.editor.qht.EditorQhtMessages, so the properties file sits beside this
	 * class under that name.
	 */
	private static final String BUNDLE_NAME = EditorQhtMessages.class
			.getCanonicalName();

	public static String QHTFormPage_Run_All_Tests;
	public static String QHTFormPage_Run_Selected_Tests;
	public static String QHTFormPage_Clear_Results;
	public static String QHTFormPage_Graphical_Editor_For_Unit_Test_Cases;
	public static String QHTFormPage_Details;
	public static String QHTFormPage_Test_Cases;
	public static String QHTFormPage_Test_Case_Name;
	public static String QHTFormPage_Configuration_File;
	public static String QHTFormPage_Browse;
	public static String QHTFormPage_Remove_Test_Case;
	public static String QHTFormPage_Add_New_Test_Case;
	public static String QHTFormPage_Open_File;
	public static String QHTFormPage_Open_Output_File;
	public static String QHTFormPage_Input_File;
	public static String QHTFormPage_Output_File;
	public static String QHTFormPage_Reference_File;
	public static String QHTFormPage_File;
	public static String QHTFormEditor_Invalid_Input_Must_Be_IFileEditorInput;
	public static String QHTFormPage_Toggle_Test_Case_Run_test;
	public static String QHTFormPage_Read_Only_File_Encountered;
	public static String QHTFormPage_Read_Only_Make_it_Writable;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, EditorQhtMessages.class);
	}

	/**
	 * Private, so the class is only used through its static fields.
	 */
	private EditorQhtMessages() {
	}
}
