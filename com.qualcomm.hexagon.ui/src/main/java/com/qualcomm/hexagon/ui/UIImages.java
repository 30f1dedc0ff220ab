/*
 * Loads icons from the plug-in bundle's /icons/ folder once, when the class is first used, and
 * keeps them in one shared ImageRegistry. Each static field is filled by one of the two private
 * loaders, which also register the result under its file name, so get(key) can later return the
 * image for any of these names. Class loading needs the plug-in already started, because both
 * loaders read HexagonUIPlugin.getDefault().
 */
package com.qualcomm.hexagon.ui;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.cdt.utils.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public class UIImages {
	/**
	 * Declared before the DESC_ fields because static fields are set up in source order, and the
	 * loaders put into this registry. JFace needs an SWT Display on the current thread when the
	 * registry is created.
	 */
	private static ImageRegistry images = new ImageRegistry();
	
	public static final String WIZARD_BANNER = "wizard_banner.png";
	public static final String WIZARD_BANNER_IMPORT = "import64.png";
	public static final String WIZARD_BANNER_INTEGRATE_LIBRARY = "integrate_library64.png";
	public static final String WIZARD_BANNER_FLASH_BINARIES = "flash_banner.png";
	public static final String INTEGRATE_LIB_APPI_LIB = "appi_lib.png";
	public static final String INTEGRATE_LIB_APPI_SO = "appi_so.png";
	public static final String INTEGRATE_LIB_CAPI_LIB = "capi_lib.png";
	public static final String INTEGRATE_LIB_CAPI_SO = "capi_so.png";
	public static final String INTEGRATE_LIB_ERROR = "error.png";
	public static final String INTEGRATE_LIB_OTHER = "other_static.png";

	public static final String TOPOLOGY = "topology.png";
	public static final String MODULE = "module.png";
	public static final String MODULE_LOCK = "module_lock.png";

	public static final String VIEW_MINIDM_CLEAR = "clear_view.png";

	public static final String QUICK_PROFILE = "profile.png";
	public static final String SAVE_FILE = "save.png";
	
	/**
	 * Each loader call registers its name, and ImageRegistry.put rejects a key already in use, so
	 * each file name may be loaded only once.
	 */
	public static final ImageDescriptor DESC_WIZARD_BANNER = UIImages.getImageDescriptor(UIImages.WIZARD_BANNER);
	public static final ImageDescriptor DESC_WIZARD_BANNER_IMPORT = UIImages.getImageDescriptor(UIImages.WIZARD_BANNER_IMPORT);
	public static final ImageDescriptor DESC_WIZARD_BANNER_INTEGRATE_LIBRARY = UIImages.getImageDescriptor(UIImages.WIZARD_BANNER_INTEGRATE_LIBRARY);
	public static final ImageDescriptor DESC_WIZARD_BANNER_FLASH_BINARIES = UIImages.getImageDescriptor(UIImages.WIZARD_BANNER_FLASH_BINARIES);
	public static final ImageDescriptor DESC_INTEGRATE_LIB_APPI_LIB = UIImages.getImageDescriptor(UIImages.INTEGRATE_LIB_APPI_LIB);
	public static final ImageDescriptor DESC_INTEGRATE_LIB_CAPI_LIB = UIImages.getImageDescriptor(UIImages.INTEGRATE_LIB_CAPI_LIB);
	public static final ImageDescriptor DESC_INTEGRATE_LIB_APPI_SO = UIImages.getImageDescriptor(UIImages.INTEGRATE_LIB_APPI_SO);
	public static final ImageDescriptor DESC_INTEGRATE_LIB_CAPI_SO = UIImages.getImageDescriptor(UIImages.INTEGRATE_LIB_CAPI_SO);
	public static final ImageDescriptor DESC_INTEGRATE_LIB_ERROR = UIImages.getImageDescriptor(UIImages.INTEGRATE_LIB_ERROR);
	public static final ImageDescriptor DESC_INTEGRATE_LIB_OTHER = UIImages.getImageDescriptor(UIImages.INTEGRATE_LIB_OTHER);

	public static final ImageDescriptor DESC_TOPOLOGY = UIImages.getImageDescriptor(UIImages.TOPOLOGY);
	public static final ImageDescriptor DESC_MODULE = UIImages.getImageDescriptor(UIImages.MODULE);
	public static final ImageDescriptor DESC_MODULE_LOCK = UIImages.getImageDescriptor(UIImages.MODULE_LOCK);

	public static final ImageDescriptor DESC_CLEAR_VIEW = UIImages.getImageDescriptor(UIImages.VIEW_MINIDM_CLEAR);
	/**
	 * Unlike the other fields, this holds a ready Image, created right away and not from a
	 * descriptor.
	 */
	public static final Image DESC_QUICK_PROFILE = UIImages.getImage(UIImages.QUICK_PROFILE);
	public static final ImageDescriptor DESC_VIEW_EXPORT = UIImages.getImageDescriptor(UIImages.SAVE_FILE);
	

	/**
	 * Returns null after logging if the URL cannot be built; the matching DESC_ field then stays
	 * null.
	 */
	private static ImageDescriptor getImageDescriptor(String name) {
		try {
			// The name is resolved against the bundle's /icons/ entry, so "topology.png" becomes
			// that folder's topology.png. If the entry is missing, getEntry gives null and the
			// bare name cannot form a URL, which ends in the MalformedURLException branch.
			ImageDescriptor desc = ImageDescriptor.createFromURL(
					new URL(Platform.getBundle(HexagonUIPlugin.getDefault().getBundle().getSymbolicName()).getEntry("/icons/"), name));
			images.put(name, desc);
			return desc;
		} catch (MalformedURLException e) {
			HexagonUIPlugin.log(e);
			return null;
		}
	}
	private static Image getImage(String name) {
		try {
			ImageDescriptor desc = ImageDescriptor.createFromURL(
					new URL(Platform.getBundle(HexagonUIPlugin.getDefault().getBundle().getSymbolicName()).getEntry("/icons/"), name));
			// The image is created at once, and it is the Image itself that goes into the
			// registry.
			Image image = desc.createImage();
			images.put(name, image);
			return image;
		} catch (MalformedURLException e) {
			HexagonUIPlugin.log(e);
			return null;
		}
	}
	
	/**
	 * For names stored as descriptors, the registry builds the Image on first request; an
	 * unregistered key gives null.
	 */
	public static Image get(String key) {
		return images.get(key);
	}
	
}
