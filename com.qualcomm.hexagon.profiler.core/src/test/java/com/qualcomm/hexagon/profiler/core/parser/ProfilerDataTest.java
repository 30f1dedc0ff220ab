/*
 * Each test opens the fixed trace with BackendSession.open, asks the ProfilerDataFactory singleton
 * for a model, and then waits for the event the backend answers with, checking its DATA property
 * or the console lines it logs. open must come first: it clears the query factory, the model, the
 * filter and EVENTS, so each test sees only its own events, and it installs the session the model
 * queries run on. The expected numbers are counted from the records in TRACE, grouped by the
 * hardware thread named in each record's second field.
 */
package com.qualcomm.hexagon.profiler.core.parser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.model.SWThreadModel;
import com.qualcomm.hexagon.profiler.core.model.StatisticsModel;
import com.qualcomm.hexagon.profiler.core.query.BackendSession;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The models behind the statistics view, the thread table and the debug console, as the views
 * request them from ProfilerDataFactory, computed by the backend from BackendSession.TRACE.
 */
class ProfilerDataTest {

	/**
	 * A fresh directory for each test; open writes qprof.out into it.
	 */
	@TempDir
	Path dir;

	@Test
	void statisticsModelCountsTheEventsOfEachHardwareThread() throws Exception {
		BackendSession.open(dir, BackendSession.TRACE);
		ProfilerDataFactory.getInstance().getStatisticsModel();

		StatisticsModel stats = (StatisticsModel) BackendSession.data("model/ready/stats", "DATA");
		assertEquals(100, stats.getCycleCount());
		// Thread 0 hits at cycles 4 and 8 and thread 1 hits at 30 and 60, giving 2 and 2; the
		// single miss is thread 0's at cycle 6.
		assertArrayEquals(new long[] { 2, 2, 0, 0, 0, 0 }, stats.getDcacheHitEvents());
		assertArrayEquals(new long[] { 1, 0, 0, 0, 0, 0 }, stats.getDcacheMissEvents());
		// The only int record is thread 1's at cycle 40, and each thread has one run record, at
		// cycles 0 and 20.
		assertArrayEquals(new long[] { 0, 1, 0, 0, 0, 0 }, stats.getIntTakenEvents());
		assertArrayEquals(new long[] { 1, 1, 0, 0, 0, 0 }, stats.getThreadSwitchEvents());
		// core version 0x55 has three hardware threads
		assertEquals(3, Utils.NUM_ACTUAL_HW_THREADS);
	}

	@Test
	void opensATraceInAFolderWhoseNameHasASpace() throws Exception {
		// The stats arrive only if the backend opened the trace under the path "run 1".
		BackendSession.open(Files.createDirectory(dir.resolve("run 1")), BackendSession.TRACE);
		ProfilerDataFactory.getInstance().getStatisticsModel();

		assertEquals(100, ((StatisticsModel) BackendSession.data("model/ready/stats", "DATA")).getCycleCount());
	}

	@Test
	void aLoadRunningWhenTheModelIsResetIsDropped() throws Exception {
		BackendSession.open(dir, BackendSession.TRACE);
		ProfilerData data = ProfilerDataFactory.getInstance();
		data.getStatisticsModel();
		// The second request comes while the first load may still be running, so the dropped load
		// must post nothing.
		data.resetModel(); // as enabling or disabling the filter does, then asks again
		data.getStatisticsModel();

		assertEquals(100, ((StatisticsModel) BackendSession.data("model/ready/stats", "DATA")).getCycleCount());
		// drain waits until the queued commands are answered, and the sleep gives a late post time
		// to land before the count, so one event means the dropped load posted none.
		BackendSession.drain();
		Thread.sleep(200);
		assertEquals(1, BackendSession.EVENTS.stream().filter(e -> e.getTopic().equals("model/ready/stats")).count());
	}

	@Test
	@SuppressWarnings("unchecked")
	void threadModelHoldsEachSoftwareThreadWithItsCyclesPerHardwareThread() throws Exception {
		BackendSession.open(dir, BackendSession.TRACE);
		ProfilerDataFactory.getInstance().getThreadViewModel();

		// Threads come in creation order: main is created at cycle 0 and worker at cycle 20.
		ArrayList<SWThreadModel> threads = (ArrayList<SWThreadModel>) BackendSession.data("model/ready/threadviewtable", "DATA");
		assertEquals(2, threads.size());
		SWThreadModel main = threads.get(0), worker = threads.get(1);
		assertEquals("main", main.getName());
		assertEquals(1, main.getNumSwitches());
		// main runs on thread 0 from cycle 0 to its wait at cycle 50, which is 50 cycles.
		assertEquals(50, main.getHwThreadCycles()[0]);
		assertEquals(50, main.getTotalThreadCycles());
		assertEquals("worker", worker.getName());
		// The create record "create 2 1 worker" supplies thread number 2 and asid 1.
		assertEquals(2, worker.getThreadNum());
		assertEquals(1, worker.getAsid());
		// worker runs on thread 1 from cycle 20 to its off record at cycle 99, which is 79 cycles.
		assertEquals(79, worker.getHwThreadCycles()[1]);
	}

	@Test
	void debugConsoleGetsTheBackendCommandLineAndEachQuery() throws Exception {
		// The path open writes to, so it can be matched against the end of the logged command
		// line.
		String trace = dir.resolve("qprof.out").toString();
		BackendSession.open(dir, BackendSession.TRACE);
		ProfilerDataFactory.getInstance().getStatisticsModel();
		BackendSession.data("model/ready/stats", "DATA");

		// The cycle count query is logged after the stats query, so once it appears both lines can
		// be checked.
		BackendSession.await(() -> console().stream().anyMatch(s -> s.endsWith("QueryCycleCountCommand")));
		assertTrue(console().stream().anyMatch(s -> s.startsWith("Run command: ") && s.endsWith(" --gui --qproffile " + trace)), console().toString());
		assertTrue(console().contains("Issue command class com.qualcomm.hexagon.profiler.core.query.commands.QueryStatsCommand"));
	}

	/**
	 * Gathers the EVENT_DATA text of each console log event in the order EVENTS holds them.
	 */
	private static ArrayList<String> console() {
		ArrayList<String> lines = new ArrayList<String>();
		BackendSession.EVENTS.stream().filter(e -> e.getTopic().equals("profiler/console/addlog"))
				.forEach(e -> lines.add((String) e.getProperty("EVENT_DATA")));
		return lines;
	}
}
