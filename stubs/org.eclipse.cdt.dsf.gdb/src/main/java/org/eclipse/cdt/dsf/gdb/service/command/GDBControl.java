/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.gdb.service.command.GDBControl: the command control of a
 * GDB session. It writes each queued MI command, with a token, to GDB's input; a reader thread parses
 * GDB's output with MIParser and completes the command whose token a result record carries (its MIOutput
 * holds the out-of-band records that came while it was pending), or hands records that answer no command
 * to the event listeners. Request monitors and listeners run on the session's executor.
 */
package org.eclipse.cdt.dsf.gdb.service.command;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.datamodel.DMContexts;
import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.debug.service.IStack;
import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.debug.service.command.ICommandListener;
import org.eclipse.cdt.dsf.debug.service.command.ICommandResult;
import org.eclipse.cdt.dsf.debug.service.command.ICommandToken;
import org.eclipse.cdt.dsf.debug.service.command.IEventListener;
import org.eclipse.cdt.dsf.gdb.IGDBLaunchConfigurationConstants;
import org.eclipse.cdt.dsf.gdb.launching.LaunchUtils;
import org.eclipse.cdt.dsf.gdb.service.GDBBackend;
import org.eclipse.cdt.dsf.mi.service.IMIContainerDMContext;
import org.eclipse.cdt.dsf.mi.service.IMIExecutionDMContext;
import org.eclipse.cdt.dsf.mi.service.command.CommandFactory;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MILogStreamOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIParser;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResultRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIStreamRecord;
import org.eclipse.cdt.dsf.service.AbstractDsfService;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;

public class GDBControl extends AbstractDsfService implements IGDBControl {
	private static final String PLUGIN_ID = "org.eclipse.cdt.dsf.gdb"; //$NON-NLS-1$
	// CDT's launch attributes, as the project's launch configurations hold them
	private static final String ATTR_PROGRAM_NAME = "org.eclipse.cdt.launch.PROGRAM_NAME"; //$NON-NLS-1$
	private static final String ATTR_PROGRAM_ARGUMENTS = "org.eclipse.cdt.launch.PROGRAM_ARGUMENTS"; //$NON-NLS-1$
	private static final String ATTR_START_MODE = "org.eclipse.cdt.launch.DEBUGGER_START_MODE"; //$NON-NLS-1$
	private static final String ATTR_STOP_AT_MAIN = "org.eclipse.cdt.launch.DEBUGGER_STOP_AT_MAIN"; //$NON-NLS-1$
	private static final String ATTR_STOP_AT_MAIN_SYMBOL = "org.eclipse.cdt.launch.DEBUGGER_STOP_AT_MAIN_SYMBOL"; //$NON-NLS-1$

	private final ILaunchConfiguration fConfig;
	private final CommandFactory fCommandFactory;
	private final ICommandControlDMContext fContext;
	private final MIParser fParser = new MIParser();
	private final Map<Integer, Handle> fPending = new ConcurrentHashMap<Integer, Handle>();
	private final List<MIOOBRecord> fOOBRecords = new ArrayList<MIOOBRecord>();
	private final List<ICommandListener> fCommandListeners = new CopyOnWriteArrayList<ICommandListener>();
	private final List<IEventListener> fEventListeners = new CopyOnWriteArrayList<IEventListener>();
	private final AtomicInteger fNextToken = new AtomicInteger(1);
	private OutputStream fOutput;
	private volatile boolean fActive;

	public GDBControl(DsfSession session, ILaunchConfiguration config, CommandFactory factory) {
		super(session);
		fConfig = config;
		fCommandFactory = factory;
		final String sessionId = session.getId();
		fContext = new ICommandControlDMContext() {
			@Override
			public String getSessionId() {
				return sessionId;
			}

			@Override
			public IDMContext[] getParents() {
				return new IDMContext[0];
			}

			@Override
			public <T> T getAdapter(Class<T> adapter) {
				return null;
			}
		};
	}

	/** Connects to the session's GDB backend, whose streams carry the commands and their answers. */
	@Override
	public void initialize(RequestMonitor rm) {
		GDBBackend backend = getServicesTracker().getService(GDBBackend.class);
		if (backend == null) {
			rm.setStatus(new Status(IStatus.ERROR, PLUGIN_ID, "The session has no GDB backend")); //$NON-NLS-1$
			rm.done();
			return;
		}
		startCommandProcessing(backend.getMIInputStream(), backend.getMIOutputStream(), backend.getMIErrorStream());
		super.initialize(rm);
	}

	@Override
	public void shutdown(RequestMonitor rm) {
		stopCommandProcessing();
		super.shutdown(rm);
	}

	public CommandFactory getCommandFactory() {
		return fCommandFactory;
	}

	@Override
	public ICommandControlDMContext getContext() {
		return fContext;
	}

	@Override
	public boolean isActive() {
		return fActive;
	}

	protected void startCommandProcessing(InputStream inputStream, OutputStream outputStream) {
		startCommandProcessing(inputStream, outputStream, null);
	}

	protected void startCommandProcessing(InputStream inputStream, OutputStream outputStream, InputStream errorStream) {
		fOutput = outputStream;
		fActive = true;
		readLines("MI RX", inputStream, this::processLine, true); //$NON-NLS-1$
		if (errorStream != null) {
			readLines("MI Error", errorStream, //$NON-NLS-1$
					line -> fireEvent(new MIOutput(new MILogStreamOutput(line), new MIStreamRecord[0])), false);
		}
	}

	/** Fails the commands still waiting and closes GDB's input, which ends GDB. */
	protected void stopCommandProcessing() {
		if (!fActive) {
			return;
		}
		fActive = false;
		for (Handle handle : fPending.values()) {
			handle.fail("The connection to the debugger has been shut down"); //$NON-NLS-1$
		}
		fPending.clear();
		try {
			fOutput.close();
		} catch (IOException e) {
			// GDB has gone already
		}
	}

	/** Reads a stream line by line on a thread of its own; the end of GDB's output ends the control. */
	private void readLines(String name, final InputStream in, final Consumer<String> handler, final boolean main) {
		Thread reader = new Thread(() -> {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
				for (String line; (line = r.readLine()) != null;) {
					if (!line.isEmpty()) {
						handler.accept(line);
					}
				}
			} catch (IOException e) {
				// the stream was closed: GDB ended
			}
			if (main) {
				execute(this::stopCommandProcessing);
			}
		}, name + " " + getSession().getId()); //$NON-NLS-1$
		reader.setDaemon(true);
		reader.start();
	}

	private void processLine(String line) {
		MIParser.RecordType type = fParser.getRecordType(line);
		if (type == MIParser.RecordType.ResultRecord) {
			MIResultRecord record = fParser.parseMIResultRecord(line);
			final MIOutput output = new MIOutput(record, fOOBRecords.toArray(new MIOOBRecord[fOOBRecords.size()]));
			fOOBRecords.clear();
			final Handle handle = fPending.remove(record.getToken());
			if (handle != null) {
				execute(() -> handle.complete(output));
			} else {
				fireEvent(output);
			}
		} else if (type == MIParser.RecordType.OOBRecord) {
			MIOOBRecord record = fParser.parseMIOOBRecord(line);
			if (!fPending.isEmpty()) {
				fOOBRecords.add(record);
			}
			fireEvent(new MIOutput(record, new MIStreamRecord[0]));
		}
	}

	private void fireEvent(final Object output) {
		execute(() -> {
			for (IEventListener listener : fEventListeners) {
				listener.eventReceived(output);
			}
		});
	}

	private void execute(Runnable runnable) {
		try {
			getExecutor().execute(runnable);
		} catch (RejectedExecutionException e) {
			// the session has ended
		}
	}

	@Override
	public <V extends ICommandResult> ICommandToken queueCommand(ICommand<V> command, DataRequestMonitor<V> rm) {
		final Handle handle = new Handle((MICommand<?>) command, rm);
		if (!fActive) {
			handle.fail("The connection to the debugger is closed"); //$NON-NLS-1$
			return handle;
		}
		for (ICommandListener listener : fCommandListeners) {
			listener.commandQueued(handle);
		}
		execute(() -> send(handle));
		return handle;
	}

	/** Writes the command, aimed at the thread, frame or process of its context. */
	private void send(Handle handle) {
		if (handle.fRemoved) {
			return;
		}
		if (!fActive) {
			handle.fail("The connection to the debugger is closed"); //$NON-NLS-1$
			return;
		}
		IDMContext ctx = handle.fCommand.getContext();
		IMIContainerDMContext group = DMContexts.getAncestorOfType(ctx, IMIContainerDMContext.class);
		IMIExecutionDMContext thread = DMContexts.getAncestorOfType(ctx, IMIExecutionDMContext.class);
		IStack.IFrameDMContext frame = DMContexts.getAncestorOfType(ctx, IStack.IFrameDMContext.class);
		String text = handle.fCommand.constructCommand(group != null ? group.getGroupId() : null,
				thread != null ? Integer.toString(thread.getThreadId()) : null, frame != null ? frame.getLevel() : -1);
		handle.fToken = fNextToken.getAndIncrement();
		fPending.put(handle.fToken, handle);
		try {
			fOutput.write((handle.fToken + text).getBytes(StandardCharsets.UTF_8));
			fOutput.flush();
		} catch (IOException e) {
			fPending.remove(handle.fToken);
			handle.fail(e.getMessage());
			return;
		}
		for (ICommandListener listener : fCommandListeners) {
			listener.commandSent(handle);
		}
	}

	/** Takes back a command that has not been sent yet; its request monitor is cancelled. */
	@Override
	public void removeCommand(ICommandToken token) {
		if (token instanceof Handle && ((Handle) token).fToken == 0 && !((Handle) token).fRemoved) {
			final Handle handle = (Handle) token;
			handle.fRemoved = true;
			execute(() -> {
				if (handle.fRequestMonitor != null) {
					handle.fRequestMonitor.cancel();
					handle.fRequestMonitor.done();
				}
				for (ICommandListener listener : fCommandListeners) {
					listener.commandRemoved(handle);
				}
			});
		}
	}

	@Override
	public void addCommandListener(ICommandListener listener) {
		fCommandListeners.add(listener);
	}

	@Override
	public void removeCommandListener(ICommandListener listener) {
		fCommandListeners.remove(listener);
	}

	@Override
	public void addEventListener(IEventListener listener) {
		fEventListeners.add(listener);
	}

	@Override
	public void removeEventListener(IEventListener listener) {
		fEventListeners.remove(listener);
	}

	/**
	 * Sends, one after the other, the commands that prepare the launch: non-stop mode, shared-library
	 * settings, the program; then either connects to the remote target (start mode "remote") or runs the
	 * program, stopping at the main symbol when asked. The first failing command fails the monitor.
	 */
	@Override
	public void completeInitialization(RequestMonitor rm) {
		try {
			sendInTurn(getLaunchCommands().iterator(), rm);
		} catch (CoreException e) {
			rm.setStatus(e.getStatus());
			rm.done();
		}
	}

	private List<MICommand<MIInfo>> getLaunchCommands() throws CoreException {
		List<MICommand<MIInfo>> commands = new ArrayList<MICommand<MIInfo>>();
		if (LaunchUtils.getIsNonStopMode(fConfig)) {
			commands.add(command("-gdb-set", "non-stop", "on")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		List<String> solibPath = fConfig.getAttribute(IGDBLaunchConfigurationConstants.ATTR_DEBUGGER_SOLIB_PATH,
				Collections.<String> emptyList());
		if (!solibPath.isEmpty()) {
			commands.add(command("-gdb-set", "solib-search-path", String.join(File.pathSeparator, solibPath))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		boolean autoSolib = fConfig.getAttribute(IGDBLaunchConfigurationConstants.ATTR_DEBUGGER_AUTO_SOLIB, true);
		commands.add(command("-gdb-set", "auto-solib-add", autoSolib ? "on" : "off")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		String program = fConfig.getAttribute(ATTR_PROGRAM_NAME, ""); //$NON-NLS-1$
		if (!program.isEmpty()) {
			commands.add(command("-file-exec-and-symbols", LaunchUtils.resolvePath(fConfig, program).getPath())); //$NON-NLS-1$
		}
		if ("remote".equals(fConfig.getAttribute(ATTR_START_MODE, "run"))) { //$NON-NLS-1$ //$NON-NLS-2$
			commands.add(command("-target-select", "remote", //$NON-NLS-1$ //$NON-NLS-2$
					fConfig.getAttribute(IGDBLaunchConfigurationConstants.ATTR_HOST, "localhost") + ":" //$NON-NLS-1$ //$NON-NLS-2$
							+ fConfig.getAttribute(IGDBLaunchConfigurationConstants.ATTR_PORT, "9000"))); //$NON-NLS-1$
			return commands;
		}
		String arguments = fConfig.getAttribute(ATTR_PROGRAM_ARGUMENTS, "").trim(); //$NON-NLS-1$
		if (!arguments.isEmpty()) {
			commands.add(command("-exec-arguments", arguments.split("\\s+"))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (fConfig.getAttribute(ATTR_STOP_AT_MAIN, false)) {
			commands.add(command("-break-insert", "-t", fConfig.getAttribute(ATTR_STOP_AT_MAIN_SYMBOL, "main"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		commands.add(command("-exec-run")); //$NON-NLS-1$
		return commands;
	}

	private MICommand<MIInfo> command(String operation, String... params) {
		return new MICommand<MIInfo>(fContext, operation, null, params);
	}

	private void sendInTurn(final Iterator<MICommand<MIInfo>> commands, final RequestMonitor rm) {
		if (!commands.hasNext()) {
			rm.done();
			return;
		}
		queueCommand(commands.next(), new DataRequestMonitor<MIInfo>(getExecutor(), rm) {
			@Override
			protected void handleSuccess() {
				sendInTurn(commands, rm);
			}
		});
	}

	/** A queued command with its request monitor; its token is 0 until it is sent. */
	private class Handle implements ICommandToken {
		final MICommand<?> fCommand;
		@SuppressWarnings("rawtypes")
		final DataRequestMonitor fRequestMonitor;
		volatile int fToken;
		volatile boolean fRemoved;

		Handle(MICommand<?> command, DataRequestMonitor<?> rm) {
			fCommand = command;
			fRequestMonitor = rm;
		}

		@Override
		public MICommand<?> getCommand() {
			return fCommand;
		}

		/** Hands the command's result to its monitor (an error answer fails it) and to the listeners. */
		@SuppressWarnings("unchecked")
		void complete(MIOutput output) {
			MIInfo result = null;
			IStatus status = Status.OK_STATUS;
			try {
				result = fCommand.getResult(output);
				if (result != null && result.isError()) {
					status = new Status(IStatus.ERROR, PLUGIN_ID, result.getErrorMsg());
				}
			} catch (RuntimeException e) {
				status = new Status(IStatus.ERROR, PLUGIN_ID, "Could not read the answer to " + fCommand, e); //$NON-NLS-1$
			}
			if (fRequestMonitor != null) {
				fRequestMonitor.setData(result);
				fRequestMonitor.setStatus(status);
				fRequestMonitor.done();
			}
			for (ICommandListener listener : fCommandListeners) {
				listener.commandDone(this, result);
			}
		}

		void fail(String message) {
			if (fRequestMonitor != null) {
				fRequestMonitor.setStatus(new Status(IStatus.ERROR, PLUGIN_ID, message));
				fRequestMonitor.done();
			}
		}

		@Override
		public String toString() {
			return fToken + fCommand.toString();
		}
	}
}
