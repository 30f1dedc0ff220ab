/*
 * Shows search results received over OSGi events, either as a flat virtual table or, when the
 * sender asks for parents, as a virtual tree whose children come from each result's provider. The
 * event handler runs on the display thread, refills mContent and hands that same list to the
 * active viewer as input. The lazy content providers then pull rows and child counts from it on
 * demand. Previous/next buttons and "moveselect" events step through results; in the tree they
 * walk leaves across sibling and root boundaries. Every selection is re-posted with the source
 * named by the last add event.
 */
package com.qualcomm.hexagon.ra.findresult.views;

import com.qualcomm.hexagon.ra.backend.core.HexagonConstants;
import com.qualcomm.hexagon.ra.backend.find.FindResult;
import com.qualcomm.hexagon.ra.backend.find.IFindResultProvider;
import com.qualcomm.hexagon.ra.backend.views.RAViewPart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.ILazyTreeContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class FindResultView extends RAViewPart<FindResult> 
{
	/**
	 * Set by createPartControl and cleared in dispose, so it is non-null only while a view
	 * instance has live controls; getSelf hands it to the base class.
	 */
	private static FindResultView sSelf = null;
	public static final String ID = "com.qualcomm.hexagon.ra.findresult.views.FindResultView";
	
	/**
	 * Above this many results, tree mode files them under 27 bucket roots ("other" plus a to z)
	 * instead of listing each result as a root.
	 */
	private static final int	MAX_ROOT_CHILD_COUNT = 5000;
	private static final int	DEFAULT_COL_WIDTH = 500;
	
	/**
	 * The one list used as input for both viewers. It is cleared and refilled but never replaced,
	 * so the tree provider can recognise the root by reference and setItemCount can address it as
	 * the tree's parent element.
	 */
	private ArrayList<FindResult> mContent = new ArrayList<FindResult>();
	/**
	 * Taken from the last add event; true means the results are shown in the tree.
	 */
	private boolean				mIncludeParents = false;
	/**
	 * Source name from the last add event, appended to the topic of every selection event this
	 * view posts.
	 */
	private String				mResultSource = "";
	/**
	 * Table position that moveSelectBy starts from; it is kept current by the table's selection
	 * listener and by "setselect" events.
	 */
	private int					mCurrentSelectIndex = 0;
	/**
	 * Leaf last selected in the tree, the starting point for tree navigation; null means the next
	 * move starts from the first or last root.
	 */
	private FindResult			mCurrentTreeSelection = null;
	StackLayout 				mStackLayout;
	private TableViewer 		mTableViewer;
	private TreeViewer 			mTreeViewer;
	/**
	 * Whichever of the two viewers is on top of mStackLayout; only setCurrentViewer changes it.
	 */
	private Viewer 				mCurrentViewer;
	private Composite 			mHeaderBox;
	private Label 				mCurrentSearchTerm;
	private Button 				btnNext;
	private Button 				btnPrev;
	private MenuManager 		mMenuMgr;

	
	//---------------------
	// Class: AlphaProvider
	// Groups results under alphabetical root nodes
	//---------------------
	class AlphaProvider implements IFindResultProvider
	{
		/**
		 * Provider for a bucket root. The results filed under its letter are stored here and
		 * reported through hasParents and getParents as the bucket's children, which is how the
		 * tree provider expands it.
		 */
		String 						name;
		int							id;
		ArrayList<FindResult>		children;
		
		public AlphaProvider(String name, int id)
		{
			this.name = name;
			this.id = id;
			children = new ArrayList<FindResult>();
		}
		
		public void addChild(FindResult fr)
		{
			children.add(fr);		
		}
		
		@Override
		public FindResult getFindResult() 
		{
			// Each call builds a new FindResult. setItems calls it once per bucket and later
			// reaches this provider through that stored root, so children added with addChild
			// appear under it.
			return new FindResult(name, id, this);
		}

		@Override
		public int hasParents(FindResult fr) 
		{
			// Returns the number of children rather than a flag; the tree provider passes this
			// value straight to setChildCount.
			return children == null ? 0 : children.size();
		}

		@Override
		public ArrayList<FindResult> getParents(FindResult fr) 
		{
			return children;
		}		
	}

	
	//---------------------
	// Class: ViewLazyTableContentProvider
	//---------------------
	class ViewLazyTableContentProvider implements ILazyContentProvider 
	{
		/**
		 * Lazy provider for the SWT.VIRTUAL table: the viewer asks for one row index at a time,
		 * and this supplies the element of mInput at that index.
		 */
		TableViewer 				viewer;
		ArrayList<FindResult>		mInput;	

		ViewLazyTableContentProvider(TableViewer viewer) 
		{
			this.viewer = viewer;
		}
		
		public void dispose() 
		{
		}

		@SuppressWarnings("unchecked")
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
		{
			// setItems passes mContent here, so updateElement reads the live result list.
			mInput = (ArrayList<FindResult>) newInput;
		}
		
		public void updateElement(int index) 
		{
		      // If the input array size is 0, then this method will not be called.
		      // Guard anyway in case of lazy content hints
			if (index >= 0 && index < mInput.size()) 
			{
				// replace fills the virtual row with its element, so only rows that come into view
				// are materialised.
				viewer.replace(mInput.get(index),index);
			}
		}
	}
	
	//---------------------
	// Class: ViewLazyTreeContentProvider
	//---------------------
	class ViewLazyTreeContentProvider implements ILazyTreeContentProvider 
	{
		/**
		 * Lazy provider for the SWT.VIRTUAL tree. An element is either the root list (the input)
		 * or a FindResult node, whose children are whatever its provider's getParents returns.
		 */
		TreeViewer 			viewer;
		Object				mInput = null;

		//---------------------------
		// ViewLazyTreeContentProvider::ViewLazyTreeContentProvider()
		// @description: constructor for ViewLazyTreeContentProvider 
		// @return: none
		//---------------------------
		ViewLazyTreeContentProvider(TreeViewer viewer) 
		{
			this.viewer = viewer;
		}
		
		//---------------------------
		// ViewLazyTreeContentProvider::dispose()
		// @description: dispose the view lazy tree content provider
		// @return: none
		//---------------------------
		public void dispose() 
		{
		}

		//---------------------------
		// ViewLazyTreeContentProvider::inputChanged()
		// @description: input changed for view lazy tree content provider
		// @return: none
		//---------------------------		
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
		{
			// Kept so updateChildCount can tell the root list apart from FindResult nodes by
			// reference.
			mInput = newInput;
		}
	
		//---------------------------
		// ViewLazyTreeContentProvider::updateElement()
		// @description: update element for view lazy tree content provider
		// @return: none
		//---------------------------
		@SuppressWarnings("unchecked")
		public void updateElement(Object parent, int index) 
		{
			ArrayList<FindResult> frs = null;
			
			// The root level arrives as the input ArrayList itself; any deeper level is a
			// FindResult, whose children come from its own provider.
			if (parent instanceof ArrayList)
				frs = (ArrayList<FindResult>) parent;
			 else
				frs = ((FindResult) parent).getProvider().getParents((FindResult) parent);
				
		    if (frs != null && frs.size() > 0 && index < frs.size()) 
		    {
		        FindResult child = frs.get(index);
		        viewer.replace(parent, index, child);
		        // The child count is set as the node is created, so the viewer knows whether to
		        // draw an expander without fetching the children yet; for example, an "a" bucket
		        // holding 120 results gets a count of 120.
		        viewer.setChildCount(child, child.getProvider().hasParents(child));
	        }
		}

		//---------------------------
		// ViewLazyTreeContentProvider::updateChildCount()
		// @description: update child count for view lazy tree content provider
		// @return: none
		//---------------------------
		@SuppressWarnings("rawtypes")
		public void updateChildCount(Object element, int currentChildCount) 
		{
			int cnt = 0;
			
			// This is a reference comparison: only the exact input list counts as the root, for
			// example mContent holding 27 buckets reports 27.
			if (element == mInput)
				cnt = ((ArrayList) element).size();
			 else
			 {
				 FindResult fr = (FindResult) element;
				 cnt = fr.getProvider().hasParents(fr);
			 }
			 
			// The count is only pushed when it has changed, which avoids a redundant refresh of
			// the virtual item.
			if (cnt != currentChildCount) 
				viewer.setChildCount(element, cnt);		
		}

		//---------------------------
		// ViewLazyTreeContentProvider::getParent()
		// @description: get parent for view lazy tree content provider
		// @return: null
		//---------------------------
		public Object getParent(Object element) 
		{
			// Parents are not tracked, so any caller that needs to reveal a node must supply its
			// full TreePath, as select does.
			return null;
		}
	}

	/**
	 * Reuses an open result view, or opens it activated. If the view is open but is not the active
	 * part, showView is called again to bring it to the front. A PartInitException is only
	 * printed, so callers get no signal of failure.
	 */
	public static void show()
	{
		IWorkbenchPage page;

		try 
		{
			page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			FindResultView view = (FindResultView) page.findView(FindResultView.ID);
			
			if (view == null) 
				view = (FindResultView) page.showView(FindResultView.ID, null,IWorkbenchPage.VIEW_ACTIVATE);
			
			if (view != null) 
			{
				IWorkbenchPart activeView = page.getActivePart();
				if ((activeView==null) || !activeView.equals(view))
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(FindResultView.ID);
			}
		} 
		catch (PartInitException e) 
		{
			e.printStackTrace();
		}
	}	
	
    //---------------------------
    // FindResultView::getId()
    // @description: get id for FindResultView
    // @return: ID string
	//---------------------------
	@Override
	protected String getId() {
		return FindResultView.ID;
	}	
	
    //---------------------------
    // FindResultView::dispose()
    // @description: dispose 
    // @return: none
	//---------------------------
	public void dispose()
	{
		// Clears the static handle first, so getSelf stops returning this disposed view.
		sSelf = null;
		super.dispose();
	}

    //---------------------------
    // FindResultView::getSelf()
    // @description: get self 
    // @return: self instance
	//---------------------------
	@Override
	protected RAViewPart<FindResult> getSelf() 
	{
		return sSelf;
	}	
	
    //---------------------------
    // FindResultView::registerOSGiEvent()
    // @description: register element view OSGi Event
    // @return: none
	//---------------------------
	private void registerOSGiEvent(final Composite parent)
	{
		// Each event's work runs through syncExec on the display thread, because the widgets it
		// touches may only be changed there; the posting thread waits until the work finishes.
		EventHandler handler = new EventHandler() 
		{
			public void handleEvent(final Event event) 
			{
				parent.getDisplay().syncExec(new Runnable() 
				{
					public void run() 
					{
						if (event.getTopic().equals("findresult/add"))
						{
							@SuppressWarnings("unchecked")
							ArrayList<IFindResultProvider> results = (ArrayList<IFindResultProvider>) event.getProperty("FIND_RESULTS");
							String searchTerm = (String) event.getProperty("SEARCH_TERM");
							// INCLUDE_PARENTS picks the viewer: true loads the tree, false loads
							// the table.
							mIncludeParents = (Boolean) event.getProperty("INCLUDE_PARENTS");
							mResultSource = (String) event.getProperty("FIND_RESULT_SOURCE");
							setItems(results, searchTerm, mIncludeParents);
						} 
						else if (event.getTopic().equals("findresult/clear"))	      
						{
							clearContent();
						} 
						else if (event.getTopic().equals("model/reset"))	      
						{
							// A model reset empties the view in the same way as an explicit clear.
							clearContent();
						}
						else if (event.getTopic().equals("findresult/setselect")) 
						{
							// There is nothing to select while the list is empty, so the event is
							// dropped.
							if (mContent.size() > 0)
							{
								Integer index = (Integer) event.getProperty("SET_SELECT_INDEX");
								// Out-of-range indexes are clamped rather than rejected: with 10
								// results, 12 becomes 9, and -3 or a missing value becomes 0.
								if (index == null || index < 0)
								{
									index = 0;
								}
								else if (index >= mContent.size())
								{
									index = mContent.size() - 1;
								}
								
								mCurrentSelectIndex = index.intValue();
								FindResult fr = mContent.get(index);
								select(fr);
							}
						}	
						else if (event.getTopic().equals("findresult/moveselect"))
						{
							if (mContent.size() > 0)
							{
								Integer delta = (Integer) event.getProperty("MOVE_SELECT_DELTA");
								// A missing delta is ignored; otherwise the move is relative to
								// the current selection.
								if (delta != null)
								{
									moveSelectBy(delta);
								}
							}
						}
					}
				});
			}
		  };
		  
		  String[] events = {"findresult/*","model/reset"};
		  
		  registerOSGiEvents(handler,events);
	}
	
	private void setItems(ArrayList<IFindResultProvider> results,String searchTerm, boolean useTree)
	{	
		// The viewer is switched before the content is rebuilt, so setInput and setItemCount below
		// act on the viewer that matches this result set.
		setCurrentViewer(useTree ? mTreeViewer : mTableViewer);

		// Everything is reset first, so a null result list leaves an empty view with both buttons
		// disabled.
		mCurrentSelectIndex = 0;
		mCurrentTreeSelection = null;
		mContent.clear();
		mCurrentSearchTerm.setText("");
		btnNext.setEnabled(false);
		btnPrev.setEnabled(false);
		
		if (results != null)
		{
			mCurrentSearchTerm.setText(searchTerm);
			btnNext.setEnabled(true);
			btnPrev.setEnabled(true);
			
			// The table gets one row per result; the tree does so only up to MAX_ROOT_CHILD_COUNT.
			// For example, 5000 results become roots, while 5001 go into buckets.
			if (!useTree || results.size() <= MAX_ROOT_CHILD_COUNT)
			{
				for (IFindResultProvider result : results) 
				{
					FindResult fr = result.getFindResult();
					mContent.add(fr);
				}				
			}
			else
			{
				char c;
				// Bucket order in mContent is fixed: index 0 is "other" and indexes 1 to 26 are a
				// to z, which the index arithmetic below relies on.
				AlphaProvider other = new AlphaProvider("other",0);
				
				mContent.add(other.getFindResult());
				
				for (c = 'a'; c <= 'z';c++)
				{
					String s = Character.toString(c);
					// getNumericValue gives letters their radix-36 digit values, so a is 10 and z
					// is 35; "other" uses 0.
					int    id = Character.getNumericValue(c);
					AlphaProvider provider = new AlphaProvider(s,id);
					
					mContent.add(provider.getFindResult());
				}
				
				for (IFindResultProvider result : results) 
				{
					FindResult fr = result.getFindResult();
					char firstChar = Character.toLowerCase(fr.getName().charAt(0));
					int rootIndex = 0;
					
					// Results are filed by their lowercased first character. "Foo" goes to index
					// ('f'-'a')+1 = 6, the "f" bucket, while "_bar" or "9x" goes to index 0,
					// "other".
					if (firstChar >= 'a' && firstChar <= 'z')
						rootIndex = (firstChar-'a')+1;
					
					FindResult alphaRoot = mContent.get(rootIndex);
					AlphaProvider alphaProvider = (AlphaProvider) alphaRoot.getProvider();
					alphaProvider.addChild(fr);
				}								
			}
		}
		
		// The header is laid out again so the label resizes to fit the new search term.
		mHeaderBox.layout();
		// setInput comes before setItemCount: the providers take their input from this call, and
		// the count then tells the virtual viewer how many top-level items to request.
		mCurrentViewer.setInput(mContent);
		setItemCount(mCurrentViewer, mContent.size());
		
	}

	private void clearContent()
	{
		mCurrentSearchTerm.setText("");
		mHeaderBox.layout();
		btnNext.setEnabled(false);
		btnPrev.setEnabled(false);
		mCurrentSelectIndex = 0;
		mCurrentTreeSelection = null;
		// The count is set to zero before the list is emptied, so the virtual viewer stops asking
		// for rows from it; the viewer on top is left unchanged.
		setItemCount(mCurrentViewer, 0);
		mContent.clear();
	}
	
	private void setCurrentViewer(Viewer viewer)
	{
		// Only the previously shown viewer is hidden; StackLayout's topControl decides which
		// control the container shows.
		if (mCurrentViewer != null && mCurrentViewer != viewer)
		{
			mCurrentViewer.getControl().setVisible(false);
		}
		
		viewer.getControl().setVisible(true);
		mStackLayout.topControl = viewer.getControl();
		mCurrentViewer = viewer;
		
		mMenuMgr.markDirty();  // make sure context menu items are current
	}
	
	private void setItemCount(Viewer viewer, int count)
	{
		// The table takes a flat row count; the tree takes a child count for its root element,
		// which is the mContent list itself.
		if (viewer == mTableViewer)
			mTableViewer.setItemCount(count);
		else if (viewer == mTreeViewer)
			mTreeViewer.setChildCount(mContent,count);
	}
	
	private void broadcastFindSelected(FindResult selectedResult)
	{
		Map<String, Object> prop = new HashMap<String, Object>();
		prop.put("RESULT_SELECTED", selectedResult);
		
		// The topic ends with the source from the last add event, so a subscriber can filter
		// selections by their source.
		Event osgiEvent = new Event("findresult/selected/" + mResultSource, prop);
		postEvent(osgiEvent);
	}

	/**
	 * Descends through first children until it reaches a node that has none; a node without
	 * children is its own leaf. This turns a bucket or parent node into the first result under it.
	 */
	private FindResult getNextLeaf(FindResult current)
	{
		if (current == null)
			return null;
		
		ArrayList<FindResult> parents = current.getProvider().getParents(current);

		if (parents == null || parents.size() == 0)
			return current;
		else
		{
			FindResult firstChild = parents.get(0);
			return getNextLeaf(firstChild);
		}
	}

	/**
	 * Mirror image of the one-argument getNextLeaf: it follows the last child at each level,
	 * giving the last leaf under current.
	 */
	private FindResult getPrevLeaf(FindResult current)
	{
		if (current == null)
			return null;
		
		ArrayList<FindResult> parents = current.getProvider().getParents(current);

		if (parents == null || parents.size() == 0)
			return current;
		else
		{
			FindResult child = parents.get(parents.size()-1);
			return getPrevLeaf(child);			
		}
	}
	
	/**
	 * Returns the entry after child in root's child list, compared with equals. It returns null
	 * when child is last, absent, or root has fewer than two children; for example, with children
	 * [x, y, z], child y gives z and child z gives null.
	 */
	private FindResult findNextSibling(FindResult root, FindResult child)
	{
		if (root == null || child == null)
			return null;
		
		ArrayList<FindResult> parents = root.getProvider().getParents(root);
		
		if (parents == null || parents.size() < 2)
			return null;

		boolean found_child = false;
		
		for (FindResult fr : parents)
		{
			if (found_child)
				return fr;
			
			if (fr.equals(child))
				found_child = true;
		}
		
		return null;
	}
	
	/**
	 * Same search scanning backwards, so with [x, y, z], child y gives x and child x gives null.
	 */
	private FindResult findPrevSibling(FindResult root, FindResult child)
	{
		if (root == null || child == null)
			return null;
		
		ArrayList<FindResult> parents = root.getProvider().getParents(root);
		
		if (parents == null || parents.size() < 2)
			return null;

		boolean found_child = false;

		for (int i = parents.size() -1; i >= 0;i--)
		{
			FindResult fr = parents.get(i);
			
			if (found_child)
				return fr;
			
			if (fr.equals(child))
				found_child = true;
		}
		
		return null;
	}
	
	/**
	 * Finds the node to select for a move from current. If current has children, the answer is its
	 * first or last leaf. A leaf instead climbs its path looking for a next or previous sibling at
	 * each level, then falls back to the neighbouring root in mContent. Only the sign of delta
	 * matters, not its size. The node found may be a parent, which select then resolves to a leaf.
	 */
	private FindResult getNextLeaf(FindResult current, int delta)
	{
		FindResult result = (delta > 0) ? getNextLeaf(current) : getPrevLeaf(current);
		
		if ((result == null || result.equals(current)) && delta != 0 && current != null)
		{
			// The nodes on the path are searched first, then the root list. With no sibling at
			// any level, the result stays at current.
			ArrayList<FindResult> path = current.getPath();
			
			if (path != null && path.size() > 0)
			{
				// The path runs from the root down to current's direct parent, so the search
				// starts at its last entry and climbs toward index 0.
				int rindex = path.size() - 1;
				FindResult parentNode = path.get(rindex);
				FindResult sib;
				FindResult prev_leaf = current;
				
				while (parentNode != null)
				{
					sib = null;
					
					if (delta > 0)
						sib = findNextSibling(parentNode, prev_leaf);
					else
						sib = findPrevSibling(parentNode, prev_leaf);					
					
					if (sib != null)
					{
						result = sib;
						break;
					}
				
					// With no sibling at this level, the ancestor just searched becomes the node
					// whose sibling is sought one level up.
					prev_leaf = parentNode;
					if (--rindex < 0)
						parentNode = null;
					else
						parentNode = path.get(rindex);
				}
			}
			
			if (result == null || result.equals(current))
			{
				// Moves to the neighbouring entry of the root list.
				int top = mContent.indexOf((path != null && path.size() > 0) ? path.get(0) : current);
				// For example, moving forward from the last leaf under bucket "a" (index 1): there
				// is no sibling at any level, so top is 1 and next is 2, bucket "b". At the first
				// or last root, next falls outside the list and the selection stays where it is.
				int next = top + ((delta > 0) ? 1 : -1);
				if (top >= 0 && next >= 0 && next < mContent.size())
					result = mContent.get(next);
			}
		}
		
		return result;
	}
	
	private void select(FindResult selected)
	{
		// A plain select moves forward, so a parent node resolves to its first leaf.
		select(selected,true);
	}
	
	private void select(FindResult selected,boolean forward)
	{
		if (selected == null) return;
		
		// Table: the row is selected and revealed directly, and the table's selection listener
		// then records its index.
		if (mCurrentViewer == mTableViewer)
			mTableViewer.setSelection(new StructuredSelection(selected), true);
	
		else if (mCurrentViewer == mTreeViewer)
		{
			mCurrentTreeSelection = selected;
			
			// In the tree, a selected parent is replaced by its first leaf when moving forward, or
			// by its last leaf when moving back.
			FindResult leaf = forward ? getNextLeaf(selected) : getPrevLeaf(selected);
			if (leaf != null)
			{
				mCurrentTreeSelection = leaf;	// new selection			
				
				ArrayList<FindResult> path = leaf.getPath();
				// A node whose path is null or empty is only recorded in mCurrentTreeSelection;
				// nothing is selected in the viewer.
				if (path != null && path.size() > 0)
				{
					mTreeViewer.setSelection(null);
				
					// The selection is built as a full TreePath (ancestors plus the leaf) because
					// the content provider's getParent returns null, so the viewer cannot find
					// ancestors itself.
					TreePath treePath = new TreePath(path.toArray());
					TreeSelection sel = new TreeSelection(treePath.createChildPath(leaf));
					mTreeViewer.expandToLevel(sel.getPaths(),0);
					mTreeViewer.setSelection(sel,true);
				}
			}
		}
	}

	/**
	 * Applies one navigation step to whichever viewer is showing. In the table the new index is
	 * clamped; for example, at index 0 a delta of -1 stays at 0. In the tree, each call moves one
	 * leaf in the direction of delta.
	 */
	private void moveSelectBy(int delta)
	{
		if (mCurrentViewer == mTableViewer)
		{
			if (mContent.isEmpty())
				return;
			
			int newIndex = mCurrentSelectIndex + delta;
			if (newIndex < 0)
			{
				newIndex = 0;
			}
			else if (newIndex >= mContent.size())
			{
				newIndex = mContent.size() - 1;
			}
			
			select(mContent.get(newIndex));
		}
		else if (mCurrentViewer == mTreeViewer)
		{
			if (mCurrentTreeSelection == null)
			{
				// With nothing selected yet, forward starts at the first root and backward at the
				// last, each resolved to its first or last leaf.
				if (!mContent.isEmpty())
					select(delta > 0 ? mContent.get(0) : mContent.get(mContent.size() - 1), delta > 0);
				return;
			}
			
			FindResult leaf = getNextLeaf(mCurrentTreeSelection,delta);
			
			select(leaf,delta > 0);
		}
	}
	
    //---------------------------
    // FindResultView::createPartControl()
    // @description: create part control for Find Result View
    // @return: none
	//---------------------------
	@Override
	public void createPartControl(Composite parent) 
	{
		// The instance is registered before the controls are built, so getSelf works as soon as
		// they exist.
		sSelf = this;
		final int btnWidth = HexagonConstants.getButtonWidth();
		final int btnHeight = HexagonConstants.getButtonHeight();		
		
		Composite mainBox = new Composite(parent, SWT.NONE);
		mainBox.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
		mainBox.setLayout(new GridLayout(1, false));
		
		// Create header area for selection header/navigation buttons
		mHeaderBox = new Composite(mainBox, SWT.NONE);
		// The header has four columns: previous button, next button, the fixed label and the
		// search term.
		mHeaderBox.setLayout(new GridLayout(4, false));
		mHeaderBox.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		
		btnPrev = new Button(mHeaderBox, SWT.NONE);
		btnPrev.addSelectionListener(new SelectionAdapter() 
		{
			@Override
			public void widgetSelected(SelectionEvent e) 
			{
				moveSelectBy(-1);
			}
		});
		// Both buttons stay disabled until setItems receives a result list.
		btnPrev.setEnabled(false);
		btnPrev.setImage(HexagonConstants.getImage("/com/qualcomm/hexagon/ra/backend/ui/images/prev_16x16.png"));
		btnPrev.setLayoutData(new GridData(btnWidth, btnHeight));
		btnPrev.setToolTipText("Previous");
		
		btnNext = new Button(mHeaderBox, SWT.NONE);
		btnNext.addSelectionListener(new SelectionAdapter() 
		{
			@Override
			public void widgetSelected(SelectionEvent e) 
			{
				moveSelectBy(1);				
			}
		});
		btnNext.setEnabled(false);
		btnNext.setImage(HexagonConstants.getImage("/com/qualcomm/hexagon/ra/backend/ui/images/next_16x16.png"));
		btnNext.setLayoutData(new GridData(btnWidth, btnHeight));
		btnNext.setToolTipText("Next");
		
		Label label = new Label(mHeaderBox, SWT.NONE);
		label.setText("Current Search Term:");
		
		mCurrentSearchTerm = new Label(mHeaderBox, SWT.NONE);
		mCurrentSearchTerm.setText("");		

		Composite resultsContainer = new Composite(mainBox, SWT.NONE);
		
	    mStackLayout = new StackLayout();
	    resultsContainer.setLayout(mStackLayout);
	    resultsContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
 		
	    // The menu manager is created before either viewer because createTable and createTree hook
	    // it into their controls.
	    mMenuMgr = createContextMenu(resultsContainer, null,this);
	    
	    // Both viewers share the stack container; the table starts visible and the tree stays
	    // hidden until tree results arrive.
	    createTable(resultsContainer, true);
	    createTree(resultsContainer, false);
	    setCurrentViewer(mTableViewer);
	    
		// Events are subscribed last, because handling them touches the header widgets and viewers
		// created above.
		registerOSGiEvent(parent);
	}	
	
	private void createTable(Composite parent, boolean visible)
	{							
		// SWT.VIRTUAL together with the lazy provider means rows are created only when shown; hash
		// lookup lets the viewer find an element's item quickly when selecting.
		mTableViewer = new TableViewer(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.VIRTUAL);
		mTableViewer.setContentProvider(new ViewLazyTableContentProvider(mTableViewer));
		mTableViewer.setUseHashlookup(true);
		
		createTableColumns(mTableViewer);

		final Table table = mTableViewer.getTable();
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		// Set the help for this view
		IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.getHelpSystem().setHelp(mTableViewer.getControl(),"com.qualcomm.hexagon.ra.findresult.viewer");

		hookContextMenu(mMenuMgr, mTableViewer);

		// Add Selected Listener
		mTableViewer.addSelectionChangedListener(new ISelectionChangedListener() 
		{

			public void selectionChanged(SelectionChangedEvent event) 
			{
				ISelection selection = event.getSelection();
				// An empty selection yields null, which is still broadcast; only a non-null
				// element updates the index.
				Object obj = ((IStructuredSelection) selection).getFirstElement();

				broadcastFindSelected((FindResult) obj);
				
				if (obj != null)
				{
					mCurrentSelectIndex = mContent.indexOf(obj);
				}
			}
		});
		
		mTableViewer.getControl().setVisible(visible);
	}
	
	private void createTree(Composite parent, boolean visible)
	{							
		// Built like the table but allows multiple selection; the listener acts only on the first
		// selected element.
		mTreeViewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.VIRTUAL);
		mTreeViewer.setContentProvider(new ViewLazyTreeContentProvider(mTreeViewer));
		mTreeViewer.setUseHashlookup(true);
		
		createTreeColumns(mTreeViewer);

		final Tree tree = mTreeViewer.getTree();
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);

		// Set the help for this view
		IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.getHelpSystem().setHelp(mTreeViewer.getControl(),"com.qualcomm.hexagon.ra.findresult.viewer");

		hookContextMenu(mMenuMgr, mTreeViewer);

		// Add Selected Listener
		mTreeViewer.addSelectionChangedListener(new ISelectionChangedListener() 
		{

			public void selectionChanged(SelectionChangedEvent event) 
			{
				ISelection selection = event.getSelection();
				Object obj = ((IStructuredSelection) selection).getFirstElement();
				
				if (obj instanceof FindResult)
				{
					FindResult fr = (FindResult) obj;
					// A clicked parent or bucket is reported as its first leaf, and that leaf
					// becomes the starting point for next and previous.
					fr = getNextLeaf(fr);
					broadcastFindSelected(fr);
					
					if (obj != null)
					{
						mCurrentTreeSelection = fr;
					}
				}
			}
		});		

		mTreeViewer.getControl().setVisible(visible);
	}
	
	private void createTableColumns(TableViewer tableViewer) 
	{
		// first column is for the name
		TableViewerColumn col = createTableColumn(tableViewer, "Name", DEFAULT_COL_WIDTH);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) 
			{
				FindResult fr = (FindResult) element;
				
				StringBuilder builder = new StringBuilder();
				builder.append(fr.getName());
				return builder.toString();
			}
		});
	}
	
	private TableViewerColumn createTableColumn(TableViewer tableViewer, String title,int width) 
	{
		final TableViewerColumn colv = new TableViewerColumn(tableViewer, SWT.NONE);
		final TableColumn col = colv.getColumn();
		col.setText(title);
		col.setWidth(width);
		col.setResizable(true);
		return colv;
	}
	
	private void createTreeColumns(TreeViewer treeViewer) 
	{
		// first column is for the name
		TreeViewerColumn col = createTreeColumn(treeViewer, "Name", DEFAULT_COL_WIDTH);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) 
			{
				FindResult fr = (FindResult) element;
				
				StringBuilder builder = new StringBuilder();
				builder.append(fr.getName());
				return builder.toString();
			}
		});
		
		// second column is for the path
		TreeViewerColumn col2 = createTreeColumn(treeViewer, "Path", DEFAULT_COL_WIDTH);
		// The Path column joins the ancestor names with "/" and then appends the node's own name;
		// for example, path [a, lib] and name "foo" give "a/lib/foo".
		col2.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) 
			{
				FindResult fr = (FindResult) element;				
				ArrayList<FindResult> path = fr.getPath();
				StringBuilder builder = new StringBuilder();
				
				if (path != null)
				{
					for (FindResult result : path) 
						builder.append(result.getName() + "/");
				}
				
				builder.append(fr.getName());
				return builder.toString();
			}
		});		
	}
	
	private TreeViewerColumn createTreeColumn(TreeViewer treeViewer, String title,int width) 
	{
		final TreeViewerColumn colv = new TreeViewerColumn(treeViewer, SWT.NONE);
		final TreeColumn col = colv.getColumn();
		col.setText(title);
		col.setWidth(width);
		col.setResizable(true);
		return colv;
	}	

	private void setFocus(Viewer viewer)
	{
		if (viewer != null)
		{
			Control control = viewer.getControl();
			control.setFocus();
		}
	}
	
	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() 
	{
		setFocus(mCurrentViewer);
	}	
	
	/**
	 * A listener is added to the viewer that is current at the time of the call, and it stays on
	 * that viewer if setItems later switches to the other one.
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) 
	{
		if (mCurrentViewer != null)
			mCurrentViewer.addSelectionChangedListener(listener);
	}
	
	public ISelection getSelection()
	{
		// Before createPartControl has set a viewer, there is no selection and null is returned.
		if (mCurrentViewer != null)
		{
			return mCurrentViewer.getSelection();
		}
		else
			return null;
	}

	public void removeSelectionChangedListener(
			ISelectionChangedListener listener)
	{		
		if (mCurrentViewer != null)
			mCurrentViewer.removeSelectionChangedListener(listener);
	}

	public void setSelection(ISelection selection)
	{
		if (mCurrentViewer != null)
			mCurrentViewer.setSelection(selection);
	}
}
