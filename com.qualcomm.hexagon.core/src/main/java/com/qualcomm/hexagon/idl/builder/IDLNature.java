/*
 * Attaches and detaches the Hexagon IDL project nature. addNature registers the nature id and puts
 * the IDL builder at the front of the build spec. It then adds two SDK include paths to every
 * matching include-path option in every build configuration, and removeNature takes the builder,
 * nature id and those paths back out. Option edits go through setOptionValue, which walks the
 * tool-chain and each tool of every configuration and hands each option set to setOptionForConfig,
 * which appends or removes values by option type. The runtime calls configure and deconfigure on
 * the instance whose project was given through setProject, and isValidNature reports whether a
 * project carries the nature.
 */
package com.qualcomm.hexagon.idl.builder;

import com.qualcomm.hexagon.core.HexagonCorePlugin;
import com.qualcomm.ide.core.IDECorePlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;

public class IDLNature implements IProjectNature {
	/**
	 * Compared against the description's nature ids by addNature, isValidNature and removeNature;
	 * a match means the nature is present.
	 */
	public static final String NATURE_ID = "com.qualcomm.hexagon.core.HexagonIDLNature"; //$NON-NLS-1$
	/**
	 * Set through setProject and read by configure and deconfigure; null until setProject runs.
	 */
	private IProject project;

	/**
	 * Returns without saving anything if either the nature id or the IDL builder is already
	 * present, so such a project keeps its current description and include paths. Otherwise the
	 * description is written only at the end, after the include options have been edited through
	 * the managed build manager.
	 */
	@SuppressWarnings ("unused")
	public static void addNature (final IProject project) throws CoreException {
		final IProjectDescription desc = project.getDescription();

		final ICommand[] commands = desc.getBuildSpec();

		// Add the nature to the project
		final String[] existingNatures = desc.getNatureIds();

		for (final String nature : existingNatures) {
			if (NATURE_ID.equals(nature)) {
				// IDL nature already added
				return;
			}
		}

		// Grows the array by one and appends, e.g. natures [a, b] become [a, b, NATURE_ID].
		final String[] newNatures = new String[existingNatures.length + 1];
		System.arraycopy(existingNatures, 0, newNatures, 0, existingNatures.length);
		newNatures[existingNatures.length] = NATURE_ID;

		// Add the IDL builder to the build spec
		for (int i = 0; i < commands.length; ++i) {
			if (commands[i].getBuilderName().equals("com.qualcomm.hexagon.core.HexagonIDLBuilder")) { //$NON-NLS-1$
				// IDL builder already added
				return;
			}
		}

		// The new command is added before the existing ones, so the IDL builder runs first, e.g.
		// [X, Y] becomes [IDL, X, Y].
		final List<ICommand> newCommands = new ArrayList<ICommand>();
		final ICommand command = desc.newCommand();
		command.setBuilderName("com.qualcomm.hexagon.core.HexagonIDLBuilder"); //$NON-NLS-1$
		// The builder runs on clean, full and incremental builds but not on automatic builds.
		command.setBuilding(IncrementalProjectBuilder.AUTO_BUILD, false);
		command.setBuilding(IncrementalProjectBuilder.CLEAN_BUILD, true);
		command.setBuilding(IncrementalProjectBuilder.FULL_BUILD, true);
		command.setBuilding(IncrementalProjectBuilder.INCREMENTAL_BUILD, true);
		newCommands.add(command);
		for (int index = 0; index < commands.length; ++index) {
			newCommands.add(commands[index]);
		}

		desc.setNatureIds(newNatures);
		desc.setBuildSpec(newCommands.toArray(new ICommand[newCommands.size()]));
		String SDK_ROOT = null;
		try {
			// If the property lookup fails, the exception is logged and not rethrown, and SDK_ROOT
			// stays null.
			SDK_ROOT = (String) IDECorePlugin.getProperty("Hexagon", project, "HEXAGON_SDK_ROOT").getValue(); //$NON-NLS-1$//$NON-NLS-2$
		} catch (com.qualcomm.ide.core.exceptions.CoreException e1) {
			HexagonCorePlugin.log(e1);
		}

		final File incs = new File(SDK_ROOT + "/incs"); //$NON-NLS-1$

		final File libs = new File(SDK_ROOT + "/libs"); //$NON-NLS-1$

		// The incs/libs paths are chosen only when both folders exist as directories under the SDK
		// root; otherwise the inc/lib paths are written. The values keep the ${HEXAGON_SDK_ROOT}
		// macro unexpanded and in quotes.
		if (incs.exists() && incs.isDirectory() && libs.exists() && libs.isDirectory()) {

			try {

				// Each path gets its own call because setOptionForConfig checks only value[0] for
				// duplicates; reference_removed false means add.
				setOptionValue(
						project,
						".*compiler\\.option\\.include\\.paths", //$NON-NLS-1$
						new String[] { "\"${HEXAGON_SDK_ROOT}/incs/stddef\"" }, //$NON-NLS-1$
						"", false, false); //$NON-NLS-1$
				setOptionValue(
						project,
						".*compiler\\.option\\.include\\.paths", //$NON-NLS-1$
						new String[] { "\"${HEXAGON_SDK_ROOT}/libs/common/remote/ship/hexagon_Debug\"" }, //$NON-NLS-1$
						"", false, false); //$NON-NLS-1$

			} catch (final BuildException e) {
				// A BuildException from the first call skips the second path and is only logged,
				// so the nature and builder are still saved below.
				HexagonCorePlugin.log(e);

			}
		} else {
			try {

				setOptionValue(
						project,
						".*compiler\\.option\\.include\\.paths", //$NON-NLS-1$
						new String[] { "\"${HEXAGON_SDK_ROOT}/inc/stddef\"" }, //$NON-NLS-1$
						"", false, false); //$NON-NLS-1$
				setOptionValue(
						project,
						".*compiler\\.option\\.include\\.paths", //$NON-NLS-1$
						new String[] { "\"${HEXAGON_SDK_ROOT}/lib/common/remote/ship/hexagon_Debug\"" }, //$NON-NLS-1$
						"", false, false); //$NON-NLS-1$

			} catch (final BuildException e) {
				HexagonCorePlugin.log(e);

			}
		}
		// Commits the new nature ids and build spec; the early returns above never reach this.
		project.setDescription(desc, null);

	}

	/**
	 * Set or remove an option value for the tool-chain and all tools in every configuration of the
	 * project whose option base id matches the given pattern.
	 */

	protected static boolean setOptionValue (final IProject projectHandle,
	                                         final String id,
	                                         final String[] value,
	                                         final String path,
	                                         final boolean reference_removed,
	                                         final boolean startsWith) throws BuildException {
		final IConfiguration[] projectConfigs = ManagedBuildManager
		        .getBuildInfo(projectHandle).getManagedProject().getConfigurations();

		boolean modified = false;
		for (final IConfiguration config : projectConfigs) {
			final IToolChain toolChain = config.getToolChain();
			// The tool-chain is visited before the tools of each configuration; |= keeps the
			// result true once any holder reports a handled list option.
			modified |= setOptionForConfig(id, value, config, toolChain.getOptions(),
			        toolChain, reference_removed, startsWith);

			for (final ITool tool : config.getTools()) {
				modified |= setOptionForConfig(id, value, config, tool.getOptions(), tool,
				        reference_removed, startsWith);
			}
		}

		return modified;
	}

	/**
	 * Set or remove an option value for the given IHoldsOptions. Returns true if a list option
	 * was handled.
	 */
	private static boolean setOptionForConfig (final String id,
	                                           final String[] value,
	                                           final IConfiguration config,
	                                           final IOption[] options,
	                                           final IHoldsOptions optionHolder,
	                                           final boolean remove,
	                                           final boolean startsWith) throws BuildException {
		boolean modified = false;

		// Both the pattern and each base id are lowercased, so the match ignores case.
		// String.matches needs the whole base id to match, so an id such as
		// gnu.c.compiler.option.include.paths passes but one with extra text after "paths" does
		// not.
		final String lowerId = id.toLowerCase();

		for (final IOption option : options) {
			if (option.getBaseId().toLowerCase().matches(lowerId)) {
				switch (option.getValueType()) {
				// Boolean and enumerated options can match but are left unchanged.
				case IOption.BOOLEAN:
					break;

				case IOption.ENUMERATED:
					break;

				case IOption.STRING:
					// string will always will a single value, hence using value[0]
					final String existing = option.getStringValue();
					String newString = ""; //$NON-NLS-1$
					// When adding, text that already contains value[0] anywhere is kept as is, and
					// an empty string becomes value[0]. Otherwise value[0] is appended after a
					// space, e.g. "-Ia" plus "-Ib" gives "-Ia -Ib".
					if (!remove) {
						if (existing.contains(value[0])) {
							newString = existing;
						} else if (existing.isEmpty()) {
							newString = value[0];
						} else {
							newString = existing + " " + value[0]; //$NON-NLS-1$
						}
						ManagedBuildManager.setOption(config, optionHolder, option, newString);
					} else {
						// When removing, the value followed by a space is removed first, so "-Ia
						// -Ib" minus "-Ia" gives "-Ib". A trailing value is removed alone and
						// leaves its leading space: "-Ia -Ib" minus "-Ib" gives "-Ia ".
						if (existing.contains(value[0] + " ")) { //$NON-NLS-1$
							newString = existing.replace(value[0] + " ", ""); //$NON-NLS-1$//$NON-NLS-2$
						} else if (existing.contains(value[0])) {
							newString = existing.replace(value[0], ""); //$NON-NLS-1$
						} else {
							newString = existing;
						}
						ManagedBuildManager.setOption(config, optionHolder, option, newString);
					}
					// String options don't set modified, so they never count toward the return
					// value.
					break;
				case IOption.STRING_LIST:
				case IOption.INCLUDE_PATH:
				case IOption.PREPROCESSOR_SYMBOL:
				case IOption.LIBRARIES:
				case IOption.OBJECTS:
				case IOption.INCLUDE_FILES:
				case IOption.LIBRARY_PATHS:
				case IOption.LIBRARY_FILES:
				case IOption.MACRO_FILES:
					// All list-valued types share this path, and the option's current value is
					// read as a list of strings.
					final List<String> list = (List<String>) option.getValue();
					if (!remove) {
						// concat appends every element of value, but only value[0] is tested for
						// presence. For example, list [A] with value [A] leaves the option
						// unchanged, while value [B] gives [A, B].
						final String[] newValue = IDLNature.concat(list.toArray(new String[list.size()]), value);
						if (!list.contains(value[0])) {
							ManagedBuildManager.setOption(config, optionHolder, option, newValue);
						}
					} else {
						// With startsWith, every entry beginning with value[0] is dropped;
						// otherwise only the first entry equal to value[0] is removed.
						if (startsWith) {
							for (int index = 0; index < list.size(); ++index) {
								final String val = list.get(index);
								if (val.startsWith(value[0])) {
									list.remove(val);
									// Stepping back after a removal keeps the element that shifted
									// into this index from being skipped.
									index--;
								}
							}

						} else {
							if (list.contains(value[0])) {
								list.remove(value[0]);
							}
						}
						final String[] newValue = list.toArray(new String[list.size()]);
						// On removal the option is rewritten even when nothing matched.
						ManagedBuildManager.setOption(config, optionHolder, option, newValue);
					}

					// Set for any matching list-typed option, whether or not its value changed.
					modified = true;
					break;

				default:
					continue;
				}
			}

		}

		return modified;
	}

	/**
	 * Returns a new array with a's elements followed by b's, e.g. [x, y] and [z] give [x, y, z].
	 */
	private static String[] concat (final String[] a, final String[] b) {
		final String[] result = new String[a.length + b.length];
		System.arraycopy(a, 0, result, 0, a.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}

	@Override
	public void configure () throws CoreException {
		// Delegates to the static helper with the project given through setProject.
		IDLNature.addNature(this.project);
	}

	@Override
	public void deconfigure () throws CoreException {
		IDLNature.removeNature(this.getProject());

	}

	@Override
	public IProject getProject () {
		return this.project;
	}

	@Override
	public void setProject (final IProject project) {
		this.project = project;
	}

	/**
	 * Returns true only when the project exists, is open, has a description and lists NATURE_ID. A
	 * CoreException from reading the description is logged and yields false.
	 */
	public static boolean isValidNature (final IProject project) {

		try {
			if (!project.exists() || !project.isOpen()) {
				return false;
			}
			final IProjectDescription prjDescription = project.getDescription();
			if (prjDescription == null) {
				return false;
			}
			final String[] existingNatures = prjDescription.getNatureIds();
			for (final String nature : existingNatures) {
				if (NATURE_ID.equals(nature)) {
					return true;
				}
			}
		} catch (final CoreException e) {
			HexagonCorePlugin.log(e);
		}

		return false;
	}

	/**
	 * Removes the builder command, then the nature id, saving the description after each removal.
	 * It then removes the include paths that addNature adds, with startsWith off, so only entries
	 * exactly equal to a path are dropped. The SDK folders are checked again to pick a layout; if
	 * they have changed since addNature ran, the other pair of paths is the one removed.
	 */
	public static void removeNature (final IProject project) throws CoreException {
		final IProjectDescription description = project.getDescription();
		final ICommand[] commands = description.getBuildSpec();
		// remove the Builder
		for (int i = 0; i < commands.length; ++i) {
			if (commands[i].getBuilderName().equals("com.qualcomm.hexagon.core.HexagonIDLBuilder")) { //$NON-NLS-1$
				// Copies the commands before and after index i into an array one shorter, e.g. [A,
				// IDL, B] becomes [A, B].
				final ICommand[] newCommands = new ICommand[commands.length - 1];
				System.arraycopy(commands, 0, newCommands, 0, i);
				System.arraycopy(commands, i + 1, newCommands, i, commands.length - i - 1);
				description.setBuildSpec(newCommands);
				project.setDescription(description, null);
			}
		}
		// remove the nature
		final String[] natures = description.getNatureIds();
		for (int i = 0; i < natures.length; ++i) {
			if (NATURE_ID.equals(natures[i])) {
				final String[] newNatures = new String[natures.length - 1];
				System.arraycopy(natures, 0, newNatures, 0, i);
				System.arraycopy(natures, i + 1, newNatures, i, natures.length - i - 1);
				description.setNatureIds(newNatures);
				project.setDescription(description, null);
			}
		}

		String SDK_ROOT = null;
		try {
			SDK_ROOT = (String) IDECorePlugin.getProperty("Hexagon", project, "HEXAGON_SDK_ROOT").getValue(); //$NON-NLS-1$//$NON-NLS-2$
		} catch (com.qualcomm.ide.core.exceptions.CoreException e1) {
			HexagonCorePlugin.log(e1);
		}

		final File incs = new File(SDK_ROOT + "/incs"); //$NON-NLS-1$

		final File libs = new File(SDK_ROOT + "/libs"); //$NON-NLS-1$

		if (incs.exists() && incs.isDirectory() && libs.exists() && libs.isDirectory()) {

			try {

				setOptionValue(
						project,
						".*compiler\\.option\\.include\\.paths", //$NON-NLS-1$
						new String[] { "\"${HEXAGON_SDK_ROOT}/incs/stddef\"" }, //$NON-NLS-1$
						"", true, false); //$NON-NLS-1$
				setOptionValue(
						project,
						".*compiler\\.option\\.include\\.paths", //$NON-NLS-1$
						new String[] { "\"${HEXAGON_SDK_ROOT}/libs/common/remote/ship/hexagon_Debug\"" }, //$NON-NLS-1$
						"", true, false); //$NON-NLS-1$

			} catch (final BuildException e) {
				HexagonCorePlugin.log(e);
			}
		} else {
			try {
				setOptionValue(
						project,
						".*compiler\\.option\\.include\\.paths", //$NON-NLS-1$
						new String[] { "\"${HEXAGON_SDK_ROOT}/inc/stddef\"" }, //$NON-NLS-1$
						"", true, false); //$NON-NLS-1$
				setOptionValue(
						project,
						".*compiler\\.option\\.include\\.paths", //$NON-NLS-1$
						new String[] { "\"${HEXAGON_SDK_ROOT}/lib/common/remote/ship/hexagon_Debug\"" }, //$NON-NLS-1$
						"", true, false); //$NON-NLS-1$

			} catch (final BuildException e) {
				HexagonCorePlugin.log(e);

			}
		}

	}

}
