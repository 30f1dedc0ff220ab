/*
 * Builds the test-case editor's toolbar and status icons once, when the class is first used, each
 * from icons/<name> inside this plug-in. A file that cannot be found yields the JFace
 * missing-image placeholder rather than null, so callers can create images from any constant
 * without a null check.
 */
package com.qualcomm.hexagon.editor;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Images of the QHT test-case editor, from the icons folder of this plug-in.
 */
public class EditorImages {

	/**
	 * Each constant is built during static initialization through create, so the file names here
	 * must match the files under icons/.
	 */
	public static final ImageDescriptor IMG_ADD_TEST = create("add_test.png"); //$NON-NLS-1$
	public static final ImageDescriptor IMG_REMOVE_TEST = create("remove_test.png"); //$NON-NLS-1$
	public static final ImageDescriptor IMG_ENABLEDISABLE_TEST = create("enabledisable_test.png"); //$NON-NLS-1$
	public static final ImageDescriptor IMG_RUNALL = create("runall.png"); //$NON-NLS-1$
	public static final ImageDescriptor IMG_RUNSELECTED = create("runselected.png"); //$NON-NLS-1$
	public static final ImageDescriptor IMG_CLEARRESULTS = create("clearresults.png"); //$NON-NLS-1$
	public static final ImageDescriptor IMG_PASS_TEST = create("pass_test.png"); //$NON-NLS-1$
	public static final ImageDescriptor IMG_FAIL_TEST = create("fail_test.png"); //$NON-NLS-1$
	public static final ImageDescriptor IMG_NOREF_TEST = create("noref_test.png"); //$NON-NLS-1$
	public static final ImageDescriptor IMG_NOSTATUS_TEST = create("nostatus_test.png"); //$NON-NLS-1$

	private static ImageDescriptor create(String name) {
		ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(HexagonEditorPlugin.PLUGIN_ID,
				"icons/" + name); //$NON-NLS-1$
		// imageDescriptorFromPlugin returns null when the bundle or the file cannot be resolved;
		// the placeholder keeps that case from surfacing later as a NullPointerException.
		return descriptor != null ? descriptor : ImageDescriptor.getMissingImageDescriptor();
	}
}
