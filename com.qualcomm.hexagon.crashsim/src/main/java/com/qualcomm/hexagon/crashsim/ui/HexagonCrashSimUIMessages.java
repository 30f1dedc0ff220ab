/*
 * Message holder for the wizard's UI text: its static block fills each public static String field
 * from a properties bundle. The bundle's base name is this class's canonical name, and keys are
 * matched to field names. The private constructor stops instances from being made.
 */
package com.qualcomm.hexagon.crashsim.ui;

import org.eclipse.osgi.util.NLS;

public class HexagonCrashSimUIMessages extends NLS {

	/**
	 * Resolves to this class's own package-qualified name, so the properties file must sit beside
	 * the class under the same base name.
	 */
	private static final String BUNDLE_NAME = HexagonCrashSimUIMessages.class.getCanonicalName();
	
	public static String
	
	HexagonCrashSimWizard_RUN_CRAHS_SIM_WITH_GDB,
	HexagonCrashSimWizard_CRASH_SIMULATOR,
	HexagonCrashSimWizard_THIS_WIZARD_ALLOWS_TORUN_CRASH_SIM_AND_GDB,
	HexagonCrashSimWizard_RUN_CRASH_SIMULATOR,
	HexagonCrashSimWizard_RUN_CRASH_SIMULATOR_COMMANDS,
	HexagonCrashSimWizard_RUNNING_CRAHS_SIMULATOR_COMMAND,
	HexagonCrashSimWizard_LAUNCHING_DEBUG_SESSION,
	
	HexagonCrashSimWizardPage_ELF_FILE,
	HexagonCrashSimWizardPage_REQUIRED_FIELD,
	HexagonCrashSimWizardPage_OPTIONAL_FIELD,
	HexagonCrashSimWizardPage_BROWSE,
	HexagonCrashSimWizardPage_PORT,
	HexagonCrashSimWizardPage_MISC_OPTIONS,
	HexagonCrashSimWizardPage_DUMMY_PAGE_SIZE,
	HexagonCrashSimWizardPage_DUMMY_PAGE_PHYSICAL_ADDRESS,
	HexagonCrashSimWizardPage_DUMMY_PAGE_VIRTUAL_ADDRESS,
	HexagonCrashSimWizardPage_ASID,
	HexagonCrashSimWizardPage_DUMP_SIZE,
	HexagonCrashSimWizardPage_DUMP_START_ADDRESS,
	HexagonCrashSimWizardPage_COMMAND,
	HexagonCrashSimWizardPage_DUMP_FILE
	;

	static {
		// Must run before any field is read; a field whose key is absent from the bundle does not
		// receive text from it.
		NLS.initializeMessages(BUNDLE_NAME, HexagonCrashSimUIMessages.class);
	}

	private HexagonCrashSimUIMessages() {}
}
