package com.qualcomm.hexagon.profiler.core.symbolmap;

import java.util.Comparator;

import org.eclipse.swt.SWT;

/**
 * Orders symbol records by one column of the symbol table: 0 start address, 1 end address,
 * 2 name, 3 type, 4 file, 5 size, 6 scope. SWT.UP (the default) sorts ascending, SWT.DOWN
 * descending.
 */
public class SymbolMapRecordComparator implements Comparator<SymbolMapRecord> {

	private int compareType = 0;
	private int direction = SWT.UP;

	public void setCompareType(int compareType) {
		this.compareType = compareType;
	}

	public void setSortDirection(int direction) {
		this.direction = direction;
	}

	@Override
	public int compare(SymbolMapRecord r1, SymbolMapRecord r2) {
		int rc = 0;
		switch (compareType) {
			case 0:
				rc = Long.compare(r1.getAddr(), r2.getAddr());
				break;
			case 1:
				rc = Long.compare(r1.getEndAddr(), r2.getEndAddr());
				break;
			case 2:
				rc = r1.getSymbol().compareTo(r2.getSymbol());
				break;
			case 3:
				rc = r1.getTypeLong().compareTo(r2.getTypeLong());
				break;
			case 4:
				rc = r1.getFileLocation().compareTo(r2.getFileLocation());
				break;
			case 5:
				rc = Long.compare(r1.getSize(), r2.getSize());
				break;
			case 6:
				rc = r1.getTypeScope().compareTo(r2.getTypeScope());
				break;
		}
		return direction == SWT.DOWN ? -rc : rc;
	}
}
