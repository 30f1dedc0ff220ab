/*
 * Decides whether the source-integration menu is shown for a selected project. test answers only
 * the "enableSourceIntegration" property and passes the receiver to enableSourceIntegration. That
 * method requires an IProject that has a launch configuration, a valid Elite nature and an Elite
 * build system value of 1. If all three hold, the result is true when either of two integration
 * scripts exists under hap/integration/audproc/build in the project's location. A CoreException
 * from those checks is shown in an error dialog, and the result stays false.
 */
package com.qualcomm.hexagon.ui.propertyTester;

import com.qualcomm.hexagon.elite.Elite;
import com.qualcomm.hexagon.ui.wizard.UIWizardMessages;
import com.qualcomm.ide.core.exceptions.CoreException;

import java.io.File;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class EliteSourceIntegration extends PropertyTester {
  @Override
  public boolean test(Object receiver, String property, Object[] args,
      Object expectedValue) {
    boolean flag = false;

    // A null receiver returns false before the property name is looked at.
    if (receiver == null) {
      return flag;
    }

    if ("enableSourceIntegration".equals(property)) {
      return enableSourceIntegration(receiver);
    }

    // Any other property name gives false, whatever args and expectedValue are.
    return flag;
  }

  private boolean enableSourceIntegration(Object receiver) {
    boolean flag = false;

    if (receiver != null && receiver instanceof IProject) {
      IProject project = (IProject) receiver;

      try {

        // The checks are joined with &&, so each Elite call runs only if the ones before it
        // passed; a project without a launch configuration never has its nature queried.
        if (Elite.hasLaunchConfiguration(project)
            && Elite.isValidNature(project)
            && Elite.getEliteBuildSystem(project) == 1) {
          /*If custom_audio_integration.py|custom_appi_integration.py file exists
           * display the menu
           * else don't display the menu */

          File mportFile = new File(project
              .getLocation()
              .append("hap/integration/audproc/build/custom_audio_integration.py")
              .toPortableString());

          // custom_audio_integration.py is tried first, and the second script is looked up only
          // when it is missing.
          if (mportFile.exists()) {
            flag = true;
          } else {
            File pfeFile = new File(project
                .getLocation()
                .append("hap/integration/audproc/build/custom_appi_integration.py")
                .toPortableString());
            if (pfeFile.exists()) {
              flag = true;
            } else {
              flag = false;
            }
          }
        }
      } catch (CoreException arcExc) {
        // flag is only set after every Elite call has returned, so it is still false whenever this
        // handler runs.
        MessageDialog.openError(Display.getDefault().getActiveShell(),
            UIWizardMessages.Error, arcExc.getMessage());
      }
    }
    return flag;
  }
};
