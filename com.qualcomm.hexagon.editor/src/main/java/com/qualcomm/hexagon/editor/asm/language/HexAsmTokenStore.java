/*
 * Builds one highlighting token per preference key. Each token carries a text attribute whose
 * color comes from a color manager and whose style flags come from boolean preferences named by
 * the key plus a suffix. Tokens are created once and then updated in place, so scanners already
 * holding a token see later changes. A preference event whose name starts with a known key is
 * routed back to that key's token, which either has its style rebuilt or its color rebound.
 */
package com.qualcomm.hexagon.editor.asm.language;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.ui.text.IColorManager;
import org.eclipse.cdt.ui.text.ITokenStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/*
 * Associates tokens with given preference strings. Assumes single colors per preference.
 */
public class HexAsmTokenStore implements ITokenStore {
    private Map<String, IToken> tokenMap = new HashMap<String, IToken>();
    private IPreferenceStore preferenceStore = null;
    private IColorManager colorManager = null;
    private String[] propertyColors = null;
    
    public HexAsmTokenStore(IColorManager colorManager,IPreferenceStore preferenceStore) {
        this.colorManager = colorManager;
        this.preferenceStore = preferenceStore;
        // Default key list, used when no list is passed; in a custom list null entries are skipped
        // both when tokens are built and when events are matched.
        this.propertyColors = new String[] {IHexAsmColorConstants.ASM_DIRECTIVE,
        								   IHexAsmColorConstants.ASM_LABEL,
        								   IHexAsmColorConstants.IMMEDIATE_VALUE,
        								   IHexAsmColorConstants.KEYWORD,
        								   IHexAsmColorConstants.MODIFIER,
        								   IHexAsmColorConstants.MACRO,
        								   IHexAsmColorConstants.REGISTER,
        								   IHexAsmColorConstants.MULTI_LINE_COMMENT,
        								   IHexAsmColorConstants.SINGLE_LINE_COMMENT,
        								   IHexAsmColorConstants.PP_DIRECTIVE,
        								   IHexAsmColorConstants.PP_HEADER};
        ensureTokensInitialised();    
    }
    
    public HexAsmTokenStore(IColorManager colorManager,IPreferenceStore preferenceStore, String[] propertyColors) {
        this.colorManager = colorManager;
        this.preferenceStore = preferenceStore;
        this.propertyColors = propertyColors;
        ensureTokensInitialised();        
    }

    private void addTokenToTokenStore(String key) {
        // A color is loaded from the preference store only when the manager has none bound for the
        // key, so an existing binding is reused.
        if (colorManager != null && colorManager.getColor(key) == null) {
            RGB rgb = PreferenceConverter.getColor(preferenceStore, key);
            colorManager.unbindColor(key);
            colorManager.bindColor(key, rgb);
        }

        Color color = colorManager.getColor(key);
        int style = SWT.NORMAL;
        // Each style flag is read from a boolean preference named by the key plus "_bold",
        // "_italic", "_strikethrough" or "_underline"; a preference with no value reads as false.
        if(preferenceStore.getBoolean(key + "_bold"))
            style |= SWT.BOLD;
        if(preferenceStore.getBoolean(key + "_italic"))
            style |= SWT.ITALIC;
        if(preferenceStore.getBoolean(key + "_strikethrough"))
            style |= TextAttribute.STRIKETHROUGH;
        if(preferenceStore.getBoolean(key + "_underline"))
            style |= TextAttribute.UNDERLINE;

        // These five keys are always bold, whatever their "_bold" preference holds.
        if(
            (key.equals(IHexAsmColorConstants.KEYWORD)) ||
            (key.equals(IHexAsmColorConstants.REGISTER)) ||
            (key.equals(IHexAsmColorConstants.MODIFIER)) ||
            (key.equals(IHexAsmColorConstants.ASM_DIRECTIVE)) ||
            (key.equals(IHexAsmColorConstants.ASM_LABEL)) 
        ) {
            style |= SWT.BOLD;
        }

        Token token = new Token(new TextAttribute(color, null, style));
        // The first call stores the new token; later calls replace the existing token's data
        // instead, so the token object handed out before keeps working.
        if(tokenMap.containsKey(key) == false)
            tokenMap.put(key,token);
        else
            ((Token)tokenMap.get(key)).setData(new TextAttribute(color,null,style));
    }

    /*
     * @see org.eclipse.cdt.ui.text.ITokenStore#getPreferenceStore()
     */
    public IPreferenceStore getPreferenceStore() {
        return preferenceStore;
    }

    public void ensureTokensInitialised() {
        // Get and bind all the tokens.
        for (String property : propertyColors) {
            if(property != null)
                addTokenToTokenStore(property);
        }
    }

    /*
     * @see org.eclipse.cdt.ui.text.ITokenStore#getToken(java.lang.String)
     */
    public IToken getToken(final String key) {
        // An unknown key gives null.
        IToken t =tokenMap.get(key);
        if (t != null)
            return t;
        else
            return null;
    }

    /*
     * @see org.eclipse.cdt.ui.text.ITokenStore#affectsBehavior(org.eclipse.jface.util.PropertyChangeEvent)
     */
    public boolean affectsBehavior(PropertyChangeEvent event) {
        if (findIndex(event) >= 0) {
            return true;
        }
        return false;
    }

    /*
     * @see org.eclipse.cdt.ui.text.ITokenStore#adaptToPreferenceChange(org.eclipse.jface.util.PropertyChangeEvent)
     */
    public void adaptToPreferenceChange(PropertyChangeEvent event) {
        int index = findIndex(event);
        if (index == -1)
            return;
        // Style preferences such as "keyword_italic" are matched by prefix, so comparing with the
        // exact key name tells a color change apart from a style change.
        String eventColorPropertyString = propertyColors[index];
        if (!eventColorPropertyString.equals(event.getProperty())) {
            // A style preference: rebuild the token's style from the store, keeping its color.
            addTokenToTokenStore(eventColorPropertyString);
            return;
        }
        Token token = (Token) getToken(eventColorPropertyString);
        // Apply new color information.
        RGB rgb = null;
        Object value = event.getNewValue();
        // The new color may arrive as an RGB or in its string form, which StringConverter parses.
        if (value instanceof RGB)
            rgb = (RGB)value;
        else if (value instanceof String) {
            rgb = StringConverter.asRGB((String)value);
        }
        colorManager.getColor(eventColorPropertyString);
        colorManager.unbindColor(eventColorPropertyString);
        colorManager.bindColor(eventColorPropertyString, rgb);
        Color newColor = colorManager.getColor(eventColorPropertyString);

        Object tokenData = token.getData();
        if (tokenData instanceof TextAttribute) {
            TextAttribute oldAttr = (TextAttribute) tokenData;
            // Only the color is replaced; the background and style are carried over from the
            // token's current attribute.
            token.setData(new TextAttribute(newColor, oldAttr.getBackground(), oldAttr.getStyle()));
        }
    }

    private int findIndex(PropertyChangeEvent event) {
        String eventPropertyString = event.getProperty();
        for (int i=0; i < propertyColors.length; i++) {
            // The first key that is a prefix of the event's property wins, so "keyword_bold" maps
            // to the "keyword" entry; the array order matters if one key is itself a prefix of
            // another.
            if(propertyColors[i] != null && eventPropertyString.startsWith(propertyColors[i]))
                return i;
        }
        return -1;
    }
}
