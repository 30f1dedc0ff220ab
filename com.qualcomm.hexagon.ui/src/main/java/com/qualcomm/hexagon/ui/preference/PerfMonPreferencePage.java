/*
 * Shows a preference page of perf-monitor metric checkboxes and, once the user confirms, stores
 * each choice as a boolean preference and rewrites a MiniDM configuration file. init loads every
 * flag from the shared store into a boolean field. createContents then builds one checkbox per
 * field, takes each checkbox's selection from that field, and gives it a listener that copies the
 * new state back. A Collect All checkbox enables or disables the whole metric group through
 * selectMetrics without clearing any individual flag. performApply and performOk both call
 * saveNewPreferenceValues, which copies all 42 fields to the store under the keys used for loading
 * and then writes the file.
 */
package com.qualcomm.hexagon.ui.preference;

import com.qualcomm.hexagon.core.HexagonCorePlugin;
import com.qualcomm.hexagon.sdk.minidm.IMiniDMArchitecture;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.internal.helpers.MiniDMv5Architecture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for choosing which perf-monitor metrics to collect. Checkbox changes are held in
 * fields and reach the preference store and the config file only on Apply or OK. Cancelling leaves
 * both untouched.
 */
public class PerfMonPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {
	
	/**
	 * Static, so it is fetched once when the class loads and every instance of the page shares the
	 * same store. The constructor hands this same store to the page.
	 */
	private static IPreferenceStore preferenceStore = HexagonUIPlugin
			.getDefault().getPreferenceStore();

	/**
	 * Created in createContents and read again in the Collect All listener, so it is null until
	 * the page's controls exist.
	 */
	private Button btnCollectAllEvents;
	/**
	 * Holds every metric checkbox. selectMetrics enables or disables it together with each box
	 * inside it.
	 */
	private Group grpSelectMetrics; 

	//used to save new values while user has not confirmed
	private boolean CollectAllEvents; 
 	/**
 	 * Each metric flag starts as the Java default false and is overwritten in init before any
 	 * control is built, so a checkbox never shows this default unless the store itself yields
 	 * false.
 	 */
 	private boolean L1IMissPerAccess;
 	private boolean L1DMissPerAccess;
 	private boolean L2CacheMissPerPacket;
 	private boolean L2ICacheMissRatio;
 	private boolean L2DCacheMissPerAccess;
 	private boolean MPPS;
 	private boolean CPP;
 	private boolean MCPS;
 	private boolean IPP;
 	private boolean PPI;
 	private boolean MIPS;
 	private boolean CPI;
 	private boolean AXITotalBW;
 	private boolean AXIRdBw;
 	private boolean AXIUncachedRdBandwidth;
 	private boolean AXIWrBw;
 	private boolean AXIUncachedWrBandwidth;
 	private boolean AHBMinTotalBW;
 	private boolean AHBMinRdBw;
 	private boolean AHBMinWrBw;
    /**
     * The flags declared here and the ones declared next to their buttons further down make 41
     * metric flags plus Collect All, 42 in all, each with exactly one store key.
     */
    private boolean AHBCongestion;
    private boolean StoreInstrfraction;
    private boolean DualStoreInstrfraction;
    private boolean Thread1Active;
    private boolean Thread2Active;
    private boolean Thread3Active;
    private boolean AllWait;
	private boolean EffectiveQDSP6Frequency;
   	/**
   	 * One checkbox per boolean field. Each checkbox's listener copies its state into the matching
   	 * field.
   	 */
   	private Button btnL1IMissPerAccess;
   	private Button btnL1DMissPerAccess;
   	private Button btnL2CacheMissPerPacket;
   	private Button btnL2ICacheMissRatio;
   	private Button btnL2DCacheMissPerAccess;
   	private Button btnMPPS;
   	private Button btnCPP;
   	private Button btnMCPS;
   	private Button btnIPP;
   	private Button btnPPI;
   	private Button btnMIPS;
   	private Button btnCPI;
   	private Button btnAXITotalBW;
   	private Button btnAXIRdBw;
   	private Button btnAXIUncachedRdBandwidth;
   	private Button btnAXIWrBw;
   	private Button btnAXIUncachedWrBandwidth;
   	private Button btnAHBMinTotalBW;
   	private Button btnAHBMinRdBw;
   	private Button btnAHBMinWrBw;
	private Button btnAHBCongestion;
    private Button btnStoreInstrfraction;
    /**
     * Lives in the core plugin's state location, not this UI plugin's, and is rewritten on every
     * save.
     */
    private IPath configFilename = HexagonCorePlugin.getDefault().getStateLocation()
            .append("com.qualcomm.hexagon.core.config.txt");
    private Button btnDualStoreInstrfraction;
   	private Button btnThread1Active;
   	private Button btnThread2Active;
   	private Button btnThread3Active;
   	private Button btnAllWait;
	private Button btnEffectiveQDSP6Frequency; 
	/**
	 * From here on each checkbox field sits next to its flag. Declaration order has no effect on
	 * screen, where only the creation order in createContents decides where a box appears.
	 */
	private Button btnL1IMissDuration;
	private boolean L1IMissDuration;
   	private Button btnL1DMissDuration;
	private boolean L1DMissDuration;
   	private Button btnL2DReadCacheMissPerAccess;
	private boolean L2DReadCacheMissPerAccess;
	private boolean L2ICacheMissPacket;
   	private Button btnL2ICacheMissPacket;
	private Button btnL2ITCMHitRatio;
	private boolean L2ITCMHitRatio;
   	private Button btnITLBMiss;
	private boolean ITLBMiss;
   	private Button btnDTLBMiss;
	private boolean DTLBMiss;
   	private Button btnDMTPercentage;
	private boolean DMTPercentage;
   	private Button btnIMTCPP;
	private boolean IMTCPP;
   	private Button btnGlobalAverageIMTCPP;
	private boolean GlobalAverageIMTCPP;
   	private Button btnIMTMCPS;
	private boolean IMTMCPS;
   	private Button btnCoreFreqDuringCollection;
	private boolean CoreFreqDuringCollection;
   	private Button btnUnusedThreadCyclePercentage;
	private boolean UnusedThreadCyclePercentage;    
   
	/**
	 * Field initialisers, configFilename among them, run right after super() returns and before
	 * the rest of this body, so each page instance resolves its own config path.
	 */
	public PerfMonPreferencePage() {
		super();
		// Lets the base class and getPreferenceStore use the same shared store that this page
		// reads and writes directly.
		setPreferenceStore(preferenceStore);
	}

	/**
	 * The workbench argument is not used. Loading the stored values is the only work done here.
	 */
	@Override
	public void init(IWorkbench workbench) {
		// init runs before createContents, so the fields already hold the stored values when each
		// checkbox takes its initial selection from them.
		getOldPreferencesValues();
	}

	/**
	 * Builds the controls once per page instance and returns the top composite that JFace places
	 * in the dialog. Every checkbox follows the same four steps: create it in the group, label it,
	 * take its selection from the loaded field, and attach a listener that copies the new
	 * selection back. Adding a metric needs a new field, a matching load line and save line with
	 * the same key, a checkbox block here, and a line in selectMetrics, all together.
	 */
	@Override
	protected Control createContents(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		// Fills the parent horizontally and asks for extra space in both directions. Its
		// one-column grid stacks the Collect All box above the metric group.
		comp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));
		comp.setLayout(new GridLayout(1, false));
		
		btnCollectAllEvents = new Button(comp, SWT.CHECK);
		// Spans the full width of the composite but takes no extra height, so the box stays at the
		// top.
		btnCollectAllEvents.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		btnCollectAllEvents.setText("Collect All Events");
		// Button.setSelection sends no selection event, so seeding the box from the loaded value
		// neither fires the listener nor changes enablement by itself.
		btnCollectAllEvents.setSelection(CollectAllEvents);
		btnCollectAllEvents.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only enablement changes here. The per-metric fields keep their values, so
				// unchecking Collect All brings back the earlier selection, and those values are
				// saved whether or not Collect All is set.
				CollectAllEvents =btnCollectAllEvents.getSelection();
				// Passes the inverse. Checking Collect All gives selectMetrics(false), which greys
				// out all 41 metric boxes. Unchecking gives selectMetrics(true), which makes them
				// editable again.
				selectMetrics(!CollectAllEvents);
				
			}
			
			// Check buttons are handled in widgetSelected. The default-selection event needs no
			// action on this page.
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Do Nothing
				
			}
		});

		// Second row of the one-column composite, directly below Collect All.
		grpSelectMetrics = new Group(comp, SWT.NONE);
		grpSelectMetrics.setText("Select metrics");
		// Two columns, so checkboxes are placed left to right in creation order. Reordering the
		// blocks below moves them on screen, and the first four put each L1 miss ratio beside its
		// duration.
		grpSelectMetrics.setLayout(new GridLayout(2, false));
		// Takes the full width but no extra height, so the group is exactly as tall as its 21 rows
		// of boxes need.
		grpSelectMetrics.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Set again, together with every checkbox, by the selectMetrics call at the end of this
		// method.
		grpSelectMetrics.setEnabled(!CollectAllEvents);
		
		// Box 1: row 1, left column. It grabs horizontal space, which makes the whole first column
		// widen with the dialog. Its selection comes from the field loaded in init.
		btnL1IMissPerAccess = new Button(grpSelectMetrics, SWT.CHECK);
		btnL1IMissPerAccess.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnL1IMissPerAccess.setText("L1I$ Miss / Access");
		btnL1IMissPerAccess.setSelection(L1IMissPerAccess);
		// Fires on each toggle of a check button, and getSelection already returns the new state.
		// Nothing is written to the store here.
		btnL1IMissPerAccess.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				L1IMissPerAccess = btnL1IMissPerAccess.getSelection();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Do Nothing				
			}
		});

		// Box 2: row 1, right column, beside L1I$ Miss / Access. Grabbing space here widens the
		// second column as well.
		btnL1IMissDuration = new Button(grpSelectMetrics, SWT.CHECK);
		btnL1IMissDuration.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnL1IMissDuration.setText("L1I$ Miss Duration");
		btnL1IMissDuration.setSelection(L1IMissDuration);
		btnL1IMissDuration.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				L1IMissDuration = btnL1IMissDuration.getSelection();				
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Do Nothing				
			}
		});

		// Box 3: row 2, left column. Its grab flag is false, yet the column still widens, because
		// SWT GridLayout lets a column grow when any single-span cell in it grabs, and the box
		// above this one does.
		btnL1DMissPerAccess = new Button(grpSelectMetrics, SWT.CHECK);
		btnL1DMissPerAccess.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnL1DMissPerAccess.setText("L1D$ Miss Ratio");
		btnL1DMissPerAccess.setSelection(L1DMissPerAccess);
		btnL1DMissPerAccess.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				L1DMissPerAccess = btnL1DMissPerAccess.getSelection();

			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Do Nothing				
			}
		});

		// Box 4: row 2, right column, beside the L1D$ miss ratio box.
		btnL1DMissDuration = new Button(grpSelectMetrics, SWT.CHECK);
		btnL1DMissDuration.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnL1DMissDuration.setText("L1D$ Miss Duration");
		btnL1DMissDuration.setSelection(L1DMissDuration);
		btnL1DMissDuration.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				L1DMissDuration = btnL1DMissDuration.getSelection();				
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Do Nothing				
			}
		});		
		
  		// From here on the checkboxes use default grid data, without the layout data set on the
  		// first four.
  		btnL2CacheMissPerPacket = new Button(grpSelectMetrics, SWT.CHECK);
  		// Box 5, so it opens row 3 on the left. Without layout data it keeps its preferred width
  		// and is aligned to the start of its cell.
  		btnL2CacheMissPerPacket.setText("L2$ Miss / Pkt");
  		btnL2CacheMissPerPacket.setSelection(L2CacheMissPerPacket);
  		btnL2CacheMissPerPacket.addSelectionListener(new SelectionListener() {

 		    @Override
 			public void widgetSelected(SelectionEvent e) {
 				L2CacheMissPerPacket = btnL2CacheMissPerPacket.getSelection();
  			}

 		    @Override
 			public void widgetDefaultSelected(SelectionEvent e) {
   			}
  		});
		
		// Box 6: row 3, right column.
		btnL2ICacheMissRatio = new Button(grpSelectMetrics, SWT.CHECK);
		btnL2ICacheMissRatio.setText("L2I$ Miss Ratio");
		btnL2ICacheMissRatio.setSelection(L2ICacheMissRatio);
		btnL2ICacheMissRatio.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				L2ICacheMissRatio = btnL2ICacheMissRatio.getSelection();
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// Box 7: row 4, left. Its key is the instruction-cache-miss-packet key, separate from the
		// ratio key of the box before it, so the two can be chosen independently.
		btnL2ICacheMissPacket = new Button(grpSelectMetrics, SWT.CHECK);
		btnL2ICacheMissPacket.setText("L2I$ Miss / Pkt");
		btnL2ICacheMissPacket.setSelection(L2ICacheMissPacket);
		btnL2ICacheMissPacket.addSelectionListener(new SelectionListener() {

 		    @Override
 			public void widgetSelected(SelectionEvent e) {
 				L2ICacheMissPacket = btnL2ICacheMissPacket.getSelection();				
 			}

 		    @Override
 			public void widgetDefaultSelected(SelectionEvent e) 
 		    {				
 			}
 		});

		// Box 8: row 4, right.
		btnL2DCacheMissPerAccess = new Button(grpSelectMetrics, SWT.CHECK);
		btnL2DCacheMissPerAccess.setText("L2 Data cache miss ratio");
		btnL2DCacheMissPerAccess.setSelection(L2DCacheMissPerAccess);
		btnL2DCacheMissPerAccess.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				L2DCacheMissPerAccess = btnL2DCacheMissPerAccess.getSelection();
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// Box 9: row 5, left. Its field and key are separate from the L2 data cache miss ratio box
		// in row 4, so either may be chosen alone.
		btnL2DReadCacheMissPerAccess = new Button(grpSelectMetrics, SWT.CHECK);
		btnL2DReadCacheMissPerAccess.setText("L2D$ Read Miss / Access");
		btnL2DReadCacheMissPerAccess.setSelection(L2DReadCacheMissPerAccess);
		btnL2DReadCacheMissPerAccess.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				L2DReadCacheMissPerAccess = btnL2DReadCacheMissPerAccess.getSelection();
				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});

		// Box 10: row 5, right, beside the L2D$ read miss box.
		btnL2ITCMHitRatio = new Button(grpSelectMetrics, SWT.CHECK);
		btnL2ITCMHitRatio.setText("L2 ITCM Hit Ratio");
		btnL2ITCMHitRatio.setSelection(L2ITCMHitRatio);
		btnL2ITCMHitRatio.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				L2ITCMHitRatio = btnL2ITCMHitRatio.getSelection();
				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		
		// ITLB and DTLB miss are boxes 11 and 12, so they share row 6, left and right.
		btnITLBMiss = new Button(grpSelectMetrics, SWT.CHECK);
		btnITLBMiss.setText("ITLB Miss");
		btnITLBMiss.setSelection(ITLBMiss);
		btnITLBMiss.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				ITLBMiss = btnITLBMiss.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		btnDTLBMiss = new Button(grpSelectMetrics, SWT.CHECK);
		btnDTLBMiss.setText("DTLB Miss");
		btnDTLBMiss.setSelection(DTLBMiss);
		btnDTLBMiss.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				DTLBMiss = btnDTLBMiss.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		// Box 13: row 7, left, with MPPS to its right.
		btnDMTPercentage = new Button(grpSelectMetrics, SWT.CHECK);
		btnDMTPercentage.setText("DMT %");
		btnDMTPercentage.setSelection(DMTPercentage);
		btnDMTPercentage.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				DMTPercentage = btnDMTPercentage.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		// MPPS is box 14 and fills row 7 on the right.
		btnMPPS = new Button(grpSelectMetrics, SWT.CHECK);
		btnMPPS.setText("MPPS");
		btnMPPS.setSelection(MPPS);
		btnMPPS.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				MPPS = btnMPPS.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		// CPP and IMT CPP are boxes 15 and 16, so they share row 8. Inserting one box anywhere
		// before this point would push them onto different rows.
		btnCPP = new Button(grpSelectMetrics, SWT.CHECK);
		btnCPP.setText("CPP");
		btnCPP.setSelection(CPP);
		btnCPP.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				CPP = btnCPP.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		// IMT CPP is the right half of row 8. Its listener writes its own field, not the CPP
		// field.
		btnIMTCPP = new Button(grpSelectMetrics, SWT.CHECK);
		btnIMTCPP.setText("IMT CPP");
		btnIMTCPP.setSelection(IMTCPP);
		btnIMTCPP.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				IMTCPP = btnIMTCPP.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		// Box 17 opens row 9, so the global average appears below IMT CPP on the left, not beside
		// it.
		btnGlobalAverageIMTCPP = new Button(grpSelectMetrics, SWT.CHECK);
		btnGlobalAverageIMTCPP.setText("Global Average IMT CPP");
		btnGlobalAverageIMTCPP.setSelection(GlobalAverageIMTCPP);
		btnGlobalAverageIMTCPP.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				GlobalAverageIMTCPP = btnGlobalAverageIMTCPP.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		// MCPS is box 18, row 9 right.
		btnMCPS = new Button(grpSelectMetrics, SWT.CHECK);
		btnMCPS.setText("MCPS");
		btnMCPS.setSelection(MCPS);
		btnMCPS.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				MCPS = btnMCPS.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		// Box 19: row 10 left, below the row that holds MCPS rather than beside it.
		btnIMTMCPS = new Button(grpSelectMetrics, SWT.CHECK);
		btnIMTMCPS.setText("IMT MCPS");
		btnIMTMCPS.setSelection(IMTMCPS);
		btnIMTMCPS.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				IMTMCPS = btnIMTMCPS.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		// IPP is box 20, row 10 right. PPI then starts row 11 on the left.
		btnIPP = new Button(grpSelectMetrics, SWT.CHECK);
		btnIPP.setText("IPP");
		btnIPP.setSelection(IPP);
		btnIPP.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				IPP = btnIPP.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		btnPPI = new Button(grpSelectMetrics, SWT.CHECK);
		btnPPI.setText("PPI");
		btnPPI.setSelection(PPI);
		btnPPI.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				PPI = btnPPI.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		// MIPS is box 22, row 11 right, with CPI below it in row 12 on the left.
		btnMIPS = new Button(grpSelectMetrics, SWT.CHECK);
		btnMIPS.setText("MIPS");
		btnMIPS.setSelection(MIPS);
		btnMIPS.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				MIPS = btnMIPS.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		btnCPI = new Button(grpSelectMetrics, SWT.CHECK);
		btnCPI.setText("CPI");
		btnCPI.setSelection(CPI);
		btnCPI.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				CPI = btnCPI.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		// Box 24: row 12 right, after CPI on the left.
		btnAXITotalBW = new Button(grpSelectMetrics, SWT.CHECK);
		btnAXITotalBW.setText("AXI Total BW");
		btnAXITotalBW.setSelection(AXITotalBW);
		btnAXITotalBW.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				AXITotalBW = btnAXITotalBW.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		// AXI read and uncached read bandwidth are boxes 25 and 26 and share row 13. The write
		// pair, boxes 27 and 28, share row 14.
		btnAXIRdBw = new Button(grpSelectMetrics, SWT.CHECK);
		btnAXIRdBw.setText("AXI Rd Bw");
		btnAXIRdBw.setSelection(AXIRdBw);
		btnAXIRdBw.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				AXIRdBw = btnAXIRdBw.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		btnAXIUncachedRdBandwidth = new Button(grpSelectMetrics, SWT.CHECK);
		btnAXIUncachedRdBandwidth.setText("AXI Uncached Rd Bandwidth");
		btnAXIUncachedRdBandwidth.setSelection(AXIUncachedRdBandwidth);
		btnAXIUncachedRdBandwidth.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				AXIUncachedRdBandwidth = btnAXIUncachedRdBandwidth.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		btnAXIWrBw = new Button(grpSelectMetrics, SWT.CHECK);
		btnAXIWrBw.setText("AXI Wr Bw");
		btnAXIWrBw.setSelection(AXIWrBw);
		btnAXIWrBw.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				AXIWrBw = btnAXIWrBw.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		btnAXIUncachedWrBandwidth = new Button(grpSelectMetrics, SWT.CHECK);
		btnAXIUncachedWrBandwidth.setText("AXI Uncached Wr Bandwidth");
		btnAXIUncachedWrBandwidth.setSelection(AXIUncachedWrBandwidth);
		btnAXIUncachedWrBandwidth.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				AXIUncachedWrBandwidth = btnAXIUncachedWrBandwidth.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		// AHB total and read bandwidth form row 15. Write bandwidth and congestion form row 16.
		btnAHBMinTotalBW = new Button(grpSelectMetrics, SWT.CHECK);
		btnAHBMinTotalBW.setText("AHB Min Total BW");
		btnAHBMinTotalBW.setSelection(AHBMinTotalBW);
		btnAHBMinTotalBW.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				AHBMinTotalBW = btnAHBMinTotalBW.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		btnAHBMinRdBw = new Button(grpSelectMetrics, SWT.CHECK);
		btnAHBMinRdBw.setText("AHB Min Rd Bw");
		btnAHBMinRdBw.setSelection(AHBMinRdBw);
		btnAHBMinRdBw.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				AHBMinRdBw = btnAHBMinRdBw.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		btnAHBMinWrBw = new Button(grpSelectMetrics, SWT.CHECK);
		btnAHBMinWrBw.setText("AHB Min Wr Bw");
		btnAHBMinWrBw.setSelection(AHBMinWrBw);
		btnAHBMinWrBw.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				AHBMinWrBw = btnAHBMinWrBw.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		// AHB congestion is box 32, the right side of row 16.
		btnAHBCongestion = new Button(grpSelectMetrics, SWT.CHECK);
		btnAHBCongestion.setText("AHB Congestion");
		btnAHBCongestion.setSelection(AHBCongestion);
		btnAHBCongestion.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				AHBCongestion = btnAHBCongestion.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		// Store and dual-store instruction fractions are boxes 33 and 34, on row 17.
		btnStoreInstrfraction = new Button(grpSelectMetrics, SWT.CHECK);
		btnStoreInstrfraction.setText("Store Instr fraction");
		btnStoreInstrfraction.setSelection(StoreInstrfraction);
		btnStoreInstrfraction.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				StoreInstrfraction = btnStoreInstrfraction.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		btnDualStoreInstrfraction = new Button(grpSelectMetrics, SWT.CHECK);
		btnDualStoreInstrfraction.setText("Dual store Instr fraction");
		btnDualStoreInstrfraction.setSelection(DualStoreInstrfraction);
		btnDualStoreInstrfraction.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				DualStoreInstrfraction = btnDualStoreInstrfraction.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		// Thread1 and Thread2 are boxes 35 and 36 and share row 18. Thread3 starts row 19.
		btnThread1Active = new Button(grpSelectMetrics, SWT.CHECK);
		btnThread1Active.setText("Thread1 alive");
		btnThread1Active.setSelection(Thread1Active);
		btnThread1Active.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				Thread1Active = btnThread1Active.getSelection();				
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) 
		    {				
			}
		});
		btnThread2Active = new Button(grpSelectMetrics, SWT.CHECK);
		btnThread2Active.setText("Thread2 alive");
		btnThread2Active.setSelection(Thread2Active);
		btnThread2Active.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				Thread2Active = btnThread2Active.getSelection();
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) {
		    	// Do Nothing
			}
		});
		
		// Thread3 is box 37 and the last per-thread box on this page. All Wait sits to its right.
		btnThread3Active = new Button(grpSelectMetrics, SWT.CHECK);
		btnThread3Active.setText("Thread3 alive");
		btnThread3Active.setSelection(Thread3Active);
		btnThread3Active.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				Thread3Active = btnThread3Active.getSelection();
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) {
		    	// Do Nothing
			}
		});

		// All Wait is box 38 and closes row 19 on the right.
		btnAllWait = new Button(grpSelectMetrics, SWT.CHECK);
		btnAllWait.setText("All Wait");
		btnAllWait.setSelection(AllWait);
		btnAllWait.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				AllWait = btnAllWait.getSelection();
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) {
		    	// Do Nothing
			}
		});

		// Box 39: row 20 left.
		btnUnusedThreadCyclePercentage= new Button(grpSelectMetrics, SWT.CHECK);
		btnUnusedThreadCyclePercentage.setText("Unused Thread Cycle %");
		btnUnusedThreadCyclePercentage.setSelection(UnusedThreadCyclePercentage);
		btnUnusedThreadCyclePercentage.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				UnusedThreadCyclePercentage = btnUnusedThreadCyclePercentage.getSelection();
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) {
		    	// Do Nothing
			}
		});

		// Box 40: row 20 right. The label text is for display only. The store key comes from the
		// constant used in the load and save methods.
		btnEffectiveQDSP6Frequency = new Button(grpSelectMetrics, SWT.CHECK);
		btnEffectiveQDSP6Frequency.setText("Effective QDSP6 percentage");
		btnEffectiveQDSP6Frequency.setSelection(EffectiveQDSP6Frequency);
		btnEffectiveQDSP6Frequency.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
				EffectiveQDSP6Frequency = btnEffectiveQDSP6Frequency.getSelection();
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) {
		    	// Do Nothing
			}
		});

		// Box 41 and the last. Because 41 is odd it sits alone in row 21, left column, and the
		// right cell of that row stays empty.
		btnCoreFreqDuringCollection= new Button(grpSelectMetrics, SWT.CHECK);
		btnCoreFreqDuringCollection.setText("Core Freq During Collection");
		btnCoreFreqDuringCollection.setSelection(CoreFreqDuringCollection);
		btnCoreFreqDuringCollection.addSelectionListener(new SelectionListener() {

		    @Override
			public void widgetSelected(SelectionEvent e) {
		    	CoreFreqDuringCollection = btnCoreFreqDuringCollection.getSelection();
			}

		    @Override
			public void widgetDefaultSelected(SelectionEvent e) {
		    	// Do Nothing
			}
		});

		// Must stay after every checkbox is created, because selectMetrics touches each button
		// field and a still-null one would throw. It also brings the individual checkboxes into
		// line with the Collect All state read from the store.
		selectMetrics(!CollectAllEvents);
		// The composite, not the group, is returned, so it is the root control this page hands to
		// the dialog.
		return comp;
	}

	/**
	 * Needs createContents to have finished, since every button field is dereferenced. Each
	 * checkbox is set along with the group, so the boxes themselves carry the enabled state rather
	 * than relying on the parent alone.
	 */
	protected void selectMetrics(boolean enabled) {
		// In SWT a disabled group already blocks input to its children, but each child's
		// getEnabled would still report true. Setting each box as well keeps both in step.
		grpSelectMetrics.setEnabled(enabled);
		// Same order as creation in createContents, so a box added there is easy to match here. A
		// box left off this list would keep its own enabled flag at true while Collect All is
		// checked.
		btnL1IMissPerAccess.setEnabled(enabled);
		btnL1IMissDuration.setEnabled(enabled);
		btnL1DMissPerAccess.setEnabled(enabled);
		btnL1DMissDuration.setEnabled(enabled);
		btnL2CacheMissPerPacket.setEnabled(enabled);
		btnL2ICacheMissRatio.setEnabled(enabled);
		btnL2ICacheMissPacket.setEnabled(enabled);
		btnL2DCacheMissPerAccess.setEnabled(enabled);
		btnL2DReadCacheMissPerAccess.setEnabled(enabled);
		btnL2ITCMHitRatio.setEnabled(enabled);
		btnITLBMiss.setEnabled(enabled);
		btnDTLBMiss.setEnabled(enabled);		
		btnDMTPercentage.setEnabled(enabled);
		btnMPPS.setEnabled(enabled);
		btnCPP.setEnabled(enabled);
		btnIMTCPP.setEnabled(enabled);
		btnGlobalAverageIMTCPP.setEnabled(enabled);
		btnMCPS.setEnabled(enabled);
		btnIMTMCPS.setEnabled(enabled);
		btnIPP.setEnabled(enabled);
		btnPPI.setEnabled(enabled);
		btnMIPS.setEnabled(enabled);
		btnCPI.setEnabled(enabled);
		btnAXITotalBW.setEnabled(enabled);
		btnAXIRdBw.setEnabled(enabled);
		btnAXIUncachedRdBandwidth.setEnabled(enabled);
		btnAXIWrBw.setEnabled(enabled);
		btnAXIUncachedWrBandwidth.setEnabled(enabled);
		btnAHBMinTotalBW.setEnabled(enabled);
		btnAHBMinRdBw.setEnabled(enabled);
		btnAHBMinWrBw.setEnabled(enabled);
		btnAHBCongestion.setEnabled(enabled);
		btnStoreInstrfraction.setEnabled(enabled);
		btnDualStoreInstrfraction.setEnabled(enabled);
		btnThread1Active.setEnabled(enabled);
		btnThread2Active.setEnabled(enabled);
		btnThread3Active.setEnabled(enabled);
		btnAllWait.setEnabled(enabled);
		btnUnusedThreadCyclePercentage.setEnabled(enabled);
		btnEffectiveQDSP6Frequency.setEnabled(enabled);
		btnCoreFreqDuringCollection.setEnabled(enabled);
	}	

	/**
	 * Copies each stored value into its field. The key and field pairs here must match those in
	 * saveNewPreferenceValues, or a change would be saved under one key and read back from
	 * another. A key with no value and no registered default reads as false.
	 */
	private void getOldPreferencesValues() {
		//load current preferences value into new preferences value
		CollectAllEvents = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_COLLECT_ALL);
		// Example: if Collect All and this key are both stored as true, the box appears ticked but
		// greyed out, and the next save writes both back as true.
		L1IMissPerAccess = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L1I_MISS_PER_ACCESS);
	 	L1IMissDuration = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L1I_MISS_DURATION);
		L1DMissPerAccess = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L1D_MISS_PER_ACCESS);
	 	L1DMissDuration = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L1D_MISS_DURATION);
	 	L2CacheMissPerPacket = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L2_CACHE_MISS_PER_PACKET);
		// The ratio field pairs with the instruction-cache-miss key and the next field with the
		// matching _PACKET key. saveNewPreferenceValues uses the same two pairs.
		L2ICacheMissRatio = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L2_INSTRUCTION_CACHE_MISS);
		L2ICacheMissPacket = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L2_INSTRUCTION_CACHE_MISS_PACKET);
	 	L2DCacheMissPerAccess = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L2_DATA_CACHE_MISS_ACCESS);
	 	L2DReadCacheMissPerAccess = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L2_DATA_READ_CACHE_MISS_ACCESS);
	 	L2ITCMHitRatio = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_L2_ITCM_HIT_RATIO);
	 	ITLBMiss = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_ITLB_MISS);
	 	DTLBMiss = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_DTLB_MISS);
	 	DMTPercentage = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_DMT_PERCENTAGE);
	 	MPPS = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_MPPS);
	 	CPP = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_CPP);
	 	IMTCPP = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_IMT_CPP);
	 	GlobalAverageIMTCPP = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_GLOBAL_AVE_IMT_CPP);
	 	MCPS = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_MCPS);
	 	IMTMCPS = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_IMT_MCPS);
	 	IPP = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_IPP);
	 	PPI = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_PPI);
	 	MIPS = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_MIPS);
	 	CPI = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_CPI);
	 	AXITotalBW = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AXI_TOTAL_BW);
	 	AXIRdBw = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AXI_RD_BW);
	 	AXIUncachedRdBandwidth = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AXI_UNCACHED_RD_BW);
	 	AXIWrBw = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AXI_WR_BW);
	 	AXIUncachedWrBandwidth = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AXI_UNCACHED_WR_BW);
	 	AHBMinTotalBW = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AHB_MIN_TOTAL_BW);
	 	AHBMinRdBw = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AHB_MIN_RD_BW);
	 	AHBMinWrBw = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AHB_MIN_WR_BW);
	 	AHBCongestion = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_AHB_CONGESTION);
	 	StoreInstrfraction = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_STORE_INSTRUCTION_FRACTION);
	 	DualStoreInstrfraction = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_DUAL_STORE_INSTRUCTION_FRACTION);
	 	Thread1Active = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_THREAD1_ACTIVE);
	 	Thread2Active = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_THREAD2_ACTIVE);
	 	Thread3Active = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_THREAD3_ACTIVE);
	 	AllWait = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_ALL_WAIT);
	 	UnusedThreadCyclePercentage = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_UNUSED_THREAD_CYCLE_PERCENTAGE);
		EffectiveQDSP6Frequency = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_EFFECTIVE_QDSP6_FREQUENCY);
	 	// Last of the 42 reads. No field depends on another, so the order only mirrors the save
	 	// method, which makes the two lists easy to compare.
	 	CoreFreqDuringCollection = preferenceStore.getBoolean(HexagonPreferenceConstants.PERF_MON_CORE_FREQ_DURING_COLLECTION);
	}

	/**
	 * Runs when Apply is pressed. The page stays open, so the fields keep their values and later
	 * toggles start from what was just saved.
	 */
	@Override
	protected void performApply() {
		// saves changes
		saveNewPreferenceValues();
		// The JFace base implementation of performApply calls performOk, which saves again, so one
		// Apply writes the store and the config file twice with the same values.
		super.performApply();
	}

	/**
	 * Stores Collect All, then every metric flag, then writes the MiniDM configuration file. The
	 * flags are saved even when Collect All is set, so per-metric choices survive switching it on
	 * and off.
	 */
	private void saveNewPreferenceValues() {
		// Always replaced by the architecture's content before anything is written.
		String configContent = "";
		// setValue is called for every key on each save, changed or not, so one save touches all
		// 42 keys.
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_COLLECT_ALL,CollectAllEvents);

		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_L1I_MISS_PER_ACCESS,  L1IMissPerAccess);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_L1I_MISS_DURATION,  L1IMissDuration);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_L1D_MISS_PER_ACCESS,  L1DMissPerAccess);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_L1D_MISS_DURATION,  L1DMissDuration);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_L2_CACHE_MISS_PER_PACKET,L2CacheMissPerPacket);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_L2_INSTRUCTION_CACHE_MISS, L2ICacheMissRatio);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_L2_INSTRUCTION_CACHE_MISS_PACKET, L2ICacheMissPacket);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_L2_DATA_CACHE_MISS_ACCESS,  L2DCacheMissPerAccess);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_L2_DATA_READ_CACHE_MISS_ACCESS,  L2DReadCacheMissPerAccess);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_L2_ITCM_HIT_RATIO,  L2ITCMHitRatio);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_ITLB_MISS,  ITLBMiss);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_DTLB_MISS,  DTLBMiss);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_DMT_PERCENTAGE,  DMTPercentage);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_MPPS,  MPPS);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_CPP,  CPP);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_IMT_CPP,  IMTCPP);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_GLOBAL_AVE_IMT_CPP,  GlobalAverageIMTCPP);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_MCPS,  MCPS);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_IMT_MCPS,  IMTMCPS);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_IPP,  IPP);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_PPI,  PPI);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_MIPS,  MIPS);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_CPI,  CPI);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_AXI_TOTAL_BW,  AXITotalBW);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_AXI_RD_BW,  AXIRdBw);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_AXI_UNCACHED_RD_BW,  AXIUncachedRdBandwidth);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_AXI_WR_BW,  AXIWrBw);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_AXI_UNCACHED_WR_BW,  AXIUncachedWrBandwidth);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_AHB_MIN_TOTAL_BW,  AHBMinTotalBW);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_AHB_MIN_RD_BW,  AHBMinRdBw);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_AHB_MIN_WR_BW,  AHBMinWrBw);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_AHB_CONGESTION,  AHBCongestion);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_STORE_INSTRUCTION_FRACTION, StoreInstrfraction);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_DUAL_STORE_INSTRUCTION_FRACTION, DualStoreInstrfraction);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_THREAD1_ACTIVE,  Thread1Active);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_THREAD2_ACTIVE,  Thread2Active);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_THREAD3_ACTIVE,  Thread3Active);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_ALL_WAIT,  AllWait);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_UNUSED_THREAD_CYCLE_PERCENTAGE,  UnusedThreadCyclePercentage);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_EFFECTIVE_QDSP6_FREQUENCY,  EffectiveQDSP6Frequency);
		preferenceStore.setValue(HexagonPreferenceConstants.PERF_MON_CORE_FREQ_DURING_COLLECTION,  CoreFreqDuringCollection);

		// A new architecture object is made on each save. The flags are not passed to it, and they
		// are already in the store by the time its content is requested.
		IMiniDMArchitecture minidmArch = new MiniDMv5Architecture();
		configContent = minidmArch.getConfigurationContent();

		// write the MiniDM configuration into the core plugin's state location
		File configFile = configFilename.toFile();
		// Only the file write is inside this handler. The store updates above are not undone if
		// the write fails.
		try{
	   		// FileOutputStream creates the file or truncates an existing one, so each save
	   		// replaces the whole config rather than appending to it.
	   		FileOutputStream file = new FileOutputStream(configFile);
	   		try {
	   			// getBytes with no argument encodes with the platform default charset.
	   			file.write(configContent.getBytes());
	   		} finally {
	   			// Runs even when write throws. An IOException from close itself is also caught by
	   			// the outer handler.
	   			file.close();
	   		}
		} catch (IOException e) {
	    	// A failed write is only logged. The preference values above are already stored by
	    	// then, and the method still returns normally to performApply or performOk.
	    	HexagonUIPlugin.log(e);
		}
	}

	/**
	 * Called by the dialog when OK is pressed. This class does not override performCancel, so
	 * Cancel never reaches saveNewPreferenceValues.
	 */
	@Override
	public boolean performOk() {
		saveNewPreferenceValues();
		// Whatever the base returns decides whether the dialog may close. The save above has
		// already happened by then.
		return super.performOk();
	}

	/**
	 * Only the base behaviour runs. Nothing here resets the flags or checkboxes, so after Restore
	 * Defaults they keep their current state until the page is loaded again.
	 */
	@Override
	protected void performDefaults() {
		super.performDefaults();
	}
}
