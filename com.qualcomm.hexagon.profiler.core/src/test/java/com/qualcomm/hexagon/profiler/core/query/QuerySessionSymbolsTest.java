package com.qualcomm.hexagon.profiler.core.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualcomm.hexagon.profiler.core.symbolmap.SymbolMapRecord;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The session's symbol map, read from an ELF file g++ builds here: what the Address/Symbol view
 * lists and how the call graph and filter turn the backend's raw names into C++ names.
 */
class QuerySessionSymbolsTest {

	@TempDir
	Path dir;

	@Test
	void symbolMapOfTheSymbolFilesWithDemangledNames() throws Exception {
		Path src = dir.resolve("prog.cpp");
		Files.writeString(src, "namespace ns { int f(int x) { return x + 1; } }\n"
				+ "static int helper() { return 2; }\n"
				+ "int main() { return ns::f(helper()); }\n");
		Path elf = dir.resolve("prog.elf");
		assertEquals(0, new ProcessBuilder("g++", "-O0", "-o", elf.toString(), src.toString()).inheritIO().start().waitFor());
		Path notElf = dir.resolve("notes.txt");
		Files.writeString(notElf, "not an ELF file");

		QuerySession session = new QuerySession("prog.qprof", new String[] { notElf.toString(), elf.toString() });

		SymbolMapRecord f = find(session, "ns::f(int)");
		assertEquals("Function", f.getTypeLong());
		assertEquals("Global", f.getTypeScope());
		assertEquals(elf.toString(), f.getFileLocation());
		assertTrue(f.getSize() > 0);
		assertEquals(f.getAddr() + f.getSize(), f.getEndAddr());
		assertEquals("Local", find(session, "helper()").getTypeScope());

		assertEquals("ns::f(int)", session.getDemangledSymbol(f.getAddr(), "_ZN2ns1fEi"));
		// a name the symbol files do not hold at that address is kept
		assertEquals("_ZN2ns1fEi", session.getDemangledSymbol(f.getAddr() + 1, "_ZN2ns1fEi"));
	}

	private static SymbolMapRecord find(QuerySession session, String name) {
		for (SymbolMapRecord r : session.getSymbolMapArray()) {
			if (r.getSymbol().equals(name))
				return r;
		}
		throw new AssertionError(name + " not in the symbol map");
	}
}
