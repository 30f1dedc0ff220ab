/*
 * Runs the Hexagon SDK IDL compiler as an Eclipse project builder and, on clean, deletes generated
 * _skel.c and _stub.c files. build() and clean() set the shared build flag and the active
 * configuration name before anything else runs. fullBuild walks every resource with
 * ResourceVisitor, and incrementalBuild walks only the changed resources with
 * ResourceDeltaVisitor. Both visitors pass each resource to checkIDL, which compiles .idl files
 * through compileIDLFile and records in updateCFiles that output was produced. After a build that
 * compiled anything, the project is refreshed and generated _stub.c files are excluded from every
 * managed build configuration.
 */
package com.qualcomm.hexagon.idl.builder;

import com.qualcomm.hexagon.core.HexagonCorePlugin;
import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.IDECoreUtils;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.core.properties.IProjectProperty;
import com.qualcomm.ide.core.properties.ParentProperty;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.resources.IConsole;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IResourceConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IResourceProxy;
import org.eclipse.core.resources.IResourceProxyVisitor;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * Per-run state lives in fields, so build() and clean() reset build and updateCFiles first. They
 * also set configuration before any visitor runs, because compileIDLFile scopes its property
 * lookups by it.
 */
public class IDLBuilder extends IncrementalProjectBuilder {
    /** The console view. */
    IConsole console = null;
    /** The current build configuration. */
    String configuration;
    /** True, if this is a build and not a clean. */ 
    private boolean build = false;
    /** True, if C files must be updated due to a change in IDL files. */
    private boolean updateCFiles;
    /** The id of this builder. */
    public static final String BUILDER_ID = "com.qualcomm.hexagon.core.HexagonIDLBuilder";
    /**
     * Markers of exactly this type are removed from an .idl file before it is recompiled.
     */
    private static final String MARKER_TYPE = "com.qualcomm.hexagon.idl.xmlProblem";

    /**
     * Returns the IDL compiler for the given project, or null if the SDK root is not set.
     * 
     * @param project
     *          the containing project.
     */
    public static IPath getIDLCompiler(IProject project) throws CoreException {
        // Builds the path SDK_ROOT/tools/qaic/<osName>/qaic from the project's HEXAGON_SDK_ROOT
        // property and the OS name reported by IDECoreUtils. A missing SDK root property gives
        // null rather than an exception.
        if (IDECorePlugin.isPropertyAvailable("Hexagon", project, "HEXAGON_SDK_ROOT")) {
            String SDK_ROOT = (String) IDECorePlugin.getProperty("Hexagon", project,
                    "HEXAGON_SDK_ROOT").getValue();
            String osName = IDECoreUtils.getOSName();
            if (osName != null) {
                return new Path(SDK_ROOT).append("tools/qaic/" + osName + "/qaic");
            } 
            // Reached only when getOSName returns null, so the message ends with "null".
            throw new CoreException("IDL compiler not found for operating system " + osName);
        }
        return null;
    }
    /* (non-Javadoc)
     * @see org.eclipse.core.resources.IncrementalProjectBuilder#build(int, java.util.Map, org.eclipse.core.runtime.IProgressMonitor)
     */
    @SuppressWarnings("unchecked")
    protected IProject[] build(int kind, Map args, IProgressMonitor monitor) throws org.eclipse.core.runtime.CoreException {
        // Must be set before any visitor runs, since checkIDL reads it to choose compiling over
        // deleting.
        build = true;
        updateCFiles = false;
        // The false argument asks for a read-only project description.
        ICProjectDescription des = CoreModel.getDefault().getProjectDescription(getProject(), false);
        if (console == null) {
            console = CCorePlugin.getDefault().getBuildConsole("com.qualcomm.ide.core.console", "Hexagon IDL Build Console", null);
        }
        // With no CDT description, or one still being created, no compile runs and the last built
        // state is forgotten so that the next build is a full one.
        if (des == null || des.isCdtProjectCreating()) {
            forgetLastBuiltState();
            return getProject().getReferencedProjects();
        }
        try {
            configuration = des.getActiveConfiguration().getName();
            console.start(getProject());
            console.getOutputStream().write("\n".getBytes());
            console.getOutputStream().write(("** IDL Build of configuration " + configuration + " for project " + getProject().getName() + " **\n").getBytes());
            console.getOutputStream().flush();
            // A full build visits every resource. Other kinds use the delta, and a null delta
            // means no usable previous state, so they fall back to a full build.
            if (kind == FULL_BUILD) {
                fullBuild(monitor);
            } else {
                IResourceDelta delta = getDelta(getProject());
                if (delta == null) {
                    fullBuild(monitor);
                } else {
                    incrementalBuild(delta, monitor);
                }
            }
            console.getOutputStream().write("** Build completed successfully **\n".getBytes());
            // True only if at least one .idl file was compiled during this run.
            if (updateCFiles) {
                // Refresh the whole project so the generated files become visible.
                getProject().refreshLocal(IResource.DEPTH_INFINITE, monitor);
                // Walks the refreshed tree so that files written by the compiler are now visible
                // as resources.
                getProject().accept(new IResourceVisitor() {
                    public boolean visit(IResource resource) throws org.eclipse.core.runtime.CoreException {
                        // Descend into subfolders.
                        if (resource instanceof IFolder) {
                            return true;
                        }
                        // Descend into the project itself.
                        if (resource instanceof IProject) {
                            return true;
                        }
                        if (resource instanceof IFile && resource.getFileExtension() == null) {
                            // Files without an extension are skipped.
                            return false;
                        }
                        // For each generated _stub.c, a resource configuration is created in every
                        // configuration of the managed project and marked excluded, so none of
                        // them compiles that file. Projects without managed build info are left
                        // unchanged.
                        if (resource instanceof IFile && resource.getName().endsWith("_stub.c")) {
                            // Mark the generated file as excluded resource config for all configurations
                            IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(getProject());
                            if (buildInfo == null) {
                                return false;
                            }
                            IConfiguration[] configurations = buildInfo.getManagedProject().getConfigurations();
                            for (IConfiguration config : configurations) {
                                IResourceConfiguration ResConfig = config.createResourceConfiguration((IFile) resource);
                                ResConfig.setExclude(true);
                            }
                            return false;
                        }
                        return true;
                    }
                });
            }
        } catch (IOException e) {
            // A console write failure is logged, the built state is dropped so the next build
            // starts full, and null is returned instead of the referenced projects.
            HexagonCorePlugin.log(e);
            forgetLastBuiltState();
            return null;
        }
        return getProject().getReferencedProjects();
    }

    /**
     * ADDED and CHANGED resources go to checkIDL, and REMOVED resources are ignored. Returning
     * false after a logged error stops descent into that resource's children, while true keeps
     * walking.
     */
    class ResourceDeltaVisitor implements IResourceDeltaVisitor {
        /*
         * (non-Javadoc)
         * 
         * @see org.eclipse.core.resources.IResourceDeltaVisitor#visit(org.eclipse.core.resources.IResourceDelta)
         */
        public boolean visit(IResourceDelta delta) throws org.eclipse.core.runtime.CoreException {
            IResource resource = delta.getResource();
            // Delta kinds other than the three listed fall through and return true.
            switch (delta.getKind()) {
            case IResourceDelta.ADDED:
                try {
                    checkIDL(resource);
                } catch (CoreException e) {
                    HexagonCorePlugin.log(e);
                    return false;
                }
                break;
            case IResourceDelta.REMOVED:
                break;
            case IResourceDelta.CHANGED:
                try {
                    checkIDL(resource);
                } catch (CoreException e) {
                    HexagonCorePlugin.log(e);
                    return false;
                }
                break;
            }
            return true;
        }
    }

    /**
     * Used by fullBuild with the same handling: a failed checkIDL is logged and that resource's
     * subtree is skipped.
     */
    class ResourceVisitor implements IResourceVisitor {

        public boolean visit(IResource resource) {
            try {
                checkIDL(resource);
            } catch (CoreException e) {
                HexagonCorePlugin.log(e);
                return false;
            }
            return true;
        }
    }
    /**
     * Clears build so that checkIDL, if reached, would delete rather than compile. Clears
     * updateCFiles so that no resource configuration work follows.
     */
    @Override
    protected void clean(IProgressMonitor monitor) throws org.eclipse.core.runtime.CoreException {
        updateCFiles = false;
        build = false;
        ICProjectDescription des = CoreModel.getDefault().getProjectDescription(getProject(), false);
        if (console == null) {
            console = CCorePlugin.getDefault().getBuildConsole("com.qualcomm.ide.core.console", "Hexagon IDL Build Console", null);
        }
        if (des == null || des.isCdtProjectCreating()) {
            forgetLastBuiltState();
            return;
        }
        try {
            configuration = des.getActiveConfiguration().getName();
            console.start(getProject());
            console.getOutputStream().write("\n".getBytes());
            console.getOutputStream().write(("** IDL clean of configuration " + configuration + " for project " + getProject().getName() + " **\n").getBytes());
            console.getOutputStream().flush();
            try {
                // Proxy visit over the whole project deletes every file ending in _skel.c or
                // _stub.c, logging "del <name>" to the console first. If that console write fails,
                // the file is kept and its subtree is not visited.
                getProject().accept(new IResourceProxyVisitor() {
                    public boolean visit(IResourceProxy proxy) throws org.eclipse.core.runtime.CoreException {
                        if (proxy.getType() == IResource.FILE) {
                            IFile file = (IFile) proxy.requestResource();
                        	if (file.getFileExtension() == null) {
                                // Files without an extension are skipped.
                                return false;
                            }
                            if (file.getName().endsWith("_skel.c") || file.getName().endsWith("_stub.c")) {
                                try {
                                    console.getOutputStream().write(("del " + file.getName()).getBytes());
                                    console.getOutputStream().write("\n".getBytes());
                                } catch (IOException e) {
                                    HexagonCorePlugin.log(e);
                                    return false;
                                }
                                // The force flag deletes the file even if the workspace is out of
                                // sync with the file system.
                                file.delete(true, new NullProgressMonitor());
                            }
                        }
                        return true;
                    }
                }, IResource.DEPTH_INFINITE);
            } catch (org.eclipse.core.runtime.CoreException e) {
                // A failed walk logs the error, forgets the built state and returns before
                // super.clean, so the success line is not printed.
                HexagonCorePlugin.log(e);
                forgetLastBuiltState();
                return;
            }
            console.getOutputStream().write("** clean completed successfully **\n".getBytes());
        } catch (IOException e) {
            HexagonCorePlugin.log(e);
            forgetLastBuiltState();
            return;
        }
        // After a successful clean, forgetting the built state makes the next build a full one,
        // which recompiles every .idl file.
        super.clean(monitor);
        forgetLastBuiltState();
    }
    /**
     * In build mode, each .idl file has its markers cleared, is compiled, and sets updateCFiles.
     * Otherwise, generated C files are deleted, and a deletion failure is logged rather than
     * rethrown. A CoreException from compiling propagates to the calling visitor.
     */
    void checkIDL(IResource resource) throws CoreException {
        if (build) {
            if (resource instanceof IFile && resource.getName().endsWith(".idl")) {
                IFile file = (IFile) resource;
                deleteMarkers(file);
                compileIDLFile(resource);
                updateCFiles = true;
            }
        } else {
            if (resource instanceof IFile && (resource.getName().endsWith("_skel.c") || resource.getName().endsWith("_stub.c"))) {
                IFile file = (IFile) resource;
                deleteMarkers(file);
                try {
                    resource.delete(true, new NullProgressMonitor());
                } catch (org.eclipse.core.runtime.CoreException e) {
                    HexagonCorePlugin.log(e);
                }
            }
        }
    }
    /**
     * Does nothing when the project has no HEXAGON_SDK_ROOT property. Otherwise the argument list
     * is built in this order: -mdll, the stddef include, the output folder, flags, defines,
     * includes and finally the input file.
     */
    private void compileIDLFile(IResource resource) throws CoreException {
        IProject project = getProject();
        if (IDECorePlugin.isPropertyAvailable("Hexagon", project, "HEXAGON_SDK_ROOT")) {
            String SDK_ROOT = (String) IDECorePlugin.getProperty("Hexagon", project,
			        	"HEXAGON_SDK_ROOT").getValue();
            List<String> sysenvs = new ArrayList<String>();
            // The compiler receives a copy of this process's environment as NAME=value strings.
            Map<String, String> envs = System.getenv();
            for (String name : envs.keySet()) {
                sysenvs.add(name + "=" + envs.get(name));
            }
            String outputloc = "";
            List<String> arguments = new ArrayList<String>();
            arguments.add("-mdll");
            File incs = new File(SDK_ROOT + "/incs");
            File libs = new File(SDK_ROOT + "/libs");
            // SDK layout check: if both incs and libs exist as directories, the stddef include
            // comes from incs/stddef, otherwise from inc/stddef.
            if (incs.exists() && incs.isDirectory() && libs.exists() && libs.isDirectory()) {
                arguments.add("-I=" + new Path(SDK_ROOT).append("incs/stddef").toPortableString());
            } else {
                arguments.add("-I=" + new Path(SDK_ROOT).append("inc/stddef").toPortableString());
            }
            // Key for per-file settings, the file path relative to the project. For example,
            // project /ws/p and file /ws/p/src/a.idl give src/a.idl.
            String resId = resource.getLocation().makeRelativeTo(getProject().getLocation()).toPortableString();
            // When a property set exists for this file, the flags, defines and includes come from
            // it. The output location is still read at configuration level.
            if (IDECorePlugin.isPropertyAvailable("Hexagon", project, configuration, resId)) {
                ParentProperty resourceProps = null;
                IProjectProperty parent = IDECorePlugin.getProperty("Hexagon", project, configuration, resId);
                if (parent instanceof ParentProperty) {
                    resourceProps = (ParentProperty) parent;
                }
                // A configured blank output location adds no -o argument and leaves outputloc
                // blank. An absent one defaults to src.
                if (IDECorePlugin.isPropertyAvailable("Hexagon", project, configuration, "IDLOutputLocation")) {
                    outputloc = (String) IDECorePlugin.getProperty("Hexagon", project,
                            configuration, "IDLOutputLocation").getValue();
                    if (outputloc.trim().length() > 0) {
                        arguments.add("-o=" + outputloc);
                    }
                } else {
                    outputloc = "src";
                    arguments.add("-o=src");
                }
                if (resourceProps.isPropertyAvailable("IDLHeaderOnly")) {
                    String header = (String) resourceProps.getProperty("IDLHeaderOnly").getValue();
                    // Boolean.valueOf is true only for "true" in any letter case, so any other
                    // value leaves -ho out. The same rule applies to -ro.
                    if (Boolean.valueOf(header).booleanValue()) {
                        arguments.add("-ho");
                    }
                }
                if (resourceProps.isPropertyAvailable("IDLRemoteOnly")) {
                    String remote = (String) resourceProps.getProperty("IDLRemoteOnly").getValue();
                    if (Boolean.valueOf(remote).booleanValue()) {
                        arguments.add("-ro");
                    }
                }
                if (resourceProps.isPropertyAvailable("IDLDefines")) {
                    String[] defines = (String[]) resourceProps.getProperty("IDLDefines").getValue();
                    // Each define becomes one -D= argument and each include one -I= argument, in
                    // array order, after the stddef include.
                    for (String def : defines) {
                        arguments.add("-D=" + def);
                    }
                }
                if (resourceProps.isPropertyAvailable("IDLIncludes")) {
                    String[] includepaths = (String[]) resourceProps.getProperty("IDLIncludes").getValue();
                    for (String inc : includepaths) {
                        arguments.add("-I=" + inc);
                    }
                }
            } else { 
                if (IDECorePlugin.isPropertyAvailable("Hexagon", project, configuration, "IDLOutputLocation")) {
                    outputloc = (String) IDECorePlugin.getProperty("Hexagon", project,
                            configuration, "IDLOutputLocation").getValue();
                    if (outputloc.trim().length() > 0) {
                        arguments.add("-o=" + outputloc);
                    }
                } else {
                    outputloc = "src";
                    arguments.add("-o=src");
                }
                if (IDECorePlugin.isPropertyAvailable("Hexagon", project, configuration, "IDLHeaderOnly")) {
                    String header = (String) IDECorePlugin.getProperty("Hexagon", project,
                            configuration, "IDLHeaderOnly").getValue();
                    if (Boolean.valueOf(header).booleanValue()) {
                        arguments.add("-ho");
                    }
                }
                if (IDECorePlugin.isPropertyAvailable("Hexagon", project, configuration, "IDLRemoteOnly")) {
                    String remote = (String) IDECorePlugin.getProperty("Hexagon", project,
                            configuration, "IDLRemoteOnly").getValue();
                    if (Boolean.valueOf(remote).booleanValue()) {
                        arguments.add("-ro");
                    }
                }
                if (IDECorePlugin.isPropertyAvailable("Hexagon", project, configuration, "IDLDefines")) {
                    String[] defines = (String[]) IDECorePlugin.getProperty("Hexagon", project,
                            configuration, "IDLDefines").getValue();
                    for (String def : defines) {
                        arguments.add("-D=" + def);
                    }
                }
                if (IDECorePlugin.isPropertyAvailable("Hexagon", project, configuration, "IDLIncludes")) {
                    String[] includepaths = (String[]) IDECorePlugin.getProperty("Hexagon", project,
                            configuration, "IDLIncludes").getValue();
                    for (String inc : includepaths) {
                        arguments.add("-I=" + inc);
                    }
                }        
            }
            if (outputloc.trim().length() >= 0) {
                // Creates the output folder, and any missing parents, under the project location
                // before the compiler runs. A blank outputloc resolves to the project folder
                // itself.
                File file = new File(getProject().getLocation().append(outputloc).toPortableString());
                file.mkdirs();
            }
            // The input is passed as an absolute path. Example full list: -mdll
            // -I=<sdk>/incs/stddef -o=src -D=X /ws/p/src/a.idl.
            arguments.add(resource.getLocation().toPortableString());
            // The working directory is the project location, the same base the output folder was
            // created under. Output goes to the shared build console.
            IDECoreUtils.runCommand(project, getIDLCompiler(project), 
                    arguments.toArray(new String[arguments.size()]), 
                    sysenvs.toArray(new String[sysenvs.size()]), 
                    project.getLocation(), new NullProgressMonitor(), console);
        }
    }
    /**
     * Removes only markers of exactly MARKER_TYPE, since subtypes are excluded by the false
     * argument, and only on the file itself. Failures are ignored.
     */
    private void deleteMarkers(IFile file) {
        try {
            file.deleteMarkers(MARKER_TYPE, false, IResource.DEPTH_ZERO);
        } catch (org.eclipse.core.runtime.CoreException ce) {
        }
    }
    /**
     * Visits every project resource with ResourceVisitor. A CoreException from the walk is
     * swallowed, so build() still prints its completion line.
     */
    protected void fullBuild(final IProgressMonitor monitor) throws org.eclipse.core.runtime.CoreException {
        try {
            getProject().accept(new ResourceVisitor());
        } catch (org.eclipse.core.runtime.CoreException e) {
        }
    }
    /**
     * Visits only resources recorded in the delta, and exceptions thrown by the walk propagate to
     * build().
     */
    protected void incrementalBuild(IResourceDelta delta, IProgressMonitor monitor) throws org.eclipse.core.runtime.CoreException {
        delta.accept(new ResourceDeltaVisitor());
    }
}
