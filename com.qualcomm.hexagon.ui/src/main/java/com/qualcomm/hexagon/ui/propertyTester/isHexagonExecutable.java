/*
 * Enables executable generation for a selected project whose default managed-build configuration
 * id contains WizardMessages.UtestTypeProject, or which has a valid Elite nature. The property
 * name is not examined, so every property bound to this tester gets the same answer. Non-project
 * receivers, missing build info or configuration, and a CoreException (shown in an error dialog)
 * all give false.
 */
package com.qualcomm.hexagon.ui.propertyTester;

import com.qualcomm.hexagon.elite.Elite;
import com.qualcomm.hexagon.ui.WizardMessages;
import com.qualcomm.hexagon.ui.wizard.UIWizardMessages;
import com.qualcomm.ide.core.exceptions.CoreException;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Property tester to enable hexagon executable generation if project Type is
 * executable
 */
public class isHexagonExecutable extends PropertyTester {

  /**
   * @return true if the project type is a utest project or the receiver has
   * Elite dsp nature id otherwise returns false
   */
  @Override
  public boolean test(Object receiver, String property, Object[] args,
      Object expectedValue) {

    if (receiver != null && receiver instanceof IProject) {
      IProject proj = (IProject) receiver;
      IManagedBuildInfo managedBuildInfo = ManagedBuildManager
          .getBuildInfo(proj);
      // Build info is required before the Elite nature is checked, so an Elite project without
      // managed build info still gets false.
      if (managedBuildInfo == null) {
        return false;
      }

      IConfiguration config = managedBuildInfo.getDefaultConfiguration();
      if (config == null) {
        return false;
      }
      String ProjectType = config.getId();
      try {
        // The id test runs first. Because of ||, Elite.isValidNature is called only when the id
        // lacks the utest text, so only that call can throw here.
        if (ProjectType.contains(WizardMessages.UtestTypeProject)
            || Elite.isValidNature(proj))
          return true;
        else {
          return false;
        }
      } catch (CoreException arcExc) {
        MessageDialog.openError(Display.getDefault().getActiveShell(),
            UIWizardMessages.Error, arcExc.getMessage());
        return false;
      }
    }
    return false;
  }

};
