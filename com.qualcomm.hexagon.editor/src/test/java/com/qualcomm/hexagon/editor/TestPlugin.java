package com.qualcomm.hexagon.editor;

import com.qualcomm.hexagon.editor.preferences.PreferenceInitializer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.eclipse.core.internal.preferences.PreferencesService;
import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * The editor plug-in off OSGi: its preferences in memory with the defaults of the plug-in's own
 * initializer; the platform's preferences service (which ScopedPreferenceStore reads, found by a
 * service tracker under OSGi) handed over directly, with the text editors' tab width set.
 */
public class TestPlugin extends HexagonEditorPlugin {

	private final PreferenceStore store = new PreferenceStore();

	public static TestPlugin install() {
		TestPlugin plugin = new TestPlugin();
		new PreferenceInitializer().initializeDefaultPreferences();
		try {
			Field tracker = InternalPlatform.class.getDeclaredField("preferencesTracker");
			tracker.setAccessible(true);
			BundleContext noContext = (BundleContext) Proxy.newProxyInstance(TestPlugin.class.getClassLoader(),
					new Class<?>[] { BundleContext.class }, (proxy, method, args) -> null);
			tracker.set(InternalPlatform.getDefault(),
					new ServiceTracker<IPreferencesService, IPreferencesService>(noContext, IPreferencesService.class, null) {
						@Override
						public IPreferencesService getService() {
							return PreferencesService.getDefault();
						}
					});
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		InstanceScope.INSTANCE.getNode("org.eclipse.ui.editors").putInt("tabWidth", 4);
		return plugin;
	}

	@Override
	public IPreferenceStore getPreferenceStore() {
		return store;
	}

	@Override
	public IPreferenceStore getEntirePreferenceStore() {
		return store;
	}
}
