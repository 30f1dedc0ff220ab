/*
 * Contract for building configuration content, logging PMU packet elements and reporting named
 * metrics.
 */
package com.qualcomm.hexagon.sdk.minidm;

import java.util.Map;

import org.w3c.dom.Element;

public interface IMiniDMArchitecture {

	public String getConfigurationContent();
	
	public Map<String, String> getCalculatedMetrics();

	public void logPMUPacket(Element packet);

	public void createConfigurationFile();
}
