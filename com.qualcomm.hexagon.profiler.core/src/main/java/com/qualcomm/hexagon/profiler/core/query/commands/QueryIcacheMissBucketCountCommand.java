package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

/**
 * Count request for icache miss buckets. It carries only the filter flag.
 */
public class QueryIcacheMissBucketCountCommand extends QueryCommand {

    /*
     * ICACHE miss Bucket History Count Request Format
     *    1B   -  request type
     *    1B   -  use filter
     */
    public QueryIcacheMissBucketCountCommand(boolean useFilter) {
        // Exactly type plus filter, so any further write would run past the array.
        byte[] cmd = new byte[2];

        /* Request Type */
        int index = Utils.writeByteValue(cmd, QueryConstants.QUERY_ICACHE_MISS_BUCKET_COUNT_CMD, 0);
        /* Apply Display Filter */
        index = Utils.writeByteValue(cmd, (byte)(useFilter ? 0x01 : 0x00), index);

        /* Set Request Data */
        setRequestData(cmd);
    }

}
