package com.qualcomm.hexagon.ra.callgraph.views;

import com.qualcomm.hexagon.ra.backend.core.HexagonConstants;
import com.qualcomm.hexagon.ra.backend.find.ISearchProvider;
import com.qualcomm.hexagon.ra.backend.parser.FunctionTree;
import com.qualcomm.hexagon.ra.backend.parser.FunctionTreeModel;
import com.qualcomm.hexagon.ra.backend.views.RAViewPart;

import java.util.ArrayList;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * controller for the call graph. The view consists of a header box with the
 * previous/next buttons and the name of the current function, above a table
 * container holding the Callers and Callees columns.
 */

public class CallGraphView extends RAViewPart<FunctionTree>
{   
   /**
    * Set when the part control is created and cleared on dispose, so getSelf returns null before
    * createPartControl and after dispose. Only the most recently created instance is held.
    */
   private static CallGraphView sSelf = null;

   /**
    * Column ids follow the order in which createTableColumns adds the columns: Callers first at
    * index 0, Callees second at index 1.
    */
   private static final int CALLER_COL_ID = 0;
   private static final int CALLEE_COL_ID = 1;
   
   /**
    * The oldest entries are dropped once the history grows past this many functions.
    */
   private static final int MAX_STACK_LEN = 50;
   private static final int DEFAULT_COL_WIDTH = 500;
   
   private Composite mHeaderBox;

   private Label mCurrentFunction;

   private Button btnNext;
   private Button btnPrev;

   /**
    * Index into mStack of the function shown; while the stack is not empty it stays between 0 and
    * mStack.size() - 1.
    */
   private int mCurrentStackIndex = 0;
   private ArrayList<FunctionTreeModel> mStack = new ArrayList<FunctionTreeModel>();
   
   public static final String ID = "com.qualcomm.hexagon.ra.callgraph.views.CallGraphView";

   private TableViewer viewer;

   /**
    * row holder for each row in the table
    */
   class CallGraphRowHolder implements ISearchProvider
   {
      /**
       * Either side may be null when the current function has fewer callers than callees, or the
       * other way round. preferChild records which column was last activated in this row.
       */
      private FunctionTreeModel parent = null;
      private FunctionTreeModel child = null;
      private boolean preferChild = false;

      public CallGraphRowHolder(FunctionTreeModel parent,
            FunctionTreeModel child)
      {
         this.parent = parent;
         this.child = child;
      }

      public FunctionTreeModel getParent()
      {
         return parent;
      }

      public FunctionTreeModel getChild()
      {
         return child;
      }

      public void setPreferChild(boolean preferChild)
      {
         this.preferChild = preferChild;
      }

      /**
       * Returns the caller unless the Callees column was last activated; the result is null when
       * that side of the row is empty.
       */
      public FunctionTreeModel getSelectedCell()
      {
         return preferChild ? child : parent;
      }

      @Override
      public String getSearchString()
      {
         FunctionTreeModel ftm = getSelectedCell();
         return ftm != null ? ftm.getName() : "";
      }
   }

   private ArrayList<CallGraphRowHolder> mContent = new ArrayList<CallGraphRowHolder>();

   /**
    * The content provider class is responsible for providing objects to the
    * view. It always returns the current rows of the call graph table.
    */

   class ViewContentProvider implements IStructuredContentProvider
   {
      @Override
      public void inputChanged(Viewer v, Object oldInput, Object newInput)
      {
      }

      @Override
      public void dispose()
      {
      }

      @Override
      public Object[] getElements(Object parent)
      {
         // Returns a fresh array of the current rows on every call, whatever input the viewer
         // holds, so mContent is the only source of rows.
         return mContent.toArray();
      }
   }

   /**
    * The label provider determines the text and icons for each column
    */
   class ViewLabelProvider extends LabelProvider implements ITableLabelProvider
   {
      @Override
      public String getColumnText(Object obj, int index)
      {
         CallGraphRowHolder hldr = (CallGraphRowHolder) obj;
         return CallGraphView.this.getColumnText(hldr, index);
      }

      @Override
      public Image getColumnImage(Object obj, int index)
      {
         return null;
      }

      @Override
      public Image getImage(Object obj)
      {
         return null;
      }
   }

   /**
    * clears the reference to this view when it is disposed
    */
   @Override
   public void dispose()
   {
      sSelf = null;
      super.dispose();
   }
   
   @Override
   protected String getId()
   {
      return CallGraphView.ID;
   }

   @Override
   protected RAViewPart<FunctionTree> getSelf()
   {
      return sSelf;
   }

   /**
    * attaches this view to osgi events being broadcast from other views
    * 
    * @param parent
    */
   private void registerOSGiEvent(final Composite parent)
   {
      EventHandler handler = new EventHandler()
      {
         // OSGi handlers may run off the UI thread, while SWT widgets may only be touched on it.
         // syncExec runs the update there and blocks the sender until the table has been rebuilt.
         @Override
         public void handleEvent(final Event event)
         {
            // process the event on UI thread
            parent.getDisplay().syncExec(new Runnable()
            {
               @Override
               public void run()
               {
                  if (event.getTopic().equals("ra/function/selected"))
                  {
                     // get the function selected from the event and push it to
                     // our internal stack
                     FunctionTreeModel ftm = (FunctionTreeModel) event
                           .getProperty("RA_FUNCTION_MODEL");
                     // Every selection from another view becomes a new history entry, which drops
                     // any entries ahead of the current one.
                     push(ftm);

                     // now update the UI with the current function
                     updateTable(ftm);
                  }
                  else if (event.getTopic().equals("model/reset"))
                  {
                     // Only the rows are cleared; the browsing stack, header label and button
                     // states stay as they were.
                     clearTable();
                  }
               }
            });
         }
      };

      // These topics must match the strings tested in the handler; a topic handled there but not
      // listed here never arrives.
      String[] events = new String[] { "ra/function/selected", "model/reset" };
      registerOSGiEvents(handler, events);
   }

   /**
    * returns the name of the function shown in the given column of a row, or
    * an empty string if that cell is empty
    * 
    * @param hldr
    * @param index
    * @return
    */
   private String getColumnText(CallGraphRowHolder hldr, int index)
   {
      String txt = "";
      FunctionTreeModel ftm = null;
      // Any index other than the two column ids leaves ftm null, so the cell shows an empty
      // string; a null side of a row shows empty as well.
      if (index == CALLER_COL_ID)
      {
         ftm = hldr.getParent();
      }
      else if (index == CALLEE_COL_ID)
      {
         ftm = hldr.getChild();
      }

      if (ftm != null)
      {
         txt = ftm.getName();
      }
      return txt;
   }

   // browsing stack management
   /**
    * push a new function to the stack
    * 
    * @param ftm
    */
   private void push(FunctionTreeModel ftm)
   {
      // This also holds for an empty stack (index 0, size - 1 is -1), where the loop runs from 1
      // to 0 and removes nothing. Example: with five entries and index 1, the loop removes the
      // last three, leaving entries 0 and 1 before the new one is added.
      if (mCurrentStackIndex != mStack.size() - 1)
      {
         int stackSize = mStack.size();
         // traversed back and going to move to a new place - so remove the
         // forward elements
         for (int i = mCurrentStackIndex + 1; i < stackSize; i++)
         {
            mStack.remove(mStack.size() - 1);
         }
      }
      mStack.add(ftm);
      // save a max no of elements
      if (mStack.size() > MAX_STACK_LEN)
      {
         // Dropping the head shifts every entry down by one. The index is recomputed below so it
         // still points at the newest entry; for example, 51 entries become 50 and the index
         // becomes 49.
         mStack.remove(0);
      }

      mCurrentStackIndex = mStack.size() - 1;

      // Prev stays disabled while the stack holds a single entry, since there is nothing to go
      // back to.
      if (mStack.size() > 1)
      {
         btnPrev.setEnabled(true);
      }

      // since we have moved new to the latest, set the next to disabled
      btnNext.setEnabled(false);
   }

   /**
    * Rebuilds the rows from the function's callers and callees. On null the rows are emptied and
    * the method returns before the header or viewer is touched.
    */
   private void updateTable(FunctionTreeModel ftm)
   {
      mContent.clear();
      if (ftm == null)
         return;

      updateCurrentFunction(ftm.getName());

      ArrayList<FunctionTreeModel> parents = ftm.getParents();
      ArrayList<FunctionTreeModel> children = ftm.getChildren();

      int plen = parents.size();
      int clen = children.size();

      // Row i pairs the i-th caller with the i-th callee, so the table has as many rows as the
      // longer list. Example: 3 callers and 1 callee give 3 rows, the last two with an empty
      // Callees cell.
      for (int i = 0; i < Math.max(plen, clen); i++)
      {
         FunctionTreeModel parent = null;
         FunctionTreeModel child = null;
         if (i < plen)
         {
            parent = parents.get(i);
         }

         if (i < clen)
         {
            child = children.get(i);
         }
         
         mContent.add(new CallGraphRowHolder(parent, child));
      }

      viewer.setInput(mContent);
      // The item count is set to the row count so the table shows exactly the rows built above.
      viewer.setItemCount(mContent.size());
   }

   private static final boolean SHOW_STACK = false;

   /**
    * shows the given function name in the header
    * 
    * @param name
    */
   private void updateCurrentFunction(String name)
   {
      StringBuilder sb = new StringBuilder();
      sb.append(name);
      mCurrentFunction.setText(sb.toString());
      // Re-laying out the header lets the label grow to fit a longer name.
      mHeaderBox.layout();
   }

   private void clearTable()
   {
      mContent.clear();
      viewer.setItemCount(0);
   }

   /**
    * This is a callback that will allow us to create the viewer and initialize
    * it.
    * 
    * @param parent
    */
   @Override
   public void createPartControl(Composite parent)
   {
      sSelf = this;
      registerOSGiEvent(parent);

      Composite mainBox = new Composite(parent, SWT.NONE);
      mainBox.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
      mainBox.setLayout(new GridLayout(1, false));

      this.mHeaderBox = new Composite(mainBox, SWT.NONE);
      mHeaderBox.setLayout(new GridLayout(4, false));
      mHeaderBox.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false,
            1, 1));
 
      int btnWidth = HexagonConstants.getButtonWidth();
      int btnHeight = HexagonConstants.getButtonHeight();
      btnPrev = new Button(mHeaderBox, SWT.NONE);
      btnPrev.addSelectionListener(new SelectionAdapter()
      {
         @Override
         public void widgetSelected(SelectionEvent e)
         {
            int stackSize = CallGraphView.this.mStack.size();
            if (stackSize == 0)
               return;
            // handle conditions when we come back from last we need the next
            // button active
            CallGraphView.this.mCurrentStackIndex = CallGraphView.this.mCurrentStackIndex - 1;
            // Clamped at 0 so pressing Prev on the first entry re-shows that entry instead of
            // indexing below the stack.
            if (CallGraphView.this.mCurrentStackIndex < 0)
               CallGraphView.this.mCurrentStackIndex = 0;

            if (CallGraphView.this.mCurrentStackIndex < stackSize)
            {
               updateTable(CallGraphView.this.mStack
                     .get(CallGraphView.this.mCurrentStackIndex));

               // check if we have been rewound of all the elements
               if (CallGraphView.this.mCurrentStackIndex == 0)
               {
                  CallGraphView.this.btnPrev.setEnabled(false);
               }
               // Check that we are not at the end of list of elements so that
               // after 1 movement on prev we have next enabled
               if (CallGraphView.this.mCurrentStackIndex != stackSize - 1)
               {
                  // Any move back from the newest entry leaves at least one entry ahead, so Next
                  // is enabled.
                  CallGraphView.this.btnNext.setEnabled(true);
               }
            }
         }
      });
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
            int stackSize = CallGraphView.this.mStack.size();
            if (stackSize == 0)
               return;
            // handle conditions when we come back from 0 we need the prev
            // button active
            CallGraphView.this.mCurrentStackIndex = CallGraphView.this.mCurrentStackIndex + 1;
            // Clamped at the newest entry so repeated Next presses never index past the end.
            if (CallGraphView.this.mCurrentStackIndex >= stackSize)
            {
               // use index -1 since index goes from 0 to n - 1
               CallGraphView.this.mCurrentStackIndex = stackSize - 1;
            }

            if (CallGraphView.this.mCurrentStackIndex < stackSize)
            {
               // update the contents
               updateTable(CallGraphView.this.mStack
                     .get(CallGraphView.this.mCurrentStackIndex));

               // if we are at the last element disable
               if (CallGraphView.this.mCurrentStackIndex == stackSize - 1)
               {
                  CallGraphView.this.btnNext.setEnabled(false);
               }

               // if we have moved from index 0 to 1 then make sure we have the
               // previous button enabled
               if (CallGraphView.this.mCurrentStackIndex != 0)
               {
                  CallGraphView.this.btnPrev.setEnabled(true);
               }
            }

         }
      });
      btnNext.setEnabled(false);
      btnNext.setImage(HexagonConstants.getImage("/com/qualcomm/hexagon/ra/backend/ui/images/next_16x16.png"));
      btnNext.setLayoutData(new GridData(btnWidth, btnHeight));
      btnNext.setToolTipText("Next");

      // setLabel
      Label label = new Label(mHeaderBox, SWT.NONE);
      label.setText("Current Function:");

      // setfunction name
      mCurrentFunction = new Label(mHeaderBox, SWT.NONE);
      mCurrentFunction.setText("");

      // setup table container view
      Composite tableContainer = new Composite(mainBox, SWT.NONE);
      tableContainer.setLayout(new GridLayout(1, false)); // everything has
      // single column layout
      // table container should fill up extra space if any
      tableContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
            true, true, 1, 1));

      // create the viewer
      viewer = new TableViewer(tableContainer, SWT.H_SCROLL | SWT.V_SCROLL
            | SWT.BORDER | SWT.FULL_SELECTION);
      viewer.setContentProvider(new ViewContentProvider());
      viewer.setLabelProvider(new ViewLabelProvider());
      viewer.setInput(mContent);

      // set the columns
      String[] PROPS = { "Callers", "Callees" };
      // Property names are in column order and must stay aligned with the two entries of the
      // editors array.
      viewer.setColumnProperties(PROPS);

      // Create the cell editors
      CellEditor[] editors = new CellEditor[2];

      // cell modifier that disables editing of the table contents
      viewer.setCellModifier(new ICellModifier()
      {
         @Override
         public void modify(Object element, String property, Object value)
         {
         }

         @Override
         public Object getValue(Object element, String property)
         {
            return element;
         }

         @Override
         public boolean canModify(Object element, String property)
         {
            // No cell is ever modified, so the text editors created below never change the model
            // even when the activation strategy reports an activation.
            return false;
         }
      });

      Table table = viewer.getTable();
      table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
            true, 1, 1));
      table.setHeaderVisible(true);
      table.setLinesVisible(true);

      editors[0] = new TextCellEditor(table);
      editors[1] = new TextCellEditor(table);

      // Assign the cell editors to the viewer
      viewer.setCellEditors(editors);
      TableViewerFocusCellManager focusMgr = new TableViewerFocusCellManager(
            viewer, new FocusCellOwnerDrawHighlighter(viewer));
      ColumnViewerEditorActivationStrategy actStrat = new ColumnViewerEditorActivationStrategy(
            viewer)
      {
         @Override
         protected boolean isEditorActivationEvent(
               ColumnViewerEditorActivationEvent event)
         {
            Object source = event.getSource();
            if (source instanceof ViewerCell)
            {
               ViewerCell vc = (ViewerCell) source;
               Object element = vc.getElement();
               if (element instanceof CallGraphRowHolder)
               {
                  CallGraphRowHolder hldr = (CallGraphRowHolder) element;
                  // Records for each row whether the Callees column was the one activated;
                  // getSelectedCell and getSearchString read it for double click and search.
                  hldr.setPreferChild(vc.getColumnIndex() == CALLEE_COL_ID);
               }
            }

            // even though editing is disabled, remember the column that was
            // activated so that the row reports that cell's function for
            // searching and double click; only traversal and programmatic events activate
            if (event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL
                  || event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC)
            {
               return true;
            }

            return false;
         }
      };

      TableViewerEditor.create(viewer, focusMgr, actStrat,
            ColumnViewerEditor.TABBING_HORIZONTAL | ColumnViewerEditor.TABBING_MOVE_TO_ROW_NEIGHBOR
                  | ColumnViewerEditor.TABBING_VERTICAL | ColumnViewerEditor.KEYBOARD_ACTIVATION);

      createTableColumns(viewer);

      // The context menu and double click act on the same viewer whose rows carry the preferChild
      // state.
      hookContextMenu(createContextMenu(tableContainer, null, viewer),viewer);

      hookDoubleClickAction();

     
   }

   /**
    * setup table columns for the table view
    * 
    * @param tableViewer
    */
   private void createTableColumns(TableViewer tableViewer)
   {
      TableViewerColumn callersCol = createTableColumn(tableViewer, "Callers",
            DEFAULT_COL_WIDTH);
      callersCol.setLabelProvider(new ColumnLabelProvider()
      {
         @Override
         public String getText(Object element)
         {
            return CallGraphView.this.getColumnText((CallGraphRowHolder) element,
                  CALLER_COL_ID);
         }
      });

      TableViewerColumn calleesCol = createTableColumn(tableViewer, "Callees",
            DEFAULT_COL_WIDTH);
      calleesCol.setLabelProvider(new ColumnLabelProvider()
      {
         @Override
         public String getText(Object element)
         {
            return CallGraphView.this.getColumnText((CallGraphRowHolder) element,
                  CALLEE_COL_ID);
         }
      });
   }

   /**
    * creates a new column for a table view
    * 
    * @param tableViewer
    * @param title
    * @param width
    * @return
    */
   private TableViewerColumn createTableColumn(TableViewer tableViewer,
         String title, int width)
   {
      TableViewerColumn colv = new TableViewerColumn(tableViewer, SWT.NONE);
      TableColumn col = colv.getColumn();
      col.setText(title);
      col.setWidth(width);
      col.setResizable(true);
      return colv;
   }

   /**
    * handle double click events on the table view and broadcast the double
    * clicked function to the other views
    */
   private void hookDoubleClickAction()
   {
      viewer.addDoubleClickListener(new IDoubleClickListener()
      {
         @Override
         public void doubleClick(DoubleClickEvent event)
         {
            ISelection sel = event.getSelection();
            if (sel instanceof IStructuredSelection)
            {
               IStructuredSelection ssel = (IStructuredSelection) sel;
               Object element = ssel.getFirstElement();
               if (element instanceof CallGraphRowHolder)
               {
                  FunctionTreeModel ftm = ((CallGraphRowHolder) element)
                        .getSelectedCell();
                  // The activated side of the row may be empty, in which case nothing is
                  // broadcast.
                  if (ftm != null)
                  {
                     broadcastFunctionSelected(ftm);
                  }
               }
            }
         }
      });
   }
}
