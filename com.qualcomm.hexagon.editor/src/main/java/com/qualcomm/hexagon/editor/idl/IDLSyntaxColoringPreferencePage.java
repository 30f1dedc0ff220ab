/*
 * Preference page with one colour picker for each of five IDL highlighting categories, stored in
 * the plugin's preference store. The preprocessor scanner asks for tokens under two of these same
 * keys, "idl_preprocessor_directive" and "idl_preprocessor_header". The tab characters added to
 * each label pad the label text.
 */
package com.qualcomm.hexagon.editor.idl;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class IDLSyntaxColoringPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
	public IDLSyntaxColoringPreferencePage() {
		setPreferenceStore(HexagonEditorPlugin.getDefault().getPreferenceStore());
	}
	/**
	 * Nothing is set up here; the preference store is already set in the constructor.
	 */
	public void init(IWorkbench workbench) { }
	protected void createFieldEditors() {
		addField(new ColorFieldEditor("idl_keyword",EditorIDLMessages.IDLSyntaxColoringPreferencePage_Keywords + "\t\t\t", getFieldEditorParent()));
		addField(new ColorFieldEditor("idl_preprocessor_directive", EditorIDLMessages.IDLSyntaxColoringPreferencePage_Preprocesor + "\t", getFieldEditorParent()));
		addField(new ColorFieldEditor("idl_preprocessor_header", EditorIDLMessages.IDLSyntaxColoringPreferencePage_Preprocessor_Header_Files + "\t",getFieldEditorParent()));
		addField(new ColorFieldEditor("idl_multi_line_comment", EditorIDLMessages.IDLSyntaxColoringPreferencePage_Multi_Line_Comments + "\t", getFieldEditorParent()));
		addField(new ColorFieldEditor("idl_single_line_comment", EditorIDLMessages.IDLSyntaxColoringPreferencePage_Single_Line_Comments + "\t",getFieldEditorParent()));
	}
}
