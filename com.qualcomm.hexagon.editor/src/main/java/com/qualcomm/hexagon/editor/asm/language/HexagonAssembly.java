package com.qualcomm.hexagon.editor.asm.language;

import com.qualcomm.hexagon.editor.asm.assist.HexAsmInstructionTable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.dom.ICodeReaderFactory;
import org.eclipse.cdt.core.dom.ast.IASTCompletionNode;
import org.eclipse.cdt.core.dom.ast.IASTName;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.index.IIndex;
import org.eclipse.cdt.core.model.AbstractLanguage;
import org.eclipse.cdt.core.model.IAsmLanguage;
import org.eclipse.cdt.core.model.IContributedModelBuilder;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.parser.CodeReader;
import org.eclipse.cdt.core.parser.IParserLogService;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.core.runtime.CoreException;

/**
 * The Hexagon assembly language as the assembly editor's scanners, hover and formatter see it:
 * assembler directives, preprocessor directives, registers, instruction modifiers, and the
 * instructions and keywords of a processor version with their descriptions.
 * <p>
 * The instructions of a version are the mnemonics of its templates in HexAsmInstructionTable
 * (the word before each '(' and a leading bare word, e.g. "add" in "Rx=add(Rx,Rx)", "jump" in
 * "jump #r22:2"). The described keywords are the fields of HexagonAssemblyKeywordsDescription:
 * a field name in lower case names its keyword, compares keep their dot ("CMP_EQ" is "cmp.eq"),
 * the end-of-loop markers are modifiers (":endloop0"), and JUMP_T/JUMP_TAKEN describe
 * "jump:nt"/"jump:t". A version knows its own mnemonics and every described keyword except those
 * that only the templates of another version use.
 */
public class HexagonAssembly extends AbstractLanguage implements IAsmLanguage {

	/** Joins a keyword and its description in getInstructionsAndKeywordsWithDescription. */
	public static final String INSTRUCTION_DESCRIPTION_SEPARATOR = "@@"; //$NON-NLS-1$

	private static final HexagonAssembly DEFAULT_INSTANCE = new HexagonAssembly();

	private static final String ID = "com.qualcomm.hexagon.editor.HexagonAssembly"; //$NON-NLS-1$

	private static final String[] DIRECTIVES = { ".align", ".ascii", ".asciz", ".balign", ".bss", ".byte", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			".comm", ".data", ".else", ".end", ".endif", ".endm", ".endr", ".equ", ".extern", ".falign", ".file", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
			".global", ".globl", ".half", ".hidden", ".hword", ".ident", ".if", ".ifdef", ".ifndef", ".include", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			".int", ".lcomm", ".local", ".long", ".macro", ".org", ".p2align", ".popsection", ".previous", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			".pushsection", ".quad", ".rept", ".section", ".set", ".short", ".size", ".skip", ".space", ".string", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			".text", ".type", ".weak", ".word" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	/** Each with its '#', as the preprocessor word detector starts a word there. */
	private static final String[] PPDIRECTIVES = { "#define", "#elif", "#else", "#endif", "#error", "#if", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"#ifdef", "#ifndef", "#include", "#include_next", "#line", "#pragma", "#undef", "#warning" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

	private static final String[] MODIFIERS = { ":sat", ":rnd", ":crnd", ":raw", ":chop", ":lib", ":hi", ":lo", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			":t", ":nt", ":<<1", ":<<16", ":>>1", ":circ", ":brev", ":carry", ":pos", ":neg", ":scale", ":shift", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
			":inv", ":rev", ":deprecated", ":mem_noshuf", ":endloop0", ":endloop1" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	/** Named control registers; c0..c31 and the general registers are added in getRegisters. */
	private static final String[] CONTROL_REGISTERS = { "sp", "fp", "lr", "pc", "usr", "ugp", "gp", "sa0", "sa1", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			"lc0", "lc1", "m0", "m1", "cs0", "cs1", "p3:0", "upcyclelo", "upcyclehi", "framelimit", "framekey", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
			"pktcountlo", "pktcounthi", "utimerlo", "utimerhi" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	private static final Pattern CALL_MNEMONIC = Pattern.compile("([A-Za-z][A-Za-z0-9_.]*)\\s*\\("); //$NON-NLS-1$
	private static final Pattern BARE_MNEMONIC = Pattern.compile("(?:^|[;)])\\s*([a-z][a-z0-9_]*)(?=[\\s#:]|$)"); //$NON-NLS-1$

	public static HexagonAssembly getLang() {
		return DEFAULT_INSTANCE;
	}

	public String getId() {
		return ID;
	}

	public int getLinkageID() {
		return 0;
	}

	public String[] getDirectiveKeywords() {
		return DIRECTIVES;
	}

	public String[] getPreprocessorKeywords() {
		return PPDIRECTIVES;
	}

	public String[] getModifiers() {
		return MODIFIERS;
	}

	/** r0..r31 with their halves and pairs, predicates, control registers, HVX vectors. */
	public String[] getRegisters() {
		List<String> registers = new ArrayList<String>();
		for (int i = 0; i < 32; i++) {
			registers.add("r" + i); //$NON-NLS-1$
			registers.add("r" + i + ".h"); //$NON-NLS-1$ //$NON-NLS-2$
			registers.add("r" + i + ".l"); //$NON-NLS-1$ //$NON-NLS-2$
			registers.add("r" + i + ".new"); //$NON-NLS-1$ //$NON-NLS-2$
			registers.add("c" + i); //$NON-NLS-1$
			registers.add("v" + i); //$NON-NLS-1$
			if (i % 2 == 1) {
				registers.add("r" + i + ":" + (i - 1)); //$NON-NLS-1$ //$NON-NLS-2$
				registers.add("c" + i + ":" + (i - 1)); //$NON-NLS-1$ //$NON-NLS-2$
				registers.add("v" + i + ":" + (i - 1)); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		for (int i = 0; i < 4; i++) {
			registers.add("p" + i); //$NON-NLS-1$
			registers.add("p" + i + ".new"); //$NON-NLS-1$ //$NON-NLS-2$
			registers.add("q" + i); //$NON-NLS-1$
		}
		for (String register : CONTROL_REGISTERS)
			registers.add(register);
		return registers.toArray(new String[registers.size()]);
	}

	/** The instructions and keywords of a processor version, e.g. "v5" or "v60". */
	public String[] getInstructionsAndKeywords(String version) {
		Set<String> keywords = keywordsOf(version).keySet();
		return keywords.toArray(new String[keywords.size()]);
	}

	/**
	 * The described instructions and keywords of a processor version, each as keyword,
	 * INSTRUCTION_DESCRIPTION_SEPARATOR, description.
	 */
	public String[] getInstructionsAndKeywordsWithDescription(String version) {
		List<String> entries = new ArrayList<String>();
		for (Map.Entry<String, String> keyword : keywordsOf(version).entrySet())
			if (keyword.getValue() != null && keyword.getValue().length() > 0)
				entries.add(keyword.getKey() + INSTRUCTION_DESCRIPTION_SEPARATOR + keyword.getValue());
		return entries.toArray(new String[entries.size()]);
	}

	/** Keyword to description (null for a mnemonic without one), in keyword order. */
	private Map<String, String> keywordsOf(String version) {
		String flag = "-m" + (version == null ? "" : version); //$NON-NLS-1$ //$NON-NLS-2$
		Set<String> own = mnemonics(HexAsmInstructionTable.getInstructions(flag));
		Set<String> others = new TreeSet<String>();
		for (String otherFlag : new String[] { "-mv4", "-mv5", "-mv60" }) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			others.addAll(mnemonics(HexAsmInstructionTable.getInstructions(otherFlag)));
		others.removeAll(own);

		Map<String, String> keywords = new LinkedHashMap<String, String>();
		for (String mnemonic : own)
			keywords.put(mnemonic, null);
		for (Field field : HexagonAssemblyKeywordsDescription.class.getFields()) {
			if (!Modifier.isStatic(field.getModifiers()) || field.getType() != String.class)
				continue;
			String keyword = keywordOf(field.getName());
			if (others.contains(keyword))
				continue;
			try {
				keywords.put(keyword, (String) field.get(null));
			} catch (IllegalAccessException e) {
				// public fields only
			}
		}
		return keywords;
	}

	private static String keywordOf(String fieldName) {
		String name = fieldName.toLowerCase();
		if (name.equals("jump_t")) //$NON-NLS-1$
			return "jump:nt"; //$NON-NLS-1$
		if (name.equals("jump_taken")) //$NON-NLS-1$
			return "jump:t"; //$NON-NLS-1$
		if (name.startsWith("endloop")) //$NON-NLS-1$
			return ":" + name; //$NON-NLS-1$
		if (name.startsWith("cmp") || name.startsWith("vcmp")) //$NON-NLS-1$ //$NON-NLS-2$
			return name.replace('_', '.');
		return name;
	}

	private static Set<String> mnemonics(String[] templates) {
		Set<String> mnemonics = new TreeSet<String>();
		for (String template : templates) {
			Matcher matcher = CALL_MNEMONIC.matcher(template);
			while (matcher.find())
				mnemonics.add(matcher.group(1).toLowerCase());
			matcher = BARE_MNEMONIC.matcher(template);
			while (matcher.find())
				mnemonics.add(matcher.group(1));
		}
		return mnemonics;
	}

	/** Assembly comments run from "//" or between slash-star pairs; no single comment character. */
	public char[] getLineCommentCharacters() {
		return null;
	}

	/** ';' separates the instructions of a packet written on one line. */
	public char getLineSeparatorCharacter() {
		return ';';
	}

	/** No AST, selection, completion node or model: the editor works on its own scanners. */
	public IASTName[] getSelectedNames(IASTTranslationUnit ast, int start, int length) {
		return null;
	}

	public IASTTranslationUnit getASTTranslationUnit(CodeReader reader, IScannerInfo scanInfo,
			ICodeReaderFactory fileCreator, IIndex index, IParserLogService log) throws CoreException {
		return null;
	}

	public IASTCompletionNode getCompletionNode(CodeReader reader, IScannerInfo scanInfo,
			ICodeReaderFactory fileCreator, IIndex index, IParserLogService log, int offset) throws CoreException {
		return null;
	}

	public IContributedModelBuilder createModelBuilder(ITranslationUnit tu) {
		return null;
	}
}
