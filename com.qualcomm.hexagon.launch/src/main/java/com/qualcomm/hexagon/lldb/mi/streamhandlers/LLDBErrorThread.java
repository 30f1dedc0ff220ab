/*
 * Reads the given error stream line by line until it ends or fails, then closes it. Each line is
 * parsed as an MI log record and delivered to the control's event listeners on the session
 * executor. Lines containing "not in command factory", in any letter case, also raise an error
 * dialog on the UI thread.
 */
package com.qualcomm.hexagon.lldb.mi.streamhandlers;

import com.qualcomm.hexagon.launch.HexagonLaunchPlugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.eclipse.cdt.dsf.concurrent.DsfRunnable;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIParser;
import org.eclipse.cdt.dsf.mi.service.command.output.MIStreamRecord;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PlatformUI;

public class LLDBErrorThread extends Thread {
	private final LLDBControl fControl;
	private final InputStream fErrorStream;
	private final MIParser fMiParser = new MIParser();

	public LLDBErrorThread(LLDBControl control, InputStream errorStream) {
		super("MI Error Thread");
		this.fControl = control;
		this.fErrorStream = errorStream;
	}

	@Override
	public void run() {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				this.fErrorStream));
		String currentLine;
		try {
			while ((currentLine = reader.readLine()) != null) {
				if (currentLine.toLowerCase().contains("not in command factory")) {
					// Copied into a final local because the anonymous Runnable can capture only
					// final or effectively final variables, and currentLine is reassigned each
					// pass.
					final String line = currentLine;
					// asyncExec runs the dialog on the display thread without blocking this
					// reader.
					PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
						
						@Override
						public void run() {
							MessageBox messageDialog = new MessageBox(PlatformUI
									.getWorkbench().getActiveWorkbenchWindow()
									.getShell(), SWT.ICON_ERROR);
							messageDialog.setText("Feature Not Supported");
							messageDialog.setMessage(line);
							messageDialog.open();
						}
					});								
				}
				// Prefixing "&" makes the parser read the line as an MI log stream record, so
				// plain error text reaches listeners in MI form.
				MIOOBRecord oob =  fMiParser.parseMIOOBRecord("&" + currentLine + "\n");
				final MIOutput response = new MIOutput(oob, new MIStreamRecord[0]);
				this.fControl.getExecutor().execute(new DsfRunnable() {
					public void run() {
						fControl.processEvent(response);
					}
				});
			}
		} catch (Exception e) {
			// Any failure ends the reading loop, is logged, and still falls through to closing the
			// stream.
			HexagonLaunchPlugin.log(e);
		}

		try {
			this.fErrorStream.close();
		} catch (IOException e) {
			HexagonLaunchPlugin.log(e);
		}
	}
}
