package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.query.QueryCommand;

/**
 * Test command.
 */
public class QueryTest2MBCommand extends QueryCommand {

    /**
     * The field initializer runs before this body, so cmd is already populated.
     */
    public QueryTest2MBCommand(){
        setRequestData(cmd);
    }

    private byte[] cmd = {(byte)0xD2};
}
