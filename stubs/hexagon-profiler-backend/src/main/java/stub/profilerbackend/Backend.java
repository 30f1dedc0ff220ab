/*
 * Stand-in for the outside program hexagon-profiler-backend, which the Profiler starts as
 * "<backend> --gui --qproffile <file> [--symfile <elf>]..." (QuerySession.Start). It speaks the protocol of
 * com.qualcomm.hexagon.profiler.core.query: a request on stdin is a command byte and the big-endian
 * parameters that the command class writes; each answer goes to stdout framed by its 4-byte big-endian
 * total length, laid out as the view or parser that sent the command reads it; stderr carries 16-byte
 * status records (int 16, int kind: 1 file count, 2 progress, 3 error, 0 general; then two int values).
 *
 * Every answer is computed from the --qproffile trace. Its format (the real one is not available) is
 * plain text, one record a line, '#' starts a comment, numbers decimal or 0x hex:
 *   version <core_rev> <core_ver>
 *   <cycle> <hw> <event> [arguments]      cycles never decrease; hw is the HW thread, 0..5
 * Events:
 *   create <sw> <asid> <name> <stack_base> <stack_size>     a SW thread is created; destroy <sw>
 *   run <sw>          the HW thread switches to SW thread sw (HW state RUN)
 *   wait | off        the HW thread waits / turns off; it then runs its idle thread 0x77777770+hw
 *   call <pc>         the running SW thread calls the function holding pc; ret returns from it
 *   icache|dcache|l2 <addr> hit|miss   a cache access (32-byte lines; every l2 record is an access)
 *   bus r|w <bytes>   a bus read or write
 *   int <n>           interrupt n (0..31) taken
 *   stall <cycles>    the HW thread stalls for that many cycles
 *   sp <addr>         new stack pointer of the running SW thread
 *   tlbwrite tlbmiss replay irq rte timer instr traffic trap cof marker reset heap stackusage
 *   syncinstr syncdata synccycle          counted in the statistics only
 * --symfile: the function symbols (name, address, size) of each ELF's symbol table, read with CDT's
 * org.eclipse.cdt.utils.elf.Elf, give the functions that the call pcs fall in; a pc outside every symbol
 * is a function of its own, named by its address.
 */
package stub.profilerbackend;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.eclipse.cdt.utils.elf.Elf;

public class Backend {
	static final int IDLE = 0x77777770, OFF = 0, RUN = 1, WAIT = 3;
	/** Statistics slots in the order QueryStatsCommand's reader takes them; an event named here counts in it. */
	static final List<String> SLOT = Arrays.asList("version", "", "", "", "", "", "tlbwrite", "tlbmiss", "replay", "irq",
			"int", "rte", "call", "timer", "run", "instr", "traffic", "trap", "cof", "marker", "reset", "heap",
			"stackusage", "", "stall", "bus", "syncinstr", "syncdata", "synccycle", "", "", "create", "destroy", "", "sp");
	static final Set<Integer> SINGLE = Set.of(0, 1, 19, 20, 26, 27, 28);
	/** Arguments of each event: n number, s name, h hit|miss, b r|w. */
	static final Map<String, String> ARGS = Map.ofEntries(Map.entry("create", "nnsnn"), Map.entry("destroy", "n"),
			Map.entry("run", "n"), Map.entry("wait", ""), Map.entry("off", ""), Map.entry("call", "n"), Map.entry("ret", ""),
			Map.entry("icache", "nh"), Map.entry("dcache", "nh"), Map.entry("l2", "nh"), Map.entry("bus", "bn"),
			Map.entry("int", "n"), Map.entry("stall", "n"), Map.entry("sp", "n"));

	static class Rec { long cycle; int hw; String ev; String[] a; }
	static class Fn { int id; String name; long start, size; }
	static class Thr { int id, asid; String name; long base, size, create, destroy; }
	static class FnStat {
		long self, minSelf = Long.MAX_VALUE, maxSelf, child, minChild = Long.MAX_VALUE, maxChild, busR, busW;
		TreeMap<Integer, long[]> callers = new TreeMap<>(), callees = new TreeMap<>();
	}
	static class ThrStat { int switches; long first = -1, last, minSp = -1, maxSp = -1; long[] hw = new long[6]; }

	/** The data filter of ApplyNewFilterCommand; onlyHw/onlySw narrow the per-thread call graphs. */
	static class Filter implements Cloneable {
		long from = 0, to = Long.MAX_VALUE;
		boolean[] hw;
		Set<Integer> sw, fn;
		int onlyHw = -1, onlySw = -1;

		boolean ok(int h, int s, int f) {
			return (hw == null || hw[h]) && (sw == null || sw.contains(s)) && (fn == null || fn.contains(f))
					&& (onlyHw < 0 || onlyHw == h) && (onlySw < 0 || onlySw == s);
		}

		Filter copy() {
			try {
				return (Filter) clone();
			} catch (CloneNotSupportedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	final List<Rec> recs = new ArrayList<>();
	final TreeMap<Long, Fn> fnByAddr = new TreeMap<>();
	final List<Fn> fns = new ArrayList<>();
	final TreeMap<Integer, Thr> thrs = new TreeMap<>();
	final OutputStream err;
	int coreRev, coreVer, versions;
	long cycles, fnMarker, thrMarker;
	Model base, filtered;
	Filter filter;

	Backend(OutputStream err) {
		this.err = err;
	}

	/** Everything the trace says under one filter (null: all of it), found by replaying its records. */
	class Model {
		final Filter f;
		final long[][] count = new long[35][6];
		final List<TreeMap<Long, Long>> lines = new ArrayList<>(); // I hit, I miss, D hit, D miss, L2 access, L2 miss
		final List<List<long[]>> seg = new ArrayList<>(), swi = new ArrayList<>(), stc = new ArrayList<>();
		final List<long[]> stalls = new ArrayList<>(), bus = new ArrayList<>(), ints = new ArrayList<>(), sps = new ArrayList<>();
		final TreeMap<Integer, FnStat> fs = new TreeMap<>();
		final TreeMap<Integer, ThrStat> ts = new TreeMap<>();
		final int[] st = new int[6], sw = new int[6];
		final long[] last = new long[6];
		final Map<Integer, Deque<long[]>> stacks = new HashMap<>(); // frames {fn, clock at entry, child cycles, counted}
		final Map<Integer, Long> clock = new HashMap<>(); // cycles each SW thread has run

		Model(Filter f) {
			this.f = f;
			for (int i = 0; i < 6; i++) {
				lines.add(new TreeMap<>());
				seg.add(new ArrayList<>());
				swi.add(new ArrayList<>());
				stc.add(new ArrayList<>());
				sw[i] = IDLE + i;
			}
			for (Rec r : recs)
				apply(r);
			for (int h = 0; h < 6; h++)
				advance(h, cycles);
			for (int s : stacks.keySet())
				while (!stacks.get(s).isEmpty())
					pop(s);
			count[0][0] = versions;
		}

		boolean pass(long c, int h, int s, int fn) {
			return f == null || (c >= f.from && c <= f.to && f.ok(h, s, fn));
		}

		Deque<long[]> stack(int s) {
			return stacks.computeIfAbsent(s, k -> new ArrayDeque<>());
		}

		int top(int s) {
			return stack(s).isEmpty() ? -1 : (int) stack(s).peek()[0];
		}

		FnStat fn(int id) {
			return fs.computeIfAbsent(id, k -> new FnStat());
		}

		ThrStat thr(int id) {
			return ts.computeIfAbsent(id, k -> new ThrStat());
		}

		/** Accounts the cycles of HW thread h from its last record up to c. */
		void advance(int h, long c) {
			long s = last[h], e = c;
			last[h] = c;
			if (f != null) {
				s = Math.max(s, f.from);
				e = Math.min(e, f.to == Long.MAX_VALUE ? e : f.to + 1);
			}
			int fn = top(sw[h]);
			if (s >= e || (f != null && !f.ok(h, sw[h], fn)))
				return;
			seg.get(h).add(new long[] { s, e, st[h], sw[h], fn });
			clock.merge(sw[h], e - s, Long::sum);
			if (st[h] == RUN) {
				ThrStat t = thr(sw[h]);
				t.hw[h] += e - s;
				if (t.first < 0)
					t.first = s;
				t.last = e - 1;
			}
		}

		void pop(int s) {
			long[] fr = stack(s).pop(), parent = stack(s).peek();
			long incl = clock.getOrDefault(s, 0L) - fr[1], self = incl - fr[2];
			if (parent != null)
				parent[2] += incl;
			if (fr[3] == 0)
				return;
			FnStat t = fn((int) fr[0]);
			t.self += self;
			t.minSelf = Math.min(t.minSelf, self);
			t.maxSelf = Math.max(t.maxSelf, self);
			t.child += fr[2];
			t.minChild = Math.min(t.minChild, fr[2]);
			t.maxChild = Math.max(t.maxChild, fr[2]);
			if (parent != null)
				fn((int) parent[0]).callees.computeIfAbsent((int) fr[0], k -> new long[2])[1] += incl;
		}

		void apply(Rec r) {
			int h = r.hw, s = sw[h], fn = top(s);
			long c = r.cycle;
			advance(h, c);
			boolean ok = pass(c, h, s, fn);
			if (ok)
				count[1][h]++;
			switch (r.ev) {
			case "run", "wait", "off" -> {
				boolean run = r.ev.equals("run");
				int ns = run ? (int) num(r.a[0]) : IDLE + h, nst = run ? RUN : r.ev.equals("wait") ? WAIT : OFF;
				ok |= pass(c, h, ns, top(ns));
				if (ok && nst != st[h]) {
					count[23][h]++;
					stc.get(h).add(new long[] { c, nst });
				}
				if (ok && ns != s) {
					swi.get(h).add(new long[] { c, ns });
					if (run) {
						count[14][h]++;
						thr(ns).switches++;
					}
				}
				st[h] = nst;
				sw[h] = ns;
			}
			case "call" -> {
				int g = fnAt(num(r.a[0])).id;
				boolean okc = pass(c, h, s, g);
				if (okc) {
					count[12][h]++;
					fn(g);
					if (fn >= 0) {
						fn(fn).callees.computeIfAbsent(g, k -> new long[2])[0]++;
						fn(g).callers.computeIfAbsent(fn, k -> new long[1])[0]++;
					}
				}
				stack(s).push(new long[] { g, clock.getOrDefault(s, 0L), 0, okc ? 1 : 0 });
			}
			case "ret" -> {
				if (fn >= 0)
					pop(s);
			}
			case "icache", "dcache", "l2" -> {
				if (!ok)
					return;
				boolean miss = r.a[1].equals("miss");
				long line = num(r.a[0]) & ~31L;
				int k = r.ev.equals("icache") ? 0 : r.ev.equals("dcache") ? 2 : 4;
				lines.get(k + (k < 4 && miss ? 1 : 0)).merge(line, 1L, Long::sum);
				count[k < 4 ? 2 + k + (miss ? 0 : 1) : 29][h]++;
				if (k == 4 && miss) {
					lines.get(5).merge(line, 1L, Long::sum);
					count[30][h]++;
				}
			}
			default -> {
				if (!ok)
					return;
				count[SLOT.indexOf(r.ev)][h]++;
				long v = r.a.length > 0 && !r.ev.equals("bus") ? num(r.a[0]) : 0;
				switch (r.ev) {
				case "bus" -> {
					boolean read = r.a[0].equals("r");
					bus.add(new long[] { c, h, read ? 0 : 1, num(r.a[1]) });
					if (fn >= 0 && read)
						fn(fn).busR++;
					else if (fn >= 0)
						fn(fn).busW++;
				}
				case "int" -> ints.add(new long[] { c, h, v });
				case "stall" -> stalls.add(new long[] { c, h, v });
				case "create" -> count[33][h] += num(r.a[4]) > 0 ? 1 : 0;
				case "sp" -> {
					sps.add(new long[] { c, s, v });
					ThrStat t = thr(s);
					t.minSp = t.minSp < 0 ? v : Math.min(t.minSp, v);
					t.maxSp = Math.max(t.maxSp, v);
				}
				default -> {
				}
				}
			}
			}
		}

		long cycleCount() {
			return f == null ? cycles : Math.max(0, Math.min(cycles, f.to == Long.MAX_VALUE ? cycles : f.to + 1) - f.from);
		}

		/** First cycle at or after marker at which the SW thread (byThread) or function id runs. */
		long sortCycle(int id, boolean byThread, long marker) {
			long best = Long.MAX_VALUE;
			for (List<long[]> l : seg)
				for (long[] x : l)
					if (x[2] == RUN && x[byThread ? 3 : 4] == id && x[1] > marker)
						best = Math.min(best, Math.max(x[0], marker));
			return best;
		}
	}

	static long num(String s) {
		return Long.decode(s);
	}

	Fn addFn(String name, long start, long size) {
		Fn f = new Fn();
		f.id = fns.size();
		f.name = name;
		f.start = start;
		f.size = size;
		fns.add(f);
		fnByAddr.put(start, f);
		return f;
	}

	Fn fnAt(long pc) {
		Map.Entry<Long, Fn> e = fnByAddr.floorEntry(pc);
		if (e != null && pc < e.getKey() + Math.max(1, e.getValue().size))
			return e.getValue();
		return addFn(String.format("0x%x", pc), pc, 1);
	}

	Thr thread(int id) {
		return thrs.computeIfAbsent(id, k -> {
			Thr t = new Thr();
			t.id = k;
			t.name = "thread" + k;
			return t;
		});
	}

	void loadSymbols(String file) {
		try {
			Elf elf = new Elf(file);
			elf.loadSymbols();
			Elf.Symbol[] syms = elf.getSymtabSymbols();
			Arrays.sort(syms, (a, b) -> a.st_value.getValue().compareTo(b.st_value.getValue()));
			for (Elf.Symbol s : syms)
				if (s.st_type() == Elf.Symbol.STT_FUNC && s.st_shndx != Elf.Symbol.SHN_UNDEF
						&& !fnByAddr.containsKey(s.st_value.getValue().longValue()))
					addFn(s.toString(), s.st_value.getValue().longValue(), s.st_size);
			elf.dispose();
		} catch (IOException e) {
			// An unreadable symbol file leaves the pcs unnamed, as without --symfile.
		}
	}

	void status(int kind, long a, long b) throws IOException {
		DataOutputStream o = new DataOutputStream(err);
		o.writeInt(16);
		o.writeInt(kind);
		o.writeInt((int) a);
		o.writeInt((int) b);
		o.flush();
	}

	/** Reads the trace, reporting file count, progress or the offset of the first bad line on stderr. */
	void load(String file) throws IOException {
		byte[] data;
		try {
			data = Files.readAllBytes(Path.of(file));
		} catch (IOException | RuntimeException e) {
			status(1, 1, 1);
			status(3, 1, 0);
			ready();
			return;
		}
		status(1, 1, 1);
		int off = 0, reported = 0;
		long prev = 0;
		for (String line : new String(data, StandardCharsets.ISO_8859_1).split("\n", -1)) {
			int here = off;
			off += line.length() + 1;
			String[] t = line.replaceFirst("#.*", "").trim().split("\\s+");
			if (t[0].isEmpty())
				continue;
			try {
				if (t[0].equals("version")) {
					coreRev = (int) num(t[1]);
					coreVer = (int) num(t[2]);
					versions++;
					continue;
				}
				Rec r = new Rec();
				r.cycle = num(t[0]);
				r.hw = (int) num(t[1]);
				r.ev = t[2];
				r.a = Arrays.copyOfRange(t, 3, t.length);
				String p = ARGS.getOrDefault(r.ev, SLOT.indexOf(r.ev) > 0 ? "" : null);
				if (p == null || r.a.length < p.length() || r.hw < 0 || r.hw > 5 || r.cycle < prev)
					throw new IllegalArgumentException(line);
				for (int i = 0; i < p.length(); i++)
					if (p.charAt(i) == 'n')
						num(r.a[i]);
					else if (!r.a[i].matches(p.charAt(i) == 'h' ? "hit|miss" : p.charAt(i) == 'b' ? "r|w" : "\\S+"))
						throw new IllegalArgumentException(line);
				prev = r.cycle;
				if (r.ev.equals("create")) {
					Thr th = thread((int) num(r.a[0]));
					th.asid = (int) num(r.a[1]);
					th.name = r.a[2];
					th.base = num(r.a[3]);
					th.size = num(r.a[4]);
					th.create = r.cycle;
				} else if (r.ev.equals("destroy"))
					thread((int) num(r.a[0])).destroy = r.cycle;
				else if (r.ev.equals("run"))
					thread((int) num(r.a[0]));
				else if (r.ev.equals("call"))
					fnAt(num(r.a[0]));
				recs.add(r);
			} catch (RuntimeException e) {
				ready();
				status(3, 1, here);
				return;
			}
			if (off - reported >= 65536) {
				status(2, reported = off, data.length);
			}
		}
		ready();
		status(2, data.length, data.length);
		status(0, recs.size(), fns.size());
	}

	void ready() {
		cycles = recs.isEmpty() ? 0 : recs.get(recs.size() - 1).cycle + 1;
		base = new Model(null);
	}

	Model model(boolean useFilter) {
		return useFilter && filtered != null ? filtered : base;
	}

	static void name32(DataOutputStream o, String s) throws IOException {
		o.write(Arrays.copyOf(s.getBytes(StandardCharsets.ISO_8859_1), 32));
	}

	static void name16(DataOutputStream o, String s) throws IOException {
		o.writeShort(s.length());
		o.write(s.getBytes(StandardCharsets.ISO_8859_1));
	}

	/** The pixel window of a chart request: flag, start cycle, cycles per pixel, pixel count; echoed in the answer. */
	class Px {
		final Model m;
		final long start;
		final int cpp, n;

		Px(DataInputStream in, DataOutputStream o) throws IOException {
			m = model(in.readBoolean());
			start = in.readLong();
			cpp = Math.max(1, in.readInt());
			n = in.readInt();
			o.writeLong(start);
			o.writeInt(cpp);
			o.writeInt(n);
		}

		long end(int p) {
			return start + (long) (p + 1) * cpp;
		}

		int at(long c) {
			long p = c < start ? -1 : (c - start) / cpp;
			return p < n ? (int) p : -1;
		}

		/** Adds to out[p] the cycles of [s, e) that fall in pixel p. */
		void spread(long s, long e, long[] out) {
			s = Math.max(s, start);
			e = Math.min(e, end(n - 1));
			for (int p = at(s); s < e; p++) {
				long x = Math.min(e, end(p));
				out[p] += x - s;
				s = x;
			}
		}

		/** Sets bit in every pixel that [s, e) touches. */
		void mark(long s, long e, byte[] out, int bit) {
			long[] v = new long[n];
			spread(s, e, v);
			for (int p = 0; p < n; p++)
				if (v[p] > 0)
					out[p] |= 1 << bit;
		}
	}

	void callGraph(Model m, DataOutputStream o) throws IOException {
		o.writeInt(m.fs.size());
		for (Map.Entry<Integer, FnStat> e : m.fs.entrySet()) {
			Fn f = fns.get(e.getKey());
			FnStat t = e.getValue();
			o.writeInt(f.id);
			name16(o, f.name);
			o.writeInt((int) f.start);
			o.writeInt((int) (f.start + Math.max(1, f.size) - 1));
			o.writeInt(t.callers.size());
			for (Map.Entry<Integer, long[]> c : t.callers.entrySet()) {
				o.writeInt(c.getKey());
				o.writeInt((int) c.getValue()[0]);
			}
			o.writeInt(t.callees.size());
			for (Map.Entry<Integer, long[]> c : t.callees.entrySet()) {
				o.writeInt(c.getKey());
				o.writeInt((int) c.getValue()[0]);
				o.writeLong(c.getValue()[1]);
			}
			for (long v : new long[] { t.self, t.minSelf, t.maxSelf, t.child, t.minChild, t.maxChild })
				o.writeLong(v == Long.MAX_VALUE ? 0 : v);
			o.writeLong(t.busR);
			o.writeLong(t.busW);
		}
	}

	/** Writes the answer to the command code whose parameters follow on in. */
	void answer(int code, DataInputStream in, DataOutputStream o) throws IOException {
		int hi = code >> 4, lo = code & 15;
		if ((hi == 2 || hi == 3 || hi == 9) && lo < 8) { // D-cache, I-cache, L2 buckets: by address, count, sorted, accumulated
			Model m = model(in.readBoolean());
			TreeMap<Long, Long> map = m.lines.get((hi == 3 ? 0 : hi == 2 ? 2 : 4) + (lo & 1));
			if (lo >> 1 == 1) {
				o.writeInt(map.size());
				return;
			}
			long start = Integer.toUnsignedLong(in.readInt());
			int bpp = Math.max(1, in.readInt()), n = in.readInt(), pw = in.readInt(), w = Math.max(1, pw);
			o.writeInt((int) start);
			o.writeInt(bpp);
			o.writeInt(n);
			o.writeInt(pw);
			if (lo >> 1 == 0) {
				Map<Long, Long> grp = new HashMap<>();
				map.forEach((a, v) -> grp.merge(Math.floorDiv(a - start, bpp * 32L), v, Long::sum));
				o.writeInt((int) grp.values().stream().mapToLong(Long::longValue).max().orElse(0));
				for (int j = 0, r = 0; r < n && start + j * bpp * 32L < 1L << 32; j++)
					for (int i = 0; i < w && r < n; i++, r++)
						o.writeInt((int) (long) grp.getOrDefault((long) j, 0L));
				return;
			}
			List<Map.Entry<Long, Long>> b = new ArrayList<>(map.entrySet());
			b.sort((x, y) -> x.getValue().equals(y.getValue()) ? x.getKey().compareTo(y.getKey()) : y.getValue().compareTo(x.getValue()));
			long[] cum = new long[b.size()];
			for (int i = 0; i < cum.length; i++)
				cum[i] = (i > 0 ? cum[i - 1] : 0) + b.get(i).getValue();
			boolean sorted = lo >> 1 == 2;
			o.writeLong(b.isEmpty() ? 0 : sorted ? b.get(0).getValue() : cum[cum.length - 1]);
			for (long j = 0, r = 0; r < n && start + j * bpp < b.size(); j++) {
				int k = (int) (sorted ? start + j * bpp : Math.min(start + j * bpp + bpp - 1, b.size() - 1));
				for (int i = 0; i < w && r < n; i++, r++) {
					o.writeInt((int) (long) b.get(k).getKey());
					o.writeLong(sorted ? b.get(k).getValue() : cum[k]);
				}
			}
			return;
		}
		switch (code) {
		case 0x10, 0x11, 0x12 -> {
			boolean useFilter = in.readBoolean();
			Filter f = (useFilter && filter != null ? filter : new Filter()).copy();
			if (code == 0x10)
				callGraph(model(useFilter), o);
			else {
				f.onlyHw = code == 0x11 ? in.readInt() : -1;
				f.onlySw = code == 0x12 ? in.readInt() : -1;
				callGraph(new Model(f), o);
			}
		}
		case 0x13, 0x53 -> { // function execution / SW thread activity: per id, a byte of HW threads per pixel
			in.readInt();
			Px p = new Px(in, o);
			int k = in.readInt();
			o.writeInt(k);
			for (int i = 0; i < k; i++) {
				int id = in.readInt();
				byte[] b = new byte[p.n];
				for (int h = 0; h < 6; h++)
					for (long[] x : p.m.seg.get(h))
						if (x[2] == RUN && x[code == 0x53 ? 3 : 4] == id)
							p.mark(x[0], x[1], b, h);
				o.writeInt(id);
				o.write(b);
			}
		}
		case 0x14, 0x54 -> { // marker sort: sets the marker of the sort cycles in 0x70/0x71, answers the ids by it
			Model m = model(in.readBoolean());
			long marker = in.readLong();
			boolean byThread = code == 0x54;
			if (byThread)
				thrMarker = marker;
			else
				fnMarker = marker;
			List<long[]> l = new ArrayList<>();
			for (int id : byThread ? thrs.keySet() : fns.stream().map(f -> f.id).toList())
				l.add(new long[] { id, m.sortCycle(id, byThread, marker) });
			l.sort((x, y) -> Long.compare(x[1], y[1]));
			for (long[] x : l) {
				o.writeInt((int) x[0]);
				o.writeLong(x[1]);
			}
		}
		case 0x40 -> o.writeLong(model(in.readBoolean()).cycleCount());
		case 0x41 -> {
			Model m = model(in.readBoolean());
			for (int i = 0; i < 35; i++)
				if (SINGLE.contains(i))
					o.writeLong(Arrays.stream(m.count[i]).sum());
				else
					for (long v : m.count[i])
						o.writeLong(v);
		}
		case 0x42 -> {
			o.writeByte(coreRev);
			o.writeShort(coreVer);
		}
		case 0x50 -> { // HW thread activity: switches, last state, off/wait/run cycles per pixel
			Px p = new Px(in, o);
			int changes = 0;
			for (int h = 0; h < 6; h++) {
				long[][] v = new long[4][p.n];
				for (long[] x : p.m.seg.get(h))
					p.spread(x[0], x[1], v[(int) x[2]]);
				int[] sw = new int[p.n];
				List<long[]> l = p.m.stc.get(h);
				for (long[] x : l)
					if (p.at(x[0]) >= 0) {
						sw[p.at(x[0])]++;
						changes++;
					}
				int state = OFF;
				for (int k = 0, j = 0; k < p.n; k++) {
					while (j < l.size() && l.get(j)[0] < p.end(k))
						state = (int) l.get(j++)[1];
					o.writeInt(sw[k]);
					o.writeByte(state);
					o.writeLong(v[OFF][k]);
					o.writeLong(v[WAIT][k]);
					o.writeLong(v[RUN][k]);
				}
			}
			o.writeLong(p.end(p.n - 1)); // 12 bytes the reader counts after the records
			o.writeInt(changes);
		}
		case 0x51 -> { // HW/SW thread switches: state before the window, then switches and last SW thread per pixel
			Px p = new Px(in, o);
			for (int h = 0; h < 6; h++) {
				List<long[]> l = p.m.swi.get(h);
				int j = 0, cur = IDLE + h;
				while (j < l.size() && l.get(j)[0] < p.start)
					cur = (int) l.get(j++)[1];
				o.writeByte(j % 2 == 0 ? 1 : 0);
				o.writeByte(j % 2 == 0 ? 1 : 2);
				o.writeInt(j);
				o.writeInt(cur);
				for (int k = 0; k < p.n; k++) {
					int c = 0;
					for (; j < l.size() && l.get(j)[0] < p.end(k); j++, c++)
						cur = (int) l.get(j)[1];
					o.writeInt(c);
					o.writeInt(cur);
				}
			}
		}
		case 0x52 -> { // SW thread statistics
			Model m = model(in.readBoolean());
			for (Thr t : thrs.values()) {
				if (m.f != null && m.f.sw != null && !m.f.sw.contains(t.id))
					continue;
				ThrStat s = m.thr(t.id);
				o.writeInt(t.id);
				o.writeInt(t.asid);
				o.writeInt(s.switches);
				o.writeLong(Math.max(0, s.first));
				o.writeLong(s.last);
				for (long v : s.hw)
					o.writeLong(v);
				name32(o, t.name);
			}
		}
		case 0x55 -> { // HW thread stall cycles per pixel
			Px p = new Px(in, o);
			for (int h = 0; h < 6; h++) {
				long[] v = new long[p.n];
				for (long[] x : p.m.stalls)
					if (x[1] == h)
						p.spread(x[0], x[0] + x[2], v);
				o.writeInt(h);
				for (long x : v)
					o.writeInt((int) x);
			}
		}
		case 0x60 -> { // interrupts taken per interrupt, pixel and HW thread
			Px p = new Px(in, o);
			int[][][] v = new int[32][p.n][6];
			for (long[] x : p.m.ints)
				if (p.at(x[0]) >= 0 && x[2] >= 0 && x[2] < 32)
					v[(int) x[2]][p.at(x[0])][(int) x[1]]++;
			for (int[][] a : v)
				for (int[] b : a)
					for (int c : b)
						o.writeInt(c);
		}
		case 0x70 -> { // function info, sort cycle by the function marker
			o.writeInt((int) fns.stream().mapToLong(f -> f.size).sum());
			for (Fn f : fns) {
				o.writeInt(f.id);
				name16(o, f.name);
				o.writeInt((int) f.start);
				o.writeInt((int) (f.start + Math.max(1, f.size) - 1));
				o.writeLong(base.sortCycle(f.id, false, fnMarker));
			}
		}
		case 0x71 -> { // SW thread info, sort cycle by the thread marker
			for (Thr t : thrs.values()) {
				o.writeInt(t.id);
				o.writeInt(t.asid);
				o.writeLong(base.sortCycle(t.id, true, thrMarker));
				name32(o, t.name);
			}
		}
		case 0x72 -> { // the new filter: used by every later request with its filter flag set
			byte[] b = new byte[in.readInt() - 5];
			in.readFully(b);
			DataInputStream d = new DataInputStream(new ByteArrayInputStream(b));
			Filter f = new Filter();
			if (d.readBoolean()) {
				f.from = d.readLong();
				f.to = d.readLong();
			}
			if (d.readBoolean()) {
				f.hw = new boolean[6];
				for (int i = 0, k = d.readInt(); i < k; i++) {
					boolean x = d.readBoolean();
					if (i < 6)
						f.hw[i] = x;
				}
			}
			if (d.readBoolean()) {
				f.sw = new HashSet<>();
				for (int i = 0, k = d.readInt(); i < k; i++, d.readInt())
					f.sw.add(d.readInt());
			}
			if (d.readBoolean()) {
				f.fn = new HashSet<>();
				for (int i = 0, k = d.readInt(); i < k; i++)
					f.fn.add(d.readInt());
			}
			filter = f;
			filtered = new Model(f);
		}
		case 0x80 -> { // bus read/write accesses and bytes per HW thread and pixel
			Px p = new Px(in, o);
			for (int h = 0; h < 6; h++) {
				int[][] v = new int[p.n][4];
				for (long[] x : p.m.bus)
					if (x[1] == h && p.at(x[0]) >= 0) {
						v[p.at(x[0])][2 * (int) x[2]]++;
						v[p.at(x[0])][2 * (int) x[2] + 1] += (int) x[3];
					}
				o.writeInt(h);
				for (int[] a : v)
					for (int c : a)
						o.writeInt(c);
			}
		}
		case 0xA0 -> { // stack summary: created, destroyed, thread, base, size, lowest and highest stack pointer
			Model m = model(in.readBoolean());
			Set<Integer> ids = new TreeSet<>(thrs.keySet());
			m.ts.forEach((id, s) -> {
				if (s.minSp >= 0)
					ids.add(id);
			});
			for (int id : ids) {
				Thr t = thrs.getOrDefault(id, new Thr());
				ThrStat s = m.thr(id);
				o.writeLong(t.create);
				o.writeLong(t.destroy);
				o.writeInt(id);
				o.writeInt((int) t.base);
				o.writeInt((int) t.size);
				o.writeInt((int) (s.minSp < 0 ? t.base : s.minSp));
				o.writeInt((int) (s.maxSp < 0 ? t.base : s.maxSp));
			}
		}
		case 0xA1, 0xA2 -> { // stack depth / lowest stack pointer of one SW thread per pixel
			Px p = new Px(in, o);
			int id = in.readInt();
			in.readLong();
			long cur = -1, stackBase = thrs.containsKey(id) ? thrs.get(id).base : 0;
			int j = 0;
			List<long[]> l = p.m.sps.stream().filter(x -> x[1] == id).toList();
			for (; j < l.size() && l.get(j)[0] < p.start; j++)
				cur = l.get(j)[2];
			for (int k = 0; k < p.n; k++) {
				long low = cur;
				for (; j < l.size() && l.get(j)[0] < p.end(k); j++)
					low = low < 0 ? (cur = l.get(j)[2]) : Math.min(low, cur = l.get(j)[2]);
				o.writeInt((int) (low < 0 ? 0 : code == 0xA1 ? stackBase - low : low));
			}
		}
		case 0xD1, 0xD2, 0xD4 -> { // transfer tests of 1, 2 and 4 MiB
			byte[] b = new byte[((code & 7) << 20) - 4];
			for (int i = 0; i < b.length; i++)
				b[i] = (byte) i;
			o.write(b);
		}
		default -> {
			// An unknown command has no known parameters; it gets an empty answer.
		}
		}
	}

	void serve(DataInputStream in, OutputStream out) throws IOException {
		for (int code; (code = in.read()) >= 0;) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try {
				answer(code, in, new DataOutputStream(b));
			} catch (RuntimeException e) {
				b.reset();
			}
			DataOutputStream o = new DataOutputStream(out);
			o.writeInt(4 + b.size());
			b.writeTo(o);
			o.flush();
		}
	}

	public static void main(String[] args) throws IOException {
		// stderr carries binary status records only
		Backend b = new Backend(new BufferedOutputStream(new FileOutputStream(FileDescriptor.err)));
		System.setErr(new PrintStream(OutputStream.nullOutputStream()));
		String qprof = null;
		List<String> syms = new ArrayList<>();
		for (int i = 0; i + 1 < args.length; i++)
			if (args[i].equals("--qproffile"))
				qprof = args[++i];
			else if (args[i].equals("--symfile"))
				syms.add(args[++i]);
		syms.forEach(b::loadSymbols);
		b.load(qprof == null ? "" : qprof);
		b.serve(new DataInputStream(System.in), new BufferedOutputStream(new FileOutputStream(FileDescriptor.out), 1 << 16));
	}
}
