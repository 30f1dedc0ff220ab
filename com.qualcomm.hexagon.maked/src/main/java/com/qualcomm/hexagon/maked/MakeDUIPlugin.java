/*
 * Acts as the plug-in activator: it holds state shared across the plug-in and connects it to
 * workspace events. The constructor stores the single instance and creates the per-project
 * MakeDObject cache and the build settings manager. start fills the settings and registers two
 * listeners, and stop removes them. Resource change deltas are handed to a Visitor, which
 * schedules Makefile updates and sets skipThisEvent. getMakefileObject builds one MakeDObject per
 * project on first request, so all callers share the same object for a project.
 */
package com.qualcomm.hexagon.maked;

import com.qualcomm.hexagon.maked.internal.core.MakeDGUIBuildSettingsManager;
import com.qualcomm.hexagon.maked.internal.core.MakeDObject;
import com.qualcomm.hexagon.maked.internal.core.MakeDProjDescriptionListener;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.CProjectDescriptionEvent;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class MakeDUIPlugin extends AbstractUIPlugin implements IResourceChangeListener {

    // The plug-in ID
    public static final String PLUGIN_ID = "com.qualcomm.hexagon.maked"; //$NON-NLS-1$

    // The shared instance
    private static MakeDUIPlugin plugin;

    /**
     * Holds the result of the last Makefile write by a Visitor job and is read when a Makefile
     * content change arrives; while it is true, those changes are not processed.
     */
    public static boolean skipThisEvent = false;

    private static MakeDGUIBuildSettingsManager makedSettings;

    private MakeDProjDescriptionListener projDescriptionListener;

    /**
     * Keyed by project and filled on demand by getMakefileObject.
     */
    private static Map<IProject, MakeDObject> makedMakefileContainer;

    /**
     * The constructor
     */
    public MakeDUIPlugin() {
        // The static fields are set here rather than in start, so getDefault and getMakedSettings
        // return values as soon as the instance exists.
        plugin = this;
        makedMakefileContainer = new HashMap<IProject, MakeDObject>();
        // Build Settings Manager
        makedSettings = new MakeDGUIBuildSettingsManager();
    }

    /**
     *
     * @return the default plug-in instance.
     */
    public static MakeDUIPlugin getDefault() {
        return plugin;
    }

    /**
     *
     * @return the plug-in ID.
     */
    public static String getId() {
        return PLUGIN_ID;
    }

    /**
     * Reports the specified exception.
     *
     * @param e   The thrown exception.
     */
    public static void log(Exception e) {
        // Records only the exception message, at ERROR severity under the plug-in ID.
        getDefault().getLog().log(new Status(IStatus.ERROR, getId(), e.getMessage()));
    }

    /**
     * Returns the generic shell. Prefer the active window, but
     * fall back to the first workbench window if none.
     *
     * @return the eclipse shell.
     */
    public static Shell getShell() {
        IWorkbenchWindow window = getDefault().getWorkbench().getActiveWorkbenchWindow();
        if (window != null) {
            return window.getShell();
        }

        // With no active window the first open window is used; null means no workbench window is
        // open.
        IWorkbenchWindow windows[] = getDefault().getWorkbench().getWorkbenchWindows();
        if (windows == null || windows.length == 0) {
            return null;
        }

        return windows[0].getShell();
    }

    /**
     * The init flag matters only when no object exists yet for the project. A new object gets
     * project defaults only if init is true, and a later call returns the cached object unchanged
     * whatever init is.
     */
    public static MakeDObject getMakefileObject(IProject project, boolean init) {
        MakeDObject makedObject = makedMakefileContainer.get(project);
        if (makedObject == null) {
            makedObject = new MakeDObject(project);
            if (init) {
                makedObject.setProjectDefaults();
            }
            makedMakefileContainer.put(project, makedObject);
        }
        return makedObject;
    }

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        // The option map is built before the default options are set.
        makedSettings.initBuildOptionMap();
        makedSettings.setDefaultOptions();
        projDescriptionListener = new MakeDProjDescriptionListener();
        // The listener is called only for DATA_APPLIED project description events.
        CCorePlugin.getDefault().getProjectDescriptionManager().addCProjectDescriptionListener(projDescriptionListener, CProjectDescriptionEvent.DATA_APPLIED);
        // Registers the plug-in itself for post-change deltas plus pre-close and pre-delete
        // notices; resourceChanged filters these.
        ResourcesPlugin.getWorkspace().addResourceChangeListener(getDefault(), IResourceChangeEvent.POST_CHANGE | IResourceChangeEvent.PRE_CLOSE | IResourceChangeEvent.PRE_DELETE);
    }

    public static MakeDGUIBuildSettingsManager getMakedSettings() {
        return makedSettings;
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        ResourcesPlugin.getWorkspace().removeResourceChangeListener(getDefault());
        // The null check lets stop run even when start failed before creating the listener.
        // Clearing the field keeps a second stop from removing it again.
        if (projDescriptionListener != null) {
            CCorePlugin.getDefault().getProjectDescriptionManager().removeCProjectDescriptionListener(projDescriptionListener);
            projDescriptionListener = null;
        }
        super.stop(context);
    }

    public void resourceChanged(IResourceChangeEvent event) {
        IResourceDelta resDelta = event.getDelta();
        // PRE_CLOSE and PRE_DELETE events carry no delta, so they end here; only POST_CHANGE
        // deltas reach the visitor.
        if (resDelta == null) {
            return;
        }
        try {
            resDelta.accept(new Visitor());
        } catch (CoreException e) {
            // A failure while walking the delta is only logged, and the event is not retried.
            log(e);
        }
    }
}
