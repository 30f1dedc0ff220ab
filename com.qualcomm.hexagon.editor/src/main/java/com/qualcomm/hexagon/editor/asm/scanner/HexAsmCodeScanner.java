/*
 * Builds the syntax-coloring rule list for assembly code and installs it on the CDT scanner base
 * class. Word lists come from the language object, and token styles come from the token store by
 * key. Rules are tried in list order and the first one that returns a token wins. Directives,
 * registers and the keyword/modifier lists are therefore matched before the label rule, and the
 * label rule runs before the macro rule, which accepts any remaining identifier.
 */
package com.qualcomm.hexagon.editor.asm.scanner;

import com.qualcomm.hexagon.editor.asm.language.HexAsmTokenStore;
import com.qualcomm.hexagon.editor.asm.language.HexagonAssembly;
import com.qualcomm.hexagon.editor.asm.rule.HexAsmImmvalDetector;
import com.qualcomm.hexagon.editor.asm.rule.HexAsmImmvalRule;
import com.qualcomm.hexagon.editor.asm.rule.HexAsmLabelRule;
import com.qualcomm.hexagon.editor.asm.rule.HexAsmMacroRule;
import com.qualcomm.hexagon.editor.asm.rule.HexAsmWordDetector;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.IAsmLanguage;
import org.eclipse.cdt.core.model.ILanguage;
import org.eclipse.cdt.ui.text.AbstractCScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WordRule;

public final class HexAsmCodeScanner extends AbstractCScanner
{
    private IAsmLanguage hexAsmLanguage = null;

    public HexAsmCodeScanner(HexAsmTokenStore hexAsmTokenStore,
                             ILanguage language, String version)
    {
        super(hexAsmTokenStore);
        // The language must be stored before makeRules runs, because makeRules reads every word
        // list through it. It also has to be a HexagonAssembly, or the casts in makeRules throw
        // ClassCastException.
        hexAsmLanguage = (IAsmLanguage)language;
        setRules(makeRules(version));
    }

    private List<IRule> makeRules(String processorVersion)
    {
        String[] keywords = null;
        IToken token = null;
        WordRule wordRule = null;
        List<IRule> rules = new ArrayList<IRule>();
        /** Configure Directives */
        token = getToken("assembler_directive");
        keywords = hexAsmLanguage.getDirectiveKeywords();
        // Directive words start with '.'. With UNDEFINED as the default and case-insensitive
        // matching (third argument true), a '.' word not in the list is unread and passed on to
        // later rules.
        wordRule = new WordRule(new HexAsmWordDetector('.'), Token.UNDEFINED,
                                true);
        for (String keyword : keywords)
        {
            wordRule.addWord(keyword, token);
        }
        rules.add(wordRule);
        /** Configure Registers */
        token = getToken("register");
        keywords = ((HexagonAssembly)hexAsmLanguage).getRegisters();
        wordRule = new WordRule(new HexAsmWordDetector(
                                                       HexAsmWordDetector.REG_START),
                                Token.UNDEFINED, true);
        for (String keyword : keywords)
        {
            wordRule.addWord(keyword, token);
        }
        rules.add(wordRule);
        // Configure Keywords
        String hexagonVer = processorVersion;
        // Strips a leading "-m" from the version, so "-mabc" becomes "abc"; a null value or "-m"
        // alone is passed on unchanged.
        if (null != hexagonVer && hexagonVer.length() > 2
            && hexagonVer.startsWith("-m"))
        {
            hexagonVer = hexagonVer.substring(2);
        }
        token = getToken("keyword");
        keywords = ((HexagonAssembly)hexAsmLanguage).getInstructionsAndKeywords(hexagonVer);
        wordRule = new WordRule(new HexAsmWordDetector(
                                                       HexAsmWordDetector.KEYWORD_START),
                                Token.UNDEFINED, true);
        for (String keyword : keywords)
        {
            wordRule.addWord(keyword, token);
        }
        // Configure modifiers, sharing the keyword rule
        token = getToken("modifier");
        // Modifiers go into the same WordRule as keywords, so one keyword-mode word is looked up
        // against both lists. A word present in both ends up with the modifier token, because it
        // is added last.
        keywords = ((HexagonAssembly)hexAsmLanguage).getModifiers();
        for (String keyword : keywords)
        {
            wordRule.addWord(keyword, token);
        }
        rules.add(wordRule);
        // Labels
        token = getToken("assembler_label");
        // Placed after the keyword rule, so a listed instruction name is colored as a keyword. An
        // unlisted word followed by optional blanks and ':' becomes a label.
        HexAsmLabelRule hexAsmLabelRule = new HexAsmLabelRule(new HexAsmWordDetector(
                                                                                     HexAsmWordDetector.LABEL_START),
                                                              token);
        rules.add(hexAsmLabelRule);
        // Configure macros
        token = getToken("macro");
        // Catch-all for identifiers that none of the earlier rules claimed; it must stay after the
        // label rule, or labels would be colored as macros.
        HexAsmMacroRule hexAsmMacroRule = new HexAsmMacroRule(new HexAsmWordDetector(
                                                                                     HexAsmWordDetector.MACRO_START),
                                                              token);
        rules.add(hexAsmMacroRule);
        // Configure immvalues
        token = getToken("immediate_value");
        // A new detector instance gives this rule its own parenthesis stack.
        HexAsmImmvalRule hexAsmImmvalRule = new HexAsmImmvalRule(new HexAsmImmvalDetector(),
                                                                 token);
        rules.add(hexAsmImmvalRule);
        return rules;
    }
}
