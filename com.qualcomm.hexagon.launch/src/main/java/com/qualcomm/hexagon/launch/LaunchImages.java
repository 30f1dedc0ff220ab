/*
 * Loads the plug-in's icons from its icons folder once, when the class is first initialized, and
 * keeps them in one shared ImageRegistry. Five icons are exposed as ImageDescriptors and four as
 * Images that are created at once. Both kinds are also stored in the registry under their file
 * name, so get(name) can return an Image for any of the nine keys.
 */
package com.qualcomm.hexagon.launch;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.cdt.utils.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

/**
 * Image paths
 */
public class LaunchImages
{
	/**
	 * This field must stay above the DESC_ fields. Static fields initialize in textual order and
	 * each helper puts into this registry, so declaring it below them would leave it null during
	 * those calls.
	 */
	private static ImageRegistry images = new ImageRegistry();

	public static final String SIMULATOR 	 = "simulator_tab.png"; //$NON-NLS-1$
	public static final String DEBUGGER 	 = "debugger_tab.png"; //$NON-NLS-1$
	public static final String REFRESH 		 = "refresh.png"; //$NON-NLS-1$
	public static final String MANUAL 		 = "manual.png"; //$NON-NLS-1$
	public static final String AUTOMATIC 	 = "automatic.png"; //$NON-NLS-1$
	public static final String PROFILER 	 = "profiler_tab.png"; //$NON-NLS-1$
	public static final String INTERRUPT_MAP = "interrupt_map.png"; //$NON-NLS-1$
	public static final String PAGE_TABLE 	 = "page_table.png"; //$NON-NLS-1$
	public static final String RTOS 	 	 = "rtos.png"; //$NON-NLS-1$

	public static final ImageDescriptor DESC_TAB_SIMULATOR 		 = getImageDescriptor(SIMULATOR);
	public static final ImageDescriptor DESC_TAB_DEBUGGER 		 = getImageDescriptor(DEBUGGER);
	public static final ImageDescriptor DESC_VIEW_REFRESH 		 = getImageDescriptor(REFRESH);
	public static final ImageDescriptor DESC_VIEW_MANUAL 		 = getImageDescriptor(MANUAL);
	public static final ImageDescriptor DESC_VIEW_AUTOMATIC 	 = getImageDescriptor(AUTOMATIC);
	public static final Image 			DESC_TAB_PROFILER 		 = getImage(PROFILER);
	public static final Image 			DESC_TAB_INTERRUPT_MAP 	 = getImage(INTERRUPT_MAP);
	public static final Image 			DESC_TAB_PAGE_TABLE 	 = getImage(PAGE_TABLE);
	public static final Image 			DESC_TAB_RTOS		 	 = getImage(RTOS);

	private static ImageDescriptor getImageDescriptor(String image)
	{
		try {
			// The file name is resolved relative to the bundle's /icons/ entry, so "rtos.png"
			// becomes /icons/rtos.png inside the plug-in. HexagonLaunchPlugin.getDefault() must
			// already return the plug-in when this class is first touched, because every constant
			// calls into it here.
			final URL installURL = Platform.getBundle(HexagonLaunchPlugin.getDefault().getBundle().getSymbolicName()).getEntry("/icons/"); //$NON-NLS-1$
			ImageDescriptor res = ImageDescriptor.createFromURL(new URL(installURL, image));
			images.put(image, res);
			return res;
		} 
		catch (MalformedURLException e)
		{
			HexagonLaunchPlugin.log(e);
		}
		// On a malformed URL the error is logged and nothing is registered, so the matching
		// constant stays null and get(name) finds no entry.
		return null;
	}

	private static Image getImage(String image)
	{
		try {
			final URL installURL = Platform.getBundle(HexagonLaunchPlugin.getDefault().getBundle().getSymbolicName()).getEntry("/icons/"); //$NON-NLS-1$
			ImageDescriptor res = ImageDescriptor.createFromURL(new URL(installURL, image));
			// Unlike getImageDescriptor, this creates the Image immediately, so the Image
			// constants hold created images from class initialization on.
			Image img = res.createImage();
			images.put(image, img);
			return img;
		} 
		catch (MalformedURLException e)
		{
			HexagonLaunchPlugin.log(e);
		}
		return null;
	}

	/**
	 * Returns the image managed under the given key in this registry.
	 * 
	 * @param key
	 *            the image's key
	 * @return the image managed under the given key
	 */
	public static Image get(String key) {
		return images.get(key);
	}

}
