package com.qualcomm.hexagon.ui.wizard;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

/**
 * Page of the new assembly file wizard: the folder (project-relative path under the workspace) and
 * the name of the file. A name without an extension gets ".s". createFile and openResource run in
 * the wizard's worker thread, so they use the values kept from the fields.
 */
public class NewHexagonAssemblyFileWizardPage extends WizardPage {

	private static final String DEFAULT_EXTENSION = "s"; //$NON-NLS-1$

	private Text txtFolder;
	private Text txtFileName;
	private String folderPath;
	private String fileName = ""; //$NON-NLS-1$
	private IFile newFile;

	public NewHexagonAssemblyFileWizardPage(IFolder folder, IProject project) {
		super("NewHexagonAssemblyFileWizardPage"); //$NON-NLS-1$
		setTitle("Assembly File"); //$NON-NLS-1$
		setDescription("Create a new Hexagon assembly file."); //$NON-NLS-1$
		if (folder != null)
			folderPath = folder.getFullPath().toPortableString();
		else if (project != null)
			folderPath = project.getFullPath().toPortableString();
		else
			folderPath = ""; //$NON-NLS-1$
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(2, false));
		setControl(container);

		new Label(container, SWT.NONE).setText("Source folder:"); //$NON-NLS-1$
		txtFolder = new Text(container, SWT.BORDER);
		txtFolder.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		txtFolder.setText(folderPath);
		txtFolder.addModifyListener(e -> validate());

		new Label(container, SWT.NONE).setText("Source file:"); //$NON-NLS-1$
		txtFileName = new Text(container, SWT.BORDER);
		txtFileName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		txtFileName.addModifyListener(e -> validate());
		validate();
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible)
			txtFileName.setFocus();
	}

	/** Keeps the field values and checks that the folder exists and the name is a free, valid file name. */
	private void validate() {
		folderPath = txtFolder.getText().trim();
		fileName = txtFileName.getText().trim();
		String error = null;
		IResource folder = folderPath.length() == 0 ? null
				: ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(folderPath));
		if (!(folder instanceof IContainer) || folder.getType() == IResource.ROOT) {
			error = "The source folder must be an existing project or folder."; //$NON-NLS-1$
		} else if (fileName.length() == 0) {
			error = "Enter a file name."; //$NON-NLS-1$
		} else {
			IStatus status = ResourcesPlugin.getWorkspace().validateName(fileName, IResource.FILE);
			if (!status.isOK())
				error = status.getMessage();
			else if (getFile().exists())
				error = "The file already exists."; //$NON-NLS-1$
		}
		setErrorMessage(error);
		setPageComplete(error == null);
	}

	private IFile getFile() {
		IPath name = new Path(fileName);
		if (name.getFileExtension() == null)
			name = name.addFileExtension(DEFAULT_EXTENSION);
		return ((IContainer) ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(folderPath))).getFile(name);
	}

	/** Creates the empty file. */
	public void createFile(IProgressMonitor monitor) throws CoreException {
		newFile = getFile();
		newFile.create(new ByteArrayInputStream(new byte[0]), true, monitor);
	}

	/** Opens the created file in its editor in the active workbench window. */
	public void openResource(final IWorkbench workbench) {
		if (newFile == null)
			return;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
				if (window == null || window.getActivePage() == null)
					return;
				try {
					IDE.openEditor(window.getActivePage(), newFile);
				} catch (PartInitException e) {
					setErrorMessage(e.getMessage());
				}
			}
		});
	}
}
