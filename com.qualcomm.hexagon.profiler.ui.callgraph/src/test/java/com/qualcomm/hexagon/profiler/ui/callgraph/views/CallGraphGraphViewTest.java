package com.qualcomm.hexagon.profiler.ui.callgraph.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.qualcomm.hexagon.profiler.core.model.CallGraphData;
import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.zest.core.viewers.GraphViewer;
import org.eclipse.zest.core.widgets.GraphConnection;
import org.junit.jupiter.api.Test;

/**
 * The Zest call graph shows every function of the backend's call graph that ran as a node and each
 * call as a connection from caller to callee; new data does not add another zoom menu.
 */
class CallGraphGraphViewTest {

	@Test
	void showsFunctionsAsNodesAndCallsAsConnections() throws Exception {
		Shell shell = ViewHarness.setUp();
		CallGraphGraphView view = ViewHarness.open(new CallGraphGraphView(), shell);
		GraphViewer viewer = (GraphViewer) view.getZoomableViewer();
		CallGraphData fir = ViewHarness.function("fir");

		for (String name : new String[] { "main", "fir", "dot" })
			assertEquals(name, viewer.findGraphItem(ViewHarness.function(name)).getText());
		assertNull(viewer.findGraphItem(ViewHarness.function("idle")));
		GraphConnection call = (GraphConnection) viewer.findGraphItem(fir.getCallees().get(0));
		assertSame(fir, call.getSource().getData());
		assertSame(ViewHarness.function("dot"), call.getDestination().getData());

		ProfilerDataFactory.getInstance().getCallGraphModel();
		assertEquals(1, ViewHarness.menu.getItems().length);
		shell.dispose();
	}
}
