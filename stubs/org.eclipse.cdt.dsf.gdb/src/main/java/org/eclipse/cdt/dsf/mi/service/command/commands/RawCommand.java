/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.mi.service.command.commands.RawCommand: a line of text sent
 * to the debugger exactly as given.
 */
package org.eclipse.cdt.dsf.mi.service.command.commands;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

public class RawCommand extends CLICommand<MIInfo> {

	public RawCommand(IDMContext ctx, String command) {
		super(ctx, command);
	}
}
