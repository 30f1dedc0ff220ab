/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.mi.service.command.output.MIOutput: one piece of GDB/MI
 * output: either a result record with the out-of-band records that came before it (the answer to a
 * command), or one out-of-band record (an event) with the stream records seen before it.
 */
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIOutput {
	private final MIResultRecord fResultRecord;
	private final MIOOBRecord fOOBRecord;
	private final MIOOBRecord[] fOOBRecords;

	public MIOutput(MIResultRecord resultRecord, MIOOBRecord[] oobRecords) {
		fResultRecord = resultRecord;
		fOOBRecord = null;
		fOOBRecords = oobRecords;
	}

	public MIOutput(MIOOBRecord oobRecord, MIStreamRecord[] streamRecords) {
		fResultRecord = null;
		fOOBRecord = oobRecord;
		fOOBRecords = streamRecords;
	}

	/** The result record, or null for an event. */
	public MIResultRecord getMIResultRecord() {
		return fResultRecord;
	}

	/** The out-of-band record of an event, or null for the answer to a command. */
	public MIOOBRecord getMIOOBRecord() {
		return fOOBRecord;
	}

	public MIOOBRecord[] getMIOOBRecords() {
		return fOOBRecords;
	}

	/** The MI text: one line per record. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (MIOOBRecord oob : fOOBRecords) {
			sb.append(oob).append('\n');
		}
		return sb.append(fResultRecord != null ? fResultRecord : fOOBRecord).toString();
	}
}
