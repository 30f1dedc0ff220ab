package com.qualcomm.hexagon.launch.internal.core;

import com.qualcomm.hexagon.launch.HexagonLaunch;
import com.qualcomm.hexagon.launch.HexagonLaunchPlugin;
import com.qualcomm.hexagon.lldb.launching.LLDBServiceFactory;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.ImmediateExecutor;
import org.eclipse.cdt.dsf.concurrent.Query;
import org.eclipse.cdt.dsf.concurrent.RequestMonitorWithProgress;
import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.gdb.launching.ServicesLaunchSequence;
import org.eclipse.cdt.dsf.gdb.service.command.IGDBControl;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * This class is responsible to create LLDB Launch object for launching
 * Hexagon Simulator in debugging mode via LLDB
 *
 */
public class HexagonLLDBLaunchDelegate extends HexagonGDBLaunchDelegate {
	
	/**
	 * Set only once the launch sequence returns; the finally blocks read it to decide whether
	 * cleanupLaunch must run.
	 */
	private boolean succeed = false;
	
	/**
	 * Returns Service Factory
	 */
	@Override
	protected IDsfDebugServicesFactory newServiceFactory(ILaunchConfiguration config, String version) {
		return new LLDBServiceFactory(version);
	}
	
	/**
	 * Launch the debugging process via LLDB using ServicesLaunchSequence
	 */
	protected void launchDebugSession(ILaunchConfiguration launchConfiguration, ILaunch newLaunch, IProgressMonitor progressMonitor) throws CoreException {
		
		HexagonLaunch lldbLaunch = (HexagonLaunch) newLaunch;
		if (progressMonitor.isCanceled()) {	
            cleanupLaunch();
            return;
        }
		
		progressMonitor.subTask("LLDB Debugging.");
        progressMonitor.worked(1);
		
		lldbLaunch.setServiceFactory(newServiceFactory(launchConfiguration, getLLDBVersion(launchConfiguration)));
		
		// Creating the ServicesLaunchSequence object for launching debugging session via LLDB
		IProgressMonitor subProcessMonitor = new SubProgressMonitor(progressMonitor, 4, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK);
		// The sequence runs on the session's DSF executor, while get() blocks this launch thread
		// until it finishes.
		ServicesLaunchSequence lldbServiceLaunchSequence = new ServicesLaunchSequence(lldbLaunch.getSession(), lldbLaunch, subProcessMonitor); 
		lldbLaunch.getSession().getExecutor().execute(lldbServiceLaunchSequence);
		succeed = false;
		
		try 
		{
			// Block until the ServicesLaunchSequence completes
			lldbServiceLaunchSequence.get();
			// Any failure leaves this false, so cleanupLaunch runs before the DebugException
			// leaves the method.
			succeed = true;
		} 
		catch (Exception e)
		{
			throw new DebugException(
					new Status(IStatus.ERROR, "org.qualcomm.hexagon.launch", DebugException.INTERNAL_ERROR,
					LaunchCoreMessages.HexagonLLDBLaunchDelegate_Error_Launching, e));
		} finally {
			if (!succeed){
				cleanupLaunch();
	        }
		}
		
		// Checked again because cancellation may arrive while the services sequence is running.
		if (progressMonitor.isCanceled()) {
            cleanupLaunch();
            return;
        }
		lldbLaunch.initializeControl();
		// add the CLI console for LLDB
		lldbLaunch.addCLIProcess("LLDB (via lldbmi)");
		
		progressMonitor.worked(1);
		
		completeLaunchQuery(lldbLaunch, progressMonitor);
		
	}
	
	/**
	 * Initialize LLDB and complete launch sequence. This must be done in a Query 
	 * executed on the DSF executor 
	 * 
	 * @param launch
	 * @param progressMonitor
	 * @throws DebugException
	 */
	private void completeLaunchQuery(final HexagonLaunch launch, IProgressMonitor progressMonitor) throws DebugException {
		
		// Takes another 4 ticks of the parent monitor for the completion step.
		IProgressMonitor subSubProgressMonitor = new SubProgressMonitor(progressMonitor, 4, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK);
		Query<Object> completeLaunchQuery = new Query<Object>() {
			@Override	
			protected void execute(DataRequestMonitor<Object> requestMonitor) {
				// Query to complete LLDB initialization
				DsfServicesTracker serviceTracker = 
					new DsfServicesTracker(HexagonLaunchPlugin.getBundleContext(), launch.getSession().getId());
				IGDBControl control = serviceTracker.getService(IGDBControl.class);
				serviceTracker.dispose();
					
				// ImmediateExecutor runs handleCompleted on whichever thread finishes the
				// initialization, not through the session executor.
				control.completeInitialization(new RequestMonitorWithProgress(ImmediateExecutor.getInstance(), subSubProgressMonitor) {
						@Override
						protected void handleCompleted() {
							// A cancelled progress monitor cancels the query, so get() below
							// throws CancellationException and the launch is cleaned up.
							if (isCanceled()) {
								requestMonitor.cancel();
							}
							else {
								// An error status forwarded here makes get() below throw
								// ExecutionException, which carries the underlying cause.
								requestMonitor.setStatus(getStatus());
							}
							requestMonitor.done();
						}
				});
			}
		};
			
		// Execute the completeLaunchQuery 
		launch.getSession().getExecutor().execute(completeLaunchQuery);

		// Reset here because launchDebugSession already set it to true; without this, a failed or
		// cancelled query would skip cleanup.
		succeed = false;

		// Block until the completeLaunchQuery finishes.
		try {
			completeLaunchQuery.get();
			succeed = true;
		} catch (InterruptedException e) {
			throw new DebugException(
					new Status(IStatus.ERROR, "org.qualcomm.hexagon.launch", DebugException.INTERNAL_ERROR,
					LaunchCoreMessages.HexagonLLDBLaunchDelegate_Interrupted_Exception, e));
		} catch (ExecutionException e) {
			throw new DebugException(
					new Status(IStatus.ERROR, "org.qualcomm.hexagon.launch", DebugException.REQUEST_FAILED,
					LaunchCoreMessages.HexagonLLDBLaunchDelegate_Error_Completing_Launch_Sequence, e.getCause()));
		} catch (CancellationException e) {
			// Cancellation is ignored; the launch is cleaned up below since it did not succeed.
		} finally{
			if (!succeed){
				cleanupLaunch();
	        }
		}
		
	}
	
	/**
	 * Return the version of LLDB to be launched.
	 * @param config
	 * @return LLDB version number
	 */
	protected String getLLDBVersion(ILaunchConfiguration config) {
		// Fixed value whatever the configuration holds; subclasses can override it.
		return "7.4";
	}

}
