package com.qualcomm.ide.core.device;

/**
 * Hears device changes of the {@link DeviceDatabase}. Events are the bits
 * {@link DeviceDatabase#DEVICE_REMOVED}, {@link DeviceDatabase#DEVICE_ADDED} and
 * {@link DeviceDatabase#DEVICE_ONLINE}; getType returns the bits the listener wants. handleEvent
 * runs on the database's refresh thread.
 */
public interface IDeviceListener {

	void handleEvent(Device device, int event);

	int getType();
}
