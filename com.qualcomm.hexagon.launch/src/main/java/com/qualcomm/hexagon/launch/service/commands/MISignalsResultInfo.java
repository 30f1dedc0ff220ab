package com.qualcomm.hexagon.launch.service.commands;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.dsf.mi.service.command.output.MIConsoleStreamOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIStreamRecord;

/*
 * MISignalsResultInfo represents info about the QXDM signals  <br>
 * using GDB/MI's interpreter.
 */
public class MISignalsResultInfo extends MIInfo {

	/**
	 * Contains QXDM signal details.
	 */
	public List<String> signals = new ArrayList<>(); /**
	 * @param out - MIOutput
	 */
	public MISignalsResultInfo(MIOutput out) {
		super(out);

		if (isDone()) {
			out = getMIOutput();
			MIOOBRecord[] oobs = out.getMIOOBRecords();
			// No out-of-band records means no output to parse, and the list stays empty.
			if (oobs.length < 1) {
				return;
			}			
			int index = 0;
			MIStreamRecord cons  = null;
			if (oobs[index] instanceof MIStreamRecord) {
				cons = (MIStreamRecord)oobs[index];
			} else {
				// If no record is a stream record, cons stays null and nothing is parsed.
				for (index = 0; index < oobs.length; index++) {
					if (oobs[index] instanceof MIStreamRecord) {
						cons = (MIStreamRecord)oobs[index];
						break;
					}
				}
			}
			
			// startsWith lets the variant with an argument match as well.
			if (cons == null || !cons.getString().trim().startsWith("info signals")){ //$NON-NLS-1$
				return;
			}
			boolean startParse = false;//to filter out "Signal Stop Print..."
			// Starts just after the echo record, so the echo is never stored.
			for (int i = index+1; i< oobs.length; i++) {
				if (oobs[i] instanceof MIConsoleStreamOutput) {
					cons = (MIStreamRecord)oobs[i];
					String str = cons.getString().trim();

					if (startParse) {
						// A blank line ends collection only once at least one signal is stored;
						// blanks before the first signal are skipped.
						if (signals.size() > 0 && str.length() <= 0) { //to consider signals details which are present before <CR> followed by <NEWLINE>
							startParse = false;
						}
						if (str.length() > 0) {
							signals.add(str);
						}
					}
					// Checked after the add, so the header line that starts collection is not
					// stored itself.
					if (str.startsWith("Signal ")){ //$NON-NLS-1$
						startParse = true;
					}
				}
			}
		}
	}

}
