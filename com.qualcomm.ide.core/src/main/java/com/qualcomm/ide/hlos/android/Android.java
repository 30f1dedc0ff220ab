/*
 * Implements the HLOS operations by running adb as a child process, one process per call. Every
 * call goes through exec, which merges stderr into the output and records the exit code. check
 * turns a non-zero exit into a CoreException, while the methods that answer with a boolean or a
 * state read the Result directly. Commands for one device pass its name with -s, which selects
 * that device when several are connected.
 */
package com.qualcomm.ide.hlos.android;

import com.qualcomm.ide.core.CoreMessages;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.core.processes.HexagonProcessList;
import com.qualcomm.ide.hlos.IHLOS;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * Android devices, reached through the Android Debug Bridge: the program "adb" found on the PATH.
 * The DSP processes are read from "adb shell ps" rows of the form PID PROCESSOR PORT COMMAND.
 */
public class Android implements IHLOS {

	private static final String ADB = "adb"; //$NON-NLS-1$

	@Override
	public String toString() {
		return "Android"; //$NON-NLS-1$
	}

	public HashMap<String, String> getConnectedDevices() throws CoreException {
		HashMap<String, String> devices = new HashMap<String, String>();
		boolean listed = false;
		// Lines before the "List of devices" header are ignored, and so is the header itself,
		// because listed is set only after the test; e.g. the row "ABC123 device" maps ABC123 to
		// device.
		for (String line : check("devices").split("\n")) { //$NON-NLS-1$ //$NON-NLS-2$
			String[] cols = line.trim().split("\\s+"); //$NON-NLS-1$
			if (listed && cols.length >= 2)
				devices.put(cols[0], cols[1]);
			listed |= line.startsWith("List of devices"); //$NON-NLS-1$
		}
		return devices;
	}

	public int getDeviceState(String device) throws CoreException {
		// Calls adb rather than check, so a failing get-state gives 0 instead of throwing.
		return adb("-s", device, "get-state").output.trim().equals("device") ? 1 : 0; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** Read from the device itself; the SDK is not needed for it. */
	public String getDeviceId(String sdkRoot, String device) throws CoreException {
		return check("-s", device, "shell", "cat /sys/devices/soc0/serial_number").trim(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public String[] getSupportedTargets() {
		try {
			HashMap<String, String> devices = getConnectedDevices();
			List<String> targets = new ArrayList<String>();
			// Only devices in state device are kept, so offline or unauthorized ones are left out;
			// any adb failure yields an empty array.
			for (String device : devices.keySet())
				if ("device".equals(devices.get(device))) //$NON-NLS-1$
					targets.add(device);
			return targets.toArray(new String[0]);
		} catch (CoreException e) {
			return new String[0];
		}
	}

	public void runAsRoot(String device) throws CoreException {
		check("-s", device, "root"); //$NON-NLS-1$ //$NON-NLS-2$
		// adb root restarts the adb daemon on the device, so waiting lets the next command reach
		// it.
		check("-s", device, "wait-for-device"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void restartTarget(String device) throws CoreException {
		check("-s", device, "reboot"); //$NON-NLS-1$ //$NON-NLS-2$
		check("-s", device, "wait-for-device"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void mkdir(String device, String folder) throws CoreException {
		check("-s", device, "shell", "mkdir -p " + folder); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public boolean copyFiles(String[] files, String folder, String device) throws CoreException {
		boolean copied = true;
		// The compound assignment still runs every push, so every file is tried and the result is
		// false if any one push failed.
		for (String file : files)
			copied &= adb("-s", device, "push", file, target(folder, file)).exit == 0; //$NON-NLS-1$ //$NON-NLS-2$
		return copied;
	}

	public void pushExecutable(String[] files, String folder, String device) throws CoreException {
		for (String file : files) {
			// check throws on the first failing push or chmod, and later files are not pushed.
			check("-s", device, "push", file, target(folder, file)); //$NON-NLS-1$ //$NON-NLS-2$
			check("-s", device, "shell", "chmod 755 " + target(folder, file)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	public boolean pullFile(String deviceFile, String localFile, String device) throws CoreException {
		return adb("-s", device, "pull", deviceFile, localFile).exit == 0; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public boolean fileexist(String device, String deviceFile) throws CoreException {
		Result r = adb("-s", device, "shell", "ls " + deviceFile); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The file counts as present only when ls exits 0 and its output has no "No such file"
		// text.
		return r.exit == 0 && !r.output.contains("No such file"); //$NON-NLS-1$
	}

	public String runCommand(List<String> command) throws CoreException {
		Result r = exec(command);
		if (r.exit == 0)
			return null;
		// On failure the output is returned, or, when the output is blank, a message with the
		// command and its exit code.
		return r.output.trim().length() > 0 ? r.output : NLS.bind(CoreMessages.Adb_Failed, command, r.exit);
	}

	public List<HexagonProcessList> getDeviceProcesslist(String device) throws CoreException {
		List<HexagonProcessList> processes = new ArrayList<HexagonProcessList>();
		for (String line : check("-s", device, "shell", "ps").split("\n")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			// A limit of 4 keeps the spaces inside the command; e.g. "1234 cdsp 5555 /bin/app -v"
			// gives processor cdsp, port 5555 and command "/bin/app -v", while a header row fails
			// the digit test on its first column.
			String[] cols = line.trim().split("\\s+", 4); //$NON-NLS-1$
			if (cols.length == 4 && cols[0].matches("\\d+")) //$NON-NLS-1$
				processes.add(new HexagonProcessList(cols[1], cols[3], cols[2]));
		}
		return processes;
	}

	private static String target(String folder, String file) {
		return (folder.endsWith("/") ? folder : folder + "/") + new File(file).getName(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static class Result {
		int exit;
		String output;
	}

	/** Runs adb and returns its output; throws when it fails. */
	private static String check(String... args) throws CoreException {
		Result r = adb(args);
		if (r.exit != 0)
			throw new CoreException(NLS.bind(CoreMessages.Adb_Failed, String.join(" ", args), r.output.trim())); //$NON-NLS-1$
		return r.output;
	}

	private static Result adb(String... args) throws CoreException {
		List<String> command = new ArrayList<String>();
		command.add(ADB);
		command.addAll(Arrays.asList(args));
		return exec(command);
	}

	private static Result exec(List<String> command) throws CoreException {
		try {
			Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
			// Closing stdin means the process sees end of input instead of waiting for it.
			p.getOutputStream().close();
			Result r = new Result();
			// All output is read before waitFor, so a process that writes more than the pipe
			// buffer holds cannot block waiting for a reader.
			r.output = new String(p.getInputStream().readAllBytes());
			r.exit = p.waitFor();
			return r;
		} catch (IOException | InterruptedException e) {
			// An IOException, e.g. when the program is not found, and an interrupt both become a
			// CoreException naming the program.
			throw new CoreException(NLS.bind(CoreMessages.Command_Not_Started, command.get(0), e.getMessage()));
		}
	}
}
