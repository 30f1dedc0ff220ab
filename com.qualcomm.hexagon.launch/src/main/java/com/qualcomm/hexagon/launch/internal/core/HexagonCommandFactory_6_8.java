package com.qualcomm.hexagon.launch.internal.core;

/**
 * The Hexagon command factory for debuggers of GDB version 6.8 and later.
 */
public class HexagonCommandFactory_6_8 extends HexagonCommandFactory {
}
