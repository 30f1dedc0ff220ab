/*
 * Formats a piece of assembly text with HexAsmCodeFormatter and returns the result. A caller
 * stores the text with setCodeSnipplet first. getformattedCodeSnipplet then copies that text into
 * the instance's Document, asks the formatter for an edit over the whole document, applies the
 * edit and returns the document's text.
 */
package com.qualcomm.hexagon.editor.preferences;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;
import com.qualcomm.hexagon.editor.asm.formatter.HexAsmCodeFormatter;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.text.edits.MalformedTreeException;
import org.eclipse.text.edits.TextEdit;

public class CodeSnipplet{

	  private String formattedCodeSnippletString = null;
	  private String codeSnippletString= null;
	  private IDocument snippletDocument= null;
      TextEdit edit;
      HexAsmCodeFormatter codeformatter;
      public CodeSnipplet(){
    	  snippletDocument= new Document();
    	  codeformatter = new HexAsmCodeFormatter(false);
      }
      public void setCodeSnipplet(String text)
      {
    	  codeSnippletString=text;
      }
       public String getformattedCodeSnipplet()
       {
    	   snippletDocument.set(codeSnippletString);
    	   edit=codeformatter.format(0, snippletDocument.get(), 0, snippletDocument.getLength(), 1, TextUtilities.getDefaultLineDelimiter(snippletDocument));
    	   // If applying the edit fails, the error is only logged and the document's text as it
    	   // stands is returned in place of an exception.
    	   try {
			   edit.apply(snippletDocument);
		   } catch (MalformedTreeException e) {
			   HexagonEditorPlugin.log(e);
		   } catch (BadLocationException e) {
			   HexagonEditorPlugin.log(e);
		   }
           formattedCodeSnippletString=snippletDocument.get();
		   return formattedCodeSnippletString;
       }

}
