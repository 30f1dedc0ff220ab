/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.mi.service.command.output.MIStreamRecord: a stream record
 * of GDB/MI output: console "~", target "@" or log "&" text.
 */
package org.eclipse.cdt.dsf.mi.service.command.output;

public abstract class MIStreamRecord extends MIOOBRecord {
	private final char fPrefix;
	private String fText;

	MIStreamRecord(char prefix, String text) {
		fPrefix = prefix;
		fText = text;
	}

	public void setCString(String text) {
		fText = text;
	}

	/** The record's text, escapes resolved. */
	public String getString() {
		return fText;
	}

	@Override
	public String toString() {
		return fPrefix + MIConst.quote(fText);
	}
}
