/*
 * Runs the IDL builder's private compile step on single .idl files, using a fake qaic script
 * inside a temporary SDK tree. It compares the command line the script recorded against the
 * project, configuration and per-file properties set in the Hexagon property store. A second test
 * sets a property from inside a project refresh that waits on another thread reading the same
 * properties, bounded by a timeout. Reflection gives the builder a build configuration and calls
 * compileIDLFile directly.
 */
package com.qualcomm.hexagon.idl.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualcomm.hexagon.TestProjects;
import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.IDECoreUtils;
import com.qualcomm.ide.core.properties.ParentProperty;
import com.qualcomm.ide.core.properties.ProjectProperty;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.time.Duration;
import java.util.concurrent.FutureTask;

import org.eclipse.cdt.core.ConsoleOutputStream;
import org.eclipse.cdt.core.resources.IConsole;
import org.eclipse.core.resources.IBuildConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.IPath;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The IDL compiler command line the IDL builder runs for an .idl file (qaic of the project's SDK, here a script
 * that records its arguments), from the configuration's IDL settings or the file's own.
 */
class IDLBuilderTest {

	@TempDir
	Path dir;

	private static <T> T proxy(Class<T> type, String method, Object value) {
		return type.cast(Proxy.newProxyInstance(IDLBuilderTest.class.getClassLoader(), new Class<?>[] { type },
				(p, m, a) -> m.getName().equals(method) ? value : null));
	}

	/** Compiles the file as the builder does during a build of the Debug configuration. */
	private void compile(IProject project, String file) throws Throwable {
		IDLBuilder builder = new IDLBuilder();
		// setBuildConfig is declared on IncrementalProjectBuilder's superclass, so it is looked up
		// there and opened with setAccessible; the configuration's getProject returns the test
		// project.
		Method setConfig = IncrementalProjectBuilder.class.getSuperclass().getDeclaredMethod("setBuildConfig", IBuildConfiguration.class);
		setConfig.setAccessible(true);
		setConfig.invoke(builder, proxy(IBuildConfiguration.class, "getProject", project));
		ConsoleOutputStream out = new ConsoleOutputStream();
		// Every method whose name ends in Stream returns the same ConsoleOutputStream, so all the
		// builder's console writes land in one place.
		builder.console = (IConsole) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IConsole.class },
				(p, m, a) -> m.getName().endsWith("Stream") ? out : null);
		// Selects the Debug property set, which is where the test stores the IDL settings.
		builder.configuration = "Debug";
		Method compile = IDLBuilder.class.getDeclaredMethod("compileIDLFile", IResource.class);
		compile.setAccessible(true);
		try {
			compile.invoke(builder, proxy(IResource.class, "getLocation", project.getLocation().append(file)));
		} catch (InvocationTargetException e) {
			// Rethrows what compileIDLFile threw, so callers and assertThrows see the
			// CoreException itself rather than the reflection wrapper.
			throw e.getCause();
		}
	}

	@Test
	void qaicGetsTheIdlSettings() throws Throwable {
		Path sdk = dir.resolve("sdk");
		Files.createDirectories(sdk.resolve("incs"));
		Files.createDirectories(sdk.resolve("libs"));
		// The builder looks for qaic at tools/qaic/<OS name>/qaic under the SDK root, as the last
		// assert of the second test also shows.
		Path qaic = sdk.resolve("tools/qaic/" + IDECoreUtils.getOSName() + "/qaic");
		Files.createDirectories(qaic.getParent());
		// The script writes its working folder and arguments to an args file beside itself. It
		// then exits non-zero when a file named fail sits beside it, which the last step of the
		// test uses.
		Files.writeString(qaic, "#!/bin/sh\necho \"$PWD $@\" > \"$(dirname \"$0\")/args\"\n[ ! -e \"$(dirname \"$0\")/fail\" ]\n");
		// Needs a POSIX file system; the execute bits let the builder start the script.
		Files.setPosixFilePermissions(qaic, PosixFilePermissions.fromString("rwxr-xr-x"));
		Path location = dir.resolve("proj");
		IProject project = TestProjects.project(location, "proj");
		IDECorePlugin.setProperty("Hexagon", project, "HEXAGON_SDK_ROOT", sdk.toString());
		IDECorePlugin.setProperty("Hexagon", project, "Debug", new ProjectProperty("IDLOutputLocation", "gen"));
		IDECorePlugin.setProperty("Hexagon", project, "Debug", new ProjectProperty("IDLDefines", new String[] { "A=1", "B" }));
		IDECorePlugin.setProperty("Hexagon", project, "Debug", new ProjectProperty("IDLIncludes", new String[] { "inc" }));
		// Properties keyed by the file's project-relative path apply to that file only, and TRUE
		// in capitals still turns on -ro.
		ParentProperty own = new ParentProperty("src/b.idl");
		own.setProperty("IDLHeaderOnly", "true");
		own.setProperty("IDLRemoteOnly", "TRUE");
		IDECorePlugin.setProperty("Hexagon", project, "Debug", own);

		compile(project, "src/a.idl");
		// Expected line: run from the project folder, then -mdll, the SDK's incs/stddef include,
		// -o= the configured folder, each define as -D=, each include as -I=, and last the file's
		// absolute path.
		assertEquals(location + " -mdll -I=" + sdk + "/incs/stddef -o=gen -D=A=1 -D=B -I=inc " + location + "/src/a.idl",
				Files.readString(qaic.resolveSibling("args")).trim());
		// The configured output folder gen is created under the project.
		assertTrue(Files.isDirectory(location.resolve("gen")));
		// a file with its own settings takes its flags from them, the output folder from the configuration
		compile(project, "src/b.idl");
		assertEquals(location + " -mdll -I=" + sdk + "/incs/stddef -o=gen -ho -ro " + location + "/src/b.idl",
				Files.readString(qaic.resolveSibling("args")).trim());

		// With the fail file present the script exits non-zero, and compile must throw
		// CoreException.
		Files.writeString(qaic.resolveSibling("fail"), "");
		assertThrows(com.qualcomm.ide.core.exceptions.CoreException.class, () -> compile(project, "src/a.idl"));
	}

	/**
	 * Setting a property refreshes the project, which waits for the workspace rule that a running build holds; that
	 * build's IDL builder reads the project's properties meanwhile.
	 */
	@Test
	void aPropertyIsSetWhileARunningBuildReadsTheProperties() throws Exception {
		// Only getLocation and refreshLocal are answered. refreshLocal starts getIDLCompiler on a
		// new thread and blocks until that call returns.
		IProject project = (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IProject.class },
				(p, m, a) -> switch (m.getName()) {
				case "getLocation" -> new org.eclipse.core.runtime.Path(dir.toString());
				case "refreshLocal" -> {
					FutureTask<IPath> build = new FutureTask<IPath>(() -> IDLBuilder.getIDLCompiler((IProject) p));
					new Thread(build).start();
					build.get();
					yield null;
				}
				default -> null;
				});
		// assertTimeoutPreemptively runs the call on another thread and fails after 10 seconds, so
		// a lock cycle ends the test instead of hanging the run.
		assertTimeoutPreemptively(Duration.ofSeconds(10),
				() -> IDECorePlugin.setProperty("Hexagon", project, "HEXAGON_SDK_ROOT", "/sdk"));
		// The value set while the other thread was reading is the one used afterwards: /sdk
		// followed by tools/qaic/<OS name>/qaic.
		assertEquals("/sdk/tools/qaic/" + IDECoreUtils.getOSName() + "/qaic", IDLBuilder.getIDLCompiler(project).toString());
	}
}
