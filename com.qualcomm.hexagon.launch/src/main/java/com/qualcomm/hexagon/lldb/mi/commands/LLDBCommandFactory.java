/*
 * Reuses HexagonCommandFactory_6_8 unchanged, adding no commands or overrides of its own.
 */
package com.qualcomm.hexagon.lldb.mi.commands;

import com.qualcomm.hexagon.launch.internal.core.HexagonCommandFactory_6_8;

public class LLDBCommandFactory extends HexagonCommandFactory_6_8 {
}
