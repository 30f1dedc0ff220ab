/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.mi.service.command.commands.MICommand: a GDB/MI command
 * "operation [--thread T [--frame F] | --thread-group G] [options] [parameters]" sent in a context; its
 * answer becomes an MIInfo (subclasses return their own result types from getResult).
 */
package org.eclipse.cdt.dsf.mi.service.command.commands;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;

public class MICommand<V extends MIInfo> implements ICommand<V> {
	private final IDMContext fContext;
	private final String fOperation;
	private final String[] fOptions;
	private String[] fParameters;

	public MICommand(IDMContext ctx, String operation, String[] options, String[] params) {
		fContext = ctx;
		fOperation = operation;
		fOptions = options != null ? options : new String[0];
		fParameters = params != null ? params : new String[0];
	}

	@Override
	public IDMContext getContext() {
		return fContext;
	}

	public String getOperation() {
		return fOperation;
	}

	protected void setParameters(String[] params) {
		fParameters = params;
	}

	/** Whether the command may carry --thread/--frame/--thread-group options. */
	public boolean supportsThreadAndFrameOptions() {
		return true;
	}

	/** The command line, ending in a newline, without thread or frame options. */
	public String constructCommand() {
		return constructCommand(null, null, -1);
	}

	/** The command line, ending in a newline, aimed at the given thread group, thread and frame. */
	public String constructCommand(String groupId, String threadId, int frameId) {
		StringBuilder sb = new StringBuilder(fOperation);
		if (supportsThreadAndFrameOptions()) {
			if (threadId != null) {
				sb.append(" --thread ").append(threadId); //$NON-NLS-1$
				if (frameId >= 0) {
					sb.append(" --frame ").append(frameId); //$NON-NLS-1$
				}
			} else if (groupId != null) {
				sb.append(" --thread-group ").append(groupId); //$NON-NLS-1$
			}
		}
		for (String arg : fOptions) {
			sb.append(' ').append(quote(arg));
		}
		for (String arg : fParameters) {
			sb.append(' ').append(quote(arg));
		}
		return sb.append('\n').toString();
	}

	/** An argument with blanks, quotes or backslashes (or an empty one) is sent as an MI C string. */
	private static String quote(String arg) {
		if (!arg.isEmpty() && !arg.matches(".*[\\s\"\\\\].*")) { //$NON-NLS-1$
			return arg;
		}
		return '"' + arg.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	@SuppressWarnings("unchecked")
	public V getResult(MIOutput output) {
		return (V) new MIInfo(output);
	}

	@Override
	public String toString() {
		return constructCommand().trim();
	}
}
