/*
 * Builds an MI command with operation "-gdb". When connection details are given, its parameters
 * become "target extended-remote" followed by those details in their original order.
 */
package com.qualcomm.hexagon.launch.service.commands;

import org.eclipse.cdt.dsf.mi.service.IMIContainerDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

/**
 * Using this command connection will be started to QXDM .  
 */
public class MIGDBTargetExtendedRemote extends MICommand<MIInfo>{

	public MIGDBTargetExtendedRemote(IMIContainerDMContext dmc) {
		super(dmc, "-gdb", null, new String[0]);
	}


	public MIGDBTargetExtendedRemote(IMIContainerDMContext dmc, String[] info) {
		super(dmc, "-gdb", null, info);
		// Every given value shifts up by one slot, so info {"host:1234"} becomes {"target
		// extended-remote", "host:1234"}. That list then replaces the parameters passed to super.
		String[] newInfo = new String[info.length + 1];
		newInfo[0] = "target extended-remote"; //$NON-NLS-1$
		for(int i=0; i < info.length; i++)
		{
			newInfo[i+1] = info[i];
		}
		this.setParameters(newInfo);
	}


}
