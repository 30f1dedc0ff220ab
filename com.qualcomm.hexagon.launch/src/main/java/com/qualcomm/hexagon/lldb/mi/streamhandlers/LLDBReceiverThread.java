/*
 * Reads debugger output line by line on its own thread, rewrites a bare "(lldb)" prompt to
 * "(gdb)", and classifies each line with an MIParser. Result records are matched by token against
 * the control's map of commands awaiting replies. A match completes that command's request
 * monitor; an unmatched result becomes an event. Out-of-band records are buffered so they can
 * travel with the next matched result and are also posted as events. Callbacks into the control
 * run on its executor, and every processed line ends by scheduling the next queued command.
 */
package com.qualcomm.hexagon.lldb.mi.streamhandlers;

import com.qualcomm.hexagon.launch.HexagonLaunchPlugin;
import com.qualcomm.hexagon.lldb.launching.LLDBDebug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.DsfRunnable;
import org.eclipse.cdt.dsf.debug.service.command.ICommandResult;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIParser;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResultRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIStreamRecord;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class LLDBReceiverThread extends Thread {
	//
	// Attributes
	/////////////////////////////////////////////////////////////////////

	final private LLDBControl fControl;
	private final InputStream fInputStream;
	private final MIParser fMiParser = new MIParser();

	/**
	 * Out-of-band records seen since the last matched result record; they are handed to that
	 * result's MIOutput and then cleared. Only this thread touches the list.
	 */
	final private List<MIOOBRecord> fOOBRecords = new LinkedList<MIOOBRecord>();
	/**
	 * Recent stream records, capped at 20, passed as context with each out-of-band event.
	 */
	final private List<MIStreamRecord> fStreamRecords = new LinkedList<MIStreamRecord>();

	//
	// Constructor
	/////////////////////////////////////////////////////////////////////

	public LLDBReceiverThread(LLDBControl control, InputStream inputStream) {
		super("MI Receiver Thread"); //$NON-NLS-1$
		fControl = control;
		fInputStream = inputStream;
	}

	//
	// Runnable
	//////////////////////////////////////////////////////////////////////

	@Override
	public void run() {
		BufferedReader reader = new BufferedReader(new InputStreamReader(fInputStream));
		try {
			String currentLine = null;
			while ((currentLine = reader.readLine()) != null) {
				// Blank lines are skipped entirely, so they never reach the parser and never
				// trigger the next queued command.
				if (currentLine.length() != 0) {
					LLDBDebug.log("RX:" + currentLine);
					// Only a line that is exactly the prompt after trimming is rewritten, so the
					// MI parser sees the prompt form it recognizes.
					if (currentLine.trim().equals("(lldb)")) {
						currentLine = currentLine.replace("(lldb)", "(gdb)");
					}
					// This only logs; the line is still processed as usual.
					if (currentLine.toLowerCase().contains("it was not handled. command")) {
						LLDBDebug.log("Feature not supported: " + currentLine);
					}
					processInput(currentLine);
				}
			}
		} catch (Exception e) {
			HexagonLaunchPlugin.log(e);
		}
		try {
			fInputStream.close();
		} catch (IOException e) {
			HexagonLaunchPlugin.log(e);
		}
	}

	public void processInput(final String currentLine) {
		MIParser.RecordType currentRecordType = fMiParser.getRecordType(currentLine);
		// MI Result Record
		if (currentRecordType == MIParser.RecordType.ResultRecord) {
			final String inLine = currentLine;
			// Parse Result Record using MIParser
			final MIResultRecord currentResultRecord = fMiParser.parseMIResultRecord(inLine);
			// Try to find the appropriate command using the token
			final int currentResultRecordID = currentResultRecord.getToken();
			// The handle is removed, not just looked up, so a token completes at most once; a
			// later record with the same token is treated as an event.
			final LLDBCommandHandle currentCommandHandle = fControl.getCommandsToReceived()
					.remove(Integer.valueOf(currentResultRecordID));
			// Found the corresponding command !
			if (currentCommandHandle != null) {
				// Create MIOutput
				final MIOutput miResponse = new MIOutput(currentResultRecord,
						fOOBRecords.toArray(new MIOOBRecord[fOOBRecords.size()]));
				// Reset OOB list and Stream list
				fOOBRecords.clear();
				// Stream records are cleared too, although only the out-of-band list went into
				// this response.
				fStreamRecords.clear();
				// Get ICommandResult from MIOutput
				final ICommandResult result = currentCommandHandle.getCommand().getResult(miResponse);

				final DataRequestMonitor<MIInfo> requestMonitor = currentCommandHandle.getRequestMonitor();
				if (requestMonitor != null) {
					requestMonitor.setData((MIInfo) result);
					String errorResult = currentResultRecord.getResultClass();
					// An error result still gets its data set, and the monitor additionally
					// carries an ERROR status whose message is the full MIOutput text.
					if (errorResult.equals(MIResultRecord.ERROR)) {
						IStatus status = new Status(IStatus.ERROR, "org.qualcomm.hexagon.launch",
								0, miResponse.toString(),
								new Exception(miResponse.toString()));
						requestMonitor.setStatus(status);
					}
					// done() and processCommandDone run on the control's executor rather than this
					// reader thread.
					fControl.getExecutor().execute(new DsfRunnable() {
						@Override
						public void run() {
							if (currentCommandHandle.getRequestMonitor() != null) {
								currentCommandHandle.getRequestMonitor().done();
							}
							fControl.processCommandDone(currentCommandHandle, result);
						}
					});
				} else {
					// Trigger Call Back complete
					fControl.getExecutor().execute(new DsfRunnable() {
						@Override
						public void run() {
							fControl.processCommandDone(currentCommandHandle, result);
						}
					});
				}
			} else {
				// Found no corresponding command, handle the record as an event
				// Create MIOutput
				final MIOutput response = new MIOutput(currentResultRecord, new MIOOBRecord[0]);
				// Trigger Call Back complete
				fControl.getExecutor().execute(new DsfRunnable() {
					@Override
					public void run() {
						fControl.processEvent(response);
					}
				});
			}
			// MI OOB Record
		} else if (currentRecordType == MIParser.RecordType.OOBRecord) {
			final String inLine = currentLine;
			MIOOBRecord miOob = fMiParser.parseMIOOBRecord(inLine);
			fOOBRecords.add(miOob); // add to oob list
			// The list is trimmed to 20, oldest first, only while no commands await replies; while
			// any are pending it keeps every record until a matching result clears it.
			if (fControl.getCommandsToReceived().isEmpty() && fOOBRecords.size() > 20) {
				fOOBRecords.remove(0);
			}
			// Create MIOutput
			final MIOutput response = new MIOutput(miOob,
					fStreamRecords.toArray(new MIStreamRecord[fStreamRecords.size()]));
			if (miOob instanceof MIStreamRecord) {
				fStreamRecords.add((MIStreamRecord) miOob); // add to stream list
				if (fStreamRecords.size() > 20) {
					fStreamRecords.remove(0);
				}
			}
			// Trigger Call Back complete
			fControl.getExecutor().execute(new DsfRunnable() {
				@Override
				public void run() {
					fControl.processEvent(response);
				}
			});
		}
		// Trigger the next pending command
		fControl.getExecutor().execute(new DsfRunnable() {
			@Override
			public void run() {
				fControl.processTheNextQueuedCommand();
			}
		});
	}
}
