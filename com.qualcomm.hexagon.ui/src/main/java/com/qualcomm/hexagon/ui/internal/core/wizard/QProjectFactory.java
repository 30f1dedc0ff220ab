package com.qualcomm.hexagon.ui.internal.core.wizard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;

/**
 * Factory class for export project
 */
public class QProjectFactory {

	/** Holds APPI/CAPI modules */
	private static Map<IProject, IQProject> fQProjects;

	/** Holds APPI/CAPI export pages */
	private static Map<Integer, IExportWizardPage> fQExportPages;

	/**
	 * Lazily creates the export page map
	 * 
	 * @return value of APPI/CAPI
	 */
	private static Map<Integer, IExportWizardPage> getExportPages() {
		if (fQExportPages == null)
			fQExportPages = new HashMap<Integer, IExportWizardPage>();
		return fQExportPages;
	}

	/**
	 * Lazily creates the module map
	 * 
	 * @return module data
	 */
	private static Map<IProject, IQProject> getModules() {
		if (fQProjects == null)
			fQProjects = new HashMap<IProject, IQProject>();
		return fQProjects;
	}

	/**
	 * Function to create APPI/CAPI object belongs to respective module
	 * instances
	 * 
	 * @param projectType
	 *            0=APPI, 1=CAPI
	 * @param prj
	 *            Refer to the project
	 * @param providerName
	 * 			  provider name
	 * @return return respective mode instances
	 */
	public static IQProject getObject(int projectType, IProject prj,
			String providerName, String targetPath) {
		// Unknown types give null, so callers must check the result.
		switch (projectType) {
		case IQProject.MODULE_APPI:
			return getAPPIObject(prj, providerName, targetPath);
		case IQProject.MODULE_CAPI:
			return getCAPIObject(prj, providerName, targetPath);
		default:
			return null;
		}
	}

	/**
	 * Function to create APPI object belongs to respective project instances
	 * 
	 * @param prj
	 *            Refer to the project
	 * @param providerName
	 * 			  provider name
	 * @return return APPI instances
	 */
	public static IQProject getAPPIObject(IProject prj, String providerName,
			String targetPath) {
		// A cached entry is returned whatever its type, and providerName and targetPath are then
		// ignored. On a miss a new instance is returned and not stored in the map.
		IQProject qmodule = getModules().get(prj);
		return (qmodule == null) ? new APPI(prj, providerName, targetPath)
				: qmodule;
	}

	/**
	 * Function to create CAPI object belongs to respective project instances
	 * 
	 * @param prj
	 *            Refer to the project
	 * @param providerName
	 * 			  provider name
	 * @return return CAPI instances
	 */
	public static IQProject getCAPIObject(IProject prj, String providerName,
			String targetPath) {
		IQProject qmodule = getModules().get(prj);
		return (qmodule == null) ? new CAPI(prj, providerName, targetPath)
				: qmodule;
	}

	/**
	 * To get the pages related to respective APPI and CAPI instance
	 * 
	 * @return respective wizard pages
	 */
	public static IExportWizardPage[] getPages() {
		List<IExportWizardPage> pages = new ArrayList<IExportWizardPage>();
		// APPI is added first, so each page's array index equals its module id.
		pages.add(getAPPIPage(IQProject.MODULE_APPI));
		pages.add(getCAPIPage(IQProject.MODULE_CAPI));
		return pages.toArray(new IExportWizardPage[pages.size()]);
	}

	/**
	 * To get the page related to respective APPI instance
	 * 
	 * @param projectType
	 *            0=APPI
	 * @return APPI AppiPage
	 */
	public static IExportWizardPage getAPPIPage(int projectType) {
		// Both page kinds come from getCAPIPage. Only projectType, through MODULE_NAMES, tells
		// them apart.
		return getCAPIPage(projectType);
	}

	/**
	 * To get the page related to respective CAPI instance
	 * 
	 * @param projectType
	 *            1=CAPI
	 * @return CAPI CapiPage
	 */
	public static IExportWizardPage getCAPIPage(int projectType) {
		// projectType must be 0 or 1. Otherwise building a new page indexes past MODULE_NAMES.
		IExportWizardPage qmodule = getExportPages().get(projectType);
		return (qmodule == null) ? new APPIPage(
				IQProject.MODULE_NAMES[projectType]) : qmodule;
	}
}
