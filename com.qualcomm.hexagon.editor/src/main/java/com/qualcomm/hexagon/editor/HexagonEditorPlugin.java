package com.qualcomm.hexagon.editor;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.texteditor.ChainedPreferenceStore;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the Hexagon assembly, IDL and QHT editors: their preference store and the log.
 */
public class HexagonEditorPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.qualcomm.hexagon.editor"; //$NON-NLS-1$

	// The shared instance
	private static HexagonEditorPlugin plugin;

	private static BundleContext bundleContext;

	/** The editors' own preferences followed by the general text editor preferences. */
	private IPreferenceStore entirePreferenceStore;

	public HexagonEditorPlugin() {
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		bundleContext = context;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		bundleContext = null;
		plugin = null;
		super.stop(context);
	}

	public static HexagonEditorPlugin getDefault() {
		return plugin;
	}

	public static BundleContext getBundleContext() {
		return bundleContext;
	}

	/**
	 * The store the editors read: this plug-in's preferences first, then those of all text editors
	 * (tab width, line numbers, annotation colors).
	 */
	public IPreferenceStore getEntirePreferenceStore() {
		if (entirePreferenceStore == null)
			entirePreferenceStore = new ChainedPreferenceStore(new IPreferenceStore[] {
					getPreferenceStore(), EditorsUI.getPreferenceStore() });
		return entirePreferenceStore;
	}

	public static void log(Throwable e) {
		if (plugin != null && bundleContext != null)
			plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(e.getMessage()), e));
		else
			e.printStackTrace();
	}
}
