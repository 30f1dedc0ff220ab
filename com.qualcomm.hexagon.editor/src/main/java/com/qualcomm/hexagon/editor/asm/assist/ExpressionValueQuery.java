/*
 * A DSF query that evaluates one expression in a given stack frame and delivers its value in
 * natural format. The expression service is looked up at construction from the caller's tracker.
 * execute runs on the session executor, creates the expression and its formatted-value context,
 * and asks the service for the value; the inner callback then completes the outer monitor.
 */
package com.qualcomm.hexagon.editor.asm.assist;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.Query;
import org.eclipse.cdt.dsf.debug.service.IExpressions;
import org.eclipse.cdt.dsf.debug.service.IFormattedValues;
import org.eclipse.cdt.dsf.debug.service.IStack;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ExpressionValueQuery extends Query<IFormattedValues.FormattedValueDMData> {
	private final IStack.IFrameDMContext DMContext;
	private final String expr;
	private IExpressions dsfServicesExpression;

	public ExpressionValueQuery(final IStack.IFrameDMContext frame, final String expr,
			final DsfServicesTracker dsfServicesTracker) {
		this.expr = expr;
		this.DMContext = frame;
		this.dsfServicesExpression = dsfServicesTracker
				.getService(IExpressions.class);
	}

	@Override
	protected void execute(final DataRequestMonitor<IFormattedValues.FormattedValueDMData> dataRequistormonitor) {
		final DsfSession dsfSession = DsfSession.getSession(DMContext
				.getSessionId());
		// Without the service the query ends with an error status, so the waiting get() fails
		// instead of blocking.
		if (dsfServicesExpression == null) {
			dataRequistormonitor.setStatus(new Status(IStatus.ERROR,
				"com.qualcomm.hexagon.editor", "No expression service"));
			dataRequistormonitor.done();
			return;
		}
		final IFormattedValues.FormattedValueDMContext formattedValueDMContext = dsfServicesExpression
				.getFormattedValueContext(dsfServicesExpression
						.createExpression(DMContext, expr),
						IFormattedValues.NATURAL_FORMAT);
		
		// The callback runs on the session executor and has the outer monitor as its parent.
		dsfServicesExpression
				.getFormattedExpressionValue(formattedValueDMContext,
						new DataRequestMonitor<IFormattedValues.FormattedValueDMData>(dsfSession
								.getExecutor(), dataRequistormonitor) {
							@Override
							protected void handleSuccess() {
								dataRequistormonitor
										.setData(getData());
								dataRequistormonitor.done();
							}

							@Override
							protected void handleFailure() {
								dataRequistormonitor.done();
							}
						});
	}
}
