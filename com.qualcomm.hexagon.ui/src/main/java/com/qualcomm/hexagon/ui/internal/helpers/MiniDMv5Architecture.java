/*
 * Turns performance-monitor preferences into a list of numeric PMU event IDs, records counter
 * readings from XML packets as per-sample values, and reduces them to formatted metric strings.
 * getConfigurationContent selects the events and lays them out four per line, and
 * createConfigurationFile writes that text once into the core plugin's state area. logPMUPacket
 * groups each packet by the four event IDs it carries, stores per-sample differences in
 * eventSetSamplesValues, and stops once a group reaches the configured sample count.
 * getCalculatedMetrics flattens those samples into per-key lists of rates and timings in the pmu*
 * maps, then hands off to calculateMetricValues, which reads the same preferences to decide which
 * metrics to compute. Packets must be logged before metrics are requested, since the metric code
 * reads only what the packet code stored.
 */
package com.qualcomm.hexagon.ui.internal.helpers;

import com.qualcomm.hexagon.core.HexagonCorePlugin;
import com.qualcomm.hexagon.sdk.minidm.IMiniDMArchitecture;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.preference.HexagonPreferenceConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.IPreferenceStore;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds one collection session's state; the maps below are filled by logPMUPacket and
 * getCalculatedMetrics and read by calculateMetricValues.
 */
public class MiniDMv5Architecture implements IMiniDMArchitecture {
	
	/**
	 * Shared by all instances and read each time a method runs, so preference changes between
	 * calls alter both which events are selected and which metrics are reported.
	 */
	private static IPreferenceStore preferenceStore = HexagonUIPlugin
			.getDefault().getPreferenceStore();
	
	/**
	 * Target of createConfigurationFile: a fixed file name under the core plugin's state location,
	 * resolved when the object is created.
	 */
	private IPath configFilename = HexagonCorePlugin.getDefault().getStateLocation().append("com.qualcomm.hexagon.core.config.txt");
	
	/**
	 * Keyed by the event-set string built in logPMUPacket, then by sample index 0, 1, 2 in arrival
	 * order; each innermost map holds per-event values, the matching raw readings under the event
	 * ID plus "prev", and the timer and cycle fields.
	 */
	Map<String, Map<Integer, Map<String, Double>>> eventSetSamplesValues = new HashMap<String, Map<Integer,Map<String,Double>>>();
	
	/**
	 * For each sample key, that sample's value divided by its timeDiff, one entry per sample;
	 * calculateMetricValues reads most metrics from here and pairs lists by position.
	 */
	Map<String, ArrayList<Double>> pmu = new HashMap<String, ArrayList<Double>>();
	/**
	 * Same keys as pmu, holding the undivided sample values.
	 */
	Map<String, ArrayList<Double>> pmuCount = new HashMap<String, ArrayList<Double>>();
	/**
	 * Per key, the duration of each sample as computed in getCalculatedMetrics.
	 */
	Map<String, ArrayList<Double>> pmuTimeDiff = new HashMap<String, ArrayList<Double>>();
	/**
	 * Per key, the running time total after each sample; the total runs across every event set in
	 * one getCalculatedMetrics call, not per set.
	 */
	Map<String, ArrayList<Double>> pmuTimes = new HashMap<String, ArrayList<Double>>();
	/**
	 * Per key, the sample's cycle difference divided by its timeDiff.
	 */
	Map<String, ArrayList<Double>> pmuCycles = new HashMap<String, ArrayList<Double>>();
	/**
	 * Per key, the periodFreq of each sample, so index i lines up with pmu entry i for the same
	 * key.
	 */
	Map<String, ArrayList<Double>> pmuTimesFreq = new HashMap<String, ArrayList<Double>>();
	/**
	 * Per key, the cycleFreq of each sample; the thread-activity metrics pair these with event
	 * rates by index.
	 */
	Map<String, ArrayList<Double>> pmuCyclesFreq = new HashMap<String, ArrayList<Double>>();
	/**
	 * Per key, each sample's timer-tick difference, or the raw reading for a set's first sample.
	 */
	Map<String, ArrayList<Double>> pmuPeriods = new HashMap<String, ArrayList<Double>>();	
	
	/**
	 * Event IDs chosen by getConfigurationContent, in first-selection order and without
	 * duplicates; that order decides the configuration text layout.
	 */
	ArrayList<String> selectedEvents = new ArrayList<String>();
	/**
	 * Samples stored per event-set string; logPMUPacket compares the count with the sample-count
	 * preference to stop storing once the limit is reached.
	 */
	Map<String, Integer> eventPacketsCollected = new HashMap<String, Integer>();



	/**
	 * First core_clock_freq seen by logPMUPacket; later packets never overwrite it.
	 */
	private double CORE_FREQ=0;
	/**
	 * Makes the first packet's frequency the reference; once set it stays set for the life of the
	 * object.
	 */
	private boolean core_freq_stored = false;
	/**
	 * Cleared as soon as any packet's frequency differs from CORE_FREQ and never set back, so one
	 * differing packet makes the final report show the fluctuating message.
	 */
	private boolean core_freq_steady_state = true;
	
	/**
	 * Appends only unseen IDs, so an event needed by several metrics appears once; the contains
	 * lookup is linear in the list length.
	 */
	private void pushEventtoList(String event)
	{
		if(!selectedEvents.contains(event))
				selectedEvents.add(event);
	}
	
	/**
	 * Builds the event list from the performance-monitor preferences, then renders it as text.
	 * Each metric block pushes the IDs its formula needs; a block that repeats an ID adds nothing,
	 * so each ID's position comes from the first block that asks for it. For example, choosing
	 * only L1I miss per access and L1I miss duration gives 18, 3, 17 and renders as "18 3 17 0 ".
	 */
	public String getConfigurationContent() {
		
		String configContent = "";
		// Starting from empty means each call reflects only the current preferences, not earlier
		// calls.
		selectedEvents.clear();
		// When set, every block below runs regardless of its own preference.
		boolean collectAllEvents = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_COLLECT_ALL);
		if (collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L1I_MISS_PER_ACCESS)) { // L1I_MISS_per access
			// L1I_MISSES / IU_PACKETS
			pushEventtoList("18");
			pushEventtoList("3");
		}
		if (collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L1I_MISS_DURATION)) { // L1I_MISS_duration
			// L1I_MISS_DURATION / L1I_MISSES
			pushEventtoList("17");
			pushEventtoList("18");
		}
		if (collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L1D_MISS_PER_ACCESS)) { // L1D_MISS_per access
			// L1D_MISS / (L1D_TAG_CHECKS - L1D_PREFETCH_EVENTS)
			pushEventtoList("19"); // L1D_MISSES
			// calculateMetricValues reads all nine of these IDs for the L1D miss-per-access
			// metric.
			pushEventtoList("48");
			pushEventtoList("49");
			pushEventtoList("50");
			pushEventtoList("58");
			pushEventtoList("200");
			pushEventtoList("201");
			pushEventtoList("202");
			pushEventtoList("203");
		}
		if (collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L1D_MISS_DURATION)) { // L1D_MISS_duration

			// L1D_miss_duration =
			// L1D_MISS_DURATION / (L1D_MISSES)

			pushEventtoList("16");
			pushEventtoList("19");
		}
		if (collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L2_CACHE_MISS_PER_PACKET)) { // l2_cache_miss_per_packet
			pushEventtoList("65"); // L2_CACHE_MISS
			pushEventtoList("3");
		}
		if (collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L2_INSTRUCTION_CACHE_MISS)) { // l2_instruction_cache_miss_access
			pushEventtoList("118");
			pushEventtoList("119"); // L2_ICACHE_MISSES

		}
		if (collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L2_INSTRUCTION_CACHE_MISS_PACKET)) { // l2_instruction_cache_miss_packet
			pushEventtoList("119"); // L2_ICACHE_MISSES
			pushEventtoList("3");
		}
		if (collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L2_DATA_CACHE_MISS_ACCESS)) { // l2_data_cache_miss_ratio
			pushEventtoList("122"); // L2 DC REFERENCES
			pushEventtoList("123"); // L2_DATA CACHE MISSES
		}
		if (collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L2_DATA_READ_CACHE_MISS_ACCESS)) { // l2_data_read_cache_miss_access
			pushEventtoList("124"); // L2_LOAD REFERENCES
			pushEventtoList("125"); // L2 LOAD MISSES
		}
		if (collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L2_ITCM_HIT_RATIO)) { // l2_itcm_hit_ratio
			pushEventtoList("137"); // L2_ITCM HITS
			pushEventtoList("118"); // L2_ICACHE_REFERENCES
		}
		if (collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_ITLB_MISS)) { // itlb_miss
			pushEventtoList("108"); // ITLB_MISS
		}
		if (collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_DTLB_MISS)) { // dtlb_miss
			pushEventtoList("179");
			pushEventtoList("180");
		}
		if (collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_DMT_PERCENTAGE)) { // dmt%
			pushEventtoList("4"); // DMT
			pushEventtoList("3");
		}
		// Any of these metrics causes event 3 to be collected; calculateMetricValues reads its
		// rate for MPPS, from which MCPS, MIPS and the unused-cycle figure follow.
		if (collectAllEvents
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_MPPS)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_MCPS)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_IMT_MCPS)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_MIPS)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_UNUSED_THREAD_CYCLE_PERCENTAGE)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_UNUSED_THREAD_CYCLE_PERCENTAGE)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_CORE_FREQ_DURING_COLLECTION)) {
			pushEventtoList("3"); // IU_PACKETS
		}
		// CPP and IMT CPP weight the three thread events against event 3, and MCPS, CPI and the
		// unused-cycle metric reuse CPP, so each of these preferences selects all four IDs.
		if (collectAllEvents
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_CPP)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_IMT_CPP)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_GLOBAL_AVE_IMT_CPP)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_MCPS)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_IMT_MCPS)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_CPI)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_UNUSED_THREAD_CYCLE_PERCENTAGE)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_UNUSED_THREAD_CYCLE_PERCENTAGE)) {
			pushEventtoList("59"); // T1_ACTIVE
			pushEventtoList("60"); // T2_ACTIVE
			pushEventtoList("61"); // T3_ACTIVE
			pushEventtoList("3"); // IU_PACKETS

		}
		// IPP weights these four slot counts by 1 to 4, and PPI, MIPS and CPI are derived from
		// IPP.
		if (collectAllEvents
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_IPP)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_PPI)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_MIPS)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_CPI)) {
			pushEventtoList("42"); // PKT_1SLOT
			pushEventtoList("43"); // PKT_2SLOT
			pushEventtoList("44"); // PKT_3SLOT
			pushEventtoList("45"); // PKT_4SLOT

		}
		// AXI total bandwidth adds the read figure to the write figure, so selecting it pulls in
		// both this pair and the next.
		if (collectAllEvents
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AXI_RD_BW)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AXI_UNCACHED_RD_BW)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AXI_TOTAL_BW)) {
			pushEventtoList("64"); // AXI_RD_BEAT
			pushEventtoList("65"); // AXI_RD_XACT

		}
		if (collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AXI_WR_BW)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AXI_UNCACHED_WR_BW)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AXI_TOTAL_BW)) {
			pushEventtoList("66"); // AXI_WR_BEAT
			pushEventtoList("67"); // AXI_WR_XACT

		}
		if (collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AHB_MIN_RD_BW)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AHB_MIN_TOTAL_BW)) {
			pushEventtoList("68"); // BUS_RD_BEAT
		}
		if (collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AHB_MIN_WR_BW)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AHB_MIN_TOTAL_BW)) {
			pushEventtoList("69"); // BUS_WR_BEAT
		}
		if (collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AHB_CONGESTION)) {
			pushEventtoList("133"); // BUS CONGESTION
		}
		if (collectAllEvents
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_STORE_INSTRUCTION_FRACTION)) {
			pushEventtoList("49"); // L1D_STORE
			pushEventtoList("3"); // IU Packets
		}
		if (collectAllEvents
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_DUAL_STORE_INSTRUCTION_FRACTION)) {
			pushEventtoList("58"); // DUAL_STORE
			pushEventtoList("3"); // IU Packets
		}
		// These three thread events are also pushed by the CPP block; pushEventtoList keeps a
		// single copy of each.
		if (collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_THREAD1_ACTIVE)) {
			pushEventtoList("59"); // T1_ACTIVE
		}
		if (collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_THREAD2_ACTIVE)) {
			pushEventtoList("60"); // T2_ACTIVE
		}
		if (collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_THREAD3_ACTIVE)) {
			pushEventtoList("61"); // T3_ACTIVE
		}
		if (collectAllEvents
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_EFFECTIVE_QDSP6_FREQUENCY)
				|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_ALL_WAIT)) {
			pushEventtoList("59"); // T1_ACTIVE
			pushEventtoList("60"); // T2_ACTIVE
			pushEventtoList("61"); // T3_ACTIVE

		}
		
		// four events per line, the last line padded with zeros
		for(int index = 0; index < selectedEvents.size(); index++)
		{
			// Every fourth ID ends a line and the others are followed by a space, so a full line
			// reads "59 60 61 3" plus a newline.
			if((index+1)%4 == 0)
			{
				configContent += selectedEvents.get(index) + '\n';
			}
			else
				configContent += selectedEvents.get(index) + " ";
		}
		
		// Pads the last partial line with "0 " entries up to four fields; for 6 IDs, 6 % 4 = 2
		// gives two zeros. When the count is a multiple of four the text ends in a newline
		// instead, and an empty list returns the empty string.
		if(selectedEvents.size()%4 != 0)
		{
			for(int index = 0; index < (4-(selectedEvents.size()%4)); index++)
			{
				configContent += "0 ";
			}
			return configContent;
		}
		
		return configContent;
		
	}
	
	/**
	 * Plain double division, so a size of 0 yields NaN or infinity rather than an exception;
	 * callers pass the number of samples compared, including those whose term was skipped.
	 */
	private double getAverage(double total, double size) {
		
		return total / size;
	}
	
		/**
		 * Takes one performance-monitor packet as a DOM element and records one sample for its
		 * event set until that set reaches the sample-count preference. The first packet of a set
		 * stores raw readings; each later one stores differences from the previous packet. It
		 * needs core_clock_freq, wall_clock_ticks, timer_ticks, processor_cycles and a pmu element
		 * with at least four pmu_events children, all parseable as numbers; an absent tag leaves
		 * item(0) null and the next call throws a NullPointerException.
		 */
		public void logPMUPacket(Element elementPerfMon) {
			// Read on every packet, so raising the preference mid-session lets sets that had
			// stopped take more samples.
			int logCount = preferenceStore.getInt(HexagonPreferenceConstants.MINI_DM_SAMPLE_COUNT);
			Element nodeListCoreClockFreq = (Element) elementPerfMon.getElementsByTagName("core_clock_freq").item(0);
			// Parsed as a double; a non-numeric value throws NumberFormatException out of this
			// method.
			double cycle_freq = Double.parseDouble(nodeListCoreClockFreq.getTextContent());
			// Runs before the sample-limit check below, so packets that are later dropped still
			// set and test the reference frequency.
			if(!core_freq_stored)
			{
				CORE_FREQ = cycle_freq;
				core_freq_stored = true;
			}
			// Exact double comparison: any change, however small, clears core_freq_steady_state
			// for the rest of the session.
			if(CORE_FREQ != cycle_freq)
			{
				core_freq_steady_state = false;
			}
			Element nodeListWallClockFreq = (Element) elementPerfMon.getElementsByTagName("wall_clock_ticks").item(0);
			// Stored per sample as periodFreq; getCalculatedMetrics divides the timer-tick
			// difference by it to get each sample's duration.
			double period_freq = Double.parseDouble(nodeListWallClockFreq.getTextContent());
			Element nodeListTimerTicks = (Element) elementPerfMon.getElementsByTagName("timer_ticks").item(0);
			// A running timer reading; later samples store its difference from the previous packet
			// of the same set.
			double periods = Double.parseDouble(nodeListTimerTicks.getTextContent());
			Element nodeListProcessorCycles = (Element) elementPerfMon.getElementsByTagName("processor_cycles").item(0);
			// Raw processor-cycle reading, differenced the same way as the timer ticks.
			double cycles = Double.parseDouble(nodeListProcessorCycles.getTextContent());
			
			// Takes the first pmu element and its pmu_events children; only the first four
			// children are read below.
			NodeList nodeListPmuElement = ((Element) elementPerfMon.getElementsByTagName("pmu").item(0)).getElementsByTagName("pmu_events"); // pmuEventSetRegisters
			
			// The set key is the four event attributes joined with no separator, so events 18, 3,
			// 17 and 19 give "1831719"; the same events in another order make a different key.
			String eventPacket = (((Element)nodeListPmuElement.item(0)).getAttribute("event")+
								  ((Element)nodeListPmuElement.item(1)).getAttribute("event")+
								  ((Element)nodeListPmuElement.item(2)).getAttribute("event")+
								  ((Element)nodeListPmuElement.item(3)).getAttribute("event"));
			
			// A set never seen before passes the null test; once its count reaches logCount,
			// further packets for it are ignored apart from the frequency checks above.
			if (eventPacketsCollected.get(eventPacket) == null || eventPacketsCollected.get(eventPacket) < logCount) {
				
				Map<Integer, Map<String,Double>> samplesevents;
				Map<String,Double> eventCounts, eventCountsPrev;
				// A first sample has no predecessor, so raw readings are stored both as the value
				// and as the "prev" baseline the next sample subtracts.
				if (!eventSetSamplesValues.containsKey(eventPacket)) {
					// first sample for this event set
					samplesevents = new HashMap<Integer, Map<String,Double>>();
					eventCounts = new HashMap<String, Double>();
					for (int event = 0; event < 4; event++) {
						// For a first sample the stored event value is the raw counter reading,
						// not a difference, and getCalculatedMetrics treats it like any other
						// sample.
						eventCounts.put(((Element)nodeListPmuElement.item(event)).getAttribute("event"), Double.parseDouble(nodeListPmuElement.item(event).getTextContent()));
						eventCounts.put(((Element)nodeListPmuElement.item(event)).getAttribute("event")+"prev", Double.parseDouble(nodeListPmuElement.item(event).getTextContent()));
					}
					// cycleFreq and periodFreq are stored as read; only counters and tick readings
					// become differences.
					eventCounts.put("cycleFreq", cycle_freq);
					eventCounts.put("periodFreq", period_freq);	
					// periodsAccumulate keeps the raw timer reading for the next difference, while
					// periods, also raw here, is what getCalculatedMetrics divides by periodFreq.
					eventCounts.put("periodsAccumulate", periods);
					eventCounts.put("periods", periods);
					eventCounts.put("cycles", cycles);
					eventCounts.put("cyclesAccumulate", cycles);
					// The index equals the current size, giving 0 here and consecutive indices
					// afterwards, which the else branch relies on to find the latest sample at
					// size()-1.
					samplesevents.put(samplesevents.size(), eventCounts);
					eventSetSamplesValues.put(eventPacket, samplesevents);
					eventPacketsCollected.put(eventPacket, 1);
					
				} else {
					samplesevents = eventSetSamplesValues.get(eventPacket);
					// Latest stored sample; its "prev" and accumulate entries hold the raw
					// readings from the previous packet of this set.
					eventCountsPrev = samplesevents.get(samplesevents.size()-1); 
						eventCounts = new HashMap<String, Double>();
						for (int event = 0; event < 4; event++) {
							// Difference between this raw reading and the previous one, looked up
							// under the event attribute plus "prev".
							double presValue = (Double.parseDouble(nodeListPmuElement.item(event).getTextContent())) - (eventCountsPrev.get(((Element)nodeListPmuElement.item(event)).getAttribute("event")+"prev"));
							// counter wrapped around
							if(presValue < 0)
							{
								// Adding UINT32_MAX turns a negative difference positive: previous
								// 4294967000 and current 200 give -4294966800, then 495.
								presValue = presValue + UINT32_MAX;
							}
							eventCounts.put(((Element)nodeListPmuElement.item(event)).getAttribute("event"), presValue);
							// Keeps the raw reading, not the difference, as the next sample's
							// baseline.
							eventCounts.put(((Element)nodeListPmuElement.item(event)).getAttribute("event")+"prev", Double.parseDouble(nodeListPmuElement.item(event).getTextContent()));
						}
						eventCounts.put("cycleFreq", cycle_freq);
						eventCounts.put("periodFreq", period_freq);
						eventCounts.put("periodsAccumulate", periods);
						
						// Same wrap handling as the counters, applied to the timer reading.
						double presPeriod = periods - eventCountsPrev.get("periodsAccumulate");
						if(presPeriod < 0)
						{
							presPeriod = presPeriod + UINT32_MAX;
						}
						// periods now holds the tick difference, which getCalculatedMetrics
						// divides by periodFreq to get this sample's duration.
						eventCounts.put("periods", presPeriod);
						
						eventCounts.put("cyclesAccumulate", cycles);
						// Processor cycles are differenced against the previous raw reading in the
						// same way.
						double presCycles = cycles - eventCountsPrev.get("cyclesAccumulate");
						if(presCycles < 0)
						{
							presCycles = presCycles + UINT32_MAX;
						}
						eventCounts.put("cycles", presCycles);
						
						// Appended at the next index so the next packet finds this sample at
						// size()-1.
						samplesevents.put(samplesevents.size(), eventCounts);
						eventSetSamplesValues.put(eventPacket, samplesevents);
						// The set already has a count from its first sample, so get returns a
						// value to increment.
						eventPacketsCollected.put(eventPacket, eventPacketsCollected.get(eventPacket) + 1);
				}
				
				
				
			}
			
		}
		
		/**
		 * Flattens every stored sample into the per-key pmu* lists, then computes the metrics from
		 * them. For each sample, timeDiff is the tick difference over periodFreq, and every key
		 * except the four timing fields gets one entry per sample in each list.
		 */
		public Map<String, String> getCalculatedMetrics()
		{
			
			// Running total of sample durations across all sets and samples in iteration order,
			// recorded in pmuTimes.
			double time = 0;

				// When an event ID appears in more than one set, its lists receive entries from
				// each set in turn, in the map's iteration order.
				for (Map.Entry<String, Map<Integer, Map<String,Double>>> eventPacketEntry: eventSetSamplesValues.entrySet()) {
					Map<Integer, Map<String,Double>> samplesEntries = eventPacketEntry.getValue();
					ArrayList<Double> list;
					for (Map.Entry<Integer, Map<String,Double>> packetEntry: samplesEntries.entrySet()) {
						Map<String,Double> packet = packetEntry.getValue();
						
						// Example: periods 19200 over periodFreq 19200000 gives 0.001; event
						// values are then divided by this to become rates.
						double timeDiff = (double) packet.get("periods") / (double) packet.get("periodFreq");
						time += timeDiff;
						
						for (Map.Entry<String, Double> entry: packet.entrySet()) {
							String key = entry.getKey();
							// Skips the four timing keys; the "prev" baselines and the two
							// accumulate keys pass this test and get lists too, though the metrics
							// read only the plain event IDs.
							if(!(key.equals("periods") || key.equals("periodFreq") || key.equals("cycles") || key.equals("cycleFreq"))) {
								// --------------- put pmu ----------------
								list = pmu.get(key);
								// Only the allocation is inside the if; the add below runs for
								// every key despite its indentation, as in each block that
								// follows.
								if(list == null)
									list = new ArrayList<Double>();
									// With timeDiff 0.001, a value of 500 becomes 500000 in pmu.
									list.add(entry.getValue() / timeDiff);
								pmu.put(key, list);
								
								// ---------------- put pmuCount ---------------
								list = pmuCount.get(key);
								if(list == null)
									list = new ArrayList<Double>();
									// Raw value for the same sample, without division.
									list.add(entry.getValue());
								pmuCount.put(key, list);
								
								// ---------------- put pmuTimeDiff ---------------
								list = pmuTimeDiff.get(key);
								if(list == null)
									list = new ArrayList<Double>();
									list.add(timeDiff);
								pmuTimeDiff.put(key, list);
								
								// ---------------- put pmucycles ---------------
								list = pmuCycles.get(key);
								if(list == null)
									list = new ArrayList<Double>();
									// Cycle difference over the same duration, repeated under each
									// key of the sample.
									list.add((double)packet.get("cycles") / timeDiff);
								pmuCycles.put(key, list);
								
								// ---------------- put pmuTimes ---------------
								list = pmuTimes.get(key);
								if(list == null)
									list = new ArrayList<Double>();
									// Running time after this sample, the same value for every key
									// of that sample.
									list.add(time);
								pmuTimes.put(key, list);
								
								// ---------------- put pmuTimesFreq ---------------
								list = pmuTimesFreq.get(key);
								if(list == null)
									list = new ArrayList<Double>();
									// Raw frequencies repeat per key so the thread metrics can
									// pair an event's rate with the same sample's frequency by
									// index.
									list.add(packet.get("periodFreq"));
								pmuTimesFreq.put(key, list);
								
								// ---------------- put pmuCyclesfreq ---------------
								list = pmuCyclesFreq.get(key);
								if(list == null)
									list = new ArrayList<Double>();
									list.add(packet.get("cycleFreq"));
								pmuCyclesFreq.put(key, list);

								// ---------------- put pmuPeriod ---------------
								list = pmuPeriods.get(key);
								if(list == null)
									list = new ArrayList<Double>();
									// Tick difference for the sample, or the raw timer reading if
									// it was a set's first sample.
									list.add(packet.get("periods"));
								pmuPeriods.put(key, list);
							}
						}
					}
				}
				
				// Reads the pmu* fields just filled, plus the core-frequency fields set by
				// logPMUPacket.
				return calculateMetricValues();
				
		}
		

		
		/**
		 * Linear scan from the first element; an empty array throws
		 * ArrayIndexOutOfBoundsException, and every caller here passes two or more sizes. Example:
		 * {5, 3, 7} returns 3.
		 */
		public static int getMinValue(int[] numbers){  
			  int minValue = numbers[0];  
			  for(int i=1;i<numbers.length;i++){  
			    if(numbers[i] < minValue){  
			      minValue=numbers[i];  
			    }  
			  }  
			  return minValue;  
		} 
		
		
		
		
		/// function calculate metric values
		
		
		private static final double UINT32_MAX = 4.294967295E09;
		/**
		 * Decimal scale factors applied to results; UINT32_MAX just above is the wrap correction
		 * used by logPMUPacket.
		 */
		private static final double KILO = 1000;
		private static final double MEGA = 1000000;
		
		/**
		 * Builds a label-to-text map for each selected metric from the lists filled by
		 * getCalculatedMetrics. Most ratio metrics divide two event lists sample by sample over
		 * the shorter length, skip samples whose divisor is zero, and average by the full length,
		 * reporting 0 when their lists are absent. CPP, IMTCPP, MPPS and IPP feed later metrics,
		 * so their blocks must stay ahead of the blocks that use them.
		 */
		private Map<String, String> calculateMetricValues() {
			Map<String, String> metricValueMap = new HashMap<String, String>();
			
			// get the preferences in variables
			IPreferenceStore preferenceStore = HexagonUIPlugin.getDefault().getPreferenceStore();
			
			// Up to two decimal places, trailing zeros dropped, no cap on integer digits: 12.34
			// stays "12.34", 3.0 becomes "3" and 12345.678 becomes "12345.68".
			DecimalFormat decFormat = new DecimalFormat("###.##");
			
			// Same gate as in getConfigurationContent, so a metric is computed here when its
			// events were asked for, provided the preferences did not change in between.
			boolean collectAllEvents = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_COLLECT_ALL);
			
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L1I_MISS_PER_ACCESS))
			{
				// L1I$ Miss / Access
				double L1I_MISS_RATIO = 0;
							
				ArrayList<Double> event18 = pmu.get("18");
				ArrayList<Double> event3 = pmu.get("3");
				
				if(event18 != null && event3 != null)
				{
					// Pairing stops at the shorter list so no index runs past either one.
					int[] logCountSize = new int[]{event18.size(),event3.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						if(event3.get(index) != 0)
						{
							// Both values are rates over the same sample's timeDiff, so their
							// quotient equals the ratio of the counts; 18 at 10 and 3 at 1000
							// gives 0.01.
							L1I_MISS_RATIO += event18.get(index) / event3.get(index);
						}
					}
					// Samples skipped for a zero divisor still count here: 0.01 and a skipped
					// sample average to 0.005, shown as "0.5%".
					L1I_MISS_RATIO = getAverage(L1I_MISS_RATIO, minLogCountSize);
					
				}
				
				metricValueMap.put("L1I$ Miss Ratio", String.valueOf(decFormat.format(L1I_MISS_RATIO*100)) + "%");
				
			}
			
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L1I_MISS_DURATION))
			{
				// L1I Miss Duration
				double L1I_MISS_DURATION = 0;
							
				ArrayList<Double> event17 = pmu.get("17");
				ArrayList<Double> event18 = pmu.get("18");
				
				if(event18 != null && event17 != null)
				{
					int[] logCountSize = new int[]{event17.size(),event18.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						if(event18.get(index) != 0)
						{
							// Event 17 per event 18 per sample; 17 at 600 and 18 at 20 gives 30,
							// shown with the Tcyc suffix.
							L1I_MISS_DURATION += event17.get(index) / event18.get(index);
						}
					}
					L1I_MISS_DURATION = getAverage(L1I_MISS_DURATION, minLogCountSize);
					
				}
				
				metricValueMap.put("L1I$ Miss Duration", String.valueOf(decFormat.format(L1I_MISS_DURATION)) + "Tcyc");
				
			}
			
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L1D_MISS_PER_ACCESS))
			{
				// L1D Miss/Access
				double L1D_MISS_PER_ACCESS = 0;
							
				ArrayList<Double> event19 = pmu.get("19");
				ArrayList<Double> event48 = pmu.get("48");
				ArrayList<Double> event49 = pmu.get("49");
				ArrayList<Double> event50 = pmu.get("50");
				ArrayList<Double> event58 = pmu.get("58");
				ArrayList<Double> event200 = pmu.get("200");
				ArrayList<Double> event201 = pmu.get("201");
				ArrayList<Double> event202 = pmu.get("202");
				ArrayList<Double> event203 = pmu.get("203");
				
				if(event48 != null && event49 !=null && event50!=null && event19 !=null && event200!=null && event201!=null && event202!=null && event203!=null) 
				{
					// All nine lengths bound the loop, so the shortest list decides how many
					// samples are combined.
					int[] logCountSize = new int[]{event19.size(),event48.size(),event49.size(),event50.size(),event58.size(),event200.size(),event201.size(),event202.size(),event203.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						if((event48.get(index) + event49.get(index) + event50.get(index))!=0)
						{
							// Event 19 over the sum of 48, 49, 50 and 58 less 200 through 203; 19
							// at 5 with additions of 110 and subtractions of 10 gives 5 / 100 =
							// 0.05, shown as "5%".
							L1D_MISS_PER_ACCESS += event19.get(index)/(event48.get(index) + event49.get(index) + event50.get(index) + event58.get(index) - event200.get(index) - event201.get(index) - event202.get(index) - event203.get(index));
						}
					}
					L1D_MISS_PER_ACCESS = getAverage(L1D_MISS_PER_ACCESS, minLogCountSize);
					
				}
				
				metricValueMap.put("L1D$ Miss / Access", String.valueOf(decFormat.format(L1D_MISS_PER_ACCESS*100)) + "%");
				
			}
			
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L1D_MISS_DURATION))
			{
				// L1D Miss Duration
				double L1D_MISS_DURATION = 0;
				
				ArrayList<Double> event16 = pmu.get("16");
				ArrayList<Double> event19 = pmu.get("19");
				
				if(event16 != null && event19 !=null)
				{
					int[] logCountSize = new int[]{event16.size(),event19.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						if(event19.get(index) != 0)
						{
							// Event 16 per event 19 per sample; 16 at 800 and 19 at 40 gives 20.
							L1D_MISS_DURATION += event16.get(index) / event19.get(index);
						}
					}
					L1D_MISS_DURATION = getAverage(L1D_MISS_DURATION, minLogCountSize);
				}
				
				metricValueMap.put("L1D$ Miss Duration", String.valueOf(decFormat.format(L1D_MISS_DURATION)) + "Tcyc");
			}
			
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L2_CACHE_MISS_PER_PACKET))
			{
				// L2$ Miss / Pkt
				double L2_CACHE_MISS_PER_PACKET = 0;
				
				ArrayList<Double> event65 = pmu.get("65");
				ArrayList<Double> event3 = pmu.get("3");
				
				if(event65 != null && event3 != null)
				{
					int[] logCountSize = new int[]{event65.size(),event3.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						if(event3.get(index) != 0)
						{
							// Event 65 per event 3, shown multiplied by 100 with a percent sign.
							L2_CACHE_MISS_PER_PACKET += event65.get(index) / event3.get(index);
						}
					}
					L2_CACHE_MISS_PER_PACKET = getAverage(L2_CACHE_MISS_PER_PACKET, minLogCountSize);
				}
				
				metricValueMap.put("L2$ Miss / Pkt", String.valueOf(decFormat.format(L2_CACHE_MISS_PER_PACKET*100)) + "%");
			}

			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L2_INSTRUCTION_CACHE_MISS))
			{
				// L2I$ Miss / Access
				double L2_INSTRUCTION_CACHE_MISS = 0;
				
				ArrayList<Double> event118 = pmu.get("118");
				ArrayList<Double> event119 = pmu.get("119");
				
				if(event118 != null && event119 != null)
				{
					int[] logCountSize = new int[]{event118.size(),event119.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						if(event118.get(index) != 0)
						{
							// Here event 118 is the zero-guarded divisor and 119 the numerator.
							L2_INSTRUCTION_CACHE_MISS += event119.get(index) / event118.get(index);
						}
					}
					L2_INSTRUCTION_CACHE_MISS = getAverage(L2_INSTRUCTION_CACHE_MISS, minLogCountSize);
				}
				
				metricValueMap.put("L2I$ Miss / Access", String.valueOf(decFormat.format(L2_INSTRUCTION_CACHE_MISS*100)) + "%");
			}
			
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L2_INSTRUCTION_CACHE_MISS_PACKET))
			{
				// L2I$ Miss / kPkt
				double L2_INSTRUCTION_CACHE_MISS_PACKET = 0;
				
				ArrayList<Double> event3 = pmu.get("3");
				ArrayList<Double> event119 = pmu.get("119");
				
				if(event3 != null && event119 != null)
				{
					int[] logCountSize = new int[]{event119.size(),event3.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						if(event3.get(index) != 0)
						{
							L2_INSTRUCTION_CACHE_MISS_PACKET += event119.get(index) / event3.get(index);
						}
					}
					L2_INSTRUCTION_CACHE_MISS_PACKET = getAverage(L2_INSTRUCTION_CACHE_MISS_PACKET, minLogCountSize);
				}
				
				// Unlike the percent metrics, this scales the averaged ratio by KILO: 0.002 per
				// packet shows as "2".
				metricValueMap.put("L2I$ Miss / kPkt", String.valueOf(decFormat.format(L2_INSTRUCTION_CACHE_MISS_PACKET*KILO)));
			}
			
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L2_DATA_CACHE_MISS_ACCESS))
			{
				// L2D$ Miss / Access
				double L2_DATA_CACHE_MISS = 0;
				
				ArrayList<Double> event122 = pmu.get("122");
				ArrayList<Double> event123 = pmu.get("123");
				
				if(event122 != null && event123 != null)
				{
					int[] logCountSize = new int[]{event122.size(),event123.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						if(event122.get(index) != 0)
						{
							// Event 123 over event 122, with 122 as the zero-guarded divisor.
							L2_DATA_CACHE_MISS += event123.get(index) / event122.get(index);
						}
					}
					L2_DATA_CACHE_MISS = getAverage(L2_DATA_CACHE_MISS, minLogCountSize);
				}
				
				metricValueMap.put("L2D$ Miss / Access", String.valueOf(decFormat.format(L2_DATA_CACHE_MISS*100)) + "%");
			}
			
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L2_DATA_READ_CACHE_MISS_ACCESS))
			{
				// L2D$ Read Miss / Access
				double L2_DATA_READ_CACHE_MISS_ACCESS = 0;
				
				ArrayList<Double> event124 = pmu.get("124");
				ArrayList<Double> event125 = pmu.get("125");
				
				if(event124 != null && event125 != null)
				{
					int[] logCountSize = new int[]{event124.size(),event125.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						if(event124.get(index) != 0)
						{
							// Event 125 over event 124, skipped when 124 is zero.
							L2_DATA_READ_CACHE_MISS_ACCESS += event125.get(index) / event124.get(index);
						}
					}
					L2_DATA_READ_CACHE_MISS_ACCESS = getAverage(L2_DATA_READ_CACHE_MISS_ACCESS, minLogCountSize);
				}
				
				metricValueMap.put("L2D$ Read Miss / Access", String.valueOf(decFormat.format(L2_DATA_READ_CACHE_MISS_ACCESS*100)) + "%");
			}
			
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L2_ITCM_HIT_RATIO))
			{
				// L2 ITCM Hit Ratio
				double L2_ITCM_HIT_RATIO = 0;

				ArrayList<Double> event137 = pmu.get("137");
				ArrayList<Double> event118 = pmu.get("118");
				
				if(event118 != null && event137 != null)
				{
					int[] logCountSize = new int[]{event137.size(),event118.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						if(event118.get(index) != 0)
						{
							// Event 137 over event 118, skipped when 118 is zero.
							L2_ITCM_HIT_RATIO += event137.get(index) / event118.get(index);
						}
					}
					L2_ITCM_HIT_RATIO = getAverage(L2_ITCM_HIT_RATIO, minLogCountSize);
				}
				
				metricValueMap.put("L2 ITCM Hit Ratio", String.valueOf(decFormat.format(L2_ITCM_HIT_RATIO*100)) + "%");
			}
			
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_ITLB_MISS))
			{
				// ITLB Miss
				double ITLB_MISS = 0;

				ArrayList<Double> event108 = pmu.get("108");
				
				if(event108 != null)
				{
					for(int index = 0; index < event108.size(); index++)
					{
						if(event108.get(index) != 0)
						{
							// Each rate is divided by KILO; the zero test only skips adding zero,
							// so the average still covers every sample: rates 2000 and 0 give (2 +
							// 0) / 2 = 1.
							ITLB_MISS += event108.get(index) / KILO;
						}
					}
					ITLB_MISS = getAverage(ITLB_MISS, event108.size());
				}
				
				metricValueMap.put("ITLB Miss", String.valueOf(decFormat.format(ITLB_MISS)) + "kHz");
			}
			
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_DTLB_MISS))
			{
				// DTLB Miss
				double DTLB_MISS = 0;

				ArrayList<Double> event179 = pmu.get("179");
				ArrayList<Double> event180 = pmu.get("180");
				
				if(event179 != null && event180 != null)
				{
					int[] logCountSize = new int[]{event179.size(),event180.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						// Sums both events per sample before scaling, with no divisor to guard:
						// 179 at 1500 and 180 at 500 give 2.
						DTLB_MISS += (event179.get(index) + event180.get(index)) / KILO;
					}
					DTLB_MISS = getAverage(DTLB_MISS, minLogCountSize);
				}
				
				metricValueMap.put("DTLB Miss", String.valueOf(decFormat.format(DTLB_MISS)) + "kHz");
			}
			
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_DMT_PERCENTAGE))
			{
				// DMT %
				double DMT_PERCENTAGE = 0;

				ArrayList<Double> event4 = pmu.get("4");
				ArrayList<Double> event3 = pmu.get("3");
				
				if(event4 != null && event3 != null)
				{
					int[] logCountSize = new int[]{event4.size(),event3.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						if(event3.get(index) != 0)
						{
							// Event 4 per event 3, skipped when event 3 is zero.
							DMT_PERCENTAGE += event4.get(index) / event3.get(index);
						}
					}
					DMT_PERCENTAGE = getAverage(DMT_PERCENTAGE, minLogCountSize);
				}
				
				metricValueMap.put("DMT %", String.valueOf(decFormat.format(DMT_PERCENTAGE*100)) + "%");
			}
			// Declared outside its block so MCPS and CPI below can use it; stays 0 if its block
			// does not run or lacks data.
			double CPP = 0;

			// Runs for MCPS, CPI and the unused-cycle metric too, since they need CPP, but stores
			// a CPP entry only when CPP itself or collect-all is set.
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_CPP)
					|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_MCPS)
					|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_CPI)
					|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_UNUSED_THREAD_CYCLE_PERCENTAGE))
			{
				// CPP
				

				ArrayList<Double> event59 = pmu.get("59");
				ArrayList<Double> event60 = pmu.get("60");
				ArrayList<Double> event61 = pmu.get("61");
				ArrayList<Double> event3 = pmu.get("3");
				
				if(event59 != null && event60 != null && event61 != null && event3 != null)
				{
					int[] logCountSize = new int[]{event59.size(),event60.size(), event61.size(), event3.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						// Samples with a zero packet rate are left out of the sum but still counted
						// in the average.
						if(event3.get(index) != 0)
						{
							// Weights event 59 by 1 and events 60 and 61 by 2, over twice event 3:
							// 100, 50, 20 against 100 gives (100 + 100 + 40) / 200 = 1.2.
							CPP += (event59.get(index) + 2*event60.get(index) + 2*event61.get(index)) / (2*event3.get(index));
						}
					}
					CPP = getAverage(CPP, minLogCountSize);
				}
				
				if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_CPP))
					metricValueMap.put("CPP", String.valueOf(decFormat.format(CPP)) + "cyc/pkt");
			}
			
			double IMTCPP = 0;
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_IMT_CPP)
					|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_GLOBAL_AVE_IMT_CPP)
					|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_IMT_MCPS))
			{
				// IMT CPP
				

				ArrayList<Double> event59 = pmu.get("59");
				ArrayList<Double> event60 = pmu.get("60");
				ArrayList<Double> event61 = pmu.get("61");
				ArrayList<Double> event3 = pmu.get("3");
				
				if(event59 != null && event60 != null && event61 != null && event3 != null)
				{
					int[] logCountSize = new int[]{event59.size(),event60.size(), event61.size(), event3.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						if(event3.get(index) != 0)
						{
							// Weights the three events by 1, 2 and 3 over three times event 3;
							// 100, 50, 20 against 100 is 260 / 300, shown as "0.87".
							IMTCPP += (event59.get(index) + 2*event60.get(index) + 3*event61.get(index)) / (3*event3.get(index));
						}
					}
					IMTCPP = getAverage(IMTCPP, minLogCountSize);
				
				}
				if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_IMT_CPP))
					metricValueMap.put("IMT CPP", String.valueOf(decFormat.format(IMTCPP)) + "cyc/pkt");
				// The same IMTCPP value is stored under a second label with a different unit text.
				if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_GLOBAL_AVE_IMT_CPP))
					metricValueMap.put("Global Average IMT CPP", String.valueOf(decFormat.format(IMTCPP)) + "tcyc/pkt");
					
			}
			
			
			// Read later by MCPS, IMT MCPS and MIPS; stays 0 if its block does not run.
			double MPPS = 0;
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_MPPS)
					|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_MCPS)
					|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_MIPS)
					|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_UNUSED_THREAD_CYCLE_PERCENTAGE))
			{
				// MPPS
				
				ArrayList<Double> event3 = pmu.get("3");
				ArrayList<Double> times3 = pmuTimes.get("3");
				
				if(event3 != null && times3 != null)
				{
					for(int index = 0; index < event3.size(); index++)
					{
						if(event3.get(index) != 0)
						{
							MPPS += event3.get(index);
						}
					}
					// Averages event 3's rate over all samples, zeros included in the count; 2e8
					// and 4e8 average to 3e8, shown as "300" after division by MEGA.
					MPPS = getAverage(MPPS, event3.size());
				}
				
				if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_MPPS))
					metricValueMap.put("MPPS", String.valueOf(decFormat.format(MPPS / MEGA)) + "Mpkt/s");
			}
			
			double MCPS = 0;

			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_MCPS)
					|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_UNUSED_THREAD_CYCLE_PERCENTAGE))
			{
				//MCPS
				
				MCPS = MPPS * CPP;
				// MPPS 3e8 times CPP 1.2 gives 3.6e8, shown as "360"; the MCPS value is also kept
				// for the unused-cycle metric below.
				if(preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_MCPS))
					metricValueMap.put("MCPS", String.valueOf(decFormat.format(MCPS / MEGA)) + "Mcyc/s");
			}
			
			// Multiplies the MPPS rate by IMTCPP, each left at 0 if its block did not run.
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_IMT_MCPS))
			{
				//IMT_MCPS
				double IMTMCPS = MPPS * IMTCPP;
				metricValueMap.put("IMT MCPS", String.valueOf(decFormat.format(IMTMCPS / MEGA)) + "Mcyc/s");
			}
			
			// Read later by PPI, MIPS and CPI, whose preferences all open this block.
			double IPP = 0;

			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_IPP)
					|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_PPI)
					|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_MIPS)
					|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_CPI))
			{
				// IPP
				

				ArrayList<Double> event42 = pmu.get("42");
				ArrayList<Double> event43 = pmu.get("43");
				ArrayList<Double> event44 = pmu.get("44");
				ArrayList<Double> event45 = pmu.get("45");
				
				if(event42 != null && event43 != null && event44 != null && event45 != null)
				{
					int[] logCountSize = new int[]{event42.size(),event43.size(), event44.size(), event45.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						if((event42.get(index) + event43.get(index) + event44.get(index) + event45.get(index)) != 0)
						{
							// Instructions per packet from slot counts weighted 1 to 4; 10, 20,
							// 30, 40 give 300 / 100 = 3.
							IPP += (event42.get(index) + 2*event43.get(index) + 3*event44.get(index) + 4*event45.get(index)) / (event42.get(index) + event43.get(index) + event44.get(index) + event45.get(index));
						}
					}
					IPP = getAverage(IPP, minLogCountSize);
				
				}
				
				if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_IPP))
					metricValueMap.put("IPP", String.valueOf(decFormat.format(IPP)) + "inst/pkt");
			}
			
			double PPI = 0;

			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_PPI))
			{
				// PPI
				
				PPI = 1/IPP;
				
				// The reciprocal of the averaged IPP, so IPP 3 shows as "0.33".
				metricValueMap.put("PPI", String.valueOf(decFormat.format(PPI)) + "inst/pkt");
			}
			
			double MIPS = 0;

			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_MIPS))
			{
				// MIPS
				
				MIPS = MPPS * IPP;
				
				// MPPS times IPP, scaled to millions: 3e8 and 3 give "900".
				metricValueMap.put("MIPS", String.valueOf(decFormat.format(MIPS / MEGA)) + "Minst/sec");
			}
			
			double CPI = 0;

			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_CPI))
			{
				// CPI
				
				CPI = CPP / IPP;
				
				// CPP over IPP, a quotient of two averages rather than an average of per-sample
				// ratios: 1.2 over 3 gives "0.4".
				metricValueMap.put("CPI", String.valueOf(decFormat.format(CPI)) + "cyc/inst");
			}
			
			double AXI_RD_BW = 0;

			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AXI_RD_BW)
					|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AXI_TOTAL_BW))
			{
				// AXI_RD_BW

				ArrayList<Double> event64 = pmu.get("64");
				ArrayList<Double> event65 = pmu.get("65");
				ArrayList<Double> time65 = pmuTimes.get("65");
				
				if(event64 != null && event65 != null && time65 != null)
				{
					int[] logCountSize = new int[]{event64.size(),event65.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						// Per sample, the difference of 64 and 65 times 8 plus 65 times 32, over
						// MEGA: 1000000 and 100000 give (7200000 + 3200000) / 1000000 = 10.4.
						AXI_RD_BW += (((event64.get(index) - event65.get(index))*8) + (event65.get(index)*32)) / MEGA;
					}
					AXI_RD_BW = getAverage(AXI_RD_BW, minLogCountSize);
				
				}
				
				// Computed for AXI total as well, but stored under its own label only when read
				// bandwidth or collect-all is set.
				if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AXI_RD_BW))
					metricValueMap.put("AXI Read Bw", String.valueOf(decFormat.format(AXI_RD_BW)) + "MB/s");
			}
			
			double AXI_UNCACHED_RD_BW = 0;

			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AXI_UNCACHED_RD_BW))
			{
				// AXI_UNCACHED_RD_BW
				
				
				ArrayList<Double> event64 = pmu.get("64");
				ArrayList<Double> event65 = pmu.get("65");
				ArrayList<Double> time65 = pmuTimes.get("65");
				
				
				if(event64 != null && event65 != null && time65 != null)
				{
					int[] logCountSize = new int[]{event64.size(),event65.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						// Only the times-8 term of the read formula: with the same numbers, 7.2.
						AXI_UNCACHED_RD_BW += ((event64.get(index) - event65.get(index))*8) / MEGA;
					}
					AXI_UNCACHED_RD_BW = getAverage(AXI_UNCACHED_RD_BW, minLogCountSize);
					
				}
				
				metricValueMap.put("AXI Uncached Read Bw", String.valueOf(decFormat.format(AXI_UNCACHED_RD_BW)) + "MB/s");
			}
			
			double AXI_WR_BW = 0;

			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AXI_WR_BW)
					|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AXI_TOTAL_BW))
			{
				// AXI WR BW
				
				
				ArrayList<Double> event66 = pmu.get("66");
				ArrayList<Double> event67 = pmu.get("67");
				ArrayList<Double> time67 = pmuTimes.get("67");
				
				
				if(event66 != null && event67 != null && time67 != null)
				{
					int[] logCountSize = new int[]{event66.size(),event67.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						// Write counterpart of the read formula, using events 66 and 67.
						AXI_WR_BW += (((event66.get(index) - event67.get(index))*8) + (event67.get(index)*32)) / MEGA;
					}
					AXI_WR_BW = getAverage(AXI_WR_BW, minLogCountSize);
					
				}
				
				if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AXI_WR_BW))
					metricValueMap.put("AXI Write Bw", String.valueOf(decFormat.format(AXI_WR_BW)) + "MB/s");
			}
			
			double AXI_UNCACHED_WR_BW = 0;

			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AXI_UNCACHED_WR_BW))
			{
				// AXI_UNCACHED WR BW
				
				ArrayList<Double> event66 = pmu.get("66");
				ArrayList<Double> event67 = pmu.get("67");
				ArrayList<Double> time67 = pmuTimes.get("67");

				if(event66 != null && event67!= null && time67 != null)
				{
					int[] logCountSize = new int[]{event66.size(),event67.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						// Only the difference term, as for uncached reads.
						AXI_UNCACHED_WR_BW += ((event66.get(index) - event67.get(index))*8) / MEGA;
					}
					AXI_UNCACHED_WR_BW = getAverage(AXI_UNCACHED_WR_BW, minLogCountSize);
				}
				
				metricValueMap.put("AXI Uncached Write Bw", String.valueOf(decFormat.format(AXI_UNCACHED_WR_BW)) + "MB/s");
			}
			
			double AXI_TOTAL_BW = 0;

			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AXI_TOTAL_BW))
			{
				
				// Both parts come from blocks that also run for AXI total, so neither stays 0
				// merely because its own label is unselected.
				AXI_TOTAL_BW = AXI_RD_BW + AXI_WR_BW;
				
				metricValueMap.put("AXI Total Bw (Rd+Wr)", String.valueOf(decFormat.format(AXI_TOTAL_BW)) + "MB/s");
			}
			
			double AHB_MIN_RD_BW = 0;

			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AHB_MIN_RD_BW)
					|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AHB_MIN_TOTAL_BW))
			{
				// AHB MIN RD BW
				
				ArrayList<Double> event68 = pmu.get("68");
				ArrayList<Double> time68 = pmuTimes.get("68");
				
				if(event68 != null && time68!= null)
				{
					for(int index = 0; index < event68.size(); index++)
					{
						// Event 68's rate times 8 over MEGA, averaged over all samples: 250000
						// gives 2.
						AHB_MIN_RD_BW += (event68.get(index)*8) / MEGA;
					}
					AHB_MIN_RD_BW = getAverage(AHB_MIN_RD_BW, event68.size());
				}
				if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AHB_MIN_RD_BW))
					metricValueMap.put("AHB Min Read Bw", String.valueOf(decFormat.format(AHB_MIN_RD_BW)) + "MB/s");
			}
			
			double AHB_MIN_WR_BW = 0;

			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AHB_MIN_WR_BW)
					|| preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AHB_MIN_TOTAL_BW))
			{
				// AHB MIN WR BW
				
				
				ArrayList<Double> event69 = pmu.get("69");
				ArrayList<Double> time69 = pmuTimes.get("69");
				
				if(event69 != null && time69!= null)
				{
					for(int index = 0; index < event69.size(); index++)
					{
						// Same form as the read figure, using event 69.
						AHB_MIN_WR_BW += (event69.get(index)*8) / MEGA;
					}
					AHB_MIN_WR_BW = getAverage(AHB_MIN_WR_BW, event69.size());
				}
				if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AHB_MIN_WR_BW))
					metricValueMap.put("AHB Min Write Bw", String.valueOf(decFormat.format(AHB_MIN_WR_BW)) + "MB/s");
			}
			
			
			// Adds the read and write figures, both computed above whenever this total is
			// selected.
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AHB_MIN_TOTAL_BW))
				{
					double AHB_MIN_TOTAL_BW = 0;

					AHB_MIN_TOTAL_BW = AHB_MIN_RD_BW + AHB_MIN_WR_BW;
					metricValueMap.put("AHB Min Total Bw", String.valueOf(decFormat.format(AHB_MIN_TOTAL_BW)) + "MB/s");
				}
			
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AHB_CONGESTION))
			{
				// AHB CONGESTION
				double AHB_CONGESTION = 0;
				
				ArrayList<Double> event133 = pmu.get("133");
				ArrayList<Double> time133 = pmuTimes.get("133");
				
				if(event133 != null && time133!= null)
				{
					for(int index = 0; index < event133.size(); index++)
					{
						// Uses the same times-8-over-MEGA scaling as the AHB bandwidth figures,
						// labelled as attempts.
						AHB_CONGESTION += (event133.get(index)*8) / MEGA;
					}
					AHB_CONGESTION = getAverage(AHB_CONGESTION, event133.size());
				}
				
				metricValueMap.put("AHB Congestion", String.valueOf(decFormat.format(AHB_CONGESTION)) + "attempts");
			}
			
			
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_STORE_INSTRUCTION_FRACTION))
			{
				// Store Instruction (% packets)
				double STORE_INSTR_FRAC = 0;
				
				ArrayList<Double> event49 = pmu.get("49");
				ArrayList<Double> event3 = pmu.get("3");
				
				if(event49 != null && event3 != null)
				{
					int[] logCountSize = new int[]{event49.size(),event3.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						// Event 49 over event 3 per sample, averaged and shown as a percentage.
						STORE_INSTR_FRAC += (event49.get(index) / event3.get(index));
					}
					STORE_INSTR_FRAC = getAverage(STORE_INSTR_FRAC, minLogCountSize);
				}
				
				metricValueMap.put("Store Instruction (% packets)", String.valueOf(decFormat.format(STORE_INSTR_FRAC*100)) + "%");
			}
			

				// Dual Store Instructions (% packets)
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_DUAL_STORE_INSTRUCTION_FRACTION))
				{
				double DUAL_STORE_INSTRUCTION_FRACTION = 0;
				
				ArrayList<Double> event58 = pmu.get("58");
				ArrayList<Double> event3 = pmu.get("3");
				
				if(event58 != null && event3 != null)
				{
					int[] logCountSize = new int[]{event58.size(),event3.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						if(event3.get(index) != 0)
						{
							// Event 58 over event 3, skipped when event 3 is zero.
							DUAL_STORE_INSTRUCTION_FRACTION += (event58.get(index) / event3.get(index));
						}
					}
					DUAL_STORE_INSTRUCTION_FRACTION = getAverage(DUAL_STORE_INSTRUCTION_FRACTION, minLogCountSize);
				}
			
				metricValueMap.put("Dual Store Instructions (% packets)", String.valueOf(decFormat.format(DUAL_STORE_INSTRUCTION_FRACTION*100)) + "%");
			}
	
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_EFFECTIVE_QDSP6_FREQUENCY))
			{
				// Effective QDSP6 Frequency
				double EFFECTIVE_QDSP6_PERCENTAGE = 0;
				
				ArrayList<Double> event59 = pmu.get("59");
				ArrayList<Double> event60 = pmu.get("60");
				ArrayList<Double> event61 = pmu.get("61");
				
				if(event59 != null && event60 != null && event61 != null)
				{
					int[] logCountSize = new int[]{event59.size(),event60.size(), event61.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						// Sums the three thread events and scales by MEGA: 3e8, 2e8 and 1e8 give
						// 600.
						EFFECTIVE_QDSP6_PERCENTAGE += (event59.get(index) + event60.get(index) + event61.get(index)) / MEGA;
					}
					EFFECTIVE_QDSP6_PERCENTAGE = getAverage(EFFECTIVE_QDSP6_PERCENTAGE, minLogCountSize);
				}
				
				metricValueMap.put("Effective QDSP6 Frequency", String.valueOf(decFormat.format(EFFECTIVE_QDSP6_PERCENTAGE)) + "MHz");
			}
			
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_ALL_WAIT))
			{
				// All Wait
				double ALL_WAIT = 0;
				
				ArrayList<Double> event59 = pmu.get("59");
				ArrayList<Double> event60 = pmu.get("60");
				ArrayList<Double> event61 = pmu.get("61");
				ArrayList<Double> coreFreq61 = pmuCyclesFreq.get("61");
				
				if(event59 != null && event60 != null && event61 != null)
				{
					int[] logCountSize = new int[]{event59.size(),event60.size(), event61.size()};
					
					int minLogCountSize = getMinValue(logCountSize);
					
					for(int index = 0; index < minLogCountSize; index++)
					{
						// One minus the thread-event sum over the sample's core frequency times
						// KILO, taking the frequency from the list recorded beside event 61: a sum
						// of 4e8 against 600000 × 1000 gives 1 − 0.667, shown as "33.33%".
						ALL_WAIT += (1 - ((event59.get(index) + event60.get(index) + event61.get(index)) / (coreFreq61.get(index) * KILO)));
					}
					ALL_WAIT = getAverage(ALL_WAIT, minLogCountSize);
				}
				
				metricValueMap.put("All Wait", String.valueOf(decFormat.format(ALL_WAIT*100)) + "%");
			}
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_THREAD1_ACTIVE))
			{
				// 1 Thread Active
	
				double THREAD1_ALIVE = 0;
				
				ArrayList<Double> event59 = pmu.get("59");
				ArrayList<Double> coreFreq59 = pmuCyclesFreq.get("59");
				
				if(event59 != null && coreFreq59 != null)
				{
					for(int index = 0; index < event59.size(); index++)
					{
						// Index i of coreFreq59 belongs to the same sample as index i of event59,
						// since getCalculatedMetrics appends to both for every sample; 3e8 over
						// 600000 × 1000 shows as "50%".
						THREAD1_ALIVE += event59.get(index) / (coreFreq59.get(index) * KILO);
					}
					THREAD1_ALIVE = getAverage(THREAD1_ALIVE, event59.size());
				}
				
				metricValueMap.put("1 Thread Active", String.valueOf(decFormat.format(THREAD1_ALIVE*100)) + "%");
				
			}
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_THREAD2_ACTIVE))
			{
				// 2 Thread Active
	
				double THREAD2_ALIVE = 0;
				
				ArrayList<Double> event60 = pmu.get("60");
				ArrayList<Double> coreFreq60 = pmuCyclesFreq.get("60");
				
				if(event60 != null && coreFreq60 != null)
				{
					for(int index = 0; index < event60.size(); index++)
					{
						// Same form as the first-thread metric, using event 60 and its frequency
						// list.
						THREAD2_ALIVE += event60.get(index) / (coreFreq60.get(index) * KILO);
					}
					THREAD2_ALIVE = getAverage(THREAD2_ALIVE, event60.size());
				}
				
				metricValueMap.put("2 Thread Active", String.valueOf(decFormat.format(THREAD2_ALIVE*100)) + "%");
				
			}
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_THREAD3_ACTIVE))
			{
				// 3 Thread Active
	
				double THREAD3_ALIVE = 0;
				
				ArrayList<Double> event61 = pmu.get("61");
				ArrayList<Double> coreFreq61 = pmuCyclesFreq.get("61");
				
				if(event61 != null && coreFreq61 != null)
				{
					for(int index = 0; index < event61.size(); index++)
					{
						// Same form again, using event 61 and its frequency list.
						THREAD3_ALIVE += event61.get(index) / (coreFreq61.get(index) * KILO);
					}
					THREAD3_ALIVE = getAverage(THREAD3_ALIVE, event61.size());
				}
				
				metricValueMap.put("3 Thread Active", String.valueOf(decFormat.format(THREAD3_ALIVE*100)) + "%");
				
			}
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_UNUSED_THREAD_CYCLE_PERCENTAGE))
			{
				// Unused Thread Cycle %
				double UNUSED_THREAD_CYCLE_PERCENTAGE = 0;
				
				ArrayList<Double> coreFreq61 = pmuCyclesFreq.get("61");
				
				if(coreFreq61 != null)
				{
					// Uses only the first sample's core frequency and scales it by KILO, as the
					// thread metrics do.
					UNUSED_THREAD_CYCLE_PERCENTAGE += 1 - (MCPS / (coreFreq61.get(0)*KILO));
				}
				// With MCPS 3e8 and a first frequency of 600000, 1 − 0.5 shows as "50%"; an MCPS
				// left at 0 gives "100%".
				metricValueMap.put("Unused Thread Cycle %", String.valueOf(decFormat.format(UNUSED_THREAD_CYCLE_PERCENTAGE*100)) + "%");
			}
			
			if(collectAllEvents || preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_CORE_FREQ_DURING_COLLECTION))
			{
				// CORE_FREQ is the first packet's value; divided by KILO, 600000 shows as "600".
				if(core_freq_steady_state)
					metricValueMap.put("Core frequency during collection",String.valueOf(decFormat.format(CORE_FREQ/KILO)) + "MHz");
				else
					metricValueMap.put("Core frequency during collection","Not in Steady State. Core Frequency Fluctuating");
			}
			
			// Only selected metrics have entries; unselected ones are absent rather than zero.
			return metricValueMap;
		}

			

		/**
		 * Writes the current configuration text to the state-location file only when no file
		 * exists yet; an existing file is left as is, so later preference changes don't reach it
		 * through this method.
		 */
		public void createConfigurationFile() {
			File configFile = configFilename.toFile();
			if (!configFile.exists()) {
				try {
					// Create and write in the file
					FileOutputStream file = new FileOutputStream(configFile);
					try {
						// Calls getConfigurationContent, which also refreshes selectedEvents;
						// getBytes uses the platform default charset, and the text holds only
						// digits, spaces and newlines.
						file.write(getConfigurationContent().getBytes());
					} finally {
						// The finally closes the stream even when the write fails.
						file.close();
					}
				} catch (IOException e) {
					// Failures are logged through the UI plugin and not rethrown, so callers get
					// no signal that the file was not written.
					HexagonUIPlugin.log(e);
				}
			}   
		}
	
}
