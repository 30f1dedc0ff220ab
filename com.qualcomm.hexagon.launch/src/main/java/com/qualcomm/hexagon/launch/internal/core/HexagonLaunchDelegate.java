/*
 * Runs a Hexagon application on the simulator for run and profile launches; launch ignores every
 * other mode. launch checks a unit-test flag in the configuration and picks one of two paths. The
 * normal path can first run pre-launch commands, then builds the simulator command line, starts
 * it, registers it with the launch, waits for it to exit and refreshes the project. The unit-test
 * path clears the flag, runs the simulator once per encoded test case with rewritten program
 * arguments, compares each output file with its reference and writes a results log. Both paths
 * spawn the simulator through process_exec.
 */
package com.qualcomm.hexagon.launch.internal.core;

import com.qualcomm.hexagon.elite.Elite;
import com.qualcomm.hexagon.launch.HexagonLaunchPlugin;
import com.qualcomm.hexagon.launch.LaunchMessages;
import com.qualcomm.hexagon.launch.LaunchUtils;
import com.qualcomm.ide.core.IDECoreUtils;
import com.qualcomm.ide.core.internal.manager.Command;
import com.qualcomm.ide.core.internal.manager.EnvironmentVariable;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.eclipse.cdt.core.ICommandLauncher;
import org.eclipse.cdt.core.envvar.IEnvironmentVariable;
import org.eclipse.cdt.launch.AbstractCLaunchDelegate;
import org.eclipse.cdt.utils.pty.PTY;
import org.eclipse.cdt.utils.spawner.ProcessFactory;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Implementation of <code>org.eclipse.debug.core.model.ILaunchConfigurationDelegate</code> for executing Hexagon
 * applications in normal mode
 */
@SuppressWarnings("deprecation")
public class HexagonLaunchDelegate extends AbstractCLaunchDelegate {
	
	/**
	 * When non-null, setEnvironment overrides CWD and PWD with this directory.
	 */
	private IPath cfgCmdDir; 

	@Override
	public void launch(ILaunchConfiguration config, String mode,
			ILaunch launch, IProgressMonitor monitor) throws CoreException {
				if(mode.equals(ILaunchManager.RUN_MODE) || mode.equals(ILaunchManager.PROFILE_MODE) ) 
				{	
					// A missing attribute reads as "Inactive", so only an explicit "Active" (in
					// any case) selects the unit-test path.
					String UnitTestRunStatus = config.getAttribute("com.qualcomm.hexagon.launch.UNIT_TEST_RUN_STATUS", "Inactive");
					if(UnitTestRunStatus!= null && UnitTestRunStatus.equalsIgnoreCase("Active"))
					{
						runQDSP6SimulatorForUnitTest(config, launch, monitor);
					}
					else 
					{
						runQDSP6Simulator(mode, config, launch, monitor);
					}
				}
		
	}


	/**
	 * @param mode
	 * @param config
	 * @param launch
	 * @param monitor
	 * @throws CoreException
	 */
	private void runQDSP6Simulator(String mode, ILaunchConfiguration config,
			ILaunch launch, IProgressMonitor monitor) throws CoreException {
		// Three units of work: one after the executable path is resolved, one after the process
		// starts, and one after it exits.
		monitor.beginTask(LaunchMessages.HexagonLaunchDelegate_Running_Hexagon_Application, 3);
		IProject project = LaunchUtils.getProject(config);
		try{
			//launch prelaunch Commands
			String TestMasterRunStatus = config.getAttribute("com.qualcomm.hexagon.launch.TEST_MASTER_RUN_STATUS", "Inactive");
			// Pre-launch commands run only when the test-master flag is "Active"; otherwise the
			// simulator starts straight away.
			if(TestMasterRunStatus!= null && TestMasterRunStatus.equalsIgnoreCase("Active")){
			 
	 		try{
	 			if (Elite.hasLaunchConfiguration(project)) {
	 				Command[] preLaunchCommands = Elite.getPreLaunchCommands(project);
	 				for (Command cmd :preLaunchCommands){
	 					// A command runs only if its lowercased mode equals the launch mode (for
	 					// example "run" or "profile") and its name is not blank.
	 					if(cmd.getMode().toLowerCase().equals(mode) && cmd.getCommand_name().trim().length() > 0 )
	 					{	
	 						// A relative command name is replaced by its project-relative path
	 						// only if a file exists there; otherwise the name is kept as given.
	 						if (!new Path(cmd.getCommand_name()).isAbsolute()){
			 					String path = project.getLocation().append(cmd.getCommand_name()).toOSString();
			 					if (new File(path).exists()) {
			 						cmd.setCommand_name(path);
			 					}
			 				}
			 				// Unlike the command name, a relative working directory is always
			 				// resolved against the project location, whether or not it exists.
			 				if (!new Path(cmd.getWorking_directory()).isAbsolute()){
			 					cmd.setWorking_directory(project.getLocation().append(cmd.getWorking_directory()).toOSString());
			 				}
			 				// Arguments are split on single spaces, so two spaces in a row give an
			 				// empty argument.
			 				String[] params = cmd.getCommand_args().split(" ");
			 				int paramIndex = -1;
			 				for (String param :params){
			 					paramIndex ++;
			 					// Any argument that starts with a launch-attribute prefix is taken
			 					// as an attribute key and replaced by that attribute's value, or
			 					// by "" if it is unset.
			 					if (param.startsWith("com.qualcomm.hexagon.launch") 
			 							|| param.startsWith("org.eclipse.cdt.launch")){//Replace by the particular attribute value 
			 						String value = config.getAttribute(param, "");
			 						params[paramIndex] = value;
			 					}
			 						
			 				}
			 				
			 				//get list of environment variables, which will be set to the environment before execution of the command
			 				List<String> lstEnvs = new ArrayList<>();
			 				
			 				// Starts from the build environment, given as NAME=VALUE strings.
			 				String[] buildEnvs = LaunchUtils.getBuildEnvironmentVariables(config);
			 				Map<String, String> mapBuildEnvs = new HashMap<>();
			 				for (int bindex = 0; bindex < buildEnvs.length; bindex++) {
			 					String strEnv = buildEnvs[bindex];
			 					// Each entry must contain '='. The name is the text before the
			 					// first '=' and the value everything after it, so "PATH=a=b" maps
			 					// PATH to "a=b".
			 					mapBuildEnvs.put(strEnv.substring(0, strEnv.indexOf('=')), strEnv.substring(strEnv.indexOf('=') + 1));
			 				}			 			
			 				
			 				EnvironmentVariable env = null;
			 				for (int index = 0; index < cmd.getEnvs().size(); index++) {
			 					env = cmd.getEnvs().get(index);
			 					String strEnvValue = mapBuildEnvs.get(env.getName());
			 					String newEnvValue = env.getEnvironmentValues(project.getLocation());
			 					
			 					// A variable missing from the build environment is added with its
			 					// new value, whatever its flag says.
			 					if(strEnvValue == null){//the environment is not available, so add it
			 						mapBuildEnvs.put(env.getName(), newEnvValue);
			 						continue;
			 					}
			 					
			 					if(env.getFlag() == IEnvironmentVariable.ENVVAR_REPLACE)
			 					{// replace
			 						mapBuildEnvs.put(env.getName(), newEnvValue);
			 					}else if(env.getFlag() == IEnvironmentVariable.ENVVAR_APPEND)
			 					{// append to the existing value
			 						// For an existing value "A" and a new value "B", the result is
			 						// "A", then the path separator, then "B".
			 						mapBuildEnvs.put(env.getName(), strEnvValue + EnvironmentVariable.PATH_VARIABLE_SEPARATOR + newEnvValue);
			 					}else if(env.getFlag() == IEnvironmentVariable.ENVVAR_REMOVE){// remove
			 						// Remove keeps the variable but sets it to an empty value.
			 						mapBuildEnvs.put(env.getName(), "");
			 					}
			 				}
			 				
			 				// The merged map is turned back into NAME=VALUE strings. HashMap gives
			 				// no fixed order.
			 				for (String key : mapBuildEnvs.keySet()) {
			 					lstEnvs.add(key + "=" + mapBuildEnvs.get(key));
			 				}
			 				try {
			 					//execute the command
			 					IDECoreUtils.runCommand(project, new Path(cmd.getCommand_name()), params, lstEnvs.toArray(new String[lstEnvs.size()]), new Path(cmd.getWorking_directory()), monitor, false);
			 				} catch (com.qualcomm.ide.core.exceptions.CoreException e) {
			 					// The error dialog is posted to the UI thread with asyncExec
			 					// because the launch runs off that thread. Returning here means
			 					// the simulator never starts, and the finally block still closes
			 					// the monitor.
			 					Display.getDefault().asyncExec(() -> ErrorDialog.openError(Display.getDefault().getActiveShell(), 
										LaunchMessages.HexagonLaunchDelegate_Error,
										LaunchMessages.HexagonLaunchDelegate_Launch_Failed,
										new Status(IStatus.ERROR, "com.qualcomm.hexagon.launch.internal.core.ui",LaunchMessages.HexagonLaunchDelegate_Command+cmd.getCommand_name()+LaunchMessages.HexagonLaunchDelegate_Failed_To_Execute)));
			 					return;
			 				}
	 					}
	 				}
	 			}
	 		}catch (com.qualcomm.ide.core.exceptions.CoreException e) {
	 			 // A failure while reading the project's pre-launch commands is shown the same way
	 			 // and also stops the launch before the simulator starts.
	 			 Display.getDefault().asyncExec(() -> ErrorDialog.openError(Display.getDefault().getActiveShell(), 
	 										LaunchMessages.HexagonLaunchDelegate_Error,
	 										LaunchMessages.HexagonLaunchDelegate_Launch_Failed,
									 		new Status(IStatus.ERROR, "org.qualcomm.hexagon.launch", e.getMessage())));
	 			 return;
	 			}
		
			}	
		
			IPath executablePath = LaunchUtils.getExecutablePath(config, LaunchUtils.getProject(config));
			monitor.worked(1);
			
			File workingDirectory = getWorkingDirectory(config);
			if (workingDirectory == null)
			{
				// Without a configured working directory the simulator runs in the user's home
				// directory, or in "." if that property is absent.
				workingDirectory = new File(System.getProperty("user.home", ".")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			String simName = config.getAttribute("com.qualcomm.hexagon.launch.SIMULATOR_NAME", "hexagon-sim");			
			String[] simArgs = LaunchUtils.getQDSP6SimulatorArgs(config);
			String[] arguments = LaunchUtils.getProgramArgumentsArray(config);
			
			// The capacity is only an initial size. Profiling adds two more entries, and the list
			// simply grows.
			int i = 2 + simArgs.length + arguments.length;			
			ArrayList<String> command = new ArrayList<String>(i);
			
			// Add the hexagon simulator command
			command.add( simName );
			
			// If profiling, get the profiler configuration file name and add it, if specified			
			if (mode.equals(ILaunchManager.PROFILE_MODE)) {
				// For example, with simulator "hexagon-sim", profiler file "p.cfg", simulator args
				// ["--timing"], executable "/w/a.elf" and program args ["x"], the command is:
				// hexagon-sim --qprof p.cfg --timing /w/a.elf -- x.
				String profileConfigFile 
					= config.getAttribute("com.qualcomm.hexagon.launch.PROFILER_COMMAND", "");
				// An empty profiler setting leaves the command as it would be in run mode.
				if (profileConfigFile.length() > 0) {
					command.add( "--qprof"); //$NON-NLS-1$
					command.add(profileConfigFile); 
				}
			}
			
			// Add the simulator arguments
			command.addAll(Arrays.asList(simArgs));
			
			// Add the executable
			command.add( executablePath.toString() );
			
			// Separator before the program arguments
			command.add("--"); //$NON-NLS-1$
			
			// Add the program arguments
			command.addAll(Arrays.asList(arguments));
			
			// Create the actual command array
			String[] commandArray = command.toArray(new String[command.size()]);
			String[] environment;
			try {
				// Any failure to build the launch environment stops the launch before a process is
				// created.
				environment = LaunchUtils.getLaunchEnvironmentVariables(config);
			} catch (com.qualcomm.ide.core.exceptions.CoreException e) {
	 			 Display.getDefault().asyncExec(() -> ErrorDialog.openError(Display.getDefault().getActiveShell(), 
											LaunchMessages.HexagonLaunchDelegate_Error,
											LaunchMessages.HexagonLaunchDelegate_Launch_Failed,
									 		new Status(IStatus.ERROR, "org.qualcomm.hexagon.launch", e.getMessage())));
	 			 return;
			}
			
			// Unless the configuration says otherwise, the simulator is started in a
			// pseudo-terminal where one is supported.
			boolean usePty = config.getAttribute("org.eclipse.cdt.launch.use_terminal", true);
			
			// Launch the simulator
			Process process = process_exec(commandArray, environment, workingDirectory, usePty);
			
			monitor.worked(1);

			// Registering the process with the launch ties its console and termination to the
			// launch. The label comes from the simulator name, commandArray[0].
			DebugPlugin.newProcess(launch, process,
					renderProcessLabel(commandArray[0]));
	
			//update project for simulator generated file
			try {
				// Blocks the launching thread until the simulator exits, so that the refresh picks
				// up files the simulator wrote. If interrupted, the error is logged and the
				// refresh is skipped.
				process.waitFor();
				project.refreshLocal(IResource.DEPTH_INFINITE, null);
			} catch (InterruptedException e) {
				HexagonLaunchPlugin.log(e);
			}
			
			monitor.worked(1);
		}finally {
			monitor.done();			
		}
		
	}
/**
 * This function is used for comparing two files, if the files are equal, it will return true else false  
 * @param OutputFile Output file path
 * @param ReferenceFile Reference file path
 * @return boolean value if the file comparison is passed it will return true else false.
 * @throws IOException
 */
	private boolean ReferenceOutputCompare(File OutputFile, File ReferenceFile) throws IOException {
		// The comparison passes only if both files have the same length and every byte matches.
		boolean equal = false;
		if(OutputFile.length() == ReferenceFile.length()){
			InputStream outInputStream = new FileInputStream(OutputFile);
			InputStream refInputStream = new FileInputStream(ReferenceFile);
	    	// read() returns one byte as 0 to 255, or -1 at end of file.
	    	int outStreamReadStat = 0, refStreamReadStat = 0;
	    	do{
	    		outStreamReadStat = outInputStream.read();
	    		refStreamReadStat = refInputStream.read();	    		
	    	}while(outStreamReadStat == refStreamReadStat && outStreamReadStat != -1);
	    	
	    	outInputStream.close(); 
	    	refInputStream.close();
	    	
	    	// The lengths were checked to be equal, so reaching -1 means both files ended with no
	    	// mismatch.
	    	if(outStreamReadStat == -1)//Encountered end of file
	    	{
	    		equal = true;
	    	}
		}
		return equal;
	}
	
	/**
	 * This is for launching Unit Test Execution
	 * @param config
	 * @param launch
	 * @param monitor
	 * @throws CoreException
	 */
	
	private void runQDSP6SimulatorForUnitTest(ILaunchConfiguration config,
			ILaunch launch, IProgressMonitor monitor) throws CoreException {
		// Collects one "<name> Passed|Failed|Unknown" line per test case, in the order the cases
		// appear.
		ArrayList<String> resultsArray = new ArrayList<String>();
		IProject project = LaunchUtils.getProject(config);
		//Set the unit test run status to inactive
		ILaunchConfigurationWorkingCopy config_reset_copy = config.getWorkingCopy();
		// The flag is saved as "Inactive" before any test runs, so the next launch of this
		// configuration runs normally. The saved copy replaces config.
		config_reset_copy.setAttribute("com.qualcomm.hexagon.launch.UNIT_TEST_RUN_STATUS", "Inactive");
		config = config_reset_copy.doSave();
		// Ten units in total. Each test case reports two more after its command is built and six
		// more after its process starts.
		monitor.beginTask(LaunchMessages.HexagonLaunchDelegate_LaunchSimulator, 10);
		// Cancellation is checked only once, before any test case runs.
		if (monitor.isCanceled())
			return;
		monitor.worked(1);	
		try{
			IPath exePath = LaunchUtils.getExecutablePath(config, LaunchUtils.getProject(config));
			File wd = getWorkingDirectory(config);
			if (wd == null)
			{
				wd = new File(System.getProperty("user.home", ".")); 
			}
			
			String simName = config.getAttribute("com.qualcomm.hexagon.launch.SIMULATOR_NAME", "hexagon-sim");			
			String[] simArgs = LaunchUtils.getQDSP6SimulatorArgs(config);
			String Arg_String;
			String testParams = config.getAttribute("com.qualcomm.hexagon.launch.UNIT_TEST_FILE_PARAMS", "");
			// StringTokenizer treats each character of the delimiter string as a separate
			// delimiter and skips empty tokens. Cases are therefore split at any '@', and fields
			// below at any '+'.
			StringTokenizer sttestcases = new StringTokenizer(testParams, "@@@@");
			while(sttestcases.hasMoreTokens()){
				String testcase = sttestcases.nextToken();
				StringTokenizer sttestparams = new StringTokenizer(testcase, "++");
				ArrayList <String> paramList= new ArrayList <String>();
				while(sttestparams.hasMoreTokens()){
					paramList.add(sttestparams.nextToken());
				}
				// Each case needs at least four fields: name, input, output and config file. A
				// fifth field, if present, is the reference file.
				String FileName = paramList.get(0).trim();
				String InputFile  = paramList.get(1).trim();
				String OutputFile = paramList.get(2).trim();
				String ConfigFile = paramList.get(3).trim();
				String RefFileName = "";
				if(paramList.size()>= 5){
					RefFileName = paramList.get(4).trim();
				}				
				// For input "in.raw", output "out.raw" and config "c.cfg", this gives "-i in.raw
				// -o out.raw -c c.cfg".
				Arg_String  = "-i "+InputFile +" -o "+OutputFile +" -c "+ ConfigFile;				
				
				// Get the working copy, to set the program arguments.
				ILaunchConfigurationWorkingCopy config_arguments_wc = config.getWorkingCopy();
				// The arguments are saved into the configuration so that getProgramArgumentsArray
				// reads them back. After the run, the saved configuration keeps the last case's
				// arguments.
				config_arguments_wc.setAttribute("org.eclipse.cdt.launch.PROGRAM_ARGUMENTS", Arg_String);
				config = config_arguments_wc.doSave();
						
				String[] arguments = LaunchUtils.getProgramArgumentsArray(config);

				int i= 2 + simArgs.length + arguments.length;
				
				// Same layout as the normal run, but without profiler options.
				ArrayList<String> command = new ArrayList<String>(i);
				// Add the hexagon simulator command
				command.add( simName );

				// Add the simulator arguments
				command.addAll(Arrays.asList(simArgs));

				// Add the executable
				command.add( exePath.toString() );

				// Separator before the program arguments
				command.add("--"); //$NON-NLS-1$

				// Add the program arguments
				command.addAll(Arrays.asList(arguments));

				String[] commandArray = command.toArray(new String[command.size()]);
				
				
				boolean usePty = config.getAttribute("org.eclipse.cdt.launch.use_terminal", true);
				monitor.worked(2);
				
				String[] environment;
				try {
					environment = LaunchUtils.getLaunchEnvironmentVariables(config);
				} catch (com.qualcomm.ide.core.exceptions.CoreException e) {
		 			 Display.getDefault().asyncExec(() -> ErrorDialog.openError(Display.getDefault().getActiveShell(), 
												LaunchMessages.HexagonLaunchDelegate_Error,
												LaunchMessages.HexagonLaunchDelegate_Launch_Failed,
										 		new Status(IStatus.ERROR, "org.qualcomm.hexagon.launch", e.getMessage())));
		 			// Returning here skips the remaining cases and the results log. The finally
		 			// block still closes the monitor.
		 			return;
				}

				Process process = process_exec(commandArray, environment, wd, usePty);
				monitor.worked(6);
				
				// Wait for the simulator process to terminate
				IProcess debugprocess = DebugPlugin.newProcess(launch, process, renderProcessLabel(commandArray[0]));
				// Polls every 10 ms until the registered process has terminated, so cases run one
				// at a time. An interrupt is logged and polling goes on.
				do{
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						HexagonLaunchPlugin.log(e);
					}
				}while(!debugprocess.isTerminated());
				
				// Without a reference file the case is reported as Unknown.
				String result = FileName+" Unknown";
				if(!RefFileName.equals("")){
					IPath reffile = new Path(RefFileName);	
					// Relative reference and output paths are resolved against the project
					// location.
					if (!reffile.isAbsolute()){
	 					IPath ProjectRelPath = project.getLocation();
	 					reffile = ProjectRelPath.append(RefFileName);
	 				}
					
					IPath outfile = new Path(OutputFile);	
					if (!outfile.isAbsolute())
	 				{
	 					IPath ProjectRelPath = project.getLocation();
	 					outfile = ProjectRelPath.append(OutputFile);
	 				}
					
					/*Set it to unknown by default*/
					result = FileName+" Unknown";
					boolean compareStatus = false;	
					try {
						// If either file is missing, the result stays Unknown. An IOException
						// while comparing also gives Unknown.
						if(reffile.toFile().isFile() && outfile.toFile().isFile()){							
							compareStatus = ReferenceOutputCompare(outfile.toFile(),reffile.toFile());
							if(compareStatus){
								result = FileName+" Passed";
							}
							else{
								result = FileName+" Failed";
							}
						}
					} catch (IOException e) {
						result = FileName+" Unknown";
					}
				}
				resultsArray.add(result);
			}
		}
		finally {
			monitor.done();			
		}
		String unitTestFilePath;
		String unitTestFileName;
		unitTestFilePath = config.getAttribute("com.qualcomm.hexagon.launch.UNIT_TEST_FILE_PATH", "");
		unitTestFileName = config.getAttribute("com.qualcomm.hexagon.launch.UNIT_TEST_FILE_NAME", "");		

		// Every occurrence of the file name in the path is replaced. For "/w/tests.txt" with name
		// "tests.txt", the log is "/w/.tests.txtlog".
		String unitTestLogFilePath = unitTestFilePath.replace(unitTestFileName.trim(), "."+unitTestFileName.trim()+"log");
		File file = new File(unitTestLogFilePath);
		try {
			// if file doesnt exists, then create it
			if (!file.exists()) {
				file.createNewFile();
			}

			// FileWriter without an append flag truncates the file, so each run replaces the
			// previous results.
			FileWriter filewriter = new FileWriter(file.getAbsoluteFile());
			BufferedWriter bufferwriter = new BufferedWriter(filewriter);
			for(String str: resultsArray){
				// Each result line ends with "\n\r".
				bufferwriter.write(str+"\n\r");
			}			
			bufferwriter.close();
			resultsArray.clear();

		}catch (IOException e) {
			HexagonLaunchPlugin.log(e);
		}
		// Refreshes the project and its direct members only, not deeper folders.
		project.refreshLocal(IResource.DEPTH_ONE, monitor);	
	}
	
	@Override
	protected String getPluginID() {
		return HexagonLaunchPlugin.getId();
	}

	/**
	 * The process is spawned in one of three ways: with no working directory, in a pseudo-terminal
	 * when requested and supported, or plainly in the given directory.
	 */
	private Process process_exec(String[] cmdLine, String[] environ,
			File workingDirectory, boolean usePty) throws CoreException {
		Process p = null;
		try {
			if (workingDirectory == null) {
				p = ProcessFactory.getFactory().exec(cmdLine, environ);	
			}
			else if (workingDirectory != null && usePty && PTY.isSupported()) {
				p = ProcessFactory.getFactory().exec(cmdLine, environ, workingDirectory, new PTY());
			}
			else {
				p = ProcessFactory.getFactory().exec(cmdLine, environ, workingDirectory);
			}
			return p;
		} catch (IOException e) {
			// The message names the program that failed to start, taken from cmdLine[0].
			throw new CoreException(new Status(IStatus.ERROR, "org.qualcomm.hexagon.launch", LaunchMessages.HexagonLaunchDelegate_Error_Creating_Launch_Process_For + cmdLine[0]));
		}
		catch (NoSuchMethodError e) {
			// The NoSuchMethodError path reports the working directory. This relies on
			// workingDirectory being non-null, which holds because the null case calls the
			// two-argument exec.
			throw new CoreException(new Status(IStatus.ERROR, "org.qualcomm.hexagon.launch", LaunchMessages.HexagonLaunchDelegate_Error_Creating_Process_In_working_Directory + workingDirectory.getPath()));
		}
	}
	
	@Override
	public boolean buildForLaunch(ILaunchConfiguration configuration,
			String mode, IProgressMonitor monitor) throws CoreException {
		return super.buildForLaunch(configuration, mode, monitor);
	}

	/**
	 * Builds the environment from the launcher's properties, setting CWD and PWD
	 * to the configured command directory if one is set.
	 * 
	 * @param launcher
	 */
	protected String[] setEnvironment(ICommandLauncher launcher) {
		// CWD and PWD are written into the launcher's own Properties before conversion, so they
		// override any values already there.
		Properties props = launcher.getEnvironment();
		if (cfgCmdDir != null) {
			props.put("CWD", cfgCmdDir.toOSString()); //$NON-NLS-1$
			props.put("PWD", cfgCmdDir.toOSString()); //$NON-NLS-1$
		}
		String[] env = null;
		ArrayList<String> envList = new ArrayList<String>();
		Enumeration<?> names = props.propertyNames();
		// If the property names are null, env stays null. Otherwise every property becomes one
		// KEY=VALUE string.
		if (names != null) {
			while (names.hasMoreElements()) {
				String key = (String) names.nextElement();
				envList.add(key + "=" + props.getProperty(key)); //$NON-NLS-1$
			}
			env = envList.toArray(new String[envList.size()]);
		}
		return env;
	}
		
	
}
