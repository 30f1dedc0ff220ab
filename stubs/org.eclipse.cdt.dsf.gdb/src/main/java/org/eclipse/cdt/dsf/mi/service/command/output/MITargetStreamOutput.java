/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.mi.service.command.output.MITargetStreamOutput: a GDB/MI
 * target stream record ("@", the program's output).
 */
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MITargetStreamOutput extends MIStreamRecord {
	public MITargetStreamOutput(String text) {
		super('@', text);
	}
}
