/*
 * Shows a read-only text log in an Eclipse view, filled from OSGi Event Admin events whose topic
 * falls under profiler/console/. Creating the view registers an event handler and then builds the
 * text widget. Each delivered event is passed to the UI thread, and its EVENT_DATA text is
 * appended as one line. Disposing the view unregisters the handler.
 */
package com.qualcomm.hexagon.profiler.debug.console;

import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class ConsoleView extends ViewPart {

	//The Console view's ID
	public static final String ID = "com.qualcomm.hexagon.profiler.debug.console.Console";
	
	//The display field to view the messages
	private StyledText consoleLog;
	
	//To handle the service
	private ServiceRegistration<EventHandler> service;
	
	
	/**
	 * Registers an event handler that appends console events to the log
	 */
	private void registerOSGiEvent()
	{
		// The handler is registered with the context of the bundle that loaded this class.
		BundleContext ctx = FrameworkUtil.getBundle(ConsoleView.class).getBundleContext();
		EventHandler handler = new EventHandler() {
			@Override
			public void handleEvent(final Event event)
			{
				// Event delivery may arrive on a non-UI thread, so the append runs through
				// syncExec on the display thread, which blocks the delivering thread until it
				// finishes.
				PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
					public void run()
					{
						String newString = (String)event.getProperty("EVENT_DATA");
						// String.valueOf writes "null" for an event without EVENT_DATA instead of
						// throwing.
						consoleLog.append(String.valueOf(newString) + "\n"); 
					}
				});			
				
			}
		};
		
		Dictionary<String,String> properties = new Hashtable<String,String>();
		// The trailing wildcard matches every topic under profiler/console/, such as
		// profiler/console/log.
		properties.put("event.topics","profiler/console/*");
		
		// The registration is kept so that dispose can withdraw the handler.
		service = ctx.registerService(EventHandler.class,handler,properties);		
	}
	
	/**
  	  * Create contents of the view part.
	   * @param parent
	  */
	public void createPartControl(Composite parent) {
		
		registerOSGiEvent();
		
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		consoleLog = new StyledText(container, SWT.BORDER);
		consoleLog.setEditable(false);
		
		createActions();
		initializeToolBar();
		initializeMenu();
	}
	
	@Override
	public void dispose()
	{
		// Unregistering stops further events from reaching the handler, which appends to this
		// view's widget.
		service.unregister();
		super.dispose();
	}

	/**
	 * Create the actions.
	 */
	private void createActions() {
	}

	/**
	 * Initialize the toolbar.
	 */
	private void initializeToolBar() {
		@SuppressWarnings("unused")
		final IToolBarManager toolbarManager = getViewSite().getActionBars()
				.getToolBarManager();
	}

	/**
	 * Initialize the menu.
	 */
	private void initializeMenu() {
		@SuppressWarnings("unused")
		final IMenuManager menuManager = getViewSite().getActionBars()
				.getMenuManager();
	}

	@Override
	public void setFocus() {
	}
}
