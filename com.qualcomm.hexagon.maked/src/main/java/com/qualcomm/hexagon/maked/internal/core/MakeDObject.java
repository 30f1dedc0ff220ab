/*
 * Holds an in-memory model of a project's makefile: plain variables in source order, build targets
 * keyed by name that each own their source-list variables, and the project source files left out
 * of the makefile. setProjectDefaults seeds targets from the project's source and test folders,
 * while a parser feeds addVariable and addTargets and then calls processMakefileVariables to fold
 * repeated assignments and expand references. updateSourceFileList and updateExcludedSourceFiles
 * reconcile the model with files on disk according to a stage code, and the excluded list one call
 * builds is read by later calls. Source entries are stored project-relative without extension, and
 * getFilesFromMakefile restores the extension from the variable name.
 */
package com.qualcomm.hexagon.maked.internal.core;

import com.qualcomm.hexagon.maked.MakeDUIPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.settings.model.CSourceEntry;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.core.settings.model.util.CDataUtil;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceProxy;
import org.eclipse.core.resources.IResourceProxyVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;

public class MakeDObject {

	/**
	 * Stage codes passed to updateSourceFileList and updateExcludedSourceFiles to choose which
	 * reconciliation runs.
	 */
	public static final int STAGE_IMPORT = 0;
	public static final int STAGE_NEW = 1;
	public static final int STAGE_BUILD = 2;
	public static final int STAGE_ADDFILES = 3;
	public static final int STAGE_REMOVEFILES = 4;
	public static final int STAGE_CHANGEFILES = 5;

	/**
	 * One makefile target: the type is a string such as BUILD_DLLS or BUILD_EXES, and the name is
	 * also the prefix of its source variables, such as name_C_SRCS; variables are keyed by
	 * variable name and targets lists the targets it depends on.
	 */
	class BuildTargets {
		String buildTargetType;
		String buildTarget;
		String dependentType;
		Map<String, Variable> variables;
		List<BuildTargets> targets;

		public BuildTargets(String name, String value) {
			buildTargetType = name;
			buildTarget = value;
			variables = new HashMap<String, Variable>();
			targets = new ArrayList<BuildTargets>();
		}

		public String getName() {
			return buildTarget;
		}

		public String getType() {
			return buildTargetType;
		}

		/**
		 * Appends with no duplicate check, so the same target can be listed twice.
		 */
		public boolean addDependendTarget(BuildTargets target) {
			return targets.add(target);
		}

		public boolean addDependentVariable(Variable var) {
			// put replaces any variable already stored under the same name; the result is true
			// only when one was replaced and false when the name was new.
			if (null == variables.put(var.name, var)) {
				return false;
			}
			return true;
		}

		public Variable getVariable(String name) {
			return variables.get(name);
		}

		/**
		 * Returns the live map, so edits by the caller change this target.
		 */
		public Map<String, Variable> getAllVariables() {
			return variables;
		}

		public void addFile(IPath srcFilePath) {
			// Add the file to the target variables!
			String variableName = buildTarget + "_"
					+ srcFilePath.getFileExtension().toUpperCase() + "_SRCS";
			Variable var = variables.get(variableName);
			if (null == var) {
				// A new list starts with the = operator; an existing list keeps its own operator
				// and just gets the value appended.
				var = new Variable(variableName,
						MakeDObject.Operator.OP_EQUAL, srcFilePath.removeFileExtension().toString());
				variables.put(variableName, var);
			} else {
				String filePath = srcFilePath.toString();
				// The value is stored without its extension, the form getFilesFromMakefile expects
				// when it adds the extension back.
				var.addValue(filePath.substring(0, filePath.lastIndexOf('.')));
			}
		}

		public void removeFile(IPath srcFilePath) {
			String variableName = buildTarget + "_"
					+ srcFilePath.getFileExtension().toUpperCase() + "_SRCS";
			
			Variable var = variables.get(variableName);
			// Does nothing when the target has no list for this extension.
			if (null != var) {
				String filePath = srcFilePath.toString();
				var.removeValue(filePath.substring(0, filePath.lastIndexOf('.')));
			}
		}

		public String getDependentType() {
			return dependentType;
		}

		public void setDependentType(String dependentType) {
			this.dependentType = dependentType;
		}
	}

	/**
	 * Operator strings as written in makefile assignments; processMakefileVariables chooses how to
	 * merge by them.
	 */
	public interface Operator {
		public static final String OP_EQUAL = "=";
		public static final String OP_PLUSEQUAL = "+=";
		public static final String OP_MINUSEQUAL = "-=";
	}

	/**
	 * One makefile assignment, with its values kept in order. Variables flagged as default are
	 * skipped by merging, expansion and findVariable.
	 */
	class Variable {
		String name;
		String operator;
		List<String> values = new ArrayList<String>();
		boolean isDefault;

		public Variable(String name, String operator, String value) {
			this.name = name;
			// A blank initial value leaves the list empty, so new Variable(name, op, "") gives a
			// variable with no values.
			if (!value.trim().isEmpty())
				values.add(value);
			this.operator = operator;
			this.isDefault = false;
		}

		public boolean addValue(String value) {
			if (value.trim().isEmpty()) {
				return false;
			}
			return values.add(value);
		}

		public String[] getValues() {
			return values.toArray(new String[values.size()]);
		}

		/**
		 * Only the first equal value is removed; returning right after the removal keeps the loop
		 * from running on over the changed list.
		 */
		public boolean removeValue(String value) {
			for (String val : values) {
				if (val.equals(value)) {
					values.remove(value);
					return true;
				}
			}
			return false;
		}

		public void setDefault(boolean flag) {
			this.isDefault = flag;
		}

		public boolean isDefault() {
			return this.isDefault;
		}
	}

	private IProject project; // project with nature
	private String projectName;
	private String buildFlavor; // Debug or Release
	/**
	 * SDK root, read from the project's persistent properties; setProjectDefaults needs it set.
	 */
	private IPath HexagonSDKDirectory;
	private IPath HexagonToolsDirectory;
	private IPath buildPath;

	/**
	 * Keyed by the Variable object itself; Variable keeps Object equality, so two variables with
	 * the same name get separate entries.
	 */
	private Map<Object, List<String>> commentsMap; // comments for a variable
	/**
	 * Targets keyed by target name, except the test target, which setProjectDefaults stores under
	 * its type string.
	 */
	private Map<String, BuildTargets> targetMap;
	/**
	 * Kept in source order, which decides which assignment the others fold into and which one
	 * findVariable returns.
	 */
	private List<Variable> makefileVariables;
	/**
	 * Project source files that are not listed in the makefile or are excluded by the build
	 * configuration.
	 */
	private List<IFile> excludedSourceFiles;

	/**
	 * Lower-case extensions, compared case-sensitively; only files with these are collected, and
	 * setProjectDefaults creates one source list per entry in this order.
	 */
	final public static String[] SrcFileFilters = { "cpp", "c", "s", "asm" };

	public MakeDObject(IProject project) {
		// The build path defaults to the project location.
		this("Makefile", project.getLocation(), project);
	}

	/**
	 * Creates a MakeDObject for the given input filename, buildpath, project.
	 * 
	 * @param filename
	 * @param buildPath
	 * @param project
	 */
	public MakeDObject(String filename, IPath buildPath, IProject project) {
		this.project = project;
		this.projectName = project.getName();
		this.buildPath = buildPath;
		try {
			// The SDK location stays null when the property is unset or reading it fails; the
			// failure is only logged.
			String hexPath = project
					.getPersistentProperty(new QualifiedName("",
							"HexagonSDKLocation"));
			if (null != hexPath) {
				HexagonSDKDirectory = new Path(hexPath);
			}
		} catch (CoreException e) {
			MakeDUIPlugin.log(e);
		}

		this.makefileVariables = new ArrayList<MakeDObject.Variable>();
		commentsMap = new HashMap<Object, List<String>>();
		targetMap = new HashMap<String, BuildTargets>();
		excludedSourceFiles = new ArrayList<IFile>();
	}

	public void setDefaultSettings() {
	}

	/**
	 * Set default settings for given project.
	 */
	public void setProjectDefaults() {
		// Needs the SDK directory and the sourceDirectory property set. The SDK path is made
		// relative to the project, so project /w/p and SDK /sdk give ../../sdk.
		HexagonSDKDirectory = HexagonSDKDirectory.removeTrailingSeparator();
		String hexSDKRelativePath = HexagonSDKDirectory
				.makeRelativeTo(project.getLocation()).toString();
		// build dll
		BuildTargets target = new BuildTargets("BUILD_DLLS", projectName);

		// Keyed by the project name, which is how updateSourceFileList later finds this target
		// through getTarget.
		targetMap.put(projectName, target);

		IPath srcPath = null;
		try {
			srcPath = new Path(project.getPersistentProperty(new QualifiedName(
					"", "sourceDirectory")));
		} catch (CoreException e) {
			MakeDParser
					.message(this, true,
							MakedCoreMessages.MakeDObject_Error_During_Initializing_Makefile_Variables);
			return;
		}
		// The sourceDirectory property is taken relative to the project root.
		List<IFile> localFiles = getLocalFiles(project.getFolder(srcPath));
		for (String filter : SrcFileFilters) {
			// One += list per extension is created and attached even when no file matches, so
			// every extension gets a variable.
			Variable srcFiles = new Variable(projectName + "_"
					+ filter.toUpperCase() + "_SRCS", Operator.OP_PLUSEQUAL, "");
			String ext;
			for (IFile file : localFiles) {
				ext = file.getFileExtension();
				if (null != ext && ext.equals(filter)) {
					// not accounting linked resources!
					IPath projectPath = project.getLocation();
					IPath fileRelativeToProjectPath = file.getLocation();
					// Files under the project become project-relative with no extension, so
					// /w/p/src/a.c gives src/a; files outside the project keep their full location
					// and extension.
					if (projectPath.isPrefixOf(fileRelativeToProjectPath)) {
						fileRelativeToProjectPath = fileRelativeToProjectPath
								.removeFirstSegments(projectPath.segmentCount());
						fileRelativeToProjectPath = fileRelativeToProjectPath
								.setDevice(null);
						fileRelativeToProjectPath = fileRelativeToProjectPath.removeFileExtension();
					}
					srcFiles.addValue(fileRelativeToProjectPath.toString());
				}
			}
			target.addDependentVariable(srcFiles);
		}

		// build test
		try {
			// The test target is built only when the testDirectory property is non-blank.
			String tstDir = project.getPersistentProperty(new QualifiedName("",
					"testDirectory"));
			if (!tstDir.trim().isEmpty()) {
				BuildTargets exe_target = new BuildTargets("BUILD_EXES",
						projectName + "_test");

				// Stored under its type string rather than under its name projectName_test.
				targetMap.put("BUILD_EXES", exe_target);
				IPath tstPath = new Path(tstDir);

				List<IFile> tstFiles = getLocalFiles(project.getFolder(tstPath));
				for (String filter : SrcFileFilters) {
					Variable srcFiles = new Variable(projectName + "_test_"
							+ filter.toUpperCase() + "_SRCS",
							Operator.OP_PLUSEQUAL, "");
					String ext;
					for (IFile file : tstFiles) {
						ext = file.getFileExtension();
						if (null != ext && ext.equals(filter)) {
							// not accounting linked resources!
							// remove absolute paths
							IPath projectPath = project.getLocation();
							IPath fileRelativeToProjectPath = file
									.getLocation();
							if (projectPath
									.isPrefixOf(fileRelativeToProjectPath)) {
								fileRelativeToProjectPath = fileRelativeToProjectPath
										.removeFirstSegments(projectPath
												.segmentCount());
								fileRelativeToProjectPath = fileRelativeToProjectPath
										.setDevice(null);
								fileRelativeToProjectPath = fileRelativeToProjectPath
										.removeFileExtension();
							}
							srcFiles.addValue(fileRelativeToProjectPath
									.toString());
							// When the source folder path contains APPI, the cpp list of the test
							// target also gets three SDK test sources, addressed through the
							// project-relative SDK path and given without extension.
							if (srcPath.toString().contains("APPI")
									&& filter.equals("cpp")) {
								srcFiles.addValue(hexSDKRelativePath
										+ '/'
										+ "test"
										+ '/'
										+ "sotest_appi"
										+ '/'
										+ "src"
										+ '/'
										+ "appi_test");
								srcFiles.addValue(hexSDKRelativePath
										+ '/'
										+ "test"
										+ '/'
										+ "sotest_appi"
										+ '/'
										+ "src"
										+ '/'
										+ "appi_utils");
								srcFiles.addValue(hexSDKRelativePath
										+ '/'
										+ "test"
										+ '/'
										+ "sotest_util"
										+ '/'
										+ "src"
										+ '/'
										+ "sotest_utils");
							}
						}
					}
					exe_target.addDependentVariable(srcFiles);
				}
				// The test executable depends on the DLL target, and the DLL target records _DLLS
				// as its dependent type.
				target.setDependentType("_DLLS");
				exe_target.addDependendTarget(target);
			}
		} catch (CoreException e) {
			MakeDParser
					.message(this, true,
							MakedCoreMessages.MakeDObject_Error_Initializing_Defaults_For_Makefile);
			return;
		}
		// Reached only when every step succeeded; the early returns above leave the flavor
		// unchanged.
		this.buildFlavor = "Debug";
	}

	/**
	 * Adds a variable to the list of makefile variables.
	 * 
	 * @param Name
	 * @param operator
	 * @param value
	 * @return the new variable
	 */
	public Variable addVariable(String Name, String operator, String value) {
		// Appended with no check for an existing name; processMakefileVariables merges same-named
		// entries later.
		Variable var = new Variable(Name, operator, value);
		makefileVariables.add(var);
		return var;
	}

	/**
	 * Adds a value to a list of values for the variable.
	 * 
	 * @param var
	 * @param value
	 * @return boolean
	 */
	public boolean addValue(Variable var, String value) {
		return var.addValue(value);
	}

	/**
	 * Adds a list of comments before the variables instance definition.
	 * 
	 * @param variable
	 * @param comments
	 * @return boolean
	 */
	public boolean attachComments(Variable variable, List<String> comments) {
		// Replaces any list already attached to this variable object; true only when one was
		// replaced.
		if (null != commentsMap.put(variable, comments)) {
			return true;
		}
		return false;
	}

	/**
	 * Add a set of targets in the makefile.
	 * 
	 * @param name
	 * @param value
	 * @return
	 */
	public BuildTargets addTargets(String name, String value) {
		// Keyed by the target name, so an existing target of that name is replaced.
		BuildTargets target = new BuildTargets(name, value);
		targetMap.put(value, target);
		return target;
	}

	public Variable getTargetVariable(String targetName, String operator,
			String variableName) {
		// The target name goes through getBuildTargetName, so a variable name such as app_C_SRCS
		// finds target app. A missing variable is created empty with the given operator; a missing
		// target gives null.
		BuildTargets target = getTarget(targetName);
		if (null == target) {
			return null;
		}
		Variable var = target.getVariable(variableName);
		if (null == var) {
			var = new Variable(variableName, operator, "");
			target.addDependentVariable(var);
		}
		return var;
	}

	public Map<String, BuildTargets> getTargets() {
		return this.targetMap;
	}
	
	public BuildTargets getTarget(String name) {
		return targetMap.get(getBuildTargetName(name));
	}
	
	private String getBuildTargetName(String name) {
		// The first suffix in this list that occurs after position 0 is cut off: app_CPP_SRCS
		// skips _C_SRCS, since it does not contain it, and matches _CPP_SRCS, giving app. A name
		// without a suffix, or one starting with it, is returned unchanged.
		String[]filterKeys = new String [] { "_C_SRCS", "_CPP_SRCS", "_ASM_SRCS", "_DLLS", "_LIBS" };
		for (String filterKey : filterKeys) {
			if (name.contains(filterKey)) {
				if (name.indexOf(filterKey)>0) {
					name = name.substring(0, name.indexOf(filterKey));
					break;
				}
			}
		}
		return name;	
	}
	
	public String getVariableType(String name) {
		// Same search as getBuildTargetName but keeps the suffix, so app_CPP_SRCS gives _CPP_SRCS.
		String[]filterKeys = new String [] { "_C_SRCS", "_CPP_SRCS", "_ASM_SRCS", "_DLLS", "_LIBS" };
		for (String filterKey : filterKeys) {
			if (name.contains(filterKey)) {
				if (name.indexOf(filterKey)>0) {
					name = name.substring(name.indexOf(filterKey));
					break;
				}
			}
		}
		return name;	
	}

	/**
	 * The extension is inferred from the variable name: _CPP gives cpp, _ASM and _S_SRCS give s,
	 * and anything else gives c. So app_ASM_SRCS holding "src/start" yields src/start.s. Blank
	 * values are skipped.
	 */
	public List<IPath> getFilesFromMakefile(BuildTargets target, String[] filter) {
		Map<String, Variable> variables = target.getAllVariables();
		List<IPath> sourceFiles = new ArrayList<IPath>();
		// Variables are visited in HashMap key order, so the order of the returned paths is not
		// fixed.
		for (String name : variables.keySet()) {
			Variable variable = variables.get(name);
			String variableName = variable.name;
			String [] variableValue = variable.getValues();
			String filterExtension = "c";
			// _CPP is tested first, so a cpp list is never taken for a c list.
			if (variableName.contains("_CPP")) {
				filterExtension = "cpp";
			} else if (variableName.contains("_ASM") || variableName.contains("_S_SRCS")) {
				filterExtension = "s";
			} else {
				filterExtension = "c";
			}
			boolean validFilterFlag = false;
			// The inferred extension must appear in the filter, or the whole variable is skipped.
			for (String fil : filter) {
				if (fil.equals(filterExtension)) {
					validFilterFlag = true;
					break;
				}
			}
			if (validFilterFlag) {
				for (String value : variableValue) {
					if (!value.trim().isEmpty()) {
						IPath path = new Path(value + "." + filterExtension);
						sourceFiles.add(path);
					}
				}
			}
		}
		return sourceFiles;
	}
	
	// Utility functions
	
	private List<IFile> getLocalFiles(IProject project) {
		// Treats the project as a container so the recursive walk below can be used.
		return getLocalFiles((IContainer)project);
	}

	/**
	 * Descends into every container, including team-private members. Only files with a listed
	 * extension are collected. Returns an empty list if the walk fails.
	 */
	private List<IFile> getLocalFiles(IContainer container) {
		final List<IFile> localFiles = new ArrayList<IFile>();
		try {
			container.accept(new IResourceProxyVisitor() {
				@Override
				public boolean visit(IResourceProxy proxy) throws CoreException {
					if (proxy.getType() == IResource.FILE) {
						IFile file = (IFile)proxy.requestResource();
						// Files without an extension are never collected.
						if (file.getFileExtension() == null)
							return false;
						for (String filter : SrcFileFilters) {
							if (file.getFileExtension().equals(filter)) {
								localFiles.add(file);
								return false;
							}
						}
						return true;
					}
					return true;
				}
			}, IContainer.INCLUDE_TEAM_PRIVATE_MEMBERS);
		} catch (CoreException e) {
			MakeDParser.message(this, true, MakedCoreMessages.MakeDObject_Error_Reading_Files_From_Project);
			return new ArrayList<IFile>();
		}
		return localFiles;
	}

	/**
	 * Each makefile entry is matched against the local files, and each matched local file is taken
	 * off the list, so what is left are files the makefile does not list. Always returns true.
	 */
	public boolean updateSourceFileList(int stage) {
		List<IFile> localFiles = getLocalFiles(project);

		for (BuildTargets target : targetMap.values()) {
			List<IPath> filesFromMakefile = getFilesFromMakefile(target, SrcFileFilters);
			for (IPath srcPathFromMakefile : filesFromMakefile) {
				boolean fileFoundFlag = false;
				for (int index = 0; index < localFiles.size(); index++) {
					IFile file = localFiles.get(index);
					IPath projectPath = project.getLocation();
					IPath fileRelativeToProjectPath = file.getLocation();
					if (projectPath.isPrefixOf(fileRelativeToProjectPath)) {
						fileRelativeToProjectPath = fileRelativeToProjectPath
								.removeFirstSegments(projectPath.segmentCount());
						fileRelativeToProjectPath = fileRelativeToProjectPath.setDevice(null);
					}
					// The local path keeps its extension and getFilesFromMakefile has added one
					// back, so src/a.c on disk matches the entry src/a in a C list.
					if (fileRelativeToProjectPath.toString().equals(
							srcPathFromMakefile.toString())) {
						// Removing by object is safe here only because the loop breaks straight
						// after.
						localFiles.remove(file);
						fileFoundFlag = true;
						break;
					} else if (file.isLinked()) {
						IPath rellnkFilePath = file.getLocation()
								.makeRelativeTo(project.getLocation());
						if (rellnkFilePath.toString().equals(
								srcPathFromMakefile.toString())) {
							localFiles.remove(file);
							fileFoundFlag = true;
							break;
						}
					}
				}
				// Only STAGE_REMOVEFILES drops makefile entries whose file is gone; other stages
				// keep them.
				if (!fileFoundFlag && stage == STAGE_REMOVEFILES) {
					// remove the file reference from the Makefile target
					target.removeFile(srcPathFromMakefile);
				}
			}
		}

		/*
		 * remove the files that are marked excluded from the set of files that
		 * need to be added to the makefile
		 */
		for (int index = 0; index < localFiles.size(); index++) {
			IFile file = localFiles.get(index);
			for (IFile excludedFile : excludedSourceFiles) {
				if (file.getLocation().toString()
						.equals(excludedFile.getLocation().toString())) {
					// Stepping the index back keeps the loop on the element that shifted into this
					// slot.
					localFiles.remove(index);
					index--;
					break;
				}
			}
		}

		if (localFiles.size() > 0) {
			// Outside STAGE_ADDFILES and STAGE_NEW the unlisted files are recorded as excluded
			// instead of being added.
			if (stage != STAGE_ADDFILES && stage != STAGE_NEW) {
				for (IFile excludedFile : localFiles) {
					excludedSourceFiles.add(excludedFile);
				}
				return true;
			} else {
				// Check for the BUILD_DLLS Target!
				BuildTargets target = getTarget(project.getName());
				if (null != target) {
					for (IFile missingFiles : localFiles) {
						IPath projectPath = project.getLocation();
						IPath fileRelativeToProjectPath = missingFiles.getLocation();
						if (projectPath.isPrefixOf(fileRelativeToProjectPath)) {
							fileRelativeToProjectPath = fileRelativeToProjectPath
									.removeFirstSegments(projectPath.segmentCount());
							fileRelativeToProjectPath = fileRelativeToProjectPath.setDevice(null);
							// addFile gets the path with its extension, so each file lands in the
							// source list for its own extension.
							target.addFile(fileRelativeToProjectPath);
						} else if (missingFiles.isLinked()) {
							// A linked file outside the project is stored relative to it, such as
							// ../sdk/src/x.c.
							fileRelativeToProjectPath = fileRelativeToProjectPath.makeRelativeTo(projectPath);
							target.addFile(fileRelativeToProjectPath);
						} else {
							MakeDParser.message(this, true, 
									MakedCoreMessages.MakeDObject_Makefile_Referring_To_Missing_File + 
									missingFiles.getFullPath().toString());
						}
					}
					return true;
				} else {
					return true;
				}
			}
		}
		return true;
	}

	public void updateExcludedSourceFiles(int stage) {
		List<IFile> localFileList = getLocalFiles(project);

		switch (stage) {
		case STAGE_IMPORT:
			for (BuildTargets target : targetMap.values()) {
				List<IPath> filesFromMakefile = getFilesFromMakefile(target, SrcFileFilters);
				// Makefile entries are compared with absolute and project-relative location
				// strings, and every local file that matches none of them becomes excluded.
				for (IPath makefile : filesFromMakefile) {
					for (int index = 0; index < localFileList.size(); index++) {
						IFile file = localFileList.get(index);
						if (makefile.toString().equals(
								file.getLocation().toString())
								|| makefile.toString().equals(file.getLocation()
										.makeRelativeTo(project.getLocation()).toString())) {
							// Each makefile entry takes at most one local file off the list, and
							// breaking straight after the removal keeps the index valid.
							localFileList.remove(index);
							break;
						}
					}
				}
			}
			// The local file list consists of the excluded list files now
			excludedSourceFiles.clear();
			for (IFile excludeFile : localFileList) {
				excludedSourceFiles.add(excludeFile);
			}
			break;

		case STAGE_NEW:
			// Clear the exclude list
			excludedSourceFiles.clear();
			break;

		// Exclusions are read from the configuration whose name matches buildFlavor; if none
		// matches, the excluded list is left as it was.
		case STAGE_BUILD:
			IConfiguration[] configs = null;
			
			configs = ManagedBuildManager.getBuildInfo(project)
					.getManagedProject().getConfigurations();
			IConfiguration config = null;
			for (IConfiguration conf : configs) {
				if (conf.getName().equals(this.buildFlavor)) {
					config = conf;
					break;
				}
			}
			if (config != null) {
				excludedSourceFiles.clear();
				ICSourceEntry[] srcEntries = config.getSourceEntries();
				// A configuration with no source entries is treated as a single workspace-root
				// entry with no exclusion patterns.
				if (srcEntries.length == 0)
					srcEntries = new ICSourceEntry[] { new CSourceEntry(
							Path.EMPTY, null, ICSettingEntry.VALUE_WORKSPACE_PATH
									| ICSettingEntry.RESOLVED) };
				else {
					// Resolving paths against the current project!
					ICConfigurationDescription cfgDes = ManagedBuildManager
							.getDescriptionForConfiguration(config);
					// Entries are resolved against the configuration description before being
					// checked.
					srcEntries = CDataUtil.resolveEntries(srcEntries, cfgDes);
				}
				for (IFile localFile : localFileList) {
					// Each local source file is checked by its file-system location against the
					// resolved entries.
					if (CDataUtil.isExcluded(localFile.getLocation(),
							srcEntries)) {
						excludedSourceFiles.add(localFile);
					}
				}
			}
			break;

		// Other stages leave the excluded list untouched.
		default:
			break;
		}
	}

	/*
	 * Merges repeated assignments of the same variable and expands variable
	 * references in the remaining values.
	 */
	public void processMakefileVariables() {
		// Pass one folds entries into each = entry, looking at every index rather than only later
		// ones. For example, CFLAGS = -O2, CFLAGS += -g and CFLAGS -= -O2 become one CFLAGS =
		// [-g]: the += adds -g to give [-O2, -g], then the -= removes -O2.
		for (int i = 0; i < makefileVariables.size(); i++) {
			Variable var = makefileVariables.get(i);
			for (int j = 0; j < makefileVariables.size(); j++) {
				Variable subVar = makefileVariables.get(j);
				// Later assignments fold into the first plain (=) one with the same name: += appends,
				// -= removes and = replaces. Default variables are never merged.
				if (!var.isDefault() && !subVar.isDefault() && var != subVar && var.operator.equals(Operator.OP_EQUAL)
						&& var.name.equals(subVar.name)) {
					if (subVar.operator.equals(Operator.OP_PLUSEQUAL)) {
						for (String value : subVar.values) {
							var.addValue(value);
						}
					} else if (subVar.operator.equals(Operator.OP_MINUSEQUAL)) {
						for (String value : subVar.values) {
							var.removeValue(value);
						}
					} else {
						var.values.clear();
						for (String value : subVar.values) {
							var.addValue(value);
						}
					}
					// The merged entry leaves the list, and j-- keeps the scan on the element that
					// moved into its place.
					makefileVariables.remove(j--);
				}
			}
		}
		// Pass two replaces references in every value of each non-default variable after merging.
		for (Variable var : makefileVariables) {
			List<String> values = var.values;
			if (var.isDefault()) {
				continue;
			}
			for (int index = 0; index < values.size(); index++) {
				values.set(index, replaceVariables(var, values.get(index)));
			}
		}
	}
	
	private String replaceVariables(Variable var, String value) {
		String variableName = "";
		// Only the first $( in the value is examined; the variable's non-empty values are joined,
		// each followed by a space, and the call recurses for further references. With A = [x, y],
		// the value $(A)b becomes "x y b".
		if (value.contains("$(")) {
			int startIndex = value.indexOf("$(");
			variableName = value.substring(startIndex + 2,
					value.indexOf(')', startIndex));
			Variable foundVar = null;
			// An unknown name ends expansion, so later references in the same value are left as
			// they are.
			if ((foundVar = findVariable(variableName)) != null) {
				if (foundVar != var) {
					String newValue = "";
					for (String foundValue : foundVar.values) {
						if (!foundValue.isEmpty()) {
							newValue += foundValue;
							newValue += " ";
						}
					}
					value = value.replace("$(" + variableName + ")", newValue);
					value = replaceVariables(var, value);
				} else {
					MakeDParser
							.message(this, true,
									MakedCoreMessages.MakeDObject_Recursive_Referece_Of_Variable_In_Makefile + variableName);
				}
			}
		}
		return value;
	}

	private Variable findVariable(String variableName) {
		for (Variable var : makefileVariables) {
			// Returns the first non-default match in list order; after merging there is normally
			// only one per name.
			if (!var.isDefault() && var.name.equals(variableName)) {
				return var;
			}
		}
		return null;
	}

	public List<Variable> getVariables() {
		// Returns the live list, not a copy.
		return makefileVariables;
	}

	/**
	 * Cleanup data
	 */
	public void invalidateObject() {
		// Each variable and target is blanked before the collections are cleared, so code still
		// holding a reference sees an emptied object; top-level variables get null names while
		// target variables get empty strings.
		for(Variable var: makefileVariables) {
			var.isDefault = false;
			var.name = null;
			var.operator = null;
			var.values.clear();
		}
		makefileVariables.clear();
		excludedSourceFiles.clear();
		commentsMap.clear();
		for(BuildTargets target: targetMap.values()) {
			target.targets.clear();
			target.buildTarget = "";
			target.buildTargetType = "";
			Map<String, Variable> targetvariables = target.getAllVariables();
			for(Variable var: targetvariables.values()) {
				var.isDefault = false;
				var.name = "";
				var.operator = "";
				var.values.clear();
			}
			targetvariables.clear();
		}
		targetMap.clear();
	}

	public boolean generateSourceLinks() {
		// For each extension, makefile entries that start with ../ (outside the project) get a
		// linked file in the project's sdk_lnks folder, named by the file's last segment; the
		// folder is created first if missing.
		for(String filter: MakeDObject.SrcFileFilters) {
			for (BuildTargets target : targetMap.values()) {
				List<IPath> filesFromMakefile = getFilesFromMakefile(target, new String[] {filter});
				for (IPath srcPathFromMakefile : filesFromMakefile) {
					String filename = srcPathFromMakefile.toString();
					filename = filename.substring(filename.lastIndexOf('/')+1);
					if(new Path("../").isPrefixOf(srcPathFromMakefile)) {
						try
						{
							if(!project.getFolder("sdk_lnks").exists()) {
								IFolder folder = project.getFolder("sdk_lnks");
								folder.create(true, true, new NullProgressMonitor());
							}
						    IFile file = project.getFile("sdk_lnks/"+filename);
						    // An existing link of the same name is kept, so two outside sources
						    // with the same file name share one link.
						    if(!file.exists()) {
						    	file.createLink(project.getLocation().append(srcPathFromMakefile), IResource.REPLACE, new NullProgressMonitor());
						    }
						} catch (CoreException e) {
							// The first failure is logged and stops the whole pass.
							MakeDParser.message(this, true, MakedCoreMessages.MakeDObject_Error_Creating_Link_File + srcPathFromMakefile.toString());
							return false;
						}
					}
				}
			}
		}
		return false;
	}

	//default get {} set {} methods
	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getBuildFlavor() {
		return buildFlavor;
	}

	public void setBuildFlavor(String buildFlavor) {
		this.buildFlavor = buildFlavor;
		try {
			// The project description's active configuration is also set to this name, the same
			// name STAGE_BUILD uses to find the configuration.
			project.getDescription().setActiveBuildConfig(buildFlavor);
		} catch (CoreException e) {
			MakeDParser.message(this, true, e.getMessage());
		}
	}

	public IPath getHexagonSDKDirectory() {
		return HexagonSDKDirectory;
	}

	public void setHexagonSDKDirectory(IPath hexagonSDKDirectory) {
		HexagonSDKDirectory = hexagonSDKDirectory;
		try {
			// Stored under the same property the constructor reads, so a later instance for this
			// project starts with this location.
			project.setPersistentProperty(new QualifiedName("",
					"HexagonSDKLocation"), HexagonSDKDirectory.toString());
		} catch (CoreException e) {
			MakeDParser.message(this, true, e.getMessage());
		}
	}

	public IPath getHexagonToolsDirectory() {
		return HexagonToolsDirectory;
	}

	public void setHexagonToolsDirectory(IPath hexagonToolsDirectory) {
		HexagonToolsDirectory = hexagonToolsDirectory;
	}

	public IPath getBuildPath() {
		return buildPath;
	}

	public void setBuildPath(IPath buildPath) {
		this.buildPath = buildPath;
	}
	
	public void addDefines(String defineMacro) {
	}
	public void addIncludes(String includeFile) {
	}

	public void resetMakeDObject() {
		// Unlike invalidateObject, the held variables and targets are not blanked, only dropped;
		// the project is null afterwards, so setProject must be called before any method that uses
		// it.
		this.project = null;
		this.projectName = "";
		this.buildFlavor = "";
		this.HexagonSDKDirectory = null;
		this.HexagonToolsDirectory = null;
		this.buildPath = null;
		StringBuffer errorBuffer = new StringBuffer();
		this.commentsMap.clear();
		this.targetMap.clear();
		this.makefileVariables.clear();
		this.excludedSourceFiles.clear();
	}

	public void removeTarget(String targetName) {
		// Looks up by map key, which is the target name, or BUILD_EXES for the test target made by
		// setProjectDefaults.
		if(targetMap.get(targetName) != null) {
			targetMap.remove(targetName);
		}
	}

	public void removeVariable(String string) {
		// Only the first variable with this name is removed; the break is needed because the list
		// is changed while it is being iterated.
		for(Variable variable: this.makefileVariables) {
			if(variable.name.equals(string)) {
				this.makefileVariables.remove(variable);
				break;
			}
		}
	}
	
}
