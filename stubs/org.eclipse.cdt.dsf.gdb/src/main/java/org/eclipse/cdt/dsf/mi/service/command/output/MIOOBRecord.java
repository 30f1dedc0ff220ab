/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord: an out-of-band
 * record of GDB/MI output (a stream record or an async record). toString() gives its MI line.
 */
package org.eclipse.cdt.dsf.mi.service.command.output;

public abstract class MIOOBRecord {
}
