/*
 * Tree node that wraps one FunctionTreeModel and receives its child nodes later. setChildren
 * attaches the children and immediately scans them for the largest cumulative stack and user-stack
 * values, skipping a child flagged as the last recursive node. For module nodes, the scan writes
 * those maxima back into the model as strings. hasChildren can answer true before children are
 * attached, based on the child names the model lists. Find-result queries go to the model, and the
 * nested Path class records a chain of models.
 */
package com.qualcomm.hexagon.ra.backend.parser;

import com.qualcomm.hexagon.ra.backend.find.FindResult;
import com.qualcomm.hexagon.ra.backend.find.IFindResultProvider;

import java.util.ArrayList;

public class FunctionTree implements IFindResultProvider {

    private final FunctionTreeModel self;
    private ArrayList<FunctionTree> children;

    /**
     * Ordered chain of models kept root-first: add inserts at the front, so add(b) followed by
     * add(a) prints as "a/b/", with a trailing slash after every name.
     */
    public static class Path {
    	private ArrayList<FunctionTreeModel> mPath;

        public Path() {
            mPath = new ArrayList<FunctionTreeModel>();
        }

        /**
         * Copies the source's entries into a new list, so later adds to either path do not affect
         * the other.
         */
        public Path(Path src) {
            this();
            mPath.addAll(0, src.mPath);
        }

        public void add(FunctionTreeModel ft) {
            mPath.add(0, ft);
        }

        public boolean contains(FunctionTreeModel ftm) {
            return mPath.contains(ftm);
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();

            for (FunctionTreeModel ftm : mPath) {
                builder.append(ftm.getName() + "/");
            }
            return builder.toString();
        }
    }

    /**
     * Stays false until setChildren runs, so hasChildren falls back to the model's child names
     * until then.
     */
    private boolean isLoaded = false;
    private boolean isLastRecursiveNode = false;

    private int autoExpandDepth = 0;

    private int maxCumStack = 0;
    private int maxCumUserStack = 0;
    /**
     * A value of -1 means not yet parsed; the getters parse the model's string on first use and
     * reuse the result.
     */
    private int cumStackCache = -1;
    private int cumUserStackCache = -1;

    public FunctionTree(FunctionTreeModel self) {
        this.self = self;
    }

    public FunctionTreeModel getSelf() {
        return self;
    }

    /**
     * Children must be stored before updateStats, which iterates them, and the node is marked
     * loaded only after the stats are computed.
     */
    public void setChildren(ArrayList<FunctionTree> children) {
        this.children = children;

        updateStats();

        setLoaded(true);
    }

    public ArrayList<FunctionTree> getChildren() {
        return children;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    /**
     * Returns true either when loaded child nodes exist or when the model lists any child names,
     * even if no child nodes have been attached yet.
     */
    public boolean hasChildren() {
        if (isLoaded && children != null && children.size() > 0) {
            return true;
        }

        if (self.getChildrenNames() != null && self.getChildrenNames().size() > 0) {
            return true;
        }

        return false;
    }

    public boolean isLastRecursiveNode() {
        return isLastRecursiveNode;
    }

    public void setLastRecursiveNode(boolean isLastRecursiveNode) {
        this.isLastRecursiveNode = isLastRecursiveNode;
    }

    /**
     * The maxima only grow and are never reset, so a repeat call compares against earlier results.
     * For children with cumStack "120", "80" and "abc", the maximum becomes 120. A child is
     * skipped whole if either of its values fails to parse, because both parses happen before any
     * comparison.
     */
    public void updateStats() {
        if (hasChildren()) {
            for (FunctionTree ft : children) {
                // The last recursive node is excluded from the maxima.
                if (ft.isLastRecursiveNode) {
                    continue;
                }

                FunctionTreeModel ftm = ft.self;
                try {
                    int cumStack = Integer.parseInt(ftm.getCumStack());
                    int cumUserStack = Integer.parseInt(ftm.getCumUserStack());

                    if (cumStack > maxCumStack) {
                        maxCumStack = cumStack;
                    }

                    if (cumUserStack > maxCumUserStack) {
                        maxCumUserStack = cumUserStack;
                    }

                } catch (NumberFormatException e) {
                    // Non-numeric values are skipped
                }
            }

            // Only modules get their model's figures overwritten. A getCumStack or getCumUserStack
            // call made before this point keeps returning its cached value.
            if (self.isModule()) {
                self.setCumStack(Integer.toString(maxCumStack));
                self.setCumUserStack(Integer.toString(maxCumUserStack));
            }
        }
    }

    public void setAutoExpand(int autoExpandDepth)
    {
        this.autoExpandDepth = autoExpandDepth;
    }

    public int getAutoExpand() {
        return autoExpandDepth;
    }

    /**
     * Parses the model's cumulative stack once; non-numeric text caches 0. A negative value such
     * as "-5" stays below the sentinel, so it is reparsed on each call but still returns -5.
     */
    public int getCumStack() {
        if (cumStackCache < 0) {
            cumStackCache = 0;
            try {
                cumStackCache = Integer.parseInt(self.getCumStack());
            } catch (NumberFormatException e) {

            }
        }
        return cumStackCache;
    }

    public int getCumUserStack() {
        if (cumUserStackCache < 0) {
            cumUserStackCache = 0;
            try {
                cumUserStackCache = Integer.parseInt(self.getCumUserStack());
            } catch (NumberFormatException e) {
            }
        }
        return cumUserStackCache;
    }

    public int getMaxCumStack() {
        return maxCumStack;
    }

    public int getMaxCumUserStack() {
        return maxCumUserStack;
    }

    /**
     * All three find-result operations forward to the wrapped model.
     */
    @Override
    public FindResult getFindResult() {
        return self.getFindResult();
    }

    @Override
    public int hasParents(FindResult fr) {
        return self.hasParents(fr);
    }

    @Override
    public ArrayList<FindResult> getParents(FindResult fr) {
        return self.getParents(fr);
    }
}
