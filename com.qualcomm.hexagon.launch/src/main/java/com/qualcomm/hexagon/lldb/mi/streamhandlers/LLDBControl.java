/*
 * Takes MI commands from callers, holds them in a pending list and hands them to a thread-safe
 * send queue read alongside receiver and error threads built over the process streams. A dispatch
 * task on the session executor is scheduled only while fewer than three replies are outstanding,
 * and each run moves the head of the pending list, first adding thread- and frame-select commands
 * when the target context needs them. Outstanding replies are looked up by token id in a
 * synchronized map. Shutdown fails every waiting request and appends a terminator handle, and
 * command listeners hear each queued, sent, removed and done step.
 */
package com.qualcomm.hexagon.lldb.mi.streamhandlers;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.eclipse.cdt.dsf.concurrent.ConfinedToDsfExecutor;
import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.DsfExecutor;
import org.eclipse.cdt.dsf.concurrent.DsfRunnable;
import org.eclipse.cdt.dsf.datamodel.DMContexts;
import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.debug.service.command.ICommandListener;
import org.eclipse.cdt.dsf.debug.service.command.ICommandResult;
import org.eclipse.cdt.dsf.debug.service.command.ICommandToken;
import org.eclipse.cdt.dsf.debug.service.command.IEventListener;
import org.eclipse.cdt.dsf.gdb.service.command.GDBControl_7_4;
import org.eclipse.cdt.dsf.mi.service.IMIExecutionDMContext;
import org.eclipse.cdt.dsf.mi.service.command.CommandFactory;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.commands.RawCommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIConst;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResult;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResultRecord;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;

public class LLDBControl extends GDBControl_7_4 {
	private final DsfSession fSession;
	/**
	 * Handles ready to be written, in order: injected selects, then commands, and after shutdown
	 * the terminator; a blocking queue so it can be shared across threads.
	 */
	private final BlockingQueue<LLDBCommandHandle> fCommandsToBeSent;
	/**
	 * Token id to handle for commands awaiting a reply; Collections.synchronizedMap guards only
	 * single calls, so iterating must hold the map's own lock.
	 */
	private final Map<Integer, LLDBCommandHandle> fCommandsToReceive;
	/**
	 * Null command and null monitor; the shutdown loops skip it because its monitor is null.
	 */
	private final LLDBCommandHandle fTerminatorHandle;
	private final List<ICommandListener> fCommandProcessors;
	private final List<IEventListener> fEventProcessors;
	/**
	 * Pending commands not yet moved to the send queue; dispatch always takes index 0, so they
	 * leave first in, first out.
	 */
	private final List<LLDBCommandHandle> fCommandQueue;
	private LLDBTransmissionThread fTransmissionThread;
	private LLDBReceiverThread fReceiverThread;
	private LLDBErrorThread fErrorThread;
	private CommandFactory fCommandFactory;
	/**
	 * Last thread and frame selected on the debugger side; null and -1 mean unknown, so the next
	 * suspended command re-sends the select.
	 */
	private String fCurrentThreadId;
	/**
	 * Set true in the constructor; while true, selects are injected only for commands that cannot
	 * carry their own thread and frame options.
	 */
	private boolean fUseThreadAndFrameOptions;
	private boolean fUseThreadGroupOption;
	private boolean fStoppedCommandProcessing;
	private int fCurrentStackLevel;
	/**
	 * Last id handed out; starting at 0 makes the first id 1.
	 */
	private int fTokenIdCounter;

	public LLDBControl(DsfSession session, ILaunchConfiguration config,
			CommandFactory factory) {
		super(session, config, factory);
		this.fSession = session;
		this.fCommandFactory = factory;
		this.fCurrentStackLevel = -1;
		this.fCurrentThreadId = null;
		this.fCommandsToBeSent = new LinkedBlockingQueue<LLDBCommandHandle>();
		this.fCommandsToReceive = Collections
				.synchronizedMap(new HashMap<Integer, LLDBCommandHandle>());
		this.fTerminatorHandle = new LLDBCommandHandle(
				this, null, null);

		this.fCommandProcessors = new ArrayList<ICommandListener>();
		this.fEventProcessors = new ArrayList<IEventListener>();
		this.fCommandQueue = new ArrayList<LLDBCommandHandle>();
		this.fStoppedCommandProcessing = false;
		this.fTokenIdCounter = 0;
		this.fUseThreadGroupOption = true;
		this.fUseThreadAndFrameOptions = true;
	}

	/**
	 * Builds every thread object before starting any; the error reader exists only when an error
	 * stream is given, and the two-argument overload passes null so it gets none.
	 */
	protected void startCommandProcessing(InputStream inputStream,
			OutputStream outputStream, InputStream errorStream) {
		this.fTransmissionThread = new LLDBTransmissionThread(this,
				outputStream);
		this.fReceiverThread = new LLDBReceiverThread(this, inputStream);
		if (errorStream != null) {
			this.fErrorThread = new LLDBErrorThread(this, errorStream);
		}
		this.fTransmissionThread.start();
		this.fReceiverThread.start();
		if (this.fErrorThread != null) {
			this.fErrorThread.start();
		}
	}

	public CommandFactory getCommandFactory() {
		return fCommandFactory;
	}

	protected void startCommandProcessing(InputStream inputStream,
			OutputStream outputStream) {
		startCommandProcessing(inputStream, outputStream, null);
	}

	/**
	 * Runs once, since later calls return on the flag. Fails requests in the pending list, then
	 * the reply map, then the send queue, and finally appends the terminator; handles without a
	 * monitor, such as injected selects and the terminator, are skipped.
	 */
	protected void stopCommandProcessing() {
		if (this.fStoppedCommandProcessing)
			return;
		this.fStoppedCommandProcessing = true;
		for (LLDBCommandHandle commandHandle : this.fCommandQueue) {
			if (commandHandle.getRequestMonitor() == null)
				continue;
			commandHandle.getRequestMonitor().setStatus(
					generateStatus("The Connection has been shut down."));
			commandHandle.getRequestMonitor().done();
		}
		this.fCommandQueue.clear();

		// Holding the map's lock keeps other threads from changing it while its values are
		// iterated and cleared.
		synchronized (getCommandsToReceived()) {
			for (LLDBCommandHandle commandHandle : getCommandsToReceived()
					.values()) {
				if (commandHandle.getRequestMonitor() == null)
					continue;
				commandHandle.getRequestMonitor().setStatus(
						generateStatus("The Connection has shut down."));
				commandHandle.getRequestMonitor().done();
			}
			getCommandsToReceived().clear();
		}

		List<LLDBCommandHandle> txCommands = new ArrayList<LLDBCommandHandle>();
		// Moves the queued handles out before the terminator is appended, so the terminator does
		// not sit behind the commands just failed.
		getCommandsToBeSent().drainTo(txCommands);
		for (LLDBCommandHandle commandHandle : txCommands) {
			if (commandHandle.getRequestMonitor() == null)
				continue;
			commandHandle.getRequestMonitor().setStatus(
					generateStatus("The Connection has been shut down."));
			commandHandle.getRequestMonitor().done();
		}

		getCommandsToBeSent().add(getTerminatorHandle());
	}

	/**
	 * The command must be an MICommand, or the cast throws ClassCastException. After shutdown the
	 * monitor fails at once, yet a handle is still returned.
	 */
	public <V extends ICommandResult> ICommandToken queueCommand(
			ICommand<V> command, DataRequestMonitor<V> requestMonitor) {
		@SuppressWarnings("unchecked")
		MICommand<MIInfo> miCommand = (MICommand) command;
		@SuppressWarnings("unchecked")
		DataRequestMonitor<MIInfo> miDone = (DataRequestMonitor) requestMonitor;
		final LLDBCommandHandle commandHandle = new LLDBCommandHandle(this,
				miCommand, miDone);
		if (this.fStoppedCommandProcessing) {
			requestMonitor.setStatus(generateStatus("The Connection has shut down."));
			requestMonitor.done();
		} else if (this.fCommandQueue.add(commandHandle)) {
			processCommandQueued(commandHandle);
			// With three or more replies outstanding no dispatch is scheduled and the command
			// waits in the pending list until another call runs processTheNextQueuedCommand; a
			// scheduled task sends the list's head, which may be an older command.
			if (getCommandsToReceived().size() < 3) {
				getExecutor().execute(new DsfRunnable() {
					public void run() {
						processTheNextQueuedCommand();
					}
				});
			}
		}
		return commandHandle;
	}

	/**
	 * Only a command still in the pending list can be removed; one already moved to the send queue
	 * stays. LLDBCommandHandle does not override equals, so only the same handle object matches,
	 * and listeners are told later on the executor.
	 */
	public void removeCommand(ICommandToken commandToken) {
		synchronized (this.fCommandQueue) {
			for (LLDBCommandHandle handle : this.fCommandQueue) {
				if (!handle.equals(commandToken))
					continue;
				final LLDBCommandHandle finalHandle = handle;
				this.fCommandQueue.remove(handle);
				getExecutor().execute(new DsfRunnable() {
					public void run() {
						processCommandRemoved(finalHandle);
					}
				});
				// Leaving right after remove keeps the for-each iterator from advancing over the
				// changed list, which would throw ConcurrentModificationException.
				break;
			}
		}
	}

	public void addCommandListener(ICommandListener commandListener) {
		this.fCommandProcessors.add(commandListener);
	}

	public void removeCommandListener(ICommandListener commandListener) {
		this.fCommandProcessors.remove(commandListener);
	}

	public void addEventListener(IEventListener eventListener) {
		this.fEventProcessors.add(eventListener);
	}

	public void removeEventListener(IEventListener eventProcessor) {
		this.fEventProcessors.remove(eventProcessor);
	}

	public boolean isActive() {
		if (this.fStoppedCommandProcessing)
			return false;
		return true;
	}

	/**
	 * Forgets the cached thread so the next suspended command that targets a thread re-sends its
	 * select, even for the same thread.
	 */
	public void resetCurrentThreadLevel() {
		this.fCurrentThreadId = null;
	}

	public void resetCurrentStackLevel() {
		this.fCurrentStackLevel = -1;
	}

	/**
	 * Completes a command by building a synthetic ^error record carrying its token and a msg field
	 * with the message, and letting the command parse it as it would a real reply. Acts only while
	 * the token is still in the reply map, so a second failure for the same token is ignored;
	 * listeners hear commandDone only when the handle has a monitor.
	 */
	@ConfinedToDsfExecutor("this.getExecutor()")
	protected void commandFailed(ICommandToken commandToken, int statusCode,
			String errorMessage) {
		if (!(commandToken instanceof LLDBCommandHandle)
				|| !(commandToken.getCommand() instanceof MICommand))
			return;
		LLDBCommandHandle commandHandle = (LLDBCommandHandle) commandToken;
		Integer tokenId = commandHandle.getTokenId();

		if (getCommandsToReceived().remove(tokenId) != null) {
			MIConst miValue = new MIConst();
			miValue.setCString(errorMessage);

			MIResult result = new MIResult();
			result.setVariable("msg");
			result.setMIValue(miValue);

			MIResultRecord resultRecord = new MIResultRecord();
			resultRecord.setToken(tokenId.intValue());
			resultRecord.setResultClass("error");
			resultRecord.setMIResults(new MIResult[] { result });

			MIOutput miOutput = new MIOutput(resultRecord,
					new MIOOBRecord[0]);
			// Parsing through the command gives the monitor the same result type a real reply
			// would produce.
			MIInfo miInfo = commandHandle.getCommand().getResult(miOutput);

			DataRequestMonitor<MIInfo> requestMonitor = commandHandle
					.getRequestMonitor();
			if (requestMonitor != null) {
				requestMonitor.setData(miInfo);
				requestMonitor.setStatus(new Status(IStatus.ERROR,
						"org.qualcomm.hexagon.launch", statusCode, errorMessage,
						null));
				requestMonitor.done();
				processCommandDone(commandHandle, miInfo);
			}
		}
	}

	/**
	 * Does nothing on an empty list; otherwise notifies listeners, then queues any selects ahead
	 * of the command. Example: cached thread "1" and frame 0, command for thread "2" frame 0: the
	 * thread select for 2 resets the cached frame to -1, so a frame 0 select follows, then the
	 * command, three handles in all.
	 */
	public void processTheNextQueuedCommand() {
		if (this.fCommandQueue.size() > 0) {
			LLDBCommandHandle commandHandle = this.fCommandQueue
					.remove(0);
			if (commandHandle != null) {
				processCommandSent(commandHandle);

				if (!isUseThreadAndFrameOptions()
						|| !commandHandle.getCommand()
								.supportsThreadAndFrameOptions()) {
					IDMContext targetContext = commandHandle.fCommand
							.getContext();
					String targetThread = commandHandle.getThreadId();
					int targetFrame = commandHandle.getStackFrameId();
					IRunControl runControl = getServicesTracker()
							.getService(IRunControl.class);
					IMIExecutionDMContext executionDMContext = DMContexts
							.getAncestorOfType(targetContext,
									IMIExecutionDMContext.class);
					// Selects are sent only while run control reports the thread suspended; a
					// running target, or a context with no execution context, gets the command
					// alone.
					if (runControl != null && executionDMContext != null
							&& runControl.isSuspended(executionDMContext)) {
						LLDBCommandHandle newCommandHandle = null;
						// Thread id "0" or a repeat of the cached id sends no thread select.
						if (targetThread != null
								&& !targetThread.equals("0")
								&& !targetThread.equals(this.fCurrentThreadId)) {
							this.fCurrentThreadId = targetThread;
							resetCurrentStackLevel();
							newCommandHandle = new LLDBCommandHandle(
									this,
									(MICommand) getCommandFactory()
											.createMIThreadSelect(targetContext,
													targetThread), null);
							// Injected selects get tokens but no monitor, so no caller waits on
							// them and shutdown skips them.
							newCommandHandle.generateTokenId();
							getCommandsToBeSent().add(newCommandHandle);
						}
						// -1 from getStackFrameId means no frame target, so no frame select is
						// sent.
						if (targetFrame >= 0
								&& targetFrame != this.fCurrentStackLevel) {
							this.fCurrentStackLevel = targetFrame;
							newCommandHandle = new LLDBCommandHandle(
									this,
									(MICommand) getCommandFactory()
											.createMIStackSelectFrame(
													targetContext, targetFrame),
									null);
							newCommandHandle.generateTokenId();
							getCommandsToBeSent().add(newCommandHandle);
						}
					}
				}
				// Raw commands go out without a token and keep id -1.
				if (!(commandHandle.getCommand() instanceof RawCommand))
					commandHandle.generateTokenId();
				getCommandsToBeSent().add(commandHandle);
			}
		}
	}

	/**
	 * Every shutdown failure, including a queueCommand call after shutdown, carries this same
	 * fixed code.
	 */
	private Status generateStatus(String friendlyStatus) {
		return new Status(IStatus.ERROR, "org.qualcomm.hexagon.launch", 10001, friendlyStatus, null);
	}

	protected void processCommandQueued(LLDBCommandHandle commandHandle) {
		for (ICommandListener processor : this.fCommandProcessors) {
			processor.commandQueued(commandHandle);
		}
	}

	protected void processCommandRemoved(LLDBCommandHandle commandHandle) {
		for (ICommandListener processor : this.fCommandProcessors) {
			processor.commandRemoved(commandHandle);
		}
	}

	protected void processCommandSent(LLDBCommandHandle commandHandle) {
		for (ICommandListener processor : this.fCommandProcessors) {
			processor.commandSent(commandHandle);
		}
	}

	protected void processCommandDone(LLDBCommandHandle commandHandle,
			ICommandResult result) {
		for (ICommandListener processor : this.fCommandProcessors) {
			processor.commandDone(commandHandle, result);
		}
	}

	protected void processEvent(MIOutput miOutput) {
		for (IEventListener processor : this.fEventProcessors) {
			processor.eventReceived(miOutput);
		}
	}

	/**
	 * Pre-increments, and when the counter overflows past Integer.MAX_VALUE the negative result is
	 * replaced by 1 and stored, so every id is positive and never equals the unassigned -1.
	 */
	public int getNewTokenId() {
		int count = ++this.fTokenIdCounter;
		if (count <= 0) {
			this.fTokenIdCounter = 1;
			count = 1;
		}
		return count;
	}

	protected LLDBCommandHandle getTerminatorHandle() {
		return this.fTerminatorHandle;
	}

	protected BlockingQueue<LLDBCommandHandle> getCommandsToBeSent() {
		return this.fCommandsToBeSent;
	}

	protected Map<Integer, LLDBCommandHandle> getCommandsToReceived() {
		return this.fCommandsToReceive;
	}

	protected boolean isUseThreadGroupOption() {
		return this.fUseThreadGroupOption;
	}

	protected boolean isUseThreadAndFrameOptions() {
		return this.fUseThreadAndFrameOptions;
	}

	/**
	 * queueCommand and removeCommand post their follow-up work to this session executor.
	 */
	public DsfExecutor getExecutor() {
		return this.fSession.getExecutor();
	}
}
