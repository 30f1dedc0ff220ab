/*
 * Reads a "target" command parameter and finds the text to search for in the active menu
 * selection. The text comes from the selection itself, or else from the first element of a
 * structured selection. It then posts an asynchronous OSGi event on a topic built from the target,
 * carrying the text and three flags. The menu command always sets all three flags to true, while
 * doExecute lets other callers choose them.
 */
package com.qualcomm.hexagon.ra.backend.handlers;

import com.qualcomm.hexagon.ra.backend.find.ISearchProvider;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;

public class Search extends AbstractHandler {

    /**
     * Name of the command parameter whose value becomes the last segment of the event topic.
     */
    protected static final String TARGET_PARAM_ATTR = "target";

    /**
     * Looks up EventAdmin through this bundle's context on every call, queues the event with
     * postEvent so delivery happens later on another thread, then releases the service reference.
     */
    private void broadcastSearch(String target, String content, boolean case_sensitive, boolean match_whole_word, boolean take_focus) {
        // Post an event
        BundleContext ctx = FrameworkUtil.getBundle(Search.class).getBundleContext();
        ServiceReference<EventAdmin> ref = ctx.getServiceReference(EventAdmin.class);
        EventAdmin eventAdmin = ctx.getService(ref);

        // send data to UI layer
        Map<String, Object> prop = new HashMap<String, Object>();
        prop.put("SEARCH_CONTENT", content);
        prop.put("SEARCH_CASE_SENSITIVE", case_sensitive);
        prop.put("SEARCH_MATCH_WHOLE", match_whole_word);
        prop.put("SEARCH_TAKE_FOCUS", take_focus);
        // Each target gets its own topic, so a subscriber to "findresult/search/x" sees only
        // searches sent with target "x".
        Event osgiEvent = new Event("findresult/search/" + target, prop);
        eventAdmin.postEvent(osgiEvent);
        ctx.ungetService(ref);
    }
    /**
     * Lets code outside the command framework start the same broadcast with its own flag values.
     */
    public void doExecute(String target, String content, boolean case_sensitive, boolean match_whole_word, boolean take_focus)
    {
        broadcastSearch(target, content, case_sensitive, match_whole_word, take_focus);
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        String target = event.getParameter(TARGET_PARAM_ATTR);
        // Without a target there is no topic to post to, so nothing is sent.
        if (target == null) {
            return null;
        }

        // Get current selection
        ISelection sel = HandlerUtil.getActiveMenuSelection(event);

        // If neither the selection nor its first element provides a search string, the event is
        // still posted with this empty content.
        String content = "";
        // A selection that itself provides a string takes precedence; only otherwise is the first
        // element of a structured selection checked.
        if (sel instanceof ISearchProvider) {
            content = ((ISearchProvider) sel).getSearchString();
        } else if (sel instanceof IStructuredSelection) {
            Object obj = ((IStructuredSelection) sel).getFirstElement();
            if (obj instanceof ISearchProvider) {
                content = ((ISearchProvider) obj).getSearchString();
            }
        }
        // The menu path always searches case-sensitively, on whole words, and asks the receiver to
        // take focus.
        doExecute(target, content, true, true, true);

        return null;
    }
    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }
}
