/*
 * Stand-in for GEF Zest's GraphViewer (not served by any registry): a JFace viewer on a Graph widget. The
 * content provider's elements become nodes and its relationships connections, each item carrying its
 * element; the label provider gives the nodes' text, image and colors and, as an
 * IEntityConnectionStyleProvider, the connections' style and color. The layout algorithm runs on
 * applyLayout.
 */
package org.eclipse.zest.core.viewers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.zest.core.viewers.internal.ZoomManager;
import org.eclipse.zest.core.widgets.Graph;
import org.eclipse.zest.core.widgets.GraphConnection;
import org.eclipse.zest.core.widgets.GraphItem;
import org.eclipse.zest.core.widgets.GraphNode;
import org.eclipse.zest.layouts.LayoutAlgorithm;

/**
 * Rebuilds a Graph from the content provider on each input change and refresh, styles its items
 * through the label provider, and maps each element to its item for lookup, selection and update.
 * The rebuild drops the selection without any event, unlike JFace's StructuredViewer.refresh,
 * which restores the selection.
 */
public class GraphViewer extends AbstractZoomableViewer {
	private final Graph graph;
	private final Map<Object, GraphItem> items = new HashMap<Object, GraphItem>();
	private final List<IDoubleClickListener> doubleClickListeners = new ArrayList<IDoubleClickListener>();
	private LayoutAlgorithm layoutAlgorithm;
	private ZoomManager zoomManager;

	public GraphViewer(Composite parent, int style) {
		graph = new Graph(parent, style);
		hookControl(graph);
		graph.addListener(SWT.Selection, e -> fireSelectionChanged(new SelectionChangedEvent(this, getSelection())));
		graph.addListener(SWT.DefaultSelection, e -> {
			DoubleClickEvent event = new DoubleClickEvent(this, getSelection());
			for (IDoubleClickListener listener : new ArrayList<IDoubleClickListener>(doubleClickListeners)) {
				listener.doubleClick(event);
			}
		});
	}

	public Graph getGraphControl() {
		return graph;
	}

	@Override
	public Control getControl() {
		return graph;
	}

	public void addDoubleClickListener(IDoubleClickListener listener) {
		// Here a listener added twice is called twice, whereas StructuredViewer keeps its
		// listeners in a ListenerList, where adding the same one again has no effect.
		doubleClickListeners.add(listener);
	}

	public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
		layoutAlgorithm = algorithm;
	}

	public void applyLayout() {
		if (layoutAlgorithm != null) {
			graph.applyLayout(layoutAlgorithm);
		}
	}

	/** The node or connection carrying element, or null. */
	public GraphItem findGraphItem(Object element) {
		return items.get(element);
	}

	/** Asks the label provider again about element's node or connection. */
	public void update(Object element, String[] properties) {
		// The properties are not read, so the item is always restyled, whereas
		// StructuredViewer.update skips the update when the label provider reports none of them as
		// a label property.
		GraphItem item = items.get(element);
		if (item instanceof GraphNode) {
			style((GraphNode) item);
		} else if (item instanceof GraphConnection) {
			style((GraphConnection) item);
		}
	}

	@Override
	protected void inputChanged(Object input, Object oldInput) {
		refresh();
	}

	/** Builds the graph anew from the content provider. */
	@Override
	public void refresh() {
		graph.clear();
		items.clear();
		Object input = getInput();
		Object[] elements = getContentProvider() instanceof IStructuredContentProvider && input != null
				? ((IStructuredContentProvider) getContentProvider()).getElements(input) : null;
		if (elements == null) {
			return;
		}
		for (Object element : elements) {
			GraphNode node = new GraphNode(graph, SWT.NONE, "");
			node.setData(element);
			items.put(element, node);
			style(node);
		}
		if (!(getContentProvider() instanceof IGraphEntityRelationshipContentProvider)) {
			return;
		}
		IGraphEntityRelationshipContentProvider provider = (IGraphEntityRelationshipContentProvider) getContentProvider();
		IBaseLabelProvider labels = getLabelProvider();
		for (Object source : elements) {
			for (Object dest : elements) {
				Object[] relationships = provider.getRelationships(source, dest);
				if (relationships == null) {
					continue;
				}
				for (Object relationship : relationships) {
					int style = labels instanceof IEntityConnectionStyleProvider
							? ((IEntityConnectionStyleProvider) labels).getConnectionStyle(source, dest) : SWT.NONE;
					GraphConnection connection = new GraphConnection(graph, style, (GraphNode) items.get(source),
							(GraphNode) items.get(dest));
					connection.setData(relationship);
					items.put(relationship, connection);
					style(connection);
				}
			}
		}
	}

	@Override
	public ISelection getSelection() {
		List<Object> elements = new ArrayList<Object>();
		for (Object item : graph.getSelection()) {
			elements.add(((GraphItem) item).getData());
		}
		return new StructuredSelection(elements);
	}

	@Override
	public void setSelection(ISelection selection, boolean reveal) {
		List<GraphItem> selected = new ArrayList<GraphItem>();
		if (selection instanceof IStructuredSelection) {
			for (Object element : ((IStructuredSelection) selection).toList()) {
				if (items.containsKey(element)) {
					selected.add(items.get(element));
				}
			}
		}
		graph.setSelection(selected.toArray(new GraphItem[0]));
		fireSelectionChanged(new SelectionChangedEvent(this, getSelection()));
	}

	@Override
	public ZoomManager getZoomManager() {
		if (zoomManager == null) {
			zoomManager = new ZoomManager(graph.getRootLayer(), graph.getViewport());
		}
		return zoomManager;
	}

	private void style(GraphNode node) {
		Object element = node.getData();
		if (getLabelProvider() instanceof ILabelProvider) {
			ILabelProvider labels = (ILabelProvider) getLabelProvider();
			String text = labels.getText(element);
			node.setText(text == null ? "" : text);
			node.setImage(labels.getImage(element));
		}
		if (getLabelProvider() instanceof IColorProvider) {
			IColorProvider colors = (IColorProvider) getLabelProvider();
			node.setForegroundColor(colors.getForeground(element));
			node.setBackgroundColor(colors.getBackground(element));
		}
	}

	private void style(GraphConnection connection) {
		if (getLabelProvider() instanceof IEntityConnectionStyleProvider) {
			IEntityConnectionStyleProvider styles = (IEntityConnectionStyleProvider) getLabelProvider();
			Color color = styles.getColor(connection.getSource().getData(), connection.getDestination().getData());
			if (color != null) {
				connection.setLineColor(color);
			}
			styles.selfStyleConnection(connection.getData(), connection);
		}
	}
}
