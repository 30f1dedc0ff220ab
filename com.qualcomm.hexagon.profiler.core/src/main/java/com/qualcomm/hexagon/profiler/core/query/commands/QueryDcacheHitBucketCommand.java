/*
 * Builds an 18-byte data-cache hit bucket request. It holds the command byte, a filter flag, then
 * startAddr, bucketsPerPixel, numPixels and pixelWidth, each written as a 4-byte int in that
 * order.
 */
package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

public class QueryDcacheHitBucketCommand extends QueryCommand
{
    public QueryDcacheHitBucketCommand (boolean useFilter, int startAddr, int bucketsPerPixel, int numPixels, int pixelWidth)
    {
        super();
        // 1+1+4+4+4+4 = 18 bytes, matching the six writes below one for one.
        byte[] cmd= new byte[1+1+4+4+4+4];
        int index=0;
        index=Utils.writeByteValue(cmd, QueryConstants.QUERY_DCACHE_HIT_BUCKET_CMD, index); //cmd is 0x20
        index=Utils.writeByteValue(cmd, useFilter?(byte)0x01:(byte)0x00, index);
        index=Utils.writeIntValue(cmd, startAddr, index);
        index=Utils.writeIntValue(cmd, bucketsPerPixel, index);
        index=Utils.writeIntValue(cmd, numPixels, index);
        index=Utils.writeIntValue(cmd, pixelWidth, index);
        setRequestData(cmd);
    }
}
