package com.qualcomm.hexagon.internal.core;

import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.IDECoreUtils;
import com.qualcomm.ide.core.device.IDeviceFinder;
import com.qualcomm.ide.core.device.IDeviceInfo;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.hlos.HLOSFactory;
import com.qualcomm.ide.hlos.IHLOS;
import com.qualcomm.ide.hlos.android.Android;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.Path;

/**
 * The finder knows how to find devices connected via USB.
 * 
 * The information collected by this device is another bundle called signature
 * file that comes with device specific information.
 * 
 * 
 */
public class AndroidDeviceFinder implements IDeviceFinder {
	public static final String associatedHLOSName = "Android"; //$NON-NLS-1$

	/**
	 * A flag to indicate whether the current supported HLOS can find any
	 * connected device.
	 */
	private boolean canContinue;

	IHLOS hlosObject;

	/**
	 * Must run before the other methods, because hlosObject is null until it does. It reuses the
	 * Android HLOS registered with HLOSFactory, and registers a new one if there is none.
	 */
	public void Init() {
		hlosObject = HLOSFactory.getDefault().getHLOS(associatedHLOSName);
		if (hlosObject == null) {
			hlosObject = new Android();
			HLOSFactory.getDefault().addHLOS(associatedHLOSName, hlosObject);
		}
		canContinue = true;
	}

	/**
	 * Utility method for connecting caller with proper USB device query
	 */
	public synchronized HashMap<String,String > getConnectedDevices() throws CoreException {
	    return hlosObject.getConnectedDevices();
	}
	
	/**
	 * Every device is reported as type 1.
	 */
	public int getDeviceType (String name) throws CoreException {
		return 1;
	}

	public int getDeviceState (String name) throws CoreException {
		// The state is taken from the HLOS as is.
		return hlosObject.getDeviceState(name);

	}

	public String getDeviceId (String name) throws CoreException {
		// The SDK root is passed to the HLOS, so a blank root throws instead.
		if (Hexagon.getSDKRoot().trim().length() > 0) {
			return hlosObject.getDeviceId(Hexagon.getSDKRoot(), name);
		} else {
			throw new CoreException(
			                        CoreMessages.AndroidDeviceFinder_SDK_Location_Not_Specified);
		}

	}

	/**
	 * NOTE: You are responsible to remove the generated test sig file. There
	 * will be no clean up of this
	 */
	@Override 
	public IDeviceInfo getDeviceInfo (String deviceName, String deviceID) throws CoreException {
		// The test signature is cached per device as <state
		// location>/<deviceName>/testsig-<deviceID>.so. It is generated only when that file is
		// missing.
		AndroidDeviceInfo info = new AndroidDeviceInfo();
		if (Hexagon.getSDKRoot().trim().length() > 0) {
			try {
				String location = IDECorePlugin.getDefault().getStateLocation()
				        .append(deviceName).toPortableString(); 

				// check for directory existence
				if (!new File(location).exists()) {
					new File(location).mkdirs();
				}
				if (!new File(location + "/" + "testsig" + "-" + deviceID + ".so") //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
				        .exists()) {
					generateTestSig(deviceID, location);
				}

				info.setSharedObjectSigFile(location + "/" //$NON-NLS-1$
				        + "testsig" + "-" + deviceID + ".so"); //$NON-NLS-1$ //$NON-NLS-2$

			} catch (org.eclipse.core.runtime.CoreException e) {
				// The Eclipse CoreException is rethrown as the IDE CoreException, keeping only its
				// message.
				throw new CoreException(e.getMessage());
			}
		} else {
			throw new CoreException(
			                        CoreMessages.AndroidDeviceFinder_SDK_Location_Not_Specified);
		}

		return info;
	}

	/*
	 * Generate a shared object test-signed key using elfsigner
	 */
	@SuppressWarnings ("deprecation")
	private void generateTestSig (String deviceID, String workingDir)
	        throws CoreException, org.eclipse.core.runtime.CoreException {

		// Runs the SDK's elfsigner.py with python in workingDir. The file may appear in workingDir
		// or in its output subfolder, and in the latter case it is copied up. If it is in neither
		// place, this throws.
		String genelfSignerPath = new Path(
		                                   Hexagon.getSDKRoot()
		                                           + "/tools/elfsigner/elfsigner.py").toPortableString(); //$NON-NLS-1$

		List<String> command = new ArrayList<String>();
		command.add(genelfSignerPath);
		command.add("--no_disclaimer"); //$NON-NLS-1$
		command.add("-t"); //$NON-NLS-1$
		command.add(deviceID);

		IDECoreUtils.runCommand(new Path("python"), command
		        .toArray(new String[command.size()]), new Path(workingDir));

		if (!new File(workingDir + "/testsig-" + deviceID + ".so").exists()) {
			// The testsig file may have been placed in the output folder;
			// look there and copy it into the working directory.
			File file = new File(workingDir + "/output/testsig-" + deviceID //$NON-NLS-1$
			        + ".so"); //$NON-NLS-1$
			if (file.exists()) {
				try {
					IDECoreUtils
					        .copyFileTo(
					                    file.getAbsolutePath(),
					                    workingDir + "/testsig-" + deviceID + ".so");//$NON-NLS-1$ //$NON-NLS-2$
				} catch (FileNotFoundException e) {
					throw new CoreException(CoreMessages.SimulatorDeviceFinder_Elfsigner_Failed_To_Generate_Testsig_File
					        + "\n" + e.getMessage()); //$NON-NLS-1$
				} catch (IOException e) {
					throw new CoreException(CoreMessages.SimulatorDeviceFinder_Elfsigner_Failed_To_Generate_Testsig_File
					        + "\n" + e.getMessage()); //$NON-NLS-1$
				} catch (SecurityException e) {
					throw new CoreException(CoreMessages.SimulatorDeviceFinder_Elfsigner_Failed_To_Generate_Testsig_File
					        + "\n" + e.getMessage());//$NON-NLS-1$
				}

			} else {
				throw new CoreException(
				                        CoreMessages.SimulatorDeviceFinder_Elfsigner_Failed_To_Generate_Testsig_File);
			}
		}

	}

	public String getDeviceInfoBundleName () {
		return "com.qualcomm.hexagon.core"; //$NON-NLS-1$
	}

	/**
	 * If a USB device can be found then we should continue by finding all the
	 * connected devices.
	 */
	public boolean canFindDevices () {
		// Probes the HLOS for connected devices. Any CoreException means devices cannot be found,
		// and the result is kept in canContinue.
		try {
			hlosObject.getConnectedDevices();
			this.canContinue = true;
		} catch (CoreException e) {
			this.canContinue = false;
		}
		return this.canContinue;
	}
	
	public Object getHLOS() {
		return hlosObject;
	}

}
