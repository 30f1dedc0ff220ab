package com.qualcomm.hexagon.launch.service.commands;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.dsf.mi.service.IMIContainerDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

/**
 * QXDM target arguments will be set using this class.
 *
 */
public class MIGDBSetTargetArgs extends MICommand<MIInfo>{

	/**
	 * Sends "-gdb-set" with no parameters.
	 */
	public MIGDBSetTargetArgs(IMIContainerDMContext dmc) {
		super(dmc, "-gdb-set", null, new String[0]);
	}


	public MIGDBSetTargetArgs(IMIContainerDMContext dmc, String[] optionsToAdd) {
		// The options handed to super are replaced below, so only the rebuilt list is sent.
		super(dmc, "-gdb-set", null, optionsToAdd);

		// Rebuilding the arguments, prefixed with targetargs
		List<String> cmdArray = new ArrayList<String>();

		cmdArray.add("targetargs"); //$NON-NLS-1$

		for (int i = 0; i < optionsToAdd.length; i++) {

			// Note that we're throwing away the -G option and its value.
			if (optionsToAdd[i].equals("-G")) { //$NON-NLS-1$
				// Skips the value that follows "-G"; for {"-G", "x", "a"} the parameters become
				// {"targetargs", "a"}.
				i++;
			}
			else {
				cmdArray.add(optionsToAdd[i]);
			}
		}

		this.setParameters(
				cmdArray.toArray(new String[cmdArray.size()])
				);
	}


}
