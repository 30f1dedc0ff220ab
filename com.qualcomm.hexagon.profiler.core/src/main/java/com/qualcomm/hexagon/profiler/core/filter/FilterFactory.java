package com.qualcomm.hexagon.profiler.core.filter;

/**
 * Creates and holds the shared Filter object for use w/the matrix table filtering.
 */
public abstract class FilterFactory {

	/**
	 * One Filter is shared by all callers of getInstance until resetFilter replaces it.
	 */
	private static Filter filter=null;

	/**
	 * Returns the shared filter, creating it on first use
	 * @return the shared filter
	 */
	public static Filter getInstance(){
		if (filter==null){
			filter=new Filter();
		}
		return filter;
	}

	/**
	 * resetFilter
	 * replaces the shared filter with a new one
	 * @return the new filter
	 */
	public static Filter resetFilter(){

    	    // Code still holding the previous Filter keeps using it; only later getInstance calls
    	    // see the new one.
    	    filter=new Filter();
    	    return filter;
	}
}
