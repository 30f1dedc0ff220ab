/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.mi.service.command.output.MIList: a "[...]" value of
 * GDB/MI output, holding either results ("[frame={...},frame={...}]") or values ("[\"a\",\"b\"]").
 */
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIList extends MIValue {
	private MIResult[] fResults = new MIResult[0];
	private MIValue[] fValues = new MIValue[0];

	public void setMIResults(MIResult[] results) {
		fResults = results;
	}

	public MIResult[] getMIResults() {
		return fResults;
	}

	public void setMIValues(MIValue[] values) {
		fValues = values;
	}

	public MIValue[] getMIValues() {
		return fValues;
	}

	@Override
	public String toString() {
		return MIResult.join(fResults.length > 0 ? fResults : fValues, "[", "]"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
