/*
 * Builds an "info signals" CLI command, optionally with one argument, and wraps the reply in an
 * MISignalsResultInfo, which keeps the console lines after the "Signal " header.
 */
package com.qualcomm.hexagon.launch.service.commands;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.CLICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;

/**
 * QXDM signals will be fetched using this class.
 */
public class MIGDBRTOSSignals extends CLICommand<MISignalsResultInfo> {

	public MIGDBRTOSSignals(IDMContext dmc) {
		super(dmc, "info signals"); //$NON-NLS-1$
	}

	public MIGDBRTOSSignals(IDMContext dmc, String var) {
		// A space joins the argument, so var "5" gives "info signals 5".
		super(dmc, "info signals "+var); //$NON-NLS-1$
	}

	@Override
	public MISignalsResultInfo getResult(MIOutput oobr) {
		if (oobr != null) {
			return new MISignalsResultInfo(oobr);
		}
		return null;
	}

}
