/*
 * Turns filtering off once FilterFactory reports that its data is loaded: execute registers this
 * handler as the listener, and eventDataLoaded does the work. When the current filter is valid,
 * filtering is disabled, model and views are reset, the three models are requested again and
 * model/filter is posted; unlike the filter dialog handler, no backend command is queued.
 */
package com.qualcomm.hexagon.profiler.core.dialog;

import com.qualcomm.hexagon.profiler.core.IDataLoaded;
import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.filter.Filter;
import com.qualcomm.hexagon.profiler.core.filter.FilterFactory;
import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;

public class FilterDisableCommandHandler extends AbstractHandler implements IDataLoaded,IHandler {

	public static String ID = "com.qualcomm.hexagon.profiler.core.command.DisableFilter";

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		FilterFactory.getInstance().queryData(this);

		return null;
	}

	@Override
	public void eventDataLoaded(String eventID)
	{
		Filter filter = FilterFactory.getInstance();
		if(!filter.isValid()) return; // no filter was set.
		
		System.out.println("Disabling filter, resetting views.");
		// The use-filter flag is cleared before the model is reset and re-requested, so those
		// requests run with filtering off.
		FilterFactory.getInstance().setUseFilter(false);
		ProfilerDataFactory.getInstance().resetModel();
		Utils.resetViews();	
		
		// gets each model to bring up its data.
		// refresh counts in case views use them later as 
		// counts will be needed for the LookUpTable
		ProfilerDataFactory.getInstance().getStatisticsModel();
		ProfilerDataFactory.getInstance().getThreadViewModel();
		ProfilerDataFactory.getInstance().getCallGraphModel();

		Utils.applyFilter();
	}

}
