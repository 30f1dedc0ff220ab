/*
 * Fills the default layer of the UI plugin's preference store with starting values for the
 * processor version, tool and SDK paths, Mini-DM settings and performance-monitor event flags. The
 * SDK root comes from Hexagon.getSDKRoot. When that root is non-empty, it is probed on disk for an
 * OS-specific mini-dm.exe to seed the Mini-DM path. The log file default points into the core
 * plugin's state location. Only defaults are written, so any value a user has already saved keeps
 * taking precedence.
 */
package com.qualcomm.hexagon.ui.preference;

import com.qualcomm.hexagon.core.HexagonCorePlugin;
import com.qualcomm.hexagon.internal.core.Hexagon;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.ide.core.exceptions.CoreException;

import java.io.File;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Initialize default preference values.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

    /**
     * {@inheritDoc}
     */
    @Override
    public void initializeDefaultPreferences() {

        // setDefault touches only the default layer. Explicitly stored values are left alone, and
        // these defaults are not saved to disk.
        IPreferenceStore store = HexagonUIPlugin.getDefault().getPreferenceStore();
        store.setDefault(HexagonPreferenceConstants.PROCESSOR_VERSION, "v5");

        // This default is copied from whatever the same store currently returns for the key
        // "HEXAGON_TOOLS_PATH". With no stored or default value, getString yields an empty string,
        // so the default becomes empty.
        store.setDefault(HexagonPreferenceConstants.HEXAGON_TOOLS_PATH, HexagonUIPlugin.getDefault()
                .getPreferenceStore().getString("HEXAGON_TOOLS_PATH"));

        // Starts empty so that a failed lookup below still leaves a non-null default and skips the
        // Mini-DM probe.
        String hexagonSDKPath = "";

        try {
            // If this throws, the catch logs the CoreException, hexagonSDKPath stays empty and the
            // remaining defaults are still set.
            hexagonSDKPath = Hexagon.getSDKRoot();
        } catch (CoreException ex) {
            HexagonUIPlugin.log(ex);
        }

        store.setDefault(HexagonPreferenceConstants.HEXAGON_SDK_PATH, hexagonSDKPath);

        // Default Mini-DM path from SDK
        String minidmPath = "";

        // The disk probe runs only with a known SDK root. An empty root leaves the Mini-DM path
        // default empty.
        if (hexagonSDKPath.length() > 0) {
            File miniDMfile;

            // Windows is chosen when "win" appears anywhere in the lower-cased os.name. For
            // example, "Windows 10" becomes "windows 10", which matches; any other name takes the
            // linux branch.
            if (System.getProperty("os.name").toLowerCase().indexOf("win") >= 0) {
                // Path.append joins with forward slashes, so an SDK root of C:/sdk gives
                // C:/sdk/tools/mini-dm/WinNT_Debug/mini-dm.exe. The linux branch uses the same
                // file name under tools/mini-dm/linux.
                miniDMfile = new File(new Path(hexagonSDKPath).append("tools/mini-dm/WinNT_Debug/mini-dm.exe")
                        .toPortableString());
            } else {
                miniDMfile = new File(new Path(hexagonSDKPath).append("tools/mini-dm/linux/mini-dm.exe")
                        .toPortableString());
            }

            // The path is adopted only if the file exists at initialization time; otherwise
            // minidmPath stays empty.
            if (miniDMfile.exists()) {
                minidmPath = miniDMfile.getAbsolutePath();
            }
        }

        store.setDefault(HexagonPreferenceConstants.MINI_DM_PATH, minidmPath);
        store.setDefault(HexagonPreferenceConstants.MINI_DM_ARCH, "v5");
        store.setDefault(HexagonPreferenceConstants.MINI_DM_COMPORT, "");
        store.setDefault(HexagonPreferenceConstants.MINI_DM_SAMPLING_PERIOD, 100);
        store.setDefault(HexagonPreferenceConstants.MINI_DM_SAMPLE_COUNT, 8);
        store.setDefault(HexagonPreferenceConstants.MINI_DM_ENABLE_LOG_CODES, false);
        store.setDefault(HexagonPreferenceConstants.MINI_DM_LOG_CODES, "");
        store.setDefault(HexagonPreferenceConstants.MINI_DM_DEFAULT_LOG_CODES_PROPERTY, true);
        // The default log codes are kept as one comma-separated string of hex codes, built by
        // joining two literals.
        store.setDefault(HexagonPreferenceConstants.MINI_DM_DEFAULT_LOG_CODES,
                "0x14d2,0x14f6,0x14f7,0x14f8,0x14f9,0x14fa,0x14fb,0x1527,0x152e,0x152f,0x1530,0x1531,0x1532,0x1533,"
                        + "0x1534,0x1535,0x1536,0x1586,0x158a,0x158b,0x17d8,0x14c1,0x14f0,0x14f1,0x14f2");

        // The log file is logs.dlf inside the core plugin's state location, not the UI plugin's.
        // getAbsolutePath makes the stored default absolute.
        File miniDMLogFile = new File(HexagonCorePlugin.getDefault().getStateLocation().append("logs.dlf")
                .toPortableString());
        store.setDefault(HexagonPreferenceConstants.MINI_DM_LOG_FILE, miniDMLogFile.getAbsolutePath());

        // Collect-all starts as true, while every individual event flag below starts as false.
        store.setDefault(HexagonPreferenceConstants.PERF_MON_COLLECT_ALL, true);

        // Performance Monitor event preferences
        store.setDefault(HexagonPreferenceConstants.PERF_MON_L1I_MISS_PER_ACCESS, false);
        // Each event flag is a boolean that starts unchecked. A new event constant needs its own
        // line here to get an explicit default, though getBoolean on a key with no default also
        // returns false.
        store.setDefault(HexagonPreferenceConstants.PERF_MON_L1D_MISS_PER_ACCESS, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_L2_CACHE_MISS_PER_PACKET, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_L2_INSTRUCTION_CACHE_MISS, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_L2_DATA_CACHE_MISS_ACCESS, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_MPPS, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_CPP, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_MCPS, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_IPP, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_PPI, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_MIPS, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_CPI, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_AXI_TOTAL_BW, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_AXI_RD_BW, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_AXI_UNCACHED_RD_BW, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_AXI_WR_BW, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_AXI_UNCACHED_WR_BW, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_AHB_MIN_TOTAL_BW, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_AHB_MIN_RD_BW, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_AHB_MIN_WR_BW, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_AHB_CONGESTION, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_STORE_INSTRUCTION_FRACTION, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_DUAL_STORE_INSTRUCTION_FRACTION, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_THREAD1_ACTIVE, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_THREAD2_ACTIVE, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_THREAD3_ACTIVE, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_ALL_WAIT, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_EFFECTIVE_QDSP6_FREQUENCY, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_L1I_MISS_DURATION, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_L1D_MISS_DURATION, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_L2_INSTRUCTION_CACHE_MISS_PACKET, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_L2_DATA_READ_CACHE_MISS_ACCESS, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_L2_ITCM_HIT_RATIO, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_ITLB_MISS, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_DTLB_MISS, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_DMT_PERCENTAGE, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_IMT_CPP, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_GLOBAL_AVE_IMT_CPP, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_IMT_MCPS, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_UNUSED_THREAD_CYCLE_PERCENTAGE, false);
        store.setDefault(HexagonPreferenceConstants.PERF_MON_CORE_FREQ_DURING_COLLECTION, false);
    }
}
