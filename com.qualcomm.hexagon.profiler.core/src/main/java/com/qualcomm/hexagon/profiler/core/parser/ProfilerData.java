package com.qualcomm.hexagon.profiler.core.parser;

import com.qualcomm.hexagon.profiler.core.IDataLoaded;
import com.qualcomm.hexagon.profiler.core.model.CallGraphData;
import com.qualcomm.hexagon.profiler.core.model.SWThreadModel;
import com.qualcomm.hexagon.profiler.core.model.StatisticsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;

/**
 * Concrete Data Model
 */
public class ProfilerData implements IDataLoaded {

	//model elements
	private volatile StatisticsModel statsmodel;
	private StatisticsChartParser statsmodelparser;
	private CallGraphDataParser callgraphparser;
	private volatile ArrayList<SWThreadModel> threadmodelarray;
	private ThreadViewParser threadparser;
	private volatile ArrayList<CallGraphData> callgraph;
	
	//semaphores to avoid loading the same data in parallel
	private Semaphore threadLock;
	private Semaphore graphLock;
	private Semaphore statsLock;
	
	public ProfilerData() {
		resetModel();
	}
	
	/**
	 * Clears the cached models and gives each model a new single-permit semaphore. A load still
	 * running loses its parser, so its end neither fills the new model nor releases.
	 */
	public synchronized void resetModel() {
		threadmodelarray = null;
		callgraph = null;
		statsmodel = null;
		threadparser = null;
		callgraphparser = null;
		statsmodelparser = null;
		threadLock = new Semaphore(1);
		graphLock = new Semaphore(1);
		statsLock = new Semaphore(1);
	}
	
	//this will request the thread view model and notify as soon as it is available
	public void getThreadViewModel() {
		if (threadmodelarray == null) {
			// A load is already running, so this returns without notifying. The caller gets the
			// event when that load finishes.
			if (!threadLock.tryAcquire())
				return;
			threadparser = new ThreadViewParser(this, "model/ready/threadviewtable");
            threadparser.start(); // dispatch job to worker thread which will notify later
		}
		else {
			dispatch("model/ready/threadviewtable", threadmodelarray); //already loaded, notify immediately
		}
	}
	
	//this will request the callgraph model and notify as soon as it is available
	public void getCallGraphModel() {
		if (callgraph == null) {
			if (!graphLock.tryAcquire())
				return;
			callgraphparser = new CallGraphDataParser(this, "model/ready/callgraph");
			callgraphparser.start(); // dispatch job to worker thread which will notify later
		}
		else {
			dispatch("model/ready/callgraph", callgraph); //already loaded, notify immediately
		}
	}
	
	//this will request the statistics model and notify as soon as it is available
	public void getStatisticsModel() {
		if (statsmodel == null) {
			if (!statsLock.tryAcquire())
				return;
			statsmodelparser = new StatisticsChartParser(this, "model/ready/stats");
			statsmodelparser.start(); // dispatch job to worker thread which will notify later
		}
		else {
			dispatch("model/ready/stats", statsmodel); //already loaded, notify immediately
		}
	}
	
	/**
	 * EventAdmin.sendEvent delivers synchronously, so this blocks until all handlers have run. The
	 * payload is under the key "DATA".
	 */
	public void dispatch(String eventID, Object data) {
        BundleContext ctx = FrameworkUtil.getBundle(ProfilerData.class).getBundleContext();
        ServiceReference<EventAdmin> ref = ctx.getServiceReference( EventAdmin.class );
        EventAdmin eventAdmin = ctx.getService( ref );
        Map<String, Object> prop= new HashMap<String, Object>();
        prop.put("DATA", data);
        Event osgiEvent = new Event(eventID, prop );
        try {
            eventAdmin.sendEvent(osgiEvent);
        } finally {
            ctx.ungetService(ref);
        }
	}
	
	
	//notification from model parsers
	@Override
	public void eventDataLoaded(String eventID) {
		// The model is cached before dispatch, so requests made meanwhile are answered from the
		// cache. The lock is released afterwards. An unknown eventID is ignored and releases
		// nothing, and so is the end of a load that resetModel dropped: its parser is gone, the
		// newer one holds no result yet, or that result is already cached and dispatched.
		System.out.println("GOT EVENT "+eventID);
		if (eventID.equals("model/ready/stats") && statsmodel == null && statsmodelparser != null && statsmodelparser.isLoaded()) {
			statsmodel = statsmodelparser.getModel();
			dispatch(eventID, statsmodel);
			statsLock.release();
		} else if (eventID.equals("model/ready/threadviewtable") && threadmodelarray == null && threadparser != null && threadparser.getThreadInfo() != null) {
			threadmodelarray = threadparser.getThreadInfo();
			dispatch(eventID, threadmodelarray);
			threadLock.release();
		} else if (eventID.equals("model/ready/callgraph") && callgraph == null && callgraphparser != null && callgraphparser.getCallGraphData() != null) {
			callgraph = callgraphparser.getCallGraphData();
			dispatch(eventID, callgraph);
			graphLock.release();
		}
	}

}
