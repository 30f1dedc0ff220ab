/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.datamodel.DMContexts: finds a context of a given type among a
 * context and its ancestors.
 */
package org.eclipse.cdt.dsf.datamodel;

public class DMContexts {

	/** Returns the context itself or its nearest ancestor that is of the given type, else null. */
	@SuppressWarnings("unchecked")
	public static <V extends IDMContext> V getAncestorOfType(IDMContext ctx, Class<V> ancestorType) {
		if (ctx == null) {
			return null;
		}
		if (ancestorType.isInstance(ctx)) {
			return (V) ctx;
		}
		for (IDMContext parent : ctx.getParents()) {
			V ancestor = getAncestorOfType(parent, ancestorType);
			if (ancestor != null) {
				return ancestor;
			}
		}
		return null;
	}
}
