/*
 * Builds one page of a template-driven new-project wizard from an XML page description, turning
 * each property element into a text field, read-only combo, browse field or file list box on a
 * three-column grid. Every control writes its current value into the owning
 * NewHexagonProjectWizard's store under the property id, plus id+"Upper" and id+"Lower" case
 * variants. These values are seeded as defaults during createControl and then rewritten on every
 * edit. Text edits are validated across all text fields by checkForErrors, which drives the page's
 * error message and completion state. getNextPage fetches the following page for the same template
 * from the wizard and registers it on first use.
 */
package com.qualcomm.hexagon.ui.wizard;

import com.qualcomm.ide.template.processes.ProjectTemplateStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NewDynamicHexagonWizardPage extends WizardPage implements Listener{

	/**
	 * Parent of every generated control; the create helpers add to it, so createControl must
	 * assign it before any of them runs.
	 */
	Composite comp;
	/**
	 * Index of this page among the page elements of the template XML and within the wizard's page
	 * list for this template; getNextPage reads the entry at pageNumber+1.
	 */
	int pageNumber;
	/**
	 * Returned unchanged by canFlipToNextPage, so the Next button follows this flag rather than
	 * the page's completion.
	 */
	boolean nextPageAvailable;
	/**
	 * Key into the wizard's templatePages map that selects which template's page list getNextPage
	 * walks.
	 */
	String templateDynamic;
	Label lbl;
	Element pageElement;
	/**
	 * Every text and browse field created, in creation order.
	 */
	List<Text> text;
	/**
	 * Maps each text and browse field to its property id; checkForErrors walks it and uses the id
	 * both in error messages and as the store key, in HashMap order rather than layout order.
	 */
	Map<Text,String> textLabel;
	/**
	 * Maps each combo to its property id so that a selection change can rewrite every combo's
	 * value into the store.
	 */
	Map<Combo,String> comboLabel;
	/**
	 * Keys are the created list boxes; createControl puts each one with a null value.
	 */
	Map<org.eclipse.swt.widgets.List,LinkedHashSet<String>> listHashSet;
	
	public NewDynamicHexagonWizardPage(String pageName) {
		super(pageName);
		text = new ArrayList<Text>();
		textLabel=new HashMap<Text,String>();
		comboLabel=new HashMap<Combo,String>();
		listHashSet=new HashMap<org.eclipse.swt.widgets.List,LinkedHashSet<String>>();
	}
	
	/**
	 * Constructor for a generated page; the page number, next flag, template key and XML element
	 * are fixed here and read later by createControl and the navigation overrides.
	 */
	public NewDynamicHexagonWizardPage(String pageName, String title, ImageDescriptor titleImage,int number,boolean nextPage,String temp,Element ele){
		super(pageName, title, titleImage);
		text = new ArrayList<Text>();
		textLabel=new HashMap<Text,String>();
		comboLabel=new HashMap<Combo,String>();
		listHashSet=new HashMap<org.eclipse.swt.widgets.List,LinkedHashSet<String>>();
		pageNumber=number;
		nextPageAvailable=nextPage;
		templateDynamic=temp;
		this.pageElement=ele;
	}

	/**
	 * Creates the control of other dynamic wizard pages
	 */
	@Override
	public void createControl(Composite parent) {
		
		// Attaches the context help id, formed from the plugin UI id plus ".new_project_dynamic",
		// to the parent.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, UIWizardMessages.NewHexagonProject_Hexagon_UI_ID+"."+ "new_project_dynamic"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// Create the composite of the wizard page
		ScrolledComposite container = new ScrolledComposite(parent,SWT.H_SCROLL | SWT.V_SCROLL);
		setControl(container);
		container.setExpandHorizontal(true);
 		container.setExpandVertical(true);
 		container.setLayout(new GridLayout(1, false));
 		
 		comp = new Composite(container, SWT.NONE);
 		comp.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, true, false));
 		comp.setLayout(new GridLayout(3, false));
 		
 		// add the dynamic controls
 		
 		Element docEle=this.pageElement;
 		// getElementsByTagName searches all descendants; only the first pages element is used, and
 		// from it the page element at pageNumber, so page order in the XML must match the numbers
 		// given to the constructors.
 		NodeList pagesNodes=docEle.getElementsByTagName("pages");
 		Node pagesNode=pagesNodes.item(0);
 		Element pagesElement=(Element)pagesNode;
 		NodeList pageNodes=pagesElement.getElementsByTagName("page");
 		Node pageNode=pageNodes.item(this.pageNumber);
 		// A node that is not an element yields an empty page holding only the scrolled container.
 		if(pageNode.getNodeType()==Node.ELEMENT_NODE){
 			Element page=(Element)pageNode;
 			// This lookup also matches nested property descendants, and each one goes through the
 			// type checks below; an unrecognised type creates nothing.
 			NodeList properties=page.getElementsByTagName("property");
 			for(int i=0;i<properties.getLength();i++){
 				
 				Element property=(Element)properties.item(i);
 				
 				// CREATE Text COMPONENTS
 				if(property.getAttribute("type").equals("input")){   // IF Comes To Creating A Text Box
 					// Input fields default to the value attribute; DOM returns "" for an absent
 					// attribute, so a missing or empty value falls back to the user.name system
 					// property.
 					String name=null;
 					if(property.getAttribute("value").equals("")){
 						
 						name= System.getProperty("user.name"); //$NON-NLS-1$
 					}
 					else{
 						
 						name=property.getAttribute("value");
 					}
 					((NewHexagonProjectWizard) getWizard()).getStore().put(property.getAttribute("id"), new ProjectTemplateStore(name)); //$NON-NLS-1$
 					((NewHexagonProjectWizard) getWizard()).getStore().put(property.getAttribute("id")+"Upper", new ProjectTemplateStore(name.toUpperCase())); //$NON-NLS-1$ //$NON-NLS-2$
 					((NewHexagonProjectWizard) getWizard()).getStore().put(property.getAttribute("id")+"Lower", new ProjectTemplateStore(name.toLowerCase()));  //$NON-NLS-1$//$NON-NLS-2$
 					// The store is seeded above because createTextBox attaches its listener after
 					// setting the initial text, so that value never reaches the store through the
 					// listener; for example, id "name" with value "Demo" stores name=Demo,
 					// nameUpper=DEMO and nameLower=demo.
 					Text txt=createTextBox(property.getAttribute("id"), name);
 					text.add(txt);
 					textLabel.put(txt, property.getAttribute("id"));
 				}
 				
 				// CREATE ComboBox COMPONENTS
 				if(property.getAttribute("type").equals("select")){   // IF Comes To Creating A ComboBox
 					// Each val child supplies one combo entry in document order; the first becomes
 					// both the stored default and the preselected item, so a select property needs
 					// at least one val.
 					NodeList vals=property.getElementsByTagName("val");
 					String[] values= new String[vals.getLength()];
 					for(int j=0;j<vals.getLength();j++){
 						Element val= (Element) vals.item(j);
 						values[j]=val.getAttribute("value");
 					}
 					((NewHexagonProjectWizard) getWizard()).getStore().put(property.getAttribute("id"), new ProjectTemplateStore(values[0])); //$NON-NLS-1$
 					((NewHexagonProjectWizard) getWizard()).getStore().put(property.getAttribute("id")+"Upper", new ProjectTemplateStore(values[0].toUpperCase())); //$NON-NLS-1$ //$NON-NLS-2$
 					((NewHexagonProjectWizard) getWizard()).getStore().put(property.getAttribute("id")+"Lower", new ProjectTemplateStore(values[0].toLowerCase()));  //$NON-NLS-1$//$NON-NLS-2$
 					Combo com1=createComboBox(property.getAttribute("id"), values);
 					comboLabel.put(com1, property.getAttribute("id"));
 				}
 	
 				// CREATE CheckBox COMPONENTS
 				if(property.getAttribute("type").equals("check")){   // IF Comes To Creating A CheckBox
 					// Check properties produce no control and no store entry.
 					createCheckBox(property.getAttribute("id")); //$NON-NLS-1$
 				}
 				
 				// CREATE Browse COMPONENTS
 				if(property.getAttribute("type").equals("browsefile") || property.getAttribute("type").equals("browsedialog")){   // IF Comes To Creating A Browse
 					// Browse fields take the value attribute verbatim with no user.name fallback,
 					// so an absent value shows and stores an empty string.
 					String txtValue=property.getAttribute("value");
 					((NewHexagonProjectWizard) getWizard()).getStore().put(property.getAttribute("id"), new ProjectTemplateStore(txtValue)); //$NON-NLS-1$
 					((NewHexagonProjectWizard) getWizard()).getStore().put(property.getAttribute("id")+"Upper", new ProjectTemplateStore(txtValue.toUpperCase())); //$NON-NLS-1$ //$NON-NLS-2$
 					((NewHexagonProjectWizard) getWizard()).getStore().put(property.getAttribute("id")+"Lower", new ProjectTemplateStore(txtValue.toLowerCase()));  //$NON-NLS-1$//$NON-NLS-2$
 					// The type is passed through so that the Browse button opens a directory
 					// chooser for browsedialog and a file chooser for browsefile.
 					Text txtBrowse=createTextboxWithBrowse(property.getAttribute("id"),property.getAttribute("value"),property.getAttribute("type"));
 					text.add(txtBrowse);
 					textLabel.put(txtBrowse, property.getAttribute("id"));
 				}
 				
 				// CREATE List COMPONENTS
 				if(property.getAttribute("type").equals("listbox")){   // IF Comes To Creating A List
 					// A list box stores its contents under the buildsettingsid attribute; its own
 					// id only serves as its heading.
 					String buildSettingsId=property.getAttribute("buildsettingsid");
 					org.eclipse.swt.widgets.List list=createListBox(property.getAttribute("id"),buildSettingsId); //$NON-NLS-1$
 					listHashSet.put(list, null);
 				}
 			}
 		}
 
 		// Without a minimum size taken from the content's preferred size, the expanding
 		// ScrolledComposite would squeeze the form instead of showing scroll bars.
 		container.setContent(comp);
 		container.setMinSize(comp.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}
	
	
	/**
	 * Creates the control for list element
	 * @param attributeId label of the list
	 * @param buildSettingsId
	 * @return List
	 */
	private org.eclipse.swt.widgets.List createListBox(String attributeId,final String buildSettingsId) {
		// The list gets its own two-column composite spanning all three outer columns: the heading
		// goes across both columns, then the list spans four rows beside the Add and Remove
		// buttons and two empty filler labels.
		Composite comp2 = new Composite(comp,SWT.NONE);
		comp2.setLayout(new GridLayout(2, false));
		comp2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
	
		Label tempAndExam = new Label(comp2,SWT.NONE);
		tempAndExam.setText(attributeId);
		tempAndExam.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
		final org.eclipse.swt.widgets.List list=new org.eclipse.swt.widgets.List(comp2, SWT.BORDER|SWT.H_SCROLL|SWT.V_SCROLL|SWT.MULTI);
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 4));
		list.addKeyListener(new KeyListener() {
			
			public void keyReleased(KeyEvent e) {
				// The Delete key removes the selected entries just as the
				// Remove button does.
				if(e.keyCode == SWT.DEL){  
					int[] selectedList=list.getSelectionIndices();
					int i,j;
					// Indices are removed one at a time, and every index is lowered after each
					// removal because later items shift up; with 1 and 3 selected, item 1 is
					// removed, the indices become 0 and 2, and removing 2 takes the item that was
					// at 3.
					for(i=0;i<selectedList.length;i++){
						list.remove(selectedList[i]);
						for(j=0;j<selectedList.length;j++){
							selectedList[j]=selectedList[j]-1;
						}
					}
					// The store entry is rebuilt from the whole list after each change; the
					// LinkedHashSet keeps list order and drops repeated paths, even though the
					// list itself can show them twice.
					LinkedHashSet<String> linkedhashset= new LinkedHashSet<String>();
					for( i=0;i<list.getItemCount();i++){
						linkedhashset.add(list.getItem(i));
					}
					((NewHexagonProjectWizard) getWizard()).getStore().put(buildSettingsId, new ProjectTemplateStore(linkedhashset));
				}
				e.doit=true;
			}

			public void keyPressed(KeyEvent e) {
				
			}
		});
		((NewHexagonProjectWizard) getWizard()).getStore().put(buildSettingsId, new ProjectTemplateStore("")); //$NON-NLS-1$
		// The build setting holds an empty string until the first add or remove replaces it with
		// the item set; this label and lbl3 are empty fillers that keep the buttons in the second
		// column beside the list.
		Label lbl= new Label(comp2,SWT.NONE);
		
		Button btnAdd = new Button(comp2, SWT.NONE);
		btnAdd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnAdd.setText(UIWizardMessages.NewDynamicHexagonWizardPage_Add);
		btnAdd.addSelectionListener(new SelectionListener() {
			
	
			public void widgetSelected(SelectionEvent e) {
				
				// A multi-select file dialog; open returns null when it is cancelled, and
				// getFileNames gives the chosen names relative to getFilterPath.
				FileDialog searchDialog=new FileDialog(getShell(), SWT.MULTI);
				String libraryLocation= searchDialog.open();
				boolean addFile=false;
				if(libraryLocation!=null){
					String files[]=searchDialog.getFileNames();
					for(int fileno=0;fileno<files.length;fileno++){
						File libraryFile = new File(searchDialog.getFilterPath()+"/"+files[fileno]);
						String libFile=libraryFile.getAbsolutePath();
						// The extension is the text after the last dot, so "/inc/a.h" gives "h";
						// with no dot, lastIndexOf is -1 and the whole path is compared, which
						// never matches.
						int midIndex=libFile.lastIndexOf(".");
						String ext=libFile.substring(midIndex+1, libFile.length());
						// includefiles accepts only .h files and includelibs only .o files; for
						// any other id addFile stays false and every chosen file is rejected.
						if(buildSettingsId.equals("includefiles")){
							if(ext.equals("h"))
								addFile=true;
							else
								addFile=false;
						}
						if(buildSettingsId.equals("includelibs")){
							if(ext.equals("o"))
								addFile=true;
							else
								addFile=false;	
						}
						// Each accepted file is appended and the store rebuilt at once; each
						// rejected file raises its own error dialog and the loop moves on to the
						// next name.
						if(libFile!=null && addFile==true){
							list.add(libFile);
							LinkedHashSet<String> linkedhashset= new LinkedHashSet<String>();
							for(int i=0;i<list.getItemCount();i++){
								linkedhashset.add(list.getItem(i));
							}
							((NewHexagonProjectWizard) getWizard()).getStore().put(buildSettingsId, new ProjectTemplateStore(linkedhashset));	
						}
						else {
							 MessageDialog.openError(null,"Error",UIWizardMessages.NewDynamicHexagonWizardPage_Can_Add_Only_Supported_Files); //$NON-NLS-1$
						}
						
					}	
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		Button btnRemove = new Button(comp2, SWT.NONE);
		btnRemove.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnRemove.setText(UIWizardMessages.NewDynamicHexagonWizardPage_Remove);
		btnRemove.setEnabled(true);
		btnRemove.addSelectionListener(new SelectionListener() {
			
	
			public void widgetSelected(SelectionEvent e) {
				
					// Uses the same index-shifting removal and store rebuild as the Delete key
					// handler; with nothing selected the list is unchanged but the store is still
					// rewritten from it.
					int[] selectedList=list.getSelectionIndices();
					int i,j;
					for(i=0;i<selectedList.length;i++){
						list.remove(selectedList[i]);
						for(j=0;j<selectedList.length;j++){
							selectedList[j]=selectedList[j]-1;
						}
					}
					LinkedHashSet<String> linkedhashset= new LinkedHashSet<String>();
					for( i=0;i<list.getItemCount();i++){
						linkedhashset.add(list.getItem(i));
					}
					((NewHexagonProjectWizard) getWizard()).getStore().put(buildSettingsId, new ProjectTemplateStore(linkedhashset));
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		Label lbl3 = new Label(comp2,SWT.NONE);
		
		return list;
	}

	/**
	 * Creates the textbox with browse
	 * @param lblName
	 * @param value
	 * @param type
	 * @return Text
	 */
	private Text createTextboxWithBrowse(String lblName, String value,final String type) {
		// Lays out label, one-column text and Browse button across the three outer grid columns;
		// the label is kept in the shared lbl field, replacing any earlier one.
		lbl = new Label(comp,SWT.NONE);
		lbl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		lbl.setText(lblName+":");
		final Text txt = new Text(comp, SWT.BORDER);
		txt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txt.setText(value);
		txt.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				// Only when every text field passes checkForErrors does this field's raw text
				// overwrite the trimmed copy that checkForErrors just stored, so leading and
				// trailing spaces survive here, unlike in createTextBox; on failure the error set
				// by checkForErrors stays.
				if(!checkForErrors()){
				((NewHexagonProjectWizard) getWizard()).getStore().put(lblName, new ProjectTemplateStore(txt.getText()));
				((NewHexagonProjectWizard) getWizard()).getStore().put(lblName+"Upper", new ProjectTemplateStore(txt.getText().toUpperCase())); //$NON-NLS-1$
				((NewHexagonProjectWizard) getWizard()).getStore().put(lblName+"Lower", new ProjectTemplateStore(txt.getText().toLowerCase()));	 //$NON-NLS-1$
				setPageComplete(true);
				setErrorMessage(null);
				setMessage(null);
				}
			}
		});
		
		Button btnBrowse = new Button(comp, SWT.NONE);
		btnBrowse.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnBrowse.setText(UIWizardMessages.NewHexagonProject_Browse);
		btnBrowse.addSelectionListener(new SelectionListener() {
			

			public void widgetSelected(SelectionEvent e) {
				String fileLocation = null;
				// Each dialog starts at the current text as its path; a cancelled dialog returns
				// null and leaves the field unchanged.
				if(type.equals("browsedialog")){ //$NON-NLS-1$
					DirectoryDialog dialog=new DirectoryDialog(txt.getShell());
					dialog.setMessage("Select the directory");
					dialog.setFilterPath(txt.getText());
					fileLocation=dialog.open();
				}
				if(type.equals("browsefile")){ //$NON-NLS-1$
					FileDialog dialog= new FileDialog(txt.getShell());
					dialog.setFilterPath(txt.getText());
					fileLocation=dialog.open();
				}
				if(fileLocation!=null){
					// setText fires the modify listener, so a chosen path is validated and stored
					// just like typed input.
					txt.setText(fileLocation);
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	
		return txt;
	}

	
	/**
	 * Check box properties are not supported; nothing is created
	 * @param label
	 */
	private void createCheckBox(String label) {
		
		
	}

	
	/**
	 * Creates the combobox
	 * @param lblName
	 * @param value
	 * @return
	 */
	private Combo createComboBox(String lblName, String[] value) {
		Label lbl = new Label(comp, SWT.NONE);
		lbl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		lbl.setText(lblName+":");
		
		// READ_ONLY limits the combo to the listed values, so it needs no validation; it spans the
		// two remaining columns.
		Combo combo = new Combo(comp,SWT.DROP_DOWN|SWT.READ_ONLY);
		combo.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		combo.setItems(value);
		combo.select(0);
		combo.addSelectionListener(new SelectionListener() {
			
	
			public void widgetSelected(SelectionEvent e) {
				// Every combo on the page is rewritten with its current text and case variants,
				// not just the one that changed, so all combo entries in the store match the
				// screen after any selection.
				Iterator itr=comboLabel.keySet().iterator();
				while(itr.hasNext()){
					Combo c=(Combo) itr.next();
					((NewHexagonProjectWizard) getWizard()).getStore().put(comboLabel.get(c), new ProjectTemplateStore(c.getText()));
					((NewHexagonProjectWizard) getWizard()).getStore().put(comboLabel.get(c)+"Upper", new ProjectTemplateStore(c.getText().toUpperCase()));	 //$NON-NLS-1$
					((NewHexagonProjectWizard) getWizard()).getStore().put(comboLabel.get(c)+"Lower", new ProjectTemplateStore(c.getText().toLowerCase()));				 //$NON-NLS-1$
				}
			}
			
			// A default selection does the same full rewrite.
			public void widgetDefaultSelected(SelectionEvent e) {
				
				Iterator itr=comboLabel.keySet().iterator();
				while(itr.hasNext()){
					Combo c=(Combo) itr.next();
					((NewHexagonProjectWizard) getWizard()).getStore().put(comboLabel.get(c), new ProjectTemplateStore(c.getText()));
					((NewHexagonProjectWizard) getWizard()).getStore().put(comboLabel.get(c)+"Upper", new ProjectTemplateStore(c.getText().toUpperCase()));	 //$NON-NLS-1$
					((NewHexagonProjectWizard) getWizard()).getStore().put(comboLabel.get(c)+"Lower", new ProjectTemplateStore(c.getText().toLowerCase()));				 //$NON-NLS-1$
				}		
			}
		});
		return combo;
	}
	
	/**
	 * Creates the Text Box
	 * @param lblName
	 * @param value
	 * @return Text
	 */
	private Text createTextBox(String lblName, String value) {
		lbl = new Label(comp, SWT.NONE);
		lbl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		lbl.setText(lblName+":");
		// The text spans two columns because there is no button; its initial text is set before
		// the listener is added, so creating it triggers no validation.
		final Text txt = new Text(comp, SWT.BORDER);
		txt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		txt.setText(value);
		txt.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				// Once all text fields pass, this field's trimmed text and its case variants are
				// stored, the page is marked complete and messages are cleared; for example, "
				// demo " is stored as demo, DEMO and demo.
				if(!checkForErrors()){
					((NewHexagonProjectWizard) getWizard()).getStore().put(lblName, new ProjectTemplateStore(txt.getText().trim()));
					((NewHexagonProjectWizard) getWizard()).getStore().put(lblName+"Upper", new ProjectTemplateStore(txt.getText().trim().toUpperCase())); //$NON-NLS-1$
					((NewHexagonProjectWizard) getWizard()).getStore().put(lblName+"Lower", new ProjectTemplateStore(txt.getText().trim().toLowerCase()));	 //$NON-NLS-1$
					setPageComplete(true);		
					setErrorMessage(null);
					setMessage(null);
				}
			}
		});
		return txt;
	}

	public void handleEvent(Event event) {
		
	}
	
	/**
	 * Checks for errors in dynamic page which is currently created
	 * @return True if errors else false
	 */
	private boolean checkForErrors(){
		// Returns at the first failing field, marking the page incomplete with an error that
		// starts with that field's id; fields visited before it have already been written to the
		// store.
		Iterator itr=textLabel.keySet().iterator();
		while(itr.hasNext()){
			Text t=(Text) itr.next();
			String txt=t.getText().trim();
			// Matches any whitespace left inside the trimmed text, so "my proj" fails while " proj
			// " passes as proj.
			if(txt.matches(".*\\s+.*")){ //$NON-NLS-1$
				setPageComplete(false);
				setErrorMessage(textLabel.get(t)
						+ UIWizardMessages.NewDynamicHexagonWizardPage_Should_Not_Contain_Spaces);
				return true;
			}
			if(txt.equals("")){ //$NON-NLS-1$
				setPageComplete(false);
				setErrorMessage(textLabel.get(t)
						+ UIWizardMessages.NewDynamicHexagonWizardPage_Should_Not_Be_Empty);
				return true;
			}
			else{
				((NewHexagonProjectWizard) getWizard()).getStore().put(textLabel.get(t),new ProjectTemplateStore(txt));	
				((NewHexagonProjectWizard) getWizard()).getStore().put(textLabel.get(t)+"Upper",new ProjectTemplateStore(txt.toUpperCase())); //$NON-NLS-1$
				((NewHexagonProjectWizard) getWizard()).getStore().put(textLabel.get(t)+"Lower",new ProjectTemplateStore(txt.toLowerCase())); //$NON-NLS-1$
			}
		}
		// No field failed, or the page has none: every text field's trimmed value is now stored,
		// and both callers go on to clear the messages.
		return false;
	}
	
	/**
	 * Next is enabled by the constructor flag alone, whether or not the page is complete.
	 */
	public boolean canFlipToNextPage() {
		return nextPageAvailable;
	}
	
	@Override
	public IWizardPage getNextPage(){
		// Looks up the page list for templateDynamic; the entry after this page's own index is the
		// next page.
		Map<String, List<IWizardPage>> m= ((NewHexagonProjectWizard) getWizard()).templatePages;
		List<IWizardPage> temp=m.get(templateDynamic);
		if(temp.get(pageNumber+1)!=null){
			// The page is added to the wizard only on its first visit; the contains check keeps
			// repeated back-and-forth navigation from adding it twice.
			if(!Arrays.asList(getWizard().getPages()).contains(temp.get(pageNumber+1)))
				((NewHexagonProjectWizard) getWizard()).addPage(temp.get(pageNumber+1));
			return temp.get(pageNumber+1);	
		}
		else
			return null;
	}
	
}
