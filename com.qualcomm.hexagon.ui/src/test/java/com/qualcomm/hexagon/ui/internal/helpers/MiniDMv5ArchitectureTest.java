package com.qualcomm.hexagon.ui.internal.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.qualcomm.hexagon.core.HexagonCorePlugin;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.preference.HexagonPreferenceConstants;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;

/** The perf meter's metrics of a <perfmeter> record, as the PerfMon view shows them at the end of a run. */
class MiniDMv5ArchitectureTest {

	@Test
	void halfTheCyclesOfACoreUnusedShowAsFiftyPercent(@TempDir Path dir) throws Exception {
		// the core and UI plug-ins off OSGi: a state location in the temp dir, a preference store in memory
		HexagonCorePlugin core = new HexagonCorePlugin();
		Field state = Plugin.class.getDeclaredField("stateLocation");
		state.setAccessible(true);
		state.set(core, new org.eclipse.core.runtime.Path(dir.toString()));
		set(HexagonCorePlugin.class, core);
		PreferenceStore store = new PreferenceStore();
		store.setValue(HexagonPreferenceConstants.PERF_MON_UNUSED_THREAD_CYCLE_PERCENTAGE, true);
		set(HexagonUIPlugin.class, new HexagonUIPlugin() {
			@Override
			public IPreferenceStore getPreferenceStore() {
				return store;
			}
		});

		// one second at a 1000 kHz core: a million packets and cycles with one thread active, none with two or three
		MiniDMv5Architecture architecture = new MiniDMv5Architecture();
		architecture.logPMUPacket(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
				"<perfmeter><core_clock_freq>1000</core_clock_freq><wall_clock_ticks>1000</wall_clock_ticks>"
						+ "<timer_ticks>1000</timer_ticks><processor_cycles>1000000</processor_cycles><pmu>"
						+ "<pmu_events event=\"3\">1000000</pmu_events><pmu_events event=\"59\">1000000</pmu_events>"
						+ "<pmu_events event=\"60\">0</pmu_events><pmu_events event=\"61\">0</pmu_events></pmu></perfmeter>")))
				.getDocumentElement());
		assertEquals("50%", architecture.getCalculatedMetrics().get("Unused Thread Cycle %"));
	}

	private static void set(Class<? extends Plugin> type, Plugin plugin) throws Exception {
		Field field = type.getDeclaredField("plugin");
		field.setAccessible(true);
		field.set(null, plugin);
	}
}
