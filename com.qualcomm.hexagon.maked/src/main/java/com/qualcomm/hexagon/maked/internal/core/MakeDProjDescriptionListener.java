package com.qualcomm.hexagon.maked.internal.core;

import org.eclipse.cdt.core.settings.model.CProjectDescriptionEvent;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionListener;

/**
 * The Class MakeDProjDescriptionListener is a Listener for the
 * configuration manipulation of the Projects.
 */
public class MakeDProjDescriptionListener implements ICProjectDescriptionListener{

	/**
	 * Ignores every event; project description changes cause no action here.
	 */
	@Override
	public void handleEvent(CProjectDescriptionEvent event) {
	}
	
}
