/*
 * Checks the assembly formatter by putting raw text into a CodeSnipplet and comparing what it
 * hands back with the expected formatted text. The test plug-in is installed once before all
 * tests, so every test reads the default column settings from the same preference store. One test
 * widens the brace column and restores the default in a finally block, so the other tests keep the
 * defaults.
 */
package com.qualcomm.hexagon.editor.asm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;
import com.qualcomm.hexagon.editor.TestPlugin;
import com.qualcomm.hexagon.editor.preferences.CodeSnipplet;
import com.qualcomm.hexagon.editor.preferences.HexagonPreferenceConstants;

import java.time.Duration;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The assembly formatter with the default column settings (directives, braces and code outside
 * packets at column 4, code in packets at 6, comments after code at 40, tab width 4), through the
 * code formatting page's preview.
 */
class HexAsmCodeFormatterTest {

	@BeforeAll
	static void plugin() {
		// This must run before any format call, because the formatter's column settings come from
		// the preference store that install fills with defaults.
		TestPlugin.install();
	}

	/**
	 * Gives a round trip through one snippet object: the raw text goes in with the setter and
	 * comes back formatted from the getter.
	 */
	private static String format(String text) {
		CodeSnipplet snipplet = new CodeSnipplet();
		snipplet.setCodeSnipplet(text);
		return snipplet.getformattedCodeSnipplet();
	}

	@Test
	void labelsDirectivesPacketsAndCommentsGoToTheirColumns() {
		assertEquals("#define N 3\n   .p2align 2\nloop:\n   r0 = #N\n   {\n\t r1 = add(r1, #1);\n\t r2 = r1\t\t\t\t\t\t   // inc\n   }\n",
				format("#define N 3\n.p2align 2\nloop: r0 = #N\n{ r1 = add(r1, #1); r2 = r1 // inc\n}\n"));
	}

	@Test
	void nextPacketOpensAfterTheClosingBraceAndBlockCommentsKeepTheirColumn() {
		assertEquals("   {\n\t r0 = #1\n   }{\n\t r1 = #2\n   }:endloop0\n\t/* block\n\tcomment */\n   // own line\n",
				format("{ r0 = #1 }\n{ r1 = #2 }:endloop0\n/* block\n  comment */\n   // own line\n"));
	}

	@Test
	void codeAfterAnUnmatchedClosingBraceKeepsItsLine() {
		assertEquals("   }\nr0 = #1\n", format("}\nr0 = #1\n"));
	}

	@Test
	void aPacketAfterALeadingClosingBraceJoinsItAtAWideBraceColumn() {
		// This changes the shared store, so the change is undone in the finally block below even
		// when the assertion fails.
		HexagonEditorPlugin.getDefault().getPreferenceStore().setValue(HexagonPreferenceConstants.LR_BRACE_POSITION, 8);
		try {
			// The preemptive timeout turns a formatter that never returns on this input into a
			// test failure after ten seconds instead of a hung run.
			assertEquals("\t   }{\n   r1 = #2\n\t   }\n",
					assertTimeoutPreemptively(Duration.ofSeconds(10), () -> format("}\n{ r1 = #2 }\n")));
		} finally {
			// Putting the value back keeps the wider brace column out of the other tests, which
			// read the same store.
			HexagonEditorPlugin.getDefault().getPreferenceStore().setToDefault(HexagonPreferenceConstants.LR_BRACE_POSITION);
		}
	}
}
