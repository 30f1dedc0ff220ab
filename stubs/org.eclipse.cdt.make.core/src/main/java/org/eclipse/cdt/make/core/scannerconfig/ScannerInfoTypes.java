/*
 * Stand-in for CDT make core's org.eclipse.cdt.make.core.scannerconfig.ScannerInfoTypes: the kinds of discovered
 * scanner information, the keys of a collector's scanner-info map.
 */
package org.eclipse.cdt.make.core.scannerconfig;

public enum ScannerInfoTypes {
	INCLUDE_PATHS, SYMBOL_DEFINITIONS
}
