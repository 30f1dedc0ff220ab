/*
 * Shows the topologies held by the owning TopologyIntegrationWizard in a tree, with Add, Edit and
 * Remove buttons beside it. Every change goes through the wizard: addTopology for a new entry,
 * setTopologyDirty after an in-place edit, removeTopology for a removal. After each action the
 * tree input is re-set from wizard.getTopologies() and validate() refreshes the page's error
 * message. Tree selection drives which buttons are enabled. The wizard field is only set in
 * createControl, so validate and displayTopologyDialog must not run before it.
 */
package com.qualcomm.hexagon.ui.wizard;

import com.qualcomm.hexagon.elite.integration.Topology;
import com.qualcomm.hexagon.elite.integration.TopologyModule;
import com.qualcomm.hexagon.ui.dialogs.AddTopologyDialog;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;

/**
 * TopologyIntegrationWizardPage is the wizard page that lists the topologies
 * and lets the user add, edit or remove them.
 * 
 *
 */
public class TopologyIntegrationWizardPage extends WizardPage {
	/**
	 * Its input is the wizard's topology collection. The input is replaced after every change so
	 * that the tree rebuilds and shows added, edited or removed entries.
	 */
	private TreeViewer treeViewer;

	/**
	 * Edit and Remove are toggled by updateState. Their handlers still check that the selection is
	 * a Topology, because SWT buttons start enabled before any selection event arrives.
	 */
	private Button btnAdd;
	private Button btnEdit;
	private Button btnRemove;
	/**
	 * Stays null until createControl assigns it, so any method that uses it needs createControl to
	 * have run first.
	 */
	private TopologyIntegrationWizard wizard;

	/**
	 * Creates the TopologyIntegrationWizardPage object and sets description and
	 * title for the page.
	 * 
	 * @param pageName
	 */
	protected TopologyIntegrationWizardPage(String pageName) {
		super(pageName);
		this.setDescription(UIWizardMessages.TopologyIntegrationWizardPage_Description);
		this.setTitle(UIWizardMessages.TopologyIntegrationWizardPage_Title);
		wizard = null;
	}

	/**
	 * createControl Creates the controls that are there in Topology wizard page, Overrides
	 * parent function,uses input from wizard creates their UI part of that
	 * input on ui.
	 * 
	 * @param parent
	 */
	public void createControl(Composite parent) {

		// Link the help to the help system.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, UIWizardMessages.NewHexagonProject_Hexagon_UI_ID
				+ "." + "topology_integration");

		// The cast assumes this page was added to a TopologyIntegrationWizard; any other wizard
		// throws ClassCastException here.
		wizard = (TopologyIntegrationWizard) this.getWizard();

		Composite container = new Composite(parent, SWT.NONE);
		// The page container must be registered with setControl, or the wizard has no control to
		// show for this page.
		this.setControl(container);
		container.setLayout(new GridLayout(1, false));

		Label lblTopologies = new Label(container, SWT.NONE);
		lblTopologies.setText(UIWizardMessages.TopologyIntegrationWizardPage_Topologies);

		Composite composite = new Composite(container, SWT.NONE);
		GridLayout gl_composite = new GridLayout(2, false);
		gl_composite.marginWidth = 0;
		gl_composite.marginHeight = 0;
		composite.setLayout(gl_composite);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// Left grabs the spare space so the tree grows with the dialog, while Right keeps only the
		// width its buttons need.
		Composite Left = new Composite(composite, SWT.NONE);
		Left.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		GridLayout gl_Left = new GridLayout(1, false);
		gl_Left.marginWidth = 0;
		gl_Left.marginHeight = 0;
		Left.setLayout(gl_Left);

		// Without SWT.MULTI the tree allows one selected item, so getFirstElement in the handlers
		// is the whole selection.
		treeViewer = new TreeViewer(Left, SWT.BORDER);
		final Tree tree = treeViewer.getTree();
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		treeViewer.setContentProvider(new TopologyTreeContentProvider());
		treeViewer.setLabelProvider(new TopologyTreeLableProvider());
		// If the wizard has no topologies yet, the input stays unset and the tree starts empty.
		if (wizard.getTopologies() != null)
			treeViewer.setInput(wizard.getTopologies());

		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {

				updateState(event);
			}
		});
		// A double-click does the same as Edit: it opens the dialog for the selected topology and
		// then re-validates.
		treeViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				IStructuredSelection selection = (IStructuredSelection) treeViewer.getSelection();
				Object selObj = selection.getFirstElement();
				if (selObj instanceof Topology) {
					displayTopologyDialog(false, (Topology) selObj);
					// The input is re-set even if the dialog was cancelled, so the tree is rebuilt
					// either way.
					treeViewer.setInput(wizard.getTopologies());
				}
				validate();
			}
		});
		// A vertical FillLayout stacks the buttons at equal width, and SWT.TOP keeps the column at
		// the top instead of stretching it.
		Composite Right = new Composite(composite, SWT.NONE);
		Right.setLayout(new FillLayout(SWT.VERTICAL));
		Right.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true, 1, 1));

		btnAdd = new Button(Right, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Passing add=true with a null topology makes the dialog build and register a new
				// Topology.
				displayTopologyDialog(true, null);
				treeViewer.setInput(wizard.getTopologies());
				validate();
			}
		});
		btnAdd.setText(UIWizardMessages.TopologyIntegrationWizardPage_Add);

		btnEdit = new Button(Right, SWT.NONE);
		btnEdit.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				IStructuredSelection selection = (IStructuredSelection) treeViewer.getSelection();
				Object selObj = selection.getFirstElement();
				if (selObj instanceof Topology) {
					displayTopologyDialog(false, (Topology) selObj);
					treeViewer.setInput(wizard.getTopologies());
				}
				validate();
			}
		});
		btnEdit.setText(UIWizardMessages.TopologyIntegrationWizardPage_Edit);

		btnRemove = new Button(Right, SWT.NONE);
		btnRemove.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				IStructuredSelection selection = (IStructuredSelection) treeViewer.getSelection();
				Object selObj = selection.getFirstElement();
				if (selObj instanceof Topology) {
					// The removal takes effect at once, with no confirmation. Only a Topology can
					// be removed; module rows fail the instanceof check.
					wizard.removeTopology((Topology) selObj);
					treeViewer.setInput(wizard.getTopologies());
				}
				validate();
			}
		});
		btnRemove.setText(UIWizardMessages.TopologyIntegrationWizardPage_Remove);

	}

	/**
	 * Validates the topologies through the wizard and updates the error message
	 * if any error is found in the input.
	 * 
	 * 
	 */
	protected void validate() {
		// A null result from the wizard means all topologies are valid. Any other string is shown
		// as the page's error message, and clearing it removes a message left by an earlier
		// failure.
		String ret = wizard.validate();
		if (ret != null) {
			this.setErrorMessage(ret);
		} else {
			this.setErrorMessage(null);
		}
	}

	/**
	 * With add=true, topo is ignored and may be null; the dialog starts blank and a new Topology
	 * is passed to wizard.addTopology. With add=false, topo must be non-null; its fields prefill
	 * the dialog and are overwritten in place. In both cases the dialog offers the wizard's full
	 * module list, and nothing changes unless the user presses OK.
	 */
	public void displayTopologyDialog(boolean add, Topology topo) {

		AddTopologyDialog dialog = new AddTopologyDialog(getShell());
		dialog.setAllmodules(wizard.getAllAPPIModules());
		if (!add) {
			dialog.setTopologyName(topo.getTopoName());
			dialog.setTopologyID(topo.getTopoID());
			dialog.setTopologyType(topo.getTopoType());
			dialog.setTopologyDefName(topo.getTopoDefinitionName());
			dialog.setModules(topo.getModules());
		} else {
			dialog.setTopologyName("");
			dialog.setTopologyID("");
			dialog.setTopologyType("");
			dialog.setTopologyDefName("");
			dialog.setModules(new TopologyModule[] {});

		}

		// Only OK applies changes; Cancel or closing the dialog leaves the wizard's data as it
		// was.
		if (dialog.open() == Window.OK) {
			if (!add) {
				topo.setTopoName(dialog.getTopologyName());
				topo.setTopoID(dialog.getTopologyID());
				topo.setTopoType(dialog.getTopologyType());
				topo.setTopoDefinitionName(dialog.getTopologyDefName());
				topo.setModules(dialog.getModules());
				// The edit mutates an object the wizard already holds, so the wizard must be told
				// its topologies changed.
				wizard.setTopologyDirty();
			} else {
				topo = new Topology();
				topo.setTopoName(dialog.getTopologyName());
				topo.setTopoID(dialog.getTopologyID());
				topo.setTopoType(dialog.getTopologyType());
				topo.setTopoDefinitionName(dialog.getTopologyDefName());
				topo.setModules(dialog.getModules());
				wizard.addTopology(topo);
			}
		}
	}

	/**
	 * Add is always enabled. Edit and Remove are enabled only when the selected row is a Topology;
	 * a module row, or an empty selection, disables them.
	 */
	private void updateState(SelectionChangedEvent event) {

		IStructuredSelection selection = (IStructuredSelection) event.getSelection();
		Object objSel = selection.getFirstElement();

		btnAdd.setEnabled(true);
		if (objSel instanceof Topology) {
			btnEdit.setEnabled(true);
			btnRemove.setEnabled(true);
		} else {
			btnEdit.setEnabled(false);
			btnRemove.setEnabled(false);
		}
	}

}
