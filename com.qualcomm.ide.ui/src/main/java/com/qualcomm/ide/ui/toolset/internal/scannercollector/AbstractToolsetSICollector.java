package com.qualcomm.ide.ui.toolset.internal.scannercollector;

import com.qualcomm.ide.core.properties.IProjectProperty;
import com.qualcomm.ide.core.properties.ProjectProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.make.core.scannerconfig.IScannerInfoCollector2;
import org.eclipse.cdt.make.core.scannerconfig.ScannerInfoTypes;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Collects what a toolset's discovery run found for a project (subclasses fill discoveredScannerInfo in
 * contributeToScannerConfig) and keeps it in the project's properties, one list per kind under
 * "Discovered" + the kind's name, through the toolset's property store.
 */
public abstract class AbstractToolsetSICollector implements IScannerInfoCollector2 {

	protected static final String PROPERTY_PREFIX = "Discovered"; //$NON-NLS-1$

	protected IProject fProject;

	protected Map<ScannerInfoTypes, List<String>> discoveredScannerInfo = new HashMap<ScannerInfoTypes, List<String>>();

	public abstract IProjectProperty getProperty(IProject project, String name);

	public abstract boolean isPropertyAvailable(IProject project, String name);

	public abstract void setProperty(IProject project, IProjectProperty prop);

	public void setProject(IProject project) {
		fProject = project;
		discoveredScannerInfo.clear();
	}

	/** What this run found, else what an earlier run stored for the project. */
	@SuppressWarnings("rawtypes")
	public List getCollectedScannerInfo(Object resource, ScannerInfoTypes type) {
		List<String> found = discoveredScannerInfo.get(type);
		if (found != null)
			return new ArrayList<String>(found);
		if (fProject != null && isPropertyAvailable(fProject, PROPERTY_PREFIX + type.name()))
			return new ArrayList<String>(Arrays.asList((String[]) getProperty(fProject, PROPERTY_PREFIX + type.name()).getValue()));
		return new ArrayList<String>();
	}

	public void updateScannerConfiguration(IProgressMonitor monitor) {
		for (Map.Entry<ScannerInfoTypes, List<String>> e : discoveredScannerInfo.entrySet())
			setProperty(fProject, new ProjectProperty(PROPERTY_PREFIX + e.getKey().name(),
					e.getValue().toArray(new String[e.getValue().size()])));
	}
}
