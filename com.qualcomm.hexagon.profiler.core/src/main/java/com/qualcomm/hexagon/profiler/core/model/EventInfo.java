package com.qualcomm.hexagon.profiler.core.model;

/**
 * Model used to store event information
 * Namely, the HW Thread event information.
 * Includes bus-access event information
 */
public class EventInfo {
	
  // Constructor
  /* Passing in a bus Total only event */
  public EventInfo(String event_name, int event_id, long count) {
	  // A total-only event keeps all six per-thread counts at zero and takes the total as given.
	  name = event_name;
	  id = event_id;
	  bTotalOnly = true;
	  
	  // Initialize hw threads to zero
	  for (int i=0;i<6;i++) { 
		  // The field initializer has already zeroed the array; this loop sets the same values
		  // again.
		  hwThreadCount[i] = 0L;
	  }
	  totalCount = count;
  }
  /* Passing in the full hw thread list (per hw_thread count) */
  public EventInfo(String event_name, int event_id, long[] hw_count) {
	  name = event_name;
	  id = event_id;
	  bTotalOnly = false;
	  totalCount = 0L;
	  // Reads exactly six entries, so hw_count needs at least six and any extra ones are ignored;
	  // e.g. {1,2,3,0,0,4} gives a total of 10.
	  for (int i=0;i<6;i++) { 
	      // Copies the values, so later changes to hw_count do not reach this event.
	      hwThreadCount[i] = hw_count[i];
		  totalCount+=hw_count[i];
	   } 
  }
 
  /**
   * name
   */
  private String name = "";
	
  /**
   * Event id
   */
  private int id = 0;
  
  /**
   * true for a bus Total only event
   */
  private boolean bTotalOnly = false;
	
  /**
   * per hw thread event counts
   */
  private long[] hwThreadCount = new long[6];
  
  /**
   * total event count
   */
  private long totalCount;
  
  /*
   * Methods
   */
  
  /**
   * name
   * @return
   * Get the event name
   */
  public String getName() {
    return name;
  }

  /**
   * name
   * @param name
   * Set the event name
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * id
   * @return
   * Get the id of the event
   */
  public int getId() {
    return id;
  }

  /**
   * id
   * @param id
   * Sets an id for the event
   */
  public void setId(int id) {
    this.id = id;
  }

  /**
   * Whether this is a bus Total only event
   * @return
   */
  public boolean isbTotalOnly() {
    return bTotalOnly;
  }

  /**
   * b total only
   * @param bTotalOnly
   * Set bus Total only event
   */
  public void setbTotalOnly(boolean bTotalOnly) {
    this.bTotalOnly = bTotalOnly;
  }

  /**
   * hwThreadCount
   * @return
   * Get the hwthreadcount
   */
  public long[] getHwThreadCount() {
    // Returns the internal array; writes through it change the counts but not totalCount.
    return hwThreadCount;
  }

  /**
   * Hw thread count
   * @param hwThreadCount
   * Set the hwthreadcount
   */
  public void setHwThreadCount(long[] hwThreadCount) {
    // Replaces the array without recomputing totalCount.
    this.hwThreadCount = hwThreadCount;
  }

  /**
   * Total Count
   * @return
   * Get the total count
   */
  public long getTotalCount() {
    return totalCount;
  }

  /**
   * Total Count
   * @param totalCount
   * Set the total count
   */
  public void setTotalCount(long totalCount) {
    // Not checked against the per-thread counts; the two can disagree.
    this.totalCount = totalCount;
  }

}
