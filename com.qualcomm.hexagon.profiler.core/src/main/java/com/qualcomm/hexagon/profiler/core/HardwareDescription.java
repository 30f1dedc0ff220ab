package com.qualcomm.hexagon.profiler.core;

/**
 * Hexagon core versions the backend reports (version info response), with the architecture name
 * and the number of hardware threads of each. The id reads as the version in hex: 0x55 is V55.
 */
public class HardwareDescription {

	private static final int[][] CORES = {
		// id, hardware threads
		{ 0x02, 6 },
		{ 0x03, 6 },
		{ 0x04, 3 },
		{ 0x05, 3 },
		{ 0x55, 3 },
		{ 0x56, 4 },
		{ 0x60, 4 },
	};

	/**
	 * Returns e.g. "V4" for 0x04; an id not in the table gives "Unknown (0x<id>)".
	 */
	public static String getNameForId(char id) {
		return find(id) != null ? "V" + Integer.toHexString(id) : "Unknown (0x" + Integer.toHexString(id) + ")";
	}

	/**
	 * An id not in the table gives Utils.MAX_HW_THREADS, so every thread the data may hold is shown.
	 */
	public static int getThreadCountForId(char id) {
		int[] core = find(id);
		return core != null ? core[1] : Utils.MAX_HW_THREADS;
	}

	private static int[] find(char id) {
		for (int[] core : CORES) {
			if (core[0] == id)
				return core;
		}
		return null;
	}
}
