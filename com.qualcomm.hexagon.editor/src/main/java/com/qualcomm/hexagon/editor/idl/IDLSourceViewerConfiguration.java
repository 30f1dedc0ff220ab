/*
 * Configures the IDL editor's viewer. It names the three content types the partition scanner
 * produces and gives each a scanner for colouring. It also sets up formatting and spell checking
 * of comments, and it uses the partitioning name passed in by the editor throughout. The scanners
 * share one token store and are created once in the constructor, so the getters return the same
 * instances that the presentation reconciler uses.
 */
package com.qualcomm.hexagon.editor.idl;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;

import org.eclipse.cdt.core.model.ILanguage;
import org.eclipse.cdt.ui.text.IColorManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.formatter.IContentFormatter;
import org.eclipse.jface.text.formatter.MultiPassContentFormatter;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.reconciler.IReconciler;
import org.eclipse.jface.text.reconciler.Reconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;
import org.eclipse.ui.texteditor.spelling.SpellingReconcileStrategy;

public class IDLSourceViewerConfiguration extends TextSourceViewerConfiguration {

    private IDLEditor editor = null;

    private String partitioning = null;

    private IDLTokenStore idlTokenStore = null;

    private IDLCodeScanner idlCodeScanner = null;

    private IDLCommentScanner idlCommentScanner = null;

    private IDLPreprocessorScanner idlPreprocessorScanner = null;

    public IDLSourceViewerConfiguration(IColorManager manager, IPreferenceStore preferenceStore, String partitioning,
            IDLEditor editor) {
        super(preferenceStore);
        this.partitioning = partitioning;
        this.editor = editor;
        // Token colours come from the plugin's own preference store, not from the preferenceStore
        // argument, which only the superclass receives.
        idlTokenStore = new IDLTokenStore(manager, HexagonEditorPlugin.getDefault().getPreferenceStore());
        // The scanners must exist before getPresentationReconciler runs, since it passes these
        // fields directly.
        initializeScanners();
    }

    public IDLCodeScanner getCodeScanner() {
        return idlCodeScanner;
    }

    public IDLCommentScanner getCommentScanner() {
        return idlCommentScanner;
    }

    public IDLPreprocessorScanner getPreprocessorScanner() {
        return idlPreprocessorScanner;
    }

    public String[] getDefaultPrefixes(ISourceViewer sourceViewer, String contentType) {
        // The same prefixes are returned for every content type.
        return new String[] { "//", "//!", "" }; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String getConfiguredDocumentPartitioning(ISourceViewer sourceViewer) {
        return partitioning;
    }

    public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
        // These strings must equal the token data returned by IDLPartitionScanner, or those
        // partitions get no damager, repairer or spelling strategy.
        return new String[] { IDocument.DEFAULT_CONTENT_TYPE, "__idl_comment", "__idl_preprocessor" };
    }

    public IContentFormatter getContentFormatter(ISourceViewer sourceViewer) {
        // Only the master strategy is set, and it runs for the default content type; no strategies
        // for comment or preprocessor partitions are registered here.
        MultiPassContentFormatter formatter = new MultiPassContentFormatter(getConfiguredDocumentPartitioning(sourceViewer),
                IDocument.DEFAULT_CONTENT_TYPE);
        formatter.setMasterStrategy(new IDLFormattingStrategy(editor));
        return formatter;
    }

    public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
        PresentationReconciler presentationReconciler = new PresentationReconciler();
        configurePresentationReconciler(presentationReconciler, idlCodeScanner, IDocument.DEFAULT_CONTENT_TYPE);
        // Comment partitions use IDLTotalPartitionDamager to find damage and a separate
        // DefaultDamagerRepairer to repair it, while the other two types use one object for both.
        presentationReconciler.setDamager(new IDLTotalPartitionDamager(), "__idl_comment");
        presentationReconciler.setRepairer(new DefaultDamagerRepairer(idlCommentScanner), "__idl_comment");
        configurePresentationReconciler(presentationReconciler, idlPreprocessorScanner, "__idl_preprocessor");
        presentationReconciler.setDocumentPartitioning(partitioning);
        return presentationReconciler;
    }

    public IReconciler getReconciler(ISourceViewer sourceViewer) {
        // Spell checking is registered only for comment partitions.
        SpellingReconcileStrategy strategy = new SpellingReconcileStrategy(sourceViewer, EditorsUI.getSpellingService());
        Reconciler reconciler = new Reconciler();
        reconciler.setDocumentPartitioning(getConfiguredDocumentPartitioning(sourceViewer));
        reconciler.setReconcilingStrategy(strategy, "__idl_comment");
        return reconciler;
    }

    private void configurePresentationReconciler(PresentationReconciler presentationReconciler, RuleBasedScanner scanner,
            String contentType) {
        // One DefaultDamagerRepairer serves as both the damager and the repairer for the content
        // type.
        DefaultDamagerRepairer defaultDamagerRepairer = new DefaultDamagerRepairer(scanner);
        presentationReconciler.setDamager(defaultDamagerRepairer, contentType);
        presentationReconciler.setRepairer(defaultDamagerRepairer, contentType);
    }

    private void initializeScanners() {
        // The code and preprocessor scanners get the same language object, and all three scanners
        // share idlTokenStore.
        ILanguage idl = IDLanguage.getLang();
        idlCodeScanner = new IDLCodeScanner(idlTokenStore, idl);
        idlPreprocessorScanner = new IDLPreprocessorScanner(idlTokenStore, idl);
        idlCommentScanner = new IDLCommentScanner(idlTokenStore);
    }
}
