package com.qualcomm.hexagon.editor.idl;

/**
 * These values are the stored preference keys. Changing one loses settings already saved under it.
 */
public class IDLPreferenceConstants {

	/** Preference key for enabling mark occurences*/
	public static String ENABLE_MARK_OCCURENCES = "IDL_ENABLE_MARK_OCCURENCES";  //$NON-NLS-1$

	/** Preference key for enabling syntax checking*/
	public static String ENABLE_SYNTAX_CHECKING = "IDL_ENABLE_SYNTAX_CHECKING";  //$NON-NLS-1$
}
