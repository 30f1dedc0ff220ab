package com.qualcomm.hexagon.ui.wizard;

import org.eclipse.cdt.core.IConsoleParser;
import org.eclipse.core.runtime.Path;

/**
 * Reads the Hexagon tools location from the output of the compiler run with -v: the include search
 * list it prints lies under the tools root, in its Tools folder (LLVM tools) or its gnu or qc folder
 * (GNU tools). The root is the part of the first such include folder before that folder.
 */
public class ToolsLocationParser implements IConsoleParser {

	private static final String SEARCH_START = "#include <...> search starts here:"; //$NON-NLS-1$
	private static final String SEARCH_END = "End of search list."; //$NON-NLS-1$
	private static final String[] TOOLS_FOLDERS = { "Tools", "gnu", "qc" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private boolean inSearchList;
	private String toolsLocation;

	public boolean processLine(String line) {
		String text = line.trim();
		if (text.equals(SEARCH_START)) {
			inSearchList = true;
		} else if (text.equals(SEARCH_END)) {
			inSearchList = false;
		} else if (inSearchList && toolsLocation == null && text.length() > 0) {
			toolsLocation = toolsRoot(text);
		}
		return false;
	}

	/** The folder above the first Tools, gnu or qc segment of the path, or null when it has none. */
	private static String toolsRoot(String includePath) {
		Path path = new Path(includePath);
		for (int i = 0; i < path.segmentCount(); i++) {
			for (String folder : TOOLS_FOLDERS) {
				if (path.segment(i).equals(folder))
					return path.uptoSegment(i).removeTrailingSeparator().toPortableString();
			}
		}
		return null;
	}

	public void shutdown() {
		inSearchList = false;
	}

	/** The tools root found, or null when the output named none. */
	public String getToolsLocation() {
		return toolsLocation;
	}
}
