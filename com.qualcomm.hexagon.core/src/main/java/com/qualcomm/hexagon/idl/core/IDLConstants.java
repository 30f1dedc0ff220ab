/*
 * Setting keys for IDL output location, include paths, defines, header-only and remote-only flags,
 * preprocessor arguments, plus default output folder "src".
 */
package com.qualcomm.hexagon.idl.core;

public interface IDLConstants {
	String OUTPUT_LOCATION = "IDLOutputLocation"; //$NON-NLS-1$
	String INCLUDE_PATHS = "IDLIncludes"; //$NON-NLS-1$
	String DEFINES = "IDLDefines"; //$NON-NLS-1$
	String HEADER_ONLY = "IDLHeaderOnly"; //$NON-NLS-1$
	String REMOTE_ONLY = "IDLRemoteOnly"; //$NON-NLS-1$
	String CPP_ARGS = "IDLCPPArgs"; //$NON-NLS-1$
	String DEFAULT_OUTPUT_PATH = "src"; //$NON-NLS-1$

}
