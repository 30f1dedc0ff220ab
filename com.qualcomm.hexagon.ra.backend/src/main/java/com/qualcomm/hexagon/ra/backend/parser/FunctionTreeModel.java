/*
 * Mutable record for one function or module in an analysis. Stack figures, scope and branch are
 * kept as strings; scope and branch are parsed as integers and mapped to labels through
 * HexagonConstants. The record holds two kinds of child data: a list of child names and lists of
 * linked parent and child models. As an IFindResultProvider, it caches one FindResult for itself
 * and builds fresh FindResults for its parents. Each parent result's path is extended from the
 * caller's result, and parents whose addPath call returns false are left out.
 */
package com.qualcomm.hexagon.ra.backend.parser;

import com.qualcomm.hexagon.ra.backend.core.HexagonConstants;
import com.qualcomm.hexagon.ra.backend.find.FindResult;
import com.qualcomm.hexagon.ra.backend.find.IFindResultProvider;

import java.util.ArrayList;

public class FunctionTreeModel implements IFindResultProvider {
	
	public FunctionTreeModel() {
		isRecursive = false;
	}

	/**
	 * The key starts equal to the name, but a later setName leaves the key unchanged.
	 */
	public FunctionTreeModel(String name) {
		this();
		this.name = name;
		key = name;
	}

	public FunctionTreeModel(String name, boolean isModule) {
		this(name);
		this.isModule = isModule;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * Stays -1 until setId is called; getFindResult captures whatever value is current at its
	 * first call.
	 */
	private int id = -1;

	private String key;
	private String name;
	private String mangled = "";
	private String path = "";
	/**
	 * Numeric figures are stored as text with the default "0"; FunctionTree parses them and treats
	 * non-numeric text as 0.
	 */
	private String stack = "0";
	private String cumStack = "0";
	private String cumUserStack = "0";
	private String status = "";
	private String scope = "";
	private String branch = "";
	private String codeSize = "";

	private boolean isAidEntry = false;
	private boolean isModule = false;

	/**
	 * Child names filled by addChild(String) are what FunctionTree.hasChildren checks; linked
	 * child models go into a separate list through the other addChild overload.
	 */
	private ArrayList<String> childrenNames = new ArrayList<String>();
	private ArrayList<FunctionTreeModel> parents = new ArrayList<FunctionTreeModel>();
	private ArrayList<FunctionTreeModel> children = new ArrayList<FunctionTreeModel>();
	private boolean isRecursive = false;
	/**
	 * Remains null until setErrors is called, unlike the list fields, which start empty.
	 */
	private ArrayList<FunctionErrorModel> errors;

	public void addChild(String newChild) {
		childrenNames.add(newChild);
	}

	public ArrayList<String> getChildrenNames() {
		return childrenNames;
	}

	public void addParent(FunctionTreeModel parent) {
		parents.add(parent);
	}

	public ArrayList<FunctionTreeModel> getParents() {
		return parents;
	}

	public void addChild(FunctionTreeModel child) {
		children.add(child);
	}

	public ArrayList<FunctionTreeModel> getChildren() {
		return children;
	}

	@Override
    public String toString() {
        return name;
    }

	/**
	 * Also true when setRecursive(true) was called, whatever the branch code is.
	 */
	public boolean isRecursive() {
	    // branch value 3 marks a recursive function
	    if (getBranchInt() == HexagonConstants.BRANCH_RECURSIVE || isRecursive) {
	        return true;
	    }
	    
	    return false;
	}

	public void setRecursive(boolean isRecursive) {
		this.isRecursive = isRecursive;
	}
	

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMangled() {
		return mangled;
	}

	public void setMangled(String mangled) {
		this.mangled = mangled;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getStack() {
		return stack;
	}

	public void setStack(String stack) {
		this.stack = stack;
	}

	public String getCumStack() {
		return cumStack;
	}

	public void setCumStack(String cumStack) {
		this.cumStack = cumStack;
	}

	public String getCumUserStack() {
		return cumUserStack;
	}

	public void setCumUserStack(String cumUserStack) {
		this.cumUserStack = cumUserStack;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Maps the numeric scope code to a label; codes with no matching case, and text that does not
	 * parse, give the empty label.
	 */
	public String getScope() {
		int scopeValue = getScopeInt();
		switch (scopeValue) {
		case HexagonConstants.SCOPE_LOCAL:
			return "Local";
		case HexagonConstants.SCOPE_GLOBAL:
			return "Global";
		case HexagonConstants.SCOPE_WEAK:
			return "Weak";
		case HexagonConstants.SCOPE_REPLACE:
			return "Replace";
		default:
			return "";
		}
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	/**
	 * Same mapping for branch codes; any code without a case, including BRANCH_ERROR, falls
	 * through to the empty label.
	 */
	public String getBranch() {
		int branchValue = getBranchInt();

		switch (branchValue) {
		case HexagonConstants.BRANCH_CLOSED:
			return "Closed";
		case HexagonConstants.BRANCH_INDETERMINATE:
			return "Indeterminate";
		case HexagonConstants.BRANCH_OPEN:
			return "Open";
		case HexagonConstants.BRANCH_RECURSIVE:
			return "Recursive";
		}

		return "";
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getCodeSize() {
		return codeSize;
	}

	public void setCodeSize(String codeSize) {
		this.codeSize = codeSize;
	}

	public boolean isAidEntry() {
		return isAidEntry;
	}

	public boolean isModule() {
		return isModule;
	}

	public void setAidEntry(boolean isAidEntry) {
		this.isAidEntry = isAidEntry;
	}

	/**
	 * Non-numeric text, including the unset default, yields BRANCH_ERROR instead of throwing.
	 */
	public int getBranchInt() {
		try {
			return Integer.parseInt(branch);
		} catch (NumberFormatException e) {
			// Unknown value
			return HexagonConstants.BRANCH_ERROR;
		}
	}

	public int getScopeInt() {
		try {
			return Integer.parseInt(scope);
		} catch (NumberFormatException e) {
			// Unknown value
			return HexagonConstants.SCOPE_ERROR;
		}
	}

	public ArrayList<FunctionErrorModel> getErrors() {
		return errors;
	}

	public void setErrors(ArrayList<FunctionErrorModel> errors) {
		this.errors = errors;
	}

	/**
	 * Built once from the name and id current at the first call; later changes to either are not
	 * reflected in the cached result.
	 */
	private FindResult mCachedFindResult = null;
    @Override
    public FindResult getFindResult() {
        if (mCachedFindResult == null) {
            mCachedFindResult = new FindResult(name, id, this);
        }
        return mCachedFindResult;
    }

    @Override
    public int hasParents(FindResult fr) {
        ArrayList<FunctionTreeModel> parents = getParents();
        return parents == null ? 0 : parents.size();
    }

    @Override
    public ArrayList<FindResult> getParents(FindResult fr) {
        if (fr.contains(fr)) {
            return null;
        }

        // Returns null when there are no parents; otherwise the list may still come back empty if
        // every parent is skipped or rejected.
        ArrayList<FindResult> results = null;
        ArrayList<FunctionTreeModel> parents = getParents();

        if (parents != null && parents.size() > 0) {
        	results = new ArrayList<FindResult>();
        	
            for (FunctionTreeModel ftm : parents) {
                // A model listed as its own parent is skipped.
                if (ftm == this) {
                    continue;
                }
                // Each parent gets a new FindResult rather than its own cached one, so adding a
                // path here does not alter the parent's cached result.
                FindResult parentFr = new FindResult(ftm.getName(), ftm.getId(), ftm);

                // adds to path if it is not loop
                if (parentFr.addPath(fr)) {
                    results.add(parentFr);
                }
            }
        }
        return results;
    }

}
