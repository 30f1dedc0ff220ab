/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.mi.service.command.output.MIAsyncRecord: an async record
 * of GDB/MI output: exec "*" (e.g. *stopped), status "+" or notify "=" (e.g. =thread-created), with its
 * class and results.
 */
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIAsyncRecord extends MIOOBRecord {
	private final char fKind;
	private final int fToken;
	private final String fAsyncClass;
	private final MIResult[] fResults;

	public MIAsyncRecord(char kind, int token, String asyncClass, MIResult[] results) {
		fKind = kind;
		fToken = token;
		fAsyncClass = asyncClass;
		fResults = results;
	}

	/** '*' (exec), '+' (status) or '=' (notify). */
	public char getKind() {
		return fKind;
	}

	public String getAsyncClass() {
		return fAsyncClass;
	}

	public MIResult[] getMIResults() {
		return fResults;
	}

	/** The text of the result named variable, or null when it is absent or no C string. */
	public String getString(String variable) {
		MIValue value = MIResult.find(fResults, variable);
		return value instanceof MIConst ? ((MIConst) value).getCString() : null;
	}

	@Override
	public String toString() {
		return (fToken >= 0 ? Integer.toString(fToken) : "") + fKind + fAsyncClass //$NON-NLS-1$
				+ MIResult.join(fResults, fResults.length > 0 ? "," : "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
