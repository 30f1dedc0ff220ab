package com.qualcomm.hexagon.profiler.core.symbolmap;

/**
 * One symbol of a symbol file: its (demangled) name, start address and size, its type and scope as
 * words ("Function", "Global") and the symbol file it comes from.
 */
public class SymbolMapRecord {

	private final String symbol;
	private final long addr;
	private final long size;
	private final String typeLong;
	private final String typeScope;
	private final String fileLocation;

	public SymbolMapRecord(String symbol, long addr, long size, String typeLong, String typeScope, String fileLocation) {
		this.symbol = symbol;
		this.addr = addr;
		this.size = size;
		this.typeLong = typeLong;
		this.typeScope = typeScope;
		this.fileLocation = fileLocation;
	}

	public String getSymbol() {
		return symbol;
	}

	public long getAddr() {
		return addr;
	}

	/**
	 * The first address past the symbol, so a symbol of size 0 ends where it starts.
	 */
	public long getEndAddr() {
		return addr + size;
	}

	public long getSize() {
		return size;
	}

	public String getTypeLong() {
		return typeLong;
	}

	public String getTypeScope() {
		return typeScope;
	}

	public String getFileLocation() {
		return fileLocation;
	}
}
