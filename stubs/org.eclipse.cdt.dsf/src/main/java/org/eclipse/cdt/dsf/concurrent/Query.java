/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.concurrent.Query: a runnable, meant for a DSF executor, that
 * calls execute() with a data request monitor; get() waits for that monitor, then returns its data,
 * throws CancellationException when it was cancelled or ExecutionException (cause: CoreException) when it
 * failed.
 */
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The internal monitor counts down a latch when it completes, and that latch alone marks the query
 * done; run() skips execute() once done, and cancel() completes the monitor itself, so a query
 * cancelled before it runs never calls execute().
 */
public abstract class Query<V> extends DsfRunnable implements Future<V> {
	private final CountDownLatch fDone = new CountDownLatch(1);
	private final DataRequestMonitor<V> fRequestMonitor = new DataRequestMonitor<V>(ImmediateExecutor.getInstance(), null) {
		@Override
		protected void handleCompleted() {
			fDone.countDown();
		}
	};

	protected Query() {
	}

	protected abstract void execute(DataRequestMonitor<V> rm);

	@Override
	public void run() {
		if (isDone()) {
			return;
		}
		try {
			execute(fRequestMonitor);
		} catch (RuntimeException e) {
			fRequestMonitor.setStatus(new Status(IStatus.ERROR, "org.eclipse.cdt.dsf", e.toString(), e)); //$NON-NLS-1$
			fRequestMonitor.done();
		}
	}

	@Override
	public V get() throws InterruptedException, ExecutionException {
		fDone.await();
		return result();
	}

	@Override
	public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		if (!fDone.await(timeout, unit)) {
			throw new TimeoutException();
		}
		return result();
	}

	private V result() throws ExecutionException {
		if (fRequestMonitor.isCanceled()) {
			throw new CancellationException();
		}
		if (!fRequestMonitor.isSuccess()) {
			throw new ExecutionException(new CoreException(fRequestMonitor.getStatus()));
		}
		return fRequestMonitor.getData();
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		if (isDone()) {
			return false;
		}
		fRequestMonitor.cancel();
		fRequestMonitor.done();
		return true;
	}

	@Override
	public boolean isCancelled() {
		return isDone() && fRequestMonitor.isCanceled();
	}

	@Override
	public boolean isDone() {
		return fDone.getCount() == 0;
	}
}
