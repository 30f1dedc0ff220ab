/*
 * Strips every block comment delimiter from the current selection and writes the remaining text
 * back over the same range, so the text stays but no longer forms a block comment. Delimiters
 * outside the selection are left alone, and update disables the action when the editor cannot be
 * modified.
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

public class HexAsmRemoveBlockCommentAction extends TextEditorAction {
	private ITextEditor editor;

	public HexAsmRemoveBlockCommentAction(ResourceBundle bundle, String prefix,
			ITextEditor editor) {
		super(bundle, prefix, editor);
		this.editor = editor;
	}

	public void run() {
		TextEdit edit = null;
		try {
			IDocument document = editor.getDocumentProvider().getDocument(
					editor.getEditorInput());

			ITextSelection selection = (ITextSelection) editor
					.getSelectionProvider().getSelection();
			String finalstring = selection.getText();
			finalstring = finalstring.replaceAll("\\/\\*", "").replaceAll(
					"\\*\\/", "");
			edit = new ReplaceEdit(selection.getOffset(), selection.getLength(),
					finalstring);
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
