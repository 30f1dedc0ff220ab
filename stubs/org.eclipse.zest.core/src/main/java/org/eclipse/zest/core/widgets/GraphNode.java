/*
 * Stand-in for GEF Zest's GraphNode (not served by any registry): a box with an image and a text in a Graph,
 * in its background color (the highlight color while selected), that the mouse selects and drags.
 */
package org.eclipse.zest.core.widgets;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.CompoundBorder;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * Draws a box with an optional image and a label in the node layer, and passes presses and double
 * clicks to its Graph.
 */
public class GraphNode extends GraphItem {
	final Figure figure = new Figure() {
		@Override
		protected void paintFigure(Graphics graphics) {
			graphics.fillRectangle(getBounds());
		}
	};
	/** Where the node lies; its size follows the figure's. */
	final Rectangle location = new Rectangle(0, 0, -1, -1);
	final List<GraphConnection> sourceConnections = new ArrayList<GraphConnection>();
	final List<GraphConnection> targetConnections = new ArrayList<GraphConnection>();
	boolean visible = true;
	private Color background;

	public GraphNode(Graph graph, int style, String text) {
		super(graph, style);
		setText(text);
		background = graph.LIGHT_BLUE;
		figure.setLayoutManager(new FlowLayout());
		figure.setForegroundColor(ColorConstants.black);
		highlight(false);
		figure.addMouseListener(new MouseListener() {
			@Override
			public void mousePressed(MouseEvent me) {
				GraphNode.this.graph.pressed(GraphNode.this);
			}

			@Override
			public void mouseReleased(MouseEvent me) {
			}

			@Override
			public void mouseDoubleClicked(MouseEvent me) {
				GraphNode.this.graph.doubleClicked(GraphNode.this);
			}
		});
		graph.nodes.add(this);
		graph.nodeLayer.add(figure, location);
	}

	/** The connections that start here. */
	public List getSourceConnections() {
		return new ArrayList<GraphConnection>(sourceConnections);
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		rebuild();
	}

	@Override
	public void setImage(Image image) {
		super.setImage(image);
		rebuild();
	}

	public void setBackgroundColor(Color color) {
		background = color;
		highlight(graph.selection.contains(this));
	}

	public void setForegroundColor(Color color) {
		figure.setForegroundColor(color);
	}

	@Override
	public void setVisible(boolean visible) {
		// Only the box is hidden, and its connections stay drawn, whereas Zest's
		// GraphNode.setVisible also shows or hides the connections at the node.
		this.visible = visible;
		figure.setVisible(visible);
	}

	void highlight(boolean selected) {
		figure.setBackgroundColor(selected ? ColorConstants.yellow : background);
		figure.setBorder(new CompoundBorder(new LineBorder(selected ? 2 : 1), new MarginBorder(3, 5, 3, 5)));
	}

	private void rebuild() {
		figure.removeAll();
		if (getImage() != null) {
			figure.add(new ImageFigure(getImage()));
		}
		figure.add(new Label(getText()));
	}
}
