package com.qualcomm.hexagon.ra.backend.parser;

import com.qualcomm.hexagon.ra.backend.core.HexagonConstants;
import com.qualcomm.hexagon.ra.backend.handlers.WizardHandler;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * parser to extract memory information based on symbol for the loaded profile.
 * 
 */

public class MemoryListParser extends Thread {
	String filePath;
	String warningFilePath;
	Document dom;
	ArrayList<MemoryListModel> mlList;
	boolean hasAidingEntries = false;

	/**
	 * The handler is registered here, so each instance adds its own EventHandler service. The XML
	 * file is always read from the storage directory.
	 */
	public MemoryListParser() {
		filePath = HexagonConstants.getStorageDirectory() + "RA_MemoryList.xml";
		registerOSGiEvents();
	}

	/**
	 * reset the parser
	 */
	private void reset() {
		// Empties the existing list object in place rather than replacing it.
		if (mlList != null)
			mlList.clear();
		hasAidingEntries = false;
	}

	/**
	 * send OSGi event
	 */
	@SuppressWarnings("unchecked")
	private void sendMemoryListEvent() {
		// Nothing is posted until a run has created the list.
		if (mlList == null)
			return;
		Bundle bundle = FrameworkUtil.getBundle(WizardHandler.class);
		BundleContext ctx = bundle.getBundleContext();
		ServiceReference ref = ctx.getServiceReference(EventAdmin.class);
		EventAdmin eventAdmin = (EventAdmin) ctx.getService(ref);

		Map prop = new HashMap();
		prop.put("MEMORY_LIST", mlList);
		prop.put("HAS_AIDING_ENTRIES", hasAidingEntries);

		// postEvent delivers asynchronously, so listeners may run after this method returns.
		Event osgiEvent = new Event("wizard/parsefinished/memorylist", prop);
		eventAdmin.postEvent(osgiEvent);
		ctx.ungetService(ref);
	}

	/**
	 * register OSGi events so this object can respond to changes and
	 * conditions.
	 */
	@SuppressWarnings("unchecked")
	private void registerOSGiEvents() {
		Bundle bundle = FrameworkUtil.getBundle(MemoryListParser.class);
		BundleContext ctx = bundle.getBundleContext();
		EventHandler eventHandler = new EventHandler() {
			@Override
			public void handleEvent(Event event) {
				// A request reposts the current list, so views opened after parsing still receive
				// it.
				if (event.getTopic().equals("parser/request/memorylist")) {
					sendMemoryListEvent();
				} else if (event.getTopic().equals("model/reset")) {
					reset();
				}
			}
		};

		// declare the topics of interest
		String eventTypes[] = { "parser/request/memorylist", "model/reset" };
		@SuppressWarnings("rawtypes")
		Dictionary props = new Hashtable();
		props.put(EventConstants.EVENT_TOPIC, eventTypes);
		ctx.registerService(EventHandler.class, eventHandler, props);
	}

	/**
	 * run method for the parser
	 */
	public void run() throws ParseException {
		// Each run starts a new list, and the handler fills that same list directly.
		mlList = new ArrayList<MemoryListModel>();
		MemoryListSAXHandler sh = new MemoryListSAXHandler(mlList);
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// keep external entities and DTDs from being resolved
		try {
			// These must be set before newSAXParser, because the parser takes the factory settings
			// at creation.
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException | SAXException e) {
			// feature not supported by this parser; keep its defaults
		}
		try {
			SAXParser sp = spf.newSAXParser();
			sp.parse(filePath, sh);
			// Reached only when the parse succeeds. On failure the flag keeps its previous value.
			hasAidingEntries = sh.hasAidingEntries();
		} catch (SAXException e) {
			e.printStackTrace();
			throw new ParseException(ParseException.ERROR_SAX, e);
		} catch (IOException ioe) {
			throw new ParseException(ParseException.ERROR_IO, ioe);
		} catch (ParserConfigurationException pce) {
			throw new ParseException(ParseException.ERROR_CFG, pce);
		} finally {
			// Placed in finally so listeners get an event even on failure. The event carries
			// whatever entries were added before the error.
			sendMemoryListEvent();
		}

	}

	/**
	 * get the parsed memory list
	 * 
	 * @return array of the parsed memory list entries
	 */
	public ArrayList<MemoryListModel> getMemoryList() {
		return mlList;
	}

	/**
	 * check if the parsed memory list has data
	 * 
	 * @return true if the list has data, false otherwise
	 */
	public boolean hasMemoryData() {
		// Call only after run has created the list.
		return !mlList.isEmpty();
	}
	
	/**
	 * export memory data to CSV
	 * @param file - file stream linked to the CSV file
	 */
	public void exportMemoryData(FileWriter file) {
		try {
			// Name, mangled name and path are quoted, while size and scope are written bare. The
			// used value is not exported.
			file.write("Name,Size,Scope,Mangled Name,File Path\n");
			for (MemoryListModel model : mlList) {
				file.write('"' + model.getName() + "\"," + model.getSize() + ','
						+ model.getScope() + ",\"" + model.getMangledName() + "\",\""
						+ model.getPath() + "\"\n");
			}
		} catch (IOException e) {
			throw new ParseException(ParseException.ERROR_IO, e);
		}
	}

}
