/*
 * Stand-in for CDT UI's org.eclipse.cdt.ui.text.AbstractCScanner: a rule-based scanner of a source editor whose
 * tokens come from a token store.
 */
package org.eclipse.cdt.ui.text;

import java.util.List;

import org.eclipse.jface.text.rules.BufferedRuleBasedScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.util.PropertyChangeEvent;

public abstract class AbstractCScanner extends BufferedRuleBasedScanner {

	private final ITokenStore tokenStore;

	public AbstractCScanner(ITokenStore tokenStore) {
		this.tokenStore = tokenStore;
	}

	protected IToken getToken(String key) {
		return tokenStore.getToken(key);
	}

	protected void setRules(List<IRule> rules) {
		setRules(rules.toArray(new IRule[0]));
	}

	public boolean affectsBehavior(PropertyChangeEvent event) {
		return tokenStore.affectsBehavior(event);
	}

	public void adaptToPreferenceChange(PropertyChangeEvent event) {
		tokenStore.adaptToPreferenceChange(event);
	}
}
