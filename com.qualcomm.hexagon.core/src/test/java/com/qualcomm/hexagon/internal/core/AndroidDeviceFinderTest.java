package com.qualcomm.hexagon.internal.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualcomm.ide.core.device.IDeviceFinder;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * The Android device finder the Hexagon core contributes to the device database, with the adb stand-in
 * (stubs/adb, put on the PATH by the pom) and a device that connects and goes.
 */
class AndroidDeviceFinderTest {

	private static void adb(String... args) throws Exception {
		String[] cmd = new String[args.length + 1];
		cmd[0] = "adb";
		System.arraycopy(args, 0, cmd, 1, args.length);
		assertEquals(0, new ProcessBuilder(cmd).start().waitFor());
	}

	@Test
	void theContributedFinderFindsTheConnectedDevice() throws Exception {
		Element finder = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("plugin.xml"))
				.getElementsByTagName("finder").item(0);
		assertEquals("com.qualcomm.ide.core.deviceFinders", ((Element) finder.getParentNode()).getAttribute("point"));
		IDeviceFinder f = (IDeviceFinder) Class.forName(finder.getAttribute("class")).getConstructor().newInstance();
		f.Init();
		assertEquals("Android", f.getHLOS().toString());

		adb("connect", "dsp1");
		assertTrue(f.canFindDevices());
		assertTrue(f.getConnectedDevices().containsKey("dsp1"));
		assertEquals(1, f.getDeviceState("dsp1"));
		assertEquals(1, f.getDeviceType("dsp1"));
		adb("disconnect", "dsp1");
		assertFalse(f.getConnectedDevices().containsKey("dsp1"));
	}
}
