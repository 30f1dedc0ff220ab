/*
 * Builds the two-byte request for the instruction-cache hit bucket count and stores it as the
 * request data. It holds the command byte, then a filter flag of 0x01 when useFilter is true and
 * 0x00 when false.
 */
package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

public class QueryIcacheHitBucketCountCommand extends QueryCommand
{
    public QueryIcacheHitBucketCountCommand (boolean useFilter)
    {
        super();
        byte[] cmd= new byte[1+1];
        int index=0;
        index= Utils.writeByteValue(cmd, QueryConstants.QUERY_ICACHE_HIT_BUCKET_COUNT_CMD, index); //cmd is 0x32
        index= Utils.writeByteValue(cmd, useFilter?(byte)0x01:(byte)0x00, index);	//use filter?
        setRequestData(cmd);
    }
}
