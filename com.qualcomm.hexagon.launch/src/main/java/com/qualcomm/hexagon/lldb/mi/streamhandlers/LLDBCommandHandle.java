/*
 * Wraps one MI command and its request monitor as a token for LLDBControl, which assigns the
 * numeric id on demand and reads the thread, frame and group targets from the command's context.
 */
package com.qualcomm.hexagon.lldb.mi.streamhandlers;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.datamodel.DMContexts;
import org.eclipse.cdt.dsf.debug.service.IStack;
import org.eclipse.cdt.dsf.debug.service.command.ICommandToken;
import org.eclipse.cdt.dsf.mi.service.IMIContainerDMContext;
import org.eclipse.cdt.dsf.mi.service.IMIExecutionDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

public class LLDBCommandHandle implements ICommandToken {
	/**
	 * Stays -1 until generateTokenId runs; LLDBControl skips that call for raw commands, so they
	 * keep -1.
	 */
	public int fTokenId;
	public MICommand<MIInfo> fCommand;
	public DataRequestMonitor<MIInfo> fRequestMonitor;
	public LLDBControl fControl;

	public LLDBCommandHandle(LLDBControl control, MICommand<MIInfo> c,
			DataRequestMonitor<MIInfo> d) {
		fControl = control;
		fCommand = c;
		fRequestMonitor = d;
		fTokenId = -1;
	}

	public MICommand<MIInfo> getCommand() {
		return fCommand;
	}

	public DataRequestMonitor<MIInfo> getRequestMonitor() {
		return fRequestMonitor;
	}

	public void generateTokenId() {
		fTokenId = fControl.getNewTokenId();
	}

	public Integer getTokenId() {
		return Integer.valueOf(fTokenId);
	}

	/**
	 * Walks up the command's context to the nearest frame context and returns its level, or -1
	 * when the command targets no frame.
	 */
	public int getStackFrameId() {
		IStack.IFrameDMContext frameCtx = DMContexts
				.getAncestorOfType(fCommand.getContext(),
						IStack.IFrameDMContext.class);
		if (frameCtx != null)
			return frameCtx.getLevel();
		return -1;
	}

	/**
	 * Same ancestor lookup for the execution context, giving the numeric thread id as text, or
	 * null when there is none.
	 */
	public String getThreadId() {
		IMIExecutionDMContext executionContext = DMContexts
				.getAncestorOfType(fCommand.getContext(),
						IMIExecutionDMContext.class);
		if (executionContext != null)
			return Integer.toString(executionContext.getThreadId());
		return null;
	}

	public String getGroupId() {
		IMIContainerDMContext containerContext = DMContexts
				.getAncestorOfType(fCommand.getContext(),
						IMIContainerDMContext.class);
		if (containerContext != null) {
			return containerContext.getGroupId();
		}
		return null;
	}

	@Override
	public String toString() {
		// Token then command with no separator, so a handle with no token yet prints as "-1"
		// directly followed by the command text.
		return String.valueOf(Integer.toString(fTokenId)) + fCommand;
	}
}
