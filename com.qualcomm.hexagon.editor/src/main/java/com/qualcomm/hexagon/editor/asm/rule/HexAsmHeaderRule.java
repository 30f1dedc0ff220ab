package com.qualcomm.hexagon.editor.asm.rule;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * Marks the quoted or angle-bracketed file name that follows an #include directive. It fires only
 * while the static flag is set by HexAsmPPDirectiveRule.
 */
public class HexAsmHeaderRule implements IRule
{
    /**
     * Shared by every instance. Any '#' clears it, "#include" sets it, and it is cleared here on
     * first use.
     */
    static boolean applicable = false;
    IToken          token;

    public HexAsmHeaderRule(IToken token)
    {
        this.token = token;
    }

    public IToken evaluate(ICharacterScanner scanner)
    {
        int c = scanner.read();
        if ((c != '"' && c != '<') || applicable == false)
        {
            scanner.unread();
            return Token.UNDEFINED;
        }
        // Consumed even if the match fails below, so only the first word after #include can become
        // a header.
        applicable = false;
        int remember = c;
        // Counts every character read, including the one that ends the loop. For "a.h" with its
        // quotes that is 5, so a failed match unreads exactly what it took.
        int count = 1;
        do
        {
            count++;
            c = scanner.read();
        }
        while (Character.isJavaIdentifierPart(c) || c == '/' || c == '.');
        /*
         * ( c == '>' && remember == '<') is used since '>' is not previously
         * handled in the middle of nextword and if ( c == '"' && remember ==
         * '"') is not handled in the middle of nextword
         */
        if ((c == '>' && remember == '<') || (c == '"' && remember == '"'))
        {
            return token;
        }
        // Unread all characters incl. the last char which made this token
        // invalid
        while (count-- > 0)
        {
            scanner.unread();
        }
        return Token.UNDEFINED;
    }
}
