package com.qualcomm.hexagon.launch.internal.core.ui;

/**
 * This class implements the Debugger tab within the Debug Configuration window for the "Core File Hexagon C/C++"
 * launch type.
 * 
 */
public class CoreFileDebuggerTab extends AbstractHexagonDebuggerTab {

	/**
	 * Constructor this class, which just delegates to the abstract superclass
	 * providing it with flags that indicate it should display the core file
	 * specification UI (and not for the attach-to-process functionality).
	 */
	public CoreFileDebuggerTab() {
		// This class has no state of its own. All behaviour comes from the superclass, configured
		// by these two flags.
		super(true, false);
	}

}
