package com.qualcomm.hexagon.ui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The tool chains the new-project wizard offers, from the Hexagon build definitions. */
class ToolChainTest {

	private static final String EXE = "com.qualcomm.hexagon.build.core.buildArtefactType.exe";

	@BeforeAll
	static void registry() throws Exception {
		BuildDefinitions.registry();
	}

	@Test
	void oneRowPerToolChainNameAndTheProjectsToolChainFoundByThatName() {
		ArrayList<String> rows = new ToolChain().getAllToolChainsNameID();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.size(); i += 2)
			names.add(rows.get(i));
		assertEquals(names.size(), new HashSet<String>(names).size(), rows.toString());
		// the page files the rows by these prefixes: GNU first, LLVM with the V60 architecture
		assertTrue(rows.stream().anyMatch(id -> id.startsWith("qdsp6.managedbuild.toolchain.q6")), rows.toString());
		assertTrue(rows.stream().anyMatch(id -> id.startsWith("com.qualcomm.hexagon.llvm.toolchain.q6")), rows.toString());

		// run() looks the chosen name up among the tool chains of the project's artefact type
		ArrayList<String> exe = new ToolChain().getAllToolChainsNameID(EXE);
		for (String name : names) {
			int at = exe.indexOf(name);
			assertTrue(at >= 0 && at % 2 == 0, name + " in " + exe);
		}
		assertFalse(new ToolChain().getAllToolChainsNameID("no.such.artefact").iterator().hasNext());
	}
}
