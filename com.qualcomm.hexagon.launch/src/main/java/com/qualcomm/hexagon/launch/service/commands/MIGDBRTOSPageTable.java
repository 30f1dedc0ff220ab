/*
 * Issues "info pagetable" through the CLI command base class and wraps GDB's reply in an
 * MIPageTableResultInfo, which parses the console lines into page table rows.
 */
package com.qualcomm.hexagon.launch.service.commands;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.CLICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;

/**
 * QXDM page/TLB will be fetched using this class.
 */
public class MIGDBRTOSPageTable extends CLICommand<MIPageTableResultInfo> {

	public MIGDBRTOSPageTable(IDMContext dmc) {
		super(dmc, "info pagetable"); //$NON-NLS-1$
	}
	@Override
	public MIPageTableResultInfo getResult(MIOutput oobr) {
		// No output means a null result.
		if (oobr != null) {
			return new MIPageTableResultInfo(oobr);
		}
		return null;
	}

}
