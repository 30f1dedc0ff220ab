/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.mi.service.command.output.MIResultRecord: the record
 * that answers a command ("12^done,value=\"3\""): its token, result class and results.
 */
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIResultRecord {
	public static final String DONE = "done"; //$NON-NLS-1$
	public static final String RUNNING = "running"; //$NON-NLS-1$
	public static final String CONNECTED = "connected"; //$NON-NLS-1$
	public static final String ERROR = "error"; //$NON-NLS-1$
	public static final String EXIT = "exit"; //$NON-NLS-1$

	private int fToken = -1;
	private String fResultClass = ""; //$NON-NLS-1$
	private MIResult[] fResults = new MIResult[0];

	public void setToken(int token) {
		fToken = token;
	}

	/** The token of the command answered, or -1 when the record has none. */
	public int getToken() {
		return fToken;
	}

	public void setResultClass(String resultClass) {
		fResultClass = resultClass;
	}

	public String getResultClass() {
		return fResultClass;
	}

	public void setMIResults(MIResult[] results) {
		fResults = results;
	}

	public MIResult[] getMIResults() {
		return fResults;
	}

	/** The value of the result named variable, or null. */
	public MIValue getMIValue(String variable) {
		return MIResult.find(fResults, variable);
	}

	@Override
	public String toString() {
		return (fToken >= 0 ? Integer.toString(fToken) : "") + "^" + fResultClass //$NON-NLS-1$ //$NON-NLS-2$
				+ MIResult.join(fResults, fResults.length > 0 ? "," : "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
