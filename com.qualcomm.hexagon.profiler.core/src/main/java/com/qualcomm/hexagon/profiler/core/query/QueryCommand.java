/*
 * Holds one query's request bytes, response bytes, state and response handler; the sender, the
 * receiver and the session change its state as it moves through the queue.
 */
package com.qualcomm.hexagon.profiler.core.query;

import org.eclipse.swt.widgets.Display;

public abstract class QueryCommand {
	public QueryCommand() {
		id = uniqueId++;
	}

	/**
	 * Runs the handler asynchronously on the thread of the given SWT display when a display was
	 * supplied, otherwise on a new thread; does nothing without a handler.
	 */
	public void processResponseData() {
		if (display != null && rspHandler != null) {
			display.asyncExec(rspHandler);
		} else if (rspHandler != null) {
			new Thread(rspHandler).start();
		}
	}
	
	public int getId() {
		return id;
	}

	public byte getCmdType() {
		return requestData[0];
	}

	public byte[] getRequestData() {
		return requestData;
	}

	public void setRequestData(byte[] requestData) {
		this.requestData = requestData;
		// Setting the request marks the command ready to send, which is the state that both
		// issueNextCommand and the sender thread require.
		state = QueryConstants.CMD_STATE_READY_TO_SEND;
	}

	public byte[] getResponseData() {
		return responseData;
	}

	public void setResponseData(byte[] responseData) {
		this.responseData = responseData;
	}

	public Runnable getResponseHandler() {
		return rspHandler;
	}

	public void setResponseHandler(Display dsp, Runnable handler) {
		this.display = dsp;
		this.rspHandler = handler;
	}
	
	public int getState() {
		return state;
	}
	
	public synchronized void setState(int state) {
		this.state = state;
	}

	private byte[] requestData = null;
	private byte[] responseData = null;

	private Display display = null;
	private Runnable rspHandler = null;
	
	private int id = 0;
	private volatile int state = QueryConstants.CMD_STATE_INVALID;
	
	private static int uniqueId = 0;
}
