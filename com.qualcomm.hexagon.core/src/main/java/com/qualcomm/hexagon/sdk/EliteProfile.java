package com.qualcomm.hexagon.sdk;

import com.qualcomm.ide.core.exceptions.CoreException;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IProject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The sizes of an Elite image per source file, from the resource analyzer's output in <project>/.profile
 * (RA_FunctionList.xml: CodeSize and CumUserStack of each function; RA_MemoryList.xml: Size of each data
 * object; both with the Path they come from).
 */
public class EliteProfile implements ITreeViewAdaptor {

	private final IProject project;
	/** path -> { code, data, max stack } */
	private final Map<String, long[]> sizes = new TreeMap<String, long[]>();

	public EliteProfile(IProject project) {
		this.project = project;
	}

	public void read() throws CoreException {
		sizes.clear();
		add("RA_FunctionList.xml", "function"); //$NON-NLS-1$ //$NON-NLS-2$
		add("RA_MemoryList.xml", "memory"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void add(String fileName, String tag) throws CoreException {
		File file = project.getLocation().append(".profile").append(fileName).toFile(); //$NON-NLS-1$
		if (!file.exists())
			throw new CoreException("Unable to find file " + file); //$NON-NLS-1$
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			NodeList list = factory.newDocumentBuilder().parse(file).getElementsByTagName(tag);
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				long[] s = sizes.computeIfAbsent(text(e, "Path"), k -> new long[3]); //$NON-NLS-1$
				s[0] += number(e, "CodeSize"); //$NON-NLS-1$
				s[1] += number(e, "Size"); //$NON-NLS-1$
				s[2] = Math.max(s[2], number(e, "CumUserStack")); //$NON-NLS-1$
			}
		} catch (ParserConfigurationException | SAXException | IOException | NumberFormatException e) {
			throw new CoreException(e.getMessage());
		}
	}

	private static String text(Element e, String tag) {
		NodeList list = e.getElementsByTagName(tag);
		return list.getLength() > 0 ? list.item(0).getTextContent().trim() : ""; //$NON-NLS-1$
	}

	private static long number(Element e, String tag) {
		String text = text(e, tag);
		return text.length() > 0 ? Long.parseLong(text) : 0;
	}

	public Object[] getNodes() {
		return sizes.keySet().toArray();
	}

	public Object[] getChildNodes(Object parent) {
		long[] s = sizes.get(parent);
		return new String[] { "Code size : " + s[0] + " bytes", "Data size : " + s[1] + " bytes", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"Max stack : " + s[2] + " bytes" }; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
