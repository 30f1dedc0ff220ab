/*
 * Builds the attach shortcut's wizard over a stored launch configuration with preset library
 * folders, then opens its first page in a throwaway shell. It types a padded program path,
 * finishes, and reads the program and library attributes back from the configuration the wizard
 * returns.
 */
package com.qualcomm.hexagon.launch.internal.core.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.qualcomm.hexagon.launch.TestLaunchConfiguration;

/** The attach shortcut's wizard shows the program and library folders and writes them back. */
class LaunchConfigurationWizardTest {

	@Test
	void finishingWritesTheProgramAndTheSharedLibraryFolders() throws Exception {
		// The shell is the SWT parent the wizard pages are created into, and the finally block
		// disposes it even when an assertion fails.
		Shell shell = new Shell(Display.getDefault());
		try {
			ILaunchConfiguration config = TestLaunchConfiguration.create("app",
					Map.of("org.eclipse.cdt.launch.PROJECT_ATTR", "app", "org.eclipse.cdt.launch.PROGRAM_NAME", "Debug/app"));
			LaunchConfigurationWizard wizard = new LaunchConfigurationWizard(config, ILaunchConfigurationDialogModes.SHARED_LIBRARY_FIELD, "Debug");
			wizard.setSharedLibraries(new String[] { "/ws/app/Debug", "/ws/app/platform/media" });
			wizard.addPages();
			wizard.createPageControls(shell);
			LaunchConfigurationWizardPage page = (LaunchConfigurationWizardPage) wizard.getPages()[0];
			assertEquals("Debug app", page.getTitle());
			assertEquals(false, page.pageHasErrors());
			// The spaces around the path are there to check that finishing stores it trimmed, as
			// the first assertion after finishing expects.
			page.setElfFileName(" /ws/app/Debug/app.elf ");

			wizard.performFinish();

			ILaunchConfiguration saved = wizard.getLaunchConfiguration();
			assertEquals("/ws/app/Debug/app.elf", saved.getAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", ""));
			// Both folders are expected back in the order they were handed to setSharedLibraries.
			assertEquals(List.of("/ws/app/Debug", "/ws/app/platform/media"), saved.getAttribute("org.eclipse.cdt.dsf.gdb.SOLIB_PATH", List.of()));
		} finally {
			shell.dispose();
		}
	}
}
