/*
 * Stand-in for CDT UI's org.eclipse.cdt.ui.wizards.conversion.ConvertProjectWizardPage: a wizard page listing the
 * workspace's open projects that subclasses accept as candidates, and converting the checked ones into C/C++
 * projects.
 */
package org.eclipse.cdt.ui.wizards.conversion;

import java.util.Arrays;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.CProjectNature;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.extension.impl.CDataFactory;
import org.eclipse.cdt.core.settings.model.extension.impl.CDefaultConfigurationData;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public abstract class ConvertProjectWizardPage extends WizardPage {

	private CheckboxTableViewer projects;

	public ConvertProjectWizardPage(String pageName) {
		super(pageName);
	}

	protected abstract String getWzTitleResource();

	protected abstract String getWzDescriptionResource();

	public abstract boolean isCandidate(IProject project);

	@Override
	public void createControl(Composite parent) {
		setTitle(getWzTitleResource());
		setDescription(getWzDescriptionResource());
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		projects = CheckboxTableViewer.newCheckList(container, SWT.BORDER);
		projects.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		projects.setContentProvider(ArrayContentProvider.getInstance());
		projects.setLabelProvider(new WorkbenchLabelProvider());
		projects.setInput(Arrays.stream(ResourcesPlugin.getWorkspace().getRoot().getProjects())
				.filter(p -> p.isOpen() && isCandidate(p)).toArray());
		setControl(container);
	}

	public IProject[] getCheckedProjects() {
		return projects == null ? new IProject[0]
				: Arrays.stream(projects.getCheckedElements()).toArray(IProject[]::new);
	}

	/** Converts every checked project: by build system when bsId is given, else under the owner projectID. */
	public void doRun(IProgressMonitor monitor, String projectID, String bsId) throws CoreException {
		for (IProject project : getCheckedProjects())
			if (bsId != null)
				convertProject(project, bsId, monitor);
			else
				convertProject(project, monitor, projectID);
	}

	/** Gives the project the C nature. */
	public void convertProject(IProject project, IProgressMonitor monitor, String projectID) throws CoreException {
		CProjectNature.addCNature(project, monitor);
	}

	/** Gives the project the C nature and, when it has no CDT description, one with a configuration of bsId. */
	public void convertProject(IProject project, String bsId, IProgressMonitor monitor) throws CoreException {
		CProjectNature.addCNature(project, monitor);
		if (CCorePlugin.getDefault().getProjectDescription(project, false) != null)
			return;
		ICProjectDescription des = CCorePlugin.getDefault().getProjectDescriptionManager()
				.createProjectDescription(project, false);
		CDefaultConfigurationData data = new CDefaultConfigurationData(bsId + ".default", "Default", //$NON-NLS-1$ //$NON-NLS-2$
				CDataFactory.getDefault());
		data.initEmptyData();
		des.createConfiguration(bsId, data);
		CCorePlugin.getDefault().setProjectDescription(project, des);
	}
}
