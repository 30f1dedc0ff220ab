/*
 * Builds the two-byte cycle count request and stores it as the request data. It holds the command
 * byte, then a filter flag of 0x01 when useFilter is true and 0x00 when false.
 */
package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

public class QueryCycleCountCommand extends QueryCommand
{
    public QueryCycleCountCommand (boolean useFilter)
    {
        super();
        byte[] cmd= new byte[1+1];
        int index=0;
        index=Utils.writeByteValue(cmd, QueryConstants.QUERY_CYCLE_COUNT_CMD, index); //cmd is 0x40
        index=Utils.writeByteValue(cmd, useFilter?(byte)0x01:(byte)0x00, index);
        setRequestData(cmd);
    }
}
