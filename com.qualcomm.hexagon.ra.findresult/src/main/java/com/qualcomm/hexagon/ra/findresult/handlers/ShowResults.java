/*
 * Brings the find-result view to the front from two entry points: as an OSGi event handler, for
 * any event it is delivered, and as a command handler, which returns null as its result.
 */
package com.qualcomm.hexagon.ra.findresult.handlers;

import com.qualcomm.hexagon.ra.findresult.views.FindResultView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class ShowResults extends AbstractHandler implements EventHandler {

	@Override
	public void handleEvent(Event event) 
	{
		FindResultView.show();
	}
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		FindResultView.show();
		return null;
	}
	
}
