package com.qualcomm.hexagon.editor.asm.refactoring;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.link.LinkedModeModel;
import org.eclipse.jface.text.link.LinkedModeUI;
import org.eclipse.jface.text.link.LinkedPosition;
import org.eclipse.jface.text.link.LinkedPositionGroup;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;

public class ASMEditorLinkedModeExitPolicy implements LinkedModeUI.IExitPolicy{
	/** The document. */
	private IDocument document;
	
	/**
	 * Instantiates a new exit policy.
	 *
	 * @param document the document
	 */
	public ASMEditorLinkedModeExitPolicy(IDocument document) {
		this.document= document;
	}
	
	/**
	 * Handles the case when the user hits backspace or delete when
	 * the caret is at the start or the end of the edit area.
	 * 
	 */
	@Override
	public LinkedModeUI.ExitFlags doExit(LinkedModeModel model, VerifyEvent event, int offset, int length) {
		// Only keystrokes with no selection are checked. Returning null never exits linked mode.
		if (length != 0)
			return null;
		
		if (event.character == SWT.BS || event.character == SWT.DEL) {
			// Backspace at the start or delete at the end of a linked position is cancelled, so
			// editing stays inside the position.
			LinkedPosition linkedPosition= model.findPosition(new LinkedPosition(document, offset, 0, LinkedPositionGroup.NO_STOP));
			if (linkedPosition != null) {
				if (event.character == SWT.BS) {
					if (offset - 1 < linkedPosition.getOffset()) {
						event.doit= false;
					}
				} else {
					if (offset + 1 > linkedPosition.getOffset() + linkedPosition.getLength()) {
						event.doit= false;
					}
				}	
			}	
		}
		return null;
	}
	
}
