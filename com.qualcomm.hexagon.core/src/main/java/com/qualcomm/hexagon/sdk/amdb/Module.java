/*
 * Holds one module's id, filter, preload, file and function names as plain strings, plus a static
 * flag and the module's own list of parameters, and serializes them into a DOM element. The write
 * method copies each field into an attribute of the given element. It then adds a parameters child
 * holding one parameter element per list entry, in list order. The added-to-device flag is only
 * stored and returned here, for callers to track placement on a device.
 */
package com.qualcomm.hexagon.sdk.amdb;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class to hold the attributes of an AMDB Module
 * 
 *
 */
public class Module{
	
	private String filter ;
	private String moduleId;
	private String preload;
	private String fileNameString;
	private String getSizeFunction;
	private String constructorFunction;
	/**
	 * Starts false, and only setmoduleAddedtoDevice changes it.
	 */
	private boolean moduledAddedtoDevice;
	private boolean isstatic;
	private ArrayList<Parameter> parameters = new ArrayList<Parameter>();

	
	/**
	 * 
	 * Public Class constructor 
	 * @param moduleId
	 * @param filter
	 * @param preload
	 * @param fileNameString
	 * @param getSizeFunction
	 * @param constructorFunction
	 * @param isstatic
	 */
	public Module(String moduleId, String filter, String preload,
			String fileNameString, String getSizeFunction,String constructorFunction, boolean isstatic) {
		
		
		this.filter = filter;
		this.moduleId = moduleId;
		this.preload = preload;
		this.fileNameString = fileNameString;
		this.getSizeFunction = getSizeFunction;
		this.constructorFunction = constructorFunction;
		this.isstatic = isstatic;
		
	}

	
	public String getFilter() {
		return filter;
	}

	public String getModuleID() {
		return moduleId;
	}
	
	public String getPreload() {
		return preload;
	}

	public String getFileNameString() {
		return fileNameString;
	}

	public String getSizeFunction() {
		return getSizeFunction;
	}
	
	public boolean isStatic() {
		return isstatic;
	}
	
	public void setstatic(boolean isstatic) {
		this.isstatic = isstatic;
	}

	public String getConstructor() {
		return constructorFunction;
	}
	
	public boolean moduleAddedtoDevice() {
		return moduledAddedtoDevice;
	}
	
	public void setmoduleAddedtoDevice(boolean added) {
		moduledAddedtoDevice = added;
	}
	
	/**
	 * Returns the live list, so a caller's edits change what write emits.
	 */
	public ArrayList<Parameter> getparameters() {
		return parameters;
	}

	/**
	 * Despite the name, this appends, so passing the same parameter twice gives two entries and
	 * two parameter elements on write.
	 */
	public void setparameters(Parameter parameter) {
		parameters.add(parameter);
	}
	
	/**
	 * Removes only the first entry equal to the argument, or nothing if none matches.
	 */
	public void removeparameters(Parameter parameter) {
		parameters.remove(parameter);
	}
	
	/**
	 * Always returns null, because a module keeps no reference to the device it was added to.
	 */
	public Object getParent() {
		return null;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public void setModuleID(String moduleId) {
		this.moduleId = moduleId;
	}

	public void setPreload(String preload) {
		this.preload = preload;
	}

	public void setFileNameString(String fileNameString) {
		this.fileNameString = fileNameString;
	}

	public void setSizeFunction(String getSizeFunction) {
		this.getSizeFunction = getSizeFunction;
	}

	public void setConstructor(String contructorFunction) {
		this.constructorFunction = contructorFunction;
	}

	public void write(Document doc, Element elem) {		
		
		// Each field goes into its own attribute under a fixed name, for example the module id
		// under id and the size function under getSize.
		elem.setAttribute("filter", getFilter());
		elem.setAttribute("fileName", getFileNameString());
		elem.setAttribute("id", getModuleID());
		elem.setAttribute("preload", getPreload());
		elem.setAttribute("getSize",getSizeFunction());
		elem.setAttribute("constructor",getConstructor());
		// The static flag is written as the literal text true or false.
		if(isStatic()) {
			elem.setAttribute("isstatic","true");
		} else{
			elem.setAttribute("isstatic","false");
		}
		// The parameters element is appended even when the list is empty, which leaves an empty
		// child element.
		Element parametersNode = doc.createElement("parameters");
		for(int paramInd = 0; paramInd< parameters.size();paramInd++) {
			Element parameterNode = doc.createElement("parameter");
			// Each parameter's four strings are copied as they are into the id, topologyId,
			// dataFileName and maxdataLength attributes.
			parameterNode.setAttribute("id",parameters.get(paramInd).getParamId());
			parameterNode.setAttribute("topologyId",parameters.get(paramInd).getTopologyId());
			parameterNode.setAttribute("dataFileName",parameters.get(paramInd).getParamdataFile());
			parameterNode.setAttribute("maxdataLength",parameters.get(paramInd).getParamDatalength());
			parametersNode.appendChild(parameterNode);
		}
		elem.appendChild(parametersNode);
	}
}
