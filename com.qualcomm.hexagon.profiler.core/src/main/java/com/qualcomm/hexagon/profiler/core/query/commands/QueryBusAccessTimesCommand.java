/*
 * Builds a fixed 18-byte request for bus access times and stores it through setRequestData. The
 * request holds the command byte, a 0x01/0x00 filter flag, the 8-byte startCycle, then
 * cyclesPerPixel and numPixels as 4-byte ints.
 */
package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

public class QueryBusAccessTimesCommand extends QueryCommand
{
    public QueryBusAccessTimesCommand (boolean useFilter, long startCycle, int cyclesPerPixel, int numPixels)
    {
        super();
        // 1+1+8+4+4 = 18 bytes, one slot per write below, in the same order.
        byte[] cmd= new byte[1+1+8+4+4];
        int index=0;
        index= Utils.writeByteValue(cmd, QueryConstants.QUERY_BUS_ACCESS_TIMES_CMD, index); //cmd is 0x80
        index= Utils.writeByteValue(cmd, useFilter?(byte)0x01:(byte)0x00, index);	//use filter?
        index= Utils.writeLongValue(cmd, startCycle, index);
        index= Utils.writeIntValue(cmd, cyclesPerPixel, index);
        index= Utils.writeIntValue(cmd, numPixels, index);
        setRequestData(cmd);
    }
}
