package com.qualcomm.ide.core.device;

/**
 * Names of the global properties of the device database.
 */
public class DeviceDatabaseProperties {

	/** Seconds between two device refreshes. */
	public static final String DEVICE_DATABASE_REFRESH_TIME_PERIOD = "DEVICE_DATABASE_REFRESH_TIME_PERIOD"; //$NON-NLS-1$
}
