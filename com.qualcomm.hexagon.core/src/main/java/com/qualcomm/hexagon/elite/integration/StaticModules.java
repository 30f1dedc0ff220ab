/*
 * Holds one static module's settings and moves them to and from an XML module element, on top of
 * the name, id, init and get-size values kept by EliteModule. read takes each setting from the
 * first element with the matching tag, write emits a module element with the same tags, and
 * validate checks the result after the base class checks. The tag names for name, id, header file
 * and init function live in instance fields that updateProjectType switches between the CAPI set
 * and the default set, so the project type should be set and updateProjectType run before read or
 * write to use the matching tags. The KCPS value is only read and written for MODULE_APPI.
 */
package com.qualcomm.hexagon.elite.integration;

import com.qualcomm.ide.core.exceptions.CoreException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StaticModules extends EliteModule{
	
	/**
	 * Attribute on the module element that holds the project type name, which write looks up by
	 * index in getProjectTypes().
	 */
	private static final String ATTR_MODULE_TYPE = "type";
	
	// * mod_id_name
	// * mod_id_value
	// * mod_appi_header_file
	// * mod_init_f
	// * mod_get_size_f
	// * mod_kcps_value
	
	private static final String GETSIZE_FUNC = "mod_get_size_f";  
	private static final String MODULE_KCPS_VALUE = "mod_kcps_value";
	
	public static final String NUM_MODULES = "num_modules";
	
	public static final String MODULE = "module";
	
	public static final String ROOT_ELEMENT = "static_modules";
	
	/**
	 * Unlike the constants above, these four tag names are mutable instance fields, because
	 * updateProjectType rewrites them.
	 */
	private String MODULE_ID_NAME ="mod_id_name";
	private String MODULE_ID_VALUE = "mod_id_value";
	private String MODULE_HEADER_FILE = "mod_appi_header_file";
	private String INIT_FUNC = "mod_init_f";
	
	String headerFile ;
	String kcpsValue ;
	String getsizeParams = "";
	boolean errors = false;
	
	public StaticModules() {
		// KCPS starts at "0", so validate's KCPS check only fails after it has been set to null or
		// blank.
		kcpsValue = "0";
	}
	public String getHeaderFile() {
		return headerFile;
	}

	public void setHeaderFile(String headerFile) {
		this.headerFile = headerFile;
	}

	public String getKcpsValue() {
		return kcpsValue;
	}

	public void setKcpsValue(String kcpsValue) {
		this.kcpsValue = kcpsValue;
	}
	public String getGetsizeParams() {
		return getsizeParams;
	}
	public void setGetsizeParams(String getsizeParams) {
		this.getsizeParams = getsizeParams;
	}
	@Override
	public String validate(){
		
		// Base class errors take precedence; the message from the first failing check is returned,
		// and null means every check passed.
		String val = super.validate();
		
		if(val != null){
			return val;
		}
		
		if(headerFile == null || headerFile.trim().length() <= 0){
			val = EliteIntegrationMessages.StaticModules_Module_Header_File__Not_Specified;
			return val;
		}
		
		// Only APPI modules need a KCPS value; for any other type a blank value passes.
		if ((kcpsValue == null || kcpsValue.trim().length() <= 0) && getProjectType() == MODULE_APPI) {
			val = EliteIntegrationMessages.StaticModules_KCPS_Value_Not_Specified;
			return val;
		}
		
		return val;	
	}

	public void read(Element elem) throws CoreException {

		// getAttribute gives an empty string when the attribute is absent, and that string is
		// passed to getProjectType as is.
		String type = elem.getAttribute(ATTR_MODULE_TYPE);
		setProjectType(getProjectType(type));		
		
		// getElementsByTagName matches descendants at any depth and only the first match is used;
		// a missing tag leaves the current value untouched.
		NodeList nodeList = elem.getElementsByTagName(MODULE_ID_NAME);
		
		if(nodeList != null && nodeList.getLength() >=1){
			Element modName = (Element) nodeList.item(0);
			setModulename(modName.getTextContent().trim());
		}
		
		nodeList = elem.getElementsByTagName(MODULE_ID_VALUE);

		if(nodeList != null && nodeList.getLength() >=1){
			Element modId = (Element) nodeList.item(0);
			setModuleid(modId.getTextContent().trim());
		}
	
		nodeList = elem.getElementsByTagName(GETSIZE_FUNC);
		
		if(nodeList != null && nodeList.getLength() >=1){
			Element modGetSize = (Element) nodeList.item(0);
			setGetSizeFunction(modGetSize.getTextContent().trim());
		}
		
		nodeList = elem.getElementsByTagName(INIT_FUNC);
		
		if(nodeList != null && nodeList.getLength() >=1){
			Element modInit = (Element) nodeList.item(0);
			setInitFunction(modInit.getTextContent().trim());
		}	

		nodeList = elem.getElementsByTagName(MODULE_HEADER_FILE);
		if(nodeList != null && nodeList.getLength() >=1){
			Element modHeaderFile = (Element) nodeList.item(0);
			setHeaderFile(modHeaderFile.getTextContent().trim());
		}
		
		// The KCPS tag is ignored for non-APPI types, matching write, which emits it only for
		// APPI.
		if(getProjectType() == MODULE_APPI){
			nodeList = elem.getElementsByTagName(MODULE_KCPS_VALUE);
			if(nodeList != null && nodeList.getLength() >=1){
				Element modKCPSVal = (Element) nodeList.item(0);
				setKcpsValue(modKCPSVal.getTextContent().trim());
			}
		}
	}

	public void write(Document doc,Element elem) throws CoreException {
		
		Element module = doc.createElement(MODULE);
		// The project type is used as an index into getProjectTypes(), so it must be in range or
		// this line throws.
		module.setAttribute(ATTR_MODULE_TYPE,EliteModule.getProjectTypes()[getProjectType()]);
		
		Element name = doc.createElement(MODULE_ID_NAME);
		name.setTextContent(getModulename());
		module.appendChild(name);
		
		Element id = doc.createElement(MODULE_ID_VALUE);
		id.setTextContent(getModuleid());
		module.appendChild(id);
		
		Element headerfile = doc.createElement(MODULE_HEADER_FILE);
		headerfile.setTextContent(getHeaderFile());
		module.appendChild(headerfile);
		
		Element getsize = doc.createElement(GETSIZE_FUNC);
		getsize.setTextContent(getGetSizeFunction());
		module.appendChild(getsize);
		
		Element init = doc.createElement(INIT_FUNC);
		init.setTextContent(getInitFunction());
		module.appendChild(init);
		
		if(getProjectType() == MODULE_APPI){
			Element kcpsval = doc.createElement(MODULE_KCPS_VALUE);
			kcpsval.setTextContent(getKcpsValue());
			module.appendChild(kcpsval);
		}
		
		elem.appendChild(module);
	}
	
	/**
	 * Derives default names from the lowercased type string and project name: for a type string X
	 * and project Gain it sets header x_gain.h, get-size x_gain_getsize, and init x_gain_init for
	 * APPI or x_gain_ctor for CAPI, while other types keep their current init function. KCPS is
	 * reset to "0".
	 */
	public void autoFill(){
		
		String type = EliteModule.getProjectTypes()[getProjectType()].toLowerCase();
		
		setHeaderFile(type+"_"+getProjectname().toLowerCase()+".h");		
		setGetSizeFunction(type+"_"+getProjectname().toLowerCase()+"_getsize");
		
				
		if (getProjectType() == MODULE_APPI){
			setInitFunction(type+"_"+getProjectname().toLowerCase()+"_init");	
		}
		else if (getProjectType() == MODULE_CAPI) {
			setInitFunction(type+"_"+getProjectname().toLowerCase()+"_ctor");
		}
		setKcpsValue("0");
	}
	
	@Override
	public void updateProjectType()
	{
		// Switches the tag names used by read and write to the CAPI set, or back to the default
		// set for any other type. The get-size and KCPS tags stay the same for every type.
		if (this.getProjectType() == EliteModule.MODULE_CAPI){
				MODULE_ID_NAME = "mod_fmt_id_name";
				MODULE_ID_VALUE = "mod_fmt_id_value";
				MODULE_HEADER_FILE = "mod_capi_header_file";
				INIT_FUNC = "mod_ctor_f";
		}
		else {
				MODULE_ID_NAME = "mod_id_name";
				MODULE_ID_VALUE = "mod_id_value";
				MODULE_HEADER_FILE = "mod_appi_header_file";
				INIT_FUNC = "mod_init_f";
		}
	}
	
}
