/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.mi.service.command.commands.CLICommand: a GDB console (CLI)
 * command sent as is on the MI channel. GDB answers with a log record echoing the command, console
 * records with its output and a result record.
 */
package org.eclipse.cdt.dsf.mi.service.command.commands;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

public class CLICommand<V extends MIInfo> extends MICommand<V> {

	public CLICommand(IDMContext ctx, String operation) {
		super(ctx, operation, null, null);
	}

	/** A console command takes no MI options: the control selects thread and frame before it. */
	@Override
	public boolean supportsThreadAndFrameOptions() {
		return false;
	}

	@Override
	public String constructCommand(String groupId, String threadId, int frameId) {
		return getOperation() + '\n';
	}
}
