package com.qualcomm.hexagon.launch.service.commands;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

/**
 * QXDM variables will be fetched using this class.
 */
public class MIGDBRTOSVar extends MICommand<MIInfo>{

	/**
	 * The given text is the whole MI operation, sent with no options and no parameters.
	 */
	public MIGDBRTOSVar(IDMContext dmc, String var) {
		super(dmc, var, null, new String[0]);
	}


}
