/*
 * Tests the function tree parser against a small function list and warning list written into a
 * temporary directory. The parse helper writes both XML files, optionally adds a root
 * specification, and runs parse(). Each test then reads the flat function list, the default or
 * user roots, lazily loaded children or the CSV export. In the fixture, main calls foo, bar and an
 * unlisted ghost; foo and baz call each other; and printf is an aiding entry. Between them these
 * cover roots, recursion, dropped callees and aiding flags.
 */
package com.qualcomm.hexagon.ra.backend.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The function list, call tree, error list and function export, read from the
 * RA_FunctionList.xml and RA_FuncWarningList.xml the backend writes.
 */
class FunctionTreeParserTest {
	@TempDir
	Path dir;

	/**
	 * CodeSize is half the stack and CumUserStack repeats CumStack, so main with stack 32 gets
	 * code size 16 and user figure 112, which the export row expects.
	 */
	private static String function(String name, int stack, int cumStack, int branch, String aid, String... children) {
		StringBuilder b = new StringBuilder("<function><Name>" + name + "</Name><Mangled>" + name + "</Mangled>"
				+ "<Path>/src/" + name + ".c</Path><CodeSize>" + (stack / 2) + "</CodeSize><Stack>" + stack
				+ "</Stack><CumStack>" + cumStack + "</CumStack><CumUserStack>" + cumStack + "</CumUserStack>"
				+ "<Scope>1</Scope><Branch>" + branch + "</Branch><IsAid>" + aid + "</IsAid>");
		for (String child : children) {
			b.append("<Child>" + child + "</Child>");
		}
		return b.append("</function>\n").toString();
	}

	/**
	 * Each call rewrites both files in the shared temporary directory, so a second call in the
	 * same test replaces the first fixture; maxDepth goes to the parser's constructor.
	 */
	private FunctionTreeParser parse(int maxDepth, String roots) throws Exception {
		Files.writeString(dir.resolve("RA_FunctionList.xml"), "<FunctionList>\n"
				+ function("main", 32, 112, 0, "0", "foo", "bar", "ghost")
				+ function("foo", 48, 80, 3, "0", "baz")
				+ function("baz", 32, 32, 3, "0", "foo")
				+ function("bar", 16, 16, 1, "0")
				+ function("printf", 64, 64, 0, "1")
				+ "</FunctionList>");
		// The &amp; entity checks that the message is unescaped; it comes back with a plain
		// ampersand.
		Files.writeString(dir.resolve("RA_FuncWarningList.xml"), "<WarningList><warning><Key>bar</Key>"
				+ "<Path>/src/bar.c</Path><Line>7</Line><Message>Indirect call &amp; unknown target</Message>"
				+ "</warning></WarningList>");
		FunctionTreeParser parser = new FunctionTreeParser(dir.toString() + File.separator, maxDepth);
		// With null roots no specification is set, and getUserRoots stays empty.
		if (roots != null) {
			Files.writeString(dir.resolve("roots.ini"), roots);
			parser.setRootSpecModel(new RootSpecModel(dir.resolve("roots.ini").toString()));
		}
		parser.parse();
		return parser;
	}

	private static List<String> names(ArrayList<FunctionTree> trees) {
		ArrayList<String> names = new ArrayList<String>();
		for (FunctionTree ft : trees) {
			names.add(ft.getSelf().getName());
		}
		return names;
	}

	private static FunctionTree find(ArrayList<FunctionTree> trees, String name) {
		for (FunctionTree ft : trees) {
			if (ft.getSelf().getName().equals(name)) {
				return ft;
			}
		}
		return null;
	}

	@Test
	void buildsTheListTheRootsAndBothDirectionsOfEachCall() throws Exception {
		FunctionTreeParser parser = parse(10, null);

		assertEquals(Arrays.asList("main", "foo", "baz", "bar", "printf"), names(parser.getFunctionList()));
		// Functions nothing calls are the roots; a callee the file does not list is dropped.
		assertEquals(Arrays.asList("main", "printf"), names(parser.getDefaultRoots()));
		FunctionTreeModel main = parser.getFunctionList().get(0).getSelf();
		assertEquals(Arrays.asList("foo", "bar"), main.getChildrenNames());
		FunctionTreeModel foo = parser.getFunctionList().get(1).getSelf();
		// foo is called by both main and baz, giving two parents; the foo and baz cycle is what
		// the file marks as branch 3, read back as Recursive.
		assertEquals(2, foo.getParents().size());
		assertEquals("Recursive", foo.getBranch());
		assertTrue(parser.getFunctionList().get(4).getSelf().isAidEntry());
		assertTrue(parser.getUserRoots().isEmpty());

		// Index 3 is bar in document order, and the warning keyed bar attaches to it; main has no
		// warning, so its errors are null rather than an empty list.
		FunctionErrorModel error = parser.getFunctionList().get(3).getSelf().getErrors().get(0);
		assertEquals("bar", error.getKey());
		assertEquals("7", error.getLineNum());
		assertEquals("Indirect call & unknown target", error.getMessage());
		assertNull(main.getErrors());
	}

	@Test
	void lazyChildrenEndARecursionAndStopAtTheMaximumDepth() throws Exception {
		// With maxDepth 0, foo's child baz loads as a real node; with 2 and a two-element path,
		// the same child becomes a marker.
		FunctionTreeParser parser = parse(0, null);
		FunctionTree foo = find(parser.getFunctionList(), "foo");
		FunctionTree baz = find(parser.getFunctionList(), "baz");
		parser.loadLazyChild(new ArrayList<String>(Arrays.asList("main", "foo")), foo);
		assertTrue(foo.isLoaded());
		// After loading, the maximum comes from foo's only child, baz, so it is 32 rather than
		// foo's own 80.
		assertEquals(32, foo.getMaxCumStack());
		assertFalse(foo.getChildren().get(0).isLastRecursiveNode());
		// The path main, foo, baz already holds foo, so baz's child foo closes the cycle and is
		// flagged; at 184, foo's child baz was not yet on the path.
		parser.loadLazyChild(new ArrayList<String>(Arrays.asList("main", "foo", "baz")), baz);
		assertTrue(baz.getChildren().get(0).isLastRecursiveNode());

		parser = parse(2, null);
		FunctionTree limited = find(parser.getFunctionList(), "foo");
		parser.loadLazyChild(new ArrayList<String>(Arrays.asList("main", "foo")), limited);
		// The marker keeps the child's name, baz, but takes MAX_DEPTH_KEY as its key and has no
		// children.
		FunctionTreeModel marker = limited.getChildren().get(0).getSelf();
		assertEquals(FunctionTreeParser.MAX_DEPTH_KEY, marker.getKey());
		assertEquals("baz", marker.getName());
		assertFalse(limited.getChildren().get(0).hasChildren());
	}

	@Test
	void rootSpecificationGivesUserRootsGroupedByModule() throws Exception {
		// bar carries a trailing # comment and is a plain root; [lib] groups foo and baz; nosuch,
		// after the empty [] header, matches no function and yields no root.
		FunctionTreeParser parser = parse(10, "bar # plain root\n[lib]\nfoo\nbaz\n[]\nnosuch\n");

		ArrayList<FunctionTree> user = parser.getUserRoots();
		// The module comes first even though bar appears first in the file.
		assertEquals(Arrays.asList("lib", "bar"), names(user));
		FunctionTree lib = user.get(0);
		assertTrue(lib.getSelf().isModule());
		assertEquals(Arrays.asList("foo", "baz"), names(lib.getChildren()));
		// A module shows the largest figures of its roots.
		assertEquals("80", lib.getSelf().getCumStack());
	}

	@Test
	void exportWritesOneCsvRowPerFunction() throws Exception {
		FunctionTreeParser parser = parse(10, null);
		File csv = dir.resolve("functions.csv").toFile();
		try (FileWriter writer = new FileWriter(csv)) {
			parser.exportFunctions(writer);
		}
		List<String> lines = Files.readAllLines(csv.toPath());
		// One header line plus five function rows.
		assertEquals(6, lines.size());
		// The fields are the quoted name, code size 16, stack 32, cumulative 112, user cumulative
		// 112, branch 0 shown as Closed, scope 1 shown as Global, then the quoted mangled name and
		// path.
		assertEquals("\"main\",16,32,112,112,Closed,Global,\"main\",\"/src/main.c\"", lines.get(1));
	}

	@Test
	void aMissingFunctionListIsReportedAsEmpty() {
		// Neither XML file is written into this fresh directory, so parsing has nothing to read.
		FunctionTreeParser parser = new FunctionTreeParser(dir.toString() + File.separator, 10);
		ParseException e = assertThrows(ParseException.class, parser::parse);
		assertEquals(ParseException.ERROR_EMPTY, e.getProblem());
		assertFalse(parser.hasFunctionNodes());
	}
}
