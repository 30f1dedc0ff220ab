/*
 * Builds a wizard page whose table shows the owning wizard's libraries, one
 * IntegrateLibraryTableData per row, and whose buttons add, edit, remove, import or export them.
 * Every change is made through the wizard object, and the page then reloads the table from
 * wizard.getLibraries(). Add and edit both open an AddLibraryDialog, with edit prefilled from the
 * selected row, and on OK the dialog's values go to wizard.addLibraries. Import and export pass a
 * chosen file path to the wizard and show any IOException in an error dialog. createControl must
 * run first, because every handler uses wizard and tableViewer.
 */
package com.qualcomm.hexagon.ui.wizard;

import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.dialogs.AddLibraryDialog;
import com.qualcomm.ide.core.properties.IntegrateLibraryTableData;

import java.io.IOException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page listing the libraries the wizard integrates (project, build configuration, build
 * component, integrate as), with buttons to add, edit and remove them and to import or export the
 * list. The page keeps no copy of the list: after every change it reloads the table from
 * wizard.getLibraries().
 */
public class IntegrateLibraryWizardPage extends WizardPage {

	private TableViewer tableViewer;
	/**
	 * Assigned in createControl by casting getWizard(), so the page fails with a
	 * ClassCastException unless its wizard implements IIntegrateLibraryWizard.
	 */
	private IIntegrateLibraryWizard wizard;

	protected IntegrateLibraryWizardPage(String pageName) {
		super(pageName);
		setTitle(pageName);
		setDescription(UIWizardMessages.IntegrateLibraryWizardPage_Description);
	}

	public void createControl(Composite parent) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
				"com.qualcomm.hexagon.uiintegrate_library_wizard_page_context"); //$NON-NLS-1$
		wizard = (IIntegrateLibraryWizard) getWizard();

		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		// Two grid columns: the table on the left and the button stack on the right, with the
		// heading label spanning both.
		container.setLayout(new GridLayout(2, false));

		Label lblLibraries = new Label(container, SWT.NONE);
		lblLibraries.setText(UIWizardMessages.IntegrateLibraryWizardPage_List_Of_Integrated_Libraries);
		lblLibraries.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		tableViewer = new TableViewer(container, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		tableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tableViewer.setContentProvider(new ArrayContentProvider());
		addColumn(UIWizardMessages.IntegrateLibraryWizardPage_Project_Name, 0);
		addColumn(UIWizardMessages.IntegrateLibraryWizardPage_Build_Configuration, 1);
		// Field indices stay fixed even when a column is skipped. With build tags off and
		// integrate-as on, the third visible column still gets field 3 and shows getIntegrateAs().
		if (wizard.enableBuildTag())
			addColumn(UIWizardMessages.IntegrateLibraryWizardPage_Build_Component, 2);
		if (wizard.enableIntegrateAs())
			addColumn(UIWizardMessages.IntegrateLibraryWizardPage_Integrate_As, 3);
		// Double-click does not go through button(), so editLibrary refreshes the table itself.
		tableViewer.addDoubleClickListener(e -> editLibrary());

		Composite buttons = new Composite(container, SWT.NONE);
		buttons.setLayout(new FillLayout(SWT.VERTICAL));
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true));
		button(buttons, UIWizardMessages.IntegrateLibraryWizardPage_Add, () -> openDialog(true, null));
		button(buttons, UIWizardMessages.IntegrateLibraryWizardPage_Edit, () -> editLibrary());
		// With nothing selected, Remove does nothing, although button() still reloads the table
		// afterwards.
		button(buttons, UIWizardMessages.IntegrateLibraryWizardPage_Remove, () -> {
			IProject project = selectedProject();
			if (project != null)
				wizard.removeLibrary(project);
		});
		button(buttons, UIWizardMessages.IntegrateLibraryWizardPage_Import, () -> transfer(SWT.OPEN));
		button(buttons, UIWizardMessages.IntegrateLibraryWizardPage_Export, () -> transfer(SWT.SAVE));

		// ArrayContentProvider accepts either an array or a collection, so getLibraries() can
		// return either one.
		tableViewer.setInput(wizard.getLibraries());
	}

	private void addColumn(String title, final int field) {
		TableViewerColumn column = new TableViewerColumn(tableViewer, SWT.NONE);
		column.getColumn().setText(title);
		column.getColumn().setWidth(field == 0 ? 160 : 120);
		column.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				IntegrateLibraryTableData data = (IntegrateLibraryTableData) element;
				switch (field) {
				case 0:
					return projectName(data);
				case 1:
					return data.getConfiguration();
				case 2:
					return data.getBuildTag();
				// Catches field 3 and any other index, so an unexpected index shows the
				// integrate-as value.
				default:
					return data.getIntegrateAs();
				}
			}
		});
	}

	private void button(Composite parent, String text, final Runnable action) {
		Button button = new Button(parent, SWT.NONE);
		button.setText(text);
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				action.run();
				// Reloads after every action, including a cancelled dialog or a failed import, so
				// the table always matches the wizard's current list.
				tableViewer.setInput(wizard.getLibraries());
			}
		});
	}

	/** The project name, the first field of the row's "project,configuration,buildTag,integrateAs" form. */
	private static String projectName(IntegrateLibraryTableData data) {
		// Takes the text before the first comma of toString(). For "app,Debug,tag,static" it
		// returns "app". A string with no comma is returned whole.
		return data.toString().split(",")[0]; //$NON-NLS-1$
	}

	private IntegrateLibraryTableData selectedRow() {
		// The table is SWT.SINGLE, so there is at most one element, and getFirstElement() returns
		// null when nothing is selected.
		Object row = ((IStructuredSelection) tableViewer.getSelection()).getFirstElement();
		return (IntegrateLibraryTableData) row;
	}

	private IProject selectedProject() {
		IntegrateLibraryTableData row = selectedRow();
		// getProject returns a workspace handle by name without checking that the project exists.
		return row == null ? null : ResourcesPlugin.getWorkspace().getRoot().getProject(projectName(row));
	}

	private void editLibrary() {
		IntegrateLibraryTableData row = selectedRow();
		if (row != null) {
			openDialog(false, row);
			tableViewer.setInput(wizard.getLibraries());
		}
	}

	/** Adds the projects chosen in the dialog, or changes the settings of the given row. */
	private void openDialog(boolean add, IntegrateLibraryTableData row) {
		AddLibraryDialog dialog = new AddLibraryDialog(getShell());
		dialog.setWizard(wizard);
		dialog.setAddMode(add);
		dialog.setEnableBuild(wizard.enableBuildTag());
		dialog.setEnableIntegrate(wizard.enableIntegrateAs());
		dialog.setBuildtags(wizard.getBuildTags());
		dialog.setLibSrcs(wizard.getLibSrcs());
		if (!add) {
			// Edit mode passes a one-element array holding the selected project. Only edit mode
			// reads row, so callers must pass a non-null row whenever add is false.
			dialog.setProjects(new IProject[] { selectedProject() });
			dialog.setConfiguration(row.getConfiguration());
			dialog.setBuildTag(row.getBuildTag());
			dialog.setLibSrc(row.getIntegrateAs());
		}
		// Add and edit both store the result through addLibraries. Nothing changes if the dialog
		// is cancelled.
		if (dialog.open() == Window.OK)
			wizard.addLibraries(dialog.getProjects(), dialog.getConfiguration(), dialog.getBuildTag(), dialog.getLibSrc());
	}

	/** Imports (SWT.OPEN) or exports (SWT.SAVE) the list of libraries as a file. */
	private void transfer(int style) {
		FileDialog dialog = new FileDialog(getShell(), style);
		String file = dialog.open();
		// FileDialog.open() returns null when the user cancels, so nothing is loaded or saved.
		if (file == null)
			return;
		try {
			if (style == SWT.OPEN)
				wizard.loadIntegrateLibraryData(file);
			else
				wizard.saveIntegrateLibraryData(file);
		} catch (IOException e) {
			// The failure is logged for diagnosis and also shown to the user with the exception's
			// message.
			HexagonUIPlugin.log(e);
			MessageDialog.openError(getShell(), UIWizardMessages.IntegrateLibraryWizard_Error, e.getMessage());
		}
	}
}
