/*
 * Keeps one shared ApplicationSettings created on first request; setAppSettings replaces it, and
 * null forces a new one.
 */
package com.qualcomm.hexagon.ra.backend.settings;

public class ApplicationSettingsFactory {
	private static ApplicationSettings settings;
	
	public static ApplicationSettings getAppSettings() {
		if (settings == null) {
			settings = new ApplicationSettings();
		}
		
		return settings;
	}
	
	public static void setAppSettings(ApplicationSettings input) {
		settings = input;
	}
}
