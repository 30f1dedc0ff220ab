/*
 * Builds a six-byte call graph request limited to one hardware thread. It holds the command byte,
 * a one-byte filter flag, then hwThread as a 4-byte int.
 */
package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

public class QueryCallGraphHwThreadCommand extends QueryCommand
{
    public QueryCallGraphHwThreadCommand (boolean useFilter, int hwThread)
    {
        super();
        byte[] cmd= new byte[1+1+4];
        int index=0;
        index= Utils.writeByteValue(cmd, QueryConstants.QUERY_CALL_GRAPH_HW_THREAD_CMD, index); //cmd is 0x11
        index= Utils.writeByteValue(cmd, useFilter?(byte)0x01:(byte)0x00, index);	//use filter?
        // No range check is made here, so any int, negative included, goes out as given.
        index= Utils.writeIntValue(cmd, hwThread, index);
        setRequestData(cmd);
    }
}
