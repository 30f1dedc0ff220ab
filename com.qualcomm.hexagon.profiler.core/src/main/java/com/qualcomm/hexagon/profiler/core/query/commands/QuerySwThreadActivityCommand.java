package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

/**
 * The only request here whose size depends on input. A null swThrdIds throws NullPointerException
 * at the length read. An empty array gives the 26-byte fixed part with an ID count of 0.
 */
public class QuerySwThreadActivityCommand extends QueryCommand {

    /*
     * SW Thread Activity Request Format
     *    1B   -  request type
     *    4B   -  request packet length
     *    1B   -  use filter
     *    8B   -  start cycle
     *    4B   -  number of cycles to summarize for each pixel
     *    4B   -  pixel width
     *    4B   -  number of SW Thread IDs included
     *        4B   -  SW Thread ID
     *        ...
     */
    public QuerySwThreadActivityCommand(boolean useFilter, long startCycle, int addrStep, int count, int swThrdIds[]){
        /* Fixed part: type, length, filter, start cycle, cycles per pixel, pixel count and SW thread ID count */
        int minSize = 1 + 4 + 1 + 8 + 4 + 4 + 4;

        /* Command Length is all of data length + size of SW thread IDs */
        int cmdLen = minSize + (swThrdIds.length * 4);
        // Sized so that the last thread ID ends exactly at the array's end.
        byte[] cmd = new byte[cmdLen];

        /* Request Type */
        int index = Utils.writeByteValue(cmd, QueryConstants.QUERY_SW_THREAD_ACTIVITY_CMD, 0);
        // The length counts the whole packet, including the type byte and this field itself. For
        // example, 3 thread IDs give 26 + 12 = 38.
        index = Utils.writeIntValue(cmd, cmdLen, index);
        /* Apply Display Filter */
        index = Utils.writeByteValue(cmd, (byte) (useFilter ? 0x01 : 0x00), index);
        /* Start Cycle */
        index = Utils.writeLongValue(cmd, startCycle, index);
        /* Cycles to be summarized in a pixel */
        index = Utils.writeIntValue(cmd, addrStep, index);
        /* Count - Display Packet Count */
        index = Utils.writeIntValue(cmd, count, index);

        /* SW Thread ID count */
        index = Utils.writeIntValue(cmd, swThrdIds.length, index);
        /* SW Thread ID */
        for(int threadId = 0; threadId < swThrdIds.length; ++threadId) {
            // IDs are written in array order, 4 bytes each, right after their count.
            index = Utils.writeIntValue(cmd, swThrdIds[threadId], index);
        }

        /* Set Request Data */
        setRequestData(cmd);
    }

}
