package com.qualcomm.hexagon.debug;

/**
 * Hexagon debugging support shared by the editors: the registers a debug session can evaluate.
 */
public class HexagonToggleBreakpointsTargetFactory {

	private static final String[] CONTROL_REGISTERS = { "sp", "fp", "lr", "pc", "usr", "ugp", "gp", "sa0", "sa1", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			"lc0", "lc1", "m0", "m1", "cs0", "cs1", "p3_0", "upcyclelo", "upcyclehi", "framelimit", "framekey", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
			"pktcountlo", "pktcounthi", "utimerlo", "utimerhi" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	/**
	 * The register names the Hexagon debugger knows, in lower case: r0..r31, the predicates p0..p3
	 * and the control registers (the predicates together as p3_0).
	 */
	public static String[] getValidRegisters() {
		String[] registers = new String[32 + 4 + CONTROL_REGISTERS.length];
		for (int i = 0; i < 32; i++)
			registers[i] = "r" + i; //$NON-NLS-1$
		for (int i = 0; i < 4; i++)
			registers[32 + i] = "p" + i; //$NON-NLS-1$
		System.arraycopy(CONTROL_REGISTERS, 0, registers, 36, CONTROL_REGISTERS.length);
		return registers;
	}
}
