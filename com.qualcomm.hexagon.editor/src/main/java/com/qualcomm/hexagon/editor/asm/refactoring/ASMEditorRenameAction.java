package com.qualcomm.hexagon.editor.asm.refactoring;

import com.qualcomm.hexagon.editor.asm.HexAsmEditor;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IEditorPart;

public class ASMEditorRenameAction extends Action{

	private HexAsmEditor editor;
	
	/**
	 * Function to set the Editor
	 * @param editor instance of {@link HexAsmEditor}
	 */
	public void setEditor(IEditorPart editor) {
		// A part that is not a HexAsmEditor keeps the editor that was set before. The action is
		// enabled only once some editor is set.
		if(editor instanceof HexAsmEditor)
			this.editor = (HexAsmEditor) editor;
		setEnabled(this.editor != null);
	}
	
	/**
	 * Constructor which initializes the label
	 * @param label text of the label which needs to be initialized
	 */
	public ASMEditorRenameAction(String label) {
		super(label);
	}

	/**
	 * This function will start the rename refactor
	 */
	@Override
	public void run() {
		// Does nothing until setEditor has received a HexAsmEditor.
		if(editor == null) {
			return;
		}else {
			new ASMEditorRename(editor).begin();
		}
	}
}
