package com.qualcomm.hexagon.ui;

import com.qualcomm.hexagon.elite.Elite;
import com.qualcomm.hexagon.idl.builder.IDLNature;
import com.qualcomm.hexagon.internal.core.Hexagon;
import com.qualcomm.hexagon.ui.preference.HexagonPreferenceConstants;
import com.qualcomm.hexagon.ui.wizard.ToolsLocationParser;
import com.qualcomm.hexagon.ui.wizard.UIWizardMessages;
import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.device.DeviceDatabase;
import com.qualcomm.ide.core.device.DeviceDatabaseProperties;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.core.properties.IProjectProperty;
import com.qualcomm.ide.ui.IDEUIPlugin;
import com.qualcomm.ide.ui.toolset.internal.scannerparser.ToolsetOutputSniffer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.CommandLauncher;
import org.eclipse.cdt.core.ICommandLauncher;
import org.eclipse.cdt.core.resources.IConsole;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class HexagonUIPlugin extends AbstractUIPlugin implements IResourceChangeListener, IStartup {
	public static final String PLUGIN_ID = "com.qualcomm.hexagon.ui";
	
	// The shared instance
	private static HexagonUIPlugin plugin;
	
	/** The location under which the command will be executed. */
	private Path currentWorkingDirectory;
	
	private static final String LANG_ENV_VAR = "LANG"; //$NON-NLS-1$
	

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
    public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set before any other step, since the rest of start, log() and UIImages all reach the
		// plugin through getDefault().
		plugin = this;
		
		/* Get the hexagon sdk root directory */
		String sdkRoot = System.getenv().get("HEXAGON_SDK_ROOT");
		if(sdkRoot != null && sdkRoot.trim().length() > 0)
		{
			/* Try to find the Hexagon SDK directory using this environment variable. */
			Hexagon.setSDKRoot(sdkRoot);
		}
		else
		{
			/*
			 * This environment variable is not set. Last used SDK Path is stored in preferences.
			 * Use that.
			 */
			sdkRoot = Hexagon.getSDKRoot();
			if(sdkRoot == null || sdkRoot.trim().length() <= 0)
			{		
				/*
				 * Hexagon SDK Root does not exist yet.
				 * Launcher property specifies the Eclipse launch binary.
				 * If the SDK directory structure is found relative to it,
				 * set up the Hexagon SDK from this directory.
				 */
				String file = System.getProperty("eclipse.launcher");
				if(file != null && file.trim().length() > 0)
				{
					/* Remove name of the eclipse binary. */
					file = new Path(file).append("../../../").toPortableString();
					
					/* Create corresponding 'tools', 'inc' and 'lib' folders. */
					String tools = file + "tools";
					String inc = file + "inc";
					String lib = file + "lib";
					
					/* Check if the tools, inc, lib exists */
					if(new File(tools).exists() && new File(inc).exists() && new File(lib).exists())
					{
						/* If these directories are present, assign the root path to sdkRoot variable. */
						sdkRoot = file;
					}
					else
					{
						/*
						 * One of the directories does not exist, so use the last used SDK
						 * stored in the preferences.
						 **/
						sdkRoot = HexagonUIPlugin.getDefault().getPreferenceStore().getString(HexagonPreferenceConstants.HEXAGON_SDK_PATH);
					}
					
					// A blank result leaves the SDK root unset. A CoreException here is only
					// logged, so start carries on.
					if(sdkRoot != null && sdkRoot.trim().length() > 0)
					{
						try {
							/* Initialize the hexagon SDK structure. */
							Hexagon.setSDKRoot(sdkRoot);
						} catch (CoreException e) {
							/* Log the error, No need to do anything. */
							HexagonUIPlugin.log(e);
						}
					}
				}
			}
		}
		
		// Used when the property is missing or its value does not parse as an integer.
		int deviceDatabaseRefreshTimePeriod = 1;
		
		try {
			IProjectProperty prop = IDECorePlugin.getProperty(DeviceDatabaseProperties.DEVICE_DATABASE_REFRESH_TIME_PERIOD);
			if (prop != null) {
				deviceDatabaseRefreshTimePeriod = Integer.parseInt(prop.getValue().toString());
			}
		} catch (Exception e1) {

			// The error is shown later on the UI thread, so start does not wait on a dialog.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {

					MessageDialog
							.openError(
									Display.getDefault().getActiveShell(),
									UIMessages.HexagonUIPlugin_UNABLE_TO_RESTORE_DEVICE_DATABASE_REFRESH_TIME_PERIOD,
									UIMessages.HexagonUIPlugin_DEVICE_DATABASE_REFRESH_TIME_PERIOD_SET_TO_DEFAULT
											+ e1.getMessage());
				}
			});

		}
		

		/* Set the time thread refresh time */
		DeviceDatabase.getDefault().setDeviceDatabaseThreadSleep(deviceDatabaseRefreshTimePeriod);

		/* If the Mini DM Log File does not exists, create an empty file. */
		File MiniDMLogFile = new File(HexagonUIPlugin.getDefault().getPreferenceStore().getString(HexagonPreferenceConstants.MINI_DM_LOG_FILE));
		// createNewFile throws IOException when the parent folder is missing, and that aborts
		// start.
		if(!MiniDMLogFile.exists())
		{
			MiniDMLogFile.createNewFile();
		}

		/* Add this pulgin as the IResourceChange Listener */
		ResourcesPlugin.getWorkspace().addResourceChangeListener(getDefault(), IResourceChangeEvent.POST_CHANGE | IResourceChangeEvent.PRE_CLOSE | IResourceChangeEvent.PRE_DELETE); 
		
		//Query for hexagon tools
		String defaultToolsLocation = getDefaultToolsLocation();
		
		// Overwritten on every start, with "" when the compiler query fails.
		getDefault().getPreferenceStore().setValue(HexagonPreferenceConstants.HEXAGON_TOOLS_PATH,defaultToolsLocation);
		
		//Fetch the list of Tools Location
		String availableToolsLocation = getDefault().getPreferenceStore().getString(HexagonPreferenceConstants.HEXAGON_TOOLS_PATH_LIST);
		
		//Append the latest entries of Tools location into the available list
		if(defaultToolsLocation != null && defaultToolsLocation.length() > 0){
			// The list only grows. An empty detection result leaves it unchanged.
			String newToolsPathList = appendToToolsLocation(availableToolsLocation,defaultToolsLocation);
			getDefault().getPreferenceStore().setValue(HexagonPreferenceConstants.HEXAGON_TOOLS_PATH_LIST,newToolsPathList);		
		}
		
	}
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
    public void stop(BundleContext context) throws Exception {
		// Deregister while getDefault() still returns this instance. Clearing plugin first would
		// pass null here.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(getDefault());
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * @return the shared instance
	 */
	public static HexagonUIPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the first workbench window with an active page.
	 * @return the active workbench window, or null if none.
	 */
	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		IWorkbenchWindow[] wbWindows = getDefault().getWorkbench().getWorkbenchWindows();
		for (IWorkbenchWindow window : wbWindows) {
			if (window != null && window.getActivePage() != null) {
				return window;
			}
		}
		return null;
	}
	
	/**
	 * Re-execute the specs.c and getting path of Tools. 
	 * Path is retrieved as part of -v command which specifies search path.
	 * @return corresponding Tools path based on specs.c retrieved
	 */
	private String getDefaultToolsLocation()
	{
		String hexagonToolsLocation = null;
		ToolsLocationParser hexagonConsoleParser;
		
		IConsole hexagonConsole = CCorePlugin.getDefault().getConsole("com.qualcomm.hexagon.ui.console.hidden");
		
		// Must be set before setEnvironment below, because getEnvMap adds CWD and PWD only when
		// this field is non-null. The compiler also runs in this workspace root.
		currentWorkingDirectory = new Path(ResourcesPlugin.getWorkspace().getRoot().getLocation().toString());
		
		/* Get the output and error stream. */
		OutputStream cos = null;
		OutputStream ces = null;
		
		try {
			cos = hexagonConsole.getOutputStream();
			ces = hexagonConsole.getOutputStream();
		} catch (org.eclipse.core.runtime.CoreException e) {
			log(e);
		}
		
		/* Launch the tool chain. */
		ICommandLauncher launchHexagonTools =  new CommandLauncher();
		
		launchHexagonTools.showCommand(true);
		
		/* Create the output sniffer that parses the tools location. */
		hexagonConsoleParser = new ToolsLocationParser();
		ToolsetOutputSniffer hexSniff = new ToolsetOutputSniffer(hexagonConsoleParser, cos, ces);
		
		OutputStream consoleOut = (hexSniff == null) ? cos:hexSniff.newOutputStream();
		OutputStream consoleErr = (hexSniff == null) ? ces:hexSniff.newErrorStream();
		
		/* Set the environment variables for this launcher. */
		String[] envs = setEnvironment(launchHexagonTools, (Properties)null);
		
		/* An object to store process launch specific properties. */
		Process p = null;
		
		/* Command and Arguments to retrieve the search path from Hexagon Tool chain. */
		String[] branchCmdHexagon= new String[5];

		// Preprocess only (-E, -P), print the search paths (-v) and keep macro definitions (-dD).
		// ToolsLocationParser reads the tools location from that output. The array length of 5
		// must match these arguments.
		branchCmdHexagon[0] = "-E";
		branchCmdHexagon[1] = "-P";
		branchCmdHexagon[2] = "-v";
	    branchCmdHexagon[3] = "-dD";
	    
	    // Execute this command on the specs.c file in the 
		// state location of the IDE UI plug-in
		org.eclipse.core.runtime.IPath specFilePath = new Path(IDEUIPlugin.getDefault().getStateLocation().toPortableString().concat(new Path("/specs.c").toPortableString()));	    
		// The input is specs.c in the IDE UI plug-in's state location, that is, the location
		// followed by /specs.c.
		branchCmdHexagon[4]=specFilePath.toPortableString();

	    /* Get the sdk root path. */ 
		String SDK_ROOT = System.getenv().get("HEXAGON_SDK_ROOT");
		// Only the environment variable is read here. When it is unset the path becomes
		// "null/incs", which does not exist, so hexagon-gcc is chosen. hexagon-clang needs both
		// incs and libs to be directories.
		File incs = new File(SDK_ROOT + "/incs");
		File libs = new File(SDK_ROOT + "/libs");
		String exe_to_use = null;
		
		if(incs.exists() && incs.isDirectory() && libs.exists() && libs.isDirectory())
		{
			exe_to_use = "hexagon-clang";
		}
		else
		{
			exe_to_use = "hexagon-gcc";
		}
		

		try {
			/* Launch or execute the binary. */
			p = launchHexagonTools.execute(new Path(exe_to_use), branchCmdHexagon, envs, currentWorkingDirectory, new NullProgressMonitor());
		} catch (org.eclipse.core.runtime.CoreException e) {
			log(e);
		}

		/* An object to hold the process details and status. */
		String errMsg = null;
		
		/* If the process cannot be launched, return the error string. */
		if (p == null) {
			errMsg = launchHexagonTools.getErrorMessage();
		} else {
			/* If the process can be started, close the normal output stream of the process. */
			try {
				// Closing stdin tells the child that no input will follow. An IOException is
				// logged and the run continues.
				p.getOutputStream().close();
			} catch (IOException e) {
				// Report the error, but continue execution as usual
				log(e);
			}
			
			/* Wait for the process to execute and return the status. */
			if (launchHexagonTools.waitAndRead(consoleOut, consoleErr, new SubProgressMonitor(new NullProgressMonitor(), 0)) != ICommandLauncher.OK) {
				errMsg = launchHexagonTools.getErrorMessage();
			}
		}
		
		if (errMsg == null) {
		   hexagonToolsLocation = hexagonConsoleParser.getToolsLocation();
	    }
				
		try {
			consoleOut.close();
			consoleErr.close();
			cos.close();
			ces.close();
		} catch (IOException e) {
			log(e);
		}	
		
	  // Never null. Any failure yields "".
	  return (hexagonToolsLocation!= null)?hexagonToolsLocation:""; //$NON-NLS-1$
	}
	
	/**
	 * Builds the environment as an array of "key=value" entries.
	 */
	protected String[] setEnvironment(ICommandLauncher launcher, Properties initialEnv) {
		Properties props = getEnvMap(launcher, initialEnv);
		String[] env = null;
		ArrayList<String> envList = new ArrayList<String>();
		// propertyNames also lists keys from the Properties defaults. Each entry has the form
		// "key=value", for example "LANG=en_US.UTF-8". env is null only if the enumeration is
		// null.
		Enumeration<?> names = props.propertyNames();
		if (names != null) {
			while(names.hasMoreElements()) {
				String key = (String)names.nextElement();
				envList.add(key + "=" + props.getProperty(key)); //$NON-NLS-1$
			}
			env = envList.toArray(new String[envList.size()]);
		}
		
		return env;
	}
	
	
		protected Properties getEnvMap(ICommandLauncher launcher, Properties initialEnv) {
			
			// A given initialEnv is modified in place and returned, not copied.
			Properties props = (initialEnv != null) ? initialEnv : launcher.getEnvironment();
			if (currentWorkingDirectory != null) {
				props.put("CWD", currentWorkingDirectory.toOSString()); //$NON-NLS-1$
				props.put("PWD", currentWorkingDirectory.toOSString()); //$NON-NLS-1$
			}

			// Set the default encoding to UTF-8
			if (props.containsKey(LANG_ENV_VAR)) {
				props.put(LANG_ENV_VAR, "en_US.UTF-8"); //$NON-NLS-1$
			}

		
			return props;
		}
	
	/**
	 * Returns currently selected resource(s). The resource(s) is returned as a
	 * structured selection so that it can be passed to a wizard for
	 * configuration. Returns an empty selection if none found.
	 * 
	 * @return selection can be empty but never <code>null</code>
	 */
	public static IStructuredSelection getCurrentSelection() {

		/* get the active workbench window */
		IWorkbenchWindow window = HexagonUIPlugin.getActiveWorkbenchWindow();
		if (window == null)
			return StructuredSelection.EMPTY;

		/* selection service to query for the selection */
		ISelection selection = window.getSelectionService().getSelection();
		// A structured selection from the selection service wins. The active editor's file is only
		// the fallback.
		if (selection instanceof IStructuredSelection) {
			return (IStructuredSelection) selection;
		}

		/* part service to query for the active part */
		IWorkbenchPart part = window.getPartService().getActivePart();
		if (part instanceof IEditorPart) {
			IEditorInput input = ((IEditorPart) part).getEditorInput();
			if (input instanceof IFileEditorInput) {
				IFile file = ((IFileEditorInput) input).getFile();
				if (file == null)
					return StructuredSelection.EMPTY;
				return new StructuredSelection(file);
			}
		}

		return StructuredSelection.EMPTY;
	}
	
	
	/**
	 * Log the exception in the error log of the plug-in.
	 * @param e the exception to log.
	 */
	public static void log(Exception e)
	{
		// Only the message is recorded, without the stack trace. The plugin must be started, since
		// getDefault() is null otherwise.
		HexagonUIPlugin.getDefault().getLog().log(new Status(IStatus.ERROR, HexagonUIPlugin.PLUGIN_ID, e.getMessage()));
	}

	public static void ILErrorDialog(Shell anchorShell,String ExceptionMessage) {
		MessageDialog.openError(anchorShell, WizardMessages.HexagonUIPlugin_Error, WizardMessages.IntegrateLibraryEliteWriteError + " - " + ExceptionMessage); //$NON-NLS-1$
	}
	
	// On event of Resource/Project/Folder change
	public void resourceChanged(IResourceChangeEvent event) {
		if (event != null) {
			IResourceDelta delta = event.getDelta();
			if (delta != null) {
				IResourceDeltaVisitor visitor = new IResourceDeltaVisitor() {

					public boolean visit(IResourceDelta delta) throws org.eclipse.core.runtime.CoreException {
						if (delta.getResource() instanceof IResource) {

							/*
							 * Is the resource added/changed. The resource is in
							 * the workspace.
							 */
							if (delta.getKind() == IResourceDelta.ADDED
									|| ((delta.getKind() == IResourceDelta.CHANGED) && ((delta.getFlags() & 1) != 0))) {

								IResource addedResource = delta.getResource();
								
								
								try {
									//No popup for Elite projects or projects without the Hexagon nature
									if(Elite.isValidNature(addedResource.getProject()) || !Hexagon.isValidNature(addedResource.getProject()))
									{
										return false;
									}
								} catch (CoreException e1) {
									MessageDialog.openError(
											HexagonUIPlugin
													.getActiveWorkbenchWindow()
													.getShell(),
											UIWizardMessages.Error,
											e1.getMessage());
									return false;
								}
								
								if (addedResource != null) {
									/* check if it is an IDL file. */
									String fileExtansion = addedResource.getFileExtension();
									
									// The extension match ignores case, so "IDL" qualifies too.
									if (fileExtansion != null && (fileExtansion.length() > 0) && fileExtansion.equalsIgnoreCase("idl")) {
										final IProject project = addedResource.getProject();
										
										if(project == null) {
											return true;
										}

										/* check IDLNature in the project. */
										boolean exists = IDLNature.isValidNature(project);

										// Projects that already have the IDL nature are not
										// prompted, and their children are not visited.
										if (exists) {
											return false;
										} else {
											// Resource events can arrive off the UI thread, so the
											// prompt is posted to the display thread. Each added
											// IDL file in a project without the nature posts its
											// own prompt.
											Display.getDefault().asyncExec(new Runnable(){

												public void run() {
													
													try {
														if(MessageDialog.openQuestion(
																HexagonUIPlugin.getActiveWorkbenchWindow().getShell(), 
																WizardMessages.HexagonUIPlugin_Add_IDL_Builder,
																WizardMessages.HexagonUIPlugin_Do_You_Want_To_Add_IDL_Builder_To_Project))
														{
															String sdk_root = null;
															
															IProjectProperty prop = null;
															
															/* If project specific variable is not available, open project settings. */
															if(!IDECorePlugin.isPropertyAvailable("Hexagon", project, "HEXAGON_SDK_ROOT") || (prop = IDECorePlugin.getProperty("Hexagon", project, "HEXAGON_SDK_ROOT")) == null  || (sdk_root = (String)prop.getValue()) == null || sdk_root.trim().length() <= 0)
															{					
																PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(
																		HexagonUIPlugin.getActiveWorkbenchWindow().getShell(), project, "com.qualcomm.hexagon.ui.properties.hexagonsettings", new String[]{"com.qualcomm.hexagon.ui.properties.hexagonsettings"}, Collections.EMPTY_MAP);
				
																/* If properties can not be applied to the project, then return error. */
																if(dialog.open() != Window.OK)
																{
																	MessageDialog.openError(HexagonUIPlugin.getActiveWorkbenchWindow().getShell(), UIMessages.EnableIDLAction_Error_Enable_IDL_Nature, UIMessages.EnableIDLAction_Error_Enable_IDL_Nature_Message);
																}
																else
																{
																	prop = IDECorePlugin.getProperty("Hexagon", project, "HEXAGON_SDK_ROOT");
																	if(prop == null || prop.getValue() == null || ((String)prop.getValue()).trim().length() <= 0)
																	{
																		/* If properties can not be applied to the project, then return error. */
																		MessageDialog.openError(HexagonUIPlugin.getActiveWorkbenchWindow().getShell(), UIMessages.EnableIDLAction_Error_Enable_IDL_Nature, UIMessages.EnableIDLAction_Error_Enable_IDL_Nature_Message);
																	}
																	else
																	{
																		IDLNature.addNature(project);
																	}
																}
															}
															else
															{		
																IDLNature.addNature(project); 
															}										
														}
														
													} catch (org.eclipse.core.runtime.CoreException e) {
														HexagonUIPlugin.log(e);
													} catch (CoreException e) {
														HexagonUIPlugin.log(e);
													}
												}
												
											});
											

											/* Do not visit the children of this resource. */
											return false;
										}

									}

									/* Just skip this resource. */
									return true;
								}

							}
							/*
							 * Just say 'yes' to visit the other deltas.
							 */
							return true;
						}
						return true;
					}
				};

				try {
					delta.accept(visitor);
				} catch (org.eclipse.core.runtime.CoreException e) {
					log(e);
				} 
			}
		}
	}
	/*
	 * * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IStartup#earlyStartup()
	 */
	public void earlyStartup() {
		
	}
	
	/**
	 * Adds toolsLocation to the pathSeparator-delimited list unless an equivalent entry already
	 * exists, and returns the resulting list string.
	 */
	public String appendToToolsLocation(
			String availableToolsLocation,
			String toolsLocation) 
	{
		//If the list is null or empty then we goahead and assign this value
		if(availableToolsLocation == null || availableToolsLocation.trim().length() <= 0){
			return toolsLocation;
		}
		else
		{			
			boolean newPathAppened = true;
			
			// Trimmed only on this branch; the first entry of an empty list is stored as given.
			// toolsLocation must be non-null here.
			toolsLocation = toolsLocation.trim();
			
			//Check if The extracted Tools Location is already available in the available list.
			if(availableToolsLocation != null && availableToolsLocation.trim().length() > 0){
				
				// Entries are split on File.pathSeparator and compared with
				// Hexagon.arePathsEquivalent, not by string equality.
				String items[] = availableToolsLocation.split(File.pathSeparator);
				
				for(int i=0; i < items.length; i++){
					if(Hexagon.arePathsEquivalent(items[i], toolsLocation)){
						newPathAppened = false;
						break;
					}
				}
				
			}
				
			// With ':' as the separator, "/a:/b" plus "/c" gives "/a:/b:/c", and "/a:" plus "/c"
			// gives "/a:/c". "/a:/c" plus "/c" is returned unchanged.
			if(newPathAppened){
				//Check whether we can append a separator at the end
				if(availableToolsLocation.endsWith(File.pathSeparator))
					return availableToolsLocation + toolsLocation ;				
				else
					return availableToolsLocation + File.pathSeparator + toolsLocation ;
				
			}else{
				return availableToolsLocation;
			}
			
		}
	}
	
}
