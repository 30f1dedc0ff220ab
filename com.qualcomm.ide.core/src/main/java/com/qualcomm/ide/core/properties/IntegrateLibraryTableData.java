package com.qualcomm.ide.core.properties;

import org.eclipse.core.resources.IProject;

/**
 * One library project chosen for integration: its configuration, build tag and how it is integrated.
 */
public class IntegrateLibraryTableData {

	private IProject project;
	private String configuration;
	private String buildTag;
	private String integrateAs;

	public void setProject(IProject project) {
		this.project = project;
	}

	public String getConfiguration() {
		return configuration;
	}

	public void setConfiguration(String configuration) {
		this.configuration = configuration;
	}

	public String getBuildTag() {
		return buildTag;
	}

	public void setBuildTag(String buildTag) {
		this.buildTag = buildTag;
	}

	public String getIntegrateAs() {
		return integrateAs;
	}

	public void setIntegrateAs(String integrateAs) {
		this.integrateAs = integrateAs;
	}

	/** "project,configuration,buildTag,integrateAs", the form the wizards store and parse. */
	@Override
	public String toString() {
		return project.getName() + "," + configuration + "," + buildTag + "," + integrateAs; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
