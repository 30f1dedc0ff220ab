/*
 * Recognizes a label definition: a word accepted by the detector, optional spaces or tabs, then a
 * colon. On a match the colon is consumed and the label token returned. Otherwise every character
 * read is pushed back, so later rules see the input unchanged.
 */
package com.qualcomm.hexagon.editor.asm.rule;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

public class HexAsmLabelRule implements IRule
{
    HexAsmWordDetector hexAsmWordDetector;
    IToken             labelToken;

    public HexAsmLabelRule(HexAsmWordDetector hexAsmWordDetector,
                           IToken labelToken)
    {
        this.hexAsmWordDetector = hexAsmWordDetector;
        this.labelToken = labelToken;
    }

    public IToken evaluate(ICharacterScanner scanner)
    {
        int ch = scanner.read();
        if (hexAsmWordDetector.isWordStart((char)ch))
        {
            // count includes every read, even the one that ended the word, so the unread loop
            // rewinds exactly. For "ab x" it reaches 4 ('a', 'b', ' ', 'x'), and four unreads
            // restore the position before 'a'.
            int count = 1;
            do
            {
                ch = scanner.read();
                count++;
            }
            while (hexAsmWordDetector.isWordPart((char)ch));
            while (ch == ' ' || ch == '\t')
            {
                ch = scanner.read();
                count++;
            }
            // The colon is part of the returned token, so nothing is unread on this path.
            if (ch == ':')
            {
                return labelToken;
            }
            else
            {
                while (count-- > 0)
                {
                    scanner.unread();
                }
                return Token.UNDEFINED;
            }
        }
        else
        {
            scanner.unread();
            return Token.UNDEFINED;
        }
    }
}
