/*
 * Builds the SWT controls of a debugger attach sub-tab (target combo, host and port fields,
 * subsystem combo, process combo) and maps them to launch-configuration attributes. Choosing a
 * device target runs adb commands that set device properties, probe sysfs for the subsystems
 * present and their state, and push a matching remote debug agent. It then fires the refresh
 * button, whose handler lists device processes on a worker thread and fills the process combo back
 * on the UI thread. The fields textHostAddress, textPortAddress, subsystemSelected,
 * processSelected and numberofsubsystems are shared by the handlers, performApply and
 * initializeFrom. addAttachComponentListener must be called before any edit, initializeFrom or
 * isValid, because they all call parentListener.
 */
package com.qualcomm.hexagon.launch.internal.core.ui;

import com.qualcomm.hexagon.launch.HexagonLaunchPlugin;
import com.qualcomm.hexagon.launch.LaunchMessages;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.ide.core.device.Device;
import com.qualcomm.ide.core.device.DeviceDatabase;
import com.qualcomm.ide.core.device.IDeviceListener;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.core.processes.HexagonProcessList;
import com.qualcomm.ide.hlos.IHLOS;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class AttachDebuggerComposite implements IDebuggerSubTab {
	/**
	 * Static, so every instance shares one combo reference and the newest composite replaces it;
	 * the same holds for the three static Text fields.
	 */
	static Combo targetCombo;
	private Composite targetComposite;
	public static Text txthostaddress;
	public static Text txtsubsystem;
	private String textHostAddress;
	private String targetText;
	private String textPortAddress;
	public static Text txtportaddress;
	private Composite topComposite;
	private Label subSystem;
	private Combo SubsystemCombo;
	private String subsystemSelected;
    private String processSelected;
    private Button refreshSS;
    private Label processName;
    private Combo ProcessNameCombo;
	private List<HexagonProcessList> processList;
	private String[] subsystemlist;
	private IAttachComponentListener parentListener;
	private boolean firstInstance = true;
	private IDeviceListener deviceListener = null;
	/**
	 * 1 means no "cdsp" subsystem was found by the probe, 2 means one was; selection handling
	 * branches on it, and it is saved as SUBSYSTEM_FLAG.
	 */
	private int numberofsubsystems = 1;
	/**
	 * Index order matters: the subsystem selection handler maps index 1 to ADSP and every other
	 * index to CDSP.
	 */
	private String[] subsystems={"CDSP","ADSP"};
	
    
	/**
	 * Widgets are created in reading order because the 6-column GridLayout places them left to
	 * right: label(1)+combo(2)+blank(1)+empty label(2) fills row one, host label(1)+host
	 * text(2)+subsystem label(1)+combo(1)+refresh(1) fills row two, and port label(1)+port
	 * text(1)+port button(1)+process label(1)+process combo(2) fills row three.
	 */
	public AttachDebuggerComposite(Composite parent, int style){
		
		topComposite = new Composite(parent, SWT.FILL);
		topComposite.setLayout(new GridLayout(2, false));
		topComposite.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 2, 1));
		   
		// Target drop down menu
		targetComposite = new Composite(topComposite, SWT.FILL);
		targetComposite.setLayout(new GridLayout(6, false));
		targetComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));

		//Target Options
		Label lblTargetOptions = new Label(targetComposite, SWT.NONE);
		lblTargetOptions.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		lblTargetOptions.setText(LaunchMessages.HexagonCDebuggerTab_Target_Name);
		targetCombo = new Combo(targetComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		targetCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// Runs before the target modify listener near the end of the constructor is attached, so
		// selections made while filling the combo reach no listener.
		initializeTargetCombo();
		new Label(targetComposite, SWT.NONE);
		Label connectionName1 = new Label(targetComposite, SWT.NONE);
		connectionName1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
		connectionName1.setText("");
		//Host option
		Label connectionName = new Label(targetComposite, SWT.NONE);
		connectionName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		connectionName.setText(LaunchMessages.HexagonCDebuggerTab_HostName);
		txthostaddress = new Text(targetComposite, SWT.BORDER);
		GridData txthostaddressGd = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		txthostaddressGd.widthHint = 10;
		txthostaddress.setLayoutData(txthostaddressGd);
		txthostaddress.setText("localhost");
		// The field mirrors the text box and is what performApply writes; the modify listener
		// keeps it trimmed and in sync.
		textHostAddress = "localhost";
		txthostaddress.addModifyListener(new ModifyListener() {
			
			public void modifyText(ModifyEvent e) {
				textHostAddress = txthostaddress.getText().trim();
				// parentListener is null until addAttachComponentListener is called, so an edit
				// before that throws NullPointerException.
				parentListener.handleUIUpdates();
			}
		});
		
		subSystem = new Label(targetComposite, SWT.NONE);
		subSystem.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		subSystem.setText(" Subsystem:");
		
		
         // One Swing dialog is reused for every reboot notice and disposed with topComposite. It
         // also acts as a flag: the target modify listener skips the sysfs probe while it is
         // visible.
         final  JDialog reboot= new JDialog();
		topComposite.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				reboot.dispose();
			}
		});
		
		SubsystemCombo = new Combo(targetComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		SubsystemCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Matches item 0 selected below, so the field and the combo agree before any user
		// selection.
		subsystemSelected="CDSP";
		

		SubsystemCombo.setItems(subsystems);
		SubsystemCombo.select(0);
		SubsystemCombo.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// Only when two subsystems were detected does a selection record the choice and
				// reboot the device; with one subsystem any selection records ADSP (see below).
				if(numberofsubsystems==2){
				int selectionIndex = SubsystemCombo.getSelectionIndex();
				if(selectionIndex==1){
				subsystemSelected = "ADSP";
			}else{
				subsystemSelected="CDSP";
				}
                reboot.setTitle("Rebooting Device");		 
				
				JLabel rebootMessage = new JLabel("This window will automatically close after device is online", SwingConstants.CENTER);
				reboot.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
				// Clearing first keeps repeated selections from stacking labels in the shared
				// dialog.
				reboot.getContentPane().removeAll();
				reboot.add(rebootMessage, 0);
				reboot.setSize(600, 200);//(width,height)
				reboot.setLocationRelativeTo(null);
				reboot.setVisible(true);
				// The wait cursor and dialog are cleared here only on CoreException; otherwise
				// they stay until the target modify listener hides them.
				targetComposite.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_WAIT));
				// Devices are stored as combo data keyed by their displayed name, so the current
				// text looks up the Device.
				Device selectedDevice = (Device)targetCombo.getData(targetCombo.getText());
				IHLOS os = null;
				if (selectedDevice != null && selectedDevice.getHLOS() != null)	os = (IHLOS) selectedDevice.getHLOS();
				final String targetText = targetCombo.getText();
			    try {
			    // Builds "adb -s <serial> wait-for-device reboot", which waits for the chosen
			    // device and then reboots it.
			    ArrayList<String> rebootcmd=new ArrayList<String> ();
				rebootcmd.add("adb");
				rebootcmd.add("-s");
				rebootcmd.add(targetText);
				rebootcmd.add("wait-for-device");
				rebootcmd.add("reboot");
		    os.runCommand(rebootcmd);
				
				} catch (CoreException e1) {
					e1.printStackTrace();
					reboot.setVisible(false);
					targetComposite.setCursor(null);
				}
		}
				 if(numberofsubsystems==1){
					 subsystemSelected = "ADSP";
				 }
		
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});		
		//Refresh button for List of sub-systems
		refreshSS = new Button(targetComposite, 4096);
		refreshSS.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1));
		refreshSS.setImage(getImage("refresh.png"));
		disposeImageWith(refreshSS);
		refreshSS.setToolTipText("Refresh process list");
		refreshSS.addSelectionListener(new SelectionListener() {
			
			// Target text and Device are read here on the UI thread, since SWT widgets cannot be
			// read from another thread; the adb work then runs on a new thread so the UI stays
			// responsive, and errors are shown through asyncExec back on the UI thread.
			public synchronized void widgetSelected(SelectionEvent e) {
				final String targetComboText = targetCombo.getText();
				final Device selectedDevice = ((Device)targetCombo.getData(targetComboText));
				Thread updateSubSystemThread = new Thread(new Runnable() {
					
					public void run() {
						try {
							updateUIAndSubsystem(targetComboText, selectedDevice);
						} catch (CoreException e) {
							Display.getDefault().asyncExec(new Runnable() {
								
								public void run() {
									MessageDialog.openError(Display.getDefault().getActiveShell(), 
											"Error searching for sub-system and process list", 
											"An error occured while searching for sub-system and process list.\n" + e.getMessage());
								}
							});
						}
					}
				});
				updateSubSystemThread.start();		
				}
			
			
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});		


		
		//Port number
		Label connectionPort = new Label(targetComposite, SWT.NONE);
		connectionPort.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		connectionPort.setText(LaunchMessages.HexagonCDebuggerTab_PortNumber);
			
		txtportaddress = new Text(targetComposite, SWT.BORDER);
		GridData txtportaddressGd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		txtportaddressGd.widthHint = 10;
		txtportaddress.setLayoutData(txtportaddressGd);
		txtportaddress.setText("9000");
		textPortAddress = "9000";
		txtportaddress.addModifyListener(new ModifyListener() {
			
			public void modifyText(ModifyEvent e) {
				textPortAddress = txtportaddress.getText().trim();
				parentListener.handleUIUpdates();
			}
		});
		Button refreshPN = new Button(targetComposite, 4096);
		refreshPN.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1));
		refreshPN.setImage(getImage("port.png"));
		disposeImageWith(refreshPN);
		refreshPN.setToolTipText("Refresh port number");
		refreshPN.addSelectionListener(new SelectionListener() {
			
			// Scans local ports 6500 to 7499, binding a ServerSocket to each; the first bind that
			// succeeds is closed and ends the loop. Example: 6500 busy, 6501 free gives "6501". If
			// no bind succeeds the loop exits with port equal to 7500. setText fires the port
			// modify listener, which updates textPortAddress.
			public void widgetSelected(SelectionEvent e) {
				boolean portUsed = false;
				int port = 6500;
				for(port=6500;port<7500;port++) {
					portUsed = false;
					ServerSocket socket = null;
					try {
						socket = new ServerSocket(port);
					} catch (IOException e1) {
						portUsed= true;
					} finally {
						if (!portUsed && socket != null) {	
							try {
								socket.close();
								break;
							} catch (IOException e2) {
								MessageDialog.openError(Display.getDefault().getActiveShell(), 
										"Error refreshing port number", 
										"An error occured while refreshing port number, try restarting the device.\n" + e2.getMessage());
							}
						}
						
					}
				}
				txtportaddress.setText(String.valueOf(port));
			
			}
			
		
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});		
		
        processName = new Label(targetComposite,SWT.NONE);
	    processName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        processName.setText("Process name:");
       
        ProcessNameCombo = new Combo(targetComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
        ProcessNameCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        ProcessNameCombo.addSelectionListener(new SelectionListener() {
            
            public void widgetSelected(SelectionEvent e) {
            	
              // Stores the chosen command string; performApply uses it both as PROCESS_NAME and to
              // look up the matching debug port.
              processSelected = ProcessNameCombo.getItem(ProcessNameCombo.getSelectionIndex());
            	
            	parentListener.handleUIUpdates();
            }
            
            public void widgetDefaultSelected(SelectionEvent e) {
            	
    			parentListener.handleUIUpdates();

            }
        });
 
        
		// Core flow on target change: with no selection it returns; with no Device or no HLOS it
		// hides the subsystem widgets; otherwise it sets properties, probes subsystems, pushes the
		// agent, shows the widgets and fires the process refresh.
		targetCombo.addModifyListener(new ModifyListener() {
			
			public void modifyText(ModifyEvent e) {
				if(targetCombo.getSelectionIndex() == -1)	return; // nothing selected
				if(targetCombo.getData(targetCombo.getItem(targetCombo.getSelectionIndex())) == null) {
					// no device registered for the selected item
					updateSubSystemWidgets(false);
					parent.layout();
				}
				Device selectedDevice = ((Device)targetCombo.getData(targetCombo.getItem(targetCombo.getSelectionIndex())));
				if (selectedDevice != null && selectedDevice.getHLOS() != null) {
					IHLOS os = (IHLOS) selectedDevice.getHLOS();
				    int i=0;
					targetComposite.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_WAIT));
					targetText =targetCombo.getItem(targetCombo.getSelectionIndex());	
					try {
						// A setprop failure is only printed; probing continues.
						setprop(targetText,os);
					} catch (CoreException e4) {
						e4.printStackTrace();
					}	
					 
					 // While the reboot dialog is showing, the probe and agent push are skipped,
					 // but the dialog and cursor are still reset below.
					 if (!reboot.isVisible())
					 {	
						 
					Runtime rt=Runtime.getRuntime();
					
				  	// Seven sysfs slots, subsys1 to subsys7, are probed; replace turns each "adb
				  	// shell" prefix into "adb -s <serial> shell" so the command reaches the
				  	// selected device.
				  	String[] findsubsystems = {"adb shell cat /sys/bus/msm_subsys/devices/subsys1/name","adb shell cat /sys/bus/msm_subsys/devices/subsys2/name",
				  			"adb shell cat /sys/bus/msm_subsys/devices/subsys3/name","adb shell cat /sys/bus/msm_subsys/devices/subsys4/name",
				  			"adb shell cat /sys/bus/msm_subsys/devices/subsys5/name","adb shell cat /sys/bus/msm_subsys/devices/subsys6/name",
				  			"adb shell cat /sys/bus/msm_subsys/devices/subsys7/name"};
				  	String[] findstate ={"adb shell cat /sys/bus/msm_subsys/devices/subsys1/state","adb shell cat /sys/bus/msm_subsys/devices/subsys2/state",
				  			"adb shell cat /sys/bus/msm_subsys/devices/subsys3/state","adb shell cat /sys/bus/msm_subsys/devices/subsys4/state",
				  			"adb shell cat /sys/bus/msm_subsys/devices/subsys5/state","adb shell cat /sys/bus/msm_subsys/devices/subsys6/state",
				  			"adb shell cat /sys/bus/msm_subsys/devices/subsys7/state"};
				  	Process proc = null;   
				  	// Reset to 1 before each probe and raised to 2 on the first slot whose name
				  	// file reads exactly "cdsp".
				  	numberofsubsystems=1;
				  	for(i=0;i<7;i++){
				  	try {
				  		proc=rt.exec(findsubsystems[i].replace("adb shell", "adb -s " + targetText + " shell"));
						BufferedReader subsysReader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
						String subsysinfo=null;
						String stateinfo=null;
						try {
				  	   subsysinfo=subsysReader.readLine();
						} finally {
							subsysReader.close();
							proc.destroy();
						}
						// Only the first output line is compared. After a "cdsp" hit the slot's
						// state file is read: "ONLINE" keeps the current subsystemSelected,
						// anything else switches to ADSP; both cases push the agent and stop
						// scanning.
						if ("cdsp".equals(subsysinfo)){
						numberofsubsystems=2;
						proc=rt.exec(findstate[i].replace("adb shell", "adb -s " + targetText + " shell"));
						BufferedReader stateReader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
						try {
						stateinfo=stateReader.readLine();
						} finally {
							stateReader.close();
							proc.destroy();
						}
						if("ONLINE".equals(stateinfo)){
							pushExecutable(targetText, os);
							break;
							}else{
								subsystemSelected="ADSP";
								pushExecutable(targetText, os);
								break;	
							}
						}
				  	} catch (IOException e1) {
						// Failures on one slot are only printed and the loop goes on to the next
						// slot.
						e1.printStackTrace();
					} catch (CoreException e1) {
						e1.printStackTrace();
					}
				  	}
					
					// i reaches 7 only when the loop never broke, i.e. no "cdsp" slot was found;
					// then CDSP is dropped from the combo and the ADSP agent is pushed. The
					// indexOf guard is needed because Combo.remove(String) throws when the item is
					// absent.
					if(i==7&&numberofsubsystems==1){
						if (SubsystemCombo.indexOf("CDSP") >= 0)	SubsystemCombo.remove("CDSP");
						SubsystemCombo.select(0);
						subsystemSelected="ADSP";
						try {
							pushExecutable(targetText, os);
						} catch (CoreException e1) {
							e1.printStackTrace();
						}
						
					}
				  	
					 }
					reboot.setVisible(false);
					targetComposite.setCursor(null);
					updateSubSystemWidgets(true);
					parent.layout();					
					parentListener.handleUIUpdates();
					
					// Fires the refresh button's selection listener programmatically so the
					// process list is reloaded for the new target; that handler ignores the
					// event's contents.
					refreshSS.notifyListeners(SWT.Selection,  new Event());
				}else{

				// Reached for targets without a Device or HLOS, such as the simulator entry.
				updateSubSystemWidgets(false);
				parent.layout();
			}
				parentListener.handleUIUpdates();
			}
		});
		// Subsystem and process widgets start hidden until a device target is processed.
		updateSubSystemWidgets(false);
		//update target combo list on device connected/disconnected
		try {
			deviceListener = new IDeviceListener() {
				
				// Events come from the device database and are posted with asyncExec because they
				// change the combo; DEVICE_REMOVED removes the entry and every other event type
				// adds it.
				public void handleEvent(final Device device, final int event) {
					Display.getDefault().asyncExec(new Runnable() {
						
						public void run() {
							try {
								if (event == DeviceDatabase.DEVICE_REMOVED)	modifyTargetCombo(device, 0);
								else modifyTargetCombo(device, 1);
							} catch (CoreException e) {
								MessageDialog.openError(Display.getDefault().getActiveShell(), 
										"Error reading list of devices", 
										"An error occured while reading the list of devices, please check the device list view.\n" + e.getMessage());
							} 
						}
					});
				}
				
				
				// The three event types are combined with bitwise OR into one subscription mask.
				public int getType() {
					return DeviceDatabase.DEVICE_REMOVED | DeviceDatabase.DEVICE_ADDED | DeviceDatabase.DEVICE_ONLINE;
				}
			};
			DeviceDatabase.getDefault().addListener(deviceListener);
		} catch (CoreException e) {
			MessageDialog.openError(Display.getDefault().getActiveShell(), 
					"Error adding device state change listener", 
					"An error occured while adding device state change listener, the device " +
					"changes may not be affected in the dialog.\n" + e.getMessage());
		} 
	}
	

/**
 * Stores each valid device under its name, runs setprop on those with an IHLOS (failures are
 * logged per device), then sets the items. The selection loop keeps selecting, so the last device
 * of type 1 wins; if none matches, the simulator entry is selected, and select ignores the -1 that
 * indexOf gives when it is absent.
 */
private void initializeTargetCombo() {
	List<String> targets = new ArrayList<String>();
	try {
		Device[] devices = DeviceDatabase.getDefault().getValidDevices();
		for (int deviceIndex = 0; deviceIndex < devices.length; deviceIndex++) {
			targetCombo.setData(devices[deviceIndex].getName(), devices[deviceIndex]);
			targets.add(devices[deviceIndex].getName());
			IHLOS os = null;
			if (devices[deviceIndex].getHLOS() != null && devices[deviceIndex].getHLOS() instanceof IHLOS) {
				os = (IHLOS)devices[deviceIndex].getHLOS();
			}
			final String targetComboText = devices[deviceIndex].getName();
			if (os != null) {
				try {
					setprop(targetComboText, os);
				} catch (CoreException e) {
					HexagonLaunchPlugin.log(e);
				}
			}
		}
	} catch (CoreException e) {
		MessageDialog.openError(Display.getDefault().getActiveShell(), 
				"Error reading list of devices", 
				"An error occured while reading the list of devices, please check the device list view.\n" + e.getMessage());
	}
	targetCombo.setItems(targets.toArray(new String[targets.size()]));
	for (int i = 0; i < targetCombo.getItemCount(); i++) {
		Device targetDevice = ((Device)targetCombo.getData(targetCombo.getItem(i)));
		if (targetDevice.getDeviceType() == 1) {
			targetCombo.select(i);
		}
	}
	
	if (targetCombo.getSelectionIndex() == -1) targetCombo.select(targetCombo.indexOf(LaunchMessages.HexagonCDebuggerTab_Target_Simulator));
}

/**
 * 1 adds, 0 removes; any other value does nothing.
 */
private void modifyTargetCombo(Device device, int addOrRemove) throws CoreException {
	final int add = 1;
	final int remove = 0;
	if (addOrRemove == add)	addToTargetCombo(device);
	else if(addOrRemove == remove) removeFromTargetCombo(device);
}

/**
 * Rebuilds the items from a HashMap so a re-added name replaces its entry instead of duplicating
 * it; item order follows HashMap iteration, not insertion. setItems resets the list, so the
 * previous text is captured first and reselected by name, and a type-1 device then overrides that
 * selection.
 */
private void addToTargetCombo(Device device){
	HashMap<String, Device> devicesByName = new HashMap<String, Device>();
	for (String existingDeviceName : targetCombo.getItems()) {
		devicesByName.put(existingDeviceName, (Device) targetCombo.getData(existingDeviceName));
	}
	targetCombo.setData(device.getName(), device);
	String previousTarget = targetCombo.getText();
	devicesByName.put(device.getName(), device);
	targetCombo.setItems(devicesByName.keySet().toArray(new String[devicesByName.keySet().size()]));
	if (targetCombo.indexOf(previousTarget) >= 0)	targetCombo.select(targetCombo.indexOf(previousTarget));
	if(device.getDeviceType() == 1) {
		for (int i = 0; i < targetCombo.getItemCount(); i++) {
			if (targetCombo.getItem(i).equals(device.getName()))	targetCombo.select(i);
		}
		return;
	}
}

/**
 * Rebuilds the item list without the device's name and always selects index 0 afterwards, whatever
 * was selected before.
 */
private void removeFromTargetCombo(Device device){
	HashMap<String, Device> devicesByName = new HashMap<String, Device>();
	for (String name : targetCombo.getItems()) {
		devicesByName.put(name, (Device) targetCombo.getData(name));
	}
	devicesByName.remove(device.getName());
	targetCombo.setItems(devicesByName.keySet().toArray(new String[devicesByName.keySet().size()]));
	targetCombo.select(0);
}


/**
 * Loads icons/<pic> from this class's bundle; the caller owns the returned Image, which
 * disposeImageWith frees.
 */
private Image getImage(String pic){
	Bundle  bundle = FrameworkUtil.getBundle(AttachDebuggerComposite.class);
	URL url = FileLocator.find(bundle, new Path("icons/" + pic), null);
	ImageDescriptor image = ImageDescriptor.createFromURL(url);
	return image.createImage();
}

/**
 * Frees the button's image when the button is disposed, so each image created by getImage is
 * released with its widget.
 */
private void disposeImageWith(final Button button) {
	button.addDisposeListener(new DisposeListener() {
		public void widgetDisposed(DisposeEvent e) {
			if (button.getImage() != null)	button.getImage().dispose();
		}
	});
}

/**
 * Runs on the worker thread: syncExec disables the controls before any adb work, the lists are
 * fetched off the UI thread, and asyncExec fills the process combo and re-enables the controls.
 */
private void updateUIAndSubsystem(final String targetComboText, Device selectedDevice) throws CoreException{

	Display.getDefault().syncExec(new Runnable() {
		
		public void run() {
			ProcessNameCombo.setEnabled(false);
			refreshSS.setEnabled(false);
			targetComposite.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_WAIT));
		}
	});
	
	final ArrayList<LinkedHashSet<String>> returnValue = new ArrayList<LinkedHashSet<String>>(2);
	CoreException exception = null;
	try{
		returnValue.addAll(getSubSystemAndProcessList(targetComboText, selectedDevice));
	} catch (CoreException e) {
		// On failure two empty sets are added so get(1) below still works and the combo is
		// cleared; the exception is rethrown only after the UI update has been queued.
		returnValue.add(new LinkedHashSet<String>());
		returnValue.add(new LinkedHashSet<String>());
		exception = e;
	}
	final LinkedHashSet<String> processNameList = returnValue.get(1);	
	Display.getDefault().asyncExec(new Runnable() {
	
		public void run() {
			String[] processlist = processNameList.toArray(new String[processNameList.size()]);
			ProcessNameCombo.setItems(processlist);
			// Keeps only names whose first four characters are "/frp" (shorter names are compared
			// whole). Example: items "/frp_x" and "sensors" leave just "/frp_x", which becomes
			// processSelected.
			if(processNameList.size() > 0){
				for (String processname : processlist){
	            	  String shortprocessname=processname.substring(0, Math.min(4, processname.length()));
	            	  String frpPrefix = "/frp";
	            	  if(shortprocessname.equals(frpPrefix)){
	            		  processSelected=processname;
	    					}else{
	    						ProcessNameCombo.remove(processname);
	    					}
	    				}
	    			ProcessNameCombo.select(0);
	    			// If no item survives the filter, processSelected keeps its earlier value.
	    			if (ProcessNameCombo.getItemCount() > 0)	processSelected = ProcessNameCombo.getItem(ProcessNameCombo.getSelectionIndex());

			}
			ProcessNameCombo.setEnabled(true);
			refreshSS.setEnabled(true);
			firstInstance = false;
			targetComposite.setCursor(null);
		}
	});
	if (exception != null)	throw exception;
}

/**
 * Pushes the agent, fetches the process list (one retry; a second failure propagates), and
 * collects each process's processor in first-seen order. Returns a two-element list of subsystems
 * then processes for subsystem index 0; both sets are empty when the device has no IHLOS.
 */
private ArrayList<LinkedHashSet<String>> getSubSystemAndProcessList(String targetComboText, Device selectedDevice) throws CoreException {
	int i=0;
	IHLOS os = null;
	if (selectedDevice.getHLOS() != null && selectedDevice.getHLOS() instanceof IHLOS)	os = (IHLOS) selectedDevice.getHLOS();
	int subSystemSelectionIndex = 0;
	LinkedHashSet<String> subsystem = new LinkedHashSet<String>();
	LinkedHashSet<String> processNameList = new LinkedHashSet<String>();
	if (os != null) {
		pushExecutable(targetComboText,os);	

		try { 
			processList = os.getDeviceProcesslist(targetComboText);
		} catch (CoreException e) {
			processList = os.getDeviceProcesslist(targetComboText);
		}

		for (i = 0; i < processList.size(); i++)
			subsystem.add(processList.get(i).getProcessor());
		if (subsystem.size()>0)	subSystemSelectionIndex = 0;
		
		subsystemlist = subsystem.toArray(new String[subsystem.size()]);
		processNameList = getProcesses(subSystemSelectionIndex); 
	}
	ArrayList<LinkedHashSet<String>> returnValue = new ArrayList<LinkedHashSet<String>>();
	returnValue.add(subsystem);
	returnValue.add(processNameList);
	return returnValue;
}

/**
 * Picks remote_debug_agent_cdsp or remote_debug_agent_adsp under the SDK path preference according
 * to subsystemSelected. Only if that file exists locally is it pushed to /vendor/bin/ as root and
 * renamed to remote_debug_agent, so the device always has one agent under one fixed name. Any
 * other subsystem value does nothing.
 */
private void pushExecutable (String targettext, IHLOS os) throws CoreException{
	 String sdk_path =HexagonUIPlugin.getDefault().getPreferenceStore().getString("HEXAGON_SDK_PATH");
	 if (subsystemSelected.equals("CDSP")){
	    File	remote_debug_agent= new File(new Path(sdk_path).append(
					"tools/debug/remote_debug_agent/android/remote_debug_agent_cdsp").toPortableString());
				if( remote_debug_agent.exists()){
					os.runAsRoot(targettext);
					os.pushExecutable(new String[] {remote_debug_agent.getAbsolutePath()},"/vendor/bin/",targettext);
					final ArrayList<String>  cmd3=new ArrayList<String>();
				     cmd3.add("adb");
					 cmd3.add("-s");
					 cmd3.add(targettext);
					 cmd3.add("wait-for-device");
					 cmd3.add("shell");
					 cmd3.add("mv /vendor/bin/remote_debug_agent_cdsp /vendor/bin/remote_debug_agent");
					 os.runCommand(cmd3);
			
				}
				}
		 if (subsystemSelected.equals("ADSP")){
			    File	 remote_debug_agent= new File(new Path(sdk_path).append(
							"tools/debug/remote_debug_agent/android/remote_debug_agent_adsp").toPortableString());
						if( remote_debug_agent.exists()){
							os.runAsRoot(targettext);
							os.pushExecutable(new String[] {remote_debug_agent.getAbsolutePath()},"/vendor/bin/",targettext);
							final ArrayList<String>  cmd3=new ArrayList<String>();
						     cmd3.add("adb");
							 cmd3.add("-s");
							 cmd3.add(targettext);
							 cmd3.add("wait-for-device");
							 cmd3.add("shell");
							 cmd3.add("mv /vendor/bin/remote_debug_agent_adsp /vendor/bin/remote_debug_agent");
							 os.runCommand(cmd3);
							
						}
				   }
  
}

/**
 * Skipped for the literal target "simulator"; otherwise gets root, then sets fastrpc.process.attrs
 * and vendor.fastrpc.process.attrs to 2 through adb shell setprop, one command each.
 */
private void setprop (String targetText, IHLOS os) throws CoreException{
	if(!(targetText.equals("simulator"))){
   	os.runAsRoot(targetText);
	final ArrayList<String>  cmd=new ArrayList<String>();
	cmd.add("adb");
	cmd.add("-s");
	cmd.add(targetText);
	cmd.add("wait-for-device");
	cmd.add("shell");
	cmd.add("setprop");
	cmd.add("fastrpc.process.attrs");
	cmd.add("2");
	os.runCommand(cmd);
	
	final ArrayList<String>  cmd2=new ArrayList<String>();
	cmd2.add("adb");
	cmd2.add("-s");
	cmd2.add(targetText);
	cmd2.add("wait-for-device");
	cmd2.add("shell");
	cmd2.add("setprop");
	cmd2.add("vendor.fastrpc.process.attrs");
	cmd2.add("2");
	os.runCommand(cmd2);
	}
	
	}

/**
 * Needs processList and subsystemlist already filled by getSubSystemAndProcessList; returns the
 * commands whose processor equals the chosen subsystem, with duplicates collapsed by the set.
 */
private LinkedHashSet<String> getProcesses(int selectedSubsystem) {
	LinkedHashSet<String> processName = new LinkedHashSet<String>();
	 int pl;
	 for(pl=0;pl<processList.size();pl++){
	 if (processList.get(pl).getProcessor().equals(subsystemlist[selectedSubsystem])){ 	
    processName.add(processList.get(pl).getCommand());
	 }
	 }

	return processName;
}

/**
 * Toggles the five subsystem and process widgets together; the target modify listener follows each
 * call with parent.layout().
 */
private void updateSubSystemWidgets(boolean b){
	 subSystem.setVisible(b);
	 SubsystemCombo.setVisible(b);
	 refreshSS.setVisible(b);
	 processName.setVisible(b);
	 ProcessNameCombo.setVisible(b);
}

/**
 * Accepts 1 to 65535 only: "0", "65536" and "abc" all return false.
 */
private boolean checkPortNumber(String portNo) {
	try {
		int portNum = Integer.parseInt(portNo);
		if (portNum > 0 && portNum <= 65535)	return true;
		else return false;
	} catch (NumberFormatException e) {
		return false;
	}
}


public void addAttachComponentListener(IAttachComponentListener iAttachComponentListener) {
	parentListener = iAttachComponentListener;
}

/**
 * DEFAULTS_SET is written true when the target, host or port differs from its default. DEBUG_PORT
 * comes from the process whose processor and command match the selection; the last match wins, and
 * with no match the attribute is not written.
 */
public void performApply(ILaunchConfigurationWorkingCopy configuration) {
	String targetComboText = targetCombo.getText();
	configuration.setAttribute("com.qualcomm.hexagon.launch.TARGET_NAME", targetComboText);
	if(!targetComboText.equals(LaunchMessages.HexagonCDebuggerTab_Target_Simulator) || 
			!textHostAddress.equals(LaunchMessages.HexagonCDebuggerTab_DefaultHostName) ||
			!textPortAddress.equals(LaunchMessages.HexagonCDebuggerTab_DefaultPortNumber)) {
		configuration.setAttribute("com.qualcomm.hexagon.gdb.launch.debuggerTab.DEFAULTS_SET", true);	
	}
	configuration.setAttribute("org.eclipse.cdt.dsf.gdb.REMOTE_TCP", true);
	configuration.setAttribute("org.eclipse.cdt.dsf.gdb.HOST", textHostAddress);
	configuration.setAttribute("org.eclipse.cdt.dsf.gdb.PORT", textPortAddress);
	configuration.setAttribute("com.qualcomm.hexagon.launch.SUB_SYSTEM", subsystemSelected);
	configuration.setAttribute("com.qualcomm.hexagon.launch.PROCESS_NAME", processSelected);
	configuration.setAttribute("com.qualcomm.hexagon.launch.SUBSYSTEM_FLAG", numberofsubsystems);
	
	int pl;
	if(processList!=null){
	for(pl=0;pl<processList.size();pl++){
		if (processList.get(pl).getProcessor().equals(subsystemSelected)){
			if(processList.get(pl).getCommand().equals(processSelected)){
				configuration.setAttribute("com.qualcomm.hexagon.launch.DEBUG_PORT",processList.get(pl).getDebugPort());
	
			}
		}
     }
	}
}


/**
 * Restores the saved target only when it maps to a Device with an HLOS; otherwise the simulator is
 * selected and the subsystem widgets are hidden. A saved subsystem count of 0 leaves
 * numberofsubsystems unchanged, and 1 drops CDSP from the combo. Saved subsystem and process are
 * applied only if they match current combo items, so a process is restored only when the list is
 * already loaded. Setting host and port text fires their modify listeners, which update the
 * mirrored fields.
 */
public void initializeFrom(ILaunchConfiguration config) {
	try {
		String target = config.getAttribute("com.qualcomm.hexagon.launch.TARGET_NAME", "simulator"); 
		boolean update = false;
		if (targetCombo.getData(target) != null) {
					Device deviceToSelect = (Device)targetCombo.getData(target);
					if (deviceToSelect != null && deviceToSelect.getHLOS() != null) {
				update = true;
				targetCombo.select(targetCombo.indexOf(target));
				updateSubSystemWidgets(true);
				if(firstInstance){
				firstInstance = false;
				}	
				int savednumberofsubsystems = config.getAttribute("com.qualcomm.hexagon.launch.SUBSYSTEM_FLAG", 0); 
				if(savednumberofsubsystems!=0){
				if(savednumberofsubsystems==1){
					if (SubsystemCombo.indexOf("CDSP") >= 0)	SubsystemCombo.remove("CDSP");
					numberofsubsystems=1;
				}else{
					numberofsubsystems=2;
				}
				}
				
	            String configsubsystem = config.getAttribute("com.qualcomm.hexagon.launch.SUB_SYSTEM", "");
				for (String subsystemItem : SubsystemCombo.getItems()) {
					if(subsystemItem.equals(configsubsystem)){
					SubsystemCombo.setText(configsubsystem);
					if(!configsubsystem.equals(""))	subsystemSelected=configsubsystem;
					break;
					}
					}
				
				String configprocessname = config.getAttribute("com.qualcomm.hexagon.launch.PROCESS_NAME", "");
				for (String processItem : ProcessNameCombo.getItems()) {
					if(processItem.equals(configprocessname)){
					ProcessNameCombo.setText(configprocessname);
					if(!configprocessname.equals(""))	processSelected=configprocessname;
					break;
					}
					}
						
			}
		}
		if (!update) {
			targetCombo.select(targetCombo.indexOf("simulator"));
			updateSubSystemWidgets(false);
		}
		txthostaddress.setText(config.getAttribute("org.eclipse.cdt.dsf.gdb.HOST", LaunchMessages.HexagonCDebuggerTab_DefaultHostName));
		txtportaddress.setText(config.getAttribute("org.eclipse.cdt.dsf.gdb.PORT", LaunchMessages.HexagonCDebuggerTab_DefaultPortNumber));
		parentListener.handleUIUpdates();
	} catch (org.eclipse.core.runtime.CoreException e) {
		MessageDialog.openError(Display.getDefault().getActiveShell(), "Error initializing the configuration parameters!", "An error occured while initializing the configuration parameters.\n" + e.getMessage());
	}
}


/**
 * Defaults come from the widgets' initial values, so nothing is written here.
 */
public void setDefaults(ILaunchConfigurationWorkingCopy config) {}


/**
 * Valid exactly when showErrorMessage leaves no error message on the parent.
 */
public boolean isValid(ILaunchConfiguration configuration) {
	showErrorMessage();	
	if (parentListener.getErrorMessageTab() == null) {
		return true;
	}
	return false;
}

/**
 * Clears the message first so a corrected field stops reporting. Checks run in order (empty host,
 * empty port, port out of range) and the first failure sets the message; if either text is
 * disposed it returns with no error set.
 */
private void showErrorMessage(){
	parentListener.setErrorMessageTab(null);
	if (txthostaddress.isDisposed() || txtportaddress.isDisposed() || txthostaddress == null || txtportaddress == null)
		return;
	if (txthostaddress.getText().trim().length() == 0) {
		parentListener.setErrorMessageTab(LaunchMessages.AttachCDebuggerTab_Specify_Host);
	} else if (txtportaddress.getText().trim().length() == 0) {
		parentListener.setErrorMessageTab(LaunchMessages.AttachCDebuggerTab_Specify_Port);
	} else if (!checkPortNumber(txtportaddress.getText().trim()))	{
		parentListener.setErrorMessageTab(LaunchMessages.AttachCDebuggerTab_Port_Invalid);
	}
}


/**
 * Unregisters the device listener so the database stops posting updates to disposed widgets.
 */
public void dispose() {
	try {
		DeviceDatabase.getDefault().removeListener(deviceListener);
	} catch (CoreException e) {
		HexagonLaunchPlugin.log(e);
	}
}

}
