/*
 * Feeds a JFace tree viewer from a List of devices: the list's elements are the roots, a Device
 * supplies its children, and a Module reports its parent. Any other input or element gives an
 * empty array, a null parent or no children, so unexpected objects show as leaves.
 */
package com.qualcomm.hexagon.ui.internal.helpers;

import com.qualcomm.hexagon.sdk.amdb.Device;
import com.qualcomm.hexagon.sdk.amdb.Module;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Tree of the AMDB view: the devices of the input list at the top, each with its modules.
 */
public class AMDBContentProvider implements ITreeContentProvider {

	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof List<?>)
			return ((List<?>) inputElement).toArray();
		return new Object[0];
	}

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof Device)
			return ((Device) parentElement).getChildren();
		return new Object[0];
	}

	public Object getParent(Object element) {
		if (element instanceof Module)
			return ((Module) element).getParent();
		return null;
	}

	public boolean hasChildren(Object element) {
		return element instanceof Device && ((Device) element).hasChildren();
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
