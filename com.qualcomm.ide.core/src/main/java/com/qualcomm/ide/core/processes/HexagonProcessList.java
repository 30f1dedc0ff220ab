package com.qualcomm.ide.core.processes;

/**
 * One process running on a DSP of a device: the processor (subsystem) it runs on, its command and
 * the port its debug agent listens on.
 */
public class HexagonProcessList {

	private final String processor;
	private final String command;
	private final String debugPort;

	public HexagonProcessList(String processor, String command, String debugPort) {
		this.processor = processor;
		this.command = command;
		this.debugPort = debugPort;
	}

	public String getProcessor() {
		return processor;
	}

	public String getCommand() {
		return command;
	}

	public String getDebugPort() {
		return debugPort;
	}
}
