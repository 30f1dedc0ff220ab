/*
 * Checks which tools root the parser derives from a compiler's verbose preprocessing output, once
 * by running two stub compilers and once by feeding it lines directly. The parser receives lines
 * only through the sniffer's streams or processLine, and getToolsLocation is read after the last
 * line.
 */
package com.qualcomm.hexagon.ui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.qualcomm.ide.ui.toolset.internal.scannerparser.ToolsetOutputSniffer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The tools probe of the UI plug-in's start: the compiler's -v output read by ToolsLocationParser. */
class ToolsLocationParserTest {

	@TempDir
	Path dir;

	/** Runs the compiler with the probe's arguments and feeds its output through the sniffer to the parser. */
	private String probe(Path compiler) throws Exception {
		Path specs = Files.writeString(dir.resolve("specs.c"), "int specs;\n");
		ToolsLocationParser parser = new ToolsLocationParser();
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		ToolsetOutputSniffer sniffer = new ToolsetOutputSniffer(parser, console, console);
		Process p = new ProcessBuilder(compiler.toString(), "-E", "-P", "-v", "-dD", specs.toString())
				.directory(dir.toFile()).start();
		// The compiler gets nothing on standard input.
		p.getOutputStream().close();
		try (OutputStream out = sniffer.newOutputStream(); OutputStream err = sniffer.newErrorStream()) {
			// Standard output is copied to its end before standard error is read.
			p.getInputStream().transferTo(out);
			p.getErrorStream().transferTo(err);
		}
		assertEquals(0, p.waitFor(), console.toString());
		return parser.getToolsLocation();
	}

	@Test
	void theToolsRootIsTheFolderAboveToolsInTheCompilersSearchList() throws Exception {
		Path tools = Paths.get("../stubs/hexagon-tools").toRealPath();
		// Both the compiler under Tools/bin and the GNU one under gnu/bin must give the same root.
		assertEquals(tools.toString(), probe(tools.resolve("Tools/bin/hexagon-clang")));
		assertEquals(tools.toString(), probe(tools.resolve("gnu/bin/hexagon-gcc")));
	}

	@Test
	void gnuToolsAndOutputWithoutASearchList() {
		ToolsLocationParser gnu = new ToolsLocationParser();
		// The expected root is the part of the first search entry before /gnu. Here "
		// /opt/hexagon/5.0/gnu/lib/..." gives "/opt/hexagon/5.0", and the entry after End of
		// search list does not change it.
		for (String line : new String[] { "Using built-in specs.", "#include \"...\" search starts here:",
				"#include <...> search starts here:", " /opt/hexagon/5.0/gnu/lib/gcc/hexagon/4.6/include",
				" /opt/hexagon/5.0/qc/include", "End of search list.", " /other/Tools/include" })
			gnu.processLine(line);
		assertEquals("/opt/hexagon/5.0", gnu.getToolsLocation());

		ToolsLocationParser none = new ToolsLocationParser();
		// With no search-list header, an indented path is not taken, even one ending in
		// Tools/include, so the location stays null.
		none.processLine("hexagon-gcc: error: specs.c: No such file or directory");
		none.processLine(" /opt/hexagon/Tools/include");
		assertNull(none.getToolsLocation());
	}
}
