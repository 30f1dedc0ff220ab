/*
 * Runs DeviceDatabase end to end against an adb program taken from PATH, whose device state lives
 * in the folder named by ADB_STANDIN_HOME. A private extension registry, holding the plug-in's
 * plugin.xml and a contribution of AdbFinder to the deviceFinders point, is made the default, so
 * the database finds devices through AdbFinder. The test connects board1 and pushes a serial
 * number file, then waits for DEVICE_ADDED. It checks the id, file copy, existence and pull
 * through the Android HLOS, and a process list read from a ps file. Finally it disconnects the
 * device, expects DEVICE_REMOVED, and expects "simulator" to become the current device again.
 */
package com.qualcomm.ide.core.device;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.IDECoreUtils;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.hlos.IHLOS;
import com.qualcomm.ide.hlos.android.Android;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The device database with the adb stand-in (stubs/adb, put on the PATH by the pom): a device that
 * connects is found through a contributed finder, listeners hear it, files pushed to it are there.
 */
class DeviceDatabaseTest {

	/** A finder of Android devices, contributed to the deviceFinders extension point below. */
	public static class AdbFinder implements IDeviceFinder {
		/**
		 * The same Android instance answers every finder call and is what getHLOS returns, so the
		 * IHLOS the test gets from the device is this object.
		 */
		final Android android = new Android();

		public void Init() {
		}

		public boolean canFindDevices() {
			return true;
		}

		public HashMap<String, String> getConnectedDevices() throws CoreException {
			return android.getConnectedDevices();
		}

		public int getDeviceType(String name) {
			return 1;
		}

		public int getDeviceState(String name) throws CoreException {
			return android.getDeviceState(name);
		}

		public String getDeviceId(String name) throws CoreException {
			return android.getDeviceId(null, name);
		}

		public IDeviceInfo getDeviceInfo(String deviceName, String deviceID) {
			return null;
		}

		public Object getHLOS() {
			return android;
		}
	}

	@TempDir
	Path dir;

	private static void adb(String... args) throws Exception {
		String[] cmd = new String[args.length + 1];
		cmd[0] = "adb";
		System.arraycopy(args, 0, cmd, 1, args.length);
		// waitFor blocks until adb exits, so each step, connect then push, is finished before the
		// next starts; any nonzero exit fails the test.
		assertEquals(0, new ProcessBuilder(cmd).start().waitFor());
	}

	@Test
	void connectedDeviceIsHeardAndReceivesFiles() throws Exception {
		Path devices = Path.of(System.getenv("ADB_STANDIN_HOME"));
		// Clearing the device folder first means board1 starts unconnected, with no files left
		// from an earlier run.
		IDECoreUtils.deleteFolder(devices.toFile());
		Object token = new Object();
		// The same token serves as master and user key, and it is the key each addContribution
		// below passes.
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, token);
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
		// plugin.xml is opened relative to the working directory; it declares the deviceFinders
		// extension point that the second contribution extends.
		registry.addContribution(new FileInputStream("plugin.xml"),
				ContributorFactorySimple.createContributor(IDECorePlugin.PLUGIN_ID), false, null, null, token);
		registry.addContribution(new ByteArrayInputStream(("<plugin><extension point=\"com.qualcomm.ide.core.deviceFinders\">"
				+ "<finder class=\"" + AdbFinder.class.getName() + "\"/></extension></plugin>").getBytes()),
				ContributorFactorySimple.createContributor("test"), false, null, null, token);

		// Events may arrive on another thread, so they go into a blocking queue, and poll waits up
		// to 10 seconds for each one.
		BlockingQueue<Object[]> heard = new LinkedBlockingQueue<Object[]>();
		IDeviceListener listener = new IDeviceListener() {
			public void handleEvent(Device device, int event) {
				heard.add(new Object[] { device.getName(), event });
			}

			public int getType() {
				// The type is a bit mask: the listener asks for both added and removed events.
				return DeviceDatabase.DEVICE_ADDED | DeviceDatabase.DEVICE_REMOVED;
			}
		};
		DeviceDatabase database = DeviceDatabase.getDefault();
		database.addListener(listener);
		Path serial = dir.resolve("serial");
		// The pushed file ends in a newline, yet the id checked below is "0x1234abcd" without it.
		Files.writeString(serial, "0x1234abcd\n");
		adb("connect", "board1");
		adb("-s", "board1", "push", serial.toString(), "/sys/devices/soc0/serial_number");

		assertArrayEquals(new Object[] { "board1", DeviceDatabase.DEVICE_ADDED }, heard.poll(10, TimeUnit.SECONDS));
		// Waits up to 50 × 100 ms = 5 s for at least two valid devices; if that never happens the
		// loop just ends and the assertions below decide.
		for (int i = 0; i < 50 && database.getValidDevices().length < 2; i++)
			Thread.sleep(100);
		Device device = database.getCurrentDevice();
		assertEquals("board1", device.getName());
		assertEquals("0x1234abcd", device.getId());

		IHLOS android = (IHLOS) device.getHLOS();
		Path so = dir.resolve("libfoo_skel.so");
		Files.writeString(so, "ELF");
		// The file must be absent before the copy, so that the later true result proves the copy
		// put it there.
		assertFalse(android.fileexist("board1", "/system/lib/rfsa/adsp/libfoo_skel.so"));
		assertTrue(android.copyFiles(new String[] { so.toString() }, "/system/lib/rfsa/adsp", "board1"));
		assertTrue(android.fileexist("board1", "/system/lib/rfsa/adsp/libfoo_skel.so"));
		assertTrue(android.pullFile("/system/lib/rfsa/adsp/libfoo_skel.so", dir.resolve("back.so").toString(), "board1"));
		assertEquals("ELF", Files.readString(dir.resolve("back.so")));
		// A local file that does not exist makes copyFiles return false rather than throw.
		assertFalse(android.copyFiles(new String[] { dir.resolve("missing.so").toString() }, "/data", "board1"));

		// The line "7 CDSP 50001 /frpc/f0 app" must parse into processor "CDSP", debug port
		// "50001" and the command "/frpc/f0 app", spaces included.
		Files.writeString(devices.resolve("board1/ps"), "7 CDSP 50001 /frpc/f0 app\n");
		List<com.qualcomm.ide.core.processes.HexagonProcessList> processes = android.getDeviceProcesslist("board1");
		assertEquals(1, processes.size());
		assertEquals("CDSP", processes.get(0).getProcessor());
		assertEquals("/frpc/f0 app", processes.get(0).getCommand());
		assertEquals("50001", processes.get(0).getDebugPort());

		adb("disconnect", "board1");
		assertArrayEquals(new Object[] { "board1", DeviceDatabase.DEVICE_REMOVED }, heard.poll(10, TimeUnit.SECONDS));
		// After board1 is removed, the current device falls back to the one named "simulator".
		assertEquals("simulator", database.getCurrentDevice().getName());
	}
}
