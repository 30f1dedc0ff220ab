/*
 * Holds the translatable label strings of the editor's preference pages as public static fields
 * that NLS fills when the class loads. The static block passes the class's canonical name as the
 * bundle name, so NLS reads a properties file named after this class in its package and assigns
 * each value to the field whose name matches the key.
 */
package com.qualcomm.hexagon.editor.preferences;

import org.eclipse.osgi.util.NLS;

public class EditorPreferencesMessages extends NLS {
	/**
	 * Field names are the bundle keys: renaming a field without renaming its key leaves that field
	 * without its text.
	 */
	public static String AssemblyEditorPreferencePage_1;
	public static String AssemblyEditorPreferencePage_Enable_Auto_Comment_Placement;
	public static String AssemblyEditorPreferencePage_Auto_Trigger_Content_Assist_On_Left_Paranthesis;
	public static String AssemblyEditorPreferencePage_Enable_Auto_Completion;
	public static String AssemblyEditorPreferencePage_Enable_Mark_Occurrences;
	public static String AssemblyEditorPreferencePage_Enable_Syntax_Checking;
	public static String AssemblyEditorPreferencePage_Enable_Auto_Indentation;
	public static String AssemblyEditorPreferencePage_Enable_Register_Highlighting;
	/**
	 * Labels read by EditorPreferencePage for its processor version combo and comment column
	 * field.
	 */
	public static String EditorPreferencePage_Comment_Position_After_Instruction;
	public static String EditorPreferencePage_Hexagon_Processor_Version;
    /**
     * Labels for the syntax colouring page, one per token kind.
     */
    public static String SyntaxColoringPreferencePage_Assembly_Labels;
    public static String SyntaxColoringPreferencePage_Assembler_Directive;
    public static String SyntaxColoringPreferencePage_Immediate_Values;
    public static String SyntaxColoringPreferencePage_Registers;
    public static String SyntaxColoringPreferencePage_Keywords;
    public static String SyntaxColoringPreferencePage_Modifiers;
    public static String SyntaxColoringPreferencePage_Macros;
    public static String SyntaxColoringPreferencePage_Single_Line_Comments;
    public static String SyntaxColoringPreferencePage_Multi_Line_Comments;
    public static String SyntaxColoringPreferencePage_Preprocessor_Directives;
    public static String SyntaxColoringPreferencePage_Preprocessor_Header_Files;
    /**
     * Labels read by CodeFormattingPreferencePage for its field editors and for the heading over
     * its formatted sample.
     */
    public static String CodeFormattingPreferencePage_Comment_Column_After_Instruction;
    public static String CodeFormattingPreferencePage_Assembler_Directive_Start_Column;
    public static String CodeFormattingPreferencePage_User_Defined_Label_Start_Column;
    public static String CodeFormattingPreferencePage_Comment_In_Newline_Position;
    public static String CodeFormattingPreferencePage_Left_And_Right_Brace_Position;
    public static String CodeFormattingPreferencePage_Column_Where_Instruction_With_Packet_Delimiter_Should_Be_Present;
    public static String CodeFormattingPreferencePage_Column_Where_Instruction_Without_Packet_Delimiter_Should_Be_Present;
    public static String CodeFormattingPreferencePage_Opening_Brace_Of_Instruction_Packet_Placed_After_Close_Brace_Of_Previous_Instruction_Packet;
    public static String CodeFormattingPreferencePage_Sample_Text;

    static {
		// initialize resource bundle
		NLS.initializeMessages(
			EditorPreferencesMessages.class.getCanonicalName(),
			EditorPreferencesMessages.class);
	}

	/**
	 * Private so the class is used only through its static fields.
	 */
	private EditorPreferencesMessages() {
	}
}
