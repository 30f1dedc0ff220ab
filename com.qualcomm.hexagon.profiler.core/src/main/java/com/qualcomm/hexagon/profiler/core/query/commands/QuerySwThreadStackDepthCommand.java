/*
 * Serializes a fixed 30-byte stack-depth request for one software thread, laid out like the
 * stack-address request but with its own type byte. The fields are the filter flag, start cycle,
 * cycles per pixel, pixel width, thread ID and creation cycle, written in sequence before the
 * array is stored as the request data.
 */
package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

public class QuerySwThreadStackDepthCommand extends QueryCommand{

    public QuerySwThreadStackDepthCommand(boolean useFilter, long startCycle, int cyclesPerPxl, int pxlLen,int id, long createCycle) {
        // 1 type + 1 filter + 8 start cycle + 4 + 4 + 4 thread ID + 8 creation cycle gives exactly
        // 30 bytes, with no spare room.
        byte[] cmd = new byte[30];

        /* Request Type */
        int index = Utils.writeByteValue(cmd, QueryConstants.QUERY_SW_THREAD_STACK_DEPTH_CMD, 0);
        /* Apply Display Filter */
        index = Utils.writeByteValue(cmd, (byte) (useFilter ? 0x01 : 0x00), index);
        /* Start Cycle */
        index = Utils.writeLongValue(cmd, startCycle, index);
        /* Cycles per pixel */
        index = Utils.writeIntValue(cmd, cyclesPerPxl, index);
        /* Pixel Width */
        index = Utils.writeIntValue(cmd, pxlLen, index);
        /* Thread ID */
        index = Utils.writeIntValue(cmd, id, index);
        /* Thread Creation Cycle */
        index = Utils.writeLongValue(cmd, createCycle, index);

        // Set Request Data
        setRequestData(cmd);
    }
}
