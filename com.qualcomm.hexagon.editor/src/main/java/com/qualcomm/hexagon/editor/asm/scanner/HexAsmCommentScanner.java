/*
 * Colors comment text with two rules, C-style block comments and "//" line comments, each mapped
 * to its own token from the token store.
 */
package com.qualcomm.hexagon.editor.asm.scanner;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.ui.text.AbstractCScanner;
import org.eclipse.cdt.ui.text.ITokenStore;
import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;

public class HexAsmCommentScanner extends AbstractCScanner
{
    public HexAsmCommentScanner(ITokenStore tokenStore)
    {
        super(tokenStore);
        setRules(makeRules());
    }

    private List<IRule> makeRules()
    {
        List<IRule> rules = new ArrayList<IRule>();
        IToken token = null;
        token = getToken("multi_line_comment");
        MultiLineRule multiLineRule = new MultiLineRule("/*", "*/", token, '\0', true);
        rules.add(multiLineRule);
        token = getToken("single_line_comment");
        // Covers from "//" to the end of the line.
        EndOfLineRule singleLineCStyleCommentRule = new EndOfLineRule("//",
                                                                      token);
        rules.add(singleLineCStyleCommentRule);
        return rules;
    }
}
