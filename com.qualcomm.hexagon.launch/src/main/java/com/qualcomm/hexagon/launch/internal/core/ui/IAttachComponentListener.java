package com.qualcomm.hexagon.launch.internal.core.ui;

/**
 * Interface for an object to become a listener on UI changes of the attach component.
 * To become a listener register it with addAttachComponentListener.
 */
public interface IAttachComponentListener {

	/**
	 * Called when the UI of the attach component has been updated
	 */
	void handleUIUpdates();
	
	/**
	 * Retrieve the currently set error message
	 * @return the error message
	 */
	 String getErrorMessageTab();	

	/**
	 * Set the error message
	 * @param message
	 */
	 void setErrorMessageTab(String message);
}
