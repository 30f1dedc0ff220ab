package com.qualcomm.hexagon.ra.backend.query;

/**
 * Implemented by whoever starts a QueryReceiver, which calls back once its stream ends.
 */
public interface IQuerySession {
	/* 
	 * Callback to signal that the query session has ended. 
	 */
	public void receiverTerminated();
}
