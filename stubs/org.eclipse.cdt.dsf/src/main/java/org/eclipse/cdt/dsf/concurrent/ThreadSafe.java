/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.concurrent.ThreadSafe: marks code that may be called from
 * any thread.
 */
package org.eclipse.cdt.dsf.concurrent;

import java.lang.annotation.Documented;

@Documented
public @interface ThreadSafe {
}
