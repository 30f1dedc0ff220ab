/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.mi.service.command.commands.MIGDBSet: "-gdb-set
 * PARAMS...", which sets a GDB variable.
 */
package org.eclipse.cdt.dsf.mi.service.command.commands;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

public class MIGDBSet extends MICommand<MIInfo> {

	public MIGDBSet(IDMContext ctx, String[] params) {
		super(ctx, "-gdb-set", null, params); //$NON-NLS-1$
	}
}
