/*
 * Wizard page that collects the project name, the existing source folder and the language. Each
 * edit of the name or location re-validates the input and sets the page message. Picking a folder
 * copies its name into the name field, which runs the name checks again. Finish is enabled through
 * updatePageComplete, and the source, include and test folder names are fixed.
 */
package com.qualcomm.hexagon.maked.internal.ui.wizards;

import com.qualcomm.hexagon.maked.MakedMessages;

import java.io.File;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class NewMakedProjectFromExistingSourcesPage extends WizardPage
{
    private Text txtProjectName;
    private Text txtProjectLocation;
    private Combo cmbLanguages;
	/**
	 * Starts incomplete, so Finish stays disabled until both text fields pass validation.
	 */
	protected NewMakedProjectFromExistingSourcesPage ()
	{
		super(MakedMessages.MakeDWizardTitle);
		this.setTitle(MakedMessages.MakeDWizardTitle);
		this.setDescription(MakedMessages.MakeDWizardDescription);
		setPageComplete(false);
	}

	@Override
	public void createControl(Composite parent)
	{
		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Three columns: a label, a field, and a third cell holding either the Browse button or an
		// empty filler label, which keeps the rows aligned.
		layout.numColumns = 3;
		comp.setLayout(layout);
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		setControl(comp);
		Label lblProjectname = new Label(comp, SWT.NONE);
		lblProjectname.setText("Project Name");
		txtProjectName = new Text(comp, SWT.BORDER);
		txtProjectName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtProjectName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e)
			{
				// An empty name skips the checks and leaves the current message. Otherwise an
				// existing project takes priority over a bad location, and the location is checked
				// only once something was entered.
				if (txtProjectName.getText().length() > 0 ) {
					if (ResourcesPlugin.getWorkspace().getRoot().getProject(txtProjectName.getText()).exists()) 
					{
						NewMakedProjectFromExistingSourcesPage.this.setErrorMessage(MakedMessages.ProjectAlreadyExists);
					}
					else if (getLocation().length() > 0 && !new File(getLocation()).isDirectory())
					{
						NewMakedProjectFromExistingSourcesPage.this.setErrorMessage(MakedMessages.ProjectPathSpecifiedIsInvalid);
					}
					else
					{
						NewMakedProjectFromExistingSourcesPage.this.setErrorMessage(null);
					}
				}
				updatePageComplete();
			}
		});
		new Label(comp, SWT.NONE);
		Label lblProjectLocation = new Label(comp, SWT.NONE);
		lblProjectLocation.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblProjectLocation.setText("Project Location");
		txtProjectLocation = new Text(comp, SWT.BORDER);
		txtProjectLocation.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		txtProjectLocation.addModifyListener(new ModifyListener() {
			
			public void modifyText(ModifyEvent e)
			{
				// A folder clears the message, and its last segment becomes the project name. For
				// example, choosing /work/audio sets the name audio, whose own listener may then
				// report that the project exists.
				File file = new File(txtProjectLocation.getText());
				if (file.isDirectory())
				{
					NewMakedProjectFromExistingSourcesPage.this.setErrorMessage(null);
					txtProjectName.setText(file.getName());
				}
				else
				{
					// An empty field is not a directory either, so clearing the location shows
					// this error.
					NewMakedProjectFromExistingSourcesPage.this.setErrorMessage(MakedMessages.ProjectPathSpecifiedIsInvalid);
				}
				updatePageComplete();
			}
		});
		Button btnBrowse = new Button(comp, SWT.NONE);
		btnBrowse.setText("Browse...");
		btnBrowse.addSelectionListener(new SelectionListener() {
			
			public void widgetSelected(SelectionEvent e)
			{
				DirectoryDialog dialog = new DirectoryDialog(txtProjectLocation.getShell());
				dialog.setMessage(MakedMessages.SelectNewProjectLocation);
				// open returns null when cancelled, which leaves the location unchanged. Otherwise
				// setting the text runs the location listener.
				String projectLocation = dialog.open();
				if (null!= projectLocation)
				{
					txtProjectLocation.setText(projectLocation);
				}
			}
			
			public void widgetDefaultSelected(SelectionEvent e)
			{
				
			}
		});
		
		
		Label lblLanguage = new Label(comp, SWT.NONE);
		lblLanguage.setText("Language");
		// Without READ_ONLY the combo accepts typed text, for which getSelectionIndex gives -1.
		cmbLanguages = new Combo(comp, SWT.NONE);
		cmbLanguages.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cmbLanguages.add("C");
		cmbLanguages.add("C++");
		
		new Label(comp, SWT.NONE);
		Label lblNote = new Label(comp, SWT.NONE);
		lblNote.setText("Note :");
		Label lblToolsetUsedTo = new Label(comp, SWT.NONE);
		lblToolsetUsedTo.setText("make.d project is assumed to use Hexagon toolset by default");
		new Label(comp, SWT.NONE);		
	}

	/**
	 * Finish is offered only while the page shows no error, the name is one no project has and the
	 * location is a folder.
	 */
	private void updatePageComplete()
	{
		// Called after every edit of either text field, so the completeness state always reflects
		// both fields together.
		setPageComplete(getErrorMessage() == null && getProjectName().length() > 0
				&& !ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName()).exists()
				&& new File(getLocation()).isDirectory());
	}

	public String getProjectName()
	{
		return txtProjectName.getText();
	}

	/**
	 * Fixed folder names, which the wizard stores as project properties.
	 */
	public String getTestDir()
	{
		return "tst";
	}

	public String getIncludeDir()
	{
		return "inc";
	}
	
	public String getSourceDir()
	{
		return "src";
	}

	public String getLocation()
	{
		return txtProjectLocation.getText();
	}

	/**
	 * Index in the combo: 0 for C, 1 for C++, -1 when none is selected.
	 */
	public int getLanguage()
	{
		return cmbLanguages.getSelectionIndex();
	}
}
