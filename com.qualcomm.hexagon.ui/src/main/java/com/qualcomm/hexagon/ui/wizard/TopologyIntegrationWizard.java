/*
 * Loads the topologies and the APPI module names from two XML files under the project's
 * file-system location when the wizard is built. The page then adds, removes or edits topologies,
 * and each change sets the dirty flag. performFinish rewrites the whole topology file from the
 * in-memory list. The two loads fail independently. A topology load failure is kept in loadError
 * and blocks every save, so a file that could not be read is not overwritten with a partial list.
 * A module load failure is only logged.
 */
package com.qualcomm.hexagon.ui.wizard;

import com.qualcomm.hexagon.elite.IEliteConstants;
import com.qualcomm.hexagon.elite.integration.StaticModules;
import com.qualcomm.hexagon.elite.integration.Topology;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Edits the custom static topologies of an Elite project
 * (hap/integration/audproc/config/custom_static_topologies.xml). The modules a topology may hold are
 * those of the project's custom static APPI modules file. Finish writes the topologies back when
 * they changed.
 */
public class TopologyIntegrationWizard extends Wizard {

	private final IProject project;
	private final List<Topology> topologies = new ArrayList<Topology>();
	/**
	 * Only module names are kept, not the StaticModules objects, since the page needs just the
	 * names to offer.
	 */
	private final List<String> appiModules = new ArrayList<String>();
	/**
	 * Set by addTopology, removeTopology and setTopologyDirty; cleared only after a successful
	 * write in performFinish.
	 */
	private boolean dirty;
	/**
	 * Set only when reading the topology file fails; module file failures never set it.
	 */
	private Exception loadError;

	public TopologyIntegrationWizard(IProject project) {
		this.project = project;
		setWindowTitle(UIWizardMessages.TopologyIntegrationWizardPage_Title);
		try {
			// elements returns an empty list when the file is missing, so a project without the
			// file starts with no topologies and no loadError.
			for (Element e : elements(IEliteConstants.DEFAULT_CUSTOM_STATIC_TOPOS_FILENAME, Topology.TOPOLOGY)) {
				Topology topology = new Topology();
				topology.read(e);
				topologies.add(topology);
			}
		} catch (Exception e) {
			HexagonUIPlugin.log(e);
			loadError = e;
		}
		try {
			// An exception here can leave appiModules partly filled or empty; the wizard still
			// opens.
			for (Element e : elements(IEliteConstants.DEFAULT_CUSTOM_STATIC_APPI_MODULES_FILENAME, StaticModules.MODULE)) {
				StaticModules module = new StaticModules();
				module.read(e);
				appiModules.add(module.getModulename());
			}
		} catch (Exception e) {
			HexagonUIPlugin.log(e);
		}
	}

	/** The elements of the given name in the project file, none when the file does not exist. */
	private List<Element> elements(String projectFile, String name) throws Exception {
		List<Element> list = new ArrayList<Element>();
		// The path is resolved with java.io against the project's location on disk, not through
		// workspace resources.
		File file = project.getLocation().append(projectFile).toFile();
		if (file.exists()) {
			// getElementsByTagName matches elements of that name at any depth, in document order.
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
					.getElementsByTagName(name);
			for (int i = 0; i < nodes.getLength(); i++)
				list.add((Element) nodes.item(i));
		}
		return list;
	}

	@Override
	public void addPages() {
		addPage(new TopologyIntegrationWizardPage("Topology Integration")); //$NON-NLS-1$
	}

	public Topology[] getTopologies() {
		// The array is a new copy of the list, but it holds the same Topology objects, so edits to
		// one need setTopologyDirty.
		return topologies.toArray(new Topology[topologies.size()]);
	}

	public String[] getAllAPPIModules() {
		return appiModules.toArray(new String[appiModules.size()]);
	}

	public void addTopology(Topology topology) {
		topologies.add(topology);
		dirty = true;
	}

	public void removeTopology(Topology topology) {
		// Marks the wizard dirty even when the topology was not in the list.
		topologies.remove(topology);
		dirty = true;
	}

	/**
	 * For changes made inside a Topology object, which the list itself cannot detect.
	 */
	public void setTopologyDirty() {
		dirty = true;
	}

	/** The first problem of a topology, or null when all are valid. */
	public String validate() {
		// Returns the first error in list order; an empty list is valid and gives null.
		for (Topology topology : topologies) {
			String error = topology.validate();
			if (error != null)
				return error;
		}
		return null;
	}

	@Override
	public boolean performFinish() {
		// Nothing changed, so the wizard closes without touching the file.
		if (!dirty)
			return true;
		if (loadError != null) {
			MessageDialog.openError(getShell(), UIWizardMessages.TopologyIntegrationWizard_Error, loadError.getMessage());
			return false;
		}
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement(Topology.ROOT_ELEMENT);
			// The count attribute follows the list, e.g. three topologies write "3".
			root.setAttribute(Topology.ATTR_NUM_TOPOLOGIES, Integer.toString(topologies.size()));
			doc.appendChild(root);
			for (Topology topology : topologies)
				topology.write(doc, root);
			File file = project.getLocation().append(IEliteConstants.DEFAULT_CUSTOM_STATIC_TOPOS_FILENAME).toFile();
			// Creates the config folders so the first save into a project that lacks them
			// succeeds.
			file.getParentFile().mkdirs();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			transformer.transform(new DOMSource(doc), new StreamResult(file));
			// The file was written with java.io, so the workspace is refreshed to see it.
			project.refreshLocal(IResource.DEPTH_INFINITE, null);
			dirty = false;
			return true;
		} catch (Exception e) {
			HexagonUIPlugin.log(e);
			MessageDialog.openError(getShell(), UIWizardMessages.TopologyIntegrationWizard_Error, e.getMessage());
			// Returning false keeps the wizard open with the unsaved changes.
			return false;
		}
	}
}
