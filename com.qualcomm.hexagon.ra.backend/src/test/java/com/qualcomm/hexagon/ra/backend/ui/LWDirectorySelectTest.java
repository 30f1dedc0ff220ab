/*
 * Builds the directory page on a real SWT shell and drives it by finding its widgets and firing
 * selection events, as a click would. Adding the directory typed into the text field should list
 * its absolute path and complete the page. Removing the only entry should leave the page
 * incomplete. Each test disposes the page and then the shell in finally.
 */
package com.qualcomm.hexagon.ra.backend.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A directory added on the directory page reaches the backend as its absolute path. */
class LWDirectorySelectTest {

	@Test
	void addedDirectoryIsListedByItsAbsolutePath(@TempDir Path dir) {
		Shell shell = new Shell(Display.getDefault());
		LWDirectorySelect page = new LWDirectorySelect();
		try {
			page.createControl(shell);
			find(shell, Text.class, null).setText(dir.toString());
			// A Selection event with no event object runs the button's listeners synchronously,
			// without a real click.
			find(shell, Button.class, "Add Directory").notifyListeners(SWT.Selection, null);
			assertEquals(List.of(dir.toAbsolutePath().toString()), page.getDirectoryList(null));
		} finally {
			page.dispose();
			shell.dispose();
		}
	}

	@Test
	void removingTheOnlyCheckedDirectoryLeavesThePageIncomplete(@TempDir Path dir) {
		Shell shell = new Shell(Display.getDefault());
		LWDirectorySelect page = new LWDirectorySelect();
		try {
			page.createControl(shell);
			find(shell, Text.class, null).setText(dir.toString());
			find(shell, Button.class, "Add Directory").notifyListeners(SWT.Selection, null);
			assertTrue(page.isPageComplete());

			Tree tree = find(shell, Tree.class, null);
			// The last tree item is the directory just added.
			tree.setSelection(tree.getItem(tree.getItemCount() - 1));
			find(shell, Button.class, "Remove Directory").notifyListeners(SWT.Selection, null);
			assertFalse(page.isPageComplete());
		} finally {
			page.dispose();
			shell.dispose();
		}
	}

	/**
	 * Searches the control tree depth first and returns the first control of the given type whose
	 * button text matches, or null. A non-null text casts the control to Button, so it works only
	 * when the type is Button.
	 */
	private static <T extends Control> T find(Composite parent, Class<T> type, String text) {
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c) && (text == null || text.equals(((Button) c).getText()))) {
				return type.cast(c);
			}
			T found = c instanceof Composite ? find((Composite) c, type, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
