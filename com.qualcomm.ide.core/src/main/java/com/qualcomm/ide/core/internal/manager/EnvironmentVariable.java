package com.qualcomm.ide.core.internal.manager;

import com.qualcomm.ide.core.CoreMessages;
import com.qualcomm.ide.core.IDECorePlugin;

import java.io.File;

import org.eclipse.cdt.core.cdtvariables.CdtVariableException;
import org.eclipse.cdt.core.cdtvariables.ICdtVariable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * A user or system environment variable of a project. The flag is the CDT operation
 * (IEnvironmentVariable.ENVVAR_REPLACE, _REMOVE, _PREPEND, _APPEND), the type a CDT value type
 * (ICdtVariable.VALUE_TEXT ... VALUE_PATH_ANY_LIST); list types hold several values.
 */
public class EnvironmentVariable {

	public static final String PATH_VARIABLE_SEPARATOR = File.pathSeparator;

	public static final String PATH_NAME = "PATH"; //$NON-NLS-1$

	/** The names of the CDT value types, indexed by type. */
	public static final String[] types = { "", "TEXT", "TEXT_LIST", "FILE", "FILE_LIST", "DIR", "DIR_LIST", "ANY", "ANY_LIST" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$

	private String name;
	private String[] values = new String[0];
	private int flag;
	private int type = ICdtVariable.VALUE_TEXT;
	private boolean userVariable;

	/** The type named by a {@link #types} entry (any case); text for an unknown name. */
	public static int getIntValueOfCDTType(String cdtType) {
		for (int i = 1; i < types.length; i++) {
			if (types[i].equalsIgnoreCase(cdtType))
				return i;
		}
		return ICdtVariable.VALUE_TEXT;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		values = new String[] { value };
	}

	public void setValues(String[] values) {
		this.values = values;
	}

	public String[] getValues() {
		return values;
	}

	/**
	 * The values joined with {@link #PATH_VARIABLE_SEPARATOR}. For path types a relative value is
	 * taken relative to the project location.
	 */
	public String getEnvironmentValues(IPath projectLocation) throws CdtVariableException {
		StringBuilder joined = new StringBuilder();
		for (String value : values) {
			if (joined.length() > 0)
				joined.append(PATH_VARIABLE_SEPARATOR);
			if (type >= ICdtVariable.VALUE_PATH_FILE && value.length() > 0 && !new Path(value).isAbsolute()) {
				if (projectLocation == null)
					throw new CdtVariableException(new Status(IStatus.ERROR, IDECorePlugin.PLUGIN_ID,
							NLS.bind(CoreMessages.No_Project_Location, name, value)));
				value = projectLocation.append(value).toOSString();
			}
			joined.append(value);
		}
		return joined.toString();
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getValueType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isUserVariable() {
		return userVariable;
	}

	public void setUserVariable(boolean userVariable) {
		this.userVariable = userVariable;
	}
}
