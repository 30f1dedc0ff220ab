package com.qualcomm.ide.core.internal.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * A command of a project's settings (a build target or a pre-launch command): the program, its
 * space-separated arguments, the folder it runs in, the launch mode it belongs to and the
 * environment variables it sets.
 */
public class Command {

	private String command_name = ""; //$NON-NLS-1$
	private String command_args = ""; //$NON-NLS-1$
	private String working_directory = ""; //$NON-NLS-1$
	private String mode = ""; //$NON-NLS-1$
	private final List<EnvironmentVariable> envs = new ArrayList<EnvironmentVariable>();

	public String getCommand_name() {
		return command_name;
	}

	public void setCommand_name(String command_name) {
		this.command_name = command_name;
	}

	public String getCommand_args() {
		return command_args;
	}

	public void setCommand_args(String command_args) {
		this.command_args = command_args;
	}

	public String getWorking_directory() {
		return working_directory;
	}

	public void setWorking_directory(String working_directory) {
		this.working_directory = working_directory;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public List<EnvironmentVariable> getEnvs() {
		return envs;
	}
}
