/*
 * Recognises an include-style header name, either "name" or <name>, and returns the supplied token
 * for it. After the opening character it reads identifier characters, slashes and dots, and the
 * run must end with the matching closer.
 */
package com.qualcomm.hexagon.editor.idl;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

public class IDLHeaderRule implements IRule {

    IToken token;

    public IDLHeaderRule(IToken token) {
        this.token = token;
    }

    public IToken evaluate(ICharacterScanner scanner) {
        int ch = scanner.read();
        int charCount = 1;
        if (ch == '"' || ch == '<') {
            int saved = ch;
            do {
                ++charCount;
                ch = scanner.read();
            } while ((Character.isJavaIdentifierPart(ch)) || ch == '/' || ch == '.');
            if ((ch == '>' && saved == '<') || (ch == '"' && saved == '"')) {
                return token;
            }
        } else {
            scanner.unread();
            return Token.UNDEFINED;
        }
        // charCount counts every read, so on a failed match all of them are pushed back; for
        // example, <a.h followed by a newline is 5 reads and 5 unreads.
        while (charCount-- > 0)
            scanner.unread();
        return Token.UNDEFINED;
    }
}
