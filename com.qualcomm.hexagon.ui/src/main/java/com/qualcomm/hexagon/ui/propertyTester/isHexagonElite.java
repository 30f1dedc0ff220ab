/*
 * Tells whether a selected project counts as an Elite project for the "isEliteProject" property. A
 * project with a valid Elite nature qualifies at once. Otherwise the default configuration of its
 * managed build info is fetched. If that configuration's id contains
 * WizardMessages.MakefileTypeProject, the project qualifies only when it also has a valid Hexagon
 * nature. Missing build info or configuration gives false, and a CoreException is reported in an
 * error dialog with false returned.
 */
package com.qualcomm.hexagon.ui.propertyTester;

import com.qualcomm.hexagon.elite.Elite;
import com.qualcomm.hexagon.internal.core.Hexagon;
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
 * Property tester to check either selected project is Elite dsp project
 */
public class isHexagonElite extends PropertyTester {

  /**
   * @param receiver
   * @param property
   * @param args
   * @param expectedValue
   * @return true if receiver has Elite dsp nature id or is a Hexagon makefile
   * project otherwise returns false
   */
  @Override
  public boolean test(Object receiver, String property, Object[] args,
      Object expectedValue) {
    boolean flag = false;

    if (receiver == null) {
      return flag;
    }

    if ("isEliteProject".equals(property)) {
      return isEliteProject(receiver);
    }

    return flag;
  }

  private boolean isEliteProject(Object receiver) {
    boolean flag = false;

    if (receiver != null && receiver instanceof IProject) {
      IProject proj = (IProject) receiver;

      try {
        // The Elite nature takes precedence, so the build configuration is never consulted for
        // such a project.
        if (Elite.isValidNature(proj)) {
          flag = true;

        } else {
          IManagedBuildInfo managedBuildInfo = ManagedBuildManager
              .getBuildInfo(proj);
          // ManagedBuildManager.getBuildInfo can return null for a project that has no managed
          // build information.
          if (managedBuildInfo == null) {
            return false;
          }
          IConfiguration config = managedBuildInfo.getDefaultConfiguration();
          if (config == null) {
            return false;
          }

          // Matching is a substring test on the configuration id. An id without the makefile type
          // text leaves flag false, and no Hexagon nature check is made.
          String ProjectType = config.getId();
          if (ProjectType.contains(WizardMessages.MakefileTypeProject)) {
            if (Hexagon.isValidNature(proj)) {
              flag = true;
            } else
              flag = false;
          }
        }

      } catch (CoreException arcExc) {
        // Whichever nature check threw, flag is still false when this handler runs.
        MessageDialog.openError(Display.getDefault().getActiveShell(),
            UIWizardMessages.Error, arcExc.getMessage());
      }
    }

    return flag;
  }

};
