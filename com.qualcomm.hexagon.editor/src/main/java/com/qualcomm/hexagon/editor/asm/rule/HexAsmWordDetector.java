/*
 * Word detector whose behavior is chosen at construction: either a single prefix character, or one
 * of the label, macro, register or keyword modes selected by an option constant. In label and
 * keyword modes, isWordStart records state (numLabel, colonSeen) that isWordPart reads for the
 * rest of the same word. Each word therefore needs an isWordStart call on the same instance before
 * its isWordPart calls.
 */
package com.qualcomm.hexagon.editor.asm.rule;

import org.eclipse.jface.text.rules.IWordDetector;

public class HexAsmWordDetector implements IWordDetector
{
    private boolean SINGLE_CHAR_PREFIX = false;
    private boolean LABEL              = false;
    private boolean MACRO              = false;
    private boolean REG                = false;
    private boolean KEYWORD            = false;
    /**
     * Option values for the int constructor; any other value leaves every mode flag false, so
     * isWordStart always returns false.
     */
    public static int LABEL_START = 1, MACRO_START = 3, REG_START = 4,
        KEYWORD_START = 5;
    private char prefix;
    private boolean numLabel = false;
    private boolean colonSeen = false;

    /**
     * In prefix mode only the prefix character starts a word. Parts fall through to the final
     * identifier check in isWordPart, so ".abc" is read as one word.
     */
    public HexAsmWordDetector(char prefix)
    {
        this.prefix = prefix;
        this.SINGLE_CHAR_PREFIX = true;
    }

    public HexAsmWordDetector(int option)
    {
        if (option == LABEL_START)
        {
            LABEL = true;
        }
        else if (option == MACRO_START)
        {
            MACRO = true;
        }
        else if (option == REG_START)
        {
            REG = true;
        }
        else if (option == KEYWORD_START)
        {
            KEYWORD = true;
        }
    }

    public boolean isWordStart(char c)
    {
        if (SINGLE_CHAR_PREFIX)
        {
            if (c == prefix)
            {
                return true;
            }
            return false;

        }
        if (LABEL)
        {
            if (Character.isDigit(c))
            {
                // A label starting with a digit is numeric and may contain only digits, so "12f"
                // yields the word "12".
                numLabel = true;
                return true;
            }
            numLabel = false;
            if (Character.isJavaIdentifierStart(c) || c == '.')
            {
                return true;
            }
            return false;
        }
        if (MACRO)
        {
            if (Character.isJavaIdentifierStart(c) || c == '.')
            {
                return true;
            }
            return false;
        }
        if (REG)
        {
            return Character.isLetter(c);
        }
        if (KEYWORD)
        {
            // colonSeen allows a single colon per keyword word; a leading colon uses it up.
            colonSeen = false;
            if (c == ':')
            {
                colonSeen = true;
                return true;
            }
            return Character.isLetter(c);
        }
        return false;
    }

    public boolean isWordPart(char c)
    {
        if (LABEL && numLabel == true)
        {
            return Character.isDigit(c);
        }
        if (LABEL || MACRO)
        {
            if (Character.isJavaIdentifierPart(c) || c == '.')
            {
                return true;
            }
            return false;
        }
        if (REG)
        {
            // Registers may contain ':' and '.', so a pair written like "r1:0" is one word.
            if (Character.isJavaIdentifierPart(c) || c == ':' || c == '.')
            {
                return true;
            }
            return false;
        }
        if (KEYWORD)
        {
            // Example: "a:b:c" is read as "a:b", because the second colon finds colonSeen already
            // set.
            if (c == ':' && colonSeen == false)
            {
                colonSeen = true;
                return true;
            }
            if (c == '>' || c == '<' || Character.isJavaIdentifierPart(c)
                || c == '.')
            {
                return true;
            }
            return false;
        }
        // Reached only in prefix mode, where any identifier character continues the word.
        return Character.isJavaIdentifierPart(c);
    }
}
