package com.qualcomm.hexagon.ra.backend.find;

/**
 * The <code>ISearchProvider</code> interface provides a
 * mechanism object that can provide a valid search string
 * (such as a selected string.)
 *
 */
public interface ISearchProvider {
    /**
     * FindResult answers with its name; SearchSelection with its wrapped content, which may be
     * null.
     */
    String getSearchString();
}
