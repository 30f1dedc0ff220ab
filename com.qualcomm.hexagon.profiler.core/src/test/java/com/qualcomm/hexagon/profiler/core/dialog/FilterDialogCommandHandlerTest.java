/*
 * Runs two commands through the shared QueryFactory queue. The thread query fills the filter's
 * thread lists, and the test edits the filter only after isLoadSW turns true. It then queues the
 * apply command, whose response goes to FilterDialogCommandHandler, and reads the data given for
 * each topic through BackendSession.data.
 */
package com.qualcomm.hexagon.profiler.core.dialog;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.qualcomm.hexagon.profiler.core.filter.Filter;
import com.qualcomm.hexagon.profiler.core.filter.FilterFactory;
import com.qualcomm.hexagon.profiler.core.model.SWThreadModel;
import com.qualcomm.hexagon.profiler.core.model.StatisticsModel;
import com.qualcomm.hexagon.profiler.core.query.BackendSession;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;
import com.qualcomm.hexagon.profiler.core.query.commands.ApplyNewFilterCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QuerySwThreadInfoCommand;

import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A filter as the filter dialog leaves it (threads listed by the backend, a cycle range, one
 * hardware thread, one software thread) is sent to the backend, and the models come back narrowed.
 */
class FilterDialogCommandHandlerTest {

	@TempDir
	Path dir;

	@Test
	@SuppressWarnings("unchecked")
	void appliedFilterNarrowsTheStatisticsAndTheThreadTable() throws Exception {
		BackendSession.open(dir, BackendSession.TRACE);
		Filter filter = FilterFactory.getInstance();
		QuerySwThreadInfoCommand threads = new QuerySwThreadInfoCommand();
		// The handler copies the backend's thread list into the filter and then sets the flag that
		// the following await polls, so the filter is not edited before its thread lists exist.
		threads.setResponseHandler(null, () -> {
			filter.processQuerySwThreadInfoData(threads.getResponseData());
			filter.setLoadSW(true);
		});
		QueryFactory.getInstance().addCommand(threads);
		BackendSession.await(filter::isLoadSW);
		// Two software threads are expected. The one named worker is picked below, and get() fails
		// the test if no thread has that name.
		assertEquals(2, filter.swThreadExcInfoSubset.size());

		filter.cycleRangeEnable = true;
		filter.startCycle = 0;
		// The asserted cycle count of 46 is 45 - 0 + 1, so both ends of the range are expected to
		// count.
		filter.endCycle = 45;
		filter.hwThreadEnable = true;
		// Only hardware thread 1 is selected, so the per-thread arrays checked below are expected
		// to be zero except at index 1.
		filter.hwThread[1] = true;
		filter.swThreadEnable = true;
		filter.swThreadIncInfo.add(filter.swThreadExcInfoSubset.stream().filter(t -> t.name.equals("worker")).findFirst().get());
		FilterDialogCommandHandler handler = new FilterDialogCommandHandler();
		filter.setValid(true);
		filter.setUseFilter(true);
		ApplyNewFilterCommand cmd = new ApplyNewFilterCommand(filter);
		cmd.setResponseHandler(null, () -> handler.processApplyFilterRsp(cmd.getResponseData()));
		QueryFactory.getInstance().addCommand(cmd);

		// The filter topic's data is fetched but not checked before the statistics are read.
		BackendSession.data("model/filter", "DATA");
		StatisticsModel stats = (StatisticsModel) BackendSession.data("model/ready/stats", "DATA");
		assertEquals(46, stats.getCycleCount());
		assertArrayEquals(new long[] { 0, 1, 0, 0, 0, 0 }, stats.getDcacheHitEvents());
		assertArrayEquals(new long[] { 0, 1, 0, 0, 0, 0 }, stats.getIntTakenEvents());
		ArrayList<SWThreadModel> table = (ArrayList<SWThreadModel>) BackendSession.data("model/ready/threadviewtable", "DATA");
		assertEquals(1, table.size());
		// 26 of the 46 cycles are expected on hardware thread 1 for the worker thread.
		assertEquals(26, table.get(0).getHwThreadCycles()[1]);
	}
}
