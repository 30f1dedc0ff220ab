/*
 * Wraps a plain string as a JFace selection, so search code can read its text through the same
 * search-string call that search results provide.
 */
package com.qualcomm.hexagon.ra.backend.find;

import org.eclipse.jface.viewers.ISelection;

public class SearchSelection implements ISelection, ISearchProvider {
    private String mContent = null;
    public SearchSelection(String content) {
        mContent = content;
    }

    /**
     * Null and zero-length content both count as empty.
     */
    public boolean isEmpty() {
        return mContent == null || mContent.length() == 0;
    }

    /* (non-Javadoc)
     * @see com.qualcomm.hexagon.ra.backend.find.ISearchProvider#getSearchString()
     */
    public String getSearchString() {
        return mContent;
    }
    
}
