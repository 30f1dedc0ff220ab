/*
 * Builds a one-byte function info request that holds only the command byte, with no filter flag or
 * parameters.
 */
package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

public class QueryFunctionInfoCommand extends QueryCommand
{
    public QueryFunctionInfoCommand()
    {
        super();
        setRequestData(cmd);
    }

    /**
     * Field initializers run after super() returns and before the rest of the constructor body, so
     * cmd is already set when setRequestData reads it.
     */
    private byte[] cmd= {QueryConstants.QUERY_FUNCTION_INFO_CMD};

}
