package com.qualcomm.hexagon.profiler.core.filter;

import com.qualcomm.hexagon.profiler.core.IDataLoaded;
import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;
import com.qualcomm.hexagon.profiler.core.query.QuerySession;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryCommandNotifier;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryCycleCountCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryFunctionInfoCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QuerySwThreadInfoCommand;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.PatternSyntaxException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PlatformUI;

/**
 * Holds the data filtering settings specified via the Filter View.
 */
public class Filter {
	/**
	 * An inner class that is used to hold SW thread information used in the Filter View lists.
	 */
	public class SwThreadInfo {
		SwThreadInfo() {
		}
		SwThreadInfo( String _name, int _threadNum, int _asid ) {
			name = _name;
			threadNum = _threadNum;
			asid = _asid;
		}
		public String name = "";
		public int threadNum = 0;
		public int asid = 0;
	}
	
	public ArrayList<SwThreadInfo> swThreadExcInfo = null;				// list of sw threads shown in the exclusive list
	public ArrayList<SwThreadInfo> swThreadExcInfoSubset = null;		// subset of sw threads shown in the exclusive list due to filtering
	public String swThreadExcExpr = ".*";								// regex to filter the exclusive sw threads list
	public int swThreadExcSortColumn = 0;								// column number used to sort the exclusive sw threads list
	public int swThreadExcDirection = 0;								// sort direction of exclusive items
	public int swThreadExcTopIndex = 0;									// top index of exclusive thread list

	public ArrayList<SwThreadInfo> swThreadIncInfo = null;				// list of sw threads shown in the inclusive list
	public ArrayList<SwThreadInfo> swThreadIncInfoSubset = null;		// subset of sw threads shown in the inclusive list due to filtering
	public String swThreadIncExpr = ".*";								// regex to filter the inclusive sw threads list
	public int swThreadIncSortColumn = 0;								// column number used to sort the inclusive sw threads list
	public int swThreadIncDirection = 0;								// sort direction of inclusive items
	public int swThreadIncTopIndex = 0;									// top index of inclusive thread list

	/**
	 * An inner class that is used to hold Function information used in the Filter View lists.
	 */
	public class FunctionInfo {
		FunctionInfo() {
		}
		FunctionInfo( 
			String _name, 
			int _id, 
			long _startAddr, 
			long _endAddr) {
			name = _name;
			id = _id;
			startAddr = _startAddr;
			endAddr = _endAddr;
		}
		public String name = "";
		public int id = 0;
		public long startAddr = 0;
		public long endAddr = 0;						
	}

	public ArrayList<FunctionInfo> fcnExcInfo = null;					// list of functions shown in the exclusive list
	public ArrayList<FunctionInfo> fcnExcInfoSubset = null;				// subset of functions shown in the exclusive list due to filtering
	public String fcnExcExpr = ".*";									// regex to filter the exclusive functions list
	public int fcnExcSortColumn = 0;									// column number used to sort the exclusive functions list
	public int fcnExcDirection = 0;										// sort direction of exclusive items
	public int fcnExcTopIndex = 0;										// top index of exclusive function list

	public ArrayList<FunctionInfo> fcnIncInfo = null;					// list of functions shown in the inclusive list
	public ArrayList<FunctionInfo> fcnIncInfoSubset = null;				// subset of functions shown in the inclusive list due to filtering
	public String fcnIncExpr = ".*";									// regex to filter the inclusive functions list
	public int fcnIncSortColumn = 0;									// column number used to sort the inclusive functions list
	public int fcnIncDirection = 0;										// sort direction of inclusive items
	public int fcnIncTopIndex = 0;										// top index of inclusive function list

	private boolean useFilter = false; 									// flag to indicate if the filter should be applied?
	private boolean valid = false;										// flag to indicate if the filter is populated with valid data

	private boolean loadFunction = false;								// flag to indicate if function data query command is complete 
	private boolean loadCycle = false;									// flag to indicate if cycle query command is complete 
	private boolean loadSW = false;										// flag to indicate if SW query command is complete
	
	/**
	 * These are per-class on/off settings, keyed by the class passed to setUseFilter, and reset
	 * clears them.
	 */
	public HashMap<Class<?>, Boolean> filterEnabled;
	
	public String name = "";
	
	public boolean cycleRangeEnable = false;
	public long startCycle = 0;
	public boolean useStartCycleDefault = false;
	public long endCycle = 0;
	public boolean useEndCycleDefault = false;
	public long maxCycle = 0;

	public boolean hwThreadEnable = false;
	public int numHwThreads = 6;
	/**
	 * reset walks numHwThreads entries, so this array must stay at least that long whenever
	 * numHwThreads changes.
	 */
	public boolean hwThread[] = new boolean[numHwThreads];

	public boolean swThreadEnable = false;

	public boolean fcnEnable = false;								

	/**
	 * Constructor for Filter class.
	 */
	public Filter() {
		// filterEnabled must exist before reset is called, because reset clears it.
		filterEnabled = new HashMap<Class<?>, Boolean>();
		reset();
	}
	/**
	 * Copy the contents of the specified filter into this instance.
	 * @param filter : the filter to copy from
	 */
	public Filter( Filter filter ) {
		filterEnabled = new HashMap<Class<?>, Boolean>();
		// The copy starts invalid with an empty filterEnabled map. name, useFilter and the load
		// flags are not taken over, so queryData sends its queries again for the copy.
		valid = false;
		cycleRangeEnable = filter.cycleRangeEnable;
		startCycle = filter.startCycle;
		useStartCycleDefault = filter.useStartCycleDefault;
		endCycle = filter.endCycle;
		useEndCycleDefault = filter.useEndCycleDefault;
		maxCycle = filter.maxCycle;
		hwThreadEnable = filter.hwThreadEnable;
		numHwThreads = filter.numHwThreads;
		// numHwThreads entries are copied, so the source array must be at least that long.
		if ( filter.hwThread != null ) {
			hwThread = new boolean[numHwThreads];
			for ( int i = 0; i < numHwThreads; i++ ) hwThread[i] = filter.hwThread[i];
		} else {
			hwThread = null;
		}
		swThreadEnable = filter.swThreadEnable;
		// Every list entry is rebuilt, so the copy and the source never share items.
		if ( filter.swThreadExcInfo != null ) {
			swThreadExcInfo = new ArrayList<SwThreadInfo>();
			for ( SwThreadInfo info : filter.swThreadExcInfo ) {
				swThreadExcInfo.add( new SwThreadInfo( info.name, info.threadNum, info.asid ) );
			}
		} else {
			swThreadExcInfo = null;
		}
		if ( filter.swThreadExcInfoSubset != null ) {
			swThreadExcInfoSubset = new ArrayList<SwThreadInfo>();
			for ( SwThreadInfo info : filter.swThreadExcInfoSubset ) {
				swThreadExcInfoSubset.add( new SwThreadInfo( info.name, info.threadNum, info.asid ) );
			}
		} else {
			swThreadExcInfoSubset = null;
		}
		swThreadExcExpr = filter.swThreadExcExpr;
		swThreadExcSortColumn = filter.swThreadExcSortColumn;
		swThreadExcDirection = filter.swThreadExcDirection;
		swThreadExcTopIndex = filter.swThreadExcTopIndex;

		if ( filter.swThreadIncInfo != null ) {
			swThreadIncInfo = new ArrayList<SwThreadInfo>();
			for ( SwThreadInfo info : filter.swThreadIncInfo ) {
				swThreadIncInfo.add( new SwThreadInfo( info.name, info.threadNum, info.asid ) );
			}
		} else {
			swThreadIncInfo = null;
		}
		if ( filter.swThreadIncInfoSubset != null ) {
			swThreadIncInfoSubset = new ArrayList<SwThreadInfo>();
			for ( SwThreadInfo info : filter.swThreadIncInfoSubset ) {
				swThreadIncInfoSubset.add( new SwThreadInfo( info.name, info.threadNum, info.asid ) );
			}
		} else {
			swThreadIncInfoSubset = null;
		}
		swThreadIncExpr = filter.swThreadIncExpr;
		swThreadIncSortColumn = filter.swThreadIncSortColumn;
		swThreadIncDirection = filter.swThreadIncDirection;
		swThreadIncTopIndex = filter.swThreadIncTopIndex;

		fcnEnable = filter.fcnEnable;
		
		if ( filter.fcnExcInfo != null ) {
			fcnExcInfo = new ArrayList<FunctionInfo>();
			for ( FunctionInfo info : filter.fcnExcInfo ) {
				fcnExcInfo.add( new FunctionInfo( info.name, info.id, info.startAddr, info.endAddr ) );
			}
		} else {
			fcnExcInfo = null;
		}
		if ( filter.fcnExcInfoSubset != null ) {
			fcnExcInfoSubset = new ArrayList<FunctionInfo>();
			for ( FunctionInfo info : filter.fcnExcInfoSubset ) {
				fcnExcInfoSubset.add( new FunctionInfo( info.name, info.id, info.startAddr, info.endAddr ) );
			}
		} else {
			fcnExcInfoSubset = null;
		}
		fcnExcExpr = filter.fcnExcExpr;
		fcnExcSortColumn = filter.fcnExcSortColumn;
		fcnExcDirection = filter.fcnExcDirection;
		fcnExcTopIndex = filter.fcnExcTopIndex;

		if ( filter.fcnIncInfo != null ) {
			fcnIncInfo = new ArrayList<FunctionInfo>();
			for ( FunctionInfo info : filter.fcnIncInfo ) {
				fcnIncInfo.add( new FunctionInfo( info.name, info.id, info.startAddr, info.endAddr ) );
			}
		} else {
			fcnIncInfo = null;
		}
		if ( filter.fcnIncInfoSubset != null ) {
			fcnIncInfoSubset = new ArrayList<FunctionInfo>();
			for ( FunctionInfo info : filter.fcnIncInfoSubset ) {
				fcnIncInfoSubset.add( new FunctionInfo( info.name, info.id, info.startAddr, info.endAddr ) );
			}
		} else {
			fcnIncInfoSubset = null;
		}
		fcnIncExpr = filter.fcnIncExpr;
		fcnIncSortColumn = filter.fcnIncSortColumn;
		fcnIncDirection = filter.fcnIncDirection;
		fcnIncTopIndex = filter.fcnIncTopIndex;
	}
	
	public void reset() {
		loadSW = false;
		loadCycle = false;
		loadFunction = false;

		filterEnabled.clear();
		
		cycleRangeEnable = false;
		startCycle = 0;
		useStartCycleDefault = false;
		// maxCycle is left untouched, so the end cycle goes back to the last known cycle count.
		endCycle = maxCycle;
		useEndCycleDefault = false;
		hwThreadEnable = false;
		for ( int i = 0; i < numHwThreads; i++ ) hwThread[i] = false;
		swThreadEnable = false;
		// Inclusive and subset entries all move back into the exclusive list. If the exclusive
		// list was never loaded, nothing moves.
		if ( swThreadExcInfo != null ) {
			if ( swThreadExcInfoSubset != null ) {
				while ( swThreadExcInfoSubset.size() > 0 ) swThreadExcInfo.add( swThreadExcInfoSubset.remove( 0 ) );
			}
			if ( swThreadIncInfo != null ) {
				while ( swThreadIncInfo.size() > 0 ) swThreadExcInfo.add( swThreadIncInfo.remove( 0 ) );
			}
			if ( swThreadIncInfoSubset != null ) {
				while ( swThreadIncInfoSubset.size() > 0 ) swThreadExcInfo.add( swThreadIncInfoSubset.remove( 0 ) );
			}
		}
		swThreadExcExpr = ".*";
		// Applying '.*' then moves every exclusive entry into the exclusive subset and leaves the
		// main exclusive list empty.
		subsetSwThreadExcInfo( swThreadExcExpr );
		swThreadExcSortColumn = 0;
		swThreadExcDirection = 0;
		swThreadExcTopIndex = 0;
		
		swThreadIncExpr = ".*";
		subsetSwThreadIncInfo( swThreadIncExpr );
		swThreadIncSortColumn = 0;
		swThreadIncDirection = 0;
		swThreadIncTopIndex = 0;
		
		fcnEnable = false;
		// Functions are regrouped the same way as the SW threads above.
		if ( fcnExcInfo != null ) {
			if ( fcnExcInfoSubset != null ) {
				while ( fcnExcInfoSubset.size() > 0 ) fcnExcInfo.add( fcnExcInfoSubset.remove( 0 ) );
			}
			if ( fcnIncInfo != null ) {
				while ( fcnIncInfo.size() > 0 ) fcnExcInfo.add( fcnIncInfo.remove( 0 ) );
			}
			if ( fcnIncInfoSubset != null ) {
				while ( fcnIncInfoSubset.size() > 0 ) fcnExcInfo.add( fcnIncInfoSubset.remove( 0 ) );
			}
		}
		fcnExcExpr = ".*";
		subsetFunctionExcInfo( fcnExcExpr );
		fcnExcSortColumn = 0;
		fcnExcDirection = 0;
		fcnExcTopIndex = 0;
		
		fcnIncExpr = ".*";
		subsetFunctionIncInfo( fcnIncExpr );
		fcnIncSortColumn = 0;
		fcnIncDirection = 0;
		fcnIncTopIndex = 0;
	}

	/**
	 * Process the cycle query response data into the filter parameters.
	 * @param data : the data returned from a cycle query command
	 */
	public void processQueryCycleCountData(byte[] data) {
		if ( data.length != 12 ) {
			MessageBox msgbox = new MessageBox(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				SWT.OK | SWT.ICON_ERROR );
			msgbox.setText("Filter Query Cycle Count Error");
			msgbox.setMessage( "Query response length error." );
			msgbox.open();
			return;
		}
		// The cycle count is the long at byte offset 4 (bytes 4 to 11 of the expected 12). It
		// becomes both the upper limit and the current end cycle.
		endCycle = maxCycle = Utils.readLongValue( data, 4 );
	}

	/**
	 * Process the software thread query response data into the filter parameters.
	 * @param data : the data returned from a software thread query command
	 */
	public void processQuerySwThreadInfoData(byte[] data) {
		int index = 0;
		// The first int is the total response length, counting its own 4 bytes, and it must equal
		// the array length.
		int length = Utils.readIntValue( data, index );
		index += 4;
		if ( length != data.length ) {
			MessageBox msgbox = new MessageBox(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				SWT.OK | SWT.ICON_INFORMATION );
			msgbox.setText("Filter Query SW Thread Info Error");
			msgbox.setMessage( "Query response length error." );
			msgbox.open();
			return;
		}
		int numDataRecords = ( length - 4 ) / 48;	// thread number, asid, 8 skipped bytes and a 32 byte name
		// For example, a length of 100 gives (100 - 4) / 48 = 2 records with nothing left over,
		// while a length of 101 leaves 1 byte and is rejected.
		int remainingBytes = ( length - 4 ) % 48;
		if ( remainingBytes != 0 ) {
			MessageBox msgbox = new MessageBox(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				SWT.OK | SWT.ICON_INFORMATION );
			msgbox.setText("Filter Query SW Thread Info Error");
			msgbox.setMessage( "Partial records detected (remainingBytes != 0)." );
			msgbox.open();
			return;
		}
		// Fresh lists replace any earlier ones. Every thread starts in the exclusive list and the
		// inclusive lists start empty, so earlier inclusive choices are dropped.
		swThreadExcInfo = new ArrayList<SwThreadInfo>();
		swThreadExcInfoSubset = new ArrayList<SwThreadInfo>();
		swThreadIncInfo = new ArrayList<SwThreadInfo>();
		swThreadIncInfoSubset = new ArrayList<SwThreadInfo>();
		for ( int i = 0; i < numDataRecords; i++ ) {
			int threadNum = Utils.readIntValue( data, index );
			index += 4;
			int asid = Utils.readIntValue( data, index );
			index += 4;
			index += 8;	// skip 8 bytes
			String name = "";
			// The name field is always 32 bytes. Every zero byte in it is skipped rather than
			// ending the name, so the index always advances by 32.
			for ( int n = 0; n < 32; n++ ) {
				char ch = ( char )Utils.readByteValue( data, index++ );
				if ( ch != 0 ) name += ch;
			}
			swThreadExcInfo.add( new SwThreadInfo( name, threadNum, asid ) );
		}
		// The current expressions are applied again so that matching threads move into the subset
		// lists.
		subsetSwThreadExcInfo( swThreadExcExpr );
		subsetSwThreadIncInfo( swThreadIncExpr );
	}

	/**
	 * Process the function query response data into the filter parameters.
	 * @param data : the data returned from a function query command
	 */
	public void processQueryFunctionInfoData(byte[] data) {
		int index = 0;
		int length = Utils.readIntValue( data, index );
		index += 4;
		if ( length != data.length ) {
			MessageBox msgbox = new MessageBox(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				SWT.OK | SWT.ICON_INFORMATION );
			msgbox.setText("Filter Query Function Info Error");
			msgbox.setMessage( "Query response length error." );
			msgbox.open();
			return;
		}
		// This is the second header int, so records start at byte 8.
		int totalCodeSize = Utils.readIntValue( data, index );
		index += 4;
		fcnExcInfo = new ArrayList<FunctionInfo>();
		fcnExcInfoSubset = new ArrayList<FunctionInfo>();
		fcnIncInfo = new ArrayList<FunctionInfo>();
		fcnIncInfoSubset = new ArrayList<FunctionInfo>();
		// Records vary in length: a 4-byte id, a 2-byte name length, the name bytes, 4-byte start
		// and end addresses and 8 skipped bytes, which is 22 + name length in all. For example, a
		// 4-character name makes a 26-byte record.
		while ( index < length ) {
			if ( UpdateAndCheckIndex( index, 6, length ) > length ) break;
			int id = Utils.readIntValue( data, index );
			index = UpdateAndCheckIndex( index, 4, length );
			int nameLength = Utils.readShortValue( data, index );
			index = UpdateAndCheckIndex( index, 2, length );
			if ( UpdateAndCheckIndex( index, Math.max( nameLength, 0 ) + 16, length ) > length ) break;
			String name = "";
			for ( int n = 0; n < nameLength; n++ ) {
				name += ( char )Utils.readByteValue( data, index );
				index = UpdateAndCheckIndex( index, 1, length );
			}
			long startAddr = Utils.read4ByteLongValue( data, index );
			index = UpdateAndCheckIndex( index, 4, length );
			long endAddr = Utils.read4ByteLongValue( data, index );
			index = UpdateAndCheckIndex( index, 4, length );
			index = UpdateAndCheckIndex( index, 8, length ); // skip 8 bytes
			// The raw symbol is replaced by its demangled form, looked up by start address, so
			// filter files and regexes work with the demangled names.
			name = QueryFactory.getInstance().getDemangledSymbol( startAddr, name );
			fcnExcInfo.add( new FunctionInfo( 
				name,
				id,
				startAddr,
				endAddr 
				) );
		}
		subsetFunctionExcInfo( fcnExcExpr );
		subsetFunctionIncInfo( fcnIncExpr );
	}

	/**
	 * Add a value to the specified index and verify that it does not exceed
	 * the maxIndex value specified.
	 * @param index : the current data index
	 * @param update : an amount added to index
	 * @param maxIndex : the maximum allowed value for index
	 * @return : the updated index
	 */
	public int UpdateAndCheckIndex( int index, int update, int maxIndex ) {
		index += update;
		// An index equal to maxIndex is allowed because it marks the position just past the last
		// byte once the final field is consumed. Going beyond it only shows a message, and the
		// updated index is returned either way.
		if ( index > maxIndex ) {
			MessageBox msgbox = new MessageBox(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					SWT.OK | SWT.ICON_INFORMATION );
			msgbox.setText("Fatal Error");
			msgbox.setMessage("Filter Query Function Info index out of bounds error." );
			msgbox.open();
		}
		return( index );
	}

	/**
	 * Send the sequence of queries needed to load the filter.  The completion of
	 * the queries is asynchronous to this function call.  Therefore, a callback 
	 * function to the holder of this filter class is called via the IDataLoaded
	 * interface.
	 * @param callback : the callback function when the queries have completed.
	 */
	public void queryData( final IDataLoaded callback ) {
		// All three parts are already loaded, so the callback runs at once and no query is sent.
		if ( ( isLoadSW() && isLoadCycle() && isLoadFunction() ) ) { 
			callback.eventDataLoaded( null );
			return;
		}
		QuerySession querySession = QueryFactory.getInstance();
		final QuerySwThreadInfoCommand qrySwThreadInfoCmd = new QuerySwThreadInfoCommand();
		qrySwThreadInfoCmd.setResponseHandler( PlatformUI.getWorkbench().getActiveWorkbenchWindow().
			getShell().getDisplay(), new Runnable() {
			public void run() {
				// The load flag is set right after processing returns, including when processing
				// stopped early on a length error, so a part that failed still counts as loaded.
				processQuerySwThreadInfoData(qrySwThreadInfoCmd.getResponseData());
				setLoadSW( true );
			}
		});
		querySession.addCommand( qrySwThreadInfoCmd );
		final QueryFunctionInfoCommand qryFunctionInfoCmd = new QueryFunctionInfoCommand();
		qryFunctionInfoCmd.setResponseHandler( PlatformUI.getWorkbench().getActiveWorkbenchWindow().
			getShell().getDisplay(), new Runnable() {
			public void run() {
				processQueryFunctionInfoData(qryFunctionInfoCmd.getResponseData());
				setLoadFunction( true );
			}
		});
		querySession.addCommand( qryFunctionInfoCmd );
		final QueryCycleCountCommand qryCycleCountCmd  = new QueryCycleCountCommand( false );
		qryCycleCountCmd.setResponseHandler( PlatformUI.getWorkbench().getActiveWorkbenchWindow().
			getShell().getDisplay(), new Runnable() {
			public void run() {
				processQueryCycleCountData(qryCycleCountCmd.getResponseData());
				setLoadCycle( true );
			}
		});
		querySession.addCommand( qryCycleCountCmd );
		QueryCommandNotifier canary = new QueryCommandNotifier();
		canary.setResponseHandler( PlatformUI.getWorkbench().getActiveWorkbenchWindow().
			getShell().getDisplay(), new Runnable() {
			// The notifier is added after the three queries, and the display runs its handler
			// after theirs, so the callback runs once every response has been processed; a part
			// whose handler failed or got no response leaves its flag unset and no callback runs.
			public void run() {
				if ( isLoadFunction() && isLoadSW() && isLoadCycle() )
					callback.eventDataLoaded( null );
			}
		});
		querySession.addCommand( canary );
	}

	/**
	 * Load the filter parameters from the contents of the filename provided.
	 * @param filename : the filter file to load from
	 * @return : true if the open operation succeeded or false if it failed
	 */
	public boolean openFromFile( String filename ) {
		boolean success = true;
		// reset first gathers every thread and function back into the exclusive lists and then,
		// through '.*', into the exclusive subsets. That is where the inclusive entries below are
		// looked up.
		reset();
		try {
			ArrayList<String> keys = new ArrayList<String>();
			ArrayList<String> vals = new ArrayList<String>();
			BufferedReader in = new BufferedReader( new FileReader( filename ) );
			try {
			String line;
			while ( ( line = in.readLine() ) != null ) {
				// String.split drops trailing empty strings, so a line such as 'name|' yields one
				// token and is read as a key with an empty value. A value that itself holds a '|'
				// gives more tokens and fails the load.
				String[] tokens = line.split("\\|" );
				if ( tokens.length == 1 ) {
					// key with an empty value
					keys.add( tokens[0] );
					vals.add( "" );
				} else if ( tokens.length != 2 ) {
					in.close();
					throw new IOException();
				} else {
					keys.add( tokens[0] );
					vals.add( tokens[1] );
				}
			}
			} finally {
				in.close();
			}
			// the file contents are in memory as pairs of keys and values,
			// now process them according to the filter file format
			int index = 0;
			// Keys must appear in exactly the order saveToFile writes them. Running out of lines
			// raises IndexOutOfBoundsException, which is caught below as a failed open.
			String key = keys.get( index );
			String val = vals.get( index );
			index++;
			if ( !key.equals( "name" ) ) throw new IOException();
			name = val;
			key = keys.get( index );
			val = vals.get( index );
			index++;
			if ( !key.equals( "cycleRangeEnable" ) ) throw new IOException();
			if ( val.equals( "true" ) ) cycleRangeEnable = true;
			else if ( val.equals( "false" ) ) cycleRangeEnable = false;
			else throw new IOException();
			key = keys.get( index );
			val = vals.get( index );
			index++;
			if ( !key.equals( "startCycle" ) ) throw new IOException();
			startCycle = Long.parseLong( val );
			key = keys.get( index );
			val = vals.get( index );
			index++;
			if ( !key.equals( "useStartCycleDefault" ) ) throw new IOException();
			// A default start cycle replaces the stored value with 0.
			if ( val.equals( "true" ) ) {
				useStartCycleDefault = true;
				startCycle = 0;
			} else if ( val.equals( "false" ) ) useStartCycleDefault = false;
			else throw new IOException();
			key = keys.get( index );
			val = vals.get( index );
			index++;
			if ( !key.equals( "endCycle" ) ) throw new IOException();
			endCycle = Long.parseLong( val );
			key = keys.get( index );
			val = vals.get( index );
			index++;
			if ( !key.equals( "useEndCycleDefault" ) ) throw new IOException();
			// A default end cycle takes maxCycle as it is at load time, and maxCycle is 0 until a
			// cycle count response has been processed.
			if ( val.equals( "true" ) ) {
				useEndCycleDefault = true;
				endCycle = maxCycle;
			} else if ( val.equals( "false" ) ) useEndCycleDefault = false;
			else throw new IOException();
			key = keys.get( index );
			val = vals.get( index );
			index++;
			if ( !key.equals( "hwThreadEnable" ) ) throw new IOException();
			if ( val.equals( "true" ) ) hwThreadEnable = true;
			else if ( val.equals( "false" ) ) hwThreadEnable = false;
			else throw new IOException();
			key = keys.get( index );
			val = vals.get( index );
			index++;
			if ( !key.equals( "numHwThreads" ) ) throw new IOException();
			numHwThreads = Integer.parseInt( val );
			// The array is resized to the count read from the file, and exactly that many
			// hwThread[i] keys must follow in index order.
			hwThread = new boolean[numHwThreads];
			for ( int i = 0; i < numHwThreads; i++ ) {
				String hwThreadKey = "hwThread[" + i + "]";
				key = keys.get( index );
				val = vals.get( index );
				index++;
				if ( !key.equals( hwThreadKey ) ) throw new IOException();
				if ( val.equals( "true" ) ) hwThread[i] = true;
				else if ( val.equals( "false" ) ) hwThread[i] = false;
				else throw new IOException();
			}
			key = keys.get( index );
			val = vals.get( index );
			index++;
			if ( !key.equals( "swThreadEnable" ) ) throw new IOException();
			if ( val.equals( "true" ) ) swThreadEnable = true;
			else if ( val.equals( "false" ) ) swThreadEnable = false;
			else throw new IOException();
			key = keys.get( index );
			val = vals.get( index );
			index++;
			if ( !key.equals( "swThreadExcExpr" ) ) throw new IOException();
			swThreadExcExpr = val;
			key = keys.get( index );
			val = vals.get( index );
			index++;
			// Each included thread is three lines (name, threadNum and asid), and all three must
			// match an exclusive entry. The numbers are compared as decimal text.
			while ( key.equals( "swThreadIncInfo.name" ) ) {
				String name = val;
				key = keys.get( index );
				val = vals.get( index );
				index++;
				if ( !key.equals( "swThreadIncInfo.threadNum" ) ) throw new IOException();
				String threadNum = val;
				key = keys.get( index );
				val = vals.get( index );
				index++;
				if ( !key.equals( "swThreadIncInfo.asid" ) ) throw new IOException();
				String asid = val;
				boolean found = false;
				// Only the first match in each list is moved, and a match in either list counts as
				// found.
				if ( swThreadExcInfo != null ) {
					for ( int i = 0; i < swThreadExcInfo.size(); i++ ) {
						SwThreadInfo info = swThreadExcInfo.get( i );
						if ( name.equals( info.name ) &&
							 threadNum.equals( Integer.toString( info.threadNum ) ) &&
							 asid.equals( Integer.toString( info.asid ) ) ) {
							swThreadIncInfo.add( swThreadExcInfo.remove( i ) );
							found = true;
							break;
						}
					}
				}
				if ( swThreadExcInfoSubset != null ) {
					for ( int i = 0; i < swThreadExcInfoSubset.size(); i++ ) {
						SwThreadInfo info = swThreadExcInfoSubset.get( i );
						if ( name.equals( info.name ) &&
							 threadNum.equals( Integer.toString( info.threadNum ) ) &&
							 asid.equals( Integer.toString( info.asid ) ) ) {
							swThreadIncInfoSubset.add( swThreadExcInfoSubset.remove( i ) );
							found = true;
							break;
						}
					}
				}
				// An unknown entry aborts the open with false, and the fields read so far have
				// already been changed.
				if ( !found ) {
					MessageBox msgbox = new MessageBox(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
						SWT.OK | SWT.ICON_WARNING );
					msgbox.setText("Qprof Filter Open Error");
					msgbox.setMessage("Qprof Filter open operation failed for file:\n" + filename + "\n\nSW thread '" + name + "' not found" );
					msgbox.open();
					success = false;
					return false;
				}
				key = keys.get( index );
				val = vals.get( index );
				index++;
			}
			if ( !key.equals( "swThreadIncExpr" ) ) throw new IOException();
			swThreadIncExpr = val;
			// Both expressions are applied only after the inclusive entries have been moved, so
			// swThreadIncExpr sorts the moved entries into the inclusive subset.
			subsetSwThreadExcInfo( swThreadExcExpr );
			subsetSwThreadIncInfo( swThreadIncExpr );
			key = keys.get( index );
			val = vals.get( index );
			index++;
			if ( !key.equals( "fcnEnable" ) ) throw new IOException();
			if ( val.equals( "true" ) ) fcnEnable = true;
			else if ( val.equals( "false" ) ) fcnEnable = false;
			else throw new IOException();
			key = keys.get( index );
			val = vals.get( index );
			index++;
			if ( !key.equals( "fcnExcExpr" ) ) throw new IOException();
			fcnExcExpr = val;
			key = keys.get( index );
			val = vals.get( index );
			index++;
			// Functions are matched by name only, and every exclusive function with that name is
			// moved, so repeated names always travel together.
			while ( key.equals( "fcnIncInfo.name" ) ) {
				String name = val;
				boolean found = false;
				if ( fcnExcInfo != null ) {
					// Walking backwards keeps the remaining indices valid while items are removed.
					for ( int i = fcnExcInfo.size() - 1; i >= 0; i-- ) {
						FunctionInfo info = fcnExcInfo.get( i );
						if ( name.equals( info.name ) ) {
							fcnIncInfo.add( fcnExcInfo.remove( i ) );
							found = true;
						}
					}
				}
				if ( fcnExcInfoSubset != null ) {
					for ( int i = fcnExcInfoSubset.size() - 1; i >= 0; i-- ) {
						FunctionInfo info = fcnExcInfoSubset.get( i );
						if ( name.equals( info.name ) ) {
							fcnIncInfoSubset.add( fcnExcInfoSubset.remove( i ) );
							found = true;
						}
					}
				}
				if ( !found ) {
					MessageBox msgbox = new MessageBox(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
						SWT.OK | SWT.ICON_WARNING );
					msgbox.setText("Qprof Filter Open Error");
					msgbox.setMessage("Qprof Filter open operation failed for file:\n" + filename + "\n\nFunction '" + name + "' not found" );
					msgbox.open();
					success = false;
					return false;
				}
				key = keys.get( index );
				val = vals.get( index );
				index++;
			}
			if ( !key.equals( "fcnIncExpr" ) ) throw new IOException();
			fcnIncExpr = val;
			subsetFunctionExcInfo( fcnExcExpr );
			subsetFunctionIncInfo( fcnIncExpr );
		} catch ( IndexOutOfBoundsException e ) {
			MessageBox msgbox = new MessageBox(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				SWT.OK | SWT.ICON_WARNING );
			msgbox.setText("Qprof Filter Open Error");
			msgbox.setMessage("Qprof Filter open operation failed for file:\n" + filename );
			msgbox.open();
			success = false;
		} catch ( IOException e ) {
			MessageBox msgbox = new MessageBox(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					SWT.OK | SWT.ICON_WARNING );
				msgbox.setText("Qprof Filter Open Error");
				msgbox.setMessage("Qprof Filter open operation failed for file:\n" + filename );
				msgbox.open();
				success = false;
		}
		return( success );
	}

	/**
	 * Save the filter parameters from this instance into the contents of the filename provided.
	 * @param filename : the filter file to save to
	 */
	public void saveToFile( String filename ) {
		try {
			// Lines are written in the fixed order openFromFile expects, and any change here must
			// be mirrored there.
			BufferedWriter out = new BufferedWriter( new FileWriter( filename ) );
			try {
			out.write( "name|" + name + "\n" );
			out.write( "cycleRangeEnable|" + cycleRangeEnable + "\n" );
			out.write( "startCycle|" + startCycle + "\n" );
			out.write( "useStartCycleDefault|" + useStartCycleDefault + "\n" );
			out.write( "endCycle|" + endCycle + "\n" );
			out.write( "useEndCycleDefault|" + useEndCycleDefault + "\n" );
			out.write( "hwThreadEnable|" + hwThreadEnable + "\n" );
			out.write( "numHwThreads|" + numHwThreads + "\n" );
			for ( int i = 0; i < numHwThreads; i++ ) {
				out.write( "hwThread[" + i + "]|" + hwThread[i] + "\n" );
			}
			out.write( "swThreadEnable|" + swThreadEnable + "\n" );
			out.write( "swThreadExcExpr|" + swThreadExcExpr + "\n" );
			if ( swThreadIncInfo != null ) {
				for ( SwThreadInfo info : swThreadIncInfo ) {
					out.write( "swThreadIncInfo.name|" + info.name + "\n");
					out.write( "swThreadIncInfo.threadNum|" + info.threadNum + "\n");
					out.write( "swThreadIncInfo.asid|" + info.asid + "\n");
				}
			}
			// Entries from the inclusive list and from its subset share the same keys, and on load
			// swThreadIncExpr splits them again.
			if ( swThreadIncInfoSubset != null ) {
				for ( SwThreadInfo info : swThreadIncInfoSubset ) {
					out.write( "swThreadIncInfo.name|" + info.name + "\n");
					out.write( "swThreadIncInfo.threadNum|" + info.threadNum + "\n");
					out.write( "swThreadIncInfo.asid|" + info.asid + "\n");
				}
			}
			out.write( "swThreadIncExpr|" + swThreadIncExpr + "\n" );
			out.write( "fcnEnable|" + fcnEnable + "\n" );
			out.write( "fcnExcExpr|" + fcnExcExpr + "\n" );
			if ( fcnIncInfo != null ) {
				// newline separated so that one name is not matched inside another
				String fcnNamesWritten = "\n";
				// Each name is written once within this list because openFromFile moves every
				// function with that name at once, so a repeated line would find nothing left and
				// fail the open. For example, after 'foo' the buffer is "\nfoo\n", so 'foobar' is
				// not taken as already written.
				for ( FunctionInfo info : fcnIncInfo ) {
					if ( fcnNamesWritten.indexOf( "\n" + info.name + "\n" ) < 0 ) {
						out.write( "fcnIncInfo.name|" + info.name + "\n");
						fcnNamesWritten += info.name + "\n";
					}
				}
			}
			if ( fcnIncInfoSubset != null ) {
				String fcnNamesWritten = "\n";
				for ( FunctionInfo info : fcnIncInfoSubset ) {
					if ( fcnNamesWritten.indexOf( "\n" + info.name + "\n" ) < 0 ) {
						out.write( "fcnIncInfo.name|" + info.name + "\n");
						fcnNamesWritten += info.name + "\n";
					}
				}
			}
			out.write( "fcnIncExpr|" + fcnIncExpr + "\n" );
			} finally {
				out.close();
			}
		} catch (IOException e) {
			MessageBox msgbox = new MessageBox(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				SWT.OK | SWT.ICON_WARNING );
			msgbox.setText("Qprof Filter Save Error");
			msgbox.setMessage("Qprof Filter save operation failed to file:\n" + filename );
			msgbox.open();
			return;
		}
		// Success is reported only after the writer has closed without an exception.
		MessageBox msgbox = new MessageBox(
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
			SWT.OK | SWT.ICON_INFORMATION );
		msgbox.setText("Qprof Filter Saved");
		msgbox.setMessage("Qprof Filter was successfully saved to file:\n" + filename );
		msgbox.open();
	}

	/**
	 * Apply the regex expression to the exclusive software thread list.
	 * Matching entries are moved into the subset list.
	 * @param regex : the new regex expression to apply
	 * @return false if no regex syntax errors or true if there were regex syntax errors
	 */
	public boolean subsetSwThreadExcInfo( String regex ) {
		boolean exprErr = false;
		// The expression is stored before matching, even if it turns out to be invalid.
		swThreadExcExpr = regex;
		if ( swThreadExcInfo != null ) {
			// Every previous match is moved back first, so the whole list is tested again against
			// the new expression.
			if ( swThreadExcInfoSubset != null ) {
				while ( swThreadExcInfoSubset.size() > 0 ) swThreadExcInfo.add( swThreadExcInfoSubset.remove( 0 ) );
			}
			// Matching entries go into the subset and the rest stay in the main list. Walking
			// backwards keeps indices valid during removal and leaves the subset in reverse order.
			for ( int i = swThreadExcInfo.size() - 1; i >= 0; i-- ) {
				SwThreadInfo info = swThreadExcInfo.get( i );
				try {
					// String.matches needs the whole name to match, so 'idle' matches 'idle' but
					// not 'idle0', and '.*' moves every entry.
					if ( info.name.matches( regex ) ) {
						swThreadExcInfoSubset.add( swThreadExcInfo.remove( i ) );
					}
				} catch ( PatternSyntaxException e ) {
					// An invalid expression throws for every entry, so nothing moves and true is
					// returned.
					exprErr = true;
				}
			}
		}
		return( exprErr );
	}

	/**
	 * Apply the regex expression to the inclusive software thread list.
	 * Matching entries are moved into the subset list.
	 * @param regex : the new regex expression to apply
	 * @return false if no regex syntax errors or true if there were regex syntax errors
	 */
	public boolean subsetSwThreadIncInfo( String regex ) {
		// This follows the same steps as subsetSwThreadExcInfo, applied to the inclusive thread
		// lists.
		boolean exprErr = false;
		swThreadIncExpr = regex;
		if ( swThreadIncInfo != null ) {
			if ( swThreadIncInfoSubset != null ) {
				while ( swThreadIncInfoSubset.size() > 0 ) swThreadIncInfo.add( swThreadIncInfoSubset.remove( 0 ) );
			}
			for ( int i = swThreadIncInfo.size() - 1; i >= 0; i-- ) {
				SwThreadInfo info = swThreadIncInfo.get( i );
				try {
					if ( info.name.matches( regex ) ) {
						swThreadIncInfoSubset.add( swThreadIncInfo.remove( i ) );
					}
				} catch ( PatternSyntaxException e ) {
					exprErr = true;
				}
			}
		}
		return( exprErr );
	}

	/**
	 * Apply the regex expression to the exclusive function list.
	 * Matching entries are moved into the subset list.
	 * @param regex : the new regex expression to apply
	 * @return false if no regex syntax errors or true if there were regex syntax errors
	 */
	public boolean subsetFunctionExcInfo( String regex ) {
		// This follows the same steps as subsetSwThreadExcInfo, applied to the exclusive function
		// lists.
		boolean exprErr = false;
		fcnExcExpr = regex;
		if ( fcnExcInfo != null ) {
			if ( fcnExcInfoSubset != null ) {
				while ( fcnExcInfoSubset.size() > 0 ) fcnExcInfo.add( fcnExcInfoSubset.remove( 0 ) );
			}
			for ( int i = fcnExcInfo.size() - 1; i >= 0; i-- ) {
				FunctionInfo info = fcnExcInfo.get( i );
				try {
					if ( info.name.matches( regex ) ) {
						fcnExcInfoSubset.add( fcnExcInfo.remove( i ) );
					}
				} catch ( PatternSyntaxException e ) {
					exprErr = true;
				}
			}
		}
		return( exprErr );
	}

	/**
	 * Apply the regex expression to the inclusive function list.
	 * Matching entries are moved into the subset list.
	 * @param regex : the new regex expression to apply
	 * @return false if no regex syntax errors or true if there were regex syntax errors
	 */
	public boolean subsetFunctionIncInfo( String regex ) {
		// This follows the same steps as subsetSwThreadExcInfo, applied to the inclusive function
		// lists.
		boolean exprErr = false;
		fcnIncExpr = regex;
		if ( fcnIncInfo != null ) {
			if ( fcnIncInfoSubset != null ) {
				while ( fcnIncInfoSubset.size() > 0 ) fcnIncInfo.add( fcnIncInfoSubset.remove( 0 ) );
			}
			for ( int i = fcnIncInfo.size() - 1; i >= 0; i-- ) {
				FunctionInfo info = fcnIncInfo.get( i );
				try {
					if ( info.name.matches( regex ) ) {
						fcnIncInfoSubset.add( fcnIncInfo.remove( i ) );
					}
				} catch ( PatternSyntaxException e ) {
					exprErr = true;
				}
			}
		}
		return( exprErr );
	}
	/**
	 * The load flags are read and written under this instance's monitor because the query response
	 * handlers set them and the notifier handler in queryData polls them.
	 */
	public synchronized boolean isLoadFunction() {
		return loadFunction;
	}
	public synchronized void setLoadFunction(boolean loadFunction) {
		this.loadFunction = loadFunction;
	}
	public synchronized boolean isLoadCycle() {
		return loadCycle;
	}
	public synchronized void setLoadCycle(boolean loadCycle) {
		this.loadCycle = loadCycle;
	}
	public synchronized boolean isLoadSW() {
		return loadSW;
	}
	public synchronized void setLoadSW(boolean loadSW) {
		this.loadSW = loadSW;
	}
	public synchronized boolean isUseFilter() {
		return useFilter;
	}
	/**
	 * This only records the per-class setting in filterEnabled and does not change the flag that
	 * isUseFilter returns.
	 */
	public synchronized void setUseFilter(boolean useFilter, Class<?> item) {
		filterEnabled.put(item, useFilter);
	}
	public synchronized void setUseFilter(boolean useFilter) {
		this.useFilter = useFilter;
	}
	public boolean isValid() {
		return valid;
	}
	public void setValid(boolean valid) {
		this.valid = valid;
	}
}
