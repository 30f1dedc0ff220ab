package com.qualcomm.hexagon.ui.internal.core.wizard;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Project interface implements the export project
 */
public interface IQProject {
    /** Indicates module index */
    int MODULE_APPI  = 0;
    /**
     * MODULE_ values index MODULE_NAMES, so a new module needs a name at its index. Interface
     * fields are static, so isUpdateTopologyValid is one shared array with a slot per module.
     */
    int MODULE_CAPI  = 1;
    /** 
     * Indicates number of modules named 
     */
    final static String[] MODULE_NAMES = {"APPI",
	                                      "CAPI"
	                               };
    
    /**
     * Topology update flags, one per module
     */       
    public  boolean[] isUpdateTopologyValid = new boolean[2];
    /**
     * Function to start export 
     * @param referencedCopy true copy referenced child projects
     * @param monitor display the progress of export
     * @return return status of export, false in case of any error in export process
     */       
    boolean exportProject(boolean referencedCopy, IProgressMonitor monitor);    
    
    /**
     * Function to check export path is valid or not
     * @return true if path is valid
     */
	boolean isValidExportPath();
	
	/**
     * Function to set the export target path
     */	
	void setTargetPath(String path);
	
	/**
	 * Function to validate the library is present or not
	 */
	boolean isLibraryPresent();

	int getProjectTypeId();

	String getValidExportPath();
}
