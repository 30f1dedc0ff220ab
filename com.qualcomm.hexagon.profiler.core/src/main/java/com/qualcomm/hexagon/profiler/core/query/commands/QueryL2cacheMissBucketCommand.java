package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

/**
 * L2 misses grouped into address buckets. Only the type byte separates it from the icache miss
 * request, which uses the same 18-byte layout.
 */
public class QueryL2cacheMissBucketCommand extends QueryCommand {

    /*
     * Bucket Miss / address Request Format
     *    1B   -  request type
     *    1B   -  use filter
     *    4B   -  start address
     *    4B   -  number of addresses per bucket
     *    4B   -  number of buckets to return
     *    4B   -  pixel width 
     */
    public QueryL2cacheMissBucketCommand(boolean useFilter, int startAddr, int addrStep, int count, int pxlLen) {
        // 18 bytes = 1 type + 1 filter + four 4-byte ints. A new field needs a larger array.
        byte[] cmd = new byte[18];

        /* Request Type */
        int index = Utils.writeByteValue(cmd, QueryConstants.QUERY_L2CACHE_MISS_BUCKET_CMD, 0);
        /* Apply Display Filter */
        index = Utils.writeByteValue(cmd, (byte)(useFilter ? 0x01 : 0x00), index);
        /* Miss History Start Address */
        index = Utils.writeIntValue(cmd, startAddr, index);
        /* Number of Consecutive addresses to check in between buckets */
        index = Utils.writeIntValue(cmd, addrStep, index);
        /* Number of buckets to request */
        index = Utils.writeIntValue(cmd, count, index);
        /* Screen Width (Pixels) */
        index = Utils.writeIntValue(cmd, pxlLen, index);

        /* Set Request Data */
        setRequestData(cmd);
    }

}
