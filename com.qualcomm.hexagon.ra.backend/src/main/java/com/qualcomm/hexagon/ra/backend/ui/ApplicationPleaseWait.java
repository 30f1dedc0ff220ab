/*
 * A modal wait dialog whose progress bar and closing are driven by OSGi Event Admin events on
 * topics under "appwaiting/". registerEvent adds a handler for those topics, and open builds the
 * shell, pumps the SWT event loop until the shell is disposed, then disposes the toolkit and
 * unregisters the handler, so registerEvent must run before open. The handler passes each event to
 * the UI thread with syncExec and then sets the total count, reports progress or closes the
 * dialog. The total is kept in max, which setWaitingNumber writes and updateWaitingNumber divides
 * by.
 */
package com.qualcomm.hexagon.ra.backend.ui;

import java.util.Dictionary;
import java.util.Hashtable;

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

public class ApplicationPleaseWait extends Dialog {

	protected Object result;
	protected Shell shlNewAnalysis;
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());

	private ProgressBar progressBar;
	private CLabel lblRunningAnalysis;
	private CLabel lblTheResourceAnalyzer;
	private ServiceRegistration<EventHandler> service;
	/**
	 * Total number of steps the progress percentage is measured against; zero or less makes every
	 * update show the 5 floor.
	 */
	private int max = 100; // have a default here
	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public ApplicationPleaseWait(Shell parent, int style) {
		super(parent, style);
	}

	/**
	 * Resets the bar to the floor as well, because an update of 0 clamps to 5; like
	 * updateWaitingNumber it needs the bar built by open.
	 */
	public void setWaitingNumber(int n) {
		max = n;
		updateWaitingNumber(0);
	}
	private void registerOSGiEvent(final Composite parent) {
		BundleContext ctx = FrameworkUtil.getBundle(ApplicationPleaseWait.class).getBundleContext();
		EventHandler handler = new EventHandler() {
			
			@Override
			public void handleEvent(final Event event) {
				parent.getDisplay().syncExec(new Runnable() {
					@Override
					public void run() {
						// WAIT_NUM is cast to Integer and unboxed, and other topics that match the
						// wildcard fall through and do nothing.
						if(event.getTopic().equals("appwaiting/setnum")) {
							Integer n = (Integer) event.getProperty("WAIT_NUM");
							setWaitingNumber(n);
						}
						else if(event.getTopic().equals("appwaiting/updatenum")) {
							Integer n = (Integer) event.getProperty("WAIT_NUM");
							updateWaitingNumber(n);
						}
						else if(event.getTopic().equals("appwaiting/close")) {
							close();	
						}
			        } 
				});
			}
		};
		Dictionary<String,String> properties = new Hashtable<String,String>();
		properties.put(EventConstants.EVENT_TOPIC, "appwaiting/*");
		// Kept so open can unregister the handler once the dialog is gone.
		service = ctx.registerService(EventHandler.class, handler, properties);
	}

	
	/**
	 * Maps n out of max onto the bar's default 0 to 100 range, for example n = 5 and max = 20
	 * gives (5 / 20) * 100 = 25.
	 */
	public void updateWaitingNumber(int n) {
		int value = 0;
		if (max > 0)
			value = (int) ( ((float) n / max) * 100);
		// Keeps a sliver visible, so 0 progress or max of 0 both show 5, matching the initial
		// selection.
		value = value < 5 ? 5 : value;
		progressBar.setSelection(value);
		progressBar.redraw();
	}
	
	/**
	 * Open the dialog and block until it is closed.
	 * @return always true
	 */
	public boolean open() {
		// Contents are built here, so progress updates only work once open has started.
		createContents();
		shlNewAnalysis.open();
		shlNewAnalysis.layout();
		Display display = getParent().getDisplay();
		// Blocks the caller until close, directly or via the appwaiting/close topic, disposes the
		// shell.
		while (!shlNewAnalysis.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		formToolkit.dispose();
		service.unregister();

		return true;
	}
	
	/**
	 * The null check lets close be called before open without effect.
	 */
	public void close() {
		if (shlNewAnalysis != null)
			shlNewAnalysis.dispose();
	}
	
	public void registerEvent() {
		registerOSGiEvent(getParent());				
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		shlNewAnalysis = new Shell(getParent(), SWT.TITLE | SWT.BORDER | SWT.APPLICATION_MODAL);
		shlNewAnalysis.setSize(466, 157);
		shlNewAnalysis.setText("Please Wait...");
		shlNewAnalysis.setLayout(new GridLayout(2, false));
		
		org.eclipse.swt.graphics.Rectangle shellBounds = getParent().getBounds();
		org.eclipse.swt.graphics.Point dialogSize = shlNewAnalysis.getSize();
		// Centres the dialog on the parent, e.g. parent x = 100 and width = 1000 with dialog width
		// 466 gives 100 + (1000 - 466) / 2 = 367.
		shlNewAnalysis.setLocation(shellBounds.x + (shellBounds.width - dialogSize.x) / 2,
				shellBounds.y + (shellBounds.height - dialogSize.y) / 2);
		
		// Empty labels fill the first of the two grid columns, pushing the text labels and the bar
		// into the second column.
		new Label(shlNewAnalysis, SWT.NONE);
		
		lblRunningAnalysis = new CLabel(shlNewAnalysis, SWT.NONE);
		GridData gd_lblRunningAnalysis = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_lblRunningAnalysis.widthHint = 269;
		lblRunningAnalysis.setLayoutData(gd_lblRunningAnalysis);
		lblRunningAnalysis.setFont(SWTResourceManager.getFont("Segoe UI", 12, SWT.BOLD));
		formToolkit.adapt(lblRunningAnalysis);
		formToolkit.paintBordersFor(lblRunningAnalysis);
		lblRunningAnalysis.setText("Please Wait...");
		lblRunningAnalysis.setBackground(SWTResourceManager.getColor(240, 240, 240));
		
		new Label(shlNewAnalysis, SWT.NONE);
		
		lblTheResourceAnalyzer = new CLabel(shlNewAnalysis, SWT.NONE);
		lblTheResourceAnalyzer.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 2));
		formToolkit.adapt(lblTheResourceAnalyzer);
		formToolkit.paintBordersFor(lblTheResourceAnalyzer);
		lblTheResourceAnalyzer.setText("The resource analyzer is preparing to present your results... ");
		lblTheResourceAnalyzer.setBackground(SWTResourceManager.getColor(240, 240, 240));
		new Label(shlNewAnalysis, SWT.NONE);
		new Label(shlNewAnalysis, SWT.NONE);
		
		progressBar = new ProgressBar(shlNewAnalysis, SWT.NONE);
		GridData gd_progressBar = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_progressBar.minimumWidth = 100;
		progressBar.setLayoutData(gd_progressBar);
		progressBar.setSelection(5);
		formToolkit.adapt(progressBar, true, true);
		
		formToolkit.setBackground(SWTResourceManager.getColor(240, 240, 240));

	}
}
