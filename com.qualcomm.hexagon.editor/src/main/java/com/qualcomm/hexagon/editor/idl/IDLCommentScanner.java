package com.qualcomm.hexagon.editor.idl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.ui.text.AbstractCScanner;
import org.eclipse.cdt.ui.text.ITokenStore;
import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;

/**
 * A comment scanner.
 */
public class IDLCommentScanner extends AbstractCScanner {

	/**
	 * Initialize the rule scanner
	 * 
	 * @param store
	 *            token store where the tokens used are stored
	 */
	public IDLCommentScanner(ITokenStore store) {
		super(store);
		setRules(makeRules());
	}

	/**
	 * Create rules for this scanner
	 * 
	 * @return the rules
	 */
	private List<IRule> makeRules() {
		List<IRule> rules = new ArrayList<IRule>();

		// multi-line comments
		IToken token = getToken(IDLColorConstants.MULTI_LINE_COMMENT);
		// With escape char 0 nothing escapes the terminator. breaksOnEOF true keeps an
		// unterminated comment colored up to the end of the document.
		MultiLineRule multiLineRule = new MultiLineRule("/*", "*/", token, (char) 0, true); //$NON-NLS-1$ //$NON-NLS-2$
		rules.add(multiLineRule);

		// single-line (C-style) comments
		token = getToken(IDLColorConstants.SINGLE_LINE_COMMENT);
		// The rule ends at the line delimiter, which is not part of the token.
		EndOfLineRule singleLineCStyleCommentRule = new EndOfLineRule("//", token); //$NON-NLS-1$
		rules.add(singleLineCStyleCommentRule);

		return rules;
	}
}
