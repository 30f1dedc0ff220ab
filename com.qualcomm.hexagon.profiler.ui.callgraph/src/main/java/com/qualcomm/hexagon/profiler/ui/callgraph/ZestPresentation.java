/*
 * Supplies labels, icons, colors and connection styling for the Zest call-graph viewer. Nodes show
 * the function name in black text on a light-blue background. They also carry an expand icon while
 * the function has non-recursive calls and is not yet expanded. Connections take their color from
 * their source: red when the calling function is selected, light gray otherwise.
 * FunctionItemSelected depends on this when it refreshes connections after a selection change.
 */
package com.qualcomm.hexagon.profiler.ui.callgraph;

import com.qualcomm.hexagon.profiler.core.model.CallGraphData;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.zest.core.viewers.EntityConnectionData;
import org.eclipse.zest.core.viewers.GraphViewer;
import org.eclipse.zest.core.viewers.IEntityConnectionStyleProvider;
import org.eclipse.zest.core.widgets.GraphConnection;

public class ZestPresentation implements ILabelProvider,
		IEntityConnectionStyleProvider, IColorProvider {

	private GraphViewer graph;

	public ZestPresentation(final GraphViewer graph) {
		this.graph= graph;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void selfStyleConnection(final Object element,
			final GraphConnection connection) {
		System.out.println("call get self style");

	}

	@Override
	public int getConnectionStyle(final Object src, final Object dest) {
		System.out.println("call get connection style");
		return 2;
	}

	@Override
	public Color getColor(final Object src, final Object dest) {
		// src is cast without a check, so connection sources must be CallGraphData.
		if (((CallGraphData)src).isSelected()) {
			return ColorConstants.red;
		} else {
			return ColorConstants.lightGray;
		}
	}

	@Override
	public Color getHighlightColor(final Object src, final Object dest) {
		return null;
	}

	@Override
	public int getLineWidth(final Object src, final Object dest) {
		return 0;
	}

	@Override
	public IFigure getTooltip(final Object entity) {
		return null;
	}

	@Override
	public void addListener(final ILabelProviderListener listener) {
	}

	@Override
	public boolean isLabelProperty(final Object element, final String property) {
		return false;
	}

	@Override
	public void removeListener(final ILabelProviderListener listener) {
	}

	/**
	 * Loaded once, when the class initializes, from a resource beside this class on the current
	 * display; a read failure is rethrown as a RuntimeException.
	 */
	public static final Image EXPAND= loadImage("expand.png");

	private static Image loadImage(final String name) {
		try (InputStream in= ZestPresentation.class.getResourceAsStream(name)) {
			return new Image(Display.getCurrent(), in);
		} catch (final IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Image getImage(final Object element) {
		if (element instanceof CallGraphData) {
			final CallGraphData data= (CallGraphData)element;
			// A function with no non-recursive calls, or one already expanded, gets no icon.
			if ((data.getNonRecursiveCallCount() > 0) && !data.isExpanded()) {
				return EXPAND;
			}
		}
		return null;
	}

	@Override
	public String getText(final Object element) {
		if (element instanceof CallGraphData) {
			final CallGraphData data= (CallGraphData)element;
			return data.getName();
		} else if (element instanceof EntityConnectionData) {
			return null;
		}
		return null;
	}

	@Override
	public Color getForeground(final Object element) {
		return ColorConstants.black;
	}

	@Override
	public Color getBackground(final Object element) {
		// Every node gets the same light blue, a constant read through the graph control.
		return graph.getGraphControl().LIGHT_BLUE;
	}

}
