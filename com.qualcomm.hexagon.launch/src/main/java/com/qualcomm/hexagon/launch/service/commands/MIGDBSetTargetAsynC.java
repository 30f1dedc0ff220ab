/*
 * Builds a GDB set command that switches the target-async setting on or off for a command control
 * context.
 */
package com.qualcomm.hexagon.launch.service.commands;

import org.eclipse.cdt.dsf.debug.service.command.ICommandControlService;
import org.eclipse.cdt.dsf.mi.service.command.commands.MIGDBSet;

public class MIGDBSetTargetAsynC extends MIGDBSet{
	
	public MIGDBSetTargetAsynC(ICommandControlService.ICommandControlDMContext ctx, boolean TargetAync) {
		// true becomes "on" and false becomes "off".
		super(ctx, new String[] {"target-async", TargetAync ? "on" : "off"});
	}
}
