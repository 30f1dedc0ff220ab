/*
 * Stand-in for hexagon-analyzer-backend, the analysis program the Resource Analyzer runs (see
 * com.qualcomm.hexagon.ra.backend.query.QuerySession), written from the options that code builds and
 * the output its dialog and parsers read. It analyses the input for real (see Program for how each
 * figure is found) and writes into the --outdir directory:
 *   RA_FunctionList.xml    <FunctionList><function> Name Mangled Path CodeSize Stack CumStack
 *                          CumUserStack Scope Branch IsAid Child* </function>... (FunctionTreeParser)
 *   RA_FuncWarningList.xml <WarningList><warning> Key Path Line Message </warning>...
 *   RA_MemoryList.xml      <MemoryList><memory> Name Mangled Size Used Scope Path IsAid </memory>...
 *                          (MemoryListSAXHandler)
 *   RA_MemWarningList.xml  warnings about data objects, laid out as RA_FuncWarningList.xml
 * With --gui each output line is "NN: message", NN the code the dialog reads: 01 done, 10 fatal,
 * 12 parse error, 20-22 status, 30 file count, 31/32 pass, 33 file, 34 writing, 35 percent,
 * 36/37 disassembly, 40-48 warnings, 60 recursion.
 *
 * Options: --elffile F (ELF mode; with -u in directory mode it limits the symbols to those of F),
 * -f DIR (directory mode: every .s/.S/.asm file of DIR is assembled for Hexagon with llvm-mc and the
 * objects linked with ld.lld, unresolved symbols left open), --rootfile F (root functions, one a line,
 * "[module]" headers, "#" comments: each is checked against the functions found), --aidfile F
 * (aiding file, this stand-in's own format, one entry a line:
 *   function NAME STACK [CALLEE...]   a function whose code is not in the input
 *   object NAME SIZE                  a data object that is not in the input),
 * --dsp vN (Hexagon version for the assembler and disassembler), --G0 (the sources were built with
 * small data off; nothing here depends on it), --outdir DIR, --gui.
 */
package analyzerbackend;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Main {
	private static boolean gui;

	static void emit(int code, String message) {
		System.out.println(gui ? String.format("%02d: %s", code, message) : message);
		System.out.flush();
	}

	public static void main(String[] args) {
		String elf = null, rootFile = null, outDir = null, dsp = null;
		List<String> dirs = new ArrayList<String>();
		List<String> aidFiles = new ArrayList<String>();
		for (int i = 0; i < args.length; i++) {
			String a = args[i];
			boolean value = i + 1 < args.length;
			if (a.equals("--gui")) {
				gui = true;
			} else if (a.equals("-u") || a.equals("--G0")) {
				// -u only marks the ELF that follows as the unstripped one of directory mode
			} else if (a.equals("--elffile") && value) {
				elf = args[++i];
			} else if (a.equals("-f") && value) {
				dirs.add(args[++i]);
			} else if (a.equals("--rootfile") && value) {
				rootFile = args[++i];
			} else if (a.equals("--aidfile") && value) {
				aidFiles.add(args[++i]);
			} else if (a.equals("--dsp") && value) {
				dsp = args[++i];
			} else if (a.equals("--outdir") && value) {
				outDir = args[++i];
			} else {
				emit(10, "Unknown or incomplete option " + a);
				System.exit(2);
			}
		}
		if (outDir == null || (elf == null && dirs.isEmpty())) {
			emit(10, "Usage: hexagon-analyzer-backend (--elffile ELF | -f DIR... [-u --elffile ELF]) [--rootfile F]"
					+ " [--aidfile F]... [--dsp vN] [--G0] --outdir DIR [--gui]");
			System.exit(2);
		}
		try {
			System.exit(run(elf, dirs, rootFile, aidFiles, dsp, new File(outDir)));
		} catch (IOException | InterruptedException | RuntimeException e) {
			emit(10, "Analysis failed: " + e);
			System.exit(1);
		}
	}

	private static int run(String elf, List<String> dirs, String rootFile, List<String> aidFiles, String dsp, File outDir)
			throws IOException, InterruptedException {
		emit(20, "Resource analysis started");
		String input = elf;
		HashSet<String> limit = null;
		if (!dirs.isEmpty()) {
			input = assemble(dirs, dsp);
			if (input == null) {
				return 1;
			}
			if (elf != null) {
				Program unstripped = new Program(elf);
				unstripped.readSymbols();
				limit = new HashSet<String>(unstripped.functions.keySet());
				limit.addAll(unstripped.objects.keySet());
				emit(21, "Symbols limited to the " + limit.size() + " of " + elf);
			}
		} else {
			emit(30, "1 file");
			emit(33, elf);
		}
		File in = new File(input);
		if (!in.isFile() || !in.canRead()) {
			emit(10, "Cannot read " + input);
			return 1;
		}
		Program p = new Program(input);
		try {
			p.readSymbols();
		} catch (IOException e) {
			emit(10, input + " is not an ELF file: " + e.getMessage());
			return 1;
		}
		boolean code = false;
		for (Program.Function f : p.functions.values()) {
			code |= f.hasCode;
		}
		if (!code) {
			emit(40, "No function symbols in " + input + " (stripped?): there is no code to analyse");
		}
		emit(31, "Pass 1: " + p.functions.size() + " function and " + p.objects.size() + " data object symbols");
		emit(35, "20%");

		for (String aid : aidFiles) {
			readAidFile(p, aid);
		}

		String objdump = Program.tool("llvm-objdump-14", "llvm-objdump", "objdump");
		if (objdump == null) {
			emit(10, "No disassembler found (llvm-objdump or objdump)");
			return 1;
		}
		emit(36, "Disassembling " + input + " with " + objdump);
		int count = p.disassemble(objdump, dsp);
		emit(37, "Disassembly done: " + count + " instructions");
		emit(35, "50%");
		p.analyzeCode();
		if (limit != null) {
			final HashSet<String> keep = limit;
			p.functions.keySet().removeIf(k -> !keep.contains(k) && !p.functions.get(k).aid);
			p.objects.keySet().removeIf(k -> !keep.contains(k) && !p.objects.get(k).aid);
			for (Program.Function f : p.functions.values()) {
				f.callees.retainAll(p.functions.keySet());
			}
		}
		// Imported functions nothing calls are left out.
		HashSet<String> called = new HashSet<String>();
		for (Program.Function f : p.functions.values()) {
			called.addAll(f.callees);
		}
		p.functions.values().removeIf(f -> !f.hasCode && !f.aid && !called.contains(f.key));
		for (Program.Function f : p.functions.values()) {
			if (!f.hasCode && !f.aid) {
				p.functionWarnings.add(new Program.Warning(40, f.key, -1, "No code or aiding entry for function " + f.key
						+ ": its stack counts as 0"));
			}
		}
		emit(32, "Pass 2: cumulative stack of " + p.functions.size() + " functions");
		p.computeFigures();
		emit(35, "70%");
		p.resolveSources(Program.tool("llvm-addr2line-14", "llvm-addr2line", "addr2line"));
		p.demangle(Program.tool("llvm-cxxfilt-14", "llvm-cxxfilt", "c++filt"));
		if (rootFile != null) {
			checkRoots(p, rootFile);
		}
		for (Program.Warning w : p.functionWarnings) {
			emit(w.code, w.message);
		}
		for (Program.Warning w : p.objectWarnings) {
			emit(w.code, w.message);
		}
		emit(35, "90%");

		outDir.mkdirs();
		write(outDir, "RA_FunctionList.xml", functionList(p));
		write(outDir, "RA_FuncWarningList.xml", warningList(p.functionWarnings));
		write(outDir, "RA_MemoryList.xml", memoryList(p));
		write(outDir, "RA_MemWarningList.xml", warningList(p.objectWarnings));
		emit(35, "100%");

		Program.Function deepest = null;
		for (Program.Function f : p.functions.values()) {
			if (deepest == null || f.cumStack > deepest.cumStack) {
				deepest = f;
			}
		}
		emit(1, "Analysis complete: " + p.functions.size() + " functions, " + p.objects.size() + " data objects"
				+ (deepest == null ? "" : ", largest cumulative stack " + deepest.cumStack + " bytes (" + deepest.name + ")"));
		return 0;
	}

	/**
	 * Directory mode: assembles the Hexagon sources of the directories and links the objects into one
	 * ELF, whose analysis then follows the ELF mode.
	 * 
	 * @return the linked ELF, null after a fatal error
	 */
	private static String assemble(List<String> dirs, String dsp) throws IOException, InterruptedException {
		List<File> sources = new ArrayList<File>();
		for (String d : dirs) {
			File[] files = new File(d).isDirectory() ? new File(d).listFiles() : new File[] { new File(d) };
			Arrays.sort(files);
			for (File f : files) {
				if (f.isFile() && f.getName().matches(".*\\.(s|S|asm)$")) {
					sources.add(f);
				}
			}
		}
		emit(30, sources.size() + " files");
		String mc = Program.tool("llvm-mc-14", "llvm-mc");
		String ld = Program.tool("ld.lld-14", "ld.lld");
		if (sources.isEmpty() || mc == null || ld == null) {
			emit(10, sources.isEmpty() ? "No assembly files (.s, .S, .asm) in " + dirs : "llvm-mc and ld.lld are needed for directory mode");
			return null;
		}
		File work = Files.createTempDirectory("ra-backend").toFile();
		work.deleteOnExit();
		List<String> link = new ArrayList<String>(Arrays.asList(ld, "-e", "0", "--unresolved-symbols=ignore-all",
				"--emit-relocs", "-o", new File(work, "sources.elf").getPath()));
		for (File s : sources) {
			emit(33, s.getPath());
			File o = new File(work, link.size() + "_" + s.getName() + ".o");
			List<String> cmd = new ArrayList<String>(Arrays.asList(mc, "-triple=hexagon", "-filetype=obj", "-g", "-o", o.getPath(), s.getPath()));
			if (dsp != null && dsp.matches("v(5|55|6\\d)")) {
				cmd.add(2, "-mcpu=hexagon" + dsp);
			} else if (dsp != null) {
				emit(40, "Hexagon " + dsp + " is not known to the assembler; its default is used");
			}
			String error = exec(cmd);
			if (error != null) {
				emit(12, s.getName() + ": " + error);
			} else {
				link.add(o.getPath());
				o.deleteOnExit();
			}
			emit(33, s.getPath());
		}
		String error = exec(link);
		if (error != null) {
			emit(10, "Linking the assembled files failed: " + error);
			return null;
		}
		new File(work, "sources.elf").deleteOnExit();
		return new File(work, "sources.elf").getPath();
	}

	/** @return null on success, else the tool's first line of output */
	private static String exec(List<String> cmd) throws IOException, InterruptedException {
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String first = null;
		try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
			String l;
			while ((l = r.readLine()) != null) {
				if (first == null && !l.isBlank()) {
					first = l.trim();
				}
			}
		}
		return p.waitFor() == 0 ? null : first == null ? "exit code " + p.exitValue() : first;
	}

	private static void readAidFile(Program p, String path) throws IOException {
		File file = new File(path);
		if (!file.isFile()) {
			emit(12, "Aiding file " + path + " not found");
			return;
		}
		emit(21, "Reading aiding file " + path);
		int n = 0;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			n++;
			int hash = line.indexOf('#');
			String[] t = (hash >= 0 ? line.substring(0, hash) : line).trim().split("\\s+");
			if (t[0].isEmpty()) {
				continue;
			}
			try {
				if (t[0].equals("function") && t.length >= 3) {
					Program.Function f = p.functions.get(t[1]);
					if (f != null && f.hasCode) {
						p.functionWarnings.add(new Program.Warning(48, t[1], f.address, "Aiding entry for " + t[1] + " (" + path
								+ ":" + n + ") ignored: its code is in the input"));
						continue;
					}
					f = p.function(t[1]);
					f.aid = true;
					f.path = path;
					f.stack = Long.parseLong(t[2]);
					f.callees.addAll(Arrays.asList(t).subList(3, t.length));
					for (String callee : f.callees) {
						p.function(callee);
					}
				} else if (t[0].equals("object") && t.length == 3) {
					if (p.objects.containsKey(t[1])) {
						p.objectWarnings.add(new Program.Warning(48, t[1], -1, "Aiding entry for " + t[1] + " (" + path
								+ ":" + n + ") ignored: the object is in the input"));
						continue;
					}
					Program.DataObject o = new Program.DataObject();
					o.key = t[1];
					o.name = t[1];
					o.size = Long.parseLong(t[2]);
					o.scope = Program.SCOPE_GLOBAL;
					o.path = path;
					o.aid = true;
					p.objects.put(o.key, o);
				} else {
					emit(12, path + ":" + n + ": not an aiding entry: " + line.trim());
				}
			} catch (NumberFormatException e) {
				emit(12, path + ":" + n + ": size is not a number: " + line.trim());
			}
		}
	}

	private static void checkRoots(Program p, String path) throws IOException {
		File file = new File(path);
		if (!file.isFile()) {
			emit(40, "Root file " + path + " not found");
			return;
		}
		int roots = 0;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			int hash = line.indexOf('#');
			String root = (hash >= 0 ? line.substring(0, hash) : line).trim();
			if (root.isEmpty() || (root.contains("[") && root.contains("]"))) {
				continue;
			}
			roots++;
			if (!p.functions.containsKey(root)) {
				p.functionWarnings.add(new Program.Warning(40, root, -1, "Root function " + root + " of " + path + " not found"));
			}
		}
		emit(21, "Root file " + path + ": " + roots + " roots");
	}

	private static void write(File dir, String name, String xml) throws IOException {
		emit(34, "Writing " + name);
		Files.writeString(new File(dir, name).toPath(), xml, StandardCharsets.UTF_8);
	}

	private static String functionList(Program p) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<FunctionList>\n");
		for (Program.Function f : p.functions.values()) {
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("Name", f.name);
			v.put("Mangled", f.key);
			v.put("Path", f.path);
			v.put("CodeSize", f.size);
			v.put("Stack", f.stack);
			v.put("CumStack", f.cumStack);
			v.put("CumUserStack", f.cumUserStack);
			v.put("Scope", f.scope);
			v.put("Branch", f.branch());
			v.put("IsAid", f.aid ? 1 : 0);
			element(b, "function", v, f.callees);
		}
		return b.append("</FunctionList>\n").toString();
	}

	private static String memoryList(Program p) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<MemoryList>\n");
		for (Program.DataObject o : p.objects.values()) {
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("Name", o.name);
			v.put("Mangled", o.key);
			v.put("Size", o.size);
			v.put("Used", o.used);
			v.put("Scope", o.scope);
			v.put("Path", o.path);
			v.put("IsAid", o.aid ? 1 : 0);
			element(b, "memory", v, null);
		}
		return b.append("</MemoryList>\n").toString();
	}

	private static String warningList(List<Program.Warning> warnings) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<WarningList>\n");
		for (Program.Warning w : warnings) {
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("Key", w.key);
			v.put("Path", w.path);
			v.put("Line", w.line);
			v.put("Message", w.message);
			v.put("Code", w.code);
			element(b, "warning", v, null);
		}
		return b.append("</WarningList>\n").toString();
	}

	private static void element(StringBuilder b, String tag, Map<String, Object> values, Iterable<String> children) {
		b.append("  <").append(tag).append('>');
		for (Map.Entry<String, Object> e : values.entrySet()) {
			b.append('<').append(e.getKey()).append('>').append(escape(String.valueOf(e.getValue()))).append("</").append(e.getKey()).append('>');
		}
		if (children != null) {
			for (String c : children) {
				b.append("<Child>").append(escape(c)).append("</Child>");
			}
		}
		b.append("</").append(tag).append(">\n");
	}

	/**
	 * Text with markup characters (C++ templates, operators) goes into CDATA, which a SAX parser hands
	 * over in one piece.
	 */
	private static String escape(String s) {
		return s.matches(".*[&<>].*") ? "<![CDATA[" + s.replace("]]>", "]]]]><![CDATA[>") + "]]>" : s;
	}
}
