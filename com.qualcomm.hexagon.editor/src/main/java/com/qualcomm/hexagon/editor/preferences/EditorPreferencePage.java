/*
 * Declares a preference page, backed by the editor plugin's preference store, whose field editors
 * choose the processor version and the comment column after an instruction; init does nothing.
 */
package com.qualcomm.hexagon.editor.preferences;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;

import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class EditorPreferencePage extends
		FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	public EditorPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		setPreferenceStore(HexagonEditorPlugin.getDefault()
				.getPreferenceStore());
	}

	public void init(IWorkbench workbench) {

	}

	protected Control createContents(Composite parent) {
		return null;
	}

	@Override
	protected void createFieldEditors() {
		// Each row is a label and the value stored under PROCESSOR_VERSION; both are the same
		// text, so the stored value matches what the combo shows.
		String[][] versions = new String[][] {
				{ "v1", "v1" },//$NON-NLS-1$ //$NON-NLS-2$
				{ "v2", "v2" },//$NON-NLS-1$ //$NON-NLS-2$
				{ "v3", "v3" },//$NON-NLS-1$ //$NON-NLS-2$
				{ "v4", "v4" },//$NON-NLS-1$ //$NON-NLS-2$
				{ "v5", "v5" } };//$NON-NLS-1$ //$NON-NLS-2$
		ComboFieldEditor procver = new ComboFieldEditor(
			HexagonPreferenceConstants.PROCESSOR_VERSION,
			EditorPreferencesMessages.EditorPreferencePage_Hexagon_Processor_Version,
			versions, getFieldEditorParent());
		addField(procver);
		// Uses COMMENT_POSITION, the same key the code formatting page edits, so both pages share
		// one stored column; input is at most two characters and must lie in 0 to 99.
		IntegerFieldEditor commentpos = new IntegerFieldEditor(
			HexagonPreferenceConstants.COMMENT_POSITION,
			EditorPreferencesMessages.EditorPreferencePage_Comment_Position_After_Instruction,
			getFieldEditorParent(), 2);
		commentpos.setValidRange(0, 99);
		addField(commentpos);
	}
}
