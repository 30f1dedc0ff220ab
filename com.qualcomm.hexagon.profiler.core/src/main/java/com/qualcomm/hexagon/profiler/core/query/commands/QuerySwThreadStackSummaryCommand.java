/*
 * Sends a two-byte request: the stack-summary request type, followed by 1 when the display filter
 * applies and 0 otherwise.
 */
package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

public class QuerySwThreadStackSummaryCommand extends QueryCommand {
	
    public QuerySwThreadStackSummaryCommand(boolean useFilter) {
	// The size matches exactly the two single-byte writes, and no length field is included.
	byte[] cmd = new byte[2];

	/* Request Type */
	int index = Utils.writeByteValue(cmd, QueryConstants.QUERY_SW_THREAD_STACK_SUMMARY_CMD, 0);
	/* Apply Display Filter */
	index = Utils.writeByteValue(cmd, (byte) (useFilter ? 0x01 : 0x00), index);

	// Set Request Data
	setRequestData(cmd);
    }

}
