package com.qualcomm.hexagon.profiler.xycharting;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Fixed-capacity list of series. Slots 0 to numSeries-1 are filled, and the remaining slots stay
 * null.
 */
public class MyXYDataSet {

	/** Number of series in this dataset */
	private int numSeries = 0;

	/** Max number of series */
	private int maxSeries = 0;

	/** XY series */
	MyXYSeries[] series;


	/**
	 * Constructor.
	 * 
	 * @param maxSeries is the maximum number of series this dataset can hold.
	 */
	public MyXYDataSet(int maxSeries) {

		this.maxSeries = maxSeries;
		series = new MyXYSeries[maxSeries];

	}

	/**
	 * Add a series to the data set.
	 * 
	 * @param xySeries is the series to be added.
	 */
	public void addSeries(MyXYSeries xySeries) {

		// A series added once maxSeries is reached is dropped without any error.
		if (numSeries < maxSeries) {
			series[numSeries++] = xySeries;
		}

	}


	public void sortSeries(Comparator comp) {

		// only the filled slots are sorted; unused slots are null
		Arrays.sort(series, 0, numSeries, comp);

	}

	/**
	 * Get a series from the data set.
	 * 
	 * @param seriesIndex is the index of the series in the data set.
	 * 
	 * @return Requested series, or an empty series if index is beyond number of series.
	 */
	public MyXYSeries getSeries(int seriesIndex) {

		if (seriesIndex < numSeries) {
			return series[seriesIndex];
		} else {
			// An index at or past numSeries yields a fresh one-slot series with no items. It is
			// not stored in the data set, and its min and max read as 0.
			return new MyXYSeries(1);
		}

	}

	/**
	 * Get the minimum x value of the data set
	 * 
	 * @return minimum x (i.e. min of mins of each series)
	 */
	public long getMinX() {

		long minX = 0;

		// An empty data set reports 0. Seeding from the first series rather than 0 keeps ranges
		// exact when every value is positive or every value is negative; e.g. series minima 5, -3,
		// 7 give -3.
		if (numSeries > 0) {
			minX = series[0].getMinX();
		} else {
			return minX;
		}

		for (int i = 1; i < numSeries; i++) {
			long x = series[i].getMinX();
			if (x < minX) {
				minX = x;
			}
		}

		return minX;

	}

	/**
	 * Get the maximum x value of the data set
	 * 
	 * @return maximum x (i.e. max of maxes of each series)
	 */
	public long getMaxX() {

		long maxX = 0;

		if (numSeries > 0) {
			maxX = series[0].getMaxX();
		} else {
			return maxX;
		}

		for (int i = 1; i < numSeries; i++) {
			long x = series[i].getMaxX();
			if (x > maxX) {
				maxX = x;
			}
		}

		return maxX;

	}

	/**
	 * Get the minimum y value of the data set
	 * 
	 * @return minimum y (i.e. min of mins of each series)
	 */
	public long getMinY() {

		long minY = 0;

		if (numSeries > 0) {
			minY = series[0].getMinY();
		} else {
			return minY;
		}

		for (int i = 1; i < numSeries; i++) {
			long y = series[i].getMinY();
			if (y < minY) {
				minY = y;
			}
		}

		return minY;

	}

	/**
	 * Get the maximum y value of the data set
	 * 
	 * @return maximum y (i.e. max of maxes of each series)
	 */
	public long getMaxY() {

		long maxY = 0;

		if (numSeries > 0) {
			maxY = series[0].getMaxY();
		} else {
			return maxY;
		}

		for (int i = 0; i < numSeries; i++) {
			long y = series[i].getMaxY();
			if (y > maxY) {
				maxY = y;
			}
		}

		return maxY;

	}

	/** Get the number of series in the data set
	 * 
	 * @return number of series in the data set
	 */
	public int getNumSeries() {
		return numSeries;
	}

}
