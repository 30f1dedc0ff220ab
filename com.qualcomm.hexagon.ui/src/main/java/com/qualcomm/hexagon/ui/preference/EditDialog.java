/*
 * A JFace dialog whose area is a single row holding a label, a bordered text field that starts
 * empty, and a button.
 */
package com.qualcomm.hexagon.ui.preference;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class EditDialog extends Dialog
{
    /**
     * Set in createDialogArea, so it stays null until the dialog area has been built.
     */
    private Text text;

    protected EditDialog(final Shell parentShell)
    {
        super(parentShell);

    }

    @Override
    protected Control createDialogArea(final Composite parent)
    {
        final Composite child = new Composite(parent, SWT.NONE);
        child.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        // Three columns put the label, text field and button on one row; only the text field grabs
        // extra width, so widening the dialog stretches it alone.
        child.setLayout(new GridLayout(3, false));

        final Label lbl = new Label(child, SWT.NONE);
        lbl.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false,
                        1, 1));
        lbl.setText(PreferenceMessages.EditDialog_Edit_Template);

        text = new Text(child, SWT.BORDER);
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        text.setText(""); //$NON-NLS-1$

        final Button btnBrowse = new Button(child, SWT.NONE);
        btnBrowse.setText(PreferenceMessages.EditDialog_New_Button);

        return parent;
    }
}
