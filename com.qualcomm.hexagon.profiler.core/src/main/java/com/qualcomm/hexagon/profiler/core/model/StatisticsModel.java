/*
 * Holds per-category event counts and a list of EventInfo records gathered for a statistics view.
 * Most categories keep a six-element long array that callers fill through the getter or replace
 * through the setter; a few keep a single long instead. Each Total getter folds an array into one
 * number through the private sum helper, or returns the single long directly. No method here
 * increments a count, so all values come from callers, and the arrays are shared by reference
 * rather than copied.
 */
package com.qualcomm.hexagon.profiler.core.model;

import java.util.ArrayList;

public class StatisticsModel {
	
	/**
	 * Created empty by the constructor and appended to by addEventInfo; the getter and setter hand
	 * the same list object in and out.
	 */
	private ArrayList<EventInfo> eventInfo ; 
	/**
	 * Set only through setCycleCount and read by getCycleCount; it has no link to cycleCountEvents
	 * and stays 0 until set.
	 */
	private long cycleCount ;
	
	/**
	 * The categories declared as a single long (version, cycle count, trace marker, sync and
	 * reset-parse counts) have no per-slot breakdown, so their Total getters return the field
	 * unchanged.
	 */
	private long versionEvents=0 ;
	/**
	 * Each array category starts with six zeroed slots; the Total getters add every element, so a
	 * replacement array of another length is summed over its own length.
	 */
	private long[] icacheHitEvents=new long[6];
	private long[] icacheMissEvents=new long[6];
	private long cycleCountEvents=0;
	private long[] intAssertedEvents=new long[6];
	private long[] tlbMissEvents=new long[6];
	private long[] tlbWriteEvents=new long[6];
	private long[] dcacheMissEvents=new long[6];
	private long[] dcacheHitEvents=new long[6];
	private long[] replayEvents=new long[6];
	private long[] intTakenEvents=new long[6];
	private long[] rteEvents=new long[6];
	private long[] timerEvents=new long[6];
	private long[] threadSwitchEvents=new long[6];
	private long[] instrInfoEvents=new long[6];
	private long[] callEvents=new long[6];
	private long[] busTrafficEvents=new long[6];
	private long[] miscCofEvents=new long[6];
	private long[] trapEvents=new long[6];
	private long traceMarkerEvents=0;
	private long[] stackPtrChangedEvents=new long[6];
	private long[] swThreadDestroyedEvents=new long[6];
	private long[] swThreadCreatedEvents=new long[6];
	private long[] l2cacheAccessEvents=new long[6];
	private long syncDataAddrEvents=0;
	private long[] busAccessEvents=new long[6];
	private long syncCycleCountEvents=0;
	private long syncInstrAddrEvents=0;
	private long[] l2cacheMissEvents=new long[6];
	private long[] swThreadStackSizeEvents=new long[6];
	private long resetParseStateEvents=0;
	private long[] heapInfoEvents=new long[6];
	private long[] stackUsageEvents=new long[6];
	private long[] hwThreadStateChgEvents=new long[6];
	private long[] hwThreadStallEvents=new long[6];
	
	/**
	 * Only eventInfo needs setup here; all counters are already initialised at their declarations.
	 */
	public StatisticsModel(){
		eventInfo = new ArrayList<EventInfo>();
	}
	/**
	 * Appends at the end of the list, keeping insertion order and accepting duplicates and null;
	 * it fails with a NullPointerException if setEventInfo earlier stored null.
	 */
	public void addEventInfo(EventInfo ei){
		eventInfo.add(ei);		
	}
	/**
	 * Adds every element in index order, for example {4, 0, 2, 0, 0, 1} gives 7; an empty array
	 * gives 0, a null array throws NullPointerException, and a total past Long.MAX_VALUE wraps to
	 * a negative value without error.
	 */
	private long sum(long [] data){
		long total = 0;
		int i=0;
		while(i < data.length){
			total += data[i];
			i++;
		}
		return total;
	}
	/**
	 * @return the eventInfo
	 */
	public ArrayList<EventInfo> getEventInfo() {
		// Returns the live list, so callers that add or remove entries change this model directly.
		return eventInfo;
	}
	/**
	 * @param eventInfo the eventInfo to set
	 */
	public void setEventInfo(ArrayList<EventInfo> eventInfo) {
		// Replaces the list reference without copying, so later addEventInfo calls append to the
		// caller's own list object.
		this.eventInfo = eventInfo;
	}
	/**
	 * Only assigns the field; cycleCountEvents and every Total getter are left unchanged.
	 */
	public void setCycleCount(long cycle_count) {
		this.cycleCount = cycle_count;
		
	}
	public long getVersionEvents() {
		return versionEvents;
	}
	public void setVersionEvents(long versionEvents) {
		this.versionEvents = versionEvents;
	}
	public long[] getIcacheHitEvents() {
		// Returns the stored array itself, so writing icacheHitEvents[2] += 1 through the result
		// raises getIcacheHitEventsTotal by one with no setter call.
		return icacheHitEvents;
	}
	public void setIcacheHitEvents(long[] icacheHitEvents) {
		// Stores the given reference, which replaces the six-slot array; its length and contents
		// are not checked, and a null here makes getIcacheHitEventsTotal throw.
		this.icacheHitEvents = icacheHitEvents;
	}
	public long[] getIcacheMissEvents() {
		return icacheMissEvents;
	}
	public void setIcacheMissEvents(long[] icacheMissEvents) {
		this.icacheMissEvents = icacheMissEvents;
	}
	public long getCycleCountEvents() {
		return cycleCountEvents;
	}
	public void setCycleCountEvents(long cycleCountEvents) {
		// Stored as given; getCycleCountEventsTotal returns this same value.
		this.cycleCountEvents = cycleCountEvents;
	}
	public long[] getIntAssertedEvents() {
		return intAssertedEvents;
	}
	public void setIntAssertedEvents(long[] intAssertedEvents) {
		// Like the other array setters, this keeps the caller's array, so later writes by the
		// caller still show in the totals.
		this.intAssertedEvents = intAssertedEvents;
	}
	public long[] getTlbMissEvents() {
		return tlbMissEvents;
	}
	public void setTlbMissEvents(long[] tlbMissEvents) {
		this.tlbMissEvents = tlbMissEvents;
	}
	public long[] getTlbWriteEvents() {
		return tlbWriteEvents;
	}
	public void setTlbWriteEvents(long[] tlbWriteEvents) {
		this.tlbWriteEvents = tlbWriteEvents;
	}
	public long[] getDcacheMissEvents() {
		return dcacheMissEvents;
	}
	public void setDcacheMissEvents(long[] dcacheMissEvents) {
		this.dcacheMissEvents = dcacheMissEvents;
	}
	public long[] getDcacheHitEvents() {
		return dcacheHitEvents;
	}
	public void setDcacheHitEvents(long[] dcacheHitEvents) {
		this.dcacheHitEvents = dcacheHitEvents;
	}
	public long[] getReplayEvents() {
		return replayEvents;
	}
	public void setReplayEvents(long[] replayEvents) {
		this.replayEvents = replayEvents;
	}
	public long[] getIntTakenEvents() {
		return intTakenEvents;
	}
	public void setIntTakenEvents(long[] intTakenEvents) {
		this.intTakenEvents = intTakenEvents;
	}
	public long[] getRteEvents() {
		return rteEvents;
	}
	public void setRteEvents(long[] rteEvents) {
		this.rteEvents = rteEvents;
	}
	public long[] getTimerEvents() {
		return timerEvents;
	}
	public void setTimerEvents(long[] timerEvents) {
		this.timerEvents = timerEvents;
	}
	public long[] getThreadSwitchEvents() {
		return threadSwitchEvents;
	}
	public void setThreadSwitchEvents(long[] threadSwitchEvents) {
		this.threadSwitchEvents = threadSwitchEvents;
	}
	public long[] getInstrInfoEvents() {
		return instrInfoEvents;
	}
	public void setInstrInfoEvents(long[] instrInfoEvents) {
		this.instrInfoEvents = instrInfoEvents;
	}
	public long[] getCallEvents() {
		return callEvents;
	}
	public void setCallEvents(long[] callEvents) {
		this.callEvents = callEvents;
	}
	public long[] getBusTrafficEvents() {
		return busTrafficEvents;
	}
	public void setBusTrafficEvents(long[] busTrafficEvents) {
		this.busTrafficEvents = busTrafficEvents;
	}
	public long[] getMiscCofEvents() {
		return miscCofEvents;
	}
	public void setMiscCofEvents(long[] miscCofEvents) {
		this.miscCofEvents = miscCofEvents;
	}
	public long[] getTrapEvents() {
		return trapEvents;
	}
	public void setTrapEvents(long[] trapEvents) {
		this.trapEvents = trapEvents;
	}
	public long getTraceMarkerEvents() {
		return traceMarkerEvents;
	}
	public void setTraceMarkerEvents(long traceMarkerEvents) {
		// Single-valued counter; getTraceMarkerEventsTotal returns it unchanged.
		this.traceMarkerEvents = traceMarkerEvents;
	}
	public long[] getStackPtrChangedEvents() {
		return stackPtrChangedEvents;
	}
	public void setStackPtrChangedEvents(long[] stackPtrChangedEvents) {
		this.stackPtrChangedEvents = stackPtrChangedEvents;
	}
	public long[] getSwThreadDestroyedEvents() {
		return swThreadDestroyedEvents;
	}
	public void setSwThreadDestroyedEvents(long[] swThreadDestroyedEvents) {
		this.swThreadDestroyedEvents = swThreadDestroyedEvents;
	}
	public long[] getSwThreadCreatedEvents() {
		return swThreadCreatedEvents;
	}
	public void setSwThreadCreatedEvents(long[] swThreadCreatedEvents) {
		this.swThreadCreatedEvents = swThreadCreatedEvents;
	}
	public long[] getL2cacheAccessEvents() {
		return l2cacheAccessEvents;
	}
	public void setL2cacheAccessEvents(long[] l2cacheAccessEvents) {
		this.l2cacheAccessEvents = l2cacheAccessEvents;
	}
	public long getSyncDataAddrEvents() {
		return syncDataAddrEvents;
	}
	public void setSyncDataAddrEvents(long syncDataAddrEvents) {
		// Single-valued counter, so there is no per-slot array to sum for this category.
		this.syncDataAddrEvents = syncDataAddrEvents;
	}
	public long[] getBusAccessEvents() {
		return busAccessEvents;
	}
	public void setBusAccessEvents(long[] busAccessEvents) {
		this.busAccessEvents = busAccessEvents;
	}
	public long getSyncCycleCountEvents() {
		return syncCycleCountEvents;
	}
	public void setSyncCycleCountEvents(long syncCycleCountEvents) {
		this.syncCycleCountEvents = syncCycleCountEvents;
	}
	public long getSyncInstrAddrEvents() {
		return syncInstrAddrEvents;
	}
	public void setSyncInstrAddrEvents(long syncInstrAddrEvents) {
		this.syncInstrAddrEvents = syncInstrAddrEvents;
	}
	public long[] getL2cacheMissEvents() {
		return l2cacheMissEvents;
	}
	public void setL2cacheMissEvents(long[] l2cacheMissEvents) {
		this.l2cacheMissEvents = l2cacheMissEvents;
	}
	public long[] getSwThreadStackSizeEvents() {
		return swThreadStackSizeEvents;
	}
	public void setSwThreadStackSizeEvents(long[] swThreadStackSizeEvents) {
		this.swThreadStackSizeEvents = swThreadStackSizeEvents;
	}
	public long getResetParseStateEvents() {
		return resetParseStateEvents;
	}
	public void setResetParseStateEvents(long resetParseStateEvents) {
		// Single-valued counter read back unchanged by getResetParseStateEventsTotal.
		this.resetParseStateEvents = resetParseStateEvents;
	}
	public long[] getHeapInfoEvents() {
		return heapInfoEvents;
	}
	public void setHeapInfoEvents(long[] heapInfoEvents) {
		this.heapInfoEvents = heapInfoEvents;
	}
	public long[] getStackUsageEvents() {
		return stackUsageEvents;
	}
	public void setStackUsageEvents(long[] stackUsageEvents) {
		this.stackUsageEvents = stackUsageEvents;
	}
	public long[] getHwThreadStateChgEvents() {
		return hwThreadStateChgEvents;
	}
	public void setHwThreadStateChgEvents(long[] hwThreadStateChgEvents) {
		this.hwThreadStateChgEvents = hwThreadStateChgEvents;
	}
	public long[] getHwThreadStallEvents() {
		return hwThreadStallEvents;
	}
	public void setHwThreadStallEvents(long[] hwThreadStallEvents) {
		this.hwThreadStallEvents = hwThreadStallEvents;
	}
	public long getVersionEventsTotal() {
		// Same value as getVersionEvents; the Total form matches the array-based getters so every
		// category can be read in one way.
		return versionEvents;
	}
	public long getCycleCountEventsTotal() {
		return cycleCountEvents;
	}
	public long getIcacheMissEventsTotal() {
		// Sums every slot on each call, nothing cached, so it reflects writes made through
		// getIcacheMissEvents up to now.
		return sum(icacheMissEvents);
	}
	public long getDcacheMissEventsTotal() {
		return sum(dcacheMissEvents);
	}
	public long getIcacheHitEventsTotal() {
		return sum(icacheHitEvents);
	}
	public long getDcacheHitEventsTotal() {
		return sum(dcacheHitEvents);
	}
	public long getTlbWriteEventsTotal() {
		return sum(tlbWriteEvents);
	}
	public long getTlbMissEventsTotal() {
		return sum(tlbMissEvents);
	}
	public long getReplayEventsTotal() {
		return sum(replayEvents);
	}
	public long getIntAssertedEventsTotal() {
		return sum(intAssertedEvents);
	}
	public long getIntTakenEventsTotal() {
		return sum(intTakenEvents);
	}
	public long getRteEventsTotal() {
		return sum(rteEvents);
	}
	public long getCallEventsTotal() {
		return sum(callEvents);
	}
	public long getTimerEventsTotal() {
		return sum(timerEvents);
	}
	public long getThreadSwitchEventsTotal() {
		return sum(threadSwitchEvents);
	}
	public long getInstrInfoEventsTotal() {
		return sum(instrInfoEvents);
	}
	public long getBusTrafficEventsTotal() {
		return sum(busTrafficEvents);
	}
	public long getTrapEventsTotal() {
		return sum(trapEvents);
	}
	public long getMiscCofEventsTotal() {
		return sum(miscCofEvents);
	}
	public long getTraceMarkerEventsTotal() {
		// Single-valued category: returned directly rather than summed.
		return traceMarkerEvents;
	}
	public long getResetParseStateEventsTotal() {
		// Single-valued category: returned directly rather than summed.
		return resetParseStateEvents;
	}
	public long getHeapInfoEventsTotal() {
		return sum(heapInfoEvents);
	}
	public long getStackUsageEventsTotal() {
		return sum(stackUsageEvents);
	}
	public long getHwThreadStateChgEventsTotal() {
		return sum(hwThreadStateChgEvents);
	}
	public long getHwThreadStallEventsTotal() {
		return sum(hwThreadStallEvents);
	}
	public long getBusAccessEventsTotal() {
		// Recomputed from busAccessEvents each call; a replaced array of any length is summed in
		// full.
		return sum(busAccessEvents);
	}
	public long getSyncInstrAddrEventsTotal() {
		// Single-valued category: returned directly rather than summed.
		return syncInstrAddrEvents;
	}
	public long getSyncDataAddrEventsTotal() {
		return syncDataAddrEvents;
	}
	public long getSyncCycleCountEventsTotal() {
		return syncCycleCountEvents;
	}
	public long getL2cacheAccessEventsTotal() {
		// Recomputed from l2cacheAccessEvents each call, so slots zeroed by a caller lower the
		// result.
		return sum(l2cacheAccessEvents);
	}
	public long getL2cacheMissEventsTotal() {
		return sum(l2cacheMissEvents);
	}
	public long getSwThreadCreatedEventsTotal() {
		return sum(swThreadCreatedEvents);
	}
	public long getSwThreadDestroyedEventsTotal() {
		return sum(swThreadDestroyedEvents);
	}
	public long getSwThreadStackSizeEventsTotal() {
		return sum(swThreadStackSizeEvents);
	}
	public long getStackPtrChangedEventsTotal() {
		// Last array-based total; like the others it wraps silently if the slots add past the long
		// range.
		return sum(stackPtrChangedEvents);
	}
	public long getCycleCount() {
		// Returns the value from setCycleCount, or 0 if it was never called.
		return cycleCount;
	}
}
