/*
 * Stand-in for CDT managed build's option (org.eclipse.cdt.managedbuilder.core.IOption), read from an <option>
 * element of the build definitions: id, name, valueType (boolean, enumerated, string, stringList, includePath,
 * definedSymbols, libs, userObjs, includeFiles, libPaths, libFiles, symbolFiles), command, defaultValue,
 * <listOptionValue value=".."/> and <enumeratedOptionValue id name command isDefault/> children. Each tool chain
 * or tool of a project configuration holds its own copies, with their values.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.core.runtime.IConfigurationElement;

public class Option implements IOption {

	private static final List<String> TYPES = Arrays.asList("boolean", "enumerated", "string", "stringList", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"includePath", "definedSymbols", "libs", "userObjs", "includeFiles", "libPaths", "libFiles", "symbolFiles"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

	private final String id;
	private final String name;
	private final String command;
	private final int type;
	/** enumerated value id -> { name, command } */
	private final Map<String, String[]> enums;
	private Object value;

	Option(IConfigurationElement e) {
		id = e.getAttribute("id"); //$NON-NLS-1$
		name = e.getAttribute("name"); //$NON-NLS-1$
		command = e.getAttribute("command"); //$NON-NLS-1$
		type = Math.max(0, TYPES.indexOf(e.getAttribute("valueType"))); //$NON-NLS-1$
		enums = new LinkedHashMap<>();
		String def = e.getAttribute("defaultValue"); //$NON-NLS-1$
		for (IConfigurationElement v : e.getChildren("enumeratedOptionValue")) { //$NON-NLS-1$
			enums.put(v.getAttribute("id"), new String[] { v.getAttribute("name"), v.getAttribute("command") }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (def == null && Boolean.parseBoolean(v.getAttribute("isDefault"))) //$NON-NLS-1$
				def = v.getAttribute("id"); //$NON-NLS-1$
		}
		List<String> list = new ArrayList<>();
		for (IConfigurationElement v : e.getChildren("listOptionValue")) //$NON-NLS-1$
			list.add(v.getAttribute("value")); //$NON-NLS-1$
		value = type == BOOLEAN ? (Object) Boolean.valueOf(def) : type > STRING ? list : def == null ? "" : def; //$NON-NLS-1$
	}

	Option(Option base) {
		id = base.id;
		name = base.name;
		command = base.command;
		type = base.type;
		enums = base.enums;
		value = base.value instanceof List ? new ArrayList<>((List<?>) base.value) : base.value;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getBaseId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getCommand() {
		return command;
	}

	@Override
	public int getValueType() {
		return type;
	}

	@Override
	public int getBasicValueType() {
		return type > STRING ? STRING_LIST : type;
	}

	@Override
	public Object getValue() {
		return value instanceof List ? new ArrayList<>((List<?>) value) : value;
	}

	@Override
	public boolean getBooleanValue() throws BuildException {
		return (Boolean) of(BOOLEAN);
	}

	@Override
	public String getStringValue() throws BuildException {
		return (String) of(STRING);
	}

	@Override
	public String getSelectedEnum() throws BuildException {
		return (String) of(ENUMERATED);
	}

	@Override
	public String getEnumCommand(String enumId) throws BuildException {
		of(ENUMERATED);
		String[] e = enums.get(enumId);
		return e == null || e[1] == null ? "" : e[1]; //$NON-NLS-1$
	}

	@Override
	public String getEnumeratedId(String enumName) throws BuildException {
		of(ENUMERATED);
		for (Map.Entry<String, String[]> e : enums.entrySet())
			if (e.getValue()[0] != null && e.getValue()[0].equals(enumName))
				return e.getKey();
		return null;
	}

	@Override
	public String[] getIncludePaths() throws BuildException {
		return list(INCLUDE_PATH);
	}

	@Override
	public String[] getDefinedSymbols() throws BuildException {
		return list(PREPROCESSOR_SYMBOLS);
	}

	@Override
	public String[] getLibraryPaths() throws BuildException {
		return list(LIBRARY_PATHS);
	}

	private Object of(int kind) throws BuildException {
		if (type != kind)
			throw new BuildException("Option " + id + " is not of kind " + TYPES.get(kind)); //$NON-NLS-1$ //$NON-NLS-2$
		return value;
	}

	private String[] list(int kind) throws BuildException {
		return ((List<?>) of(kind)).toArray(new String[0]);
	}

	/** Sets the value: a Boolean, a String (an enumerated value id) or a String[] as the option's kind asks. */
	public void setValue(Object v) throws BuildException {
		if (getBasicValueType() == BOOLEAN && v instanceof Boolean || getBasicValueType() == STRING && v instanceof String)
			value = v;
		else if (getBasicValueType() == ENUMERATED && v instanceof String && enums.containsKey(v))
			value = v;
		else if (getBasicValueType() == STRING_LIST && v instanceof String[])
			value = new ArrayList<>(Arrays.asList((String[]) v));
		else
			throw new BuildException("Value " + v + " does not fit option " + id); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The value as text, for storage: lists joined with newlines. */
	String valueText() {
		return value instanceof List ? String.join("\n", (List<String>) value) : String.valueOf(value); //$NON-NLS-1$
	}

	void setValueText(String text) throws BuildException {
		setValue(getBasicValueType() == BOOLEAN ? (Object) Boolean.valueOf(text)
				: getBasicValueType() == STRING_LIST ? text.isEmpty() ? new String[0] : text.split("\n") : text); //$NON-NLS-1$
	}
}
