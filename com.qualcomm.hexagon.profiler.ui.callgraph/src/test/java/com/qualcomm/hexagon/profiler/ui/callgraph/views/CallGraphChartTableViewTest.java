/*
 * ViewHarness builds a shell and opens the view in it. findTables then collects the view's tables
 * depth-first in child order: the function list, the callers and the callees. A Selection event
 * whose item is a row acts as a click on that row. ViewHarness.posted records the events the view
 * broadcasts, in order, so the first one is the table's notice of the chosen function.
 */
package com.qualcomm.hexagon.profiler.ui.callgraph.views;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.qualcomm.hexagon.profiler.core.Utils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;

/**
 * The call flow table lists the functions of the backend's call graph by total cycles; choosing one
 * shows its callers and callees and tells the graph.
 */
class CallGraphChartTableViewTest {

	@Test
	void listsTheCallGraphAndShowsCallersAndCalleesOfTheChosenFunction() throws Exception {
		Shell shell = ViewHarness.setUp();
		ViewHarness.open(new CallGraphChartTableView(), shell);
		List<Table> tables = new ArrayList<Table>();
		findTables(shell, tables);
		Table functions = tables.get(0);

		assertEquals(4, functions.getItemCount());
		// main comes first with 1,000 total cycles and fir follows with 900. Cycle counts are
		// shown with thousands separators.
		assertArrayEquals(new String[] { "main", "0x1000", "0x1017", "0", "1,000" }, row(functions.getItem(0), 5));
		assertArrayEquals(new String[] { "fir", "0x1300", "0x1347", "1", "900" }, row(functions.getItem(1), 5));
		assertEquals("dot", functions.getItem(2).getText(0));

		Event click = new Event();
		// The view reads the chosen row from the event's item, so it must be set here.
		click.item = functions.getItem(1);
		functions.notifyListeners(SWT.Selection, click);
		assertArrayEquals(new String[] { "main", "1" }, row(tables.get(1).getItem(0), 2));
		// fir's only callee is dot; its cells read 40 and 400.
		assertArrayEquals(new String[] { "dot", "40", "400" }, row(tables.get(2).getItem(0), 3));
		assertEquals("event/functionname/table", ViewHarness.posted.get(0).getTopic());
		assertEquals("fir", ViewHarness.posted.get(0).getProperty("EVENT_DATA"));
		shell.dispose();
	}

	@Test
	void aModelResetEmptiesTheFunctionTable() throws Exception {
		Shell shell = ViewHarness.setUp();
		ViewHarness.open(new CallGraphChartTableView(), shell);
		List<Table> tables = new ArrayList<Table>();
		findTables(shell, tables);
		Table functions = tables.get(0);

		// Resetting the views clears the call graph model behind the table as well as the rows.
		Utils.resetViews();
		assertEquals(0, functions.getItemCount());
		// sorting by name with no call graph leaves the table empty
		functions.getColumn(0).notifyListeners(SWT.Selection, new Event());
		assertEquals(0, functions.getItemCount());
		shell.dispose();
	}

	/**
	 * Reads the texts of the row's first columns in order.
	 */
	private static String[] row(TableItem item, int columns) {
		String[] texts = new String[columns];
		for (int i = 0; i < columns; i++)
			texts[i] = item.getText(i);
		return texts;
	}

	/**
	 * Recurses only into composites that are not tables, adding each table when it is reached.
	 */
	private static void findTables(Composite parent, List<Table> tables) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Table)
				tables.add((Table) c);
			else if (c instanceof Composite)
				findTables((Composite) c, tables);
		}
	}
}
