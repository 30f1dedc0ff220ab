package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

/**
 * Sort request keyed on a single marker cycle, with no pixel or bucket parameters.
 */
public class SortFunctionsByMarkerCycleCommand extends QueryCommand {
    /*
     * SortFunctionsByMarker Format
     * 1B   -  request type
     * 1B   -  use filter
     * 8B   -  Marker Cycle
     */
    public SortFunctionsByMarkerCycleCommand(boolean useFilter, long markerCycle){
	// 10 bytes = 1 type + 1 filter + 8-byte marker cycle. A long keeps cycles beyond int range.
	byte[] cmd = new byte[10];

	/* Request Type */
	int index = Utils.writeByteValue(cmd, QueryConstants.SORT_FUNCTIONS_BY_MARKER_CMD, 0);
	/* Apply Display Filter */
	index = Utils.writeByteValue(cmd, (byte)(useFilter?0x01:0x00), index);

	/* Marker Cycle */
	index = Utils.writeLongValue(cmd, markerCycle, index);

	/* Set Request Data */
	setRequestData(cmd);
    }
	
}
