package com.qualcomm.hexagon.elite;

/**
 * Shared keys, make variable names and relative file paths for Elite projects. The derived IDE
 * settings names resolve to build/ide_settings.xml and hap/ide_settings.xml. The string values are
 * what gets stored or passed on, so changing one changes the stored or passed name.
 */
public interface IEliteConstants {

    // /////////////////////////////////////////// SYSTEM ENVIRONMENT STRINGS
    /**
     * A path pointing to the OEM root directory of CRM or Elite.
     */
    public static final String ENV_OEM_ROOT = "OEM_ROOT";

    /**
     * A path pointing to the root Hexagon test directory.
     */
    public static final String ENV_HEXAGON_TEST_ROOT  = "HEXAGON_TEST_ROOT";

    /**
     * Make variables for custom topologies
     */
    public static final String MAKE_VAR_CUSTOM_PP_TOPOLOGY        = "CUSTOM_PP_TOPOLOGY";
    /**
     * The value is the variable name itself. Changing the string changes which make variable
     * receives the custom topology.
     */
    public static final String MAKE_VAR_CUSTOM_CODEC_TOPOLOGY     = "CUSTOM_CODEC_TOPOLOGY";

    // ///////////////////////////////////////////// PROJECT CONFIG CONSTANTS
    /**
     * Basic project configuration start string. This string plus a key is used in Elite settings parsing.
     */
    public static final String PROP_HEXAGON_SETTINGS       = "com.qualcomm.hexagon.settings.";

    /**
     * State variable. When true, the Properties page has been applied.
     */
    public static final String PROP_HEXAGON_SETTINGS_STATE = "HexagonSettingsApplied";

    /**
     * Property variable. Holds the value for the Elite settings file.
     */
    public static final String PROP_HEXAGON_SETTINGS_FILE  = "hexagon_configuration_file";

    /**
     * Property variable. Holds the value for which Elite core is used for a given project.
     */
    public static final String PROP_HEXAGON_ELITE_CORE     = "Hexagon_Elite_Core";

    /**
     * Launch and settings configuration constants
     */
    public static final String SETTINGS_VAR_MAKE_ARGS        = "makeArgs";
    /**
     * These are the keys under which the make options are stored. After a rename, settings saved
     * under the old key are no longer found.
     */
    public static final String SETTINGS_VAR_MAKE_PARALLEL    = "makeParallel";
    public static final String SETTINGS_VAR_MAKE_AUTO        = "makeAuto";
    public static final String SETTINGS_VAR_MAKE_CLEAN       = "makeClean";
    public static final String SETTINGS_VAR_MAKE_INCREMENTAL = "makeIncremental";

    // ////////////////////////////////////////////////// BUILD CONFIGURATIONS
    /**
     * Defines the default settings file name.
     */
    public static final String DEFAULT_SETTINGS_FILENAME                  = "Settings.xml";
    
    /**
     * Defines the default IDE settings file name.
     */
    public static final String DEFAULT_IDE_SETTINGS_FILENAME              = "ide_settings.xml";

    /**
     * Defines the default IDE settings file name.
     */
    public static final String DEFAULT_IDE_SETTINGS_FILENAME_NEW          = "build/" + DEFAULT_IDE_SETTINGS_FILENAME;

    /**
     * Defines the default CRM IDE settings file name.
     */
    public static final String DEFAULT_IDE_SETTINGS_FILENAME_HAP          = "hap/" + DEFAULT_IDE_SETTINGS_FILENAME;

    /**
     * Defines the default path to custom_static_appi_modules.xml file
     */
    public static final String DEFAULT_CUSTOM_STATIC_APPI_MODULES_FILENAME = "hap/integration/audproc/config/custom_static_appi_modules.xml";

	/**
     * Defines the default path to custom_static_capi_modules.xml file
     */
    public static final String DEFAULT_CUSTOM_STATIC_CAPI_MODULES_FILENAME = "hap/integration/audencdec/config/custom_static_capi_modules.xml";

    /**
     * Defines the default path to qualcomm_static_appi_modules.xml file
     */
    public static final String DEFAULT_QUALCOMM_STATIC_MODULES_FILENAME   = "hap/integration/audproc/config/qualcomm_static_appi_modules.xml";

    /**
     * Defines the default path to custom_static_topologies.xml file
     */
    public static final String DEFAULT_CUSTOM_STATIC_TOPOS_FILENAME       = "hap/integration/audproc/config/custom_static_topologies.xml";

    /**
     * Defines the default path to dynamic_libraries.xml file
     */
    public static final String DEFAULT_CUSTOM_DYNAMIC_MODULES_FILENAME    = "avs/aud/common/config/dynamic_libraries.xml";

    /**
     * Defines the default python script for static module generation
     */
    public static final String DEFAULT_CUSTOM_STATIC_MODULES_SCRIPT_FILE          = "hap/integration/audproc/build/custom_audio_integration.py";
    
    /**
     * Defines the default python script for static module generation
     */
    public static final String DEFAULT_CUSTOM_STATIC_MODULES_SCRIPT_FILE_NEW          = "hap/integration/audproc/build/custom_appi_integration.py";

    /**
     * Defines the default minidm filename
     */
    public static final String DEFAULT_MINI_DM_FILENAME                   = "minidm";

    // ////////////////////////////////////////////////// SETTINGS CONSTANTS

    /**
     * Defines Hexagon core keys
     */
    public static final String HEXAGON_ELITE_CORE_MDSP = "MDSP";
    /**
     * Core keys, as named by the PROP_HEXAGON_ELITE_CORE description.
     */
    public static final String HEXAGON_ELITE_CORE_ADSP = "ADSP";
}
