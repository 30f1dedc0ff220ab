/*
 * Points the workbench's global Format, ToggleComment, AddBlockComment and RemoveBlockComment
 * handlers at the actions that the active editor registered under those names.
 */
package com.qualcomm.hexagon.editor.idl;

import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.editors.text.TextEditorActionContributor;
import org.eclipse.ui.texteditor.ITextEditor;

public class IDLEditorActionContributor extends
        TextEditorActionContributor {

    @Override
    public void setActiveEditor(IEditorPart part) {

        super.setActiveEditor(part);
        ITextEditor textEditor = null;

        // For a part that is not an ITextEditor, textEditor stays null. getAction then returns
        // null, which clears all four handlers.
        if (part instanceof ITextEditor) {
            textEditor = (ITextEditor) part;
        }

        IActionBars bars = getActionBars();
        bars.setGlobalActionHandler("org.eclipse.cdt.ui.actions.Format", getAction(textEditor, "Format")); //$NON-NLS-1$
        bars.setGlobalActionHandler("org.eclipse.cdt.ui.actions.ToggleComment", getAction(textEditor, "ToggleComment")); //$NON-NLS-1$ $NON-NLS-2$
        bars.setGlobalActionHandler("org.eclipse.cdt.ui.actions.AddBlockComment", getAction(textEditor, "AddBlockComment")); //$NON-NLS-1$  //$NON-NLS-2$
        bars.setGlobalActionHandler("org.eclipse.cdt.ui.actions.RemoveBlockComment", getAction(textEditor, "RemoveBlockComment")); //$NON-NLS-1$  //$NON-NLS-2$
    }
}
