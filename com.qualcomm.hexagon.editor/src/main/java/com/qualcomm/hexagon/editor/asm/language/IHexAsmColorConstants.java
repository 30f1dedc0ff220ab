/*
 * Preference keys for the assembly editor's syntax colors; the token store uses each one as a
 * color key and appends "_bold", "_italic", "_strikethrough" or "_underline" to it to form the
 * matching style preference.
 */
package com.qualcomm.hexagon.editor.asm.language;

public interface IHexAsmColorConstants {
    
	public static final String ASM_LABEL = "assembler_label";
    public static final String ASM_DIRECTIVE = "assembler_directive";
    public static final String REGISTER = "register";
    public static final String IMMEDIATE_VALUE = "immediate_value";
    public static final String KEYWORD = "keyword";
    public static final String MODIFIER = "modifier";
    public static final String MACRO = "macro";
    public static final String SINGLE_LINE_COMMENT = "single_line_comment";
    public static final String MULTI_LINE_COMMENT = "multi_line_comment";
    public static final String PP_DIRECTIVE = "preprocessor_directive";
    public static final String PP_HEADER = "preprocessor_header";
}
