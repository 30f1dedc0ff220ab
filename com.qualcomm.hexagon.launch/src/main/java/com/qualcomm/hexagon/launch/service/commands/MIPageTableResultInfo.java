package com.qualcomm.hexagon.launch.service.commands;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.dsf.mi.service.command.output.MIConsoleStreamOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIStreamRecord;

/*
 * MIPageTableResultInfo represents info about the QXDM page/TLB  <br>
 * using GDB/MI's interpreter.
 */
public class MIPageTableResultInfo extends MIInfo {

	/**
	 * Contains QXDM page table details.
	 */
	public List<String> pagetable = new ArrayList<>(); 

	/**
	 * @param out - MIOutput
	 */
	public MIPageTableResultInfo(MIOutput out) {
		super(out);

		if (isDone()) {
			out = getMIOutput();
			MIOOBRecord[] oobs = out.getMIOOBRecords();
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
			// The first stream record must echo exactly "info pagetable"; otherwise the table stays
			// empty.
			if (cons == null || !cons.getString().trim().equals("info pagetable")){ //$NON-NLS-1$
				return;
			}
			boolean startParse = false;//to filter out "Current system page table dump:"
			// Stays true until a VPAGE header is seen, after which every row gets the last
			// address-space id in front.
			boolean isProcessIncludedInTable = true;
			String asid="0";
			for (int i = 0; i< oobs.length; i++) {
				if (oobs[i] instanceof MIConsoleStreamOutput) {
					cons = (MIStreamRecord)oobs[i];
					String str = cons.getString().trim();

					// Checked before adding rows, so a "Current..." line stops collection and is
					// never stored itself.
					if (str.startsWith("Current")){ //$NON-NLS-1$
						startParse = false;
					}
					// Header checks come after this block, so a header line only enables rows that
					// follow it.
					if (startParse) {
						// Skip the header lines and empty lines of the page table
						if (!str.startsWith("VPAGE") && !str.startsWith("SPACE") && str.length() > 0){ //$NON-NLS-1$ //$NON-NLS-2$
							if(isProcessIncludedInTable)
								pagetable.add(str);
							else
								pagetable.add(asid+" "+str); //$NON-NLS-1$
						}
					}
					//check if got a header for pagetable entries
					if(str.startsWith("SPACE")) //$NON-NLS-1$
					{
						startParse = true;
						//asid is the text after the first "="
						if(str.contains("=")) //$NON-NLS-1$
							asid=str.split("=")[1]; //$NON-NLS-1$
					}
					else if(str.startsWith("VPAGE")) //$NON-NLS-1$
					{	//entries follow without the address space; prefix them with the last asid
						startParse = true;
						isProcessIncludedInTable=false;
					}
				}
			}
		}
	}
}
