package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.query.QueryCommand;

/**
 * Test command.
 */
public class QueryTest1MBCommand extends QueryCommand {

    /**
     * The field initializer runs before this body, so cmd is already populated.
     */
    public QueryTest1MBCommand(){
        setRequestData(cmd);
    }

    private byte[] cmd = {(byte)0xD1};
}
