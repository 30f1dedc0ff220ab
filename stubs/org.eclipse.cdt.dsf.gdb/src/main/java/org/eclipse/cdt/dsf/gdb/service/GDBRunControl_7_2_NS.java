/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.gdb.service.GDBRunControl_7_2_NS: the run control for GDB
 * 7.2 and later; the stand-in follows every GDB the same way, so it adds nothing to GDBRunControl_7_0_NS.
 */
package org.eclipse.cdt.dsf.gdb.service;

import org.eclipse.cdt.dsf.service.DsfSession;

public class GDBRunControl_7_2_NS extends GDBRunControl_7_0_NS {

	public GDBRunControl_7_2_NS(DsfSession session) {
		super(session);
	}
}
