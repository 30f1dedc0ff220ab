package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

/**
 * Unlike most requests here, this one has no filter flag.
 */
public class QueryVersionInfoCommand extends QueryCommand {

    /*
     * Version Info Query Format
     * 1B   -  request type
     */
    public QueryVersionInfoCommand(){
        // Type byte only. The returned index is dropped because nothing follows.
        byte[] cmd = new byte[1];

        /* Request Type */
        Utils.writeByteValue(cmd, QueryConstants.QUERY_VERSION_INFO_CMD, 0);

        /* Set Request Data */
        setRequestData(cmd);
    }
}
