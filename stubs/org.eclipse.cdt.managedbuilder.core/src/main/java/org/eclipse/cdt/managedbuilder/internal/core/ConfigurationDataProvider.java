/*
 * Stand-in for CDT managed build's configuration data provider (the CConfigurationDataProvider registered as
 * org.eclipse.cdt.managedbuilder.core.configurationDataProvider). CDT core's default provider keeps the
 * configuration descriptions' data; this one adds the managed build state of each configuration, written into
 * the description's storage when the project description is set and read back when it is loaded.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.cdt.core.settings.model.extension.impl.CDefaultConfigurationDataProvider;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.core.ManagedBuilderCorePlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class ConfigurationDataProvider extends CDefaultConfigurationDataProvider {

	private static final String STORAGE_ID = ManagedBuilderCorePlugin.PLUGIN_ID + ".configuration"; //$NON-NLS-1$

	@Override
	public CConfigurationData applyConfiguration(ICConfigurationDescription des, ICConfigurationDescription base,
			CConfigurationData baseData, IProgressMonitor monitor) throws CoreException {
		Configuration cfg = ManagedBuildManager.configuration(base.getProjectDescription().getProject(), base.getId());
		if (cfg != null)
			store(cfg, des);
		getStorageElement(des, true).clear();
		return super.applyConfiguration(des, base, baseData, monitor);
	}

	/** Writes the configuration's managed build state into the description's storage. */
	public static void store(Configuration cfg, ICConfigurationDescription des) throws CoreException {
		cfg.store(des.getStorage(STORAGE_ID, true));
	}

	@Override
	public CConfigurationData loadConfiguration(ICConfigurationDescription des, IProgressMonitor monitor)
			throws CoreException {
		ICStorageElement el = des.getStorage(STORAGE_ID, false);
		if (el != null)
			ManagedBuildManager.load(des.getProjectDescription().getProject(), des.getId(), el);
		return super.loadConfiguration(des, monitor);
	}

	@Override
	public void removeConfiguration(ICConfigurationDescription des, CConfigurationData data, IProgressMonitor monitor) {
		ManagedBuildManager.remove(des.getProjectDescription().getProject(), des.getId());
		super.removeConfiguration(des, data, monitor);
	}
}
