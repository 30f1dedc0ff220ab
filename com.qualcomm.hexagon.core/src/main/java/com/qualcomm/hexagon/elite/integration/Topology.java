/*
 * Models one static topology: its type, name, id, definition name and an ordered list of
 * TopologyModule entries, with XML read and write plus a validate check. write emits a topology
 * element with the type attribute, three text children and a modules_in_topo container that each
 * module fills through its own write. read does the reverse and builds one TopologyModule per
 * module element it finds. validate returns the first problem message, or null when there is none.
 */
package com.qualcomm.hexagon.elite.integration;

import com.qualcomm.ide.core.exceptions.CoreException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Topology {

	public static final String ROOT_ELEMENT = "static_topologies";


	public static final String ATTR_NUM_TOPOLOGIES = "num_topologies";
	public static final String TOPOLOGY = "topology";
	public static final String TOPOLOGY_ID_NAME = "topology_id_name";
	public static final String TOPOLOGY_ID_VALUE = "topology_id_value";
	public static final String TOPOLOGY_DEFINITION_NAME = "topology_def_name";
	public static final String MODULES = "modules_in_topo";
	public static final String MODULE_ID = "module_id";
	public static final String ATTR_TOPOLOGY_ID_TYPE = "type";

	private String topoName ;
	private String topoID ;
	private String topoType;
	private String topoDefinitionName ;

	/**
	 * Package-visible list that read appends to; setModules replaces it with the caller's list
	 * object itself, so later changes to that list show up here.
	 */
	List <TopologyModule> modules = new ArrayList<TopologyModule>();

	public Topology() {
		modules.clear();
	}

	public void write(Document doc,Element elem) throws CoreException {

		Element topo = doc.createElement(TOPOLOGY);

		topo.setAttribute(ATTR_TOPOLOGY_ID_TYPE, getTopoType());
		
		Element toponame = doc.createElement(TOPOLOGY_ID_NAME);
		toponame.setTextContent(getTopoName());
		topo.appendChild(toponame);

		Element topoid = doc.createElement(TOPOLOGY_ID_VALUE);
		topoid.setTextContent(getTopoID());
		topo.appendChild(topoid);

		Element topodefName = doc.createElement(TOPOLOGY_DEFINITION_NAME);
		topodefName.setTextContent(getTopoDefinitionName());
		topo.appendChild(topodefName);

		Element modules = doc.createElement(MODULES);
		// Module elements go into the container in list order, so reading them back keeps the same
		// order.
		for (TopologyModule topo_mod : this.modules) {
			topo_mod.write(doc, modules );
		}
		
		topo.appendChild(modules);
		elem.appendChild(topo);

	}

	public void read(Element elem) throws CoreException {

		// A missing type attribute yields an empty string from getAttribute, so trim is never
		// called on null here.
		setTopoType(elem.getAttribute(ATTR_TOPOLOGY_ID_TYPE).trim());
		
		NodeList topoNameList = elem.getElementsByTagName(TOPOLOGY_ID_NAME);

		if(topoNameList.getLength() >=1){
			Element nameElem = (Element) topoNameList.item(0);
			setTopoName(nameElem.getTextContent().trim());
		}
		
		NodeList topoIDList = elem.getElementsByTagName(TOPOLOGY_ID_VALUE);

		if(topoIDList.getLength() >=1){
			Element idElem = (Element) topoIDList.item(0);
			setTopoID(idElem.getTextContent().trim());
		}
		
		NodeList topoDefNameList = elem.getElementsByTagName(TOPOLOGY_DEFINITION_NAME);

		if(topoDefNameList.getLength() >=1){
			Element defNameElem = (Element) topoDefNameList.item(0);
			setTopoDefinitionName(defNameElem.getTextContent().trim());
		}
		
		// Matches module elements at any depth under the topology, including those inside
		// modules_in_topo. Each one is parsed into a new TopologyModule and added in document
		// order to the existing list, which is not cleared first.
		NodeList moduleList = elem.getElementsByTagName(TopologyModule.MODULE);

		if(moduleList.getLength() >=0){
			for (int index = 0; index < moduleList.getLength(); index++) {
				Element modIDElem = (Element) moduleList.item(index);
				TopologyModule topo_mod = new TopologyModule();
				topo_mod.read(modIDElem);
				this.addModule(topo_mod);
			}
		}
	}

	public String getTopoName() {
		return topoName;
	}

	public void setTopoName(String topoName) {
		if (topoName.startsWith("")) {
			this.topoName = topoName;
		}
	}

	public String getTopoID() {
		return topoID;
	}

	public void setTopoID(String topoID) {
		this.topoID = topoID;
	}

	public String getTopoType() {
		return topoType;
	}

	public void setTopoType(String topoType) {
		this.topoType = topoType;
	}
	
	public void addModule(TopologyModule module) {
		modules.add(module);
	}

	public String validate() {
		
		// Checks run in a fixed order and return the first message: name, id, definition name, at
		// least one module, then distinct module ids.
		if (topoName == null || topoName.trim().length() <= 0)
	        return EliteIntegrationMessages.Topology_Name_Should_Be_Specified;
		
		if (topoID == null || topoID.trim().length() <= 0)
	        return EliteIntegrationMessages.Topology_ID_Should_Be_Specified;
		
		if (topoDefinitionName == null || topoDefinitionName.trim().length() <= 0)
			return EliteIntegrationMessages.Topology_Definition_Name_Should_Be_Specified;				
	
		if(modules.size() <= 0)
	        return EliteIntegrationMessages.Topology_Should_Have_Atleast_One_Module;
		
		Map<String, Boolean> tmpMap = new HashMap<String, Boolean>();
		
		// The map records each module id seen; with ids A, B, A the third entry finds A already
		// present and the method returns there. Two modules with null ids also count as a repeat,
		// since HashMap accepts a null key.
		for (TopologyModule topo_mod : modules) {
			
			if(tmpMap.get(topo_mod.getModule_id()) != null)
				return EliteIntegrationMessages.Topology_Two_Topologies_Cannot_Share_Same_Name;

			tmpMap.put(topo_mod.getModule_id(),new Boolean(true));
			
		}
		
		return null;
	}

	public TopologyModule[] getModules() {
		// Returns a new array on each call, so changing it does not affect the list, though the
		// TopologyModule objects themselves are shared.
		return modules.toArray(new TopologyModule[modules.size()]);
	}

	public void setModules(List<TopologyModule> modules) {
		this.modules = modules;
	}

	public String getTopoDefinitionName() {
		return topoDefinitionName;
	}

	public void setTopoDefinitionName(String topoDefinitionName) {
		this.topoDefinitionName = topoDefinitionName;
	}
	public static String[] getTopologyTypes() {
		// Builds a fresh array per call, so a caller can change its copy without affecting other
		// callers.
		return new String[] {"POPP","COPP","POPREP","COPREP"};
	}
}
