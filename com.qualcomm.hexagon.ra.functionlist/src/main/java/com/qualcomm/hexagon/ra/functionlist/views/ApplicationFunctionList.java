/*
 * Eclipse view that lists parsed functions in a virtual SWT table. The list arrives in an OSGi
 * event on the UI thread and is kept in parseAft, which every path reads through getActiveList.
 * Row i of the table always shows element i of that list, because buildListFromClass only resets
 * the row count and the SetData listener fills each row lazily from the list. Header clicks go
 * through FunctionListSort, which sorts parseAft in place before the refresh. Row selections are
 * broadcast, and find results select the matching row. A static reference to the live instance is
 * set in createPartControl and cleared in dispose.
 */
package com.qualcomm.hexagon.ra.functionlist.views;

import com.qualcomm.hexagon.comparator.FunctionListCompareStack;
import com.qualcomm.hexagon.ra.backend.core.HexagonConstants;
import com.qualcomm.hexagon.ra.backend.find.FindResult;
import com.qualcomm.hexagon.ra.backend.parser.FunctionListFilter;
import com.qualcomm.hexagon.ra.backend.parser.FunctionTree;
import com.qualcomm.hexagon.ra.backend.parser.FunctionTreeModel;
import com.qualcomm.hexagon.ra.backend.parser.ParseException;
import com.qualcomm.hexagon.ra.backend.views.RAViewPart;
import com.qualcomm.hexagon.ra.functionlist.ui.FunctionListSort;
import com.qualcomm.hexagon.ra.functionlist.ui.IFunctionListSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.SWTResourceManager;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class ApplicationFunctionList extends RAViewPart<FunctionTree> implements IFunctionListSort, ISelectionProvider {
  /**
   * Returned by getSelf. It is set when the controls are created and nulled in dispose.
   */
  private static ApplicationFunctionList sSelf = null;
  public static final String ID = "com.qualcomm.hexagon.ra.functionlist.views.FunctionListView";
  private FunctionListSort tableSort;
  private FunctionListFilter tableFilter = new FunctionListFilter( this );
  private Table functionTable;
  private Image recursiveIcon;
  private Image closedIcon;
  private Image uncertainIcon;
  private Image aidingIcon;
  private Image openIcon;
  private Image warningIcon;
  /**
   * The list received from the parse event. Sorting happens in place on this object, so its order
   * is the row order.
   */
  private ArrayList<FunctionTree> parseAft;

  @Override
  protected String getId() {
    return ApplicationFunctionList.ID;
  }

  @Override
  protected String getSourceName() {
    return "function_list";
  }

  @Override
  protected Item[] getSelectedItems() {
    return functionTable.getSelection();
  }

  @Override
  protected void reset() {
    // Empties the list object in place instead of dropping it; the later rebuild then sets the row
    // count to zero.
    if( parseAft != null ) {
      parseAft.clear();
    }
    setFilterParams( parseAft, "", Boolean.valueOf( false ), Boolean.valueOf( false ) );
    buildListFromClass();
    super.reset();
  }

  @Override
  public void dispose() {
    sSelf = null;
    super.dispose();
  }

  @Override
  protected RAViewPart<FunctionTree> getSelf() {
    return sSelf;
  }

  private void registerOSGiEvents( Composite parent ) {
    EventHandler handler = new EventHandler() {
      public void handleEvent( final Event event ) {
        // syncExec runs the handler on the display thread, because SWT widgets may only be touched
        // there and OSGi events can arrive on other threads.
        parent.getDisplay().syncExec( new Runnable() {
          public void run() {
            // The wildcard subscriptions can deliver other find-result topics; only the
            // function_list ones are acted on, and the rest fall through unhandled.
            if( event.getTopic().equals( "wizard/parsefinished/functionlist" ) ) {
              parseAft = (ArrayList<FunctionTree>)event.getProperty( "FUNCTION_LIST" );
              Boolean hasAiding = (Boolean)event.getProperty( "HAS_AIDING_ENTRIES" );
              // A missing property counts as having no aiding entries.
              setHasAidingEntries( hasAiding == null ? false : hasAiding.booleanValue() );
              setFilterParams( parseAft, null, null, Boolean.valueOf( hasAidingEntries() ) );
              // Sorts the new list by stack and fills the table.
              parseFunctionNodes();
            } else if( event.getTopic().equals( "model/reset" ) ) {
              reset();
            } else if( event.getTopic().equals( "findresult/selected/function_list" ) ) {
              FindResult result = (FindResult)event.getProperty( "RESULT_SELECTED" );
              if( result != null ) {
                Object obj = result.getProvider();
                if( obj instanceof FunctionTreeModel ) {
                  select( (FunctionTreeModel)obj );
                }
              }
            } else if( event.getTopic().equals( "findresult/search/function_list" ) ) {
              handleSearchEvent( event );
            }
          }
        } );
      }
    };

    String[] events = new String[] { "wizard/parsefinished/functionlist", "model/reset", "findresult/selected/*", "findresult/search/*" };
    registerOSGiEvents( handler, events );
  }

  private void select( FunctionTreeModel selected ) {
    ArrayList<FunctionTree> list = getActiveList();
    if( list == null || list.size() == 0 ) return;

    // i counts every element, so it equals the virtual table's row index. setSelection(int) clears
    // the previous selection, so if several elements match, the last one stays selected.
    int i = 0;
    for( FunctionTree ti : list ) {
      if( selected.equals( ti.getSelf() ) ) {
        functionTable.setSelection( i );
      }
      i++;
    }
  }

  private ArrayList<FunctionTree> getActiveList()
  {
    return parseAft;
  }

  /**
   * A null argument leaves that filter setting unchanged. The filter runs only while the view is
   * active or when force is true, but the wait cursor is set in either case.
   */
  protected void setFilterParams( ArrayList<FunctionTree> list, String match, Boolean showAiding, Boolean hasAiding, boolean force ) {
    if( list != null ) {
      tableFilter.setDefaultList( list );
    }
    if( match != null ) {
      tableFilter.setMatch( match );
    }
    if( showAiding != null ) {
      tableFilter.setShowAiding( showAiding );
    }
    if( hasAiding != null ) {
      tableFilter.setHasAiding( hasAiding );
    }
    setCursor( SWT.CURSOR_WAIT );
    if( isActive() || force ) {
      tableFilter.run();
    }
  }

  @Override
  public void createPartControl( Composite parent ) {
    // Set first, so getSelf returns this instance for everything the method triggers below.
    sSelf = this;
    registerOSGiEvents( parent );

    Composite container = new Composite( parent, SWT.NONE );
    container.setLayout( new GridLayout( 1, false ) );
    registerPartListener();

    // One sorter is shared by all seven columns, so its last-column memory spans every header.
    tableSort = new FunctionListSort( this );

    recursiveIcon = HexagonConstants.getImage( "/com/qualcomm/hexagon/ra/backend/ui/images/recursive_16x16.png" );
    closedIcon = HexagonConstants.getImage( "/com/qualcomm/hexagon/ra/backend/ui/images/closed_function_16x16.png" );
    openIcon = HexagonConstants.getImage( "/com/qualcomm/hexagon/ra/backend/ui/images/open_function_16x16.png" );
    uncertainIcon = HexagonConstants.getImage( "/com/qualcomm/hexagon/ra/backend/ui/images/uncertain_function_16x16.png" );
    aidingIcon = HexagonConstants.getImage( "/com/qualcomm/hexagon/ra/backend/ui/images/aiding_icon_16x16.png" );
    warningIcon = HexagonConstants.getImage( "/com/qualcomm/hexagon/ra/backend/ui/images/error_16x16.png" );

    Composite hbox = new Composite( container, SWT.NONE );
    hbox.setLayoutData( new GridData( SWT.RIGHT, SWT.CENTER, true, false, 1, 1 ) );
    hbox.setLayout( new RowLayout( SWT.HORIZONTAL ) );

    createAidingWidget( hbox );
    createSearchWidgets( hbox );

    Composite form = new Composite( container, SWT.NONE );
    form.setLayout( new GridLayout( 1, false ) );
    form.setLayoutData( new GridData( SWT.FILL, SWT.TOP, true, true, 1, 1 ) );

    // SWT.VIRTUAL creates rows empty and raises SetData when a row first needs content.
    functionTable = new Table( form, SWT.BORDER | SWT.FULL_SELECTION | SWT.VIRTUAL | SWT.MULTI | SWT.V_SCROLL );
    functionTable.addListener( SWT.SetData, new Listener() {
      @Override
      public void handleEvent( org.eclipse.swt.widgets.Event event ) {
        ArrayList<FunctionTree> list = getActiveList();
        if( list == null ) return;

        TableItem item = (TableItem)event.item;
        int tableIndex = functionTable.indexOf( item );
        // Skips any row whose index has no element in the current list.
        if( tableIndex < 0 || tableIndex >= list.size() ) return;

        setTableItem( list.get( tableIndex ).getSelf(), item );
      }
    } );

    GridData gd_functionTable = new GridData( SWT.FILL, SWT.CENTER, true, true, 1, 1 );
    gd_functionTable.grabExcessVerticalSpace = true;
    gd_functionTable.heightHint = 1000;
    functionTable.setLayoutData( gd_functionTable );
    functionTable.setHeaderVisible( true );
    functionTable.setLinesVisible( true );
    // Only the first selected row's model is broadcast, even when several rows are selected. A
    // null check covers rows whose data is not set.
    functionTable.addSelectionListener( new SelectionListener() {
      private void notifySelected() {
        int selCnt = functionTable.getSelectionCount();
        if( selCnt > 0 ) {
          Item[] items = functionTable.getSelection();
          if( items != null && items.length > 0 ) {
            FunctionTreeModel ftm = (FunctionTreeModel)items[0].getData();
            if( ftm != null ) {
              broadcastFunctionSelected( ftm );
            }
          }
        }
      }

      @Override
      public void widgetSelected( SelectionEvent e ) {
        notifySelected();
      }

      @Override
      public void widgetDefaultSelected( SelectionEvent e ) {
        notifySelected();
      }
    } );

    // Column positions 0 to 6 must match FunctionListSort's switch cases and the text indices in
    // setTableItem.
    TableColumn cName = new TableColumn( functionTable, SWT.LEFT );
    cName.setWidth( 200 );
    cName.setText( "Function Name" );
    cName.addSelectionListener( tableSort );

    TableColumn cSize = new TableColumn( functionTable, SWT.LEFT );
    cSize.setText( "Function Size" );
    cSize.addSelectionListener( tableSort );

    TableColumn cStack = new TableColumn( functionTable, SWT.LEFT );
    cStack.setText( "Stack" );
    cStack.addSelectionListener( tableSort );

    TableColumn cState = new TableColumn( functionTable, SWT.LEFT );
    cState.setText( "State" );
    cState.addSelectionListener( tableSort );

    TableColumn cScope = new TableColumn( functionTable, SWT.LEFT );
    cScope.setText( "Scope" );
    cScope.addSelectionListener( tableSort );

    TableColumn cPath = new TableColumn( functionTable, SWT.LEFT );
    cPath.setText( "File Path" );
    cPath.addSelectionListener( tableSort );

    TableColumn cMangled = new TableColumn( functionTable, SWT.LEFT );
    cMangled.setText( "Mangled Name" );
    cMangled.addSelectionListener( tableSort );

    // The event handler was registered at the top of this method, before this request is posted,
    // so any reply on the parse-finished topic finds it in place.
    Map<String, Object> prop = new HashMap<String, Object>();
    Event osgiEvent = new Event( "parser/request/functionlist", prop );
    postEvent( osgiEvent );

    createContextMenu( form, functionTable, this );
  }

  @Override
  protected void setCaseSensitive( boolean enabled ) {
    tableFilter.setCaseSensitive( enabled );
  }

  @Override
  protected void setMatchWholeWord( boolean enabled ) {
    tableFilter.setMatchWholeWord( enabled );
  }

  /**
   * Applies the default order, stack ascending, and marks column 2 as the sorted column. It then
   * rebuilds the rows, sizes every column to its content, and caps the name column at
   * MAX_AUTO_COLUMN_WIDTH_FACTOR times the table's width.
   */
  public void parseFunctionNodes() {
    try {
      setCursor( SWT.CURSOR_WAIT );
      // Redraw is turned off while rows and widths change. Both the normal path and the
      // ParseException path turn it back on.
      functionTable.setRedraw( false );

      if( parseAft != null ) {
        Collections.sort( parseAft, Comparator.comparing( FunctionTree::getSelf, new FunctionListCompareStack( SWT.UP ) ) );
      }

      // Only the table's indicator is set here; the sorter's remembered column is not updated.
      functionTable.setSortColumn( functionTable.getColumn( 2 ) );
      functionTable.setSortDirection( SWT.UP );

      buildListFromClass();
      TableColumn[] columns = functionTable.getColumns();
      for( int i = 0; i < columns.length; i++ ) {
        columns[i].pack();
      }

      Rectangle rect = functionTable.getBounds();
      if( columns[0].getWidth() > HexagonConstants.MAX_AUTO_COLUMN_WIDTH_FACTOR * rect.width ) {
        columns[0].setWidth( (int)( HexagonConstants.MAX_AUTO_COLUMN_WIDTH_FACTOR * rect.width ) );
      }

      functionTable.setRedraw( true );
    } catch( ParseException pe ) {
      functionTable.setRedraw( true );
      pe.printStackTrace();
    } finally {
      setCursor( SWT.CURSOR_ARROW );
    }
  }

  /**
   * Sorts the active list in place, then refreshes the rows. A null list is ignored and the table
   * is not refreshed.
   */
  @Override
  public void buildListFromClass( Comparator<FunctionTree> comp ) {
    ArrayList<FunctionTree> list = getActiveList();
    if( list != null ) {
      Collections.sort( list, comp );
      buildListFromClass();
    }
  }

  public void buildListFromClass() {
    // clearAll drops cached row contents so that SetData refills every visible row in the list's
    // current order. The item count is 0 when there is no list.
    functionTable.clearAll();
    ArrayList<FunctionTree> list = getActiveList();
    int itemCount = 0;
    if( list != null ) {
      itemCount = list.size();
    }
    functionTable.setItemCount( itemCount );
  }

  /**
   * Fills one row from a model. The icon is chosen in this order of priority: recursive, then
   * errors, then aiding entry, then indeterminate branch, then open branch, and closed otherwise.
   * For example, a recursive function that also has errors shows the recursive icon and a red
   * name.
   */
  private void setTableItem( FunctionTreeModel ftm, TableItem ti ) {
    int errorCount = 0;
    if( ftm.getErrors() != null ) {
      addErrors( ti, ftm.getErrors() );
      errorCount = ftm.getErrors().size();
    }

    Image img = closedIcon;
    ti.setText( 0, ftm.getName() );
    int branchType = ftm.getBranchInt();

    if( ftm.isRecursive() ) {
      ti.setForeground( 0, SWTResourceManager.getColor( SWT.COLOR_RED ) );
      img = recursiveIcon;
    } else if( errorCount > 0 ) {
      img = warningIcon;
    } else if( ftm.isAidEntry() ) {
      img = aidingIcon;
    } else if( branchType == HexagonConstants.BRANCH_INDETERMINATE ) {
      img = uncertainIcon;
    } else if( branchType == HexagonConstants.BRANCH_OPEN ) {
      img = openIcon;
    }
    ti.setImage( 0, img );

    // Only the exact string "0" is greyed; the value is not parsed as a number.
    if( ftm.getCodeSize().equals( "0" ) ) {
      ti.setForeground( 1, SWTResourceManager.getColor( SWT.COLOR_GRAY ) );
    }
    ti.setText( 1, ftm.getCodeSize() );

    if( ftm.getStack().equals( "0" ) ) {
      ti.setForeground( 2, SWTResourceManager.getColor( SWT.COLOR_GRAY ) );
    }
    ti.setText( 2, ftm.getStack() );

    ti.setText( 3, ftm.getBranch() );
    ti.setText( 4, ftm.getScope() );
    ti.setText( 5, ftm.getPath() );
    ti.setText( 6, ftm.getKey() );
    // The model stored here is what the selection listener reads back when a row is selected.
    ti.setData( ftm );
  }
}
