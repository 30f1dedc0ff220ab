/*
 * Declares an empty class with no fields or methods.
 */
package com.qualcomm.hexagon.profiler.core.parser;

public class ProfilerParser {

}
