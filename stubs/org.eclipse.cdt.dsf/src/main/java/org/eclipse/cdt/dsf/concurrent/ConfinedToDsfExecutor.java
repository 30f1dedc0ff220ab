/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.concurrent.ConfinedToDsfExecutor: marks code that must run on
 * the named DSF executor.
 */
package org.eclipse.cdt.dsf.concurrent;

import java.lang.annotation.Documented;

@Documented
public @interface ConfinedToDsfExecutor {
	/** The expression that yields the executor. */
	String value();
}
