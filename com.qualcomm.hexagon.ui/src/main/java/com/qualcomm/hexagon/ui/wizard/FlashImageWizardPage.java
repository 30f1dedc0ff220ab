/*
 * Builds a wizard page where the user picks a connected target device, collects the file paths to
 * flash, sets a location on the target and chooses whether to restart it. The chosen device,
 * target name, location, restart flag and file list are written straight into the owning
 * FlashImageWizard. After each change to the wizard's list, the list viewer is reloaded from it.
 * The constructor registers a device listener, which dispose removes. Device events are moved onto
 * the UI thread, where they add or remove combo entries, and each combo change enables or disables
 * the rest of the page. Every action that changes the file list marks the page complete only if
 * that list is then non-empty.
 */
package com.qualcomm.hexagon.ui.wizard;

import com.qualcomm.hexagon.elite.Elite;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.preference.HexagonPreferenceConstants;
import com.qualcomm.ide.core.device.Device;
import com.qualcomm.ide.core.device.DeviceDatabase;
import com.qualcomm.ide.core.device.IDeviceListener;
import com.qualcomm.ide.core.exceptions.CoreException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ResourceSelectionDialog;

public class FlashImageWizardPage extends WizardPage 
{

	/**
	 * Set in createControl from getWizard(). Every listener reads and writes the file list and
	 * settings through it, so none of them can work before createControl has run.
	 */
	private FlashImageWizard wizard;
	/**
	 * Items are device names. Each name is also a data key on the combo whose value is the Device,
	 * which is how the selected text is turned back into a Device.
	 */
	private ComboViewer cmbTargets;
	private ListViewer lstSelectedResources;
	/**
	 * The SWT list inside lstSelectedResources. The delete button uses its selection indices as
	 * positions in the wizard's list, so the viewer must always show that list in the same order.
	 */
	private List list;
	private Button btnRestartTheTarget;
	private Text targetLocText;
	/**
	 * Taken from the workbench selection in the constructor and left null when no project is
	 * selected. The Elite nature check on it decides between the project image and the SDK image.
	 */
	private IProject eliteProject;
	private Label lblFilesToBe;
	private Button btnLoadBinaries;
	private Button btnBrowseWorkspace;
	private Button btnBrowseFilesystem;
	private Button btnDeleteButton;
	private Label lblTargetLocation;
	/**
	 * Kept in a field so that dispose can unregister the same instance that was added.
	 */
	private IDeviceListener deviceListener;

	public FlashImageWizardPage(String pageName) 
	{
		super(pageName);
		setMessage(UIWizardMessages.FlashImageWizardPage_Message);
		setTitle(UIWizardMessages.FlashImageWizardPage_Title);
		// Starts incomplete because at least one file must be chosen first.
		setPageComplete(false);

		// Use the project selected in the workbench, if any
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window != null) 
		{
			// Only a structured workbench selection can name a project. Any other selection type
			// is ignored here.
			Object selection = window.getSelectionService().getSelection();
			Object selectedElement = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
			if (selectedElement instanceof IProject) 
			{
				this.eliteProject = ((IProject) selectedElement).getAdapter(IProject.class);
			}
		}

		this.deviceListener = new IDeviceListener() 
		{
			public void handleEvent(final Device device, final int event) 
			{
				// Device events may be delivered off the UI thread, so the combo update is posted
				// to the display thread.
				Display.getDefault().asyncExec(new Runnable() 
				{
					public void run() 
					{
						// The listener is registered in the constructor, before createControl
						// builds the combo, and stays until dispose. Events that arrive while no
						// live combo exists are dropped here.
						if (cmbTargets == null || cmbTargets.getCombo().isDisposed())
						{
							return;
						}
						try 
						{
								// A removal is passed on as code 0 and every other subscribed
								// event, added or online, as code 1, which are the codes
								// modifyTargetCombo acts on.
								if(event == DeviceDatabase.DEVICE_REMOVED)
								{
									modifyTargetCombo(device, 0);
								}
								else
								{
									modifyTargetCombo(device, 1);
								}
						} 
						catch (CoreException e) 
						{
							MessageDialog.openError(Display.getDefault().getActiveShell(), UIWizardMessages.FlashImageWizardPage_Error_Reading_Devices_Title, UIWizardMessages.FlashImageWizardPage_Error_Reading_Devices_Message
									+ "\n" + e.getMessage());
						}
						
					}

				});

			}

			public int getType() 
			{
				// Subscribes to removed, added and online events together, combined as a bit mask.
				return DeviceDatabase.DEVICE_REMOVED | DeviceDatabase.DEVICE_ADDED | DeviceDatabase.DEVICE_ONLINE;
			}

		};

		try 
		{
			// A failed registration is reported, but the page still opens. The combo then shows
			// only the devices read when createControl runs.
			DeviceDatabase.getDefault().addListener(deviceListener);
		} 
		catch (CoreException e) 
		{
			MessageDialog.openError(Display.getDefault().getActiveShell(), UIWizardMessages.FlashImageWizardPage_Error_Adding_Device_Listener_Title, UIWizardMessages.FlashImageWizardPage_Error_Adding_Device_Listener_Message
					+ "\n" + e.getMessage());
		}

	}


	public void createControl(Composite parent) 
	{
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, UIWizardMessages.NewHexagonProject_Hexagon_UI_ID+"."+UIWizardMessages.NewHexagonProject_FlashImage);
		// The cast requires the page to be hosted by a FlashImageWizard.
		this.wizard = (FlashImageWizard) getWizard();

		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		container.setLayout(new GridLayout(1, false));

		final Composite compTop = new Composite(container, SWT.NONE);
		GridLayout gl_compTop = new GridLayout(2, false);
		gl_compTop.marginWidth = 0;
		compTop.setLayout(gl_compTop);
		compTop.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		Label lblTargetName = new Label(compTop, SWT.NONE);
		lblTargetName.setText(UIWizardMessages.FlashImageWizardPage_Target);

		java.util.List<String> targets = new ArrayList<String>();
		this.cmbTargets = new ComboViewer(compTop, SWT.READ_ONLY);
		cmbTargets.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		try 
		{
			Device[] devices = DeviceDatabase.getDefault().getValidDevices();

			for (int deviceIndex = 0; deviceIndex < devices.length; deviceIndex++) 
			{
				// Every valid device, including the simulator, is stored as data under its name.
				// Only devices not named "simulator" become visible items. Devices added later
				// through events are not filtered this way.
				cmbTargets.getCombo().setData(devices[deviceIndex].getName(), devices[deviceIndex]);
				if (!devices[deviceIndex].getName().equals("simulator")) 
				{
					targets.add(devices[deviceIndex].getName());
				}
			}
		} 
		catch (CoreException deviceException) 
		{
			// If the devices cannot be read, the combo stays empty and
			// checkUpdateUIIfTargetConnected disables the file controls.
			HexagonUIPlugin.log(deviceException);
		}

		cmbTargets.setContentProvider(new ArrayContentProvider());
		cmbTargets.setInput(targets);

		// With at least one device, the first is preselected and pushed to the wizard directly.
		// The combo's modify listener is only added near the end of this method, so it would not
		// report this initial choice.
		boolean isTargetConnected = targets.size() > 0;
		if (isTargetConnected) 
		{
			cmbTargets.getCombo().select(0);
			wizard.setTargetName(cmbTargets.getCombo().getText());
			wizard.setDevice((Device) cmbTargets.getCombo().getData(cmbTargets.getCombo().getText()));
		}

		final Composite compBottom = new Composite(container, SWT.NONE);
		GridLayout gl_compBottom = new GridLayout(2, false);
		gl_compBottom.marginWidth = 0;
		compBottom.setLayout(gl_compBottom);
		compBottom.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		lblFilesToBe = new Label(compBottom, SWT.NONE);
		lblFilesToBe.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		lblFilesToBe.setText(UIWizardMessages.FlashImageWizardPage_Files_To_Flash);

		// The empty label fills the second column, so the list starts on the next row with the
		// buttons beside it.
		new Label(compBottom, SWT.NONE);

		lstSelectedResources = new ListViewer(compBottom, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);

		list = lstSelectedResources.getList();
		// Spans four rows so that the four buttons stack in the right-hand column next to the
		// list.
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 4));
		lstSelectedResources.setContentProvider(new ArrayContentProvider());
		lstSelectedResources.setLabelProvider(new ResourceLabelProvider());
		// Seeds the viewer from what the wizard already holds. Every later reload uses String
		// arrays of portable paths.
		lstSelectedResources.setInput(wizard.getSelectedResources().toArray(new IResource[wizard.getSelectedResources().size()]));
		list.addKeyListener(new KeyListener() 
		{

				public void keyReleased(KeyEvent e)
				{
					// The Delete key removes each selected path from the wizard's list by value.
					// After a match, the label leaves the inner loop at once, so the changed list
					// is never iterated further and only the first equal entry is removed.
					if(e.keyCode == SWT.DEL){
						IStructuredSelection sel = (IStructuredSelection)lstSelectedResources.getSelection();
						
						NextSelected:
							for (Object s : sel.toArray()){
								if(s instanceof String){
									String selectedObject = (String)s;
									for(String res: wizard.getSelectedResources()){
										if(res.equals(selectedObject)){
											wizard.getSelectedResources().remove(res);
											continue NextSelected;
										}
									}
								}
							}
						lstSelectedResources.setInput(wizard.getSelectedResources().toArray(new String[wizard.getSelectedResources().size()]));
						// Completeness follows the list after every removal, so deleting the last
						// entry makes the page incomplete again.
						setPageComplete(!isFiletobeFlashedListEmpty());
						
					}
					e.doit=true;					
				}

				public void keyPressed(KeyEvent e) 
				{
					
				}});

		this.btnLoadBinaries = new Button(compBottom, SWT.NONE);
		btnLoadBinaries.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));

		try
		{
			// The same nature check is repeated in the click handler, which picks the image folder
			// to match the label chosen here.
			if (Elite.isValidNature(this.eliteProject)) 
			{
				btnLoadBinaries.setText(UIWizardMessages.FlashImageWizardPage_Load_ADSP_Image);
			} 
			else 
			{
				btnLoadBinaries.setText(UIWizardMessages.FlashImageWizardPage_Load_SDK_Image);
			}
		}
		catch (CoreException natureException) 
		{
			MessageDialog.openError(getShell(), UIWizardMessages.Error, natureException.getMessage());
		}

		this.btnBrowseWorkspace = new Button(compBottom, SWT.NONE);
		btnBrowseWorkspace.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
		btnBrowseWorkspace.setText(UIWizardMessages.FlashImageWizardPage_Workspace);

		this.btnBrowseFilesystem = new Button(compBottom, SWT.NONE);
		btnBrowseFilesystem.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
		btnBrowseFilesystem.setText(UIWizardMessages.FlashImageWizardPage_File_System);

		this.btnDeleteButton = new Button(compBottom, SWT.NONE);
		btnDeleteButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
		btnDeleteButton.setText(UIWizardMessages.FlashImageWizardPage_Delete);

		final Composite composite = new Composite(compBottom, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
		GridLayout gl_composite = new GridLayout(2, false);
		gl_composite.marginWidth = 0;
		composite.setLayout(gl_composite);

		this.lblTargetLocation = new Label(composite, SWT.NONE);
		lblTargetLocation.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		lblTargetLocation.setText(UIWizardMessages.FlashImageWizardPage_Target_Location);

		this.targetLocText = new Text(composite, SWT.BORDER);
		targetLocText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		targetLocText.addModifyListener(new ModifyListener() 
		{
			public void modifyText(ModifyEvent e) 
			{
				// The location is stored trimmed on every edit, so " /data " is stored as "/data".
				wizard.setTargetLocation(targetLocText.getText().trim());
			}
		});
		
		btnLoadBinaries.addSelectionListener(new SelectionListener() 
		{
			public void widgetDefaultSelected(SelectionEvent e) 
			{
			}

			public void widgetSelected(SelectionEvent e) 
			{
				setMessage(UIWizardMessages.FlashImageWizardPage_Message);
				// This is the fallback root when neither a project image nor an SDK image entry is
				// found. Appending to the empty path then gives a relative folder, which File
				// resolves against the process working directory.
				IPath imagePath = new Path("");
				try 
				{
					if (Elite.isValidNature(eliteProject)) 
					{
						// For an Elite project, the image root is the project's file-system
						// location.
						imagePath = eliteProject.getLocation();
					} else 
					{
						String hexagonSDKPath = HexagonUIPlugin.getDefault().getPreferenceStore().getString(HexagonPreferenceConstants.HEXAGON_SDK_PATH).trim();
						if (hexagonSDKPath.length() > 0) 
						{
							// The first entry that listFiles returns under the SDK images folder
							// is used. File does not guarantee any order for listFiles, so with
							// several entries the choice is not fixed.
							File[] imageEntries = new File(new Path(hexagonSDKPath + "/" + UIWizardMessages.FlashImageWizardPage_Images).toPortableString()).listFiles();
							if (imageEntries != null && imageEntries.length > 0)
							{
								imagePath = new Path(imageEntries[0]
										.getAbsolutePath()).append(UIWizardMessages.FlashImageWizardPage_ADSP_PROC);
							}
						}
					}
				} 
				catch (CoreException natureException) 
				{
					MessageDialog.openError(getShell(), UIWizardMessages.Error, natureException.getMessage());
				}

				// The binaries folder is the image root plus a fixed relative location. Only the
				// folder's direct children are added; subfolders are not walked.
				File binariesFolder = new File(imagePath.append(UIWizardMessages.FlashImageWizardPage_ADSP_Binaries_Location_Inside_ADSP_Image).toPortableString());
				if (binariesFolder.exists()) 
				{
					File[] binaryFilesList = binariesFolder.listFiles();
					for (int fileNumber = 0; fileNumber < binaryFilesList.length; fileNumber++) 
					{
						String addFile = binaryFilesList[fileNumber].getAbsolutePath();
						// Paths are stored in portable form with forward slashes, so this
						// duplicate check also matches entries added by the workspace and
						// file-system buttons.
						if (!wizard.getSelectedResources().contains(new Path(addFile).toPortableString())) 
						{
							wizard.getSelectedResources().add(new Path(addFile).toPortableString());
						}
						lstSelectedResources.setInput(wizard.getSelectedResources().toArray(new String[wizard.getSelectedResources().size()]));
					}
					
					// The count covers the whole list, including files added earlier, not just
					// this folder. A count other than 13 only shows a warning and does not block
					// completion.
					if(wizard.getSelectedResources().size() != 13)
					{
						setMessage(UIWizardMessages.FlashImageWizardPage_Warning_Not_Valid_Number_Of_ADSP_Files,WARNING);						
					}
					//Fill the path on the device.
					targetLocText.setText(UIWizardMessages.FlashImageWizardPage_Android_Target_ADSP_Binaries_Location);
				} 
				else 
				{
					try 
					{
						// When no binaries folder is found, the error names the project image or
						// the SDK image, following the same nature check.
						if (Elite.isValidNature(eliteProject)) 
						{
							MessageDialog.openError(getShell(), UIWizardMessages.Error, UIWizardMessages.FlashImageWizardPage_Project_Image_Not_Found);
						} 
						else 
						{
							MessageDialog.openError(getShell(), UIWizardMessages.Error, UIWizardMessages.FlashImageWizardPage_SDK_Image_Not_Found);
						}
					} 
					catch (CoreException natureException) 
					{
						MessageDialog.openError(getShell(), UIWizardMessages.Error, natureException.getMessage());
					}
				}
				
				// Completeness is recomputed even when the image was not found, since the list may
				// hold earlier entries.
				setPageComplete(!isFiletobeFlashedListEmpty());
			}
		});

		btnBrowseWorkspace.addSelectionListener(new SelectionListener() 
		{

				public void widgetDefaultSelected(SelectionEvent e) 
				{
				}
				
				public void widgetSelected(SelectionEvent e) 
				{
					setMessage(UIWizardMessages.FlashImageWizardPage_Message);
					ResourceSelectionDialog dialog = new ResourceSelectionDialog(FlashImageWizardPage.this.getShell(), ResourcesPlugin.getWorkspace().getRoot(), UIWizardMessages.FlashImageWizardPage_Select_Files_To_Flash_Dialog_Message);
					dialog.setTitle(UIWizardMessages.FlashImageWizardPage_Select_Files_To_Flash_Dialog_Title);
					if (dialog.open() == Window.OK) 
					{						
							Object[] files=dialog.getResult();
							for (Object file:files){
								if(file instanceof IResource)
								{
									// Workspace files are recorded by file-system location, not
									// workspace path, so the same file added through the
									// file-system dialog counts as a duplicate.
									if(!wizard.getSelectedResources().contains(((IResource) file).getLocation().toPortableString())){
										wizard.getSelectedResources().add(((IResource) file).getLocation().toPortableString());
									}
								}
							}	

							lstSelectedResources.setInput(wizard.getSelectedResources().toArray(new String[wizard.getSelectedResources().size()]));
					}
					
					setPageComplete(!isFiletobeFlashedListEmpty());
				}
		});

		btnBrowseFilesystem.addSelectionListener(new SelectionListener() 
		{

				public void widgetDefaultSelected(SelectionEvent e) 
				{
				}

				public void widgetSelected(SelectionEvent e) 
				{
					setMessage(UIWizardMessages.FlashImageWizardPage_Message);

					// SWT.MULTI lets several files be picked in one dialog. open() returns null on
					// cancel.
					FileDialog fileDialog = new FileDialog(getShell(), SWT.MULTI);
					String flashFile = fileDialog.open();
					if (flashFile != null) 
					{
						String[] files = fileDialog.getFileNames();

						for (int fileno = 0; fileno < files.length; fileno++) 
						{
							// Each chosen name is joined to the dialog's filter path. For example,
							// the filter "/tmp/img" and the name "a.mbn" give "/tmp/img/a.mbn".
							String addFile = new File(fileDialog.getFilterPath() + "/" + files[fileno]).getAbsolutePath();
							if (!wizard.getSelectedResources().contains(new Path(addFile).toPortableString())) 
							{
								wizard.getSelectedResources().add(new Path(addFile).toPortableString());
							}

							lstSelectedResources.setInput(wizard.getSelectedResources().toArray(new String[wizard.getSelectedResources().size()]));

						}
					}
					
					setPageComplete(!isFiletobeFlashedListEmpty());
				}
		});
		
		btnDeleteButton.addSelectionListener(new SelectionListener() 
		{

				public void widgetDefaultSelected(SelectionEvent e) 
				{
				}

				public void widgetSelected(SelectionEvent e) 
				{		
					setMessage(UIWizardMessages.FlashImageWizardPage_Message);
					// The indices are used as positions in the wizard's list. This holds because
					// every reload shows that list in its own order.
					int[] selectedList = list.getSelectionIndices();
					for (int selectedno = 0; selectedno < selectedList.length; selectedno++) 
					{
						wizard.getSelectedResources().remove(selectedList[selectedno]);

						// Each removal shifts the following entries down by one
						for (int decrement = 0; decrement < selectedList.length; decrement++) 
						{
							// Trace for the selection [2,5]: removing index 2 turns it into [1,4],
							// and removing index 4 then drops the entry that was originally at 5.
							// This relies on the indices being in ascending order.
							selectedList[decrement] -= 1;
						}
					}
					lstSelectedResources.setInput(wizard.getSelectedResources().toArray(new String[wizard.getSelectedResources().size()]));
					setPageComplete(!isFiletobeFlashedListEmpty());
				}
		});

		// The checkbox state is pushed to the wizard on both kinds of selection event.
		this.btnRestartTheTarget = new Button(container, SWT.CHECK);
		btnRestartTheTarget.setText(UIWizardMessages.FlashImageWizardPage_Restart_After_Flashing);
		btnRestartTheTarget.addSelectionListener(new SelectionListener() 
		{

			public void widgetSelected(SelectionEvent e) 
			{
				wizard.restartTarget(btnRestartTheTarget.getSelection());
			}

			public void widgetDefaultSelected(SelectionEvent e) 
			{
				wizard.restartTarget(btnRestartTheTarget.getSelection());
			}

		});

		this.cmbTargets.getCombo().addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e) 
			{
				// Only non-blank text updates the wizard. Blank text leaves the previous target
				// name and device in place.
				if (cmbTargets.getCombo().getText() != null) 
				{
					if (cmbTargets.getCombo().getText().trim().length() > 0) 
					{
						wizard.setTargetName(cmbTargets.getCombo().getText());
						wizard.setDevice((Device) cmbTargets.getCombo().getData(cmbTargets.getCombo().getText()));
					}
				}
				// Runs for every change, so the controls are disabled as soon as the combo has no
				// items.
				checkUpdateUIIfTargetConnected();
			}
		});
	
		// Sets the initial enabled state from the devices read above.
		checkUpdateUIIfTargetConnected();
	}

	/**
	 * Code 1 adds the device and code 0 removes it. Any other code is ignored.
	 */
	private void modifyTargetCombo(Device device, int addOrRemove) throws CoreException 
	{
		final int add = 1;
		final int remove = 0;
		if(addOrRemove == add) 
		{
			addToTargetCombo(device);
		}
		else if(addOrRemove == remove)
		{
			removeFromTargetCombo(device);
		}
		
	}

	private void addToTargetCombo(Device device) 
	{
		// The items are rebuilt through a map keyed by name, so a device that is already listed is
		// not added twice. The new item order is the map's iteration order, not the arrival order.
		HashMap<String, Device> deviceList = new HashMap<String, Device>();
		for (String existingDeviceName : cmbTargets.getCombo().getItems()) 
		{
			deviceList.put(existingDeviceName, (Device) cmbTargets.getCombo().getData(existingDeviceName));
		}

		// The Device is stored under its name so that later lookups from the selected text resolve
		// it.
		cmbTargets.getCombo().setData(device.getName(), device);
		deviceList.put(device.getName(), device);
		cmbTargets.getCombo().setItems(deviceList.keySet().toArray(new String[deviceList.keySet().size()]));
		// A device whose type is 1 is selected at once. Other devices are only added to the list.
		if(device.getDeviceType()==1)
		{
			for(int i=0; i<cmbTargets.getCombo().getItemCount(); i++)
			{
				if(cmbTargets.getCombo().getItem(i).equals(device.getName())) 
				{
					cmbTargets.getCombo().select(i);
				}
			}
		}		
	}

	private void removeFromTargetCombo(Device device) 
	{
		HashMap<String, Device> deviceList = new HashMap<String, Device>();
		for (String existingDeviceName : cmbTargets.getCombo().getItems()) 
		{
			deviceList.put(existingDeviceName, (Device) cmbTargets.getCombo().getData(existingDeviceName));
		}

		// Only the visible item goes away. The data stored on the combo under that name is not
		// removed.
		deviceList.remove(device.getName());
		cmbTargets.getCombo().setItems(deviceList.keySet().toArray(new String[deviceList.keySet().size()]));
		// The first remaining item becomes the selection, whatever was selected before.
		cmbTargets.getCombo().select(0);		
	}
	
	private boolean checkUpdateUIIfTargetConnected() 
	{
		// The enabled state depends only on whether the combo has any item at all, not on a
		// selection.
		boolean isTargetConnected = cmbTargets.getCombo().getItemCount() > 0;
		lblFilesToBe.setEnabled(isTargetConnected);
		list.setEnabled(isTargetConnected);
		btnLoadBinaries.setEnabled(isTargetConnected);
		btnBrowseWorkspace.setEnabled(isTargetConnected);
		btnBrowseFilesystem.setEnabled(isTargetConnected);
		btnDeleteButton.setEnabled(isTargetConnected);
		lblTargetLocation.setEnabled(isTargetConnected);
		targetLocText.setEnabled(isTargetConnected);
		btnRestartTheTarget.setEnabled(isTargetConnected);
		return isTargetConnected;
	}

	private boolean isFiletobeFlashedListEmpty()
	{
		  return wizard.getSelectedResources().isEmpty();
	}	
	/**
	 * A resource is shown as its location without the first character, so "/ws/a.bin" shows as
	 * "ws/a.bin". A string is shown as it is, and anything else as blank.
	 */
	class ResourceLabelProvider extends LabelProvider 
	{

		public Image getImage(Object element) 
		{
			// Entries have no icon.
			return null;
		}

		public String getText(Object element) 
		{

			if (element instanceof IResource) 
			{
				IResource res = (IResource) element;
				return res.getLocation().toPortableString().substring(1);
			} 
			else if (element instanceof String) 
			{
				return (String) element;
			} 
			else 
			{
				return "";
			}

		}

	}

	@Override
	public void dispose() 
	{

		try 
		{
			// This runs before super.dispose() so that no new device event is queued after the
			// widgets are disposed. Events already queued check the combo before using it.
			DeviceDatabase.getDefault().removeListener(this.deviceListener);
		} 
		catch (CoreException e) 
		{
			// A failure is only logged, so the page is still disposed.
			HexagonUIPlugin.log(e);
		}

		super.dispose();
	}

}
