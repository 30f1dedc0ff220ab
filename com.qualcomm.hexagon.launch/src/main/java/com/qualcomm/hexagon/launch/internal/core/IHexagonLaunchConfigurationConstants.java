package com.qualcomm.hexagon.launch.internal.core;

/**
 * Attribute keys and default values for Hexagon launch configurations. NLS warnings are suppressed
 * because these strings are identifiers, not user-visible text. Key values are stored in saved
 * configurations, so changing a string makes older configurations fall back to defaults. Constant
 * names and key suffixes differ in places, for example ATTR_PROFILER_CONFIG_FILE maps to
 * ".CONFIG_FILE_NAME"; the string, not the name, is what is stored. DEFAULT_CPU_ARCHITECTURE is a
 * single space, not empty, so an emptiness check will not treat it as unset. ATTR_TCP_TIMEOUT is
 * an int value, Integer.MAX_VALUE, not a key, despite its ATTR prefix.
 */
@SuppressWarnings("nls")
public interface IHexagonLaunchConfigurationConstants {


	/**
	 * Prefix for every key and launch type id here. For example, ID_LAUNCH_C_APP becomes
	 * "com.qualcomm.hexagon.launch.applicationLaunchType", which must match the launch
	 * configuration type id registered with the platform.
	 */
	static final String LAUNCH_ID = "com.qualcomm.hexagon.launch";
	
	static final String ID_LAUNCH_C_APP = LAUNCH_ID + ".applicationLaunchType";

	/**
	 * Same value as ID_LAUNCH_C_APP, so a comparison against either constant matches the same
	 * launch type.
	 */
	static final String ID_LAUNCH_C_DEBUG_APP = LAUNCH_ID + ".applicationLaunchType";
	
	/**
	 * Separate launch type id used for attach launches.
	 */
	static final String ID_LAUNCH_ATTACH_DEBUG_APP = LAUNCH_ID + ".attachLaunchType";
	
	/**
	 * Key for the simulator executable name; DEFAULT_SIMULATOR_NAME applies when it is absent.
	 */
	static final String ATTR_SIMULATOR_NAME = LAUNCH_ID + ".SIMULATOR_NAME";
	
	/**
	 * DEFAULT_DEBUGGER_NAME and LLDB_DEBUGGER_NAME below hold the same string, so a check against
	 * either matches both.
	 */
	static final String DEFAULT_SIMULATOR_NAME = "hexagon-sim";

	/** Debugger name */
	static final String DEFAULT_DEBUGGER_NAME = "hexagon-lldb-mi";
	
	/** Lldb Debugger name */
	static final String LLDB_DEBUGGER_NAME = "hexagon-lldb-mi";

	/* Default Target Name */
	static final String DEFAULT_TARGET_NAME = "simulator";
	
	/**
	 * Unlike the debugger names above, this id is "hexagon-gdb".
	 */
	static final String REMOTE_DEBUGGER_ID = "hexagon-gdb";
	
	/** Coredump name */
	static final String DEFAULT_COREDUMP_NAME = "coredump";
	
	/** Coredump enable */
	static final boolean DEFAULT_COREDUMP_ENABLE = false;
	
	/** CPu Architecture */
	static final String DEFAULT_CPU_ARCHITECTURE = " ";
	
	/** DSP Clock */
	static final String DEFAULT_DSP_CLOCK = "";
	
	/** Memory Fill Value */
	static final String DEFAULT_MEMORY_FILL_VALUE = "0";
	
	/** Bus Penality */
	static final String DEFAULT_BUS_PENALITY = "20";
	
	/** Stack Start Address */
	static final String DEFAULT_STACK_START_ADDRESS = "0x40000000";
	
	/** Deafult Output File Name */
	static final String DEFAULT_OUTPUT_FILE_NAME = "";
	
	/** Deafult Input File Name */
	static final String DEFAULT_INPUT_FILE_NAME = "";

	/** Deafult Error File Name */
	static final String DEFAULT_ERROR_FILE_NAME = "";

	/** Deafult Co-Simulation File Name */
	static final String DEFAULT_COSIM_FILE_NAME = "";
	
	/** Miscellenous Flags */
	static final String DEFAULT_MISC_FLAGS = "";
	
	/** Deafult Timing */
	static final boolean DEFAULT_TIMING = false;
	
	/** Deafult Symbol File */
	static final String DEFAULT_SYMBOL_FILE = "";
	
	/** Deafult Shared Library Path File */
	static final String DEFAULT_SOLIB_PATH_FILE = "";
	
	/* CPU ARCHITECTURE FOR THE SIMULATOR */
	static final String ATTR_CPU_ARCHITECTURE = LAUNCH_ID + ".CPU_ARCHITECTURE";

	/* CYCINPUT FILE FOR THE SIMULATOR Specified by user. */
	static final String ATTR_INPUT_FILE_NAME = LAUNCH_ID + ".INPUT_FILE_NAME";

	/* CYCLE OUTPUT FILE FOR THE SIMULATOR */
	static final String ATTR_OUTPUT_FILE_NAME = LAUNCH_ID + ".OUTPUT_FILE_NAME";

	/* STDERR FILE FOR THE SIMULATOR */
	static final String ATTR_ERROR_FILE_NAME = LAUNCH_ID + ".ERROR_FILE_NAME";

	/* Co-Simulation File FOR THE SIMULATOR. Specified by user */
	static final String ATTR_COSIM_FILE_NAME = LAUNCH_ID + ".COSIM_FILE_NAME";
	
	/* Miscellenous Command FOR THE SIMULATOR */
	static final String ATTR_MISC_FLAGS = LAUNCH_ID + ".MISC_FLAGS";

	/* DSP CLOCK FOR THE SIMULATOR */
	static final String ATTR_DSP_CLOCK = LAUNCH_ID + ".DSP_CLOCK";

	/* BUS PENALITY SIZE FOR THE SIMULATOR */
	static final String ATTR_BUS_PENALITY = LAUNCH_ID + ".BUS_PENALITY";

	/* STACK START ADDRESS FOR THE SIMULATOR */
	static final String ATTR_STACK_START_ADDRESS = LAUNCH_ID + ".STACK_START_ADDRESS";

	/* MEMORY FILL VALUE FOR THE SIMULATOR */
	static final String ATTR_MEMORY_FILL_VALUE = LAUNCH_ID + ".MEMORY_FILL_VALUE";
	
	/* TIMING FOR THE SIMULATOR */
	static final String ATTR_TIMING = LAUNCH_ID + ".TIMING";

	/* UNIT TEST RUN STATUS */
	static final String UNIT_TEST_RUN_STATUS = LAUNCH_ID + ".UNIT_TEST_RUN_STATUS";

	/* UNIT PATH FOR ELF files to be given by user. */
	static final String UNIT_TEST_FILE_PATH = LAUNCH_ID + ".UNIT_TEST_FILE_PATH";

	/* ELF files to be given by user. */
	static final String UNIT_TEST_FILE_NAME = LAUNCH_ID + ".UNIT_TEST_FILE_NAME";

	/* ELF files parameters to be given by user. */
	static final String UNIT_TEST_FILE_PARAMS = LAUNCH_ID + ".UNIT_TEST_FILE_PARAMS";

	/* TEST MASTER RUN STATUS */
	static final String TEST_MASTER_RUN_STATUS = LAUNCH_ID + ".TEST_MASTER_RUN_STATUS";

	/* UNIT PATH FOR Out File for each Individual ELF */
	static final String TEST_MASTER_FILE_PATH = LAUNCH_ID + ".TEST_MASTER_FILE_PATH";

	/* aDSP test config command path */
	static final String aDSPTEST_CFG_CMD_PATH = LAUNCH_ID + ".aDSPTEST_CFG_CMD_PATH";


	/* TARGET NAME */
	static final String ATTR_TARGET_NAME = LAUNCH_ID + ".TARGET_NAME";

	/* Q6 SUBSYSTEM NAME */
	static final String ATTR_SUB_SYSTEM = LAUNCH_ID + ".SUB_SYSTEM";

	/* PROCESS NAME */
	static final String ATTR_PROCESS_NAME = LAUNCH_ID + ".PROCESS_NAME";

	/* DEBUG PORT NUMBER */
	static final String ATTR_DEBUG_PORT = LAUNCH_ID + ".DEBUG_PORT";

	/* SUBSYSTEM FLAG */
	static final String ATTR_SUBSYSTEM_FLAG = LAUNCH_ID + ".SUBSYSTEM_FLAG";

	/* Coredump Label  */
	static final String ATTR_COREDUMP_LABEL = LAUNCH_ID + ".COREDUMP";

	/* Coredump Selectin File  */
	static final String ATTR_COREDUMP_SELECTION = LAUNCH_ID + ".COREDUMP_SELECTION";

	/* Symbol Files Tab  */
	static final String ATTR_SYMBOL_FILES = LAUNCH_ID + ".SYMBOL_FILES";

	/* Solib Files  */
	static final String ATTR_SOLIB_FILE = LAUNCH_ID + ".SOLIB_FILE";

	/* Symbol Files  break commands*/
	static final String ATTR_BREAK_SYMBOL_COMMANDS = LAUNCH_ID + ".ATTR_BREAK_SYMBOL_COMMANDS";

	/** Profiling Options */
	static final boolean PROFILER_PROFILING = false;

	/** Profiling Options */
	static final boolean PROFILER_GRAPHICAL_PROFILING = false;

	/** Profiler Flow Options */
	static final boolean GRAPHICAL_PROGRAM_FLOW = false;

	/** Profiler Cache Events */
	static final boolean GRAPHICAL_CACHE_EVENTS = false;

	/** Profiler Execution Events */
	static final boolean GRAPHICAL_EXECUTION_EVENTS = false;

	/** Profiler Bus Accesses */
	static final boolean GRAPHICAL_BUS_ACCESSES = false;

	/** Profiler Hardware Threads Stalls */
	static final boolean GRAPHICAL_HARDWARE_THREAD_STALLS = false;

	/** Profiler RTOS Events */
	static final boolean GRAPHICAL_RTOS_EVENTS = false;

	/** Profiler Memory Accesses */
	static final boolean GRAPHICAL_MEMORY_ACCESSES = false;

	/** Profiler PCTrace */
	static final boolean GRAPHICAL_PC_TRACE = false;

	/** Profiler Config File */
	static final String GRAPHICAL_DEFAULT_CONFIG_FILE = "";

	/** Profiler Miscelleneous */
	static final String GRAPHICAL_DEFAULT_MISCELLENEOUS = "";

	/** Profiler File Name */
	static final String ATTR_PROFILER_COMMAND_FILE = LAUNCH_ID + ".PROFILER_COMMAND";

	/** Profiler Simulation */
	static final String ATTR_PROFILER_PROFILING = LAUNCH_ID + ".PROFILERER_PROFILING";

	/** Profiler Graphical Simulation */
	static final String ATTR_PROFILER_GRAPHICAL = LAUNCH_ID + ".PROFILER_GRAPHICAL";

	/** Profiler Flow  */
	static final String ATTR_GRAPHICAL_PROGRAM_FLOW = LAUNCH_ID + ".PROFILER_GRAPHICAL_PROGRAM_FLOW";

	/** Profiler Cache Events  */
	static final String ATTR_GRAPHICAL_CACHE_EVENTS   = LAUNCH_ID + ".PROFILER_GRAPHICAL_CACHE_EVENTS";
	
	/** Profiler Execution */
	static final String ATTR_GRAPHICAL_EXECUTION_EVENTS   = LAUNCH_ID + ".PROFILER_GRAPHICAL_EXECUTION_EVENTS";

	/** Profiler Bus Accesses  */
	static final String ATTR_GRAPHICAL_BUS_ACCESSES   = LAUNCH_ID + ".PROFILER_GRAPHICAL_BIUS_ACCESSES";
	
	/** Profiler Hardware Thread Stalls */
	static final String ATTR_GRAPHICAL_HARDWARE_THREAD_STALLS   = LAUNCH_ID + ".PROFILER_GRAPHICAL_HARDWARE_THREAD_STALLS";
	
	/** Profiler RTOS Events  */
	static final String ATTR_GRAPHICAL_RTOS_EVENTS   = LAUNCH_ID + ".PROFILER_GRAPHICAL_RTOS_EVENTS";
	
	/** Profiler Memory Accesses */
	static final String ATTR_GRAPHICAL_MEMORY_ACCESSES   = LAUNCH_ID + ".PROFILER_GRAPHICAL_MEMORY_ACCESSES";

	/** Profiler PC Trace */
	static final String ATTR_GRAPHICAL_PC_TRACE   = LAUNCH_ID + ".PROFILER_GRAPHICAL_PC_TRACE";
	
	/** Profiler Miscelleneous */
	static final String ATTR_GRAPHICAL_MISCELLENEOUS   = LAUNCH_ID + ".PROFILER_GRAPHICAL_MISCELLENEOUS";

	/** Profiler Config File */
	static final String ATTR_PROFILER_CONFIG_FILE   = LAUNCH_ID + ".CONFIG_FILE_NAME";	

	/** TCP Timeout */
	static final int ATTR_TCP_TIMEOUT = Integer.MAX_VALUE;	

}
