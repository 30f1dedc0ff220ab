/*
 * Drives AddTopologyDialog through its own widgets. The test gives the dialog four modules,
 * selects two rows in its List and fires a Selection event at the Down button. It then reads the
 * resulting module order back from the dialog.
 */
package com.qualcomm.hexagon.ui.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.qualcomm.hexagon.elite.integration.TopologyModule;

import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** The Up and Down buttons move the selected modules of a topology as one block. */
class AddTopologyDialogTest {

	@Test
	void downMovesTwoAdjacentModulesDownInTheirOrder() {
		Shell shell = new Shell(Display.getDefault());
		AddTopologyDialog dialog = new AddTopologyDialog(shell);
		try {
			dialog.setModules(new TopologyModule[] { module("A"), module("B"), module("C"), module("D") });
			dialog.create();
			find(dialog.getShell(), List.class, null).setSelection(new int[] { 0, 1 });
			find(dialog.getShell(), Button.class, DialogMessages.AddTopologyDialog_Down).notifyListeners(SWT.Selection, null);
			// Rows 0 and 1 (A, B) move down one step as a block, so C comes up above them: A B C D
			// becomes C A B D.
			assertEquals("C A B D", dialog.getModules().stream().map(TopologyModule::getModule_id).collect(Collectors.joining(" ")));
		} finally {
			// The dialog is closed before its parent shell is disposed.
			dialog.close();
			shell.dispose();
		}
	}

	private static TopologyModule module(String id) {
		TopologyModule module = new TopologyModule();
		module.setModule_id(id);
		return module;
	}

	private static <T extends Control> T find(Composite parent, Class<T> type, String text) {
		for (Control c : parent.getChildren()) {
			// When a text is given, the match is cast to Button, so text may only be passed when
			// searching for buttons.
			if (type.isInstance(c) && (text == null || text.equals(((Button) c).getText()))) {
				return type.cast(c);
			}
			// Depth-first search; the first match in child order wins.
			T found = c instanceof Composite ? find((Composite) c, type, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
