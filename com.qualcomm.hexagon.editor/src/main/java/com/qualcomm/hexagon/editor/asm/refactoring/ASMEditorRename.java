/*
 * Starts a rename of the current selection. begin returns without action unless the editor, viewer
 * and document are present and the selection is a non-empty, non-blank range, and otherwise hands
 * off to ASMEditorRefactorUtil.replace.
 */
package com.qualcomm.hexagon.editor.asm.refactoring;

import com.qualcomm.hexagon.editor.asm.HexAsmEditor;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

public class ASMEditorRename {
	private HexAsmEditor editor;
	private final IDocument document;
	
	private ISourceViewer sourceViewer;
	
	public ASMEditorRename(HexAsmEditor editor) {
		this.editor = editor;
		// The viewer and document are taken from the editor here, so the editor must be non-null
		// at construction.
		sourceViewer 	= editor.getEditorSourceViewer();
		document 		= sourceViewer.getDocument();
	}
	
	public void begin() {
		try {
			if(editor == null || sourceViewer == null || document == null){
				return;
			}else {
				Point selectedRange = sourceViewer.getSelectedRange();
				int selectedOffset 	= selectedRange.x;
				int selectedLength 	= selectedRange.y;
				// A bare caret with zero length does nothing.
				if(selectedLength <= 0 || selectedOffset < 0){
					return;
				}else {
					String selectedText = getText(document, selectedOffset , selectedLength);
					// A selection of only whitespace is ignored.
					if(selectedText == null || selectedText.trim().length() <= 0) {
						return;
					}
					
					ASMEditorRefactorUtil replaceRefactor = new ASMEditorRefactorUtil(editor, sourceViewer);
					replaceRefactor.replace();
				}
			}
		}catch (Exception e) {
			// Any failure, including a selection outside the document, is reported in an error
			// dialog that includes the exception message.
			MessageDialog.openError(Display.getDefault().getActiveShell(), "Error refactoring selected text" , "Error refactoring selected text " + e.getMessage());
		}
	}
	
	private String getText(IDocument document , int offset , int length) throws BadLocationException {
		return document.get(offset, length);
	}
	
}
