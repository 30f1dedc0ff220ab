/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.mi.service.command.output.MITuple: a "{a=...,b=...}"
 * value of GDB/MI output.
 */
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MITuple extends MIValue {
	private MIResult[] fResults = new MIResult[0];

	public void setMIResults(MIResult[] results) {
		fResults = results;
	}

	public MIResult[] getMIResults() {
		return fResults;
	}

	@Override
	public String toString() {
		return MIResult.join(fResults, "{", "}"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
