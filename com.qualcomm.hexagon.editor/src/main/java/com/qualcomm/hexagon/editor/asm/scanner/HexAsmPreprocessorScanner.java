/*
 * Builds the colouring rules for text inside assembly preprocessor partitions. A directive rule
 * matches '#'-led words against the language's preprocessor keywords plus the "##" pasting
 * operator, and a header rule uses the preprocessor_header token.
 */
package com.qualcomm.hexagon.editor.asm.scanner;

import com.qualcomm.hexagon.editor.asm.rule.HexAsmHeaderRule;
import com.qualcomm.hexagon.editor.asm.rule.HexAsmPPDirectiveRule;
import com.qualcomm.hexagon.editor.asm.rule.HexAsmWordDetector;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.IAsmLanguage;
import org.eclipse.cdt.core.model.ILanguage;
import org.eclipse.cdt.ui.text.AbstractCScanner;
import org.eclipse.cdt.ui.text.ITokenStore;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;

/**
 * Scanner for Hexagon assembly preprocessor tokens
 */
public class HexAsmPreprocessorScanner extends AbstractCScanner {
    // Language Service
    private IAsmLanguage hexAsmLanguage=null;

    /**
     * Constructor
     * @param tokenStore -
     *          The tokenStore of colors
     * @param language -
     *          The assembly language providing the preprocessor keywords
     */
    public HexAsmPreprocessorScanner(ITokenStore tokenStore, ILanguage language){
        super(tokenStore);
        // The language must be an IAsmLanguage, or the cast throws ClassCastException. It is
        // stored before makeRules runs, because makeRules reads its keywords.
        hexAsmLanguage = (IAsmLanguage)language;
        setRules(makeRules());
    }

    private List<IRule> makeRules() {
        List<IRule> rules = new ArrayList<IRule>();
        // rule for preprocessor directives
        IToken token = getToken("preprocessor_directive");
        HexAsmPPDirectiveRule hexAsmPPRule = new HexAsmPPDirectiveRule(
                new HexAsmWordDetector('#'), getToken("single_line_comment"));
        // Every keyword maps to the same preprocessor_directive token; the single_line_comment
        // token is the one given to the rule at construction.
        for (String keyword : hexAsmLanguage.getPreprocessorKeywords()){
            hexAsmPPRule.addWord(keyword,token);
        }
        hexAsmPPRule.addWord("##",token); // Token pasting
        // The directive rule is added first, so the rule-based scanner tries it before the header
        // rule at each position.
        rules.add(hexAsmPPRule);

        // rule for #include statements
        token = getToken("preprocessor_header");
        HexAsmHeaderRule hexAsmHeaderRule = new HexAsmHeaderRule(token);
        rules.add(hexAsmHeaderRule);
        return rules;
    }


}
