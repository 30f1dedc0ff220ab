/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.gdb.service.command.GDBControl_7_4: the command control for GDB
 * 7.4 and later; the stand-in speaks the same MI to every GDB version, so it adds nothing to GDBControl_7_2.
 */
package org.eclipse.cdt.dsf.gdb.service.command;

import org.eclipse.cdt.dsf.mi.service.command.CommandFactory;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.core.ILaunchConfiguration;

public class GDBControl_7_4 extends GDBControl_7_2 {

	public GDBControl_7_4(DsfSession session, ILaunchConfiguration config, CommandFactory factory) {
		super(session, config, factory);
	}
}
