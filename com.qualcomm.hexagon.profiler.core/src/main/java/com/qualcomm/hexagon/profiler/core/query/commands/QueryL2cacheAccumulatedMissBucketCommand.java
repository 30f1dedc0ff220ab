package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

/**
 * The first int is an index into the accumulated miss order, not an address. The layout matches
 * the accumulated access request except for the type byte.
 */
public class QueryL2cacheAccumulatedMissBucketCommand extends QueryCommand {

    /*
     * L2 Cache Accumulated Bucket Miss / Index Request Format
     *    1B   -  request type
     *    1B   -  use filter
     *    4B   -  start index
     *    4B   -  number of buckets per pixel to summarize multiple buckets into one to fit the pixel width
     *    4B   -  number of buckets to return
     *    4B   -  pixel width 
     */
    public QueryL2cacheAccumulatedMissBucketCommand(boolean useFilter, int startIdx, int bucketCountPerPxl, int count, int pxlLen) {
        // 18 bytes = 1 type + 1 filter + four 4-byte ints. The array must grow with any new field.
        byte[] cmd = new byte[18];

        /* Request Type */
        int index = Utils.writeByteValue(cmd, QueryConstants.QUERY_L2CACHE_ACCUMULATED_MISS_BUCKET_CMD, 0);
        /* Apply Display Filter */
        index = Utils.writeByteValue(cmd, (byte)(useFilter ? 0x01 : 0x00), index);
	/* Accumulated Miss Start Index */
	index = Utils.writeIntValue(cmd, startIdx, index);
	/* Number of buckets per pixel. */
	index = Utils.writeIntValue(cmd, bucketCountPerPxl, index);
	/* Number of buckets to request.*/
	index = Utils.writeIntValue(cmd, count, index);
	/* Screen Width (Pixels) */
	index = Utils.writeIntValue(cmd, pxlLen, index);

        /* Set Request Data */
        setRequestData(cmd);
    }

}
