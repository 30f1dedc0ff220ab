/*
 * Stand-in for CDT UI's build console: the console CDT core hands out (contributed to its CBuildConsole extension
 * point), writing into an Eclipse console of the workbench's Console view, one console per name.
 */
package org.eclipse.cdt.internal.ui.buildconsole;

import java.io.IOException;
import java.net.URL;

import org.eclipse.cdt.core.ConsoleOutputStream;
import org.eclipse.cdt.internal.core.ICConsole;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

public class BuildConsole implements ICConsole {

	private MessageConsole console;
	private ConsoleOutputStream out;
	private ConsoleOutputStream info;
	private ConsoleOutputStream err;

	@Override
	public void init(String contextId, String name, URL iconUrl) {
		String title = name != null ? name : "CDT Build Console"; //$NON-NLS-1$
		IConsoleManager manager = ConsolePlugin.getDefault().getConsoleManager();
		for (IConsole c : manager.getConsoles())
			if (c instanceof MessageConsole && title.equals(c.getName()))
				console = (MessageConsole) c;
		if (console == null) {
			console = new MessageConsole(title, iconUrl == null ? null : ImageDescriptor.createFromURL(iconUrl));
			manager.addConsoles(new IConsole[] { console });
		}
		// Output, info and error text get fixed colors in this stub, unlike CDT, which takes those
		// colors from its build console preferences.
		out = stream(console.newMessageStream(), SWT.COLOR_BLACK);
		info = stream(console.newMessageStream(), SWT.COLOR_DARK_BLUE);
		err = stream(console.newMessageStream(), SWT.COLOR_RED);
	}

	private static ConsoleOutputStream stream(MessageConsoleStream target, int color) {
		Display display = Display.getDefault();
		display.asyncExec(() -> target.setColor(display.getSystemColor(color)));
		return new ConsoleOutputStream() {
			@Override
			public synchronized void write(int b) throws IOException {
				target.write(b);
			}

			@Override
			public synchronized void write(byte[] b, int off, int len) throws IOException {
				target.write(b, off, len);
			}

			@Override
			public synchronized void write(String s) throws IOException {
				target.write(s);
			}

			@Override
			public void flush() throws IOException {
				target.flush();
			}
		};
	}

	/** Brings the console forward in the Console view. */
	@Override
	public void start(IProject project) {
		// This stub brings the console forward on every start, unlike CDT, whose build console
		// preferences decide whether it opens or comes to the top.
		ConsolePlugin.getDefault().getConsoleManager().showConsoleView(console);
	}

	@Override
	public ConsoleOutputStream getOutputStream() {
		return out;
	}

	@Override
	public ConsoleOutputStream getInfoStream() {
		return info;
	}

	@Override
	public ConsoleOutputStream getErrorStream() {
		return err;
	}
}
