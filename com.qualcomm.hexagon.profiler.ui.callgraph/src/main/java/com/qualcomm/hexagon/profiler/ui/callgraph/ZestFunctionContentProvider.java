/*
 * Supplies a Zest graph viewer with its content from a FunctionGraph. Each CallGraphData in the
 * function map becomes a node. For an ordered pair of nodes, the source's callee records that
 * point at the destination become connections.
 */
package com.qualcomm.hexagon.profiler.ui.callgraph;

import com.qualcomm.hexagon.profiler.core.model.CallGraphData;
import com.qualcomm.hexagon.profiler.core.model.CallModel;

import java.util.ArrayList;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.zest.core.viewers.IGraphEntityRelationshipContentProvider;

public class ZestFunctionContentProvider implements
		IGraphEntityRelationshipContentProvider {

	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(final Viewer viewer, final Object oldInput,
			final Object newInput) {
	}

	@Override
	public Object[] getElements(final Object inputElement) {
		if (inputElement instanceof FunctionGraph) {
			return ((FunctionGraph)inputElement).getArray();
		}
		// Any input other than a FunctionGraph yields null rather than an empty array.
		return null;
	}

	@Override
	public Object[] getRelationships(final Object source, final Object dest) {
		final ArrayList<CallModel> result= new ArrayList<CallModel>();
		// Check Connection
		// Only calls from source to dest are collected
		if (source instanceof CallGraphData) {

			// A source without a callee list yields null; a source that is not CallGraphData
			// yields an empty array.
			if (((CallGraphData)source).getCallees() == null) {
				return null;
			}

			for (final CallModel callModel : ((CallGraphData)source).getCallees()) {
				// Matches by identity, so the callee's function must be the same object held in
				// the map. Two records from source to dest give two connections.
				if (callModel.getFunction() == dest) {
					result.add(callModel);
				}
			}
		}

		return result.toArray();
	}

}
