/*
 * Takes the top-level items from an Object[] input; any other input shows nothing. Each Topology's
 * children are its modules, and modules have no children of their own. getParent always returns
 * null, so the viewer cannot work out an element's parent by itself.
 */
package com.qualcomm.hexagon.ui.wizard;

import com.qualcomm.hexagon.elite.integration.Topology;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Tree of the topology page: the topologies of the input array, each with its modules.
 */
class TopologyTreeContentProvider implements ITreeContentProvider {

	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof Object[])
			return (Object[]) inputElement;
		return new Object[0];
	}

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof Topology)
			return ((Topology) parentElement).getModules();
		return new Object[0];
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		return element instanceof Topology && ((Topology) element).getModules().length > 0;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
