/*
 * Marks any word the detector accepts as a macro token. Unlike the label rule it needs no trailing
 * colon, so it succeeds for every word start and rewinds only the one character that ended the
 * word.
 */
package com.qualcomm.hexagon.editor.asm.rule;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

public class HexAsmMacroRule implements IRule
{
    HexAsmWordDetector hexAsmWordDetector;
    IToken             macroToken;

    public HexAsmMacroRule(HexAsmWordDetector hexAsmWordDetector,
                           IToken macroToken)
    {
        this.hexAsmWordDetector = hexAsmWordDetector;
        this.macroToken = macroToken;
    }

    public IToken evaluate(ICharacterScanner scanner)
    {
        int ch = scanner.read();
        if (hexAsmWordDetector.isWordStart((char)ch))
        {
            do
            {
                ch = scanner.read();
            }
            while (hexAsmWordDetector.isWordPart((char)ch));
            // Puts back the character that stopped the loop; the word itself stays consumed.
            scanner.unread();
            return macroToken;
        }
        scanner.unread();
        return Token.UNDEFINED;
    }
}
