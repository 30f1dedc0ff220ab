/*
 * Holds one parameter's id, topology id, data file name and maximum data length, all kept as
 * strings exactly as given, plus a flag telling whether it has been added to a device.
 * Module.write reads the four string getters to fill the attributes of each parameter element.
 */
package com.qualcomm.hexagon.sdk.amdb;

/**
 * 
 * This class holds the attributes of the parameters in the AMDB file
 * 
 */
public class Parameter{

	
	private String paramId;
	private String topologyId;
	private String paramdataFile;
	/**
	 * Kept as text rather than a number, so no range or format is checked here.
	 */
	private String paramDataLength;
	/**
	 * Defaults to false until setParamAddedtoDevice is called.
	 */
	private boolean paramAddedtodevice;
	
	/**
	 * 
	 * Public Class constructor
	 * @param paramId
	 * @param topologyId
	 * @param paramdataFile
	 * @param paramDataLength
	 */
	public Parameter(String paramId,String topologyId, String paramdataFile, String paramDataLength) {
		
		this.paramId = paramId;
		this.topologyId = topologyId;
		this.paramdataFile = paramdataFile;
		this. paramDataLength = paramDataLength;
	}

	
	public String getParamId() {
		return paramId;
	}
	
	public String getTopologyId() {
		return topologyId;
	}
	
	
	public String getParamdataFile() {
		return paramdataFile;
	}
	
	public String getParamDatalength() {
		return paramDataLength;
	}
	
	public void setParamId(String paramId) {
		this.paramId = paramId;
	}
	
	public void setTopologyId(String topologyId) {
		this.topologyId = topologyId;
	}
	
	
	public void setParamdataFile(String paramdataFile) {
		this.paramdataFile = paramdataFile;
	}
	
	public void setParamDatalength(String paramDataLength) {
		this.paramDataLength = paramDataLength;
	}
	
	public boolean paramAddedtoDevice() {
		return paramAddedtodevice;
	}
	
	public void setParamAddedtoDevice(boolean added) {
		paramAddedtodevice = added;
	}
}
