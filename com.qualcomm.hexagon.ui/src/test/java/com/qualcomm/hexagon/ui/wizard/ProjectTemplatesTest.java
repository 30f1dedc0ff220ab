/*
 * Drives the wizard page and the wizard through their private methods by reflection, then does the
 * wizard's copy step by hand. For each file entry of two templates, it reads the source file that
 * sits beside the descriptor. It replaces the tags in both the content and the destination from
 * the store, and writes the result under a temporary project folder. The stub Hexagon compiler
 * then builds the copied C files, and a non-zero exit fails the test with the compiler's output as
 * the message.
 */
package com.qualcomm.hexagon.ui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualcomm.ide.template.processes.ProcessHelper;
import com.qualcomm.ide.template.processes.ProjectTemplateStore;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The project templates of bundle com.qualcomm.hexagon.project.templates as the new-project wizard reads
 * them: the page registers each template under its tree path and project types, the wizard fills the
 * template store, and the copied sources, with their tags replaced, build with the Hexagon compiler.
 */
class ProjectTemplatesTest {

	/**
	 * JUnit gives each test invocation its own folder, so the two folder runs and the broken
	 * descriptor never see each other's files.
	 */
	@TempDir
	Path dir;

	/** The wizard needs a display and reads the build properties from the extension registry. */
	@BeforeAll
	static void registry() throws Exception {
		Display.getDefault();
		BuildDefinitions.registry();
	}

	/**
	 * Looks only among methods declared on the target's own class, taking one parameter of exactly
	 * that type, so an inherited method is not found. setAccessible opens private ones.
	 */
	private static Object call(Object target, String name, Class<?> type, Object arg) throws Exception {
		Method m = target.getClass().getDeclaredMethod(name, type);
		m.setAccessible(true);
		return m.invoke(target, arg);
	}

	@ParameterizedTest
	@ValueSource(strings = { "projecttemplates", "projecttemplates3.0" })
	void eachTemplateGivesSourcesThatBuild(String folder) throws Exception {
		NewHexagonProjectWizard wizard = new NewHexagonProjectWizard();
		NewHexagonProjectWizardPage page = new NewHexagonProjectWizardPage("page");
		page.setWizard(wizard);
		// toRealPath fails when the sibling templates bundle is missing, which ties the test to
		// running from this bundle's folder.
		call(page, "readAllXmlFiles", String.class, Paths.get("../com.qualcomm.hexagon.project.templates", folder).toRealPath().toString());

		// Keys are "tree path,project type". The library template is registered once per type, so
		// its path appears three times.
		assertEquals(new TreeSet<String>(List.of("General/Hello Hexagon,exe", "General/Hexagon Library,common",
				"General/Hexagon Library,lib", "General/Hexagon Library,so", "General/Hexagon Elite,elite")),
				new TreeSet<String>(wizard.templateElement.keySet()));
		// Only the descriptor in the 3.0 folder marks the Hello template with sdk true.
		assertEquals(folder.equals("projecttemplates3.0") ? "true" : "false",
				wizard.templateElement.get("General/Hello Hexagon,exe").getAttribute("sdk"));

		// the store the wizard fills before it copies the files: project, date, page values, architecture
		call(wizard, "loadStore", String.class, "demo-1");
		Map<String, ProjectTemplateStore> store = wizard.getStore();
		store.put("author", new ProjectTemplateStore("tester"));
		store.put("HexagonPrjArchitecture", new ProjectTemplateStore("v60"));
		Path tools = Paths.get("../stubs/hexagon-tools/Tools/bin/hexagon-clang").toRealPath();

		for (String key : new String[] { "General/Hello Hexagon,exe", "General/Hexagon Library,lib" }) {
			Element template = wizard.templateElement.get(key);
			File xml = new File(wizard.templatePath.get(key));
			// The key's hash code gives each template its own folder inside the temporary one.
			Path project = Files.createDirectories(dir.resolve(folder + key.hashCode()));
			List<String> sources = new ArrayList<String>();
			NodeList files = template.getElementsByTagName("file");
			for (int i = 0; i < files.getLength(); i++) {
				Element file = (Element) files.item(i);
				assertEquals("copy", file.getAttribute("type"));
				URL src = new File(xml.getParentFile(), file.getAttribute("src")).toURI().toURL();
				String text = ProcessHelper.getContentsFromFileasString(src);
				// The same store replaces tags in the text and in the destination, so a
				// destination can carry the project name, as the src/demo-1.c check below relies
				// on.
				text = ProcessHelper.getValueAfterReplacingTags(text, ProcessHelper.getReplaceTags(text), store);
				String dest = file.getAttribute("dest");
				dest = ProcessHelper.getValueAfterReplacingTags(dest, ProcessHelper.getReplaceTags(dest), store);
				// Any "$(" left means a tag the store had no value for. The text itself is the
				// failure message.
				assertFalse(text.contains("$("), text);
				Path out = project.resolve(dest);
				Files.createDirectories(out.getParent());
				Files.writeString(out, text);
				// Only C sources go on the command line; headers are found through -I on the
				// project's inc folder.
				if (dest.endsWith(".c"))
					sources.add(out.toString());
			}
			assertTrue(Files.readString(project.resolve("src/demo-1.c")).contains("demo-1"));
			List<String> cmd = new ArrayList<String>(List.of(tools.toString(), "-mv60", "-I", project.resolve("inc").toString()));
			cmd.addAll(sources);
			// With -c the library is only compiled; the executable is also linked, and both write
			// out.o.
			if (key.endsWith(",lib"))
				cmd.add("-c");
			cmd.addAll(List.of("-o", project.resolve("out.o").toString()));
			// Merging errors into the output lets one read drain the process. That read ends when
			// the compiler closes its output, before waitFor is reached.
			Process p = new ProcessBuilder(cmd).directory(project.toFile()).redirectErrorStream(true).start();
			String log = new String(p.getInputStream().readAllBytes());
			assertEquals(0, p.waitFor(), log);
		}
	}

	/** A template folder of the preferences may hold a descriptor that does not parse: the wizard skips it. */
	@Test
	void aTemplateThatDoesNotParseIsSkipped() throws Exception {
		// The descriptor lacks its closing ">", so it cannot parse. readAllXmlFiles finds it in
		// the Broken subfolder of the given folder.
		Files.writeString(Files.createDirectories(dir.resolve("Broken")).resolve("Broken.xml"), "<template name=\"Broken\"");
		NewHexagonProjectWizard wizard = new NewHexagonProjectWizard();
		NewHexagonProjectWizardPage page = new NewHexagonProjectWizardPage("page");
		page.setWizard(wizard);
		call(page, "readAllXmlFiles", String.class, dir.toString());
		assertTrue(wizard.templateElement.isEmpty());
	}
}
