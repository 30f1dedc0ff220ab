package com.qualcomm.hexagon.ra.functiontree.ui;

import java.text.Collator;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/*
 * @brief This implements the sort for the UI tree object
 * 
 * Comparison is done on strings only. For numeric values, the
 * actual value is compared - the alphabetized version of numbers 
 * is not shown
 */
public class TreeItemTreeSort implements SelectionListener {

	/* Number of columns in the tree */ 	
	private final int NUM_COLUMNS = 7;

	/* Certain columns are numeric fields, and this array is created to
	 * determine which columns are numeric. */
	private final boolean[] NUMERIC_COLUMN = { false, true, true, false, false, false, false };

	/* Set up the collator */
	private Collator collator; 
	/**
	 * -1 matches no column, so the first click always sorts in defaultDirection.
	 */
	private int lastColumnSorted = -1;
	private	int defaultDirection = SWT.UP;

	
	public TreeItemTreeSort() { 
		super();
		this.collator = Collator.getInstance(Locale.getDefault());
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent arg0) {
		/* Do nothing... */
	}

	@Override
	public void widgetSelected(SelectionEvent arg0) {
		treeSort(arg0);
	}

	/** 
	 * @brief Compare two strings according to the current sort. 
	 * 
	 * @param column Integer column which determines if the
	 *        string is numeric or not.
	 * @param direction Direction is up or down. UI parameter.
	 * @param i_string First string to be compared
	 * @param j_string Second string to be compared
	 * @return True if swap is needed
	 */
	private boolean compareStrings(int column, int direction, String i_string, String j_string) {
		boolean retval;
		// Columns 1 and 2 are parsed as ints. Empty or non-integer text throws
		// NumberFormatException.
		if ( this.NUMERIC_COLUMN[column] ) {
			/* We set up a table above to decide which columns are numeric */
			Integer i = Integer.parseInt(i_string);
			Integer j = Integer.parseInt(j_string);
			retval = i < j;
		} else {
			/* Every other column is compared alphabetically */
			retval = this.collator.compare(i_string, j_string) < 0;
		}
		// With DOWN, the result is true when i belongs before j, which gives ascending order. UP
		// inverts this for descending order, and equal values then also count as a swap.
		if ( direction == SWT.UP ) {
			retval = ! retval;
		}
		return retval;
	}
	/**
	 * @brief Get list of UI columns for comparison
	 * 
	 * @param ti Item we want to obtain it's column values
	 * @return matrix of values
	 */
	private String[] getColumnValues(TreeItem ti) {
		String[] columnValues = new String[this.NUM_COLUMNS];
		for ( int k=0; k<this.NUM_COLUMNS; k++ ) {
			columnValues[k] = ti.getText(k);
		}
		return columnValues;
	}
	
	/**
	 * @brief Locate corresponding nodes to keep proper parentage
	 * 
	 * One node might be the parent of other, and if we think about proper sort
	 * stability we need to keep these children nodes at the end. So this code
	 * places nodes in the proper order
	 * 
	 * @param tree Parent tree to which to add the node
	 * @param parent The current parent if node is not root
	 * @param ti The TreeItem to be re-added
	 * @param index The index in the tree or node to rehome child
	 */
	private void rebuildChildren(Tree tree, TreeItem parent, TreeItem ti, int index) {
		TreeItem newTi;
		// Only top-level items use index. Children are appended in their original order, and index
		// has no effect on them.
		if ( null == parent ) {
			newTi = new TreeItem(tree, SWT.NONE, index);
		} else {
			newTi = new TreeItem(parent, SWT.NONE);
		}
		/* Copy values, including colors */
		newTi.setText(getColumnValues(ti));
		// Only the text, per-column foreground, row background and column-0 image carry over to
		// the new item.
		for ( int i=0; i<this.NUM_COLUMNS; i++ )
			newTi.setForeground(i, ti.getForeground(i));
		newTi.setBackground(ti.getBackground());
		newTi.setImage(0, ti.getImage(0));
		/* Rebuild children */
		TreeItem[] children = ti.getItems();
		if ( null != children ) {
			if ( children.length > 0 ) {
				for ( TreeItem child : children ) {
					/* Rebuild the child node */
					rebuildChildren(null, newTi, child, index);
				}
			}
		}
	}
	
	/**
	 * @brief Actual algo routine to sort the table
	 * 
	 * This is a straight insertion sort.
	 * 
	 * See above comment about keeping relationships.
	 * 
	 * @param se Selection from UI event
	 */
	private void treeSort(SelectionEvent se) {
		// column stays 0 if the clicked column is not found among the tree's columns.
		int i, j, column=0, direction;
		TreeColumn columns[];
		
		TreeColumn tc = (TreeColumn)se.widget;
		Tree tree = tc.getParent();
		// Repaints are suppressed while items are recreated and disposed, then restored at the
		// end.
		tree.setRedraw(false);
		tree.setSortColumn(tc);

		/* Locate the index of this column object, for referencing later */
		columns = tree.getColumns();
		for ( int k=0; k < columns.length; k++ ) {
			if ( columns[k].equals(tc) ) {
				column = k;
				break;
			}
		}
		
		direction = this.defaultDirection;

		/* If we have moved to a new column for sorting before this click then
		 * direction should be 'up'. If we are repeating a sort on a column, we
		 * alternate up and down
		 * 
		 * Recall that this code works even if the defaultDirection changes on
		 * the fly */
		if ( lastColumnSorted != column ) {
			lastColumnSorted = column;
		} else {
			// A repeated click on the same column flips the tree's current sort direction.
			direction = tree.getSortDirection();
			direction = (direction==SWT.UP)?SWT.DOWN:SWT.UP;
		}
		tree.setSortDirection(direction);
		
		TreeItem array[] = tree.getItems();
	
		// Insertion sort over top-level items only. Items 0..i-1 are already ordered, and item i
		// moves before the first j where compareStrings is true. Example, ascending 3,1,2: 1 moves
		// before 3, then 2 moves before 3, giving 1,2,3.
		for (i = 1; i < array.length; i++) {
			String i_string = array[i].getText(column);
			for (j = 0; j < i; j++) {
				/* Get string to compare against */
				String j_string = array[j].getText(column);
				if (compareStrings(column, direction, i_string, j_string)) {
					/* Replace this node here */
					rebuildChildren(tree, null, array[i], j);
					// The copy now sits at j, which shifts the original to i+1. Disposing the
					// original leaves the sorted prefix 0..i.
					array[i].dispose();

					/*
					 * All items have to be updated since we can dispose more
					 * than one 
					 */
					array = tree.getItems();
					
					// Item i is placed, so scanning stops and the sort moves on to the next i.
					break;
					
				}
			}
		}
		tree.setRedraw(true);
	}

}
