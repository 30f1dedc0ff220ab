package com.qualcomm.hexagon.editor.preferences;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;
import com.qualcomm.hexagon.editor.idl.IDLPreferenceConstants;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.RGB;

/**
 * The Class PreferenceInitializer is responsible for initializing the default
 * values of the color, editor and formatting preferences.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {
	/*
	 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer #
	 * initializeDefaultPreferences() However all the preferences are stored in
	 * Preference Store constructed using HexagonEditorPlugin
	 */
	public void initializeDefaultPreferences() {
		// This is the same store the preference pages use. setDefault only sets default values, so
		// values the user has saved still win, and Restore Defaults on a page returns to these.
		// The column defaults all lie within the 0 to 99 range the pages accept. Color keys are
		// plain strings rather than constants from HexagonPreferenceConstants, so any code reading
		// them must use the same spellings. The IDL entries share this store and use their own
		// keys.
		IPreferenceStore store = HexagonEditorPlugin.getDefault()
				.getPreferenceStore();
		// Set the RGB color code of Assembler Labels
		PreferenceConverter.setDefault(store, "assembler_label", //$NON-NLS-1$
			new RGB(127, 0, 85));
		// Set the RGB color code of Assembler Directive
		PreferenceConverter.setDefault(
			store,
			"assembler_directive", //$NON-NLS-1$
			new RGB(127, 0, 85));
		// Set the RGB color code of Register
		PreferenceConverter.setDefault(store,
			"register", //$NON-NLS-1$
			new RGB(0, 128, 128));
		// Set the RGB color code of Immediate values
		PreferenceConverter.setDefault(
			store,
			"immediate_value", //$NON-NLS-1$
			new RGB(122, 103, 238));
		// Set the RGB color code of Keyword
		PreferenceConverter.setDefault(store,
			"keyword", //$NON-NLS-1$
			new RGB(128, 0, 64));
		// Set the RGB color code of Modifier
		PreferenceConverter.setDefault(store,
			"modifier", //$NON-NLS-1$
			new RGB(128, 0, 255));
		// Set the RGB color code of Macro
		PreferenceConverter.setDefault(store, "macro", //$NON-NLS-1$
			new RGB(64, 0, 0));
		// Set the RGB color code of Single Line Comments
		PreferenceConverter.setDefault(
			store,
			"single_line_comment", //$NON-NLS-1$
			new RGB(63, 127, 95));
		// Set the RGB color code of Multi Lines Comments
		PreferenceConverter.setDefault(
			store,
			"multi_line_comment", //$NON-NLS-1$
			new RGB(63, 127, 95));
		// Set the RGB color code of Preprocessor Directives
		PreferenceConverter.setDefault(
			store,
			"preprocessor_directive", //$NON-NLS-1$
			new RGB(127, 0, 85));
		// Set the RGB color code of Preprocessor header
		PreferenceConverter.setDefault(store,
			"preprocessor_header", //$NON-NLS-1$
			new RGB(42, 0, 255));
		//Set the Default values of ASM Content Assist Trigger.
		store.setDefault(HexagonPreferenceConstants.TRIGGER_CONTENT_ASSIST,true);
		//Set the Default value of upper case typing
		store.setDefault(HexagonPreferenceConstants.ENABLE_UPPER_CASE_TYPING,true);
		//Set the Default for auto complete
		store.setDefault(HexagonPreferenceConstants.ENABLE_AUTO_COMPLETE,true);
		//Set the Default for auto Indent
		store.setDefault(HexagonPreferenceConstants.ENABLE_AUTO_INDENT,true);
		//Set the Default for mark occurrences
		store.setDefault(HexagonPreferenceConstants.ENABLE_MARK_OCCURENCES,true);
		//Set the default for syntax checking
		store.setDefault(HexagonPreferenceConstants.ENABLE_SYNTAX_CHECKING,true);
		//Set the default for comment move
		store.setDefault(HexagonPreferenceConstants.ENABLE_COMMENT_MOVE,false);
		//Set the default for register highlighting
		store.setDefault(HexagonPreferenceConstants.ENABLE_REGISTER_HIGHLIGHTING,true);
		//Default for COMMENT_POSITION
		store.setDefault(HexagonPreferenceConstants.COMMENT_POSITION,40);
		//Default for ASSEMBLER_DIR_POSITION
		store.setDefault(HexagonPreferenceConstants.ASSEMBLER_DIR_POSITION,4);
		//Default For LABEL_POSITION
		store.setDefault(HexagonPreferenceConstants.LABEL_POSITION,1);
		//Default For SLCOMMENT_POSITION
		store.setDefault(HexagonPreferenceConstants.SLCOMMENT_POSITION,4);
		//Default for LR_BRACE_ADJACENT_TO_EACH_OTHER
		store.setDefault(HexagonPreferenceConstants.LR_BRACE_ADJACENT_TO_EACH_OTHER,true);
		//Default For LR_BRACE_POSITION
		store.setDefault(HexagonPreferenceConstants.LR_BRACE_POSITION,4);
		//Default for CODE_INSIDE_PACKET_POSITION
		store.setDefault(HexagonPreferenceConstants.CODE_INSIDE_PACKET_POSITION,6);
		//Default for CODE_OUTSIDE_PACKET_POSITION
		store.setDefault(HexagonPreferenceConstants.CODE_OUTSIDE_PACKET_POSITION,4);
		//Set the default for mark occurrences IDL
		store.setDefault(IDLPreferenceConstants.ENABLE_MARK_OCCURENCES, true);
		//Set the Default for syntax checking IDL
		store.setDefault(IDLPreferenceConstants.ENABLE_SYNTAX_CHECKING, true);
		// Set the RGB color code of keyword IDL
		PreferenceConverter.setDefault(
			store,
			"idl_keyword", //$NON-NLS-1$
			new RGB(128, 0, 64));
		// Set the RGB color code of single line comment IDL
		PreferenceConverter.setDefault(
			store,
			"idl_single_line_comment", //$NON-NLS-1$
			new RGB(63, 127, 95));
		// Set the RGB color code of multi line comment IDL
		PreferenceConverter.setDefault(
			store,
			"idl_multi_line_comment", //$NON-NLS-1$
			new RGB(63, 127, 95));
		// Set the RGB color code of preprocessor directives IDL
		PreferenceConverter.setDefault(
			store,
			"idl_preprocessor_directive", //$NON-NLS-1$
			new RGB(127, 0, 85));
		// Set the RGB color code of preprocessor header IDL
		PreferenceConverter.setDefault(
			store,
			"idl_preprocessor_header", //$NON-NLS-1$
			new RGB(42, 0, 255));
	}
}
