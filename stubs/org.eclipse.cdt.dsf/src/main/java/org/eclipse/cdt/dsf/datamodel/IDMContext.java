/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.datamodel.IDMContext: a data-model context (thread, frame,
 * expression, ...) of one DSF session, with the contexts it lies within.
 */
package org.eclipse.cdt.dsf.datamodel;

import org.eclipse.core.runtime.IAdaptable;

public interface IDMContext extends IAdaptable {
	String getSessionId();

	IDMContext[] getParents();
}
