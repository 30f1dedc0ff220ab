/*
 * Plugin activator whose start method reads the application's command-line arguments and, only
 * when --launch_crash_sim is present, runs the crash simulator and attaches a debugger to it. The
 * flow checks that the ELF exists and that any given simulator path exists, and picks a free port
 * if -G is missing. It then creates a project, starts the simulator process with its output sent
 * to that project's console, closes the intro, and launches the attach debug session. The static
 * instance is set in start and cleared in stop, and log and getActiveWorkbenchWindow read it.
 */
package com.qualcomm.hexagon.crashsim;

import com.qualcomm.hexagon.crashsim.utils.HexagonCrashSimUtils;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class HexagonCrashSim extends AbstractUIPlugin implements IStartup {

	public static final String PLUGIN_ID = "com.qualcomm.hexagon.crashsim";
	/**
	 * Holds the running instance between start and stop; it is null before start and after stop.
	 */
	private static HexagonCrashSim plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		
		plugin = this;
		String elf = null;
		String portNumber = null;
		String projectName = null;
		
		String crashSimLocation = null;
		boolean launchCrashSim = false;
		String toolsPath = null;
		boolean lldb = false;
		
		try{
			String[] args = Platform.getApplicationArgs();
			for (int i = 0; i < args.length; i++) {
				final String arg = args[i];
				if ( arg.equals("-elf") ) {
					// Each value-taking flag takes the next argument by pre-incrementing i, so the
					// loop does not read it again as a flag; for "-elf a.elf -G 1234", elf is
					// "a.elf" and portNumber is "1234".
					elf = args[++i];
				} else if (arg.equals("-G")) {
					portNumber = args[++i];
				} else if (arg.equals("--launch_crash_sim")){
					launchCrashSim = true;
				} else if (arg.equals("--crash_sim")){
					crashSimLocation = args[++i];
				} else if (arg.equals("--tools_path")){
					toolsPath = args[++i];
				} else if (arg.equals("-lldb")) {
					lldb = true;
				}
			}		
			
			// Launch CrashSim if asked
			if (!launchCrashSim)
				return;
			
			if ( elf==null || !new File(elf).exists()){
				final String elfFinal = elf;
				// asyncExec only queues the dialog on the display thread, so start returns at once
				// without launching anything.
				Display.getDefault().asyncExec(new Runnable(){
					@Override
					public void run() {
						MessageDialog.openError(Display.getDefault().getActiveShell(), "Unable to launch crash simulator", "ELF file (" + elfFinal + ") does not exist. Please provide a valid location.");							
					}
				});
				return;
			}
			
			// A null crashSimLocation passes this check and is handed to getCrashSimCommand
			// unchanged.
			if (crashSimLocation != null && !(new File(crashSimLocation).exists())) {
				final String crashSimLocationFinal = crashSimLocation;
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						MessageDialog.openError(Display.getDefault().getActiveShell(),
								"Unable to launch crash simulator",
								"Crash simulator executable (" + crashSimLocationFinal + ") does not exist. Please provide a valid location.");
					}
				});
				return;
			}
			
			if ( portNumber==null ){
				// -1 marks that findFreePort failed, and the IOException is only logged.
				int port= -1;
				try {
					port = HexagonCrashSimUtils.findFreePort();
				} catch (IOException e1) {
					log(e1);
				}
				
				final int portFinal = port;
				
				// syncExec blocks until the user closes the dialog, so the launch carries on only
				// after the chosen port has been shown.
				Display.getDefault().syncExec(new Runnable(){
					@Override
					public void run() {
						if ( portFinal != -1 )
							MessageDialog.openWarning(Display.getDefault().getActiveShell(), "Port number not specifed, using port " + portFinal, "Port number not specifed (can be specified using -G <port_number>, using port " + portFinal);
						else
							MessageDialog.openError(Display.getDefault().getActiveShell(), "Unable to launch crash simulator", "Please provide a port number in the command line (-G <port_number>)");
					}
				});
				
				if( port==-1 )
					return;
				portNumber=Integer.toString(port);
			}
			
			projectName = HexagonCrashSimUtils.getProjectName(elf);

            // Create a new Hexagon project
            IProject project = HexagonCrashSimUtils.createNewHexProject(projectName, elf, toolsPath, lldb);

            // The full argument array goes to the command builder, not only the flags parsed
            // above.
            ProcessBuilder pb = new ProcessBuilder(HexagonCrashSimUtils.getCrashSimCommand(args, crashSimLocation));
            Process p = pb.start();
            
            HexagonCrashSimUtils.writeProcessOutputToConsole(p, project);
            
            // A failure to close the intro is only logged, so the debug session is still launched.
            try {
    			HexagonCrashSimUtils.closeIntro();
    		} catch (Exception e) {
    			log(e);
    		}

			HexagonCrashSimUtils.launchHexagonAttachDebugSession(projectName, elf, portNumber, lldb);			
		}
		catch(Exception e){
			// Any failure in the steps above, including the process start, is logged and also
			// shown to the user.
			log(e);
			HexagonCrashSimUtils.displayError(e);
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}
	
	public static HexagonCrashSim getDefault() {
		return plugin;
	}

	@Override
	public void earlyStartup() {}
	
	/**
	 * Uses getDefault, so it works only between start and stop; only the message is recorded, not
	 * the exception or its stack trace.
	 */
	public static void log(Exception e){
	 ILog log = HexagonCrashSim.getDefault().getLog();
	 log.log( new Status( IStatus.ERROR, PLUGIN_ID, e.getMessage() ));
	}
 
	/**
	 * Returns the first non-null window that has an active page, or null if there is none.
	 */
	public static IWorkbenchWindow getActiveWorkbenchWindow() {
	 IWorkbenchWindow[] workbenchWindows = getDefault().getWorkbench().getWorkbenchWindows();
	 for(IWorkbenchWindow window : workbenchWindows) {
	  if(window != null) {
	   if(window.getActivePage() != null) {
	    return window;
	   }
	  }
	 }
	 return null;
	}
	
}
