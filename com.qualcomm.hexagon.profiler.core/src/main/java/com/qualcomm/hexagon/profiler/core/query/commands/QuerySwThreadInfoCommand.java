/*
 * Builds a one-byte request holding only the software-thread-info request type and stores it as
 * the request data.
 */
package com.qualcomm.hexagon.profiler.core.query.commands;

import com.qualcomm.hexagon.profiler.core.query.QueryCommand;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;

public class QuerySwThreadInfoCommand extends QueryCommand {
	/*
	 * SW Thread Summary Query Format
	 *    1B   -  request type
	 */
    public QuerySwThreadInfoCommand(){
	setRequestData(cmd);
    }
	
    /**
     * Instance initializers run before the constructor body, so this array is filled before
     * setRequestData reads it.
     */
    private byte[] cmd = {QueryConstants.QUERY_SW_THREAD_INFO_CMD};
}
