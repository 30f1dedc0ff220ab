/*
 * Fetches call-graph data by enqueuing a query command and, when its response arrives, decodes the
 * byte payload into CallGraphData nodes. run only registers a response handler and enqueues the
 * command; processQueryCallGraphData does the work later, filling callGraphData and idMapping.
 * mapCalleeCallerIdToName then links and merges caller and callee entries through idMapping. Once
 * done, it tells the IDataLoaded manager through eventDataLoaded with the callback ID, and the
 * manager pulls the list through getCallGraphData, which stays null until then.
 */
package com.qualcomm.hexagon.profiler.core.parser;

import com.qualcomm.hexagon.profiler.core.IDataLoaded;
import com.qualcomm.hexagon.profiler.core.IParserFinished;
import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.filter.FilterFactory;
import com.qualcomm.hexagon.profiler.core.model.CallGraphData;
import com.qualcomm.hexagon.profiler.core.model.CallModel;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryCallGraphCommand;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PlatformUI;

public class CallGraphDataParser extends Thread implements IParserFinished {
	private ArrayList<CallGraphData> callGraphData; 
	private IDataLoaded manager;
	private String callbackID;
	/**
	 * Maps node ID to node for the current response; it is rebuilt on each
	 * processQueryCallGraphData call and read when resolving caller and callee IDs.
	 */
	private HashMap<Integer, CallGraphData> idMapping;
	private boolean isRunning = false; 

	
	public CallGraphDataParser(IDataLoaded manager, String callbackID) {
		this.manager = manager;
		this.callbackID = callbackID;
	}

	/**
	 * The thread ends as soon as the command is enqueued; parsing happens later, when the response
	 * handler runs with the command's response bytes.
	 */
	@Override
	public void run() {
		//start query
		final QueryCallGraphCommand cmd = new QueryCallGraphCommand(FilterFactory.getInstance().isUseFilter());
		cmd.setResponseHandler(PlatformUI.getWorkbench().getDisplay(), new Runnable() {		
			@Override
			public void run() {
				processQueryCallGraphData(cmd.getResponseData());
			}
		});
		QueryFactory.getInstance().addCommand(cmd);
	}
	
	/**
	 * Advances index by update and returns it whether or not it passed maxIndex; going past only
	 * raises an informational box, so callers keep reading. It is called after every field read,
	 * with the response length as the bound.
	 */
	public int UpdateAndCheckIndex(int index, int update, int maxIndex)
	{
		index = index + update;
		if (index > maxIndex)
		{
			MessageBox msgbox = new MessageBox(PlatformUI.getWorkbench().getDisplay().getActiveShell(), SWT.ICON_INFORMATION | SWT.OK);
			msgbox.setText("Fatal Error");
			msgbox.setMessage("Query Call Graph Read index out of bounds error.");
			msgbox.open();
		}
		return index;
	}
	
	public void processQueryCallGraphData(byte[] data) {
		int index = 0;
		//CallGraphData
		//Length (4Byte)
		int length = Utils.readIntValue(data, index);
		index = UpdateAndCheckIndex(index, 4, length);

		//CallData length mismatch check
		if (length != data.length) {
			MessageBox msgbox = new MessageBox(PlatformUI.getWorkbench().getDisplay()
					.getActiveShell(), SWT.ICON_INFORMATION | SWT.OK);
			msgbox.setText("Query Call Graph Error");
			msgbox.setMessage("Query response length error.");
			msgbox.open();
			return;
		}

		//Num Nodes (4Byte)
		int numCallGraphNodes = Utils.readIntValue(data, index);
		index = UpdateAndCheckIndex(index, 4, length);
		callGraphData = new ArrayList<CallGraphData>();
		idMapping = new HashMap<Integer, CallGraphData>();
		
		//Process nodes
		for(int i = 0; i < numCallGraphNodes; i++) {

			//Create Model
			CallGraphData model = new CallGraphData();
			//ID (4Byte)
			model.setId(Utils.readIntValue(data, index));
			// Each node record takes 86 bytes plus nameLen, 8 per caller and 16 per callee; for
			// example, name "main" with one caller and two callees gives 86+4+8+32 = 130 bytes.
			index = UpdateAndCheckIndex(index, 4, length);
			//Length of Name (2ByteShort)
			int nameLen = Utils.readShortValue(data, index);
			index = UpdateAndCheckIndex(index, 2, length);
			String name = "";
			
			//Get Name of Function
			for (int n = 0; n < nameLen; n++) {
				// One byte per character, widened to char.
				name = name + (char) Utils.readByteValue(data, index);
				index = UpdateAndCheckIndex(index, 1, length);
			}
			model.setName(name);

			//Function Start Addr (4ByteLong)
			model.setStartAddr(Utils.read4ByteLongValue(data, index));
			index = UpdateAndCheckIndex(index, 4, length);
			// Needs the start address, so it follows that read; the raw name from the payload is
			// replaced by whatever symbol QueryFactory returns for that address.
			model.setName(QueryFactory.getInstance().getDemangledSymbol(model.getStartAddr(), model.getName()));	
			
			//Function End Addr (4ByteLong)
			model.setEndAddr(Utils.read4ByteLongValue(data, index));
			index = UpdateAndCheckIndex(index, 4, length);
			
			//NumCallers (4Byte)
			int numCallers = Utils.readIntValue(data, index);
			index = UpdateAndCheckIndex(index, 4, length);
			// The sum of caller counts becomes the node's call count; callers counted 3 and 5 give
			// 8.
			int totalCalls = 0;
			//Caller Info
			if (numCallers > 0)
			{
				for(int n = 0; n < numCallers; n++) {
					CallModel cm = new CallModel();
					//ID (4Byte)
					cm.setId(Utils.readIntValue(data, index));
					index = UpdateAndCheckIndex(index, 4, length);
					//Count (4Byte)
					cm.setCount(Utils.readIntValue(data, index));
					index = UpdateAndCheckIndex(index, 4, length);
					totalCalls += cm.getCount();
					model.getCallersNotNull().add(cm);
				}
			}

			//NumCallees (4Byte)
			int numCallees = Utils.readIntValue(data, index);
			index = UpdateAndCheckIndex(index, 4, length);
			//Callee Info	
			if (numCallees > 0) {
				for(int n = 0; n < numCallees; n++) {
					CallModel cm = new CallModel();
					//ID (4Byte)
					cm.setId(Utils.readIntValue(data, index));	
					index = UpdateAndCheckIndex(index, 4, length);
					//Count (4Byte)	
					cm.setCount(Utils.readIntValue(data, index));	
					index = UpdateAndCheckIndex(index, 4, length);
					//Cycles (8Byte)	
					cm.setCycles(Utils.readLongValue(data, index));
					index = UpdateAndCheckIndex(index, 8, length);
					model.getCalleesNotNull().add(cm);
				}
			}

			//SelfCycles (8Byte) 
			model.setSelfCycles(Utils.readLongValue(data, index));	
			index = UpdateAndCheckIndex(index, 8, length);
			//MinSelfCycles (8Byte)
			model.setMinSelfCycles(Utils.readLongValue(data, index));	
			index = UpdateAndCheckIndex(index, 8, length);	
			//MaxSelfCycles (8Byte) 	
			model.setMaxSelfCycles(Utils.readLongValue(data, index));	
			index = UpdateAndCheckIndex(index, 8, length);	
			//ChildCycles (8Byte) 
			model.setChildCycles(Utils.readLongValue(data, index));		
			index = UpdateAndCheckIndex(index, 8, length);	
			//MinChildCycles (8Byte) 	
			model.setMinChildCycles(Utils.readLongValue(data, index));		
			index = UpdateAndCheckIndex(index, 8, length);	
			//MaxChildCycles (8Byte)
			model.setMaxChildCycles(Utils.readLongValue(data, index));	
			index = UpdateAndCheckIndex(index, 8, length);	

			//Bus Reads
			model.setBusReads(Utils.readLongValue(data, index));
			index = UpdateAndCheckIndex(index, 8, length);	

			//Bus Writes
			model.setBusWrites(Utils.readLongValue(data, index));
			index = UpdateAndCheckIndex(index, 8, length);	
			model.setCallCount(totalCalls);
			
			// A repeated ID replaces the earlier node in idMapping while both stay in
			// callGraphData.
			idMapping.put(model.getId(), model);
			callGraphData.add(model);
		}	
		
		// Runs only after every node is read, since a caller or callee ID may name a node that
		// appears later in the payload.
		mapCalleeCallerIdToName();
		manager.eventDataLoaded(callbackID); //thread done with parsing

	}
	
	//Maps unique Ids to function's
	private void mapCalleeCallerIdToName() {
		for(CallGraphData m: callGraphData) {
			if (m.getCallees() != null) {
				m.setCallees(mapCallModelToModel(m.getCallees()));
			}
			if (m.getCallers() != null) {
				m.setCallers(mapCallModelToModel(m.getCallers()));
			}
		}
	}
	
	/**
	 * Collapses entries sharing an ID into the first one, summing count and cycles, and attaches
	 * the node found in idMapping (null when the ID is absent); for example, (7, count 2, cycles
	 * 100) and (7, 3, 50) become (7, 5, 150). Result order follows HashMap iteration, not the
	 * input.
	 */
	private ArrayList<CallModel> mapCallModelToModel(ArrayList<CallModel> list) {
		HashMap<Integer, CallModel> callsById = new HashMap<Integer, CallModel>();
		for (CallModel m: list) {
			if (callsById.containsKey(m.getId())) {
				CallModel previous = callsById.get(m.getId());
				previous.setCount(previous.getCount() + m.getCount());
				previous.setCycles(previous.getCycles() + m.getCycles());
			} else {
				CallGraphData gm = idMapping.get(m.getId());
				m.setFunction(gm);
				callsById.put(m.getId(), m);
			}
		}
		
		return new ArrayList<CallModel>(callsById.values());
	}

	/**
	 * Always false; ProfilerData instead treats a non-null getCallGraphData as loaded.
	 */
	@Override
	public boolean isLoaded() {
		return false;
	}
	
	public ArrayList<CallGraphData> getCallGraphData() {
		return callGraphData;
	}

	public void setCallGraphData(ArrayList<CallGraphData> callGraphData) {
		this.callGraphData = callGraphData;
	}

	public synchronized boolean isRunning() {
		return isRunning;
	}

	public synchronized void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}
}
