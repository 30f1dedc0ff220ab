package com.qualcomm.hexagon.elite;

import com.qualcomm.hexagon.core.HexagonCorePlugin;
import com.qualcomm.hexagon.core.HexagonDefinition;
import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.core.internal.manager.Command;
import com.qualcomm.ide.core.internal.manager.EnvironmentVariable;
import com.qualcomm.ide.core.properties.IProjectProperty;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.cdt.core.envvar.IEnvironmentVariable;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The Elite settings of a project and the Elite nature.
 * <p>
 * The settings file is the one named by the project property {@link IEliteConstants#PROP_HEXAGON_SETTINGS_FILE}
 * (absolute or project-relative), else the first of build/ide_settings.xml, hap/ide_settings.xml and
 * Settings.xml that the project holds. Its layout:
 *
 * <pre>
 * &lt;settings core="ADSP|MDSP" build_system="0 (make)|1 (SCons)"&gt;
 *   &lt;target name="all" command="make" args="-j 4 all" working_dir="build" clean="false"&gt; env* &lt;/target&gt;
 *   &lt;env scope="build|launch" name="OEM_ROOT" flag="1" type="DIR"&gt;&lt;value&gt;..&lt;/value&gt;*&lt;/env&gt;
 *   &lt;simulator name="com.qualcomm.hexagon.launch.CPU_ARCHITECTURE" value="v5"/&gt;
 *   &lt;debugger name="symbol file" value="break commands"/&gt;
 *   &lt;prelaunch mode="run|debug" command=".." args=".." working_dir=".."&gt; env* &lt;/prelaunch&gt;
 * &lt;/settings&gt;
 * </pre>
 *
 * flag is the CDT environment operation (1 replace, 2 remove, 3 prepend, 4 append), type a name of
 * {@link EnvironmentVariable#types}. Relative working directories and path values are taken relative to the
 * project. The settings are read once and kept until the file changes, readSettings or resetSettings;
 * saveSettings writes them back.
 */
public class Elite {

	public static final String NATURE_ID = "com.qualcomm.hexagon.core.EliteNature"; //$NON-NLS-1$

	/** Scope of the variables given to launched programs. */
	public static final int LAUNCH_ENVIRONMENT = 1;

	/** Scope of the variables given to the build. */
	public static final int BUILD_ENVIRONMENT = 2;

	private static final String ROOT = "settings"; //$NON-NLS-1$
	private static final String TARGET = "target"; //$NON-NLS-1$
	private static final String ENV = "env"; //$NON-NLS-1$
	private static final String VALUE = "value"; //$NON-NLS-1$
	private static final String NAME = "name"; //$NON-NLS-1$
	private static final String SCOPE = "scope"; //$NON-NLS-1$
	private static final String[] SCOPES = { "", "launch", "build" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/** The settings read per project, with the file and its time stamp when read. */
	private static final Map<IProject, Settings> settings = new HashMap<IProject, Settings>();

	private static class Settings {
		File file;
		long modified;
		Document doc;
	}

	/** Returns false for a closed project; a description that cannot be read is rethrown. */
	public static boolean isValidNature(IProject project) throws CoreException {
		if (!project.isAccessible())
			return false;
		try {
			IProjectDescription description = project.getDescription();
			return description != null && description.hasNature(NATURE_ID);
		} catch (org.eclipse.core.runtime.CoreException e) {
			throw new CoreException(e.getMessage());
		}
	}

	/** Adds the Elite nature, which puts the Elite builder in place of the managed builder. Failures are logged. */
	public static void addNature(IProject project, IProgressMonitor monitor) {
		try {
			IProjectDescription description = project.getDescription();
			if (description.hasNature(NATURE_ID))
				return;
			String[] natures = description.getNatureIds();
			String[] newNatures = new String[natures.length + 1];
			System.arraycopy(natures, 0, newNatures, 0, natures.length);
			newNatures[natures.length] = NATURE_ID;
			description.setNatureIds(newNatures);
			project.setDescription(description, monitor);
		} catch (org.eclipse.core.runtime.CoreException e) {
			HexagonCorePlugin.log(e);
		}
	}

	/** Removes the Elite nature, which puts the managed builder back. Failures are logged. */
	public static void removeNature(IProject project, IProgressMonitor monitor) {
		try {
			IProjectDescription description = project.getDescription();
			List<String> natures = new ArrayList<String>();
			for (String nature : description.getNatureIds())
				if (!NATURE_ID.equals(nature))
					natures.add(nature);
			description.setNatureIds(natures.toArray(new String[natures.size()]));
			project.setDescription(description, monitor);
		} catch (org.eclipse.core.runtime.CoreException e) {
			HexagonCorePlugin.log(e);
		}
	}

	/** The project types that Elite integrates as libraries: [0] APPI (pre/post processing), [1] codec. */
	public static String[] getLibraryProjectTypes() {
		return new String[] { "APPILib", "CodecLib" }; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** True when the project has an Elite settings file; it is read if it was not yet. */
	public static boolean hasLaunchConfiguration(IProject project) throws CoreException {
		return project != null && project.getLocation() != null && settings(project) != null;
	}

	/**
	 * Reads the settings file again. Returns false when the project has none; throws when it is not a
	 * settings file.
	 */
	public static boolean readSettings(IProject project) throws CoreException {
		synchronized (settings) {
			settings.remove(project);
		}
		return settings(project) != null;
	}

	/**
	 * Makes the read settings the project's: the Elite core is stored and the project is marked as set up,
	 * which lets the Elite builder run. Returns false when there are no settings.
	 */
	public static boolean applySettings(IProject project) throws CoreException {
		Settings s = settings(project);
		if (s == null)
			return false;
		String core = s.doc.getDocumentElement().getAttribute("core"); //$NON-NLS-1$
		IDECorePlugin.setProperty(HexagonDefinition.TARGET_NAME, project, IEliteConstants.PROP_HEXAGON_ELITE_CORE,
				core.length() > 0 ? core : IEliteConstants.HEXAGON_ELITE_CORE_ADSP);
		IDECorePlugin.setProperty(HexagonDefinition.TARGET_NAME, project, IEliteConstants.PROP_HEXAGON_SETTINGS_STATE,
				Boolean.TRUE.toString());
		return true;
	}

	/**
	 * Forgets the settings read and the Elite core applied. The state of a project set up stays: the Elite builder
	 * reads it at every build and clean.
	 */
	public static boolean resetSettings(IProject project) throws CoreException {
		synchronized (settings) {
			settings.remove(project);
		}
		IDECorePlugin.removeProperty(HexagonDefinition.TARGET_NAME, project, IEliteConstants.PROP_HEXAGON_ELITE_CORE);
		return true;
	}

	/** Writes the settings, with the changes made to them, back to their file. False when there are none. */
	public static boolean saveSettings(IProject project) throws CoreException {
		Settings s = settings(project);
		if (s == null)
			return false;
		if (s.file.exists() && readOnly(s.file))
			throw new CoreException(NLS.bind(com.qualcomm.ide.core.CoreMessages.Project_File_Read_Only, s.file.getAbsolutePath()));
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			transformer.transform(new DOMSource(s.doc), new StreamResult(s.file));
		} catch (TransformerException e) {
			throw new CoreException(NLS.bind(EliteMessages.Elite_Error_While_Saving, s.file, e.getMessage()));
		}
		s.modified = s.file.lastModified();
		return true;
	}

	/** Read-only by its permissions, even for a user who may write it anyway. */
	private static boolean readOnly(File file) {
		try {
			return !Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OWNER_WRITE);
		} catch (UnsupportedOperationException | IOException e) {
			return !file.canWrite();
		}
	}

	/** 0 when Elite builds with make, 1 with SCons. */
	public static int getEliteBuildSystem(IProject project) throws CoreException {
		String system = root(project).getAttribute("build_system"); //$NON-NLS-1$
		try {
			return system.length() > 0 ? Integer.parseInt(system.trim()) : 0;
		} catch (NumberFormatException e) {
			throw new CoreException(NLS.bind(EliteMessages.Elite_Not_Valid_XML_File, settings(project).file, e.getMessage()));
		}
	}

	/** The Elite core the settings were applied for (MDSP or ADSP); ADSP before they are applied. */
	public static String getHexagonEliteCoreType(IProject project) throws CoreException {
		IProjectProperty core = IDECorePlugin.getProperty(HexagonDefinition.TARGET_NAME, project,
				IEliteConstants.PROP_HEXAGON_ELITE_CORE);
		return core != null ? (String) core.getValue() : IEliteConstants.HEXAGON_ELITE_CORE_ADSP;
	}

	public static Command getDefaultBuildTarget(IProject project) throws CoreException {
		return buildTarget(project, false);
	}

	public static Command getCleanBuildTarget(IProject project) throws CoreException {
		return buildTarget(project, true);
	}

	/** The first target of that kind; an empty command when there is none. */
	private static Command buildTarget(IProject project, boolean clean) throws CoreException {
		for (Element target : children(root(project), TARGET))
			if (Boolean.parseBoolean(target.getAttribute("clean")) == clean) { //$NON-NLS-1$
				Command command = command(target);
				for (Element env : children(target, ENV))
					command.getEnvs().add(environmentVariable(env));
				return command;
			}
		return new Command();
	}

	/**
	 * Sets the build target of that name (the clean target when clean is true), replacing one of the same name
	 * unless replace is false, in which case an existing one stays.
	 */
	public static void addBuildTargets(IProject project, String name, String workingDir, String command, String args,
			List<EnvironmentVariable> envs, boolean replace, boolean clean) throws CoreException {
		Element root = root(project);
		for (Element target : children(root, TARGET)) {
			if (target.getAttribute(NAME).equals(name)) {
				if (!replace)
					return;
				root.removeChild(target);
			}
		}
		Element target = root.getOwnerDocument().createElement(TARGET);
		target.setAttribute(NAME, name);
		target.setAttribute("command", command); //$NON-NLS-1$
		target.setAttribute("args", args); //$NON-NLS-1$
		target.setAttribute("working_dir", workingDir); //$NON-NLS-1$
		target.setAttribute("clean", String.valueOf(clean)); //$NON-NLS-1$
		if (envs != null)
			for (EnvironmentVariable env : envs)
				target.appendChild(envElement(root.getOwnerDocument(), env, null));
		root.appendChild(target);
	}

	/** The commands to run before a test-master launch, each with the launch mode it belongs to. */
	public static Command[] getPreLaunchCommands(IProject project) throws CoreException {
		List<Command> commands = new ArrayList<Command>();
		for (Element prelaunch : children(root(project), "prelaunch")) { //$NON-NLS-1$
			Command command = command(prelaunch);
			for (Element env : children(prelaunch, ENV))
				command.getEnvs().add(environmentVariable(env));
			commands.add(command);
		}
		return commands.toArray(new Command[commands.size()]);
	}

	/** Launch attributes (ids of com.qualcomm.hexagon.launch or org.eclipse.cdt.launch) and their values. */
	public static Map<String, String> getSimulatorArguments(IProject project) throws CoreException {
		return pairs(project, "simulator"); //$NON-NLS-1$
	}

	/** Break-point symbols and the debugger commands to run at them. */
	public static Map<String, String> getDebuggerBreakPointsAndCommands(IProject project) throws CoreException {
		return pairs(project, "debugger"); //$NON-NLS-1$
	}

	/** The variables of a scope ({@link #LAUNCH_ENVIRONMENT} or {@link #BUILD_ENVIRONMENT}) by name. */
	public static Map<String, EnvironmentVariable> getEnvironments(IProject project, int scope) throws CoreException {
		Map<String, EnvironmentVariable> envs = new LinkedHashMap<String, EnvironmentVariable>();
		for (Element env : children(root(project), ENV))
			if (env.getAttribute(SCOPE).equals(SCOPES[scope]))
				envs.put(env.getAttribute(NAME), environmentVariable(env));
		return envs;
	}

	/** Adds the variable to the build environment, replacing one of the same name. */
	public static void addBuildEnvironment(IProject project, EnvironmentVariable variable) throws CoreException {
		removeBuildEnvironment(project, variable.getName());
		Element root = root(project);
		root.appendChild(envElement(root.getOwnerDocument(), variable, SCOPES[BUILD_ENVIRONMENT]));
	}

	public static void removeBuildEnvironment(IProject project, String name) throws CoreException {
		Element root = root(project);
		for (Element env : children(root, ENV))
			if (env.getAttribute(SCOPE).equals(SCOPES[BUILD_ENVIRONMENT]) && env.getAttribute(NAME).equals(name))
				root.removeChild(env);
	}

	public static void removeAllBuildEnvironment(IProject project) throws CoreException {
		for (String name : getEnvironments(project, BUILD_ENVIRONMENT).keySet())
			removeBuildEnvironment(project, name);
	}

	/**
	 * The given environment with the Elite build variables applied to it. A project without Elite settings
	 * leaves it as it is.
	 */
	public static Map<String, String> getBuildEnvironmentVariables(IProject project, Map<String, String> environment)
			throws CoreException {
		return environment(project, BUILD_ENVIRONMENT, environment);
	}

	/** As {@link #getBuildEnvironmentVariables}, for the launch variables; null starts from an empty map. */
	public static Map<String, String> getLaunchEnvironmentVariables(IProject project, Map<String, String> environment)
			throws CoreException {
		return environment(project, LAUNCH_ENVIRONMENT, environment);
	}

	/** The environment the Elite build commands run in: this program's, with the Elite build variables. */
	public static String[] getEliteEnv(IProject project) throws CoreException {
		return getEliteEnv(project, new Command());
	}

	/** As {@link #getEliteEnv(IProject)}, with the variables of that build target applied last. */
	public static String[] getEliteEnv(IProject project, Command target) throws CoreException {
		List<String> env = new ArrayList<String>();
		for (Map.Entry<String, String> e : apply(project, target.getEnvs(),
				getBuildEnvironmentVariables(project, new HashMap<String, String>(System.getenv()))).entrySet())
			env.add(e.getKey() + "=" + e.getValue()); //$NON-NLS-1$
		return env.toArray(new String[env.size()]);
	}

	private static Map<String, String> environment(IProject project, int scope, Map<String, String> environment)
			throws CoreException {
		Map<String, String> result = environment != null ? environment : new HashMap<String, String>();
		if (!hasLaunchConfiguration(project))
			return result;
		return apply(project, getEnvironments(project, scope).values(), result);
	}

	/** The variables applied in turn to that environment, each by its flag. */
	private static Map<String, String> apply(IProject project, Iterable<EnvironmentVariable> vars, Map<String, String> result)
			throws CoreException {
		for (EnvironmentVariable var : vars) {
			String value;
			try {
				value = var.getEnvironmentValues(project.getLocation());
			} catch (org.eclipse.cdt.core.cdtvariables.CdtVariableException e) {
				throw new CoreException(e.getMessage());
			}
			String old = result.get(var.getName());
			switch (var.getFlag()) {
			case IEnvironmentVariable.ENVVAR_REMOVE:
				result.remove(var.getName());
				break;
			case IEnvironmentVariable.ENVVAR_PREPEND:
				result.put(var.getName(), old == null ? value : value + EnvironmentVariable.PATH_VARIABLE_SEPARATOR + old);
				break;
			case IEnvironmentVariable.ENVVAR_APPEND:
				result.put(var.getName(), old == null ? value : old + EnvironmentVariable.PATH_VARIABLE_SEPARATOR + value);
				break;
			default:
				result.put(var.getName(), value);
			}
		}
		return result;
	}

	private static Map<String, String> pairs(IProject project, String tag) throws CoreException {
		Map<String, String> pairs = new LinkedHashMap<String, String>();
		for (Element e : children(root(project), tag))
			pairs.put(e.getAttribute(NAME), e.getAttribute(VALUE));
		return pairs;
	}

	private static Command command(Element e) {
		Command command = new Command();
		command.setCommand_name(e.getAttribute("command")); //$NON-NLS-1$
		command.setCommand_args(e.getAttribute("args")); //$NON-NLS-1$
		command.setWorking_directory(e.getAttribute("working_dir")); //$NON-NLS-1$
		command.setMode(e.getAttribute("mode")); //$NON-NLS-1$
		return command;
	}

	private static EnvironmentVariable environmentVariable(Element e) {
		EnvironmentVariable var = new EnvironmentVariable();
		var.setName(e.getAttribute(NAME));
		List<String> values = new ArrayList<String>();
		for (Element value : children(e, VALUE))
			values.add(value.getTextContent());
		var.setValues(values.toArray(new String[values.size()]));
		String flag = e.getAttribute("flag"); //$NON-NLS-1$
		var.setFlag(flag.length() > 0 ? Integer.parseInt(flag.trim()) : IEnvironmentVariable.ENVVAR_REPLACE);
		var.setType(EnvironmentVariable.getIntValueOfCDTType(e.getAttribute("type"))); //$NON-NLS-1$
		return var;
	}

	private static Element envElement(Document doc, EnvironmentVariable var, String scope) {
		Element env = doc.createElement(ENV);
		if (scope != null)
			env.setAttribute(SCOPE, scope);
		env.setAttribute(NAME, var.getName());
		env.setAttribute("flag", String.valueOf(var.getFlag())); //$NON-NLS-1$
		env.setAttribute("type", EnvironmentVariable.types[var.getValueType()]); //$NON-NLS-1$
		for (String v : var.getValues()) {
			Element value = doc.createElement(VALUE);
			value.setTextContent(v);
			env.appendChild(value);
		}
		return env;
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equals(tag))
				list.add((Element) n);
		return list;
	}

	private static Element root(IProject project) throws CoreException {
		Settings s = settings(project);
		if (s == null)
			throw new CoreException(NLS.bind(EliteMessages.Elite_Not_Found, project.getName()));
		return s.doc.getDocumentElement();
	}

	/** The project's settings, read now if they were not or their file changed; null without a settings file. */
	private static Settings settings(IProject project) throws CoreException {
		File file = settingsFile(project);
		synchronized (settings) {
			Settings s = settings.get(project);
			if (s != null && s.file.equals(file) && s.modified == s.file.lastModified())
				return s;
			settings.remove(project);
			if (file == null)
				return null;
			s = new Settings();
			s.file = file;
			s.modified = file.lastModified();
			s.doc = parse(file);
			settings.put(project, s);
			return s;
		}
	}

	private static Document parse(File file) throws CoreException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(file);
			if (!ROOT.equals(doc.getDocumentElement().getNodeName()))
				throw new CoreException(NLS.bind(EliteMessages.Elite_Not_Valid_XML_File, file, doc.getDocumentElement().getNodeName()));
			return doc;
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new CoreException(NLS.bind(EliteMessages.Elite_Not_Valid_XML_File, file, e.getMessage()));
		}
	}

	private static File settingsFile(IProject project) throws CoreException {
		IProjectProperty configured = IDECorePlugin.getProperty(HexagonDefinition.TARGET_NAME, project,
				IEliteConstants.PROP_HEXAGON_SETTINGS_FILE);
		if (configured != null && ((String) configured.getValue()).trim().length() > 0) {
			File file = new File((String) configured.getValue());
			file = file.isAbsolute() ? file : project.getLocation().append(file.getPath()).toFile();
			return file.isFile() ? file : null;
		}
		for (String name : new String[] { IEliteConstants.DEFAULT_IDE_SETTINGS_FILENAME_NEW,
				IEliteConstants.DEFAULT_IDE_SETTINGS_FILENAME_HAP, IEliteConstants.DEFAULT_SETTINGS_FILENAME }) {
			File file = project.getLocation().append(name).toFile();
			if (file.isFile())
				return file;
		}
		return null;
	}
}
