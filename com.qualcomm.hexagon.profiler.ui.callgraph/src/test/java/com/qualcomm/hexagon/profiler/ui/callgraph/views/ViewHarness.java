package com.qualcomm.hexagon.profiler.ui.callgraph.views;

import com.qualcomm.hexagon.profiler.core.model.CallGraphData;
import com.qualcomm.hexagon.profiler.core.parser.CallGraphDataParser;
import com.qualcomm.hexagon.profiler.core.parser.ProfilerData;
import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;
import com.qualcomm.hexagon.profiler.core.query.QuerySession;
import com.qualcomm.hexagon.profiler.ui.callgraph.FunctionGraph;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;
import java.util.Optional;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.connect.FrameworkUtilHelper;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

/**
 * What the views meet in the Profiler, on the plain class path: the bundle context and event admin
 * (found by FrameworkUtil through META-INF/services), an open backend session, the call graph the
 * backend answered (query 0x10) parsed by CallGraphDataParser and cached in ProfilerData, and a view
 * site with a tool bar and a menu.
 */
public class ViewHarness implements FrameworkUtilHelper {

	static final List<Object[]> handlers = new ArrayList<Object[]>();
	static final List<Event> posted = new ArrayList<Event>();
	static final MenuManager menu = new MenuManager();
	static ArrayList<CallGraphData> loaded;

	private static final EventAdmin EVENT_ADMIN = proxy(EventAdmin.class, (m, a) -> {
		if (m.equals("postEvent"))
			posted.add((Event) a[0]);
		for (Object[] h : new ArrayList<Object[]>(handlers)) {
			String topic = (String) h[0];
			String sent = ((Event) a[0]).getTopic();
			if (topic.equals(sent) || topic.endsWith("/*") && sent.startsWith(topic.substring(0, topic.length() - 1)))
				((EventHandler) h[1]).handleEvent((Event) a[0]);
		}
		return null;
	});

	private static final BundleContext CONTEXT = proxy(BundleContext.class, (m, a) -> {
		if (m.equals("registerService")) {
			Object[] h = { ((Dictionary<?, ?>) a[2]).get(EventConstants.EVENT_TOPIC), a[1] };
			handlers.add(h);
			return proxy(org.osgi.framework.ServiceRegistration.class, (m2, a2) -> handlers.remove(h));
		}
		if (m.equals("ungetService"))
			return true;
		return m.equals("getService") ? EVENT_ADMIN : null;
	});

	private static final Bundle BUNDLE = proxy(Bundle.class, (m, a) -> m.equals("getBundleContext") ? CONTEXT : null);

	@Override
	public Optional<Bundle> getBundle(Class<?> classFromBundle) {
		return Optional.of(BUNDLE);
	}

	interface Answer {
		Object call(String method, Object[] args);
	}

	@SuppressWarnings("unchecked")
	static <T> T proxy(Class<T> type, Answer answer) {
		return (T) Proxy.newProxyInstance(ViewHarness.class.getClassLoader(), new Class<?>[] { type },
				(p, m, a) -> m.getName().equals("hashCode") ? 0 : answer.call(m.getName(), a));
	}

	/**
	 * The backend's answer to the call graph query: main calls fir once, fir calls dot 40 times, and
	 * idle never ran.
	 */
	static byte[] callGraphAnswer() {
		ByteBuffer b = ByteBuffer.allocate(1024);
		b.putInt(0).putInt(4);
		node(b, 1, "main", 0x1000, 0x1017, new int[0], new int[] { 2, 1, 900 }, 100, 900);
		node(b, 2, "fir", 0x1300, 0x1347, new int[] { 1, 1 }, new int[] { 3, 40, 400 }, 500, 400);
		node(b, 3, "dot", 0x1400, 0x1423, new int[] { 2, 40 }, new int[0], 400, 0);
		node(b, 4, "idle", 0x1500, 0x1503, new int[0], new int[0], 0, 0);
		b.putInt(0, b.position());
		return java.util.Arrays.copyOf(b.array(), b.position());
	}

	private static void node(ByteBuffer b, int id, String name, int start, int end, int[] callers, int[] callees, long self,
			long child) {
		b.putInt(id).putShort((short) name.length()).put(name.getBytes()).putInt(start).putInt(end);
		b.putInt(callers.length / 2);
		for (int i = 0; i < callers.length; i += 2)
			b.putInt(callers[i]).putInt(callers[i + 1]);
		b.putInt(callees.length / 3);
		for (int i = 0; i < callees.length; i += 3)
			b.putInt(callees[i]).putInt(callees[i + 1]).putLong(callees[i + 2]);
		b.putLong(self).putLong(self).putLong(self).putLong(child).putLong(child).putLong(child).putLong(7).putLong(3);
	}

	/** A new shell, an open session and the parsed answer cached as a loaded dataset leaves it. */
	static Shell setUp() throws Exception {
		handlers.clear();
		menu.removeAll();
		FunctionGraph.getInstance().reset();
		// the session of a started backend (getInstance would start one); it names the functions
		QueryFactory.setSessionVariables("sample.qprof", new String[0]);
		set(QueryFactory.class, null, "session", new QuerySession("sample.qprof", new String[0]));
		CallGraphDataParser parser = new CallGraphDataParser(id -> {
		}, "model/ready/callgraph");
		parser.processQueryCallGraphData(callGraphAnswer());
		ProfilerData data = ProfilerDataFactory.getInstance();
		data.resetModel();
		// kept by ProfilerData as after the dataset's load, so each view's request is answered at once
		loaded = parser.getCallGraphData();
		set(ProfilerData.class, data, "callgraph", loaded);
		posted.clear();
		return new Shell(Display.getDefault());
	}

	/** Opens the view in the shell as the workbench does: site, part control, then its size. */
	static <V extends ViewPart> V open(V view, Shell shell) throws Exception {
		ToolBarManager toolbar = new ToolBarManager();
		IActionBars bars = proxy(IActionBars.class, (m, a) -> m.equals("getMenuManager") ? menu
				: m.equals("getToolBarManager") ? toolbar : null);
		view.init(proxy(IViewSite.class, (m, a) -> m.equals("getActionBars") ? bars : null));
		view.createPartControl(shell);
		shell.setSize(800, 600);
		shell.layout(true, true);
		return view;
	}

	static CallGraphData function(String name) {
		for (CallGraphData d : loaded)
			if (d.getName().equals(name))
				return d;
		throw new AssertionError(name);
	}

	private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}
}
