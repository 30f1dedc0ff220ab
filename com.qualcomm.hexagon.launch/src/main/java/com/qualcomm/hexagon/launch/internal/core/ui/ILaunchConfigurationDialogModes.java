package com.qualcomm.hexagon.launch.internal.core.ui;

/**
 * This interface declares the modes of a launch dialog
 *
 */
public interface ILaunchConfigurationDialogModes {
	/**
	 * These are bit flags that are ORed together. ALL_FIELDS sets the low 16 bits, so every field
	 * flag is on.
	 */
	public static final int ALL_FIELDS = 0xFFFF;

	public static final int ADSP_PROC_FIELD = 0x0001; 
	public static final int TESTMASTER_FILE_FIELD = 0x0002; 
	public static final int SHARED_LIBRARY_FIELD = 0x0004; 
	public static final int TARGET_FIELD = 0x0008;
}
