/*
 * Static helpers that turn a launch configuration, or a plain attribute map, into what a launch
 * needs: the simulator's option string and argument array, program arguments, the executable path,
 * the owning project and environment variable arrays. The two getTargetArguments overloads build
 * the same flag string; the map version reads through getValue's type-checked lookup.
 * getExecutablePath reads its name through getProgramName, and getProject goes through
 * getProjectName. The environment methods merge the CDT build environment with the map returned by
 * Elite.getBuildEnvironmentVariables; the launch variant also layers the configuration's own
 * variables on top. Several methods log a CoreException through HexagonLaunchPlugin and return a
 * fallback instead of throwing.
 */
package com.qualcomm.hexagon.launch;

import com.qualcomm.hexagon.elite.Elite;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.envvar.IEnvironmentVariable;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.utils.CommandLineUtil;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;

/**
 * Holds no state; every member is static, so the helpers can be called in any order.
 */
public class LaunchUtils {

  /*
   * Concatenate the simulator options found in the attribute map into the
   * argument string passed to the simulator.
   */
  public static String getTargetArguments(Map< String, Object > attributes) {
    // The architecture flag ends with a space, misc flags are appended raw, and each later option
    // starts with its own leading space; e.g. CPU_ARCHITECTURE "v5", MISC_FLAGS "-q" and DSP_CLOCK
    // "600" give "-mv5 -q --dsp_clock 600".
    String Args = ""; //$NON-NLS-1$
    String setting = ""; //$NON-NLS-1$

    // The single-space default doubles as the "unset" marker: a missing key or a non-String value
    // returns " ", and only that exact value suppresses the -m flag.
    setting = getValue(attributes, "com.qualcomm.hexagon.launch.CPU_ARCHITECTURE", " ");
    if (!setting.equals(" ")) { //$NON-NLS-1$
      Args += "-m";  //$NON-NLS-1$
      Args += setting;
      Args += " ";   //$NON-NLS-1$
    }

    // Misc flags are appended verbatim with nothing after them, so the options that follow rely on
    // their own leading space.
    setting = getValue(attributes, "com.qualcomm.hexagon.launch.MISC_FLAGS", "");
    if (!setting.equals("")) { //$NON-NLS-1$
      Args += setting;
    }

    setting = getValue(attributes, "com.qualcomm.hexagon.launch.DSP_CLOCK", ""); //$NON-NLS-1$
    if (!setting.equals("")) { //$NON-NLS-1$
      Args += " --dsp_clock "; //$NON-NLS-1$
      Args += setting;
    }

    // Options are compared with their defaults as text, so "00" differs from "0" and still
    // produces " --memfill 00".
    setting = getValue(attributes, "com.qualcomm.hexagon.launch.MEMORY_FILL_VALUE", "0");
    if (!setting.equals("0")) { //$NON-NLS-1$
      Args += " --memfill "; //$NON-NLS-1$
      Args += setting;
    }

    // With a Boolean default, any non-Boolean stored value reads as false; the bus penalty is only
    // looked at when timing is on, and "20" is left off.
    boolean value = getValue(attributes, "com.qualcomm.hexagon.launch.TIMING", false);
    if (value) {
      Args += " --timing "; //$NON-NLS-1$
      setting = getValue(attributes, "com.qualcomm.hexagon.launch.BUS_PENALITY", "20");
      if (!setting.equals("20")) { //$NON-NLS-1$
        Args += " --buspenalty "; //$NON-NLS-1$
        Args += setting;
      }
    }

    setting = getValue(attributes, "com.qualcomm.hexagon.launch.STACK_START_ADDRESS", "0x40000000");
    if (!setting.equals("0x40000000")) { //$NON-NLS-1$
      Args += " --stackstart "; //$NON-NLS-1$
      Args += setting;
    }

    // File names are appended without added quotes, so any spaces in them act as separators when
    // the string is split later.
    setting = getValue(attributes, "com.qualcomm.hexagon.launch.ERROR_FILE_NAME", "");
    if (setting.length() > 0) {
      Args += " --sim_err "; //$NON-NLS-1$
      Args += setting;
    }

    setting = getValue(attributes, "com.qualcomm.hexagon.launch.INPUT_FILE_NAME", "");
    if (setting.length() > 0) {
      Args += " --sim_in "; //$NON-NLS-1$
      Args += setting;
    }

    setting = getValue(attributes, "com.qualcomm.hexagon.launch.OUTPUT_FILE_NAME", "");
    if (setting.length() > 0) {
      Args += " --sim_out "; //$NON-NLS-1$
      Args += setting;
    }

    setting = getValue(attributes, "com.qualcomm.hexagon.launch.COSIM_FILE_NAME", "");
    if (setting.length() > 0) {
      Args += " --cosim_file "; //$NON-NLS-1$
      Args += setting;
    }
    return Args;
  }

  /**
   * Returns the stored SYMBOL_FILES string, or "" when the key is absent or holds a non-String.
   */
  public static String getSymbolFiles(Map< String, Object > attributes) {
    String symbolsFile = getValue(attributes, "com.qualcomm.hexagon.launch.SYMBOL_FILES", ""); //$NON-NLS-1$
    return symbolsFile;
  }


  /**
   * Returns the value stored under the key if it is of the default value's type, otherwise the default value.
   */
  @SuppressWarnings({
    "unchecked"
  })
  public static < V > V getValue(Map< String, Object > attributes, String key, V defaultValue) {
    // Map.get gives null for a missing key and isInstance(null) is false, so absent keys fall
    // back; a stored Integer 5 with default "" also returns "", while a subclass of the default's
    // runtime class is accepted. The default itself must be non-null because getClass is called on
    // it.
    Object value = attributes.get(key);
    if (defaultValue.getClass().isInstance(value)) {
      return (V) value;
    }
    return defaultValue;
  }

  /**
   * Get the target architecture from the launch configuration, "v4m" when none is set.
   */
  public static String getTargetArchitecture(ILaunchConfiguration configuration) {
    try {
      // The " " default trims to empty, so both an unset attribute and a blank stored value give
      // "v4m"; on a CoreException the error is logged and null is returned, so callers must handle
      // null.
      String targetArch = configuration.getAttribute("com.qualcomm.hexagon.launch.CPU_ARCHITECTURE", " ");

      if (targetArch.trim().length() <= 0) {
        return "v4m";
      }
      else {
        return targetArch;
      }
    }
    catch (CoreException e) {
      HexagonLaunchPlugin.log(e);
    }

    return null;
  }

  /**
   * Get invocation arguments, split on whitespace.
   */
  public static String[] getProgramArgumentsArray(ILaunchConfiguration config) {
    String[] arguments = null;

    try {
      // split on "\\s+" does no quote handling, and leading whitespace yields an empty first
      // element: " a b" gives ["", "a", "b"] and "" gives [""]; only a missing attribute or a read
      // failure gives an empty array.
      String args = config.getAttribute("org.eclipse.cdt.launch.PROGRAM_ARGUMENTS", (String) null);
      if (args != null) {
        arguments = args.split("\\s+");
      }
      else {
        arguments = new String[0];
      }
    }
    catch (CoreException e) {
      HexagonLaunchPlugin.log(e);
      arguments = new String[0];
    }

    return arguments;
  }

  /**
   * Concatenate the simulator options of the launch configuration into the
   * argument string passed to the simulator.
   */
  public static String getTargetArguments(ILaunchConfiguration configuration) {
    // Same rules and ordering as the map overload, but a CoreException part way through is logged
    // and the options gathered so far are still returned.
    String Args = ""; //$NON-NLS-1$
    String setting = ""; //$NON-NLS-1$
    try {
      setting = configuration.getAttribute("com.qualcomm.hexagon.launch.CPU_ARCHITECTURE", " ");
      if (!setting.equals(" ")) { //$NON-NLS-1$
        Args += "-m";  //$NON-NLS-1$
        Args += setting;
        Args += " ";   //$NON-NLS-1$
      }

      setting = configuration.getAttribute("com.qualcomm.hexagon.launch.MISC_FLAGS", ""); //$NON-NLS-1$
      if (!setting.equals("")) { //$NON-NLS-1$
        Args += setting;
      }

      setting = configuration.getAttribute("com.qualcomm.hexagon.launch.DSP_CLOCK", ""); //$NON-NLS-1$
      if (!setting.equals("")) { //$NON-NLS-1$
        Args += " --dsp_clock "; //$NON-NLS-1$
        Args += setting;
      }

      setting = configuration.getAttribute("com.qualcomm.hexagon.launch.MEMORY_FILL_VALUE", "0"); //$NON-NLS-1$
      if (!setting.equals("0")) { //$NON-NLS-1$
        Args += " --memfill "; //$NON-NLS-1$
        Args += setting;
      }

      boolean value = configuration.getAttribute("com.qualcomm.hexagon.launch.TIMING", false);
      if (value) {
        Args += " --timing "; //$NON-NLS-1$
        setting = configuration.getAttribute("com.qualcomm.hexagon.launch.BUS_PENALITY", "20"); //$NON-NLS-1$
        if (!setting.equals("20")) { //$NON-NLS-1$
          Args += " --buspenalty "; //$NON-NLS-1$
          Args += setting;
        }
      }

      setting = configuration.getAttribute("com.qualcomm.hexagon.launch.STACK_START_ADDRESS", "0x40000000"); //$NON-NLS-1$
      if (!setting.equals("0x40000000")) { //$NON-NLS-1$
        Args += " --stackstart "; //$NON-NLS-1$
        Args += setting;
      }

      setting = configuration.getAttribute("com.qualcomm.hexagon.launch.ERROR_FILE_NAME", ""); //$NON-NLS-1$
      if (setting.length() > 0) {
        Args += " --sim_err "; //$NON-NLS-1$
        Args += setting;
      }

      setting = configuration.getAttribute("com.qualcomm.hexagon.launch.INPUT_FILE_NAME", ""); //$NON-NLS-1$
      if (setting.length() > 0) {
        Args += " --sim_in "; //$NON-NLS-1$
        Args += setting;
      }

      setting = configuration.getAttribute("com.qualcomm.hexagon.launch.OUTPUT_FILE_NAME", ""); //$NON-NLS-1$
      if (setting.length() > 0) {
        Args += " --sim_out "; //$NON-NLS-1$
        Args += setting;
      }

      setting = configuration.getAttribute("com.qualcomm.hexagon.launch.COSIM_FILE_NAME", ""); //$NON-NLS-1$
      if (setting.length() > 0) {
        Args += " --cosim_file "; //$NON-NLS-1$
        Args += setting;
      }

    }
    catch (CoreException e) {
      HexagonLaunchPlugin.log(e);
    }

    return Args;
  }

  /*
   * Read the target options that have been specified and split them into an
   * argument array for the simulator.
   */
  public static String[] getQDSP6SimulatorArgs(ILaunchConfiguration configuration) {
    // Splits the string built by getTargetArguments(configuration), so any read failure there
    // shows up here only as a shorter array.
    String Args = getTargetArguments(configuration);
    return CommandLineUtil.argumentsToArray(Args);
  }

  /*
   * Returns the program path if the file exists, else throws an exception.
   */
  public static IPath getExecutablePath(ILaunchConfiguration configuration, IProject project) throws CoreException {
    // A null program name throws with code 103; an empty path is returned without an existence
    // check.
    String programName = getProgramName(configuration);
    IPath programPath = null;

    if (programName != null) {
      programPath = new Path(programName);

      if (!programPath.isEmpty()) {
        // A relative path with no project is left relative, so the existence check below resolves
        // it against the process working directory.
        if (!programPath.isAbsolute() && (project != null)) {
          /*
           * Not an absolute path: resolve it relative to the project.
           */
          IFile wsProgramPath = project.getFile(programPath);
          programPath = wsProgramPath.getLocation(); // get absolute path.
        }

        // The FileNotFoundException carries the OS-specific path, and the status uses code 104 to
        // tell this case from a missing name.
        if (!programPath.toFile().exists()) {
          throw new CoreException(msg(LaunchMessages.LaunchDelegate_Program_file_does_not_exist,
              new FileNotFoundException(programPath.toOSString() + LaunchMessages.LaunchUtils_Program_Not_Found),
              104));
        }
      }
      return programPath;
    }

    throw new CoreException(msg(LaunchMessages.LaunchDelegate_Program_file_does_not_exist,
        null, 103));
  }

  /**
   * Creates a new status object.
   */
  private static IStatus msg(String message, Throwable exception, int code) {
    // Wraps the cause in a MultiStatus with one ERROR child whose text is the exception's
    // localized message, or "" when there is no exception.
    String id = "org.qualcomm.hexagon.launch"; //$NON-NLS-1$
    MultiStatus status = new MultiStatus(id, code, message, exception);
    status.add(new Status(IStatus.ERROR, id, code, exception == null ? "" : exception.getLocalizedMessage(), //$NON-NLS-1$
        exception));
    return status;
  }

  /**
   * Returns the project for the launch configuration. If none is specified or it does not exist, null is returned.
   * @param configuration The configuration being launched.
   * @return The project the configuration is in or <code> null </code>
   * @exception CoreException If unable to retrieve the associated project name from the configuration.
   */
  public static IProject getProject(ILaunchConfiguration configuration) throws CoreException {
    // A null or blank name gives null; the workspace root returns a handle even for projects that
    // do not exist, which is why exists() is checked too.
    String projectName = getProjectName(configuration);
    if ((projectName != null) && (projectName.trim().length() > 0)) {
      IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
      if ((project != null) && project.exists()) {
        return project;
      }
    }

    return null;
  }

  /**
   * Get the project name.
   */
  public static String getProjectName(ILaunchConfiguration configuration) throws CoreException {
    return configuration.getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", (String) null);
  }

  /**
   * Get the program name.
   */
  public static String getProgramName(ILaunchConfiguration configuration) throws CoreException {
    return configuration.getAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", (String) null);
  }

  /**
   * Get the launch environment variables for a given configuration as "name=value" strings.
   * Returns null if the project is not accessible.
   */
  public static String[] getLaunchEnvironmentVariables(ILaunchConfiguration config)
      throws com.qualcomm.ide.core.exceptions.CoreException {
    try {
      // Reads the project attribute directly rather than through getProjectName.
      String projectName = config.getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", (String) null);

      Map<String,String> envMap = new HashMap<String, String>();

      List<String> strings = new ArrayList<String>(envMap.size());

      // A missing or empty project name yields an empty array, while a named but inaccessible
      // project yields null, so callers can tell the two apart.
      if ((projectName != null) && (projectName.length() != 0)) {
        projectName = projectName.trim();
      }
      else {
        return new String[0];
      }

      IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
      if ((project == null) || !project.isAccessible()) {
        return null;
      }

      // With no project description or no active configuration, the list stays empty and an empty
      // array is returned.
      ICProjectDescription projDesc = CoreModel.getDefault().getProjectDescription(project, false);
      if (projDesc != null) {
        ICConfigurationDescription cfg = projDesc.getActiveConfiguration();
        if (cfg != null) {
          // Starts from the active build configuration's environment; entries are keyed by name,
          // so a repeated name keeps its last value.
          IEnvironmentVariable[] vars = CCorePlugin.getDefault().getBuildEnvironmentManager().getVariables(cfg, true);
          for (IEnvironmentVariable envVariable : vars) {
            envMap.put(envVariable.getName(), envVariable.getValue());
          }

          // Whatever map Elite returns replaces envMap, so later steps only see its contents.
          envMap = Elite.getBuildEnvironmentVariables(project, envMap);

          // Variables set in the launch configuration override the build environment.
          Map< String, String > launchEnvironmentVars =
              config.getAttribute(ILaunchManager.ATTR_ENVIRONMENT_VARIABLES, (Map) null);
          // Later puts replace earlier ones, so a PATH set in the launch configuration wins over
          // the build PATH.
          if ((launchEnvironmentVars != null) && (launchEnvironmentVars.size() > 0)) {
            for (Map.Entry< String, String > lenvVar : launchEnvironmentVars.entrySet()) {
              envMap.put(lenvVar.getKey(), lenvVar.getValue());
            }
          }

          // Each entry becomes "name=value", e.g. "PATH=/bin"; the order follows HashMap iteration
          // and is not fixed.
          for (Map.Entry< String, String > env : envMap.entrySet()) {
            String envString = new String(env.getKey());
            envString += "=" + env.getValue();
            strings.add(envString);
          }
        }
      }

      return strings.toArray(new String[strings.size()]);
    }
    catch (CoreException e) {
      // A failure reading the configuration is logged and an empty array returned rather than
      // propagated.
      HexagonLaunchPlugin.log(e);
    }

    return new String[] {};
  }

  /**
   * Get the build environment variables for a given configuration as "name=value" strings.
   * Returns null if the project is not accessible.
   */
  public static String[] getBuildEnvironmentVariables(ILaunchConfiguration config)
      throws com.qualcomm.ide.core.exceptions.CoreException {
    try {
      // Unlike the launch variant, this one uses the build configuration chosen by ID in the
      // launch configuration and adds no launch-level overrides.
      String projectName = config.getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", (String) null);
      Map<String,String> envMap = new HashMap<String, String>();

      List<String> strings = new ArrayList<String>(envMap.size());

      if ((projectName != null) && (projectName.length() != 0)) {
        projectName = projectName.trim();
      }
      else {
        return new String[0];
      }

      IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
      if ((project == null) || !project.isAccessible()) {
        return null;
      }

      ICProjectDescription projDesc = CoreModel.getDefault().getProjectDescription(project, false);
      if (projDesc != null) {
        String buildConfigID = config.getAttribute("org.eclipse.cdt.launch.PROJECT_BUILD_CONFIG_ID_ATTR", ""); //$NON-NLS-1$
        ICConfigurationDescription cfg = null;
        // A blank or unset build configuration ID, or an ID the project does not know, yields an
        // empty array rather than falling back to the active configuration.
        if ((buildConfigID == null) || (buildConfigID.trim().length() == 0)) {
          return new String[0];
        }
        cfg = projDesc.getConfigurationById(buildConfigID);
        if (cfg == null)
         {
          return new String[0];
        }

        IEnvironmentVariable[] vars = CCorePlugin.getDefault().getBuildEnvironmentManager().getVariables(cfg, true);
        for (IEnvironmentVariable envVariable : vars) {
          envMap.put(envVariable.getName(), envVariable.getValue());
        }

        // Elite's returned map is the final set; it is flattened into "name=value" strings in
        // HashMap order.
        envMap = Elite.getBuildEnvironmentVariables(project, envMap);

        for (Map.Entry< String, String > env : envMap.entrySet()) {
          String envString = new String(env.getKey());
          envString += "=" + env.getValue();
          strings.add(envString);
        }
      }

      return strings.toArray(new String[strings.size()]);
    }
    catch (CoreException e) {
      // As in the launch variant, a CoreException is logged and an empty array returned.
      HexagonLaunchPlugin.log(e);
    }

    return new String[] {};
  }

  /**
   * Returns the fixed symbol name "coredump".
   */
  public static String getCoreDumpBreakPoint() {
    return "coredump"; //$NON-NLS-1$
  }

  /**
   * Builds a new map on each call from symbol name to the command lines run at it; the single
   * "main" entry holds two lines, the last being "end".
   */
  public static Map< String, String[] > getUserCommands() {
    Map< String, String[] > userCommands = new HashMap< String, String[] >();
    userCommands.put("main", // symbol name //$NON-NLS-1$
        new String[] {
            "set global_context = 98", "end" //$NON-NLS-1$ //$NON-NLS-2$
    });
    return userCommands;
  }
}
