package com.qualcomm.hexagon.ui.internal.core.wizard;

import org.eclipse.osgi.util.NLS;

/**
 * Messages class should be used to internationalize any message
 */
public class WizardMessages extends NLS {
    /**
     * NLS fills this from the bundle named after this class, using the field name as the key.
     */
    public static String APPI_Integrating_Libraries_To_Elite_Framework;

    static {
	    // initialize resource bundle
        NLS.initializeMessages(WizardMessages.class.getCanonicalName(), WizardMessages.class);
    }
    
    /**
     * Only the static fields are used, so no instances are made.
     */
    private WizardMessages() {
        // empty
    }
}
