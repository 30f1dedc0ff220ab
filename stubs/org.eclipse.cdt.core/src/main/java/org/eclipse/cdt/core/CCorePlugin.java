/*
 * Stand-in for CDT core's plug-in class (org.eclipse.cdt.core.CCorePlugin). The CDT-core jar this bundle carries
 * keeps only the static logging helpers of it; this source class replaces the jar's one. It keeps those helpers,
 * is the bundle's activator and serves what the Hexagon plug-ins and the jar's own classes ask it for, handing on
 * to the jar's managers (project descriptions, build environment, CDT variables, binary parsers, content types)
 * and to the consoles contributed to the CBuildConsole extension point.
 */
package org.eclipse.cdt.core;

import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.cdt.core.build.ICBuildConfigurationManager;
import org.eclipse.cdt.core.cdtvariables.ICdtVariableManager;
import org.eclipse.cdt.core.envvar.IEnvironmentVariableManager;
import org.eclipse.cdt.core.formatter.DefaultCodeFormatterConstants;
import org.eclipse.cdt.core.index.IIndexManager;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.resources.IConsole;
import org.eclipse.cdt.core.resources.IPathEntryVariableManager;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionManager;
import org.eclipse.cdt.internal.core.CConfigBasedDescriptorManager;
import org.eclipse.cdt.internal.core.CContentTypes;
import org.eclipse.cdt.internal.core.CdtVarPathEntryVariableManager;
import org.eclipse.cdt.internal.core.ICConsole;
import org.eclipse.cdt.internal.core.SystemBuildConsole;
import org.eclipse.cdt.internal.core.build.CBuildConfigurationManager;
import org.eclipse.cdt.internal.core.cdtvariables.CdtVariableManager;
import org.eclipse.cdt.internal.core.envvar.EnvironmentVariableManager;
import org.eclipse.cdt.internal.core.pdom.PDOMManager;
import org.eclipse.cdt.internal.core.settings.model.CProjectDescriptionManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.content.IContentType;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.Version;

public class CCorePlugin extends Plugin {

	public static final String PLUGIN_ID = "org.eclipse.cdt.core"; //$NON-NLS-1$
	public static final String BINARY_PARSER_UNIQ_ID = PLUGIN_ID + ".BinaryParser"; //$NON-NLS-1$

	private static CCorePlugin plugin;

	private static ResourceBundle resources;

	private static PDOMManager indexManager;

	private IPathEntryVariableManager pathEntryVariableManager;

	public CCorePlugin() {
		plugin = this;
	}

	public static CCorePlugin getDefault() {
		return plugin;
	}

	/** Offers the jar's build configuration manager as the OSGi service its classes look up. */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		context.registerService(ICBuildConfigurationManager.class, new CBuildConfigurationManager(), null);
	}

	/** The OSGi service of this type, or null. */
	public static <T> T getService(Class<T> service) {
		BundleContext context = plugin.getBundle().getBundleContext();
		ServiceReference<T> ref = context.getServiceReference(service);
		return ref == null ? null : context.getService(ref);
	}

	public static Version getCDTFeatureVersion() {
		return plugin != null ? plugin.getBundle().getVersion() : Version.emptyVersion;
	}

	/**
	 * The jar's index manager (its CModelManager tells it of removed and closed projects). Its indexer is not
	 * started here, so it keeps no index.
	 */
	public static synchronized IIndexManager getIndexManager() {
		if (indexManager == null)
			indexManager = new PDOMManager();
		return indexManager;
	}

	public static IStatus createStatus(String msg) {
		return createStatus(msg, null);
	}

	public static IStatus createStatus(String msg, Throwable e) {
		return new Status(IStatus.ERROR, PLUGIN_ID, msg, e);
	}

	public static void log(String msg) {
		log(createStatus(msg));
	}

	public static void log(int severity, String msg) {
		log(new Status(severity, PLUGIN_ID, msg));
	}

	public static void logStackTrace(int severity, String msg) {
		log(new Status(severity, PLUGIN_ID, msg, new Exception()));
	}

	public static void log(String msg, Throwable e) {
		log(createStatus(msg, e));
	}

	public static void log(Throwable e) {
		log(e instanceof CoreException ? ((CoreException) e).getStatus() : createStatus(String.valueOf(e.getMessage()), e));
	}

	public static void log(IStatus status) {
		Platform.getLog(CCorePlugin.class).log(status);
	}

	/** The core options, which the default code formatter reads: here the C formatter's default settings. */
	public static HashMap<String, String> getOptions() {
		return new HashMap<String, String>(DefaultCodeFormatterConstants.getDefaultSettings());
	}

	/** Messages of the jar's classes, from its CCorePluginResources.properties. */
	public static String getResourceString(String key) {
		try {
			if (resources == null)
				resources = ResourceBundle.getBundle("org.eclipse.cdt.internal.core.CCorePluginResources"); //$NON-NLS-1$
			return resources.getString(key);
		} catch (MissingResourceException e) {
			return "!" + key + "!"; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public static String getFormattedString(String key, String arg) {
		return MessageFormat.format(getResourceString(key), arg);
	}

	public static String getFormattedString(String key, String[] args) {
		return MessageFormat.format(getResourceString(key), (Object[]) args);
	}

	public static IContentType getContentType(IProject project, String filename) {
		return CContentTypes.getContentType(project, filename);
	}

	public CoreModel getCoreModel() {
		return CoreModel.getDefault();
	}

	public ICProjectDescriptionManager getProjectDescriptionManager() {
		return CProjectDescriptionManager.getInstance();
	}

	public ICProjectDescription getProjectDescription(IProject project) {
		return getProjectDescriptionManager().getProjectDescription(project);
	}

	public ICProjectDescription getProjectDescription(IProject project, boolean write) {
		return getProjectDescriptionManager().getProjectDescription(project, write);
	}

	public void setProjectDescription(IProject project, ICProjectDescription des) throws CoreException {
		getProjectDescriptionManager().setProjectDescription(project, des);
	}

	public void setProjectDescription(IProject project, ICProjectDescription des, boolean force, IProgressMonitor monitor)
			throws CoreException {
		getProjectDescriptionManager().setProjectDescription(project, des, force, monitor);
	}

	public IEnvironmentVariableManager getBuildEnvironmentManager() {
		return EnvironmentVariableManager.getDefault();
	}

	public ICdtVariableManager getCdtVariableManager() {
		return CdtVariableManager.getDefault();
	}

	public ICDescriptorManager getCDescriptorManager() {
		return CConfigBasedDescriptorManager.getInstance();
	}

	public ICDescriptor getCProjectDescription(IProject project, boolean create) throws CoreException {
		return getCDescriptorManager().getDescriptor(project, create);
	}

	public synchronized IPathEntryVariableManager getPathEntryVariableManager() {
		if (pathEntryVariableManager == null)
			pathEntryVariableManager = new CdtVarPathEntryVariableManager();
		return pathEntryVariableManager;
	}

	/** The parser contributed to the BinaryParser extension point under the given id (e.g. org.eclipse.cdt.core.ELF). */
	public IBinaryParser getBinaryParser(String id) throws CoreException {
		IExtension ext = Platform.getExtensionRegistry().getExtension(BINARY_PARSER_UNIQ_ID, id);
		if (ext != null)
			for (IConfigurationElement e : ext.getConfigurationElements())
				for (IConfigurationElement run : e.getChildren("run")) //$NON-NLS-1$
					return (IBinaryParser) run.createExecutableExtension("class"); //$NON-NLS-1$
		return null;
	}

	public IBinaryParser getDefaultBinaryParser() throws CoreException {
		return getBinaryParser(PLUGIN_ID + ".ELF"); //$NON-NLS-1$
	}

	/** The console contributed under this id, else the default build console. */
	public IConsole getConsole(String id) {
		for (IConfigurationElement e : consoles())
			if (id != null && id.equals(e.getAttribute("id"))) //$NON-NLS-1$
				try {
					return (IConsole) e.createExecutableExtension("class"); //$NON-NLS-1$
				} catch (CoreException x) {
					log(x);
				}
		return getConsole();
	}

	public IConsole getConsole() {
		return getBuildConsole(null, null, null);
	}

	/**
	 * A build console with its own context id, name and icon: the first contributed console that takes them
	 * (ICConsole, e.g. the workbench's console), else one that writes to the standard streams.
	 */
	public IConsole getBuildConsole(String id, String name, URL iconUrl) {
		for (IConfigurationElement e : consoles())
			try {
				Object c = e.createExecutableExtension("class"); //$NON-NLS-1$
				if (c instanceof ICConsole) {
					((ICConsole) c).init(id, name, iconUrl);
					return (IConsole) c;
				}
			} catch (CoreException x) {
				log(x);
			}
		return new SystemBuildConsole();
	}

	private static IConfigurationElement[] consoles() {
		return Platform.getExtensionRegistry().getConfigurationElementsFor(PLUGIN_ID, "CBuildConsole"); //$NON-NLS-1$
	}

	/**
	 * Creates and opens the project (when it does not exist yet) and gives it the C nature, in one workspace
	 * operation, so that resource listeners see the new project open.
	 */
	public IProject createCDTProject(IProjectDescription description, IProject projectHandle, IProgressMonitor monitor)
			throws CoreException {
		ResourcesPlugin.getWorkspace().run(m -> {
			if (!projectHandle.exists())
				projectHandle.create(description, m);
			if (!projectHandle.isOpen())
				projectHandle.open(m);
			CProjectNature.addCNature(projectHandle, m);
		}, ResourcesPlugin.getWorkspace().getRoot(), 0, monitor);
		return projectHandle;
	}

	/** Adds the C++ nature to a C project. */
	public void convertProjectFromCtoCC(IProject project, IProgressMonitor monitor) throws CoreException {
		if (project != null && project.isOpen())
			CCProjectNature.addCCNature(project, monitor);
	}
}
