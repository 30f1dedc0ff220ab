/*
 * Each test fills the ProfilerConfiguration singleton before building the dialog, since the dialog
 * starts from those values. Because the singleton is shared, values one test sets remain for the
 * next. Each test queues a runnable on the display before the blocking open call. The runnable
 * searches the display's shells, re-queues itself until the dialog is found, then presses OK or
 * closes the window so that open returns.
 */
package com.qualcomm.hexagon.profiler.core.dialog;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.qualcomm.hexagon.profiler.core.ProfilerConfiguration;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * The open dataset dialog starts with the files the command line (--qproffile, --symfile) or the
 * recent files menu put into the profiler configuration, and OK hands them on.
 */
class OpenFileDialogTest {

	@Test
	void opensWithTheConfiguredFilesAndReturnsThemOnOk() {
		final Display display = Display.getDefault();
		Shell parent = new Shell(display);
		ProfilerConfiguration config = ProfilerConfiguration.getInstance();
		config.setQprofDataFile("/data/run.out");
		config.setSymFiles(new String[] { "/data/a.elf", "/data/b.elf" });
		OpenFileDialog dlg = new OpenFileDialog(parent);

		// open does not return until the dialog is dismissed, so the dismissal is queued first and
		// runs once the display processes events.
		display.asyncExec(new Runnable() {
			public void run() {
				Button ok = null;
				// ok keeps the first button found, so later shells cannot replace it.
				for (Shell shell : display.getShells())
					ok = ok != null ? ok : findButton(shell, "OK");
				// The dialog shell may not exist yet on an early pass, so the runnable queues
				// itself again and retries.
				if (ok == null)
					display.asyncExec(this);
				else
					ok.notifyListeners(SWT.Selection, new Event());
			}
		});

		// OK is expected to return the configured data file path and keep both symbol files in
		// their order.
		assertEquals("/data/run.out", dlg.open());
		assertArrayEquals(new String[] { "/data/a.elf", "/data/b.elf" }, dlg.getSymFiles());
		parent.dispose();
	}

	@Test
	void closingTheWindowCancelsTheOpen() {
		final Display display = Display.getDefault();
		Shell parent = new Shell(display);
		ProfilerConfiguration.getInstance().setQprofDataFile("/data/run.out");
		OpenFileDialog dlg = new OpenFileDialog(parent);

		display.asyncExec(new Runnable() {
			public void run() {
				Shell dialog = null;
				for (Shell shell : display.getShells())
					dialog = shell.getText().equals("Open Hexagon Profiler Data File") ? shell : dialog;
				if (dialog == null)
					display.asyncExec(this);
				else
					dialog.close();
			}
		});

		// Closing the window is expected to give null rather than the configured path.
		assertNull(dlg.open());
		parent.dispose();
	}

	/**
	 * Depth-first search through nested composites. It returns the first button whose trimmed
	 * label equals text, or null.
	 */
	private static Button findButton(Composite parent, String text) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Button && ((Button) c).getText().trim().equals(text))
				return (Button) c;
			if (c instanceof Composite) {
				Button b = findButton((Composite) c, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}
}
