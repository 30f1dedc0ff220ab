/*
 * Keeps one static QuerySession for the plugin. Once setSessionVariables has supplied a profile
 * path, getInstance creates and starts a backend session when none is held, then returns that same
 * session on later calls. Without a path, getInstance returns a new placeholder session on each
 * call.
 */
package com.qualcomm.hexagon.profiler.core.query;

import com.qualcomm.hexagon.profiler.core.Utils;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

public class QueryFactory {
	private static QuerySession session;
	private static String[] symbolFiles = null;
	private static String qprofPath = null;
	
	public static void setSessionVariables(String _qprofPath,String[] _symbolFiles)
	{
		qprofPath = _qprofPath;
		symbolFiles = _symbolFiles;
	}
	
	/**
	 * Replaces the session with a placeholder. While the placeholder is held, getInstance returns
	 * it even when a path is set, until resetInstance clears it.
	 */
	public static void nullInstance()
	{
		if(session != null)
		{
			session.Stop();
		}
		
		session = new QuerySession();
	}
	
	public static QuerySession resetInstance()
	{
		if(session != null)
		{
			session.Stop();
		}
		
		session = null;
		return getInstance();
	}

	public static synchronized QuerySession getInstance() {		
		Utils.addToConsole("Get Instance");	
		if(qprofPath == null)
		{
			session = new QuerySession();		
		}
		else if (session == null) {
			// The session is assigned before Start and cleared again if Start fails, so later
			// calls try to start a new one.
			session = new QuerySession(qprofPath, symbolFiles);
			if (session.Start() == false) {
				MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Error", "The Hexagon Profiler was unable to open the profiler backend." );	// $NON-NLS-1$
				System.out.println("Failed to start backend.");
				session = null;
				// The failure is both shown in a dialog and thrown, so callers of getInstance
				// receive a BackendException.
				throw new BackendException("Failed to start backend.");
			} else {
				System.out.println("Backend started.");
			}
		}

		return session;
	}
}
