package com.qualcomm.hexagon.ui.views;

import com.qualcomm.hexagon.core.HexagonCorePlugin;
import com.qualcomm.hexagon.sdk.amdb.AMDBDataBase;
import com.qualcomm.hexagon.sdk.amdb.Module;
import com.qualcomm.hexagon.sdk.amdb.Parameter;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.UIMessages;
import com.qualcomm.hexagon.ui.dialogs.AddAMDBModuleDialog;
import com.qualcomm.hexagon.ui.dialogs.AddAMDBParameterDialog;
import com.qualcomm.hexagon.ui.dialogs.GetParameterLocationDialog;
import com.qualcomm.hexagon.ui.internal.helpers.AMDBContentProvider;
import com.qualcomm.hexagon.ui.preference.HexagonPreferenceConstants;
import com.qualcomm.hexagon.ui.wizard.NewHexagonProjectWizard;
import com.qualcomm.hexagon.ui.wizard.UIWizardMessages;
import com.qualcomm.ide.core.device.Device;
import com.qualcomm.ide.core.device.DeviceDatabase;
import com.qualcomm.ide.core.device.IDeviceListener;
import com.qualcomm.ide.core.exceptions.CoreException;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/*****************************************************************************
* @file  AMDBView.java
* Contains implementation of class AMDBView.java
* The class extends the abstract class ViewPart.
* The class AMDB view develops a AMDB Management console.
* It provides functionality to add, edit, delete, push and display the modules and parameters
* local to the module
* 
****************************************************************************/

public class AMDBView extends ViewPart {
	
	/**
	 * Splits the view into the three side-by-side panes: target tree, module properties and module
	 * parameters.
	 */
	private SashForm sashForm;
	/**
	 * Middle pane viewer; its input is the list of "Property,Value" strings held in modInfo, split
	 * on commas by the columns built in createTableColumns.
	 */
	private TableViewer tableViewer;
	private Table table;
	private IPreferenceStore preferencestore=HexagonUIPlugin.getDefault().getPreferenceStore();// holds the Hexagon SDK path
	
	/**
	 * Reacts to devices going offline or online: it tells the database about the change, then
	 * rebuilds the tree on the UI thread and reselects the first leaf, so the tables always show a
	 * module that still exists.
	 */
	IDeviceListener deviceListener =new IDeviceListener()
			{
				@Override
				public void handleEvent(Device eventDevice, int event)
				{
						try {
							// A database failure is shown through asyncExec so the dialog opens
							// later on the UI thread, and the tree refresh below still runs
							// regardless.
							AMDBDataBase.getDefault().deviceStateChanged(eventDevice,event);
						} catch (CoreException e1) {
							Display.getDefault().asyncExec(new Runnable()  { 
								public void run()  
								{ 	
									MessageDialog.openError(null, UIMessages.ImportProject_Error, e1.getMessage());
								} });	
				}
				
							// syncExec makes the listener's thread wait until the tree has been
							// rebuilt and the tables refilled by treeSelected.
							Display.getDefault().syncExec(new Runnable()  { 
								public void run()  
								{ 	
									try	
									{	//refresh the treeview after adding listener
										treeViewer.setInput(AMDBDataBase.getDefault().getAllDevicesAndModules());
																				
										// With no devices, getItem(0) throws; the same happens if
										// an event arrives before createPartControl has created
										// the tree, and in both cases the catch below swallows the
										// exception.
										TreeItem temp = tree.getItem(0);
										// select the first leaf tree item
										while(temp.getItemCount()>0)
										{
											// Walks down the first children until reaching an item
											// with none, e.g. the first device, then its first
											// module.
											temp=temp.getItem(0);
										}
										tree.select(temp);
										treeSelected();
									}
									catch(Exception ex)
									{	
										//if tree view is not initialized and sdk path is not set ignore the exception and do not push the AMDBManager 
									}	
								} 
							});
				}
				//returns the type of listener
				@Override
				public int getType()
				{
					// The two flags are OR-ed into one mask, so the listener is registered for
					// both removal and online events.
					return DeviceDatabase.DEVICE_REMOVED | DeviceDatabase.DEVICE_ONLINE;
				}
			};
	private Tree tree;
	private TreeViewer treeViewer;
	/**
	 * Rows of the selected module as "Property,Value" strings; refilled by treeSelected on each
	 * selection change.
	 */
	protected ArrayList<String> modInfo;
	private TableColumn tblclmnParameter;
	private TableColumn tblclmnValue;
	private TableViewer tableViewer2;
	private Table table2;
	/**
	 * Parameters of the selected module, shown in the right-hand table and refilled by
	 * treeSelected.
	 */
	protected ArrayList<Parameter> paramInfo;
	private TableColumn tblclmnDataFileName;
	private TableColumn tblclmnDatalength;
	private TableColumn tblclmnTopology;
	/**
	 * Set only by PushLibraries after a successful push; while false, every popup menu opening
	 * retries the push and PushModules skips its device loop.
	 */
	private boolean amdbFilesPushed=false;//specifies whether the amdbfiles are successfully pushed into the device
	/**
	 * Holds a reference to the parameter picked by Copy Parameter; the independent copy is made
	 * only when it is pasted.
	 */
	private Parameter copiedParameter;
	/**
	 * Becomes true after the first successful copy and stays true, which keeps Paste Parameter
	 * enabled from then on.
	 */
	private boolean canPaste=false;
	/**
	 * Written by pushAMDBManagertoDevice and read later by the PushLibraries job when it runs, so
	 * a job sees the path stored by the most recent check.
	 */
	String sdk_path;

	/*
	 * The label provider for TreeView element
	 */
	public class TreeLabelProvider extends LabelProvider {
	      /**
	       * Devices show their name and modules show only the last segment of their file path,
	       * e.g. "/opt/libs/libfoo.so" becomes "libfoo.so"; this displayed text is what the rest
	       * of the view passes back to AMDBDataBase as the module name.
	       */
	      public String getText(Object element) {
	  		if(element instanceof com.qualcomm.hexagon.sdk.amdb.Device)
			{
	  		    return ((com.qualcomm.hexagon.sdk.amdb.Device)element).getName();
			}
			else
				if(element instanceof Module)
				{
					String val=((Module)element).getFileNameString();
					File file=new File(val);
					return file.getName();
				}
				else
					return null;
	      }
	      /**
	       * Devices with an HLOS value get the hardware icon and all others the simulator icon;
	       * modules get a right or wrong mark depending on whether they have been added to the
	       * device.
	       */
	      public Image getImage(Object element) {
				if(element instanceof com.qualcomm.hexagon.sdk.amdb.Device)
				{
					if(((com.qualcomm.hexagon.sdk.amdb.Device)element).getHLOS()!=null)
	    	  			return getImage("hardware.png");
					else
		    	  		return getImage("simulator.png");
				}
				else if(element instanceof Module)
				{
					if(((Module)element).moduleAddedtoDevice())// module is pushed in the target
						return getImage("right.png");
					else
						return getImage("wrong.png");
				}
				else
					return null;
			}

		/**
		 * Per-provider cache keyed by icon file name, so each SWT image is created once and not
		 * once per refresh.
		 */
		private final Map<String, Image> images = new HashMap<String, Image>();

		/**
		 * SWT images hold operating-system resources, so every cached image is released when the
		 * viewer disposes its label provider.
		 */
		@Override
		public void dispose() {
			for(Image cachedImage : images.values())
				cachedImage.dispose();
			images.clear();
			super.dispose();
		}

		private Image getImage(String pic) {
			// Icons are looked up under icons/ in the bundle that holds NewHexagonProjectWizard.
			// Each icon is created once and kept until the provider is disposed.
			Image cached = images.get(pic);
			if(cached != null)
				return cached;
			Bundle bundle = FrameworkUtil.getBundle(NewHexagonProjectWizard.class);
	      	URL url = FileLocator.find(bundle, new Path("icons/"+pic), null);
	      	ImageDescriptor image = ImageDescriptor.createFromURL(url);
			cached = image.createImage();
			images.put(pic, cached);
			return cached;
			
		}
	}

	/*
	 * Constructor for the class
	 */
	public AMDBView() {
		// The database must be initialized before the push, because the push job works on the
		// database's device state.
		try
		{
			//Initialize the AMDB Database when view is initialized
			AMDBDataBase.getDefault().initAMDBDatabase();
			pushAMDBManagertoDevice();
		}
		catch(CoreException e)
		{
			// No parent shell is passed because the view's controls do not exist yet while the
			// constructor runs.
			MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
			HexagonUIPlugin.log(e);
		}		
	}
	
	/*
	 * pushes the amdb mangaer to the connected devices
	 */
	private void pushAMDBManagertoDevice() throws CoreException
	{
		// Read on every call so a change to the SDK path preference is picked up the next time any
		// popup menu is opened.
		sdk_path=preferencestore.getString(HexagonPreferenceConstants.HEXAGON_SDK_PATH);
		// An empty or missing path raises a CoreException instead of scheduling the push, and the
		// callers show its message in an error dialog.
		if(sdk_path!=null&&!(sdk_path.equals(""))&&(new File(sdk_path)).exists())
		{
			//push amdb manager as a seperate thread as it is time consuming task
			PushLibraries  pushLib=new PushLibraries();
			// schedule returns at once and amdbFilesPushed only turns true when the job succeeds,
			// so a menu opened meanwhile may schedule another PushLibraries; the shared rule keeps
			// those jobs from running at the same time.
			pushLib.schedule();
		}
		else
			throw new CoreException("Hexagon SDK Path not set. Set SDK path to push amdb manager");
	}

	/**
	 * Create contents of the view part.
	 */
	@Override
	public void createPartControl(Composite parent) {
		
		sashForm = new SashForm(parent, SWT.HORIZONTAL);
		sashForm.setLayout(new GridLayout(3, false ));
		
		// Left pane: a label above the device/module tree, with all margins and spacing set to
		// zero so the tree fills the border.
		Composite composite = new Composite(sashForm, SWT.BORDER);
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, true, 1, 1));
		GridLayout gl_composite = new GridLayout(1, false);
		gl_composite.verticalSpacing = 0;
		gl_composite.marginWidth = 0;
		gl_composite.marginHeight = 0;
		gl_composite.horizontalSpacing = 0;
		composite.setLayout(gl_composite);
		
		CLabel lblModules = new CLabel(composite, SWT.NONE);
		lblModules.setText("Targets");
		try
		{			
			// Registered before the tree exists; an event arriving in that window fails inside the
			// listener's try block and is swallowed there.
			DeviceDatabase.getDefault().addListener(deviceListener);
		}
		catch(CoreException e){HexagonUIPlugin.log(e);}
		
		treeViewer = new TreeViewer(composite, SWT.BORDER | SWT.V_SCROLL);
		tree = (Tree) treeViewer.getControl();
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		treeViewer.setContentProvider(new AMDBContentProvider());
		treeViewer.setLabelProvider(new TreeLabelProvider());
		
		// Level 2 expands devices so their modules are visible without clicking.
		treeViewer.setAutoExpandLevel(2);
		
		tree.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
					treeSelected();							
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		
		// treeSelected is not called after this initial selection; the PushModules job scheduled
		// at the end of this method refreshes the tree and then calls it to fill the tables.
		treeViewer.setInput(AMDBDataBase.getDefault().getAllDevicesAndModules());
		TreeItem temp = tree.getItem(0);
		// select the first leaf tree item
		while(temp.getItemCount()>0)
		{
			temp=temp.getItem(0);
		}
		tree.select(temp);	
			// AMDBMenu
		final Menu treeMenu2 = new Menu(parent.getShell(), SWT.POP_UP);

		// Cascade item whose submenu is rebuilt on every opening to list the other devices a
		// module can be copied to.
		final MenuItem itemAddto = new MenuItem(treeMenu2, SWT.CASCADE);
		itemAddto.setText("Add to");

		final MenuItem itemAddParam = new MenuItem(treeMenu2, SWT.PUSH);
		itemAddParam.setText("Add Parameter");
		itemAddParam.addSelectionListener(new SelectionListener() {			
			@Override
			public void widgetSelected(SelectionEvent e) {
				addParameter();		
			}			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});	

		MenuItem itemRemoveModule = new MenuItem(treeMenu2, SWT.PUSH);
		itemRemoveModule.setText("Remove Module");
		itemRemoveModule.addSelectionListener(new SelectionListener() {			
			@Override
			public void widgetSelected(SelectionEvent e) {
				removeModule();			
			}			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		MenuItem itemEditModule = new MenuItem(treeMenu2, SWT.PUSH);
		itemEditModule.setText("Edit Module");
		itemEditModule.addSelectionListener(new SelectionListener() {			
			@Override
			public void widgetSelected(SelectionEvent e) {
				editModule();			
			}			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		MenuItem itemPushModule = new MenuItem(treeMenu2, SWT.PUSH);
		itemPushModule.setText("Push Module");
		itemPushModule.addSelectionListener(new SelectionListener() {			
			@Override
			public void widgetSelected(SelectionEvent e) {
				pushModule();			
			}			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		// MenuDetect fires before a popup is shown, so this handler decides which menu to attach:
		// the module menu when a child item is selected, a freshly built device menu otherwise.
		tree.addListener(SWT.MenuDetect, new Listener() {
			
			@Override
			public void handleEvent(Event paramEvent) {
				// The event already arrives on the UI thread, where syncExec runs the runnable
				// immediately.
				Display.getDefault().syncExec(new Runnable() {
					
					@Override
					public void run() {
						
						if(!amdbFilesPushed)//if files are not pushed into the connected devices
						{
							try {
								pushAMDBManagertoDevice();
							} catch (CoreException e1) {
								MessageDialog.openError(null, UIMessages.ImportProject_Error, e1.getMessage());
								// Returning here leaves whatever menu was attached on the previous
								// opening.
								return;
							}								
						}
						TreeItem[] selected = tree.getSelection();
						// A selected item with a parent is a module; a top-level item is a device.
						if((selected.length!=0)&&(selected[0].getParentItem()!=null))
						{
							Device[] devices=null;
							try {
								devices = DeviceDatabase.getDefault().getValidDevices();
							} catch (CoreException e1) {
								MessageDialog.openError(null, UIMessages.ImportProject_Error, e1.getMessage());									
							}
							
							
							// A failed device query falls back to an empty list, which leaves the
							// "Add to" submenu empty instead of failing.
							if(devices==null)
								devices=new Device[0];
							final Menu treeMenu = new Menu(treeMenu2.getShell(), SWT.DROP_DOWN);
							
							for(int deviceIndex=0;deviceIndex<devices.length;deviceIndex++)
							{
								// The module's own device is skipped by comparing names with the
								// parent item's text, so a module cannot be copied onto the device
								// it is already on.
								if(!devices[deviceIndex].getName().equals(selected[0].getParentItem().getText()))
								{
									final MenuItem item = new MenuItem(treeMenu, SWT.PUSH);						
									item.setText(devices[deviceIndex].getName());
									item.addSelectionListener(new SelectionListener() {
										
										@Override
										public void widgetSelected(SelectionEvent e) {
											Module module=null;
											Module copiedModule=null;
											// The selection is read again at click time, because
											// it can change between opening the menu and choosing
											// an entry.
											TreeItem[] selected = tree.getSelection();
											if (selected.length!=0)
											{
												module = (Module) selected[0].getData();
												// New Module and Parameter objects are built field
												// by field so the target device receives its own
												// entries instead of sharing those of the source
												// device.
												copiedModule=new Module(module.getModuleID(),module.getFilter(),module.getPreload(),
																		module.getFileNameString(),module.getSizeFunction(),module.getConstructor(),
																		module.isStatic());
												ArrayList<Parameter> modParams=module.getparameters();
												for(int parInd=0;parInd<modParams.size();parInd++)
												{
													Parameter newParam=new Parameter(
														modParams.get(parInd).getParamId(),
													modParams.get(parInd).getTopologyId(),
													modParams.get(parInd).getParamdataFile(),
													modParams.get(parInd).getParamDatalength());
													copiedModule.setparameters(newParam);
												}	
											}
											try {
												// Static modules go through addStaticModule and all
												// others through addModule, using the chosen menu
												// entry's text as the target device name.
												if(!copiedModule.isStatic())
													AMDBDataBase.getDefault().addModule(item.getText(),copiedModule);
												else
													AMDBDataBase.getDefault().addStaticModule(item.getText(), copiedModule);
												
												
											} catch (CoreException e1) {
																		
												MessageDialog.openError(null, UIMessages.ImportProject_Error, e1.getMessage());
											}
											// Refreshes synchronously on the UI thread, as the
											// copy runs without a background job.
											treeViewer.setInput(AMDBDataBase.getDefault().getAllDevicesAndModules());
										}
										@Override
										public void widgetDefaultSelected(SelectionEvent e) {}
									});
								}									
							}	
							if (selected.length!=0)
							{
								Module module = (Module) selected[0].getData();
								boolean state=module.moduleAddedtoDevice();
								// A module not yet on the device can only be pushed; once it is
								// there, only parameters can be added, so the two items are
								// enabled in opposite states.
								if(!state)
								{
									itemAddParam.setEnabled(false);
									itemPushModule.setEnabled(true);
								}
								else
								{
									itemAddParam.setEnabled(true);
									itemPushModule.setEnabled(false);
								}
							}
							
							// The previous "Add to" submenu is disposed after the new one is
							// attached, so right-clicking repeatedly does not keep stale menus
							// alive.
							Menu oldAddtoMenu=itemAddto.getMenu();
							itemAddto.setMenu(treeMenu);
							if(oldAddtoMenu!=null)
								oldAddtoMenu.dispose();
							
							Menu oldTreeMenu=tree.getMenu();
							tree.setMenu(treeMenu2);
							// treeMenu2 must survive because it is reattached on the next module
							// selection; any device menu attached earlier is disposed instead.
							if(oldTreeMenu!=null&&oldTreeMenu!=treeMenu2)
								oldTreeMenu.dispose();
						}
						else								
						{
							// Device-level menu, also used when nothing is selected, built afresh
							// on each opening.
							final Menu treeMenu = new Menu(treeMenu2.getShell(), SWT.POP_UP);
							final MenuItem itemAddModule = new MenuItem(treeMenu, SWT.PUSH);
							itemAddModule.setText("Add Module");												
							itemAddModule.addSelectionListener(new SelectionListener() {
								
								@Override
								public void widgetSelected(SelectionEvent e) {
									addModule();
								}
								@Override
								public void widgetDefaultSelected(SelectionEvent e) {}
							});
							MenuItem itemRemoveAllAPPIModules = new MenuItem(treeMenu, SWT.PUSH);
							itemRemoveAllAPPIModules.setText("Remove All APPI Modules");												
							itemRemoveAllAPPIModules.addSelectionListener(new SelectionListener() {
								
								@Override
								public void widgetSelected(SelectionEvent e) {
									// "APPI" is passed as the filter type, so only modules of that
									// kind are removed from the selected device.
									removeAllModules("APPI");
								}
								@Override
								public void widgetDefaultSelected(SelectionEvent e) {}
							});
							MenuItem itemRemoveAllCAPIModules = new MenuItem(treeMenu, SWT.PUSH);
							itemRemoveAllCAPIModules.setText("Remove All CAPI Modules");												
							itemRemoveAllCAPIModules.addSelectionListener(new SelectionListener() {
								
								@Override
								public void widgetSelected(SelectionEvent e) {
									// Same action as above with the "CAPI" filter type.
									removeAllModules("CAPI");
								}
								@Override
								public void widgetDefaultSelected(SelectionEvent e) {}
							});
							
							
							Menu oldTreeMenu=tree.getMenu();
							tree.setMenu(treeMenu);
							// The old menu is disposed unless it is the reusable module menu,
							// which is needed again later.
							if(oldTreeMenu!=null&&oldTreeMenu!=treeMenu2)
								oldTreeMenu.dispose();
						}
					}
				});
											
		}});
		
		// Middle pane showing the selected module's properties.
		Composite compositeProperties = new Composite(sashForm, SWT.NONE);
		compositeProperties.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		GridLayout gl_compositeProperties = new GridLayout(1, false);
		gl_compositeProperties.verticalSpacing = 0;
		gl_compositeProperties.horizontalSpacing = 0;
		gl_compositeProperties.marginWidth = 0;
		gl_compositeProperties.marginHeight = 0;
		
		compositeProperties.setLayout(gl_compositeProperties);
		
		
		
		tableViewer = new TableViewer(compositeProperties, SWT.FULL_SELECTION | SWT.BORDER);
		table = tableViewer.getTable();
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		tableViewer.setContentProvider(new ArrayContentProvider());

		// The properties table only gets a menu when a module is selected; otherwise the menu
		// attached earlier stays in place.
		table.addListener(SWT.MenuDetect, new Listener() {
			
			@Override
			public void handleEvent(Event paramEvent) {
				Display.getDefault().syncExec(new Runnable() {
					
					@Override
					public void run() {
						if(!amdbFilesPushed)//if files are not pushed into the connected devices
						{
							try {
								pushAMDBManagertoDevice();
							} catch (CoreException e1) {
								// Unlike the tree handler, a failed push here does not stop the
								// menu from being built.
								MessageDialog.openError(null, UIMessages.ImportProject_Error, e1.getMessage());									
							}								
						}
						TreeItem[] selected = tree.getSelection();
						if((selected.length!=0)&&(selected[0].getParentItem()!=null))
						{
							
							final Menu tableMenuModule = new Menu(table.getShell(), SWT.POP_UP);
							MenuItem tableItemEditModule = new MenuItem(tableMenuModule, SWT.PUSH);
							tableItemEditModule.setText("Edit module");
							tableItemEditModule.addSelectionListener(new SelectionListener() {							
								@Override
								public void widgetSelected(SelectionEvent e) {
									editModule();
								}						
								@Override
								public void widgetDefaultSelected(SelectionEvent e) {}
							});
							// The menu is rebuilt on every opening and the previous one disposed
							// to avoid accumulating menus.
							Menu oldTableMenu=table.getMenu();
							table.setMenu(tableMenuModule);
							if(oldTableMenu!=null)
								oldTableMenu.dispose();
						}
					
					}
				});
			}});
		
		createTableColumns();
		
		// Right pane showing the selected module's parameters.
		Composite compositeParameters = new Composite(sashForm, SWT.NONE);
		compositeParameters.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		GridLayout gl_compositeParameters = new GridLayout(1, false);
		gl_compositeParameters.verticalSpacing = 0;
		gl_compositeParameters.marginWidth = 0;
		gl_compositeParameters.marginHeight = 0;
		gl_compositeParameters.horizontalSpacing = 0;
		compositeParameters.setLayout(gl_compositeParameters);
		
		tableViewer2 = new TableViewer(compositeParameters, SWT.FULL_SELECTION | SWT.BORDER);
		table2 = tableViewer2.getTable();
		table2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		table2.setHeaderVisible(true);
		table2.setLinesVisible(true);
		// Built once; its MenuDetect handler only switches items on and off and never rebuilds it.
		final Menu tableMenu2 = new Menu(parent.getShell(), SWT.POP_UP);
		
		MenuItem itemSetParam = new MenuItem(tableMenu2, SWT.PUSH);
		itemSetParam.setText("Set Parameter");
		itemSetParam.addSelectionListener(new SelectionListener() {			
			@Override
			public void widgetSelected(SelectionEvent e) {
				setParameter();				
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		
		
		MenuItem itemGetParam = new MenuItem(tableMenu2, SWT.PUSH);
		itemGetParam.setText("Get Parameter");
		itemGetParam.addSelectionListener(new SelectionListener() {			
			@Override
			public void widgetSelected(SelectionEvent e) {
				getParameter();								
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		
		MenuItem itemCopyParam = new MenuItem(tableMenu2, SWT.PUSH);
		itemCopyParam.setText("Copy Parameter");
		itemCopyParam.addSelectionListener(new SelectionListener() {			
			@Override
			public void widgetSelected(SelectionEvent e) {
				copyParameter();
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		
		MenuItem itemPasteParam = new MenuItem(tableMenu2, SWT.PUSH);
		itemPasteParam.setText("Paste Parameter");
		itemPasteParam.addSelectionListener(new SelectionListener() {			
			@Override
			public void widgetSelected(SelectionEvent e) {
				pasteParameter();
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		

		MenuItem itemOpenParamFile = new MenuItem(tableMenu2, SWT.PUSH);
		itemOpenParamFile.setText("Open Data File");
		itemOpenParamFile.addSelectionListener(new SelectionListener() {			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// getSelectionIndex returns -1 when no row is selected, in which case the action
				// does nothing.
				int selectionIndex=table2.getSelectionIndex();

				if(selectionIndex>-1)
				{
					TableItem tableItem=table2.getItem(selectionIndex);
					Parameter param=(Parameter) tableItem.getData();
					File fileToOpen=new File(param.getParamdataFile());	
					// Only an existing regular file is opened in an editor through the local EFS
					// store; a directory or a missing path shows an error naming the file.
					if(fileToOpen.exists()&&fileToOpen.isFile())
					{
						IFileStore fileStore = EFS.getLocalFileSystem().getStore(fileToOpen.toURI());
						IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
						
						try {
							IDE.openEditorOnFileStore( page, fileStore );
						} 
						catch ( PartInitException e1 ) 
						{
							// The dialog is deferred with asyncExec so it opens after the current
							// selection event has finished.
							Display.getDefault().asyncExec(new Runnable()  { 
								public void run()  
								{ 	
									MessageDialog.openError(null, UIMessages.ImportProject_Error, e1.getMessage());
								} });									
						}
					}					
					else
						MessageDialog.openError(null, UIMessages.ImportProject_Error, fileToOpen.getName()+" does not exist");
				}
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
			

		MenuItem itemModifyParam = new MenuItem(tableMenu2, SWT.PUSH);
		itemModifyParam.setText("Edit Parameter");
		itemModifyParam.addSelectionListener(new SelectionListener() {			
			@Override
			public void widgetSelected(SelectionEvent e) {
				editParameter();
				
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});

		MenuItem itemRemoveParam = new MenuItem(tableMenu2, SWT.PUSH);
		itemRemoveParam.setText("Remove Parameter");
		itemRemoveParam.addSelectionListener(new SelectionListener() {			
			@Override
			public void widgetSelected(SelectionEvent e) {
				removeParameter();
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		
		table2.addListener(SWT.MenuDetect, new Listener() {
			
			@Override
			public void handleEvent(Event paramEvent) {
				Display.getDefault().syncExec(new Runnable() {
					
					@Override
					public void run() {
						if(!amdbFilesPushed)//if files are not pushed into the connected devices
						{
							try {
								pushAMDBManagertoDevice();
							} catch (CoreException e1) {
								MessageDialog.openError(null, UIMessages.ImportProject_Error, e1.getMessage());
							}								
						}
						int selectionIndex=table2.getSelectionIndex();
						// Row-specific actions are enabled only while a parameter row is selected.
						if(selectionIndex>-1)
						{
							itemSetParam.setEnabled(true);
							itemGetParam.setEnabled(true);
							itemCopyParam.setEnabled(true);
							itemOpenParamFile.setEnabled(true);
							itemModifyParam.setEnabled(true);
							itemRemoveParam.setEnabled(true);									
						}
						else
						{
							itemSetParam.setEnabled(false);
							itemGetParam.setEnabled(false);
							itemCopyParam.setEnabled(false);
							itemOpenParamFile.setEnabled(false);
							itemModifyParam.setEnabled(false);
							itemRemoveParam.setEnabled(false);
						}
						// Paste depends on an earlier copy, not on the current row, so it may be
						// enabled on an empty table.
						if(canPaste)
							itemPasteParam.setEnabled(true);
						else
							itemPasteParam.setEnabled(false);

						table2.setMenu(tableMenu2);
					}
				});}	});
		
		tableViewer2.setContentProvider(new ArrayContentProvider());	
		
		createTableColumns2();
		
		// Scheduled only after every control exists, because the job's final step refreshes
		// treeViewer and calls treeSelected.
		new PushModules().schedule();
	}

	/**
	 * One rule instance shared by PushLibraries and PushModules; since Mutex conflicts only with
	 * itself, those jobs run one at a time.
	 */
	final ISchedulingRule rule = new Mutex();
	/*
	 * push required libraries and executables -- in background
	 */
	class PushLibraries extends Job{
		/**
		 * Assigning the shared rule stops this job from overlapping PushModules or another
		 * PushLibraries.
		 */
		public PushLibraries(){
			super("Pushing required files to connected devices...");
			setRule(rule);
		}
		@Override
		public IStatus run(IProgressMonitor monitor) {
			monitor.beginTask("Pushing required files to connected devices...", 100);
			monitor.worked(30);
			try {
				AMDBDataBase.getDefault().pushAMDBManagertoDevice(sdk_path);	
				// Reached only if the push did not throw, so the flag stays false after any
				// failure and the next menu opening tries again.
				amdbFilesPushed=true;
			} 
			catch (CoreException e) 
			{
				Display.getDefault().asyncExec(new Runnable()  { 
					public void run()  
					{ 	
						MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
					} });		
			}
			monitor.done();// Mandatory				
			return Status.OK_STATUS;
		}	
		
	}
	
	/*
	 * pushes all the modules in the background
	 */
	class PushModules extends Job{
		/**
		 * Shares the rule with PushLibraries, so it cannot run while a push of the manager files
		 * is in progress.
		 */
		public PushModules(){
			super("Pushing the modules to connected devices...");
			setRule(rule);
		}
		@Override
		public IStatus run(IProgressMonitor monitor) {
			monitor.beginTask("Pushing the modules to connected devices...", 100);
			monitor.worked(30);
			
			Device[] devices = null;
			try {
				devices = DeviceDatabase.getDefault().getValidDevices();
			} 
			catch (CoreException e1) 
			{
				// A failed device query is only logged; devices stays null and the loop below is
				// skipped.
				HexagonCorePlugin.log(e1);
			}
			// Nothing is replayed until the manager files are on the device, e.g. when the SDK
			// path was unset at construction time.
			if(amdbFilesPushed&&devices!=null)
			{
				for(int deviceIndex=0;deviceIndex<devices.length;deviceIndex++)
				{
					try 
					{
						// A failure on one device shows a dialog but does not stop the loop from
						// trying the remaining devices.
						AMDBDataBase.getDefault().deviceStateChanged(devices[deviceIndex],DeviceDatabase.DEVICE_ONLINE);												
					} 
					catch (CoreException e) 
					{
						Display.getDefault().asyncExec(new Runnable()  { 
							public void run()  
							{ 	
								MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
							} });											
					}
				}
			}
			// The tree is refreshed and the tables refilled whether or not anything was pushed.
			Display.getDefault().asyncExec(new Runnable()  { 
				public void run()  
				{  				
						treeViewer.setInput(AMDBDataBase.getDefault().getAllDevicesAndModules());
						treeSelected();
					} });	
			monitor.done();	// Mandatory				
			return Status.OK_STATUS;
		}		
	}
	
	class Mutex implements ISchedulingRule {
	    /**
	     * Two rules conflict only when they are the same object.
	     */
	    public boolean isConflicting(ISchedulingRule rule) {
	        return rule == this;
	    }
	    /**
	     * A rule contains only itself, so nesting other rules inside a job using it is not
	     * allowed.
	     */
	    public boolean contains(ISchedulingRule rule) {
	        return rule == this;
	    }
	}
	
	protected void pasteParameter()
	{
		// Pasting needs a module selected in the tree; the target device is its parent item.
		TreeItem[] selected = tree.getSelection();
		if ((selected.length!=0)&&(selected[0].getParentItem()!=null))
		{
			String device;
			// The outer condition already requires a parent, so device is always the parent item's
			// text here.
			if(selected[0].getParentItem()!=null)
				device=selected[0].getParentItem().getText();
			else 
				device=selected[0].getText();
		
			// The module is looked up by device name and the displayed file name of the selected
			// tree item.
			final Module module=AMDBDataBase.getDefault().getSelectedModuleInfo(selected[0].getParentItem().getText(), selected[0].getText());
			
			if(copiedParameter!=null)
			{
				// A new Parameter is built from the copied fields, so the target module gets its
				// own object rather than the one still held by the source module.
				final Parameter parameter=new Parameter(copiedParameter.getParamId(),copiedParameter.getTopologyId(),copiedParameter.getParamdataFile(),copiedParameter.getParamDatalength());
				// A blank parameter ID makes the paste do nothing, without any message.
				if(!copiedParameter.getParamId().trim().equals(""))
				{
					Job job=new Job("Adding parameter "+parameter.getParamId()){
						@Override
						protected IStatus run(IProgressMonitor monitor) {
							monitor.beginTask("Adding parameter "+parameter.getParamId(), 100);	
							try {
								AMDBDataBase.getDefault().addParameter(device,module.getModuleID(),parameter);
							} 
							catch (CoreException e) 
							{
								Display.getDefault().asyncExec(new Runnable()  { 
									public void run()  
									{ 	
										MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
									} });									
							}
							Display.getDefault().asyncExec(new Runnable()  { 
								public void run()  
								{ 	
									treeViewer.setInput(AMDBDataBase.getDefault().getAllDevicesAndModules());
									treeSelected();
								} });	
							monitor.done();// Mandatory
						   	return Status.OK_STATUS;
						}
					};
					// The database call runs in a background job, and the tree and tables are
					// refreshed on the UI thread when it finishes.
					job.schedule();
				}
			}					
		}
		else{
			// Shown only when no module is selected; with a module selected but nothing copied,
			// the method does nothing.
			MessageDialog.openError(null, UIMessages.ImportProject_Error, "Copy the paramter that needs to be pasted");
		}
			
	}
	
	/*
	 * copy the parameter to the local buffer
	 */
	protected void copyParameter()
	{
		// Copies the reference of the selected row's parameter; rows without data are ignored and
		// leave the previous copy in place.
		int selectionIndex=table2.getSelectionIndex();
		if(selectionIndex>-1)
		{
			TableItem tableItem=table2.getItem(selectionIndex);
			Parameter param=(Parameter) tableItem.getData();
			if(param!=null)
			{
				copiedParameter=param;
				canPaste=true;
			}
		}
	}
	/*
	 * push the module into the device in the background
	 */
	protected void pushModule()
	{
		// Expects a module item to be selected, as this action is only offered in the module menu.
		TreeItem[] selected = tree.getSelection();
		if (selected.length!=0)
		{
			final Module module = (Module) selected[0].getData();
			// The module's device is the parent of the selected tree item.
			final String device=selected[0].getParentItem().getText();
			
			// The job name shows only the module's file name, e.g. "Pushing module...libfoo.so".
			Job job=new Job("Pushing module..."+new File(module.getFileNameString()).getName()){
				
				@Override
				protected IStatus run(IProgressMonitor monitor) {
					monitor.beginTask("Pushing module..."+new File(module.getFileNameString()).getName(), 100);
					try {
						AMDBDataBase.getDefault().pushModule(device,module);
					} 
					catch (CoreException e) 
					{
						Display.getDefault().asyncExec(new Runnable()  { 
							public void run()  
							{ 	
								MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
							} });		
					}
					Display.getDefault().asyncExec(new Runnable()  { 
						public void run()  
						{ 	
							treeViewer.setInput(AMDBDataBase.getDefault().getAllDevicesAndModules());
							treeSelected();
						} });				
					
					monitor.done();// Mandatory
				   	return Status.OK_STATUS;					
				}
			};
			job.schedule();
				
		}
	}
	
	/*
	 * get the parameter from the module to the device (application processor(arm)) in the background
	 */
	protected void getParameter()
	{
    	// The active window's shell parents the location dialog.
    	IWorkbenchWindow window=PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    	final Shell shell=window.getShell();
    	
		TreeItem[] selected = tree.getSelection();
		if ((selected.length!=0)&&(selected[0].getParentItem()!=null)) 
		{
			String device=selected[0].getParentItem().getText();
			final Module module=AMDBDataBase.getDefault().getSelectedModuleInfo(selected[0].getParentItem().getText(), selected[0].getText());
			
			// Uses the selected parameter row; the table menu enables this action only while a row
			// is selected.
			TableItem tableItem=table2.getItem(table2.getSelectionIndex());
			final Parameter param=(Parameter)tableItem.getData();
			if(param != null)//if parameter is set
			{
				//open parameter location where the parameter data needs to be saved
				GetParameterLocationDialog getParamDialog=new GetParameterLocationDialog(shell,param);
				// A cancelled dialog ends the action with nothing scheduled.
				if(getParamDialog.open()==Dialog.OK)
				{
					
		    		final String getParamLocation=getParamDialog.getParamLocation();//get the user entered parameter save location
		    				
		    		// An empty save location likewise schedules nothing.
		    		if(!getParamLocation.equals(""))
		    		{
		    			Job job=new Job("Getting parameter to module"+new File(module.getFileNameString()).getName()){
		    				
		    				@Override
		    				protected IStatus run(IProgressMonitor monitor) {
		    					monitor.beginTask("Getting parameter to module"+new File(module.getFileNameString()).getName(), 100);
		    					monitor.worked(30);
		    					try {
		    						// Retrieves the parameter for this device and module and saves
		    						// it to the location chosen in the dialog.
		    						AMDBDataBase.getDefault().getParameter(device,module.getModuleID(),param,getParamLocation);
		    					} 
		    					catch (CoreException e) 
		    					{
		    						Display.getDefault().asyncExec(new Runnable()  { 
		    							public void run()  
		    							{ 	
		    								MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
		    							} });		
		    					}
		    					Display.getDefault().asyncExec(new Runnable()  { 
		    						public void run()  
		    						{ 	
		    							treeViewer.setInput(AMDBDataBase.getDefault().getAllDevicesAndModules());
		    							treeSelected();
		    						} });		
		    					
		    					monitor.done();// Mandatory
		    				   	return Status.OK_STATUS;		    					
		    				}
		    			};
		    			job.schedule();
		    		}
				}					
			}			
		}							
	}

	/*
	 * set the parameter from the device(application processor(arm)) to the module in the background
	 */
	protected void setParameter()
	{
		// Sends the selected parameter to the selected module without any dialog; it requires a
		// module selected in the tree.
		TreeItem[] selected = tree.getSelection();
		if ((selected.length!=0)&&(selected[0].getParentItem()!=null)) 
		{
			String device=selected[0].getParentItem().getText();
			final Module module=AMDBDataBase.getDefault().getSelectedModuleInfo(selected[0].getParentItem().getText(), selected[0].getText());					
			
			// Like getParameter, this relies on the menu enabling the action only when a row is
			// selected.
			TableItem tableItem=table2.getItem(table2.getSelectionIndex());
			final Parameter param=(Parameter)tableItem.getData();
			if(param!=null)
			{
				Job job=new Job("Setting parameter to module"+new File(module.getFileNameString()).getName()){
					
					@Override
					protected IStatus run(IProgressMonitor monitor) {
						monitor.beginTask("Setting parameter to module"+new File(module.getFileNameString()).getName(), 100);
						monitor.worked(30);
						try {
							// The parameter object from the table row is passed as is.
							AMDBDataBase.getDefault().setParameter(device,module.getModuleID(),param);
						} 
						catch (CoreException e) 
						{
							Display.getDefault().asyncExec(new Runnable()  { 
								public void run()  
								{ 	
									MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
								} });		
						}
						Display.getDefault().asyncExec(new Runnable()  { 
							public void run()  
							{ 	treeViewer.setInput(AMDBDataBase.getDefault().getAllDevicesAndModules());
								treeSelected();
							} });	
						
						monitor.done();// Mandatory
					   	return Status.OK_STATUS;	
					}
				};
				job.schedule();
			}
		}
					
					
	}

	/*
	 * edit the parameter by opening "AddAMDBParameterDialog" in the background
	 */
	protected void editParameter() 
	{
		// The dialog opens pre-filled with the selected parameter so its fields can be changed.
		IWorkbenchWindow window=PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    	final Shell shell=window.getShell();
		
		TreeItem[] selected = tree.getSelection();
		if ((selected.length!=0)&&(selected[0].getParentItem()!=null))
		{
			String device;
			// Since a parent is required above, device always comes from the parent item.
			if(selected[0].getParentItem()!=null)
				device=selected[0].getParentItem().getText();
			else 
				device=selected[0].getText();
		
			final Module module=AMDBDataBase.getDefault().getSelectedModuleInfo(selected[0].getParentItem().getText(), selected[0].getText());
			
			TableItem tableItem=table2.getItem(table2.getSelectionIndex());
			final Parameter param=(Parameter) tableItem.getData();
			if(param != null)//if parameter is set
			{
				//open "AddAMDBParameterDialog"
				final AddAMDBParameterDialog dialog=new AddAMDBParameterDialog(shell,module.getFileNameString(),module.getModuleID(),param);
				if(dialog.open()==Dialog.OK)
				{
					// A blank new parameter ID cancels the edit without any message.
					if(!dialog.getParameterId().trim().equals(""))
					{					
						Job job=new Job("Editing parameter "+param.getParamId()){
							@Override
							protected IStatus run(IProgressMonitor monitor) {
								monitor.beginTask("Editing parameter", 100);	
								monitor.worked(30);
								try {
									// The database receives the new values as a fresh Parameter
									// together with the original object, which identifies the
									// entry being replaced.
									AMDBDataBase.getDefault().modifyParameter(device,module.getModuleID(),
											new Parameter(dialog.getParameterId(),dialog.getTopologyId(),dialog.getDataFileNameString(),dialog.getMaxDataLength()),param);
								} 
								catch (CoreException e) 
								{
									Display.getDefault().asyncExec(new Runnable()  { 
										public void run()  
										{ 	
											MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
										} });		
								}
								
								Display.getDefault().asyncExec(new Runnable()  { 
									public void run()  
									{ 	
										treeViewer.setInput(AMDBDataBase.getDefault().getAllDevicesAndModules());	
										treeSelected();
									} });	
								
								monitor.done();// Mandatory
							   	return Status.OK_STATUS;	
							}
						};
						job.schedule();
					}
					
					
				}							
			}
		}	       
    	else
    	{
    		// Shown when no module is selected in the tree.
    		MessageDialog.openError(null, UIMessages.ImportProject_Error, "Select the module to which parameter needs to be added");
    	}			
		
	}

	/*
	 * edit the module by opening "AddAMDBModuleDialog" in the background
	 */
	protected void editModule() {
		// Opens the module dialog filled with the selected module's values and schedules an update
		// only when something changed.
		IWorkbenchWindow window=PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    	final Shell shell=window.getShell();
		
		TreeItem[] selected = tree.getSelection();
		// Only a leaf item with a parent, which is a module, can be edited.
		if ((selected.length!=0)&&(selected[0].getItemCount()==0)&&(selected[0].getParentItem()!=null))
		{
			String device=selected[0].getParentItem().getText();
			final Module module=AMDBDataBase.getDefault().getSelectedModuleInfo(selected[0].getParentItem().getText(), selected[0].getText());
			
	    	// The two-argument dialog form creates a module and this three-argument form edits
	    	// one, so the title is changed to match.
	    	AddAMDBModuleDialog dialog=new AddAMDBModuleDialog(shell,device,module);
	    	dialog.setTitle("Edit Module");
	    	if( dialog.open()==Dialog.OK)
	    	{
	    		if(dialog.isStaticModule())//static modules are not edited
	    		{
				}
	    		else//not static modules
		    	{
	    			// A job is scheduled only if the ID, file name, filter, preload value, constructor
	    			// or size function changed.
	    			if(((!dialog.getModuleId().equals(module.getModuleID()))||(!dialog.getFileNameString().equals(module.getFileNameString()))
	    					||(!dialog.getFilterType().equals(module.getFilter()))||(!dialog.getPreloadvalue().equals(module.getPreload()))
	    					||(!dialog.getConstructorFunction().equals(module.getConstructor()))
		    				||(!dialog.getGetSizeFunction().equals(module.getSizeFunction()))))
		    		{
		    			//edit the module
		    			Job job=new Job("Editing module "+module.getModuleID()){
			    			
			    			@Override
			    			protected IStatus run(IProgressMonitor monitor) {
			    				monitor.beginTask("Editing module..."+module.getModuleID(), 100);	
			    				monitor.worked(30);
			    				try {
			    					// The new Module is built from the dialog values only, with
			    					// the device name passed alongside; the original module object
			    					// is not passed.
			    					AMDBDataBase.getDefault().changeModuleParameter(device,new Module(dialog.getModuleId(),dialog.getFilterType(),dialog.getPreloadvalue(),
			    							dialog.getFileNameString(),dialog.getGetSizeFunction(),dialog.getConstructorFunction(),
			    							dialog.isStaticModule()));
			    				} 
			    				catch (CoreException e) 
			    				{
			    					Display.getDefault().asyncExec(new Runnable()  { 
			    						public void run()  
			    						{ 	
			    							MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
			    						} });		
			    				}
			    				Display.getDefault().asyncExec(new Runnable()  { 
			    					public void run()  
			    					{ 	
			    						treeViewer.setInput(AMDBDataBase.getDefault().getAllDevicesAndModules());	
			    						treeSelected();
			    					} });	
			    				
			    				monitor.done();// Mandatory
			    				return Status.OK_STATUS;
			    			}
		    			};
		    			job.schedule();
		    		}
		    	}			    	
	    	}
	    }
	    else
	    {
    		// Shown when a device or nothing is selected.
    		MessageDialog.openError(null, UIMessages.ImportProject_Error, "Select the module that needs to be edited");
	    }
		// Refills the tables right away; the job's own refresh calls this again once the change
		// has been saved.
		treeSelected();
		
	}

	/*
	 * when tree element is selected
	 */
	private void treeSelected()
	{
		// Fills both tables from the database for the selected module and reports on the status
		// line whether the module's shared library file exists.
		TreeItem[] selected=tree.getSelection();
		
		// A module is a leaf item with a parent; any other selection clears the tables below.
		if((selected.length!=0)&&(selected[0].getItemCount()==0)&&(selected[0].getParentItem()!=null))
		{
			modInfo=AMDBDataBase.getDefault().getModuleInfo(selected[0].getParentItem().getText(),selected[0].getText());
			paramInfo=AMDBDataBase.getDefault().getParameterInfo(selected[0].getParentItem().getText(),selected[0].getText());
			// Both viewers use ArrayContentProvider, so the lists are shown as they are, one row
			// per element.
			tableViewer.setInput(modInfo);
			tableViewer2.setInput(paramInfo);
			//if *.so file doesn't exists show error message
			for(int modInfoIndex=0;modInfoIndex<modInfo.size();modInfoIndex++){
				// Only the row whose text contains "Module name" holds a file path, taken from
				// after the first comma, e.g. "Module name,/x/libfoo.so" gives /x/libfoo.so.
				if(modInfo.get(modInfoIndex).contains("Module name"))
				{
		    		final File soFile=new File(modInfo.get(modInfoIndex).split(",")[1]);
		    		if(!soFile.exists())
		    		{		    		
			    		// A missing library shows "libfoo.so shared library doesn't exist" as the
			    		// status line error.
			    		getViewSite().getActionBars().getStatusLineManager().setErrorMessage((soFile.getName()+" shared library doesn't exist"));
		    		}
			    	else
			    	{
			    		// Clears any earlier error before showing the library's file name as a
			    		// normal message.
			    		getViewSite().getActionBars().getStatusLineManager().setErrorMessage(null);
			    		getViewSite().getActionBars().getStatusLineManager().setMessage(soFile.getName());
		    		}
				}
					
			}		
		}
		else
		{					
			// A device row or an empty selection resets the status line and empties both tables.
			if(selected.length==0||selected[0].getParentItem()==null)// if a device or no item is selected
			{
				getViewSite().getActionBars().getStatusLineManager().setErrorMessage(null);
				getViewSite().getActionBars().getStatusLineManager().setMessage(null);
				tableViewer.setInput(null);
				tableViewer2.setInput(null);
			}
			else if(selected[0].getItemCount()>0)//if the selected tree item has children
			{
				getViewSite().getActionBars().getStatusLineManager().setErrorMessage(null);
				getViewSite().getActionBars().getStatusLineManager().setMessage(null);
				// An item with children also clears the cached module rows held in modInfo.
				modInfo.clear();
				tableViewer.setInput(null);//clear the module details and parameter details list views
				tableViewer2.setInput(null);
			}
			else//in all other cases reset the status line message
			{
				getViewSite().getActionBars().getStatusLineManager().setErrorMessage(null);
				getViewSite().getActionBars().getStatusLineManager().setMessage(null);
				tableViewer.setInput(null);//clear the module details and parameter details list views
				tableViewer2.setInput(null);						
			}					
		}					
	}
	
	/*
	 * creates the table columns
	 */
	private void createTableColumns2() 
	{
		// Parameter
		TableViewerColumn Parameter = new TableViewerColumn(tableViewer2, SWT.NONE);
		// This field is also assigned in createTableColumns, which runs first, so it ends up
		// holding the parameter-ID column of the right-hand table.
		tblclmnParameter = Parameter.getColumn();
		tblclmnParameter.setWidth(100);
		tblclmnParameter.setText("Parameter ID");
		Parameter.setLabelProvider(new ColumnLabelProvider() {
		      public String getText(Object element) {
		    	  return ((Parameter)element).getParamId();
		      }
		      public Image getImage(Object element) {
		    	  // Marks each parameter right or wrong depending on whether it has been added to
		    	  // the device.
		    	  if(element instanceof Parameter)//show whether the parameter is added to the device
		    	  {
		    		  if(((Parameter)element).paramAddedtoDevice())
		    			  	return getImage("right.png");
		    		  else
		    			  	return getImage("wrong.png");
		    	  }  
		    	  else
		    		  return null;
		      }

			// Each column provider keeps its own icon cache, released when the provider is
			// disposed.
			private final Map<String, Image> images = new HashMap<String, Image>();

			@Override
			public void dispose() {
				for(Image cachedImage : images.values())
					cachedImage.dispose();
				images.clear();
				super.dispose();
			}

			// Loads icons from the icons folder of the bundle containing NewHexagonProjectWizard,
			// the same lookup as in the tree label provider.
			private Image getImage(String pic) {
				Image cached = images.get(pic);
				if(cached != null)
					return cached;
				Bundle bundle = FrameworkUtil.getBundle(NewHexagonProjectWizard.class);
		      	URL url = FileLocator.find(bundle, new Path("icons/"+pic), null);
		      	ImageDescriptor image = ImageDescriptor.createFromURL(url);
				cached = image.createImage();
				images.put(pic, cached);
				return cached;
				
			}
		});

		TableViewerColumn topologyId = new TableViewerColumn(tableViewer2, SWT.NONE);
		tblclmnTopology = topologyId.getColumn();
		tblclmnTopology.setWidth(100);
		tblclmnTopology.setText("Topology ID");
		topologyId.setLabelProvider(new ColumnLabelProvider() {
		      public String getText(Object element) {
		    	  return ((Parameter)element).getTopologyId();
		      }
		    });
		tblclmnTopology.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		// Data file name
		TableViewerColumn DataFileName = new TableViewerColumn(tableViewer2, SWT.NONE);
		tblclmnDataFileName = DataFileName.getColumn();
		tblclmnDataFileName.setWidth(100);
		tblclmnDataFileName.setText("Data file name");
		DataFileName.setLabelProvider(new ColumnLabelProvider() 
		{
			public String getText(Object element) {
				  return ((Parameter)element).getParamdataFile();
			}
			// Created on first need and disposed with the provider, because SWT colors hold
			// operating-system resources.
			private Color missingFileColor;

			@Override
			public void dispose() {
				if(missingFileColor!=null)
					missingFileColor.dispose();
				missingFileColor=null;
				super.dispose();
			}
			// A parameter whose data file does not exist gets a light red background (RGB
			// 255,204,204); returning null keeps the default background.
			public Color getBackground(Object element) {
				final File dataFileName = new File(((Parameter)element).getParamdataFile());
				if(!dataFileName.exists())//if file doesn't exist
	    		{
					if(missingFileColor==null)
						missingFileColor=new Color(Display.getCurrent(), new RGB(255,204,204));
					return missingFileColor;
	    		}
				else
					return null;
			}
		  });
		
		TableViewerColumn DataLength = new TableViewerColumn(tableViewer2, SWT.NONE);
		tblclmnDatalength = DataLength.getColumn();
		tblclmnDatalength.setWidth(100);
		tblclmnDatalength.setText("Maximum data length");
		DataLength.setLabelProvider(new ColumnLabelProvider() {
		      public String getText(Object element) {
		    	  // The maximum data length is displayed as the string the parameter stores.
		    	  return ((Parameter)element).getParamDatalength();
		      }
		    });			

	}
	
	
	/*
	 * removes the selected module from list view(uses AMDBDataBase.removeModule(device,module) in the background)
	 */
	private void removeModule(){
		
			// Uses the first selected item; only leaf items that have a parent, which are modules,
			// are removed.
			TreeItem selected=tree.getSelection()[0];
			if((selected.getItemCount()==0)&&(selected.getParentItem()!=null))
			{
				final String device=selected.getParentItem().getText();
				final String moduleName=selected.getText();
				// The device and module names are captured as final strings before the job runs,
				// so a later change of selection does not affect it.
				Job job=new Job("Removing module ..."+moduleName){
									
					@Override
					protected IStatus run(IProgressMonitor monitor) {
						monitor.beginTask("Removing module ..."+moduleName, 100);
						try {
							// The module is removed by its displayed name on its parent device.
							AMDBDataBase.getDefault().removeModule(device,moduleName);
						} catch (CoreException e) 
						{
							Display.getDefault().asyncExec(new Runnable()  { 
								public void run()  
								{ 	
									MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
								} });							
						}
						Display.getDefault().asyncExec(new Runnable()  { 
							public void run()  
							{ 	
								treeViewer.setInput(AMDBDataBase.getDefault().getAllDevicesAndModules());
								treeSelected();
							} });	
						monitor.done();// Mandatory
					   	return Status.OK_STATUS;	    					
					}
				};
				job.schedule();

			}
	}
	
	/*
	 * removes all modules of the given filter type from the selected device
	 */
	private void removeAllModules(final String inputFilter) {
		// Removes every module of the given filter type from a device; only top-level device items
		// qualify.
		String filter=inputFilter;
		final TreeItem[] selected=tree.getSelection();
		if ((selected.length!=0)&&(selected[0].getParentItem()==null))
		{
			final String device=selected[0].getText();
			Job job=new Job("Removing All "+filter+" modules of ... "+device){
								
				@Override
				protected IStatus run(IProgressMonitor monitor) {
					monitor.beginTask("Removing All "+filter+" modules of ... "+device, 100);
					monitor.worked(30);
					try {
						AMDBDataBase.getDefault().removeAllModules(device,filter);
					} 
					catch (CoreException e) 
					{
						Display.getDefault().asyncExec(new Runnable()  { 
							public void run()  
							{ 	
								MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
							} });					
					}
					Display.getDefault().asyncExec(new Runnable()  { 
						public void run()  
						{ 	
							// Unlike the other jobs, only the tree is refreshed here and
							// treeSelected is not called.
							treeViewer.setInput(AMDBDataBase.getDefault().getAllDevicesAndModules());
						} });	

					monitor.done();// Mandatory
				   	return Status.OK_STATUS;	    					
				}
			};
			job.schedule();
		}	
	}

	/*
	 * Add Module in the background(opens AddAMDBModuleDialog and on Okay click 
	 * initiates AMDBDataBase.addModule(device, module) in background
	 * 
	 */
	private void addModule()
	{
		// The dialog needs a device: when a module is selected, its parent device is used instead.
		IWorkbenchWindow window=PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    	final Shell shell=window.getShell();
    	
    	final TreeItem[] selected=tree.getSelection();
    	
    	if(selected.length!=0)
    	{
    		String device; 			
    		if(selected[0].getParentItem()!=null)
    			device=selected[0].getParentItem().getText();
    		else
   				device=selected[0].getText();
    		
	    	AddAMDBModuleDialog dialog=new AddAMDBModuleDialog(shell,device);
	    	if(dialog.open() == Dialog.OK)
	    	{
	    		// A blank module ID cancels the addition without any message.
	    		if(!dialog.getModuleId().trim().equals(""))
		    	{
	    			if(!dialog.isStaticModule())
	    			{
	    				//add module in the background
			    		Job job=new Job("Adding module... "+new File(dialog.getFileNameString()).getName()){
			    			
							@Override
							protected IStatus run(IProgressMonitor monitor) 
							{
								monitor.beginTask("Adding module... "+new File(dialog.getFileNameString()).getName(),100);
								try 
								{
									AMDBDataBase.getDefault().addModule(device,new Module(dialog.getModuleId(),dialog.getFilterType(),dialog.getPreloadvalue(),
	        								dialog.getFileNameString(),dialog.getGetSizeFunction(),dialog.getConstructorFunction(),false));
									
								} 
								catch (CoreException e) 
								{
									Display.getDefault().asyncExec(new Runnable()  { 
										public void run()  
										{ 	
											MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
										} });											
								}
								Display.getDefault().asyncExec(new Runnable()  { 
									public void run()  
									{ 	
										treeViewer.setInput(AMDBDataBase.getDefault().getAllDevicesAndModules());	
									} });					
								monitor.done();// Mandatory
							   	return Status.OK_STATUS;		    					
							}
			    		};
			    		job.schedule();
	    			}
	    			else//static modules no need of treads they are added into the database no need of libraries
					{
	    				try {
							// Static modules are added directly with empty filter, preload and
							// function values and their ID as the file name, so the tree shows the
							// ID, e.g. "foo" appears as foo.
							AMDBDataBase.getDefault().addStaticModule(device,new Module(dialog.getModuleId(),"","",dialog.getModuleId(),"","",true));
						} 
	    				catch (CoreException e) 
	    				{
	    					MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());										
	    				}	    				
					}	    			
	    			// Refreshes at once; for a non-static module the job refreshes again when the
	    			// addition finishes.
	    			treeViewer.setInput(AMDBDataBase.getDefault().getAllDevicesAndModules());	
		    	}
	    	}
    	}
    	else
    	{
    		// Shown when nothing is selected in the tree.
    		MessageDialog.openError(shell, UIWizardMessages.Error,"Select the device to which module needs to be added");
    	}
    	// Runs after every path, resetting the tables for the current selection.
    	treeSelected();
	}

	/*
	 * removes the parameter
	 */
	protected void removeParameter() 
	{
		TreeItem[] selected = tree.getSelection();
		// Removes the selected parameter row from the selected module in a background job.
		if(selected.length!=0)
		{
			String device;
			
			if(selected[0].getParentItem()!=null)
				device=selected[0].getParentItem().getText();
			else 
				device=selected[0].getText();
		
			// The module is looked up through the parent item directly, as in the other parameter
			// actions.
			final Module module=AMDBDataBase.getDefault().getSelectedModuleInfo(selected[0].getParentItem().getText(), selected[0].getText());
			
			TableItem tableItem=table2.getItem(table2.getSelectionIndex());
			// The table menu enables this action only while a row is selected.
			final Parameter selectedParam=(Parameter) tableItem.getData();
			
			Job job=new Job("Removing parameter...."+selectedParam.getParamId()){
    			
				@Override
    			protected IStatus run(IProgressMonitor monitor) {
    				monitor.beginTask("Removing parameter...."+selectedParam.getParamId(), 100);	
    				monitor.worked(30);
    				try {
    					// The parameter object from the table row identifies the entry to remove.
    					AMDBDataBase.getDefault().removeParameter(device,module.getModuleID(),selectedParam);
    				} 
    				catch (CoreException e) 
    				{
    					Display.getDefault().asyncExec(new Runnable()  { 
    						public void run()  
    						{ 	
    							MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
    						} });
    				}
    				Display.getDefault().asyncExec(new Runnable()  { 
    					public void run()  
    					{ 	
    						treeViewer.setInput(AMDBDataBase.getDefault().getAllDevicesAndModules());	
    						treeSelected();
    					} });	
    				
    				monitor.done();// Mandatory
    			   	return Status.OK_STATUS; 					
    			}
			};
			job.schedule();
		}
		
		else
    	{
    		// Shown when nothing is selected in the tree.
    		MessageDialog.openError(null, "Error", "Select the device to which module needs to be added");
    	}
	}

	/*
	 * Add parameter in the background
	 */
	protected void addParameter() 
	{
		// Adds a parameter to the selected module; the dialog opens empty because no existing
		// parameter is passed.
		IWorkbenchWindow window=PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    	final Shell shell=window.getShell();
		TreeItem[] selected = tree.getSelection();
		
		if ((selected.length!=0)&&(selected[0].getParentItem()!=null)) 
		{
			String device;
			if(selected[0].getParentItem()!=null)
				device=selected[0].getParentItem().getText();
			else 
				device=selected[0].getText();
		
			// The module's file name and ID are passed into the dialog.
			final Module module=AMDBDataBase.getDefault().getSelectedModuleInfo(selected[0].getParentItem().getText(), selected[0].getText());
			
			final AddAMDBParameterDialog dialog=new AddAMDBParameterDialog(shell,module.getFileNameString(),module.getModuleID());
			if(dialog.open()==Dialog.OK)
			{
				// A blank parameter ID cancels the addition.
				if(!dialog.getParameterId().trim().equals(""))
				{
					Job job=new Job("Adding parameter "+dialog.getParameterId()){
						@Override
						protected IStatus run(IProgressMonitor monitor) {
							monitor.beginTask("Adding parameter "+dialog.getParameterId(), 100);	
							try {
								// The Parameter is built from the dialog when the job runs, from
								// the ID, topology ID, data file name and maximum data length.
								AMDBDataBase.getDefault().addParameter(device,module.getModuleID(),
										new Parameter(dialog.getParameterId(),dialog.getTopologyId(),dialog.getDataFileNameString(),dialog.getMaxDataLength()));
							} 
							catch (CoreException e) 
							{
								Display.getDefault().asyncExec(new Runnable()  { 
									public void run()  
									{ 	
										MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
									} });									
							}												
							Display.getDefault().asyncExec(new Runnable()  { 
								public void run()  
								{ 	
									treeViewer.setInput(AMDBDataBase.getDefault().getAllDevicesAndModules());
									treeSelected();
								} });	

							monitor.done();// Mandatory
						   	return Status.OK_STATUS; 					
						}
					};
					job.schedule();
				}
					
			}						
		}
		else
    	{
    		MessageDialog.openError(null, UIMessages.ImportProject_Error, "Select the module to which parameter needs to be added");
    	}
		// Resets the tables right away; the job refreshes them again after the addition.
		treeSelected();
	}

	/*
	 * modify the parameter
	 * @param:Parameter
	 * @return boolean
	 */
	protected boolean modifyParameter(Parameter parameter) 
	{
		// Synchronous variant that writes a parameter back without a job and returns false only
		// when the database throws.
		boolean isModified=true;
		IWorkbenchWindow window=PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    	final Shell shell=window.getShell();

		TreeItem[] selected = tree.getSelection();
		if(selected.length!=0)
		{
			String device;
			if(selected[0].getParentItem()!=null)
				device=selected[0].getParentItem().getText();
			else 
				device=selected[0].getText();
			
			Module module=AMDBDataBase.getDefault().getSelectedModuleInfo(selected[0].getParentItem().getText(), selected[0].getText());
			try {
				// A new Parameter with the same four fields is sent together with the original,
				// which the database uses to identify the entry being replaced.
				AMDBDataBase.getDefault().modifyParameter(device,module.getModuleID(), 
						new Parameter(parameter.getParamId(),parameter.getTopologyId(), parameter.getParamdataFile(), parameter.getParamDatalength()),
						parameter);
			} 
			catch (CoreException e) 
			{
				isModified=false;
				MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
			}
			// The tree input is reset on the UI thread whether or not the update succeeded.
			treeViewer.setInput(AMDBDataBase.getDefault().getAllDevicesAndModules());
		}
		else{
			ErrorDialog.openError(shell, "Error","Select the device to which module needs to be added", null, IStatus.ERROR);
		}
		return isModified;
	}
	
	/*
	 * creates table columns
	 */
	private void createTableColumns() 
	{
		
		// Property column: the text before the first comma, e.g. "Module name" from "Module
		// name,/x/libfoo.so".
		TableViewerColumn Parameter = new TableViewerColumn(tableViewer, SWT.NONE);
		tblclmnParameter = Parameter.getColumn();
		tblclmnParameter.setWidth(100);
		tblclmnParameter.setText("Property");
		Parameter.setLabelProvider(new ColumnLabelProvider() {
		      public String getText(Object element) {
		    	  return element.toString().split(",")[0];
		      }
		    });

		
		TableViewerColumn Value = new TableViewerColumn(tableViewer, SWT.NONE);
		tblclmnValue = Value.getColumn();
		tblclmnValue.setWidth(100);
		tblclmnValue.setText("Value");
		Value.setLabelProvider(new ColumnLabelProvider() {
		      // Value column: the text between the first and second comma, or an empty string when
		      // the row has no comma.
		      public String getText(Object element) {
		    	  if(element.toString().split(",").length>1)
		    		  return element.toString().split(",")[1];
		    	  else
		    		  return "";
		      }
		      private Color missingFileColor;

		      @Override
		      public void dispose() {
		    	  if(missingFileColor!=null)
		    		  missingFileColor.dispose();
		    	  missingFileColor=null;
		    	  super.dispose();
		      }
		      public Color getBackground(Object element) {
				// Only the "Module name" row is checked; if the path after the comma does not
				// exist, the value cell turns light red, matching the status-line error from
				// treeSelected.
				if((element.toString().split(",").length >1 )&&(element.toString().split(",")[0].equals("Module name"))){
					final File soFile=new File(element.toString().split(",")[1]);
		    		if(!soFile.exists())//if file doesn't exist
		    		{
		  		    if(missingFileColor==null)
		  		    	missingFileColor=new Color(Display.getCurrent(), new RGB(255,204,204));
		  		    return missingFileColor;
		    	   	}
				}
				return null;
			}
		  });						
	}
		
	/**
	 * Removing the listener stops device events from refreshing widgets that are being disposed.
	 */
	@Override
	public void dispose() {
		// Remove AMDB Listener
		try{
			DeviceDatabase.getDefault().removeListener(deviceListener);
			//shutdown the AMDB Database(i.e delete packets from the amdb library path used for push packets to the connected devices
			AMDBDataBase.getDefault().shutdownAMDBDatabase();
		}
		catch(CoreException e){MessageDialog.openError(Display.getDefault().getActiveShell(), UIWizardMessages.Error, e.getMessage());}
	}
	
	@Override
	public void setFocus() {

	}

}
