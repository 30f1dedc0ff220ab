/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.mi.service.command.output.MIResult: one "variable=value"
 * pair of GDB/MI output.
 */
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIResult {
	private String fVariable = ""; //$NON-NLS-1$
	private MIValue fValue;

	public void setVariable(String variable) {
		fVariable = variable;
	}

	public String getVariable() {
		return fVariable;
	}

	public void setMIValue(MIValue value) {
		fValue = value;
	}

	public MIValue getMIValue() {
		return fValue;
	}

	@Override
	public String toString() {
		return fVariable + "=" + fValue; //$NON-NLS-1$
	}

	/** The value of the first result named variable, or null. */
	static MIValue find(MIResult[] results, String variable) {
		for (MIResult result : results) {
			if (result.fVariable.equals(variable)) {
				return result.fValue;
			}
		}
		return null;
	}

	static String join(Object[] items, String open, String close) {
		StringBuilder sb = new StringBuilder(open);
		for (int i = 0; i < items.length; i++) {
			sb.append(i == 0 ? "" : ",").append(items[i]); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return sb.append(close).toString();
	}
}
