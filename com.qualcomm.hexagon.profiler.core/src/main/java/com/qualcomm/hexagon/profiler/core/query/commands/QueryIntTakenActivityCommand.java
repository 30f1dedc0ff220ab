package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

/**
 * Same 18 bytes as the bucket requests, but split differently: an 8-byte start cycle replaces two
 * ints, so only three ints' worth follow the flags.
 */
public class QueryIntTakenActivityCommand extends QueryCommand {

    /*
     * Interrupt Taken Activity Request Format
     *    1B   -  request type
     *    1B   -  use filter
     *    8B   -  start cycle
     *    4B   -  number of cycles to summarize for each pixel
     *    4B   -  pixel width
     */
    public QueryIntTakenActivityCommand(boolean useFilter, long startCycle, int cyclesPerPxl, int pxlLen){
        // 1 type + 1 filter + 8 start cycle + 4 cycles per pixel + 4 pixel width = 18.
        byte[] cmd = new byte[18];

        /* Request Type */
        int index = Utils.writeByteValue(cmd, QueryConstants.QUERY_INT_TAKEN_ACTIVITY_CMD, 0);
        /* Apply Display Filter */
        index = Utils.writeByteValue(cmd, (byte)(useFilter ? 0x01 : 0x00), index);
        /* Start Cycle */
        index = Utils.writeLongValue(cmd, startCycle, index);
        /* Cycles to be summarized in a pixel */
        index = Utils.writeIntValue(cmd, cyclesPerPxl, index);
        /* Pixel Width on the client screen */
        index = Utils.writeIntValue(cmd, pxlLen, index);

        /* Set Request Data */
        setRequestData(cmd);
    }

}
