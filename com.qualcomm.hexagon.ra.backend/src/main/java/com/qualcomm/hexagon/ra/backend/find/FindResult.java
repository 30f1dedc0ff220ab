package com.qualcomm.hexagon.ra.backend.find;

import java.util.ArrayList;
import java.util.HashMap;

/** 
 * A <code>FindResult</code> is generic class for storing a single
 * search result.  It stores a string representation of the search
 * result and a <code>IFindResultProvider</code> that is responsible
 * for forwarding the result back to the UI.  Optionally, it may be
 * extended to store additional meta-data in a hashtable.
 *  
 *
 */
public class FindResult implements ISearchProvider {
    /** String representation of the <code>FindResult</code> */
    private String mName;
    /**
     * Boxed so equals and hashCode can delegate to Integer; it is only ever set from an int, so it
     * is never null.
     */
    private Integer mId;
    /** Provider used for forwarding the result back to the UI */
    private IFindResultProvider mProvider = null;
    /** Path for nested results */
    private ArrayList<FindResult> mPath = new ArrayList<FindResult>();
    /**
     * Ids of the entries in mPath, in the same order; equality and the cycle check use these ids,
     * not the objects.
     */
    private ArrayList<Integer> mPathId = new ArrayList<Integer>();
    /** Hashtable for additional meta-data */
    private HashMap<String,Object> mData = new HashMap<String,Object>();
	
    /**
     * Constructor for the <code>FindResult</code>.
     *
     * @param name string representation of the result.    
     * @param provider provider used for forwarding the result back to the UI
     *
     * @see com.qualcomm.hexagon.ra.backend.find.FindResult
     * @see com.qualcomm.hexagon.ra.backend.find.IFindResultProvider
     */ 
    public FindResult(String name, int id, IFindResultProvider provider) {
        mName = name;
        mId = id;
        mProvider = provider;
    }
	
    /**
     * Get string name of the <code>FindResult</code>.
     *
     * @return resulting string
     *
     * @see com.qualcomm.hexagon.ra.backend.find.FindResult
     */
    public String getName() {
        return mName;
    }

    public int getId() {
        return mId.intValue();
    }

    /**
     * Get provider used to forward the result back to the UI and get more context
     * about the result.
     *
     * @see com.qualcomm.hexagon.ra.backend.find.FindResult
     * @see com.qualcomm.hexagon.ra.backend.find.IFindResultProvider
     *
     * @return provider for the result
     */
    public IFindResultProvider getProvider() {
        return mProvider;
    }

    /**
     * Checks only the ancestor ids, not this result's own id.
     */
    public boolean contains(FindResult newResult) {
        return mPathId.contains(newResult.mId);
    }

    /**
     * Prepends the parent and the parent's own ancestors, so the path stays root first. Example:
     * parent P with path [A] gives this result the path [A, P] and ids [A.id, P.id]. Returns false
     * and leaves the path unchanged when this id already lies on the parent's path, since adding
     * it would form a cycle.
     */
    public boolean addPath(FindResult result) {
        boolean success = false;
        if (!result.contains(this)) {
            success = true;
            mPath.add(0, result);
            mPath.addAll(0, result.mPath);
            mPathId.add(0, result.mId);
            mPathId.addAll(0, result.mPathId);
        }
        return success;
    }

    /**
     * Returns the live list, so changes made by a caller alter this result.
     */
    public ArrayList<FindResult> getPath() {
        return mPath;
    }

    public void setData (String key, Object value) {
        mData.put(key, value);
    }

    public Object getData (String key) {
        return mData.get(key);
    }

    /**
     * Also compares the ancestor objects element by element, each by its own id and path ids.
     */
    public boolean exactMatch(FindResult other) {
        if (!equals(other)) {
            return false;
        }

        return mPath.equals(other.mPath);
    }

    /**
     * Name and meta-data play no part; results match on their own id and their ancestor ids.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FindResult)) {
            return false;
        }

        FindResult other = (FindResult)obj;
        if (mId.equals(other.mId) && mPathId.equals(other.mPathId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Built from the same fields as equals, so equal results hash alike.
     */
    @Override
    public int hashCode() {
        return (mId.hashCode() | mPathId.hashCode());
    }

    public String getSearchString() {
        return mName;
    }
}
