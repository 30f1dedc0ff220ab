package com.qualcomm.ide.core.device;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * What a device finder learns about a device beyond its name, e.g. a generated file. It can be
 * saved to and read from an XML element, checked and deleted.
 */
public interface IDeviceInfo {

	void read(Element e);

	void save(Document doc, Element e);

	/** Whether the information is still usable, e.g. its files still exist. */
	boolean isValid();

	void delete();
}
