/*
 * Builds a six-byte call graph request limited to one software thread. It holds the command byte,
 * a 0x01/0x00 filter flag, then swThread as a 4-byte int.
 */
package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

public class QueryCallGraphSwThreadCommand extends QueryCommand
{
    public QueryCallGraphSwThreadCommand (boolean useFilter, int swThread)
    {
        super();
        // 1 command byte + 1 flag byte + 4 for swThread; there is no spare room.
        byte[] cmd= new byte[1+1+4];
        int index=0;
        index= Utils.writeByteValue(cmd, QueryConstants.QUERY_CALL_GRAPH_SW_THREAD_CMD, index); //cmd is 0x12
        index= Utils.writeByteValue(cmd, useFilter?(byte)0x01:(byte)0x00, index);	//use filter?
        index= Utils.writeIntValue(cmd, swThread, index);
        setRequestData(cmd);
    }
}
