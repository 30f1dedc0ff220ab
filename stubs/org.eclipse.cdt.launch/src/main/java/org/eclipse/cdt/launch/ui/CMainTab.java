/*
 * Stand-in for CDT launch's org.eclipse.cdt.launch.ui.CMainTab, the Main tab of C/C++ launch configurations: the
 * project, the C/C++ application (a path relative to the project, or absolute) and the program's arguments, under
 * the ICDTLaunchConfigurationConstants attributes the launch delegates read.
 */
package org.eclipse.cdt.launch.ui;

import java.io.File;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class CMainTab extends AbstractLaunchConfigurationTab {

	/** The id under which the tab is contributed; tabs placed after it find it by this id. */
	public static final String TAB_ID = "org.eclipse.cdt.cdi.launch.mainTab"; //$NON-NLS-1$

	private Text project;
	private Text program;
	private Text arguments;

	@Override
	public void createControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(3, false));
		setControl(comp);
		project = field(comp, "Project:"); //$NON-NLS-1$
		button(comp, "Browse...", 2).addListener(SWT.Selection, e -> chooseProject()); //$NON-NLS-1$
		program = field(comp, "C/C++ Application:"); //$NON-NLS-1$
		button(comp, "Search Project...", 1).addListener(SWT.Selection, e -> chooseBinary()); //$NON-NLS-1$
		button(comp, "Browse...", 1).addListener(SWT.Selection, e -> { //$NON-NLS-1$
			FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
			dialog.setFilterPath(projectLocation());
			String file = dialog.open();
			if (file != null)
				program.setText(file);
		});
		// In this stub the Main tab also edits the program arguments and reads and writes
		// ATTR_PROGRAM_ARGUMENTS itself. In CDT's own launch UI that attribute belongs to the
		// separate Arguments tab (CArgumentsTab), so Main-tab code here should not be taken as a
		// guide to where CDT stores or shows arguments.
		new Label(comp, SWT.NONE).setText("Arguments:"); //$NON-NLS-1$
		arguments = new Text(comp, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		data.heightHint = 60;
		arguments.setLayoutData(data);
		arguments.addModifyListener(e -> updateLaunchConfigurationDialog());
	}

	private Text field(Composite comp, String label) {
		Label l = new Label(comp, SWT.NONE);
		l.setText(label);
		l.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));
		Text text = new Text(comp, SWT.SINGLE | SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		text.addModifyListener(e -> updateLaunchConfigurationDialog());
		return text;
	}

	private static Button button(Composite comp, String label, int span) {
		Button button = new Button(comp, SWT.PUSH);
		button.setText(label);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, span, 1));
		return button;
	}

	private void chooseProject() {
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((ICProject) element).getElementName();
			}
		});
		dialog.setTitle("Project Selection"); //$NON-NLS-1$
		dialog.setMessage("Choose a project to constrain the search for a program:"); //$NON-NLS-1$
		try {
			dialog.setElements(CoreModel.getDefault().getCModel().getCProjects());
		} catch (CModelException e) {
			setErrorMessage(e.getMessage());
			return;
		}
		if (dialog.open() == Window.OK)
			project.setText(((ICProject) dialog.getFirstResult()).getElementName());
	}

	/** The project's executables, named by their path in the project. */
	private void chooseBinary() {
		ICProject cProject = CoreModel.getDefault().create(cProject());
		if (cProject == null) {
			setErrorMessage("Choose a C/C++ project first"); //$NON-NLS-1$
			return;
		}
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((IBinary) element).getResource().getProjectRelativePath().toString();
			}
		});
		dialog.setTitle("Program Selection"); //$NON-NLS-1$
		dialog.setMessage("Choose a program to run:"); //$NON-NLS-1$
		try {
			dialog.setElements(java.util.Arrays.stream(cProject.getBinaryContainer().getBinaries())
					.filter(IBinary::isExecutable).toArray());
		} catch (CModelException e) {
			setErrorMessage(e.getMessage());
			return;
		}
		if (dialog.open() == Window.OK)
			program.setText(((IBinary) dialog.getFirstResult()).getResource().getProjectRelativePath().toString());
	}

	private IProject cProject() {
		String name = project.getText().trim();
		return name.isEmpty() || !ResourcesPlugin.getWorkspace().validateName(name, IResource.PROJECT).isOK() ? null
				: ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	private String projectLocation() {
		IProject p = cProject();
		return p != null && p.getLocation() != null ? p.getLocation().toOSString() : null;
	}

	/** The project of the resource selected in the workbench. */
	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		IResource resource = DebugUITools.getSelectedResource();
		if (resource != null && resource.getProject() != null)
			configuration.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, resource.getProject().getName());
	}

	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			project.setText(configuration.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, "")); //$NON-NLS-1$
			program.setText(configuration.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, "")); //$NON-NLS-1$
			arguments.setText(configuration.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, "")); //$NON-NLS-1$
		} catch (CoreException e) {
			setErrorMessage(e.getMessage());
		}
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, project.getText().trim());
		configuration.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, program.getText().trim());
		configuration.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS,
				arguments.getText().isEmpty() ? null : arguments.getText());
		IProject p = cProject();
		configuration.setMappedResources(p != null && p.exists() ? new IResource[] { p } : null);
	}

	/** An open project and a program file in it (or an absolute one). */
	@Override
	public boolean isValid(ILaunchConfiguration launchConfig) {
		setErrorMessage(null);
		IProject p = cProject();
		if (p == null || !p.isOpen()) {
			setErrorMessage(p == null ? "Project not specified" : "Project does not exist or is closed"); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		String name = program.getText().trim();
		File file = new Path(name).isAbsolute() ? new File(name) : p.getLocation().append(name).toFile();
		if (name.isEmpty() || !file.isFile()) {
			setErrorMessage(name.isEmpty() ? "Program not specified" : "Program does not exist"); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		return true;
	}

	@Override
	public String getId() {
		return TAB_ID;
	}

	@Override
	public String getName() {
		return "Main"; //$NON-NLS-1$
	}
}
