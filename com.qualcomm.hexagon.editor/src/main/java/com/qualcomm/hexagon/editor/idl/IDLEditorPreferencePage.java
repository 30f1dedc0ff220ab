/*
 * Preference page with two checkboxes, one for mark occurrences and one for syntax checking. Their
 * values are kept in the editor plugin's own store, which is where IDLEditor reads
 * ENABLE_SYNTAX_CHECKING.
 */
package com.qualcomm.hexagon.editor.idl;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class IDLEditorPreferencePage extends FieldEditorPreferencePage
		implements IWorkbenchPreferencePage {

	public IDLEditorPreferencePage() {
		// GRID lays the field editors out as rows of a grid.
		super(GRID);
		IPreferenceStore store = HexagonEditorPlugin.getDefault()
				.getPreferenceStore();
		setPreferenceStore(store);
	}
	
	// Creates the preference page's field editors.
	protected void createFieldEditors() {
		// SEPARATE_LABEL shows the text as its own label next to the checkbox.
		addField(new BooleanFieldEditor(IDLPreferenceConstants.ENABLE_MARK_OCCURENCES,
				EditorIDLMessages.IDLEditorPreferencePage_Enable_Mark_Occurrences, BooleanFieldEditor.SEPARATE_LABEL,
				getFieldEditorParent()));

		addField(new BooleanFieldEditor(IDLPreferenceConstants.ENABLE_SYNTAX_CHECKING,
				EditorIDLMessages.IDLEditorPreferencePage_Enable_Syntax_Checking, BooleanFieldEditor.SEPARATE_LABEL,
				getFieldEditorParent()));
	}
	
	/**
	 * Nothing to prepare, because the no-argument constructor already sets the store.
	 */
	public void init(IWorkbench workbench) {
	}

	public IDLEditorPreferencePage(int style) {
		super(style);
	}

	public IDLEditorPreferencePage(String title, int style) {
		super(title, style);
	}

	public IDLEditorPreferencePage(String title, ImageDescriptor image,
			int style) {
		super(title, image, style);
	}
}
