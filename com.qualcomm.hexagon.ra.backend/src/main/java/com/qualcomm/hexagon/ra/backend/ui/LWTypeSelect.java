/*
 * First wizard page, offering two radio choices: analyze a binary, selected by default, or pick
 * source directories. getValueType maps the choice to an AnalyzeSettingsModel constant, and
 * getNextPage uses it to route to the directory page or the binary page while setting both pages'
 * completeness.
 */
package com.qualcomm.hexagon.ra.backend.ui;

import com.qualcomm.hexagon.ra.backend.core.AnalyzeSettingsModel;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class LWTypeSelect extends WizardPage {
	
	private Button btnSelectSourceDirectories;
	private Button btnAnalyzeHexagonBinary;
		
	public LWTypeSelect() {
		super("wizardPage");
		setTitle("Source Select");
        setDescription("Please select source for resource analysis. This can either be a directory with Hexagon assembly or a Hexagon binary file.");				
	}
	
	/**
	 * Any state other than the directory radio being selected counts as the binary choice.
	 */
	public int getValueType() {
		if (btnSelectSourceDirectories.getSelection()) {
			return AnalyzeSettingsModel.DIRECTORY;
		} else {
			return AnalyzeSettingsModel.ELF;
		}
	}
	
	
    /**
     * Directory route: the binary page becomes optional and the directory page must be filled
     * again. Binary route: the directory page is marked complete so it does not block finishing,
     * and the binary page is complete only if a path was already chosen.
     */
    public IWizardPage getNextPage() {
    	if (getValueType() == AnalyzeSettingsModel.DIRECTORY) {
    		((LoadWizard)getWizard()).elfPage.setDirectorySelect(true);
    		((LoadWizard)getWizard()).directoryPage.setPageComplete(false);
    		return ((LoadWizard)getWizard()).directoryPage;
    	} else {
    		((LoadWizard)getWizard()).directoryPage.setPageComplete(true);
    		((LoadWizard)getWizard()).elfPage.setDirectorySelect(false);    		
    		((LoadWizard)getWizard()).elfPage.setPageComplete(((LoadWizard)getWizard()).elfPage.getValuePath() != null);
    		return ((LoadWizard)getWizard()).elfPage;
    	}
    }

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);

		setControl(container);
		GridLayout gl_container = new GridLayout(1, true);
		gl_container.marginLeft = 25;
		gl_container.marginTop = 25;
		container.setLayout(gl_container);
		new Label(container, SWT.NONE);
		
		btnAnalyzeHexagonBinary = new Button(container, SWT.RADIO);
		btnAnalyzeHexagonBinary.setSelection(true);
		btnAnalyzeHexagonBinary.setText("Analyze Hexagon binary");
		
		btnSelectSourceDirectories = new Button(container, SWT.RADIO);
		btnSelectSourceDirectories.setText("Select source directories");
		btnSelectSourceDirectories.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
			}
		});
	}
}
