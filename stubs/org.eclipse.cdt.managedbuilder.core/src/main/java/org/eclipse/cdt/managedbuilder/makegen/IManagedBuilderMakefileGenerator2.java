/*
 * Stand-in for CDT managed build's org.eclipse.cdt.managedbuilder.makegen.IManagedBuilderMakefileGenerator2: the
 * generator of a configuration's build files, named by the builder of its tool chain and run by the managed
 * build before the build command.
 */
package org.eclipse.cdt.managedbuilder.makegen;

import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.MultiStatus;

public interface IManagedBuilderMakefileGenerator2 {

	void initialize(IProject project, IManagedBuildInfo info, IProgressMonitor monitor);

	void initialize(int buildKind, IConfiguration cfg, IBuilder builder, IProgressMonitor monitor);

	MultiStatus generateMakefiles(IResourceDelta delta) throws CoreException;

	MultiStatus regenerateMakefiles() throws CoreException;

	void generateDependencies() throws CoreException;

	void regenerateDependencies(boolean force) throws CoreException;

	/** The build directory, relative to the workspace. */
	IPath getBuildWorkingDir();

	String getMakefileName();

	boolean isGeneratedResource(IResource resource);
}
