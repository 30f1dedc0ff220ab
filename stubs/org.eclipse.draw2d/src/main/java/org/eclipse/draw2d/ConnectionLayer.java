/*
 * Stand-in for GEF draw2d's ConnectionLayer (not served by any registry): the layer the connections lie in,
 * with the router that lays out their paths.
 */
package org.eclipse.draw2d;

public class ConnectionLayer extends FreeformLayer {
	ShortestPathConnectionRouter router;

	public void setConnectionRouter(ShortestPathConnectionRouter router) {
		this.router = router;
		repaint();
	}
}
