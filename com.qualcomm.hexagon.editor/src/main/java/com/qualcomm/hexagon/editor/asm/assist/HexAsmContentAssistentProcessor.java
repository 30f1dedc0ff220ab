/*
 * Offers completions for Hexagon instructions in the assembly editor. computeCompletionProposals
 * takes the text typed since the last newline, ';' or '{', normalizes it with updateString, and
 * proposes the rest of each instruction, for the editor's processor version, that starts with that
 * text. The rest is inserted at the caret in upper or lower case according to a preference.
 * Another preference controls auto-activation on '('.
 */
package com.qualcomm.hexagon.editor.asm.assist;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;
import com.qualcomm.hexagon.editor.asm.HexAsmEditor;
import com.qualcomm.hexagon.editor.preferences.HexagonPreferenceConstants;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;

public class HexAsmContentAssistentProcessor implements
		IContentAssistProcessor {
	private HexAsmEditor editor;

	public HexAsmContentAssistentProcessor(HexAsmEditor editor) {
		this.editor = editor;
	}

	@Override
	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer,
			int offset) {
		String hexagonVer = editor.getProcVer();
		String[] AllInstructions = HexAsmInstructionTable.getInstructions(hexagonVer);
		
		IDocument doc = viewer.getDocument();
		List<CompletionProposal> proplist = new ArrayList<CompletionProposal>();
		String currentPattern = getCurrentPattern(doc, offset);
		for (int i = 0; i < AllInstructions.length; i++) {
			// Only prefix matches count (index 0). An empty pattern matches at index 0 for every
			// instruction, so all of them are proposed.
			int index = AllInstructions[i].toLowerCase().indexOf(currentPattern);
			if (index == 0){
				String remainingString = null;
	            IPreferenceStore store = HexagonEditorPlugin.getDefault().getPreferenceStore();
	            if(store.getBoolean(HexagonPreferenceConstants.ENABLE_UPPER_CASE_TYPING)){
	            	remainingString = AllInstructions[i].toUpperCase().substring(currentPattern.length());
	            }else{
	            	remainingString = AllInstructions[i].toLowerCase().substring(currentPattern.length());
	            }
				// The proposal holds only the untyped remainder, inserted at offset with a replace
				// length of 0, so the typed text stays as written and the cursor ends after the
				// insertion.
				CompletionProposal proposal = new CompletionProposal(
					remainingString, offset, 0, remainingString.length());
				proplist.add(proposal);
			}
				
		}
		ICompletionProposal[] retval = new ICompletionProposal[proplist.size()];
		proplist.toArray(retval);
 
		return retval;
	}

	@Override
	public IContextInformation[] computeContextInformation(ITextViewer viewer,
			int offset) {
		return null;
	}

	@Override
	public char[] getCompletionProposalAutoActivationCharacters() {
		char[] retchars={'('};
		IPreferenceStore store = HexagonEditorPlugin.getDefault().getPreferenceStore();
        if(store.getBoolean(HexagonPreferenceConstants.TRIGGER_CONTENT_ASSIST))
            return retchars;
        else 
        	return null;
	}

	@Override
	public char[] getContextInformationAutoActivationCharacters() {
		return null;
	}

	@Override
	public String getErrorMessage() {
		return null;
	}

	@Override
	public IContextInformationValidator getContextInformationValidator() {
		return null;
	}

	private String getCurrentPattern(IDocument doc, int offset) {
		char c;
		StringBuffer currLine = new StringBuffer();

		try {
			offset--;
			// Walks backward from the character before the caret, collecting characters until a
			// newline, ';' or '{'. Reaching the document start throws BadLocationException, which
			// simply ends the scan.
			for (c = doc.getChar(offset); (c != '\n' && c != ';' && c != '{'); c = doc
					.getChar(offset)) {
				currLine.append(c);
				offset--;
			}
		} catch (BadLocationException e) {
			return updateString(currLine);
		}

		return updateString(currLine);
	}

	/**
	 * Reverses the backward-collected characters, lowercases them, strips all whitespace and
	 * replaces register numbers with placeholders so the text matches table forms. For example,
	 * "R1:0 = add(r2" becomes "rx:x=add(rx".
	 */
	private String updateString(StringBuffer line) {
		String slower = line.reverse().toString();
		slower=slower.toLowerCase();
		String swhitespace = slower.replaceAll("\\s", "");
		String sdreg = swhitespace.replaceAll("r\\d+:\\d+", "rx:x");
		String sreg = sdreg.replaceAll("r\\d+", "rx");
		return sreg.replaceAll("p\\d", "px");
	}
}
