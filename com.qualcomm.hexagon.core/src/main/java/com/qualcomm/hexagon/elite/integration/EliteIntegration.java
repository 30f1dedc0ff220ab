/*
 * Holds the modules an Elite build integrates, reads them from their XML files and writes them
 * back. Static APPI and CAPI modules come from the static files and are kept only when their
 * project type matches the one asked for. Dynamic modules come from a driver file whose first
 * device element numbers them from 1 to a stored count, each paired with the same index in the
 * first global-defines element. The dirty sets record which types need saving, and dynamicLoaded
 * records which types were read, so that saving keeps the file's modules of types never loaded.
 * The file names must be set before any read or save.
 */
package com.qualcomm.hexagon.elite.integration;

import com.qualcomm.hexagon.elite.IEliteConstants;
import com.qualcomm.ide.core.exceptions.CoreException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The modules an Elite build integrates: the static APPI and CAPI modules (custom_static_*_modules.xml), the
 * Qualcomm static modules (read only) and the dynamic modules (dynamic_libraries.xml, found from the static APPI
 * file's place in the Elite tree). Modules added here are new ones: auto-fill completes them and writing gives
 * dynamic ones fresh variable names.
 */
public class EliteIntegration {

	/**
	 * Paths as the caller gave them; the dynamic file's path is derived from staticAPPIFile, not
	 * stored.
	 */
	private String staticAPPIFile;
	private String staticCAPIFile;
	private String qualcommStaticFile;

	/**
	 * APPI and CAPI modules share this list and are told apart only by their project type.
	 */
	private final List<StaticModules> staticModules = new ArrayList<StaticModules>();
	private final List<DynamicModules> dynamicModules = new ArrayList<DynamicModules>();
	private final List<StaticModules> qualcommModules = new ArrayList<StaticModules>();

	/** The module types whose static (or dynamic) file needs saving. */
	private final Set<Integer> staticDirty = new HashSet<Integer>();
	private final Set<Integer> dynamicDirty = new HashSet<Integer>();
	/** The module types whose dynamic modules have been read from the dynamic file. */
	private final Set<Integer> dynamicLoaded = new HashSet<Integer>();

	public void setFilenameStaticAPPIModules(String file) {
		staticAPPIFile = file;
	}

	public void setFilenameStaticCAPIModules(String file) {
		staticCAPIFile = file;
	}

	public void setQualcommStaticModulesFilename(String file) {
		qualcommStaticFile = file;
	}

	public String getFilenameStaticAPPIModules() {
		return staticAPPIFile;
	}

	public String getFilenameStaticCAPIModules() {
		return staticCAPIFile;
	}

	/** The dynamic modules file of the Elite tree the static APPI file belongs to; null before that is set. */
	public String getFilenameDynamicAPPIModules() {
		if (staticAPPIFile == null)
			return null;
		// Backslashes become slashes first, so a Windows path is compared and joined in one form.
		// If the path ends with the static APPI file name, that name is swapped for the dynamic
		// one; otherwise the dynamic name goes in the parent folder, so "/x/y/other.xml" gives
		// "/x/y/" plus the dynamic file name.
		String file = staticAPPIFile.replace('\\', '/');
		String root = file.endsWith(IEliteConstants.DEFAULT_CUSTOM_STATIC_APPI_MODULES_FILENAME)
				? file.substring(0, file.length() - IEliteConstants.DEFAULT_CUSTOM_STATIC_APPI_MODULES_FILENAME.length())
				: new File(file).getParent() + "/"; //$NON-NLS-1$
		return root + IEliteConstants.DEFAULT_CUSTOM_DYNAMIC_MODULES_FILENAME;
	}

	/** Reads the modules of that type from the static or the dynamic file, in place of those held. */
	public void readModules(boolean isStatic, int type) throws CoreException {
		// Clearing first makes a read replace the modules of that type rather than add to them. If
		// parsing then throws, the type is left with no modules.
		clearModule(isStatic, type);
		if (isStatic) {
			// Any type other than CAPI reads the APPI file. Modules of other types in that file
			// are skipped by the check below.
			Document doc = parse(type == EliteModule.MODULE_CAPI ? staticCAPIFile : staticAPPIFile);
			NodeList modules = doc.getDocumentElement().getElementsByTagName(StaticModules.MODULE);
			for (int i = 0; i < modules.getLength(); i++) {
				StaticModules module = new StaticModules();
				module.read((Element) modules.item(i));
				if (module.getProjectType() == type)
					staticModules.add(module);
			}
			staticDirty.remove(type);
			return;
		}
		// The dynamic file must exist and hold at least one device and one global-defines element.
		// Only the first of each is used.
		String file = getFilenameDynamicAPPIModules();
		if (file == null || !new File(file).isFile())
			throw new CoreException(EliteIntegrationMessages.EliteIntegration_No_Dynamic_Modules_Found);
		Element driver = parse(file).getDocumentElement();
		NodeList devices = driver.getElementsByTagName(DynamicModules.DEVICE);
		NodeList globals = driver.getElementsByTagName(DynamicModules.GLOBAL_DEFINES);
		if (devices.getLength() == 0)
			throw new CoreException(EliteIntegrationMessages.EliteIntegration_No_Dynamic_Modules_Found);
		if (globals.getLength() == 0)
			throw new CoreException(EliteIntegrationMessages.EliteIntegration_No_Global_Values_Found_For_Dynamic_Modules);
		Element device = (Element) devices.item(0);
		// Indexes run from 1 up to the count stored in the device. Without that property the count
		// is 0 and nothing is read.
		for (int index = 1; index <= numModules(device); index++) {
			DynamicModules module = new DynamicModules();
			module.read(device, index);
			module.readGlobal((Element) globals.item(0), index);
			if (module.getProjectType() == type)
				dynamicModules.add(module);
		}
		dynamicDirty.remove(type);
		// Marks the type as held in memory, so saveModules writes this list for it instead of the
		// file's copy.
		dynamicLoaded.add(type);
	}

	private int numModules(Element device) {
		// getElementsByTagName searches all descendants, and the first property with that name
		// wins. Text that is not a number throws NumberFormatException.
		NodeList props = device.getElementsByTagName(DynamicModules.PROP);
		for (int i = 0; i < props.getLength(); i++) {
			Element prop = (Element) props.item(i);
			if (prop.getAttribute(DynamicModules.PROP_ATTR_NAME).equals(DynamicModules.NUM_MODULES))
				return Integer.parseInt(prop.getTextContent().trim());
		}
		return 0;
	}

	/** Reads the Qualcomm static modules; they are shown but cannot be edited or removed. */
	public void readQualcommModules() throws CoreException {
		qualcommModules.clear();
		NodeList modules = parse(qualcommStaticFile).getDocumentElement().getElementsByTagName(StaticModules.MODULE);
		for (int i = 0; i < modules.getLength(); i++) {
			StaticModules module = new StaticModules();
			module.read((Element) modules.item(i));
			module.setEditable(false);
			qualcommModules.add(module);
		}
	}

	/** Writes the static modules of that type, or all dynamic modules, to their file. */
	public void saveModules(boolean isStatic, int type) throws CoreException, ParserConfigurationException {
		// Each save builds a new document and replaces the whole file.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		String file;
		if (isStatic) {
			// The static file gets only the modules of this type, plus a count attribute; for
			// APPI, modules of other types in that file are not written.
			file = type == EliteModule.MODULE_CAPI ? staticCAPIFile : staticAPPIFile;
			Element root = doc.createElement(StaticModules.ROOT_ELEMENT);
			doc.appendChild(root);
			int count = 0;
			for (StaticModules module : staticModules) {
				if (module.getProjectType() == type) {
					module.write(doc, root);
					count++;
				}
			}
			root.setAttribute(StaticModules.NUM_MODULES, String.valueOf(count));
			staticDirty.remove(type);
		} else {
			file = getFilenameDynamicAPPIModules();
			// Every dynamic module is written whatever the type. Modules in the old file whose
			// type was never loaded are carried over. For example, if the file holds types A, A,
			// B, and A was loaded and one A removed, the list is one A plus the B, and the stored
			// count is 2.
			List<DynamicModules> toWrite = new ArrayList<DynamicModules>(dynamicModules);
			if (new File(file).isFile()) {
				Element old = parse(file).getDocumentElement();
				NodeList oldDevices = old.getElementsByTagName(DynamicModules.DEVICE);
				NodeList oldGlobals = old.getElementsByTagName(DynamicModules.GLOBAL_DEFINES);
				if (oldDevices.getLength() > 0 && oldGlobals.getLength() > 0) {
					Element oldDevice = (Element) oldDevices.item(0);
					for (int i = 1; i <= numModules(oldDevice); i++) {
						DynamicModules module = new DynamicModules();
						module.read(oldDevice, i);
						module.readGlobal((Element) oldGlobals.item(0), i);
						if (!dynamicLoaded.contains(module.getProjectType()))
							toWrite.add(module);
					}
				}
			}
			Element driver = doc.createElement(DynamicModules.ROOT_ELEMENT);
			doc.appendChild(driver);
			Element global = doc.createElement(DynamicModules.GLOBAL_DEFINES);
			driver.appendChild(global);
			Element device = doc.createElement(DynamicModules.DEVICE);
			device.setAttribute(DynamicModules.DEVICE_ATTR_ID, "dynamic_modules"); //$NON-NLS-1$
			driver.appendChild(device);
			Element num = doc.createElement(DynamicModules.PROP);
			num.setAttribute(DynamicModules.PROP_ATTR_NAME, DynamicModules.NUM_MODULES);
			num.setAttribute(DynamicModules.PROP_ATTR_TYPE, DynamicModules.PROP_TYPE_UINT32);
			num.setTextContent(String.valueOf(toWrite.size()));
			device.appendChild(num);
			int index = 0;
			for (DynamicModules module : toWrite) {
				// Indexes are renumbered from 1 in list order, so in-memory modules come before
				// carried ones. Clearing the new flag stops autoFillNewModules from filling them
				// again.
				module.write(doc, device, ++index);
				module.writeGlobal(doc, global, index);
				module.setNewModule(false);
			}
			// All dynamic flags are cleared because the file now holds every dynamic module.
			dynamicDirty.clear();
		}
		try {
			// Creates any missing folders so the transformer can open the file.
			new File(file).getParentFile().mkdirs();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			transformer.transform(new DOMSource(doc), new StreamResult(new File(file)));
		} catch (TransformerException e) {
			throw new CoreException(e.getMessage());
		}
	}

	/** Drops the static or dynamic modules of that type. */
	public void clearModule(boolean isStatic, int type) {
		List<? extends EliteModule> list = isStatic ? staticModules : dynamicModules;
		list.removeIf(m -> m.getProjectType() == type);
	}

	/** The static and dynamic modules, then the Qualcomm modules. */
	public EliteModule[] getAllModules() {
		// This order decides which module a duplicate in validate is reported against: the later
		// one, so a Qualcomm module is named after a custom one that collides with it.
		List<EliteModule> all = new ArrayList<EliteModule>(staticModules);
		all.addAll(dynamicModules);
		all.addAll(qualcommModules);
		return all.toArray(new EliteModule[all.size()]);
	}

	public void addModule(EliteModule module) {
		// Adding does not mark the type dirty; autoFillNewModules or the setters do that.
		module.setNewModule(true);
		if (module instanceof DynamicModules)
			dynamicModules.add((DynamicModules) module);
		else
			staticModules.add((StaticModules) module);
	}

	public void removeModule(EliteModule module) {
		// Only static and dynamic modules can be removed. A Qualcomm module is in neither list, so
		// it stays and nothing is marked dirty.
		if (staticModules.remove(module))
			staticDirty.add(module.getProjectType());
		else if (dynamicModules.remove(module))
			dynamicDirty.add(module.getProjectType());
	}

	/** Fills the files and functions of the new modules that name their project from that name. */
	public void autoFillNewModules() {
		for (StaticModules module : staticModules) {
			// Only new modules that name a project are filled, and filling marks their type dirty.
			if (module.isNewModule() && module.getProjectname() != null && module.getProjectname().length() > 0) {
				module.autoFill();
				staticDirty.add(module.getProjectType());
			}
		}
		for (DynamicModules module : dynamicModules) {
			if (module.isNewModule() && module.getProjectname() != null && module.getProjectname().length() > 0) {
				module.autoFill();
				dynamicDirty.add(module.getProjectType());
			}
		}
	}

	public boolean isStaticDirty(int type) {
		return staticDirty.contains(type);
	}

	public void setStaticDirty(boolean dirty, int type) {
		if (dirty)
			staticDirty.add(type);
		else
			staticDirty.remove(type);
	}

	public void setDynamicDirty(boolean dirty, int type) {
		if (dirty)
			dynamicDirty.add(type);
		else
			dynamicDirty.remove(type);
	}

	/**
	 * Null when every module is complete and no two modules share a name or an ID; else the first problem
	 * found.
	 */
	public String validate() {
		// Names and IDs are trimmed before comparing, so "A " and "A" collide. Each module's own
		// check runs first, so an incomplete module is reported before any duplicate.
		Map<String, EliteModule> names = new HashMap<String, EliteModule>();
		Map<String, EliteModule> ids = new HashMap<String, EliteModule>();
		for (EliteModule module : getAllModules()) {
			String problem = module.validate();
			if (problem != null)
				return module.getModulename() + ": " + problem; //$NON-NLS-1$
			EliteModule other = names.put(module.getModulename().trim(), module);
			if (other != null)
				return EliteIntegrationMessages.EliteIntegration_Module_Name + " " + module.getModulename() + " " //$NON-NLS-1$ //$NON-NLS-2$
						+ EliteIntegrationMessages.EliteIntegration_Already_Exists_Use_Another_Name;
			// For a duplicate ID, the message names both modules: the one seen earlier and the
			// current one.
			other = ids.put(module.getModuleid().trim(), module);
			if (other != null)
				return EliteIntegrationMessages.EliteIntegration_Module_ID + " " + module.getModuleid() + " " //$NON-NLS-1$ //$NON-NLS-2$
						+ EliteIntegrationMessages.EliteIntegration_Used_By + " " + other.getModulename() + " " //$NON-NLS-1$ //$NON-NLS-2$
						+ EliteIntegrationMessages.EliteIntegration_And + " " + module.getModulename() + ". " //$NON-NLS-1$ //$NON-NLS-2$
						+ EliteIntegrationMessages.EliteIntegration_Please_Use_Another_ID;
		}
		return null;
	}

	private static Document parse(String file) throws CoreException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Only loading of external DTDs is turned off here.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			return factory.newDocumentBuilder().parse(new File(file));
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new CoreException(e.getMessage());
		}
	}
}
