/*
 * Prepares a Hexagon debug launch, then hands it to the CDT GDB launch delegate. launch works
 * through a fixed order of steps. In remote start mode it checks the device process list and runs
 * an adb port forward. It then collects shared-library search paths, stores Elite breakpoint
 * commands and runs pre-launch commands when the test-master status is Active. It turns non-stop
 * off for non-gdb debuggers, calls super.launch and runs the Hexagon services sequence on the
 * session executor. Most steps save attributes into the stored configuration through working
 * copies before GDB starts. setConfig keeps the configuration per thread, so newServiceFactory,
 * called inside super.launch, can choose the non-stop or all-stop factory.
 */
package com.qualcomm.hexagon.launch.internal.core;

import com.qualcomm.hexagon.elite.Elite;
import com.qualcomm.hexagon.launch.HexagonLaunch;
import com.qualcomm.hexagon.launch.LaunchUtils;
import com.qualcomm.ide.core.IDECoreUtils;
import com.qualcomm.ide.core.device.Device;
import com.qualcomm.ide.core.device.DeviceDatabase;
import com.qualcomm.ide.core.internal.manager.Command;
import com.qualcomm.ide.core.internal.manager.EnvironmentVariable;
import com.qualcomm.ide.core.processes.HexagonProcessList;
import com.qualcomm.ide.hlos.IHLOS;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.eclipse.cdt.core.envvar.IEnvironmentVariable;
import org.eclipse.cdt.dsf.concurrent.ThreadSafe;
import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.gdb.launching.GdbLaunchDelegate;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * Launch delegate for Hexagon GDB processors. This class will do a prelaunch command and then pass
 * the launch request to org.eclipse.cdt.dsf.gdb.launching.GdbLaunchDelegate
 *
 */
@ThreadSafe
public class HexagonGDBLaunchDelegate extends GdbLaunchDelegate {
    /**
     * Set from the configuration at the start of every launch. newServiceFactory, which runs
     * inside super.launch, reads the per-thread copy rather than the method argument.
     */
    ILaunchConfiguration config;

    /**
     * Holds the configuration per calling thread, so launches running on different threads each
     * see their own in newServiceFactory, while the plain config field holds whichever launch set
     * it last.
     */
    private final ThreadLocal<ILaunchConfiguration> launchConfig = new ThreadLocal<ILaunchConfiguration>();

    public HexagonGDBLaunchDelegate() {
        // Starts with no configuration; launch sets one before newServiceFactory can read it.
        setConfig(null);
    }

    /**
     * Override the standard GdbLaunchDelegate launch, to add 'pre-launch' and 'post-launch'
     * additions
     */
    @Override
    public void launch(final ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
            throws CoreException {

        /* reset the configuration */
        setConfig(configuration);

        /*
         * if we're in remote-mode, we need to 'adb forward' before launching GDB
         */
        if (configuration.getAttribute("org.eclipse.cdt.launch.DEBUGGER_START_MODE", "run").equals(
                "remote")) {
            // Only for remote start mode. For a device target the validation runs first because it
            // saves DEBUG_PORT into the configuration, and the forward below reads that attribute.
            try {
                String adbcmd = "adb";
                String targetName = configuration.getAttribute("com.qualcomm.hexagon.launch.TARGET_NAME", "simulator");
                // Validate Process List Configuration for Debug Attach Launch
                if (!(targetName.equals("simulator"))) {
                // The validation throws a CoreException when the device, its HLOS, the sub system
                // or the process cannot be matched, which stops the launch here.
                if(!validateProcessListConfiguration(configuration, targetName))
                    return;
                }
                // Runs "adb -s <target> forward tcp:<PORT> tcp:<DEBUG_PORT>", using the target
                // name as the adb serial. With the defaults, local port 9000 is forwarded to
                // device port 50000.
                IDECoreUtils.runCommand(new Path(adbcmd), new String[] { "-s",
                        configuration.getAttribute("com.qualcomm.hexagon.launch.TARGET_NAME", "simulator"), "forward",
                        "tcp:" + configuration.getAttribute("org.eclipse.cdt.dsf.gdb.PORT", "9000"),
                        "tcp:" + configuration.getAttribute("com.qualcomm.hexagon.launch.DEBUG_PORT", "50000") }, new Path("./"));
                
            } catch (com.qualcomm.ide.core.exceptions.CoreException e) {
                // Rewraps the IDE-core exception as an Eclipse CoreException with this plug-in id,
                // keeping only its message; the later catch blocks follow the same pattern.
                throw new CoreException(new Status(Status.ERROR, "org.qualcomm.hexagon.launch", e.getMessage()));
            }
        }
        
        /* first perform the SharedObject loading process */
        String solibSearchPathString = null;
        // SOLIB_FILE names a text file with one shared-object path per line; an empty attribute
        // skips this whole step.
        if (!(solibSearchPathString = configuration.getAttribute("com.qualcomm.hexagon.launch.SOLIB_FILE", "")).equals("")) {
            // Changes on the working copy reach the stored configuration only through the doSave
            // below.
            ILaunchConfigurationWorkingCopy workConfig = configuration.getWorkingCopy();

            /*
             * Add shared library containing path to GDB search path for loading symbols
             */
            List<String> values = new ArrayList<String>(configuration.getAttribute("org.eclipse.cdt.dsf.gdb.SOLIB_PATH",
                    Collections.<String> emptyList()));
            // The attribute is turned into a portable path string before it is opened as a local
            // file.
            File solibSearchPathFile = new File(new Path(solibSearchPathString).toPortableString());
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(solibSearchPathFile));
                String line;
                // Each line is trimmed, and a relative entry is resolved against the project
                // location, so "lib/libfoo.so" in a project at /ws/proj becomes
                // /ws/proj/lib/libfoo.so. A blank line resolves to the project directory itself.
                while ((line = br.readLine()) != null) {
                    File sharedObjectFile = new File(line.trim());
                    Path sharedObjectPath = new Path(line.trim());
                    if (!sharedObjectPath.isAbsolute()) {
                        IProject project = LaunchUtils.getProject(configuration);
                        sharedObjectFile = new File(project.getLocation().append(line.trim()).toOSString());
                    }

                    // A file contributes its parent directory and a directory contributes itself.
                    // Paths already present, from earlier lines or the existing SOLIB_PATH, are
                    // not added again, so /a/x.so and /a/y.so add /a once. Lines naming nothing on
                    // disk are ignored.
                    if (sharedObjectFile.isFile() && !values.contains(new Path(sharedObjectFile.getParent()).toPortableString())) { // NOPMD
                        values.add(new Path(sharedObjectFile.getParent()).toPortableString());
                    } else if (sharedObjectFile.isDirectory() && !values.contains(new Path(sharedObjectFile.getAbsolutePath()).toPortableString())) { // NOPMD
                        values.add(new Path(sharedObjectFile.getAbsolutePath()).toPortableString());
                    }
                }
                // The merged list replaces SOLIB_PATH and is saved before super.launch, which
                // starts GDB from the configuration.
                workConfig.setAttribute("org.eclipse.cdt.dsf.gdb.SOLIB_PATH", values);
                workConfig.doSave();
                br.close();

            } catch (FileNotFoundException e) {
                // A missing list file fails the launch before GDB is started.
                throw new CoreException(new Status(Status.ERROR, "org.qualcomm.hexagon.launch", e.getMessage()));
            } catch (IOException e) {
                throw new CoreException(new Status(Status.ERROR, "org.qualcomm.hexagon.launch", e.getMessage()));
            } finally {
                // Closes the reader on every path; a failure while closing is ignored so it cannot
                // replace an exception already being thrown.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        // ignore close failure
                    }
                }
            }
        }

        /* second, load the other junks of Elite config */
        IProject eliteProject = LaunchUtils.getProject(configuration);
        try {
            // Only projects with the Elite nature get breakpoint commands; for other projects this
            // step does nothing.
            if (Elite.isValidNature(eliteProject)) {
                Map<String, String> symbolCommands = null;
                try {
                    // A failure here is reported with a fixed message, so the underlying message
                    // is not shown.
                    symbolCommands = Elite.getDebuggerBreakPointsAndCommands(eliteProject);
                } catch (com.qualcomm.ide.core.exceptions.CoreException e) {
                    throw new CoreException(new Status(Status.ERROR, "org.qualcomm.hexagon.launch",
                            "Launch failed, load elite settings"));
                }

                ILaunchConfigurationWorkingCopy workConfig = configuration.getWorkingCopy();
                // The symbol-to-command map is saved under ATTR_BREAK_SYMBOL_COMMANDS so it is in
                // the stored configuration before GDB starts.
                workConfig.setAttribute("com.qualcomm.hexagon.launch.ATTR_BREAK_SYMBOL_COMMANDS", symbolCommands);
                workConfig.doSave();
            }
        } catch (com.qualcomm.ide.core.exceptions.CoreException e) {
            // Catches IDE-core exceptions raised by the nature check itself.
            throw new CoreException(new Status(Status.ERROR, "org.qualcomm.hexagon.launch", e.getMessage()));
        }

        /* third, run the pre-launch commands, if any */
        String TestMasterRunStatus = configuration.getAttribute("com.qualcomm.hexagon.launch.TEST_MASTER_RUN_STATUS", "Inactive");
        // Pre-launch commands run only when TEST_MASTER_RUN_STATUS equals "Active", ignoring case;
        // the default "Inactive" skips the whole block.
        if (TestMasterRunStatus != null && TestMasterRunStatus.equalsIgnoreCase("Active")) {
        IProject project = LaunchUtils.getProject(configuration);

        try {
            // Pre-launch commands come from the project's Elite launch configuration; without one
            // nothing runs.
            if (Elite.hasLaunchConfiguration(project)) {
                Command[] cmdlst = Elite.getPreLaunchCommands(project);

                // run all of the commands that have matching modes
                for (Command cmd : cmdlst) {
                    // The command's mode is lowercased and compared with the launch mode as given,
                    // so "Debug" matches mode "debug". Commands with a blank name are skipped.
                    if (cmd.getMode().toLowerCase().equals(mode)) {
                        if (cmd.getCommand_name().trim().length() > 0) {

                            // check if output is absolute path
                            if (!new Path(cmd.getCommand_name()).isAbsolute()) {
                                // A relative command name is replaced by its project-relative path
                                // only if that file exists; otherwise the name is passed on
                                // unchanged.
                                String path = project.getLocation().append(cmd.getCommand_name()).toOSString();

                                if (new File(path).exists()) {
                                    cmd.setCommand_name(path);
                                }
                            }

                            // check if working directory is absolute path
                            if (!new Path(cmd.getWorking_directory()).isAbsolute()) {
                                // A relative working directory is always resolved against the
                                // project location, without checking that it exists.
                                cmd.setWorking_directory(project.getLocation().append(cmd.getWorking_directory())
                                        .toOSString());
                            }

                            // Resolve config parameters in Pre-Launch-Command Parameters
                            String params[] = cmd.getCommand_args().split(" ");
                            // Arguments are split on single spaces, so two spaces in a row give an
                            // empty token. A token starting with either launch attribute prefix is
                            // taken as an attribute key and replaced by its value, or by "" when
                            // unset. For example, "-p com.qualcomm.hexagon.launch.DEBUG_PORT"
                            // becomes "-p 50000".
                            int itemNumber = -1;
                            for(String param : params) {
                                ++itemNumber;
                                if (param.startsWith("com.qualcomm.hexagon.launch") || param.startsWith("org.eclipse.cdt.launch")) {
                                    String value = configuration.getAttribute(param, "");
                                    params[itemNumber] = value;
                                }
                            }
                            List<String> lstEnvs = new ArrayList<String>();
                            String[] buildEnvs;
                            try {
                                // The build environment arrives as NAME=value strings and is the
                                // base for the command's environment.
                                buildEnvs = LaunchUtils.getBuildEnvironmentVariables(configuration);
                            } catch (com.qualcomm.ide.core.exceptions.CoreException e) {
                                throw new CoreException(new Status(Status.ERROR, "org.qualcomm.hexagon.launch", e
                                        .getMessage()));

                            }
                            Map<String, String> mapBuildEnvs = new HashMap<String, String>();

                            // Each entry is split at its first '=', so "A=b=c" gives key "A" and
                            // value "b=c".
                            for (int iCount = 0; iCount < buildEnvs.length; iCount++) {
                                String strEnv = buildEnvs[iCount];
                                mapBuildEnvs.put(strEnv.substring(0, strEnv.indexOf('=')),
                                        strEnv.substring(strEnv.indexOf('=') + 1));
                            }
                            EnvironmentVariable env = null;
                            List<EnvironmentVariable> envs = cmd.getEnvs();
                            // The command's own variables are merged over the build environment. A
                            // name not already present is added whatever its flag. For an existing
                            // name the flag decides, and other flags keep the build value.
                            for (int iCount = 0; iCount < envs.size(); iCount++) {
                                env = envs.get(iCount);
                                String strEnvValue = mapBuildEnvs.get(env.getName());
                                // The variable's value is computed relative to the project
                                // location.
                                String newEnvValue = env.getEnvironmentValues(project.getLocation());
                                if (strEnvValue == null) {
                                    mapBuildEnvs.put(env.getName(), newEnvValue);
                                } else {
                                    // flag 1 replaces, 4 appends, 2 clears the existing value
                                    if (env.getFlag() == IEnvironmentVariable.ENVVAR_REPLACE) {
                                        mapBuildEnvs.put(env.getName(), newEnvValue);
                                    } else if (env.getFlag() == IEnvironmentVariable.ENVVAR_APPEND) {
                                        // For example, an existing PATH of /x with an appended /y
                                        // gives /x, then PATH_VARIABLE_SEPARATOR, then /y.
                                        mapBuildEnvs.put(env.getName(), strEnvValue
                                                + EnvironmentVariable.PATH_VARIABLE_SEPARATOR + newEnvValue);
                                    } else if (env.getFlag() == IEnvironmentVariable.ENVVAR_REMOVE) {
                                        mapBuildEnvs.put(env.getName(), "");
                                    }
                                }

                            }

                            // Turns the map back into NAME=value strings. HashMap iteration makes
                            // the order of entries unspecified.
                            for (String key : mapBuildEnvs.keySet()) {
                                lstEnvs.add(key + "=" + mapBuildEnvs.get(key));
                            }

                            try {
                                // Matching commands run one after another in list order, with the
                                // resolved arguments, environment and working directory. The first
                                // failure stops the launch before GDB starts.
                                IDECoreUtils.runCommand(project, new Path(cmd.getCommand_name()), params, lstEnvs
                                        .toArray(new String[lstEnvs.size()]), new Path(cmd.getWorking_directory()),
                                        monitor, false);
                            } catch (com.qualcomm.ide.core.exceptions.CoreException e) {
                                throw new CoreException(new Status(Status.ERROR, "org.qualcomm.hexagon.launch", e
                                        .getMessage()));
                            }
                        }
                    }
                }
             }
        } catch (com.qualcomm.ide.core.exceptions.CoreException e) {
            // Wraps IDE-core exceptions from the Elite lookups of launch configuration and
            // pre-launch commands.
            throw new CoreException(new Status(Status.ERROR, "org.qualcomm.hexagon.launch", e.getMessage()));
          }
        }
       
        /* Force Non-Stop mode off when the debugger command is not gdb */
        String gdb_command = configuration.getAttribute("defaultGdbCommand", "hexagon-lldb-mi");

        ILaunchConfigurationWorkingCopy workcopy = configuration.getWorkingCopy();
        // When the debugger command lacks "gdb", as with the default hexagon-lldb-mi, NON_STOP is
        // saved as false. newServiceFactory then returns the all-stop factory during super.launch.
        if (!gdb_command.contains("gdb")) {
            workcopy.setAttribute("org.eclipse.cdt.dsf.gdb.NON_STOP", false);
            workcopy.doSave();
        }

        /* launch gdb! */
        super.launch(configuration, mode, launch, monitor);

        /*
         * finally perform the launch-sequence.
         *
         * NOTE : we don't have access to the ILaunches services sequence, but we have session !
         */
        hexagonLaunchSequence(launch, monitor);
    }

    /**
     * Runs HexagonServiceLaunchSequence on the DSF session executor and blocks until it finishes.
     * The launch is cast to HexagonLaunch, which is the type getLaunch creates.
     */
    private void hexagonLaunchSequence(ILaunch launch, IProgressMonitor monitor) throws DebugException {
        final HexagonLaunch hexagonLaunch = (HexagonLaunch) launch;
        // The sequence reports progress through a sub-monitor that takes 4 units of the caller's
        // work.
        IProgressMonitor subMonitor = new SubProgressMonitor(monitor, 4, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK);

        final HexagonServiceLaunchSequence servicesLaunchSequence = new HexagonServiceLaunchSequence(
                hexagonLaunch.getSession(), (HexagonLaunch) launch, subMonitor);

        // execute launch sequence
        hexagonLaunch.getSession().getExecutor().execute(servicesLaunchSequence);
        try {
            // Waits for the sequence. Cancellation returns quietly, while interruption or a failed
            // step becomes a DebugException.
            servicesLaunchSequence.get();
        } catch (InterruptedException e) {
            throw new DebugException(new Status(Status.ERROR, "org.qualcomm.hexagon.launch",
                    DebugException.INTERNAL_ERROR, "Interrupted Exception in dispatch thread", e));
        } catch (CancellationException e) {
            // Launch was canceled
            return;
        } catch (ExecutionException e) {
            throw new DebugException(new Status(Status.ERROR, "org.qualcomm.hexagon.launch", e.getMessage()));
        }

        if (monitor.isCanceled()) {
            return;
        }
    }
    /* Checks that the configured sub system and process exist on the target device
     * and stores the matching process debug port in the configuration. */
    private boolean validateProcessListConfiguration(ILaunchConfiguration configuration, String targetName) throws CoreException {
        // Looks up the target device's HLOS and its process list, then checks SUB_SYSTEM and
        // PROCESS_NAME against that list. On success it saves the matching process's debug port as
        // DEBUG_PORT.
        IHLOS os = null;
            try {
                // VERIFY CONNECTED The CONFIGURED DEVICE EXISTS IN DATABASE
                Device attach[] = DeviceDatabase.getDefault().getValidDevices();
                // The valid device list must hold at least two entries; otherwise the launch fails
                // with the not-connected message.
                if ((attach).length < 2) {
                    throw new CoreException(new Status(Status.ERROR, "org.qualcomm.hexagon.launch",
                            LaunchCoreMessages.HexagonGDBLaunchDelegate_Device_Not_Connected));
                }
                // Every device is scanned, so if several share the target name, the last one with
                // an HLOS is used.
                for (int i = 0; i < (attach.length); i++) {
                    if (attach[i].getName().equals(targetName)) {
                        if (attach[i].getHLOS() != null && attach[i].getHLOS() instanceof IHLOS){
                        os = (IHLOS) attach[i].getHLOS();
                        } 
                    }
                }
                if (os != null) {
                    // The process rows come from the device's HLOS for this target name; an empty
                    // list fails the launch.
                    List<HexagonProcessList> processList = os.getDeviceProcesslist(targetName);
                    if(!processList.isEmpty()){

                        // GET PROCESSOR LISTS
                        LinkedHashSet<String> subsystem = new LinkedHashSet<String>();
                        for (int i = 0; i < processList.size(); i++) {
                            subsystem.add(processList.get(i).getProcessor());
                        }
                        // VERIFY PROCESSOR FROM LAUNCH CONFIGURATION EXISTS IN PROCESS LIST
                        String subSystemName = configuration.getAttribute("com.qualcomm.hexagon.launch.SUB_SYSTEM", "");
                        // SUB_SYSTEM must be non-empty and must name one of the processors in the
                        // list.
                        if (subsystem.contains(subSystemName) && !subSystemName.equals("")) {

                            // GET PROCESSNAME BASED ON SUB SYSTEM NAME
                            LinkedHashSet<String> processName = new LinkedHashSet<String>();
                            // Collects the commands of the processes running on the chosen
                            // processor.
                            for (int i = 0; i < processList.size(); i++) {
                                if (processList.get(i).getProcessor().equals(subSystemName)) {
                                    processName.add(processList.get(i).getCommand());
                                }
                            }

                            // VERIFY ATTACHED PROCESS FROM LAUNCH CONFIGURATION EXISTS IN GIVEN PROCESSOR
                            // AND STORE ITS DEBUG PORT
                            String configProcessName = configuration.getAttribute("com.qualcomm.hexagon.launch.PROCESS_NAME", "");
                            // PROCESS_NAME must be non-empty and running on that processor. Each
                            // matching row saves its debug port, so with duplicate rows the last
                            // row's port is the one kept.
                            if (processName.contains(configProcessName) && !configProcessName.equals("")) {
                                for (int i = 0; i < processList.size(); i++) {
                                    if (processList.get(i).getProcessor().equals(subSystemName) && processList.get(i).getCommand().equals(configProcessName)) {
                                        ILaunchConfigurationWorkingCopy workConfig = configuration.getWorkingCopy();
                                        workConfig.setAttribute("com.qualcomm.hexagon.launch.DEBUG_PORT", processList.get(i).getDebugPort());
                                        workConfig.doSave();
                                    }
                                }
                            } else
                                throw new CoreException(new Status(Status.ERROR, "org.qualcomm.hexagon.launch",
                                        LaunchCoreMessages.HexagonGDBLaunchDelegate_Process_Not_Valid));
                        } else
                            throw new CoreException(new Status(Status.ERROR, "org.qualcomm.hexagon.launch",
                                    LaunchCoreMessages.HexagonGDBLaunchDelegate_SubSytem_Not_Valid));
                    }else{
                        throw new CoreException(new Status(Status.ERROR, "org.qualcomm.hexagon.launch",
                                LaunchCoreMessages.HexagonGDBLaunchDelegate_Process_List_Empty));
                    }
                }else{
                    throw new CoreException(new Status(Status.ERROR, "org.qualcomm.hexagon.launch",
                            LaunchCoreMessages.HexagonGDBLaunchDelegate_Device_HLOS_Not_Defined));
                }
            } catch (com.qualcomm.ide.core.exceptions.CoreException e) {
                // Both exception types are rewrapped with this plug-in id and only their message,
                // so a failure shows the message text chosen above.
                throw new CoreException(new Status(Status.ERROR, "org.qualcomm.hexagon.launch", e.getMessage()));
            } catch (CoreException e) {
                throw new CoreException(new Status(Status.ERROR, "org.qualcomm.hexagon.launch", e.getMessage()));
            }
        return true;
    }

    /**
     * Override and return an HexagonGdbServicesFactory object
     */
    @Override
    protected IDsfDebugServicesFactory newServiceFactory(String version) {
        // The non-stop factory is used only when the configuration asks for non-stop and this GDB
        // version supports it. The configuration for this thread must already be set, which launch
        // does before calling super.launch.
        if (org.eclipse.cdt.dsf.gdb.launching.LaunchUtils.getIsNonStopMode(launchConfig.get()) && isNonStopSupportedInGdbVersion(version)) {
        	return new HexagonGdbServicesFactoryNS(version);
        }else{
              	return new HexagonGdbServicesFactory(version);
        }
    }

    /**
     * @NOTE : LaunchDelegate doesn't have access to the session, but ILaunch does. So create
     *       Hexagon launched and marry session and launch there.
     */
    @Override
    public ILaunch getLaunch(ILaunchConfiguration configuration, String mode) throws CoreException {
        // The launch is created without a source locator. initialize creates the session, and the
        // locator is set afterwards because getSourceLocator needs that session.
        HexagonLaunch launch = new HexagonLaunch(configuration, mode, null);

        /*
         * initialize your launch (real launch and session creation done here)
         */
        launch.initialize();

        launch.setSourceLocator(getSourceLocator(configuration, launch.getSession()));

        return launch;
    }

    /**
     * Returns the configuration most recently set by any thread, not the calling thread's copy.
     */
    public ILaunchConfiguration getConfig() {
        return config;
    }

    /**
     * Keeps the shared field and the per-thread copy in step; launch calls this before
     * super.launch, which reaches newServiceFactory.
     */
    private void setConfig(ILaunchConfiguration config) {
        this.config = config;
        launchConfig.set(config);
    }

}
