/*
 * Runs the assembly code and preprocessor scanners over small documents and records each token
 * that is one of the token store's coloured tokens. It also checks how the document setup
 * participant partitions text. One token store is built from the test plug-in's preferences and
 * shared by every test. Tokens are matched by identity against that store, so the scanners and the
 * scan helper must share the same instance.
 */
package com.qualcomm.hexagon.editor.asm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.qualcomm.hexagon.editor.TestPlugin;
import com.qualcomm.hexagon.editor.asm.language.HexAsmTokenStore;
import com.qualcomm.hexagon.editor.asm.language.HexagonAssembly;
import com.qualcomm.hexagon.editor.asm.partition.HexAsmDocumentSetupParticipant;
import com.qualcomm.hexagon.editor.asm.partition.IHexAsmPartitions;
import com.qualcomm.hexagon.editor.asm.scanner.HexAsmCodeScanner;
import com.qualcomm.hexagon.editor.asm.scanner.HexAsmPreprocessorScanner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.ui.CDTUITools;
import org.eclipse.cdt.ui.text.AbstractCScanner;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.jface.text.rules.IToken;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What the assembly editor colours and how it partitions a document. */
class HexAsmScannersTest {

	/**
	 * Only these store keys are reported; a token the scanner returns for any other key does not
	 * show up in the scan result.
	 */
	private static final String[] KEYS = { "assembler_label", "assembler_directive", "register", "immediate_value",
			"keyword", "modifier", "macro", "preprocessor_directive", "preprocessor_header", "single_line_comment" };

	/**
	 * Shared by the scanners under test and by scan: the identity check in scan matches only if
	 * both use this very instance.
	 */
	private static HexAsmTokenStore tokens;

	@BeforeAll
	static void plugin() {
		// install has to come first, since the store is built over the plug-in's preference store.
		tokens = new HexAsmTokenStore(CDTUITools.getColorManager(), TestPlugin.install().getPreferenceStore());
	}

	/** "text=key" for every coloured word of the document, as the presentation reconciler sees them. */
	private static List<String> scan(AbstractCScanner scanner, String text) {
		IDocument document = new Document(text);
		// The scanner needs a range before the first nextToken; here it is the whole document,
		// from offset 0 to its length.
		scanner.setRange(document, 0, document.getLength());
		List<String> found = new ArrayList<String>();
		for (IToken token = scanner.nextToken(); !token.isEOF(); token = scanner.nextToken()) {
			for (String key : KEYS) {
				// Reference equality: a token is reported only if it is the exact object the store
				// returns for this key.
				if (token == tokens.getToken(key))
					found.add(text.substring(scanner.getTokenOffset(), scanner.getTokenOffset() + scanner.getTokenLength())
							+ "=" + key);
			}
		}
		return found;
	}

	@Test
	void codeScannerColoursTheWordsOfAPacket() {
		// "-mv5" sets which instruction words count as keywords. In the expected list, done is not
		// an instruction and comes out under the macro key, while upper-case R3 is still a
		// register.
		HexAsmCodeScanner scanner = new HexAsmCodeScanner(tokens, HexagonAssembly.getLang(), "-mv5");
		assertEquals(List.of("loop:=assembler_label", ".p2align=assembler_directive", "p0=register",
				"cmp.eq=keyword", "r1:0=register", "#0=immediate_value", "r2=register", "add=keyword",
				"R3=register", "#5=immediate_value", ":sat=modifier", "jump:t=keyword", "done=macro"),
				scan(scanner, "loop:\n.p2align 4\n{ p0 = cmp.eq(r1:0, #0)\n  r2 = add(R3, #5):sat }\n jump:t done\n"));
	}

	@Test
	void instructionsOfAnotherProcessorVersionAreNotKeywords() {
		// The same text is scanned under two versions: vmem is a keyword under -mv60 but falls to
		// the macro colour under -mv5, while v1 and r0 are registers in both.
		String hvx = "v1 = vmem(r0)";
		assertEquals(List.of("v1=register", "vmem=keyword", "r0=register"),
				scan(new HexAsmCodeScanner(tokens, HexagonAssembly.getLang(), "-mv60"), hvx));
		assertEquals(List.of("v1=register", "vmem=macro", "r0=register"),
				scan(new HexAsmCodeScanner(tokens, HexagonAssembly.getLang(), "-mv5"), hvx));
	}

	@Test
	void preprocessorScannerColoursDirectivesAndHeaders() {
		assertEquals(List.of("#include=preprocessor_directive", "<hexagon_types.h>=preprocessor_header"),
				scan(new HexAsmPreprocessorScanner(tokens, HexagonAssembly.getLang()), "#include <hexagon_types.h>"));
	}

	@Test
	void documentSetupPartitionsCommentsAndPreprocessorLines() throws Exception {
		// Expected boundaries: the #define line with its newline is one preprocessor partition,
		// and the // comment runs up to and includes its newline. The block comment spans two
		// lines, and the indented #if at the end still opens a preprocessor partition.
		IDocument document = new Document("#define N 4\n r0 = #N // count\n/* two\n lines */ nop\n  #if N\n");
		new HexAsmDocumentSetupParticipant().setup(document);
		List<String> partitions = new ArrayList<String>();
		// The final false leaves out zero-length regions, so each listed region holds some text.
		for (ITypedRegion region : TextUtilities.computePartitioning(document, IHexAsmPartitions.HEXASM_PARTITIONING, 0,
				document.getLength(), false))
			partitions.add(document.get(region.getOffset(), region.getLength()) + "|" + region.getType());
		assertEquals(List.of("#define N 4\n|__hexasm_preprocessor", " r0 = #N |__dftl_partition_content_type",
				"// count\n|__hexasm_comment", "/* two\n lines */|__hexasm_comment", " nop\n  |__dftl_partition_content_type",
				"#if N\n|__hexasm_preprocessor"), partitions);
	}

	@Test
	void aDirectiveEndingInASlashIsPartitionedWhenOpenedAndWhenTyped() throws Exception {
		// One document ends a #include in a slash, and the other is a continued #define to which a
		// slash is typed at the end. Both setups and the edit run under the timeout, so a
		// partitioner that never returns fails the test.
		IDocument document = new Document("#include dir/");
		IDocument continued = new Document("#define N \\\n 4");
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			new HexAsmDocumentSetupParticipant().setup(document);
			new HexAsmDocumentSetupParticipant().setup(continued);
			continued.replace(continued.getLength(), 0, "/");
		});
		// Offset 12 is the closing slash of "#include dir/" (13 characters), and offset 14 is the
		// slash appended after the 14 characters of the continued #define. Both must still be in
		// the preprocessor partition.
		assertEquals(IHexAsmPartitions.HEXASM_PREPROCESSOR,
				TextUtilities.getContentType(document, IHexAsmPartitions.HEXASM_PARTITIONING, 12, false));
		assertEquals(IHexAsmPartitions.HEXASM_PREPROCESSOR,
				TextUtilities.getContentType(continued, IHexAsmPartitions.HEXASM_PARTITIONING, 14, false));
	}
}
