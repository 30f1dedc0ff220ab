/*
 * Collects summary profiling statistics from the target and stores them in a StatisticsModel. run
 * queues four commands on the shared QueryFactory queue. The first three are version info, event
 * statistics and cycle count, and each has a response handler that parses the reply and sets its
 * own loaded flag. The fourth is a notifier command whose handler spins on isLoaded until all
 * three flags are set, then calls the IDataLoaded manager with callbackID. Version parsing also
 * writes the hardware thread count into the static Utils.NUM_ACTUAL_HW_THREADS.
 */
package com.qualcomm.hexagon.profiler.core.parser;

import com.qualcomm.hexagon.profiler.core.HardwareDescription;
import com.qualcomm.hexagon.profiler.core.IDataLoaded;
import com.qualcomm.hexagon.profiler.core.IParserFinished;
import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.filter.FilterFactory;
import com.qualcomm.hexagon.profiler.core.model.EventInfo;
import com.qualcomm.hexagon.profiler.core.model.StatisticsModel;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryCommandNotifier;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryCycleCountCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryStatsCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryVersionInfoCommand;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PlatformUI;

public class StatisticsChartParser extends Thread implements IParserFinished {
	/**
	 * Event IDs attached to the EventInfo entries that processQueryStatisticsData builds, one per
	 * statistics counter.
	 */
	public static final int EVENT_ID_VERSION = 1;
	public static final int EVENT_ID_CYCLE_COUNT = 2;
	public static final int EVENT_ID_ICACHE_MISS = 3;
	public static final int EVENT_ID_ICACHE_HIT = 4;
	public static final int EVENT_ID_DCACHE_MISS = 5;
	public static final int EVENT_ID_DCACHE_HIT = 6;
	public static final int EVENT_ID_TLB_WRITE = 7;
	public static final int EVENT_ID_TLB_MISS = 7;
	public static final int EVENT_ID_REPLAY = 8;
	public static final int EVENT_ID_INTERRUPT_ASSERTED = 9;
	public static final int EVENT_ID_INTERRUPT_TAKEN = 10;
	public static final int EVENT_ID_RTE = 11;
	public static final int EVENT_ID_CALL = 12;
	public static final int EVENT_ID_TIMER = 13;
	public static final int EVENT_ID_THREAD_SWITCH = 14;
	public static final int EVENT_ID_INSTRUCTION_INFO = 15;
	public static final int EVENT_ID_BUS_TRAFFIC = 16;
	public static final int EVENT_ID_TRAP = 17;
	public static final int EVENT_ID_MISC_CHG_FLOW = 18;
	public static final int EVENT_ID_TRACE_MARKER = 19;
	public static final int EVENT_ID_RESET_PARSE_STATE = 20;
	public static final int EVENT_ID_HEAP_INFO = 21;
	public static final int EVENT_ID_STACK_USAGE = 22;
	public static final int EVENT_ID_HW_THREAD_STATE_CHG = 23;
	public static final int EVENT_ID_HW_THREAD_STALL = 24;
	public static final int EVENT_ID_BUS_ACCESS = 25;
	public static final int EVENT_ID_SYNC_INSTR_ADDR = 26;
	public static final int EVENT_ID_SYNC_DATA_ADDR = 27;
	public static final int EVENT_ID_SYNC_CYCLE_COUNT = 28;
	public static final int EVENT_ID_L2CACHE_ACCESS = 29;
	public static final int EVENT_ID_L2CACHE_MISS = 30;
	public static final int EVENT_ID_SW_THREAD_CREATED = 32;
	public static final int EVENT_ID_SW_THREAD_DESTROYED = 33;
	public static final int EVENT_ID_SW_THREAD_STACK_SIZE = 34;
	public static final int EVENT_ID_STACK_PTR_CHANGED = 35;

	// This is just to do a rough sanity check of the length of data
	// returned by the slave.
	// If the response length is not equal to this value,
	// then have a fatal error.
	private final int EXPECTED_QUERY_STATS_RSP_LEN = 1404;

	/**
	 * Receives every parsed value; it is created in the constructor and can be swapped through
	 * setModel.
	 */
	private StatisticsModel model;

	/**
	 * Called once with callbackID, after the handlers for all three replies have parsed their
	 * data.
	 */
	private final IDataLoaded manager;
	private final String callbackID;

	/**
	 * One flag per query: 1 for version info, 2 for statistics and 3 for cycle count. Each is set
	 * by that query's response handler after parsing and is read through synchronized accessors.
	 */
	private boolean loadedCmd1 = false;
	private boolean loadedCmd2 = false;
	private boolean loadedCmd3 = false;

	public StatisticsChartParser(IDataLoaded manager, String callbackID) {
		this.manager = manager;
		this.callbackID = callbackID;
		this.model = new StatisticsModel();
	}

	/**
	 * run does no parsing itself: it only builds and queues the commands, and all parsing and the
	 * final notification happen when the queued handlers are invoked.
	 */
	@Override
	public void run() {
		// Each handler reads the reply from the command it is registered on, so the command
		// variable is captured by its Runnable.
		QueryVersionInfoCommand qryVersionInfoCmd = new QueryVersionInfoCommand();
		qryVersionInfoCmd.setResponseHandler(null, new Runnable() {
			public void run() {
				processQueryVersionInfoData(qryVersionInfoCmd.getResponseData());
				setLoadedCmd1(true);
			}
		});
		QueryFactory.getInstance().addCommand(qryVersionInfoCmd);

		// The filter setting is read once here and passed into the constructor. The cycle count
		// query below reads it the same way.
		QueryStatsCommand qryStatsCmd = new QueryStatsCommand(FilterFactory.getInstance().isUseFilter());
		qryStatsCmd.setResponseHandler(null, new Runnable() {
			public void run() {
				processQueryStatisticsData(qryStatsCmd.getResponseData());
				setLoadedCmd2(true);
			}
		});
		QueryFactory.getInstance().addCommand(qryStatsCmd);

		QueryCycleCountCommand qryCycleCountCmd = new QueryCycleCountCommand(FilterFactory.getInstance().isUseFilter());
		qryCycleCountCmd.setResponseHandler(null, new Runnable() {
			public void run() {
				processQueryCycleCountData(qryCycleCountCmd.getResponseData());
				setLoadedCmd3(true);
			}
		});
		QueryFactory.getInstance().addCommand(qryCycleCountCmd);
		
		// Send a dummy command so the last callback notifies the manager.
		final QueryCommandNotifier canary = new QueryCommandNotifier();
		// Kept because inside the anonymous Runnable below, this refers to the Runnable and not to
		// the parser.
		final IParserFinished parser = this;
		canary.setResponseHandler(null, new Runnable() {
			public void run() {
				while(!parser.isLoaded());	// wait until all three responses are processed
				manager.eventDataLoaded(callbackID );
			}
		});
		// Added after the three queries. Its handler does not rely on queue order alone: it waits
		// on the three loaded flags before notifying the manager.
		QueryFactory.getInstance().addCommand(canary);

	}
	
	public void processQueryVersionInfoData (byte[] data) {
		// A valid reply is exactly 7 bytes: 4 leading bytes that are skipped, one revision byte at
		// offset 4 and a 16-bit version at offsets 5 and 6.
		if (data.length != 7) {
			MessageBox msgbox = new MessageBox(PlatformUI.getWorkbench().getDisplay().getActiveShell(), SWT.ICON_ERROR | SWT.OK);
			msgbox.setText("Fatal Error");
			msgbox.setMessage
				("Query Version Info Command encountered a fatal error\n\n");
			msgbox.open();
		}

		int index = 4;
		// The byte read uses index 4, and index++ then leaves index at 5, so the short read covers
		// offsets 5 and 6. Only core_ver is used afterwards.
		char core_rev = (char) Utils.readByteValue(data, index++); //fetch only lower 8 bits
		char core_ver = (char) Utils.readShortValue(data, index++); //fetch lower 16 bits

		// Process the HW version from the command response, compute
		// number of threads and set appropriate global in Utils.
		System.out.println("Core version is "+((int) core_ver)+ " and "+Utils.formatValue((long) core_ver, Utils.FORMAT_HEX));
		// The name is looked up only for the console log below.
		String archName = HardwareDescription.getNameForId(core_ver);

		// Sets a static value shared across the program, taken from HardwareDescription's entry
		// for this core version.
		Utils.NUM_ACTUAL_HW_THREADS = HardwareDescription.getThreadCountForId(core_ver);
		System.out.println("HW Thread "+Utils.NUM_ACTUAL_HW_THREADS+", core version = "+archName);
	}
	
	/**
	 * The reply must be 12 bytes: 4 skipped leading bytes plus one 8-byte cycle count read at
	 * offset 4.
	 */
	public void processQueryCycleCountData(byte[] data) {
		// Just a simple check for now.
		if (data.length != 12)
			Utils.profilerCommandFatalError("Cycle Count");
		
		model.setCycleCount(Utils.readLongValue(data, 4));
	}

	/**
	 * Parses the fixed-layout statistics reply into the model field by field, then builds the
	 * labelled EventInfo list from the stored values. After 4 leading bytes the reply holds 7
	 * single 8-byte counters and 28 blocks of six 8-byte values, in the order read below: 4 + 7*8
	 * + 28*48 = 4 + 56 + 1344 = 1404, which is EXPECTED_QUERY_STATS_RSP_LEN. A new field must be
	 * inserted at its place in this sequence, and the expected length raised to match.
	 */
	public void processQueryStatisticsData(byte[] data) {
		// Check for total length.
		if (data.length != EXPECTED_QUERY_STATS_RSP_LEN)
			Utils.profilerCommandFatalError("Statistics Command ");

		// Offsets 0 to 3 are skipped, so the first counter starts at byte 4.
		int index = 4;
		model.setVersionEvents(Utils.readLongValue(data, index));
		index += 8;
		model.setCycleCountEvents(Utils.readLongValue(data, index));
		index += 8;
		// readLongValues does not move index, so the 48-byte step after each call is what keeps
		// every later offset aligned.
		model.setIcacheMissEvents(readLongValues(data, index, 6));
		index += (8 * 6); // Note - any new event must increment this index by
							// <some constant> * sizeof ULONG (8)

		model.setIcacheHitEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setDcacheMissEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setDcacheHitEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setTlbWriteEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setTlbMissEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setReplayEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setIntAssertedEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setIntTakenEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setRteEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setCallEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setTimerEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setThreadSwitchEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setInstrInfoEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setBusTrafficEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setTrapEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setMiscCofEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		// The trace marker and reset-parse-state counters are single 8-byte values, not six-value
		// blocks, so index advances by only 8.
		model.setTraceMarkerEvents(Utils.readLongValue(data, index));
		index += 8;

		model.setResetParseStateEvents(Utils.readLongValue(data, index));
		index += 8;

		model.setHeapInfoEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setStackUsageEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setHwThreadStateChgEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setHwThreadStallEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setBusAccessEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		// The three sync counters are single 8-byte values as well.
		model.setSyncInstrAddrEvents(Utils.readLongValue(data, index));
		index += 8;

		model.setSyncDataAddrEvents(Utils.readLongValue(data, index));
		index += 8;

		model.setSyncCycleCountEvents(Utils.readLongValue(data, index));
		index += 8;

		model.setL2cacheAccessEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setL2cacheMissEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setSwThreadCreatedEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setSwThreadDestroyedEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		model.setSwThreadStackSizeEvents(readLongValues(data, index, 6));
		index += (8 * 6);

		// After this last block, index has advanced to 1404, the end of a reply that passed the
		// length check.
		model.setStackPtrChangedEvents(readLongValues(data, index, 6));
		index += (8 * 6);
		
		// Entries are added in a fixed display order. Each pairs a label, an event ID constant and
		// the counter or counter block just stored in the model, and the list is stored on the
		// model at the end.
		ArrayList<EventInfo> eventInfo = new ArrayList<EventInfo>();
		eventInfo.add(new EventInfo("Version", StatisticsChartParser.EVENT_ID_VERSION, model.getVersionEvents()));
		eventInfo.add(new EventInfo("Cycle count", StatisticsChartParser.EVENT_ID_CYCLE_COUNT, model.getCycleCountEvents()));
		eventInfo.add(new EventInfo("I-Cache Miss", StatisticsChartParser.EVENT_ID_ICACHE_MISS, model.getIcacheMissEvents()));
		eventInfo.add(new EventInfo("I-Cache Hit", StatisticsChartParser.EVENT_ID_ICACHE_HIT, model.getIcacheHitEvents()));
		eventInfo.add(new EventInfo("D-Cache Miss", StatisticsChartParser.EVENT_ID_DCACHE_MISS, model.getDcacheMissEvents()));
		eventInfo.add(new EventInfo("D-Cache Hit", StatisticsChartParser.EVENT_ID_DCACHE_HIT, model.getDcacheHitEvents()));
		eventInfo.add(new EventInfo("TLB Write", StatisticsChartParser.EVENT_ID_TLB_WRITE, model.getTlbWriteEvents()));
		eventInfo.add(new EventInfo("TLB Miss", StatisticsChartParser.EVENT_ID_TLB_MISS, model.getTlbMissEvents()));
		eventInfo.add(new EventInfo("Replay", StatisticsChartParser.EVENT_ID_REPLAY, model.getReplayEvents()));
		eventInfo.add(new EventInfo("Interrupt Asserted", StatisticsChartParser.EVENT_ID_INTERRUPT_ASSERTED, model.getIntAssertedEvents()));
		eventInfo.add(new EventInfo("Interrupt Taken", StatisticsChartParser.EVENT_ID_INTERRUPT_TAKEN, model.getIntTakenEvents()));
		eventInfo.add(new EventInfo("RTE", StatisticsChartParser.EVENT_ID_RTE, model.getRteEvents()));
		eventInfo.add(new EventInfo("Call", StatisticsChartParser.EVENT_ID_CALL, model.getCallEvents()));
		eventInfo.add(new EventInfo("Timer", StatisticsChartParser.EVENT_ID_TIMER, model.getTimerEvents()));
		eventInfo.add(new EventInfo("SW Thread Switch", StatisticsChartParser.EVENT_ID_THREAD_SWITCH, model.getThreadSwitchEvents()));
		eventInfo.add(new EventInfo("Instruction Info", StatisticsChartParser.EVENT_ID_INSTRUCTION_INFO, model.getInstrInfoEvents()));
		eventInfo.add(new EventInfo("Bus Traffic", StatisticsChartParser.EVENT_ID_BUS_TRAFFIC, model.getBusTrafficEvents()));
		eventInfo.add(new EventInfo("Trap", StatisticsChartParser.EVENT_ID_TRAP, model.getTrapEvents()));
		eventInfo.add(new EventInfo("Misc Chg Flow", StatisticsChartParser.EVENT_ID_MISC_CHG_FLOW, model.getMiscCofEvents()));
		eventInfo.add(new EventInfo("Trace Marker", StatisticsChartParser.EVENT_ID_TRACE_MARKER, model.getTraceMarkerEvents()));
		eventInfo.add(new EventInfo("Reset Parse State", StatisticsChartParser.EVENT_ID_RESET_PARSE_STATE, model.getResetParseStateEvents()));
		eventInfo.add(new EventInfo("Heap Info", StatisticsChartParser.EVENT_ID_HEAP_INFO, model.getHeapInfoEvents()));
		eventInfo.add(new EventInfo("Stack Usage", StatisticsChartParser.EVENT_ID_STACK_USAGE, model.getStackUsageEvents()));
		eventInfo.add(new EventInfo("HW Thread State Changes", StatisticsChartParser.EVENT_ID_HW_THREAD_STATE_CHG, model.getHwThreadStateChgEvents()));
		eventInfo.add(new EventInfo("HW Thread Stall", StatisticsChartParser.EVENT_ID_HW_THREAD_STALL, model.getHwThreadStallEvents()));
		eventInfo.add(new EventInfo("Bus Access", StatisticsChartParser.EVENT_ID_BUS_ACCESS, model.getBusAccessEvents()));
		eventInfo.add(new EventInfo("Sync Instr Addresses", StatisticsChartParser.EVENT_ID_SYNC_INSTR_ADDR, model.getSyncInstrAddrEvents()));
		eventInfo.add(new EventInfo("Sync Data Addresses", StatisticsChartParser.EVENT_ID_SYNC_DATA_ADDR, model.getSyncDataAddrEvents()));
		eventInfo.add(new EventInfo("Sync Cycle Count", StatisticsChartParser.EVENT_ID_SYNC_CYCLE_COUNT, model.getSyncCycleCountEvents()));
		eventInfo.add(new EventInfo("L2-Cache Access", StatisticsChartParser.EVENT_ID_L2CACHE_ACCESS, model.getL2cacheAccessEvents()));
		eventInfo.add(new EventInfo("L2-Cache Miss", StatisticsChartParser.EVENT_ID_L2CACHE_MISS, model.getL2cacheMissEvents()));
		eventInfo.add(new EventInfo("SW Thread Created", StatisticsChartParser.EVENT_ID_SW_THREAD_CREATED, model.getSwThreadCreatedEvents()));
		eventInfo.add(new EventInfo("SW Thread Destroyed", StatisticsChartParser.EVENT_ID_SW_THREAD_DESTROYED, model.getSwThreadDestroyedEvents()));
		eventInfo.add(new EventInfo("SW Thread Stack Size", StatisticsChartParser.EVENT_ID_SW_THREAD_STACK_SIZE, model.getSwThreadStackSizeEvents()));
		eventInfo.add(new EventInfo("Stack Ptr Changed", StatisticsChartParser.EVENT_ID_STACK_PTR_CHANGED, model.getStackPtrChangedEvents()));
		
		model.setEventInfo(eventInfo);
	}

	/**
	 * Reads number consecutive 8-byte values starting at index. For example, index 20 with number
	 * 6 reads offsets 20, 28, 36, 44, 52 and 60. The caller's index is unchanged because Java
	 * passes it by value, so callers add 8*number themselves.
	 */
	private long[] readLongValues(byte[] data, int index, int number) {
		long[] result = new long[number];
		for (int ii = 0; ii < number; ii++) {
			result[ii] = Utils.readLongValue(data, index);
			index += 8;
		}
		return result;
	}

	/**
	 * The handlers fill the model after run returns, so its contents are complete only once
	 * isLoaded is true.
	 */
	public StatisticsModel getModel() {
		return model;
	}

	/**
	 * The handlers write through this field, so replacing the model changes where later replies
	 * are stored.
	 */
	public void setModel(StatisticsModel model) {
		this.model = model;
	}

	/**
	 * Each flag is read under its own synchronized getter, which makes the handlers' writes
	 * visible to the notifier thread spinning on this method. Within this class the flags are only
	 * ever set to true, so once this returns true it stays true.
	 */
	@Override
	public boolean isLoaded() {
		if (isLoadedCmd1() && isLoadedCmd2() && isLoadedCmd3())
			return true;
		return false;
	}

	public synchronized boolean isLoadedCmd1() {
		return loadedCmd1;
	}

	public synchronized void setLoadedCmd1(boolean loadedCmd1) {
		this.loadedCmd1 = loadedCmd1;
	}

	public synchronized boolean isLoadedCmd2() {
		return loadedCmd2;
	}

	public synchronized void setLoadedCmd2(boolean loadedCmd2) {
		this.loadedCmd2 = loadedCmd2;
	}

	public synchronized boolean isLoadedCmd3() {
		return loadedCmd3;
	}

	public synchronized void setLoadedCmd3(boolean loadedCmd3) {
		this.loadedCmd3 = loadedCmd3;
	}

}
