/*
 * Formats an IDL document by running the CDT default code formatter over one partition of it. The
 * formatting framework first calls formatterStarts with a context, which stores the partition and
 * the document in fields. format then reads those fields, applies the resulting text edit in place
 * and asks the editor to mark errors again. If format runs before both fields are set, it returns
 * without doing anything.
 */
package com.qualcomm.hexagon.editor.idl;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;

import org.eclipse.cdt.core.ToolFactory;
import org.eclipse.cdt.core.formatter.CodeFormatter;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.jface.text.TypedPosition;
import org.eclipse.jface.text.formatter.ContextBasedFormattingStrategy;
import org.eclipse.jface.text.formatter.FormattingContextProperties;
import org.eclipse.jface.text.formatter.IFormattingContext;
import org.eclipse.text.edits.MalformedTreeException;
import org.eclipse.text.edits.TextEdit;

public class IDLFormattingStrategy extends ContextBasedFormattingStrategy {

    IDocument document;

    TypedPosition partition;

    IDLEditor editor;

    public IDLFormattingStrategy(IDLEditor editor) {
        this.editor = editor;
    }

    public void format() {
        CodeFormatter codeFormatter = ToolFactory.createDefaultCodeFormatter(null);
        if ((document == null) || (partition == null)) {
            return;
        }
        try {
            // The formatter gets the whole document text but only the partition's offset and
            // length as the region to change, so the edit's offsets are document offsets and can
            // be applied directly.
            TextEdit edit = codeFormatter.format(0, document.get(),
                    partition.getOffset(), partition.getLength(), 0, TextUtilities.getDefaultLineDelimiter(document));
            edit.apply(document);
            // Errors are marked again only when the edit applied without an exception.
            editor.markErrors();
        } catch (MalformedTreeException e) {
            HexagonEditorPlugin.log(e);
        } catch (BadLocationException e) {
            HexagonEditorPlugin.log(e);
        }
    }

    /**
     * A property is stored only when it has the expected type, so a context that lacks one keeps
     * the value from an earlier run.
     */
    public void formatterStarts(IFormattingContext context) {
        Object property = context.getProperty(FormattingContextProperties.CONTEXT_PARTITION);
        if (property instanceof TypedPosition) {
            partition = (TypedPosition) property;
        }
        property = context.getProperty(FormattingContextProperties.CONTEXT_MEDIUM);
        if (property instanceof IDocument) {
            document = (IDocument) property;
        }
    }
}
