/*
 * Shows a call tree of functions with stack, cumulative stack and related columns in a virtual SWT
 * tree, whose rows are filled on demand by the SetData listener. Root lists arrive in a
 * parse-finished OSGi event, and the view shows either the user roots or the default roots, sorted
 * in place. When a node's children are not yet loaded, they are fetched on a worker thread from
 * the parser using the chain of mangled names from the root; the parent item is then cleared so
 * SetData runs again. Each TreeItem carries three things: its FunctionTree as data, a bitmask
 * marking the one child per parent with the largest cumulative stack (shown bold), and an
 * auto-expand value that SetData passes from parent to child so expansion keeps going after lazy
 * loads. That value is a depth count, -1 for worst case, or a find result, and search hits, the
 * Expand/Collapse buttons, Ctrl+expand and the context menu all work by seeding it.
 */
package com.qualcomm.hexagon.ra.functiontree.views;

import com.qualcomm.hexagon.comparator.FunctionTreeCompareCumStack;
import com.qualcomm.hexagon.ra.backend.core.HexagonConstants;
import com.qualcomm.hexagon.ra.backend.find.FindResult;
import com.qualcomm.hexagon.ra.backend.find.IFindResultProvider;
import com.qualcomm.hexagon.ra.backend.parser.FunctionListFilter;
import com.qualcomm.hexagon.ra.backend.parser.FunctionTree;
import com.qualcomm.hexagon.ra.backend.parser.FunctionTreeModel;
import com.qualcomm.hexagon.ra.backend.parser.ParseException;
import com.qualcomm.hexagon.ra.backend.parser.ParserFactory;
import com.qualcomm.hexagon.ra.backend.views.RAViewPart;
import com.qualcomm.hexagon.ra.functiontree.ui.ITreeSort;
import com.qualcomm.hexagon.ra.functiontree.ui.TreeSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.wb.swt.SWTResourceManager;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class ApplicationLazyFunctionTree  extends RAViewPart<FunctionTree> implements ITreeSort {

	/**
	 * Chosen per child in the SetData listener: None leaves the child collapsed, All expands it,
	 * and Worst expands it only if it carries the largest cumulative stack among its siblings.
	 */
	private enum AutoExpandMode
	{
		eAutoExpandNone,
		eAutoExpandAll,
		eAutoExpandWorst
	};

	/**
	 * Set in createPartControl, cleared in dispose and returned by getSelf, so it is null before
	 * the part is created and after it is disposed.
	 */
	private static ApplicationLazyFunctionTree sSelf = null;
	
	public static final String ID = "com.qualcomm.hexagon.ra.functiontree.views.FunctionTreeView";		
	
    /**
     * Column indices must match the order in which the TreeColumns are created in
     * createPartControl; they index both TreeItem.setText and the longestStrings array in
     * parseFunctionTree.
     */
    public static final int COL_ID_FUNC_NAME = 0;

    public static final int COL_ID_STACK = 1;

    public static final int COL_ID_CUM_STACK = 2;

    public static final int COL_ID_CUM_USER_STACK = 3;

    public static final int COL_ID_STATE = 4;

    public static final int COL_ID_SCOPE = 5;

    public static final int COL_ID_FILE_PATH = 6;

    public static final int COL_ID_MANGLED_NAME = 7;
    
	/**
	 * Data key under which each TreeItem stores an Integer bitmask of the flags below; an item
	 * with no entry reads as 0.
	 */
	private static final String STATE_FLAGS = "RA_TREE_ITEM_STATE_FLAGS";
	
	/**
	 * LARGEST_CUM_VALUE_BIT and LARGEST_CUM_USER_VALUE_BIT mark the item itself as the largest
	 * child. The two *_SET_BIT flags are stored on the parent once a child has claimed the mark,
	 * so with a tie (children 40 and 40 under a max of 40) only the first child whose SetData
	 * arrives gets bolded.
	 */
	private static final int LARGEST_CUM_VALUE_BIT = 1;
	private static final int LARGEST_CUM_USER_VALUE_BIT = 2;
	private static final int LARGEST_CUM_VALUE_SET_BIT = 4;
	private static final int LARGEST_CUM_USER_VALUE_SET_BIT = 8;

    private Button btnShowDefaultFunctionsList;
    private Button btnExpand;
    private Button btnCollapse;
    private TreeSort treeSort; 
    private FunctionListFilter functionListFilter;
	private Tree functionTree;
	private Font boldFont = null;
	private Composite parent;
	private boolean ctrlKeyPressed = false;
	private Image recursiveIcon;
	private Image closedIcon;
	private Image uncertainIcon;
	private Image openIcon;
	private Image treeDepthErrorIcon;
	private Image lastRecursiveIcon;
	private Image warningIcon;
	private Image loadingIcon;
	
	/**
	 * Refers to the same list object as defaultRoots or userRoots, so sorting the active list also
	 * reorders that field; top-level SetData indexes into it.
	 */
	private ArrayList<FunctionTree> currentAft;
	private ArrayList<FunctionTree> defaultRoots;
	private ArrayList<FunctionTree> userRoots;
	/**
	 * Handed to the filter as its default list whenever setFilterParams receives a non-null list.
	 */
	private ArrayList<FunctionTree> fullFunctionList;
	
	/**
	 * Used as a set of nodes whose children are being loaded. Entries are added in the SetData
	 * listener and removed inside syncExec, so both happen on the UI thread.
	 */
	private Map<FunctionTree, FunctionTree> loadingMap = new HashMap<FunctionTree, FunctionTree>();
	
	
    /**
     * Per-item value read by the children's SetData: null means no auto-expand, an Integer is a
     * remaining depth count (negative means worst case), and a FindResult is the next step toward
     * a search hit.
     */
    private static final String AUTO_EXPAND_DATA_KEY = "AUTO_EXPAND";
    
    public ApplicationLazyFunctionTree() {
    	functionListFilter = new FunctionListFilter(this);
    }
    
    protected String getId() { return ID; }
    protected boolean isTree() { return true; }
   	protected String getSourceName() { return "function_tree"; }
   	protected Item[] getSelectedItems()
	{
   		return functionTree.getSelection();
	}
    
	/**
	 * Clears both root lists in place, so currentAft becomes an empty defaultRoots. It then resets
	 * the filter with an empty match and both aiding flags false, rebuilds the tree with zero rows
	 * and hides the "Show All Entries" toggle.
	 */
	protected void reset() 
	{
		if (defaultRoots != null) 
		{
			defaultRoots.clear();
		}
		if (userRoots != null) 
		{
			userRoots.clear();
		}
		currentAft = defaultRoots;
		setFilterParams(currentAft, "", Boolean.valueOf(false), Boolean.valueOf(false));
		buildTreeFromClass();
		
		if(btnShowDefaultFunctionsList != null) 
		{
			btnShowDefaultFunctionsList.setVisible(false);
    		btnShowDefaultFunctionsList.setSelection(false);
		}
		super.reset();
	}

	/**
	 * Releases the bold font created in createPartControl and drops the static self reference
	 * before the superclass cleanup.
	 */
	public void dispose() 
	{
		sSelf = null;
		if (boldFont != null) 
		{
			boldFont.dispose();
		}
		super.dispose();
	}
	
	protected RAViewPart<FunctionTree> getSelf()
	{
		return sSelf;
	}
	/**
	 * Walks up the parent items and inserts each mangled-name cell at the front, so the list ends
	 * root first; for item C under B under root A it yields [A, B, C]. It relies on setTreeItem
	 * having written getKey() into that column.
	 */
	private void getCallChain(final ArrayList<String> list, final TreeItem item) 
	{
		list.add(0, item.getText(COL_ID_MANGLED_NAME));
		if (item.getParentItem() != null) {
			getCallChain(list, item.getParentItem());
		}
	}
	
	
	/**
	 * Marks ft as loading, then has a new thread ask the parser to load ft's children for the
	 * given call chain. syncExec makes the worker wait until the UI thread has processed the
	 * result.
	 */
	private void loadLazyChildren(final FunctionTree ft, final TreeItem item, final ArrayList<String> callChain) {
		loadingMap.put(ft, ft);
		Runnable r = new Runnable() {
			@Override
			public void run() {
				ParserFactory.getInstanceFunctionTreeParser().loadLazyChild(callChain, ft);
				parent.getDisplay().syncExec(new Runnable() {
					@Override
					public void run() {
						// When the load produced children, they are sorted with the comparator of
						// the tree's current sort column so their order matches the rest of the
						// view.
						if(ft.isLoaded() && ft.hasChildren()) {
							ArrayList<FunctionTree> childNodes = ft.getChildren();
							Collections.sort(childNodes, TreeSort.getComparator(functionTree));
							if(childNodes == null || childNodes.size() <= 0) {
								return;
							}
							// Clearing the item makes SWT send SetData again for its children,
							// which now take the loaded branch. Dropping the parent's SET bits
							// lets the largest-value marks be assigned afresh for the new
							// children.
							if(!item.isDisposed()) {
								clearStateFlags(item, LARGEST_CUM_USER_VALUE_SET_BIT |
										LARGEST_CUM_VALUE_SET_BIT);
								item.clearAll(true);
							}
						}
						// Runs whether or not children were found, so a later SetData can try
						// again instead of being ignored.
						loadingMap.remove(ft);
					}
				});
			}
		};
		Thread t = new Thread(r);
		t.start();
	}

	private boolean isLoading(FunctionTree ft) {
		return loadingMap.containsKey(ft);
	}
	
	/**
	 * Each event is handled on the UI thread through syncExec, because the handler touches
	 * widgets. The subscriptions use wildcards, but only the function_tree variants of the find
	 * topics are acted on.
	 */
	private void registerOSGiEvents(final Composite parent) {
		EventHandler handler = new EventHandler() {
            @SuppressWarnings("unchecked")
			
			public void handleEvent(final Event event) {
                parent.getDisplay().syncExec(new Runnable() {
                    public void run() {
                        if (event.getTopic().equals("wizard/parsefinished/functiontree")) {
                            defaultRoots = (ArrayList<FunctionTree>) event.getProperty("FUNCTION_TREE");
                            userRoots = (ArrayList<FunctionTree>) event.getProperty("USER_ROOT_LIST");
                            fullFunctionList = (ArrayList<FunctionTree>) event.getProperty("FUNCTION_LIST");
                            
    						// Prefers the user roots when the event carried a non-empty list. The
    						// toggle is shown only in that case, and unchecked means user roots
    						// are on screen.
    						currentAft = defaultRoots;
    						boolean showingUserRoots = false;
    						if(userRoots != null && userRoots.size() > 0) {
    							currentAft = userRoots;
    							showingUserRoots = true;
    						}

    	                    btnShowDefaultFunctionsList.setVisible(showingUserRoots);
    	                    btnShowDefaultFunctionsList.setSelection(!showingUserRoots);
							
						    // A missing HAS_AIDING_ENTRIES property counts as false.
						    Boolean hasAiding = (Boolean) event.getProperty("HAS_AIDING_ENTRIES");
						    setHasAidingEntries(hasAiding == null ? false : hasAiding.booleanValue());
    						
						    // A null match and a null showAiding keep the filter's current
						    // settings; only the list and hasAiding change.
						    setFilterParams(currentAft, null, null, Boolean.valueOf(hasAidingEntries())); 
                            parseFunctionTree();
                            
                        }
                        else if (event.getTopic().equals("model/reset")) {
                            reset();
                        }
                        else if (event.getTopic().equals("findresult/selected/function_tree")) {
                            FindResult result = (FindResult)event.getProperty("RESULT_SELECTED");
                            select(result);
                        }
                       else if (event.getTopic().equals("findresult/search/function_tree")) {
                           handleSearchEvent(event);
                       }
                    }           
                });
            }
        };
        String[] events = {
        		"wizard/parsefinished/functiontree",
        		"model/reset",
        		"findresult/selected/*",
        		"findresult/search/*"
        };
        registerOSGiEvents(handler, events);
	}
	/**
	 * Scans one level of items and compares each item's model to ftm. Virtual items not yet filled
	 * by SetData have null data and are skipped, so a row that exists but was never shown is not
	 * found.
	 */
	private TreeItem findTreeItem(TreeItem[] items, FunctionTreeModel ftm) 
	{
		if (ftm == null || items == null || items.length == 0) {
			return null;
		}
		TreeItem matchingItem = null;
		for (TreeItem item : items) 
		{
			FunctionTree ft = (FunctionTree)item.getData();
			if (ft != null && ft.getSelf().equals(ftm)) {
				matchingItem = item;
				break;
			}
		}
		return matchingItem;
	}
	/**
	 * Returns the position of ftm in the list by model equality, or -1 when it is absent or either
	 * argument is null.
	 */
	private int getFunctionTreeIndex(ArrayList<FunctionTree> list, FunctionTreeModel ftm)
	{
		if(list == null || ftm == null)	
		{
			return -1;
		}
		int indx = 0;
		for(FunctionTree item : list)
		{
			if(item.getSelf().equals(ftm))
			{
				return indx;
			}
			++indx;
		}
		return -1;
	}
	/**
	 * Locates the top-level item for a search hit, first among filled items and then by the node's
	 * position in the active list, and hands the FindResult to autoExpand. That expands the path
	 * down to the hit, lazy-loading as needed.
	 */
	private void select(FindResult selected) {
		if(selected == null)	
		{
			return;
		}
		IFindResultProvider provider = selected.getProvider();
		if (provider instanceof FunctionTreeModel) 
		{
			FunctionTreeModel ftm = (FunctionTreeModel) provider;
			TreeItem item = findTreeItem(functionTree.getItems(), ftm);
			if(item == null)
			{
				int index = getFunctionTreeIndex(getActiveList(), ftm);
				if(index >= 0)
				{
					item = functionTree.getItem(index);
				}
			}
			if (item != null) 
			{
				autoExpand(item, true, selected);
			}
		}
	}

    ArrayList<FunctionTree> getActiveList() { return currentAft; }

	/**
	 * A non-null list only triggers refreshing the filter's default list, and the value passed is
	 * always fullFunctionList. Each null argument leaves that filter setting unchanged, and the
	 * filter runs only when the view is active or force is true.
	 */
	protected void setFilterParams(ArrayList<FunctionTree> list, String match, Boolean showAiding, Boolean hasAiding, boolean force) {
		if(list != null) {
			functionListFilter.setDefaultList(fullFunctionList);
		}
		if(match != null) {
			functionListFilter.setMatch(match);
		}
		if(showAiding != null) {
			functionListFilter.setShowAiding(showAiding);
		}
		if(hasAiding != null) {
			functionListFilter.setHasAiding(hasAiding);
		}
		if(isActive() || force) {
			setCursor(SWT.CURSOR_WAIT);
			functionListFilter.run();
		}
	}
    /**
     * Bit helpers over the STATE_FLAGS entry; for example flags 0b0101 with clearStateFlags(item,
     * 4) become 0b0001.
     */
    private void setStateFlags(Item item, int flag)
    {
        int currentFlags = getStateFlags(item);
        item.setData(STATE_FLAGS, Integer.valueOf(currentFlags | flag));
    }
    private void clearStateFlags(Item item, int flag)
    {
        int currentFlags = getStateFlags(item);
        item.setData(STATE_FLAGS, Integer.valueOf(currentFlags & ~flag));
    }
    private void clearAllStateFlags(Item item)
    {
        clearStateFlags(item, (LARGEST_CUM_VALUE_BIT |
        		LARGEST_CUM_USER_VALUE_BIT |
        		LARGEST_CUM_VALUE_SET_BIT  |
        		LARGEST_CUM_USER_VALUE_SET_BIT));
    }
    private int getStateFlags(Item item)
    {
    	Integer flags = (Integer) item.getData(STATE_FLAGS);
    	return flags == null ? 0 : flags.intValue();
    }
	
	/**
	 * The parser request is posted only at the end, after the toggle button and tree exist,
	 * because the parse-finished handler uses both.
	 */
	public void createPartControl(Composite parent) {
		sSelf = this;
 	   registerOSGiEvents(parent);   
          this.parent = parent;
  		 registerPartListener();
  		
  		Composite container = new Composite(parent, SWT.NONE);
  		container.setLayout(new GridLayout(1, false));
  	    treeSort = new TreeSort(this);

  		Display display = Display.getDefault();
  		recursiveIcon = HexagonConstants.getImage("/com/qualcomm/hexagon/ra/backend/ui/images/recursive_16x16.png");
		closedIcon =  HexagonConstants.getImage("/com/qualcomm/hexagon/ra/backend/ui/images/closed_function_16x16.png");
		openIcon =  HexagonConstants.getImage("/com/qualcomm/hexagon/ra/backend/ui/images/open_function_16x16.png");
		uncertainIcon =  HexagonConstants.getImage("/com/qualcomm/hexagon/ra/backend/ui/images/uncertain_function_16x16.png");
  		warningIcon = HexagonConstants.getImage("/com/qualcomm/hexagon/ra/backend/ui/images/error_16x16.png");
  		lastRecursiveIcon = HexagonConstants.getImage("/com/qualcomm/hexagon/ra/backend/ui/images/last_recursive_16x16.png");
 		treeDepthErrorIcon = HexagonConstants.getImage("/com/qualcomm/hexagon/ra/backend/ui/images/abort_16x16.png");
  		loadingIcon = SWTResourceManager.getImage(ApplicationLazyFunctionTree.class,
  				"/com/qualcomm/hexagon/ra/functiontree/ui/images/loading_16x16.png");
  		
		
  		container.setLayout(new GridLayout(1, false));
  		
  		Composite hbox = new Composite(container, SWT.NONE);
  		hbox.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));
  		hbox.setLayout(new RowLayout(SWT.HORIZONTAL));
			
  		btnShowDefaultFunctionsList = new Button(hbox, SWT.CHECK);
  		// Checked shows the default roots and unchecked shows the user roots. The chosen list is
  		// re-sorted by the tree's current sort column and the tree is rebuilt.
  		btnShowDefaultFunctionsList.addSelectionListener(new SelectionAdapter() {
  			@Override
  			public void widgetSelected(SelectionEvent e) {
  				if(btnShowDefaultFunctionsList.getSelection()) {
  					currentAft = defaultRoots;
  				} else {
  					currentAft = userRoots;
  				}
                setFilterParams(currentAft, null, null, null); 
                buildTreeFromClass(TreeSort.getComparator(functionTree));
  			}
  		});
  		btnShowDefaultFunctionsList.setText("Show All Entries");
  		btnShowDefaultFunctionsList.setLayoutData( new RowData(170+HexagonConstants.platformPadding(), 22));
  		btnShowDefaultFunctionsList.setVisible(false);
  	 
  		createAidingWidget(hbox);
  		createSearchWidgets(hbox);
  	
		final int btnHeight = HexagonConstants.getButtonHeight();
		
		btnCollapse = new Button(hbox, SWT.NONE);
		btnCollapse.setText("Collapse Selected");
		btnCollapse.setLayoutData(new RowData(150+HexagonConstants.platformPadding(), btnHeight));
		
    	btnCollapse.addSelectionListener(new SelectionAdapter() {
    		@Override
    		public void widgetSelected(SelectionEvent e) {
    			expandSelectedItems(false);
    		} });
    	btnCollapse.setImage(SWTResourceManager.getImage(ApplicationLazyFunctionTree.class, "/com/qualcomm/hexagon/ra/functiontree/ui/images/colapse_16x16.png"));
		btnExpand = new Button(hbox, SWT.NONE);
		btnExpand.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				expandSelectedItems(true);
 		} });
		btnExpand.setLayoutData( new RowData(120+HexagonConstants.platformPadding(),HexagonConstants.getButtonHeight()));
		btnExpand.setImage(SWTResourceManager.getImage(ApplicationLazyFunctionTree.class, "/com/qualcomm/hexagon/ra/functiontree/ui/images/expand_16x16.png"));

		btnExpand.setText("Expand Selected");
		
		
		Composite form = new Composite(container, SWT.NONE);
  		form.setLayout(new GridLayout(1, false));
  		form.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
  		
  		// SWT.VIRTUAL creates rows without content; every row's text, icon, data and child count
  		// are supplied by the SetData listener when the row first becomes visible.
  		functionTree = new Tree(form, SWT.VIRTUAL | SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI | SWT.V_SCROLL);
  		// Tracks whether Ctrl is held so the Expand listener can tell a Ctrl-expand from a plain
  		// one.
  		functionTree.addKeyListener(new KeyListener() {
			@Override
			public void keyReleased(KeyEvent e) {
				if(e.keyCode == SWT.CTRL) {
					ctrlKeyPressed = false;
				}
			}
			@Override
			public void keyPressed(KeyEvent e) {
				if(e.keyCode == SWT.CTRL) {
					ctrlKeyPressed = true;
				}
			}
			
		});
		// A Ctrl-expand stores -1 on the item, which makes its children's SetData expand only the
		// child with the largest cumulative stack. That child receives -1 in turn, so the
		// worst-case path keeps opening level by level.
		functionTree.addListener(SWT.Expand, new Listener() {
			@Override
			public void handleEvent(org.eclipse.swt.widgets.Event event) {
				if(ctrlKeyPressed) {
					TreeItem item = (TreeItem)event.item;
					setAutoExpand(item, -1);
				}
			}
		});
  		
  		// Top-level rows are filled straight from the active list by index. A child row is filled
  		// from its parent node's children, or starts a lazy load when those are not loaded yet.
  		functionTree.addListener(SWT.SetData, new Listener() {
			@Override
			public void handleEvent(org.eclipse.swt.widgets.Event event) {
				ArrayList<FunctionTree> list = getActiveList();
				if(list != null) {			  
					TreeItem item = (TreeItem)event.item;
					TreeItem parentItem = item.getParentItem();
					if(parentItem == null) {
						int index = event.index;
						if(index >= 0 && index < list.size()) {
							setTreeItem(list.get(index), item, false, false, false);	
						}
					} else {
						FunctionTree ft = (FunctionTree)parentItem.getData();
						// While a load for the parent's node is running, SetData for its other
						// rows does nothing, so only one load thread starts per node.
						if(ft != null && !isLoading(ft)) {
							ArrayList<FunctionTree> children = ft.getChildren();
							if(!ft.isLoaded() && ft.hasChildren()) {
								// The first row shows a placeholder until loadLazyChildren clears
								// the parent and SetData fills the real children.
								item.setText("Loading...");
								item.setImage(loadingIcon);
								ArrayList<String> callChain = new ArrayList<String>();
								getCallChain(callChain, parentItem);
								
								loadLazyChildren(ft, parentItem, callChain);
							} else {
								// Children of a top-level row are always candidates for the
								// largest mark; deeper children are candidates only if their
								// parent holds the mark. The bold cells therefore trace a single
								// path down from each root, for example root max 120 with children
								// 120 and 80, where only the 120 child is marked and only its
								// children are examined next.
								boolean isRoot = parentItem.getParentItem() == null;
								int parentStateFlags = getStateFlags(parentItem);
								boolean isLargestCum = isRoot || (parentStateFlags & LARGEST_CUM_VALUE_BIT) != 0;
								boolean isLargestCumUser = isRoot || (parentStateFlags & LARGEST_CUM_USER_VALUE_BIT) != 0;
								boolean lcAlreadySet = (parentStateFlags & LARGEST_CUM_VALUE_SET_BIT) != 0;
								boolean lcuAlreadySet = (parentStateFlags & LARGEST_CUM_USER_VALUE_SET_BIT) != 0;
								int maxCumStack = ft.getMaxCumStack();
								int maxCumUserStack = ft.getMaxCumUserStack();
								int index = event.index;
								if(index >= 0 && index < children.size()) {
									FunctionTree child = children.get(index);
									// The parent's auto-expand value decides this child's mode and
									// is passed on, updated, to the child item for its own
									// children.
									Object autoExpandData = getAutoExpand(parentItem);
									AutoExpandMode autoExpandMode = setNextAutoExpand(item, child, autoExpandData);
									boolean isLastRecursiveNode = child.isLastRecursiveNode();
									// The last recursive node is never marked, because it is given
									// no children and the path would end there.
									boolean isMaxCumStack =  !lcAlreadySet && isLargestCum && !isLastRecursiveNode &&
															 child.getCumStack() == maxCumStack;
									boolean isMaxCumUserStack = !lcuAlreadySet && isLargestCumUser && !isLastRecursiveNode &&
									                             child.getCumUserStack() == maxCumUserStack;
									boolean autoExpand = autoExpandMode == AutoExpandMode.eAutoExpandNone ? false :
									                     autoExpandMode == AutoExpandMode.eAutoExpandAll  ? true : 
									                     isMaxCumStack;
									setTreeItem(child, item, isMaxCumStack, isMaxCumUserStack, autoExpand);
									// Recorded on the parent after setTreeItem so later siblings
									// with an equal value are not marked as well.
									if(isMaxCumStack) {
										setStateFlags(parentItem,LARGEST_CUM_VALUE_SET_BIT);
									}
									if(isMaxCumUserStack) {
										setStateFlags(parentItem,LARGEST_CUM_USER_VALUE_SET_BIT);
									}
								}
							}						
						}	
					}
				}
			}
		});
  		
		// A copy of the tree font, bold and one point larger, used for the marked cumulative cells
		// and disposed in dispose.
		FontData[] fontData = functionTree.getFont().getFontData();
		fontData[0].setStyle(SWT.BOLD);
		fontData[0].setHeight(fontData[0].getHeight()+1);
		boldFont = new Font(form.getDisplay(), fontData);
		
		// Clears the error table on every selection change, then enables Expand/Collapse only
		// while something is selected. It shows the errors of the selected rows and broadcasts the
		// model of the first selected row.
		functionTree.addSelectionListener(new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				sendClearErrorTable();
				int selCnt = functionTree.getSelectionCount();
				if( selCnt > 0){
					btnExpand.setEnabled(true);
					btnCollapse.setEnabled(true);
					TreeItem[] array = functionTree.getSelection();
			    	updateErrorTable(array);					
					if(array != null && array.length > 0) {
						FunctionTree ft = (FunctionTree) array[0].getData();
						if (ft != null) {
							broadcastFunctionSelected(ft.getSelf());
						}
					}			
				}
				else {
					btnExpand.setEnabled(false);
					btnCollapse.setEnabled(false);	 
				}
			}
		});
		
  		

		GridData gd_functionTree = new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1);
  		gd_functionTree.grabExcessVerticalSpace = true;
  		gd_functionTree.heightHint = 1000;

		functionTree.setLayoutData(gd_functionTree);
  		
		functionTree.setHeaderVisible(true);
  		functionTree.setLinesVisible(true);
  		
  	 	
  		// Column creation order defines the COL_ID_* indices, and every header click is routed to
  		// treeSort.
  		TreeColumn cName = new TreeColumn(functionTree, SWT.LEFT);
  		cName.setWidth(200);
  		cName.setText("Function Name");
  		cName.addSelectionListener(treeSort);
  		
  		TreeColumn cStack = new TreeColumn(functionTree, SWT.LEFT);

  		cStack.setText("Stack");
  		cStack.addSelectionListener(treeSort);
  		
  		TreeColumn cCumStack = new TreeColumn(functionTree, SWT.LEFT);
  		cCumStack.setText("Cumulative Stack");
  		cCumStack.addSelectionListener(treeSort);
  		
  		TreeColumn cCumUserStack = new TreeColumn(functionTree, SWT.LEFT);
  		cCumUserStack.setText("Cumulative User Stack");
  		cCumUserStack.addSelectionListener(treeSort);
  		
  		TreeColumn cState = new TreeColumn(functionTree, SWT.LEFT);
  		cState.setText("State");
  		cState.addSelectionListener(treeSort);
  		
  		TreeColumn cScope = new TreeColumn(functionTree, SWT.LEFT);
  		cScope.setText("Scope");
  		cScope.addSelectionListener(treeSort);
  		
  		TreeColumn cPath = new TreeColumn(functionTree, SWT.LEFT);
  		cPath.setText("File Path");
  		cPath.addSelectionListener(treeSort);
  		TreeColumn cMangled = new TreeColumn(functionTree, SWT.LEFT);
  		cMangled.setText("Mangled Name");
  		cMangled.addSelectionListener(treeSort);
  		Map<String, Object> prop = new HashMap<String, Object>();
		Event osgiEvent = new Event("parser/request/functiontree", prop);
		postEvent(osgiEvent);
 		createContextMenu(form, functionTree, this);
	}

	protected void checkSubclass() {
		
	}
    /**
     * Search options are forwarded to the filter and take effect on its next run.
     */
    protected void setCaseSensitive(boolean enabled) {
    	functionListFilter.setCaseSensitive(enabled);
    }
    
    protected void setMatchWholeWord(boolean enabled) {
    	functionListFilter.setMatchWholeWord(enabled);
    }
    
	/**
	 * Returns null for a null item or an item with no auto-expand value, which setNextAutoExpand
	 * treats as no expansion.
	 */
	private Object getAutoExpand(final TreeItem item) {
		if(item == null) {
			return null;
		}
		return item.getData(AUTO_EXPAND_DATA_KEY);
	}
	
	
	/**
	 * Turns the parent's auto-expand value into this child's mode and stores the value for the
	 * child's own children. A negative count stays as it is and yields Worst. A positive count is
	 * decremented, so parent 3 gives child 2 (All) and grandchild 1 (All), while the next level
	 * gets 0 (None) and null. A FindResult advances only on the child whose model is the result's
	 * provider: the last element of its path becomes the next step, or the child is selected when
	 * the path is empty.
	 */
	private AutoExpandMode setNextAutoExpand(final TreeItem item, final FunctionTree ft, final Object previousAutoExpandData) {
		if(previousAutoExpandData == null) {
			setAutoExpand(item, null);
			return AutoExpandMode.eAutoExpandNone;
		}
		AutoExpandMode expand = AutoExpandMode.eAutoExpandNone;
		if(previousAutoExpandData instanceof Integer) {
			Integer autoExpandCnt = (Integer)previousAutoExpandData;
			if(autoExpandCnt.intValue() < 0) {
				expand = AutoExpandMode.eAutoExpandWorst;
			} else {
				if(autoExpandCnt > 0) {
					autoExpandCnt = autoExpandCnt-1;
				}
				expand = autoExpandCnt > 0  ? AutoExpandMode.eAutoExpandAll : AutoExpandMode.eAutoExpandNone;
			} 
			//The next call of setNextAutoExpand will use this new cnt value.
			setAutoExpand(item, expand == AutoExpandMode.eAutoExpandNone ? null : autoExpandCnt);
		} else if(previousAutoExpandData instanceof FindResult) {
		
			FindResult fr = (FindResult) previousAutoExpandData;
			FindResult nextResult = null;
			if(ft != null && ft.getSelf().equals(fr.getProvider())) {
				ArrayList<FindResult> path = fr.getPath();
				if(path != null && path.size() > 0) {
					nextResult = path.get(path.size()-1);
				}
				if(nextResult == null) {
					functionTree.showItem(item);
					functionTree.setSelection(item);
				}
				else
				{
					expand = AutoExpandMode.eAutoExpandAll;
				}
			}
			// Children that are not on the search path get null here, so the navigation continues
			// down one branch only.
			setAutoExpand(item, nextResult);
		}
		return expand;
	}
	

	
	/**
	 * A null value removes the entry; a null item is ignored.
	 */
	private void setAutoExpand(final TreeItem item, Object autoExpandData) {
		if(item == null) {
			return;
		}
		item.setData(AUTO_EXPAND_DATA_KEY, autoExpandData);
	}
	
	/**
	 * Redraw is suspended while each selected row is expanded or collapsed to the preference
	 * depth, starting from depth 0.
	 */
	private void expandSelectedItems(boolean expandMode) {
		functionTree.setRedraw(false);
		TreeItem[] array = functionTree.getSelection();
    	for(TreeItem ti : array) {
    		autoExpand(ti, expandMode, Integer.valueOf(0));
    	}
		functionTree.setRedraw(true);
	}
	

	
	/**
	 * Integers drive depth-limited expansion and FindResults drive path navigation; null and other
	 * types do nothing.
	 */
	private void  autoExpand(final TreeItem ti, boolean expandMode, Object expandObject) {
		if(expandObject == null) {
			return;
		}
		if(expandObject instanceof Integer) {
			expandChildren(ti, expandMode, ((Integer)expandObject).intValue());
		} else if(expandObject instanceof FindResult) {
			expandChild(ti, (FindResult) expandObject);
		}
	}
	
	/**
	 * For a loaded node it finds the next path step among the filled child rows, recurses into it
	 * and expands the node. For an unloaded or unfilled node it stores the next step on the row
	 * and expands it, so the children's SetData continues the navigation once they load.
	 */
	private void expandChild(final TreeItem ti,  final FindResult root) {
		if(root == null || ti == null)
		{
			return;
		}
		ArrayList<FindResult> path = root.getPath();
		if(path == null || path.size() == 0)
		{
			functionTree.setSelection(ti);
			return;
		}
		
		FindResult nextResult = path.get(path.size()-1);
		if(nextResult == null) {
			functionTree.setSelection(ti);
			return;
		} 
		FunctionTree ft = (FunctionTree) ti.getData();
		if(ft != null && ft.isLoaded()) {
			//Means we can "expand"
			TreeItem[] children = ti.getItems();
			TreeItem nextItem = findTreeItem(children, (FunctionTreeModel) nextResult.getProvider());
			if(nextItem != null) {
				expandChild(nextItem, nextResult);
			}
			ti.setExpanded(true);
		} else {
			setAutoExpand(ti, nextResult);
			functionTree.setSelection(ti);
			ti.setExpanded(true);
		}
	}

	/**
	 * The depth limit comes from the EDEPTH preference on every call, falling back to 3 when unset
	 * or not a number; rows deeper than the limit are left alone. When a node is not loaded yet,
	 * the remaining count pref_depth - depth + 1 is stored so SetData stops at the same limit:
	 * with limit 3, an unloaded row at depth 1 stores 3, depths 2 and 3 expand, and depth 4 stays
	 * closed.
	 */
	private void expandChildren(final TreeItem ti, boolean expandMode, int depth) {
		int pref_depth = 0;
		try {
			pref_depth = Integer.parseInt(Platform.getPreferencesService().getString("com.qualcomm.hexagon.ra.backend", "EDEPTH", "3", null));
		}
		catch (NumberFormatException e) {
			pref_depth = 3;
		}
		if(depth > pref_depth) {
			return;
		}
		ti.setExpanded(expandMode);
		FunctionTree ft = (FunctionTree) ti.getData();
		if(ft != null && !ft.isLoaded()) {
			setAutoExpand(ti, pref_depth - depth  + 1);
		} else {
			TreeItem[] array = ti.getItems();
	    	if(array.length > 0) {
	    		for(TreeItem childTi : array) {
		    		expandChildren(childTi, expandMode, depth+1);
	    		}
	    	} 
		}
	}
	

	/**
	 * Sets the cumulative stack column as the ascending sort column and sorts the active list by
	 * it. It then sizes each column from its header and the longest top-level value, and hides the
	 * cumulative user column unless its preference is on.
	 */
	public void parseFunctionTree() {
		
		try {
			setCursor(SWT.CURSOR_WAIT);
			functionTree.setRedraw(false);
			functionTree.setEnabled(true);
			functionTree.setSortColumn(functionTree.getColumn(COL_ID_CUM_STACK));
			functionTree.setSortDirection(SWT.UP);

			// Packing before any rows exist sizes each column to its header, and that width
			// becomes the column's minimum.
			TreeColumn[] columns = functionTree.getColumns();
			for( int i=0; i<columns.length; ++i){
				columns[i].pack();
			}
			buildTreeFromClass(new FunctionTreeCompareCumStack(SWT.UP));
			
			String[] longestStrings = new String[columns.length];
			int[] minWidths = new int[columns.length];
			// Text is measured with a GC on the search field, so widths are based on that widget's
			// font.
			GC gc = new GC(txtSearch); 
			int minMargin = 20;
			for(int i = 0; i < columns.length; ++i) 
			{
				longestStrings[i] = columns[i].getText();
				minWidths[i] = columns[i].getWidth();
				// minMargin ends up as the smallest positive gap between a packed header width and
				// its text width, never more than 20; it is used as padding for every column.
				int margin = minWidths[i] -  gc.stringExtent(columns[i].getText()).x;
				if(margin > 0) {
					minMargin = Math.min(minMargin, margin);
				}
			} 
			
			for (FunctionTree ft : currentAft) 
			{
				FunctionTreeModel ftm = ft.getSelf();				
				// The longest string is chosen by character count, not by measured pixel width,
				// and only top-level rows are considered.
				if (ftm.getName().length() > longestStrings[COL_ID_FUNC_NAME].length())
					longestStrings[COL_ID_FUNC_NAME] = ftm.getName();
				if (ftm.getStack().length() > longestStrings[COL_ID_STACK].length())
					longestStrings[COL_ID_STACK] = ftm.getStack();
				if (ftm.getCumStack().length() > longestStrings[COL_ID_CUM_STACK].length())
					longestStrings[COL_ID_CUM_STACK] = ftm.getCumStack();
				if (ftm.getCumUserStack().length() > longestStrings[COL_ID_CUM_USER_STACK].length())
					longestStrings[COL_ID_CUM_USER_STACK] = ftm.getCumUserStack();
				if (ftm.getBranch().length() > longestStrings[COL_ID_STATE].length())
					longestStrings[COL_ID_STATE] = ftm.getBranch();
				if (ftm.getScope().length() > longestStrings[COL_ID_SCOPE].length())
					longestStrings[COL_ID_SCOPE] = ftm.getScope();
				if (ftm.getPath().length() > longestStrings[COL_ID_FILE_PATH].length())
					longestStrings[COL_ID_FILE_PATH] = ftm.getPath();
				if (ftm.getMangled().length() > longestStrings[COL_ID_MANGLED_NAME].length())
					longestStrings[COL_ID_MANGLED_NAME] = ftm.getMangled();
			}
			
			Rectangle rect = functionTree.getBounds();
			// Each column gets the measured text width plus margin, is raised to its packed
			// minimum and is capped at a fraction of the tree's width.
			int maxWidth = (int) (rect.width * HexagonConstants.MAX_AUTO_COLUMN_WIDTH_FACTOR);

			for (int i = 0; i < longestStrings.length; i++) {
				Point size = gc.stringExtent(longestStrings[i]);
				int width = size.x + minMargin;
				if(width < minWidths[i]) {
					width = minWidths[i];
				}
				if(width > maxWidth) {
					width = maxWidth;
				}
				columns[i].setWidth(width);
			}
			gc.dispose();
			
			boolean showCumulativeUserColumn = Platform.getPreferencesService().getBoolean("com.qualcomm.hexagon.ra.backend", 
					"SHOW_CUMULATIVE_USER_STACK", false, null);
			if(!showCumulativeUserColumn) 
			{
				columns[COL_ID_CUM_USER_STACK].setWidth(0);
			}
			functionTree.setRedraw(true);
		} catch (ParseException pe) {
			// Redraw is re-enabled here as well because the success path that re-enables it was
			// skipped; the cursor is restored in finally in every case.
			functionTree.setRedraw(true);
			pe.printStackTrace();
		} finally
		{
			setCursor(SWT.CURSOR_ARROW);
		}
	}
	
  
    /**
     * Sorts the active list in place, which also reorders defaultRoots or userRoots, then rebuilds
     * the rows; nothing happens when there is no list.
     */
    public void buildTreeFromClass( Comparator<FunctionTree> comp){
    	ArrayList<FunctionTree> list = getActiveList();
    	if(list != null)
    	{
    		Collections.sort(list, comp);
    		buildTreeFromClass();
    	}
    }

    /**
     * clearAll(true) discards the content of every row so SetData fills them again from the
     * current list order; with no list the tree ends up empty.
     */
    public void buildTreeFromClass(){
    	functionTree.setRedraw(false);
    	functionTree.clearAll(true);
    	ArrayList<FunctionTree> list = getActiveList();
    	int itemCount = 0;
    	if(list != null)
    	{
    		itemCount = list.size();
    	}
    	functionTree.setItemCount(itemCount);
    	functionTree.setRedraw(true);
    }
	
	/**
	 * Fills one row from its node. The state flags are reset first so marks from an earlier fill
	 * of the same row do not carry over.
	 */
	private void setTreeItem(FunctionTree ft, TreeItem ti, boolean isMaxCumStack, boolean isMaxCumUserStack, boolean expand) {
		FunctionTreeModel ftm = ft.getSelf();
		int errorCount = 0;
        if(ftm.getErrors() != null) {
			addErrors(ti, ftm.getErrors());
			errorCount = ftm.getErrors().size();
		}
		clearAllStateFlags(ti);
		Image img = closedIcon;
		ti.setText(COL_ID_FUNC_NAME, ftm.getName());
		
    	// Icon precedence: recursive before indeterminate, then open, then the tree-depth marker
    	// key, then errors alone. Within the first three an error count swaps in the warning icon,
    	// except that a last recursive node always shows its own icon.
    	int branchType = ftm.getBranchInt();
		if(ftm.isRecursive()) 
		{
			ti.setForeground(COL_ID_FUNC_NAME, SWTResourceManager.getColor(SWT.COLOR_RED));
        	if(!ft.isLastRecursiveNode())
        	{
    	        if(errorCount > 0)
    	        {
    	        	img = warningIcon;
    	        }
    	        else
    	        {
    	        	img = recursiveIcon;	
    	        }
        	}
        	else
        	{
        		img = lastRecursiveIcon;
        	} 
        } else if (branchType == HexagonConstants.BRANCH_INDETERMINATE) 
        {
        	if(errorCount > 0)
	        {
	        	img = warningIcon;
	        }
	        else
	        {
	        	img = uncertainIcon;
	        }
        } else if (branchType == HexagonConstants.BRANCH_OPEN) 
		{
        	if(errorCount > 0)
	        {
	        	img = warningIcon;
	        }
	        else
	        {
	        	img = openIcon;
	        }  
		} else if (ftm.getKey().equals("MaximumTreeDepthReached")) {
			img = treeDepthErrorIcon;
			ti.setForeground(COL_ID_FUNC_NAME, SWTResourceManager.getColor(SWT.COLOR_DARK_MAGENTA));
		} else if (errorCount > 0)
        {
        	img = warningIcon;
        }
		ti.setImage(COL_ID_FUNC_NAME, img);
		if (ftm.getStack().equals("0")){
				ti.setForeground(COL_ID_STACK, SWTResourceManager.getColor(SWT.COLOR_GRAY));
		}
		ti.setText(COL_ID_STACK, ftm.getStack());
		if (ftm.getCumStack().equals("0")){
			ti.setForeground(COL_ID_CUM_STACK, SWTResourceManager.getColor(SWT.COLOR_GRAY));
		}
		if (ftm.getCumUserStack().equals("0")){
			ti.setForeground(COL_ID_CUM_USER_STACK, SWTResourceManager.getColor(SWT.COLOR_GRAY));
		}
		ti.setText(COL_ID_CUM_STACK, ftm.getCumStack());
		ti.setText(COL_ID_CUM_USER_STACK, ftm.getCumUserStack());
		ti.setText(COL_ID_STATE, ftm.getBranch());
		ti.setText(COL_ID_SCOPE, ftm.getScope());
	    ti.setText(COL_ID_FILE_PATH, ftm.getPath());
	    ti.setText(COL_ID_MANGLED_NAME, ftm.getKey());
	    ti.setData(ft);
	    // The child count comes from the child names, so an unloaded node still shows an expander
	    // and expanding it triggers the lazy load. The last recursive node gets 0 so the cycle
	    // cannot be opened again.
	    ti.setItemCount(ft.isLastRecursiveNode() ? 0 : ftm.getChildrenNames().size());
		
		if(expand) {
			ti.setExpanded(true);
		}
		if(isMaxCumStack) {
			ti.setFont(COL_ID_CUM_STACK, boldFont);
        	setStateFlags(ti, LARGEST_CUM_VALUE_BIT);
		}
		if(isMaxCumUserStack) {
			ti.setFont(COL_ID_CUM_USER_STACK, boldFont);
        	setStateFlags(ti, LARGEST_CUM_USER_VALUE_BIT);
		}
	}
	/**
	 * Adds "Expand Worst Case", which stores -1 on the first selected row and expands it, so
	 * SetData then follows the largest cumulative-stack child at each level.
	 */
	@Override
	protected MenuManager createContextMenu(Control parent, Composite widget,
			ISelectionProvider provider) {
		MenuManager menuMgr = super.createContextMenu(parent, widget, provider);
		if(menuMgr != null) {
    		Action wortCaseAction = new Action() {
    			public void run() {
    				TreeItem[] selected = functionTree.getSelection();
    				if(selected != null && selected.length > 0) {
    					TreeItem item = selected[0];
    					setAutoExpand(item, -1);
    					item.setExpanded(true);
    				} 
    			}
    		};
    		wortCaseAction.setText("Expand Worst Case");
    		menuMgr.add(wortCaseAction);
    	}
		return menuMgr;
	}
}
