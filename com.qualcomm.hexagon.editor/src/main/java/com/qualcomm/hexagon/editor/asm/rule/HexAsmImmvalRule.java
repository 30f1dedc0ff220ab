/*
 * Consumes an immediate value as one token when the detector accepts the first character as a
 * start, then reads every character the detector accepts as a part. If the first character is not
 * a start, it is put back and the result is undefined.
 */
package com.qualcomm.hexagon.editor.asm.rule;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

public class HexAsmImmvalRule implements IRule
{
    HexAsmImmvalDetector detector = null;
    IToken               token    = null;

    public HexAsmImmvalRule(HexAsmImmvalDetector detector, IToken token)
    {
        this.detector = detector;
        this.token = token;
    }

    public IToken evaluate(ICharacterScanner scanner)
    {
        int ch = scanner.read();
        if (detector.isWordStart((char)ch))
        {
            do
            {
                ch = scanner.read();
            }
            while (detector.isWordPart((char)ch));
            // The loop reads one character past the word; unreading it leaves that character for
            // the next rule.
            scanner.unread();
            return token;
        }
        scanner.unread();
        return Token.UNDEFINED;
    }
}
