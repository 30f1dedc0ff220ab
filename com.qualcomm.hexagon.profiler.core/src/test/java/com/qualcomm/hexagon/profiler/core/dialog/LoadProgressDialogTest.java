package com.qualcomm.hexagon.profiler.core.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.BackendSession;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;
import com.qualcomm.hexagon.profiler.core.query.QuerySession;

import java.nio.file.Path;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Opening a dataset: the progress dialog follows the backend's status records until the file is
 * loaded, and Close Dataset stops the backend. A file the backend cannot load gives the error
 * status the dialog reports ("... in file N near offset M").
 */
class LoadProgressDialogTest {

	@TempDir
	Path dir;

	@Test
	void progressDialogCompletesWhenTheFileIsLoadedAndCloseStopsTheBackend() throws Exception {
		QuerySession session = BackendSession.open(dir, BackendSession.TRACE);
		Shell shell = new Shell(Display.getDefault());

		assertEquals("Complete", new LoadProgressDialog(shell).open());
		QueryFactory.nullInstance();
		assertFalse(session.isAlive());
		shell.dispose();
	}

	@Test
	void missingFileOrBadRecordGivesTheErrorStatusWithFileAndOffset() throws Exception {
		QuerySession missing = BackendSession.open(dir.resolve("missing.out").toString());
		BackendSession.await(() -> missing.getFileErrorStatus() != null);
		assertEquals(1, Utils.readIntValue(missing.getFileErrorStatus(), 8));
		assertEquals(0, Utils.readIntValue(missing.getFileErrorStatus(), 12));

		QuerySession bad = BackendSession.open(dir, "0 0 run 1\n5 0 jump 0x100\n");
		BackendSession.await(() -> bad.getFileErrorStatus() != null);
		assertEquals(1, Utils.readIntValue(bad.getFileErrorStatus(), 8));
		assertEquals(10, Utils.readIntValue(bad.getFileErrorStatus(), 12));
		QueryFactory.nullInstance();
	}
}
