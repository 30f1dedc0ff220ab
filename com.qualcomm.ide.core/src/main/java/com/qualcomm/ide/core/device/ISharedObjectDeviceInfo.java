package com.qualcomm.ide.core.device;

/**
 * Device information holding the test signature shared object that lets the device load
 * unsigned shared objects.
 */
public interface ISharedObjectDeviceInfo extends IDeviceInfo {

	String getSharedObjectSigFile();

	void setSharedObjectSigFile(String sigFilename);
}
