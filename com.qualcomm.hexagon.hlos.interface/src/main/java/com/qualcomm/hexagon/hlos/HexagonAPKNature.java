/*
 * Adds this nature to a project's description, and through configure and deconfigure puts the
 * packager builder at the end of the build spec or takes it out. Each change reads the project
 * description, edits its array and stores it back with setDescription. addNature and configure
 * return early when the id is already present, so calling them twice leaves one entry. The two
 * has-checks only delegate to the Hexagon and Elite plug-ins.
 */
package com.qualcomm.hexagon.hlos;

import com.qualcomm.hexagon.elite.Elite;
import com.qualcomm.hexagon.internal.core.Hexagon;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/**
 * Nature of a project whose Hexagon shared objects (listed in HexagonSharedObjects.txt) are
 * packaged by the HexagonPackager builder.
 */
public class HexagonAPKNature implements IProjectNature {

	/**
	 * addNature compares existing nature ids against this string with equals, so it must match the
	 * id the description stores.
	 */
	public static final String NATURE_ID = "com.qualcomm.hexagon.hlos.interface.HexagonAPKNature"; //$NON-NLS-1$

	/**
	 * configure and deconfigure read this project's description, so setProject has to come first.
	 */
	private IProject project;

	/** Adds the nature, which puts the packager into the build spec; nothing if already there. */
	public static void addNature(IProject project) throws CoreException {
		IProjectDescription desc = project.getDescription();
		String[] natures = desc.getNatureIds();
		for (String nature : natures) {
			if (NATURE_ID.equals(nature))
				return;
		}
		// The copy is one element longer and the new id goes last: for example, one existing
		// nature becomes two, with this id second.
		String[] newNatures = new String[natures.length + 1];
		System.arraycopy(natures, 0, newNatures, 0, natures.length);
		newNatures[natures.length] = NATURE_ID;
		desc.setNatureIds(newNatures);
		project.setDescription(desc, null);
	}

	public static boolean hasHexagonNature(IProject project) {
		return Hexagon.isValidNature(project);
	}

	public static boolean hasEliteNature(IProject project) throws com.qualcomm.ide.core.exceptions.CoreException {
		return Elite.isValidNature(project);
	}

	/** The packager runs last, after the builds that produce the shared objects. */
	@Override
	public void configure() throws CoreException {
		IProjectDescription desc = project.getDescription();
		ICommand[] commands = desc.getBuildSpec();
		for (ICommand command : commands) {
			// A packager anywhere in the spec counts as present, and its position is left
			// unchanged.
			if (command.getBuilderName().equals(HexagonPackager.BUILDER_ID))
				return;
		}
		ICommand command = desc.newCommand();
		command.setBuilderName(HexagonPackager.BUILDER_ID);
		// Appending keeps the packager after every builder already in the spec, so it runs after
		// them.
		ICommand[] newCommands = new ICommand[commands.length + 1];
		System.arraycopy(commands, 0, newCommands, 0, commands.length);
		newCommands[commands.length] = command;
		desc.setBuildSpec(newCommands);
		project.setDescription(desc, null);
	}

	@Override
	public void deconfigure() throws CoreException {
		IProjectDescription desc = project.getDescription();
		List<ICommand> commands = new ArrayList<ICommand>();
		for (ICommand command : desc.getBuildSpec()) {
			// Every command with the packager id is dropped, not just the first, and the other
			// builders keep their order.
			if (!command.getBuilderName().equals(HexagonPackager.BUILDER_ID))
				commands.add(command);
		}
		desc.setBuildSpec(commands.toArray(new ICommand[commands.size()]));
		// The edited spec takes effect only when the description is set back on the project.
		project.setDescription(desc, null);
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public void setProject(IProject project) {
		this.project = project;
	}
}
