/*
 * Shows function errors in a four-column Eclipse view table with name, file, line and message. An
 * OSGi event handler fills and empties the table as events arrive. createPartControl builds the
 * table first and then registers the handler. Each event is run on the UI thread through syncExec,
 * and dispose unregisters the handler. Clicking the first column's header sorts the rows by that
 * column's text.
 */
package com.qualcomm.hexagon.ra.errorlist.ui;

import com.qualcomm.hexagon.ra.backend.core.HexagonConstants;
import com.qualcomm.hexagon.ra.backend.parser.FunctionErrorModel;
import com.qualcomm.hexagon.ra.backend.parser.MemoryListParser;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.EventHandler;

public class ErrorListView extends ViewPart {
	private Table errorTable;
	private Image warningIcon;
	private ServiceRegistration<EventHandler> service;
	
	@Override
	public void dispose() {
		// service is assigned only in registerOSGiEvent, so this relies on createPartControl
		// having run first.
		service.unregister();
		super.dispose();
	}
	
	@Override
	public void createPartControl(Composite parent) {
		Composite form = new Composite(parent, SWT.NONE);
		warningIcon = HexagonConstants.getImage("/com/qualcomm/hexagon/ra/backend/ui/images/error_16x16.png");

		form.setLayout(new GridLayout(1, false));
		form.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));

		errorTable = new Table(form, SWT.BORDER);
		errorTable.setHeaderVisible(true);
		errorTable.setLinesVisible(true);

		GridData gd_errorTable = new GridData(GridData.FILL_BOTH);
		gd_errorTable.heightHint = 116;
		errorTable.setLayoutData(gd_errorTable);

		// The sort key is always column 0, whichever header fired. Each row i moves in front of
		// the first earlier row whose text collates after it. For example, with rows "b" and "a":
		// i=1, value1="a", and "a" < "b" at j=0, so "a" is re-created at index 0.
		Listener sortListener = new Listener() {

			// insertion sort of the rows by the first column
			public void handleEvent(Event e) {

				TableItem[] items = errorTable.getItems();
				Collator collator = Collator.getInstance(Locale.getDefault());
				TableColumn column = (TableColumn) e.widget;
				int index = 0;

				for (int i = 1; i < items.length; i++) {

					String value1 = items[i].getText(index);

					for (int j = 0; j < i; j++) {

						String value2 = items[j].getText(index);

						if (collator.compare(value1, value2) < 0) {

							// A row cannot be moved in place, so its four texts and column-0 icon
							// are copied before it is disposed and re-inserted at j.
							String[] values = { items[i].getText(0), items[i].getText(1), items[i].getText(2), items[i].getText(3)};

							Image icon = items[i].getImage(0);

							items[i].dispose();

							TableItem item = new TableItem(errorTable, SWT.NONE, j);

							item.setText(values);

							item.setImage(0, icon);

							// The old array still holds the disposed item, so it is fetched again
							// to match the new row order.
							items = errorTable.getItems();

							break;

						}

					}

				}

				errorTable.setSortColumn(column);


			}
		};
		TableColumn tblclmnName = new TableColumn(errorTable, SWT.NONE);
		tblclmnName.setWidth(190);
		tblclmnName.setText("Function Name");
		tblclmnName.addListener(SWT.Selection, sortListener);

		TableColumn tblclmnFile = new TableColumn(errorTable, SWT.NONE);
		tblclmnFile.setWidth(100);
		tblclmnFile.setText("File");

		TableColumn tblclmnLine = new TableColumn(errorTable, SWT.NONE);
		tblclmnLine.setWidth(51);
		tblclmnLine.setText("Line");
		
		TableColumn tblclmnMessage = new TableColumn(errorTable, SWT.NONE);
		tblclmnMessage.setWidth(550);
		tblclmnMessage.setText("Message");
		
		registerOSGiEvent(parent);
	}
	private void registerOSGiEvent(final Composite parent) {
		BundleContext ctx = FrameworkUtil.getBundle(MemoryListParser.class).getBundleContext();
		EventHandler handler = new EventHandler() {
			public void handleEvent(final org.osgi.service.event.Event event) {
				// syncExec is needed because OSGi may call this from a non-UI thread, and SWT
				// widgets may only be touched on the display thread.
				parent.getDisplay().syncExec(new Runnable() {
					@Override
					public void run() {
						if (event.getTopic().equals("errortable/add")) {
							// PROBLEM_DATA is cast unchecked and must be a list of
							// FunctionErrorModel.
							setItems((ArrayList<FunctionErrorModel>)event.getProperty("PROBLEM_DATA"));
						} else if (event.getTopic().equals("errortable/clear")) {
							clearTable();
						} else if (event.getTopic().equals("model/reset")) {
							clearTable();
						}
					}
				});
			}
		};
		String[] events = {"errortable/*", "model/reset"};
		Dictionary<String, String[]> properties = new Hashtable<String, String[]>();
		properties.put("event.topics", events);
		service = ctx.registerService(EventHandler.class, handler, properties);

	}
	
	public void clearTable() {
		// The guard lets a clear event arriving before the table exists do nothing.
		if (errorTable == null) return;
		TableItem[] items = errorTable.getItems();
		for (int i=0; i<items.length; i++)
			items[i].dispose();
	}
	
	public void setItems(ArrayList<FunctionErrorModel>errors) {
		// Rows are appended to any already shown, so callers send a clear first if they want the
		// list replaced.
		for(FunctionErrorModel m : errors) {
			TableItem item = new TableItem(errorTable, SWT.NONE);

			item.setImage(0, warningIcon);

			item.setText(0, m.getKey());
			item.setText(1, m.getPath());
			item.setText(2, m.getLineNum());
			item.setText(3, m.getMessage());
		}
	}

	@Override
	public void setFocus() {
	}
}
