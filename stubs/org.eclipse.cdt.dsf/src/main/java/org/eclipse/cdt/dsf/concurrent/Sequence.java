/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.concurrent.Sequence: runs the steps of getSteps() one after
 * the other on the executor, each step starting when the previous one completed its request monitor. A
 * failed step ends the sequence with its status; a cancelled progress monitor cancels the rest. Waiting
 * for it works as for a Query.
 */
package org.eclipse.cdt.dsf.concurrent;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public abstract class Sequence extends Query<Object> {

	/** One step of a sequence; it completes the given monitor when it is finished. */
	public static class Step {
		public void execute(RequestMonitor rm) {
			rm.done();
		}
	}

	private final DsfExecutor fExecutor;
	private final IProgressMonitor fProgressMonitor;

	public Sequence(DsfExecutor executor, IProgressMonitor progressMonitor) {
		fExecutor = executor;
		fProgressMonitor = progressMonitor != null ? progressMonitor : new NullProgressMonitor();
	}

	public abstract Step[] getSteps();

	@Override
	protected void execute(DataRequestMonitor<Object> rm) {
		Step[] steps = getSteps();
		fProgressMonitor.beginTask("", steps.length); //$NON-NLS-1$
		executeStep(steps, 0, rm);
	}

	private void executeStep(final Step[] steps, final int index, final DataRequestMonitor<Object> rm) {
		if (fProgressMonitor.isCanceled()) {
			rm.cancel();
		}
		if (index == steps.length || rm.isCanceled()) {
			fProgressMonitor.done();
			rm.done();
			return;
		}
		steps[index].execute(new RequestMonitor(fExecutor, rm) {
			@Override
			protected void handleSuccess() {
				fProgressMonitor.worked(1);
				executeStep(steps, index + 1, rm);
			}
		});
	}
}
