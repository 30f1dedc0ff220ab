/*
 * Generates the Makefile of a make.d project for CDT's managed build. The four-argument initialize
 * records the configuration's project, name and workspace path. regenerateMakefiles and
 * generateMakefiles then read the project's settings through MakeDParser, refresh the build-stage
 * source lists, generate source links, set the build flavor to the configuration name and write
 * the Makefile. That initialize must run before either generate method, because both read the
 * project field it sets. The dependency methods and the three-argument initialize do nothing.
 */
package com.qualcomm.hexagon.maked.internal.core;

import com.qualcomm.hexagon.maked.MakeDUIPlugin;

import java.io.File;
import java.io.IOException;

import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuilderCorePlugin;
import org.eclipse.cdt.managedbuilder.makegen.IManagedBuilderMakefileGenerator2;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;

public class MakefileGenerator implements IManagedBuilderMakefileGenerator2
{
    private IProject project;

    /**
     * Workspace-relative full path of the project, set by initialize and reported as the build
     * working directory.
     */
    private IPath buildDirectory;

    /**
     * Name of the CDT configuration, handed to the makefile object as its build flavor before each
     * write.
     */
    private String configurationName;

    private IConfiguration config;

    private IBuilder builder;

    private IProgressMonitor monitor;

    public MakefileGenerator()
    {
    }

    public void generateDependencies() throws CoreException
    {
    }

    /**
     * Builds run from the project root, the same folder where regenerateMakefiles creates the file
     * named by getMakefileName.
     */
    public IPath getBuildWorkingDir()
    {
        return buildDirectory;
    }

    public String getMakefileName()
    {
        return "Makefile";
    }

    public void regenerateDependencies(boolean force) throws CoreException
    {
    }

    /**
     * Runs the same steps as generateMakefiles, and also creates an empty Makefile at the project
     * root if none exists. It returns an OK status, or an ERROR status carrying the write-failure
     * message.
     */
    public MultiStatus regenerateMakefiles() throws CoreException
    {
        IFile makefile = project.getFile("Makefile");
        IPath makefilePath = makefile.getLocation();
        // Starts as an OK status with an empty message under the managed-builder core plugin id,
        // and is replaced only when writing fails.
        MultiStatus status = new MultiStatus(ManagedBuilderCorePlugin.getUniqueIdentifier(), IStatus.OK, new String(), null);
        MakeDUIPlugin.getMakefileObject(project, true);

        MakeDObject makefileObject = MakeDParser.readSettingsFromGUI(project);

        // Refreshes the excluded and included source files for the build stage and generates the
        // source links before the Makefile is written.
        makefileObject.updateExcludedSourceFiles(MakeDObject.STAGE_BUILD);
        makefileObject.updateSourceFileList(MakeDObject.STAGE_BUILD);
        makefileObject.generateSourceLinks();

        try
        {
            // createNewFile leaves an existing Makefile untouched. An IOException is only logged,
            // and generation goes on.
            File file = new File(makefilePath.toString());
            file.createNewFile();
        }
        catch (IOException e)
        {
            MakeDUIPlugin.log(e);
        }

        makefileObject.setBuildFlavor(configurationName);
        // A false result from writeMakefile replaces the OK status with an ERROR one, which is
        // returned at once.
        if (!MakeDParser.writeMakefile(makefileObject))
        {
            status = new MultiStatus(MakeDUIPlugin.getId(), IStatus.ERROR, 
                                      new String(MakedCoreMessages.MakefileGenerator_Error_While_Writing_To_MakeFile), null);
            return status;
        }

        return status;

    }

    /**
     * The delta is not read, so every call rebuilds the Makefile from the project's current
     * settings.
     */
    public MultiStatus generateMakefiles(IResourceDelta delta) throws CoreException
    {
        MultiStatus status = new MultiStatus(MakeDUIPlugin.getId(), IStatus.OK, new String(), null);
        MakeDUIPlugin.getMakefileObject(project,true);

        MakeDObject makefileObject = MakeDParser.readSettingsFromGUI(project);

        makefileObject.updateExcludedSourceFiles(MakeDObject.STAGE_BUILD);
        makefileObject.updateSourceFileList(MakeDObject.STAGE_BUILD);
        makefileObject.generateSourceLinks(); 

        makefileObject.setBuildFlavor(configurationName);
        if (!MakeDParser.writeMakefile(makefileObject))
        {
            status = new MultiStatus(MakeDUIPlugin.getId(), IStatus.ERROR, 
                                      new String(MakedCoreMessages.MakefileGenerator_Error_While_Writing_To_MakeFile), null);
            return status;
        }

        return status;
    }

    public void initialize(IProject project, IManagedBuildInfo info, IProgressMonitor monitor)
    {
    }

    /**
     * Returns false for every resource, so no file is reported as generator output.
     */
    public boolean isGeneratedResource(IResource resource)
    {
        return false;
    }

    /**
     * Takes the project from the configuration's owner. The build directory is that project's
     * workspace-relative path, so a project named proj gives /proj.
     */
    public void initialize(int buildType, IConfiguration cfg, IBuilder builder,
            IProgressMonitor monitor)
    {
        config = cfg;
        project = cfg.getOwner().getProject();
        this.builder = builder;
        this.monitor = monitor;
        configurationName = cfg.getName();
        buildDirectory = project.getFullPath();
    }

}
