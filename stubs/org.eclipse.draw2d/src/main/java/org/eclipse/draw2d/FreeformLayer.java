/*
 * Stand-in for GEF draw2d's FreeformLayer (not served by any registry): a transparent layer without edges;
 * it covers wherever its children are.
 */
package org.eclipse.draw2d;

public class FreeformLayer extends Figure {
	@Override
	void addExtent(int[] extent) {
		if (isVisible()) {
			for (Figure child : children) {
				child.addExtent(extent);
			}
		}
	}
}
