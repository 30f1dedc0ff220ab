package com.qualcomm.hexagon.sdk.minidm;

/**
 * Listener receiving the output of the MiniDM tool.
 */
public interface IMiniDMListener {

	/**
	 * @param message
	 */
	public void displayMessage(String message);
	
	/**
	 * @param input
	 */
	 public void setInput(String input);
	
	/**
	 * @return filter text
	 */
	public String getFilterText();
	
	/**
	 * @return MiniDM type
	 */
	public int getMiniDMType();
	
	/**
	 * @param error
	 */
	public void displayEror(String error);

	
}
