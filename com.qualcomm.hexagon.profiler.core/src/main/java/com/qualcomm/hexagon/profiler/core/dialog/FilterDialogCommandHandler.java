/*
 * Lets the user pick a new filter and applies it through the backend over two callbacks. execute
 * only asks FilterFactory to load its data, passing this handler as the IDataLoaded listener;
 * eventDataLoaded then shows FilterDialog and, on OK, marks the filter valid, turns filtering on,
 * resets model and views and queues an ApplyNewFilterCommand. When that command's response
 * arrives, its Runnable, bound to the workbench display, calls processApplyFilterRsp, which
 * requests the three models again and posts the model/filter event.
 */
package com.qualcomm.hexagon.profiler.core.dialog;

import com.qualcomm.hexagon.profiler.core.IDataLoaded;
import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.filter.Filter;
import com.qualcomm.hexagon.profiler.core.filter.FilterFactory;
import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;
import com.qualcomm.hexagon.profiler.core.query.commands.ApplyNewFilterCommand;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.ui.PlatformUI;

public class FilterDialogCommandHandler extends AbstractHandler implements IDataLoaded,IHandler {

	public static String ID = "com.qualcomm.hexagon.profiler.core.command.OpenFilterDialog";

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		FilterFactory.getInstance().queryData(this);

		return null;
	}

	protected void processApplyFilterRsp(byte[] responseData) {
		// gets each model to bring up its data.
		// refresh counts in case views use them later as 
		// counts will be needed for the LookUpTable
		ProfilerDataFactory.getInstance().getStatisticsModel();
		ProfilerDataFactory.getInstance().getThreadViewModel();
		ProfilerDataFactory.getInstance().getCallGraphModel();

		Utils.applyFilter();
	}
	
	@Override
	public void eventDataLoaded(String eventID)
	{
		FilterDialog fd = new FilterDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		// Opens the dialog at 800 by 600 pixels; a null result means the user cancelled.
		Filter filter = fd.open(800, 600);

		if(filter != null) {
			filter.setValid(true);
			
			FilterFactory.getInstance().setUseFilter(true);
			ProfilerDataFactory.getInstance().resetModel();
			Utils.resetViews();
			
			// cmd is final so the anonymous Runnable can read its response data once the command
			// completes.
			final ApplyNewFilterCommand cmd = new ApplyNewFilterCommand(filter);
			cmd.setResponseHandler(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getShell().getDisplay(), new Runnable() {
				public void run(){
					processApplyFilterRsp(cmd.getResponseData());
				}
			});
			QueryFactory.getInstance().addCommand(cmd);
		} else {
			// user hit cancel, take no action.
			// should leave previous filter intact.
			System.out.println("got cancel on filter dialog");
		}
	}

}
