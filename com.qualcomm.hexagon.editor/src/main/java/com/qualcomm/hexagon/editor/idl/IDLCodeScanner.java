package com.qualcomm.hexagon.editor.idl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.IAsmLanguage;
import org.eclipse.cdt.core.model.ILanguage;
import org.eclipse.cdt.ui.text.AbstractCScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WordRule;

/**
 * A simple IDL code scanner that highlights the language keywords and
 * treats all other words as default tokens.
 */
public final class IDLCodeScanner extends AbstractCScanner {

	private IAsmLanguage idLanguage = null;

	/**
	 * Creates a basic IDL code scanner.
	 * 
	 * @param tokenStore
	 *            The token store
	 */
	public IDLCodeScanner(IDLTokenStore tokenStore, ILanguage language) {
		super(tokenStore);
		this.idLanguage = (IAsmLanguage) language;
		setRules(makeRules());
	}

	/**
	 * Create rules for this scanner
	 * 
	 * @return rules
	 */
	private List<IRule> makeRules() {
		String[] keywords = null;
		IToken token = null;
		WordRule wordRule = null;

		List<IRule> rules = new ArrayList<IRule>();

		// idl keywords
		token = getToken(IDLColorConstants.KEYWORD);
		// The language passed to the constructor must be an IDLanguage, or this cast throws
		// ClassCastException.
		keywords = ((IDLanguage) idLanguage).getKeywords();
		// Non-keywords yield Token.UNDEFINED, so the scanner moves on to the default rule.
		// Matching is case-sensitive (ignoreCase is false).
		wordRule = new WordRule(new IDLWordDetector(
				IDLWordDetector.KEYWORD_START), Token.UNDEFINED, false);
		for (String keyword : keywords) {
			wordRule.addWord(keyword, token);
		}
		// This rule must come before the default rule, which would otherwise claim every word,
		// keywords included.
		rules.add(wordRule);

		// default token
		token = getToken(IDLColorConstants.DEFAULT);
		rules.add(new WordRule(new IDLWordDetector(
				IDLWordDetector.DEFAULT_START), token));

		return rules;
	}
}
