/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.mi.service.command.output.MIValue: a value in GDB/MI
 * output: a C string (MIConst), a tuple (MITuple) or a list (MIList). toString() gives its MI text.
 */
package org.eclipse.cdt.dsf.mi.service.command.output;

public abstract class MIValue {
}
