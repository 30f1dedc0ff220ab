package com.qualcomm.hexagon.ui.wizard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * The tool chains of the Hexagon build artefact types, as one flat list of pairs: the display name
 * at an even index and the tool chain id right after it.
 */
public class ToolChain {

	private static final String ARTEFACT_TYPE = "org.eclipse.cdt.build.core.buildArtefactType"; //$NON-NLS-1$
	private static final String HEXAGON_ARTEFACT_PREFIX = "com.qualcomm.hexagon.build.core"; //$NON-NLS-1$

	/**
	 * Name/id pairs of the tool chains that build the Hexagon artefact types contributed to
	 * buildProperties, one per name: the project's own tool chain is then looked up by that name among
	 * the tool chains of the chosen artefact type.
	 */
	public ArrayList<String> getAllToolChainsNameID() {
		ArrayList<String> list = new ArrayList<String>();
		Set<String> names = new HashSet<String>();
		IExtensionPoint point = Platform.getExtensionRegistry().getExtensionPoint(
				"org.eclipse.cdt.managedbuilder.core", "buildProperties"); //$NON-NLS-1$ //$NON-NLS-2$
		if (point == null)
			return list;
		for (IConfigurationElement element : point.getConfigurationElements()) {
			String id = element.getAttribute("id"); //$NON-NLS-1$
			if ("propertyValue".equals(element.getName()) && id != null && id.startsWith(HEXAGON_ARTEFACT_PREFIX)) { //$NON-NLS-1$
				ArrayList<String> pairs = getAllToolChainsNameID(id);
				for (int i = 0; i + 1 < pairs.size(); i += 2) {
					if (names.add(pairs.get(i))) {
						list.add(pairs.get(i));
						list.add(pairs.get(i + 1));
					}
				}
			}
		}
		return list;
	}

	/** Name/id pairs of the tool chains that build the given artefact type. */
	public ArrayList<String> getAllToolChainsNameID(String artefactTypeId) {
		ArrayList<String> list = new ArrayList<String>();
		IToolChain[] chains = ManagedBuildManager.getExtensionsToolChains(ARTEFACT_TYPE, artefactTypeId, false);
		if (chains != null) {
			for (IToolChain chain : chains) {
				list.add(chain.getName());
				list.add(chain.getId());
			}
		}
		return list;
	}
}
