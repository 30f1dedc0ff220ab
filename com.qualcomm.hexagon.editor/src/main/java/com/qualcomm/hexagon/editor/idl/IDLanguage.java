/*
 * Registers IDL as a CDT language that supplies only an id, keyword and directive lists, and one
 * shared instance. Every parsing, completion, selection and model-building hook returns null, so
 * CDT builds no AST, completion node or outline model for IDL files. The lists are what the rest
 * of the editor can use for highlighting.
 */
package com.qualcomm.hexagon.editor.idl;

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
import org.eclipse.cdt.core.parser.FileContent;
import org.eclipse.cdt.core.parser.IParserLogService;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.cdt.core.parser.IncludeFileContentProvider;
import org.eclipse.core.runtime.CoreException;

public class IDLanguage extends AbstractLanguage implements IAsmLanguage
{

	/**
	 * Shared instance handed out by getLang.
	 */
	private static IDLanguage DEFAULT_INSTANCE = new IDLanguage();

	private static String id = "com.qualcomm.hexagon.editor.IDLanguage";
	private static String[] KEYWORDS = new String[] 
	{ "interface", "sequence", "in", "rout", "octet", "char", "wchar",
			"short", "long", "short", "float", "double", "boolean", "struct",
			"const", "string", "wstring", "module", "unsigned", "typedef",
			"enum" };

	/**
	 * Directives are written with their leading '#', which the preprocessor mode of
	 * IDLWordDetector accepts as a word start.
	 */
	private static String[] PPDIRECTIVES = new String[] 
	{ "#define", "#elif", "#else",
			"#endif", "#error", "#if", "#ifdef", "#ifndef", "#include",
			"#include_next", "#line", "#pragma", "#undef", "#warning" };

	public static IDLanguage getLang()
	{
		return DEFAULT_INSTANCE;
	}

	public String getId()
	{
		return id;
	}

	/**
	 * Returns the static array itself, so any change by a caller is seen by every later caller.
	 */
	public String[] getKeywords()
	{
		return KEYWORDS;
	}

	public String[] getPreprocessorKeywords()
	{
		return PPDIRECTIVES;
	}

	/**
	 * Fixed at 0 for all IDL content.
	 */
	public int getLinkageID()
	{
		return 0;
	}

	/**
	 * Null for selected names, completion nodes and translation units alike, since no IDL AST is
	 * ever built.
	 */
	public IASTName[] getSelectedNames(IASTTranslationUnit ast, int start,
			int length)
	{
		return null;
	}

	public IASTCompletionNode getCompletionNode(FileContent reader,
			IScannerInfo scanInfo, IncludeFileContentProvider fileCreator,
			IIndex index, IParserLogService log, int offset)
			throws CoreException
	{
		return null;
	}

	public IASTTranslationUnit getASTTranslationUnit(FileContent reader,
			IScannerInfo scanInfo, IncludeFileContentProvider fileCreator,
			IIndex index, int style, IParserLogService log)
			throws CoreException
	{
		return null;
	}

	public IASTTranslationUnit getASTTranslationUnit(CodeReader reader,
			IScannerInfo scanInfo, ICodeReaderFactory fileCreator,
			IIndex index, IParserLogService log) throws CoreException
	{
		return null;
	}

	public IASTCompletionNode getCompletionNode(CodeReader reader,
			IScannerInfo scanInfo, ICodeReaderFactory fileCreator,
			IIndex index, IParserLogService log, int offset)
			throws CoreException
	{
		return null;
	}

	/**
	 * No line comment characters and a zero line separator are reported.
	 */
	public char[] getLineCommentCharacters()
	{
		return null;
	}

	public char getLineSeparatorCharacter()
	{
		return 0;
	}

	public IContributedModelBuilder createModelBuilder(ITranslationUnit tu)
	{
		return null;
	}

	/**
	 * Returns null rather than an empty array, so callers must check for null.
	 */
	public String[] getDirectiveKeywords() 
	{
		return null;
	}

}
