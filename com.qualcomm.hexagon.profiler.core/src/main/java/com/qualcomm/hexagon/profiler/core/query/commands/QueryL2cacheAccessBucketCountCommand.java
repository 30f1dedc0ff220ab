package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

/**
 * Count request for L2 access buckets. It carries only the filter flag after the type byte.
 */
public class QueryL2cacheAccessBucketCountCommand extends QueryCommand {

    /*
     * L2 Cache Access Bucket History Count Request Format
     *    1B   -  request type
     *    1B   -  use filter
     */
    public QueryL2cacheAccessBucketCountCommand(boolean useFilter) {
        // Exactly type plus filter, so any further write would run past the array.
        byte[] cmd = new byte[2];

        /* Request Type */
        int index = Utils.writeByteValue(cmd, QueryConstants.QUERY_L2CACHE_ACCESS_BUCKET_COUNT_CMD, 0);
        /* Apply Display Filter */
        index = Utils.writeByteValue(cmd, (byte)(useFilter ? 0x01 : 0x00), index);

        /* Set Request Data */
        setRequestData(cmd);
    }

}
