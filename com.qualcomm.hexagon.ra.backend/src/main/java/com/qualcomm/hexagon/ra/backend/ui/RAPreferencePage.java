/*
 * Preference page for the Hexagon Resource Analyzer, laid out as a grid of field editors. init
 * binds the page to an instance-scope store and registers defaults, then createFieldEditors adds
 * one editor per preference key. The field editor page loads each editor from that store and
 * writes the values back when the user applies or presses OK.
 */
package com.qualcomm.hexagon.ra.backend.ui;

import com.qualcomm.hexagon.ra.backend.core.HexagonConstants;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class RAPreferencePage extends FieldEditorPreferencePage implements
        IWorkbenchPreferencePage {

    public RAPreferencePage() {
        super(GRID);
    }

    @Override
    public void init(IWorkbench workbench) {
        // The store must be set before the field editors are created so they load from and save to
        // it. It is the qualifier the analyzer reads; the defaults are the ones its readers assume.
        setPreferenceStore(new ScopedPreferenceStore(InstanceScope.INSTANCE, HexagonConstants.PREF_CLASS));
        // DEPTH defaults to DEFAULT_DEPTH and EDEPTH to 3; keys given no default here, such as
        // SHOW_CUMULATIVE_USER_STACK, fall back to the store's own default, which is false for
        // booleans.
        getPreferenceStore().setDefault("DEPTH", HexagonConstants.DEFAULT_DEPTH);
        getPreferenceStore().setDefault("EDEPTH", 3);
        setDescription("Hexagon Resource Analyzer preference settings.");
    }

    @Override
    protected void createFieldEditors() {
        FileFieldEditor ffe = new FileFieldEditor("BACKEND_PATH", "Backend Executable Path", getFieldEditorParent());
        // The filter is the exact executable file name rather than a wildcard pattern, so the
        // browse dialog narrows to that one file.
        ffe.setFileExtensions(new String[]{"hexagon-analyzer-backend.exe"});
        this.addField(ffe);

        FileFieldEditor rfe = new FileFieldEditor("DEFAULT_ROOT_FILE", "Default Root File", getFieldEditorParent());
        rfe.setFileExtensions(new String[]{"*.ini", "*.txt"});
        this.addField(rfe);

        IntegerFieldEditor ife = new IntegerFieldEditor("DEPTH", "Maximum Tree Depth", this.getFieldEditorParent());
        // A value outside 0 to MAX_ALLOWED_PREF_TREE_DEPTH marks the page invalid, and it is not
        // stored.
        ife.setValidRange(0, HexagonConstants.MAX_ALLOWED_PREF_TREE_DEPTH);
        this.addField(ife);

        // In each row the label and the stored value are the same text, so the store holds the
        // display string itself, for example Stack Size.
        this.addField(new ComboFieldEditor("SORT_METHOD", "Child Node Sort",
                new String[][]{
                    {"Cumulative Stack", "Cumulative Stack"},
                    {"Stack Size", "Stack Size"},
                    {"Function Name", "Function Name"},
                    {"Mangled Name", "Mangled Name"}},
                getFieldEditorParent()));

        IntegerFieldEditor efe = new IntegerFieldEditor("EDEPTH", "Expand Depth", this.getFieldEditorParent());
        // Accepts 1 to 20, so the default of 3 set in init lies inside the range.
        efe.setValidRange(1, 20);
        this.addField(efe);

        BooleanFieldEditor bfe = new BooleanFieldEditor("SHOW_CUMULATIVE_USER_STACK",
                    "Show Cumulative User Stack",
                    getFieldEditorParent());
        this.addField(bfe);
    }
}
