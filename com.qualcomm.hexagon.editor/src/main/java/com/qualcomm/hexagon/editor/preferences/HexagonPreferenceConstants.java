package com.qualcomm.hexagon.editor.preferences;

/**
 * The Class HexagonPreferenceConstants defines keys to access the preference
 * store.
 */
public class HexagonPreferenceConstants {
	/**
	 * These values are the keys under which settings are saved. Changing a value leaves settings
	 * stored under the old key unread.
	 */
	public static String PROCESSOR_VERSION = "PROCESSOR_VERSION"; //$NON-NLS-1$
	public static String ENABLE_MARK_OCCURENCES = "ENABLE_MARK_OCCURENCES"; //$NON-NLS-1$
	public static String ENABLE_AUTO_COMPLETE = "ENABLE_AUTO_COMPLETE"; //$NON-NLS-1$
	public static String ENABLE_AUTO_INDENT = "ENABLE_AUTO_INDENT"; //$NON-NLS-1$
	public static String ENABLE_SYNTAX_CHECKING = "ENABLE_SYNTAX_CHECKING"; //$NON-NLS-1$
	public static String TRIGGER_CONTENT_ASSIST = "TRIGGER_CONTENT_ASSIST"; //$NON-NLS-1$
	/**
	 * The key string differs from the field name, and stored settings use the string.
	 */
	public static String ENABLE_UPPER_CASE_TYPING = "UPPER_CASE_TYPING"; //$NON-NLS-1$
	public static String ENABLE_COMMENT_MOVE = "ENABLE_COMMENT_MOVE"; //$NON-NLS-1$
	public static String ENABLE_CODE_FOLDING = "ENABLE_CODE_FOLDING"; //$NON-NLS-1$
	public static String COMMENT_POSITION = "COMMENT_POSITION"; //$NON-NLS-1$
	public static String ASSEMBLER_DIR_POSITION = "ASSEMBLER_DIR_POSITION"; //$NON-NLS-1$
	public static String LABEL_POSITION = "LABEL_POSITION"; //$NON-NLS-1$
	public static String SLCOMMENT_POSITION = "SLCOMMENT_POSITION"; //$NON-NLS-1$
	public static String LR_BRACE_POSITION = "LR_BRACE_POSITION"; //$NON-NLS-1$
	public static String CODE_OUTSIDE_PACKET_POSITION = "CODE_OUTSIDE_PACKET_POSITION"; //$NON-NLS-1$
	public static String CODE_INSIDE_PACKET_POSITION = "CODE_INSIDE_PACKET_POSITION"; //$NON-NLS-1$
	public static String LR_BRACE_ADJACENT_TO_EACH_OTHER = "LR_BRACE_ADJACENT_TO_EACH_OTHER";// Refers to Whether Left and Right brace of structured assembly should be adjacent to each other or not//$NON-NLS-1$
	/**
	 * The formatting page runs this text through the formatter for its preview. It holds a
	 * directive, a define, comments, a label and brace packets, so each column setting shows.
	 */
	public static String SNIPPLET_SAMPLE_TEXT = "/* Snippet Code */\n"+ //$NON-NLS-1$
    ".p2align 2\n"+ //$NON-NLS-1$
    "#define IIR_INTERNAL_SHIFT 3\n"+ //$NON-NLS-1$
    "//Comment In new Line\n"+ //$NON-NLS-1$
    "P0 = cmp.eq(R3, #0).intl_16_start:\n"+ //$NON-NLS-1$
    "//Test Code\n"+ //$NON-NLS-1$
    ".intl_16_start:\n"+ //$NON-NLS-1$
    "{ memh(R2++#2) = R5//First Statement Inside Block\n"+ //$NON-NLS-1$
    "memh(R2++#5) = R5//Second Statement Inside Block\n"+ //$NON-NLS-1$
    "}\n"+ //$NON-NLS-1$
    "{R5 = memh(R0++#2)}"; //$NON-NLS-1$
	public static final String ENABLE_REGISTER_HIGHLIGHTING = "ENABLE_REGISTER_HIGHLIGHTING"; //$NON-NLS-1$
}
