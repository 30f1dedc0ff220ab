package com.qualcomm.hexagon.ra.backend.find;

import java.util.ArrayList;

/**
 * The <code>IFindResultProvider</code> interface provides a
 * mechanism for forwarding the <code>FindResult</code> back to the
 * data model and retrieving additional metadata about the result.
 * Each <code>FindResult</code> must have a provider that implements
 * the <code>IFindResultProvider</code> interface.
 *
 */
public interface IFindResultProvider {
    /**
     * Every FindResult keeps the provider given to its constructor, returned by getProvider.
     */
    FindResult getFindResult();

    int hasParents(FindResult result);

    ArrayList<FindResult> getParents(FindResult child);
}
