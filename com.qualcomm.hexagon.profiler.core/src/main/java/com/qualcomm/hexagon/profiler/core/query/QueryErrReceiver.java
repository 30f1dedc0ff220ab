/*
 * Reads the backend's standard error and cuts it into fixed 16-byte status records, passing each
 * one as a new array to the session's setStatus.
 */
package com.qualcomm.hexagon.profiler.core.query;

import java.io.IOException;
import java.io.InputStream;

public class QueryErrReceiver extends Thread {
	private QuerySession session;
	private InputStream is;
	
	QueryErrReceiver(QuerySession session, InputStream is) {
		this.session = session;
		this.is  = is;
	}
	
	public void run() {
		int input_bytes;

		try {
			while ((input_bytes = is.read(input_buffer, 0, BUFFER_SIZE)) > 0) {
				for(int i=0; i<input_bytes; i++) {
					err_buffer[err_bytes] = input_buffer[i];
					err_bytes++;
					
					// A partial record carries over between reads: two reads of 10 bytes each
					// deliver one record after the sixth byte of the second read and leave 4 bytes
					// pending.
					if(err_bytes == 16) {
						byte[] status = new byte[16];
						System.arraycopy(err_buffer, 0, status, 0, 16);
						session.setStatus(status);
						err_bytes = 0;						
					}
				}
			}
		} catch (IOException ioe) {			
			ioe.printStackTrace();
		}		
	}
	
	final int BUFFER_SIZE = 4 * 1024;
	private byte[] input_buffer = new byte[BUFFER_SIZE];
	private byte[] err_buffer = new byte[ 16 ];	
	private int err_bytes = 0;
}
