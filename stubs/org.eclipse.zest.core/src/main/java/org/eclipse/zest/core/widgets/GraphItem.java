/*
 * Stand-in for GEF Zest's GraphItem (not served by any registry): a node or connection of a Graph, an SWT
 * item carrying the viewer's element as its data.
 */
package org.eclipse.zest.core.widgets;

import org.eclipse.swt.widgets.Item;

public abstract class GraphItem extends Item {
	final Graph graph;

	GraphItem(Graph graph, int style) {
		super(graph, style);
		this.graph = graph;
	}

	@Override
	protected void checkSubclass() {
	}

	public abstract void setVisible(boolean visible);
}
