package com.qualcomm.hexagon.profiler.core.symbolmap;

import com.qualcomm.hexagon.profiler.core.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.cdt.utils.elf.Elf;

/**
 * Symbol map of the session's symbol files (ELF symbol tables, read with CDT's ELF reader). C++
 * names are demangled with the c++filt tool; without it they stay as the symbol table has them.
 */
public class SymbolDemangler {

	private Vector<SymbolMapRecord> symbolMapArray = new Vector<SymbolMapRecord>();

	/** Records by "address name", with the name as the symbol table has it. */
	private HashMap<String, SymbolMapRecord> symbolsByAddrAndName = new HashMap<String, SymbolMapRecord>();

	public SymbolDemangler(String[] symfiles) {
		if (symfiles == null)
			return;
		ArrayList<Elf.Symbol> symbols = new ArrayList<Elf.Symbol>();
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<String> files = new ArrayList<String>();
		for (String symfile : symfiles) {
			// A file that is not a readable ELF adds no symbols.
			try (Elf elf = new Elf(symfile)) {
				elf.loadSymbols();
				for (Elf.Symbol s : elf.getSymbols()) {
					int type = s.st_type();
					String name = s.toString();
					if (s.st_shndx == Elf.Symbol.SHN_UNDEF || type == Elf.Symbol.STT_SECTION || type == Elf.Symbol.STT_FILE || name.length() == 0)
						continue;
					symbols.add(s);
					names.add(name);
					files.add(symfile);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String[] demangled = demangle(names);
		for (int i = 0; i < symbols.size(); i++) {
			Elf.Symbol s = symbols.get(i);
			SymbolMapRecord record = new SymbolMapRecord(demangled[i], s.st_value.getValue().longValue(), s.st_size,
					typeName(s.st_type()), scopeName(s.st_bind()), files.get(i));
			symbolMapArray.add(record);
			symbolsByAddrAndName.put(record.getAddr() + " " + names.get(i), record);
		}
	}

	/**
	 * The demangled name of the symbol at addr named symbol in the symbol table; a symbol not in the
	 * symbol files keeps its name.
	 */
	public String getDemangledSymbol(long addr, String symbol) {
		SymbolMapRecord record = symbolsByAddrAndName.get(addr + " " + symbol);
		return record != null ? record.getSymbol() : symbol;
	}

	public Vector<SymbolMapRecord> getSymbolMapArray() {
		return symbolMapArray;
	}

	public void dumpAllSymbols() {
		for (SymbolMapRecord r : symbolMapArray) {
			System.out.println(Utils.formatValue(r.getAddr(), Utils.FORMAT_HEX, 8) + " " + r.getSize() + " " + r.getTypeLong()
					+ " " + r.getTypeScope() + " " + r.getSymbol() + " " + r.getFileLocation());
		}
	}

	/**
	 * c++filt answers each input line with one line, leaving names that are not mangled as they are.
	 */
	private static String[] demangle(final ArrayList<String> names) {
		String[] result = names.toArray(new String[names.size()]);
		try {
			final Process proc = new ProcessBuilder("c++filt").start();
			// Written from another thread, so neither side blocks on a full pipe.
			Thread writer = new Thread() {
				public void run() {
					try (Writer w = new BufferedWriter(new OutputStreamWriter(proc.getOutputStream()))) {
						for (String name : names)
							w.write(name + "\n");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};
			writer.start();
			try (BufferedReader r = new BufferedReader(new InputStreamReader(proc.getInputStream()))) {
				String line;
				for (int i = 0; i < result.length && (line = r.readLine()) != null; i++)
					result[i] = line;
			}
			proc.destroy();
		} catch (IOException e) {
			// no c++filt: the names stay as the symbol table has them
		}
		return result;
	}

	private static String typeName(int type) {
		switch (type) {
			case Elf.Symbol.STT_FUNC:
				return "Function";
			case Elf.Symbol.STT_OBJECT:
				return "Object";
			case Elf.Symbol.STT_NOTYPE:
				return "No Type";
			default:
				return "Type " + type;
		}
	}

	private static String scopeName(int bind) {
		switch (bind) {
			case Elf.Symbol.STB_LOCAL:
				return "Local";
			case Elf.Symbol.STB_GLOBAL:
				return "Global";
			case Elf.Symbol.STB_WEAK:
				return "Weak";
			default:
				return "Binding " + bind;
		}
	}
}
