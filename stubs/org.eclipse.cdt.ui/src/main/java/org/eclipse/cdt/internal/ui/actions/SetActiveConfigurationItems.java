/*
 * Stand-in for CDT UI's Project > Build Configurations > Set Active menu: one radio item for each configuration of
 * the selected project's CDT description, the active one checked; picking one makes it the project's active
 * configuration (and, for a managed build, its default one), which the next build builds.
 */
package org.eclipse.cdt.internal.ui.actions;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;

public class SetActiveConfigurationItems extends CompoundContributionItem {

	@Override
	protected IContributionItem[] getContributionItems() {
		IProject project = selectedProject();
		ICProjectDescription des = project == null ? null : CoreModel.getDefault().getProjectDescription(project, false);
		if (des == null)
			return new IContributionItem[0];
		ICConfigurationDescription[] cfgs = des.getConfigurations();
		IContributionItem[] items = new IContributionItem[cfgs.length];
		for (int i = 0; i < cfgs.length; i++) {
			String id = cfgs[i].getId();
			Action action = new Action(cfgs[i].getName(), IAction.AS_RADIO_BUTTON) {
				@Override
				public void run() {
					if (isChecked())
						setActive(project, id);
				}
			};
			action.setChecked(cfgs[i].isActive());
			items[i] = new ActionContributionItem(action);
		}
		return items;
	}

	/** The project of the selected resource, or else of the active editor's file. */
	private static IProject selectedProject() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		if (page == null)
			return null;
		ISelection sel = page.getSelection();
		Object element = sel instanceof IStructuredSelection ? ((IStructuredSelection) sel).getFirstElement()
				: page.getActiveEditor() == null ? null : page.getActiveEditor().getEditorInput();
		IResource res = Adapters.adapt(element, IResource.class);
		return res == null ? null : res.getProject();
	}

	private static void setActive(IProject project, String id) {
		ICProjectDescription des = CoreModel.getDefault().getProjectDescription(project, true);
		IConfiguration cfg = ManagedBuildManager.getConfigurationForDescription(des.getConfigurationById(id));
		if (cfg != null) {
			ManagedBuildManager.setDefaultConfiguration(project, cfg); // saves the description with cfg active
			return;
		}
		try {
			des.setActiveConfiguration(des.getConfigurationById(id));
			CoreModel.getDefault().setProjectDescription(project, des);
		} catch (CoreException e) {
			CUIPlugin.getDefault().getLog().log(e.getStatus());
		}
	}
}
