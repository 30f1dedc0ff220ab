/*
 * Builds three functions, attaches one FunctionListSort as the selection listener of all seven
 * table columns, then fires selection events and checks the order each click leaves.
 * FunctionListSort gets a callback that sorts the shared list with whatever comparator it picks,
 * so the assertions read the list itself. A real SWT Display and Shell back the table, and the
 * finally block disposes the shell even when an assertion fails.
 */
package com.qualcomm.hexagon.ra.functionlist.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.qualcomm.hexagon.ra.backend.parser.FunctionTree;
import com.qualcomm.hexagon.ra.backend.parser.FunctionTreeModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.junit.jupiter.api.Test;

/** Clicking a function list header sorts the list by that column; a second click reverses it. */
class FunctionListSortTest {

	/**
	 * Every column value is passed as a string, numeric ones included.
	 */
	private static FunctionTree function(String name, String size, String stack, String branch, String scope,
			String path, String key) {
		FunctionTreeModel ftm = new FunctionTreeModel(name);
		ftm.setCodeSize(size);
		ftm.setStack(stack);
		ftm.setBranch(branch);
		ftm.setScope(scope);
		ftm.setPath(path);
		ftm.setKey(key);
		return new FunctionTree(ftm);
	}

	private static List<String> names(List<FunctionTree> list) {
		ArrayList<String> names = new ArrayList<String>();
		for (FunctionTree ft : list) {
			names.add(ft.getSelf().getName());
		}
		return names;
	}

	@Test
	void eachHeaderSortsByItsColumn() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			Table table = new Table(shell, SWT.NONE);
			// Values are chosen so the columns order the names differently. For example, size 30,
			// 5, 20 sorted largest first gives alpha, gamma, beta, and path /b.c, /c.c, /a.c gives
			// gamma, alpha, beta.
			ArrayList<FunctionTree> list = new ArrayList<FunctionTree>(Arrays.asList(
					function("alpha", "30", "16", "0", "1", "/b.c", "_c"),
					function("beta", "5", "48", "3", "0", "/c.c", "_a"),
					function("gamma", "20", "32", "1", "2", "/a.c", "_b")));
			FunctionListSort sort = new FunctionListSort(comp -> Collections.sort(list, comp));
			TableColumn[] columns = new TableColumn[7];
			for (int i = 0; i < columns.length; i++) {
				columns[i] = new TableColumn(table, SWT.NONE);
				columns[i].addSelectionListener(sort);
			}
			// name, size and stack numerically largest first, state, scope, path, mangled name
			String[][] expected = { { "alpha", "beta", "gamma" }, { "alpha", "gamma", "beta" },
					{ "beta", "gamma", "alpha" }, { "alpha", "gamma", "beta" }, { "alpha", "beta", "gamma" },
					{ "gamma", "alpha", "beta" }, { "beta", "gamma", "alpha" } };
			for (int i = 0; i < columns.length; i++) {
				// The first click on each column must give the matching row of expected.
				columns[i].notifyListeners(SWT.Selection, new Event());
				assertEquals(Arrays.asList(expected[i]), names(list), "column " + i);
			}
			// The loop ended on column 6, so the first click on column 0 sorts ascending and the
			// second reverses it. That leaves gamma, beta, alpha, with the table's sort direction
			// at SWT.DOWN.
			columns[0].notifyListeners(SWT.Selection, new Event());
			columns[0].notifyListeners(SWT.Selection, new Event());
			assertEquals(Arrays.asList("gamma", "beta", "alpha"), names(list));
			assertEquals(SWT.DOWN, table.getSortDirection());
		} finally {
			shell.dispose();
		}
	}
}
