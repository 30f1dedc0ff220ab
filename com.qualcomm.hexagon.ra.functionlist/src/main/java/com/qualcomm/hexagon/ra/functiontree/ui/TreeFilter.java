package com.qualcomm.hexagon.ra.functiontree.ui;

import com.qualcomm.hexagon.ra.backend.parser.FunctionTree;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Display;

/*
 * @brief Filter the list of trees
 * 
 * This class performs the mechanics of filtering. First it traverses over the
 * default tree collection and get any function name which might match this
 * search string. If it matches, it is added to the return value. This should
 * not disturb the original collection. You can set the magic word for the
 * filter on the fly. The text is also stored in the filter since it is used for
 * comparison.
 * 
 * Filters are fired on a separate thread.
 */

public class TreeFilter extends Thread implements Runnable {
	private ArrayList<FunctionTree> rootTrees;
	private String match = new String();
	private boolean showAiding = false;
	private boolean hasAiding = false;
	private ITreeFilter callback;
	private boolean isDirty = true;

	public TreeFilter(ITreeFilter list) {
		this.callback = list;
	}

	public boolean isFiltering() {
		/* If we are matching a string OR we are hiding Aiding functions */
		if (!match.isEmpty() || (hasAiding && !showAiding)) {
			return true;
		}
		return false;
	}

	public void setShowAiding(boolean showAiding) {
		if (this.showAiding != showAiding)
			isDirty = true;
		this.showAiding = showAiding;
	}

	public void setHasAiding(boolean hasAiding) {
		if (this.hasAiding != hasAiding)
			isDirty = true;
		this.hasAiding = hasAiding;
	}

	public void setDefaultList(ArrayList<FunctionTree> ft) {
		// This is a reference comparison, so editing the same list in place does not mark the
		// filter dirty.
		if (this.rootTrees != ft)
			isDirty = true;
		this.rootTrees = ft;
	}

	public void setMatch(String text) {
		if (!this.match.equals(text))
			isDirty = true;
		this.match = text;
	}

	public String getText() {
		return this.match;
	}

	@Override
	public void run() {

		final ArrayList<FunctionTree> newTree;

		/* Stays null when there is nothing to filter */
		ArrayList<FunctionTree> tmpTree = null;
		if (isFiltering() || isDirty) {
			tmpTree = new ArrayList<FunctionTree>();

			if (rootTrees != null) {
				for (FunctionTree rootNode : rootTrees) {

				    ArrayList<String> nodeList = new ArrayList<String>();
					getList(nodeList, rootNode);
					
					/* Keep the root if any function in its tree matches */
					for (String s : nodeList) {
						// The substring test is case-insensitive. An empty match keeps every root,
						// because every name contains the empty string.
						if (s.toUpperCase().contains(match.toUpperCase())) {
							tmpTree.add(rootNode);
							break;
						}
					}
					
				}
			}
		}
		// newTree stays null when the filter is neither filtering nor dirty, so filterFinished
		// must accept a null list.
		newTree = tmpTree;
		final boolean changed = isDirty;
		isDirty = false;

		/*
		 * Now call the callback for that list, in the UI Thread
		 */
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				callback.filterFinished(newTree, changed);
			}
		});

	}

	/**
	 * @brief recursive creation of list of nodes
	 * 
	 * @param ar
	 *            List to be appended with each node in return
	 * @param node
	 *            Node to insert into list
	 */
	private void getList(ArrayList<String> ar, FunctionTree node) {
		// A pre-order walk that collects the name of every node in the subtree, root first.
		ar.add(node.getSelf().getName());
		ArrayList<FunctionTree> children = node.getChildren();
		if (children == null || children.size() <= 0)
			return;
		for (FunctionTree child : children) {
			getList(ar, child);
		}
	}

}
