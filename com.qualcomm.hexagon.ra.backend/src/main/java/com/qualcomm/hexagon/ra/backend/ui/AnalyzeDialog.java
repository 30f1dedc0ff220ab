/*
 * Modal SWT dialog that runs one analysis and shows its progress. open builds the widgets, starts
 * a QuerySession on another thread and spins the display loop until the shell is disposed. The
 * session posts each backend line to messageReceived and the end of the run to receiverTerminated,
 * both through asyncExec; lines are split into a numeric code and text, logged to the shared
 * Console list, listed in the table and used to move the progress bar. Abort, View Results and
 * fatal errors all dispose the shell.
 */
package com.qualcomm.hexagon.ra.backend.ui;

import com.qualcomm.hexagon.ra.backend.core.AnalyzeSettingsModel;
import com.qualcomm.hexagon.ra.backend.core.HexagonConstants;
import com.qualcomm.hexagon.ra.backend.parser.Console;
import com.qualcomm.hexagon.ra.backend.parser.ConsoleModel;
import com.qualcomm.hexagon.ra.backend.parser.ParseException;
import com.qualcomm.hexagon.ra.backend.query.IQuerySessionReceiver;
import com.qualcomm.hexagon.ra.backend.query.QuerySession;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.wb.swt.SWTResourceManager;

import swing2swt.layout.FlowLayout;

public class AnalyzeDialog extends Dialog implements IQuerySessionReceiver {
	protected Object result;
	protected Shell shlNewAnalysis;
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
	private QuerySession session;
	private ProgressBar progressBar;
	private Table tblMessages;
	private Button btnAbort;
	private Button btnViewResults;
	private CLabel lblRunningAnalysis;
	private CLabel lblTheResourceAnalyzer;
	private TableColumn tblclmnCode;
	private TableColumn tblclmnMessage;
	/**
	 * fileCount holds twice the announced file count or the last percent value, whichever message
	 * came last; currentCount counts file-name messages.
	 */
	private int fileCount = 0,currentCount=0;
	/**
	 * successfulParse turns true only through View Results and is what open returns; success is
	 * cleared only by terminateForError.
	 */
	private boolean successfulParse = false, success=true;

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public AnalyzeDialog(Shell parent, int style) {
		super(parent, style);
		setText("SWT Dialog");
		successfulParse = false;
		// Each dialog starts with an empty shared console list, which messageReceived appends to
		// and a valid finish saves.
		Console.getInstance().setConsole(new ArrayList<ConsoleModel>());
	}

	/**
	 * Open the dialog.
	 * @return whether the user chose to view the results
	 */
	public boolean open(AnalyzeSettingsModel settings) {
		createContents();
		shlNewAnalysis.open();
		shlNewAnalysis.layout();
		
		// A missing executable surfaces here as ParseException from the constructor; session stays
		// null, so terminateForError only disposes the shell and the loop below ends at once.
		try {
			session = new QuerySession(this, settings);
			new Thread(session).start();
		} catch (ParseException pe) {
			MessageDialog.openError(getParent().getShell(), "Fatal Error",
					"Resource Analayzer was unable to analyze your program. " + pe.getProblem());
			terminateForError();
		}

		// Session callbacks arrive through this loop as asyncExec runnables, so it must keep
		// running until the shell is gone.
		Display display = getParent().getDisplay();
		while (!shlNewAnalysis.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		
		formToolkit.dispose();
		return successfulParse;
	}

	/**
	 * Create the dialog contents.
	 */
	private void createContents() {
		shlNewAnalysis = new Shell(getParent(), SWT.BORDER | SWT.TITLE | SWT.APPLICATION_MODAL);
		shlNewAnalysis.setSize(663, 657);
		shlNewAnalysis.setText("Run Analysis");
		shlNewAnalysis.setLayout(new GridLayout(2, false));
		
		Rectangle shellBounds = getParent().getBounds();
		Point dialogSize = shlNewAnalysis.getSize();

		// With a parent at x=100 and width 1263, x = 100 + (1263 - 663) / 2 = 400; y follows the
		// same formula.
		shlNewAnalysis.setLocation(shellBounds.x + (shellBounds.width - dialogSize.x) / 2,
				shellBounds.y + (shellBounds.height - dialogSize.y) / 2);

		// Empty labels fill the first column of the two-column grid so the real widgets line up in
		// the second.
		new Label(shlNewAnalysis, SWT.NONE);

		lblRunningAnalysis = new CLabel(shlNewAnalysis, SWT.NONE);
		GridData gd_lblRunningAnalysis = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_lblRunningAnalysis.widthHint = 269;
		lblRunningAnalysis.setLayoutData(gd_lblRunningAnalysis);
		lblRunningAnalysis.setFont(SWTResourceManager.getFont("Segoe UI", 12, SWT.BOLD));
		formToolkit.adapt(lblRunningAnalysis);
		formToolkit.paintBordersFor(lblRunningAnalysis);
		lblRunningAnalysis.setText("Running Analysis");
		lblRunningAnalysis.setBackground(SWTResourceManager.getColor(240, 240, 240));

		new Label(shlNewAnalysis, SWT.NONE);

		lblTheResourceAnalyzer = new CLabel(shlNewAnalysis, SWT.NONE);
		lblTheResourceAnalyzer.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 2));
		formToolkit.adapt(lblTheResourceAnalyzer);
		formToolkit.paintBordersFor(lblTheResourceAnalyzer);
		lblTheResourceAnalyzer.setText("The Resource Analyzer is currently analyzing your program. This process may take a while.");
		lblTheResourceAnalyzer.setBackground(SWTResourceManager.getColor(240, 240, 240));
		new Label(shlNewAnalysis, SWT.NONE);
		new Label(shlNewAnalysis, SWT.NONE);

		progressBar = new ProgressBar(shlNewAnalysis, SWT.NONE);
		GridData gd_progressBar = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_progressBar.minimumWidth = 100;
		progressBar.setLayoutData(gd_progressBar);
		formToolkit.adapt(progressBar, true, true);
		new Label(shlNewAnalysis, SWT.NONE);

		tblMessages = new Table(shlNewAnalysis, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData gd_tblMessages = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gd_tblMessages.widthHint = 587;
		gd_tblMessages.heightHint = 411;
		tblMessages.setLayoutData(gd_tblMessages);
		formToolkit.adapt(tblMessages, true, true);

		tblclmnCode = new TableColumn(tblMessages, SWT.CENTER);
		tblclmnCode.setWidth(50);
		tblclmnCode.setText("Code");

		tblclmnMessage = new TableColumn(tblMessages, SWT.NONE);
		tblclmnMessage.setWidth(500);
		tblclmnMessage.setText("Message");
		new Label(shlNewAnalysis, SWT.NONE);

		Composite composite = new Composite(shlNewAnalysis, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
		formToolkit.adapt(composite);
		formToolkit.paintBordersFor(composite);
		formToolkit.setBackground(SWTResourceManager.getColor(240, 240, 240));
		composite.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		composite.setBackground(SWTResourceManager.getColor(240, 240, 240));

		btnAbort = new Button(composite, SWT.NONE);
		btnAbort.setImage(HexagonConstants.getImage("/com/qualcomm/hexagon/ra/backend/ui/images/abort_16x16.png"));
		btnAbort.setBackground(SWTResourceManager.getColor(240, 240, 240));
		
		btnAbort.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				boolean close = MessageDialog.openConfirm(shlNewAnalysis, "Cancel Resource Analysis?",
						"The Resource Analyzer is currently running. Click Okay to Abort.");
				// Stopping kills the backend; disposing ends open's loop with successfulParse
				// still false.
				if (close) {
					if (session != null) {
						session.Stop();
					}
					shlNewAnalysis.dispose();
				}
			}
		});
		formToolkit.adapt(btnAbort, true, true);
		btnAbort.setBackground(SWTResourceManager.getColor(240, 240, 240));
		btnAbort.setText("Abort");

		btnViewResults = new Button(composite, SWT.NONE);
		btnViewResults.setImage(SWTResourceManager.getImage(AnalyzeDialog.class, "/com/qualcomm/hexagon/ra/backend/ui/images/view_results_16x16.png"));
		btnViewResults.setBackground(SWTResourceManager.getColor(240, 240, 240));
		
		btnViewResults.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				successfulParse = true;
				shlNewAnalysis.dispose();
			}
		});
		// Enabled only by a valid receiverTerminated.
		btnViewResults.setEnabled(false);
		formToolkit.adapt(btnViewResults, true, true);
		btnViewResults.setText("View Results");
	}
	/**
	 * The error box blocks this UI callback until dismissed; only then is the backend stopped and
	 * the dialog closed.
	 */
	private void sessionFatalError() {
		
		MessageDialog.openError(shlNewAnalysis, "Fatal Error", "There was a fatal error analyzing your source code");
		
		terminateForError();
	}
	private void terminateForError() {
		try {
			if (session != null) {
				session.Stop();
			}
			shlNewAnalysis.dispose();
			success=false;
			
		} catch (SWTException e) {
			
		}
	}
	public boolean successfulAnalysis(){
		return success;
	}

	/**
	 * A line is a two-character code, two separator characters, then text: "07: 35% done" gives
	 * code "07" and text "35% done". A non-numeric code is logged and treated as 0. Percent
	 * updates reach the console but not the table.
	 */
	@Override
	public void messageReceived(String text) {
		if(text.length() < 1)
			return;
		
		String code = text.substring(0, 2);
		text = text.substring(4, text.length());
		
		System.out.println(code + " " + text);
		
		int errorCode = 0;
		
		try {
			errorCode = Integer.parseInt(code);
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}
		
		Console.getInstance().getConsole().add(new ConsoleModel(text, errorCode));
		
		try {
			if (errorCode != HexagonConstants.SESSION_PCT_UPDATE) {
				// Column 0 holds only the icon, shown for codes above SESSION_WARN_GENERAL;
				// selecting the last row scrolls to the newest message.
				TableItem ti = new TableItem(tblMessages, SWT.NONE);
				ti.setText(1, text);
				
				if (errorCode > HexagonConstants.SESSION_WARN_GENERAL)
					ti.setImage(0, HexagonConstants.getImage("/com/qualcomm/hexagon/ra/backend/ui/images/error_16x16.png"));
				
				tblMessages.select(tblMessages.getItemCount() - 1);
				tblMessages.showSelection();
			}
			
			if (errorCode == HexagonConstants.SESSION_START_DISASS || errorCode == HexagonConstants.SESSION_END_DISASS) {
			
			}
			
			/*
			 * Progress bar updating
			 * 
			 * Example
			 * 
			 * CODE : Cumulative stack: 2 starting updated cumulative stack size 
			 * CODE:  Calculating maximum stack depth for each function (15000 functions):
			 * CODE:  Done: 17%
			 * CODE:  Done: 35%
			 * CODE:  Done: 51%
			 * CODE:  Done: 67%
			 * CODE:  Done: 85%
			 */
			else if (errorCode == HexagonConstants.SESSION_PCT_UPDATE) {
				
				// Only the first word counts: "35% done" yields 35. A non-numeric first word sets
				// the error state, and the bar keeps the previous fileCount.
				StringTokenizer st = new StringTokenizer(text);
				String pct = st.nextToken();
				
				if (pct.contains("%"))
					pct = pct.substring(0, pct.indexOf("%"));
				
				try {
					fileCount = Integer.parseInt(pct);
				} catch (NumberFormatException numExcep) {
					progressBar.setState(SWT.ERROR);
				}
				
				progressBar.setSelection(fileCount);
				progressBar.redraw();
				
			} else if (errorCode == HexagonConstants.SESSION_FATAL_ERROR) {
				sessionFatalError();
				
			} else if (errorCode == HexagonConstants.SESSION_FILE_COUNT) {
				StringTokenizer st = new StringTokenizer(text);
				
				try {
					// One file-name message per file fills half the bar: 10 files give fileCount
					// 20, and 5 such messages show 5 / 20 * 100 = 25.
					fileCount = Integer.parseInt(st.nextToken()) * 2;
				} catch (NumberFormatException numExcep) {
					progressBar.setState(SWT.ERROR);
				}
				
				System.out.println("FILE COUNT: " + fileCount);
			} else if (errorCode == HexagonConstants.SESSION_FILE_NAME) 
			{
				currentCount ++;
				// Before any file count arrives fileCount is 0, the float quotient is infinite and
				// the int cast gives Integer.MAX_VALUE.
				float value = ((float)currentCount/(float)fileCount)*100;
				progressBar.setSelection((int) value);
				progressBar.redraw();
			} 
			
		} catch (SWTException swte) {
			System.out.println("ignored exception");
		}
	}

	/**
	 * An invalid exit, sent only when the process failed to start, shows the fatal error unless
	 * the dialog is already closed, e.g. after Abort. A valid exit enables View Results, fills the
	 * bar, disables Abort and saves the console to RA_ConsoleCache.txt in the storage directory.
	 */
	@Override
	public synchronized void receiverTerminated(boolean validExit) {
		if (!validExit) {
			if (!shlNewAnalysis.isDisposed()) {
				sessionFatalError();
			}
			return;
		}
		btnViewResults.setEnabled(true);
		progressBar.setSelection(100);
		lblRunningAnalysis.setText("Analysis Complete");
		lblTheResourceAnalyzer.setText("The Resource Analyzer has finished analyzing your program.");
		btnAbort.setEnabled(false);
		Console.getInstance().saveConsole(HexagonConstants.getStorageDirectory() + "RA_ConsoleCache.txt", true, false);
	}
}
