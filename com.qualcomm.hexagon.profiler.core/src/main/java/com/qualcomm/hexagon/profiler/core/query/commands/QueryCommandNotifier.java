/*
 * A command whose state reports that a response is available on every call, whatever state the
 * base class keeps; it sets no request data of its own.
 */
package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

public class QueryCommandNotifier extends QueryCommand
{
    @Override
    public int getState ()
    {
        return QueryConstants.CMD_STATE_RESPONSE_AVAILABLE;
    }
}
