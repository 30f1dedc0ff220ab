/*
 * Keys for the IDL token kinds, which the code and comment scanners pass to getToken to look up
 * each token's style.
 */
package com.qualcomm.hexagon.editor.idl;

public interface IDLColorConstants {
	String IDL_LABEL = "idl_label"; //$NON-NLS-1$
	String KEYWORD = "idl_keyword"; //$NON-NLS-1$
	String DEFAULT = "idl_default"; //$NON-NLS-1$
	String SINGLE_LINE_COMMENT = "idl_single_line_comment"; //$NON-NLS-1$
	String MULTI_LINE_COMMENT = "idl_multi_line_comment"; //$NON-NLS-1$
	String PP_DIRECTIVE = "idl_preprocessor_directive"; //$NON-NLS-1$
	String PP_HEADER = "idl_preprocessor_header"; //$NON-NLS-1$
}
