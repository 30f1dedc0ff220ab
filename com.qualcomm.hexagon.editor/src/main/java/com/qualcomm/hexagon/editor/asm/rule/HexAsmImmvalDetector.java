/*
 * Decides which characters belong to an immediate-value word. A word opens with '#' and then runs
 * over identifier characters, operators, dots, spaces and balanced parentheses. A stack of open
 * parentheses is reset at each word start, which lets a comma inside parentheses stay in the word
 * while a top-level comma ends it.
 */
package com.qualcomm.hexagon.editor.asm.rule;

import java.util.Stack;

import org.eclipse.jface.text.rules.IWordDetector;

public class HexAsmImmvalDetector implements IWordDetector
{
    /**
     * Holds one entry per unmatched '(' in the current word; isWordStart clears it, so leftovers
     * from an earlier word never affect the next one.
     */
    Stack<Character> stk = new Stack<Character>();

    private boolean isOp(char c)
    {
        if (c == '+' || c == '-' || c == '*' || c == '/' || c == '&'
            || c == '|' || c == '!' || c == '<' || c == '>' || c == ',')
        {
            return true;
        }
        return false;
    }

    public boolean isWordStart(char c)
    {
        stk.clear();
        if (c == '#')
        {
            return true;
        }
        return false;
    }

    public boolean isWordPart(char c)
    {
        // A comma at depth zero separates operands, so "#1,r2" stops before the comma. In
        // "#f(1,2)" the comma is kept, because the stack holds the '(' and isOp accepts ','.
        if (c == ',' && stk.isEmpty())
        {
            return false;
        }
        if (c == '(')
        {
            stk.push(c);
            return true;
        }
        else if (c == ')')
        {
            // An unmatched ')' ends the word, so in "(#4)" the closing parenthesis is left for
            // other rules.
            if (stk.isEmpty())
            {
                return false;
            }
            stk.pop();
            return true;
        }
        else if (Character.isJavaIdentifierPart(c) || isOp(c) || c == '.'
                 || Character.isSpaceChar(c))
        {
            return true;
        }
        return false;
    }
}
