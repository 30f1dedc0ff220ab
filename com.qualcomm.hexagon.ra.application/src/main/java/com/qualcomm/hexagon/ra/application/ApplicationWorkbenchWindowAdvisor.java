/*
 * Configures each workbench window. Before the window opens, it gets a 600x400 initial size, no
 * cool bar or status line and the default title, and an OSGi event handler is registered for
 * topics under model/. After it opens, the cool bar toggle command runs, the shell is maximized
 * and two preference pages are removed. The handler sets the title from model events on the UI
 * thread and passes archive models to RecentFilesMenu, and postWindowClose unregisters it.
 */
package com.qualcomm.hexagon.ra.application;

import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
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
 * This workbench window advisor space creates the window contents and
 * customizes various aspects of the workbench.
 */
public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	/**
	 * Every title starts with this text, and setTitle appends "-" plus a model name, so a model
	 * named foo gives "Hexagon Resource Analyzer-foo".
	 */
	private static final String DEFAULT_TITLE = "Hexagon Resource Analyzer";
	
	/**
	 * Kept so postWindowClose can unregister the handler. It is null until
	 * preWindowOpen registers it.
	 */
	private ServiceRegistration<EventHandler> service = null;
	
	/**
	 * This is the same configurer passed to the superclass, and postWindowOpen reaches the shell
	 * through it.
	 */
	IWorkbenchWindowConfigurer configurer;
	
	public ApplicationWorkbenchWindowAdvisor(
			final IWorkbenchWindowConfigurer configurer) {
		super(configurer);
		this.configurer = configurer;
	}

	public ActionBarAdvisor createActionBarAdvisor(
			IActionBarConfigurer configurer) {
		return new ApplicationActionBarAdvisor(configurer);
	}

	/**
	 * Toggles the cool bar, maximizes the window and removes the debug and
	 * general workbench preference pages.
	 */
	public void postWindowOpen() 
	{

		IHandlerService handlerService = PlatformUI
				.getWorkbench().getActiveWorkbenchWindow()
				.getService(IHandlerService.class);
		// A missing handler service skips the toggle, and a failing command is only printed, so
		// the maximize and page removal below still run.
		if (handlerService != null) {
			try {
				handlerService
						.executeCommand("org.eclipse.ui.ToggleCoolbarAction",
								null);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		configurer.getWindow().getShell().setMaximized(true);
		
		PreferenceManager pm = PlatformUI.getWorkbench().getPreferenceManager();
		pm.remove("org.eclipse.debug.ui.DebugPreferencePage");
		pm.remove("org.eclipse.ui.preferencePages.Workbench");
	}

	public void preWindowOpen() 
	{
		// This local configurer shadows the field and comes from the superclass.
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setInitialSize(new Point(600, 400));
		configurer.setShowCoolBar(false);
		configurer.setShowStatusLine(false);
		// An empty title leaves only the default text.
		setTitle("");
		// Each window registers its own handler, which postWindowClose removes again.
		registerOSGIEvents();
	}
	
	@Override
	public void postWindowClose() 
	{
		// The null check skips unregistering when nothing was registered, and clearing the field
		// keeps a second call from unregistering twice.
		if (service != null) {
			service.unregister();
			service = null;
		}
		super.postWindowClose();
	}
	private void setTitle(String title)
	{
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		if (configurer!=null)
		{
			String new_title = DEFAULT_TITLE;
			// A null or empty name, for example a missing event property, gives the plain default
			// title.
			if (title!=null && title.length()>0)
				new_title += "-"+title;
			configurer.setTitle(new_title);
		}
	}

	private void registerOSGIEvents() 
	{
		// Registers the handler under this class's own bundle.
		BundleContext context= FrameworkUtil.getBundle(ApplicationWorkbenchWindowAdvisor.class).getBundleContext();
		class handler implements  EventHandler
		{	public void handleEvent(final Event event) 
			{
				Display display = PlatformUI.getWorkbench().getDisplay();
				// The title is a widget property, so the work runs on the display thread and the
				// handler waits until it is done.
				display.syncExec(new Runnable() 
				{	public void run() 
					{	if (event.getTopic().equals("model/reset"))
						{
							setTitle("");
						}
						if (event.getTopic().equals("model/ready")
							|| event.getTopic().equals("model/changed"))
						{
							String titlebar_name= (String)event.getProperty("RA_EVENT_MODEL_NAME");						
							String source_type= (String)event.getProperty("RA_EVENT_MODEL_SOURCE_TYPE");
							setTitle(titlebar_name);
							// Only models whose source type is the archive type are added to the
							// recent files, with the model name as the entry.
							if (source_type!=null && 
									source_type.equals("RA_MODEL_ARCHIVE_TYPE"))
							{
								RecentFilesMenu.saveToRecentFiles(titlebar_name);
							}
						}
					}
				});
			}
		}

		Dictionary<String,String> props = new Hashtable<String,String>();
		// The wildcard topic matches every topic under model/, including reset, ready and changed.
		props.put(EventConstants.EVENT_TOPIC, "model/*");
		// The registration is kept so that postWindowClose can remove this window's handler.
		this.service = context.registerService(EventHandler.class, new handler(), props);
	}
}
