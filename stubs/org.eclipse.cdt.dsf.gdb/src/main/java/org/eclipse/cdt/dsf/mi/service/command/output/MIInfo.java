/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.mi.service.command.output.MIInfo: the result of an MI
 * command, read from the MI output that answered it.
 */
package org.eclipse.cdt.dsf.mi.service.command.output;

import org.eclipse.cdt.dsf.debug.service.command.ICommandResult;

public class MIInfo implements ICommandResult {
	private final MIOutput fOutput;

	public MIInfo(MIOutput output) {
		fOutput = output;
	}

	public MIOutput getMIOutput() {
		return fOutput;
	}

	public boolean isDone() {
		return hasResultClass(MIResultRecord.DONE);
	}

	public boolean isError() {
		return hasResultClass(MIResultRecord.ERROR);
	}

	/** The "msg" text of an error answer, or "". */
	public String getErrorMsg() {
		MIValue msg = isError() ? fOutput.getMIResultRecord().getMIValue("msg") : null; //$NON-NLS-1$
		return msg instanceof MIConst ? ((MIConst) msg).getCString() : ""; //$NON-NLS-1$
	}

	private boolean hasResultClass(String resultClass) {
		MIResultRecord rr = fOutput != null ? fOutput.getMIResultRecord() : null;
		return rr != null && resultClass.equals(rr.getResultClass());
	}

	@Override
	public String toString() {
		return String.valueOf(fOutput);
	}
}
