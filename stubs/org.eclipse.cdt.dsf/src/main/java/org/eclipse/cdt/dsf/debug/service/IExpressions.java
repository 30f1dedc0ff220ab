/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.debug.service.IExpressions: the expression service of a
 * debug session.
 */
package org.eclipse.cdt.dsf.debug.service;

import org.eclipse.cdt.dsf.datamodel.IDMContext;

public interface IExpressions extends IFormattedValues {

	/** An expression within a context (e.g. a stack frame). */
	interface IExpressionDMContext extends IFormattedDataDMContext {
	}

	IExpressionDMContext createExpression(IDMContext ctx, String expression);
}
