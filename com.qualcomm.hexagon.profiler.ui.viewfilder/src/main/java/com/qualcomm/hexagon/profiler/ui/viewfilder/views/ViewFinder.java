/*
 * Eclipse workbench view that shows a two-level tree: fixed category nodes, each holding entries
 * for the known profiler views whose lower-cased ID contains that category's keyword. The
 * constructor fills a map from view ID to display label. createPartControl then builds the tree
 * and fills each category through createSubViewItems. Each leaf stores its view ID as item data,
 * and the double-click handler reads that ID back to open the view on the active workbench page.
 * An ID matching no keyword is never shown, and one matching several keywords is listed under
 * each.
 */
package com.qualcomm.hexagon.profiler.ui.viewfilder.views;

import java.util.Arrays;
import java.util.HashMap;

import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * View that lists the available profiler views in a tree, grouped by
 * category. Double-clicking an entry opens the corresponding view.
 */

public class ViewFinder extends ViewPart {
	public static final String ID = "com.qualcomm.hexagon.profiler.ui.viewfilder.views.ViewFinder";

	private String welcomeID = "com.qualcomm.hexagon.profiler.rcp.welcome.Welcome";
	private Tree tree;
	/**
	 * Keys are view IDs, which are also stored on the leaf items; values are the leaf labels.
	 * HashMap iteration order is undefined, so createSubViewItems sorts the keys before building
	 * items.
	 */
	private HashMap<String, String> viewIDToView = new HashMap<String, String>();

	/**
	 * The constructor.
	 */
	public ViewFinder() {

		/*
		 * This list needs to be updated to include more Views. New Views are
		 * not automatically added.
		 */
		viewIDToView
				.put("com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartDCacheAccumView",
						"D-Cache Accumulated");
		viewIDToView
				.put("com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartICacheAccumView",
						"I-Cache Accumulated");
		viewIDToView
				.put("com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartL2CacheAccumView",
						"L2-Cache Accumulated");
		viewIDToView
				.put("com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartDCacheSortView",
						"D-Cache Sorted");
		viewIDToView
				.put("com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartICacheSortView",
						"I-Cache Sorted");
		viewIDToView
				.put("com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartL2CacheSortView",
						"L2-Cache Sorted");
		viewIDToView
				.put("com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartICacheAddrView",
						"I-Cache Address");
		viewIDToView
				.put("com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartDCacheAddrView",
						"D-Cache Address");
		viewIDToView
				.put("com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartL2CacheAddrView",
						"L2-Cache Address");
		viewIDToView
				.put("com.qualcomm.hexagon.profiler.ui.callgraph.views.CallGraphDraw2d",
						"Call Flow Graph");
		viewIDToView
				.put("com.qualcomm.hexagon.profiler.ui.callgraph.views.CallGraphChartTableView",
						"Call Flow Table");
		viewIDToView
				.put("com.qualcomm.hexagon.profiler.ui.executionchart.views.ExecutionChartView",
						"Execution per Cycle");
		viewIDToView
				.put("com.qualcomm.hexagon.profiler.ui.swthreadchart.views.HWSWThreadChartView",
						"Hardware/Software Thread Chart");
		viewIDToView
				.put("com.qualcomm.hexagon.profiler.ui.swthreadchart.views.HWThreadChartView",
						"Hardware Thread Chart");

		viewIDToView
				.put("com.qualcomm.hexagon.profiler.ui.swthreadchart.views.SWThreadChartView",
						"Software Thread Chart");

		viewIDToView
				.put("com.qualcomm.hexagon.profiler.ui.threadtable.view.ThreadTableView",
						"Thread Information Table");

		viewIDToView
				.put("com.qualcomm.hexagon.profiler.ui.buschart.views.BusAccessView",
						"Bus Chart");

		viewIDToView
				.put("com.qualcomm.hexagon.profiler.ui.interruptchart.views.InterruptChartView",
						"Interrupt Chart");

		viewIDToView
				.put("com.qualcomm.hexagon.profiler.ui.stack.views.StackChartTableView",
						"Thread Stack Table");

		// A new entry also needs an ID containing one of the keywords passed in createPartControl,
		// such as "stack" here; otherwise it appears under no category.
		viewIDToView
				.put("com.qualcomm.hexagon.profiler.ui.quickviews.views.SymbolView",
						"Address/Symbol View");

	}

	@Override
	public void createPartControl(Composite parent) {
		// The tree sits in its own container because TreeColumnLayout sizes the columns of the
		// container's single tree.
		Composite container = new Composite(parent, SWT.NONE);
		TreeColumnLayout treeColumnLayout = new TreeColumnLayout();
		container.setLayout(treeColumnLayout);

		tree = new Tree(container, SWT.BORDER);
		tree.setLinesVisible(true);
		tree.addMouseListener(new MouseAdapter() {
			/**
			 * This is the Double-Click Handler. Opens the view stored on the
			 * selected element.
			 */
			public void mouseDoubleClick(MouseEvent e) {
				// Double-clicks with nothing selected, or on a category node, are ignored:
				// category items never get data set, so getData() returns null.
				TreeItem[] selection = tree.getSelection();
				if (selection.length == 0)
					return;
				TreeItem i = selection[0];
				if (i == null || i.getData() == null)
					return;
				try {
					// The data was set to the view ID in createSubViewItems, so the cast holds,
					// and the ID is passed to the workbench to open or show that view.
					PlatformUI.getWorkbench().getActiveWorkbenchWindow()
							.getActivePage().showView((String) i.getData());
				} catch (PartInitException e1) {
					// A view that fails to open is only logged to stderr; the user gets no
					// message.
					e1.printStackTrace();
				}
			}
		});
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// Setup the Parent Tree Items
		TreeItem busSubItem = new TreeItem(tree, SWT.NONE);
		busSubItem.setText("Bus");
		createSubViewItems(busSubItem, "bus");

		TreeItem cacheSubItem = new TreeItem(tree, SWT.NONE);
		cacheSubItem.setText("Cache");
		createSubViewItems(cacheSubItem, "cache");

		TreeItem callGraphSubItem = new TreeItem(tree, SWT.NONE);
		callGraphSubItem.setText("Function");
		// Function gets two keyword passes, and each pass sorts on its own, so both callgraph
		// entries come before the execution entry rather than being merged into one order.
		createSubViewItems(callGraphSubItem, "callgraph");
		createSubViewItems(callGraphSubItem, "execution");

		TreeItem InterruptItem = new TreeItem(tree, SWT.NONE);
		InterruptItem.setText("Interrupts");
		createSubViewItems(InterruptItem, "interrupt");

		TreeItem otherViews = new TreeItem(tree, SWT.NONE);
		otherViews.setText("Other");
		createSubViewItems(otherViews, "quickviews");

		TreeItem stackItem = new TreeItem(tree, SWT.NONE);
		stackItem.setText("Stack");
		createSubViewItems(stackItem, "stack");

		TreeItem threadItem = new TreeItem(tree, SWT.NONE);
		threadItem.setText("Thread");
		createSubViewItems(threadItem, "thread");
		createActions();
		initializeToolBar();
		initializeMenu();
	}

	/**
	 * Adds a child item under subItem for every known view whose ID contains
	 * the given string (case-insensitive on the ID).
	 * 
	 * @param subItem
	 *            parent tree item
	 * @param containsString
	 *            lower-case text to look for in the view ID
	 */
	private void createSubViewItems(TreeItem subItem, String containsString) {
		// Make sure all Views are added on 1 order, and maintain that order
		String[] viewIDS = new String[viewIDToView.keySet().size()];
		// Copying the keys into a presized array lets them be sorted, which a HashMap key set
		// cannot be.
		viewIDS = viewIDToView.keySet().toArray(viewIDS);
		// The case-insensitive sort fixes the leaf order by full ID. For example, under Cache,
		// ChartDCacheAccumView precedes ChartDCacheAddrView ("acc" < "add"), so the order starts
		// D-Cache Accumulated, D-Cache Address, D-Cache Sorted, then the I-Cache views.
		Arrays.sort(viewIDS, String.CASE_INSENSITIVE_ORDER);

		for (String id : viewIDS) {
			// Only the ID is lower-cased, so the keyword must already be lower-case to match;
			// "Cache" would match nothing.
			if (id.toLowerCase().contains(containsString)) {
				// Writes every match to standard output each time the tree is built.
				System.out.println("ID:" + id + " , " + containsString);
				TreeItem subViews = new TreeItem(subItem, SWT.NONE);
				subViews.setText(viewIDToView.get(id));
				// The stored ID is what the double-click handler passes to showView.
				subViews.setData(id);
			}
		}
	}

	private void createActions() {
	}

	/**
	 * Initialize the toolbar.
	 */
	private void initializeToolBar() {
		getViewSite().getActionBars().getToolBarManager();
	}

	/**
	 * Initialize the menu.
	 */
	private void initializeMenu() {
		getViewSite().getActionBars().getMenuManager();
	}

	@Override
	public void setFocus() {
	}

}
