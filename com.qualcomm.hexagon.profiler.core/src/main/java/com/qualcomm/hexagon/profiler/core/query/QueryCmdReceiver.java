/*
 * Reads the backend's standard output and gathers the bytes for the one command the session has
 * set, using the command's state to track progress. The first four bytes of a response give its
 * total length as a big-endian int. When that length equals the number of bytes gathered, the
 * thread copies the response out, marks the command available and gives it back to the session,
 * which runs the handler and issues the next command.
 */
package com.qualcomm.hexagon.profiler.core.query;

import java.io.IOException;
import java.io.InputStream;

//This thread's function is to read in the command response data from the
//Query process and assemble the response packets in a buffer

public class QueryCmdReceiver extends Thread {
	private QuerySession session;
	private InputStream is;

	QueryCmdReceiver(QuerySession session, InputStream is) {
		this.session = session;
		this.is = is;
	}

	public void run() {
		int input_bytes;

		try {
			while ((input_bytes = is.read(input_buffer, 0, BUFFER_SIZE)) > 0) {
				QueryCommand cmd = this.cmd;
				if (cmd != null) {
					// A command in SENT state takes this chunk as the start of a new response and
					// resets the byte count; later chunks are appended behind it.
					if (cmd.getState() == QueryConstants.CMD_STATE_SENT) {
						System.arraycopy(input_buffer, 0, rsp_buffer, 0, input_bytes);
						cmd.setState(QueryConstants.CMD_STATE_RECEIVING_RESPONSE);
						valid_rsp_bytes = input_bytes;
					} else if (cmd.getState() == QueryConstants.CMD_STATE_RECEIVING_RESPONSE) {
						System.arraycopy(input_buffer, 0, rsp_buffer, valid_rsp_bytes, input_bytes);
						valid_rsp_bytes += input_bytes;
					}

					if (valid_rsp_bytes >= 4) {
						int expected_rsp_bytes = getIntValue(rsp_buffer, 0);

						if (valid_rsp_bytes == expected_rsp_bytes) {
							cmd.setState(QueryConstants.CMD_STATE_RESPONSE_AVAILABLE);
							byte[] rspData = new byte[valid_rsp_bytes];
							System.arraycopy(rsp_buffer, 0, rspData, 0, valid_rsp_bytes);
							cmd.setResponseData(rspData);
							session.removeCommand(cmd);
						}
					}
				}
			}
		} catch (IOException ioe) {
			// A read failure marks the current command ERROR and removes it, so the session moves
			// on without running its handler.
			QueryCommand cmd = this.cmd;
			if (cmd != null) {
				cmd.setState(QueryConstants.CMD_STATE_ERROR);
				session.removeCommand(cmd);
			}
			ioe.printStackTrace();
		}
	}

	public QueryCommand getCmd() {
		return cmd;
	}

	public synchronized void setCmd(QueryCommand cmd) {
		this.cmd = cmd;
	}

	/**
	 * Decodes four bytes as a big-endian int; for the bytes 00 00 01 00 at index 0 it returns 256.
	 */
	public int getIntValue(byte[] data, int index) {
		return (data[index + 0] & 0xff) << 24 | (data[index + 1] & 0xff) << 16
				| (data[index + 2] & 0xff) << 8 | (data[index + 3] & 0xff) << 0;
	}

	final int BUFFER_SIZE = 8 * 1024;
	private byte[] input_buffer = new byte[BUFFER_SIZE];

	private int valid_rsp_bytes = 0;
	private byte[] rsp_buffer = new byte[16 * 1024 * 1024];

	private volatile QueryCommand cmd = null;
}
