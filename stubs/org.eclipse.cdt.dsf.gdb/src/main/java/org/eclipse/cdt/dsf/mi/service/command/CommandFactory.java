/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.mi.service.command.CommandFactory: makes the MI commands a
 * command control needs of its own (selecting the thread and frame a command is meant for).
 */
package org.eclipse.cdt.dsf.mi.service.command;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

public class CommandFactory {

	/** "-stack-select-frame N" */
	public ICommand<MIInfo> createMIStackSelectFrame(IDMContext ctx, int frameId) {
		return new SelectCommand(ctx, "-stack-select-frame", Integer.toString(frameId)); //$NON-NLS-1$
	}

	/** "-thread-select ID" */
	public ICommand<MIInfo> createMIThreadSelect(IDMContext ctx, String threadId) {
		return new SelectCommand(ctx, "-thread-select", threadId); //$NON-NLS-1$
	}

	/** A select command names its target itself, so it takes no --thread/--frame options. */
	private static class SelectCommand extends MICommand<MIInfo> {
		SelectCommand(IDMContext ctx, String operation, String param) {
			super(ctx, operation, null, new String[] { param });
		}

		@Override
		public boolean supportsThreadAndFrameOptions() {
			return false;
		}
	}
}
