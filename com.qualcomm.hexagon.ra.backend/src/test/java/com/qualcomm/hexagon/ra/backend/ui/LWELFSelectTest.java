/*
 * Checks when the binary page of the New Analysis wizard counts as complete. With no ELF chosen it
 * is incomplete, unless directory mode is set, either directly through setDirectorySelect or
 * through the wizard's type page, whose getNextPage passes the choice on to the binary page.
 */
package com.qualcomm.hexagon.ra.backend.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** The New Analysis wizard cannot finish without a binary, unless source directories are analysed. */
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

	@Test
	void binaryModeChosenAfterDirectoryModeNeedsABinaryAgain() {
		Shell shell = new Shell(Display.getDefault());
		LoadWizard wizard = new LoadWizard();
		try {
			wizard.typePage = new LWTypeSelect();
			wizard.directoryPage = new LWDirectorySelect();
			wizard.elfPage = new LWELFSelect();
			wizard.addPage(wizard.typePage);
			wizard.addPage(wizard.directoryPage);
			wizard.addPage(wizard.elfPage);
			wizard.typePage.createControl(shell);
			wizard.elfPage.createControl(shell);
			// The third child of the type page's composite is taken to be the directories button,
			// so this depends on the order in which the page creates its widgets.
			Button directories = (Button) ((Composite) wizard.typePage.getControl()).getChildren()[2];
			directories.setSelection(true);
			// getNextPage is called only for its effect on the binary page; its return value is
			// not used.
			wizard.typePage.getNextPage();
			assertTrue(wizard.elfPage.isPageComplete());

			// Clearing the choice and asking again must switch the binary page back to needing an
			// ELF.
			directories.setSelection(false);
			wizard.typePage.getNextPage();
			assertFalse(wizard.elfPage.isPageComplete());
		} finally {
			wizard.dispose();
			shell.dispose();
		}
	}
}
