package com.qualcomm.hexagon.ui.wizard;

import com.qualcomm.hexagon.elite.integration.EliteModule;
import com.qualcomm.ide.core.properties.IntegrateLibraryTableData;

import java.io.IOException;

import org.eclipse.core.resources.IProject;

/**
 * Operations that a library-integration wizard offers to its pages. Lists of libraries, projects,
 * configurations, build tags and modules all cross this interface as arrays.
 */
public interface IIntegrateLibraryWizard {

    /**
     * Returns the list of Libraries to be integrated.
     *
     * @return array of IntegrateLibraryTableData
     */
    IntegrateLibraryTableData[] getLibraries();

    /**
     * Removes the Selected Libraries from the List of Libraries to be
     * integrated.
     *
     * @param proj
     */
    void removeLibrary(IProject proj);

    /**
     * Adds the selected libraries to the List of integrated libraries.
     *
     * @param objects
     * @param string
     * @param buildTag
     * @param integrateAs
     */
    void addLibraries(IProject[] objects, String string, String buildTag, String integrateAs);

    /**
     * Returns the valid Library Integrate Sources for the library.
     *
     * @return String []
     */
    String[] getLibSrcs();

    /**
     * Returns a boolean value to decide wether or not to enable Library
     * Integrate Sources combo
     *
     * @return boolean - true if Library Integrate Sources combo is to be
     *         enabled. false otherwise
     */
    boolean enableIntegrateAs();

    /**
     * Saves the List of integrated libraries to static module
     *
     * @param filename
     * @throws IOException
     */
    void saveIntegrateLibraryData(String filename) throws IOException;

    /**
     * Returns array of valid projects to be able to be integrated
     *
     * @param selectedProjects
     *
     * @return array of Valid Projects
     */
    IProject[] getValidProjects(IProject[] selectedProjects);

    /**
     * Returns current Hexagon Project in context
     *
     * @return current hexagon Project
     */
    IProject getCurrentProject();

    /**
     *
     * @param staticModuleFileName
     */
    void loadIntegrateLibraryData(String staticModuleFileName) throws IOException;

    /**
     * Call this method when the selection of Dynamic Libraries gets changed
     *
     * @param selection
     */
    void dynamicLibraries(boolean selection);

    /**
     * Returns a String that informs the validation of source integration of the
     * libraries in regard with the selected Library Output Type of the Elite
     * Module.
     *
     * @return Validation String
     */
    String validateSourceIntegration();

    /**
     * The static and dynamic file names are separate accessors. Load and save take the file name
     * as an argument, so callers choose which one to pass.
     */
    String getStaticAPPIModuleFilename();

    /**
     * This is the dynamic counterpart of getStaticAPPIModuleFilename.
     */
    String getDynamicAPPIModuleFilename();

    /**
     *
     * @return array of valid configuration for the given Project
     */
    String[] getValidConfigurations(IProject[] selectedProjects);

    /**
     * @return array of valid buildTag for a given projects
     */
    String[] getBuildTags();

    /**
     * Method to decide whether Build Tag combo are to be enabled.
     *
     * @return true if the Build Tag combo should be enabled otherwise false.
     *
     */

    boolean enableBuildTag();

    /**
     * Sets the Elite Modules dirty flag used while integrating libraries.
     *
     * @param dirty
     *            Denotes if it is dirty flag
     */
    void setEliteModulesDirty(boolean dirty, int dirtyOn);

    /**
     * The name starts with a capital letter, unlike every other method here. Implementations must
     * override it with exactly this spelling.
     */
    void AutofillNewModules();

    /**
     * A final modifier on an interface parameter does not bind implementations, so they may
     * reassign their own parameter.
     */
    void addModule(final EliteModule eliteModule);

    /**
     * As with addModule, the final on the parameter does not constrain implementations.
     */
    void removeModule(final EliteModule eliteModule);

    EliteModule[] getModules();

    IProject[] getSelectedProjects();

}
