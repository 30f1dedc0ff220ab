/*
 * A path-list editor for tool directories built on PathEditor, with the Up and Down buttons
 * removed and the entry equal to the HEXAGON_TOOLS_PATH preference kept from being removed.
 * doFillIntoGrid lays out the label, list and button box, then adds a selection listener that
 * enables Remove only for entries other than that default. selectionChanged applies the same rule
 * when the superclass calls it. getNewInputObject checks a newly chosen directory with
 * Hexagon.getToolsVersion, asks for confirmation if that check throws, and rejects a directory
 * equivalent to one already in the list.
 */
package com.qualcomm.hexagon.ui.wizard;

import com.qualcomm.hexagon.internal.core.Hexagon;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.ide.core.exceptions.CoreException;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PathEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;

public class CustomComboFieldEditor extends PathEditor
{


	/**
	 * Set in doFillIntoGrid; adjustForNumColumns and getNewInputObject read it, so both need
	 * doFillIntoGrid to have run first.
	 */
	private List list;
	public CustomComboFieldEditor(String name, String labelText, String dirChooserLabelText, Composite parent)
	{
		super(name, labelText, dirChooserLabelText, parent);
	}

	public Composite getButtonBoxControl(Composite parent) 
	{
		// The superclass creates the Up and Down buttons here, so they can only be removed after
		// this call returns.
		Composite buttonBox = super.getButtonBoxControl(parent);
		hideUpDownButton();
		return buttonBox;
		
	}

	private void hideUpDownButton()
	{
		// Each button is hidden before it is disposed, which leaves only the remaining buttons in
		// the box.
		getUpButton().setVisible(false);
		getDownButton().setVisible(false);
		getUpButton().dispose();
		getDownButton().dispose();
	}

	/*
     * @see ListEditor#selectionChanged
     */
	protected void selectionChanged()
	{	

		boolean enabled = false;
		if(getList() == null) 
		{
			enabled = false;
		}
		int selection = getList().getSelectionIndex();

		if(selection!=-1)
		{
			// the default tools path may not be removed
			String defaultToolsPath = HexagonUIPlugin.getDefault().getPreferenceStore().getString("HEXAGON_TOOLS_PATH"); //$NON-NLS-1$
			// Entries are compared as Path values rather than raw strings; a match with the
			// default path disables Remove.
			enabled = !new Path(getList().getItem(selection)).equals(new Path(defaultToolsPath));
		}
		else
		{
			enabled = false;
		}

		// The Remove button is checked for null because it may not exist yet when selection
		// changes.
		if (getRemoveButton()!=null)
			getRemoveButton().setEnabled(enabled);


	}

	protected void doFillIntoGrid(Composite parent, int numColumns)
	{
		Control control = getLabelControl(parent);
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.BEGINNING;
		gd.verticalAlignment = SWT.TOP;
		control.setLayoutData(gd);

		// The list widget is kept in the field for the listeners, the column adjustment and the
		// duplicate check.
		list = getListControl(parent);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.FILL;
		list.setLayoutData(gd);

		Composite buttonBox = getButtonBoxControl(parent);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		buttonBox.setLayoutData(gd);

		// Applies the default-path rule on each user selection; an empty selection (-1) leaves the
		// button state as it is.
		list.addSelectionListener(new SelectionListener() {
			@SuppressWarnings("synthetic-access")
			public void widgetSelected(SelectionEvent e)
			{
				int selection = list.getSelectionIndex();
				if(selection == -1) return;

				// the default tools path may not be removed
				String defaultToolsPath = HexagonUIPlugin.getDefault().getPreferenceStore().getString("HEXAGON_TOOLS_PATH"); //$NON-NLS-1$
				Path p2 = new Path(list.getItem(selection));
				if(p2.equals(new Path(defaultToolsPath)))
				{
					getRemoveButton().setEnabled(false);
				}
				else
				{
					getRemoveButton().setEnabled(true);
				}
			}

			// A default selection, such as a double-click, goes through the same check.
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});


		list.addListener(SWT.Verify, new Listener() {

			public void handleEvent(Event event) 
			{
				System.out.println("Hi"); //$NON-NLS-1$

			}
		});

	}

	/**
	 * The list spans every column except one for the label and one for the button box; for
	 * example, 3 columns give a span of 1.
	 */
	protected void adjustForNumColumns(int numColumns)
	{
		getLabelControl();
		((GridData) list.getLayoutData()).horizontalSpan = numColumns - 2;
	}


	@Override
	protected String getNewInputObject()
	{
		String directory = super.getNewInputObject();
		try
		{
			// The returned version is not used; only whether the call throws decides if
			// confirmation is needed.
			Hexagon.getToolsVersion(directory);
		} 
		catch (CoreException e1) 
		{
			boolean confirm = MessageDialog.openConfirm(getShell(), UIWizardMessages.CustomComboFieldEditor_Directory_May_Not_Be_Hexagon_Tools, 
					UIWizardMessages.CustomComboFieldEditor_Selected_Directory + " (" + directory + ") " + UIWizardMessages.CustomComboFieldEditor_Selected_Directory__May_Not_Be_Hexagon_Tools_Message);  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
			// Returning null means the ListEditor adds nothing for this choice.
			if(!confirm) 
				return null;
		}
		
		//check the selected path is not already present in the list
	    String[] allPaths=list.getItems();
		// This check runs after the tools confirmation, so a confirmed directory can still be
		// rejected as a duplicate. Equivalence is decided by Hexagon.arePathsEquivalent, not by
		// string equality.
		for(String path:allPaths)
		{
			if( Hexagon.arePathsEquivalent(path, directory) ) 
			{
				MessageDialog.openWarning(getShell(), UIWizardMessages.CustomComboFieldEditor_DIRECTORY_PATH_PRESENT_IN_TOOLS_LIST, 
						UIWizardMessages.CustomComboFieldEditor_THE_SELECTED_DIRECTORY_PATH_IS_IN_TOOLS_LIST_MESSAGE);
				
				 
				
				return null;
			}
			
		}
		
		// A non-null result is added to the list by the inherited Add handling.
		return directory;
	}
	
	
	
}
