package com.qualcomm.ide.template.processes;

import java.util.LinkedHashSet;

/**
 * A value of the new-project wizard's template store: one string or an ordered set of strings
 * (e.g. the files picked in a list).
 */
public class ProjectTemplateStore {

	final String value;
	private final LinkedHashSet<String> values;

	public ProjectTemplateStore(String value) {
		this.value = value;
		this.values = null;
	}

	public ProjectTemplateStore(LinkedHashSet<String> values) {
		this.value = String.join(" ", values); //$NON-NLS-1$
		this.values = values;
	}

	/** The set of values, or null for a single string. */
	public LinkedHashSet<String> getStoreValueSet() {
		return values;
	}
}
