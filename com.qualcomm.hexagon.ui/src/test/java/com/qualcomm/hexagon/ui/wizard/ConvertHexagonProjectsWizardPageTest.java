/*
 * Builds a C-nature project proxy and fills the page's combo through initControls, called
 * reflectively. The test selects an artefact type and calls convertProject. It then reads the
 * managed build configurations back from ManagedBuildManager. A third test generates a makefile
 * into a temp dir to check the built artefact.
 */
package com.qualcomm.hexagon.ui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.eclipse.cdt.core.CProjectNature;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.GnuMakefileGenerator;
import org.eclipse.core.internal.resources.ProjectDescription;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Converting a C project into a Hexagon C/C++ project: the CDT conversion gives it a managed build of the Hexagon
 * tool chain, then the page puts the artefact type picked in its combo on it, with the matching tool options; the
 * build then makes that artefact.
 */
class ConvertHexagonProjectsWizardPageTest {

	@BeforeAll
	static void registry() throws Exception {
		// The Display must exist before any Combo or Shell is created; the registry supplies the
		// tool chain and artefact type definitions.
		Display.getDefault();
		BuildDefinitions.registry();
	}

	@Test
	void aCProjectBecomesAManagedProjectOfThePickedArtefactType() throws Exception {
		// No location, since only the configuration model is checked.
		IConfiguration[] configs = convert("Shared Library", null);
		assertEquals(1, configs.length);
		assertEquals("Hexagon GNU Tools", configs[0].getToolChain().getName());
		assertEquals("org.eclipse.cdt.build.core.buildArtefactType.sharedLib", configs[0].getBuildArtefactType().getId());
		ITool linker = Arrays.stream(configs[0].getTools()).filter(t -> t.getName().contains("C Linker")).findFirst().get();
		// The Shared Library type turns the linker's shared option on.
		assertTrue(linker.getOptionById("q6.c.link.option.shared").getBooleanValue());
	}

	@Test
	void aProjectTypeTypedIntoTheComboStillConvertsTheProject() throws Exception {
		// "Typed" is not among the combo's items, so indexOf gives -1 and select leaves nothing
		// selected; conversion still yields the Hexagon GNU tool chain.
		IConfiguration[] configs = convert("Typed", null);
		assertEquals("Hexagon GNU Tools", configs[0].getToolChain().getName());
	}

	@Test
	void theBuildOfAProjectConvertedToAStaticLibraryArchivesIt(@TempDir Path dir) throws Exception {
		IConfiguration config = convert("Static Library", dir)[0];
		GnuMakefileGenerator generator = new GnuMakefileGenerator();
		// A full build with the configuration's own builder; the monitor is null.
		generator.initialize(IncrementalProjectBuilder.FULL_BUILD, config, config.getToolChain().getBuilder(), null);
		generator.regenerateMakefiles();
		// The makefile is written into the configuration's Debug folder under the project
		// location.
		String makefile = Files.readString(dir.resolve("Debug/makefile"));
		// The target name comes from the project name "p", and the archive step runs hexagon-ar;
		// the makefile is the failure message.
		assertTrue(makefile.contains("all: p.a\n") && makefile.contains("\thexagon-ar -r $@"), makefile);
	}

	/** A C project p (at location, when given) converted on the page with the artefact type of that name. */
	private IConfiguration[] convert(String artefactType, Path location) throws Exception {
		// A real ProjectDescription, so convertProject can change its natures.
		ProjectDescription description = new ProjectDescription();
		description.setNatureIds(new String[] { CProjectNature.C_NATURE_ID });
		IProject project = (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IProject.class },
				(p, m, a) -> switch (m.getName()) {
				case "getDescription" -> description;
				case "getProject" -> p;
				case "getName" -> "p";
				case "getFullPath" -> new org.eclipse.core.runtime.Path("/p");
				// Null when no location is given; only the makefile test needs one.
				case "getLocation" -> location == null ? null : org.eclipse.core.runtime.Path.fromOSString(location.toString());
				// Every folder is a proxy that returns null for all calls.
				case "getFolder" -> Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IFolder.class }, (f, n, b) -> null);
				case "isOpen" -> false;
				case "hashCode" -> System.identityHashCode(p);
				case "equals" -> p == a[0];
				default -> null;
				});
		ConvertHexagonProjectsWizardPage page = new ConvertHexagonProjectsWizardPage("");
		// The combo is set directly on a new Shell, skipping createControl; initControls then
		// fills its items.
		page.cmbProjectType = new Combo(new Shell(), SWT.NONE);
		Method init = ConvertHexagonProjectsWizardPage.class.getDeclaredMethod("initControls");
		init.setAccessible(true);
		init.invoke(page);
		page.cmbProjectType.select(page.cmbProjectType.indexOf(artefactType));

		// The CDT configuration data provider id, with a null monitor.
		page.convertProject(project, ManagedBuildManager.CFG_DATA_PROVIDER_ID, null);

		// The configurations are read from the build info stored for the proxy project.
		return ManagedBuildManager.getBuildInfo(project).getManagedProject().getConfigurations();
	}
}
