/*
 * Builds an Eclipse view that stacks labelled fields for a cycle, an address range, a symbol and a
 * software thread. It keeps the cycle and address fields in step with OSGi EventAdmin events.
 * createPartControl lays out the widgets in a single grid column and then registers an event
 * handler for every topic under event/. That handler moves onto the SWT UI thread and writes into
 * the text fields the layout created. dispose withdraws the registration, so it relies on
 * createPartControl having run first.
 */
package com.qualcomm.hexagon.profiler.ui.quickviews.views;

import com.qualcomm.hexagon.profiler.core.Utils;

import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

public class FinderView extends ViewPart {
	public FinderView() {
		super();
	}

	public static final String ID = "com.qualcomm.hexagon.profiler.ui.quickviews.views.FinderView";
	/**
	 * These fields are filled by createPartControl and later written by the event handler, so they
	 * stay null until the view's controls exist.
	 */
	private Text textCycle;
	private Text textAddrStart;
	private Text textAddrEnd;
	private Text textSymbol;
	/**
	 * Set only by registerSelectOSGiEvents; dispose calls unregister on it without a null check.
	 */
	private ServiceRegistration<EventHandler> service;

	@Override
	public void dispose() {
		// Unregistering stops EventAdmin from calling the handler, which would otherwise write
		// into text widgets that are being disposed.
		service.unregister();
		super.dispose();
	}

	private void registerSelectOSGiEvents(final Composite parent) {
		// The bundle context is taken from the bundle that loaded SymbolView, a class in this same
		// package.
		BundleContext ctx = FrameworkUtil.getBundle(SymbolView.class)
				.getBundleContext();

		EventHandler handler = new EventHandler() {
			@Override
			public void handleEvent(final Event event) {
				// EventAdmin may call handlers on its own threads, but SWT widgets may only be
				// touched on the UI thread; syncExec runs the update there and blocks the
				// delivering thread until it finishes.
				parent.getDisplay().syncExec(new Runnable() {
					@Override
					public void run() {
						// Any topic containing event/address is taken except the exact topic
						// event/address/finder; for example, event/address/symboltable is handled
						// and event/address/finder is skipped.
						if (event.getTopic().contains("event/address")
								&& (!event.getTopic().equals(
										"event/address/finder"))) {
							// START and END must arrive as Long values; a property of any other
							// type makes the cast throw inside the UI runnable.
							Long searchStartAddress = (Long) event
									.getProperty("START");
							Long searchEndAddress = (Long) event
									.getProperty("END");

							// Both range ends are written in hex through Utils.formatValue, with 8
							// passed as the width.
							textAddrStart.setText(Utils.formatValue(
									searchStartAddress, Utils.FORMAT_HEX, 8));
							textAddrEnd.setText(Utils.formatValue(
									searchEndAddress, Utils.FORMAT_HEX, 8));
							
						}
						else if (event.getTopic().contains("event/cyclechange")
								&& (!event.getTopic().equals(
										"event/cyclechange/finder"))) {
							// EVENT_DATA is cast to Long; if the property is absent the value is
							// null, and the toString call below then throws.
							Long value = (Long) event
									.getProperty("EVENT_DATA");

							textCycle.setText(value.toString());
						}
					}
				});

			}
		};

		Dictionary<String, String> properties = new Hashtable<String, String>();
		// The wildcard makes EventAdmin deliver every topic under event/, so the topic checks
		// inside the handler do the actual filtering.
		properties.put(EventConstants.EVENT_TOPIC, "event/*");

		service = ctx.registerService(EventHandler.class, handler,
				properties);
	}

	/**
	 * Create contents of the view part.
	 */
	@Override
	public void createPartControl(Composite parent) {
		// In this one-column grid each widget created below takes its own row, in creation order.
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, false));

		Label lblCycle = new Label(container, SWT.NONE);
		lblCycle.setText("Cycle:");

		textCycle = new Text(container, SWT.BORDER);
		textCycle.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
				false, 1, 1));

		Label separatorCycle = new Label(container, SWT.SEPARATOR | SWT.HORIZONTAL);
		separatorCycle.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1,
				1));

		Label lblAddressRange = new Label(container, SWT.NONE);
		lblAddressRange.setText("Address Range:");

		textAddrStart = new Text(container, SWT.BORDER);
		textAddrStart.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
				false, 1, 1));

		textAddrEnd = new Text(container, SWT.BORDER);
		textAddrEnd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
				false, 1, 1));

		Label separatorAddressRange = new Label(container, SWT.SEPARATOR | SWT.HORIZONTAL);
		separatorAddressRange.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1,
				1));

		Label lblSymbol = new Label(container, SWT.NONE);
		lblSymbol.setText("Symbol:");

		Composite composite = new Composite(container, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false,
				1, 1));
		composite.setLayout(new RowLayout(SWT.HORIZONTAL));

		textSymbol = new Text(composite, SWT.BORDER);
		// Fixes the symbol field at 131 pixels wide, with default height, inside the horizontal
		// row it shares with the button.
		textSymbol.setLayoutData(new RowData(131, SWT.DEFAULT));

		Button btnFindSymbol = new Button(composite, SWT.NONE);
		btnFindSymbol.setText("Find Symbol");

		Label separatorSymbol = new Label(container, SWT.SEPARATOR | SWT.HORIZONTAL);
		separatorSymbol.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1,
				1));

		Label lblSoftwareThread = new Label(container, SWT.NONE);
		lblSoftwareThread.setText("Software Thread:");

		Combo combo = new Combo(container, SWT.NONE);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1,
				1));

		createActions();
		initializeToolBar();
		initializeMenu();

		// Registered last because the handler writes to textCycle and both address fields, which
		// must already exist; parent supplies the Display used for syncExec.
		registerSelectOSGiEvents(parent);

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
		IToolBarManager toolbarManager = getViewSite().getActionBars()
				.getToolBarManager();
	}

	/**
	 * Initialize the menu.
	 */
	private void initializeMenu() {
		@SuppressWarnings("unused")
		IMenuManager menuManager = getViewSite().getActionBars()
				.getMenuManager();
	}

	@Override
	public void setFocus() {
	}
}
