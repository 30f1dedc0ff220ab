/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.debug.service.IStack: the stack service's frame context.
 */
package org.eclipse.cdt.dsf.debug.service;

import org.eclipse.cdt.dsf.datamodel.IDMContext;

public interface IStack {

	/** One stack frame; level 0 is the innermost. */
	interface IFrameDMContext extends IDMContext {
		int getLevel();
	}
}
