package com.qualcomm.hexagon.ra.backend.parser;

import com.qualcomm.hexagon.ra.backend.core.HexagonConstants;
import com.qualcomm.hexagon.ra.backend.find.FindResult;
import com.qualcomm.hexagon.ra.backend.find.IFindResultProvider;

import java.util.ArrayList;

/**
 * model class that represents the memory list entry.
 * 
 */
public class MemoryListModel implements IFindResultProvider {
	private boolean isAidEntry = false;

	private String name;
	private String mangledName;
	private String path;
	private String size;
	private String used;
	private String scope;

	/**
	 * Position of the entry in parse order, counting from 0; it becomes the identifier of the
	 * entry's find result.
	 */
	private int id;

	/**
	 * Constructor for the model
	 * 
	 * @param id
	 *            ID assigned based on its position in the parsed list.
	 */
	public MemoryListModel(int id) {
		this.id = id;
	}

	/**
	 * getter for the symbols name
	 * 
	 * @return name of the symbol
	 */
	public String getName() {
		return name;
	}

	/**
	 * set the name of the symbol
	 * 
	 * @param name
	 *            mangled or demangled name of the symbol
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * get the variable's mangled name
	 * 
	 * @return mangled name of the symbol
	 */
	public String getMangledName() {
		// Mangled name, path, size and used return "" when unset, so callers can concatenate
		// without null checks. getName has no such fallback and can return null.
		if (mangledName != null)
			return mangledName;
		else
			return "";
	}

	/**
	 * set the symbol's mangled name
	 * 
	 * @param mangledName
	 *            name of the symbol with full type and parameter information
	 */
	public void setMangledName(String mangledName) {
		this.mangledName = mangledName;
	}

	/**
	 * get the file path of the symbol (could be a library or executable).
	 * 
	 * @return path of the file that defined this variable
	 */
	public String getPath() {
		if (path != null)
			return path;
		else
			return "";
	}

	/**
	 * set the file path
	 * 
	 * @param path
	 *            file that defined this var
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * get size of the variable
	 * 
	 * @return size of the variable
	 */
	public String getSize() {
		if (size != null)
			return size;
		else
			return "";
	}

	/**
	 * set the size of the variable
	 * 
	 * @param size
	 */
	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * get the used value.
	 * 
	 * @return usage of the element
	 */
	public String getUsed() {
		if (used != null)
			return used;
		else
			return "";
	}

	/**
	 * set the used value
	 * 
	 * @param used
	 */
	public void setUsed(String used) {
		this.used = used;
	}

	public boolean isAidEntry() {
		return isAidEntry;
	}

	public void setAidEntry(boolean isAidEntry) {
		this.isAidEntry = isAidEntry;
	}

	/**
	 * get the scope with integer for the symbol
	 * 
	 * @return 0 - local, 1 - global, 2 - weak, 3 - replace, 4 - unparsable
	 */
	public int getScopeInt() {
		// parseInt throws NumberFormatException for null as well as for non-numeric text, so an
		// unset scope also maps to 4.
		try {
			return Integer.parseInt(scope);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return HexagonConstants.SCOPE_ERROR;
		}
	}

	/**
	 * get the scope of the symbol
	 * 
	 * @return scope of the symbol
	 */
	public String getScope() {
		// Any code outside 0 to 3 yields an empty label. That covers both the 4 returned for
		// unparsable text and out-of-range numbers.
		int sc = getScopeInt();
		switch (sc) {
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

	/**
	 * set the scope
	 * 
	 * @param scope
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}

	@Override
	public FindResult getFindResult() {
		// Built from the current name and id, so every call creates a new result.
		return new FindResult(name, id, this);
	}

	@Override
	public int hasParents(FindResult fr) {
		// Memory entries form a flat list, so the count is always 0. getParents returns null
		// rather than an empty list.
		return 0;
	}

	@Override
	public ArrayList<FindResult> getParents(FindResult fr) {
		return null;
	}

}
