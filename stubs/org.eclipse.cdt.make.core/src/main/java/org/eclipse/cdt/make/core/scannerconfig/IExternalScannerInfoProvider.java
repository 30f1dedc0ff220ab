/*
 * Stand-in for CDT make core's org.eclipse.cdt.make.core.scannerconfig.IExternalScannerInfoProvider: runs a
 * program (the <run> element of a discovery profile) and gives what its output tells to a collector.
 */
package org.eclipse.cdt.make.core.scannerconfig;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IExternalScannerInfoProvider {

	/** Runs command with arguments for the resource; false when it could not run. */
	boolean invokeProvider(IProgressMonitor monitor, IResource resource, String command, String arguments,
			IScannerInfoCollector collector);
}
