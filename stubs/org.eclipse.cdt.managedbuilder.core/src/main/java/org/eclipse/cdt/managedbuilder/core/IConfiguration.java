/*
 * Stand-in for CDT managed build's org.eclipse.cdt.managedbuilder.core.IConfiguration: a build configuration
 * (tool chain, tools and option values, artefact, build steps, per-file settings).
 */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.managedbuilder.buildproperties.IBuildPropertyValue;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;

public interface IConfiguration {

	String getId();

	/** The id of the configuration in the build definitions this one was made from. */
	String getBaseId();

	String getName();

	void setName(String name);

	String getDescription();

	void setDescription(String description);

	IResource getOwner();

	IManagedProject getManagedProject();

	IProjectType getProjectType();

	IToolChain getToolChain();

	ITool[] getTools();

	ITool getToolFromInputExtension(String extension);

	IBuildPropertyValue getBuildArtefactType();

	void setBuildArtefactType(String id) throws BuildException;

	String getArtifactName();

	void setArtifactName(String name);

	String getArtifactExtension();

	String getOutputPrefix(String outputExtension);

	String getPostbuildStep();

	void setPostbuildStep(String step);

	ICSourceEntry[] getSourceEntries();

	IResourceConfiguration createResourceConfiguration(IFile file);

	IResourceConfiguration getResourceConfiguration(String path);
}
