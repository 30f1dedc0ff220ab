/*
 * Before each test, starts a real gdb in MI mode and wires its three streams into an LLDBControl
 * on a fresh DSF session. Commands go through the control, and the test thread blocks until each
 * reply arrives. After each test the process is killed and the session ended. The checks cover a
 * successful evaluation, a failed unknown command, and what a command gets once processing has
 * stopped.
 */
package com.qualcomm.hexagon.lldb.mi.streamhandlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.DsfExecutor;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIConst;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.qualcomm.hexagon.lldb.mi.commands.LLDBCommandFactory;

/** The LLDB command control talks GDB/MI with a debugger (Debian's gdb) over its streams. */
class LLDBControlTest {

	private Process debugger;
	private DsfSession session;
	private LLDBControl control;

	@BeforeEach
	void startDebugger() throws Exception {
		// --nx skips gdb's init files so no local settings change the answers, and -q drops the
		// banner.
		debugger = new ProcessBuilder("gdb", "--interpreter", "mi2", "--nx", "-q").start();
		session = DsfSession.startSession(new DsfExecutor("LLDBControlTest"), "test");
		control = new LLDBControl(session, null, new LLDBCommandFactory());
		control.startCommandProcessing(debugger.getInputStream(), debugger.getOutputStream(), debugger.getErrorStream());
	}

	@AfterEach
	void stopDebugger() {
		debugger.destroy();
		DsfSession.endSession(session);
	}

	/**
	 * Queues the command and blocks until the monitor's handleCompleted runs on the session
	 * executor, returning the monitor on success and on failure alike; a reply slower than 30
	 * seconds throws TimeoutException.
	 */
	private DataRequestMonitor<MIInfo> send(String operation, String... params) throws Exception {
		CompletableFuture<DataRequestMonitor<MIInfo>> done = new CompletableFuture<>();
		control.queueCommand(new MICommand<MIInfo>(null, operation, null, params),
				new DataRequestMonitor<MIInfo>(session.getExecutor(), null) {
					@Override
					protected void handleCompleted() {
						done.complete(this);
					}
				});
		return done.get(30, TimeUnit.SECONDS);
	}

	@Test
	void answersReachTheirCommandsAndAnErrorFailsIt() throws Exception {
		DataRequestMonitor<MIInfo> value = send("-data-evaluate-expression", "6*7");
		assertTrue(value.isSuccess());
		assertEquals("42", ((MIConst) value.getData().getMIOutput().getMIResultRecord().getMIValue("value")).getCString());

		DataRequestMonitor<MIInfo> unknown = send("-no-such-command");
		assertFalse(unknown.isSuccess());
		// The status message is also the assertion message, so a failure shows what gdb actually
		// answered.
		assertTrue(unknown.getStatus().getMessage().contains("Undefined MI command"), unknown.getStatus().getMessage());
		assertTrue(unknown.getData().isError());

		control.stopCommandProcessing();
		assertFalse(control.isActive());
		// After stopCommandProcessing a queued command still completes, with the shutdown message
		// as its status, so send returns instead of timing out.
		assertEquals("The Connection has shut down.", send("-data-evaluate-expression", "1").getStatus().getMessage());
	}
}
