/*
 * When the class loads, NLS fills each public static String field from the same-named key of the
 * wizardmessages bundle; the private constructor prevents instances.
 */
package com.qualcomm.ide.ui;

import org.eclipse.osgi.util.NLS;

public class WizardMessages extends NLS {
	private static final String BUNDLE_NAME = "com.qualcomm.ide.ui.wizardmessages"; //$NON-NLS-1$
	public static String CannotAccessFileorDir;
	public static String ErrorMessageIntegrateLibrary;
	public static String Integratelibrary;
	public static String SuccessMessageIntegrateLibrary;
	static {
		NLS.initializeMessages(BUNDLE_NAME, WizardMessages.class);
	}

	private WizardMessages() {
	}
}
