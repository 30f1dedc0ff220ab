/*
 * Reads the backend's output line by line on its own thread and forwards each line to the UI
 * thread through Display.asyncExec, so messageReceived runs where SWT widgets may be touched. End
 * of stream or an IOException ends the loop and calls the session's receiverTerminated once.
 */
package com.qualcomm.hexagon.ra.backend.query;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Display;

public class QueryReceiver extends Thread {
	private InputStream is;
	private IQuerySession session;
	private IQuerySessionReceiver callback;
	
	public QueryReceiver(IQuerySession session, IQuerySessionReceiver callback, InputStream is) {
		this.is = is;
		this.session = session;
		this.callback = callback;
	}
	
	public void run() {
		InputStreamReader ir = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(ir);

		try {			
			String text;			
			do {
				text = br.readLine();
				// A final copy is needed because the anonymous Runnable can capture only final
				// locals, and text changes on every pass.
				final String _text = text;			
				if (text != null) {
					try  {
						// NOTE: Throws an SWTException when the UI is disposed
						Display.getDefault().asyncExec(new Runnable() {
							@Override
							public void run() {
								callback.messageReceived(_text);
							}
						});
					} catch (SWTException swte) {
					}
				} else {
					session.receiverTerminated();
				}
			} while (text != null);
		} catch (IOException e) {
			session.receiverTerminated();
		}
	}
}
