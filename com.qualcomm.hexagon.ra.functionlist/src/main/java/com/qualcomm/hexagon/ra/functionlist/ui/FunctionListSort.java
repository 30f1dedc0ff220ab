/*
 * Sorts the function table when a column header is clicked. It finds the clicked column's position
 * and picks the direction: ascending (SWT.UP) for a newly chosen column, or the reverse of the
 * table's current direction when the same column is clicked again. It then builds a comparator
 * over each FunctionTree's getSelf value for that column and passes it to the IFunctionListSort
 * callback, which reorders and refreshes the rows. The only state carried between clicks is the
 * last column index.
 */
package com.qualcomm.hexagon.ra.functionlist.ui;

import com.qualcomm.hexagon.comparator.FunctionListCompareKey;
import com.qualcomm.hexagon.comparator.FunctionListCompareName;
import com.qualcomm.hexagon.comparator.FunctionListComparePath;
import com.qualcomm.hexagon.comparator.FunctionListCompareScope;
import com.qualcomm.hexagon.comparator.FunctionListCompareSize;
import com.qualcomm.hexagon.comparator.FunctionListCompareStack;
import com.qualcomm.hexagon.comparator.FunctionListCompareState;
import com.qualcomm.hexagon.ra.backend.parser.FunctionTree;

import java.util.Comparator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class FunctionListSort implements SelectionListener{
  private IFunctionListSort mApp;
  /**
   * -1 matches no column, so the first click on any header starts in defaultDirection.
   */
  private int lastColumnSorted = -1;
  private int defaultDirection = SWT.UP;

  public FunctionListSort( IFunctionListSort mApp )
  {
    this.mApp = mApp;
  }

  @Override
  public void widgetDefaultSelected( SelectionEvent se ) {
  }

  @Override
  public void widgetSelected( SelectionEvent se ) {
    tableSort( se );
  }

  /**
   * Example: clicking Stack (index 2) gives UP, clicking Stack again flips UP to DOWN, and then
   * clicking Path (index 5) resets to UP.
   */
  private void tableSort( SelectionEvent se )
  {
    TableColumn column = (TableColumn)se.widget;
    Table table = column.getParent();
    table.setSortColumn( column );

    // Stays 0, which sorts by name, if the clicked column is not found among the table's columns.
    int index = 0;
    TableColumn[] columns = table.getColumns();
    for( int i = 0; i < columns.length; i++ )
    {
      if( columns[i].equals( column ))
      {
        index = i;
        break;
      }
    }

    int direction = defaultDirection;
    if( lastColumnSorted != index )
    {
      lastColumnSorted = index;
    }
    else {
      // The flip reads the direction stored on the table, not a value kept here, so any direction
      // set elsewhere on the table is the one that gets reversed.
      direction = table.getSortDirection();
      direction = ( direction == SWT.UP ) ? SWT.DOWN : SWT.UP;
    }

    table.setSortDirection( direction );

    Comparator<FunctionTree> comp;

    // The cases must follow the order in which the view creates its columns: name, size, stack,
    // state, scope, path, key. Any seventh or later column reaches the default branch and throws.
    switch( index ) {
    case 0:
      comp = Comparator.comparing( FunctionTree::getSelf, new FunctionListCompareName( direction ) );
      break;
    case 1:
      comp = Comparator.comparing( FunctionTree::getSelf, new FunctionListCompareSize( direction ) );
      break;
    case 2:
      comp = Comparator.comparing( FunctionTree::getSelf, new FunctionListCompareStack( direction ) );
      break;
    case 3:
      comp = Comparator.comparing( FunctionTree::getSelf, new FunctionListCompareState( direction ) );
      break;
    case 4:
      comp = Comparator.comparing( FunctionTree::getSelf, new FunctionListCompareScope( direction ) );
      break;
    case 5:
      comp = Comparator.comparing( FunctionTree::getSelf, new FunctionListComparePath( direction ) );
      break;
    case 6:
      comp = Comparator.comparing( FunctionTree::getSelf, new FunctionListCompareKey( direction ) );
      break;
    default:
      throw new RuntimeException( "Index sort out of bounds" );
    }

    // The callback does the sorting and the table refresh; this class only chooses the order.
    mApp.buildListFromClass( comp );
  }

}
