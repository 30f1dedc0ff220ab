/*
 * Toggles "//" line comments on every line the selection touches. If all of those lines already
 * start with "//" (blank lines are allowed when several lines are selected), the first "//" is
 * removed from each line; otherwise each line gets a "//" prefix. run finds the line range,
 * decides which way to toggle, builds the new text line by line, and replaces the whole range with
 * one ReplaceEdit.
 */
package com.qualcomm.hexagon.editor.asm.actions;

import java.util.ResourceBundle;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.text.edits.ReplaceEdit;
import org.eclipse.text.edits.TextEdit;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.TextEditorAction;

public class HexAsmToggleComments extends TextEditorAction {
	private ITextEditor editor;

	public HexAsmToggleComments(ResourceBundle bundle, String prefix,
			ITextEditor editor) {
		super(bundle, prefix, editor);
		this.editor = editor;
	}

	public void run()
	{
		TextEdit edit = null;
		String FinalString = "";
		try {
			boolean addcomments = false;
			IDocument document = editor.getDocumentProvider().getDocument(
					editor.getEditorInput());
			ITextSelection selection = (ITextSelection) editor
					.getSelectionProvider().getSelection();
			int offset = selection.getOffset();
			int length = selection.getLength();
			int firstline = document.getLineOfOffset(offset);
			// A selection ending exactly at the start of a line does not count that line as the last
			// one.
			int lastline = document.getLineOfOffset(offset + length);
			if (lastline > firstline && document.getLineOffset(lastline) == offset + length)
				lastline--;
			int linecount = firstline;
			// When several lines are selected, a selection that is only whitespace always adds
			// comments. Otherwise blank lines and lines starting with "//" are skipped, and the
			// first other line sets addcomments and stops the scan.
			if (firstline != lastline)
				for (linecount = firstline; linecount <= lastline; linecount++) {
					if (selection.getText().trim().length() == 0) {
						addcomments = true;
					} else {

						String linetext = document.get(
								document.getLineOffset(linecount),
								document.getLineLength(linecount));
						String tlinetext = linetext.trim();
						if ((tlinetext.length() == 0)
								|| ((tlinetext.length() >= 2) && (tlinetext
										.substring(0, 2).equals("//") == true))) {
							// dont do anything just continue
						} else {
							addcomments = true;
							break;
						}
					}
				}
			else {
				// For a single line, a blank line counts as uncommented, so it gets a "//" prefix.
				String linetext = document.get(
						document.getLineOffset(firstline),
						document.getLineLength(firstline));
				String tlinetext = linetext.trim();
				if ((tlinetext.length() >= 2)
						&& (tlinetext.substring(0, 2).equals("//") == true)) {
					// do nothing
				} else {
					addcomments = true;
				}
			}
			if (addcomments) {
				// Add comments to selected lines
				for (linecount = firstline; linecount <= lastline; linecount++) {
					String linetext = document.get(
							document.getLineOffset(linecount),
							document.getLineLength(linecount));
					// The line text includes its own delimiter, so joining the lines keeps the
					// original line breaks. The marker goes in front of any indentation.
					FinalString = FinalString + "//" + linetext;
				}
			} else {
				// Remove comments from selected lines
				for (linecount = firstline; linecount <= lastline; linecount++) {
					String linetext = document.get(
							document.getLineOffset(linecount),
							document.getLineLength(linecount));
					FinalString = FinalString
							+ linetext.replaceFirst("\\/\\/", "");
				}
			}
			// The range runs from the start of firstline to the end of lastline, including its
			// delimiter: if those lines start at offsets 10 and 20 and the last is 6 characters
			// long, the length is 16.
			edit = new ReplaceEdit(
					document.getLineOffset(firstline),
					document.getLineOffset(lastline)
							- document.getLineOffset(firstline)
							+ document.getLineLength(lastline), FinalString);
			edit.apply(document);
		} catch (BadLocationException ex) {
		}
	}

	@Override
	public void update() {
		super.update();
		if (!canModifyEditor())
			setEnabled(false);
	}
}
