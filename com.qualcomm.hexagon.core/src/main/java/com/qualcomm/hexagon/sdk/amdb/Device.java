/*
 * Holds the modules and static parameters of one device, built up through add and remove calls,
 * and exposes the modules both as a fresh array and as the live list. Writing it to XML only
 * stamps the inherited name onto the given element.
 */
package com.qualcomm.hexagon.sdk.amdb;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Represents a AMDB Device
 * 
 *
 */
public class Device extends com.qualcomm.ide.core.device.Device {
	
	private ArrayList<Module> modules =  new ArrayList<Module>();
	private ArrayList<Parameter> parameters =  new ArrayList<Parameter>();

	/**
	 * @param deviceName name of the device
	 */
	public Device(String deviceName) {
		super(deviceName);
		modules = new ArrayList<Module>();
	}
	
	public void addModule(Module module) {
		modules.add(module);
	}
	
	
	public void addStaticParameter(Parameter parameter) {
		parameters.add(parameter);
	}
	public void removeModule(Module module) {
		modules.remove(module);
	}
	
	/**
	 * Builds a new array on each call, so changing the array does not change the device's module
	 * list.
	 */
	public Module[] getChildren() {
		return modules.toArray(new Module[modules.size()]);
	}
	
	public ArrayList<Module> getModules() {
		return modules;
	}
	
	public boolean hasChildren() {
		if(modules.size()>0) {
			return true;
		}
		return false;
	}
	
	public void write(Document doc, Element elem) {
		elem.setAttribute("name",getName());
		
	}

}
