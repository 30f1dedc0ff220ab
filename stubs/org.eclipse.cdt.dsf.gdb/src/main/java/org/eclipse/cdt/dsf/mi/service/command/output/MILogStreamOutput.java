/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.mi.service.command.output.MILogStreamOutput: a GDB/MI
 * log stream record ("&", GDB's messages and the echo of CLI commands).
 */
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MILogStreamOutput extends MIStreamRecord {
	public MILogStreamOutput(String text) {
		super('&', text);
	}
}
