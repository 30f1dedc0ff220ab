/*
 * Keeps the selected and expanded flags of call-graph data in step with a Zest GraphViewer. The
 * constructor registers for double clicks and selection changes. selectionChanged clears the flag
 * on the data selected before, marks the nodes selected now, and refreshes each node with its
 * outgoing connections, so connection colors follow the flag. A double click reveals the callees
 * of the first selected node and marks it expanded.
 */
package com.qualcomm.hexagon.profiler.ui.callgraph;

import com.qualcomm.hexagon.profiler.core.model.CallGraphData;
import com.qualcomm.hexagon.profiler.core.model.CallModel;

import java.util.ArrayList;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.zest.core.viewers.GraphViewer;
import org.eclipse.zest.core.widgets.GraphConnection;
import org.eclipse.zest.core.widgets.GraphNode;

public class FunctionItemSelected implements SelectionListener,
		IDoubleClickListener, ISelectionChangedListener {

	private GraphViewer graph;

	/**
	 * Data whose flag was set here, kept so that the next selection change can clear it.
	 */
	private ArrayList<CallGraphData> selectedList= new ArrayList<CallGraphData>();

	public FunctionItemSelected(final GraphViewer graph) {
		this.graph= graph;
		graph.addDoubleClickListener(this);
		graph.addSelectionChangedListener(this);
	}

	@Override
	public void doubleClick(final DoubleClickEvent event) {
		// Double clicked
		event.getSource();
		final ArrayList<?> list= (ArrayList<?>)graph.getGraphControl().getSelection();

		// An empty selection, or a first item that is not a node with data (a connection, for
		// instance), ends the double click with no change.
		if ((list == null) || (list.size() == 0)) {
			return;
		}
		if (!(list.get(0) instanceof GraphNode) || (((GraphNode)list.get(0)).getData() == null)) {
			return;
		}
		final GraphNode node= (GraphNode)list.get(0);
		final CallGraphData from= (CallGraphData)node.getData();

		if (from.getCallees() != null) {
			for (final CallModel callee : from.getCallees()) {
				graph.findGraphItem(callee.getFunction()).setVisible(true);
			}
		}

		from.setExpanded(true);
		// Drops the expand icon. ZestPresentation.getImage also returns null once the data is
		// expanded, so the update keeps the icon cleared.
		node.setImage(null);
		graph.update(from, null);

	}

	@Override
	public void widgetSelected(final SelectionEvent e) {
		if (e.item instanceof GraphNode) {
			final GraphNode node= (GraphNode)e.item;
			final CallGraphData from= (CallGraphData)node.getData();
			// Toggles the flag and records the data, then refreshes the outgoing connections so
			// their color shows the new state of their source.
			from.setSelected(!from.isSelected()); // Toggles Selection
			selectedList.add(from);

			final ArrayList<GraphConnection> list= (ArrayList<GraphConnection>)node.getSourceConnections();
			for (final GraphConnection item : list) {
				graph.update(item.getData(), null);
			}

		}

	}

	@Override
	public void widgetDefaultSelected(final SelectionEvent e) {
		widgetSelected(e);

	}

	@Override
	public void selectionChanged(final SelectionChangedEvent event) {
		// Clears before marking: a node that stays selected is unmarked here and marked again by
		// the loop below.
		for (final CallGraphData selected : selectedList) {
			selected.setSelected(false);
			refreshAtGraphNode((GraphNode)graph.findGraphItem(selected));
		}
		selectedList.clear();
		final ArrayList<?> list= (ArrayList<?>)graph.getGraphControl().getSelection();

		for (final Object item : list) {
			// Connections in the selection carry no flag and are skipped.
			if (item instanceof GraphConnection) {
				continue;
			} else if (item instanceof GraphNode) {
				final GraphNode node= (GraphNode)item;
				if (node.getData() instanceof CallGraphData) {
					final CallGraphData data= (CallGraphData)node.getData();
					data.setSelected(true);
					selectedList.add(data);
					refreshAtGraphNode(node);
				}
			}
		}

	}

	/**
	 * Updates the node's data and every connection leaving it, because connection colors depend on
	 * the source's flag.
	 */
	private void refreshAtGraphNode(final GraphNode x) {
		graph.update(x.getData(), null);
		final ArrayList<GraphConnection> connectionlist= (ArrayList<GraphConnection>)x.getSourceConnections();
		for (final GraphConnection connectionitem : connectionlist) {
			graph.update(connectionitem.getData(), null);
		}
	}

}
