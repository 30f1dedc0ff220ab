/*
 * Stand-in for CDT make core's org.eclipse.cdt.make.core.scannerconfig.IScannerInfoCollector: takes the scanner
 * information a provider discovered and hands out what it collected.
 */
package org.eclipse.cdt.make.core.scannerconfig;

import java.util.List;
import java.util.Map;

public interface IScannerInfoCollector {

	/** scannerInfo maps a ScannerInfoTypes to the List of values discovered for the resource. */
	void contributeToScannerConfig(Object resource, @SuppressWarnings("rawtypes") Map scannerInfo);

	@SuppressWarnings("rawtypes")
	List getCollectedScannerInfo(Object resource, ScannerInfoTypes type);
}
