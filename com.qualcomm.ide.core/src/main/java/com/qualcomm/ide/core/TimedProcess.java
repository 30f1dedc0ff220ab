package com.qualcomm.ide.core;

/**
 * Kills a process that is still running after the given number of seconds. Started as a daemon
 * thread, so it never keeps the workbench alive.
 */
public class TimedProcess extends Thread {

	private final Process process;
	private final int seconds;

	public TimedProcess(Process process, int seconds) {
		this.process = process;
		this.seconds = seconds;
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			if (!process.waitFor(seconds, java.util.concurrent.TimeUnit.SECONDS))
				process.destroyForcibly();
		} catch (InterruptedException e) {
			process.destroyForcibly();
		}
	}
}
