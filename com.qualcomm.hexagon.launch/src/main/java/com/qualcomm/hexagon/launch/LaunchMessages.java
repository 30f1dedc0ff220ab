/*
 * Holds the plug-in's user-visible strings as public static String fields that Eclipse NLS fills
 * in once, when the class is first loaded. The static block passes the class's own canonical name
 * as the bundle base. NLS then reads LaunchMessages.properties, and any locale variant such as
 * LaunchMessages_de.properties, from the same package. It copies each value into the field whose
 * name equals its key. Callers simply read the fields; there is no lookup method and no instance.
 */
package com.qualcomm.hexagon.launch;

import org.eclipse.osgi.util.NLS;

/**
 * Message utility to access locale strings
 */
public class LaunchMessages extends NLS
{
	/**
	 * Deriving the bundle name from the class keeps it tied to the package:
	 * com.qualcomm.hexagon.launch.LaunchMessages maps to
	 * com/qualcomm/hexagon/launch/LaunchMessages.properties. Moving or renaming the class moves
	 * the expected properties file with it.
	 */
	private static final String BUNDLE_NAME = LaunchMessages.class.getCanonicalName();

	/**
	 * Every field below is assigned by reflection, never in Java code. Each must stay public,
	 * static and non-final, and its name must match a key exactly, spelling included, or NLS
	 * cannot fill it.
	 */
	public static String LaunchUIPlugin_Error;
	public static String LaunchUIPlugin_Error_Message;
	public static String LaunchUtils_Program_Not_Found;
	public static String LaunchDelegate_Program_file_not_specified;
	public static String LaunchDelegate_Program_file_does_not_exist;
	/**
	 * The CSimulatorTab_ and CTargetTab_ keys form parallel sets with almost the same suffixes.
	 * Renaming one field means renaming the matching key in every locale file too; otherwise that
	 * field is left with the NLS missing-message placeholder instead of text.
	 */
	public static String CSimulatorTab_Simulator;
	public static String CSimulatorTab_SimulatorColon;
	public static String CSimulatorTab_Error_File;
	public static String CSimulatorTab_Ouput_File;
	public static String CSimulatorTab_Files;
	public static String CSimulatorTab_Options;
	public static String CSimulatorTab_CPUArchitecture;
	public static String CSimulatorTab_Bus_Penality;
	public static String CSimulatorTab_DSP_Clock;
	public static String CSimulatorTab_Stack_Start;
	public static String CSimulatorTab_Memory_Fill;
	public static String CSimulatorTab_Cosim_File;
	public static String CSimulatorTab_Input_File;
	public static String CSimulatorTab_MiscFlags;
	public static String CSimulatorTab_Timing;
	public static String CTargetTab_Target;
	public static String CTargetTab_TargetColon;
	public static String CTargetTab_Error_File;
	public static String CTargetTab_Ouput_File;
	public static String CTargetTab_Files;
	public static String CTargetTab_Options;
	public static String CTargetTab_CPUArchitecture;
	public static String CTargetTab_Bus_Penality;
	public static String CTargetTab_DSP_Clock;
	public static String CTargetTab_DSP_Clock_Cannot_Be_Zero;
	public static String CTargetTab_Stack_Start;
	public static String CTargetTab_Memory_Fill;
	public static String CTargetTab_Cosim_File;
	public static String CTargetTab_Input_File;
	public static String CTargetTab_MiscFlags;
	public static String CTargetTab_Timing;
	/**
	 * The HexagonCDebuggerTab_ keys are not all together here; more of them follow the
	 * LaunchShortcut_ and HexagonLaunchDelegate_ groups. Field order has no effect on loading,
	 * because NLS matches by name alone.
	 */
	public static String HexagonCDebuggerTab_Debugger;
	public static String HexagonCDebuggerTab_GDB_Command_File;
	public static String HexagonCDebuggerTab_Debugger_Options;
	public static String HexagonCDebuggerTab_No_debugger_available;
	public static String HexagonCDebuggerTab_Stop_at_coredump;
	public static String HexagonCDebuggerTab_Stop_at_main_on_startup;
	public static String HexagonCDebuggerTab_Stop_on_startup_at_can_not_be_empty;
	public static String HexagonCDebuggerTab_Stop_on_startup_at_field_can_not_have_spaces;
	public static String Launch_common_Browse;
	public static String Launch_common_BinariesColon;
	public static String Launch_common_QualifierColon;
	public static String LaunchShortcut_LaunchConfigSelection;
	public static String LaunchShortcut_LaunchDebugConfigSelection;
	public static String LaunchShortcut_ChooseConfigToDebug;
	public static String LaunchShortcut_ChooseConfigToRun;
	public static String LaunchShortcut_Invalid_launch_mode;
	public static String LaunchShortcut_ChooseLaunchConfigToDebug;
	public static String LaunchShortcut_ChooseLaunchConfigToRun;
	public static String LaunchShortcut_LocalApplication;
	public static String LaunchShortcut_ChooseLocalAppToDebug;
	public static String LaunchShortcut_ChooseLocalAppToRun;
	public static String LaunchShortcut_Application_Launcher;
	public static String LaunchShortcut_Launch_failed_no_binaries;
	public static String LaunchShortcut_Launch_failed_no_project_selected;
	public static String LaunchShortcut_ChooseBinaryToLaunch;
	public static String HexagonLaunchDelegate_Command;
	public static String HexagonLaunchDelegate_Error;
	public static String HexagonLaunchDelegate_Error_Creating_Launch_Process_For;
	public static String HexagonLaunchDelegate_Error_Creating_Process_In_working_Directory;
	public static String HexagonLaunchDelegate_Failed_To_Execute;
	public static String HexagonLaunchDelegate_Launch_Failed;
	public static String HexagonLaunchDelegate_LaunchSimulator;
	public static String HexagonLaunchDelegate_LaunchDebugger;
	public static String HexagonLaunchDelegate_Running_Hexagon_Application;
	public static String HexagonCDebuggerTab_Gdb_Command_File_Not_Found;
	public static String HexagonCDebuggerTab_Browse;
	public static String HexagonCDebuggerTab_Default_Debugger;
	public static String HexagonCDebuggerTab_Target_Name;
	public static String HexagonCDebuggerTab_Target_Simulator;
	public static String HexagonCDebuggerTab_Target_ADB;
	public static String HexagonCDebuggerTab_Connection_Options;
	public static String HexagonCDebuggerTab_ConnectionName;
	public static String HexagonCDebuggerTab_ConnectionName_TCP;
	public static String HexagonCDebuggerTab_ConnectionName_Serial;
	public static String HexagonCDebuggerTab_HostName;
	public static String HexagonCDebuggerTab_PortNumber;
	public static String HexagonCDebuggerTab_Device;
	public static String HexagonCDebuggerTab_Speed;
	/**
	 * The Default entries are ordinary messages as well. Their text comes from the properties
	 * file, and a locale file may override them like any other key.
	 */
	public static String HexagonCDebuggerTab_DefaultHostName;
	public static String HexagonCDebuggerTab_DefaultPortNumber;
	public static String HexagonCDebuggerTab_DefaultDevice;
	public static String HexagonCDebuggerTab_DefaultSpeed;
	public static String AttachCDebuggerTab_Specify_Host;
	public static String AttachCDebuggerTab_Specify_Port;
	public static String AttachCDebuggerTab_Symbol_Files;
	public static String AttachCDebuggerTab_Shared_Libraries;
	public static String AttachCDebuggerTab_Port_Invalid;
	public static String AttachCDebuggerTab_Non_Stop_Mode;
	public static String CSharedLibrariesTabFolderItem_Shared_Library_Already_Present;
	/**
	 * Adding a string means adding both a field here and a key in the properties file. A key with
	 * no field is never assigned anywhere.
	 */
	public static String HexagonTargetTab_Cosim_File_Not_Found;
	public static String HexagonTargetTab_Input_File_Not_Found;
	public static String HexagonTargetTab_Output_File_Not_Found;
	public static String HexagonTargetTab_Error_File_Not_Found;
	public static String HexagonTargetTab_Processor_Architecture;
	public static String HexagonTargetTab_DSP_Clock;
	public static String HexagonTargetTab_Bus_Penalty;
	public static String HexagonTargetTab_Stack_Start;
	public static String HexagonTargetTab_Memory_Fill;
	public static String HexagonTargetTab_Cosim_File;
	public static String HexagonTargetTab_Input_File;
	public static String HexagonTargetTab_Output_File;
	public static String HexagonTargetTab_Error_File;
	public static String HexagonTargetTab_Miscellaneous_Flags;
	public static String DebuggerTab_Debugger_Name;
	public static String DebuggerTab_Debugger_Command_File;
	public static String HexagonDebugger_Gdb_Command_File_Not_Found;
	public static String SimulatorTab_Simulator_Name;
	/**
	 * This value is loaded exactly like the labels, so it is whatever the properties file holds;
	 * there is no hard-coded fallback in this class.
	 */
	public static String Testmaster_file_extension;
	public static String HexagonEliteLaunchShortcut_Error;
	public static String HexagonEliteLaunchShortcut_Multiple_Selection_Error;
	public static String HexagonEliteLaunchShortcut_Wrong_Selection_Error;
	public static String HexagonEliteLaunchShortcut_Testaster_Selection_Dialog_Title;
	public static String HexagonEliteLaunchShortcut_Testaster_Selection_Dialog_Filter;
	public static String HexagonEliteLaunchShortcut_Launch_Failed;
	public static String HexagonEliteLaunchShortcut_Environment_Variables_Not_Set;
	public static String HexagonEliteLaunchShortcut_Native_PATH_Not_Set;
	public static String HexagonEliteLaunchShortcut_Project_Description_Failed;
	public static String HexagonEliteLaunchShortcut_File_Not_Selected;
	public static String HexagonEliteLaunchShortcut_EliteSettingsNotfound;
	public static String HexagonEliteLaunchShortcut_ErrorApplyingSettings;
	public static String CProfilerTab_Profiler;

	/**
	 * This block runs once, at class initialization, after all fields above exist. The first read
	 * of any field triggers it, so callers never see the fields before loading. A field whose key
	 * is absent from the file receives a placeholder that names the missing key instead of staying
	 * null.
	 */
	static
	{
		initializeMessages(BUNDLE_NAME, LaunchMessages. class);
	}

	/**
	 * The class only carries static fields, so the private constructor keeps it from being
	 * instantiated.
	 */
	private LaunchMessages()
	{
	}
}
