/*
 * Serves the MI layer a bare prompt on the first request for its input stream, and the backend's
 * real stream on later requests, counting requests in a static field.
 */
package com.qualcomm.hexagon.lldb.mi.streamhandlers;

import com.qualcomm.hexagon.lldb.launching.LLDBDebug;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.eclipse.cdt.dsf.gdb.service.GDBBackend;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.core.ILaunchConfiguration;

public class LLDBBackend extends GDBBackend {
	public static String sPrompt = "(gdb)";
	/**
	 * Static, so one count spans every instance; a later backend's first request finds the count
	 * above one and gets the real stream.
	 */
	public static int callCount = 0;
	
	public LLDBBackend(DsfSession session,
			ILaunchConfiguration launchConfiguration) {
		super(session, launchConfiguration);
		
	}
	
	@Override
	public InputStream getMIInputStream() {
		LLDBDebug.log("MI input stream called " + callCount + " times.");
		callCount++;
		// The first request gets only a prompt instead of the real stream
		if(callCount == 1) {
			String str = sPrompt;
			return new ByteArrayInputStream(str.getBytes());
		} else {
			return super.getMIInputStream();
		}
	}
}
