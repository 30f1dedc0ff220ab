/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.concurrent.RequestMonitor: the callback of an asynchronous
 * request. done() runs handleCompleted() on the monitor's executor once; that calls handleCancel(),
 * handleSuccess() or handleFailure(), which by default complete the parent monitor with this status.
 */
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class RequestMonitor {
	private final Executor fExecutor;
	private final RequestMonitor fParent;
	private IStatus fStatus = Status.OK_STATUS;
	private volatile boolean fCanceled;
	private boolean fDone;

	public RequestMonitor(Executor executor, RequestMonitor parentRequestMonitor) {
		fExecutor = executor;
		fParent = parentRequestMonitor;
	}

	public synchronized void setStatus(IStatus status) {
		fStatus = status;
	}

	public synchronized IStatus getStatus() {
		return fStatus;
	}

	public boolean isSuccess() {
		return !isCanceled() && getStatus().getSeverity() < IStatus.ERROR;
	}

	public void cancel() {
		fCanceled = true;
	}

	public boolean isCanceled() {
		return fCanceled || (fParent != null && fParent.isCanceled());
	}

	/** Completes the request; a second call is ignored. */
	public void done() {
		synchronized (this) {
			if (fDone) {
				return;
			}
			fDone = true;
		}
		try {
			fExecutor.execute(this::handleCompleted);
		} catch (RejectedExecutionException e) {
			// The session's executor has shut down: complete here so no waiter hangs.
			handleCompleted();
		}
	}

	protected void handleCompleted() {
		if (isCanceled()) {
			handleCancel();
		} else if (isSuccess()) {
			handleSuccess();
		} else {
			handleFailure();
		}
	}

	protected void handleSuccess() {
		if (fParent != null) {
			fParent.done();
		}
	}

	protected void handleFailure() {
		if (fParent != null) {
			fParent.setStatus(getStatus());
			fParent.done();
		}
	}

	protected void handleCancel() {
		if (fParent != null) {
			fParent.cancel();
			fParent.done();
		}
	}

	@Override
	public String toString() {
		return "RequestMonitor " + getStatus(); //$NON-NLS-1$
	}
}
