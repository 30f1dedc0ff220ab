/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.mi.service.command.output.MIConst: a C-string value of
 * GDB/MI output, held as its text (escapes resolved).
 */
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIConst extends MIValue {
	private String fText = ""; //$NON-NLS-1$

	public void setCString(String text) {
		fText = text;
	}

	public String getCString() {
		return fText;
	}

	@Override
	public String toString() {
		return quote(fText);
	}

	/** The text as an MI C string: in double quotes, with \, ", newline, return and tab escaped. */
	static String quote(String text) {
		StringBuilder sb = new StringBuilder("\""); //$NON-NLS-1$
		for (char c : text.toCharArray()) {
			switch (c) {
			case '\\': sb.append("\\\\"); break; //$NON-NLS-1$
			case '"': sb.append("\\\""); break; //$NON-NLS-1$
			case '\n': sb.append("\\n"); break; //$NON-NLS-1$
			case '\r': sb.append("\\r"); break; //$NON-NLS-1$
			case '\t': sb.append("\\t"); break; //$NON-NLS-1$
			default: sb.append(c);
			}
		}
		return sb.append('"').toString();
	}
}
