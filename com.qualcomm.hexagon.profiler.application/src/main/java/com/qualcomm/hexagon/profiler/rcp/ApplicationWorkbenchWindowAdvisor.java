package com.qualcomm.hexagon.profiler.rcp;

import com.qualcomm.hexagon.profiler.core.ProfilerConfiguration;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;
import com.qualcomm.hexagon.profiler.core.query.QuerySession;

import java.io.File;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.handlers.IHandlerService;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

/**
 * This class represents the actions to apply to the workbench window
 */
public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {
	
	private final static String DEFAULT_TITLE = "Hexagon Profiler";
	
	/**
	 * Builds "Hexagon Profiler", or for a non-empty title "Hexagon Profiler-" plus that title; for
	 * example, "app.elf" gives "Hexagon Profiler-app.elf". Null and "" both give the bare default.
	 * Nothing happens before a window configurer exists.
	 */
	public void setTitle(String title) {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		if(configurer!=null)
		{
			String newTitle = DEFAULT_TITLE;
			//append the filename parameter to the title
			if(title!=null)
			{
				if( title.length() > 0 )
					newTitle += "-" + title;
			}
			configurer.setTitle(newTitle);
		}
	}
	
	public void test(){
		
	}
	
	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}
	
	/**
	 * Scans the arguments left to right. Each recognized option consumes the next argument, and
	 * unknown arguments are skipped. A missing value or a file that cannot be found shows an error
	 * and returns at once, so no symbol files are stored and no dataset is opened.
	 */
	private void parseCommandLine(){
		String[] args = Platform.getCommandLineArgs();
		ProfilerConfiguration config = ProfilerConfiguration.getInstance();
		// Prefix for relative file names. Only a --cwd that appears earlier in the argument list
		// affects later --qproffile and --symfile values.
		String cwd = "";
		Vector<String> v_symfiles = new Vector<String>();
		
		
		for (int i = 0; i < args.length; i++) {
			if ( args[i].equals("--qproffile") )
			{
				i++;				
				if ( i >= args.length )
				{
					MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Error", "Missing <qproffile> on --qproffile option");					
					return;
				}
				String filename = args[i];
				File file = new File(filename);				
				// The name is tried as given first, then prefixed with cwd. For example, "--cwd
				// /data --qproffile run.qprof" tries "run.qprof", then "/data/run.qprof".
				if ( !file.exists() )
				{
					filename = cwd + args[i];
					file = new File(filename);
				}
				
				if ( !file.exists() || !file.isFile() )
				{
					MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Error", "The Hexagon Profiler was unable to open the file specified by --qproffile, " + args[i] + ", does not exist.");					
					return;
				}
				// A repeated --qproffile overwrites the earlier one, while --symfile values
				// accumulate in order.
				config.setQprofDataFile(filename);
			}
			else if ( args[i].equals("--symfile" ))
			{
				i++;				
				if ( i >= args.length )
				{
					MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Error", "Missing <symfile> on --symfile option");
					return;
				}
				String filename = args[i];
				File file = new File(filename);				
				if ( !file.exists() )
				{
					filename = cwd + args[i];
					file = new File(filename);
				}
				
				if ( !file.exists() || !file.isFile() )
				{
					MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Error", "The Hexagon Profiler was unable to open the file specified. The file  (--symfile " + args[i] + "), does not exist.");					
					return;
				}
				v_symfiles.add(filename);
			}
			else if ( args[i].equals("--cwd" ))
			{
				i++;
				
				if ( i >= args.length )
				{
					MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Error", "Missing <cur_working_dir> on --cwd option");
					return;
				}
				File file = new File(args[i]);
				// A directory that does not exist is skipped without an error, and the previous
				// prefix stays in place.
				if ( !file.exists() || !file.isDirectory() )
				{
					continue;
				}
				cwd = args[i] + "/";
				config.setCurrentWorkingDirectory(cwd);
			}			
		}

		// Symbol files are only stored when at least one was given; otherwise the configuration's
		// existing value is left untouched.
		if (v_symfiles.size() > 0)
		{
			String[] symFiles = new String[v_symfiles.size()];
			v_symfiles.copyInto(symFiles);
			config.setSymFiles(symFiles);
		}
		
		IHandlerService handlerService = getWindowConfigurer().getWindow().getService(IHandlerService.class);
		// Opening uses the same command as the Open Dataset button, and failures are only printed.
		if (config.getQprofDataFile() != null && config.getQprofDataFile().length() > 0)
		{
			try {
				handlerService.executeCommand("com.qualcomm.hexagon.profiler.core.command.OpenFileDialog", null);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}		
	}
	
	public void postWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.getWindow().getShell().setMaximized(true);
		// Deferred until the window is drawn: opening the dataset switches perspectives.
		configurer.getWindow().getShell().getDisplay().asyncExec(this::parseCommandLine);
	}

	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		return new ApplicationActionBarAdvisor(configurer);
	}

	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		// This size only matters until postWindowOpen maximizes the shell.
		configurer.setInitialSize(new Point(400, 300));
		configurer.setShowCoolBar(true);
		configurer.setShowStatusLine(false);
		configurer.setShowPerspectiveBar(true);
		setTitle("");
		registerOSGiEvents();
	}
	

	@Override
	public boolean preWindowShellClose() {
		// Removes the handler registered in preWindowOpen so model events stop reaching a closing
		// window. service is set only there, so preWindowOpen must have run first.
		service.unregister();
		return super.preWindowShellClose();
	}
	
	private ServiceRegistration<EventHandler> service;
	
	/**
	 * Registers a handler for the "model/*" OSGi events, updating the window
	 * title and the recent files list when the model is reset or its stats are ready.
	 */
	private void registerOSGiEvents()
	{
		BundleContext ctx = FrameworkUtil.getBundle(ApplicationWorkbenchWindowAdvisor.class).getBundleContext();
		
		EventHandler handler = new EventHandler() {
			public void handleEvent(final Event event) {
				// run the updates synchronously on the UI thread
				PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
					public void run() {

						if(event.getTopic().equals("model/reset"))
						{
							setTitle("");
						}
						else if(event.getTopic().equals("model/ready/stats"))
						{
							String titleBarName = "";
							QuerySession session = QueryFactory.getInstance();
							if(session!=null)
							{
								// The title shows the first symbol file name. Without a session or
								// names, it falls back to the bare default.
								String[] names = session.getSymbolFileNames();
								if(names!=null)					
									titleBarName = names[0];
							}
							
							setTitle(titleBarName);
							// This call is made even when no session exists, in which case it
							// receives null.
							RecentFilesMenu.saveToRecentFiles(session);
						}
					}
				});
			}
		};

		Dictionary<String, String> properties = new Hashtable<String, String>();
		// The wildcard covers every topic beginning with "model/". Topics other than "model/reset"
		// and "model/ready/stats" are ignored by the handler.
		properties.put(EventConstants.EVENT_TOPIC, "model/*");
		service = ctx.registerService(EventHandler.class, handler, properties);	
	}
}
