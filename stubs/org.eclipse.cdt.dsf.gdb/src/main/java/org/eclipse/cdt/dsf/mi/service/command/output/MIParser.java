/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.mi.service.command.output.MIParser: parses one line of
 * GDB/MI output into its record, following the GDB/MI output syntax:
 *   [token]^class[,results]          result record
 *   [token]*|+|=class[,results]      async record
 *   ~"text"  @"text"  &"text"        stream records (C strings; a bare text after the prefix is kept as is)
 *   (gdb)                            prompt
 * with results "name=value", values "C string", {results} or [values|results]. Any other line is output
 * of the program being debugged and becomes a target stream record.
 */
package org.eclipse.cdt.dsf.mi.service.command.output;

import java.util.ArrayList;
import java.util.List;

public class MIParser {

	public enum RecordType {
		ResultRecord, OOBRecord, PrimaryPrompt
	}

	public RecordType getRecordType(String line) {
		int i = tokenEnd(line);
		if (i < line.length() && line.charAt(i) == '^') {
			return RecordType.ResultRecord;
		}
		return line.trim().equals("(gdb)") ? RecordType.PrimaryPrompt : RecordType.OOBRecord; //$NON-NLS-1$
	}

	public MIResultRecord parseMIResultRecord(String line) {
		int i = tokenEnd(line);
		Cursor c = new Cursor(line, i + 1);
		MIResultRecord rr = new MIResultRecord();
		rr.setToken(token(line, i));
		rr.setResultClass(c.word());
		rr.setMIResults(c.results());
		return rr;
	}

	public MIOOBRecord parseMIOOBRecord(String line) {
		int i = tokenEnd(line);
		char kind = i < line.length() ? line.charAt(i) : 0;
		switch (kind) {
		case '~':
		case '@':
		case '&':
			String rest = line.substring(i + 1);
			String text = rest.startsWith("\"") ? new Cursor(rest, 0).cstring() : rest; //$NON-NLS-1$
			return kind == '~' ? new MIConsoleStreamOutput(text)
					: kind == '@' ? new MITargetStreamOutput(text) : new MILogStreamOutput(text);
		case '*':
		case '+':
		case '=':
			Cursor c = new Cursor(line, i + 1);
			String asyncClass = c.word();
			return new MIAsyncRecord(kind, token(line, i), asyncClass, c.results());
		default:
			return new MITargetStreamOutput(line);
		}
	}

	private static int tokenEnd(String line) {
		int i = 0;
		while (i < line.length() && Character.isDigit(line.charAt(i))) {
			i++;
		}
		return i;
	}

	private static int token(String line, int end) {
		try {
			return end > 0 ? Integer.parseInt(line.substring(0, end)) : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Reads the parts of one line from a position on. */
	private static class Cursor {
		private final String s;
		private int pos;

		Cursor(String s, int pos) {
			this.s = s;
			this.pos = pos;
		}

		private char peek() {
			return pos < s.length() ? s.charAt(pos) : 0;
		}

		/** Up to the next ',', '=', bracket or end. */
		String word() {
			int start = pos;
			while (pos < s.length() && ",={}[]\"".indexOf(s.charAt(pos)) < 0) {
				pos++;
			}
			return s.substring(start, pos).trim();
		}

		/** The ",name=value" pairs up to the end of the line. */
		MIResult[] results() {
			List<MIResult> results = new ArrayList<MIResult>();
			while (peek() == ',') {
				pos++;
				results.add(result());
			}
			return results.toArray(new MIResult[results.size()]);
		}

		MIResult result() {
			MIResult result = new MIResult();
			result.setVariable(word());
			if (peek() == '=') {
				pos++;
			}
			result.setMIValue(value());
			return result;
		}

		MIValue value() {
			char c = peek();
			if (c == '"') {
				MIConst value = new MIConst();
				value.setCString(cstring());
				return value;
			}
			if (c == '{') {
				pos++;
				MITuple tuple = new MITuple();
				tuple.setMIResults(items('}', false).toArray(new MIResult[0]));
				return tuple;
			}
			if (c == '[') {
				pos++;
				MIList list = new MIList();
				if ("\"{[".indexOf(peek()) >= 0) { //$NON-NLS-1$
					list.setMIValues(items(']', true).toArray(new MIValue[0]));
				} else {
					list.setMIResults(items(']', false).toArray(new MIResult[0]));
				}
				return list;
			}
			MIConst value = new MIConst(); // not MI: keep the bare word
			value.setCString(word());
			return value;
		}

		/** Results or values up to the closing bracket. */
		private List<Object> items(char close, boolean values) {
			List<Object> items = new ArrayList<Object>();
			while (pos < s.length() && peek() != close) {
				items.add(values ? value() : result());
				if (peek() == ',') {
					pos++;
				} else if (peek() != close) {
					break;
				}
			}
			pos++;
			return items;
		}

		/** A C string starting at the opening quote, escapes resolved. */
		String cstring() {
			StringBuilder sb = new StringBuilder();
			pos++;
			while (pos < s.length() && s.charAt(pos) != '"') {
				char c = s.charAt(pos++);
				if (c != '\\' || pos >= s.length()) {
					sb.append(c);
					continue;
				}
				c = s.charAt(pos++);
				switch (c) {
				case 'n': sb.append('\n'); break;
				case 't': sb.append('\t'); break;
				case 'r': sb.append('\r'); break;
				case 'f': sb.append('\f'); break;
				case 'b': sb.append('\b'); break;
				case 'a': sb.append('\007'); break;
				case 'v': sb.append('\013'); break;
				default:
					if (c >= '0' && c <= '7') { // octal escape of up to three digits
						int value = c - '0';
						for (int n = 0; n < 2 && pos < s.length() && s.charAt(pos) >= '0' && s.charAt(pos) <= '7'; n++) {
							value = value * 8 + s.charAt(pos++) - '0';
						}
						sb.append((char) value);
					} else {
						sb.append(c);
					}
				}
			}
			pos++;
			return sb.toString();
		}
	}
}
