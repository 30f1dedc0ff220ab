/*
 * Builds a preference page of color pickers for the editor's syntax highlighting, one per token
 * kind. The constructor points the page at the plugin's preference store. createFieldEditors then
 * adds one ColorFieldEditor per kind, each keyed by a preference name. The
 * FieldEditorPreferencePage base class loads each color from that store and writes it back when
 * the page is applied.
 */
package com.qualcomm.hexagon.editor.preferences;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Used to set the preference values for Syntax coloring in the Editor.
 */
public class SyntaxColoringPreferencePage extends FieldEditorPreferencePage
		implements IWorkbenchPreferencePage {
    
	/**
	 * Standard constructor.
	 */
	public SyntaxColoringPreferencePage() {
		// The store must be set here, before createFieldEditors runs, because the base page hands
		// this store to every field editor it adds.
		setPreferenceStore(HexagonEditorPlugin.getDefault().getPreferenceStore());
	}

	/*
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}
	
	/**
	 * Initializes the field editors in the SyntaxColoringPreferencePage.
	 */
	@Override
	protected void createFieldEditors() {
		// The first argument is the preference key the color is stored under, so renaming it loses
		// any color already saved under the old key. The trailing tabs pad the label, and the tab
		// count differs from label to label.
		addField(new ColorFieldEditor("assembler_directive" //$NON-NLS-1$
				, EditorPreferencesMessages.SyntaxColoringPreferencePage_Assembler_Directive + "\t\t", getFieldEditorParent())); //$NON-NLS-1$
		addField(new ColorFieldEditor("assembler_label" //$NON-NLS-1$
				, EditorPreferencesMessages.SyntaxColoringPreferencePage_Assembly_Labels + "\t\t", getFieldEditorParent())); //$NON-NLS-1$
		addField(new ColorFieldEditor("register" //$NON-NLS-1$
				, EditorPreferencesMessages.SyntaxColoringPreferencePage_Registers + "\t\t\t", getFieldEditorParent())); //$NON-NLS-1$
		addField(new ColorFieldEditor("keyword" //$NON-NLS-1$
				, EditorPreferencesMessages.SyntaxColoringPreferencePage_Keywords + "\t\t\t", getFieldEditorParent())); //$NON-NLS-1$
		addField(new ColorFieldEditor("modifier" //$NON-NLS-1$
				, EditorPreferencesMessages.SyntaxColoringPreferencePage_Modifiers + "\t\t\t", getFieldEditorParent())); //$NON-NLS-1$
		addField(new ColorFieldEditor("immediate_value" //$NON-NLS-1$
				, EditorPreferencesMessages.SyntaxColoringPreferencePage_Immediate_Values +"\t\t", getFieldEditorParent())); //$NON-NLS-1$
		addField(new ColorFieldEditor("macro" //$NON-NLS-1$
				, EditorPreferencesMessages.SyntaxColoringPreferencePage_Macros + "\t\t\t", getFieldEditorParent())); //$NON-NLS-1$
		// From here on each label gets a single tab, against two or three above.
		addField(new ColorFieldEditor("preprocessor_directive" //$NON-NLS-1$
				, EditorPreferencesMessages.SyntaxColoringPreferencePage_Preprocessor_Directives + "\t",getFieldEditorParent())); //$NON-NLS-1$
		addField(new ColorFieldEditor("preprocessor_header" //$NON-NLS-1$
				, EditorPreferencesMessages.SyntaxColoringPreferencePage_Preprocessor_Header_Files + "\t",getFieldEditorParent())); //$NON-NLS-1$
		addField(new ColorFieldEditor("multi_line_comment" //$NON-NLS-1$
				, EditorPreferencesMessages.SyntaxColoringPreferencePage_Multi_Line_Comments + "\t",getFieldEditorParent())); //$NON-NLS-1$
		addField(new ColorFieldEditor("single_line_comment" //$NON-NLS-1$
				, EditorPreferencesMessages.SyntaxColoringPreferencePage_Single_Line_Comments + "\t",getFieldEditorParent())); //$NON-NLS-1$
	}

}
