/*
 * Stand-in for GEF draw2d's LayoutManager (not served by any registry): places a figure's children inside
 * it and says how much room they need.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;

public abstract class LayoutManager {
	abstract void layout(Figure container);

	/** The room the children need, without the container's border. */
	abstract Dimension getPreferredSize(Figure container);
}
