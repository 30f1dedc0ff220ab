/*
 * Wraps one edit of the test-case table as an undoable operation: adding, removing or toggling
 * test cases. execute applies the edit to the shared completelist. undo and redo reverse or replay
 * the same change using oplist, the test cases it touched, then reset and refresh the table
 * viewer. The kind of edit is the string given to the constructor, and any other string leaves the
 * lists unchanged.
 */
package com.qualcomm.hexagon.editor.qht;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.TableViewer;

public class QHTEditorOperations extends AbstractOperation {

	private TableViewer tableViewer;
	private List<QHTTestCase> completelist;
	private List<QHTTestCase> oplist;
	private String operation;

	/**
	 * completelist is held by reference, so every change made here lands in the list the viewer
	 * shows. For "add", execute replaces oplist.
	 */
	QHTEditorOperations(TableViewer tableViewer,
			List<QHTTestCase> completelist, List<QHTTestCase> oplist,
			String operation) {
		super("QHT Editor Operation"); //$NON-NLS-1$
		this.tableViewer = tableViewer;
		this.completelist = completelist;
		this.oplist = oplist;
		this.operation = operation;

	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {

		// Call the proper operation depending on the requested operation

		if (operation.equals("add")) { //$NON-NLS-1$
			AddOperation();
		} else if (operation.equals("remove")) { //$NON-NLS-1$
			RemoveOperation();
		} else if (operation.equals("enabledisable")) { //$NON-NLS-1$
			EnableDisableOperation();
		}

		return Status.OK_STATUS;

	}

	public IStatus undo(IProgressMonitor monitor, IAdaptable info) {
		// Undo the operations
		if (operation.equals("add")) { //$NON-NLS-1$
			for (int i = 0; i < oplist.size(); i++) {
				completelist.remove(oplist.get(i));
			}
		} else if (operation.equals("remove")) { //$NON-NLS-1$
			// Removed test cases are appended to the end, so their earlier places in the table are
			// not restored.
			for (int i = 0; i < oplist.size(); i++) {
				completelist.add(oplist.get(i));
			}
		} else if (operation.equals("enabledisable")) { //$NON-NLS-1$
			for (int i = 0; i < oplist.size(); i++) {

				// Flipping the flag again undoes the toggle, so undo and redo run the same step.
				oplist.get(i).RunStatus = !oplist.get(i).RunStatus;

			}
		}

		tableViewer.setInput(completelist);
		tableViewer.refresh();

		return Status.OK_STATUS;
	}

	public IStatus redo(IProgressMonitor monitor, IAdaptable info) {
		// Redo the operations
		if (operation.equals("add")) { //$NON-NLS-1$
			for (int i = 0; i < oplist.size(); i++) {
				completelist.add(oplist.get(i));
			}
		} else if (operation.equals("remove")) { //$NON-NLS-1$
			for (int i = 0; i < oplist.size(); i++) {
				completelist.remove(oplist.get(i));
			}
		} else if (operation.equals("enabledisable")) { //$NON-NLS-1$
			for (int i = 0; i < oplist.size(); i++) {

				oplist.get(i).RunStatus = !oplist.get(i).RunStatus;

			}
		}

		tableViewer.setInput(completelist);
		tableViewer.refresh();
		return Status.OK_STATUS;
	}

	// Performs the add operation
	private void AddOperation() {

		String baseName = "NewTestCase"; //$NON-NLS-1$
		String testCaseName = baseName;
		int i = 0;
		// Tries NewTestCase, then NewTestCase1, NewTestCase2 and so on, until no test case has
		// that name. With NewTestCase and NewTestCase1 already present, the new name is
		// NewTestCase2.
		for (;;) {
			int j;
			for (j = 0; j < completelist.size(); j++) {
				if (completelist.get(j).Name.equals(testCaseName)) {
					break;
				}
			}
			if (j == completelist.size()) {
				break;
			}
			i++;
			testCaseName = baseName + i;
		}

		QHTTestCase testcase = new QHTTestCase(testCaseName, "", "", "", "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				true);

		completelist.add(testcase);

		ArrayList<QHTTestCase> added = new ArrayList<QHTTestCase>();
		added.add(testcase);
		// oplist now holds just the new test case, so undo and redo remove or re-add exactly that
		// one.
		oplist = added;
	}

	// Performs the remove operation
	private void RemoveOperation() {
		for (int i = 0; i < oplist.size(); i++) {
			for (int j = 0; j < completelist.size(); j++) {
				QHTTestCase tcase = oplist.get(i);
				// Matches by identity, not equals, so only the very objects in oplist are removed.
				if (tcase == completelist.get(j)) {
					completelist.remove(j);
				}
			}
		}
	}

	// Performs the enable/disable operation
	private void EnableDisableOperation() {
		for (int i = 0; i < oplist.size(); i++) {
			QHTTestCase tcase = oplist.get(i);
			tcase.RunStatus = !tcase.RunStatus;
		}
	}

}
