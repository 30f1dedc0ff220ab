/*
 * Obtains the plugin's preference store from Activator during default initialization, but assigns
 * no default value to any key.
 */
package com.qualcomm.hexagon.profiler.core.preferences;

import com.qualcomm.hexagon.profiler.core.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

public class PreferenceInitializer extends AbstractPreferenceInitializer {

	@Override
	public void initializeDefaultPreferences() {
		Activator.getDefault().getPreferenceStore();
	}
}
