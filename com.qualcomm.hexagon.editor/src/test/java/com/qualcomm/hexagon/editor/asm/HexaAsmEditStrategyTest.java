/*
 * Checks that the assembly edit strategy leaves multi-line text pasted at the end of a comment
 * line exactly as pasted. The typing preferences come from the test plug-in, installed once before
 * the test.
 */
package com.qualcomm.hexagon.editor.asm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.qualcomm.hexagon.editor.TestPlugin;
import com.qualcomm.hexagon.editor.asm.assist.HexaAsmEditStrategy;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.DocumentCommand;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What the assembly editor makes of text typed or pasted, with the default typing preferences. */
class HexaAsmEditStrategyTest {

	@BeforeAll
	static void plugin() {
		TestPlugin.install();
	}

	@Test
	void linesPastedOnACommentLineAreInsertedAsPasted() {
		// An empty anonymous subclass is used because DocumentCommand's constructor is protected.
		DocumentCommand command = new DocumentCommand() {
		};
		// "// loop" is 7 characters, so offset 7 is its newline and the paste lands at the end of
		// the comment line.
		command.offset = 7;
		command.text = "r0 = #1\nr1 = #2\n";
		new HexaAsmEditStrategy().customizeDocumentCommand(new Document("// loop\nnop\n"), command);
		assertEquals("r0 = #1\nr1 = #2\n", command.text);
	}
}
