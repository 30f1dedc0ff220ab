/*
 * Holds a snapshot of one build configuration: its name, id and description, its tool names and
 * ids, an option array per tool name, and its environment variables. The constructor keeps the
 * tool lists and option map by reference but copies each environment variable into a list of its
 * own. Every getter returns the held object itself, so callers see and share any later changes to
 * it.
 */
package com.qualcomm.hexagon.internal.core;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.cdt.core.envvar.IEnvironmentVariable;
import org.eclipse.cdt.managedbuilder.core.IOption;

public class ConfigurationHolder {

	private String configName = null;
	private String configID = null;
	private String configDesc = null;
	private ArrayList<String> toolsName = new ArrayList<String>();
	private ArrayList<String> toolsID = new ArrayList<String>();
	private HashMap<String, IOption[]> options = new HashMap<String, IOption[]>();
	private ArrayList<IEnvironmentVariable> envList = new ArrayList<IEnvironmentVariable>();

	public ConfigurationHolder(
			String configName,
			String configID,
			String configDesc,
			ArrayList<String> toolsName,
			ArrayList<String> toolsID,
			HashMap<String, IOption[]> options,
			ArrayList<IEnvironmentVariable> envList) {

		this.configName = configName;
		this.configID = configID;
		this.configDesc = configDesc;
		this.toolsName = toolsName;
		this.toolsID = toolsID;
		this.options = options;

		// Copies entries one by one, so later changes to the caller's list don't reach this
		// holder; a null envList throws NullPointerException.
		for (IEnvironmentVariable env : envList)
			this.envList.add(env);
	}

	public ArrayList<String> getToolsName() {
		return toolsName;
	}

	public ArrayList<String> getToolsId() {

		return toolsID;
	}

	/**
	 * Returns null for a tool name that has no entry in the map.
	 */
	public IOption[] getOptions(String toolsName) {

		return options.get(toolsName);
	}

	public String getConfigName() {
		return configName;
	}

	public String getConfigID() {
		return configID;
	}

	public String getConfigDesc() {
		return configDesc;
	}

	public ArrayList<IEnvironmentVariable> getEnvironmentVariables() {
		return envList;
	}

}
