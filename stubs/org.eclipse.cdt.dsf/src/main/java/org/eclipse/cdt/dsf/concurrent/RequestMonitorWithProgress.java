/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.concurrent.RequestMonitorWithProgress: a request monitor that
 * also counts as cancelled when its progress monitor is cancelled.
 */
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.Executor;

import org.eclipse.core.runtime.IProgressMonitor;

public class RequestMonitorWithProgress extends RequestMonitor {
	private final IProgressMonitor fProgressMonitor;

	public RequestMonitorWithProgress(Executor executor, IProgressMonitor progressMonitor) {
		super(executor, null);
		fProgressMonitor = progressMonitor;
	}

	@Override
	public boolean isCanceled() {
		return super.isCanceled() || (fProgressMonitor != null && fProgressMonitor.isCanceled());
	}
}
