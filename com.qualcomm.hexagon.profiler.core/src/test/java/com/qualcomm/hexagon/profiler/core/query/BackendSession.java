package com.qualcomm.hexagon.profiler.core.query;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualcomm.hexagon.profiler.core.filter.FilterFactory;
import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryCommandNotifier;
import com.qualcomm.hexagon.profiler.xycharting.MyXYSeries;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Dictionary;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.connect.FrameworkUtilHelper;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

/**
 * The profiler's data path on the plain class path: the hexagon-profiler-backend stand-in that its
 * module builds, started by QuerySession on a trace the test writes and handed out by QueryFactory,
 * and the OSGi services the profiler looks up. FrameworkUtil finds this class through
 * java.util.ServiceLoader and gets one bundle context, whose EventAdmin hands every event to the
 * handlers registered for its topic and then keeps it in EVENTS.
 */
public class BackendSession implements FrameworkUtilHelper {
	/** Two software threads on hardware threads 0 and 1 (core 0x55: three hardware threads). */
	public static final String TRACE = "version 0 0x55\n"
			+ "0 0 create 1 0 main 0x1000 0x100\n"
			+ "0 0 run 1\n"
			+ "2 0 sp 0xfc0\n"
			+ "4 0 dcache 0x100 hit\n"
			+ "6 0 dcache 0x120 miss\n"
			+ "8 0 dcache 0x124 hit\n"
			+ "10 0 bus r 32\n"
			+ "20 1 create 2 1 worker 0x2000 0x100\n"
			+ "20 1 run 2\n"
			+ "22 1 sp 0x1fe0\n"
			+ "30 1 dcache 0x100 hit\n"
			+ "35 1 stall 5\n"
			+ "40 1 int 4\n"
			+ "44 1 bus w 16\n"
			+ "50 0 wait\n"
			+ "60 1 dcache 0x140 hit\n"
			+ "99 1 off\n";
	public static final List<Event> EVENTS = new CopyOnWriteArrayList<Event>();
	private static final Map<EventHandler, String> HANDLERS = new ConcurrentHashMap<EventHandler, String>();
	private static final ExecutorService POSTER = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r);
		t.setDaemon(true);
		return t;
	});
	private static final EventAdmin ADMIN = new EventAdmin() {
		public void postEvent(Event event) {
			POSTER.execute(() -> sendEvent(event));
		}

		public void sendEvent(Event event) {
			HANDLERS.forEach((handler, topic) -> {
				if (topic.equals(event.getTopic()) || topic.endsWith("*") && event.getTopic().startsWith(topic.substring(0, topic.length() - 1)))
					handler.handleEvent(event);
			});
			EVENTS.add(event);
		}
	};
	private static final BundleContext CONTEXT = proxy(BundleContext.class, (p, m, a) -> {
		if (m.getName().equals("registerService")) {
			HANDLERS.put((EventHandler) a[1], (String) ((Dictionary<?, ?>) a[2]).get(EventConstants.EVENT_TOPIC));
			return proxy(ServiceRegistration.class, (p2, m2, a2) -> HANDLERS.remove(a[1]));
		}
		if (m.getName().equals("ungetService"))
			return true;
		return m.getName().equals("getService") ? ADMIN : proxy(ServiceReference.class, (p2, m2, a2) -> null);
	});
	private static final Bundle BUNDLE = proxy(Bundle.class, (p, m, a) -> CONTEXT);

	@Override
	public Optional<Bundle> getBundle(Class<?> classFromBundle) {
		return Optional.of(BUNDLE);
	}

	/**
	 * Writes the trace into dir and opens it. The session runs the launcher built in
	 * stubs/hexagon-profiler-backend/target; getPath's search needs the platform's preferences,
	 * which exist only under OSGi.
	 */
	public static QuerySession open(Path dir, String trace) throws Exception {
		Path file = dir.resolve("qprof.out");
		Files.writeString(file, trace);
		return open(file.toString());
	}

	public static QuerySession open(String qprofFile) throws Exception {
		QueryFactory.nullInstance();
		ProfilerDataFactory.getInstance().resetModel();
		FilterFactory.resetFilter();
		EVENTS.clear();
		QueryFactory.setSessionVariables(qprofFile, null);
		QuerySession session = new QuerySession(qprofFile, null) {
			@Override
			public String getPath() {
				return Path.of("../stubs/hexagon-profiler-backend/target/hexagon-profiler-backend").toAbsolutePath().normalize().toString();
			}
		};
		assertTrue(session.Start());
		Field current = QueryFactory.class.getDeclaredField("session");
		current.setAccessible(true);
		current.set(null, session);
		return session;
	}

	/** The data of the latest event on the topic, waited for. */
	public static Object data(String topic, String key) {
		await(() -> EVENTS.stream().anyMatch(e -> e.getTopic().equals(topic)));
		return EVENTS.stream().filter(e -> e.getTopic().equals(topic)).reduce((a, b) -> b).get().getProperty(key);
	}

	/** Runs the UI thread's events, if it is one, until the condition holds (at most 20 s). */
	public static void await(BooleanSupplier condition) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			if (display == null || !display.readAndDispatch()) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** Waits until the commands queued so far are answered and their handlers have run. */
	public static void drain() {
		AtomicBoolean done = new AtomicBoolean();
		QueryCommandNotifier last = new QueryCommandNotifier();
		last.setResponseHandler(Display.getCurrent(), () -> done.set(true));
		QueryFactory.getInstance().addCommand(last);
		await(done::get);
	}

	/** The value of the chart series at the pixel that holds the cycle. */
	public static long at(MyXYSeries series, long cycle) {
		int i = 0;
		while (i + 1 < series.getNumItems() && series.getX(i + 1) <= cycle)
			i++;
		return series.getY(i);
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(BackendSession.class.getClassLoader(), new Class<?>[] { type }, handler);
	}
}
