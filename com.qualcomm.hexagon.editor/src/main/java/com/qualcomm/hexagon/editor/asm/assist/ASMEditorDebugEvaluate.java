/*
 * Reads the value of a register or expression from the active debug session, for use by the
 * editor's hovers. evaluateRegister checks that a debug context exists and, when a project is set,
 * that some launch belongs to it. It then takes the selected stack frame, runs an
 * ExpressionValueQuery on the session's executor and blocks until the formatted value arrives. Any
 * failure along the way gives null.
 */
package com.qualcomm.hexagon.editor.asm.assist;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;

import org.eclipse.cdt.dsf.debug.service.IFormattedValues;
import org.eclipse.cdt.dsf.debug.service.IStack;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.DebugUITools;

public class ASMEditorDebugEvaluate {
	private IProject project;

	public ASMEditorDebugEvaluate(IProject proj) {
		project = proj;
	}

	public ASMEditorDebugEvaluate() {
	}

	public String evaluateRegister(String registerName) {
		try {
			if (!checkValid())
				return null;
			IStack.IFrameDMContext dmContextFrame = getFrame();
			if (dmContextFrame == null)
				return null;
			String sessionID = dmContextFrame.getSessionId();
			if (sessionID == null) {
				return null;
			}
			DsfServicesTracker dsfServicesTracker = new DsfServicesTracker(
					HexagonEditorPlugin.getBundleContext(), sessionID);
			ExpressionValueQuery expressionValueQuery = new ExpressionValueQuery(
					dmContextFrame, registerName, dsfServicesTracker);
			final DsfSession session = DsfSession.getSession(sessionID);
			if (session == null) {
				dsfServicesTracker.dispose();
				return null;
			}
			// DSF services are used on the session executor thread, and get() makes the calling
			// thread wait for the query's result.
			session.getExecutor().execute(expressionValueQuery);
			try {
				final IFormattedValues.FormattedValueDMData requiredData = expressionValueQuery
						.get();
				if (requiredData == null)
					return null;
				return requiredData.getFormattedValue();

			} finally {
				// The tracker is released here whether get() returns or throws.
				dsfServicesTracker.dispose();
			}
		} catch (Exception ex) {
			HexagonEditorPlugin.log(ex);
			return null;
		}
	}

	private IStack.IFrameDMContext getFrame() {
		IAdaptable adaptable = DebugUITools.getDebugContext();
		if (adaptable != null) {
			return adaptable.getAdapter(IStack.IFrameDMContext.class);
		}
		return null;
	}

	private boolean checkValid() {
		try {
			IAdaptable adaptable = DebugUITools.getDebugContext();
			if (adaptable == null)
				return false;
			// Without a project, any active debug context is enough. With one, some launch's CDT
			// project attribute must equal the project name.
			if (project == null)
				return true;
			ILaunch[] launches = DebugPlugin.getDefault().getLaunchManager()
					.getLaunches();
			for (ILaunch launch : launches) {
				ILaunchConfiguration config = launch.getLaunchConfiguration();
				String associatedProject = config.getAttribute(
						"org.eclipse.cdt.launch.PROJECT_ATTR", "NOTHING");
				if (associatedProject.equals(project.getName()))
					return true;
			}
			return false;
		} catch (CoreException e) {
			return false;
		}
	}
}
