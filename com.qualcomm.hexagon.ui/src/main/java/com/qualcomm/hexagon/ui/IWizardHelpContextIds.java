/*
 * Holds the help context ID strings for three wizard pages; each ID is the shared plug-in prefix
 * with a page-specific suffix appended.
 */
package com.qualcomm.hexagon.ui;

public interface  IWizardHelpContextIds {	  
	    public static final String PREFIX = "com.qualcomm.hexagon.ui"; //$NON-NLS-1$
	    public static final String EXPORT_MODULES_WIZARD_PAGE = PREFIX + "export_modules_wizard_page_context"; //$NON-NLS-1$
		public static final String INTEGRATE_LIBRARY_WIZARD_PAGE = PREFIX + "integrate_library_wizard_page_context"; //$NON-NLS-1$
		public static final String CONVERT_PROJECT_WIZARD_PAGE = PREFIX + "convert_project_wizard_page_context"; //$NON-NLS-1$
		
}
