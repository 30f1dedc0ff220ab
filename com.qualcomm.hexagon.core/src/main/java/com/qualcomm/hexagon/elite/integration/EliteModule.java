/*
 * Base class holding a module's project, name, id, getsize and init function names, and type code.
 * validate checks these fields in a fixed order and returns the first failing message, or null
 * when all pass. The type codes 0, 1 and 2 double as indices into getProjectTypes. setProjectType
 * calls the subclass hook updateProjectType after it stores the new type.
 */
package com.qualcomm.hexagon.elite.integration;

/**
 * Base module for static and dynamic modules.
 * 
 */
public abstract class EliteModule {
	private String projectname;
	private String projectpath;
	private String modulename;
	private String moduleid;
	private String getSizeFunction;
	private String initFunction;
	/**
	 * False unless set; DynamicModules.write gives fresh variable names only to new modules.
	 */
	private boolean newModule;
	private boolean editable=true;
	private int projectType;
	/**
	 * Each code matches its position in getProjectTypes, so CAPI is 0, APPI is 1 and CAPIV2 is 2.
	 */
	public static int MODULE_CAPIV2=2;
	public static int MODULE_APPI=1;
	public static int MODULE_CAPI=0;
	public static int MODULE_UNKNOWN=-1;

	public EliteModule() {
		newModule = false;
	}

	public String getModulename() {
		return modulename;
	}

	public void setModulename(String modulename) {
		this.modulename = modulename;
	}

	public String getModuleid() {
		return moduleid;
	}

	public void setModuleid(String moduleid) {
		this.moduleid = moduleid;
	}

	public String getGetSizeFunction() {
		return getSizeFunction;
	}

	public void setGetSizeFunction(String getSizeFunction) {
		this.getSizeFunction = getSizeFunction;
	}

	public String getInitFunction() {
		return initFunction;
	}

	public void setInitFunction(String initFunction) {
		this.initFunction = initFunction;
	}

	public abstract void updateProjectType();

	public String validate() {
		String val = null;

		// Only the first failure is reported; when both the name and the id are blank, the name
		// message is returned.
		if ((modulename == null) || (modulename.trim().length() <= 0)) {
			val = EliteIntegrationMessages.EliteModule_Module_Name_Not_Specified;
		} else if ((moduleid == null) || (moduleid.trim().length() <= 0)) {
			val = EliteIntegrationMessages.EliteModule_Module_ID_Not_Specified;
		} else if ((getSizeFunction == null)
				|| (getSizeFunction.trim().length() <= 0)) {
			val = EliteIntegrationMessages.EliteModule_getSize_Function_Not_Specified;
		} else if ((initFunction == null) || (initFunction.trim().length() <= 0)) {
			// The type indexes the array, so it must be 0 to 2 here; a CAPIV2 module with no init
			// function passes with null.
			if(getProjectTypes()[getProjectType()].equals("APPI")){
				val = EliteIntegrationMessages.EliteModule_init_Function_Not_Specified;
			} else if(getProjectTypes()[getProjectType()].equals("CAPI")){
				val = EliteIntegrationMessages.EliteModule_Constructor_Function_Name_Not_Specified;
			} 
		}
		return val;
	}

	public boolean isNewModule() {
		return newModule;
	}

	public void setNewModule(boolean newModule) {
		this.newModule = newModule;
	}

	public static String[] getProjectTypes() {
		// A new array is built on each call, in the same order as the MODULE_ codes.
		return new String[] { "CAPI", "APPI","CAPIV2" };
	}
	
	public int getProjectType(String type) {
		// The match ignores case and knows only APPI and CAPI, so "CAPIV2" maps to MODULE_UNKNOWN.
		if (type.equalsIgnoreCase("APPI")) {
			return MODULE_APPI;
		} else if (type.equalsIgnoreCase("CAPI")) {
			return MODULE_CAPI;
		}
		return MODULE_UNKNOWN;
	}
	
	/**
	 * @return the projectType
	 */
	public int getProjectType() {
		return projectType;
	}

	/**
	 * @param projectType
	 *            the projectType to set
	 */
	public void setProjectType(int projectType) {
		this.projectType = projectType;
		// The hook runs after the field is set, so subclasses see the new type.
		updateProjectType();
	}

	public String getProjectname() {
		return projectname;
	}

	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}

	public String getProjectpath() {
		return projectpath;
	}

	public void setProjectpath(String projectpath) {
		this.projectpath = projectpath;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

}
