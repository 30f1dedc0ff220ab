package com.qualcomm.hexagon.profiler.core;

/**
 * A parser that can say whether all of its responses have been processed.
 */
public interface IParserFinished {

	public boolean isLoaded();
}
