/*
 * Receives each backend output line, then a termination flag, from a query session.
 */
package com.qualcomm.hexagon.ra.backend.query;

public interface IQuerySessionReceiver {
	public void messageReceived(String message);
	public void receiverTerminated(boolean validExit);
}
