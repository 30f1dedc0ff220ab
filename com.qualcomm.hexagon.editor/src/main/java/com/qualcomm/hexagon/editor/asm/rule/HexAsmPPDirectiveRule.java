/*
 * Scans text starting with '#' as a preprocessor directive, looking up the '#'-prefixed word in
 * the word table inherited from WordRule. A known directive returns its registered token, and
 * "#include" also sets the shared static flag in HexAsmHeaderRule so the next header-name scan is
 * accepted. Anything else after '#' is swallowed up to and including the line end. It is returned
 * as the comment token, which is also passed to the superclass as the default token.
 */
package com.qualcomm.hexagon.editor.asm.rule;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WordRule;

public class HexAsmPPDirectiveRule extends WordRule
{
    IToken comment;

    public HexAsmPPDirectiveRule(HexAsmWordDetector detector, IToken comment)
    {
        super(detector, comment);
        this.comment = comment;
    }

    public IToken evaluate(ICharacterScanner scanner)
    {
        int c = scanner.read();
        if (c == '#')
        {
            // Every '#' clears the flag first, so the flag is left set only by a directive
            // recognized here as "#include".
            HexAsmHeaderRule.applicable = false;
            String word = "";
            word += (char)c;
            c = scanner.read();
            // A second '#' ends the scan with both characters consumed; the result is whatever
            // token is registered for "##".
            if (c == '#')
            {
                return fWords.get("##");
            }
            if (Character.isLetter(c))
            {
                do
                {
                    word += (char)c;
                    c = scanner.read();
                }
                while (Character.isJavaIdentifierPart((char)c));
                // word now holds '#' plus the letter run, for example "#define", and c is the
                // first character after it.
                if (fWords.get(word) != null)
                {
                    // Only the terminating character is put back, so the directive word stays
                    // consumed.
                    scanner.unread();
                    if (word.equals("#include"))
                    {
                        HexAsmHeaderRule.applicable = true;
                    }
                    return fWords.get(word);
                }
                // If it is unknown, define till end of line or end of file to
                // comment
                else
                {
                    // Reading stops after the newline or at end of input (-1), so the newline
                    // belongs to the comment token.
                    while (c != '\n' && c != -1)
                    {
                        c = scanner.read();
                    }
                    return comment;
                }
            }
            else
            {
                // If it is unknown, define to comment
                while (c != '\n' && c != -1)
                {
                    // Same line-end rule as above, for a '#' followed by a non-letter, such as "#
                    // 1".
                    c = scanner.read();
                }
                return comment;
            }
        }
        else
        {
            scanner.unread();
            return Token.UNDEFINED;
        }
    }
}
