package com.qualcomm.hexagon.launch.service.commands;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.CLICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

/**
 * QXDM timers will be fetched using this class.
 */
public class MIGDBRTOSTimer extends CLICommand<MIInfo> {

	/**
	 * The result stays a plain MIInfo, so the timer output is not split into lines by this
	 * command.
	 */
	public MIGDBRTOSTimer(IDMContext dmc) {
		super(dmc, "info timers"); //$NON-NLS-1$
	}

}
