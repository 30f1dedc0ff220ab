package com.qualcomm.ide.core;

import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.core.internal.PropertyFile;
import com.qualcomm.ide.core.properties.AbstractTarget;
import com.qualcomm.ide.core.properties.IProjectProperty;
import com.qualcomm.ide.core.properties.ParentProperty;
import com.qualcomm.ide.core.properties.ProjectProperty;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.BundleContext;

/**
 * The IDE core plug-in. It keeps the property store: per project and target (e.g. "Hexagon"),
 * properties at project level and per build configuration, in the project file the target names
 * (e.g. ".hexagonproject", see {@link PropertyFile} for its layout); and global properties in the
 * plug-in's state location.
 */
public class IDECorePlugin extends Plugin {

	public static final String PLUGIN_ID = "com.qualcomm.ide.core"; //$NON-NLS-1$

	private static IDECorePlugin plugin;

	private static final Object LOCK = new Object();

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static IDECorePlugin getDefault() {
		return plugin;
	}

	public static void log(Throwable e) {
		if (plugin != null)
			plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(e.getMessage()), e));
		else
			e.printStackTrace();
	}

	public static IProjectProperty getProperty(String target, IProject project, String name) throws CoreException {
		return read(target, project).project.getProperty(name);
	}

	public static IProjectProperty getProperty(String target, IProject project, String configuration, String name)
			throws CoreException {
		ParentProperty config = read(target, project).configuration(configuration, false);
		return config == null ? null : config.getProperty(name);
	}

	public static boolean isPropertyAvailable(String target, IProject project, String name) throws CoreException {
		return getProperty(target, project, name) != null;
	}

	public static boolean isPropertyAvailable(String target, IProject project, String configuration, String name)
			throws CoreException {
		return getProperty(target, project, configuration, name) != null;
	}

	public static void setProperty(String target, IProject project, String name, String value) throws CoreException {
		setProperty(target, project, new ProjectProperty(name, value));
	}

	public static void setProperty(String target, IProject project, IProjectProperty property) throws CoreException {
		synchronized (LOCK) {
			PropertyFile file = read(target, project);
			file.project.setProperty(property);
			file.write();
		}
		refresh(project);
	}

	public static void setProperty(String target, IProject project, String configuration, IProjectProperty property)
			throws CoreException {
		synchronized (LOCK) {
			PropertyFile file = read(target, project);
			file.configuration(configuration, true).setProperty(property);
			file.write();
		}
		refresh(project);
	}

	public static void removeProperty(String target, IProject project, String name) throws CoreException {
		synchronized (LOCK) {
			PropertyFile file = read(target, project);
			file.project.removeProperty(name);
			file.write();
		}
		refresh(project);
	}

	public static void removeProperty(String target, IProject project, String configuration, String name)
			throws CoreException {
		synchronized (LOCK) {
			PropertyFile file = read(target, project);
			ParentProperty config = file.configuration(configuration, false);
			if (config != null)
				config.removeProperty(name);
			file.write();
		}
		refresh(project);
	}

	/** Drops every property of the target in the project. Failures are only logged. */
	public static void resetProject(String target, IProject project) {
		synchronized (LOCK) {
			try {
				PropertyFile file = read(target, project);
				file.clear();
				file.write();
			} catch (CoreException e) {
				log(e);
				return;
			}
		}
		refresh(project);
	}

	/** A global property, or null. */
	public static IProjectProperty getProperty(String name) throws CoreException {
		return new PropertyFile(globalFile()).project.getProperty(name);
	}

	public static void setProperty(IProjectProperty property) throws CoreException {
		synchronized (LOCK) {
			PropertyFile file = new PropertyFile(globalFile());
			file.project.setProperty(property);
			file.write();
		}
	}

	private static File globalFile() throws CoreException {
		if (plugin == null)
			throw new CoreException(CoreMessages.Plugin_Not_Started);
		return plugin.getStateLocation().append("properties.xml").toFile(); //$NON-NLS-1$
	}

	private static PropertyFile read(String target, IProject project) throws CoreException {
		synchronized (LOCK) {
			return new PropertyFile(projectFile(target, project));
		}
	}

	/**
	 * Lets the workspace see the written file. Called without LOCK held: the refresh waits for the workspace
	 * rule, whose holder (a build) may be waiting for LOCK to read properties.
	 */
	private static void refresh(IProject project) {
		try {
			project.refreshLocal(IResource.DEPTH_ONE, null);
		} catch (org.eclipse.core.runtime.CoreException e) {
			log(e);
		}
	}

	/**
	 * The target's file in the project folder: the name given by the target contributed under that
	 * name, else "." + the lower-cased target name + "project".
	 */
	private static File projectFile(String target, IProject project) throws CoreException {
		if (project.getLocation() == null)
			throw new CoreException(NLS.bind(CoreMessages.Project_Not_Found, project.getName()));
		String fileName = "." + target.toLowerCase() + "project"; //$NON-NLS-1$ //$NON-NLS-2$
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		if (registry != null) {
			for (IConfigurationElement element : registry.getConfigurationElementsFor(PLUGIN_ID, "targets")) { //$NON-NLS-1$
				if (target.equals(element.getAttribute("name"))) { //$NON-NLS-1$
					try {
						AbstractTarget definition = (AbstractTarget) element.createExecutableExtension("class"); //$NON-NLS-1$
						definition.setName(target);
						fileName = definition.getName();
					} catch (org.eclipse.core.runtime.CoreException e) {
						log(e);
					}
				}
			}
		}
		return project.getLocation().append(fileName).toFile();
	}
}
