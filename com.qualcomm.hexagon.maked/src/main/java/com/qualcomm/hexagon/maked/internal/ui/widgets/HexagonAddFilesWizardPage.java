/*
 * One wizard page with a label and a bordered text field for the build target of a file added to a
 * make.d project, titled and described from MakedWidgetsMessages.
 */
package com.qualcomm.hexagon.maked.internal.ui.widgets;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Page of the add-files wizard of a make.d project: the build target the added file goes to.
 */
public class HexagonAddFilesWizardPage extends WizardPage
{
	private Text txtBuildTarget;

	public HexagonAddFilesWizardPage(String pageName)
	{
		super(pageName);
		setTitle(MakedWidgetsMessages.HexagonAddFilesWizardPage_Add_File_Wizard);
		setDescription(MakedWidgetsMessages.HexagonAddFilesWizardPage_Wixard_To_Select_Build_Target_Name_For_File_Added);
	}

	public void createControl(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		// Two columns put the label and the text on one row, and the text's grid data lets it grab
		// the remaining width.
		container.setLayout(new GridLayout(2, false));
		// setControl registers the container as the page's control, which the wizard shows for
		// this page.
		setControl(container);

		Label label = new Label(container, SWT.NONE);
		label.setText(MakedWidgetsMessages.HexagonAddFilesWizardPage_Add_File_To_Make_Project);
		txtBuildTarget = new Text(container, SWT.BORDER);
		txtBuildTarget.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}
}
