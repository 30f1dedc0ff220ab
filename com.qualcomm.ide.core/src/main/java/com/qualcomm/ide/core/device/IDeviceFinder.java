package com.qualcomm.ide.core.device;

import com.qualcomm.ide.core.exceptions.CoreException;

import java.util.HashMap;

/**
 * Finds the devices of one kind (contributed through the extension point
 * com.qualcomm.ide.core.deviceFinders as &lt;finder class="..."/&gt;). The database calls Init once,
 * then on each refresh canFindDevices and, when true, getConnectedDevices.
 */
public interface IDeviceFinder {

	void Init();

	boolean canFindDevices();

	/** The connected devices: name to connection state. */
	HashMap<String, String> getConnectedDevices() throws CoreException;

	/** 1 for a hardware device, 2 for a simulator. */
	int getDeviceType(String name) throws CoreException;

	/** 1 when the device is online. */
	int getDeviceState(String name) throws CoreException;

	String getDeviceId(String name) throws CoreException;

	IDeviceInfo getDeviceInfo(String deviceName, String deviceID) throws CoreException;

	/** The HLOS object the finder reaches its devices through, or null. */
	Object getHLOS();
}
