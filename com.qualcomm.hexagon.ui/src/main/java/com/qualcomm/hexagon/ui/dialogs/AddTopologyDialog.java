/*
 * Builds a modal editor for one topology: a name, an ID, a type chosen from
 * Topology.getTopologyTypes(), and an ordered list of TopologyModule entries picked from a list of
 * available module names. Callers fill the fields through the setters before open(), since
 * createDialogArea seeds each widget from them; modify listeners then copy every edit back into
 * the fields, so the getters hold the result once the dialog closes. Adding or editing a module
 * opens an AddTopologyModuleDialog through displayModuleDialog, while up, down and remove reorder
 * or shrink the modules list directly. After each list change the viewer is given the list again
 * and updateStatus recomputes which buttons are enabled.
 */
package com.qualcomm.hexagon.ui.dialogs;

import com.qualcomm.hexagon.elite.integration.Topology;
import com.qualcomm.hexagon.elite.integration.TopologyModule;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AddTopologyDialog extends TitleAreaDialog
{
	// Topology data
	private String topologyName;
	private String topologyID;
	private String topologyType;
	/**
	 * Only read by getTopologyDefName; while it is blank that method derives a definition name
	 * from the type and name instead.
	 */
	private String topologyDefName;
	/**
	 * The topology's ordered modules, shown in the left viewer and changed in place by add,
	 * remove, up, down and edit; getModules hands out this same list instance.
	 */
	private List<TopologyModule> modules = new ArrayList<TopologyModule>();
	/**
	 * Module names offered in the right viewer; adding turns each selected name into a new
	 * TopologyModule through the module dialog.
	 */
	private List<String> Allmodules = new ArrayList<String>();

	// UI components
	private Button btnAdd ;
	private Button btnEdit ;
	private Button btnRemove ;
	private Button btnUp ;
	private Button btnDown ;
	private Text txtTopologyName;
	private Text txtTopologyID;
	private Combo cmbTopologyType;
	private ListViewer listViewerTopoModules;
	private ListViewer listViewerAllModules;

	public AddTopologyDialog(Shell parentShell) 
	{
		super(parentShell);
	}


	@Override
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(DialogMessages.AddTopologyDialog_AddEdit_Topology_Title);

	}

	@Override
	protected Control createDialogArea(Composite parent) 
	{
		//Dialog Settings
		setTitle(DialogMessages.AddTopologyDialog_AddEdit_Topology_Title);
		setMessage(DialogMessages.AddTopologyDialog_AddEdit_Topology_Message);
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		composite.setLayout(new GridLayout(1, false));


		//Top composite
		Composite Top = new Composite(composite, SWT.NONE);
		Top.setLayout(new GridLayout(2, false));
		Top.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1,1));

		Label lblTopologyName = new Label(Top, SWT.NONE);
		lblTopologyName.setText(DialogMessages.AddTopologyDialog_Topology_Name);
		
		txtTopologyName = new Text(Top, SWT.BORDER);
		txtTopologyName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Null or blank values leave the box empty, so a preset name only shows if setTopologyName
		// ran before open().
		if(topologyName != null && topologyName.trim().length()>0){
			txtTopologyName.setText(topologyName);			
		}
		txtTopologyName.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				// setTopologyName upper-cases what it stores, so the field can differ in case from
				// the box, e.g. typing abc stores ABC.
				setTopologyName(txtTopologyName.getText());
			}
		});
		
		// Topology ID
		Label lblTopologyId = new Label(Top, SWT.NONE);
		lblTopologyId.setText(DialogMessages.AddTopologyDialog_Topology_ID);
		
		txtTopologyID = new Text(Top, SWT.BORDER);
		txtTopologyID.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		if(topologyID != null && topologyID.trim().length()>0){
			txtTopologyID.setText(topologyID);			
		}
		
		txtTopologyID.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				setTopologyID(txtTopologyID.getText());
			}
		});
		
		// Topology Type
		Label lblTopologyType = new Label(Top, SWT.NONE);
		lblTopologyType.setText(DialogMessages.AddTopologyDialog_Topology_Type);
		cmbTopologyType = new Combo(Top, SWT.READ_ONLY);
        cmbTopologyType.setItems(Topology.getTopologyTypes());
        cmbTopologyType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        
		
		if(topologyType != null && topologyType.trim().length()>0){
			cmbTopologyType.setText(topologyType);			
		} else {
			// With no preset type the first type is picked, and the field is set by hand because
			// the modify listener is only attached below, so select(0) cannot reach it.
			cmbTopologyType.select(0);
			topologyType = Topology.getTopologyTypes()[0];
		}
		
		cmbTopologyType.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                setTopologyType(cmbTopologyType.getText());
            }
        });

		//Bottom Composite
		Composite Bottom = new Composite(composite, SWT.NONE);
		Bottom.setLayout(new GridLayout(3, false));
		Bottom.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1,1));
		
		//Topology Modules
		Label lblModules = new Label(Bottom, SWT.NONE);
		lblModules.setText(DialogMessages.AddTopologyDialog_Topology_Modules);
		
		new Label(Bottom,SWT.NONE);
		
		//All Available Modules
		Label lblExistingModules = new Label(Bottom, SWT.NONE);
		lblExistingModules.setText(DialogMessages.AddTopologyDialog_Available_Modules);
		
		// Topology Module List
		Composite Left = new Composite(Bottom, SWT.NONE);
		Left.setLayout(new FillLayout(SWT.HORIZONTAL));
		Left.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1,1));

		listViewerTopoModules = new ListViewer(Left, SWT.BORDER | SWT.V_SCROLL| SWT.MULTI);
		listViewerTopoModules.setContentProvider(new ArrayContentProvider());
		listViewerTopoModules.setLabelProvider(new StringLabelProvider());
		// An empty list is not set as input, so the viewer stays blank until the first add gives
		// it the list.
		if(modules != null && modules.size() > 0){
			listViewerTopoModules.setInput(modules);
		}

		listViewerTopoModules.addSelectionChangedListener(new ISelectionChangedListener()
		{
			@Override
			public void selectionChanged(SelectionChangedEvent event) 
			{
				// The other list is cleared only while this list has focus, which keeps a user's
				// clicks selecting in one list at a time; updateStatus then follows the new
				// selection.
				if(listViewerTopoModules.getList().isFocusControl())
				{
					listViewerAllModules.getList().deselectAll();
				}
				updateStatus();
			}
		});

		listViewerTopoModules.addDoubleClickListener(new IDoubleClickListener() {

			@Override
			public void doubleClick(DoubleClickEvent event) {
				editModules();				
			}
		});

		//Buttons
		Composite Right = new Composite(Bottom, SWT.NONE);
		Right.setLayout(new FillLayout(SWT.VERTICAL));
		Right.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true, 1,1));

		btnAdd = new Button(Right, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() 
		{
			@Override
			public void widgetSelected(SelectionEvent e) 
			{



				// Opens one module dialog per selected available name, with that name prefilled as
				// module ID; each confirmed dialog appends a new module, each cancelled one adds
				// nothing, and non-String entries are skipped.
				IStructuredSelection selections = (IStructuredSelection) listViewerAllModules.getSelection();
				for(Object sel : selections.toArray()) {
					if (sel instanceof String){
						TopologyModule topo_mod = displayModuleDialog(true, sel);
						
						if(topo_mod!=null)
							modules.add(topo_mod);
					}
				}

				listViewerTopoModules.setInput(modules);
				// Selects the last row, which is the most recently appended module when at least
				// one was added.
				listViewerTopoModules.getList().setSelection(modules.size()-1);
				updateStatus();
			}

		});
		btnAdd.setText(DialogMessages.AddTopologyDialog_Add);

		btnEdit = new Button(Right, SWT.NONE);
		btnEdit.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				editModules();
			}		
		});
		btnEdit.setText(DialogMessages.AddTopologyDialog_Edit);

		btnRemove = new Button(Right, SWT.NONE);
		btnRemove.addSelectionListener(new SelectionAdapter() 
		{
			@Override
			public void widgetSelected(SelectionEvent e) 
			{

				// Removes the selected modules from the model by equality; the index is read
				// afterwards from the widget, which still shows the old rows until setInput
				// refreshes it.
				IStructuredSelection selections = (IStructuredSelection) listViewerTopoModules.getSelection();
				for(Object sel : selections.toArray()) {
					modules.remove(sel);
				}
				int selIndex = listViewerTopoModules.getList().getSelectionIndex();
				listViewerTopoModules.setInput(modules);
                // Reselects whatever row slid into the old position, e.g. removing row 1 of 3
                // leaves 2 rows and selects the former row 2 at index 1; removing the last row
                // leaves nothing at that index, so no row is selected.
                if(modules.size() > 0 && modules.size() > selIndex){
                    listViewerTopoModules.getList().setSelection(selIndex);
                }
				updateStatus();
			}

		});
		btnRemove.setText(DialogMessages.AddTopologyDialog_Remove);

		btnUp = new Button(Right, SWT.NONE);

		btnUp.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				int[] indexes = listViewerTopoModules.getList().getSelectionIndices();

				// Nothing moves when indexes[0] is already the top row. When the indices arrive in
				// ascending order each row swaps with the one above and a selected block keeps its
				// order: selecting 1 and 2 of 4 calls swap(1,0) then swap(2,1), leaving them at 0
				// and 1.
				if (indexes != null && indexes.length > 0){

					if (indexes[0] == 0){
						return;
					}

					for(int ind = 0; ind < indexes.length ; ind++){
						swapElements(indexes[ind], indexes[ind] - 1);    
					}
				}

				listViewerTopoModules.setInput(modules);
				if (indexes != null && indexes.length > 0){
					// Only one row is reselected after the refresh, one above the first selected
					// index, so several selected rows collapse to one.
					listViewerTopoModules.getList().setSelection(indexes[0]-1);
				}
				
				updateStatus();
			}

		});
		btnUp.setText(DialogMessages.AddTopologyDialog_Up);

		btnDown = new Button(Right, SWT.NONE);

		btnDown.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				int[] indexes = listViewerTopoModules.getList().getSelectionIndices();
				if(indexes != null && indexes.length > 0)
				{
					// Mirror of Up: nothing moves when the last index is the final row, and the
					// loop runs from the end, so with ascending indices the lower rows move first:
					// selecting 1 and 2 of 4 calls swap(2,3) then swap(1,2), leaving them at 2 and
					// 3.
					if(indexes[indexes.length-1] == modules.size()-1){
						return;
					}

					for(int ind = indexes.length - 1; ind >= 0; ind--){
						swapElements(indexes[ind], indexes[ind] + 1);
					}          
				}
				
				listViewerTopoModules.setInput(modules);
				if(indexes != null && indexes.length > 0){
					// Only the row one below the first selected index is reselected, e.g. index 2
					// in the example above.
					listViewerTopoModules.getList().setSelection(indexes[0]+1);
				}
				updateStatus();
			}

		});
		btnDown.setText(DialogMessages.AddTopologyDialog_Down);

		// All Modules List
		listViewerAllModules = new ListViewer(Bottom, SWT.BORDER | SWT.V_SCROLL| SWT.MULTI);
		org.eclipse.swt.widgets.List list = listViewerAllModules.getList();
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1,1));

		listViewerAllModules.setContentProvider(new ArrayContentProvider());
		listViewerAllModules.setLabelProvider(new StringLabelProvider());

		listViewerAllModules.addSelectionChangedListener(new ISelectionChangedListener()
		{
			@Override
			public void selectionChanged(SelectionChangedEvent event) 
			{
				if(listViewerAllModules.getList().isFocusControl())
				{
					listViewerTopoModules.getList().deselectAll();
				}
				updateStatus();
			}
		});


		// As with the modules list, an empty name list leaves the viewer without input.
		if(Allmodules != null && Allmodules.size()>0){
			listViewerAllModules.setInput(Allmodules);
		}

		return parent;
	}


	/**
	 * Opens the module dialog for each selected TopologyModule; edits are written into the
	 * existing objects and displayModuleDialog returns null for them, so nothing is appended here.
	 * The list is then refreshed and the last row selected, whichever row was edited.
	 */
	protected void editModules() 
	{
		IStructuredSelection selections = (IStructuredSelection) listViewerTopoModules.getSelection();
		for(Object sel : selections.toArray()) 
		{
			if (sel instanceof TopologyModule)
			{
				TopologyModule topo_mod = displayModuleDialog(false, sel);

				if(topo_mod!=null)
					modules.add(topo_mod);
			}
		}
		listViewerTopoModules.setInput(modules);
		listViewerTopoModules.getList().setSelection(modules.size()-1);
		updateStatus();		
	}

	/**
	 * With add false, sel must be a TopologyModule whose values prefill the dialog; with add true,
	 * sel must be a String used as module ID, with empty init parameters and definition name and
	 * LPM off. On OK, edit mode copies the dialog values into sel and returns null while add mode
	 * returns a new TopologyModule; cancel returns null in both modes.
	 */
	protected TopologyModule displayModuleDialog(boolean add, Object sel) 
	{
		AddTopologyModuleDialog dialog = new AddTopologyModuleDialog(getShell());;

		if(!add){

			TopologyModule mod = (TopologyModule)sel;
			dialog.setModuleID(mod.getModule_id());
			dialog.setInitParams(mod.getInitParams());
			dialog.setLPM(mod.isIslpm());
			dialog.setModuleDefinitionName(mod.getModule_def_name());
		} else {
			dialog.setModuleID((String) sel);
			dialog.setInitParams("");
			dialog.setLPM(false);
			dialog.setModuleDefinitionName("");
		}
		
		// open() blocks until the dialog closes, and the dialog's getters are read only when it
		// returned OK.
		int rc = dialog.open();
		if(rc == OK){
			if(!add){

				TopologyModule mod = (TopologyModule)sel;
				mod.setModule_id(dialog.getModuleID());
				mod.setInitParams(dialog.getInitParams());
				mod.setIslpm(dialog.isLPM());
				mod.setModule_def_name(dialog.getModuleDefinitionName());

				listViewerAllModules.getList().deselectAll();
				return null;

			} else {
				TopologyModule mod = new TopologyModule();
				mod.setModule_id(dialog.getModuleID());
				mod.setInitParams(dialog.getInitParams());
				mod.setIslpm(dialog.isLPM());
				mod.setModule_def_name(dialog.getModuleDefinitionName());

				listViewerAllModules.getList().deselectAll();
				return mod;
			}
		}
		return null;
	}


	/**
	 * Enables buttons from the first selected index alone: with no selection all four are off;
	 * with one module Edit and Remove are on but Up and Down off; with three modules index 0
	 * enables Down, index 1 both, index 2 Up. Edit and Remove are on for any in-range index.
	 */
	protected void updateStatus() 
	{
		int[] selIndex = listViewerTopoModules.getList().getSelectionIndices();
		
		if(selIndex != null && selIndex.length > 0 && selIndex[0] >= 0)
		{
			if((selIndex[0] == 0 && modules.size() == 1)  || 
					(selIndex[0] == modules.size()-1 && modules.size() == 1) )
			{
				btnEdit.setEnabled(true);
				btnUp.setEnabled(false);
				btnDown.setEnabled(false);
				btnRemove.setEnabled(true);

			} else if(selIndex[0] == 0 && modules.size() > 1) 
			{
				btnEdit.setEnabled(true);
				btnUp.setEnabled(false);
				btnDown.setEnabled(true);
				btnRemove.setEnabled(true);

			} else if(selIndex[0] > 0 && selIndex[0] < modules.size()-1)
			{
				btnEdit.setEnabled(true);
				btnUp.setEnabled(true);
				btnDown.setEnabled(true);
				btnRemove.setEnabled(true);

			} else if(selIndex[0] == modules.size()-1 && modules.size() > 1 )
			{
				btnEdit.setEnabled(true);
				btnUp.setEnabled(true);
				btnDown.setEnabled(false);
				btnRemove.setEnabled(true);

			}
		} else
		{
			btnEdit.setEnabled(false);
			btnUp.setEnabled(false);
			btnDown.setEnabled(false);
			btnRemove.setEnabled(false);
		}
	}

	/**
	 * Exchanges two positions in modules; both indices must lie within 0..size-1, or List.get
	 * throws IndexOutOfBoundsException.
	 */
	protected void swapElements(int srcIndex , int dstIndex ) {

		TopologyModule dstModule = modules.get(dstIndex);
		modules.set(dstIndex, modules.get(srcIndex));
		modules.set(srcIndex, dstModule);
	}

	/**
	 * Upper-casing again on read matches what setTopologyName already stores.
	 */
	public String getTopologyName() {
		return topologyName.toUpperCase();
	}

	public void setTopologyName(String topologyName) {
		this.topologyName = topologyName.toUpperCase();
	}

	public String getTopologyID() {
		return topologyID;
	}

	public void setTopologyID(String topologyID) {
		this.topologyID = topologyID;
	}

	public List<TopologyModule> getModules() {
		return modules;
	}

	/**
	 * Copies the array's elements into the existing list, so earlier contents are dropped but the
	 * list instance and the viewer's input stay the same.
	 */
	public void setModules(TopologyModule[] mods) {
		this.modules.clear();
		for (TopologyModule mod : mods){
			this.modules.add(mod);
		}
	}

	public List<String> getAllmodules() {
		return Allmodules;
	}

	/**
	 * Same copy-into-existing-list pattern as setModules, for the available names.
	 */
	public void setAllmodules(String[] allmodules) {
		this.Allmodules.clear();;
		for(String modName : allmodules)
			this.Allmodules.add(modName);
	}

    /**
     * @return the topologyType
     */
    public String getTopologyType()
    {
        return topologyType;
    }

    /**
     * @param topologyType the topologyType to set
     */
    public void setTopologyType(String topologyType)
    {
        this.topologyType = topologyType;
    }
    
    /**
     * @return the topologyDefName
     */
    public String getTopologyDefName()
    {
        // A non-blank stored name is returned as is; since setTopologyDefName always clears the
        // field, that setter leaves only the derived form.
        if(topologyDefName != null && topologyDefName.trim().length() > 0) {                
            return topologyDefName;
        } else {
            // check if topology name has TOPOLOGY_ID_ prefix; if found then drop everything up to it,
            // and build topologyType followed by topology name and _def as suffix, in lower case.
            if(topologyName.contains("TOPOLOGY_ID_")) {
                // E.g. type T and name MY_TOPOLOGY_ID_ECHO give t_echo_def; indexOf finds the
                // first occurrence of the marker, so anything after a second one is kept.
                return (topologyType + "_" + topologyName.substring(topologyName.indexOf("TOPOLOGY_ID_") + "TOPOLOGY_ID_".length()) + "_def").toLowerCase();
            } else {                
                return (topologyType + "_" + topologyName + "_def").toLowerCase();
            }
        }        
    }

    /**
     * Resets the topologyDefName; the given value is ignored.
     */
    public void setTopologyDefName(String topologyDefName)
    {
        this.topologyDefName = "";
    }
}
