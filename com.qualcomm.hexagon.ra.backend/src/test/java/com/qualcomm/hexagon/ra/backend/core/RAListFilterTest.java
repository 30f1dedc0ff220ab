/*
 * Checks that the list filter, given a default list and told that aiding entries exist, drops each
 * entry its isAidingEntry override accepts and passes the rest, in their order, to the callback
 * given to its constructor.
 */
package com.qualcomm.hexagon.ra.backend.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

/** The memory and function lists hide aiding entries through this filter. */
class RAListFilterTest {

	@Test
	void hidingAidingEntriesKeepsAllOthersWhenNothingIsSearched() {
		ArrayList<List<String>> results = new ArrayList<List<String>>();
		RAListFilter<String> filter = new RAListFilter<String>((list, match, changed) -> results.add(list)) {
			@Override
			protected boolean isAidingEntry(String entry) {
				return entry.startsWith("lib_");
			}

			@Override
			protected String getName(String entry) {
				return entry;
			}
		};
		filter.setDefaultList(new ArrayList<String>(List.of("main", "lib_printf", "work")));
		filter.setHasAiding(true);
		filter.run();
		// run() can return before the callback fires, so display events are dispatched until a
		// result arrives; if none ever arrives, this loop does not end.
		while (results.isEmpty()) {
			Display.getDefault().readAndDispatch();
		}
		assertEquals(List.of("main", "work"), results.get(0));
	}
}
