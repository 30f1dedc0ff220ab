package com.qualcomm.hexagon.ra.backend.parser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * class that holds and breaks down root specification file data
 * 
 * 
 */
public class RootSpecModel {
	/**
	 * Maps each root function name to the module named by the most recent bracket header. The
	 * value is "" when no header applies.
	 */
	HashMap<String, String> mRoots = new HashMap<String, String>();

	public RootSpecModel(String filePath) {
		init(filePath);
	}

	/**
	 * initiate parsing
	 * 
	 * @param filePath
	 *            full file path to the root specification file.
	 */
	private void init(String filePath) {
		mRoots.clear();
		File file = new File(filePath);
		// A missing file leaves the map empty, so hasRoots returns false.
		if (!file.exists())
			return;
		FileInputStream is = null;
		try {
			is = new FileInputStream(file);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line;
			String currentModuleName = "";
			int commentpos;
			int openpos, closepos;
			while ((line = reader.readLine()) != null) {
				// A '#' anywhere cuts off the rest of the line, e.g. "foo # bar" becomes "foo".
				commentpos = line.indexOf('#');
				// line comment ?
				if (commentpos == 0) {
					continue;
				} else if (commentpos > 0) {
					line = line.substring(0, commentpos);
				}
				line = line.trim();
				openpos = line.indexOf('[');
				closepos = line.indexOf(']');
				// check for module information
				if (openpos >= 0 && closepos >= 0) {
					if (closepos == openpos + 1)
						currentModuleName = "";
					else if (closepos > openpos + 1) {
						line = line.substring(openpos + 1, closepos);
						currentModuleName = line.trim();
					}
				} else if (!line.isEmpty()) {
					// A repeated root keeps the module from its last occurrence.
					mRoots.put(line, currentModuleName);
				}
			}
			reader.close();
		} catch (FileNotFoundException e) {
			// The file can still fail to open after exists() succeeds; the map then ends empty.
			mRoots.clear();
		} catch (IOException e) {
			// A read error leaves the map empty rather than partly filled.
			mRoots.clear();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * has root information
	 * 
	 * @return true if there is root information and false otherwise
	 */
	public boolean hasRoots() {
		if (mRoots.size() > 0)
			return true;
		return false;
	}

	/**
	 * check if the fully mangled function name is a root
	 * 
	 * @param functionName
	 *            mangled name of the function to check against
	 * @return true if the functionName is a root, false otherwise
	 */
	public boolean isRoot(String functionName) {
		return mRoots.containsKey(functionName);
	}

	/**
	 * get the module name for a full function name. When no module name is
	 * given in the root specification file, this can be empty!
	 * 
	 * @param functionName
	 *            mangled name of the function
	 * @return empty string if it is a root without a module name and null if it
	 *         is not a root, otherwise it's a valid module name path
	 */
	public String getModuleName(String functionName) {
		return mRoots.get(functionName);
	}

}
