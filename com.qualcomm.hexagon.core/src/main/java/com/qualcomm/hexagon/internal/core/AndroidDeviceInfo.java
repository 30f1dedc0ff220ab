package com.qualcomm.hexagon.internal.core;

import com.qualcomm.ide.core.device.IDeviceInfo;
import com.qualcomm.ide.core.device.ISharedObjectDeviceInfo;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * TestSig related file location and validating should be put in here.
 * 
 */
public class AndroidDeviceInfo implements ISharedObjectDeviceInfo,
        IDeviceInfo {

	/**
	 * Path of the test signature .so. It is null until set, and null again after delete.
	 */
	private String testSigFilename;

	public AndroidDeviceInfo() {
		// Do nothing
	}

	@Override
	public void read (Element e) {
		// read and save must use the same testSig attribute name.
		setSharedObjectSigFile(e.getAttribute("testSig")); //$NON-NLS-1$
	}

	@Override
	public void save (Document doc, Element e) {
		e.setAttribute("testSig", getSharedObjectSigFile()); //$NON-NLS-1$
	}

	@Override
	public String getSharedObjectSigFile () {
		return testSigFilename;
	}

	@Override
	public void setSharedObjectSigFile (String sigFilename) {
		testSigFilename = sigFilename;
	}

	/**
	 * Valid only when a filename is set and that file exists on disk.
	 */
	@Override
	public boolean isValid () {
		// Check for existence of a valid testsig file in the respective device
		// property location.
		if (testSigFilename == null || !new File(testSigFilename).exists()) {
			return false;
		}
		return true;
	}

	@Override
	public void delete () {
		// Delete the testsig file
		// check if its there at all
		if (testSigFilename != null && new File(testSigFilename).exists()) {
			new File(testSigFilename).delete();
		}
		testSigFilename = null;
	}

}
