package com.qualcomm.hexagon.ra.backend.parser;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX parser handler for the memory list. Manages the model construction.
 * 
 */
public class MemoryListSAXHandler extends DefaultHandler {
	private ArrayList<MemoryListModel> mlList;
	private String activeQName;
	private MemoryListModel activeModel;
	private StringBuilder activeText = new StringBuilder();
	private boolean hasAidingEntries = false;
	/**
	 * Counts memory elements from 0 in document order.
	 */
	private int currentId = 0;
	
	/**
	 * parser constructor
	 * @param mlList - reference to the list we're building
	 */
	MemoryListSAXHandler(ArrayList<MemoryListModel> mlList) {
		this.mlList = mlList;
	}
	
	/**
	 * check if the list has any aiding entries detected
	 * @return true if there are aiding entries and false otherwise
	 */
	public boolean hasAidingEntries() {
		return hasAidingEntries;
	}
	
	@Override
	public void startElement(String uri, String localName, String nodeName,
			Attributes gottenAttribs) {
		
		// Every start tag becomes the active name, so text inside an unrecognised tag is ignored.
		activeQName = nodeName;
		activeText.setLength(0);
		// The memory tag is matched ignoring case, but the field tags below must match case
		// exactly.
		if (nodeName.equalsIgnoreCase("memory")) {
			activeModel = new MemoryListModel(currentId++);
		}

	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		String nodeValue;
		
		//character data outside of any tags arrives with activeQName set to null by endElement(),
		// so it is ignored
		if (activeQName == null)
			return;
		
		nodeValue = activeText.append(ch, start, length).toString();
		if (activeQName.equals("Name")) {
			activeModel.setName(nodeValue);
		} else if (activeQName.equals("Mangled")) {
			activeModel.setMangledName(nodeValue);
		} else if (activeQName.equals("Size")) {
			activeModel.setSize(nodeValue);
		} else if (activeQName.equals("Used")) {
			activeModel.setUsed(nodeValue);
		} else if (activeQName.equals("Scope")) {
			activeModel.setScope(nodeValue);
		} else if (activeQName.equals("Path")) {
			activeModel.setPath(nodeValue);
		} else if (activeQName.equals("IsAid")) {
			// Any value containing the digit 1 counts as aiding, e.g. "1" or "10". A single aiding
			// entry sets the list-wide flag.
			if (nodeValue.contains("1")) {
				activeModel.setAidEntry(true);
				hasAidingEntries = true;
			} else {
				activeModel.setAidEntry(false);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Clearing this keeps whitespace between a closing tag and the next opening tag from
		// overwriting a field.
		activeQName = null;
		if(qName.equalsIgnoreCase("memory")) {
			// Each model is added once, at its closing tag.
			mlList.add(activeModel);
		}
	}
	
}
