package com.qualcomm.hexagon.ra.backend.parser;

/**
 * Factory class that hands out the parsers. Each parser is created once on the
 * first request and the same instance is returned afterwards.
 * 
 */
public class ParserFactory {
	/**
	 * Each parser is created on the first request and kept for the life of the class. A
	 * MemoryListParser therefore registers its event handler once through this factory.
	 */
	private static FunctionTreeParser ftp = null;
	private static MemoryListParser mlp = null;

	/**
	 * fetch the instance of function tree parser
	 * 
	 * @return instance of the function tree parser
	 */
	public static FunctionTreeParser getInstanceFunctionTreeParser() {
		if (ftp == null)
			ftp = new FunctionTreeParser();
		return ftp;
	}

	/**
	 * fetch the instance of the memory list parser
	 * 
	 * @return instance of the memory list parser
	 */
	public static MemoryListParser getInstanceMemoryListParser() {
		if (mlp == null)
			mlp = new MemoryListParser();
		return mlp;
	}

}
