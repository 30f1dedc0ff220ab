/*
 * Represents one module entry inside a topology and converts it to and from a module XML element
 * with id, init parameters, LPM flag and info table name. Topology.read creates one per module
 * element and calls read, and Topology.write calls write on each entry to fill the modules_in_topo
 * container. String fields start empty rather than null.
 */
package com.qualcomm.hexagon.elite.integration;

import com.qualcomm.ide.core.exceptions.CoreException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TopologyModule {

	
	public static final String ROOT_ELEMENT = "modules_in_topo";
	
	public static final String MODULE = "module";
	
	private static final String MODULE_ID = "module_id";	
	private static final String MODULE_IS_LPM = "is_lpm";
	private static final String MODULE_INIT_PARAMS = "init_params";
	private static final String MODULE_INFO_TABLE_NAME = "module_info_table_name";
	
	public static final String NUM_MODULES = "num_modules";
	
	String module_id="";
	String module_def_name="";
	
	boolean islpm;
	String initParams="";
	
	boolean errors = false;

	public boolean isIslpm() {
		return islpm;
	}

	public void setIslpm(boolean islpm) {
		this.islpm = islpm;
	}
	
	/**
	 * Blank init parameters are replaced by "{ 0 }" and that value is stored back, so write emits
	 * the default and it stays after the first call; a null set through setInitParams makes this
	 * throw.
	 */
	public String getInitParams() {
		
		if(initParams.trim().length() <=0)
			initParams = "{ 0 }";
		
		return initParams;
	}

	public void setInitParams(String initParams) {
		
		this.initParams = initParams;
		
	}
	
	public void read(Element elem) throws CoreException {
		
		
		NodeList nodeList = elem.getElementsByTagName(MODULE_ID);
		
		// Each tag is matched at any depth and only its first match is used; an absent tag keeps
		// the current field value.
		if(nodeList != null && nodeList.getLength() >=1){
			Element modName = (Element) nodeList.item(0);
			setModule_id(modName.getTextContent().trim());
		}

		nodeList = elem.getElementsByTagName(MODULE_IS_LPM);
		
		if(nodeList != null && nodeList.getLength() >=1){
			Element modIsLPM = (Element) nodeList.item(0);
			// Boolean.valueOf gives true only for "true", ignoring case, so any other or empty
			// text gives false.
			setIslpm(Boolean.valueOf(modIsLPM.getTextContent().trim().toLowerCase()));
		}
		
	
		nodeList = elem.getElementsByTagName(MODULE_INIT_PARAMS);
		
		if(nodeList != null && nodeList.getLength() >=1){
			Element modInitParams = (Element) nodeList.item(0);
			setInitParams(modInitParams.getTextContent().trim());
		}
		
		nodeList = elem.getElementsByTagName(MODULE_INFO_TABLE_NAME);
		
		if(nodeList != null && nodeList.getLength() >=1){
			Element modDefName = (Element) nodeList.item(0);
			setModule_def_name(modDefName.getTextContent().trim());
		}
		
	}

	
	public void write(Document doc,Element elem) throws CoreException {
		
		// Child order here differs from the order of read's lookups, which does not matter because
		// read finds children by tag name.
		Element module = doc.createElement(MODULE);
		
		Element name = doc.createElement(MODULE_ID);
		name.setTextContent(getModule_id());
		module.appendChild(name);
		
		Element initParam = doc.createElement(MODULE_INIT_PARAMS);
		initParam.setTextContent(getInitParams());
		module.appendChild(initParam);

		Element isLPM = doc.createElement(MODULE_IS_LPM);
		// Written as TRUE or FALSE; read lowercases the text before parsing, so the flag survives
		// the round trip.
		isLPM.setTextContent(String.valueOf(isIslpm()).toUpperCase());
		module.appendChild(isLPM);
		
		Element modDefName = doc.createElement(MODULE_INFO_TABLE_NAME);
		modDefName.setTextContent(getModule_def_name());
		module.appendChild(modDefName);

	
		elem.appendChild(module);
	}
	
	
	
	/**
	 * Resets the LPM flag, init parameters and info table name to defaults, and leaves the module
	 * id as it is.
	 */
	public void autoFill(){
		
		setIslpm(false);
		setInitParams("{ 0 }");
		setModule_def_name("");
	}

	public String getModule_id() {
		return module_id;
	}




	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}




	public String getModule_def_name() {
		return module_def_name;
	}




	public void setModule_def_name(String module_def_name) {
		this.module_def_name = module_def_name;
	}
}
