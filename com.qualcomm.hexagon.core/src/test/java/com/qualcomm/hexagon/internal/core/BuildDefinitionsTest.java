/*
 * Checks that plugin.xml, parsed into a DOM document from the working directory, declares every
 * id, name and label that Java code looks up by string. Three helpers narrow the document:
 * baseToolChain picks a top-level tool chain, elements flattens a descendant search into a list,
 * and option resolves either an option id or an enumerated value id to its option. Each test then
 * walks those elements against ids taken from EnumOptionIDMap or written out as literal arrays,
 * and failure messages carry the id that was not found.
 */
package com.qualcomm.hexagon.internal.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The Hexagon build definitions of plugin.xml against the ids the code uses: the option pairs ConvertProject maps
 * between the GNU and LLVM tool chains, the option patterns of Hexagon and IDLNature, the architecture labels
 * the pages pass to Hexagon.setProcessorArchitecture, and the tool chains the wizards ask for by artefact type.
 */
class BuildDefinitionsTest {

	/**
	 * Tests only read the parsed document, and JUnit's default lifecycle makes a new instance, and
	 * so a new parse, for each test.
	 */
	private final Document plugin;

	/**
	 * The path is relative, so the tests must run with the plug-in's own folder as the working
	 * directory; a parse failure fails construction and with it every test.
	 */
	BuildDefinitionsTest() throws Exception {
		plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("plugin.xml"));
	}

	/**
	 * Only a toolChain whose parent is an extension element counts, so a tool chain nested deeper,
	 * such as inside a projectType, is passed over; no match ends the test with an AssertionError
	 * naming the id.
	 */
	private Element baseToolChain(String id) {
		for (Element e : elements(plugin.getDocumentElement(), "toolChain"))
			if (e.getAttribute("id").equals(id) && e.getParentNode().getNodeName().equals("extension"))
				return e;
		throw new AssertionError("no tool chain " + id);
	}

	/**
	 * getElementsByTagName searches all descendants in document order, not just children, so
	 * nested tools and options are included; the list copy lets callers use for-each loops and
	 * streams.
	 */
	private static List<Element> elements(Element parent, String tag) {
		NodeList list = parent.getElementsByTagName(tag);
		List<Element> elements = new ArrayList<>();
		for (int i = 0; i < list.getLength(); i++)
			elements.add((Element) list.item(i));
		return elements;
	}

	/** The option of that id, or the option holding the enumerated value of that id. */
	private static Element option(Element toolChain, String id) {
		// Options are tried in document order, and for each its own id is checked before its
		// values, so the first hit wins; null instead of an exception lets callers assert with the
		// id as the message.
		for (Element o : elements(toolChain, "option")) {
			if (o.getAttribute("id").equals(id))
				return o;
			for (Element v : elements(o, "enumeratedOptionValue"))
				if (v.getAttribute("id").equals(id))
					return o;
		}
		return null;
	}

	@Test
	void gnuAndLlvmToolChainsPairUpForConversion() {
		Element gnu = baseToolChain("qdsp6.managedbuild.toolchain.q6");
		Element llvm = baseToolChain("com.qualcomm.hexagon.llvm.toolchain.q6");
		Map<String, String> pairs = new EnumOptionIDMap().getGNUToLLVMEnumIDMap();
		// An empty map would let the loop below pass with nothing checked.
		assertFalse(pairs.isEmpty());
		for (Map.Entry<String, String> pair : pairs.entrySet()) {
			// Keys are GNU ids and values LLVM ids; either may name an option or one of its
			// enumerated values, which option resolves to the option that holds it.
			Element g = option(gnu, pair.getKey()), l = option(llvm, pair.getValue());
			assertNotNull(g, pair.getKey());
			assertNotNull(l, pair.getValue());
			// ConvertProject finds an option's counterpart by tool name and option name
			assertEquals(((Element) g.getParentNode()).getAttribute("name"), ((Element) l.getParentNode()).getAttribute("name"));
			assertEquals(g.getAttribute("name"), l.getAttribute("name"));
		}
		// The two tool name lists are compared with equals, so they must match in order as well as
		// in content.
		List<String> gnuTools = elements(gnu, "tool").stream().map(t -> t.getAttribute("name")).toList();
		assertEquals(gnuTools, elements(llvm, "tool").stream().map(t -> t.getAttribute("name")).toList());
	}

	@Test
	void aGnuV5ArchitectureStaysV5WhenConvertedToLlvm() {
		// One pair spelled out: the GNU v5 compiler architecture value must map to the LLVM v5
		// value, not to some other architecture.
		assertEquals("com.qualcomm.hexagon.llvm.q6.c.compiler.arch.v5",
				new EnumOptionIDMap().getGNUToLLVMEnumIDMap().get("q6.c.compiler.arch.v5"));
	}

	@Test
	void theOptionsTheCodeSetsAreDefined() {
		// Both base tool chains are checked; matches needs the whole id to fit, so the leading
		// ".*" absorbs each chain's own prefix.
		for (String chain : new String[] { "qdsp6.managedbuild.toolchain.q6", "com.qualcomm.hexagon.llvm.toolchain.q6" }) {
			Element tc = baseToolChain(chain);
			for (String pattern : new String[] { ".*c\\.link\\.option\\.nostdlibs", ".*cpp\\.link\\.option\\.nostdlibs",
					".*c\\.link\\.option\\.flags", ".*cpp\\.link\\.option\\.flags", ".*c\\.link\\.arch", ".*cpp\\.link\\.arch",
					".*c\\.compiler\\.arch", ".*cpp\\.compiler\\.arch", ".*asm\\.arch", ".*compiler\\.option\\.include\\.paths" }) {
				List<Element> matching = elements(tc, "option").stream().filter(o -> o.getAttribute("id").matches(pattern)).toList();
				// For a pattern ending in arch, only the first matching option in document order
				// must carry the four labels.
				assertFalse(matching.isEmpty(), chain + " " + pattern);
				// setProcessorArchitecture passes the page's labels; IDECoreUtils finds the value by name
				if (pattern.endsWith("arch"))
					for (String label : new String[] { "Default", "V4 (-mv4)", "V5 (-mv5)", "V55 (-mv55)" })
						assertTrue(elements(matching.get(0), "enumeratedOptionValue").stream()
								.anyMatch(v -> v.getAttribute("name").equals(label)), label);
			}
		}
		// the convert wizard finds tools by these names and sets these options in them
		Element gnu = baseToolChain("qdsp6.managedbuild.toolchain.q6");
		// Each row is a tool name followed by option ids that must be looked up inside that tool
		// only.
		for (String[] tool : new String[][] { { "C Compiler", "q6.c.compiler.option.misc.pic" },
				{ "C Linker", "q6.c.link.option.shared", "q6.c.link.option.nodeflibs", "q6.c.link.option.nostart",
						"q6.c.link.option.nostdlibs", "q6.c.linker.option.pic" },
				{ "C++ Linker", "q6.cpp.link.option.shared", "q6.cpp.linker.option.pic" } }) {
			// The first tool whose name contains the row's first entry is used; if none does, get
			// throws and fails the test.
			Element t = elements(gnu, "tool").stream().filter(e -> e.getAttribute("name").contains(tool[0])).findFirst().get();
			// Index 0 is the tool name and is skipped; a missing option makes option return null,
			// so the call on it throws and the test fails.
			for (int i = 1; i < tool.length; i++)
				assertEquals("boolean", option(t, tool[i]).getAttribute("valueType"), tool[i]);
		}
	}

	@Test
	void eachArtefactTypeHasTheToolChainsTheWizardsName() {
		// Each row is an artefact type suffix followed by tool chain id fragments; rows differ in
		// length, the maked row having one fragment.
		String[][] expected = { { "exe", "qdsp6.managedbuild.toolchain.q6.exe.debug", "com.qualcomm.hexagon.llvm.toolchain.q6.exe.debug" },
				{ "commonLib", "qdsp6.managedbuild.toolchain.q6", "com.qualcomm.hexagon.llvm.toolchain.q6" },
				{ "elite", "qdsp6.managedbuild.toolchain.q6.elite.default", "qdsp6.managedbuild.toolchain.q6.base" },
				{ "maked", "qdsp6.managedbuild.toolchain.q6.maked.debug" } };
		// propertyValue ids are gathered from the whole document, so the artefact type may be
		// declared anywhere in it.
		List<String> artefacts = elements(plugin.getDocumentElement(), "propertyValue").stream().map(v -> v.getAttribute("id")).toList();
		for (String[] type : expected) {
			// For example "exe" becomes com.qualcomm.hexagon.build.core.buildArtefactType.exe,
			// which must be both declared and named by a projectType.
			String artefact = "com.qualcomm.hexagon.build.core.buildArtefactType." + type[0];
			assertTrue(artefacts.contains(artefact), artefact);
			// Only the first projectType in document order with that artefact type is checked;
			// none at all makes get throw.
			Element projectType = elements(plugin.getDocumentElement(), "projectType").stream()
					.filter(p -> p.getAttribute("buildArtefactType").equals(artefact)).findFirst().get();
			List<String> chains = elements(projectType, "toolChain").stream().map(t -> t.getAttribute("id")).toList();
			for (int i = 1; i < type.length; i++) {
				String wanted = type[i];
				// Fragments match by contains, so "qdsp6.managedbuild.toolchain.q6" is met by any
				// chain id that includes it, the exe.debug one among them.
				assertTrue(chains.stream().anyMatch(c -> c.contains(wanted)), artefact + " " + wanted);
			}
		}
	}
}
