/*
 * Builds a property page where a user edits a project's build command, build parameters, working
 * directory, clean command and clean parameters. createContents lays out the widgets and ends by
 * calling initDefaults, which fills the fields from the project's stored build and clean targets
 * or clears them. Every field's modify listener and every browse button sets the shared isDirty
 * flag, and the working-directory listener also validates the path. performOk calls ApplyChanges
 * only when the page is dirty and has no error message; ApplyChanges writes both targets and
 * saves, and on failure it sets isDirty again so OK reports failure.
 */
package com.qualcomm.hexagon.ui.properties;

import com.qualcomm.hexagon.elite.Elite;
import com.qualcomm.hexagon.ui.internal.helpers.ModifyProjectFileIfReadOnly;
import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.core.internal.manager.Command;
import com.qualcomm.ide.core.properties.IProjectProperty;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page to display and edit build and clean targets for Elite
 * 
 */
public class ExternalBuilderSettings extends PropertyPage implements
        IWorkbenchPropertyPage {

    /**
     * These fields are assigned in createContents, and initDefaults and ApplyChanges read them, so
     * both rely on createContents having run first.
     */
    private Text txtBuildCommand;
    private Text txtWorkingDir;
    private Text txtBuildParams;
    private Text txtCleanCommand;
    private Text txtCleanParams;

    /**
     * True once any field has changed since the last load or attempted apply; performOk writes
     * nothing while it is false.
     */
    private boolean isDirty;

    public ExternalBuilderSettings() {
        super();

        setTitle(PropertiesMessages.ExternalBuilderSettings_External_Builder_Settings_Title);
        setMessage(PropertiesMessages.ExternalBuilderSettings_External_Builder_Settings_Message);
        isDirty = false;
    }

    @Override
    protected Control createContents(final Composite parent) {

        final Composite comp = new Composite(parent, SWT.NONE);
        // Each row fills the three columns with a label, a text field, and either a Browse button
        // or an empty label, so every row must add exactly three controls to keep the grid
        // aligned.
        comp.setLayout(new GridLayout(3, false));

        // Build Command
        final Label lblBuildCommand = new Label(comp, SWT.NONE);
        lblBuildCommand
                .setText(PropertiesMessages.ExternalBuilderSettings_Build_Command);

        txtBuildCommand = new Text(comp, SWT.BORDER);
        txtBuildCommand.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
                false, 1, 1));
        txtBuildCommand.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(final ModifyEvent e) {
                isDirty = true;
            }
        });

        final Button btnBrowse = new Button(comp, SWT.NONE);
        btnBrowse.setText(PropertiesMessages.ExternalBuilderSettings_Browse);
        btnBrowse.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(final SelectionEvent e) {

            }

            @Override
            public void widgetSelected(final SelectionEvent e) {
                final FileDialog file = new FileDialog(ExternalBuilderSettings.this
                        .getShell());
                final String filename = file.open();
                // A null result means the dialog was cancelled; a blank path is ignored too, so
                // the field keeps its previous value.
                if (filename != null && filename.trim().length() > 0) {
                    txtBuildCommand.setText(filename);
                    // setText also fires the txtBuildCommand modify listener; this assignment marks
                    // the page dirty after a browse for that field as well.
                    isDirty = true;
                }
            }
        });

        // Build Parameters
        final Label lblBuildParameters = new Label(comp, SWT.NONE);
        lblBuildParameters
                .setText(PropertiesMessages.ExternalBuilderSettings_Build_Parameters);

        txtBuildParams = new Text(comp, SWT.BORDER);
        txtBuildParams.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
                false, 1, 1));

        txtBuildParams.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(final ModifyEvent e) {
                isDirty = true;
            }
        });

        // empty
        new Label(comp, SWT.NONE);

        // Default Build Working Directory

        final Label lblDefaultBuildWorking = new Label(comp, SWT.NONE);
        lblDefaultBuildWorking.setLayoutData(new GridData(SWT.RIGHT,
                SWT.CENTER, false, false, 1, 1));
        lblDefaultBuildWorking
                .setText(PropertiesMessages.ExternalBuilderSettings_Default_Build_Working_Directory);

        txtWorkingDir = new Text(comp, SWT.BORDER);
        txtWorkingDir.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
                false, 1, 1));

        txtWorkingDir.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(final ModifyEvent e) {
                // Relative paths are checked only when the page's element is a project; otherwise
                // project stays null and any relative path passes the checks below.
                IProject project = null;
                if (getElement() instanceof IProject) {
                    project = (IProject) getElement();
                }

                final String txtWorkingDirText = txtWorkingDir.getText()
                        .trim();
                // Empty text is accepted and clears the error. An absolute path must name an
                // existing directory, while a relative one is resolved under the project location,
                // e.g. "out" in a project at /ws/p is checked as /ws/p/out.
                if (txtWorkingDirText.length() == 0) {
                    setErrorMessage(null);
                    // The Apply button may still be null here because initDefaults sets this
                    // field's text while createContents is still running.
                    if (getApplyButton() != null) {
                        getApplyButton().setEnabled(true);
                    }
                } else if (new File(txtWorkingDirText).isAbsolute()
                        && !new File(txtWorkingDirText).isDirectory()) {
                    setErrorMessage(PropertiesMessages.ExternalBuilderSettings_Invalid_Working_Directory);
                    if (getApplyButton() != null) {
                        getApplyButton().setEnabled(false);
                    }
                } else if (!new File(txtWorkingDirText).isAbsolute()
                        && project != null
                        && !new File(project.getLocation().append(
                                txtWorkingDirText).toString()).isDirectory()) {
                    setErrorMessage(PropertiesMessages.ExternalBuilderSettings_Invalid_Working_Directory);
                    if (getApplyButton() != null) {
                        getApplyButton().setEnabled(false);
                    }
                } else {
                    setErrorMessage(null);
                    if (getApplyButton() != null) {
                        getApplyButton().setEnabled(true);
                    }
                }

                // Set after validation, so even an invalid edit marks the page dirty; performOk
                // still refuses to apply while the error message is shown.
                isDirty = true;
            }
        });

        final Button btnBrowseWorkingDir = new Button(comp, SWT.NONE);
        btnBrowseWorkingDir.setText(PropertiesMessages.ExternalBuilderSettings_Browse);
        btnBrowseWorkingDir.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(final SelectionEvent e) {

            }

            @Override
            public void widgetSelected(final SelectionEvent e) {
                final DirectoryDialog dir = new DirectoryDialog(
                        ExternalBuilderSettings.this.getShell());
                final String folder = dir.open();
                if (folder != null && folder.trim().length() > 0) {
                    // setText runs the validating modify listener above, so a chosen folder is
                    // checked the same way as typed text.
                    txtWorkingDir.setText(folder);
                    isDirty = true;
                }
            }
        });

        // Clean Command

        final Label lblCleanCommand = new Label(comp, SWT.NONE);
        lblCleanCommand
                .setText(PropertiesMessages.ExternalBuilderSettings_Clean_Command);

        txtCleanCommand = new Text(comp, SWT.BORDER);
        txtCleanCommand.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
                false, 1, 1));
        txtCleanCommand.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(final ModifyEvent e) {
                isDirty = true;
            }
        });

        final Button btnBrowseCleanCommand = new Button(comp, SWT.NONE);
        btnBrowseCleanCommand.setText(PropertiesMessages.ExternalBuilderSettings_Browse);
        btnBrowseCleanCommand.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(final SelectionEvent e) {

            }

            @Override
            public void widgetSelected(final SelectionEvent e) {
                final FileDialog file = new FileDialog(ExternalBuilderSettings.this
                        .getShell());
                final String filename = file.open();
                if (filename != null && filename.trim().length() > 0) {
                    txtCleanCommand.setText(filename);
                    isDirty = true;
                }

            }
        });

        // Clean Parameters

        final Label lblCleanParameters = new Label(comp, SWT.NONE);
        lblCleanParameters
                .setText(PropertiesMessages.ExternalBuilderSettings_Clean_Parameters);

        txtCleanParams = new Text(comp, SWT.BORDER);
        txtCleanParams.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
                false, 1, 1));
        txtCleanParams.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(final ModifyEvent e) {
                isDirty = true;
            }
        });

        // empty
        new Label(comp, SWT.NONE);

        // Must follow the creation of all five text fields, since initDefaults writes every one of
        // them.
        initDefaults();
        return comp;
    }

    /**
     * Initialize page values with the appropriate defaults
     */
    private void initDefaults() {
        try {
            IProject project = null;
            // For an element that is not a project, nothing is loaded, the fields stay empty and
            // isDirty stays false.
            if (!(getElement() instanceof IProject)) {
                return;
            }

            project = (IProject) getElement();

            final IProjectProperty property = IDECorePlugin.getProperty(
                    "Hexagon", project,
                    "HexagonSettingsApplied");

            // Stored targets are shown only when the settings property exists and the project has
            // a launch configuration; otherwise every field is cleared.
            if ((property != null) && Elite.hasLaunchConfiguration(project)) {
                final Command cmd = Elite.getDefaultBuildTarget(project);
                final Command clean = Elite.getCleanBuildTarget(project);

                txtBuildCommand.setText(cmd.getCommand_name());
                txtCleanCommand.setText(clean.getCommand_name());

                txtBuildParams.setText(cmd.getCommand_args());
                txtCleanParams.setText(clean.getCommand_args());

                // One working-directory field serves both targets: it is loaded from the build
                // target here and written to both targets in ApplyChanges.
                txtWorkingDir.setText(cmd.getWorking_directory());
            } else {
                txtBuildCommand.setText("");
                txtCleanCommand.setText("");
                txtBuildParams.setText("");
                txtCleanParams.setText("");
                txtWorkingDir.setText("");
            }

            // Reset last because each setText above fired a modify listener that set the flag.
            isDirty = false;
        } catch (final CoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the build and clean settings stored for the project, or clears
     * the fields if the project has none.
     */
    @Override
    protected void performDefaults() {
        // Reloads the stored targets rather than fixed values, and leaves the page clean, so an OK
        // right afterwards writes nothing.
        initDefaults();
        super.performDefaults();
    }

    /**
     * Change the existing build and clean commands with the ones specified by
     * the user
     */
    private void ApplyChanges() {
        IProject project = null;
        // Nothing is written unless the element is a project whose settings property is available
        // and which has a launch configuration; otherwise isDirty stays false and performOk treats
        // the apply as successful.
        if (getElement() instanceof IProject) {
            project = (IProject) getElement();
            try {
                if (IDECorePlugin
                        .isPropertyAvailable(
                                "Hexagon",
                                project,
                                "HexagonSettingsApplied")
                        && Elite.hasLaunchConfiguration(project)) {

                    // add the default build target
                    Elite.addBuildTargets(project, "all", txtWorkingDir
                            .getText().trim(), txtBuildCommand.getText(),
                            txtBuildParams.getText(), null, true, false);

                    // The clean target gets the same trimmed working directory as the build
                    // target, while the command and parameter strings are passed untrimmed.
                    Elite.addBuildTargets(project, "clean", txtWorkingDir
                            .getText().trim(), txtCleanCommand.getText(),
                            txtCleanParams.getText(), null, true, true);

                    // Save the changes; retry once if the read-only flag was cleared
                    try {
                        Elite.saveSettings(project);
                    } catch (final CoreException ce) {
                        // A failure from the retried save is not caught here and reaches the outer
                        // catch like any other error.
                        if (ModifyProjectFileIfReadOnly
                                .modifyProjectFileIfReadOnly(ce) == ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG) {
                            Elite.saveSettings(project);
                        } else {
                            throw ce;
                        }
                    }
                }
            } catch (final CoreException e) {
                // Setting isDirty is how performOk learns that this apply failed, and it then
                // returns false.
                isDirty = true;
                ErrorDialog
                        .openError(
                                getShell(),
                                PropertiesMessages.ExternalBuilderSettings_Elite_Settings_Not_Available_Title,
                                e.getMessage(),
                                new Status(
                                        IStatus.ERROR,
                                        "com.qualcomm.hexagon.ui", //$NON-NLS-1$
                                        PropertiesMessages.ExternalBuilderSettings_Elite_Settings_Not_Available_Message,
                                        e));
            }
        }
    }

    @Override
    public boolean performOk() {
        // isDirty stays set when ApplyChanges failed and showed an error, so the page stays open
        // and pressing OK or Apply again retries.
        if (isDirty && getErrorMessage() == null) {
            // Cleared before the call so that only the catch in ApplyChanges can set it again
            // while the call runs.
            isDirty = false;
            ApplyChanges();
            if (isDirty) {
                return false;
            }
        }

        // When the page is clean or shows an error message, nothing is written and the superclass
        // result is returned.
        return super.performOk();
    }
}
