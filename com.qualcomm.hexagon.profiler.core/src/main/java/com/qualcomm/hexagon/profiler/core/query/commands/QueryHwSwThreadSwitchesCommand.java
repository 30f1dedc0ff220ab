/*
 * Builds a fixed 18-byte request for hardware/software thread switches and stores it through
 * setRequestData. It holds the command byte, a 0x01/0x00 filter flag, the 8-byte startCycle, then
 * cyclesPerPixel and numPixels as 4-byte ints.
 */
package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

public class QueryHwSwThreadSwitchesCommand extends QueryCommand
{
    public QueryHwSwThreadSwitchesCommand (boolean useFilter, long startCycle, int cyclesPerPixel, int numPixels)
    {
        super();
        // 1+1+8+4+4 = 18, matching the five writes below in order.
        byte[] cmd= new byte[1+1+8+4+4];
        int index=0;
        index= Utils.writeByteValue(cmd, QueryConstants.QUERY_HWSW_THREAD_SWITCHES_CMD, index); //cmd is 0x51
        index= Utils.writeByteValue(cmd, useFilter?(byte)0x01:(byte)0x00, index);	//use filter?
        index= Utils.writeLongValue(cmd, startCycle, index);
        index= Utils.writeIntValue(cmd, cyclesPerPixel, index);
        index= Utils.writeIntValue(cmd, numPixels, index);
        setRequestData(cmd);
    }
}
