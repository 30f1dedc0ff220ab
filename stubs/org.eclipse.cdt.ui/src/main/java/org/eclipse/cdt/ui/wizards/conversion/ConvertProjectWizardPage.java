/*
 * Stand-in for CDT UI's org.eclipse.cdt.ui.wizards.conversion.ConvertProjectWizardPage: a wizard page listing the
 * workspace's open projects that subclasses accept as candidates, and converting the checked ones into C/C++
 * projects. Converted by a build system, a project without a managed build gets one: the configurations of the
 * artefact type and tool chain picked on the page (from the managed build definitions; the first by default). Once
 * the subclass's conversion is done, the project's managed build is kept in its CDT description (.cproject).
 */
package org.eclipse.cdt.ui.wizards.conversion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.core.CProjectNature;
import org.eclipse.cdt.managedbuilder.buildproperties.IBuildPropertyValue;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public abstract class ConvertProjectWizardPage extends WizardPage {

	private static final String ARTEFACT_TYPE = "org.eclipse.cdt.build.core.buildArtefactType"; //$NON-NLS-1$

	private CheckboxTableViewer projects;

	/** What a managed build can be made of: the defined configurations of each artefact type and tool chain. */
	private final List<IConfiguration[]> kinds = new ArrayList<>();

	private int kind;

	public ConvertProjectWizardPage(String pageName) {
		super(pageName);
		for (IBuildPropertyValue type : ManagedBuildManager.getBuildPropertyManager().getPropertyType(ARTEFACT_TYPE)
				.getSupportedValues())
			for (IToolChain chain : ManagedBuildManager.getExtensionsToolChains(ARTEFACT_TYPE, type.getId(), false))
				kinds.add(ManagedBuildManager.getExtensionConfigurations(chain, ARTEFACT_TYPE, type.getId()));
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
		Composite kindRow = new Composite(container, SWT.NONE);
		kindRow.setLayout(new GridLayout(2, false));
		kindRow.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		new Label(kindRow, SWT.NONE).setText("Project type and tool chain:"); //$NON-NLS-1$
		Combo kindCombo = new Combo(kindRow, SWT.READ_ONLY);
		kindCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		for (IConfiguration[] cfgs : kinds)
			kindCombo.add(cfgs[0].getBuildArtefactType().getName() + ", " + cfgs[0].getToolChain().getName() + " (" //$NON-NLS-1$ //$NON-NLS-2$
					+ String.join(", ", Arrays.stream(cfgs).map(IConfiguration::getName).toArray(String[]::new)) + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		kindCombo.select(kind);
		kindCombo.addListener(SWT.Selection, e -> kind = kindCombo.getSelectionIndex());
		setControl(container);
	}

	public IProject[] getCheckedProjects() {
		return projects == null ? new IProject[0]
				: Arrays.stream(projects.getCheckedElements()).toArray(IProject[]::new);
	}

	/**
	 * Converts every checked project: by build system when bsId is given, else under the owner projectID. The
	 * managed build the conversion gave or changed is kept in the project's CDT description.
	 */
	public void doRun(IProgressMonitor monitor, String projectID, String bsId) throws CoreException {
		for (IProject project : getCheckedProjects()) {
			if (bsId != null)
				convertProject(project, bsId, monitor);
			else
				convertProject(project, monitor, projectID);
			ManagedBuildManager.saveBuildInfo(project, true);
		}
	}

	/** Gives the project the C nature. */
	public void convertProject(IProject project, IProgressMonitor monitor, String projectID) throws CoreException {
		CProjectNature.addCNature(project, monitor);
	}

	/**
	 * Gives the project the C nature and, when it has no managed build, one with the configurations of the
	 * artefact type and tool chain picked on the page (which doRun keeps in the project's description).
	 */
	public void convertProject(IProject project, String bsId, IProgressMonitor monitor) throws CoreException {
		CProjectNature.addCNature(project, monitor);
		if (ManagedBuildManager.getBuildInfo(project) != null || kinds.isEmpty())
			return;
		IConfiguration[] cfgs = kinds.get(kind);
		ManagedProject managedProject = new ManagedProject(project, cfgs[0].getProjectType());
		ManagedBuildManager.createBuildInfo(project).setManagedProject(managedProject);
		for (IConfiguration cfg : cfgs)
			managedProject.createConfiguration(cfg, ManagedBuildManager.calculateChildId(cfg.getId(), null))
					.setArtifactName(managedProject.getDefaultArtifactName());
	}
}
