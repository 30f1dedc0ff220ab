/*
 * Stand-in for CDT managed build UI's org.eclipse.cdt.managedbuilder.ui.wizards.CfgHolder: a configuration offered
 * by a new-project wizard, with the name it is offered under.
 */
package org.eclipse.cdt.managedbuilder.ui.wizards;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;

public class CfgHolder {

	private final IConfiguration configuration;
	private final String name;

	public CfgHolder(IConfiguration configuration) {
		this.configuration = configuration;
		name = configuration.getName();
	}

	public static CfgHolder[] cfgs2items(IConfiguration[] cfgs) {
		CfgHolder[] items = new CfgHolder[cfgs.length];
		for (int i = 0; i < cfgs.length; i++)
			items[i] = new CfgHolder(cfgs[i]);
		return items;
	}

	public IConfiguration getConfiguration() {
		return configuration;
	}

	public String getName() {
		return name;
	}
}
