/*
 * Tests that run sh through IDECoreUtils.runCommand and check what a caller sees: standard output
 * and error routed into a console, the working directory, the environment array passed in, and
 * exceptions for a nonzero exit or a program that cannot be started. Console keeps each stream in
 * a ConsoleOutputStream buffer that the assertions read back.
 */
package com.qualcomm.ide.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualcomm.ide.core.exceptions.CoreException;

import java.nio.file.Path;

import org.eclipse.cdt.core.ConsoleOutputStream;
import org.eclipse.cdt.core.resources.IConsole;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Running the tools of the builders and launchers: output into a console, exit codes, environment. */
class IDECoreUtilsTest {

	@TempDir
	Path dir;

	static class Console implements IConsole {
		/**
		 * The info stream shares the output buffer, so anything runCommand writes as info lands
		 * next to the script's stdout; that is why the working-directory check uses endsWith
		 * rather than equality.
		 */
		final ConsoleOutputStream out = new ConsoleOutputStream(), err = new ConsoleOutputStream();

		public void start(IProject project) {
		}

		public ConsoleOutputStream getOutputStream() {
			return out;
		}

		public ConsoleOutputStream getInfoStream() {
			return out;
		}

		public ConsoleOutputStream getErrorStream() {
			return err;
		}
	}

	private static void run(String script, String[] env, Console console, org.eclipse.core.runtime.Path wd)
			throws CoreException {
		IDECoreUtils.runCommand(null, new org.eclipse.core.runtime.Path("sh"), new String[] { "-c", script }, env, wd,
				new NullProgressMonitor(), console);
	}

	@Test
	void outputAndErrorsGoToTheConsoleInTheWorkingDirectory() throws Exception {
		Console console = new Console();
		run("pwd; echo oops >&2", null, console, new org.eclipse.core.runtime.Path(dir.toString()));
		// toRealPath is needed because pwd prints the directory with symbolic links resolved,
		// which can differ from the path the TempDir was given as.
		assertTrue(console.out.readBuffer().endsWith(dir.toRealPath() + "\n"), console.out.readBuffer());
		assertEquals("oops\n", console.err.readBuffer());
	}

	@Test
	void givenEnvironmentReplacesTheInheritedOne() throws Exception {
		Console console = new Console();
		// The output ends in "/sdk:" only when HOME is unset in the child, so this shows that the
		// given array replaces the inherited environment instead of being added to it.
		run("echo \"$HEXAGON_SDK_ROOT:$HOME\"", new String[] { "HEXAGON_SDK_ROOT=/sdk" }, console, null);
		assertTrue(console.out.readBuffer().endsWith("/sdk:\n"), console.out.readBuffer());
	}

	@Test
	void aFailingExitThrowsIntoAConsoleOnly() throws Exception {
		CoreException e = assertThrows(CoreException.class, () -> run("exit 3", null, new Console(), null));
		// The exit code, here 3, has to appear in the exception message.
		assertTrue(e.getMessage().contains("3"), e.getMessage());

		// its callers (adb forward, the elf signer) go on and judge by what the command left
		IDECoreUtils.runCommand(new org.eclipse.core.runtime.Path("sh"), new String[] { "-c", "echo no device; exit 1" },
				null);
		// Unlike the nonzero exit above, a program that cannot be started throws even through this
		// shorter overload.
		assertThrows(CoreException.class, () -> IDECoreUtils.runCommand(
				new org.eclipse.core.runtime.Path("no-such-program-here"), new String[0], null));
	}
}
