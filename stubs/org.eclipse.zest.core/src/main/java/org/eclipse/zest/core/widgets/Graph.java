/*
 * Stand-in for GEF Zest's Graph widget (not served by any registry): a draw2d FigureCanvas showing nodes over
 * their connections. A press on a node selects it and drags it; a press elsewhere clears the selection.
 * Selection changes come as SWT.Selection events, double clicks on a node as SWT.DefaultSelection, each
 * with the node as the item.
 */
package org.eclipse.zest.core.widgets;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.ScalableFreeformLayeredPane;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.zest.layouts.LayoutAlgorithm;

public class Graph extends FigureCanvas {
	/** The style bit of a connection drawn with an arrow head at its destination. */
	public static final int DIRECTED = 2;
	public final Color LIGHT_BLUE = new Color(216, 228, 248);
	final List<GraphNode> nodes = new ArrayList<GraphNode>();
	final List<GraphConnection> connections = new ArrayList<GraphConnection>();
	final List<GraphItem> selection = new ArrayList<GraphItem>();
	final FreeformLayer nodeLayer = new FreeformLayer();
	final ConnectionLayer connectionLayer = new ConnectionLayer();
	private final ScalableFreeformLayeredPane root = new ScalableFreeformLayeredPane();
	private GraphNode dragged;
	private int dragX;
	private int dragY;
	private int startX;
	private int startY;
	private LayoutAlgorithm pendingLayout;

	public Graph(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		setBackground(ColorConstants.white);
		root.setFont(getFont());
		nodeLayer.setLayoutManager(new FreeformLayout());
		root.add(connectionLayer, "Connections");
		root.add(nodeLayer, "Nodes");
		setContents(root);
		// runs after the canvas has handed the press to a node, if one was under the pointer
		addListener(SWT.MouseDown, e -> {
			if (dragged == null && !selection.isEmpty()) {
				setSelection(new GraphItem[0]);
				fire(SWT.Selection, null);
			}
			dragX = e.x;
			dragY = e.y;
		});
		addListener(SWT.MouseUp, e -> dragged = null);
		// a layout asked for before the canvas had a size runs once it has one
		addListener(SWT.Resize, e -> {
			if (pendingLayout != null && !getClientArea().isEmpty()) {
				applyLayout(pendingLayout);
			}
		});
		addListener(SWT.MouseMove, e -> {
			if (dragged != null) {
				dragged.location.x = startX + (int) Math.round((e.x - dragX) / root.getScale());
				dragged.location.y = startY + (int) Math.round((e.y - dragY) / root.getScale());
				redraw();
			}
		});
	}

	public ScalableFreeformLayeredPane getRootLayer() {
		return root;
	}

	/** The selected nodes and connections, in a new ArrayList. */
	public List getSelection() {
		return new ArrayList<GraphItem>(selection);
	}

	public void setSelection(GraphItem[] items) {
		for (GraphItem item : selection) {
			if (item instanceof GraphNode && !item.isDisposed()) {
				((GraphNode) item).highlight(false);
			}
		}
		selection.clear();
		for (GraphItem item : items) {
			selection.add(item);
			if (item instanceof GraphNode) {
				((GraphNode) item).highlight(true);
			}
		}
	}

	/** Disposes of every node and connection. */
	public void clear() {
		for (GraphItem item : new ArrayList<GraphItem>(connections)) {
			item.dispose();
		}
		for (GraphItem item : new ArrayList<GraphItem>(nodes)) {
			item.dispose();
		}
		nodes.clear();
		connections.clear();
		selection.clear();
		nodeLayer.removeAll();
		connectionLayer.removeAll();
	}

	/** Places the visible nodes by the algorithm within the visible area (once the canvas has a size). */
	public void applyLayout(LayoutAlgorithm algorithm) {
		org.eclipse.swt.graphics.Rectangle area = getClientArea();
		pendingLayout = area.isEmpty() ? algorithm : null;
		if (pendingLayout != null) {
			return;
		}
		List<GraphNode> shown = new ArrayList<GraphNode>();
		for (GraphNode node : nodes) {
			if (node.visible) {
				shown.add(node);
			}
		}
		double[][] places = new double[shown.size()][];
		for (int i = 0; i < places.length; i++) {
			Dimension d = shown.get(i).figure.getPreferredSize();
			places[i] = new double[] { shown.get(i).location.x, shown.get(i).location.y, d.width, d.height };
		}
		List<int[]> edges = new ArrayList<int[]>();
		for (GraphConnection c : connections) {
			int from = shown.indexOf(c.getSource());
			int to = shown.indexOf(c.getDestination());
			if (from >= 0 && to >= 0) {
				edges.add(new int[] { from, to });
			}
		}
		algorithm.applyLayout(places, edges.toArray(new int[0][]), 0, 0, area.width, area.height);
		for (int i = 0; i < places.length; i++) {
			shown.get(i).location.x = (int) Math.round(places[i][0]);
			shown.get(i).location.y = (int) Math.round(places[i][1]);
		}
		redraw();
	}

	void pressed(GraphNode node) {
		dragged = node;
		startX = node.location.x;
		startY = node.location.y;
		if (selection.size() != 1 || selection.get(0) != node) {
			setSelection(new GraphItem[] { node });
			fire(SWT.Selection, node);
		}
	}

	void doubleClicked(GraphNode node) {
		fire(SWT.DefaultSelection, node);
	}

	private void fire(int type, GraphItem item) {
		Event event = new Event();
		event.item = item;
		notifyListeners(type, event);
	}
}
