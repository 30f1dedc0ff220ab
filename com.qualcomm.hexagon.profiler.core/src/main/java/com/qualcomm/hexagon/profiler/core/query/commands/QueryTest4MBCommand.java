/*
 * Wraps the single 4MB test request type byte as the request data; the field initializer runs
 * before the constructor uses it.
 */
package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

/**
 * Test command.
 */
public class QueryTest4MBCommand extends QueryCommand {

    public QueryTest4MBCommand(){
        setRequestData(cmd);
    }

    private byte[] cmd = {QueryConstants.QUERY_TEST_4MB};
}
