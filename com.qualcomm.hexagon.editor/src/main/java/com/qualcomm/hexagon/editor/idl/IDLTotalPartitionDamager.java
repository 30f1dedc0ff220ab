/*
 * Marks the whole partition holding an edit as damaged, so the reconciler recolors that entire
 * partition after each change.
 */
package com.qualcomm.hexagon.editor.idl;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.presentation.IPresentationDamager;

public class IDLTotalPartitionDamager implements IPresentationDamager{

    /**
     * No document state is needed, so nothing is kept.
     */
    public void setDocument(IDocument document) {
        
    }

    public IRegion getDamageRegion(ITypedRegion partition, DocumentEvent event, boolean documentPartitioningChanged) {
        return partition;
    }
    
}
