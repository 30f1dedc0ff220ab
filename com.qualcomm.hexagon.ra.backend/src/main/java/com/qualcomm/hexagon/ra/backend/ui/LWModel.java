/*
 * Holds one string array, stored and returned as the same reference.
 */
package com.qualcomm.hexagon.ra.backend.ui;

public class LWModel {

	private String[] aidingList = null;

	public String[] getAidingList() {
		return aidingList;
	}

	public void setAidingList(String[] aidingList) {
		this.aidingList = aidingList;
	}
}
