/*
 * Sends the CLI command "info interrupt-map" for a dialog context and turns GDB's reply into an
 * MIInterruptMapResultInfo, which collects the reply's non-empty console lines.
 */
package com.qualcomm.hexagon.launch.service.commands;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.CLICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;

/**
 * QXDM interrupt-map information will be fetched using this class.
 */
public class MIGDBRTOSInterruptMap extends CLICommand<MIInterruptMapResultInfo> {

	public MIGDBRTOSInterruptMap(IDMContext dmc) {
		super(dmc, "info interrupt-map"); //$NON-NLS-1$
	}

	@Override
	public MIInterruptMapResultInfo getResult(MIOutput oobr) {
		// A null reply gives a null result rather than an empty list.
		if (oobr != null) {
			return new MIInterruptMapResultInfo(oobr);
		}
		return null;
	}


}
