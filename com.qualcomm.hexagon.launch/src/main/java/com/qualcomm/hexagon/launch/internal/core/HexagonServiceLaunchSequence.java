/*
 * Adds a step to the DSF services launch sequence that creates the Hexagon RTOS service for the
 * session and starts it. The constructor keeps the session and launch in fields so the step can
 * read them when it runs. getSteps hands back only this one step in place of the inherited step
 * list.
 */
package com.qualcomm.hexagon.launch.internal.core;

import com.qualcomm.hexagon.launch.service.HexagonRTOSService;

import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.concurrent.Sequence;
import org.eclipse.cdt.dsf.gdb.launching.GdbLaunch;
import org.eclipse.cdt.dsf.gdb.launching.ServicesLaunchSequence;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.IProgressMonitor;

public class HexagonServiceLaunchSequence extends ServicesLaunchSequence {
	private DsfSession fSession;
	private GdbLaunch fLaunch;
	
	public HexagonServiceLaunchSequence(DsfSession session, GdbLaunch launch, IProgressMonitor pm) {
		super(session, launch, pm);
		
		fSession = session;
		fLaunch =launch;
		
	}

	Sequence.Step[] fSteps = new Sequence.Step[] {			  
		// 	Start the Hexagon Service
		new Sequence.Step() {
			@Override
			public void execute(RequestMonitor requestMonitor) {
				
				// The fields are read here when the step runs rather than when the array is built,
				// so values assigned in the constructor body are already in place.
				HexagonRTOSService hexagonService = fLaunch.getServiceFactory().
						createService(HexagonRTOSService.class, fSession);
				
				
				// The request monitor goes straight to initialize, so the sequence moves on, or
				// fails, only when the service finishes starting.
				hexagonService.initialize(requestMonitor);
			}
		}
		
	};
	
	/**
	 * Overriding this replaces the inherited steps, so this sequence runs only the Hexagon service
	 * step.
	 */
	public Sequence.Step[] getSteps() {
		return fSteps;
	}
}
