/*
 * Builds the simulator launch tab: a field for the simulator name, the controls inherited from
 * AbstractHexagonTargetTab, and a read-only preview of the simulator command line. createControl
 * sets up these widgets and hands the middle composite to the base class. performApply first lets
 * the base class apply its changes, then reads the working copy to rebuild the preview. The
 * preview therefore changes only when an apply runs, not on each keystroke.
 */
package com.qualcomm.hexagon.launch.internal.core.ui;

import com.qualcomm.hexagon.launch.HexagonLaunchPlugin;
import com.qualcomm.hexagon.launch.LaunchImages;
import com.qualcomm.hexagon.launch.LaunchMessages;
import com.qualcomm.hexagon.launch.LaunchUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * This class represents a simulator tab for a hexagon target
 */
public class CSimulatorTab extends AbstractHexagonTargetTab {

	
/** Simulator tab ID */
	public static final String TAB_ID = "com.qualcomm.hexagon.launch.simulatorTab"; //$NON-NLS-1$

	private Label lblSimulator;
	private Composite simCmd;
	private Text txtSimulatorCommand;
	private Label lblSimulatorCommand;
	
  @Override
  public void createControl(final Composite parent) {
    bCreateControlFlag = true; // this is done here to prevent any modify events from the following calls
                               // from being handled. Note that the flag has to be set back to false after events
                               // have occurred to avoid problems in notifying parent of changes.
    Composite projComp = new Composite(parent, SWT.NONE);
    setControl(projComp);
    HexagonLaunchPlugin.getDefault().getWorkbench().getHelpSystem().setHelp(getControl(), "org.qualcomm.hexagon.launch.launch_configuration_dialog_simulator_tab"); //$NON-NLS-1$
    projComp.setLayout(new GridLayout(1, false));

    lblSimulator = new Label(projComp, SWT.NONE);
    lblSimulator.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
    lblSimulator.setText(LaunchMessages.CSimulatorTab_SimulatorColon);
    
    txtTarget = new Text(projComp, SWT.BORDER);
    txtTarget.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1) );
    txtTarget.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1) );

    // This default name matches the fallback performApply uses when SIMULATOR_NAME is missing.
    txtTarget.setText("hexagon-sim"); //$NON-NLS-1$
    // Only the last setLayoutData call takes effect, so the field fills its cell and grows
    // horizontally.
    txtTarget.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1) );  
    txtTarget.setToolTipText(LaunchMessages.SimulatorTab_Simulator_Name);
    

    txtTarget.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        // Changes are ignored while bCreateControlFlag is set. Otherwise bTarget is marked and the
        // dialog is refreshed, so apply and validation run again.
        if (!bCreateControlFlag) {
          bTarget = true;
          updateLaunchConfigurationDialog();
        }
      }
    });
    bCreateControlFlag = false;
    
    Composite otherComponents = new Composite(projComp, SWT.NONE);
    otherComponents.setLayout(new GridLayout(1, false));
    otherComponents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
    
    // simCmd stacks its label and text vertically below the inherited controls.
    simCmd = new Composite(projComp, SWT.NONE);
    simCmd.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
    FillLayout simlayout = new FillLayout(SWT.VERTICAL);
    simCmd.setLayout(simlayout);
	lblSimulatorCommand=new Label(simCmd, SWT.NONE);
	lblSimulatorCommand.setText("Simulator command:");
	txtSimulatorCommand=new Text(simCmd,SWT.BORDER);
	// Read-only; only performApply writes its text.
	txtSimulatorCommand.setEditable(false);
	
	
    
    // The base class builds its controls inside otherComponents, which sits between the simulator
    // name and the command preview.
    super.createControl(otherComponents);
  }

 
@Override
public void performApply(ILaunchConfigurationWorkingCopy config) {
	// This runs first so that whatever the base class writes is already in the working copy when
	// the command is assembled.
	super.performApply(config);
	
	try{
		IPath executablePath = LaunchUtils.getExecutablePath(config, LaunchUtils.getProject(config));
		
		// Program arguments come from the working copy, so unsaved edits appear in the preview.
		String[] programArgs = LaunchUtils.getProgramArgumentsArray(config);

		String simName = config.getAttribute("com.qualcomm.hexagon.launch.SIMULATOR_NAME", //$NON-NLS-1$
				"hexagon-sim"); //$NON-NLS-1$
		String[] simArgs = LaunchUtils.getQDSP6SimulatorArgs(config);

		// Parts are added in order: the name, an optional --qprof with its file, the simulator
		// args, the executable, a -- separator, then the program args, each followed by a space.
		// Example: name hexagon-sim, args [a, b], executable /p/app and program args [x] give
		// "hexagon-sim a b /p/app -- x ".
		String commandToRun = simName + " ";

		String profileConfigFile = config.getAttribute("com.qualcomm.hexagon.launch.PROFILER_COMMAND", ""); //$NON-NLS-1$
		if (profileConfigFile.length() > 0) {
			commandToRun = commandToRun + "--qprof ";
			commandToRun = commandToRun + profileConfigFile + " ";
		}

		for (String simArg : simArgs)
			commandToRun = commandToRun + simArg + " ";
		commandToRun = commandToRun + executablePath + " -- ";
		// With a null argument array, nothing follows the separator.
		if (programArgs != null)
			for (String prgArg : programArgs)
				commandToRun = commandToRun + prgArg + " ";

		txtSimulatorCommand.setText(commandToRun);

	} catch (CoreException e ){
		// On failure the error is logged and the preview keeps its previous text.
		HexagonLaunchPlugin.log(e);
	}

	
	
}
	 @Override
	  public String getId() {
	    return TAB_ID;
	  }

	  @Override
	  public Image getImage() {
	    return LaunchImages.get("simulator_tab.png"); //$NON-NLS-1$
	  }
	  
	  @Override
	  public String getName() {
	    return LaunchMessages.CSimulatorTab_Simulator;
	  }

}
