/*
 * Stand-in for GEF Zest's IGraphEntityRelationshipContentProvider (not served by any registry): the nodes
 * are the elements; each relationship from one element to another becomes a connection carrying it.
 */
package org.eclipse.zest.core.viewers;

import org.eclipse.jface.viewers.IStructuredContentProvider;

public interface IGraphEntityRelationshipContentProvider extends IStructuredContentProvider {
	/** The relationships from source to dest, or null for none. */
	Object[] getRelationships(Object source, Object dest);
}
