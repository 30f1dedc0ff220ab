/*
 * Checks every 10 ms for a command set by the session and writes that command's request bytes to
 * the backend's standard input once, until Kill sets the stop flag.
 */
package com.qualcomm.hexagon.profiler.core.query;

import java.io.IOException;
import java.io.OutputStream;

// This thread's function is to feed the command to the Query process's stdin
// When one is available
public class QueryCmdSender extends Thread {
	private OutputStream os;
	private volatile boolean bStop = false;

	public QueryCmdSender(OutputStream os) {
		this.os = os;
	}

	public void run() {
		try {
			while (!bStop) {
				QueryCommand cur = cmd;
				if (cur != null) {
					if (cur.getState() == QueryConstants.CMD_STATE_READY_TO_SEND) {
						// The state moves to SENT before the write, so the receiver treats the
						// first reply chunk as a new response and this loop does not send the
						// command again.
						cur.setState(QueryConstants.CMD_STATE_SENT);
						os.write(cur.getRequestData());
						os.flush();
					}
				}

				Thread.sleep(10);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
	}

	public void Kill() {
		bStop = true;
	}

	public QueryCommand getCmd() {
		return cmd;
	}

	public void setCmd(QueryCommand cmd) {
		this.cmd = cmd;
	}

	private volatile QueryCommand cmd = null;
}
