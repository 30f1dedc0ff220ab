/*
 * Compiles a small C program with the Hexagon tools under ../stubs. It then links a minimal
 * workspace with one project into ResourcesPlugin's private fields by reflection, without OSGi,
 * and runs HexagonLaunchDelegate in run mode. The test waits for the process that the launch hands
 * back and checks its exit code.
 */
package com.qualcomm.hexagon.launch.internal.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;

import sun.misc.Unsafe;

import com.qualcomm.hexagon.launch.TestLaunchConfiguration;

/** A launch in run mode runs the Hexagon program under the simulator stand-in with the program's arguments. */
class SimulatorLaunchTest {

	@TempDir
	Path dir;

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(SimulatorLaunchTest.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	/** The workspace the launch finds its project in: one project "app" in dir, off OSGi. */
	private void workspace() throws Exception {
		// Methods not listed here return null. exists returning true lets a lookup of project
		// "app" by name accept this handle.
		IProject project = proxy(IProject.class, (p, m, a) -> switch (m.getName()) {
		case "getLocation" -> new org.eclipse.core.runtime.Path(dir.toString());
		case "getName" -> "app";
		case "exists" -> true;
		case "isAccessible" -> false; // no build environment: the simulator gets the inherited one
		default -> null;
		});
		IWorkspaceRoot root = proxy(IWorkspaceRoot.class, (p, m, a) -> m.getName().equals("getProject") ? project : null);
		set(InternalPlatform.getDefault(), "context", proxy(BundleContext.class, (p, m, a) -> null)); // Platform.getOS()
		// The nested customizer class is not public, so it is reached by reflection. The three set
		// calls below link the static plugin field, its customizer and the customizer's workspace.
		Constructor<?> customizer = Class.forName(ResourcesPlugin.class.getName() + "$WorkspaceInitCustomizer")
				.getDeclaredConstructors()[0];
		customizer.setAccessible(true);
		ResourcesPlugin plugin = new ResourcesPlugin();
		Object init = customizer.newInstance(plugin, null);
		Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		// allocateInstance runs no constructor, so the Workspace keeps its default field values
		// and only root is filled in below.
		Workspace workspace = (Workspace) ((Unsafe) unsafe.get(null)).allocateInstance(TestWorkspace.class); // not opened
		workspace.getClass().getDeclaredField("root").set(workspace, root);
		set(init, "workspace", workspace);
		set(plugin, "workspaceInitCustomizer", init);
		set(null, "plugin", plugin);
	}

	/**
	 * The class is public and static, so allocateInstance needs no outer test instance and root
	 * can be set without setAccessible.
	 */
	public static class TestWorkspace extends Workspace {
		public IWorkspaceRoot root;

		@Override
		public IWorkspaceRoot getRoot() {
			return root;
		}
	}

	private static void set(Object object, String name, Object value) throws Exception {
		// A null object selects a static field of ResourcesPlugin. getDeclaredField looks only at
		// the exact runtime class, not its superclasses.
		Field field = (object == null ? ResourcesPlugin.class : object.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}

	@Test
	void theProgramRunsUnderTheSimulatorWithItsArguments() throws Exception {
		Files.writeString(dir.resolve("main.c"), "int main(int argc, char **argv) { return argc * 10 + argv[2][0] - '0'; }\n");
		String tools = Path.of("../stubs/hexagon-tools/Tools/bin").toAbsolutePath().normalize() + "/";
		// Asserting exit code 0 stops the test before any launch if compiling fails.
		assertEquals(0, new ProcessBuilder(tools + "hexagon-clang", "main.c", "-o", "app.elf").directory(dir.toFile())
				.inheritIO().start().waitFor());
		workspace();
		IProcess[] process = new IProcess[1];
		// addProcess stores the launched process in a one-element array, because the lambda cannot
		// assign a local variable.
		ILaunch launch = proxy(ILaunch.class, (p, m, a) -> m.getName().equals("addProcess") ? process[0] = (IProcess) a[0] : null);

		new HexagonLaunchDelegate().launch(TestLaunchConfiguration.create("app", Map.of(
				"org.eclipse.cdt.launch.PROJECT_ATTR", "app",
				"org.eclipse.cdt.launch.PROGRAM_NAME", dir.resolve("app.elf").toString(),
				"org.eclipse.cdt.launch.PROGRAM_ARGUMENTS", "1 7",
				"org.eclipse.cdt.launch.use_terminal", false,
				"com.qualcomm.hexagon.launch.SIMULATOR_NAME", tools + "hexagon-sim",
				"com.qualcomm.hexagon.launch.CPU_ARCHITECTURE", "v66")), "run", launch, new NullProgressMonitor());

		// Polls every 10 ms with no time limit.
		while (!process[0].isTerminated())
			Thread.sleep(10);
		// The arguments "1 7" give argc 3 and argv[2] "7", so main returns 3 * 10 + 7 = 37, which
		// shows that both arguments reached the program.
		assertEquals(37, process[0].getExitValue());
	}
}
