/*
 * Runs the Makefile reader and writer on a real temporary Makefile for a stub project at /ws/app,
 * then checks the text handed to the project's Makefile. Projects, files, markers and descriptions
 * are dynamic proxies. Each answers only the methods the test names and returns null, or false for
 * boolean methods, for the rest. Whatever writeMakefile passes to setContents lands in the shared
 * written array.
 */
package com.qualcomm.hexagon.maked.internal.core;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.IPath;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.qualcomm.hexagon.maked.MakeDUIPlugin;

/** What the Makefile writer job does when a make.d project's Makefile changes: read it, then write it back. */
class MakeDParserTest {

	@TempDir
	Path dir;

	/**
	 * Holds the text last passed to the stub Makefile's setContents; it stays null until the
	 * writer calls it.
	 */
	private final String[] written = { null };

	private static Object stub(Class<?> type, java.lang.reflect.InvocationHandler answers) {
		return Proxy.newProxyInstance(MakeDParserTest.class.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> switch (method.getName()) {
				// hashCode and equals are answered by identity so the proxies work as map keys and
				// in comparisons without reaching the handlers.
				case "hashCode" -> System.identityHashCode(proxy);
				case "equals" -> proxy == args[0];
				default -> {
					Object answer = answers.invoke(proxy, method, args);
					// A null returned for a primitive boolean method would make the proxy throw
					// NullPointerException on unboxing, so false is given instead.
					yield answer == null && method.getReturnType() == boolean.class ? false : answer;
				}
				});
	}

	/** A project at /ws/app whose Makefile keeps what writeMakefile writes. */
	private IProject project() {
		IMarker marker = (IMarker) stub(IMarker.class, (proxy, method, args) -> null);
		IProjectDescription description = (IProjectDescription) stub(IProjectDescription.class, (proxy, method, args) -> null);
		IFile makefile = (IFile) stub(IFile.class, (proxy, method, args) -> switch (method.getName()) {
		case "exists" -> true;
		case "createMarker" -> marker;
		// Reads the whole stream the writer passes in; the assignment's value is discarded because
		// setContents returns void.
		case "setContents" -> written[0] = new String(((InputStream) args[0]).readAllBytes());
		default -> null;
		});
		return (IProject) stub(IProject.class, (proxy, method, args) -> switch (method.getName()) {
		case "getName" -> "app";
		case "getLocation" -> new org.eclipse.core.runtime.Path("/ws/app");
		case "getFile" -> makefile;
		case "getDescription" -> description;
		default -> null;
		});
	}

	@Test
	void makefileIsWrittenBackAsItWasRead() throws Exception {
		new MakeDUIPlugin();
		Path file = dir.resolve("Makefile");
		Files.writeString(file, "MAKE_D_1_INCDIR = inc\nMAKE_D_2_LIBDIR = lib\n##########\n"
				+ "include /opt/sdk/tools/glue/hexagonv4_Debug/defines.min\n\n"
				+ "DIRS = a\nDIRS = b c\nINCDIR = $(DIRS)\nC_FLAGS -= -O0\nC_FLAGS += -O2\n\n"
				+ "BUILD_DLLS += calc old\ncalc_C_SRCS += src/calc\n\nBUILD_DLLS -= old\n\ninclude $(RULES_MIN)\n");
		IProject project = project();
		IPath makefile = new org.eclipse.core.runtime.Path(file.toString());

		MakeDParser.readfileandupdate(makefile, project, MakeDObject.STAGE_CHANGEFILES);
		assertTrue(MakeDParser.writeMakefile(project));

		// Written lines end with the platform separator, so an expectation spanning a line break
		// is built with System.lineSeparator().
		String text = written[0], nl = System.lineSeparator();
		assertTrue(text.contains(nl + "MAKE_D_2_LIBDIR=lib"), text);
		// The absolute include path is expected back relative to the project at /ws/app, so
		// /opt/sdk becomes ../../opt/sdk.
		assertTrue(text.contains("include ../../opt/sdk/"), text);
		// $(DIRS) in INCDIR is expected to be replaced by the later DIRS value, b c, followed by a
		// space, not by a.
		assertTrue(text.contains("INCDIR=b c "), text);
		assertTrue(text.contains("C_FLAGS-=-O0") && text.contains("C_FLAGS+=-O2"), text);
		assertTrue(text.contains("calc_C_SRCS += src/calc"), text);
		// The removed DLL old must not be written back, and the source must stay under calc_C_SRCS
		// rather than appear in BUILD_DLLS.
		assertFalse(text.contains("BUILD_DLLS += src/calc") || text.contains("BUILD_DLLS += old"), text);
	}
}
