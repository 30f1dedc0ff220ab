/*
 * Decides which characters start and continue a word for a rule-based scanner, with the start rule
 * picked by one of three mode constants passed to the constructor.
 */
package com.qualcomm.hexagon.editor.idl;

import org.eclipse.jface.text.rules.IWordDetector;

public class IDLWordDetector implements IWordDetector{

    public static int KEYWORD_START = 1;
    public static int PP_START = 2;
    public static int DEFAULT_START = 3;
    
    private boolean KEYWORD = false;
    private boolean PPCONSTRUCT = false;
    private boolean DEFAULT = false;
    

    /**
     * A value matching no constant sets no mode, and isWordStart then rejects every character.
     */
    public IDLWordDetector(int START){
        if(START == KEYWORD_START)
            this.KEYWORD = true;
        else if(START == PP_START)
            this.PPCONSTRUCT = true;
        else if(START == DEFAULT_START)
            this.DEFAULT = true;
    }
    
    public boolean isWordStart(char c) {
        if(KEYWORD)
            return Character.isLetter(c);
        else if(PPCONSTRUCT){
            if(c=='#')
                return true;
            else
                return false;
        }else if(DEFAULT){
            if(Character.isLetter(c) || c=='_')
                return true;
            else
                return false;
        }
        return false;
    }


    /**
     * The same in every mode: letters and '_' continue a word, so digits end it, e.g. "int32"
     * yields "int" and "#include_next" stays whole.
     */
    public boolean isWordPart(char c) {
        if(Character.isLetter(c) || c=='_')
            return true;
        else
            return false;
    }
    
}
