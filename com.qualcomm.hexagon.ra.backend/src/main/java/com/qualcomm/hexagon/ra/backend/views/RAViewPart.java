/*
 * Provides an abstract Eclipse view base that adds a search bar, an "aiding entries" checkbox, a
 * context menu and OSGi EventAdmin messaging to a filterable list of T. Widget listeners turn user
 * input into setFilterParams calls, which are empty here and are expected to be overridden. When a
 * filter completes, filterFinished publishes the find results and selects the first result. Topic
 * events carry search state, find-result navigation, function selection and error-table updates
 * between views. The HASFOCUS data flag on txtSearch and the "Search" placeholder text together
 * decide when an empty field resets the filter.
 */
package com.qualcomm.hexagon.ra.backend.views;

import com.qualcomm.hexagon.ra.backend.core.HexagonConstants;
import com.qualcomm.hexagon.ra.backend.core.IRAListFilterListener;
import com.qualcomm.hexagon.ra.backend.find.SearchSelection;
import com.qualcomm.hexagon.ra.backend.handlers.CopySelectionAdapter;
import com.qualcomm.hexagon.ra.backend.parser.FunctionErrorModel;
import com.qualcomm.hexagon.ra.backend.parser.FunctionTreeModel;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.wb.swt.SWTResourceManager;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

public abstract class RAViewPart<T> extends ViewPart 
	implements ISelectionProvider, EventHandler, IRAListFilterListener<T> {
	
	protected Text txtSearch;

	private Button btnClearFilter;
	private Button btnFindNext;
	private Button btnFindPrev;

	protected Button btnCaseSensitive;
	protected Button btnWholdWord;

	private Button btnShowAidingEntries;
	
	private boolean hasAidingEntries = false;
	
	private boolean partActive = false;
	
	/**
	 * Holds the registration made by registerOSGiEvents so that dispose can unregister it; a
	 * second registration replaces the reference, and only the newest one is then unregistered.
	 */
	private ServiceRegistration<EventHandler> service = null;
	private IPartListener partListener = null;
	/**
	 * Maps each widget item to the errors that updateErrorTable forwards to the error table; reset
	 * clears it.
	 */
	private HashMap<Item, ArrayList<FunctionErrorModel>> errorList = new HashMap<Item, ArrayList<FunctionErrorModel>>();
	
	@Override
	public void dispose() {
		// Releases the OSGi handler and the page part listener before the superclass disposes the
		// widgets.
		if (this.service != null) {
			this.service.unregister();
		}
		if (this.partListener != null) {
			this.getViewSite().getPage().removePartListener(this.partListener);
			this.partListener = null;
		}
		super.dispose();
	}
	
	protected abstract String getId();
	protected abstract RAViewPart<T> getSelf();
	protected RAViewPart() {
		
	}
	
	/**
	 * Clearing txtSearch triggers the modify listener, but the filter is reset there only while
	 * the field has focus; otherwise it is reset here with the placeholder. Local errors are
	 * dropped before the clear event is sent, so later updateErrorTable calls cannot resend old
	 * entries.
	 */
	protected void reset() {
		if (this.txtSearch != null) {
			this.txtSearch.setText("");
			Object focusState = this.txtSearch.getData("HASFOCUS");
			if ((focusState == null) || (((Integer)focusState).intValue() != 1)) {
				this.resetFilter("Search");
			}
		}
		if (this.btnShowAidingEntries != null) {
			this.btnShowAidingEntries.setSelection(false);
		}
		if (this.errorList != null) {
			this.errorList.clear();
		}
		this.hasAidingEntries = false;
		this.sendClearErrorTable();
	}
	protected boolean isTree() {
		return false;
	}
	
	protected String getSourceName() {
		return null;
	}
		
	protected Item[] getSelectedItems() {
		return null;
	}

	@Override
	public void handleEvent(final org.osgi.service.event.Event event) {
		if (this.getSelf() != null) {
			return;
		}
		IWorkbench wb = PlatformUI.getWorkbench();
		if (wb == null) {
			return;
		}
		Display display = wb.getDisplay();
		if (display == null) {
			return;
		}
		// syncExec blocks the EventAdmin delivery thread until the workbench lookups have run on
		// the display thread.
		display.syncExec(new Runnable() {
			
			@Override
			public void run() {
				if (getSelf() == null) {
					IWorkbench wb = PlatformUI.getWorkbench();
					if (wb == null) {
						return;
					}
					IWorkbenchWindow wbw = wb.getActiveWorkbenchWindow();
					if (wbw == null) {
						return;
					}
					IWorkbenchPage activePage = wbw.getActivePage();
					if (activePage == null) {
						return;
					}
					RAViewPart <T> view =(RAViewPart <T> )activePage.findView(
									RAViewPart.this.getId());
					if (view == null) {
						try {
							view =(RAViewPart <T> )activePage.showView(RAViewPart.this.getId(), 
									null, IWorkbenchPage.VIEW_ACTIVATE);
						} catch (PartInitException e) {
						}
					}
					
					RAViewPart.this.postEvent(event);
				}
			}
		});
	}

	/**
	 * Subscribes the handler to the given topic names through the EVENT_TOPIC service property.
	 */
	protected void registerOSGiEvents(EventHandler handler, String[] events) {
		BundleContext ctx = FrameworkUtil.getBundle(this.getClass()).getBundleContext();
		Dictionary<String, String[]> properties = new Hashtable<String, String[]>();
		properties.put(EventConstants.EVENT_TOPIC, events);
		this.service = ctx.registerService(EventHandler.class, handler, properties);
	}

	protected void setFilterParams(ArrayList<T> list, String match,
			Boolean showAiding, Boolean hasAiding) {
		this.setFilterParams(list, match, showAiding, hasAiding, false);
	}

	/**
	 * Does nothing in this class; every widget listener funnels into this method, so a subclass
	 * must override it to apply text, aiding and force settings. The four-argument form passes
	 * force as false.
	 */
	protected void setFilterParams(ArrayList<T> list, String match,
		Boolean showAiding, Boolean hasAiding, boolean force) {
	}
	
	protected void setCaseSensitive(boolean enabled) {
	}

	protected void setMatchWholeWord(boolean enabled) {
	}
	
	/**
	 * Copies the search text and both toggle states from the event into the widgets, then applies
	 * the filter with force true. Setting the text also fires the modify listener, so the filter
	 * may run twice.
	 */
	protected void handleSearchEvent(org.osgi.service.event.Event event) {
		String content = (String)event.getProperty("SEARCH_CONTENT");
		Boolean case_sensitive = (Boolean)event.getProperty("SEARCH_CASE_SENSITIVE");
		Boolean match_whole_word = (Boolean)event.getProperty("SEARCH_MATCH_WHOLE");
		Boolean take_focus = (Boolean)event.getProperty("SEARCH_TAKE_FOCUS");
		this.txtSearch.setText(content);
		this.btnCaseSensitive.setSelection(case_sensitive);
		this.btnWholdWord.setSelection(match_whole_word);
		this.setFilterParams(null, content, null, null, true);
		// take_focus is unboxed here, so the event must carry the SEARCH_TAKE_FOCUS flag.
		if (take_focus) {
			this.setFocus();
		}
	}
	
	/**
	 * Widgets are created in row order: case toggle, whole-word toggle, text field, previous,
	 * next, reset. Both toggles start selected, and the three plain buttons stay disabled until
	 * text is entered.
	 */
	protected void createSearchWidgets(Composite parent) {

		int btnWidth = HexagonConstants.getButtonWidth();
		int btnHeight = HexagonConstants.getButtonHeight();
		
		this.btnCaseSensitive = new Button(parent, SWT.TOGGLE);
		btnCaseSensitive.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Passes the new toggle state to the subclass, then reapplies the filter with no
				// other parameter set.
				RAViewPart.this.setCaseSensitive(
					RAViewPart.this.btnCaseSensitive.getSelection());
				RAViewPart.this.setFilterParams(null, null, null, null);
			}
		});
		this.btnCaseSensitive.setSelection(true);
		this.btnCaseSensitive.setImage(
			HexagonConstants.getImage("/com/qualcomm/hexagon/ra/backend/ui/images/case_sensitive_16x16.png"));
		this.btnCaseSensitive.setLayoutData(new RowData(btnWidth, btnHeight));
		this.btnCaseSensitive.setToolTipText("Case Sensitive");

		this.btnWholdWord = new Button(parent, SWT.TOGGLE);
		this.btnWholdWord.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				RAViewPart.this.setMatchWholeWord(
					RAViewPart.this.btnWholdWord.getSelection());
				RAViewPart.this.setFilterParams(null, null, null, null);
			}
		});
		this.btnWholdWord.setSelection(true);
		this.btnWholdWord.setImage(
			HexagonConstants.getImage("/com/qualcomm/hexagon/ra/backend/ui/images/whole_word_16x16.png"));
		this.btnWholdWord.setLayoutData(new RowData(btnWidth, btnHeight));
		this.btnWholdWord.setToolTipText("Whole Word");

		
		this.txtSearch = new Text(parent, SWT.BORDER | SWT.SEARCH);
		this.txtSearch.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// When focus arrives on the gray placeholder, the field is emptied, its text
				// turned black and the filter cleared; the flag is then set to 1 whatever the
				// previous text was.
				if (RAViewPart.this.txtSearch.getText().equals("Search")) {
					RAViewPart.this.txtSearch.setText("");
					RAViewPart.this.txtSearch.setForeground(
						SWTResourceManager.getColor(SWT.COLOR_BLACK));
					
					setFilterParams(null, "", null, null);
				}
				RAViewPart.this.txtSearch.setData("HASFOCUS", new Integer(1));
			}

			@Override
			public synchronized void focusLost(FocusEvent e) {
				RAViewPart.this.txtSearch.setData("HASFOCUS", new Integer(0));
				if (RAViewPart.this.txtSearch.getText().length() == 0) {
					RAViewPart.this.resetFilter("Search");
				}
			}
		});
		// The placeholder is set before the modify listener is added, so this first text does not
		// trigger filtering.
		this.txtSearch.setText("Search");
		this.txtSearch.addModifyListener(new ModifyListener() {

			@Override
			public synchronized void modifyText(ModifyEvent me) {
				// A missing HASFOCUS value counts as unfocused.
				Object focusState = RAViewPart.this.txtSearch.getData("HASFOCUS");
				boolean hasFocus = ((focusState == null) ? false : ((Integer)focusState).intValue() == 1);
				String textValue = RAViewPart.this.txtSearch.getText();
				// Text equal to the placeholder is never applied as a filter. Non-empty text
				// enables the find and reset buttons and filters; an empty field resets only while
				// it has focus, because without focus the reset comes from focusLost or reset().
				if ((textValue.length() > 0)
						&& (!textValue.equals("Search"))) {
					RAViewPart.this.enableSearchButtons(true);
					setFilterParams(null, textValue, null, null);
				} else if ((textValue.length() == 0) && (hasFocus)) {
					RAViewPart.this.resetFilter(null);
				}
			}
		});
		this.txtSearch.setLayoutData(
			new RowData(248 + HexagonConstants.platformPadding(), SWT.DEFAULT));
		this.txtSearch.setForeground(SWTResourceManager.getColor(SWT.COLOR_GRAY));

		this.btnFindPrev = new Button(parent, SWT.NONE);
		this.btnFindPrev.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Previous and next post a relative move of -1 or +1 through the find-result
				// topics.
				RAViewPart.this.setCurrentFindSelection(-1, true);
			}
		});
		this.btnFindPrev.setEnabled(false);
		this.btnFindPrev.setImage(
			HexagonConstants.getImage("/com/qualcomm/hexagon/ra/backend/ui/images/prev_16x16.png"));
		this.btnFindPrev.setLayoutData(new RowData(btnWidth, btnHeight));
		this.btnFindPrev.setToolTipText("Previous");

		this.btnFindNext = new Button(parent, SWT.NONE);
		this.btnFindNext.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				RAViewPart.this.setCurrentFindSelection(1, true);
			}
		});
		this.btnFindNext.setEnabled(false);
		this.btnFindNext.setImage(
			HexagonConstants.getImage("/com/qualcomm/hexagon/ra/backend/ui/images/next_16x16.png"));
		this.btnFindNext.setLayoutData(new RowData(btnWidth, btnHeight));
		this.btnFindNext.setToolTipText("Next");

		this.btnClearFilter = new Button(parent, SWT.NONE);
		this.btnClearFilter.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				RAViewPart.this.resetFilter("Search");
			}
		});
		this.btnClearFilter.setEnabled(false);
		this.btnClearFilter.setImage(
			HexagonConstants.getImage("/com/qualcomm/hexagon/ra/backend/ui/images/abort_16x16.png"));
		this.btnClearFilter.setLayoutData(new RowData(btnWidth, btnHeight));
		this.btnClearFilter.setToolTipText("Reset");
	}

	/**
	 * The checkbox sends its state as the showAiding argument; reset() unchecks it.
	 */
	protected void createAidingWidget(Composite parent) {
		this.btnShowAidingEntries = new Button(parent, SWT.CHECK);
		this.btnShowAidingEntries.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setFilterParams(null, null, RAViewPart.this.
					btnShowAidingEntries.getSelection(), null);
			}
		});
		this.btnShowAidingEntries.setText("Show Aiding Entries");
		this.btnShowAidingEntries.setLayoutData(new RowData(
			170 + HexagonConstants.platformPadding(), 22));
	}

	protected boolean hasAidingEntries() {
		return this.hasAidingEntries;
	}
	
	protected void setHasAidingEntries(boolean hasEntries) {
		this.hasAidingEntries = hasEntries;
	}

	protected boolean isActive() {
		return this.partActive;
	}
	
	/**
	 * Tracks whether this view is the active part, and reapplies the filter when the view becomes
	 * active after having been hidden.
	 */
	protected void registerPartListener() {
		final RAViewPart <T> that = this;
		this.partListener = new IPartListener() {
			// Starts true, so the first activation refreshes the filter.
			boolean haveBeenInvisible = true;
			@Override
			public void partOpened(IWorkbenchPart part) {
			}
			
			@Override
			public void partDeactivated(IWorkbenchPart part) {
				if (part.equals(that)) {
					partActive = false;
				}
				// Checks this view's visibility whenever any part is deactivated, not only this
				// one.
				if (!part.getSite().getPage().isPartVisible(that)) {
					haveBeenInvisible = true;
				}
			}
			
			@Override
			public void partClosed(IWorkbenchPart part) {
				if (part.equals(that)) {
					partActive = false;
				}
			}
			
			@Override
			public void partBroughtToTop(IWorkbenchPart part) {
			}
			
			@Override
			public void partActivated(IWorkbenchPart part) {
				if (part.equals(that)) {
					partActive = true;
					if(this.haveBeenInvisible){
						// Refreshes the filter only if the view was hidden since its last
						// activation; consecutive activations while visible do nothing.
						setFilterParams(null, null, null, null);
					}
					this.haveBeenInvisible = false;
				}
			}
		};
		this.getViewSite().getPage().addPartListener(this.partListener);
	}
	
	/**
	 * Turns on the three search buttons and sets the text colour to black, or disables them and
	 * sets it to gray.
	 */
	protected void enableSearchButtons(boolean enabled) {
		this.btnClearFilter.setEnabled(enabled);
		this.btnFindNext.setEnabled(enabled);
		this.btnFindPrev.setEnabled(enabled);
		this.txtSearch.setForeground(
			SWTResourceManager.getColor(enabled ? SWT.COLOR_BLACK : SWT.COLOR_GRAY));
	}

	/**
	 * With a non-null text, the field is reset to that placeholder in gray; the resulting modify
	 * event is ignored because the text equals the placeholder. With null, the field is left as
	 * is, which is the case when the user empties it while focused. Both paths then filter with an
	 * empty term.
	 */
	protected void resetFilter(String defaultText) {
		this.enableSearchButtons(false);
		if (defaultText != null) {
			this.txtSearch.setText(defaultText);
			this.txtSearch.setForeground(
				SWTResourceManager.getColor(SWT.COLOR_GRAY));
		}
		setFilterParams(null, "", null, null);
	}

	/**
	 * isDelta false posts an absolute index on findresult/setselect, and true posts a relative
	 * step on findresult/moveselect. For example, (1, true) moves one result forward, and (0,
	 * false) selects the first result.
	 */
	protected void setCurrentFindSelection(int index, boolean isDelta) {
		Map<String, Object> prop = new HashMap<String, Object>();
		org.osgi.service.event.Event osgiEvent = null;
		if (!isDelta) {
			prop.put("SET_SELECT_INDEX", index);
			osgiEvent = new org.osgi.service.event.Event("findresult/setselect", prop);
		}
		else {
			prop.put("MOVE_SELECT_DELTA", index);
			osgiEvent = new org.osgi.service.event.Event("findresult/moveselect", prop);
		}
		postEvent(osgiEvent);
	}

	@Override
	public void setFocus() {
		try {
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(this.getId());
		} catch (PartInitException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * When a widget is given, a copy item and an additions group are added and the menu is
	 * attached to it. The menu is registered with the site so that contributions can be added,
	 * using this view as the selection provider when none is passed.
	 */
	protected MenuManager createContextMenu(Control parent, Composite widget, ISelectionProvider provider) {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		final Menu menu = menuMgr.createContextMenu(parent);
		if (widget != null) {
			menuMgr.add(CopySelectionAdapter.createCopyMenuItem(widget));
			menuMgr.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
			widget.setMenu(menu);
		}
		this.getSite().registerContextMenu(menuMgr,
				(provider == null) ? this : provider);
		menuMgr.addMenuListener(new IMenuListener() {

			@Override
			public void menuAboutToShow(IMenuManager manager) {
				// Cut each label off before its parenthesised suffix
				for (MenuItem item : menu.getItems()) {
					// For example, "Copy (Ctrl+C)" has '(' at index 5, so substring(0, 4) gives
					// "Copy" and the space before it is dropped too. A label that starts with '('
					// or has none is left unchanged.
					String name = item.getText();
					int i = name.indexOf('(');
					if (i > 0) {
						item.setText(name.substring(0, i-1));
					}
				}
			}
		});
		return menuMgr;
	}

	/**
	 * Attaches the menu only if createContextMenu has already built it and it has not been
	 * disposed.
	 */
	protected void hookContextMenu(MenuManager menuMgr, final Viewer viewer) {
		final Menu menu = menuMgr.getMenu();
		if ((menu != null) && (!menu.isDisposed())) {
			viewer.getControl().setMenu(menu);
		}
	}
	
	/**
	 * Sets the system cursor on the active shell, or on the active workbench window's shell if
	 * there is none; if neither exists, nothing changes.
	 */
	protected void setCursor(int id) {
		Display display = Display.getDefault();
		if (display != null) {
			Cursor cursor = display.getSystemCursor(id);
			Shell shell = display.getActiveShell();
			if (shell == null) {
				IWorkbenchWindow wbw = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				if (wbw != null) {
					shell = wbw.getShell();
				}
			}
			if (shell != null) {
				shell.setCursor(cursor); }
		}
	}
	
	/**
	 * Looks up EventAdmin on each call and delivers asynchronously with postEvent; the reference
	 * is released in finally, even if posting throws.
	 */
	protected void postEvent(org.osgi.service.event.Event event) {
		BundleContext ctx = FrameworkUtil.getBundle(this.getClass()).getBundleContext();
		ServiceReference<EventAdmin> ref = ctx.getServiceReference(EventAdmin.class);
		EventAdmin eventAdmin = ctx.getService(ref);
		try {
			eventAdmin.postEvent(event);
		} finally {
			ctx.ungetService(ref);
		}
	}
	
	/**
	 * Same as postEvent, but sendEvent delivers synchronously, so the handlers have run when this
	 * method returns.
	 */
	protected void sendEvent(org.osgi.service.event.Event event) {
		BundleContext ctx = FrameworkUtil.getBundle(this.getClass()).getBundleContext();
		ServiceReference<EventAdmin> ref = ctx.getServiceReference(EventAdmin.class);
		EventAdmin eventAdmin = ctx.getService(ref);
		try {
			eventAdmin.sendEvent(event);
		} finally {
			ctx.ungetService(ref);
		}
	}
	
	/**
	 * A null list posts findresult/clear with only the source name. Otherwise findresult/add
	 * carries the term, the results and whether parents are included, which comes from isTree().
	 */
	protected void broadcastFindResult(ArrayList<T> results, String searchTerm) {
		Map<String, Object> prop = new HashMap<String, Object>();
		prop.put("FIND_RESULT_SOURCE", this.getSourceName());
		org.osgi.service.event.Event osgiEvent = null;
		if (results == null) {
			osgiEvent =  new org.osgi.service.event.Event(
				"findresult/clear", prop);
		}
		else {
			prop.put("SEARCH_TERM", searchTerm);
			prop.put("FIND_RESULTS", results);
			prop.put("INCLUDE_PARENTS", this.isTree());
			osgiEvent =  new org.osgi.service.event.Event(
				"findresult/add", prop);
		}
		this.postEvent(osgiEvent);
	}

	protected void broadcastFunctionSelected(FunctionTreeModel ftm) {
		Map<String, Object> prop = new HashMap<String, Object>();
		prop.put("FIND_RESULT_SOURCE", this.getSourceName());
		prop.put("RA_FUNCTION_MODEL",ftm);
		org.osgi.service.event.Event osgiEvent =  new org.osgi.service.event.Event(
			"ra/function/selected", prop);
		this.postEvent(osgiEvent);
	}

	@SuppressWarnings("unchecked")
	private void sendAddItemsToErrorTable(ArrayList<FunctionErrorModel> errors){
		Map<String, Object> prop = new HashMap<String, Object>();
		
		prop.put("PROBLEM_DATA", errors);
		
		org.osgi.service.event.Event osgiEvent =  new org.osgi.service.event.Event(
			"errortable/add", prop);
		this.sendEvent(osgiEvent);
	}

	/**
	 * A second call for the same item replaces its earlier list instead of appending to it.
	 */
	protected void addErrors(org.eclipse.swt.widgets.Item item, ArrayList<FunctionErrorModel> errors){
		errorList.put(item, errors);
	}

	@SuppressWarnings("unchecked")
	protected void updateErrorTable(org.eclipse.swt.widgets.Item[] tiList){
		for(Item ti :  tiList){
			if(errorList.containsKey(ti)){
				ArrayList<FunctionErrorModel> errors = errorList.get(ti);
				if(errors != null){								
					this.sendAddItemsToErrorTable(errors);
				}	
			}
		}
	}

	@SuppressWarnings("unchecked")
	protected void sendClearErrorTable(){
		Map<String, Object> prop = new HashMap<String, Object>();
		
		org.osgi.service.event.Event osgiEvent =  new org.osgi.service.event.Event(
			"errortable/clear", prop);
		this.sendEvent(osgiEvent);
	}
	
	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		
	}

	@Override
	public ISelection getSelection() {
		Item[] items = getSelectedItems();
		if ((items != null) && (items.length > 0)) {
			return new SearchSelection(items[0].getText());
		}
		return null;
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		
	}

	@Override
	public void setSelection(ISelection selection) {
		
	}

	@Override
	public void filterFinished(ArrayList<T> aft, String filterTerm, boolean updated) {
		this.setCursor(SWT.CURSOR_ARROW);
		this.broadcastFindResult(aft, filterTerm);
		this.setCurrentFindSelection(0, false);
	}
}
