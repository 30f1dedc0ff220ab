package com.qualcomm.hexagon.sdk;

import com.qualcomm.ide.core.exceptions.CoreException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IProject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The run-time profile of an executable: the sessions recorded in <project>/.profile.xml as
 * <profile><dynamic><session name id buffers cycles packets axi slot0 slot1 slot2 slot3/></dynamic></profile>.
 */
public class UTProfile implements ITreeViewAdaptor {

	/** One recorded session; its name is what the tree shows. */
	public static class Session {
		private final Element e;

		Session(Element e) {
			this.e = e;
		}

		public String getId() {
			return e.getAttribute("id"); //$NON-NLS-1$
		}

		public String getNumBuffers() {
			return e.getAttribute("buffers"); //$NON-NLS-1$
		}

		public long getCycles() {
			return number("cycles"); //$NON-NLS-1$
		}

		public long getTotalPackets() {
			return number("packets"); //$NON-NLS-1$
		}

		public long getAxi() {
			return number("axi"); //$NON-NLS-1$
		}

		public long getSlot0() {
			return number("slot0"); //$NON-NLS-1$
		}

		public long getSlot1() {
			return number("slot1"); //$NON-NLS-1$
		}

		public long getSlot2() {
			return number("slot2"); //$NON-NLS-1$
		}

		public long getSlot3() {
			return number("slot3"); //$NON-NLS-1$
		}

		/** A missing attribute counts as 0. */
		private long number(String name) {
			String value = e.getAttribute(name).trim();
			return value.length() > 0 ? Long.parseLong(value) : 0;
		}

		@Override
		public String toString() {
			return e.getAttribute("name"); //$NON-NLS-1$
		}
	}

	private final IProject project;
	private final List<Session> sessions = new ArrayList<Session>();

	public UTProfile(IProject project) {
		this.project = project;
	}

	private File file() {
		return project.getLocation().append(".profile.xml").toFile(); //$NON-NLS-1$
	}

	/** Throws if .profile.xml is missing or cannot be read. */
	public void read() throws CoreException {
		sessions.clear();
		if (!file().exists())
			throw new CoreException("file not found"); //$NON-NLS-1$
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			NodeList list = factory.newDocumentBuilder().parse(file()).getElementsByTagName("session"); //$NON-NLS-1$
			for (int i = 0; i < list.getLength(); i++)
				sessions.add(new Session((Element) list.item(i)));
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new CoreException(e.getMessage());
		}
	}

	/** As RAProfile: true only when .profile.xml exists and is newer than the given time. */
	public boolean isLatest(long modifiedtime) {
		return file().exists() && modifiedtime < file().lastModified();
	}

	public Object[] getNodes() {
		return sessions.toArray();
	}

	public Object[] getChildNodes(Object parent) {
		Session s = (Session) parent;
		return new String[] { "Cycles : " + s.getCycles(), "Total packets : " + s.getTotalPackets(), //$NON-NLS-1$ //$NON-NLS-2$
				"AXI : " + s.getAxi(), "Slot 0 : " + s.getSlot0(), "Slot 1 : " + s.getSlot1(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"Slot 2 : " + s.getSlot2(), "Slot 3 : " + s.getSlot3() }; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
