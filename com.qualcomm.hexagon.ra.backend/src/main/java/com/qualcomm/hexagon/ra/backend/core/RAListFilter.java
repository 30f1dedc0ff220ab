/*
 * Filters a list by name match and an aiding flag on a worker thread, then hands the result to a
 * listener on the SWT UI thread. Subclasses supply the name and the aiding test for each entry.
 * Each setter clears the cached result, so the next run rebuilds it. A run whose cache is still
 * valid only reports the cached list again.
 */
package com.qualcomm.hexagon.ra.backend.core;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Display;

public abstract class RAListFilter<T> extends Thread implements Runnable{
	private ArrayList<T> aft;
	private String match=new String();
	private boolean showAiding=false;
	private boolean hasAiding=false;
	private boolean caseSensitive=true;
	private boolean matchWholeWord=true;
	private IRAListFilterListener<T> callback;
	
	/**
	 * This is the cached result, and null means it must be rebuilt. When isFiltering is false it
	 * stays null, so the listener receives null with changed set to false.
	 */
	ArrayList<T> currentList=null;
	
	protected abstract boolean isAidingEntry(T entry);
	protected abstract String getName(T entry);
	
	public RAListFilter(IRAListFilterListener<T> callback){
		this.callback=callback;
	}
	
	private void clearCache(){
		currentList=null;
	}
	
	public boolean isFiltering(){
		// Filtering is off only when the match is empty and aiding entries are either absent or
		// shown. For example, an empty match with hasAiding true and showAiding false still
		// filters, and the result keeps every non-aiding entry.
		if(match.isEmpty() && (!hasAiding || showAiding)){
			return false;
		}
		return true;
	}
	
	public void setShowAiding(boolean show){
		showAiding=show;
		clearCache();
	}
	
	public void setHasAiding(boolean hasit){
		hasAiding=hasit;
		clearCache();
	}
	
	public void setDefaultList(ArrayList<T> aft){
		this.aft=aft;
		clearCache();
	}
	
	public void setMatch(String match){
		this.match=match;
		clearCache();
	}
	
	public void setCaseSensitive(boolean enabled){
		caseSensitive=enabled;
		clearCache();
	}

	public void setMatchWholeWord(boolean enabled){
		matchWholeWord=enabled;
		clearCache();
	}
	
	@Override
	public void run() {
		ArrayList<T> prevList=currentList;
		if(currentList==null){
			if(isFiltering()){
				ArrayList<T> tempList=new ArrayList<T>();
				if(aft!=null){
					String match=this.match;
					// Uppercasing both the match and each name makes the comparison ignore case.
					if(caseSensitive==false){
						match=match.toUpperCase();
					}
					for(T bean:aft){
						if(isAidingEntry(bean)){
							if(showAiding==false){
								continue;
							}
						}
						String fcnName=getName(bean);
						if(!caseSensitive){
							fcnName=fcnName.toUpperCase();
						}
						boolean found=false;
						// An empty match accepts every entry in both modes: as a whole word it is
						// let through explicitly, and as a substring contains("") is true.
						if(matchWholeWord && (match.isEmpty() || fcnName.equals(match))){
							found=true;
						}else if(!matchWholeWord && fcnName.contains(match)){
							found=true;
						}
						if(found){
							tempList.add(bean);
						}
					}
				}
				// An empty result is cached as an empty list, not null. A second run without
				// setter calls therefore reports it again with changed set to false.
				currentList=tempList;
			}
		}
		// Report the result on the UI thread
		final ArrayList<T> resultList=currentList;
		// The values are captured now because the Runnable runs later on the UI thread, after the
		// fields may have changed.
		final String resultMatch=match;
		Display.getDefault().asyncExec(new Runnable(){
			@Override
			public void run() {
				// prevList != resultList is a reference check. It is true only when this run
				// built a new list.
				callback.filterFinished(resultList,resultMatch,prevList!=resultList);
			}
		});
	}
}
