/*
 * Stand-in for CDT UI's plug-in class (org.eclipse.cdt.ui.CUIPlugin): its dialog settings and the document
 * provider of C/C++ source editors, and its error log.
 */
package org.eclipse.cdt.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.editors.text.TextFileDocumentProvider;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.texteditor.IDocumentProvider;

public class CUIPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "org.eclipse.cdt.ui"; //$NON-NLS-1$

	private static CUIPlugin plugin;

	private IDocumentProvider documentProvider;

	public CUIPlugin() {
		plugin = this;
	}

	public static CUIPlugin getDefault() {
		return plugin;
	}

	/** Writes the error and its stack trace to the error log. */
	public static void log(Throwable e) {
		plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(e.getMessage()), e));
	}

	/** One document provider shared by the editors of source files, backed by the file buffers. */
	public synchronized IDocumentProvider getDocumentProvider() {
		if (documentProvider == null)
			documentProvider = new TextFileDocumentProvider();
		return documentProvider;
	}
}
