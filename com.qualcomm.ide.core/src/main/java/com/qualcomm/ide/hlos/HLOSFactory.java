package com.qualcomm.ide.hlos;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The HLOS objects known by name; device finders register the HLOS they use.
 */
public class HLOSFactory {

	private static final HLOSFactory factory = new HLOSFactory();

	private final Map<String, IHLOS> hlos = new LinkedHashMap<String, IHLOS>();

	public static HLOSFactory getDefault() {
		return factory;
	}

	public synchronized IHLOS getHLOS(String name) {
		return hlos.get(name);
	}

	public synchronized void addHLOS(String name, IHLOS os) {
		hlos.put(name, os);
	}

	public synchronized IHLOS[] getAllHLOS() {
		return hlos.values().toArray(new IHLOS[hlos.size()]);
	}
}
