/*
 * Key strings under which the Hexagon UI keeps its settings in the preference store: the SDK path,
 * processor version and tools paths, the mini-DM settings, the performance monitor options and the
 * tools path list. Stored values are found by these strings, not by the field names. A field can
 * be renamed freely, but changing a string leaves values saved under the old key unread.
 */
package com.qualcomm.hexagon.ui.preference;

public class HexagonPreferenceConstants
{

    /**
     * Holds the processor version chosen from the combo on HexagonPluginPreferencePage, a string
     * such as "v60".
     */
    public static String PROCESSOR_VERSION = "PROCESSOR_VERSION"; //$NON-NLS-1$
    /**
     * Key for a single tools path, separate from HEXAGON_TOOLS_PATH_LIST at the end of the class.
     */
    public static String HEXAGON_TOOLS_PATH = "HEXAGON_TOOLS_PATH"; //$NON-NLS-1$
    /**
     * Key of the directory field editor for the SDK path; that page writes it only after
     * Hexagon.setSDKRoot succeeds.
     */
    public static String HEXAGON_SDK_PATH = "HEXAGON_SDK_PATH"; //$NON-NLS-1$
    
    /**
     * Mini-DM keys; each string equals its field name.
     */
    public static String MINI_DM_PATH = "MINI_DM_PATH"; //$NON-NLS-1$
    public static String MINI_DM_ARCH = "MINI_DM_ARCH"; //$NON-NLS-1$
    public static String MINI_DM_COMPORT = "MINI_DM_COMPORT"; //$NON-NLS-1$
    public static String MINI_DM_SAMPLING_PERIOD = "MINI_DM_SAMPLING_PERIOD"; //$NON-NLS-1$
    public static String MINI_DM_SAMPLE_COUNT = "MINI_DM_SAMPLE_COUNT"; //$NON-NLS-1$
    public static String MINI_DM_ENABLE_LOG_CODES = "MINI_DM_ENABLE_LOG_CODES"; //$NON-NLS-1$
    public static String MINI_DM_LOG_CODES = "MINI_DM_LOG_CODES"; //$NON-NLS-1$
    public static String MINI_DM_DEFAULT_LOG_CODES = "MINI_DM_DEFAULT_LOG_CODES"; //$NON-NLS-1$
    public static String MINI_DM_DEFAULT_LOG_CODES_PROPERTY = "MINI_DM_DEFAULT_LOG_CODES_PROPERTY"; //$NON-NLS-1$
    public static String MINI_DM_LOG_FILE = "MINI_DM_LOG_FILE"; //$NON-NLS-1$

    /**
     * Performance monitor keys. Several strings differ from their field names, so search the store
     * by the string, not the name.
     */
    public static String PERF_MON_COLLECT_ALL = "PERF_MON_COLLECT_ALL"; //$NON-NLS-1$
    /**
     * Stored as "PERF_MON_L1I_MISS_RATIO"; the next line likewise ends in RATIO.
     */
    public static String PERF_MON_L1I_MISS_PER_ACCESS = "PERF_MON_L1I_MISS_RATIO"; //$NON-NLS-1$
    public static String PERF_MON_L1D_MISS_PER_ACCESS = "PERF_MON_L1D_MISS_RATIO"; //$NON-NLS-1$
    /**
     * Stored as "PERF_MON_L2_CACHE_MISS", without the PER_PACKET part of the name.
     */
    public static String PERF_MON_L2_CACHE_MISS_PER_PACKET = "PERF_MON_L2_CACHE_MISS"; //$NON-NLS-1$
    public static String PERF_MON_L2_INSTRUCTION_CACHE_MISS = "PERF_MON_L2_INSTRUCTION_CACHE_MISS"; //$NON-NLS-1$
    /**
     * Stored as "PERF_MON_L2_DATA_CACHE_MISS", without ACCESS.
     */
    public static String PERF_MON_L2_DATA_CACHE_MISS_ACCESS = "PERF_MON_L2_DATA_CACHE_MISS"; //$NON-NLS-1$
    /**
     * The string "PERF_MON_MPSS" differs from the field name; lookups must use the string exactly
     * as written.
     */
    public static String PERF_MON_MPPS = "PERF_MON_MPSS"; //$NON-NLS-1$
    public static String PERF_MON_CPP = "PERF_MON_CPP"; //$NON-NLS-1$
    public static String PERF_MON_MCPS = "PERF_MON_MCPS"; //$NON-NLS-1$
    public static String PERF_MON_IPP = "PERF_MON_IPP"; //$NON-NLS-1$
    public static String PERF_MON_PPI = "PERF_MON_PPI"; //$NON-NLS-1$
    public static String PERF_MON_MIPS = "PERF_MON_MIPS"; //$NON-NLS-1$
    public static String PERF_MON_CPI = "PERF_MON_CPI"; //$NON-NLS-1$
    public static String PERF_MON_AXI_TOTAL_BW = "PERF_MON_AXI_TOTAL_BW"; //$NON-NLS-1$
    public static String PERF_MON_AXI_RD_BW = "PERF_MON_AXI_RD_BW"; //$NON-NLS-1$
    public static String PERF_MON_AXI_UNCACHED_RD_BW = "PERF_MON_AXI_UNCACHED_RD_BW"; //$NON-NLS-1$
    public static String PERF_MON_AXI_WR_BW = "PERF_MON_AXI_WR_BW"; //$NON-NLS-1$
    public static String PERF_MON_AXI_UNCACHED_WR_BW = "PERF_MON_AXI_UNCACHED_WR_BW"; //$NON-NLS-1$
    public static String PERF_MON_AHB_MIN_TOTAL_BW = "PERF_MON_AHB_MIN_TOTAL_BW"; //$NON-NLS-1$
    public static String PERF_MON_AHB_MIN_RD_BW = "PERF_MON_AHB_MIN_RD_BW"; //$NON-NLS-1$
    public static String PERF_MON_AHB_MIN_WR_BW = "PERF_MON_AHB_MIN_WR_BW"; //$NON-NLS-1$
    public static String PERF_MON_AHB_CONGESTION = "PERF_MON_AHB_CONGESTION"; //$NON-NLS-1$
    public static String PERF_MON_STORE_INSTRUCTION_FRACTION = "PERF_MON_STORE_INSTRUCTION_FRACTION"; //$NON-NLS-1$
    public static String PERF_MON_DUAL_STORE_INSTRUCTION_FRACTION = "PERF_MON_DUAL_STORE_INSTRUCTION_FRACTION"; //$NON-NLS-1$
    public static String PERF_MON_THREAD1_ACTIVE = "PERF_MON_THREAD1_ACTIVE"; //$NON-NLS-1$
    public static String PERF_MON_THREAD2_ACTIVE = "PERF_MON_THREAD2_ACTIVE"; //$NON-NLS-1$
    public static String PERF_MON_THREAD3_ACTIVE = "PERF_MON_THREAD3_ACTIVE"; //$NON-NLS-1$
    public static String PERF_MON_ALL_WAIT = "PERF_MON_ALL_WAIT"; //$NON-NLS-1$
    public static String PERF_MON_EFFECTIVE_QDSP6_FREQUENCY = "PERF_MON_EFFECTIVE_QDSP6_FREQUENCY"; //$NON-NLS-1$
    public static String PERF_MON_L1I_MISS_DURATION = "PERF_MON_L1I_MISS_DURATION"; //$NON-NLS-1$
    public static String PERF_MON_L1D_MISS_DURATION = "PERF_MON_L1D_MISS_DURATION"; //$NON-NLS-1$
    public static String PERF_MON_L2_INSTRUCTION_CACHE_MISS_PACKET = "PERF_MON_L2_INSTRUCTION_CACHE_MISS_PACKET"; //$NON-NLS-1$
    public static String PERF_MON_L2_DATA_READ_CACHE_MISS_ACCESS = "PERF_MON_L2_DATA_READ_CACHE_MISS_ACCESS"; //$NON-NLS-1$
    /**
     * Stored as "PERF_MON_L2_DATA_ITCM_HIT_RATIO", which adds DATA to the field name.
     */
    public static String PERF_MON_L2_ITCM_HIT_RATIO = "PERF_MON_L2_DATA_ITCM_HIT_RATIO"; //$NON-NLS-1$
    public static String PERF_MON_ITLB_MISS = "PERF_MON_ITLB_MISS"; //$NON-NLS-1$
    public static String PERF_MON_DTLB_MISS = "PERF_MON_DTLB_MISS"; //$NON-NLS-1$
    public static String PERF_MON_DMT_PERCENTAGE = "PERF_MON_DMT_PERCENTAGE"; //$NON-NLS-1$
    public static String PERF_MON_IMT_CPP = "PERF_MON_IMT_CPP"; //$NON-NLS-1$
    public static String PERF_MON_GLOBAL_AVE_IMT_CPP = "PERF_MON_GLOBAL_AVE_IMT_CPP"; //$NON-NLS-1$
    public static String PERF_MON_IMT_MCPS = "PERF_MON_IMT_MCPS"; //$NON-NLS-1$
    public static String PERF_MON_UNUSED_THREAD_CYCLE_PERCENTAGE = "PERF_MON_UNUSED_THREAD_CYCLE_PERCENTAGE"; //$NON-NLS-1$
    public static String PERF_MON_CORE_FREQ_DURING_COLLECTION = "PERF_MON_CORE_FREQ_DURING_COLLECTION"; //$NON-NLS-1$
    
    /**
     * Key for the combo field editor on HexagonPluginPreferencePage and for the value that page
     * writes from Hexagon.getToolsPathList over every list item.
     */
    public static String HEXAGON_TOOLS_PATH_LIST = "HEXAGON_TOOLS_PATH_LIST"; //$NON-NLS-1$

}
