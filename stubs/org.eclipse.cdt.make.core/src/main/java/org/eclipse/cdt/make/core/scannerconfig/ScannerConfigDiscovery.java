/*
 * Stand-in for CDT make core's scanner-configuration discovery (the profiles of the extension point
 * org.eclipse.cdt.make.core.ScannerConfigurationDiscoveryProfile and the run that a tool chain's
 * scannerConfigDiscoveryProfileId asks for after a build). A profile:
 *   <extension id="ID" point="org.eclipse.cdt.make.core.ScannerConfigurationDiscoveryProfile">
 *     <scannerInfoCollector class="(IScannerInfoCollector2)" scope="project"/>
 *     <scannerInfoProvider providerId=".."><run command=".." arguments=".." class="(IExternalScannerInfoProvider)"/>
 *     </scannerInfoProvider>
 *   </extension>
 * A run gives each provider's findings to the profile's collector, then has the collector store them.
 */
package org.eclipse.cdt.make.core.scannerconfig;

import org.eclipse.cdt.make.core.MakeCorePlugin;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;

public class ScannerConfigDiscovery {

	public static final String PROFILE_POINT = "ScannerConfigurationDiscoveryProfile"; //$NON-NLS-1$

	/** Runs the discovery profile of that id (the extension's unique id) for the project; false when there is none. */
	public static boolean run(IProject project, String profileId, IProgressMonitor monitor) throws CoreException {
		for (IExtension profile : Platform.getExtensionRegistry().getExtensionPoint(MakeCorePlugin.PLUGIN_ID, PROFILE_POINT)
				.getExtensions()) {
			if (!profileId.equals(profile.getUniqueIdentifier()))
				continue;
			IScannerInfoCollector2 collector = null;
			for (IConfigurationElement e : profile.getConfigurationElements())
				if ("scannerInfoCollector".equals(e.getName())) //$NON-NLS-1$
					collector = (IScannerInfoCollector2) e.createExecutableExtension("class"); //$NON-NLS-1$
			if (collector == null)
				return false;
			collector.setProject(project);
			for (IConfigurationElement e : profile.getConfigurationElements()) {
				if (!"scannerInfoProvider".equals(e.getName())) //$NON-NLS-1$
					continue;
				for (IConfigurationElement run : e.getChildren("run")) { //$NON-NLS-1$
					IExternalScannerInfoProvider provider = (IExternalScannerInfoProvider) run
							.createExecutableExtension("class"); //$NON-NLS-1$
					provider.invokeProvider(monitor, project, run.getAttribute("command"), //$NON-NLS-1$
							run.getAttribute("arguments"), collector); //$NON-NLS-1$
				}
			}
			collector.updateScannerConfiguration(monitor);
			return true;
		}
		return false;
	}
}
