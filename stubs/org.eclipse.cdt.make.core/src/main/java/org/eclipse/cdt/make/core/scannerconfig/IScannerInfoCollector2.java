/*
 * Stand-in for CDT make core's org.eclipse.cdt.make.core.scannerconfig.IScannerInfoCollector2: a collector bound
 * to a project that keeps what it collected.
 */
package org.eclipse.cdt.make.core.scannerconfig;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IScannerInfoCollector2 extends IScannerInfoCollector {

	void setProject(IProject project);

	/** Stores the scanner information collected for the project. */
	void updateScannerConfiguration(IProgressMonitor monitor) throws CoreException;
}
