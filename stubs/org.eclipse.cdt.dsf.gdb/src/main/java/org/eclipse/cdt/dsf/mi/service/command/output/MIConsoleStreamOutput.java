/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.mi.service.command.output.MIConsoleStreamOutput: a GDB/MI
 * console stream record ("~", GDB's console output).
 */
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIConsoleStreamOutput extends MIStreamRecord {
	public MIConsoleStreamOutput(String text) {
		super('~', text);
	}
}
