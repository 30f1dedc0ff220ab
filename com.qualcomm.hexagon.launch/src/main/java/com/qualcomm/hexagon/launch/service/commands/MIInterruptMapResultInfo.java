package com.qualcomm.hexagon.launch.service.commands;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.dsf.mi.service.command.output.MIConsoleStreamOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIStreamRecord;

/*
 * MIInterruptMapResultInfo represents info about the QXDM interrupts  <br>
 * using GDB/MI's interpreter.
 */
public class MIInterruptMapResultInfo extends MIInfo {

	/**
	 * Contains QXDM interrupt map details.
	 */
	public List<String> interruptMap = new ArrayList<>(); 

	/**
	 * @param out - MIOutput
	 */
	public MIInterruptMapResultInfo(MIOutput out) {
		super(out);

		if (isDone()) {
			out = getMIOutput();
			MIOOBRecord[] oobs = out.getMIOOBRecords();
			// No out-of-band records means no output to parse, and the list stays empty.
			if (oobs.length < 1) {
				return;
			}			
			MIStreamRecord cons = null;
			for (MIOOBRecord oob : oobs) {
				if (oob instanceof MIStreamRecord) {
					cons = (MIStreamRecord)oob;
					break;
				}
			}
			// The first stream record must echo exactly "info interrupt-map"; any other output
			// leaves the list empty.
			if (cons == null || !cons.getString().trim().equals("info interrupt-map")){ //$NON-NLS-1$
				return;
			}
			for (int i = 0; i< oobs.length; i++) {
				// Only console-stream records are kept, and lines that are blank after trimming
				// are dropped.
				if (oobs[i] instanceof MIConsoleStreamOutput) {
					cons = (MIStreamRecord)oobs[i];
					String str = cons.getString().trim();
					if (str.length() > 0) {
						interruptMap.add(str);
					}
				}
			}
		}
	}
}
