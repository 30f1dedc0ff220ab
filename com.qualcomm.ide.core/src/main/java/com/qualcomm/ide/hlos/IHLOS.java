package com.qualcomm.ide.hlos;

import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.core.processes.HexagonProcessList;

import java.util.HashMap;
import java.util.List;

/**
 * A high-level operating system running beside the DSP (e.g. Android), through which the IDE
 * reaches a device: lists devices, moves files, runs commands and reads the DSP processes.
 * Devices are named as the HLOS names them (e.g. the adb serial). toString gives the HLOS name.
 */
public interface IHLOS {

	/** The connected devices: name to connection state. */
	HashMap<String, String> getConnectedDevices() throws CoreException;

	/** 1 when the device is online, 0 otherwise. */
	int getDeviceState(String device) throws CoreException;

	/** The chip serial number test signatures are made for. */
	String getDeviceId(String sdkRoot, String device) throws CoreException;

	/** The devices this HLOS can reach now. */
	String[] getSupportedTargets();

	void runAsRoot(String device) throws CoreException;

	void restartTarget(String device) throws CoreException;

	void mkdir(String device, String folder) throws CoreException;

	/** Copies the files into the folder of the device; false when one could not be copied. */
	boolean copyFiles(String[] files, String folder, String device) throws CoreException;

	/** Copies the files into the folder of the device and makes them executable. */
	void pushExecutable(String[] files, String folder, String device) throws CoreException;

	boolean pullFile(String deviceFile, String localFile, String device) throws CoreException;

	boolean fileexist(String device, String deviceFile) throws CoreException;

	/** Runs the command line; null when it succeeds, else its output. */
	String runCommand(List<String> command) throws CoreException;

	List<HexagonProcessList> getDeviceProcesslist(String device) throws CoreException;
}
