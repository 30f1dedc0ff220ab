/*
 * Stand-in for CDT managed build's holder of options (tool chain or tool): read from the build definitions, or
 * copied with its option values for a project configuration.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.core.runtime.IConfigurationElement;

public abstract class HoldsOptions implements IHoldsOptions {

	protected final String id;
	protected final String name;
	protected final List<Option> options = new ArrayList<>();

	HoldsOptions(IConfigurationElement e) {
		this(e, null);
	}

	/** Read from e, after the options of superClass (when not null), whose name it keeps unless e names one. */
	HoldsOptions(IConfigurationElement e, HoldsOptions superClass) {
		id = e.getAttribute("id"); //$NON-NLS-1$
		name = e.getAttribute("name") != null || superClass == null ? e.getAttribute("name") : superClass.name; //$NON-NLS-1$ //$NON-NLS-2$
		if (superClass != null)
			for (Option o : superClass.options)
				options.add(new Option(o));
		override(e);
	}

	/** Adds the <option> children of e, each in place of an option of the same id. */
	void override(IConfigurationElement e) {
		for (IConfigurationElement o : e.getChildren("option")) { //$NON-NLS-1$
			options.removeIf(old -> old.getId().equals(o.getAttribute("id"))); //$NON-NLS-1$
			options.add(new Option(o));
		}
	}

	HoldsOptions(HoldsOptions base, String id) {
		this.id = id;
		name = base.name;
		for (Option o : base.options)
			options.add(new Option(o));
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IOption[] getOptions() {
		return options.toArray(new IOption[0]);
	}

	@Override
	public IOption getOptionById(String optionId) {
		for (Option o : options)
			if (o.getId().equals(optionId))
				return o;
		return null;
	}
}
