/*
 * Rebuilds code-folding regions for an assembly document by scanning it with
 * HexAsmPartitionScanner, merging consecutive preprocessor or comment tokens into one partition
 * and recording each label as its own partition. Partitions that span more than one line become
 * folding Positions, which are handed to the editor on the UI thread. setDocument and setEditor
 * must be called before any reconcile. Each reconcile clears and rebuilds the partition list. The
 * scanner from the latest completed scan is kept so that getLabels and getFunctions can serve the
 * tables it collected.
 */
package com.qualcomm.hexagon.editor.asm.partition;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;
import com.qualcomm.hexagon.editor.asm.HexAsmEditor;
import com.qualcomm.hexagon.editor.asm.scanner.HexAsmPartitionScanner;
import com.qualcomm.hexagon.editor.preferences.HexagonPreferenceConstants;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.reconciler.DirtyRegion;
import org.eclipse.jface.text.reconciler.IReconcilingStrategy;
import org.eclipse.jface.text.reconciler.IReconcilingStrategyExtension;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.swt.widgets.Display;

/**
 * This class defined IReconciling strategy and performs partitioning of ASM document
 * and sets {@link Position}s to the {@link HexAsmEditor} for code folding
 */
public class HexAsmPartioninigStrategy implements IReconcilingStrategy, IReconcilingStrategyExtension {
	private IDocument document = null;
	private HexAsmEditor editor = null;
	/**
	 * Read once when the class loads and shared by all instances, so the plugin must already be
	 * running by then.
	 */
	private static IPreferenceStore preferenceStore = HexagonEditorPlugin.getDefault().getPreferenceStore();
	
	private ArrayList<Partitions> partitions = new ArrayList<Partitions>();
	/**
	 * Stays null until the first scan finishes, so getLabels and getFunctions must not be called
	 * before a reconcile. It is volatile so that callers on other threads see the scanner assigned
	 * at the end of a scan.
	 */
	volatile HexAsmPartitionScanner scanner ;

	public void setEditor(HexAsmEditor editor) {
		this.editor = editor;
	}
	
	@Override
	public void setProgressMonitor(IProgressMonitor monitor) {
	}

	/**
	 * Finds how many line breaks fall inside the range by counting lines from the document start
	 * up to each end and subtracting. A bad offset yields 0, so that partition is not folded.
	 */
	private int checkNumberOfLines(int start , int length) {
		int numberOfLines = 0;
		try {
			int startLine = document.getNumberOfLines(0, start);
			int endLine = document.getNumberOfLines(0, start + length );
			numberOfLines = endLine - startLine;
		} catch (BadLocationException e) {
			return numberOfLines;
		}
		return numberOfLines;
	}
	

	/**
	 * This method calculates new positions in the document that needs to be folded.
	 * This is performed by dividing the whole document into different partitions.
	 * 
	 */
	private void calculateNewPositions(int offset, int length , boolean editorOpened) {
		try {
			partitions.clear();
			
			IToken lastToken = null;

			// A fresh local scanner is used for each pass and published to the field only after
			// the loop completes, so readers never see a half-filled scanner.
			HexAsmPartitionScanner scanner = new HexAsmPartitionScanner();
			scanner.setRange(document, offset, length);

			int documentReadLength = 0;
			while(true) {
				if(documentReadLength >= (document.getLength()) ) {
					break;
				}
				IToken token = scanner.nextToken();
				// Token data is compared by reference to the interface constants. When the
				// previous meaningful token was also preprocessor, the last partition is stretched
				// to the scanner's current index. For example, three adjacent directive lines
				// become one partition from the first token's start.
				if (token.getData() == IHexAsmPartitions.HEXASM_PREPROCESSOR) {
					if (lastToken != null && lastToken.getData() != null && lastToken.getData().equals(IHexAsmPartitions.HEXASM_PREPROCESSOR)) {
						Partitions prevPartitions = partitions.get(partitions.size() - 1);
						prevPartitions.setEnd(scanner.getBufferIndex());
					} else {
						partitions.add(new Partitions (scanner.getTokenOffset(), scanner.getTokenOffset() + scanner.getTokenLength(), IHexAsmPartitions.HEXASM_PREPROCESSOR, true));
					}
				}
				
				if (token.getData() == IHexAsmPartitions.HEXASM_COMMENT) {
					if (lastToken != null && lastToken.getData() != null && lastToken.getData().equals(IHexAsmPartitions.HEXASM_COMMENT)) {
						Partitions prevPartitions = partitions.get(partitions.size() - 1);
						prevPartitions.setEnd(scanner.getBufferIndex());
					} else {
						partitions.add(new Partitions (scanner.getTokenOffset(), scanner.getTokenOffset() + scanner.getTokenLength(), IHexAsmPartitions.HEXASM_COMMENT, true));
					}
				}
				
				// Labels are never merged and never folded by default.
				if (token.getData() == IHexAsmPartitions.HEXASM_LABEL) {
					partitions.add(new Partitions (scanner.getTokenOffset(), scanner.getTokenOffset() + scanner.getTokenLength(), IHexAsmPartitions.HEXASM_LABEL, false));
				}

				// Tokens with null data do not replace lastToken, so gaps such as whitespace do
				// not break a run of comments or directives. Any other typed token, including a
				// label, does break the run.
				if (token != null && token.getData() != null)
					lastToken = token;
				
				// Progress is measured by the scanner's buffer index, and the loop stops once that
				// index reaches the document length.
				documentReadLength = scanner.getBufferIndex();
			}
			this.scanner = scanner;
			
			final ArrayList<Position> finalPositionForFolding = new ArrayList<Position>();
			final ArrayList<Boolean> finalFoldByDefault = new ArrayList<Boolean>();
			// Extend each partition to the end of its last line and keep only those spanning more than one line
			for (Partitions p : partitions) {
				// The last character decides the last line, as a partition may end after a line break.
				IRegion region = document.getLineInformation(document.getLineOfOffset(p.getEnd() - 1));
				// Example: start 10, and the end falls on a line at offset 40 with length 15 including
				// its line break. Then foldLength = 40 - 10 + 15 = 45, giving a Position of length 45 from offset 10.
				int foldLength = region.getOffset() - p.getStart() + document.getLineLength(document.getLineOfOffset(p.getEnd() - 1));
				// One is subtracted so the trailing line break is ignored. For example, a
				// partition of "#x\n" at offset 0 has foldLength 3; the range (0, 2) holds no line
				// break, so it is not folded.
				if (checkNumberOfLines(p.getStart() , foldLength - 1) > 0) {
					finalPositionForFolding.add(new Position(p.getStart() , foldLength));
					// Only the initial reconcile passes true. Later passes add false, so new
					// positions from edits start expanded.
					if(!editorOpened) {
						finalFoldByDefault.add(false);
					} else {
						finalFoldByDefault.add(p.getFoldByDefault());
					}
				}
			}
			
			// Update the positions;
			if (preferenceStore.getBoolean(HexagonPreferenceConstants.ENABLE_CODE_FOLDING)) {
				// Editor folding is updated through Display.asyncExec on the UI thread. The
				// captured lists are not touched again after this point.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						editor.updateFolding(finalPositionForFolding , finalFoldByDefault);
					}
				});
			}
		} catch (BadLocationException e) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					// A dialog is shown only when the exception carries a message.
					if (e.getMessage() != null) {
						MessageDialog.openError(Display.getDefault().getActiveShell(), "Error formating code", "Error formating code\n" + e.getMessage());
					}
				}
			});
		}
	}

	@Override
	public void initialReconcile() {
		// Only this entry point lets partitions be collapsed by default.
		calculateNewPositions(0 , document.getLength() , true);
	}

	@Override
	public void setDocument(IDocument document) {
		this.document = document;
	}
	
	public void reconcile(DirtyRegion dirtyRegion, IRegion subRegion) {
		// Scanning begins at the dirty region's offset, but the list is cleared first, so
		// partitions before that offset are absent afterwards.
		calculateNewPositions(dirtyRegion.getOffset() , dirtyRegion.getLength() , false);
	}

	public void reconcile(IRegion partition) {
		// The region argument is ignored, and the whole document is rescanned.
		calculateNewPositions(0 , document.getLength() , false);
	}
	
	public ArrayList<Partitions> getAllPartitions(){
		// Returns a shallow copy, so callers can change the list without affecting the next pass.
		return new ArrayList<Partitions>(partitions);
	}
	
	public HashMap<String,Integer> getLabels() {
		return scanner.getLabels();
	}
	
	public HashMap<String,Position> getFunctions() {
		return scanner.getFunctions();
	}
	
}
