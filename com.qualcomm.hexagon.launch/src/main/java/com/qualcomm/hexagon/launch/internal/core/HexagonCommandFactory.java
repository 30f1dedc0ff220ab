/*
 * Extends the CDT DSF MI command factory with the Hexagon commands declared by
 * IHexagonCommandFactory. Each method only builds a new command object around the context it is
 * given. The factory adds no state and makes no checks. Queuing a command and turning its reply
 * into its result type are left to the code that receives it.
 */
package com.qualcomm.hexagon.launch.internal.core;

import com.qualcomm.hexagon.launch.service.commands.MIGDBRTOSInterruptMap;
import com.qualcomm.hexagon.launch.service.commands.MIGDBRTOSPageTable;
import com.qualcomm.hexagon.launch.service.commands.MIGDBRTOSSignals;
import com.qualcomm.hexagon.launch.service.commands.MIGDBRTOSTimer;
import com.qualcomm.hexagon.launch.service.commands.MIGDBRTOSVar;
import com.qualcomm.hexagon.launch.service.commands.MIGDBSetTargetArgs;
import com.qualcomm.hexagon.launch.service.commands.MIInterruptMapResultInfo;
import com.qualcomm.hexagon.launch.service.commands.MIPageTableResultInfo;
import com.qualcomm.hexagon.launch.service.commands.MISignalsResultInfo;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.mi.service.IMIContainerDMContext;
import org.eclipse.cdt.dsf.mi.service.command.CommandFactory;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

/**
 * The MI command factory of the Hexagon debuggers: the GDB commands plus the Hexagon target and
 * RTOS commands.
 */
public class HexagonCommandFactory extends CommandFactory implements IHexagonCommandFactory {

	@Override
	public ICommand<MIInfo> createMIGDBSetTargetArgs(IMIContainerDMContext controlDmc) {
		return new MIGDBSetTargetArgs(controlDmc);
	}

	/**
	 * Builds the same command as the overload above, but also hands the string array to the
	 * command's constructor unchanged, null included.
	 */
	@Override
	public ICommand<MIInfo> createMIGDBSetTargetArgs(IMIContainerDMContext controlDmc, String[] fEnableLLDBParams) {
		return new MIGDBSetTargetArgs(controlDmc, fEnableLLDBParams);
	}

	/**
	 * The interrupt map, page table and signals commands each have their own result-info class,
	 * while the timer and var commands use a plain MIInfo.
	 */
	@Override
	public ICommand<MIInterruptMapResultInfo> createMIGDBRTOSInterruptMap(IDMContext controlDmc) {
		return new MIGDBRTOSInterruptMap(controlDmc);
	}

	@Override
	public ICommand<MIPageTableResultInfo> createGDBRTOSPageTable(IRunControl.IExecutionDMContext controlDmc) {
		return new MIGDBRTOSPageTable(controlDmc);
	}

	@Override
	public ICommand<MIInfo> createGDBRTOSTimer(IDMContext controlDmc) {
		return new MIGDBRTOSTimer(controlDmc);
	}

	@Override
	public ICommand<MIInfo> createGDBRTOSVar(IDMContext controlDmc, String type) {
		return new MIGDBRTOSVar(controlDmc, type);
	}

	@Override
	public ICommand<MISignalsResultInfo> createGDBRTOSSignals(IDMContext controlDmc) {
		return new MIGDBRTOSSignals(controlDmc);
	}

	/**
	 * This overload also forwards the extra string to the signals command, which decides what the
	 * string selects.
	 */
	@Override
	public ICommand<MISignalsResultInfo> createGDBRTOSSignals(IDMContext controlDmc, String string) {
		return new MIGDBRTOSSignals(controlDmc, string);
	}
}
