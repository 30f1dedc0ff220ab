/*
 * Wires one assembly editor's viewer. The constructor builds a single token store from the
 * plug-in's preference store, three scanners that share it, and a reconciling strategy bound to
 * the editor. The getters and the reconciler factories then hand out those same instances for as
 * long as this configuration lives. The formatter, content assistant, hover and auto-edit strategy
 * are built fresh on each call. Every partition-aware part is given the partitioning name passed
 * in, which must be the name the document was partitioned under.
 */
package com.qualcomm.hexagon.editor.asm;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;
import com.qualcomm.hexagon.editor.asm.assist.ASMEditorTextHover;
import com.qualcomm.hexagon.editor.asm.assist.HexAsmContentAssistentProcessor;
import com.qualcomm.hexagon.editor.asm.assist.HexaAsmEditStrategy;
import com.qualcomm.hexagon.editor.asm.formatter.HexAsmFormattingStrategy;
import com.qualcomm.hexagon.editor.asm.language.HexAsmTokenStore;
import com.qualcomm.hexagon.editor.asm.language.HexagonAssembly;
import com.qualcomm.hexagon.editor.asm.partition.HexAsmPartioninigStrategy;
import com.qualcomm.hexagon.editor.asm.partition.IHexAsmPartitions;
import com.qualcomm.hexagon.editor.asm.scanner.HexAsmCodeScanner;
import com.qualcomm.hexagon.editor.asm.scanner.HexAsmCommentScanner;
import com.qualcomm.hexagon.editor.asm.scanner.HexAsmPreprocessorScanner;

import org.eclipse.cdt.ui.text.IColorManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IAutoEditStrategy;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.formatter.IContentFormatter;
import org.eclipse.jface.text.formatter.MultiPassContentFormatter;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.reconciler.IReconciler;
import org.eclipse.jface.text.reconciler.MonoReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.ITokenScanner;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;

/**
 * Connects the assembly partitions to their scanners, and the editor to its formatter, content
 * assist, hover, typing aids and the reconciler that finds labels, functions and folding regions.
 */
public class HexAsmSourceViewerConfiguration extends TextSourceViewerConfiguration {

	private HexAsmEditor editor;

	private String partitioning;

	private HexAsmCodeScanner codeScanner;

	private HexAsmCommentScanner commentScanner;

	private HexAsmPreprocessorScanner preprocessorScanner;

	private HexAsmPartioninigStrategy partitioningStrategy;

	/**
	 * Needs a non-null editor, because its processor version is read here, and a started plug-in,
	 * because getDefault is used. The store passed to super supplies the general text-editor
	 * settings.
	 */
	public HexAsmSourceViewerConfiguration(IColorManager manager, IPreferenceStore preferenceStore,
			String partitioning, HexAsmEditor editor) {
		super(preferenceStore);
		this.partitioning = partitioning;
		this.editor = editor;
		// Colours come from the plug-in's own store, where the syntax colouring page keeps them.
		HexAsmTokenStore tokenStore = new HexAsmTokenStore(manager,
				HexagonEditorPlugin.getDefault().getPreferenceStore());
		HexagonAssembly language = HexagonAssembly.getLang();
		// The processor version is read only once, here, when the scanner is built.
		codeScanner = new HexAsmCodeScanner(tokenStore, language, editor.getProcVer());
		commentScanner = new HexAsmCommentScanner(tokenStore);
		preprocessorScanner = new HexAsmPreprocessorScanner(tokenStore, language);
		partitioningStrategy = new HexAsmPartioninigStrategy();
		// Kept as a field so that getReconciler and getHexASMPartioningStrategy share one
		// instance. Callers of the getter therefore see the results of the reconciles that the
		// MonoReconciler runs.
		partitioningStrategy.setEditor(editor);
	}

	public HexAsmCodeScanner getCodeScanner() {
		return codeScanner;
	}

	public HexAsmCommentScanner getCommentScanner() {
		return commentScanner;
	}

	public HexAsmPreprocessorScanner getPreprocessorScanner() {
		return preprocessorScanner;
	}

	/** The reconciling strategy that keeps the labels and functions of the last reconcile. */
	public HexAsmPartioninigStrategy getHexASMPartioningStrategy() {
		return partitioningStrategy;
	}

	/**
	 * The same prefix array is returned for every content type.
	 */
	public String[] getDefaultPrefixes(ISourceViewer sourceViewer, String contentType) {
		return new String[] { "//", "" }; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getConfiguredDocumentPartitioning(ISourceViewer sourceViewer) {
		return partitioning;
	}

	/**
	 * These are exactly the three types that getPresentationReconciler gives a damager and
	 * repairer, so each partition kind gets coloured.
	 */
	public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
		return new String[] { IDocument.DEFAULT_CONTENT_TYPE, IHexAsmPartitions.HEXASM_COMMENT,
				IHexAsmPartitions.HEXASM_PREPROCESSOR };
	}

	public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
		PresentationReconciler reconciler = new PresentationReconciler();
		// Without this the reconciler would read the document's default partitioning and never
		// find the comment or preprocessor partitions.
		reconciler.setDocumentPartitioning(partitioning);
		setDamagerRepairer(reconciler, codeScanner, IDocument.DEFAULT_CONTENT_TYPE);
		setDamagerRepairer(reconciler, commentScanner, IHexAsmPartitions.HEXASM_COMMENT);
		setDamagerRepairer(reconciler, preprocessorScanner, IHexAsmPartitions.HEXASM_PREPROCESSOR);
		return reconciler;
	}

	/**
	 * One DefaultDamagerRepairer fills both roles for a type. It marks the changed partition
	 * region as damaged, then rescans that region with the given scanner to rebuild its styles.
	 */
	private void setDamagerRepairer(PresentationReconciler reconciler, ITokenScanner scanner, String contentType) {
		DefaultDamagerRepairer damagerRepairer = new DefaultDamagerRepairer(scanner);
		reconciler.setDamager(damagerRepairer, contentType);
		reconciler.setRepairer(damagerRepairer, contentType);
	}

	public IContentFormatter getContentFormatter(ISourceViewer sourceViewer) {
		// Only a master strategy is set, for the default content type. No slave strategies are
		// registered, so comment and preprocessor partitions get no separate formatting pass.
		MultiPassContentFormatter formatter = new MultiPassContentFormatter(partitioning,
				IDocument.DEFAULT_CONTENT_TYPE);
		formatter.setMasterStrategy(new HexAsmFormattingStrategy(editor));
		return formatter;
	}

	public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {
		ContentAssistant assistant = new ContentAssistant();
		assistant.setDocumentPartitioning(partitioning);
		// The processor is registered only for the default content type, so content assist does
		// not run inside comment or preprocessor partitions.
		assistant.setContentAssistProcessor(new HexAsmContentAssistentProcessor(editor),
				IDocument.DEFAULT_CONTENT_TYPE);
		// The processor names its activation characters only while the trigger preference is on.
		assistant.enableAutoActivation(true);
		return assistant;
	}

	public ITextHover getTextHover(ISourceViewer sourceViewer, String contentType) {
		// A new hover is returned for every content type, comments included.
		return new ASMEditorTextHover(editor);
	}

	public IAutoEditStrategy[] getAutoEditStrategies(ISourceViewer sourceViewer, String contentType) {
		return new IAutoEditStrategy[] { new HexaAsmEditStrategy() };
	}

	public IReconciler getReconciler(ISourceViewer sourceViewer) {
		// Passing false makes the reconciler non-incremental. It hands the whole document to the
		// strategy on each reconcile rather than only the changed region.
		return new MonoReconciler(partitioningStrategy, false);
	}
}
