package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

/**
 * SW thread statistics request with no parameters beyond the filter flag.
 */
public class QuerySwThreadStatsCommand extends QueryCommand {
    /*
     * Statistics Query Format
     * 1B   -  request type
     * 1B   -  use filter
     */
    public QuerySwThreadStatsCommand(boolean useFilter){
	// Exactly type plus filter, so nothing more fits.
	byte[] cmd = new byte[2];

	/* Request Type */
	int index = Utils.writeByteValue(cmd, QueryConstants.QUERY_SW_THREAD_STATS_CMD, 0);
	/* Apply Display Filter */
	index = Utils.writeByteValue(cmd, (byte)(useFilter?0x01:0x00), index);

	/* Set Request Data */
	setRequestData(cmd);
    }
	
}
