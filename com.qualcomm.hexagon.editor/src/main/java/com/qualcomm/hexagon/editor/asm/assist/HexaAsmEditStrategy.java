/*
 * Rewrites each keystroke in an assembly editor before it reaches the document, with each step
 * switched on by a preference that is read on every call. A typed brace or quote becomes a pair,
 * and a typed slash on a code line can push a "//" comment out to a set column. Enter carries the
 * line's leading whitespace over and continues line or block comments. The steps run in a fixed
 * order on one DocumentCommand, and each one sees the text left by the steps before it.
 */
package com.qualcomm.hexagon.editor.asm.assist;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;
import com.qualcomm.hexagon.editor.asm.formatter.HexAsmCodeFormatter;
import com.qualcomm.hexagon.editor.preferences.HexagonPreferenceConstants;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentCommand;
import org.eclipse.jface.text.IAutoEditStrategy;
import org.eclipse.jface.text.IDocument;

public class HexaAsmEditStrategy implements IAutoEditStrategy {

	@Override
	public void customizeDocumentCommand(IDocument document, DocumentCommand command) {

		IPreferenceStore store = HexagonEditorPlugin.getDefault().getPreferenceStore();
		// Kept before any step rewrites command.text, so the Enter step below still recognises a
		// newline after auto-indent has appended whitespace to it.
		String typedText = command.text;

		try {

			if (store.getBoolean(HexagonPreferenceConstants.ENABLE_AUTO_COMPLETE)) {
				if (command.text.equals("{")) {
					int currLine = document.getLineOfOffset(command.offset);
					String currentIndent = getIndentation(currLine, document);
					command.text = "{" + "\r\n" + currentIndent + buildIndentString() + "\r\n" + currentIndent + "}";

					String postText = "\r\n" + currentIndent + "}";
					int postChars = postText.length();
					// Example: with no indent on the current line and a one-level indent of k
					// characters, the text has 6 + k characters and the tail is 3, so the caret
					// lands at offset + 3 + k, just after the inner line's indent.
					command.caretOffset = command.offset + command.text.length() - postChars;
					command.shiftsCaret = false;
				} else if (command.text.equals("\"")) {
					// A typed quote becomes a pair with the caret between the two, or steps over a
					// quote already next to the caret.
					if (command.length == 0 && command.offset < document.getLength()
							&& document.getChar(command.offset) == '\"') {
						// Empty text with the caret one past the offset moves over the quote
						// already there instead of adding another.
						command.text = "";
					} else {
						command.text = "\"" + "\"";
					}
					command.caretOffset = command.offset + 1;
					command.shiftsCaret = false;
				} else if (command.text.equals("\'")) {
					if (command.length == 0 && command.offset < document.getLength()
							&& document.getChar(command.offset) == '\'') {
						command.text = "";
					} else {
						command.text = "\'" + "\'";
					}
					command.caretOffset = command.offset + 1;
					command.shiftsCaret = false;
				}
			}

			if (store.getBoolean(HexagonPreferenceConstants.ENABLE_COMMENT_MOVE)
					&& command.text.equals("/")) {
				int currLine = document.getLineOfOffset(command.offset);
				// getLineLength includes the line delimiter, so the measured width counts it, and
				// tabs are widened to four columns before the width is compared with the comment
				// column.
				String line = document.get(document.getLineOffset(currLine), document.getLineLength(currLine));
				String newline = line.replace("\t", "    ");

				int commentcolumn = store.getInt(HexagonPreferenceConstants.COMMENT_POSITION);

				if (line.trim().length() > 2 && newline.length() < commentcolumn) {
					// Example: comment column 40 and an expanded line of 12 characters give 29
					// spaces and "//" inserted at the caret. The caret then goes to offset + 40 -
					// 12 + 3 = offset + 31, just after the slashes.
					int spacestofill = (commentcolumn - newline.length()) + 1;

					command.text = "";
					while (spacestofill > 0) {
						command.text += " ";
						spacestofill--;
					}
					command.text += "//";
					command.caretOffset = command.offset + commentcolumn - newline.length() + 3;
					command.shiftsCaret = false;
				}
			}


			if (store.getBoolean(HexagonPreferenceConstants.ENABLE_AUTO_INDENT)
					&& (command.text.equals("\r\n") || command.text.equals("\n"))) {
				int currLine = document.getLineOfOffset(command.offset);

				String currentIndent = getIndentation(currLine, document);
				command.text = command.text + currentIndent;
				command.caretOffset = command.offset + command.text.length();
				command.shiftsCaret = false;
			}

			// Runs when Enter is typed, including after the indent step. It resets the caret to
			// the end of the inserted text.
			if (typedText.equals("\r\n") || typedText.equals("\n")) //enter

			{
				// Starts from the current text, so when no comment rule matches, the indent step's
				// result stands; a matching rule rebuilds the text from typedText and replaces it.
				String newCommand = command.text;
				int currLine = document.getLineOfOffset(command.offset);
				String line = document.get(document.getLineOffset(currLine), document.getLineLength(currLine));
				line = line.trim();
				String currentIndent = getIndentation(currLine, document);		
					if (line.length() >= 2 && line.substring(0, 2).equals("//")) {
							newCommand = typedText + currentIndent + "//";
					} else if (line.length() >= 1 && line.substring(0, 1).equals("*") && (insideMultiLineComment(document, command.offset) == true)) {
						newCommand = typedText + currentIndent + "*";
					} else if (line.length() >= 2 && line.substring(0, 2).equals("/*")) {
					if (searchEndOfMLC(document, command.offset) == false) {
						newCommand = typedText + currentIndent + " *";
						newCommand += typedText + currentIndent + " */";
					} else {
						newCommand = typedText + currentIndent + " *";
					}
				}
				command.text = newCommand;
				command.caretOffset = command.offset + command.text.length();
				command.shiftsCaret = false;
			}
		} catch (BadLocationException e) {
			HexagonEditorPlugin.log(e);
		}
	}

	private boolean insideMultiLineComment(IDocument document, int position) throws BadLocationException {
		boolean mlcBeginFound = false;
		boolean mlcEndFound = false;

		mlcBeginFound = searchStartOfMLC(document, position);
		if (mlcBeginFound) {
			mlcEndFound = searchEndOfMLC(document, position);
		}

		if (mlcBeginFound && mlcEndFound) {
			return true;
		}
		return false;
	}

	private boolean searchStartOfMLC(IDocument document, int position) {
		try {
			char ch;
			boolean mlcBeingPossiblity = false;
			for (int offset = position - 1; offset >= 0; offset--) {
				ch = document.getChar(offset);
				if (ch == '*') {
					mlcBeingPossiblity = true;
				} else if (ch == '/' && mlcBeingPossiblity == true) {
					return true;
				} else {
					mlcBeingPossiblity = false;
				}
			}
		} catch (BadLocationException e) {
			return false;
		}
		return false;
	}

	private boolean searchEndOfMLC(IDocument document, int position) {
		try {
			char ch;
			boolean mlcEndPossiblity = false;
			// Starts one character before the position; at position 0 the first getChar fails and
			// the method returns false.
			for (int offset = position - 1; offset < document.getLength(); offset++) {
				ch = document.getChar(offset);
				if (ch == '*') {
					mlcEndPossiblity = true;
				} else if (ch == '/' && (mlcEndPossiblity == true)) {
					return true;
				} else {
					mlcEndPossiblity = false;
				}
			}
		} catch (BadLocationException e) {
			return false;
		}
		return false;
	}

	/**
	 * Asks the formatter for the column of indent level one and has it write an empty string at
	 * that column into an empty builder; whatever the builder then holds is used as one indent
	 * level.
	 */
	private String buildIndentString() {
		HexAsmCodeFormatter formatter = new HexAsmCodeFormatter(false);
		StringBuilder indent = new StringBuilder();
		final int col = formatter.getColForIndentLevel(1);
		formatter.writeOnLastLine(indent, "", col);
		return indent.toString();
	}

	private String getIndentation(int lineNumber, IDocument doc) {
		StringBuilder indentString = new StringBuilder();
		String line;
		try {
			line = doc.get(doc.getLineOffset(lineNumber), doc.getLineLength(lineNumber));

			for (int i = 0; i < line.length(); i++) {
				if (line.charAt(i) == ' ' || line.charAt(i) == '\t')
					indentString.append(line.charAt(i));
				else
					break;
			}
		} catch (BadLocationException e) {
			return "";
		}
		return indentString.toString();
	}

}
