/*
 * Supplies hover text in the Hexagon assembly editor. getHoverRegion picks the word under the
 * mouse, and getHoverInfo then checks it in order. A recorded label definition ending in ":" gets
 * a fixed description. A known register name gets its live value from the debugger. Anything else
 * is looked up in a sorted keyword table loaded for the editor's processor version, and any
 * exception gives no hover.
 */
package com.qualcomm.hexagon.editor.asm.assist;

import com.qualcomm.hexagon.debug.HexagonToggleBreakpointsTargetFactory;
import com.qualcomm.hexagon.editor.asm.HexAsmEditor;
import com.qualcomm.hexagon.editor.asm.HexAsmSourceViewerConfiguration;
import com.qualcomm.hexagon.editor.asm.language.HexagonAssembly;
import com.qualcomm.hexagon.editor.asm.partition.HexAsmPartioninigStrategy;

import java.util.Arrays;
import java.util.HashMap;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.ITextHoverExtension;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;

public class ASMEditorTextHover implements ITextHover, ITextHoverExtension {
	private HexagonAssembly hexAsmLanguage;
	private String hexagonProcessorVersion;
	String allKeyWordsDetails[];

	private HexAsmEditor editor;

	public ASMEditorTextHover(HexAsmEditor newEditor) {
		editor = newEditor;
		hexAsmLanguage = HexagonAssembly.getLang();
		hexagonProcessorVersion = newEditor.getProcVer();
		// The version may carry a leading "-m" option prefix, which is removed before the keyword
		// table is requested.
		if (hexagonProcessorVersion.startsWith("-m")) {
			hexagonProcessorVersion = hexagonProcessorVersion.substring(2);
		}
		allKeyWordsDetails = hexAsmLanguage
				.getInstructionsAndKeywordsWithDescription(hexagonProcessorVersion);
		// The table must be sorted for the binary search in searchForInstruction.
		if(allKeyWordsDetails!=null)
			Arrays.sort(allKeyWordsDetails);
	}

	public IInformationControlCreator getHoverControlCreator() {
		return null;
	}

	public String getHoverInfo(ITextViewer textViewer, IRegion hoverRegion) {
		try {
			String info  = null;

			IDocument document = textViewer.getDocument();
			String name = document.get(hoverRegion.getOffset(),hoverRegion.getLength());
			if ((name == null) || (hexAsmLanguage == null)
					|| (hexagonProcessorVersion == null)) {
				return null;
			}

			int pos;
			int type = checkType(name);
			if (type == 0) {
				info = " This is a label.\n" + " A valid label starts with alphabet and can contain zero or more alphabets," +
						" digits or underscore";
				return info;
			} else { 		
				// A register name returns here even when no value is available, so it never
				// reaches the keyword table.
				if (isValidRegister(name)) {
					ASMEditorDebugEvaluate asmEditorDebugEvaluate = new ASMEditorDebugEvaluate(
							editor.getProject());
					info = asmEditorDebugEvaluate
							.evaluateRegister(new StringBuilder("$").append(
									name).toString());
					if (info != null)
						info = new StringBuilder(" Value: ").append(
								info).toString();
					return info;
				}
			}

			if ((allKeyWordsDetails == null)
					|| (allKeyWordsDetails.length <= 0)
					|| (hexagonProcessorVersion == null)
					|| (hexagonProcessorVersion.trim().length() <= 0)) {
				return null;
			}

			// Table entries are a keyword, the separator, then a description. Appending the
			// separator makes the prefix match cover the whole keyword, so "add" does not match an
			// entry for "addasl".
			pos = searchForInstruction(
					name + HexagonAssembly.INSTRUCTION_DESCRIPTION_SEPARATOR,
					allKeyWordsDetails);
			if (pos == -1)
				return null;

			String keywordDescription[] = allKeyWordsDetails[pos]
					.split(HexagonAssembly.INSTRUCTION_DESCRIPTION_SEPARATOR);
			String keyword = keywordDescription[0];

			// The description is returned only when the stored keyword equals the hovered word in
			// lowercase.
			if ((keywordDescription.length >= 2) && (keyword != null)
					&& (keyword.equals(name.toLowerCase())))
				info = keywordDescription[1];
			
			return info;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Binary search that compares lowercased entries with the lowercased name. Any entry starting
	 * with the name counts as found; otherwise compareTo chooses the half to search, and -1 means
	 * not found.
	 */
	private int searchForInstruction(String name, String keywordsDetailsArray[]) {
		name = name.toLowerCase();
		int first = 0;
		int last = keywordsDetailsArray.length - 1;
		while (first <= last) {
			int middle = (first + last) / 2;
			String word = keywordsDetailsArray[middle].toLowerCase();
			if (word.startsWith(name))
				return middle;
			int res = word.compareTo(name);
			if (res == 0)
				return middle;
			if (res < 0)
				first = middle + 1;
			else
				last = middle - 1;
		}
		return -1;
	}

	public IRegion getHoverRegion(ITextViewer textViewer, int offset) {
		return findWord(textViewer.getDocument(), offset);
	}

	/**
	 * Scans backward and forward from offset over word characters, which here include '_', ':' and
	 * '.'. For "loop: r1" with offset on the first 'o', start is 0 and end is 4, giving
	 * Region(0,5) over "loop:". If the character at offset is not a word character, or offset is
	 * past the end of the document, the result is null.
	 */
	private IRegion findWord(IDocument document, int offset) {
		int start = -1;
		int end = -1;
		try {
			for (int pos = offset + 1; --pos >= 0;) {
				char ch = document.getChar(pos);
				if (!Character.isLetter(ch) && !Character.isDigit(ch)
						&& ch != '_' && ch != ':' && ch != '.')
					break;
				start = pos;
			}
			for (int pos = offset - 1; ++pos >= 0;) {
				char ch = document.getChar(pos);
				if (!Character.isJavaIdentifierPart(ch)
						&& !Character.isDigit(ch) && ch != ':' && ch != '.')
					break;
				end = pos;
			}
		} catch (BadLocationException e) {
			// Ignore
		}
		if (start > -1 && end > -1) {
			if (start == offset && end == offset)
				return new Region(offset, 1);
			else if (start == offset)
				return new Region(start, end - start + 1);
			else
				return new Region(start, end - start + 1);
		}
		return null;
	}

	private boolean isValidRegister(String name) {
		if (name == null) {
			return false;
		}
		if (name.length() < 0) {
			return false;
		}

		name = name.toLowerCase();
		String listOfRegView[] = HexagonToggleBreakpointsTargetFactory
				.getValidRegisters();
		for (String reg : listOfRegView) {
			if (reg.equals(name)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns 0 only for a word ending in ':' whose name without the colon is a recorded label;
	 * every other word gives -1.
	 */
	private int checkType(final String name) throws BadLocationException {
		HashMap<String, Integer> allLabels = getAllLabels();
		int retval = -1;
		String selectedText = name;

		if (selectedText.charAt((selectedText.length() - 1)) == ':') {
			selectedText = selectedText.substring(0,(selectedText.length() - 1));
			if (allLabels.containsKey(selectedText))
				retval = 0;
		}

		return retval;
	}
	private HashMap<String, Integer> getAllLabels() {
		HexAsmSourceViewerConfiguration sourceViewerConfiguration = editor
				.getASMEditorSourceViewerConfiguration();
		HexAsmPartioninigStrategy partitioningStrategy = sourceViewerConfiguration
				.getHexASMPartioningStrategy();
		// Returns a copy, so later changes to the partitioner's map cannot affect this lookup.
		HashMap<String, Integer> allLabels = partitioningStrategy.getLabels();
		return new HashMap<String, Integer>(allLabels);
	}
}
