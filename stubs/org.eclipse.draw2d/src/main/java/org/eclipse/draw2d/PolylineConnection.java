/*
 * Stand-in for GEF draw2d's PolylineConnection (not served by any registry): a line in the foreground color
 * between two anchored figures, along the path its layer's router lays out, with a decoration at the target.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;

public class PolylineConnection extends Figure {
	private ChopboxAnchor source;
	private ChopboxAnchor target;
	private PolylineDecoration targetDecoration;

	public void setSourceAnchor(ChopboxAnchor anchor) {
		source = anchor;
		repaint();
	}

	public void setTargetAnchor(ChopboxAnchor anchor) {
		target = anchor;
		repaint();
	}

	public void setTargetDecoration(PolylineDecoration decoration) {
		targetDecoration = decoration;
		repaint();
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		if (source == null || target == null || !source.owner.isVisible() || !target.owner.isVisible()) {
			return;
		}
		Point start = source.getLocation(target.getReferencePoint());
		Point end = target.getLocation(source.getReferencePoint());
		int[] path = parent instanceof ConnectionLayer && ((ConnectionLayer) parent).router != null
				? ((ConnectionLayer) parent).router.route(start, end, source.owner, target.owner)
				: new int[] { start.x, start.y, end.x, end.y };
		graphics.gc.drawPolyline(path);
		int n = path.length;
		double dx = path[n - 2] - path[n - 4];
		double dy = path[n - 1] - path[n - 3];
		double length = Math.hypot(dx, dy);
		if (targetDecoration != null && length > 0) {
			graphics.gc.drawPolyline(targetDecoration.points(path[n - 2], path[n - 1], dx / length, dy / length));
		}
	}
}
