package com.qualcomm.ide.ui.toolset.internal.scannerparser;

import java.io.OutputStream;

import org.eclipse.cdt.core.IConsoleParser;
import org.eclipse.cdt.internal.core.ConsoleOutputSniffer;

/**
 * Passes the output of a toolset run on to the given streams and, line by line, to the parser that
 * picks the search paths and macros out of it.
 */
public class ToolsetOutputSniffer extends ConsoleOutputSniffer {

	public ToolsetOutputSniffer(IConsoleParser parser, OutputStream out, OutputStream err) {
		super(out, err, new IConsoleParser[] { parser });
	}

	public OutputStream newOutputStream() {
		return getOutputStream();
	}

	public OutputStream newErrorStream() {
		return getErrorStream();
	}
}
