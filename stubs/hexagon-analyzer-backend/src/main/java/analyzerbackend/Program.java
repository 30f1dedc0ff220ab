/*
 * Stand-in for the analysis done by hexagon-analyzer-backend: what one ELF file holds (functions and
 * data objects from its symbol table, read with CDT's org.eclipse.cdt.utils.elf.Elf) and what its
 * code does (calls and stack frames, read from the disassembly of llvm-objdump, or binutils objdump
 * where LLVM is missing).
 *
 * How each figure is found, and what an ELF cannot tell:
 * - Stack: the bytes a function's own instructions put on the stack, the deepest point of one pass
 *   over its code. x86-64/i386: the return address its caller pushed, pushes and immediate
 *   subtractions from the stack pointer (leave/pop/add give them back). Hexagon: allocframe(#n)
 *   counts n + 8 (saved FP and LR) and r29 = add(r29,#-n) counts n; the return address stays in LR.
 *   AArch64: pre-indexed stores to [sp, #-n]! and sub sp, sp, #n. Not derivable, so not counted:
 *   stack moved by a register value (alloca, variable-length arrays: a warning names the address),
 *   x86-64 red-zone use below the stack pointer, alignment (and $-16, %rsp). For any other machine
 *   there is no rule: Stack is 0 and a warning says so; the call tree is still derived.
 * - Calls: direct calls and tail jumps whose target is another function's start. Indirect calls have
 *   no target in the code: they are not followed and the function's state is Indeterminate. Jumps
 *   through registers (switch tables) are not taken for calls.
 * - Functions without code in the input (shared-library functions reached through the PLT, undefined
 *   symbols) have no derivable stack: it counts 0 and their state is Open, unless an aiding file
 *   describes them.
 * - Cumulative stack: Stack plus the largest cumulative stack of a callee. A call cycle is followed
 *   once (its functions are Recursive); the real depth depends on run-time values.
 * - Cumulative user stack: the same sum over functions whose code is in the input only (aiding-file
 *   entries count 0).
 * - Code size: the symbol's size; a symbol without size gets the distance to the next symbol in the
 *   disassembly (with a warning).
 * - Used (data objects): instructions whose operand the disassembler resolves into the object
 *   (symbol annotations; Hexagon PC-relative and ## constants). Other addressing (GP-relative,
 *   register-computed, AArch64 adrp pairs) is not seen.
 * - Paths and line numbers come from the DWARF line table (addr2line) when the ELF has one; without
 *   it a local symbol takes the source file its FILE symbol names, and others the ELF's path.
 */
package analyzerbackend;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.utils.elf.Elf;

class Program {
	static final int EM_386 = 3, EM_X86_64 = 62, EM_HEXAGON = 164, EM_AARCH64 = 183;
	static final long SHF_EXECINSTR = 0x4;
	static final int SCOPE_LOCAL = 0, SCOPE_GLOBAL = 1, SCOPE_WEAK = 2;
	static final int BRANCH_CLOSED = 0, BRANCH_INDETERMINATE = 1, BRANCH_OPEN = 2, BRANCH_RECURSIVE = 3;

	static class Warning {
		final int code;
		final String key;
		final long address;
		final String message;
		String path = "";
		String line = "";

		Warning(int code, String key, long address, String message) {
			this.code = code;
			this.key = key;
			this.address = address;
			this.message = message;
		}
	}

	static class Function {
		String key;
		String name;
		String path = "";
		long address = -1;
		long size;
		int scope = SCOPE_GLOBAL;
		boolean hasCode;
		boolean aid;
		boolean indirect;
		boolean recursive;
		long stack;
		long cumStack = -1;
		long cumUserStack = -1;
		final LinkedHashSet<String> callees = new LinkedHashSet<String>();
		final List<String[]> insns = new ArrayList<String[]>();

		int branch() {
			if (recursive)
				return BRANCH_RECURSIVE;
			if (!hasCode && !aid)
				return BRANCH_OPEN;
			return indirect ? BRANCH_INDETERMINATE : BRANCH_CLOSED;
		}
	}

	static class DataObject {
		String key;
		String name;
		String path = "";
		long address;
		long size;
		int scope;
		int used;
		boolean aid;
	}

	final String elfPath;
	int machine;
	final LinkedHashMap<String, Function> functions = new LinkedHashMap<String, Function>();
	final LinkedHashMap<String, DataObject> objects = new LinkedHashMap<String, DataObject>();
	final List<Warning> functionWarnings = new ArrayList<Warning>();
	final List<Warning> objectWarnings = new ArrayList<Warning>();
	private final TreeMap<Long, DataObject> objectsByAddress = new TreeMap<Long, DataObject>();
	private final HashMap<Long, String> labels = new HashMap<Long, String>();
	private final HashMap<String, String> fileOfLocal = new HashMap<String, String>();
	private final HashMap<Long, String> relocations = new HashMap<Long, String>();
	private boolean hasDebugLines;

	Program(String elfPath) {
		this.elfPath = elfPath;
	}

	/**
	 * Reads the functions and data objects of the symbol table (the dynamic one when the file is
	 * stripped).
	 */
	void readSymbols() throws IOException {
		// CDT's reader reports a wrong magic number through a class this program does not carry.
		try (FileInputStream in = new FileInputStream(elfPath)) {
			if (!Arrays.equals(in.readNBytes(4), new byte[] { 0x7f, 'E', 'L', 'F' })) {
				throw new IOException("no ELF magic number");
			}
		}
		try (Elf elf = new Elf(elfPath)) {
			machine = elf.getELFhdr().e_machine;
			Elf.Section[] sections = elf.getSections();
			for (Elf.Section s : sections) {
				hasDebugLines |= s.toString().equals(".debug_line");
			}
			Elf.Section[] tables = elf.getSections(Elf.Section.SHT_SYMTAB);
			if (tables.length == 0) {
				tables = elf.getSections(Elf.Section.SHT_DYNSYM);
			}
			for (Elf.Section table : tables) {
				@SuppressWarnings("unchecked")
				java.util.Iterator<Elf.Symbol> symbols = (java.util.Iterator<Elf.Symbol>) (Object) elf.symbolIterator(table);
				// Local symbols follow the FILE symbol of their source file.
				String file = "";
				while (symbols.hasNext()) {
					Elf.Symbol sym = symbols.next();
					if (sym.st_type() == Elf.Symbol.STT_FILE) {
						file = sym.toString();
					} else {
						addSymbol(sym, sections, file);
					}
				}
			}
		}
	}

	private void addSymbol(Elf.Symbol sym, Elf.Section[] sections, String file) {
		String name = sym.toString();
		int index = sym.st_shndx & 0xffff;
		int type = sym.st_type();
		int bind = sym.st_bind();
		if (name.isEmpty() || name.startsWith("$") || name.startsWith(".L")) {
			return;
		}
		int scope = bind == Elf.Symbol.STB_LOCAL ? SCOPE_LOCAL : bind == Elf.Symbol.STB_WEAK ? SCOPE_WEAK : SCOPE_GLOBAL;
		boolean defined = index != 0 && index < sections.length;
		boolean executable = defined && (sections[index].sh_flags & SHF_EXECINSTR) != 0;
		long address = sym.st_value.getValue().longValue();
		if (type == Elf.Symbol.STT_FUNC || (type == Elf.Symbol.STT_NOTYPE && bind != Elf.Symbol.STB_LOCAL && executable)) {
			if (!defined) {
				Function f = function(name);
				f.scope = scope;
				return;
			}
			Function f = functions.get(name);
			if (f != null && f.hasCode) {
				return;
			}
			f = function(name);
			f.hasCode = true;
			f.address = address;
			f.size = sym.st_size;
			f.scope = scope;
			if (scope == SCOPE_LOCAL && !file.isEmpty()) {
				fileOfLocal.put(name, file);
			}
			labels.put(address, name);
		} else if (type == Elf.Symbol.STT_OBJECT && defined && !objects.containsKey(name)) {
			DataObject o = new DataObject();
			o.key = name;
			o.name = name;
			o.address = address;
			o.size = sym.st_size;
			o.scope = scope;
			String section = sections[index].toString();
			o.path = (scope == SCOPE_LOCAL && !file.isEmpty() ? file : elfPath) + " (" + section + ")";
			objects.put(name, o);
			objectsByAddress.put(address, o);
			if (o.size == 0) {
				objectWarnings.add(new Warning(44, name, address, "Data object " + name + " has no size in the symbol table"));
			}
		}
	}

	/** The function of this key, created without code when the input has none. */
	Function function(String key) {
		Function f = functions.get(key);
		if (f == null) {
			f = new Function();
			f.key = key;
			f.name = key;
			functions.put(key, f);
		}
		return f;
	}

	/**
	 * Runs the disassembler and attributes each instruction to the function whose code it lies in.
	 * 
	 * @return the number of instructions read
	 */
	int disassemble(String tool, String dsp) throws IOException, InterruptedException {
		List<String> command = new ArrayList<String>();
		command.add(tool);
		command.add("-d");
		command.add("-r");
		command.add("--no-show-raw-insn");
		if (machine == EM_HEXAGON && dsp != null && tool.contains("llvm")) {
			command.add("--mcpu=hexagon" + dsp);
		}
		command.add(elfPath);
		Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		Pattern header = Pattern.compile("^([0-9a-f]+) <(.+)>:$");
		Pattern reloc = Pattern.compile("\\s*([0-9a-f]+):\\s+R_\\w+\\s+(\\S+)\\s*$");
		Pattern insn = Pattern.compile("^\\s*([0-9a-f]+):\\s*(.*)$");
		Function current = null;
		long packet = 0;
		int count = 0;
		TreeMap<Long, String> headers = new TreeMap<Long, String>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				Matcher m = header.matcher(line);
				if (m.matches()) {
					long address = Long.parseUnsignedLong(m.group(1), 16);
					String label = m.group(2);
					headers.put(address, label);
					labels.putIfAbsent(address, label);
					Function f = functions.get(label);
					current = f != null && f.hasCode && f.address == address ? f : null;
					continue;
				}
				Matcher r = reloc.matcher(line);
				String text = line;
				if (r.find() && r.start() > 0 && line.indexOf(':') < r.start()) {
					// Hexagon prints the relocation after the instruction, x86 on a line of its own.
					relocations.put(Long.parseUnsignedLong(r.group(1), 16), r.group(2));
					text = line.substring(0, r.start());
				} else if (r.matches()) {
					relocations.put(Long.parseUnsignedLong(r.group(1), 16), r.group(2));
					continue;
				}
				m = insn.matcher(text);
				if (!m.matches() || current == null) {
					continue;
				}
				long address = Long.parseUnsignedLong(m.group(1), 16);
				String body = m.group(2).trim();
				if (body.startsWith("{")) {
					packet = address;
				}
				body = body.replace("{", "").replace("}", "");
				for (String part : body.split(";")) {
					part = part.trim().replaceAll("\\s+", " ");
					if (!part.isEmpty()) {
						current.insns.add(new String[] { Long.toString(address), part, Long.toString(packet) });
						count++;
					}
				}
			}
		}
		process.waitFor();
		// A symbol without size ends where the next symbol of the disassembly starts.
		for (Function f : functions.values()) {
			if (f.hasCode && f.size == 0) {
				Long next = headers.higherKey(f.address);
				long end = next != null ? next : f.insns.isEmpty() ? f.address
						: Long.parseLong(f.insns.get(f.insns.size() - 1)[0]) + 1;
				f.size = end - f.address;
				functionWarnings.add(new Warning(43, f.key, f.address, "Function " + f.name
						+ " has no size in the symbol table; " + f.size + " bytes taken from the disassembly"));
			}
		}
		return count;
	}

	private static final Pattern HEX = Pattern.compile("(?:0x)?([0-9a-f]+)");
	private static final Pattern ANNOTATION = Pattern.compile("<([^<>+]+)(\\+0x([0-9a-f]+))?>");
	private static final Pattern CONSTANT = Pattern.compile("##(-?(?:0x[0-9a-f]+|\\d+))");
	private static final Pattern PC_RELATIVE = Pattern.compile("add\\(pc, ?##(-?\\d+)\\)");
	private static final Pattern ALLOCFRAME = Pattern.compile("allocframe\\((?:r29, ?)?#(\\d+)\\)");
	private static final Pattern R29_ADD = Pattern.compile("^r29 = add\\(r29, ?#(-?\\d+)\\)$");
	private static final Pattern HEXAGON_CALL = Pattern.compile("(?:^|\\s)call (\\S+)");
	private static final Pattern HEXAGON_JUMP = Pattern.compile("(?:^|\\s)jump(?::\\w+)? (0x[0-9a-f]+)");
	private static final Pattern SP_PUSH = Pattern.compile("^st[rp] .*\\[sp, #-(\\d+)\\]!$");
	private static final Pattern SP_SUB = Pattern.compile("^sub sp, sp, #(\\d+)");
	private static final Pattern SP_ADD = Pattern.compile("^add sp, sp, #(\\d+)");
	private static final Pattern SP_POP = Pattern.compile("^ld[rp] .*\\[sp\\], #(\\d+)$");

	/**
	 * Derives each function's frame, callees and data references from its instructions (see the top
	 * of this file).
	 */
	void analyzeCode() {
		boolean known = machine == EM_X86_64 || machine == EM_386 || machine == EM_HEXAGON || machine == EM_AARCH64;
		if (!known) {
			functionWarnings.add(new Warning(40, "", -1, "No stack rule for ELF machine " + machine
					+ ": stack figures are 0, calls are still followed"));
		}
		for (Function f : new ArrayList<Function>(functions.values())) {
			if (!f.hasCode) {
				continue;
			}
			int word = machine == EM_386 ? 4 : 8;
			long offset = machine == EM_X86_64 || machine == EM_386 ? word : 0;
			long max = offset;
			long framePointer = Long.MIN_VALUE;
			long beforeFrame = 0;
			for (String[] i : f.insns) {
				long address = Long.parseLong(i[0]);
				String t = i[1];
				String op = t.contains(" ") ? t.substring(t.indexOf(' ') + 1) : "";
				boolean dynamic = false;
				String target = null;
				boolean indirect = false;
				boolean tail = false;
				if (machine == EM_X86_64 || machine == EM_386) {
					if (t.matches("^push[lqw]? .*")) {
						offset += word;
					} else if (t.matches("^pop[lqw]? .*")) {
						offset -= word;
					} else if (t.matches("^mov[lq]? %[re]sp, ?%[re]bp$")) {
						framePointer = offset;
					} else if (t.startsWith("leave") && framePointer != Long.MIN_VALUE) {
						offset = framePointer - word;
					} else if (t.matches("^sub[lq]? \\$\\S+, ?%[re]sp(?: #.*)?$")) {
						offset += number(op.substring(1, op.indexOf(',')));
					} else if (t.matches("^add[lq]? \\$\\S+, ?%[re]sp(?: #.*)?$")) {
						offset -= number(op.substring(1, op.indexOf(',')));
					} else if (t.matches("^sub[lq]? %\\w+, ?%[re]sp$")) {
						dynamic = true;
					} else if (t.matches("^call[lq]? .*")) {
						indirect = op.startsWith("*");
						target = indirect ? null : target(address, op);
					} else if (t.matches("^jmp[lq]? [^*].*")) {
						target = target(address, op);
						tail = true;
					}
				} else if (machine == EM_HEXAGON) {
					Matcher m;
					if ((m = ALLOCFRAME.matcher(t)).find()) {
						beforeFrame = offset;
						offset += Long.parseLong(m.group(1)) + 8;
					} else if (t.contains("deallocframe") || t.contains("dealloc_return")) {
						offset = beforeFrame;
					} else if ((m = R29_ADD.matcher(t)).find()) {
						offset -= Long.parseLong(m.group(1));
					} else if (t.startsWith("r29 =")) {
						dynamic = true;
					}
					if ((m = HEXAGON_CALL.matcher(t)).find()) {
						target = target(address, m.group(1));
					} else if (t.matches("(?:.*\\s)?callr r\\d+")) {
						indirect = true;
					} else if ((m = HEXAGON_JUMP.matcher(t)).find()) {
						target = target(address, m.group(1));
						tail = true;
					}
				} else if (machine == EM_AARCH64) {
					Matcher m;
					if ((m = SP_PUSH.matcher(t)).find()
							|| (m = SP_SUB.matcher(t)).find()) {
						offset += Long.parseLong(m.group(1));
					} else if ((m = SP_ADD.matcher(t)).find()
							|| (m = SP_POP.matcher(t)).find()) {
						offset -= Long.parseLong(m.group(1));
					} else if (t.matches("^sub sp, sp, [xw]\\d+.*")) {
						dynamic = true;
					} else if (t.startsWith("bl ")) {
						target = target(address, op);
					} else if (t.startsWith("blr ")) {
						indirect = true;
					} else if (t.startsWith("b ")) {
						target = target(address, op);
						tail = true;
					}
				} else {
					Matcher m = ANNOTATION.matcher(t);
					if (m.find() && m.group(2) == null) {
						target = label(m.group(1));
					}
				}
				// A stub named only by its section (.plt.got) jumps through a GOT slot: no known target.
				if (target != null && target.startsWith(".")) {
					indirect = !tail;
					target = null;
				}
				max = Math.max(max, offset);
				if (dynamic) {
					functionWarnings.add(new Warning(46, f.key, address, "Stack pointer moved by a register value at 0x"
							+ Long.toHexString(address) + " (" + t + "); not counted"));
				}
				if (indirect) {
					f.indirect = true;
					functionWarnings.add(new Warning(41, f.key, address, "Indirect call at 0x" + Long.toHexString(address)
							+ " (" + t + "): its target is not followed"));
				}
				// A tail jump counts as a call when it reaches another known function; a call may
				// name a function the input has no code for.
				if (target != null && (!tail || (functions.containsKey(target) && !target.equals(f.key)))) {
					function(target);
					f.callees.add(target);
				}
				countReferences(t, Long.parseLong(i[2]));
			}
			f.stack = known ? max : 0;
		}
	}

	private static long number(String s) {
		boolean negative = s.startsWith("-");
		String digits = negative ? s.substring(1) : s;
		long v = digits.startsWith("0x") ? Long.parseUnsignedLong(digits.substring(2), 16) : Long.parseLong(digits);
		return negative ? -v : v;
	}

	/**
	 * The function a call operand names: by relocation, by the disassembler's annotation, or by the
	 * address the operand holds. PLT entries stand for the shared-library function of their name.
	 */
	private String target(long address, String operand) {
		// The relocation of a call sits at the instruction (Hexagon, AArch64) or one byte into it (x86).
		String name = relocations.containsKey(address) ? relocations.get(address) : relocations.get(address + 1);
		if (name != null) {
			return label(name.replaceAll("[+-]0x[0-9a-f]+$", "").replaceAll("[+-]\\d+$", ""));
		}
		Matcher m = ANNOTATION.matcher(operand);
		if (m.find()) {
			return m.group(2) == null ? label(m.group(1)) : null;
		}
		m = HEX.matcher(operand);
		if (m.lookingAt()) {
			String l = labels.get(Long.parseUnsignedLong(m.group(1), 16));
			return l == null ? null : label(l);
		}
		return null;
	}

	private static String label(String l) {
		int at = l.indexOf('@');
		return at > 0 ? l.substring(0, at) : l;
	}

	private void countReferences(String t, long packet) {
		LinkedHashSet<DataObject> seen = new LinkedHashSet<DataObject>();
		Matcher m = ANNOTATION.matcher(t);
		while (m.find()) {
			DataObject o = objects.get(m.group(1));
			long into = m.group(3) == null ? 0 : Long.parseLong(m.group(3), 16);
			if (o != null && (into < o.size || into == 0)) {
				seen.add(o);
			}
		}
		if (machine == EM_HEXAGON) {
			Matcher pc = PC_RELATIVE.matcher(t);
			if (pc.find()) {
				seen.add(objectAt(packet + Long.parseLong(pc.group(1))));
			} else {
				Matcher c = CONSTANT.matcher(t);
				while (c.find()) {
					seen.add(objectAt(number(c.group(1))));
				}
			}
		}
		seen.remove(null);
		for (DataObject o : seen) {
			o.used++;
		}
	}

	private DataObject objectAt(long address) {
		Map.Entry<Long, DataObject> e = objectsByAddress.floorEntry(address);
		return e != null && address < e.getKey() + Math.max(1, e.getValue().size) ? e.getValue() : null;
	}

	/**
	 * Marks the functions of call cycles (Tarjan's strongly connected components) and computes the
	 * cumulative figures, following each cycle once.
	 */
	void computeFigures() {
		HashMap<String, Integer> index = new HashMap<String, Integer>();
		HashMap<String, Integer> low = new HashMap<String, Integer>();
		ArrayList<String> stack = new ArrayList<String>();
		LinkedHashSet<String> onStack = new LinkedHashSet<String>();
		for (String key : functions.keySet()) {
			if (!index.containsKey(key)) {
				components(key, index, low, stack, onStack);
			}
		}
		for (Function f : functions.values()) {
			cumulative(f, new LinkedHashSet<String>());
		}
	}

	private void components(String key, HashMap<String, Integer> index, HashMap<String, Integer> low,
			ArrayList<String> stack, LinkedHashSet<String> onStack) {
		index.put(key, index.size());
		low.put(key, index.get(key));
		stack.add(key);
		onStack.add(key);
		for (String callee : functions.get(key).callees) {
			if (!index.containsKey(callee)) {
				components(callee, index, low, stack, onStack);
				low.put(key, Math.min(low.get(key), low.get(callee)));
			} else if (onStack.contains(callee)) {
				low.put(key, Math.min(low.get(key), index.get(callee)));
			}
		}
		if (low.get(key).equals(index.get(key))) {
			List<String> component = new ArrayList<String>();
			String member;
			do {
				member = stack.remove(stack.size() - 1);
				onStack.remove(member);
				component.add(0, member);
			} while (!member.equals(key));
			Function only = functions.get(key);
			if (component.size() > 1 || only.callees.contains(key)) {
				for (String m : component) {
					Function f = functions.get(m);
					f.recursive = true;
					functionWarnings.add(new Warning(60, m, f.address, "Recursion: " + f.name + " is in the call cycle "
							+ String.join(" -> ", component) + " -> " + component.get(0)
							+ "; cumulative stack counts one pass"));
				}
			}
		}
	}

	private void cumulative(Function f, LinkedHashSet<String> path) {
		if (f.cumStack >= 0) {
			return;
		}
		path.add(f.key);
		long child = 0, userChild = 0;
		for (String key : f.callees) {
			Function c = functions.get(key);
			if (path.contains(key)) {
				continue;
			}
			cumulative(c, path);
			child = Math.max(child, c.cumStack);
			userChild = Math.max(userChild, c.cumUserStack);
		}
		path.remove(f.key);
		f.cumStack = f.stack + child;
		f.cumUserStack = (f.aid ? 0 : f.stack) + userChild;
	}

	/**
	 * Source paths and lines from the DWARF line table for function starts and warning addresses;
	 * without one, local symbols keep the file of their FILE symbol and the rest the ELF's path.
	 */
	void resolveSources(String addr2line) {
		List<Long> addresses = new ArrayList<Long>();
		for (Function f : functions.values()) {
			if (f.hasCode) {
				addresses.add(f.address);
			}
		}
		for (Warning w : functionWarnings) {
			if (w.address >= 0) {
				addresses.add(w.address);
			}
		}
		HashMap<Long, String[]> lines = new HashMap<Long, String[]>();
		if (hasDebugLines && addr2line != null && !addresses.isEmpty()) {
			try {
				Process p = new ProcessBuilder(addr2line, "-e", elfPath).redirectError(ProcessBuilder.Redirect.DISCARD).start();
				try (Writer w = new OutputStreamWriter(p.getOutputStream(), StandardCharsets.UTF_8)) {
					for (long a : addresses) {
						w.write("0x" + Long.toHexString(a) + "\n");
					}
				}
				try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
					for (long a : addresses) {
						String l = r.readLine();
						if (l == null) {
							break;
						}
						l = l.replaceAll(" \\(discriminator \\d+\\)$", "");
						int colon = l.lastIndexOf(':');
						if (colon > 0 && !l.startsWith("??")) {
							String n = l.substring(colon + 1);
							lines.put(a, new String[] { l.substring(0, colon), n.equals("?") || n.equals("0") ? "" : n });
						}
					}
				}
				p.waitFor();
			} catch (IOException | InterruptedException e) {
				lines.clear();
			}
		}
		for (Function f : functions.values()) {
			if (!f.hasCode) {
				continue;
			}
			String[] source = lines.get(f.address);
			f.path = source != null ? source[0] : fileOfLocal.getOrDefault(f.key, elfPath);
		}
		for (Warning w : functionWarnings) {
			Function f = functions.get(w.key);
			String[] source = lines.get(w.address);
			w.path = source != null ? source[0] : f != null ? f.path : "";
			w.line = source != null ? source[1] : "";
		}
		for (Warning w : objectWarnings) {
			DataObject o = objects.get(w.key);
			w.path = o != null ? o.path : "";
		}
	}

	/** Demangled names through c++filt (or LLVM's), when one is installed. */
	void demangle(String cxxfilt) {
		if (cxxfilt == null) {
			return;
		}
		List<Object> all = new ArrayList<Object>(functions.values());
		all.addAll(objects.values());
		try {
			Process p = new ProcessBuilder(cxxfilt).redirectError(ProcessBuilder.Redirect.DISCARD).start();
			try (Writer w = new OutputStreamWriter(p.getOutputStream(), StandardCharsets.UTF_8)) {
				for (Object o : all) {
					w.write((o instanceof Function ? ((Function) o).key : ((DataObject) o).key) + "\n");
				}
			}
			try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
				for (Object o : all) {
					String l = r.readLine();
					if (l == null) {
						break;
					}
					if (o instanceof Function) {
						((Function) o).name = l;
					} else {
						((DataObject) o).name = l;
					}
				}
			}
			p.waitFor();
		} catch (IOException | InterruptedException e) {
			// names stay mangled
		}
	}

	static String tool(String... names) {
		String path = System.getenv("PATH");
		for (String name : names) {
			for (String dir : (path == null ? "" : path).split(File.pathSeparator)) {
				File f = new File(dir, name);
				if (f.canExecute()) {
					return f.getPath();
				}
			}
		}
		return null;
	}
}
