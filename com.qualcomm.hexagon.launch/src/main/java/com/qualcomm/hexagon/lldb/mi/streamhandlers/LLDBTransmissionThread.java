/*
 * Takes command handles from the control's blocking send queue on its own thread. Before a command
 * that is not a RawCommand is written, it is registered under its token in the map the receiver
 * thread uses to match replies. The command text, prefixed with the token for non-raw commands, is
 * written to the debugger's input. The loop stops on interrupt, on the control's terminator
 * handle, or on a write failure, and the stream is then closed.
 */
package com.qualcomm.hexagon.lldb.mi.streamhandlers;

import com.qualcomm.hexagon.launch.HexagonLaunchPlugin;
import com.qualcomm.hexagon.lldb.launching.LLDBDebug;

import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.cdt.dsf.mi.service.command.commands.RawCommand;

/**
 * 
 * 
 * Wrapper thread that send command to debugger
 * 
 */
public class LLDBTransmissionThread extends Thread {

	//
	// Attributes
	/////////////////////////////////////////////////////////////////////

	final private LLDBControl fLLDBControl;
	/**
	 * May be null; commands are then still taken and registered, but nothing is written.
	 */
	private final OutputStream fOutputStream;

	//
	// Constructor
	/////////////////////////////////////////////////////////////////////

	public LLDBTransmissionThread(LLDBControl control, OutputStream outputStream) {
		super("MI Transmitter Thread"); //$NON-NLS-1$
		fLLDBControl = control;
		fOutputStream = outputStream;
	}

	//
	// Runnable
	//////////////////////////////////////////////////////////////////////

	@Override
	public void run() {
		for (;;) {
			LLDBCommandHandle commandHandle = null;

			// Taking and registering happen in one block synchronized on the queue, and
			// registration precedes the write so the receiver can find the reply's token.
			synchronized (fLLDBControl.getCommandsToBeSent()) {
				try {
					commandHandle = fLLDBControl.getCommandsToBeSent().take();
				} catch (InterruptedException e) {
					break;
				}

				// Compared by identity with the control's sentinel handle, which only stops the
				// loop and is never sent.
				if (commandHandle == fLLDBControl.getTerminatorHandle()) {
					break;
				}

				// Raw commands are sent without a token, so they are not registered and their
				// replies cannot be matched to them.
				if (!(commandHandle.getCommand() instanceof RawCommand)) {
					fLLDBControl.getCommandsToReceived().put(commandHandle.getTokenId(), commandHandle);
				}
			}

			String outputString = null;
			if (commandHandle.getCommand() instanceof RawCommand) {
				outputString = commandHandle.getCommand().constructCommand();
			} else if (fLLDBControl.isUseThreadGroupOption()) {
				// The token is prefixed directly to the command text: token 12 with "-exec-run"
				// gives "12-exec-run".
				outputString = commandHandle.getTokenId()
						+ commandHandle.getCommand().constructCommand(commandHandle.getGroupId(),
								commandHandle.getThreadId(), commandHandle.getStackFrameId());
			} else {
				outputString = commandHandle.getTokenId() + commandHandle.getCommand().constructCommand();
			}
			try {
				// Skip writing when there is no output stream
				if (fOutputStream != null) {
					LLDBDebug.log("TX:" + outputString);
					fOutputStream.write(outputString.getBytes());
					fOutputStream.flush();
				}

			} catch (IOException e) {
				HexagonLaunchPlugin.log(e);
				// After a write failure the thread ends, and handles still queued are not sent.
				break;
			}
		}
		try {
			if (fOutputStream != null) {
				fOutputStream.close();
			}
		} catch (IOException e) {
			HexagonLaunchPlugin.log(e);
		}
	}
}
