package com.qualcomm.hexagon.internal.core;

/**
 *
 * This interface is used as a constants interface to cover all the strings that
 * are used in the applications for the plugins. This helps to avoid scattering
 * string constants throughout the code.
 *
 */
public interface IHexagonVariables {

	/**
	 * The NON-NLS markers tell Eclipse's string externalization tooling that these values are
	 * identifiers, not text to translate.
	 */
	public static final String ENV_HEXAGON_TOOLS_ROOT       = "HEXAGON_TOOLS_ROOT";         //$NON-NLS-1$
	public static final String ENV_HEXAGON_Q6_VERSION       = "HEXAGON_Q6_VERSION";         //$NON-NLS-1$
	public static final String ENV_Q6_TOOLS_ROOT            = "Q6_TOOLS_ROOT";              //$NON-NLS-1$
	public static final String ENV_HEXAGON_SDK_ROOT         = "HEXAGON_SDK_ROOT";           //$NON-NLS-1$
	public static final String ENV_HEXAGON_SDK_DIR          = "HEXAGON_SDK_DIR";            //$NON-NLS-1$
	
	public static final String PROP_HEXAGON_PROJECT_TYPE    = "HexagonProjectType";         //$NON-NLS-1$
	public static final String PROP_PROCESSOR_ARCHITECTURE  = "HexagonProcessorArchitecture"; //$NON-NLS-1$
	public static final String PROP_ENABLE_RTOS             = "EnableRTOS";                 //$NON-NLS-1$
	public static final String PROP_OSAM_CFG_FILENAME       = "OSAMConfigFilename";         //$NON-NLS-1$
	public static final String PROP_ENABLE_TESTFRAMEWORK    = "EnableTestframework";        //$NON-NLS-1$
	/**
	 * This is a default file name, not a property key, even though it sits among the PROP_
	 * constants.
	 */
	public static final String DEFAULT_FILENAME_OSAM_CFG    = "osam.cfg";                   //$NON-NLS-1$
	public static final String PROP_REFRESH_FREQ            = "HexagonViewRefreshFrequency"; //$NON-NLS-1$

}
