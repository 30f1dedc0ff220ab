/*
 * Reformats Hexagon assembly text for the CDT formatter in two passes over one StringBuilder.
 * format first runs insertionPass, which walks each source line with the shared index cursor and
 * adds line separators so that packet braces, labels and statements after a semicolon each start
 * their own line. It also records the lines where multi-line comment text begins. indentationPass
 * then re-splits that output, trims each line and places it at a column chosen by its kind,
 * tracking packet depth in codeIndentLevel. Columns come from the editor and plugin preference
 * stores, and the result replaces the requested range as one ReplaceEdit.
 */
package com.qualcomm.hexagon.editor.asm.formatter;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;
import com.qualcomm.hexagon.editor.asm.language.HexagonAssembly;
import com.qualcomm.hexagon.editor.preferences.HexagonPreferenceConstants;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.formatter.CodeFormatter;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.text.edits.ReplaceEdit;
import org.eclipse.text.edits.TextEdit;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

@SuppressWarnings("restriction")
public class HexAsmCodeFormatter extends CodeFormatter {

	/**
	 * Padding character used by writeOnLastLine: a tab, or a space when the editor's spacesForTabs
	 * preference is set.
	 */
	private char tabChar;
	/**
	 * Tab stop width; getNextWritableColumn assumes stops at columns 1, 1+tabWidth, 1+2*tabWidth
	 * and so on.
	 */
	private int tabWidth;
	
	private String lineSeparator; // how new line is represented in the document
	
	// Preference store values to be used to align the code elements
	private int packetIndentValue;
	/**
	 * Packet depth during the indentation pass: it starts at format's indentationLevel and goes up
	 * on each '{' line and down on each '}' line; a value equal to indentBrace (1) is treated as
	 * outside any packet.
	 */
	private int codeIndentLevel;
	private int columnForComment;
	/**
	 * When true, a '{' line that follows a '}' with only whitespace between them is joined onto
	 * the '}' line; see isRBracePresentBefore and getNextWritableColumn.
	 */
	private boolean LRBraceAdjacentToEachOther;
	private int codeOutsidePacketValue;
	private int codeInsideIndentValue;
	/**
	 * indentBrace and indentCode select the rule in getColForIndentLevel; indentBrace also serves
	 * as the depth value compared against codeIndentLevel.
	 */
	private final int indentBrace = 1;
	private final int indentCode = 2;
	/**
	 * Output line numbers that hold multi-line comment text from the start of the line;
	 * indentAndAdd consumes them, so both passes must count lines the same way.
	 */
	private List<Integer> MLCLineList ;
	private HexagonAssembly language;
	
	boolean insideMLC;
	int lineNum;
	/**
	 * Cursor into the current source line, shared by the insertion helpers; each process method
	 * moves it past what it consumed.
	 */
	int index;
	/**
	 * Set by beginsWithLabel to the colon's position in the whole line.
	 */
	int labelEnd;
	int labelBegin;

	
	/**
	 * Tab settings come from the text editor preference scope and layout columns from the plugin
	 * store, and the values kept in fields are read only here.
	 */
	public HexAsmCodeFormatter(boolean MLCOn) {
		tabChar = '\t';
		lineNum=0;
		lineSeparator = "\r\n"; // default until format() supplies the document's separator
		language = HexagonAssembly.getLang();
		
		this.insideMLC =  MLCOn;
		// Load the preference store editors
		IPreferenceStore editorStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, "org.eclipse.ui.editors");
		this.tabWidth = editorStore.getInt("tabWidth"); // get the tabwidth
		if (editorStore.getBoolean("spacesForTabs"))	// get if the spaces_for_tabs is set
			this.tabChar = ' ';

		// Save the necessary preferences
		IPreferenceStore store = HexagonEditorPlugin.getDefault().getPreferenceStore();
		this.columnForComment = store.getInt(HexagonPreferenceConstants.COMMENT_POSITION);
		this.LRBraceAdjacentToEachOther = store.getBoolean(HexagonPreferenceConstants.LR_BRACE_ADJACENT_TO_EACH_OTHER);
		this.codeOutsidePacketValue = store.getInt(HexagonPreferenceConstants.CODE_OUTSIDE_PACKET_POSITION);
		this.codeInsideIndentValue = store.getInt(HexagonPreferenceConstants.CODE_INSIDE_PACKET_POSITION);
		this.packetIndentValue = store.getInt(HexagonPreferenceConstants.LR_BRACE_POSITION);
	}

	private enum InsertionPassConstruct {
		INST_PACKET_BEGIN,
		INST_PACKET_END,
		LABEL,
		SEMICOLON,
		MLCBEG,
		NOTHING,
		SLCOMMENT
	}

	private enum IndentationPassConstruct {
		PREPROCESSOR_DIRECTIVE,
		ASSEMBLER_DIRECTIVE,
		SLCOMMENT,
		LABEL,
		INST_PACKET_BEGIN,
		INST_PACKET_END,
		INST
	}

	/**
	 * Settings come from the preference stores read in the constructor, not from this map.
	 */
	@Override
	public void setOptions(Map<String, ?> options) {
	}

	/**
	 * The whole source string is formatted, and the edit replaces offset..offset+length with it.
	 * The insertion pass must run first because the indentation pass depends on the separators it
	 * adds and on MLCLineList.
	 */
	@Override
	public TextEdit format(int kind,
			String source, 
			int offset, 
			int length, 
			int indentationLevel,
			String lineSeparator) 
	{
		this.lineSeparator = lineSeparator;
		this.codeIndentLevel = indentationLevel;
		StringBuilder buffer = new StringBuilder();
		insertionPass(buffer, source, offset);
		indentationPass(buffer);
		return new ReplaceEdit(offset, length, buffer.toString());
	}


	private void insertionPass(StringBuilder buffer, String source, int offset) {
		String[] sourceLines = source.split(lineSeparator);
		InsertionPassConstruct construct;
		int lineSeparatorNum = 0;
		int lineSeparatorCount = 0;
		int nextIndex = -1;
		MLCLineList = new LinkedList<Integer>();
		buffer.setLength(0);
		// Separators are counted directly because split drops trailing empty strings: for
		// "a\r\n\r\n" split yields only ["a"] but the count is 2, so one separator follows "a" in
		// the loop and the second is added after the loop.
		do {
			nextIndex = source.indexOf(lineSeparator, nextIndex + 1);
			if (nextIndex >=0)
				lineSeparatorNum++;
		} while (nextIndex != -1);
		
		int lineLength;
		for (String line : sourceLines )
		{
			// Each step handles the earliest construct at or after index; the helpers advance
			// index, and the line is finished when index reaches its length.
			for (index=0,lineLength=line.length(); index<lineLength;)
			{
				// An unclosed comment is continued before anything else is recognised, so braces
				// or semicolons inside it are copied unchanged.
				if(this.insideMLC==true)
				{
					processMultiLineComment(buffer, line);
				} 
				else 
				{
					construct = determineInsertionPassConstruct(line, index);
					switch (construct) {
					case INST_PACKET_BEGIN:
						// indexOf cannot return -1 here because this construct is only chosen when
						// the character exists at or after index.
						nextIndex = line.indexOf("{", index);
						copyToBuffer(buffer, line, index, nextIndex);
						index = nextIndex;
						processLBrace(buffer, line);
						break;
					case INST_PACKET_END :
						nextIndex = line.indexOf("}", index);
						copyToBuffer(buffer, line, index, nextIndex);
						index = nextIndex;
						processRBrace(buffer, line);
						break;
					case LABEL:
						// Copies up to and including the colon; labelEnd is already an index into
						// the full line.
						copyToBuffer(buffer, line, index, labelEnd+1);
						index = labelEnd+1;
						processLabel(buffer, line);
						break;
					case SEMICOLON:
						nextIndex = line.indexOf(";", index);
						copyToBuffer(buffer, line, index, nextIndex);
						index = nextIndex;
						processSemicolon(buffer, line);
						break;
					case MLCBEG:
						nextIndex = line.indexOf("/*", index);
						copyToBuffer(buffer, line, index, nextIndex);
						index = nextIndex;
						processMultiLineComment(buffer, line);
						break;
					case SLCOMMENT:
						appendToEnd(buffer, line.substring(index));
						index = line.length();
						break;
					default:
						appendToEnd(buffer, line.substring(index));
						index = lineLength; 
						break;
					}
				}
			} // insertion pass
			
			// Separators are written only up to the source's count, so a source with no trailing
			// separator does not gain one.
			if (lineSeparatorCount < lineSeparatorNum) {
				buffer.append(this.lineSeparator);
				lineSeparatorCount++;
			}
			// lineNum must also count the separators inserted by the process methods so that the
			// numbers in MLCLineList match the lines indentationPass sees.
			lineNum++;
		} // lines
		if (lineSeparatorCount < lineSeparatorNum)
			buffer.append(this.lineSeparator);
		lineNum++;
	} // insertion pass

	private InsertionPassConstruct determineInsertionPassConstruct(
			String line, 
			int index) 
	{
		int mlc, slc, instBeg, instEnd, semiColon;
		mlc = line.indexOf("/*", index);
		slc = line.indexOf("//", index);
		instBeg = line.indexOf("{", index);
		instEnd = line.indexOf("}", index);
		semiColon = line.indexOf(";", index);
		
		final int max = line.length();
		if (mlc == -1) mlc = max;
		if (slc == -1) slc = max;
		if (instBeg == -1) instBeg = max;
		if (instEnd == -1) instEnd = max;
		if (semiColon == -1) semiColon = max;
		
		if (beginsWithLabel(line.substring(index))) { // pattern matching
			return InsertionPassConstruct.LABEL;
		}
		else if (mlc < slc && mlc < instBeg && mlc < instEnd && mlc < semiColon) 
		{
			return InsertionPassConstruct.MLCBEG;
		} else if (slc < mlc && slc < instBeg && slc < instEnd && slc < semiColon) 
		{
			return InsertionPassConstruct.SLCOMMENT;
		} else if (instBeg < mlc && instBeg < slc && instBeg < instEnd && instBeg < semiColon) 
		{
			return InsertionPassConstruct.INST_PACKET_BEGIN;
		} else if (instEnd < mlc && instEnd < slc && instEnd < instBeg && instEnd < semiColon) 
		{
			return InsertionPassConstruct.INST_PACKET_END;
		} else if (semiColon < mlc && semiColon < slc && semiColon < instBeg && semiColon < instEnd) 
		{
			return InsertionPassConstruct.SEMICOLON;
		} 
		else 
		{
			return InsertionPassConstruct.NOTHING;
		}
	}


	private void processMultiLineComment(StringBuilder buffer, String line) {
		insideMLC = true;
		if (noCodeBeforeIndex(line, (index-1) ))
			MLCLineList.add(lineNum); // comment starts its own line, so that line gets a fixed indentation later
		int nextIndex = line.indexOf("*/", index);
		if (nextIndex != -1) {
			appendToEnd(buffer, line.substring(index, nextIndex + 2)); // +2 bcoz of */
			index = nextIndex + 2;
			insideMLC = false;
		} else {
			appendToEnd(buffer, line.substring(index));
			index = line.length();
		}
	}


	/**
	 * If the buffer's current line (scanned back to the last '\n') already holds code, the brace
	 * moves to a new line. A break also follows the brace when code, not just a comment, comes
	 * after it: "a { b" becomes "a ", "{ ", "b" on three lines.
	 */
	private void processLBrace(StringBuilder buffer, String line) {
		if (! noCodeBeforeIndex(buffer.toString(), buffer.length() - 1))
		{
			appendToEnd(buffer, lineSeparator);
			lineNum++;
		}
		appendToEnd(buffer, "{");
		// Determine if a line separator needs to be inserted after '{' or not
		index++;
		int insertionPoint = getLineSeparatorInsertionPoint(line, index, ' ');
		if (insertionPoint != -1) {
			copyToBuffer(buffer, line, index, insertionPoint);
			index = insertionPoint;
			appendToEnd(buffer, lineSeparator);
			lineNum++;
		}
	}
	
	private void processRBrace(StringBuilder buffer, String line) {
		if (! noCodeBeforeIndex(buffer.toString(), buffer.length() - 1))
		{
			appendToEnd(buffer, lineSeparator);
			lineNum++;
		}
		appendToEnd(buffer, "}");
		// Allow ":endloop0:endloop1" after the brace
		index++;
		int insertionPoint;
		// The longest suffix is listed first because ":endloop0" is a prefix of
		// ":endloop0:endloop1" and would otherwise match on its own.
		final String[] endloop = 
				{
				":endloop0:endloop1",
				":endloop1",
				":endloop0"
				};
		// Whitespace between the brace and a suffix is skipped rather than copied, so "}
		// :endloop0" becomes "}:endloop0".
		while (index < line.length() && Character.isWhitespace(line.charAt(index)))
			index++;
		// Nothing left on the line
		if (index >= line.length())
			return;
		for (String end : endloop)
		{
			if (line.startsWith(end, index)) {
				copyToBuffer(buffer, line, index, (index + end.length() ) );
				index = (index + end.length()) ;
				break;
			}
		}

		// Determine if '\n' need to be inserted after '}' or not
		insertionPoint = getLineSeparatorInsertionPoint(line, index, ' ');
		if (insertionPoint != -1) {
			copyToBuffer(buffer, line, index, insertionPoint);
			index = insertionPoint;
			appendToEnd(buffer, lineSeparator);
			lineNum++;
		}
	}

	/**
	 * Passing ';' as ignoreChar keeps a run of semicolons on the first one's line: for "a;; b" the
	 * second ';' and the space are copied, then the break comes before "b".
	 */
	private void processSemicolon(StringBuilder buffer, String line) {
		appendToEnd(buffer, ";");
		// Determine if '\n' need to be inserted after ';' or not
		index++;
		int insertionPoint = getLineSeparatorInsertionPoint(line, index, ';');
		if (insertionPoint != -1) {
			copyToBuffer(buffer, line, index, insertionPoint);
			index = insertionPoint;
			appendToEnd(buffer, lineSeparator);
			lineNum++;
		}
	}

	/**
	 * index is just past the label's colon; code after it moves to the next line, while a trailing
	 * comment stays with the label.
	 */
	private void processLabel(StringBuilder buffer, String line) {
		int insertionPoint = getLineSeparatorInsertionPoint(line, index, ' ');
		if (insertionPoint != -1) {
			copyToBuffer(buffer, line, index, insertionPoint);
			index = insertionPoint;
			appendToEnd(buffer, lineSeparator);
			lineNum++;
		}
	}

	
	// Index of the first code character before any comment, or -1 if there is none
	private int getLineSeparatorInsertionPoint(String line, int index, char ignoreChar) {
		int nextIndex = index;
		int SLCommentIndex = line.indexOf("//", nextIndex);
		int MLCommentIndex = line.indexOf("/*", nextIndex);
		if (SLCommentIndex == -1) 
			SLCommentIndex = line.length();
		if (MLCommentIndex == -1) 
			MLCommentIndex = line.length();
		int delim = Math.min(SLCommentIndex, MLCommentIndex);
		while (nextIndex < delim) {
			if (line.charAt(nextIndex) != ignoreChar && 
					!Character.isWhitespace(line.charAt(nextIndex)) && 
					line.charAt(nextIndex)!='\\') 			// '\'
			{	
				return nextIndex;
			}
			else
				nextIndex++;
		}
		return -1;
	}

	/**
	 * Copies line[index, end); an end at or before index copies nothing.
	 */
	private void copyToBuffer(StringBuilder buffer, String line, int index, int end) {
		int i = index;
		while (i < end) {
			buffer.append(line.charAt(i));
			i++;
		}
	}

	/**
	 * Scans back from index to the previous '\n' or the start; true when only whitespace is there,
	 * including when index is negative.
	 */
	private boolean noCodeBeforeIndex(String line, int index) {
		if (index < 0)
			return true;
		while ( (index >= 0) && (line.charAt(index) != '\n') ){
			if (! Character.isWhitespace(line.charAt(index)) )
				return false;
			index--;
		}
		return true;
	}


	/**
	 * Blank lines keep only their separator, and the separator count works as in the first pass.
	 * lineNum restarts at 0 so it lines up with the numbers stored in MLCLineList.
	 */
	private void indentationPass(StringBuilder buffer) {
		String source = buffer.toString();
		String[] sourceLines = source.split(lineSeparator);
		int lineSeparatorNum = 0;
		int lineSeparatorCount = 0;
		int nextIndex = -1;
		do {
			nextIndex = source.indexOf(lineSeparator, nextIndex + 1);
			if (nextIndex >=0)
				lineSeparatorNum++;
		} while (nextIndex != -1);
		
		buffer.setLength(0);
		lineNum=0;
		for (String line : sourceLines ) {
			line = line.trim();
			if (line.length() > 0)
				indentAndAdd(buffer, line);
			if (lineSeparatorCount < lineSeparatorNum) {
				buffer.append(lineSeparator);
				lineSeparatorCount++;
			}
			lineNum++;			
		}
		if (lineSeparatorCount < lineSeparatorNum)
			buffer.append(lineSeparator);
	}


	private void indentAndAdd(StringBuilder buffer, String line) {
		
		// Recorded comment lines skip classification and use getColForIndentLevel(indentBrace)
		// with no selector, which gives indentBrace*tabWidth+1, column 5 for a tab width of 4.
		if (MLCLineList.contains(lineNum))
		{
			MLCLineList.remove(Integer.valueOf(lineNum)); // boxed so it is removed by value, not by index
			indentLine(buffer, line.trim(), getColForIndentLevel(indentBrace), false);
			return;
		}
		IndentationPassConstruct construct = determineFirstIndentationPassConstruct(line);
		switch (construct) {
		case PREPROCESSOR_DIRECTIVE:
			indentPPDirective(buffer, line);
			break;
		case ASSEMBLER_DIRECTIVE:
			indentAsmDirective(buffer, line);
			break;
		case SLCOMMENT:
			indentSLComment(buffer, line);	
			break;
		case LABEL:
			indentLabel(buffer, line);
			break;
		case INST_PACKET_BEGIN:
			// Depth rises before the brace is written, so the following lines are placed as inside
			// the packet.
			codeIndentLevel++;
			indentPacketDelim(buffer, line);
			break;
		case INST_PACKET_END:
			codeIndentLevel--;
			indentPacketDelim(buffer, line);
			break;
		default:
			indentLine(buffer, line, getColForIndentLevel(this.codeInsideIndentValue,indentCode), true);
			break;
		}
	}

	/**
	 * Order matters: preprocessor and assembler directive keywords are tested on the first token
	 * before the brace, comment and label checks, and anything unmatched is an instruction. line
	 * is trimmed and non-empty here, which the charAt(0) tests rely on.
	 */
	private IndentationPassConstruct determineFirstIndentationPassConstruct(String line) {
		if (beginsWithKeyword(line, language.getPreprocessorKeywords())) {
			return IndentationPassConstruct.PREPROCESSOR_DIRECTIVE;
		} else if (beginsWithKeyword(line, language.getDirectiveKeywords())) {
			return IndentationPassConstruct.ASSEMBLER_DIRECTIVE;
		} else if (beginsWithInstructionPacketStart(line)) {
			return IndentationPassConstruct.INST_PACKET_BEGIN;
		} else if (beginsWithInstructionPacketEnd(line)) {
			return IndentationPassConstruct.INST_PACKET_END;
		} else if (beginsWithSLComment(line)) {
			return IndentationPassConstruct.SLCOMMENT;
		} else if (beginsWithLabel(line)) {
			return IndentationPassConstruct.LABEL;
		} else {
			return IndentationPassConstruct.INST;
		}
	}

	private boolean beginsWithInstructionPacketEnd(String line) {
		if (line.charAt(0) == '}')
			return true;
		else
			return false;
	}

	private boolean beginsWithInstructionPacketStart(String line) {
		if (line.charAt(0) == '{') 
			return true;
		else
			return false;
	}

	private boolean beginsWithSLComment(String line) {
		if (line.indexOf("//") ==0 )
			return true;
		else 
			return false;
	}
	private boolean beginsWithLabel(String line) {
		int tempIndex = 0;
		int length =  line.length();
		
		while(tempIndex < length && Character.isWhitespace( line.charAt(tempIndex) )  ) 
			tempIndex++;

		if ( (tempIndex < length) && 
				(! Character.isJavaIdentifierPart(line.charAt(tempIndex)) ) && // Java identifier pattern inc '.'
				(line.charAt(tempIndex) != '.') )
			return false;

		// index is added because the insertion pass passes line.substring(index), which keeps
		// labelBegin and labelEnd as offsets into the full line.
		labelBegin = index+tempIndex;
		
		while (tempIndex < length &&
				(!Character.isWhitespace( line.charAt(tempIndex)) )
			  ) 
		{
			// The first colon in the token decides: a colon followed by whitespace, '/' or the end
			// of the line ends a label ("L1: r0=#1" at index 0 gives labelEnd 2); anything else,
			// as in "a:b", is not a label.
			if (line.charAt(tempIndex) == ':') {
				tempIndex++;
				if (tempIndex < length &&
						(Character.isWhitespace(line.charAt(tempIndex)) || line.charAt(tempIndex) == '/') 
					)
				{
					labelEnd = index+tempIndex-1;
					return true;
				}
				else if ( tempIndex >= length ) {
					labelEnd = index+tempIndex-1;
					return true;
				}
				else
					return false;
			}
			else 
				tempIndex++;
		}
		
		// With no colon inside the token, a colon after whitespace still counts, so "loop :" is a
		// label ending at that colon.
		while (tempIndex < length &&
				Character.isWhitespace( line.charAt(tempIndex))
				) 
		{
			tempIndex++;
		}
		if (tempIndex < length && line.charAt(tempIndex) == ':') {
			tempIndex++;
			if (tempIndex >= length) {
				labelEnd = index+tempIndex-1;
				return true;
			}
			if (tempIndex < length && 
					(  
							(Character.isWhitespace(line.charAt(tempIndex))) || line.charAt(tempIndex) == '/'									
					)
			) 
			{
				labelEnd = index+tempIndex-1; // colon's index
				return true;
			}
		}
		return false;
	}

	/**
	 * lookingAt anchors the match at position 0, so a line with leading whitespace never matches;
	 * the comparison is exact and case-sensitive.
	 */
	private boolean beginsWithKeyword(String line, String[] keywordList) {
		Pattern pattern = Pattern.compile("\\S+");
		Matcher matcher = pattern.matcher(line);
		if (matcher.lookingAt()) {
			String extract = line.substring(matcher.start(), matcher.end());
			for (String keyword : keywordList) {
				if (extract.equals(keyword))
					return true;
			}
			return false;
		}
		return false;
	}

	private void indentPPDirective(StringBuilder buffer, String line) {
		indentLine(buffer, line, 1, false); // align it to the first column
	}

	private void indentAsmDirective(StringBuilder buffer, String line) {
		IPreferenceStore store = HexagonEditorPlugin.getDefault().getPreferenceStore();
		// The assembler directive and label columns are read from the store on each call rather
		// than kept in fields.
		int colno = store.getInt(HexagonPreferenceConstants.ASSEMBLER_DIR_POSITION);
		indentLine(buffer, line, colno, true);
	}

	private void indentLabel(StringBuilder buffer, String line) {
		IPreferenceStore store = HexagonEditorPlugin.getDefault().getPreferenceStore();
		int colno = store.getInt(HexagonPreferenceConstants.LABEL_POSITION);
		indentLine(buffer, line, colno, true);
	}
	private void indentSLComment(StringBuilder buffer, String line) {
		// At depth indentBrace, meaning outside a packet, SLCOMMENT_POSITION is used; inside a
		// packet the comment goes to the trailing-comment column.
		if (this.codeIndentLevel != indentBrace)
		{
			indentLine(buffer, line, columnForComment, false);
		}
		else
		{
			IPreferenceStore store = HexagonEditorPlugin.getDefault().getPreferenceStore();
			int colno = store.getInt(HexagonPreferenceConstants.SLCOMMENT_POSITION);
			indentLine(buffer, line, colno, false);
		}
		
	}

	private void indentPacketDelim(StringBuilder buffer, String line) {
		indentLine(buffer, line, getColForIndentLevel(this.packetIndentValue,indentBrace), true);
	}

	/**
	 * With indentComment, a trailing "//" comment is split off and the code is written at
	 * colNumber. The comment then goes to columnForComment, or one space after the code when the
	 * code already reaches past that column.
	 */
	private void indentLine(StringBuilder buffer, String line, int colNumber, boolean indentComment) {
		String comment = "";
		
		if (indentComment) {
			StringBuilder lineBuilder = new StringBuilder(line);
			comment = extractCommentRegion(lineBuilder);
			line = lineBuilder.toString().trim();
		}
		writeOnLastLine(buffer, line, colNumber);
		if (comment.length() > 0) {
			if (getNextWritableColumn(buffer, line) > columnForComment)// not enough space
				appendToEnd(buffer, " " + comment);
			else 
				writeOnLastLine(buffer, comment, columnForComment);
		}
	}

	/**
	 * Tabs are added until the next column reaches colNumber, and an overshooting tab is replaced
	 * by spaces. With tab width 4 and colNumber 7 on an empty line, tabs reach column 9, so the
	 * last tab is removed and two spaces fill columns 5 to 6.
	 */
	public void writeOnLastLine(StringBuilder buffer, String line, int colNumber)
	{

		while (getNextWritableColumn(buffer, line) <= colNumber-1)
			buffer.append(tabChar);
		if (getNextWritableColumn(buffer, line) > Math.max(colNumber, 1))
		{
			buffer.deleteCharAt(buffer.length() - 1);
			while (getNextWritableColumn(buffer,line) <= colNumber-1)
				buffer.append(' '); // Ends with some spaces before text
		}
		appendToEnd(buffer, line);
		
		
	}
	/**
	 * The text from the first "//" to the last non-whitespace character is cut out of builder and
	 * returned; trailing whitespace stays for the caller's trim.
	 */
	private String extractCommentRegion(StringBuilder builder) {
		int commentBeginIndex = builder.indexOf("//") ;
		if (commentBeginIndex == -1) 
			return "";
		int nextIndex = builder.length() - 1;
		while (Character.isWhitespace(builder.charAt(nextIndex))) {
			nextIndex--;
		}
		String comment = builder.substring(commentBeginIndex, nextIndex+1);
		builder.delete(commentBeginIndex, nextIndex+1);
		return comment;
	}

	/**
	 * Only whitespace may lie between the end and a '}'. Everything after the brace except the
	 * final character is deleted: "x}\r\n" becomes "x}\n", and writeOnLastLine then deletes the
	 * '\n'.
	 */
	private boolean isRBracePresentBefore(StringBuilder buffer) 
	{
		int index =buffer.length() - 1;
		int flag =0;
		if ( index < 0 )
			return false;
		while ( (index >= 0) ) {
			if ( Character.isWhitespace(buffer.toString().charAt(index)) || buffer.toString().charAt(index) == '}') {
				if (buffer.toString().charAt(index) == '}') 
				{
					flag =1;
					break;
				}
			}
			else
				return false;
			index--;
		}
		if (flag==1)
		{
			index++;
			int start = Math.min(buffer.length()-1, index);
			buffer.delete(start, buffer.length()-1);
			return true;
		}
		return false;

	}
	
	/**
	 * Returns the 1-based column where the next character would land on the buffer's last line; a
	 * tab moves to the next stop, so with width 4 a last line of "\tab" gives 7.
	 */
	private int getNextWritableColumn(StringBuilder buffer, String line) {
			int col = 1;
			int lastIndex = buffer.length() - 1;
			int startIndex;
			
			//check for '{'
			if (LRBraceAdjacentToEachOther && line.trim().startsWith("{") && isRBracePresentBefore(buffer))
			{
				return Integer.MAX_VALUE;
			}
			else if (buffer.lastIndexOf(this.lineSeparator) != -1)
				startIndex = buffer.lastIndexOf(lineSeparator) + this.lineSeparator.length();
			else
				startIndex = 0;
			
			while (startIndex <= lastIndex ) {
				if (buffer.charAt(startIndex)  == '\t') {
					if (col % tabWidth == 1) {
						col += tabWidth;
					} else if (col % tabWidth == 0) {
						col++;
					} else {
						col += tabWidth - (col % tabWidth) + 1;
					}
				}
					else {
					col++;
				}
				startIndex++;
			}
			return col;
		}
	
	private void appendToEnd(StringBuilder buffer, String line)
	{
		buffer.append(line);
	}
			
	/**
	 * With indentBrace the given value is the column itself. With indentCode the column is
	 * codeOutsidePacketValue outside packets, otherwise (depth-1)*value, so depth 2 with value 9
	 * gives column 9. With no selector the column is level*tabWidth+1.
	 */
	public int getColForIndentLevel(int indentLevel, int...params) 
	{
		int columnNumber = 0;
		int userDefinedIndent = 0, k  = params.length;
				
		if (k==1)
		{
			userDefinedIndent= params[0];
			
			if(userDefinedIndent ==indentBrace)
			{
				columnNumber = indentLevel;
				return columnNumber;
			}
			else if (userDefinedIndent ==indentCode)
			{
				if (codeIndentLevel == indentBrace)
					columnNumber = this.codeOutsidePacketValue;
				else
				{
					columnNumber = (codeIndentLevel-1)*indentLevel; // always relative to LBraceIndent
				}
				return columnNumber;
			}
		}
		return ( ( indentLevel * tabWidth) + 1);
	
	}	
}
