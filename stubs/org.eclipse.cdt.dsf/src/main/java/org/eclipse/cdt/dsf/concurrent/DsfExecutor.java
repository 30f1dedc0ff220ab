/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.concurrent.DsfExecutor: the single thread on which a DSF
 * session's services, request monitors and queries run, one runnable after the other. A runnable that
 * throws is logged and the executor goes on with the next.
 */
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class DsfExecutor extends ThreadPoolExecutor {

	public DsfExecutor(final String name) {
		super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
			Thread thread = new Thread(r, "DSF Executor - " + name); //$NON-NLS-1$
			thread.setDaemon(true);
			return thread;
		});
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		if (t != null) {
			Platform.getLog(DsfExecutor.class).log(new Status(IStatus.ERROR, "org.eclipse.cdt.dsf", //$NON-NLS-1$
					"Runnable on the DSF executor failed", t)); //$NON-NLS-1$
		}
	}
}
