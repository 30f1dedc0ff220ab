/*
 * Renames a label or function in linked mode. replace reads the selection. checkType accepts it
 * only if it is a whole identifier found in the label or function tables of the editor's
 * partitioning strategy. replaceLabel then finds every accepted occurrence in the document text
 * and links them, so typing at one place edits all of them. The tables come from the last
 * reconcile's scanner, so results reflect the document as of that pass.
 */
package com.qualcomm.hexagon.editor.asm.refactoring;

import com.qualcomm.hexagon.editor.asm.HexAsmEditor;
import com.qualcomm.hexagon.editor.asm.HexAsmSourceViewerConfiguration;
import com.qualcomm.hexagon.editor.asm.partition.HexAsmPartioninigStrategy;

import java.util.HashMap;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.link.LinkedModeModel;
import org.eclipse.jface.text.link.LinkedModeUI;
import org.eclipse.jface.text.link.LinkedPosition;
import org.eclipse.jface.text.link.LinkedPositionGroup;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.texteditor.link.EditorLinkedModeUI;

public class ASMEditorRefactorUtil{
	private HexAsmEditor editor;
	private final IDocument document;
	private ISourceViewer sourceViewer;
	
	public static final int TYPE_LABEL 		= 0;
	public static final int TYPE_FUNCTION 	= 0;	
	/**
	 * Returned when the text is not a whole identifier or is in neither table.
	 */
	public static final int TYPE_UNKNOWN 	= -1;
	
	public ASMEditorRefactorUtil(HexAsmEditor editor , ISourceViewer sourceViewer) {
		this.editor = editor;
		this.sourceViewer = sourceViewer;
		document 		= sourceViewer.getDocument();
	}
	
	public void replace() throws Exception {
		// The selection point holds the offset in x and the length in y.
		Point selectedRange = sourceViewer.getSelectedRange();
		int selectedOffset 	= selectedRange.x;
		int selectedLength 	= selectedRange.y;
		String selectedText = getText(document, selectedOffset , selectedLength);
		
		int type = checkType(selectedText,selectedOffset);
		
		// An unknown selection ends the method without any change.
		if(type == TYPE_LABEL || type == TYPE_FUNCTION) {
			replaceLabel(selectedText, selectedOffset, selectedLength);
		}
	}

	private void replaceLabel(String selectedText ,int offset , int length) throws Exception {
		String entireDocumentString = document.get();
		HashMap<Integer,Integer> selectedTextPositions  = new HashMap<>();
		// Starting at minus the length makes the first search begin at 0. For example, for "loop"
		// foundAt is -4, so indexOf starts at 0, and each later search resumes just past the
		// previous match, so matches never overlap.
		int foundAt = -selectedText.length();
		while(foundAt != -1) {
			foundAt = entireDocumentString.indexOf(selectedText,foundAt+selectedText.length());
			// Every match, including one at offset 0, must be a whole
			// identifier naming a known label or function.
			if(foundAt != 0 && foundAt != -1) {
				int type = checkType(selectedText, foundAt);
				if(type == TYPE_LABEL || type == TYPE_FUNCTION) {
					// Keys are start offsets, so the same match is not stored twice.
					selectedTextPositions.put(foundAt,foundAt+selectedText.length());
				}
			}
			else if(foundAt == 0 && checkType(selectedText, foundAt) != TYPE_UNKNOWN) {
				selectedTextPositions.put(foundAt,foundAt+selectedText.length());
			}
		}
		
		// The selected occurrence is among the positions, because it passed the same checkType
		// test in replace.
		LinkedPositionGroup linkedPositionGrp = new LinkedPositionGroup();
		for(int start : selectedTextPositions.keySet()){
			LinkedPosition linkedPos = new LinkedPosition(document, start,selectedText.length());
			linkedPositionGrp.addPosition(linkedPos);
		}
		
		LinkedModeModel linkedModeModel = new LinkedModeModel();
		linkedModeModel.addGroup(linkedPositionGrp);
		linkedModeModel.forceInstall();
		LinkedModeUI ui= new EditorLinkedModeUI(linkedModeModel, sourceViewer);
		// This policy stops backspace at the start, or delete at the end, of a linked position, so
		// edits cannot leave the linked text.
		ui.setExitPolicy(new ASMEditorLinkedModeExitPolicy(document));
		// When linked mode ends, the caret returns to the originally selected offset.
		ui.setExitPosition(sourceViewer ,offset , 0,LinkedPositionGroup.NO_STOP);
		ui.enter();
		// Restores the original selection so the name is highlighted for typing.
		sourceViewer.setSelectedRange(offset, length);
		
	}

	private int checkType(String selectedText , int offset) throws BadLocationException {
		if(offset < 0 && offset >= document.getLength()) {
			throw new BadLocationException("Provided offset is out of range");
		}
		
		if(checkBegginingOfLabel(offset) && checkEndOfLabel(offset, selectedText.length())) {
			// Both tables are copied on every call, and this runs once per match in the document.
			HashMap<String, Integer> allLabels = getAllLabels();
			HashMap<String, Position> allFunctions = getAllFunctions();
			
			if(allLabels.containsKey(selectedText)) {
				return TYPE_LABEL;
			}else if(allFunctions.containsKey(selectedText)) {
				return TYPE_LABEL;
			}
		}else {
			return TYPE_UNKNOWN;
		}
		return TYPE_UNKNOWN;
	}

	private HashMap<String, Integer> getAllLabels() {
		HexAsmSourceViewerConfiguration sourceViewerConfiguration = editor.getASMEditorSourceViewerConfiguration();
		HexAsmPartioninigStrategy partitioningStrategy = sourceViewerConfiguration.getHexASMPartioningStrategy();
		HashMap<String, Integer> allLabels = partitioningStrategy.getLabels();
		return new HashMap<>(allLabels);
	}
	
	private HashMap<String, Position> getAllFunctions() {
		HexAsmSourceViewerConfiguration sourceViewerConfiguration = editor.getASMEditorSourceViewerConfiguration();
		HexAsmPartioninigStrategy partitioningStrategy = sourceViewerConfiguration.getHexASMPartioningStrategy();
		HashMap<String, Position> allFunctions = partitioningStrategy.getFunctions();
		return new HashMap<>(allFunctions);
	}
	
	private String getText(IDocument document ,int offset , int length) throws BadLocationException {
		return document.get(offset, length);
	}
	
	private boolean checkBegginingOfLabel(int offset) throws IndexOutOfBoundsException{
		if(offset == 0) {
			return true;
		}else {
			// Rejects a match preceded by a letter, digit or underscore. For example, "loop"
			// inside "_loop" at index 1 fails because of the underscore.
			char prevChar = document.get().charAt(offset-1);
			if((Character.isLetter(prevChar) == true || Character.isDigit(prevChar) == true || prevChar == '_')) {
				return false;
			}else {
				return true;
			}
		}
	}
	
	private boolean checkEndOfLabel(int offset ,int length) throws IndexOutOfBoundsException{
		// A match that reaches the document end counts as ending the identifier.
		if((offset + length) >= document.getLength() ) {
			return true;
		}else {
			char nextChar = document.get().charAt(offset + length);
			// Accepts "loop:" as a label definition, while "loop2" is rejected below by the digit.
			if(nextChar == ':') {
				return true;
			}
			if(Character.isLetter(nextChar) == true || Character.isDigit(nextChar) == true || nextChar == '_') {
				return false;
			}else {
				return true;
			}
		}
	}
}
