/*
 * Wraps the current selection in one block comment, after stripping any block comment delimiters
 * already inside it so none end up nested. run reads the selection and applies a single
 * ReplaceEdit over exactly that range, and update disables the action when the editor cannot be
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

public class HexAsmAddBlockCommentAction extends TextEditorAction {
	private ITextEditor editor;

	public HexAsmAddBlockCommentAction(ResourceBundle bundle, String prefix,
			ITextEditor editor) {
		super(bundle, prefix, editor);
		this.editor = editor;
	}

	public void run() {

		TextEdit edit = null;
		IDocument document = this.editor.getDocumentProvider().getDocument(
				this.editor.getEditorInput());
		ITextEditor editor = getTextEditor();
		if (editor == null)
			return;
		try {
			ITextSelection selection = (ITextSelection) editor
					.getSelectionProvider().getSelection();
			int offset = selection.getOffset();
			int length = selection.getLength();
			String finalstring = selection.getText().replaceAll("\\/\\*", "")
					.replaceAll("\\*\\/", "");
			edit = new ReplaceEdit(offset, length, "/*" + finalstring + "*/");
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
