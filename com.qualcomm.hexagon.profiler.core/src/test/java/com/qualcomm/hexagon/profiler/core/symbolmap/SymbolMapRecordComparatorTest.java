/*
 * One comparator sorts the same three records again and again. The compare type picks the key and
 * the direction picks ascending or descending. Each sort starts from the order the previous sort
 * left.
 */
package com.qualcomm.hexagon.profiler.core.symbolmap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.junit.jupiter.api.Test;

/**
 * The column sorts of the Address/Symbol view (compare types and directions as SymbolView sets
 * them).
 */
class SymbolMapRecordComparatorTest {

	@Test
	void sortsByTheChosenColumnAndDirection() {
		List<SymbolMapRecord> list = new ArrayList<SymbolMapRecord>();
		list.add(new SymbolMapRecord("beta", 0x200, 8, "Function", "Global", "a.elf"));
		list.add(new SymbolMapRecord("alpha", 0x300, 4, "Object", "Local", "a.elf"));
		list.add(new SymbolMapRecord("gamma", 0x100, 16, "Function", "Weak", "b.elf"));
		SymbolMapRecordComparator comp = new SymbolMapRecordComparator();

		// With type 0 the order follows the addresses: gamma 0x100, beta 0x200, alpha 0x300.
		comp.setCompareType(0);
		Collections.sort(list, comp);
		assertEquals(List.of("gamma", "beta", "alpha"), names(list));

		comp.setCompareType(2);
		comp.setSortDirection(SWT.DOWN);
		Collections.sort(list, comp);
		assertEquals(List.of("gamma", "beta", "alpha"), names(list));
		// UP gives exactly the reverse of the DOWN order above.
		comp.setSortDirection(SWT.UP);
		Collections.sort(list, comp);
		assertEquals(List.of("alpha", "beta", "gamma"), names(list));

		comp.setCompareType(5);
		comp.setSortDirection(SWT.DOWN);
		Collections.sort(list, comp);
		assertEquals(List.of("gamma", "beta", "alpha"), names(list));

		comp.setCompareType(6);
		// The expected beta, alpha, gamma matches their scopes Global, Local, Weak in ascending
		// order.
		comp.setSortDirection(SWT.UP);
		Collections.sort(list, comp);
		assertEquals(List.of("beta", "alpha", "gamma"), names(list));
	}

	/**
	 * Reduces the records to their symbols so that one equality check compares a whole order.
	 */
	private static List<String> names(List<SymbolMapRecord> list) {
		List<String> names = new ArrayList<String>();
		for (SymbolMapRecord r : list)
			names.add(r.getSymbol());
		return names;
	}
}
