/*
 * Shows a wizard page holding only an empty bordered tree. The page reports no next page, cannot
 * finish, and its finishPage does no work and returns false. It counts as visible only while it is
 * the wizard's current page.
 */
package com.qualcomm.hexagon.ui.internal.core.wizard;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

public class APPIPage extends WizardPage implements IExportWizardPage {

	/**
	 * The constructor
	 */
	protected APPIPage(String pageName) {
		super(pageName);
	}

	@Override
	public void createControl(Composite parent) {
		// The container has zero margins and becomes the page control, and the tree's fill
		// GridData stretches it over the whole page.
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
    	layout.marginWidth = 0;
        layout.marginHeight = 0;
        container.setLayout(layout);
		setControl(container);
		Tree tree = new Tree(container,SWT.BORDER);
		tree.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true,1,1));
	}

	@Override
	public IWizardPage getNextPage() {
		return null;
	}

	@Override
	public boolean finishPage(IProgressMonitor monitor) {
		return false;
	}

	@Override
	public boolean canFinish() {
		return false;
	}

	@Override
	public boolean isVisiblePage() {
		return super.isCurrentPage();
	}

}
