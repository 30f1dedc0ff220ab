/*
 * Shows a modal "Please Wait" shell whose node-count label is driven by OSGi events on topics
 * under "appwaiting/". open() builds the widgets, which also registers the event handler, then
 * runs a nested SWT event loop until the shell is disposed, and afterwards unregisters the handler
 * and disposes the toolkit. The handler's "setnum" and "updatenum" events rewrite the label, and
 * "close" disposes the shell, which is what lets open() return.
 */
package com.qualcomm.hexagon.ra.functiontree.ui;

import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.wb.swt.SWTResourceManager;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

/**
 * @file NodeLoadPleaseWait.java
 *
 * @brief SWT Dialog which presents information about what is taking so long
 * 
 * Since the amount of calculation in preparing a large tree can be substantial,
 * we create a waiting dialog.
 */
public class NodeLoadPleaseWait extends Dialog {

	protected Object result;
	protected Shell shlNewAnalysis;
	private final FormToolkit formToolkit = new FormToolkit(Display
			.getDefault());
	private ProgressBar progressBar;
	private CLabel lblRunningAnalysis;
	private CLabel lblTheResourceAnalyzer;
	private ServiceRegistration<EventHandler> service;
	private int max = 100;

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 * @param style
	 */
	public NodeLoadPleaseWait(Shell parent, int style) {
		super(parent, style);
	}

	/* Print waiting number, in case things are taking a while */
	public void setWaitingNumber(int n) {
		// Records n and resets the label to zero, so a new run starts its count from "Nodes
		// calculated: 0".
		max = n;
		updateWaitingNumber(0);
	}

	/* Listen for "appwaiting/*" events which drive this dialog */
	private void registerOSGiEvent(final Composite parent) {
		BundleContext ctx = FrameworkUtil
				.getBundle(NodeLoadPleaseWait.class).getBundleContext();
		EventHandler handler = new EventHandler() {
			public void handleEvent(final Event event) {
				// Event delivery may happen off the UI thread, and SWT widgets may only be touched
				// on the display thread, so the work is marshalled there and the sender waits for
				// it.
				parent.getDisplay().syncExec(new Runnable() {
					public void run() {
						if (event.getTopic().equals("appwaiting/setnum")) {
							// Casting the Object property to int unboxes it as an Integer, so a
							// missing WAIT_NUM throws NullPointerException and a non-Integer value
							// throws ClassCastException.
							int n = (int) event.getProperty("WAIT_NUM");
							setWaitingNumber(n);
						} else if (event.getTopic().equals(
								"appwaiting/updatenum")) {
							int n = (int) event.getProperty("WAIT_NUM");
							updateWaitingNumber(n);
						} else if (event.getTopic().equals("appwaiting/close")) {
							close();
						}
					}
				});
			}
		};
		Dictionary<String, String> properties = new Hashtable<String, String>();
		// The trailing wildcard subscribes to every subtopic, so unknown "appwaiting/..." topics
		// also arrive and fall through the if chain with no effect.
		properties.put(EventConstants.EVENT_TOPIC, "appwaiting/*");
		// The registration is kept so open() can withdraw the handler once the dialog is gone.
		service = ctx.registerService(
				EventHandler.class, handler, properties);
	}

	/**
	 * Update the number of nodes calculated shown in the label
	 * 
	 * @param n
	 */
	public void updateWaitingNumber(int n) {
		// For n = 42 the label reads "Nodes calculated: 42"; redraw asks for a repaint without
		// forcing an immediate one.
		lblRunningAnalysis.setText("Nodes calculated: " + n);
		lblRunningAnalysis.redraw();
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public boolean open() {
		// Must run before the loop, because it creates the shell that the loop waits on and
		// registers the event handler.
		createContents();
		shlNewAnalysis.open();
		shlNewAnalysis.layout();
		Display display = getParent().getDisplay();
		// Blocks here, still dispatching UI events, until close() or another path disposes the
		// shell.
		while (!shlNewAnalysis.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// Unregistering stops later events from reaching widgets of the disposed shell; the method
		// returns true on every path that reaches here.
		service.unregister();
		formToolkit.dispose();
		return true;
	}

	/**
	 * Close the dialog
	 */
	public void close() {
		// Guards a close() that arrives before open() has created the shell.
		if (null != shlNewAnalysis) {
			shlNewAnalysis.dispose();
		}
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		shlNewAnalysis = new Shell(getParent(), SWT.APPLICATION_MODAL
				| SWT.TITLE | SWT.BORDER);
		shlNewAnalysis.setSize(466, 157);
		shlNewAnalysis.setText("Please Wait...");
		shlNewAnalysis.setLayout(new GridLayout(2, false));
		Rectangle shellBounds = getParent().getBounds();
		Point dialogSize = shlNewAnalysis.getSize();
		// Centres over the parent: for a parent at x = 100 with width 1000, x = 100 + (1000 - 466)
		// / 2 = 367, and y follows the same rule.
		shlNewAnalysis.setLocation(shellBounds.x
				+ ((shellBounds.width - dialogSize.x) / 2), shellBounds.y
				+ ((shellBounds.height - dialogSize.y) / 2));

		/* hacky spacing... */
		new Label(shlNewAnalysis, SWT.NONE);

		lblRunningAnalysis = new CLabel(shlNewAnalysis, SWT.NONE);
		GridData gd_lblRunningAnalysis = new GridData(SWT.LEFT, SWT.CENTER,
				true, false, 1, 1);
		gd_lblRunningAnalysis.widthHint = 269;
		lblRunningAnalysis.setLayoutData(gd_lblRunningAnalysis);
		lblRunningAnalysis.setFont(SWTResourceManager.getFont("Segoe UI", 12,
				SWT.BOLD));
		formToolkit.adapt(lblRunningAnalysis);
		formToolkit.paintBordersFor(lblRunningAnalysis);
		lblRunningAnalysis.setText("Please Wait...");
		lblRunningAnalysis.setBackground(SWTResourceManager.getColor(240, 240,
				240));

		new Label(shlNewAnalysis, SWT.NONE);

		lblTheResourceAnalyzer = new CLabel(shlNewAnalysis, SWT.NONE);
		lblTheResourceAnalyzer.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER,
				true, false, 1, 2));
		formToolkit.adapt(lblTheResourceAnalyzer);
		formToolkit.paintBordersFor(lblTheResourceAnalyzer);
		// Reads the backend's DEPTH preference, falling back to 10 when unset, only to quote it in
		// the message.
		int depth = Platform
				.getPreferencesService()
				.getInt("com.qualcomm.hexagon.ra.backend", "DEPTH", 10, null);
		lblTheResourceAnalyzer
				.setText("The resource analyzer is preparing to present your results. This process will calcuate possible call paths to a depth of "
						+ depth
						+ ". "
						+ "You can change this value in the Preferences > Resource Analyzer settings. "
						+ "Smaller values will load much faster.");
		lblTheResourceAnalyzer.setBackground(SWTResourceManager.getColor(240,
				240, 240));

		new Label(shlNewAnalysis, SWT.NONE);

		/* hacky spacing again... */
		new Label(shlNewAnalysis, SWT.NONE);

		progressBar = new ProgressBar(shlNewAnalysis, SWT.INDETERMINATE);
		GridData gd_progressBar = new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1);
		gd_progressBar.minimumWidth = 100;
		progressBar.setLayoutData(gd_progressBar);
		formToolkit
				.adapt(progressBar, true, true);
		formToolkit.setBackground(SWTResourceManager.getColor(240, 240, 240));
		
		// Registered last, so any event that arrives finds lblRunningAnalysis already built.
		registerOSGiEvent(getParent());
	}
}
