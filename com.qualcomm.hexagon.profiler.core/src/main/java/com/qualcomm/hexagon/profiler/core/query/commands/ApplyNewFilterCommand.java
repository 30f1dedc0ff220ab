/*
 * Serializes a Filter into one variable-length request. The constructor makes two passes over the
 * same four sections in the same order (cycle range, hardware threads, software threads,
 * functions). The first pass sums the byte count, and the second writes each field at the running
 * index that each Utils writer returns. Every section begins with a one-byte enable flag and
 * carries a payload only when that flag is set, so both passes must test the same flags in the
 * same order.
 */
package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.filter.Filter;
import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

public class ApplyNewFilterCommand extends QueryCommand
{

    public ApplyNewFilterCommand (Filter filter)
    {
        super();
        // The total includes the command byte and the length field, so with every section disabled
        // it is 1+4+4 = 9 bytes.
        int bytecount=1;	//cmd id

        //Message Length
        bytecount+=4;

        //Cycle Range Settings
        bytecount++;	//status
        if (filter.cycleRangeEnable)
        {
            // Two 8-byte slots, one for startCycle and one for endCycle; enabling only the cycle
            // range gives 9+16 = 25 bytes.
            bytecount+=8;
            bytecount+=8;
        }

        //HW Thread Settings
        bytecount++;	//status
        if (filter.hwThreadEnable)
        {
            // A 4-byte count, then one byte per entry of hwThread.
            bytecount+=4;
            bytecount+= filter.hwThread.length;
        }

        //SW Thread Settings
        bytecount++; //status
        if (filter.swThreadEnable)
        {
            bytecount+=4;
            // A 4-byte count, then 8 bytes per entry: a 4-byte thread number and a 4-byte asid.
            // Two full entries and one subset entry add 4+8*3 = 28 bytes.
            bytecount+=8*(filter.swThreadIncInfo.size() + filter.swThreadIncInfoSubset.size());
        }

        //Function Execution Settings
        bytecount++;
        if (filter.fcnEnable)
        {
            bytecount+=4;
            // Each function entry is a single 4-byte id, taken from both lists.
            bytecount+=4*(filter.fcnIncInfo.size() + filter.fcnIncInfoSubset.size());
        }

        byte[] cmd = new byte[bytecount];

        // Every byte is given the same fixed value before any field is written over it.
        for (int i = 0; i < bytecount; i++)
        {
            cmd[i]=(byte)0xCC;
        }

        int index=0;
        index= Utils.writeByteValue(cmd, QueryConstants.APPLY_NEW_FILTER_CMD, index); //cmd is 114
        // Writes the size computed in the first pass, which counts this command byte and this
        // length field themselves.
        index= Utils.writeIntValue(cmd, bytecount, index); //message length

        //Cycle Range Settings
        index=Utils.writeByteValue(cmd, filter.cycleRangeEnable?(byte)0x01:(byte)0x00, index); //status
        if (filter.cycleRangeEnable)
        {
            index=Utils.writeLongValue(cmd, filter.startCycle,index);
            index=Utils.writeLongValue(cmd, filter.endCycle, index);
        }

        //HW Thread Settings
        index=Utils.writeByteValue(cmd, filter.hwThreadEnable?(byte)0x01:(byte)0x00, index); //status
        if (filter.hwThreadEnable)
        {
            index=Utils.writeIntValue(cmd, filter.numHwThreads, index);
            // Writes one 0x01 or 0x00 byte for each hardware thread, from index 0 up to
            // numHwThreads.
            for (int i = 0; i < filter.numHwThreads; i++)
            {
                index=Utils.writeByteValue(cmd, filter.hwThread[i]?(byte)0x01:(byte)0x00, index);
            }
        }

        //SW Thread Settings
        index=Utils.writeByteValue(cmd, filter.swThreadEnable?(byte)0x01:(byte)0x00, index); //status
        if (filter.swThreadEnable)
        {
            // The count sent is the combined size of both lists; entries from the full list come
            // first, then those from the subset list.
            index=Utils.writeIntValue(cmd, filter.swThreadIncInfo.size() + filter.swThreadIncInfoSubset.size(), index);
            for (int i = 0; i < filter.swThreadIncInfo.size(); i++)
            {
                Filter.SwThreadInfo thrdInfo = filter.swThreadIncInfo.get(i);
                index=Utils.writeIntValue(cmd, thrdInfo.threadNum, index);
                index=Utils.writeIntValue(cmd, thrdInfo.asid, index);
            }
            for (int i = 0; i < filter.swThreadIncInfoSubset.size(); i++)
            {
                Filter.SwThreadInfo thrdInfo = filter.swThreadIncInfoSubset.get(i);
                index=Utils.writeIntValue(cmd, thrdInfo.threadNum, index);
                index=Utils.writeIntValue(cmd, thrdInfo.asid, index);
            }
        }

        //Function Execution Settings
        index=Utils.writeByteValue(cmd, filter.fcnEnable?(byte)0x01:(byte)0x00, index); //status
        if (filter.fcnEnable)
        {
            // Uses the same combined count and list order as the software-thread section.
            index=Utils.writeIntValue(cmd, filter.fcnIncInfo.size() + filter.fcnIncInfoSubset.size(), index);
            for (int i = 0; i < filter.fcnIncInfo.size(); i++)
            {
                Filter.FunctionInfo fcnInfo = filter.fcnIncInfo.get(i);
                index=Utils.writeIntValue(cmd, fcnInfo.id, index);
            }
            for (int i = 0; i < filter.fcnIncInfoSubset.size(); i++)
            {
                Filter.FunctionInfo fcnInfo = filter.fcnIncInfoSubset.get(i);
                index=Utils.writeIntValue(cmd, fcnInfo.id, index);
            }
        }
        setRequestData(cmd);
    }
}
