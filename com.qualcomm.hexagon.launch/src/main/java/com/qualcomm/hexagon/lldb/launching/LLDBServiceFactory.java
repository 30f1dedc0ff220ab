package com.qualcomm.hexagon.lldb.launching;

import com.qualcomm.hexagon.launch.internal.core.HexagonGdbServicesFactory;
import com.qualcomm.hexagon.lldb.mi.commands.LLDBCommandFactory;
import com.qualcomm.hexagon.lldb.mi.streamhandlers.LLDBBackend;
import com.qualcomm.hexagon.lldb.mi.streamhandlers.LLDBControl;

import org.eclipse.cdt.dsf.debug.service.command.ICommandControl;
import org.eclipse.cdt.dsf.gdb.service.GDBBackend;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Services of an LLDB debug session: the Hexagon services, with the LLDB backend (its prompt
 * handling) and the LLDB command control (its MI stream threads) in place of GDB's.
 */
public class LLDBServiceFactory extends HexagonGdbServicesFactory {

	public LLDBServiceFactory(String version) {
		super(version);
	}

	@Override
	protected GDBBackend createBackendGDBService(DsfSession session, ILaunchConfiguration config) {
		return new LLDBBackend(session, config);
	}

	@Override
	protected ICommandControl createCommandControl(DsfSession session, ILaunchConfiguration config) {
		return new LLDBControl(session, config, new LLDBCommandFactory());
	}
}
