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

/**
 * Query the Filter data and, once it is loaded, enable the Filter
 * and rebuild the models and views.
 *
 */
public class FilterEnableCommandHandler extends AbstractHandler implements IDataLoaded, IHandler
{
	public static String ID = "com.qualcomm.hexagon.profiler.core.command.EnableFilter";

	/**
	 *	Handler the Filter button click
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		// This handler is passed as the IDataLoaded listener, so the filter is switched on later
		// in eventDataLoaded. execute itself returns null at once.
		FilterFactory.getInstance().queryData(this);
        return null;
	}

	protected void processApplyFilterRsp(byte[] readData)
	{
	}

	@Override
  public void eventDataLoaded(String eventID)
	{
	    // eventID is not checked. If the filter criteria are not valid, the flag, models and views
	    // are all left as they were.
	    Filter filter=FilterFactory.getInstance();
	    //Return from here if there is no Filter criteria
	    if( !filter.isValid())
	      return;
	    else
      	FilterFactory.getInstance().setUseFilter(true);

	    // Order: the filter flag is set first, then the model is reset and the views cleared. The
	    // statistics, thread-view and call-graph models are fetched again before Utils.applyFilter
	    // runs.
	    ProfilerDataFactory.getInstance().resetModel();
            Utils.resetViews();
            ProfilerDataFactory.getInstance().getStatisticsModel();
            ProfilerDataFactory.getInstance().getThreadViewModel();
            ProfilerDataFactory.getInstance().getCallGraphModel();
            Utils.applyFilter();
	}
}
