/*
 * Renders one tree row per element. A Topology shows its name, then " (ID)" in decoration style
 * and " :type" in counter style, with the topology icon. For example, name A, ID 5 and type T
 * render as "A (5) :T". A String or TopologyModule row shows its text or module_id with the module
 * icon.
 */
package com.qualcomm.hexagon.ui.wizard;

import com.qualcomm.hexagon.elite.integration.Topology;
import com.qualcomm.hexagon.elite.integration.TopologyModule;
import com.qualcomm.hexagon.ui.UIImages;

import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * TopologyTreeLableProvider provides the styled text and images for the
 * topologies and modules shown in the topology tree.
 * 
 * 
 */
class TopologyTreeLableProvider extends StyledCellLabelProvider {

	@Override
	public void update(ViewerCell cell) {
		Object obj = cell.getElement();
		StyledString text = new StyledString();

		if (obj instanceof Topology) {
			Topology topo = (Topology) obj;
			text.append(topo.getTopoName());
			// Concatenating the parts means a null ID or type appears as the text "null" rather
			// than failing.
			text.append(" (" + topo.getTopoID() + ")", StyledString.DECORATIONS_STYLER);
			text.append(" :" + topo.getTopoType(), StyledString.COUNTER_STYLER);

			cell.setImage(UIImages.get("topology.png"));
		} else if (obj instanceof String) {
			String moduleName = (String) obj;
			text.append(moduleName);
			cell.setImage(UIImages.get("module.png"));
		} else if (obj instanceof TopologyModule) {
			TopologyModule module = (TopologyModule) obj;
			text.append(module.getModule_id());
			cell.setImage(UIImages.get("module.png"));
		}

		// Any other element type falls through with empty text and no image.
		cell.setText(text.toString());
		cell.setStyleRanges(text.getStyleRanges());
		// The text and style ranges are set before super.update so the styled painting uses this
		// row's ranges.
		super.update(cell);
	}

}
