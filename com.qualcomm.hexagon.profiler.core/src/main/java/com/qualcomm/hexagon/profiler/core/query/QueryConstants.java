/*
 * Defines the integer states a query command passes through and the one-byte type codes that form
 * the first byte of each request.
 */
package com.qualcomm.hexagon.profiler.core.query;

public abstract class QueryConstants {
	// Query Command State
	public static final int CMD_STATE_INVALID = 0;
	/**
	 * INVALID is the initial state; setRequestData sets READY_TO_SEND, the sender thread sets
	 * SENT, and the receiver thread sets RECEIVING_RESPONSE and then RESPONSE_AVAILABLE.
	 */
	public static final int CMD_STATE_READY_TO_SEND = 1;
	public static final int CMD_STATE_SENT = 2;
	public static final int CMD_STATE_RECEIVING_RESPONSE = 3;
	public static final int CMD_STATE_RESPONSE_AVAILABLE = 4;
	/**
	 * The receiver sets this state when reading the backend output fails; the session then removes
	 * the command without running its handler.
	 */
	public static final int CMD_STATE_ERROR = 5;
	
	// Query Command Type	
	public static final byte QUERY_CALL_GRAPH_CMD                      = 0x10; 
	/**
	 * Type codes are grouped by their high four bits: call graph and function queries in 0x1_,
	 * data cache in 0x2_, instruction cache in 0x3_, counts, stats and version in 0x4_, thread
	 * queries in 0x5_, interrupts in 0x6_, and info and filter in 0x7_.
	 */
	public static final byte QUERY_CALL_GRAPH_HW_THREAD_CMD             = 0x11;
	public static final byte QUERY_CALL_GRAPH_SW_THREAD_CMD             = 0x12;
	public static final byte QUERY_FUNCTION_EXECUTION_CMD               = 0x13;
	public static final byte SORT_FUNCTIONS_BY_MARKER_CMD               = 0x14;
	/**
	 * In each cache family, even codes query hits and odd codes query misses, in pairs for bucket,
	 * bucket count, sorted and accumulated queries.
	 */
	public static final byte QUERY_DCACHE_HIT_BUCKET_CMD                = 0x20;
	public static final byte QUERY_DCACHE_MISS_BUCKET_CMD               = 0x21; 
	public static final byte QUERY_DCACHE_HIT_BUCKET_COUNT_CMD          = 0x22;
	public static final byte QUERY_DCACHE_MISS_BUCKET_COUNT_CMD         = 0x23;
	public static final byte QUERY_DCACHE_SORTED_HIT_BUCKET_CMD         = 0x24;
	public static final byte QUERY_DCACHE_SORTED_MISS_BUCKET_CMD        = 0x25;
	public static final byte QUERY_DCACHE_ACCUMULATED_HIT_BUCKET_CMD    = 0x26;
	public static final byte QUERY_DCACHE_ACCUMULATED_MISS_BUCKET_CMD   = 0x27;
	public static final byte QUERY_ICACHE_HIT_BUCKET_CMD                = 0x30;
	public static final byte QUERY_ICACHE_MISS_BUCKET_CMD               = 0x31;
	public static final byte QUERY_ICACHE_HIT_BUCKET_COUNT_CMD          = 0x32;
	public static final byte QUERY_ICACHE_MISS_BUCKET_COUNT_CMD         = 0x33;
	public static final byte QUERY_ICACHE_SORTED_HIT_BUCKET_CMD         = 0x34;
	public static final byte QUERY_ICACHE_SORTED_MISS_BUCKET_CMD        = 0x35;
	public static final byte QUERY_ICACHE_ACCUMULATED_HIT_BUCKET_CMD    = 0x36;
	public static final byte QUERY_ICACHE_ACCUMULATED_MISS_BUCKET_CMD   = 0x37;
	public static final byte QUERY_CYCLE_COUNT_CMD                      = 0x40;
	public static final byte QUERY_STATS_CMD                            = 0x41;
	public static final byte QUERY_VERSION_INFO_CMD                     = 0x42;
	public static final byte QUERY_HW_THREAD_ACTIVITY_CMD               = 0x50;
	public static final byte QUERY_HWSW_THREAD_SWITCHES_CMD             = 0x51;
	public static final byte QUERY_SW_THREAD_STATS_CMD                  = 0x52;
	public static final byte QUERY_SW_THREAD_ACTIVITY_CMD               = 0x53;
	public static final byte SORT_SW_THREADS_BY_MARKER_CMD              = 0x54;
	public static final byte QUERY_HW_THREAD_STALLS_CMD                 = 0x55;
	public static final byte QUERY_INT_TAKEN_ACTIVITY_CMD               = 0x60;
	public static final byte QUERY_FUNCTION_INFO_CMD                    = 0x70;
	public static final byte QUERY_SW_THREAD_INFO_CMD                   = 0x71;
	public static final byte APPLY_NEW_FILTER_CMD                       = 0x72;
	/**
	 * Codes from 0x80 upward are outside the byte range and need a cast, so they hold negative
	 * values; for example 0x80 becomes -128. Comparisons with getCmdType still match because both
	 * sides are bytes.
	 */
	public static final byte QUERY_BUS_ACCESS_TIMES_CMD                 = (byte) 0x80;
	/**
	 * The L2 family uses the same even/odd pairing, with access in place of hit.
	 */
	public static final byte QUERY_L2CACHE_ACCESS_BUCKET_CMD            = (byte) 0x90;
	public static final byte QUERY_L2CACHE_MISS_BUCKET_CMD              = (byte) 0x91;
	public static final byte QUERY_L2CACHE_ACCESS_BUCKET_COUNT_CMD      = (byte) 0x92;
	public static final byte QUERY_L2CACHE_MISS_BUCKET_COUNT_CMD        = (byte) 0x93;
	public static final byte QUERY_L2CACHE_SORTED_ACCESS_BUCKET_CMD     = (byte) 0x94;
	public static final byte QUERY_L2CACHE_SORTED_MISS_BUCKET_CMD       = (byte) 0x95;
	public static final byte QUERY_L2CACHE_ACCUMULATED_ACCESS_BUCKET_CMD= (byte) 0x96;
	public static final byte QUERY_L2CACHE_ACCUMULATED_MISS_BUCKET_CMD  = (byte) 0x97;
	/**
	 * Stack queries for software threads take the codes 0xA0 to 0xA2.
	 */
	public static final byte QUERY_SW_THREAD_STACK_SUMMARY_CMD          = (byte) 0xA0;
	public static final byte QUERY_SW_THREAD_STACK_DEPTH_CMD            = (byte) 0xA1;
	public static final byte QUERY_SW_THREAD_STACK_ADDR_CMD             = (byte) 0xA2;
	/**
	 * The test codes are above 0x7F and take the same byte cast as the codes above.
	 */
	public static final byte QUERY_TEST_1MB								= (byte) 0xD1;
	public static final byte QUERY_TEST_2MB								= (byte) 0xD2;
	public static final byte QUERY_TEST_4MB								= (byte) 0xD4;
}
