/*
 * Shows the analyzer's console messages in a resizable window with a two-column table (type name,
 * message) and a read-only combo that filters rows by type name. Calling open() builds the
 * widgets, which also registers an OSGi handler for the model/reset topic. It then runs the event
 * loop until the shell is disposed and afterwards unregisters that handler. Choosing a combo entry
 * rebuilds the table through resetTable, which clears the rows and then fills them again. A reset
 * event only clears the rows and does not refill them.
 */
package com.qualcomm.hexagon.ra.console.ui;

import com.qualcomm.hexagon.ra.backend.core.HexagonConstants;
import com.qualcomm.hexagon.ra.backend.parser.Console;
import com.qualcomm.hexagon.ra.backend.parser.ConsoleModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class ConsoleDialog extends Dialog {

	protected Object result;
	protected Shell shlResourceAnalyzerLog;
	private Table table;
	private Combo combo;
	/**
	 * Set by registerOSGiEvents and unregistered by open() once the shell is gone; it is null
	 * until createContents has run.
	 */
	private ServiceRegistration<EventHandler> service;

	/**
	 * Create the dialog.
	 */
	public ConsoleDialog(Shell parent, int style) {
		super(parent, style);
		setText("Dialog");
	}

	/**
	 * The event.topics property limits delivery to model/reset, and the topic check inside repeats
	 * that filter.
	 */
	private void registerOSGiEvents(final Shell parent) {
		BundleContext ctx= FrameworkUtil.getBundle(ConsoleDialog.class)
		.getBundleContext();

		EventHandler handler = new EventHandler() {
			public void handleEvent (Event event)
			{
				if(event.getTopic().equals("model/reset"))
				{
					// The disposed check must come first because SWT throws on getDisplay for a
					// disposed widget.
					if(parent.isDisposed()) return;
					// The event may arrive off the UI thread, and SWT widgets may only be touched
					// on the display thread. syncExec also makes the sender wait until the rows
					// are gone.
					parent.getDisplay().syncExec(new Runnable() {
						public void run() {
							clearTable();
						}
					});
				}
			}
		};
		// use event.topics property to filter the events triggered
		Dictionary<String, String> properties = new Hashtable<String, String>();
		properties.put("event.topics", "model/reset");

		service = ctx.registerService(EventHandler.class,
				handler, properties);		
	}
	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public Object open() {
		createContents();
		shlResourceAnalyzerLog.open();
		shlResourceAnalyzerLog.layout();
		Display display = getParent().getDisplay();
		// Blocks the caller until the dialog closes, for example through the close button. The
		// handler stays registered for the dialog's whole life.
		while (!shlResourceAnalyzerLog.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		service.unregister();
		return result;
	}
	
	/**
	 * Disposes the row items but keeps the columns. It returns early if the table was never built
	 * or is already disposed.
	 */
	private void clearTable()
	{
		if(table == null || table.isDisposed()) return;
		TableItem[] ti=table.getItems();
		if((ti == null) || (ti.length <= 0)) return;
		for (int i=0;i<ti.length;i++) {
			ti[i].dispose();
		}
	}
	
	public void resetTable()
	{
		clearTable();
		fillTable();
	}
	/**
	 * Appends rows without clearing first, so a refill must clear beforehand, as resetTable does.
	 * Each type code is mapped to a name through selectedConsole, or to an empty string when the
	 * code is not mapped. A row is added only under All Messages or when that name matches the
	 * combo text. So a message whose type is unmapped appears only under All Messages.
	 */
	public void fillTable()
	{
		ArrayList<ConsoleModel> acm=Console.getInstance().getConsole();
		if(acm == null) return;
		Iterator<ConsoleModel> itr = acm.iterator();
		while (itr.hasNext()) {
			String name;
			ConsoleModel m=itr.next();
			if (HexagonConstants.selectedConsole.containsKey(Integer.valueOf(m.getType()))) {
				name=HexagonConstants.selectedConsole.get(Integer.valueOf(m.getType()));
			} else {
				name="";
			}
			if(combo.getText().equals("All Messages") || combo.getText().equals(name))
			{
				if(m.getType()==HexagonConstants.SESSION_PCT_UPDATE) //progress messages are not listed
					continue;
				TableItem ti=new TableItem(table,SWT.NONE);
				ti.setText(0,name);
				if(m.getType()>HexagonConstants.SESSION_WARN_GENERAL) //types above 40 get the error icon
				{
					ti.setImage(1,HexagonConstants.getImage("/com/qualcomm/hexagon/ra/backend/ui/images/error_16x16.png"));
				}
				ti.setText(1, m.getMessage());
			}
		}
		
		// Packs the columns after the rows are added so their widths fit the new content.
		TableColumn tc[]=table.getColumns();
		for(int i=0;i< tc.length;i++)
		{
			tc[i].pack();
		}
	}
	
	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		// The handler is registered before the table exists; the null check in clearTable covers
		// events that arrive in that gap.
		registerOSGiEvents(getParent());
		shlResourceAnalyzerLog = new Shell(getParent(), getStyle());
		shlResourceAnalyzerLog.setSize(700, 600);
		shlResourceAnalyzerLog.setText("Resource Analyzer Log");
		shlResourceAnalyzerLog.setLayout(new GridLayout(1, false));
		Rectangle shellBounds = getParent().getBounds();
		Point dialogSize = shlResourceAnalyzerLog.getSize();

		// Centers the dialog on its parent. For example, a parent at x=100 with width 1300 gives x
		// = 100 + (1300-700)/2 = 400.
		shlResourceAnalyzerLog.setLocation(
				shellBounds.x + (shellBounds.width - dialogSize.x) / 2,
				shellBounds.y + (shellBounds.height - dialogSize.y) / 2);

		Composite composite = new Composite(shlResourceAnalyzerLog, SWT.NONE);
		RowLayout rl_composite = new RowLayout(SWT.HORIZONTAL);
		rl_composite.marginRight = 10;
		rl_composite.marginBottom = 10;
		rl_composite.marginTop = 10;
		composite.setLayout(rl_composite);
		composite.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));
		CLabel lblErrorMessageFilter = new CLabel(composite, SWT.NONE);
		lblErrorMessageFilter.setRightMargin(5);
		lblErrorMessageFilter.setText("Error Message Filter");

		this.combo = new Combo(composite, SWT.READ_ONLY);
		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				resetTable();
			}
		});

		// The type names are sorted and All Messages is placed at index 0, so select(0) makes the
		// first fill unfiltered.
		ArrayList<String> values = new ArrayList<String>(HexagonConstants.selectedConsole.values());		
		Collections.sort(values);
		values.add(0, "All Messages");
		String[] convert = new String[values.size()];
		values.toArray(convert);
		combo.setItems(convert);
		combo.select(0);

		table = new Table(shlResourceAnalyzerLog, 68368);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		TableColumn tblclmnType = new TableColumn(table, SWT.NONE);
		tblclmnType.setText("Type");
		tblclmnType.setWidth(100);
		
		TableColumn tblclmnMessage = new TableColumn(table, SWT.NONE);
		tblclmnMessage.setWidth(100);
		tblclmnMessage.setText("Message");
		// Must run after the combo has items and a selection, because fillTable filters on the
		// combo text.
		fillTable();
		table.forceFocus();
		Composite compositeButtons = new Composite(shlResourceAnalyzerLog, SWT.NONE);
		compositeButtons.setLayout(new RowLayout(SWT.HORIZONTAL));
		compositeButtons.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false, 1, 1));
		
		final Button btnClose = new Button(compositeButtons, SWT.NONE);
		btnClose.addSelectionListener(new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Disposing the shell ends the loop in open(), which then unregisters the event
				// handler.
				shlResourceAnalyzerLog.dispose();
			}
		});
		btnClose.setText("Close Analysis Log");
	}

}
