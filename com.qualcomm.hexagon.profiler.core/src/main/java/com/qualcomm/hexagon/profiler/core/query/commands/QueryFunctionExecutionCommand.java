/*
 * Builds a variable-length function execution request. It writes a command byte, a 4-byte total
 * length, a filter flag, the 8-byte startCycle, cyclesPerPixel, numPixels, a 4-byte count, and one
 * 4-byte id for each entry of fcnIDs.
 */
package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

public class QueryFunctionExecutionCommand extends QueryCommand
{
    public QueryFunctionExecutionCommand (boolean useFilter, long startCycle, int cyclesPerPixel, int numPixels, int[] fcnIDs)
    {
        super();
        // The fixed part is 26 bytes plus 4 per id, so three ids give 38. That total, including
        // the command byte and length field, is also written as the length; a null fcnIDs throws
        // here.
        int cmdLength=1+4+1+8+4+4+4+4*fcnIDs.length;
        byte[] cmd= new byte[cmdLength];
        int index=0;
        index=Utils.writeByteValue(cmd, QueryConstants.QUERY_FUNCTION_EXECUTION_CMD, index); //cmd is 0x13
        index=Utils.writeIntValue(cmd, cmdLength, index);
        index=Utils.writeByteValue(cmd, useFilter?(byte)0x01:(byte)0x00, index);
        index=Utils.writeLongValue(cmd, startCycle, index);
        index=Utils.writeIntValue(cmd, cyclesPerPixel, index);
        index=Utils.writeIntValue(cmd, numPixels, index);
        index=Utils.writeIntValue(cmd, fcnIDs.length, index);
        for (int i=0; i<fcnIDs.length;i++)
        {
            index=Utils.writeIntValue(cmd, fcnIDs[i], index);
        }
        setRequestData(cmd);
    }
}
