package com.qualcomm.hexagon.profiler.core.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.qualcomm.hexagon.profiler.core.Utils;

import org.junit.jupiter.api.Test;

/**
 * The version info response sets how many hardware threads the charts and tables show.
 */
class StatisticsChartParserTest {

	@Test
	void coreVersionSetsTheNumberOfHardwareThreads() {
		StatisticsChartParser parser = new StatisticsChartParser(null, "model/ready/stats");

		parser.processQueryVersionInfoData(new byte[] { 0, 0, 0, 7, 1, 0x00, 0x04 });
		assertEquals(3, Utils.NUM_ACTUAL_HW_THREADS);
		parser.processQueryVersionInfoData(new byte[] { 0, 0, 0, 7, 1, 0x00, 0x02 });
		assertEquals(6, Utils.NUM_ACTUAL_HW_THREADS);
		parser.processQueryVersionInfoData(new byte[] { 0, 0, 0, 7, 1, 0x00, 0x60 });
		assertEquals(4, Utils.NUM_ACTUAL_HW_THREADS);
		// an unknown core shows every thread the data may hold
		parser.processQueryVersionInfoData(new byte[] { 0, 0, 0, 7, 1, 0x12, 0x34 });
		assertEquals(Utils.MAX_HW_THREADS, Utils.NUM_ACTUAL_HW_THREADS);
	}
}
