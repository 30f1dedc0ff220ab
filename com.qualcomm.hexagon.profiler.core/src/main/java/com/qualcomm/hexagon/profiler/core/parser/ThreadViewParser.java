package com.qualcomm.hexagon.profiler.core.parser;

import com.qualcomm.hexagon.profiler.core.IDataLoaded;
import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.filter.FilterFactory;
import com.qualcomm.hexagon.profiler.core.model.SWThreadModel;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;
import com.qualcomm.hexagon.profiler.core.query.commands.QuerySwThreadStatsCommand;

import java.util.ArrayList;

/**
 * Queues one thread-stats query. threadInfo stays null until its response is parsed.
 */
public class ThreadViewParser extends Thread {
	private IDataLoaded handler;

	private ArrayList<SWThreadModel> threadInfo;
	private String eventID;

	public ThreadViewParser(IDataLoaded handler, String eventID) {
		this.handler = handler;
		this.eventID = eventID;
	}

	@Override
	public void run() {
		// Create and queue the command; its response is parsed and
		// the handler notified.
		final QuerySwThreadStatsCommand cmd = new QuerySwThreadStatsCommand(FilterFactory.getInstance().isUseFilter());

		cmd.setResponseHandler(null, new Runnable() {
			public void run() {
				// Parsed before notifying, so the handler sees the filled list.
				processQueryThreadSwitchStatsData(cmd.getResponseData());
				handler.eventDataLoaded(eventID);
			}});
		QueryFactory.getInstance().addCommand(cmd);
	}

	public void processQueryThreadSwitchStatsData(byte[] data) {
		// Read till the end.
		int index = 0;
		int length;
		int bytes_per_record;
		int num_records;

		// The leading 4-byte length counts the whole response, itself included.
		length = Utils.readIntValue(data, index);
		index += 4;
		if (data.length != length) {
			Utils.profilerCommandFatalError("SW Thread Info Command");
		}

		// Each record holds the thread number, ASID, switch count,
		// first/last active cycles, per-HW-thread cycles and a 32-byte name.
		bytes_per_record = 108; // Change this when number of hw threads changes.
		// A record is 12 + 8 + 8 + 6*8 + 32 = 108 bytes. For example, length 220 gives (220 - 4) /
		// 108 = 2 records, and any remainder is ignored.
		num_records = (length - 4) / bytes_per_record;
		this.threadInfo = new ArrayList<SWThreadModel>();

		for (int i = 0; i < num_records; i++) {
			SWThreadModel info = new SWThreadModel();

			info.setThreadNum(Utils.readIntValue(data, index));
			index += 4; // next dword
			info.setAsid(Utils.readIntValue(data, index));
			index += 4; // next dword
			info.setNumSwitches(Utils.readIntValue(data, index));
			index += 4; // next dword
			info.setFirstActiveCycle(Utils.readLongValue(data, index));
			index += 8;
			info.setLastActiveCycle(Utils.readLongValue(data, index));
			info.setTotalThreadCycles(0L);
			// index still points at the last active cycle. Each pass steps 8 first, so the six
			// reads start just after it.
			for(int t = 0; t < 6; t++) {
				index += 8;
				info.getHwThreadCycles()[t] = Utils.readLongValue(data, index);
				info.addTotalThreadCycles(info.getHwThreadCycles()[t]);
			}
			// Steps past the sixth HW thread value to the 32-byte name.
			index += 8;

			String name = "";
			// Zero bytes are dropped wherever they occur, so "AB\0\0CD" yields "ABCD".
			for (int j = 0; j < 32; j++) {
				char ch;
				ch = (char) Utils.readByteValue(data, index++);
				if (ch == '\0')
					continue; // sometimes the name has embedded 0's
				name += ch;
			}
			// For QQ named threads, append thread ID to name
			// so we can distinguish them in the thread selection
			// list.
			if (name.contains("QQ")) {
				name += "_";
				name += Integer.toString(info.getThreadNum());
			}
			info.setName(name);
			threadInfo.add(info);
		}
	}

	public ArrayList<SWThreadModel> getThreadInfo() {
		return threadInfo;
	}

	public void setThreadInfo(ArrayList<SWThreadModel> threadInfo) {
		this.threadInfo = threadInfo;
	}
}
