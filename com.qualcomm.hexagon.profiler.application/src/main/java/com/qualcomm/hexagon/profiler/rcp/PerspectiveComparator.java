package com.qualcomm.hexagon.profiler.rcp;

import java.util.Comparator;

import org.eclipse.ui.IPerspectiveDescriptor;

/**
 * Orders perspectives for the Perspective menu and the cool bar: by label, ignoring case.
 */
public class PerspectiveComparator implements Comparator<IPerspectiveDescriptor> {

	@Override
	public int compare(IPerspectiveDescriptor p1, IPerspectiveDescriptor p2) {
		return p1.getLabel().compareToIgnoreCase(p2.getLabel());
	}
}
