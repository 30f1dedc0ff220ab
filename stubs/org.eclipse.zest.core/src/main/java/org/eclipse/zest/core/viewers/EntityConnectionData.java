/*
 * Stand-in for GEF Zest's EntityConnectionData (not served by any registry): a connection between two
 * elements, as data. The project only tests for this type; GraphViewer gives relationships as data instead.
 */
package org.eclipse.zest.core.viewers;

public final class EntityConnectionData {
	public final Object source;
	public final Object dest;

	public EntityConnectionData(Object source, Object dest) {
		this.source = source;
		this.dest = dest;
	}
}
