/*
 * Declares factory methods that each build one debugger command, typed by the result class its
 * completion delivers. Commands that return structured RTOS data, such as interrupt maps, page
 * tables and signals, carry their own MI result types. Simpler commands use the plain MIInfo
 * result. The context passed in picks the debugged target the command acts on.
 */
package com.qualcomm.hexagon.launch.internal.core;

import com.qualcomm.hexagon.launch.service.commands.MIInterruptMapResultInfo;
import com.qualcomm.hexagon.launch.service.commands.MIPageTableResultInfo;
import com.qualcomm.hexagon.launch.service.commands.MISignalsResultInfo;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.mi.service.IMIContainerDMContext;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

/**
 * Hexagon command factory. Returns instances of implementation of commands for specific GDBs.
 * 
 */
public interface IHexagonCommandFactory {

	public ICommand<MIInfo> createMIGDBSetTargetArgs(IMIContainerDMContext controlDmc);
	
	/**
	 * Overload of the single-argument form that also takes fEnableLLDBParams as an array of
	 * strings.
	 */
	public ICommand<MIInfo> createMIGDBSetTargetArgs(IMIContainerDMContext controlDmc_, String[] fEnableLLDBParams);
	
	/**
	 * Takes a general IDMContext, not a container context, so callers may pass any data-model
	 * context.
	 */
	public ICommand<MIInterruptMapResultInfo> createMIGDBRTOSInterruptMap(IDMContext controlDmc);

	/**
	 * Only this method requires an execution context rather than a container or general context.
	 */
	public ICommand<MIPageTableResultInfo> createGDBRTOSPageTable(IRunControl.IExecutionDMContext controlDmc);
	
	public ICommand<MIInfo> createGDBRTOSTimer(IDMContext controlDmc);
	
	/**
	 * The type string is passed through to the command alongside the context.
	 */
	public ICommand<MIInfo> createGDBRTOSVar(IDMContext controlDmc, String type);

	public ICommand<MISignalsResultInfo> createGDBRTOSSignals(IDMContext controlDmc);
	
	/**
	 * Overload that adds one string argument to the signals command.
	 */
	public ICommand<MISignalsResultInfo> createGDBRTOSSignals(IDMContext controlDmc, String string);
	
}
