/*
 * Reads the XML file, when constructed, into one group of project-wide properties and one group
 * per configuration, which callers then change in memory; write serializes all of them back as a
 * whole new document. read and write mirror each other: a ParentProperty becomes a parent element
 * holding its own properties, a string property becomes a value attribute and a list property
 * becomes nested value elements, so a written file reads back into the same groups.
 */
package com.qualcomm.ide.core.internal;

import com.qualcomm.ide.core.CoreMessages;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.core.properties.IProjectProperty;
import com.qualcomm.ide.core.properties.ParentProperty;
import com.qualcomm.ide.core.properties.ProjectProperty;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The properties of one target in one project, kept in an XML file in the project folder:
 *
 * <pre>
 * &lt;project&gt;
 *   &lt;property name="HEXAGON_TOOLS_ROOT" value="/opt/tools"/&gt;
 *   &lt;property name="IDLIncludes"&gt;&lt;value&gt;inc&lt;/value&gt;&lt;value&gt;api&lt;/value&gt;&lt;/property&gt;
 *   &lt;configuration name="Debug"&gt;
 *     &lt;property name="IDLOutputLocation" value="src"/&gt;
 *     &lt;parent name="src/a.idl"&gt;&lt;property .../&gt;&lt;/parent&gt;
 *   &lt;/configuration&gt;
 * &lt;/project&gt;
 * </pre>
 *
 * A property with a value attribute holds a string, one without it the list of its value elements.
 */
public class PropertyFile {

	private final File file;
	/**
	 * Top-level properties of the file, written straight under the root element, so its empty name
	 * never appears in the file.
	 */
	public final ParentProperty project = new ParentProperty(""); //$NON-NLS-1$
	/**
	 * Configuration groups by name, kept in the order they were first read or created, which is
	 * also the order they are written.
	 */
	private final Map<String, ParentProperty> configurations = new LinkedHashMap<String, ParentProperty>();

	public PropertyFile(File file) throws CoreException {
		this.file = file;
		// A file that does not exist yet or is empty is not an error: the store simply starts
		// empty.
		if (!file.isFile() || file.length() == 0)
			return;
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			// Each configuration element fills its own group; two elements with the same name fill
			// the same group, and a later property replaces an earlier one of the same name.
			for (Element e : children(root)) {
				if (e.getTagName().equals("configuration")) //$NON-NLS-1$
					read(e, configuration(e.getAttribute("name"), true)); //$NON-NLS-1$
			}
			// The root's configuration children are skipped in this pass because read handles only
			// parent and property tags.
			read(root, project);
		} catch (Exception e) {
			throw new CoreException(NLS.bind(CoreMessages.Project_File_Unreadable, file, e.getMessage()));
		}
	}

	/** The properties of a configuration; null when it has none and create is false. */
	public ParentProperty configuration(String name, boolean create) {
		if (create && !configurations.containsKey(name))
			configurations.put(name, new ParentProperty(name));
		return configurations.get(name);
	}

	public void clear() {
		// getValue returns a new array, so removing properties inside this loop does not disturb
		// it; project is final and public, so it is emptied rather than replaced.
		for (IProjectProperty p : (IProjectProperty[]) project.getValue())
			project.removeProperty(p.getName());
		configurations.clear();
	}

	public void write() throws CoreException {
		if (file.exists() && readOnly())
			throw new CoreException(NLS.bind(CoreMessages.Project_File_Read_Only, file.getAbsolutePath()));
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("project"); //$NON-NLS-1$
			doc.appendChild(root);
			write(doc, root, project);
			for (ParentProperty config : configurations.values()) {
				// Configurations without properties are left out, so an empty configuration is
				// gone after a save and reload.
				if (((IProjectProperty[]) config.getValue()).length == 0)
					continue;
				Element e = doc.createElement("configuration"); //$NON-NLS-1$
				e.setAttribute("name", config.getName()); //$NON-NLS-1$
				root.appendChild(e);
				write(doc, e, config);
			}
			file.getParentFile().mkdirs();
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			// Replaces the whole file with the new, indented document.
			t.transform(new DOMSource(doc), new StreamResult(file));
		} catch (Exception e) {
			throw new CoreException(NLS.bind(CoreMessages.Project_File_Unwritable, file, e.getMessage()));
		}
	}

	/** Read-only by its permissions, even for a user who may write it anyway. */
	private boolean readOnly() {
		try {
			// On POSIX file systems the owner write bit decides; where that view is unsupported or
			// cannot be read, File.canWrite decides instead.
			return !Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OWNER_WRITE);
		} catch (UnsupportedOperationException | IOException e) {
			return !file.canWrite();
		}
	}

	private static void read(Element from, ParentProperty into) {
		for (Element e : children(from)) {
			String name = e.getAttribute("name"); //$NON-NLS-1$
			if (e.getTagName().equals("parent")) { //$NON-NLS-1$
				ParentProperty parent = new ParentProperty(name);
				read(e, parent);
				into.setProperty(parent);
			} else if (e.getTagName().equals("property")) { //$NON-NLS-1$
				// hasAttribute tells value="" (an empty string) apart from a property with no
				// value attribute, which becomes a list that is empty when it has no child
				// elements.
				if (e.hasAttribute("value")) { //$NON-NLS-1$
					into.setProperty(name, e.getAttribute("value")); //$NON-NLS-1$
				} else {
					List<String> values = new ArrayList<String>();
					// Every child element counts as a value, whatever its tag.
					for (Element v : children(e))
						values.add(v.getTextContent());
					into.setProperty(new ProjectProperty(name, values.toArray(new String[values.size()])));
				}
			}
		}
	}

	private static void write(Document doc, Element to, ParentProperty from) {
		for (IProjectProperty p : (IProjectProperty[]) from.getValue()) {
			Element e = doc.createElement(p instanceof ParentProperty ? "parent" : "property"); //$NON-NLS-1$ //$NON-NLS-2$
			e.setAttribute("name", p.getName()); //$NON-NLS-1$
			if (p instanceof ParentProperty) {
				write(doc, e, (ParentProperty) p);
			} else if (p.getValue() instanceof String[]) {
				for (String value : (String[]) p.getValue()) {
					Element v = doc.createElement("value"); //$NON-NLS-1$
					v.setTextContent(value);
					e.appendChild(v);
				}
			} else {
				e.setAttribute("value", String.valueOf(p.getValue())); //$NON-NLS-1$
			}
			to.appendChild(e);
		}
	}

	private static List<Element> children(Element parent) {
		List<Element> elements = new ArrayList<Element>();
		// Only element nodes count; whitespace text and comments between tags are skipped.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element)
				elements.add((Element) n);
		}
		return elements;
	}
}
