package com.qualcomm.hexagon.editor;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Settings of the assembly editor's syntax check read from EditorMessages.properties: the names of
 * the compilers it runs and the managed-build option that holds the assembler include paths.
 */
public class EditorMessages {

	private static final String BUNDLE_NAME = "com.qualcomm.hexagon.editor.EditorMessages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private EditorMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
