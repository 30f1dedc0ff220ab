/*
 * Orders MyXYSeries objects by function name, case-sensitively; usable as the comparator for
 * MyXYDataSet.sortSeries.
 */
package com.qualcomm.hexagon.profiler.xycharting;

import java.util.Comparator;

class FcnExecSeriesComparator implements Comparator {

	@Override
	public int compare(Object obj1, Object obj2) {

		MyXYSeries i1 = (MyXYSeries)obj1;
		MyXYSeries i2 = (MyXYSeries)obj2;

		// Non-series arguments fail the cast above.
		return i1.getFcnName().compareTo(i2.getFcnName());

	}

}
