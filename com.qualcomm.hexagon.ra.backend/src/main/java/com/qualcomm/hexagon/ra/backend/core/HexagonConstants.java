/*
 * Shared constants and small static helpers for the analyzer plugin. They cover backend executable
 * names, event topics and their property keys, cache file names, wizard text, image paths, and
 * integer codes for symbol scope, branch state and backend session messages. They also hold
 * preference keys. The helpers choose platform sizes by testing whether os.name contains "win",
 * build the workspace storage directory path, and load images through SWTResourceManager relative
 * to this class. selectedConsole maps some of the session codes to display labels and is filled
 * once when the class loads.
 */
package com.qualcomm.hexagon.ra.backend.core;

import java.util.HashMap;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.graphics.Image;
import org.eclipse.wb.swt.SWTResourceManager;

public class HexagonConstants {

	public final static String VERSION="1.0b";
	/**
	 * The two executable names differ only by the .exe suffix.
	 */
	public final static String RA_NAME_WIN="hexagon-analyzer-backend.exe";
	public final static String RA_NAME_UNIX="hexagon-analyzer-backend";

	public final static String EVENT_MODEL_GENERIC="model/*";
	public final static String EVENT_MODEL_RESET="model/reset";
	public final static String EVENT_MODEL_READY="model/ready";
	public final static String EVENT_MODEL_CHANGED="model/changed";
	/**
	 * These two are event property keys rather than topics.
	 */
	public final static String EVENT_MODEL_NAME_KEY="RA_EVENT_MODEL_NAME";
	public final static String EVENT_MODEL_SOURCE_TYPE_KEY="RA_EVENT_MODEL_SOURCE_TYPE";

	public final static String MODEL_SOURCE_ELF_TYPE="RA_MODEL_ELF_TYPE";
	public final static String MODEL_SOURCE_DIR_TYPE="RA_MODEL_DIR_TYPE";
	public final static String MODEL_SOURCE_CACHE_TYPE="RA_MODEL_CACHE_TYPE";;
	public final static String MODEL_SOURCE_ARCHIVE_TYPE="RA_MODEL_ARCHIVE_TYPE";
	public final static String MODEL_SOURCE_UNKNOWN_TYPE="RA_MODEL_UNKNOWN_TYPE";

	/**
	 * getStorageDirectory returns a path that ends in the file separator, so these names can be
	 * appended to it directly.
	 */
	public final static String RA_CONSOLE_CACHE_FILE="RA_ConsoleCache.txt";
	public final static String RA_FUNCTION_LIST_CACHE_FILE="RA_FunctionList.xml";
	public final static String RA_FUNCTION_WARN_LIST_CACHE_FILE="RA_FuncWarningList.xml";
	public final static String RA_MEMORY_LIST_CACHE_FILE="RA_MemoryList.xml";
	public final static String RA_MEMORY_WARN_LIST_CACHE_FILE="RA_MemWarningList.xml";
	
	/**
	 * Wizard text: the LW_ constants come in pairs of a page title (_STAGE) and its description
	 * (_DESC).
	 */
	public final static String LOAD_WIZARD_TITLE="Hexagon Resouce Analyzer";
	public final static String LOAD_WIZARD_STAGE1="Source Select";
	public final static String LOAD_WIZARD_STAGE1_DESC="Please select source for resource analysis. This can either be a directory with Hexagon assembly or a Hexagon binary file.";
	
	public final static String LW_ELF_STAGE="Select Hexagon Binary";
	public final static String LW_ELF_DESC="Please select a Hexagon binary for analysis.";
	
	public final static String LW_ELFD_STAGE="Select Hexagon Binary (Optional)";
	public final static String LW_ELFD_DESC="Resource Analyzer can use an optional binary to limit symbols found in the assembly tree to those found in the binary. Using this feature may give better results than using a source tree by itself.";
	
	public final static String LW_AIDING_STAGE="Select Configuration Files";
	public final static String LW_ROOTSPEC_STAGE="Select Root Specification File";
	public final static String LW_AIDING_DESC="Aiding files assist Resource Analayzer in properly analyzing functions not found in the source tree. Aiding files may be added below.";
	public final static String LW_ROOTSPEC_DESC="The root specification file lets you define a set of root functions that will be the focus of your stack usage analysis.";
	
	public final static String LW_DIR_STAGE="Select Directories Containing Hexagon Source";
	public final static String LW_DIR_DESC="Select directories which contain Hexagon assembly. These directories will be used by the Resource Analyzer.";
	
	/**
	 * These are absolute classpath resource paths. The leading slash makes a class-based lookup
	 * start at the classpath root rather than at this class's package.
	 */
	public final static String IMAGE_ABORT_16="/com/qualcomm/hexagon/ra/backend/ui/images/abort_16x16.png";
	public final static String IMAGE_AIDING_16="/com/qualcomm/hexagon/ra/backend/ui/images/aiding_icon_16x16.png";
	public final static String IMAGE_CLOSED_FUNCTION_16="/com/qualcomm/hexagon/ra/backend/ui/images/closed_function_16x16.png";
	public final static String IMAGE_ERROR_16="/com/qualcomm/hexagon/ra/backend/ui/images/error_16x16.png";
	public final static String IMAGE_LAST_RECURSIVE_16="/com/qualcomm/hexagon/ra/backend/ui/images/last_recursive_16x16.png";
	public final static String IMAGE_OPEN_FUNCTION_16="/com/qualcomm/hexagon/ra/backend/ui/images/open_function_16x16.png";
	public final static String IMAGE_RECURSIVE_16="/com/qualcomm/hexagon/ra/backend/ui/images/recursive_16x16.png";
	public final static String IMAGE_UNCERTAIN_FUNCTION_16="/com/qualcomm/hexagon/ra/backend/ui/images/uncertain_function_16x16.png";
	public final static String IMAGE_NEXT_16="/com/qualcomm/hexagon/ra/backend/ui/images/next_16x16.png";
	public final static String IMAGE_PREV_16="/com/qualcomm/hexagon/ra/backend/ui/images/prev_16x16.png";
	public final static String IMAGE_CASE_SENSITIVE_16="/com/qualcomm/hexagon/ra/backend/ui/images/case_sensitive_16x16.png";
	public final static String IMAGE_WHOLE_WORD_16="/com/qualcomm/hexagon/ra/backend/ui/images/whole_word_16x16.png";

	
	
	/**
	 * As a factor, 0.4f scales a width to 40%; for example, 500 gives 200.
	 */
	public final static float MAX_AUTO_COLUMN_WIDTH_FACTOR=0.4f;
	/**
	 * Scope codes run from 0 to 4, and SCOPE_ERROR is the highest.
	 */
	public final static int SCOPE_LOCAL=0;
	public final static int SCOPE_GLOBAL=1;
	public final static int SCOPE_WEAK=2;
	public final static int SCOPE_REPLACE=3;
	public final static int SCOPE_ERROR=4;
	
	/**
	 * Branch states also run from 0 to 4. BRANCH_ERROR shares the value 4 with SCOPE_ERROR, so a
	 * scope and a branch state cannot be told apart by value alone.
	 */
	public final static int BRANCH_CLOSED=0;
	public final static int BRANCH_INDETERMINATE=1;
	public final static int BRANCH_OPEN=2;
	public final static int BRANCH_RECURSIVE=3;
	public final static int BRANCH_ERROR=4;



	/**
	 * Session codes are grouped by tens: 1 for completion, the 10s for errors, the 20s for run
	 * status, the 30s for progress, the 40s for warnings and 60 for recursion.
	 */
	public final static int SESSION_PROGRAM_COMPLETE=1;

	public final static int SESSION_FATAL_ERROR=10;
	public final static int SESSION_MEMORY_ERROR=11;
	public final static int SESSION_PARSING_ERROR=12;
	public final static int SESSION_MINOR_ERROR=13;

	public final static int SESSION_RUN_STATUS=20;
	public final static int SESSION_RUN_STATUS1=21;
	public final static int SESSION_RUN_STATUS2=22;

	public final static int SESSION_FILE_COUNT=30;
	public final static int SESSION_PASS_NUMBER1=31;
	public final static int SESSION_PASS_NUMBER2=32;
	public final static int SESSION_FILE_NAME=33;
	public final static int SESSION_WRITE_OUTPUT=34;
	public final static int SESSION_PCT_UPDATE=35;
	public final static int SESSION_START_DISASS=36;
	public final static int SESSION_END_DISASS=37;

	public final static int SESSION_WARN_GENERAL=40;
	public final static int SESSION_WARN_ATFUNCTION=41;
	public final static int SESSION_WARN_ATOBJECT=42;
	public final static int SESSION_WARN_FSIZE=43;
	public final static int SESSION_WARN_OSIZE=44;
	public final static int SESSION_WARN_BADLABEL=45;
	public final static int SESSION_WARN_R29=46;
	public final static int SESSION_WARNING_LINE=47;
	/**
	 * SESSION_WARN_COLLISION2 and SESSION_WARNING_LINE have no entry in selectedConsole, nor do
	 * the status and progress codes, so looking them up there returns null.
	 */
	public final static int SESSION_WARN_COLLISION=48;
	public final static int SESSION_WARN_COLLISION2=49;	

	public final static int SESSION_WARN_RECURSION=60;
	
	/**
	 * Being static final fixes only the reference. The HashMap itself stays mutable and has no
	 * synchronization.
	 */
	public final static HashMap<Integer, String> selectedConsole=new HashMap<Integer, String>();
	public final static int WIZ_HEIGHT=350;
	public final static int WIZ_WIDTH=700;
	/**
	 * These are defaults for the two depth settings. MAX_ALLOWED_PREF_TREE_DEPTH (20) is twice
	 * DEFAULT_DEPTH.
	 */
	public final static int DEFAULT_DEPTH=10;
	public final static int DEFAULT_EXPAND_DEFAULT=4;
	
	static{
		selectedConsole.put(SESSION_FATAL_ERROR, "Fatal Error");
		selectedConsole.put(SESSION_MEMORY_ERROR, "Memory Error");
		selectedConsole.put(SESSION_PARSING_ERROR, "Parsing Errors");
		selectedConsole.put(SESSION_MINOR_ERROR, "Minor Errors");

		selectedConsole.put(SESSION_WARN_GENERAL, "General Warning");
		selectedConsole.put(SESSION_WARN_ATFUNCTION, "Function Declartaion");
		selectedConsole.put(SESSION_WARN_ATOBJECT, "Object Declaration Warning");
		selectedConsole.put(SESSION_WARN_FSIZE, "Function Size Warning");
		selectedConsole.put(SESSION_WARN_OSIZE, "Object Size Warning");
		selectedConsole.put(SESSION_WARN_BADLABEL, "Bad Label");
		selectedConsole.put(SESSION_WARN_R29, "Stack Pointer Warning");
		selectedConsole.put(SESSION_WARN_COLLISION, "Collision Warning");
		selectedConsole.put(SESSION_WARN_RECURSION, "Recursion Warning");
	}
	public static boolean isWindows(){
		// Lowercases os.name and looks for "win" anywhere in it. For example, "Windows Server"
		// becomes "windows server" and returns true, while "Linux" returns false. If the os.name
		// property were absent, toLowerCase would throw NullPointerException.
		String os = System.getProperty("os.name").toLowerCase();
		return os.contains("win");
	}
	
	/**
	 * Height and width are the same: 22 on Windows and 25 on other platforms.
	 */
	public static int getButtonHeight(){
		if(isWindows()){
			return 22;
		}
		return 25;
	}
	
	public static int getButtonWidth(){
		if(isWindows()){
			return 22;
		}
		return 25;
	}
	/**
	 * Padding is 0 on Windows and 30 on other platforms.
	 */
	public static int platformPadding(){
		if(isWindows()){
			return 0;
		}
		return 30;
	}
	
	/**
	 * PREF_CLASS has the same value as this plugin's package name; the string constants after it
	 * are short key names.
	 */
	public static final String PREF_CLASS="com.qualcomm.hexagon.ra.backend";
	public static final String PREF_MAX_DEPTH="DEPTH";
	public static final String PREF_TREE_SORT="SORT_METHOD";
	public static final String PREF_EXPAND_DEPTH="EDEPTH";
	public static final String PREF_BACKEND_EXE_PATH="BACKEND_PATH";
	public static final String PREF_DEFAULT_ROOT_FILE="DEFAULT_ROOT_FILE";
	public static final String PREF_SHOW_CUMULATIVE_USER_STACK="SHOW_CUMULATIVE_USER_STACK";
	public static final int MAX_ALLOWED_PREF_TREE_DEPTH=20;
	
	/**
	 * Starts from the file system location of the workspace root. It falls back to java.io.tmpdir
	 * only when toOSString gives null.
	 */
	public static String getStorageDirectory(){		
		IWorkspace workspace = ResourcesPlugin.getWorkspace();		
		IPath path= workspace.getRoot().getLocation();
		String dir= path.toOSString();
		if(dir==null){
			dir=System.getProperty("java.io.tmpdir");
		}

		// Appends the separator only if it is missing. On Unix "/home/ws" becomes "/home/ws/",
		// while a path already ending in the separator is left as it is.
		String sep=System.getProperty("file.separator");
		if(dir.endsWith(sep)==false){
			dir+=sep;
		}
		return dir;
	}
	/**
	 * SWTResourceManager keeps loaded images in its cache, so repeated calls with the same path
	 * return the same Image.
	 */
	public static Image getImage(String file){
		return SWTResourceManager.getImage(HexagonConstants.class, file);
	}

	/**
	 * Topic and data-key pairs. Function tree, memory list, function list and console each have a
	 * topic under parser/request/ and a matching parsefinished topic, and the data keys name the
	 * payload property.
	 */
	public static final String EVENT_FUNCTION_TREE="wizard/parsefinished/functiontree";
	public static final String EVENT_DATA_FUNCTION_TREE="FUNCTION_TREE";
	

	public static final String EVENT_MEMORY_LIST="wizard/parsefinished/memorylist";
	public static final String EVENT_DATA_MEMORY_LIST="MEMORY_LIST";

	public static final String EVENT_DATA_FUNCTION_LIST="FUNCTION_LIST";
	public static final String EVENT_DATA_USER_ROOT_LIST="USER_ROOT_LIST";
	public static final String EVENT_DATA_HAS_AIDING_ENTRIES="HAS_AIDING_ENTRIES";
	public static final String EVENT_FUNCTION_LIST="wizard/parsefinished/functionlist";

	public static final String EVENT_MEMORY_LIST_REQUEST="parser/request/memorylist";
	public static final String EVENT_FUNCTION_TREE_REQUEST="parser/request/functiontree";
	public static final String EVENT_FUNCTION_LIST_REQUEST="parser/request/functionlist";
	
	public static final String EVENT_CONSOLE="parser/parsefinished/console";
	public static final String EVENT_CONSOLE_REQUEST="parser/request/console";
	public static final String EVENT_CONSOLE_DATA="CONSOLE";

	public static final String EVENT_PROBLEM_TABLE_GENERIC="errortable/*";
	public static final String EVENT_CLEAR_PROBLEM_TABLE="errortable/clear";
	public static final String EVENT_ADD_PROBLEM_TABLE="errortable/add";
	public static final String EVENT_ADD_PROBLEM_TABLE_DATA="PROBLEM_DATA";

	public static final String EVENT_WAIT_DATA="WAIT_NUM";
	public static final String EVENT_SET_WAIT_NUM="appwaiting/setnum";
	public static final String EVENT_UPDATE_WAIT_NUM="appwaiting/updatenum";
	public static final String EVENT_WAIT_NUM_CLOSE="appwaiting/close";
	public static final String EVENT_WAIT_NUM_GENERIC="appwaiting/*";

	
	/**
	 * The three EVENT_SOURCE_ values are plain identifiers, not topics.
	 */
	public static final String EVENT_SOURCE_DATA="FIND_RESULT_SOURCE";
	public static final String EVENT_SOURCE_FUNCTION_TREE="function_tree";
	public static final String EVENT_SOURCE_FUNCTION_LIST="function_list";
	public static final String EVENT_SOURCE_MEMORY_LIST="memory_list";

	public static final String EVENT_FIND_RESULT_GENERIC="findresult/*";
	public static final String EVENT_ADD_FIND_RESULT="findresult/add";
	public static final String EVENT_CLEAR_FIND_RESULT="findresult/clear";
	public static final String EVENT_SET_SELECT_FIND_RESULT="findresult/setselect";
	public static final String EVENT_MOVE_SELECT_FIND_RESULT="findresult/moveselect";
	public static final String EVENT_ADD_FIND_RESULT_DATA="FIND_RESULTS";
	public static final String EVENT_ADD_FIND_SEARCH_TERM="SEARCH_TERM";
	public static final String EVENT_ADD_FIND_RESULT_CHANGED="FIND_RESULTS_CHANGED";
	public static final String EVENT_ADD_FIND_RESULT_INCLUDE_PARENTS="INCLUDE_PARENTS";
	public static final String EVENT_SET_SELECT_FIND_RESULT_INDEX="SET_SELECT_INDEX";
	public static final String EVENT_MOVE_SELECT_FIND_RESULT_DELTA="MOVE_SELECT_DELTA";
	
	
	public static final String EVENT_FIND_RESULT_SELECTED="findresult/selected";
	public static final String EVENT_FIND_RESULT_SELECTED_DATA="RESULT_SELECTED";
	
	public static final String EVENT_FIND_RESULT_SEARCH="findresult/search";
	public static final String EVENT_FIND_RESULT_SEARCH_CONTENT="SEARCH_CONTENT";
	public static final String EVENT_FIND_RESULT_SEARCH_CASESENSITIVE="SEARCH_CASE_SENSITIVE";
	public static final String EVENT_FIND_RESULT_SEARCH_MATCH_WHOLE="SEARCH_MATCH_WHOLE";
	public static final String EVENT_FIND_RESULT_SEARCH_TAKE_FOCUS="SEARCH_TAKE_FOCUS";
	
	/**
	 * This topic and the ra/function topic below it sit under ra/, which no wildcard in this class
	 * covers.
	 */
	public static final String EVENT_VIEW_SHOW_FIND_RESULT="ra/view/show/findresult";
	
	public static final String EVENT_RA_TREE_SELECTED="ra/function/selected";
	public static final String EVENT_RA_TREE_SELECTED_DATA="RA_FUNCTION_MODEL";

}
