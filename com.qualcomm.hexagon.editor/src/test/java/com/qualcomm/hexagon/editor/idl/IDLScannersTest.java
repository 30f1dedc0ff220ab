/*
 * Checks how the IDL editor partitions a document through its setup participant and which words
 * its code scanner colours as keywords. Both rely on one token store, built once over the test
 * plug-in's preference store. The partitioning tests compare region text and type; the scanner
 * test compares token identity with the store's keyword token.
 */
package com.qualcomm.hexagon.editor.idl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.qualcomm.hexagon.editor.TestPlugin;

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

/** How the IDL editor partitions and colours an interface definition. */
class IDLScannersTest {

	/**
	 * Used by the partitioning test. Its include line, its // line and its two-line block comment
	 * are the only non-default partitions expected.
	 */
	private static final String IDL = "#include \"AEEStdDef.idl\"\n// calculator\ninterface calc {\n"
			+ "  /* sum of\n     a sequence */\n  long sum(in sequence<long> vec, rout long res);\n};\n";

	private static IDLTokenStore tokens;

	@BeforeAll
	static void plugin() {
		// install must run before the store is built over the plug-in's preference store.
		tokens = new IDLTokenStore(CDTUITools.getColorManager(), TestPlugin.install().getPreferenceStore());
	}

	@Test
	void documentSetupPartitionsCommentsAndPreprocessorLines() throws Exception {
		IDocument document = new Document(IDL);
		new IDLDocumentSetupParticipant().setup(document);
		List<String> partitions = new ArrayList<String>();
		// Default-type regions are skipped, so only the comment and preprocessor partitions reach
		// the comparison.
		for (ITypedRegion region : TextUtilities.computePartitioning(document, IIDLPartitions.IDL_PARTITIONING, 0,
				document.getLength(), false))
			if (!region.getType().equals(IDocument.DEFAULT_CONTENT_TYPE))
				partitions.add(document.get(region.getOffset(), region.getLength()) + "|" + region.getType());
		assertEquals(List.of("#include \"AEEStdDef.idl\"\n|__idl_preprocessor", "// calculator\n|__idl_comment",
				"/* sum of\n     a sequence */|__idl_comment"), partitions);
	}

	@Test
	void codeScannerColoursKeywordsOnly() {
		AbstractCScanner scanner = new IDLCodeScanner(tokens, IDLanguage.getLang());
		String code = "interface calc { long sum(in sequence<long> vec, rout long res); };";
		IDocument document = new Document(code);
		scanner.setRange(document, 0, document.getLength());
		List<String> keywords = new ArrayList<String>();
		// Only tokens identical to the store's keyword token are kept, so calc, sum, vec, res and
		// punctuation drop out. long appears three times because each occurrence is its own token.
		for (IToken token = scanner.nextToken(); !token.isEOF(); token = scanner.nextToken())
			if (token == tokens.getToken(IDLColorConstants.KEYWORD))
				keywords.add(code.substring(scanner.getTokenOffset(), scanner.getTokenOffset() + scanner.getTokenLength()));
		assertEquals(List.of("interface", "long", "in", "sequence", "long", "rout", "long"), keywords);
	}

	@Test
	void aDirectiveEndingInASlashIsPartitionedWhenOpenedAndWhenTyped() throws Exception {
		// The include's quote is never closed and the text ends in a slash.
		IDocument document = new Document("#include \"dir/");
		IDocument continued = new Document("#define N \\\n 4");
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			new IDLDocumentSetupParticipant().setup(document);
			new IDLDocumentSetupParticipant().setup(continued);
			continued.replace(continued.getLength(), 0, "/");
		});
		// Offset 13 is the final slash of the 14-character include text; offset 14 in continued is
		// the slash appended after the continued #define.
		assertEquals("__idl_preprocessor", TextUtilities.getContentType(document, IIDLPartitions.IDL_PARTITIONING, 13, false));
		assertEquals("__idl_preprocessor", TextUtilities.getContentType(continued, IIDLPartitions.IDL_PARTITIONING, 14, false));
	}
}
