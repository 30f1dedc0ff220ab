/*
 * Colours preprocessor partitions with two rules tried in order. A word rule maps each
 * preprocessor keyword of the given language, plus "##", to the directive token, and a header rule
 * marks quoted or angle-bracketed file names with the header token. The constructor casts the
 * language to IAsmLanguage.
 */
package com.qualcomm.hexagon.editor.idl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.IAsmLanguage;
import org.eclipse.cdt.core.model.ILanguage;
import org.eclipse.cdt.ui.text.AbstractCScanner;
import org.eclipse.cdt.ui.text.ITokenStore;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WordRule;

public class IDLPreprocessorScanner extends AbstractCScanner {

    private IAsmLanguage idlLanguage = null;

    public IDLPreprocessorScanner(ITokenStore store, ILanguage lang) {
        super(store);
        idlLanguage = (IAsmLanguage) lang;
        // Rules are built after idlLanguage is set, because makeRules reads it.
        setRules(makeRules());
    }

    private List<IRule> makeRules() {
        List<IRule> rules = new ArrayList<IRule>();
        IToken keyword = getToken("idl_preprocessor_directive");
        // Words that the detector reads but that are not registered give UNDEFINED, so the header
        // rule still gets a chance.
        WordRule wordrule = new WordRule(new IDLWordDetector(IDLWordDetector.PP_START), Token.UNDEFINED);
        for (String keywords : idlLanguage.getPreprocessorKeywords()) {
            wordrule.addWord(keywords, keyword);
        }
        wordrule.addWord("##",keyword);
        rules.add(wordrule);

        //this is the part where we add the rule for preprocesor header files
        keyword = getToken("idl_preprocessor_header");
        IDLHeaderRule idlHeaderRule = new IDLHeaderRule(keyword);
        rules.add(idlHeaderRule);
        return rules;
    }

}
