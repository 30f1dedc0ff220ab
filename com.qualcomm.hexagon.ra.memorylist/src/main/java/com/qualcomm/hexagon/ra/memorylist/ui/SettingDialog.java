/*
 * Builds and runs a preferences window with a depth spinner limited to 1 to 20, an expand-count
 * spinner and a read-only combo of four child-node sort choices. open creates the shell and
 * centres it on the parent. It then pumps the display's event loop until the shell is disposed,
 * which the Save and Cancel buttons both do. Every widget uses the one form toolkit, which is
 * disposed only after that loop ends.
 */
package com.qualcomm.hexagon.ra.memorylist.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.wb.swt.SWTResourceManager;

public class SettingDialog extends Dialog {

	protected Object result;
	protected Shell shlApplicationSettings;
	/**
	 * Created once per dialog instance and disposed at the end of open, so each instance supports
	 * a single open call.
	 */
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
	private Spinner spinnerTreeDepth;
	private Spinner expandCount;
	private Combo comboChildNodeSort;

	/**
	 * Create the dialog.
	 */
	public SettingDialog(Shell parent, int style) {
		super(parent, style);
		setText("Analyzer Settings");
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public Object open() {
		createContents();
		shlApplicationSettings.open();
		shlApplicationSettings.layout();
		Display display = getParent().getDisplay();
		// Blocks the caller here while still dispatching UI events; the loop ends once either
		// button disposes the shell.
		while (!shlApplicationSettings.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		formToolkit.dispose();
		return result;
	}

	private void setSortSelectFromSettings() {
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		shlApplicationSettings = new Shell(getParent(), getStyle());
		// The size must be set before getSize is read below, because the centring maths uses it.
		shlApplicationSettings.setSize(450, 300);
		shlApplicationSettings.setText("Preferences");
		shlApplicationSettings.setLayout(new FillLayout(SWT.VERTICAL));

		Rectangle shellBounds = getParent().getBounds();
		Point dialogSize = shlApplicationSettings.getSize();

		// Centres on the parent: for parent bounds x=100 and width=1000 with the 450-pixel dialog,
		// x = 100 + (1000 - 450) / 2 = 375. Integer division drops any half pixel.
		shlApplicationSettings.setLocation(
				shellBounds.x + (shellBounds.width - dialogSize.x) / 2,
				shellBounds.y + (shellBounds.height - dialogSize.y) / 2);

		Form frmPreferences = formToolkit.createForm(shlApplicationSettings);
		frmPreferences.getHead().setForeground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_FOREGROUND));
		formToolkit.paintBordersFor(frmPreferences);
		frmPreferences.setText("Anlayzer Preferences");

		// Widgets in the form body are placed with fixed pixel bounds, so moving or resizing one
		// means checking its neighbours' coordinates by hand.
		Button btnSave = formToolkit.createButton(frmPreferences.getBody(),	"Save Settings", SWT.NONE);
		btnSave.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shlApplicationSettings.dispose();
			}
		});
		btnSave.setBounds(333, 196, 101, 25);

		Button btnCancel = formToolkit.createButton(frmPreferences.getBody(), "Cancel", SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shlApplicationSettings.dispose();
			}
		});
		btnCancel.setBounds(250, 196, 75, 25);
		
		Label lblMaximumTreeDepth = formToolkit.createLabel(frmPreferences.getBody(), "Maximum Tree Depth", SWT.NONE);
		lblMaximumTreeDepth.setBounds(20, 26, 125, 15);
		
		// Maximum is set before minimum, and the allowed range ends up as 1 to 20.
		spinnerTreeDepth = new Spinner(frmPreferences.getBody(), SWT.BORDER);
		spinnerTreeDepth.setMaximum(20);
		spinnerTreeDepth.setBounds(151, 23, 67, 22);
		spinnerTreeDepth.setMinimum(1);
		formToolkit.adapt(spinnerTreeDepth);
		formToolkit.paintBordersFor(spinnerTreeDepth);
		
		expandCount = new Spinner(frmPreferences.getBody(), SWT.BORDER);
		expandCount.setMinimum(1);
		expandCount.setBounds(151, 86, 67, 22);
		formToolkit.adapt(expandCount);
		formToolkit.paintBordersFor(expandCount);
		
		Label lblExpandDepth = formToolkit.createLabel(frmPreferences.getBody(), "Expand Depth", SWT.NONE);
		lblExpandDepth.setBounds(20, 89, 111, 15);
		
		Label separator = formToolkit.createSeparator(frmPreferences.getBody(),	SWT.HORIZONTAL);
		separator.setBounds(10, 51, 424, 15);
		
		Label lblFunctionTreeSettings = formToolkit.createLabel(frmPreferences.getBody(), "Function Tree Settings", SWT.NONE);
		lblFunctionTreeSettings.setBounds(20, 65, 198, 15);
		
		Label lblParserSettings = formToolkit.createLabel(frmPreferences.getBody(), "Parser Settings", SWT.NONE);
		lblParserSettings.setBounds(20, 5, 414, 15);
		
		Label lblChildNodeSort = formToolkit.createLabel(frmPreferences.getBody(), "Child Node Sort", SWT.NONE);
		lblChildNodeSort.setBounds(20, 117, 111, 15);
		
		// READ_ONLY limits the user to picking one of the four listed entries rather than typing
		// free text.
		comboChildNodeSort = new Combo(frmPreferences.getBody(), SWT.READ_ONLY);
		comboChildNodeSort.setItems(new String[] {"Cumulative Stack", "Stack Size", "Function Name", "Mangled Name"});
		comboChildNodeSort.setBounds(151, 114, 174, 23);
		formToolkit.adapt(comboChildNodeSort);
		formToolkit.paintBordersFor(comboChildNodeSort);
		setSortSelectFromSettings();

		// A horizontal separator is installed as the form's head client and adapted to the
		// toolkit's colours.
		Label headLabel = new Label(frmPreferences.getHead(), SWT.SEPARATOR | SWT.HORIZONTAL);
		frmPreferences.setHeadClient(headLabel);
		formToolkit.adapt(headLabel, true, true);
	}
}
