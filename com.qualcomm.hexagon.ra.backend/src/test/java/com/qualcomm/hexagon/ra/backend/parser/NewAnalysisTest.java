/*
 * Runs the analyzer end to end. A small C program is written to a shared temporary directory,
 * compiled with gcc at -O0, and analysed by launching analyzerbackend.Main in a child JVM that
 * uses the test's own class path. The analysis runs once in @BeforeAll, so every test shares its
 * output directory and the captured console lines. The tests read that output with
 * FunctionTreeParser and MemoryListSAXHandler to check calls, stack figures, branch kinds,
 * warnings, roots and the CSV export. The aiding test runs a second analysis into its own
 * directory.
 */
package com.qualcomm.hexagon.ra.backend.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The New Analysis run through the analyzer backend stand-in: a C program built with gcc is analysed
 * with the options the New Analysis dialog passes, and the parsers read what it wrote.
 */
class NewAnalysisTest {
	@TempDir
	static Path dir;
	/**
	 * Set once by analyse(): the compiled binary's path and the console lines of the first
	 * analysis.
	 */
	static String elf;
	static List<String> lines;

	/**
	 * work holds a 64-byte local array and calls leaf; fact calls itself; op points at work and
	 * main calls through it; printf comes from the C library; counter is a 4-byte global; buffer
	 * is a static 256-byte array.
	 */
	private static final String PROGRAM = "#include <stdio.h>\n#include <string.h>\n"
			+ "int counter;\nstatic char buffer[256];\n"
			+ "static int leaf(int x) { return x * 3; }\n"
			+ "int work(int n) { char local[64]; memset(local, 0, sizeof local); local[n & 63] = (char)n;"
			+ " counter += leaf(n) + local[3]; return counter; }\n"
			+ "int fact(int n) { return n <= 1 ? 1 : n * fact(n - 1); }\n"
			+ "int (*op)(int) = work;\n"
			+ "int main(int argc, char **argv) { buffer[0] = (char)argc;"
			+ " printf(\"%d %d\\n\", work(argc), fact(5)); return op(argc) + buffer[1]; }\n";

	/**
	 * Starts the java launcher from java.home with the same class path and folds stderr into
	 * stdout. A nonzero exit fails the test and shows the whole output as the message.
	 */
	private static List<String> run(String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "analyzerbackend.Main"));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		List<String> out = new ArrayList<String>();
		// All output is read before waitFor, so the child cannot block on a full pipe while the
		// test waits for it to exit.
		try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
			String l;
			while ((l = r.readLine()) != null) {
				out.add(l);
			}
		}
		assertEquals(0, p.waitFor(), String.join("\n", out));
		return out;
	}

	@BeforeAll
	static void analyse() throws Exception {
		Files.writeString(dir.resolve("prog.c"), PROGRAM);
		elf = dir.resolve("prog").toString();
		// inheritIO shows gcc's diagnostics in the test output; the test needs gcc on the PATH.
		Process gcc = new ProcessBuilder("gcc", "-O0", "-o", elf, dir.resolve("prog.c").toString()).inheritIO().start();
		assertEquals(0, gcc.waitFor());
		Files.createDirectories(dir.resolve("out"));
		// The output directory is created first and passed with a trailing separator; --gui
		// produces the coded lines checked below.
		lines = run("--elffile", elf, "--outdir", dir.resolve("out") + File.separator, "--gui");
	}

	private static FunctionTreeParser parse(String out, String roots) throws Exception {
		FunctionTreeParser parser = new FunctionTreeParser(dir.resolve(out) + File.separator, 10);
		if (roots != null) {
			Files.writeString(dir.resolve("roots.ini"), roots);
			parser.setRootSpecModel(new RootSpecModel(dir.resolve("roots.ini").toString()));
		}
		parser.parse();
		return parser;
	}

	private static FunctionTreeModel function(FunctionTreeParser parser, String name) {
		for (FunctionTree ft : parser.getFunctionList()) {
			if (ft.getSelf().getName().equals(name)) {
				return ft.getSelf();
			}
		}
		return null;
	}

	/**
	 * Figures come back as strings; a non-numeric one throws NumberFormatException and fails the
	 * test.
	 */
	private static int number(String s) {
		return Integer.parseInt(s);
	}

	@Test
	void newAnalysisFillsTheFunctionAndMemoryViewsFromTheElf() throws Exception {
		// The dialog reads a two-digit code, two separator characters and the message.
		for (String l : lines) {
			assertTrue(l.matches("\\d\\d: .+"), l);
		}
		// substring(0, 2) takes the two-digit code, so 01 parses to 1.
		assertEquals(1, number(lines.get(lines.size() - 1).substring(0, 2)));

		FunctionTreeParser parser = parse("out", null);
		FunctionTreeModel main = function(parser, "main");
		FunctionTreeModel work = function(parser, "work");
		FunctionTreeModel leaf = function(parser, "leaf");
		assertTrue(main.getChildrenNames().containsAll(Arrays.asList("work", "fact", "printf")));
		assertTrue(work.getChildrenNames().contains("leaf"));
		// work's frame holds its 64-byte array; the cumulative stack adds the deepest callee.
		assertTrue(number(work.getStack()) >= 64 + 8, work.getStack());
		assertEquals(number(work.getStack()) + number(leaf.getCumStack()), number(work.getCumStack()));
		// main also calls fact and printf, and one of those may be deeper than work, hence at
		// least rather than equal.
		assertTrue(number(main.getCumStack()) >= number(main.getStack()) + number(work.getCumStack()));
		assertEquals("Recursive", function(parser, "fact").getBranch());
		// main, which calls through the pointer op, reports Indeterminate.
		assertEquals("Indeterminate", main.getBranch());
		assertEquals("Open", function(parser, "printf").getBranch());
		// Identity comparison: the default root must be the same model object as the list entry,
		// not merely share its name.
		assertTrue(parser.getDefaultRoots().stream().anyMatch(ft -> ft.getSelf() == main));

		ArrayList<MemoryListModel> memory = new ArrayList<MemoryListModel>();
		SAXParserFactory.newInstance().newSAXParser().parse(dir.resolve("out/RA_MemoryList.xml").toFile(),
				new MemoryListSAXHandler(memory));
		MemoryListModel counter = null, buffer = null;
		// The loop keeps the last match for each name; if a name is absent, the variable stays
		// null and the size check below throws.
		for (MemoryListModel m : memory) {
			counter = m.getName().equals("counter") ? m : counter;
			buffer = m.getName().equals("buffer") ? m : buffer;
		}
		assertEquals("4", counter.getSize());
		assertEquals("Global", counter.getScope());
		assertEquals("256", buffer.getSize());
		// buffer is a file-level static array and is reported with Local scope.
		assertEquals("Local", buffer.getScope());
		assertTrue(number(counter.getUsed()) >= 1);
	}

	@Test
	void warningsOfTheAnalysisReachTheErrorList() throws Exception {
		FunctionTreeParser parser = parse("out", null);
		FunctionErrorModel indirect = function(parser, "main").getErrors().get(0);
		assertTrue(indirect.getMessage().startsWith("Indirect call"), indirect.getMessage());
		assertNotNull(function(parser, "printf").getErrors());
		// The same indirect call warning also reaches the console lines, with code 41.
		assertTrue(lines.stream().anyMatch(l -> l.startsWith("41: Indirect call")));
	}

	@Test
	void reloadWithARootFileMakesItsFunctionsTheRoots() throws Exception {
		// The # line is ignored; the roots are compared as a set because their order is not
		// checked.
		FunctionTreeParser parser = parse("out", "fact\n# comment\nwork\n");
		HashSet<String> roots = new HashSet<String>();
		for (FunctionTree ft : parser.getUserRoots()) {
			roots.add(ft.getSelf().getName());
		}
		assertEquals(new HashSet<String>(Arrays.asList("work", "fact")), roots);
	}

	@Test
	void exportListsEveryAnalysedFunction() throws Exception {
		FunctionTreeParser parser = parse("out", null);
		File csv = dir.resolve("functions.csv").toFile();
		try (FileWriter w = new FileWriter(csv)) {
			parser.exportFunctions(w);
		}
		List<String> rows = Files.readAllLines(csv.toPath());
		// One header row plus one row per function in the list.
		assertEquals(parser.getFunctionList().size() + 1, rows.size());
		FunctionTreeModel main = function(parser, "main");
		// main's path column holds the path of the analysed binary.
		assertTrue(rows.contains("\"main\"," + main.getCodeSize() + "," + main.getStack() + "," + main.getCumStack() + ","
				+ main.getCumUserStack() + ",Indeterminate,Global,\"main\",\"" + elf + "\""), String.join("\n", rows));
	}

	@Test
	void aidingFileGivesTheStackOfALibraryFunction() throws Exception {
		// Lines starting with # are comments; the function line gives printf a stack of 4096, and
		// the object line describes errno.
		Files.writeString(dir.resolve("libc.aid"), "# C library\nfunction printf 4096\nobject errno 4\n");
		Files.createDirectories(dir.resolve("aided"));
		run("--elffile", elf, "--aidfile", dir.resolve("libc.aid").toString(), "--outdir",
				dir.resolve("aided") + File.separator, "--gui");
		FunctionTreeParser parser = parse("aided", null);
		FunctionTreeModel printf = function(parser, "printf");
		FunctionTreeModel main = function(parser, "main");
		assertTrue(printf.isAidEntry());
		assertEquals("4096", printf.getStack());
		// printf's 4096 is deeper than any other callee of main, so main's cumulative figure is
		// its own stack plus exactly 4096.
		assertEquals(number(main.getStack()) + 4096, number(main.getCumStack()));
		// The user figure leaves the aiding entry out.
		assertEquals(number(main.getStack()) + number(function(parser, "work").getCumStack()),
				number(main.getCumUserStack()));
	}
}
