/*
 * Stand-in for CDT UI's org.eclipse.cdt.ui.text.ITokenStore: the tokens (colors, styles) of a source scanner by
 * preference key, following preference changes.
 */
package org.eclipse.cdt.ui.text;

import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.util.PropertyChangeEvent;

public interface ITokenStore {

	IToken getToken(String key);

	boolean affectsBehavior(PropertyChangeEvent event);

	void adaptToPreferenceChange(PropertyChangeEvent event);
}
