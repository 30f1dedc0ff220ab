package com.qualcomm.hexagon.ra.functiontree.ui;

import com.qualcomm.hexagon.comparator.FunctionTreeCompareCumStack;
import com.qualcomm.hexagon.comparator.FunctionTreeCompareCumUserStack;
import com.qualcomm.hexagon.comparator.FunctionTreeCompareKey;
import com.qualcomm.hexagon.comparator.FunctionTreeCompareName;
import com.qualcomm.hexagon.comparator.FunctionTreeComparePath;
import com.qualcomm.hexagon.comparator.FunctionTreeCompareScope;
import com.qualcomm.hexagon.comparator.FunctionTreeCompareStack;
import com.qualcomm.hexagon.comparator.FunctionTreeCompareState;
import com.qualcomm.hexagon.ra.backend.parser.FunctionTree;

import java.util.Comparator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Sorts the function tree when a column header is selected in the GUI.
 */
public class TreeSort implements SelectionListener 
{
	private ITreeSort               mApp               	= null;
	/**
	 * Starts at -1, which no column index matches, so the first click always takes the default
	 * direction.
	 */
	private int lastColumnSorted    = -1;
	private int defaultDirection    = SWT.UP;
		
	/**
	 * Constructor.
	 */
	public TreeSort(ITreeSort app) 
	{
		mApp  = app;
	}
	
	@Override
	public void widgetDefaultSelected(SelectionEvent e) 
	{
	}

	@Override
	public void widgetSelected(SelectionEvent e) 
	{
		treeSort(e);
	}

	/**
	 * Sort the tree based on the user selected column.
	 * The sort order is toggled each consecutive time that the user clicks
	 * the same header column.
	 * 
	 * @param e     the SelectionEvent object.
	 */
	private void treeSort(SelectionEvent e) 
	{
		final TreeColumn column = (TreeColumn)e.widget;
		final Tree tree         = column.getParent();
		
		tree.setSortColumn(column);
		
		int index = getColumnId(tree, column);

		int direction = defaultDirection;
		
		// A click on a different column always starts at the default ascending direction instead
		// of keeping the previous one.
		if (lastColumnSorted != index) 
		{
			lastColumnSorted = index;
		}
		else 
		{
			// A repeat click on the same column flips the direction the tree currently shows, so
			// the header arrow and the comparator stay in step.
			direction = tree.getSortDirection();
			direction = (direction == SWT.UP) ? SWT.DOWN : SWT.UP;
		}
				
		tree.setSortDirection(direction);

		Comparator<FunctionTree> comp = getComparator(index, direction);
		

		mApp.buildTreeFromClass(comp);
	}
	
	public static Comparator<FunctionTree> getComparator(Tree tree)
	{
		final TreeColumn column      = tree.getSortColumn();
		
		// With no sort column set, the column index comes back as 0 and the name comparator is
		// used.
		return getComparator(TreeSort.getColumnId(tree, column), tree.getSortDirection());
	}
	
	/**
	 * Returns the position of the column in the tree, or 0 if it is not found.
	 */
	public static int getColumnId(Tree tree, TreeColumn column)
	{
		// Stays 0 when the column is not found, including a null column, so those cases fall back
		// to sorting by name.
		int index = 0;
		
		final TreeColumn[] columns = tree.getColumns();
		
		for (int i = 0; i < columns.length; i++)
		{
			if (columns[i].equals(column)) 
			{
				index = i;
				break;
			}
		}
		
		return index;		
	}
	
	public static Comparator<FunctionTree> getComparator(int colId, int direction)
	{
		Comparator<FunctionTree> comp = null;
		
		switch (colId) 
		{
		case 0:
		    // Function
			comp = new FunctionTreeCompareName(direction);
		    break;
		case 1:
		    // Stack
			comp = new FunctionTreeCompareStack(direction);
		    break;
		case 2:
		    // Cumulative Stack
			comp = new FunctionTreeCompareCumStack(direction);
		    break;
		case 3:
		    // Cumulative UserStack
			comp = new FunctionTreeCompareCumUserStack(direction);
		    break;
	    case 4:
		    // State
		    comp = new FunctionTreeCompareState(direction);
		    break;
		case 5:
		    // Scope
			comp = new FunctionTreeCompareScope(direction);
		    break;
		case 6:
		    // Path
			comp = new FunctionTreeComparePath(direction);
		    break;
		case 7:
		    // Key
			comp = new FunctionTreeCompareKey(direction);
		    break;
		// Columns from index 8 up have no comparator and raise an error, so a new column needs its
		// own case here.
		default:
			throw new RuntimeException("Index sort out of bounds");
		}
		
		return comp;		
	}
}
