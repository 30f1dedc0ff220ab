/*
 * Drives the simulator options tab the way a user would. It loads an architecture from a
 * configuration, edits several fields and applies them, then compares the stored result against
 * the argument array LaunchUtils builds for the simulator. Last, it checks that a zero clock makes
 * the tab invalid.
 */
package com.qualcomm.hexagon.launch.internal.core.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Map;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.qualcomm.hexagon.launch.LaunchUtils;
import com.qualcomm.hexagon.launch.TestLaunchConfiguration;

/** What the simulator options tab takes in becomes the simulator command line. */
class TargetTabTest {

	@Test
	void editedOptionsAreAppliedAndRefusedCharactersAreNot() {
		Shell shell = new Shell(Display.getDefault());
		try {
			CTargetTab tab = new CTargetTab();
			tab.createControl(shell);
			ILaunchConfigurationWorkingCopy config = TestLaunchConfiguration.create("app",
					Map.of("com.qualcomm.hexagon.launch.CPU_ARCHITECTURE", "v60"));
			tab.initializeFrom(config);
			assertEquals("v60", tab.cmbCPUArchitecture.getText());

			tab.cmbCPUArchitecture.select(tab.cmbCPUArchitecture.indexOf("v66"));
			tab.txtDSPClock.setText("800");
			tab.btnTiming.setSelection(true);
			// Setting a selection from code raises no event in SWT, so the Selection listeners are
			// fired by hand for the tab to react to the timing checkbox.
			tab.btnTiming.notifyListeners(SWT.Selection, new Event());
			tab.txtBusPenality.setText("30");
			tab.txtStackStart.setText("0x8000");
			tab.txtMemoryFill.setText("12");
			// Inserting a letter into the fill field must leave it at 12, as the expected
			// --memfill 12 argument shows.
			tab.txtMemoryFill.insert("z");
			tab.performApply(config);

			// The expected order is architecture, clock, fill, then the timing options, whatever
			// order the fields were edited in.
			assertArrayEquals(new String[] { "-mv66", "--dsp_clock", "800", "--memfill", "12", "--timing", "--buspenalty",
					"30", "--stackstart", "0x8000" }, LaunchUtils.getQDSP6SimulatorArgs(config));

			tab.txtDSPClock.setText("0");
			assertFalse(tab.isValid(config));
		} finally {
			shell.dispose();
		}
	}
}
