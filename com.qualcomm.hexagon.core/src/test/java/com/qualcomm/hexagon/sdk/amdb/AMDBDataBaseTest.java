package com.qualcomm.hexagon.sdk.amdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualcomm.hexagon.core.HexagonCorePlugin;
import com.qualcomm.ide.core.IDECoreUtils;
import com.qualcomm.ide.core.device.DeviceDatabase;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.RegistryFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Get Parameter of the AMDB view on a device of the adb stand-in (stubs/adb, put on the PATH by the pom), found
 * by the Android finder of plugin.xml, running the SDK's avs_ctl_app stand-in.
 */
class AMDBDataBaseTest {

	@TempDir
	Path dir;

	@Test
	void getParameterPullsTheFileTheDeviceProgramWrote() throws Exception {
		// the core plug-in off OSGi, its state location in the temp dir
		HexagonCorePlugin core = new HexagonCorePlugin();
		Field state = Plugin.class.getDeclaredField("stateLocation");
		state.setAccessible(true);
		state.set(core, new org.eclipse.core.runtime.Path(dir.toString()));
		Field plugin = HexagonCorePlugin.class.getDeclaredField("plugin");
		plugin.setAccessible(true);
		plugin.set(null, core);
		if (CCorePlugin.getDefault() == null)
			new CCorePlugin(); // the Android finder asks the Hexagon project API, which keeps CDT's build environment
		Object token = new Object();
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, token);
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
		for (String[] bundle : new String[][] { { "com.qualcomm.ide.core", "../com.qualcomm.ide.core/plugin.xml" },
				{ HexagonCorePlugin.PLUGIN_ID, "plugin.xml" } })
			registry.addContribution(new FileInputStream(bundle[1]), ContributorFactorySimple.createContributor(bundle[0]),
					false, null, null, token);

		// a device with the device program and a parameter of module 0x1000 in topology 0x3000
		Path fs = Path.of(System.getenv("ADB_STANDIN_HOME"), "amdb1", "fs");
		IDECoreUtils.deleteFolder(fs.getParent().toFile());
		assertEquals(0, new ProcessBuilder("adb", "connect", "amdb1").start().waitFor());
		Files.createDirectories(fs.resolve("data/avs_params"));
		Files.copy(Path.of("../stubs/hexagon-sdk/lib/audio/avs_ctl/android_Debug/avs_ctl_app"), fs.resolve("data/avs_ctl_app"));
		assertTrue(fs.resolve("data/avs_ctl_app").toFile().setExecutable(true));
		Files.writeString(fs.resolve("data/avs_params/0x3000_0x1000_0x2000"), "0123456789abcdef");
		for (int i = 0; i < 100 && Arrays.stream(DeviceDatabase.getDefault().getValidDevices())
				.noneMatch(d -> d.getName().equals("amdb1")); i++)
			Thread.sleep(100);

		Path got = dir.resolve("got.bin");
		AMDBDataBase.getDefault().getParameter("amdb1", "0x1000",
				new Parameter("0x2000", "0x3000", dir.resolve("gain.bin").toString(), "10"), got.toString());
		assertEquals("0123456789", Files.readString(got));
	}
}
