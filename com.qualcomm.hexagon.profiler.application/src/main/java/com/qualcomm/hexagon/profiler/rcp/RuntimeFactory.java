/*
 * Lazily creates one shared instance on first getInstance call; it holds a boolean flag that is
 * false until setValidData changes it.
 */
package com.qualcomm.hexagon.profiler.rcp;

public class RuntimeFactory {
	public static RuntimeFactory instance;
	public static RuntimeFactory getInstance() {
		if(instance==null) instance = new RuntimeFactory();
		return instance;
	}
	
	public boolean isValidData() {
		return validData;	}
	public void setValidData(boolean state) {
		validData = state;	}

	private Boolean validData = false;
}
