package com.qualcomm.hexagon.profiler.core;

import java.util.ArrayList;

import org.eclipse.jface.action.IAction;

/**
 * The profiler's settings for this run: the data file and symbol files to open (from the command
 * line, the open dialog or the recent files menu), the working directory given by --cwd, and the
 * perspective actions of the cool bar.
 */
public class ProfilerConfiguration {

	private static ProfilerConfiguration instance;

	private String qprofDataFile;
	private String[] symFiles;
	private String currentWorkingDirectory;
	private ArrayList<IAction> actionList = new ArrayList<IAction>();

	public static synchronized ProfilerConfiguration getInstance() {
		if (instance == null)
			instance = new ProfilerConfiguration();
		return instance;
	}

	public String getQprofDataFile() {
		return qprofDataFile;
	}

	public void setQprofDataFile(String qprofDataFile) {
		this.qprofDataFile = qprofDataFile;
	}

	public String[] getSymFiles() {
		return symFiles;
	}

	public void setSymFiles(String[] symFiles) {
		this.symFiles = symFiles;
	}

	public String getCurrentWorkingDirectory() {
		return currentWorkingDirectory;
	}

	public void setCurrentWorkingDirectory(String currentWorkingDirectory) {
		this.currentWorkingDirectory = currentWorkingDirectory;
	}

	public void addActionToActionList(IAction action) {
		actionList.add(action);
	}

	public ArrayList<IAction> getActionList() {
		return actionList;
	}
}
