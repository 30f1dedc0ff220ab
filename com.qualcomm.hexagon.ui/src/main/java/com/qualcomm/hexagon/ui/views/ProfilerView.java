/*
 * Provides an Eclipse view that runs the shared MiniDM singleton in one of two profiling modes and
 * shows the results in a table. A toolbar combo picks Task Profile or Perf Meter, and each choice
 * rebuilds the TableViewer with that mode's columns. Start pushes the preferences into MiniDM,
 * sets its context and calls Init. MiniDM hands XML samples back through minidmListener, which
 * posts them to the UI thread: task-profile samples are parsed and merged into the taskprofile
 * list, which the table shows live, while PMU packets go to minidmArch and their calculated
 * metrics appear only when the session stops. Stop, a null sample and dispose each end the session
 * and restart MiniDM in its own context if the Mini-DM view is still open. Start resets the time
 * baselines and the row list before each task-profile session.
 */
package com.qualcomm.hexagon.ui.views;

import com.qualcomm.hexagon.sdk.minidm.IMiniDMArchitecture;
import com.qualcomm.hexagon.sdk.minidm.IMiniDMContext;
import com.qualcomm.hexagon.sdk.minidm.IMiniDMListener;
import com.qualcomm.hexagon.sdk.minidm.MiniDM;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.UIMessages;
import com.qualcomm.hexagon.ui.internal.helpers.MiniDMv5Architecture;
import com.qualcomm.hexagon.ui.preference.HexagonPreferenceConstants;
import com.qualcomm.ide.core.exceptions.CoreException;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.part.ViewPart;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * ViewPart lifecycle matters here: the constructor runs before createPartControl, so MiniDM is
 * configured before any widget exists, and dispose undoes both the listener registration made when
 * the toolbar combo is created and the view-open flag set in the constructor.
 */
public class ProfilerView extends ViewPart {  
	/**
	 * Sizes the per-thread array of hardware-thread pcycle counts in parseTaskProfileXml, so the
	 * hw_thread_num read from a sample must not exceed it.
	 */
	public static final int HW_THREADS_NUMBER = 3;
	private Action clearActionItem = null;
	private MiniDM minidm;
	private Combo profiler;
	/**
	 * Records which mode's columns the table currently has. The combo handler compares against it
	 * so that reselecting the shown mode does not rebuild the table, and minidmListener uses it to
	 * send each sample to the matching parser.
	 */
	private int currentContext;
	private Table table;
	private static final String MINI_DM_PREFERENCEPAGE_ID = "com.qualcomm.hexagon.ui.hexagonpreferences.minidm"; 
	/**
	 * These combo item texts double as mode keys: the code compares profiler.getText() against
	 * them to decide what to parse, clear and display.
	 */
	private static final String PERFORMANCE_MONITOR = "PerfMeter";
	private static final String TASK_PROFILE = "TaskProfile";
	/**
	 * Static, so every open instance of the view shares it. createPerfMeterColumns flips it once
	 * per row to alternate the row shading.
	 */
	private static boolean color = false; //Table color
	private TableViewer tableViewer;
	TableColumn tblclmnNewColumn;
	TableColumn tblclmnNewColumn_1;
	TableColumn tblclmnNewColumn31;
	TableColumn tblclmnNewColumn_132;
	TableColumn tblclmnNewColumn_333;
	private Action startActionItem;
	private Action stopActionItem;
	private TableColumn tblclmnThreadNameOrMetric;
	private TableColumn tblclmnThreadIdOrValue;
	private TableColumn tblclmnPriority;
	private TableColumn tblclmnPid;
	private TableColumn tblclmnMcps;
	private TableColumn tblclmnDeltaCpu;
	private TableColumn tblclmnTotalCpu;
	private Composite viewComposite;
	private TableColumn tblclmnStackSize;
	private TableColumn tblclmnStackUsage;
	/**
	 * Allocated by this view and released in dispose.
	 */
	private Color grey=new Color(null,240,240,240); //Table color
	private IPreferenceStore preferencestore=HexagonUIPlugin.getDefault().getPreferenceStore();
	
	//Task profiling data
	private String ALLWAIT_ID = "fffffffc";
	/**
	 * Process id shown for the ALL WAIT and hardware-thread rows. It is also the base for the
	 * hardware-thread ids: Integer.toHexString(-1 - i) gives ffffffff, fffffffe and fffffffd for i
	 * = 0, 1 and 2, none of which equals ALLWAIT_ID.
	 */
	int IDLE_ID = -1;
	/**
	 * These baselines are taken from the first sample after Start, and 0.0 for both marks them
	 * unset. Every later sample's reference and core deltas are measured from them.
	 */
	private double coreTimeBase = 0.0;
	private double refTimeBase = 0.0;
	/**
	 * Core time since coreTimeBase for the latest sample. The ALL WAIT and hardware-thread rows
	 * are derived from it.
	 */
	private double coreTimeDelta = 0.0;
	/**
	 * Core frequency from the latest sample. addThreadtoTaskProfiler uses it to turn accumulated
	 * time back into cycles.
	 */
	private double core_freq;
	/**
	 * Set by Start for each Perf Meter session. It receives every PMU packet and supplies the
	 * metrics map shown when the session ends.
	 */
	IMiniDMArchitecture minidmArch;
	/**
	 * Rows accumulated over all samples of a task-profile session, one per thread id. The same
	 * list object is the table input, so Start clears it.
	 */
	ArrayList<TaskProfiler> taskprofile = new ArrayList<TaskProfiler>(); 
	
	//PMU metrics
	Map<String, ArrayList<String>> eventMetricMap = new HashMap<String,ArrayList<String>>();
	/**
	 * Keeps at most two decimals, e.g. 66.6666 becomes "66.67".
	 */
	private DecimalFormat decFormat = new DecimalFormat("###.##");
	private Action settingsActionItem;
	
	/**
	 * For the v5 architecture preference a configuration file is created first. Then the MiniDM
	 * singleton receives the current preferences and is told a profiler view is open; dispose
	 * reverses that flag.
	 */
	public ProfilerView() { 	
		String architecture = HexagonUIPlugin.getDefault().getPreferenceStore().
				getString(HexagonPreferenceConstants.MINI_DM_ARCH);
		if(architecture.equals("v5")){
			IMiniDMArchitecture minidmArch = new MiniDMv5Architecture();
			minidmArch.createConfigurationFile();
		}
		minidm = MiniDM.getInstance(); 
		setParametersValuestoMiniDM();
		minidm.setperfMonViewOpen(true);
		createEventMetricMap();
	}
	/**
	 * Both branches pass the same preferences except the log-code string. It comes from the
	 * default-codes preference when that checkbox is set and from the user's own list otherwise.
	 * This runs before each Init, so edits made through Settings apply on the next start.
	 */
	private void setParametersValuestoMiniDM() {
		
		if(preferencestore.getBoolean(HexagonPreferenceConstants.MINI_DM_DEFAULT_LOG_CODES_PROPERTY))
			minidm.setPreferenceStoreComponents(preferencestore.getString(HexagonPreferenceConstants.
					MINI_DM_PATH),preferencestore.getString(HexagonPreferenceConstants.HEXAGON_SDK_PATH), preferencestore.getString(HexagonPreferenceConstants.
							MINI_DM_COMPORT), preferencestore.getString(HexagonPreferenceConstants.MINI_DM_SAMPLING_PERIOD),preferencestore.getString
							(HexagonPreferenceConstants.MINI_DM_SAMPLE_COUNT),preferencestore.getBoolean(HexagonPreferenceConstants.MINI_DM_ENABLE_LOG_CODES),
							preferencestore.getString(HexagonPreferenceConstants.MINI_DM_DEFAULT_LOG_CODES),preferencestore.getString(HexagonPreferenceConstants.MINI_DM_LOG_FILE));
		else 
			minidm.setPreferenceStoreComponents(preferencestore.getString(HexagonPreferenceConstants.MINI_DM_PATH),preferencestore.getString(HexagonPreferenceConstants.
					HEXAGON_SDK_PATH), preferencestore.getString(HexagonPreferenceConstants.
							MINI_DM_COMPORT), preferencestore.getString(HexagonPreferenceConstants.MINI_DM_SAMPLING_PERIOD),preferencestore.getString
							(HexagonPreferenceConstants.MINI_DM_SAMPLE_COUNT),preferencestore.getBoolean(HexagonPreferenceConstants.MINI_DM_ENABLE_LOG_CODES),
							 preferencestore.getString(HexagonPreferenceConstants.MINI_DM_LOG_CODES), preferencestore.getString(HexagonPreferenceConstants.MINI_DM_LOG_FILE));
	}
	/**
	 * Fills eventMetricMap, mapping each key string to the metric preference constants grouped
	 * under it. A new list is made for every key so that no two entries share storage.
	 */
	private void createEventMetricMap() {
		ArrayList<String> metrics = new  ArrayList<String> ();
		
		metrics.add(HexagonPreferenceConstants.PERF_MON_L1I_MISS_PER_ACCESS); //L1I_MISS_PER_ACCESS
		metrics.add(HexagonPreferenceConstants.PERF_MON_L2_CACHE_MISS_PER_PACKET); //L2_CACHE_MISS_PER_PACKET
		eventMetricMap.put("123410",metrics); //L1I_MISS_PER_ACCESS, L2_CACHE_MISS_PER_PACKET
		
		metrics = new ArrayList<String>();
		metrics.add(HexagonPreferenceConstants.PERF_MON_L1D_MISS_PER_ACCESS); //L1D_MISS_PER_ACCESS
		eventMetricMap.put("3313213",metrics);
		
		metrics = new ArrayList<String>();
		metrics.add(HexagonPreferenceConstants.PERF_MON_L2_INSTRUCTION_CACHE_MISS); //L2_INSTRUCTION_CACHE_MISS
		eventMetricMap.put("777600",metrics);
		
		metrics = new ArrayList<String>();
		metrics.add(HexagonPreferenceConstants.PERF_MON_L2_DATA_CACHE_MISS_ACCESS); //L2_DATA_CACHE_MISS_ACCESS
		eventMetricMap.put("12212300",metrics);
		
		metrics = new ArrayList<String>();
		metrics.add(HexagonPreferenceConstants.PERF_MON_MPPS);   //MPPS
		metrics.add(HexagonPreferenceConstants.PERF_MON_CPP);    //CPP
		metrics.add(HexagonPreferenceConstants.PERF_MON_MCPS);   //MCPS
		eventMetricMap.put("5960613",metrics);
		
		metrics = new ArrayList<String>();
		metrics.add(HexagonPreferenceConstants.PERF_MON_IPP);  //IPP
		metrics.add(HexagonPreferenceConstants.PERF_MON_PPI);  //PPI
		metrics.add(HexagonPreferenceConstants.PERF_MON_MIPS);  //MIPS
		metrics.add(HexagonPreferenceConstants.PERF_MON_CPI);   //CPI
		eventMetricMap.put("33343536",metrics);
		
		//AXI 
		metrics = new ArrayList<String>();
		metrics.add(HexagonPreferenceConstants.PERF_MON_AXI_TOTAL_BW);  //AXI_TOTAL_BW
		metrics.add(HexagonPreferenceConstants.PERF_MON_AXI_RD_BW);  //AXI_RD_BW
		metrics.add(HexagonPreferenceConstants.PERF_MON_AXI_UNCACHED_RD_BW);   //AXI_UNCACHED_RD_BW
		metrics.add(HexagonPreferenceConstants.PERF_MON_AXI_WR_BW);   //AXI_WR_BW
		metrics.add(HexagonPreferenceConstants.PERF_MON_AXI_UNCACHED_WR_BW);    //AXI_UNCACHED_WR_BW
		eventMetricMap.put("40414243",metrics);
		
		//AHB
		metrics = new ArrayList<String>();
		metrics.add(HexagonPreferenceConstants.PERF_MON_AHB_MIN_TOTAL_BW);  //AHB_MIN_TOTAL_BW
		metrics.add(HexagonPreferenceConstants.PERF_MON_AHB_MIN_RD_BW);  //AHB_MIN_RD_BW
		metrics.add(HexagonPreferenceConstants.PERF_MON_AHB_MIN_WR_BW);   //AHB_MIN_WR_BW
		eventMetricMap.put("444500",metrics);
	}
	
	/**
	 * One row of the Task Profile table, with all values kept as strings. The *_last fields hold
	 * the latest reading, *_delta the change since the previous merged sample and *_total the
	 * running sum. usageDelta, usageTotal, mcps and stack_usage stay null until
	 * addThreadtoTaskProfiler fills them in.
	 */
	public class TaskProfiler{
		private String thread_name;
		private String thread_id;
		private String thread_prio;
		private String proc_id;
		private String stack_base;
		private String stack_size;
		private String stack_free;
		private String stack_usage;
		private String ref_time_delta;
		private String ref_time_total;
		private String ref_time_last;
		private String thread_time_delta;
		private String thread_time_total;
		private String thread_time_last;
		private String cycles;
		private String usageDelta;
		private String usageTotal;
		private String mcps;
		
		private String delta_cpu;
		private String total_cpu;
		
		/**
		 * The first sample counts as delta, total and last alike. The ninth argument is stored in
		 * both stack_base and stack_free, and stack usage is later computed from stack_free.
		 */
		public TaskProfiler(String athread_name,String athread_id,String athread_prio,String aproc_id,String cycles,String threadTimeDelta,String refTimeDelta,String stackSize,String stackFree)
		{
			thread_id = athread_id;
			thread_prio = athread_prio;
			thread_name = athread_name;
			proc_id = aproc_id;
			delta_cpu = threadTimeDelta;
			total_cpu = refTimeDelta;
			stack_base = stackFree;
			stack_size = stackSize;
			stack_free  = stackFree;
			
			thread_time_delta = threadTimeDelta;
			thread_time_total = threadTimeDelta;
			thread_time_last = threadTimeDelta;
			
			ref_time_delta = refTimeDelta;
			ref_time_total = refTimeDelta;
			ref_time_last = refTimeDelta;
			
			this.cycles = cycles;
			
			// For the ALL WAIT row thread_time_last is 0. Its merge path copies this value from
			// each new row and never takes a difference of it.
			if(thread_id.equals(ALLWAIT_ID))
				thread_time_last = String.valueOf(0);	
			
		}
		
	   public String getThreadId()
		{
		 return thread_id;	
		}
	   
	    public String getThreadPriority()
		{
	    	return thread_prio;
		}
	   
	   public String getThreadName()
		{
		 return thread_name;	
		}
	   
	   /**
	    * Null until addThreadtoTaskProfiler has processed the row.
	    */
	   public String getMCPS()
		{
		 return mcps;	
		}
	   
	   public String getProcessId()
		{
		 return proc_id;	
		}
	   
	   public String getStackBase()
		{
		 return stack_base;	
		}
	   
	   public String getStackUsage()
		{
		 return stack_usage;	
		}
	   
	   public String getStackSize()
		{
		 return stack_size;	
		}
	   
	   /**
	    * Returns the percentage string computed by addThreadtoTaskProfiler, not the delta_cpu
	    * field.
	    */
	   public String getDeltaCPU()
		{
		 return usageDelta;	
		}
	   
	   /**
	    * Returns the percentage string computed by addThreadtoTaskProfiler, not the total_cpu
	    * field.
	    */
	   public String getTotalCPU()
		{
		 return usageTotal;	
		}
	   
	   public void setThreadPriority(String thread_prio) 
		{
			  this.thread_prio = thread_prio;
		}
	   
	   public void setThreadName(String thread_name) 
		{
		   this.thread_name = thread_name;	
		}
	   
	   public void setMCPS(String mcps) 
		{
			  this.mcps = mcps;
		}
	   
	   public void setProcessId(String proc_id) 
		{
		   this.proc_id = proc_id;	
		}
	   
	   public void setStackBase(String stack_base) 
		{
		   this.stack_base = stack_base;	
		}
	   
	   public void setStackSize(String stack_size) 
		{
		   this.stack_size = stack_size;	
		}
	   
	   public void setDeltaCPU(String delta_cpu) 
		{
		   this.delta_cpu = delta_cpu;	
		}
	   
	   public void setTotalCPU(String total_cpu) 
		{
		   this.total_cpu = total_cpu;	
		}
	}
	/**
	 * Holds the header values of a PMU sample. Its map is seeded with one entry, the version
	 * mapped to the processor cycles, in the HashMap form that ElementsContentProvider accepts.
	 */
	public class PerfMonitor
	{
		private String version;
		private String processor_cycles;
		private String hw_threads;
		private String pmu_mode;
		private String core_clock_freq;
		Map<String, String> perfMon = new HashMap<String,String>();
		
		public PerfMonitor(String aversion,String aprocessor_cycles,String ahw_threads,String apmu_mode,String acore_clock_freq)
		{
			perfMon.put(aversion,aprocessor_cycles);
			version = aversion;
			processor_cycles = aprocessor_cycles;
			hw_threads = ahw_threads;
			pmu_mode =apmu_mode;
			core_clock_freq =acore_clock_freq;
		}
		
	   /**
	    * The cast holds because perfMon is initialised as a HashMap.
	    */
	   public HashMap<String,String> getPerfMon()
		{
		 return ((HashMap<String, String>) perfMon);	
		}
	   
	   public String getVersion()
		{
		 return version;	
		}
	   
	   public String getProcessorCycles()
		{
		 return processor_cycles;	
		}
	   
	   public String getHwThreads()
		{
		 return hw_threads;	
		}
	   
	   public String getPMUMode()
		{
		 return pmu_mode;	
		}
	   
	   public String getCoreClockfreq()
		{
		 return core_clock_freq;	
		}
	}
	
	/**
	 * Sorts Task Profile rows by the header clicked last. column starts at 0 and direction at
	 * ASCENDING, so a new table is sorted by thread name from A to Z. When neither MiniDM's
	 * context nor the combo shows Task Profile, every pair compares as 0 and rows keep the content
	 * provider's order.
	 */
	class PerfMonViewerSorter extends ViewerSorter {
	    private static final int ASCENDING = 0;
	    private static final int DESCENDING = 1;

	    private int column;
	    private int direction;

	    /**
	     * Clicking the same header again flips the direction (1 - 0 = 1, 1 - 1 = 0). A different
	     * header switches the column and resets the order to ascending.
	     */
	    public void doSort(int column) {
	        if (column == this.column) {
	            direction = 1 - direction;
	        } else {
	            this.column = column;
	            direction = ASCENDING;
	        }
	    }

	    public int compare(Viewer viewer, Object e1, Object e2) {
	        int comparator = 0;
	        if(minidm.getCurrentContext() != IMiniDMContext.PERFMON_TASKPROFILE && !profiler.getText().equals(TASK_PROFILE))
	        {	
	        	minidm.getCurrentContext();
	        }
	        else
	        {	
		        // Rows reaching this branch must be TaskProfiler objects.
		        TaskProfiler p1 = (TaskProfiler)e1;
		        TaskProfiler p2 = (TaskProfiler)e2;
		 
		        switch (column) {
		        	case 0:
			            comparator = p1.getThreadName().compareTo(p2.getThreadName());
			            break;
		        	case 1:
			            // Ids and priorities are hex strings without 0x, so they are compared as
			            // base-16 numbers. As text "100" sorts before "ff", but as numbers 256
			            // sorts after 255.
			            comparator =  new BigInteger(p1.getThreadId(),16).compareTo(new BigInteger(p2.getThreadId(),16));
			            break;
		        	case 2:
			            comparator =  new BigInteger(p1.getThreadPriority(),16).compareTo(new BigInteger(p2.getThreadPriority(),16));
			            break;
		        	case 3:
			            // Process ids are decimal strings, and the idle rows carry -1, which
			            // Integer.valueOf parses.
			            comparator = Integer.valueOf(p1.getProcessId()).compareTo(Integer.valueOf(p2.getProcessId()));
			            break;
		        	case 4:
		        		// Parsed as doubles, so "9.5" sorts below "10" even though it sorts after
		        		// it as text.
		        		comparator = Double.compare(Double.valueOf(p1.getMCPS()), Double.valueOf(p2.getMCPS())); 
		        		break;
		        	case 5:
		        		comparator = Double.compare(Double.valueOf(p1.getDeltaCPU()), Double.valueOf(p2.getDeltaCPU())); 
		        		break;
		        	case 6:
		        		comparator = Double.compare(Double.valueOf(p1.getTotalCPU()), Double.valueOf(p2.getTotalCPU())); 
		        		break;
		        	case 7:
			            // Stack sizes are decimal strings here, because the parser converts them
			            // from the hex stack_size element.
			            comparator =  Integer.valueOf(p1.getStackSize()).compareTo(Integer.valueOf(p2.getStackSize()));
			            break;
		        	case 8:
		        		comparator = Double.compare(Double.valueOf(p1.getStackUsage()), Double.valueOf(p2.getStackUsage())); 
		        		break;
		        	default:
			            comparator = 0;
			    }
	     }
        // Descending order
        	if( direction == DESCENDING) {
            	// Negating after the switch reverses any column, and a zero result stays 0.
            	comparator = -comparator;
        	}
        	return comparator;
    	}
	}

	/**
	 * Builds a one-column grid composite for the table, starts in Task Profile mode, and fills the
	 * toolbar with the mode combo and the Start, Stop, Clear and Settings actions.
	 */
	public void createPartControl(Composite parent) {
	    
	    // Composite with a grid layout
	    Composite composite = new Composite(parent, SWT.NONE);
	    GridLayout gridlayout = new GridLayout(1, false);
	    composite.setLayout(gridlayout);
	    // Kept so that the mode switch and Clear can build replacement tables in the same parent.
	    viewComposite = composite;
	    
	    tableViewer = new TableViewer(composite, SWT.FULL_SELECTION|SWT.BORDER);
	    table = tableViewer.getTable();
	    // Each table gets its own sorter, so the sort column and direction reset whenever the
	    // table is rebuilt.
	    tableViewer.setSorter (new PerfMonViewerSorter());
	    
	    GridData tableGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
	    table.setLayoutData(tableGridData);
	    table.setHeaderVisible(true);
	    table.setLinesVisible(true);
	    
	    // In Task Profile mode the input is the taskprofile ArrayList, which this provider turns
	    // into one row per TaskProfiler.
	    tableViewer.setContentProvider(new ArrayContentProvider());
	  
	    // This must match combo item 0 (TASK_PROFILE), so that the first columns agree with the
	    // first selection.
	    currentContext = IMiniDMContext.PERFMON_TASKPROFILE;// default Task Profiler
	    createTaskProfilerColumns();
	    
	    
	    // The toolbar creates the combo only when it builds this contribution, so profiler is null
	    // until then. The MiniDM listener is registered at that same moment and removed in
	    // dispose.
	    final IContributionItem ProfilerComboSelectionLabel = new ControlContribution("Select the profiler") {
			@Override
			protected Control createControl(Composite parent) {
				profiler = new Combo(parent,SWT.READ_ONLY);
				profiler.setEnabled(true);
				profiler.setItems(new String[]{TASK_PROFILE,PERFORMANCE_MONITOR});
				profiler.select(0);		
				profiler.setToolTipText("Select the profiler");
				minidm.addSTDERRListener(minidmListener);
		        profiler.addSelectionListener(new SelectionListener() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						String selectedprofile = profiler.getText();
						// Switching mode disposes the current table and builds a new viewer with
						// the other mode's columns. The currentContext test skips the rebuild when
						// that mode is already shown.
						if (selectedprofile.equals(PERFORMANCE_MONITOR) && currentContext!=IMiniDMContext.PERFMON_PERFMETER ){
						    	table.dispose();
						    	tableViewer = new TableViewer(viewComposite, SWT.FULL_SELECTION|SWT.BORDER);
								table = tableViewer.getTable();
								
								GridData tableGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
							    table.setLayoutData(tableGridData);
							    table.setHeaderVisible(true);
							    table.setLinesVisible(true);		
							    
							    tableViewer.setContentProvider(new ArrayContentProvider());
							    // Perf Meter input is a metrics HashMap, and
							    // ElementsContentProvider, set last, is the provider in effect.
							    tableViewer.setContentProvider(new ElementsContentProvider());
							    tableViewer.setSorter (new PerfMonViewerSorter());
							    // Lays out the composite again so that the newly created table is
							    // sized and placed in the grid.
							    viewComposite.layout(true);
							    currentContext = IMiniDMContext.PERFMON_PERFMETER;
							    createPerfMeterColumns();
						}
						else if (selectedprofile.equals(TASK_PROFILE) && currentContext!=IMiniDMContext.PERFMON_TASKPROFILE ){
								table.dispose();
						    	tableViewer = new TableViewer(viewComposite, SWT.FULL_SELECTION|SWT.BORDER);
								table = tableViewer.getTable();
								
								GridData tableGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
								table.setLayoutData(tableGridData);
							    table.setHeaderVisible(true);
							    table.setLinesVisible(true);		
						    
							    tableViewer.setContentProvider(new ArrayContentProvider());
							    tableViewer.setSorter (new PerfMonViewerSorter());
							    viewComposite.layout(true);
							    currentContext = IMiniDMContext.PERFMON_TASKPROFILE;
							    createTaskProfilerColumns();

						}
							
					}

					@Override
					public void widgetDefaultSelected(SelectionEvent e) {	
					}
				});
				return profiler;
			}
		};

		startActionItem = new Action("Start Perf Mon") {
			@Override
			public void run() {				
				// Perf Meter needs a sample count other than zero. The value is trimmed first, so
				// " 0 " is rejected as well.
				if(preferencestore.getString(HexagonPreferenceConstants.MINI_DM_SAMPLE_COUNT).trim().equals("0")&&profiler.getText().equals(PERFORMANCE_MONITOR)){
					MessageDialog.openError(null, UIMessages.ImportProject_Error,
							"Perf Mon doesn't support log count 0, change log count in Mini-DM preferences"); 
				}
				else {
					// Clearing first gives the session an empty table with the selected mode's
					// columns.
					clearPerfMonView();
					stopActionItem.setEnabled(true);
					startActionItem.setEnabled(false);
					// The combo stays locked while a session runs, so the mode cannot change while
					// samples arrive. Stop, a null sample, an error report or an Init failure
					// unlock it.
					profiler.setEnabled(false);
					// Only a plain MINIDM session is destroyed here. The stop paths later restart
					// it if the Mini-DM view is still open.
					if(minidm.getCurrentContext() == IMiniDMContext.MINIDM){ 
						try {
							minidm.destroy();
						} catch (CoreException e) {
							HexagonUIPlugin.log(e);
						} //stop already running Mini Dm service provider
					}
					
					if(profiler.getText().equals(PERFORMANCE_MONITOR)){
						minidm.setContext(IMiniDMContext.PERFMON_PERFMETER);
						currentContext = IMiniDMContext.PERFMON_PERFMETER;
						// A new architecture object per session keeps PMU packets from earlier
						// sessions out of this session's metrics.
						minidmArch = new MiniDMv5Architecture();
						// Any file left at the path MiniDM reports is deleted before Init, so the
						// session starts with no leftover output.
						File perfMeterXmlFile = new File(new Path(minidm.getPerfMeterXmlFile()).toPortableString());
						if(perfMeterXmlFile.exists())
							perfMeterXmlFile.delete();
					}else {
						// Zeroing both baselines makes parseTaskProfileXml take the next sample as
						// the new base. Clearing taskprofile drops the rows of the previous
						// session.
						coreTimeBase = 0.0;
						refTimeBase = 0.0;
						coreTimeDelta = 0.0;
						minidm.setContext(IMiniDMContext.PERFMON_TASKPROFILE);
						currentContext = IMiniDMContext.PERFMON_TASKPROFILE;
						File taskProfilingXmlFile = new File(new Path(minidm.getTaskProfileXmlFile()).toPortableString());
						if(taskProfilingXmlFile.exists())
							taskProfilingXmlFile.delete();
						taskprofile.clear();
					}				
					
						try {
							// Preferences are pushed again so that changes made since the view
							// opened apply to this Init.
							setParametersValuestoMiniDM();
							minidm.Init();
						} catch (CoreException e) {							
							HexagonUIPlugin.log(e);
							// Init failed, so the idle button state is restored and the user can
							// retry.
							startActionItem.setEnabled(true);
							stopActionItem.setEnabled(false);
							profiler.setEnabled(true);
						}	
				}
			}
		};
		startActionItem.setText("Start");
		startActionItem.setToolTipText("Start Performance Monitor");
		startActionItem.setEnabled(true);
		
		
		stopActionItem = new Action("Stop Perf Mon") {
			@Override
			public void run() {
				startActionItem.setEnabled(true);
				stopActionItem.setEnabled(false);
				profiler.setEnabled(true);
				try {
					minidm.destroy();;
				} catch (CoreException e) {
					HexagonUIPlugin.log(e);
				}	
				// If the Mini-DM view is still open, MiniDM is restarted in its own context with
				// the current preferences; otherwise it stays stopped.
				minidm.setPreviousContext(IMiniDMContext.MINIDM_STOP);
				if(minidm.getMiniDMViewOpen()){ //mini dm old view not closed
					minidm.setContext(IMiniDMContext.MINIDM);
					try {
						setParametersValuestoMiniDM();
						minidm.Init();
					} catch (CoreException e) {
						HexagonUIPlugin.log(e);
					}						
				}
				else{
					minidm.setContext(IMiniDMContext.MINIDM_STOP);
				}
				// Perf Meter metrics are computed from all packets collected by minidmArch and
				// shown only now. For Task Profile the table is already current, so this call does
				// nothing.
				parseXmlProfile(profiler.getText());
			}

		};		
		stopActionItem.setText("Stop");
		stopActionItem.setToolTipText("Stop Performance Monitor");
		stopActionItem.setEnabled(false);
		
		//Action for Clear 
		clearActionItem = new Action("Clear") {
			@Override
			public void run() {
				// Builds an empty table for the mode in the combo. taskprofile itself is not
				// cleared, so the next sample of a running session brings the old rows back.
				clearPerfMonView();
			}
		};
		
		//Action for Settings
		settingsActionItem = new Action("Settings") {
			@Override
			public void run() {
				//Open Preference Dialog
				PreferenceDialog minidmPrefDialog = PreferencesUtil.createPreferenceDialogOn(
						Display.getDefault().getActiveShell(), MINI_DM_PREFERENCEPAGE_ID,  null, null);
				// A null dialog is skipped and the action then does nothing.
				if (minidmPrefDialog != null) {
					minidmPrefDialog.open();
				}
			}
		};

		IToolBarManager toolbarManager = getViewSite().getActionBars().getToolBarManager();
		toolbarManager.add(ProfilerComboSelectionLabel); //adds combo label to the view
		toolbarManager.add(startActionItem); // adds the action menu item defined above to the toolbar
		toolbarManager.add(stopActionItem); // adds the action menu item defined above to the toolbar
		toolbarManager.add(clearActionItem); // adds the action menu item defined above to the toolbar
		toolbarManager.add(settingsActionItem); // adds Settings to toolbar
	}

	//Used to display an event-metric list in pmu
	class ElementsContentProvider implements IStructuredContentProvider {
	
		Object input = null;
	
		@Override
		public void dispose() {
		}
	
		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	
		/**
		 * Expects the viewer input to be a HashMap and returns its entries as Map.Entry objects,
		 * whose key and value fill the two Perf Meter columns. Rows follow the map's iteration
		 * order.
		 */
		@Override
		public Object[] getElements(Object parent) {
		     return ((HashMap<String, String>)parent).entrySet().toArray();
		}
	}

	//Used to clear the pmu view
	protected void clearPerfMonView() {
		// Rebuilds the table for whichever of the two modes the combo shows, the same way the
		// combo handler does but without the currentContext test, so either mode gets a new empty
		// table.
		if(profiler.getText().equals(PERFORMANCE_MONITOR)){
	    	table.dispose();
	    	tableViewer = new TableViewer(viewComposite, SWT.FULL_SELECTION|SWT.BORDER);
			table = tableViewer.getTable();
			
			GridData tableGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		    table.setLayoutData(tableGridData);
		    table.setHeaderVisible(true);
		    table.setLinesVisible(true);		
		    
		    tableViewer.setContentProvider(new ArrayContentProvider());
		    tableViewer.setContentProvider(new ElementsContentProvider());
		    tableViewer.setSorter (new PerfMonViewerSorter()); 
		    viewComposite.layout(true);
		    currentContext = IMiniDMContext.PERFMON_PERFMETER;
		    createPerfMeterColumns();
	    }
		else if(profiler.getText().equals(TASK_PROFILE)){
	    	table.dispose();
	    	tableViewer = new TableViewer(viewComposite, SWT.FULL_SELECTION|SWT.BORDER);
			table = tableViewer.getTable();
			
			GridData tableGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		    table.setLayoutData(tableGridData);
		    table.setHeaderVisible(true);
		    table.setLinesVisible(true);
	    
		    tableViewer.setContentProvider(new ArrayContentProvider());
		    tableViewer.setSorter (new PerfMonViewerSorter()); 
		    viewComposite.layout(true);
		    currentContext = IMiniDMContext.PERFMON_TASKPROFILE;
		    createTaskProfilerColumns();
		}
	}

	/**
	 * Displays the Perf Meter result by setting minidmArch's calculated metrics as the table
	 * input; minidmArch must already have been set by Start. Other profile names are ignored
	 * because task-profile rows are set as each sample arrives.
	 */
	private void parseXmlProfile(String profile) {
		if(profile.equals(PERFORMANCE_MONITOR)){
			tableViewer.setInput(minidmArch.getCalculatedMetrics());
	    }
	}
	
	/**
	 * Converts one task-profile sample into rows, merges them into taskprofile and returns that
	 * same list. The root must hold core_freq, processor, total_pcycles, total_sclk_ticks,
	 * sclk_freq, hw_thread_num and a sw_threads element with thread children. A parse failure, or
	 * a processor value other than "2", leaves the list unchanged.
	 */
	private ArrayList<TaskProfiler> parseTaskProfileXml(String xmlContent){
		
		Element elementTaskProfiler = getDomElement(xmlContent);
		if(elementTaskProfiler == null)
			return taskprofile;
		NodeList nodeListSWThreads = elementTaskProfiler.getElementsByTagName("sw_threads");
		Element nodeListCoreFreq = (Element)elementTaskProfiler.getElementsByTagName("core_freq").item(0);
		// core_freq is stored before the processor check, so even a skipped sample updates it.
		core_freq  =  Double.parseDouble(nodeListCoreFreq.getTextContent());
		
		String processor = ((Element)elementTaskProfiler.getElementsByTagName("processor").item(0)).getTextContent();
		
		// Only samples whose processor element reads "2" are used; for any other value the list is
		// returned as it stands.
		if(!processor.equals("2")){
			return (taskprofile);
		}
		
		String total_pcycles = ((Element)elementTaskProfiler.getElementsByTagName("total_pcycles").item(0)).getTextContent();
		
		String total_sclk_ticks = ((Element)elementTaskProfiler.getElementsByTagName("total_sclk_ticks").item(0)).getTextContent(); 
		String sleepTimerFreq = ((Element)elementTaskProfiler.getElementsByTagName("sclk_freq").item(0)).getTextContent();
		int hw_thread_num = Integer.parseInt(((Element)elementTaskProfiler.getElementsByTagName("hw_thread_num").item(0)).getTextContent());

		// The first sample after Start fixes the baselines. For example, 65536 sleep-clock ticks
		// at sclk_freq 32768 give 65536/32768*1e6 = 2e6, and 600,000,000 pcycles with core_freq
		// 600000 give 6e11/6e5 = 1e6.
		if(coreTimeBase==0.0 && refTimeBase==0.0){
			refTimeBase = Double.parseDouble(total_sclk_ticks)/Double.parseDouble(sleepTimerFreq)*1e6;
			coreTimeBase = (Double.parseDouble(total_pcycles)*1000)/core_freq;//in usecs
		}
		
		// Both deltas are measured from the baselines, not from the previous sample, so they grow
		// during the session. The first sample gives 0 for both.
		double refTimeDelta = Double.parseDouble(total_sclk_ticks)/Double.parseDouble(sleepTimerFreq)*1e6 - refTimeBase; //in usecs
		coreTimeDelta = Double.parseDouble(total_pcycles)*1000/core_freq - coreTimeBase; //in usecs
		
		
		// Only the first sw_threads element is read.
		Node nodeSWThreads = nodeListSWThreads.item(0);
		Element elementSWThreads = ((Element) nodeSWThreads);
	    NodeList nodeListThreads = elementSWThreads.getElementsByTagName("thread");
	    
	  for(int threadsIndex = 0;threadsIndex < nodeListThreads.getLength();threadsIndex++){
			Element elementThreads = (Element) nodeListThreads.item(threadsIndex);

			long sw_thread_pcycles = 0;
			double allwaitTimeDelta = 0.0; //  usecs
			// One slot per hardware thread; only the first hw_thread_num slots are filled.
			long[] hw_thread_pcycles = new long[HW_THREADS_NUMBER];

			for(int hw_thread_index=0;hw_thread_index < hw_thread_num;hw_thread_index++){
				// A thread's n-th pcycles element is its hex cycle count on hardware thread n. The
				// counts are summed into sw_thread_pcycles.
				hw_thread_pcycles[hw_thread_index] = Long.parseLong(((Element)elementThreads.getElementsByTagName("pcycles").item(hw_thread_index)).getTextContent(),16);
				sw_thread_pcycles= sw_thread_pcycles+hw_thread_pcycles[hw_thread_index]; 
			}

			// Time averaged over the hardware threads. For example, counts 0x1000 and 0x2000 on
			// two threads sum to 12288, and with core_freq 600000 this gives 12288*1000/(600000*2)
			// = 10.24.
			double swtimedelta = (sw_thread_pcycles*1000)/(core_freq*hw_thread_num); // in usecs

			TaskProfiler newThread = null;

			// The thread whose id attribute is ffffffff is not shown as a row of its own. It
			// produces the ALL WAIT row and one row per hardware thread.
			if(((Element) nodeListThreads.item(threadsIndex)).getAttribute("thread_id").equals("ffffffff")){
				// Wait time is the reference time not covered by core time, clamped at 0. For
				// example, refTimeDelta 2000 and coreTimeDelta 1500 give 500, and the row's cycles
				// are 500*core_freq/1000.
				allwaitTimeDelta = refTimeDelta - coreTimeDelta;
				if(allwaitTimeDelta < 0)
					allwaitTimeDelta = 0;
				// Stack size and free are both 1, so stack usage comes out as (1-1)/1*100 = 0.
				newThread = new TaskProfiler("ALL WAIT",ALLWAIT_ID,String.valueOf(0),String.valueOf(IDLE_ID),
						String.valueOf(allwaitTimeDelta * core_freq / 1000), String.valueOf(allwaitTimeDelta), String.valueOf(refTimeDelta),
						String.valueOf(1),String.valueOf(1));
				
				addThreadtoTaskProfiler(newThread);

				for(int hw_thread_index=0;hw_thread_index < hw_thread_num;hw_thread_index++){
					// Each hardware thread gets its share of core time, minus the time its own
					// cycles account for, plus its share of the base. For example, with two
					// threads, coreTimeDelta 1000, coreTimeBase 4000 and a cycle term of 300, the
					// result is 500 - 300 + 2000 = 2200.
					double hwTimeDelta = coreTimeDelta/hw_thread_num - (hw_thread_pcycles[hw_thread_index]*1000)/(core_freq*hw_thread_num) + coreTimeBase/hw_thread_num;
					// The distinct ids keep each hardware thread on its own row from sample to
					// sample.
					newThread = new TaskProfiler("HW Thread "+hw_thread_index,Integer.toHexString(IDLE_ID - hw_thread_index),String.valueOf(0),String.valueOf(IDLE_ID),
							String.valueOf(hwTimeDelta * core_freq / 1000), String.valueOf(hwTimeDelta), String.valueOf(refTimeDelta),
							String.valueOf(1),String.valueOf(1));	
					addThreadtoTaskProfiler(newThread);
				}
			}
			
			else {			
				// For ordinary threads, stack_size and stack_base are hex in the XML and are
				// stored as decimal strings. The stack_base value is passed as the stackFree
				// argument.
				newThread = new TaskProfiler(((Element)elementThreads.getElementsByTagName("thread_name").item(0)).getTextContent(),
						((Element)nodeListThreads.item(threadsIndex)).getAttribute("thread_id"),  
						((Element)elementThreads.getElementsByTagName("thread_prio").item(0)).getTextContent(),
						((Element)elementThreads.getElementsByTagName("proc_id").item(0)).getTextContent(),
						String.valueOf(swtimedelta*core_freq/1000),
						String.valueOf(swtimedelta),
						String.valueOf(refTimeDelta),
						String.valueOf(Long.parseLong(((Element)elementThreads.getElementsByTagName("stack_size").item(0)).getTextContent(),16)),
						String.valueOf(Long.parseLong(((Element)elementThreads.getElementsByTagName("stack_base").item(0)).getTextContent(),16)));
				addThreadtoTaskProfiler(newThread);
			}
		}	
	// Always the same list object, so the viewer input remains the accumulated rows.
	return taskprofile;
	}
	  
	/**
	 * Merges a newly parsed row into taskprofile by thread id. A matching row is updated in place
	 * and its percentages recomputed; otherwise the new row is appended and its percentages
	 * computed for the first time. The loop stops at the first match, so each id appears once in
	 * the list.
	 */
	private void addThreadtoTaskProfiler(TaskProfiler newThread) {
		boolean flagAdded = false;
		for(int taskProfilerIndex = 0;taskProfilerIndex < taskprofile.size();taskProfilerIndex++)
			if(taskprofile.get(taskProfilerIndex).thread_id.equals(newThread.getThreadId())) {
				flagAdded = true;
				TaskProfiler oldThread = taskprofile.get(taskProfilerIndex);
				// ALL WAIT row: each sample's wait time is already a delta, so it is added to the
				// total, and the new row's ref_time_last (its refTimeDelta) is added whole. For
				// example, totals of 500 and 2000 plus a new 300 and 3000 give 800 and 5000.
				if( oldThread.getThreadId().equals(ALLWAIT_ID)){   
					oldThread.thread_time_delta = newThread.thread_time_delta;
					oldThread.thread_time_total = String.valueOf(Double.parseDouble(oldThread.thread_time_total)+Double.parseDouble(newThread. thread_time_delta));
					oldThread.thread_time_last =  newThread.thread_time_last;	
					oldThread.ref_time_delta = newThread.ref_time_last ;
					oldThread.ref_time_total =String.valueOf(Double.parseDouble(oldThread.ref_time_total)+Double.parseDouble(newThread.ref_time_last));
					oldThread.ref_time_last = newThread.ref_time_last ;
					// cycles is rebuilt from the total time: 800 with core_freq 600000 gives
					// 480000.
					oldThread.cycles = String.valueOf(Double.parseDouble(oldThread.thread_time_total)*core_freq/1000);
				}else {
					// Other rows carry times measured from the baseline, so the change since the
					// last sample is the difference of the two readings. For example, an old 100
					// and a new 160 give delta1 = 60.
					double delta1 = Double.parseDouble(newThread.thread_time_last)-Double.parseDouble(oldThread.thread_time_last);
					double delta2 = Double.parseDouble(newThread.ref_time_last) - Double.parseDouble(oldThread.ref_time_last);
					// Values are merged only when both thread time and reference time advanced.
					// Otherwise the row keeps its values, but its percentages below are still
					// recomputed.
					if(delta1>0 && delta2>0){
						oldThread.thread_time_delta = String.valueOf(delta1);
						oldThread.thread_time_total = String.valueOf(Double.parseDouble(oldThread.thread_time_total) + delta1);
						oldThread.thread_time_last = String.valueOf(Double.parseDouble(newThread.thread_time_last));
						oldThread.ref_time_delta =  String.valueOf(delta2);
						oldThread.ref_time_total =  String.valueOf(Double.parseDouble(oldThread.ref_time_total) + delta2);
						oldThread.ref_time_last = String.valueOf(Double.parseDouble(newThread.ref_time_last));
						oldThread.cycles = String.valueOf(Double.parseDouble(oldThread.thread_time_total)*core_freq/1000);	
						oldThread.stack_size = newThread.stack_size;
						oldThread.stack_free = newThread.stack_free;
					}
				}
				// Stack usage is the percentage of the stack in use: size 4096 with 1024 free
				// gives (4096-1024)/4096*100 = 75. A zero size yields 0 instead of a division by
				// zero.
				if(Double.parseDouble(oldThread.stack_size)!=0)
					oldThread.stack_usage =String.valueOf(decFormat.format(((Double.parseDouble(oldThread.stack_size) - Double.parseDouble(oldThread.stack_free))/Double.parseDouble(oldThread.stack_size) * 100)));
				else
					oldThread.stack_usage = String.valueOf(0);
				
				// Delta CPU is thread delta over reference delta: 60 over 200 gives 30. When the
				// reference delta is 0, the previous value stays.
				if(Double.parseDouble(oldThread.ref_time_delta) != 0)
					oldThread.usageDelta = String.valueOf(decFormat.format(Double.parseDouble(oldThread.thread_time_delta)/Double.parseDouble(oldThread.ref_time_delta) * 100));
				// Total CPU and MCPS use the running totals. MCPS is cycles over total reference
				// time, e.g. 480000 over 5000 gives 96.
				if(Double.parseDouble(oldThread.ref_time_total) != 0){
					oldThread.usageTotal =String.valueOf(decFormat.format(Double.parseDouble(oldThread.thread_time_total)/Double.parseDouble(oldThread.ref_time_total) * 100));
					oldThread.mcps =String.valueOf(decFormat.format(Double.parseDouble(oldThread.cycles)/Double.parseDouble(oldThread.ref_time_total)));
				}
				break;
			}
	
		// A matched row ends the method here; only unmatched ids are appended.
		if(flagAdded)
			return;
		
		taskprofile.add(newThread);
		if(Double.parseDouble(newThread.stack_size)!=0)
			newThread.stack_usage = String.valueOf(decFormat.format(((Double.parseDouble(newThread.stack_size) - Double.parseDouble(newThread.stack_free))/Double.parseDouble(newThread.stack_size) * 100)));
		else
			newThread.stack_usage = String.valueOf(0);
		
		// New rows skip decFormat, so they show full double precision until their first merge.
		if(Double.parseDouble(newThread.ref_time_delta) != 0)
			newThread.usageDelta = String.valueOf((Double.parseDouble(newThread.thread_time_delta)/Double.parseDouble(newThread.ref_time_delta) * 100));
		else
			newThread.usageDelta = String.valueOf(0.0);
		
		// A zero reference total gives 0.0 for both, as on the first sample, where refTimeDelta is
		// 0.
		if(Double.parseDouble(newThread.ref_time_total) != 0){
			newThread.usageTotal =String.valueOf((Double.parseDouble(newThread.thread_time_total)/Double.parseDouble(newThread.ref_time_total) * 100));
			newThread.mcps =String.valueOf((Double.parseDouble(newThread.cycles)/Double.parseDouble(newThread.ref_time_total)));
		}
		else{
			newThread.usageTotal =String.valueOf(0.0);
			newThread.mcps =String.valueOf(0.0);
		}
	}
	
	/**
	 * Feature setup failures are logged and parsing continues with the defaults. If no builder can
	 * be created or parsing fails, null is returned. Parse errors are also
	 * shown to the user in a dialog.
	 */
	private Element getDomElement(String XmlContent) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		Document dom = null;
		try {
			// no external entities or DTDs in the parsed log
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
		} catch (ParserConfigurationException e) {
			HexagonUIPlugin.log(e);
		}
		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			HexagonUIPlugin.log(e);
			return null;
		}
		try {
			// The sample arrives as a string, so it is wrapped in a StringReader for the parser.
			dom = db.parse( new InputSource( new StringReader( XmlContent ) ));
		} catch (SAXException e) {
			// This runs on the UI thread, because the listener posts samples with asyncExec, so a
			// dialog can be opened here.
			MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
			HexagonUIPlugin.log(e); 
			return null;
		} catch (IOException e) {
			HexagonUIPlugin.log(e);
			return null;
		}		
		// normalize merges adjacent text nodes and drops empty ones before the caller reads
		// element text.
		dom.getDocumentElement().normalize();		
	    return dom.getDocumentElement();
	}
	/**
	 * A non-null string is one PMU packet, which minidmArch accumulates; nothing is displayed yet.
	 * A null string marks the end of the session and runs the same steps as Stop, ending with the
	 * metrics being shown.
	 */
	private void processPerfMonLog(String xmlContent){
		if(xmlContent != null){
			// Packets that arrive before any architecture object is set are dropped.
			if(minidmArch != null){
				Element pmuElement = getDomElement(xmlContent);
				if(pmuElement != null)
					minidmArch.logPMUPacket(pmuElement);
			}
		}
		else{
			startActionItem.setEnabled(true);
			stopActionItem.setEnabled(false);
			profiler.setEnabled(true);
			try {
				minidm.destroy();;
			} catch (CoreException e) {
				HexagonUIPlugin.log(e);
			}	
			minidm.setPreviousContext(IMiniDMContext.MINIDM_STOP);
			if(minidm.getMiniDMViewOpen()){ //mini dm old view not closed
				minidm.setContext(IMiniDMContext.MINIDM);
				try {
					setParametersValuestoMiniDM();
					minidm.Init();
				} catch (CoreException e) {
					HexagonUIPlugin.log(e);
				}						
			}
			else{
				minidm.setContext(IMiniDMContext.MINIDM_STOP);
			}
			parseXmlProfile(profiler.getText());
		}	
	}
	
	
	/**
	 * Adds the nine Task Profile columns. Their order defines indexes 0 to 8, which each header's
	 * doSort call and the sorter's switch must match. Every label provider casts the row to
	 * TaskProfiler.
	 */
	private void createTaskProfilerColumns() {	
		TableViewerColumn threadNameColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		tblclmnThreadNameOrMetric = threadNameColumn.getColumn();
		tblclmnThreadNameOrMetric.setWidth(100);
		tblclmnThreadNameOrMetric.setText("Thread Name");	
		threadNameColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				TaskProfiler taskProfiler = (TaskProfiler) element;
				return (taskProfiler.getThreadName());
			}
		});
		
		
		/* SORT BY THREAD NAME */
		tblclmnThreadNameOrMetric.addSelectionListener(new SelectionListener() {
	        @Override
	        public void widgetSelected(SelectionEvent e) {
	            // set the sorter for the table

	            PerfMonViewerSorter orig_sorter = (PerfMonViewerSorter) tableViewer.getSorter();
	            // doSort only records the choice; no row moves until the viewer is refreshed.
	            orig_sorter.doSort(0);
	            
	            // refresh the viewer to re-sort
	            tableViewer.refresh();
	        }
		
	        @Override
	        public void widgetDefaultSelected(SelectionEvent e) {
	        }
		});
		
		TableViewerColumn threadIdColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		tblclmnThreadIdOrValue = threadIdColumn.getColumn();
		tblclmnThreadIdOrValue.setWidth(100);
		tblclmnThreadIdOrValue.setText("Thread ID");	
		threadIdColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				TaskProfiler taskProfiler = (TaskProfiler) element;
				// Ids are stored without a prefix so that the sorter can parse them as base 16; 0x
				// is added for display only.
				return ("0x"+taskProfiler.getThreadId());
			}
		});
		
		/* SORT BY THREAD ID */
		tblclmnThreadIdOrValue.addSelectionListener(new SelectionListener() {
        
			@Override
			public void widgetSelected(SelectionEvent e) {
 
				PerfMonViewerSorter orig_sorter = (PerfMonViewerSorter) tableViewer.getSorter();
				orig_sorter.doSort(1);
	            
				// refresh the viewer to re-sort
				tableViewer.refresh();
			} 
        
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		TableViewerColumn priorityColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		tblclmnPriority = priorityColumn.getColumn();
		tblclmnPriority.setWidth(100);
		tblclmnPriority.setText("Priority");	
		priorityColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				TaskProfiler taskProfiler = (TaskProfiler) element;
				// Priority is also a hex string and gets the same display prefix.
				return ("0x"+taskProfiler.getThreadPriority());
			}
		});

		//* SORT BY THREAD PRIORITY */
		tblclmnPriority.addSelectionListener(new SelectionListener() {
        
			@Override
			public void widgetSelected(SelectionEvent e) {
 
				PerfMonViewerSorter orig_sorter = (PerfMonViewerSorter) tableViewer.getSorter();
				orig_sorter.doSort(2);
            
				//refresh the viewer to re-sort
				tableViewer.refresh();
			} 
        
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		TableViewerColumn pidColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		tblclmnPid = pidColumn.getColumn();
		tblclmnPid.setWidth(100);
		tblclmnPid.setText("PID");
	
		pidColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				TaskProfiler taskProfiler = (TaskProfiler) element;
	
				// The idle and wait rows show -1 here.
				return (taskProfiler.getProcessId());
			}
		});
		

		//* SORT BY PROCESS ID */
		tblclmnPid.addSelectionListener(new SelectionListener() {
        
			@Override
			public void widgetSelected(SelectionEvent e) {
 
				//* set the sorter for the table */
				PerfMonViewerSorter orig_sorter = (PerfMonViewerSorter) tableViewer.getSorter();
				orig_sorter.doSort(3);
            
				//refresh the viewer to re-sort
				tableViewer.refresh();
			} 
        
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		TableViewerColumn mcpsColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		tblclmnMcps = mcpsColumn.getColumn();
		tblclmnMcps.setWidth(100);
		tblclmnMcps.setText("MCPS");
		
		mcpsColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				TaskProfiler taskProfiler = (TaskProfiler) element;
				// Holds the MCPS string set by addThreadtoTaskProfiler, which processes each row
				// before the table receives the list.
				return (taskProfiler.getMCPS());
			}
		});
		
		/* SORT BY MCPS */
		tblclmnMcps.addSelectionListener(new SelectionListener() {
        
			@Override
			public void widgetSelected(SelectionEvent e) {
 
				/* set the sorter for the table */
				PerfMonViewerSorter orig_sorter = (PerfMonViewerSorter) tableViewer.getSorter();
				orig_sorter.doSort(4);
            
				//refresh the viewer to re-sort
				tableViewer.refresh();
			} 
        
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		TableViewerColumn deltaCpuColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		tblclmnDeltaCpu = deltaCpuColumn.getColumn();
		tblclmnDeltaCpu.setWidth(100);
		tblclmnDeltaCpu.setText("Delta CPU %");
		
		deltaCpuColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				TaskProfiler taskProfiler = (TaskProfiler) element;
				return (taskProfiler.getDeltaCPU());
			}
		});
		
		/* SORT BY DELTA CPU */
		tblclmnDeltaCpu.addSelectionListener(new SelectionListener() {
        
			@Override
			public void widgetSelected(SelectionEvent e) {
 
				/* set the sorter for the table */
				PerfMonViewerSorter orig_sorter = (PerfMonViewerSorter) tableViewer.getSorter();
				orig_sorter.doSort(5);
            
				//refresh the viewer to re-sort
				tableViewer.refresh();
			} 
        
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		TableViewerColumn totalCpuColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		tblclmnTotalCpu = totalCpuColumn.getColumn();
		tblclmnTotalCpu.setWidth(100);
		tblclmnTotalCpu.setText("Total CPU %");
		
		totalCpuColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				TaskProfiler taskProfiler = (TaskProfiler) element;
				return (taskProfiler.getTotalCPU());
			}
		});
		
		/* SORT BY TOTAL CPU */
		tblclmnTotalCpu.addSelectionListener(new SelectionListener() {
        
			@Override
			public void widgetSelected(SelectionEvent e) {
 
				/* set the sorter for the table */
				PerfMonViewerSorter orig_sorter = (PerfMonViewerSorter) tableViewer.getSorter();
				orig_sorter.doSort(6);
            
				//refresh the viewer to re-sort
				tableViewer.refresh();
			} 
        
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		TableViewerColumn stackSizeColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		tblclmnStackSize = stackSizeColumn.getColumn();
		tblclmnStackSize.setWidth(100);
		tblclmnStackSize.setText("Stack Size(bytes)");
		
		stackSizeColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				TaskProfiler taskProfiler = (TaskProfiler) element;
				// A decimal byte count converted from the hex stack_size element.
				return (taskProfiler.getStackSize());
			}
		});
		
		/* SORT BY STACK SIZE */
		tblclmnStackSize.addSelectionListener(new SelectionListener() {
        
			@Override
			public void widgetSelected(SelectionEvent e) {
 
				/* set the sorter for the table */
				PerfMonViewerSorter orig_sorter = (PerfMonViewerSorter) tableViewer.getSorter();
				orig_sorter.doSort(7);
            
				//refresh the viewer to re-sort
				tableViewer.refresh();
			} 
        
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		TableViewerColumn stackUsageColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		tblclmnStackUsage = stackUsageColumn.getColumn();
		tblclmnStackUsage.setWidth(100);
		tblclmnStackUsage.setText("Stack Usage");
	
		stackUsageColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				TaskProfiler taskProfiler = (TaskProfiler) element;
				// Percentage of the stack in use, shown without a % sign.
				return (taskProfiler.getStackUsage());
			}
		});
		
		/* SORT BY STACK USAGE */
		tblclmnStackUsage.addSelectionListener(new SelectionListener() {
        
			@Override
			public void widgetSelected(SelectionEvent e) {
 
				/* set the sorter for the table */
				PerfMonViewerSorter orig_sorter = (PerfMonViewerSorter) tableViewer.getSorter();
				orig_sorter.doSort(8);
            
				//refresh the viewer to re-sort
				tableViewer.refresh();
			} 
        
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

	}
	/**
	 * Adds the two Perf Meter columns, Metric and Value, over the Map.Entry rows supplied by
	 * ElementsContentProvider. No header listeners are added here, so clicking these headers does
	 * not re-sort.
	 */
	private void createPerfMeterColumns(){
		TableViewerColumn metricColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		tblclmnThreadNameOrMetric = metricColumn.getColumn();
		tblclmnThreadNameOrMetric.setWidth(300);
		tblclmnThreadNameOrMetric.setText("Metric");
		
		metricColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public Font getFont(Object element){
				return JFaceResources.getFont(JFaceResources.BANNER_FONT);
			}
			// The shading depends on this column being asked before the value column for each row:
			// it flips color, and the value column reads the result. Starting from false, row 1
			// flips it to true and both cells get no shade; row 2 flips it to false and both get
			// grey.
			@Override
			public Color getBackground(Object element)
			{
				// alternate row shading
				if(color==true)
				{
					color=false;
					return grey;
				}
				color=true;
				return null;
			}
			@Override
			public String getText(Object element) {
		   		// The metric name is the map key.
		   		return ((Map.Entry<String, String>) element).getKey().toString();
		    }
		});
		
		TableViewerColumn valueColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		tblclmnThreadIdOrValue = valueColumn.getColumn();
		tblclmnThreadIdOrValue.setWidth(300);
		tblclmnThreadIdOrValue.setText("Value");
		
		valueColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public Color getBackground(Object element)
			{
				// Reads the flag that the metric column set for this row.
				if(color)
					return(null);
				return(grey);
			}
			@Override
			public String getText(Object element) {
				// Anything other than a map entry shows as an empty cell.
				if(element instanceof Map.Entry<?,?>)
					return (((Map.Entry<?, ?>) element).getValue().toString());
		   		return null;
		    }
		});
	}
	/**
	 * Receives MiniDM callbacks. It is registered when the combo is created and removed in
	 * dispose.
	 */
	IMiniDMListener minidmListener = new IMiniDMListener(){
		@Override
		public void displayMessage(String line) {
		}
	
		@Override
		public int getMiniDMType() {
			// Reports the mode whose columns the table currently has.
			return currentContext;
		}
		
		@Override
		public void setInput(final String xmlContent) {
			// Each sample is handled on the display thread, where the table may be changed. It is
			// routed by the value of currentContext when the runnable runs, not when the sample
			// arrived.
			Display.getDefault().asyncExec ( new Runnable ()
			{
				@Override
				public void run() {
					if(currentContext == IMiniDMContext.PERFMON_TASKPROFILE) //task profiling
						processTaskProfileLog(xmlContent);
					else //perf monitor
						processPerfMonLog(xmlContent);
					}		
			});
		
		}
	
		@Override
		public String getFilterText() {
			// No filter text is supplied.
			return null;
		}
		@Override
		public void displayEror(String error){
			// The combo and the dialog are handled on the display thread, while the action states
			// and MiniDM contexts below are set on the calling thread.
			Display.getDefault().asyncExec(new Runnable(){
				@Override
				public void run() {
						profiler.setEnabled(true);
						MessageDialog.openError(null, UIMessages.ImportProject_Error, error); 
					}
				});
			startActionItem.setEnabled(true);
			stopActionItem.setEnabled(false);
			// Both the current and the previous context end as MINIDM_STOP; the Mini-DM view is
			// not restarted on this path.
			minidm.setPreviousContext(IMiniDMContext.MINIDM_STOP);
			minidm.setContext(IMiniDMContext.MINIDM_STOP);
			
		}
	};


	/**
	 * A non-null sample is merged and the whole accumulated list set as input, so the table shows
	 * every thread seen in the session. A null sample ends the session as Stop does, but parses no
	 * result, because the rows are already on screen.
	 */
	public void processTaskProfileLog(String xmlContent) {
		if(xmlContent != null){
			tableViewer.setInput(parseTaskProfileXml(xmlContent));
		}
		else{
			startActionItem.setEnabled(true);
			stopActionItem.setEnabled(false);
			profiler.setEnabled(true);
			try {
				minidm.destroy();;
			} catch (CoreException e) {
				e.printStackTrace();
			}
			minidm.setPreviousContext(IMiniDMContext.MINIDM_STOP);
			if(minidm.getMiniDMViewOpen()){ //mini dm old view not closed
				minidm.setContext(IMiniDMContext.MINIDM);
				try {
					setParametersValuestoMiniDM();
					minidm.Init();
				} catch (CoreException e) {
					HexagonUIPlugin.log(e);
				}
			}else{
				minidm.setContext(IMiniDMContext.MINIDM_STOP);
			}
		}	
		
		
	}
	@Override
	public void dispose() {
		minidm.removeSTDERRListener(minidmListener);
		// The session is stopped only when MiniDM's context is one of the two profiler modes, so
		// closing this view leaves a plain Mini-DM session running.
		if(minidm.getCurrentContext() == IMiniDMContext.PERFMON_PERFMETER || minidm.getCurrentContext() == IMiniDMContext.PERFMON_TASKPROFILE){
			try {
				minidm.destroy();
			} catch (CoreException e) {
				HexagonUIPlugin.log(e);
			}	
			if(minidm.getMiniDMViewOpen()){ //mini dm old view not closed
				minidm.setContext(IMiniDMContext.MINIDM);
				minidm.setPreviousContext(IMiniDMContext.MINIDM_STOP);
				try {
					setParametersValuestoMiniDM();
					minidm.Init();
				} catch (CoreException e) {
					HexagonUIPlugin.log(e);
				}
			}
		}
		// Clears the flag set in the constructor. The grey color was allocated by this view, so it
		// is disposed here.
		minidm.setperfMonViewOpen(false);
		grey.dispose();
		super.dispose();
	
	}
	/**
	 * No widget takes focus when the view is activated.
	 */
	public void setFocus() {
	}
}
