/*
 * Feeds hand-written GDB/MI answers to the RTOS info commands and checks what each result object
 * keeps. That covers signal rows after the header, page table rows tagged with their address
 * space, interrupt map lines, and an error answer that leaves the list empty.
 */
package com.qualcomm.hexagon.launch.service.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIParser;
import org.junit.jupiter.api.Test;

/** The RTOS console commands, read from the GDB/MI text that answers them. */
class RTOSInfoCommandsTest {

	/** The answer as the command control assembles it: the out-of-band records, then the result record. */
	private static MIOutput answer(String... lines) {
		MIParser parser = new MIParser();
		List<MIOOBRecord> oobs = new ArrayList<MIOOBRecord>();
		// Every line but the last is parsed as out-of-band, so callers must put the result record
		// (token and ^done or ^error) last; with no lines at all the index lines.length - 1 is -1
		// and the call throws.
		for (int i = 0; i < lines.length - 1; i++) {
			oobs.add(parser.parseMIOOBRecord(lines[i]));
		}
		return new MIOutput(parser.parseMIResultRecord(lines[lines.length - 1]), oobs.toArray(new MIOOBRecord[0]));
	}

	@Test
	void signalsAreTheLinesAfterTheHeader() {
		MIGDBRTOSSignals command = new MIGDBRTOSSignals(null, "SIGINT");
		// With these arguments the built text is just the CLI command with the signal name and a
		// newline; the token and the other arguments do not appear in it.
		assertEquals("info signals SIGINT\n", command.constructCommand("i1", "1", 0));
		// GDB 13's answer to "12info signals SIGINT"
		MISignalsResultInfo info = command.getResult(answer(
				"&\"info signals SIGINT\\n\"",
				"~\"Signal        Stop\\tPrint\\tPass to program\\tDescription\\n\"",
				"~\"SIGINT        Yes\\tYes\\tNo\\t\\tInterrupt\\n\"",
				"12^done"));
		// The echoed command and the header row are left out, and the kept row loses its trailing
		// newline.
		assertEquals(List.of("SIGINT        Yes\tYes\tNo\t\tInterrupt"), info.signals);
	}

	@Test
	void pageTableRowsAfterVpageHeaderGetTheAddressSpace() {
		MIPageTableResultInfo info = new MIGDBRTOSPageTable(null).getResult(answer(
				"&\"info pagetable\\n\"",
				"~\"Current system page table dump:\\n\"",
				"~\"SPACE=5\\n\"",
				"~\"VPAGE    PPAGE    SIZE\\n\"",
				"~\"00001000 00002000 4K\\n\"",
				"~\"\\n\"",
				"~\"Current process table:\\n\"",
				"~\"00003000 00004000 4K\\n\"",
				"3^done"));
		// Only the row under the VPAGE header is kept, prefixed with 5 from SPACE=5; the row under
		// the process table after the blank line is dropped.
		assertEquals(List.of("5 00001000 00002000 4K"), info.pagetable);
	}

	@Test
	void tablesAreReadPastAnAsyncNotificationBeforeTheEcho() {
		MIPageTableResultInfo pages = new MIGDBRTOSPageTable(null).getResult(answer(
				"=thread-group-added,id=\"i2\"",
				"&\"info pagetable\\n\"",
				"~\"SPACE=5\\n\"",
				"~\"00001000 00002000 4K\\n\"",
				"3^done"));
		// With no VPAGE header the row is kept without a space prefix, and the notification before
		// the echo does not stop the reading.
		assertEquals(List.of("00001000 00002000 4K"), pages.pagetable);
		MIInterruptMapResultInfo irqs = new MIGDBRTOSInterruptMap(null).getResult(answer(
				"=thread-group-added,id=\"i2\"",
				"&\"info interrupt-map\\n\"",
				"~\"IRQ 3\\n\"",
				"4^done"));
		assertEquals(List.of("IRQ 3"), irqs.interruptMap);
	}

	@Test
	void interruptMapOfAnErrorAnswerStaysEmpty() {
		MIInterruptMapResultInfo info = new MIGDBRTOSInterruptMap(null).getResult(answer(
				"&\"info interrupt-map\\n\"",
				"~\"IRQ 3\\n\"",
				"4^error,msg=\"Undefined info command: \\\"interrupt-map\\\".  Try \\\"help info\\\".\""));
		assertTrue(info.isError());
		assertEquals("Undefined info command: \"interrupt-map\".  Try \"help info\".", info.getErrorMsg());
		// The IRQ line that came before the ^error record is not kept.
		assertTrue(info.interruptMap.isEmpty());
	}
}
