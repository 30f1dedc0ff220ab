/*
 * Imports a folder holding a Makefile and two C sources as a make.d project inside a freshly
 * started Equinox framework. It then checks the project's natures, location and default build
 * configuration, and that the Makefile on disk now names the second source. The framework area
 * under target/ holds links to the class-path jars, processed by two python scripts from dist, and
 * a bundle directory pointing at this module's compiled classes. InWorkspace is loaded through
 * that bundle and called by reflection, and its findings travel back as a plain list of strings.
 */
package com.qualcomm.hexagon.maked.internal.ui.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * File > Import > make.d Project from Existing Sources on a folder with a Makefile and sources, in an Equinox
 * holding the IDE's bundles of the class path (with dist's two jar fixes) and this bundle from its classes, so
 * that the workspace, the build definitions and the make.d listeners are the program's own.
 */
class NewMakedProjectFromExistingSourcesTest {

	@TempDir
	Path dir;

	@Test
	void importCreatesAMakedProjectWhoseMakefileTheParserReads() throws Exception {
		Path folder = dir.resolve("calc"), src = Files.createDirectories(folder.resolve("src"));
		Files.writeString(src.resolve("calc.c"), "int calc(int a) { return a; }\n");
		Files.writeString(src.resolve("util.c"), "int twice(int a) { return a + a; }\n");
		// The SDK stub is located from the working directory but written into the Makefile
		// relative to the project folder, so the include resolves from where the Makefile sits.
		Path sdk = folder.relativize(Path.of("../stubs/hexagon-sdk").toRealPath());
		Files.writeString(folder.resolve("Makefile"), "include " + sdk + "/tools/glue/hexagonv4_Debug/defines.min\n\n"
				+ "BUILD_DLLS += calc\n\ncalc_C_SRCS += src/calc\n\ninclude $(RULES_MIN)\n");

		// the framework's area, with links to the class path's jars, under target/ (mvn clean removes it)
		Path area = Files.createTempDirectory(Path.of("target").toAbsolutePath(), "equinox");
		Path plugins = Files.createDirectories(area.resolve("plugins")), bundle = area.resolve("maked");
		// The jar matching org.eclipse.osgi- is skipped because EclipseStarter already runs from
		// it on the class path.
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
			if (entry.endsWith(".jar") && !entry.contains("org.eclipse.osgi-"))
				Files.createSymbolicLink(plugins.resolve(Path.of(entry).getFileName()), Path.of(entry));
		// waitFor makes the fixing finish before the selection script reads the plugins folder;
		// the script's exit status is not checked.
		new ProcessBuilder("python3", "../dist/fix-bundles.py", plugins.toString()).start().waitFor();
		Process select = new ProcessBuilder("python3", "../dist/select-bundles.py", plugins.toString(), "ide").start();
		// The selection script's output is read as one jar path per line, and each of these is
		// installed as a bundle below.
		List<String> jars = new String(select.getInputStream().readAllBytes()).lines().toList();
		Files.createDirectories(bundle.resolve("META-INF"));
		Files.writeString(bundle.resolve("META-INF/MANIFEST.MF"),
				Files.readString(Path.of("META-INF/MANIFEST.MF")).stripTrailing() + "\nBundle-ClassPath: classes/,test-classes/\n");
		Files.copy(Path.of("plugin.xml"), bundle.resolve("plugin.xml"));
		Files.createSymbolicLink(bundle.resolve("classes"), Path.of("target/classes").toAbsolutePath());
		Files.createSymbolicLink(bundle.resolve("test-classes"), Path.of("target/test-classes").toAbsolutePath());

		// osgi.noShutdown keeps the framework running after startup, eclipse.ignoreApp stops
		// startup from launching an application, and useSystemProperties false keeps these
		// settings out of the test JVM's system properties.
		Map<String, String> properties = new HashMap<>(Map.of("osgi.configuration.area", area.resolve("configuration").toUri().toString(),
				"osgi.instance.area", area.resolve("ws").toUri().toString(), "osgi.install.area", area.toUri().toString(),
				"eclipse.ignoreApp", "true", "osgi.noShutdown", "true", "osgi.framework.useSystemProperties", "false"));
		EclipseStarter.setInitialProperties(properties);
		BundleContext context = EclipseStarter.startup(new String[0], null);
		try {
			for (String jar : jars)
				context.installBundle("reference:file:" + jar);
			// Only these four bundles are started here; the rest are just installed, and their
			// activation is left to the framework.
			for (Bundle b : context.getBundles())
				if (List.of("org.apache.felix.scr", "org.eclipse.equinox.common", "org.eclipse.equinox.event", "org.eclipse.core.runtime")
						.contains(b.getSymbolicName()))
					b.start();
			// InWorkspace must come from the installed bundle, not the test's own class loader, so
			// the workspace and wizard it touches are the framework's; the reflective call returns
			// Object, compared as a list.
			Object facts = context.installBundle("reference:" + bundle.toUri()).loadClass(InWorkspace.class.getName())
					.getMethod("importAsC", String.class).invoke(null, folder.toString());
			assertEquals(List.of("com.qualcomm.hexagon.core.hexagonnature", "org.eclipse.cdt.core.cnature", folder.toString(),
					"true"), facts);
		} finally {
			// Shutting down in finally stops the framework even if the import fails, and does so
			// before the Makefile is read.
			EclipseStarter.shutdown();
		}
		// MakeDParser read the Makefile and wrote it back with the source it did not name
		String makefile = Files.readString(folder.resolve("Makefile"));
		assertTrue(makefile.contains("calc_C_SRCS") && makefile.contains("src/util"), makefile);
	}

	/** Runs inside the framework: the wizard's page filled as a user fills it, then Finish. */
	public static class InWorkspace {
		public static List<String> importAsC(String location) throws Exception {
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			IWorkspaceDescription description = workspace.getDescription();
			// Auto-building is turned off so creating the project starts no build while the test
			// waits for jobs to go idle.
			description.setAutoBuilding(false);
			workspace.setDescription(description);
			Shell shell = new Shell(Display.getDefault());
			NewMakedProjectFromExistingSources wizard = new NewMakedProjectFromExistingSources();
			wizard.mainPage.createControl(shell);
			// The fields are reached by position among the page's children, so the indexes 4 and 7
			// depend on the order in which the page creates its controls.
			Control[] fields = ((Composite) wizard.mainPage.getControl()).getChildren();
			((Text) fields[4]).setText(location); // the name follows the folder's
			((Combo) fields[7]).select(0); // C
			wizard.performFinish();
			// Finishing schedules background jobs, and polling every 100 ms until the job manager
			// is idle lets them complete before the project is inspected.
			while (!Job.getJobManager().isIdle())
				Thread.sleep(100);
			IProject project = workspace.getRoot().getProject(wizard.mainPage.getProjectName());
			List<String> facts = new ArrayList<>(List.of(project.getDescription().getNatureIds()));
			facts.add(project.getLocation().toString());
			// The last fact is true only when the default configuration id starts with the make.d
			// configuration prefix.
			facts.add(String.valueOf(ManagedBuildManager.getBuildInfo(project).getDefaultConfiguration().getId()
					.startsWith("qdsp6.managedbuild.config.q6.maked")));
			return facts;
		}
	}
}
