/*
 * Supplies viewer labels: a TopologyModule shows its module id, and any other element is cast to
 * String.
 */
package com.qualcomm.hexagon.ui.dialogs;

import com.qualcomm.hexagon.elite.integration.TopologyModule;

import org.eclipse.jface.viewers.LabelProvider;

class StringLabelProvider extends LabelProvider {
	public String getText(Object element) {
		if (element instanceof TopologyModule)
			return ((TopologyModule) element).getModule_id();
		else
			return (String) element;
	}
}
