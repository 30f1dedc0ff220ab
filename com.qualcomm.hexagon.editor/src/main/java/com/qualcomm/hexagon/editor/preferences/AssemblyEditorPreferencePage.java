/*
 * Shows one checkbox per assembly editor option, each bound to a key in the plugin's preference
 * store. The field editor page base class loads each value when the page opens and writes it back
 * when the user applies or confirms. Only the no-argument constructor sets the store; the other
 * constructors pass their arguments to the base class and set none.
 */
package com.qualcomm.hexagon.editor.preferences;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for the assembly editor.
 */
public class AssemblyEditorPreferencePage extends FieldEditorPreferencePage 
		implements IWorkbenchPreferencePage {

	public AssemblyEditorPreferencePage() {
		// GRID lays each editor's label and control out in a grid.
		super(GRID);
		setPreferenceStore(HexagonEditorPlugin.getDefault().getPreferenceStore());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
	 */
	protected void createFieldEditors() {
		// SEPARATE_LABEL shows the label as its own control beside the checkbox; each editor's key
		// decides which stored value it reads and writes.
		addField(new BooleanFieldEditor(HexagonPreferenceConstants.TRIGGER_CONTENT_ASSIST, EditorPreferencesMessages.AssemblyEditorPreferencePage_Auto_Trigger_Content_Assist_On_Left_Paranthesis, BooleanFieldEditor.SEPARATE_LABEL, getFieldEditorParent()));
		
		addField(new BooleanFieldEditor(HexagonPreferenceConstants.ENABLE_UPPER_CASE_TYPING, EditorPreferencesMessages.AssemblyEditorPreferencePage_1, BooleanFieldEditor.SEPARATE_LABEL, getFieldEditorParent()));

		addField(new BooleanFieldEditor(HexagonPreferenceConstants.ENABLE_MARK_OCCURENCES, EditorPreferencesMessages.AssemblyEditorPreferencePage_Enable_Mark_Occurrences, BooleanFieldEditor.SEPARATE_LABEL, getFieldEditorParent()));
		
		addField(new BooleanFieldEditor(HexagonPreferenceConstants.ENABLE_AUTO_COMPLETE, EditorPreferencesMessages.AssemblyEditorPreferencePage_Enable_Auto_Completion, BooleanFieldEditor.SEPARATE_LABEL, getFieldEditorParent()));
				
		addField(new BooleanFieldEditor(HexagonPreferenceConstants.ENABLE_COMMENT_MOVE, EditorPreferencesMessages.AssemblyEditorPreferencePage_Enable_Auto_Comment_Placement, BooleanFieldEditor.SEPARATE_LABEL, getFieldEditorParent()));

		addField(new BooleanFieldEditor(HexagonPreferenceConstants.ENABLE_AUTO_INDENT, EditorPreferencesMessages.AssemblyEditorPreferencePage_Enable_Auto_Indentation, BooleanFieldEditor.SEPARATE_LABEL, getFieldEditorParent()));
				
		addField(new BooleanFieldEditor(HexagonPreferenceConstants.ENABLE_SYNTAX_CHECKING, EditorPreferencesMessages.AssemblyEditorPreferencePage_Enable_Syntax_Checking, BooleanFieldEditor.SEPARATE_LABEL, getFieldEditorParent()));
		
		// This key is a literal string rather than a constant, so code reading the setting must
		// use the same text.
		addField(new BooleanFieldEditor("ENABLE_REGISTER_HIGHLIGHTING", EditorPreferencesMessages.AssemblyEditorPreferencePage_Enable_Register_Highlighting, BooleanFieldEditor.SEPARATE_LABEL, getFieldEditorParent()));

		// The label is given as a literal rather than taken from the message bundle.
		addField(new BooleanFieldEditor(HexagonPreferenceConstants.ENABLE_CODE_FOLDING, "Enable Code folding", BooleanFieldEditor.SEPARATE_LABEL, getFieldEditorParent()));
	}

	public AssemblyEditorPreferencePage(int style) {
		super(style);
	}

	public AssemblyEditorPreferencePage(String title, int style) {
		super(title, style);
	}

	public AssemblyEditorPreferencePage(String title, ImageDescriptor image, int style) {
		super(title, image, style);
	}

	/**
	 * Nothing to set up here, since the no-argument constructor already sets the store.
	 */
	public void init(IWorkbench workbench) {
	}

}
