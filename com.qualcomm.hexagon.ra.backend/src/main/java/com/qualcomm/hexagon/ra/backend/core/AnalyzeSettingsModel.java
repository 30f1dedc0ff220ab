/*
 * Holds the choices for one analysis run as plain mutable fields, each with a getter and a setter.
 * Nothing is checked or copied, so the array and list passed in stay shared with the caller.
 */
package com.qualcomm.hexagon.ra.backend.core;

import java.util.ArrayList;

public class AnalyzeSettingsModel{
	/**
	 * setMethod stores any int, and nothing in this class ties the field to these two values.
	 */
	public static int ELF=0;
	public static int DIRECTORY=1;
	
	private int method;
	private String elfPath;
	private String rootSpecPath;
	private String aidFiles[];
	private ArrayList<String> directories;
	private String hexagonVersion;
	/**
	 * useG0 is a Boolean object, so it reads as null until setUseG0 is called.
	 */
	private Boolean useG0;
	
	public int getMethod(){
		return method;
	}
	
	public void setMethod(int m){
		method=m;
	}
	
	public String getElfPath(){
		return elfPath;
	}
	
	public void setElfPath(String p){
		elfPath=p;
	}

	public String getRootSpecPath(){
		return rootSpecPath;
	}
	
	public void setRooSpecPath(String p){
		rootSpecPath=p;
	}
	
	public String[] getAidFiles(){
		return aidFiles;
	}
	
	public void setAidFiles(String a[]){
		aidFiles=a;
	}
	
	public ArrayList<String> getDirectories(){
		return directories;
	}
	
	public void setDirectories(ArrayList<String> a){
		directories=a;
	}

	public String getHexagonVersion() {
		return hexagonVersion;
	}

	public void setHexagonVersion(String hexagonVersion) {
		this.hexagonVersion = hexagonVersion;
	}

	/**
	 * @return the useG0
	 */
	public Boolean getUseG0() {
		return useG0;
	}

	/**
	 * @param useG0 the useG0 to set
	 */
	public void setUseG0(Boolean useG0) {
		this.useG0 = useG0;
	}
}
