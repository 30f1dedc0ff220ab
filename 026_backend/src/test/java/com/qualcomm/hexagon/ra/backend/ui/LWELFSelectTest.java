package com.qualcomm.hexagon.ra.backend.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** C4: the New Analysis wizard cannot finish without a binary, unless source directories are analysed. */
class LWELFSelectTest {

	@Test
	void binaryPageIsIncompleteUntilAnElfIsChosen() {
		Shell shell = new Shell(Display.getDefault());
		try {
			LWELFSelect page = new LWELFSelect();
			page.createControl(shell);
			assertFalse(page.isPageComplete());
			page.setDirectorySelect(true);
			assertTrue(page.isPageComplete());
		} finally {
			shell.dispose();
		}
	}
}
