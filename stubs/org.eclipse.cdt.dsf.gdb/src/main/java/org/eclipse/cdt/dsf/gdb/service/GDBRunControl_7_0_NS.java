/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.gdb.service.GDBRunControl_7_0_NS: the run control of a GDB
 * session. It follows GDB's "*stopped" and "*running" records (per thread, or "all") to tell whether a
 * thread is suspended; this serves non-stop and all-stop sessions alike.
 */
package org.eclipse.cdt.dsf.gdb.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControl;
import org.eclipse.cdt.dsf.debug.service.command.IEventListener;
import org.eclipse.cdt.dsf.mi.service.IMIExecutionDMContext;
import org.eclipse.cdt.dsf.mi.service.command.output.MIAsyncRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.service.AbstractDsfService;
import org.eclipse.cdt.dsf.service.DsfSession;

public class GDBRunControl_7_0_NS extends AbstractDsfService implements IRunControl, IEventListener {
	private static final String ALL = "all"; //$NON-NLS-1$
	/** Suspended state by GDB thread id; "all" holds the state of threads not named since. */
	private final Map<String, Boolean> fSuspended = new ConcurrentHashMap<String, Boolean>();

	public GDBRunControl_7_0_NS(DsfSession session) {
		super(session);
	}

	@Override
	public void initialize(RequestMonitor rm) {
		ICommandControl control = getServicesTracker().getService(ICommandControl.class);
		if (control != null) {
			control.addEventListener(this);
		}
		super.initialize(rm);
	}

	@Override
	public void shutdown(RequestMonitor rm) {
		ICommandControl control = getServicesTracker().getService(ICommandControl.class);
		if (control != null) {
			control.removeEventListener(this);
		}
		super.shutdown(rm);
	}

	@Override
	public void eventReceived(Object output) {
		Object record = output instanceof MIOutput ? ((MIOutput) output).getMIOOBRecord() : null;
		if (!(record instanceof MIAsyncRecord) || ((MIAsyncRecord) record).getKind() != '*') {
			return;
		}
		MIAsyncRecord async = (MIAsyncRecord) record;
		boolean stopped = "stopped".equals(async.getAsyncClass()); //$NON-NLS-1$
		if (!stopped && !"running".equals(async.getAsyncClass())) { //$NON-NLS-1$
			return;
		}
		String thread = stopped ? async.getString("stopped-threads") : async.getString("thread-id"); //$NON-NLS-1$ //$NON-NLS-2$
		if (thread == null && stopped) {
			thread = async.getString("thread-id") != null ? async.getString("thread-id") : ALL; //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (thread == null || ALL.equals(thread)) {
			fSuspended.clear();
			thread = ALL;
		}
		fSuspended.put(thread, stopped);
	}

	@Override
	public boolean isSuspended(IExecutionDMContext context) {
		Boolean suspended = context instanceof IMIExecutionDMContext
				? fSuspended.get(Integer.toString(((IMIExecutionDMContext) context).getThreadId())) : null;
		if (suspended == null) {
			suspended = fSuspended.get(ALL);
		}
		return suspended != null && suspended;
	}
}
