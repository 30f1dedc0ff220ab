/*
 * Stand-in for GEF Zest's GraphConnection (not served by any registry): a line from one node of a Graph to
 * another, with an arrow head when the style has Graph.DIRECTED.
 */
package org.eclipse.zest.core.widgets;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.PolylineDecoration;
import org.eclipse.swt.graphics.Color;

public class GraphConnection extends GraphItem {
	private final GraphNode source;
	private final GraphNode destination;
	final PolylineConnection line = new PolylineConnection();

	public GraphConnection(Graph graph, int style, GraphNode source, GraphNode destination) {
		super(graph, style);
		this.source = source;
		this.destination = destination;
		line.setForegroundColor(ColorConstants.lightGray);
		line.setSourceAnchor(new ChopboxAnchor(source.figure));
		line.setTargetAnchor(new ChopboxAnchor(destination.figure));
		if ((style & Graph.DIRECTED) != 0) {
			PolylineDecoration arrow = new PolylineDecoration();
			arrow.setTemplate(PolylineDecoration.TRIANGLE_TIP);
			line.setTargetDecoration(arrow);
		}
		source.sourceConnections.add(this);
		destination.targetConnections.add(this);
		graph.connections.add(this);
		graph.connectionLayer.add(line);
	}

	public GraphNode getSource() {
		return source;
	}

	public GraphNode getDestination() {
		return destination;
	}

	public void setLineColor(Color color) {
		line.setForegroundColor(color);
	}

	@Override
	public void setVisible(boolean visible) {
		line.setVisible(visible);
	}
}
