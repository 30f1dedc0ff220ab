/*
 * Keeps one syntax-highlighting token per IDL style key, and builds each token's text attribute
 * from a color in the color manager plus bold, italic, strikethrough and underline flags read from
 * the preference store. Both constructors fill the map at once through ensureTokensInitialised, so
 * getToken returns a token only for keys listed in propertyColors. When a preference changes,
 * findIndex maps the changed property to a base key by prefix. A change to the base key itself
 * rebinds only the foreground color, and a suffixed property such as a style flag rebuilds the
 * whole attribute. Tokens are updated in place, so holders of a token see the new attribute.
 */
package com.qualcomm.hexagon.editor.idl;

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

@SuppressWarnings("deprecation")
public class IDLTokenStore implements ITokenStore
{
    /**
     * Entries are created once per key and then changed through setData, never replaced, so a
     * token fetched earlier stays current.
     */
    private Map<String, IToken> tokenMap = new HashMap<String, IToken>();
    private IPreferenceStore preferenceStore = null;
    private IColorManager colorManager = null;
    /**
     * Base preference keys; style flags live under these keys plus a suffix such as "_bold", and
     * findIndex returns the first entry that prefixes a changed property.
     */
    private String[] propertyColors = null;
    
    public IDLTokenStore(IColorManager manager, IPreferenceStore store){
        this.colorManager = manager;
        this.preferenceStore = store;
        this.propertyColors = new String[]{
                "idl_label",
                "idl_keyword",
                "idl_default",
                "idl_multi_line_comment",
                "idl_single_line_comment",
                "idl_preprocessor_directive",
                "idl_preprocessor_header"
        };
        ensureTokensInitialised();
    }
    
    /**
     * Entries of propColor may be null and are skipped, but the array itself is iterated, so it
     * must not be null.
     */
    public IDLTokenStore(IColorManager manager, IPreferenceStore store, String[] propColor){
        this.colorManager = manager;
        this.preferenceStore = store;
        this.propertyColors = propColor;
        ensureTokensInitialised();
    }
    
    private void addTokenToTokenStore(String property){
        // The color is read from the preferences and bound only when the manager has nothing under
        // this key yet; an existing binding is reused as is.
        if(this.colorManager != null && this.colorManager.getColor(property) == null){
            RGB rgb = PreferenceConverter.getColor(preferenceStore, property);
            colorManager.unbindColor(property);
            colorManager.bindColor(property, rgb);
        }
        Color c = colorManager.getColor(property);
        int style = SWT.NORMAL;
        if(this.preferenceStore.getBoolean(property+"_bold"))
            style |= SWT.BOLD;
        if(this.preferenceStore.getBoolean(property+"_italic"))
            style |= SWT.ITALIC;
        if(this.preferenceStore.getBoolean(property+"_strikethrough"))
            style |= TextAttribute.STRIKETHROUGH;
        if(this.preferenceStore.getBoolean(property+"_underline"))
            style |= TextAttribute.UNDERLINE;
        // Keywords and labels are bold even when their "_bold" preference is false.
        if(property.equals("idl_keyword") || property.equals("idl_label"))
            style |= SWT.BOLD;
        Token t = new Token(new TextAttribute(c,null,style));
        // The first call stores a new token; later calls rewrite the data of the stored one.
        if(!tokenMap.containsKey(property)){
            tokenMap.put(property, t);
        } else {
            Token changed = (Token)tokenMap.get(property);
            changed.setData(new TextAttribute(c,null,style));
        }
    }
    
    public IPreferenceStore getPreferenceStore() {
        
        return this.preferenceStore;
    }

    public void ensureTokensInitialised() {
        for(String pc : propertyColors){
            if(pc==null)
                continue;
            addTokenToTokenStore(pc);
        }
    }

    public IToken getToken(String slName) {
        return tokenMap.get(slName);
    }

    public boolean affectsBehavior(PropertyChangeEvent event) {
        // True for any property that starts with a listed key, e.g. "idl_keyword_italic" gives
        // index 1.
        int index = this.findIndex(event);
        if(index >= 0)
            return true;
        return false;
    }

    public void adaptToPreferenceChange(PropertyChangeEvent event) {
        int index = this.findIndex(event);
        if(index==-1)
            return;
        String st = this.propertyColors[index];
        // For a suffixed property such as "idl_keyword_bold", the whole attribute, style included,
        // is rebuilt from the store.
        if(!st.equals(event.getProperty())){
            addTokenToTokenStore(st);
            return;
        }
        Token t = (Token)getToken(st);
        RGB newColor = null;
        Object newValue = event.getNewValue();
        // The new value arrives either as an RGB or as its string form; any other type leaves
        // newColor null.
        if(newValue instanceof RGB)
            newColor = (RGB)newValue;
        else if(newValue instanceof String)
            newColor = StringConverter.asRGB((String)newValue);
        colorManager.getColor(st);
        // Unbinding first lets bindColor store the new RGB under the same key.
        colorManager.unbindColor(st);
        colorManager.bindColor(st, newColor);
        
        Color colorToSet = colorManager.getColor(st);
        
        Object data = t.getData();
        if(data instanceof TextAttribute){
            TextAttribute oldAttr =(TextAttribute)data;
            // Only the foreground changes; background and style come from the old attribute.
            t.setData(new TextAttribute(colorToSet, oldAttr.getBackground(), oldAttr.getStyle()));
            }
    }
    
    /**
     * Linear scan in array order; -1 when no key prefixes the property.
     */
    private int findIndex(PropertyChangeEvent event){
        String etm = event.getProperty();
        for(int i = 0; i < propertyColors.length;i++){
            if(propertyColors[i] != null && etm.startsWith(propertyColors[i]))
                return i;
        }
        return -1;
    }
}
