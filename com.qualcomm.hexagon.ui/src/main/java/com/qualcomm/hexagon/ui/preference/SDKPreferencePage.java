package com.qualcomm.hexagon.ui.preference;

import com.qualcomm.hexagon.ui.HexagonUIPlugin;

import java.util.ArrayList;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for maintaining the list of template and example root
 * directories. The constructor sets the preference store, init loads the
 * saved values and createContents builds the UI widgets.
 */

public class SDKPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

    /**
     * The list is static, so all page instances share it. The rule is that it holds the same
     * entries in the same order as the List widget, because removal uses the widget's selection
     * index on both.
     */
    private static ArrayList<String> sdkpathlist = new ArrayList<String>();
    private Composite comp2;
    private Button btnRemove;
    private static String templateList;
    private org.eclipse.swt.widgets.List list;
    /**
     * The store is resolved at class load, so the UI plugin must already be started.
     */
    private static IPreferenceStore preferenceStore = HexagonUIPlugin.getDefault().getPreferenceStore();

    /**
     * Creates an instance of SDKPreferencePage using the plugin's preference store.
     */
    public SDKPreferencePage() {
        setPreferenceStore(preferenceStore);
    }

    /**
     * Loads the saved values from the preference store before the page is shown.
     */
    @Override
    public void init(IWorkbench workbench) {
        getOldPreferencesValues();
    }

    /**
     * Create contents of Window.
     */
    @Override
    protected Control createContents(Composite parent) {

        // Create a new comp widget
        Composite comp = new Composite(parent, SWT.NONE);
        comp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        comp.setLayout(new GridLayout(1, false));

        comp2 = new Composite(comp, SWT.NONE);
        GridLayout glComp = new GridLayout(2, false);
        comp2.setLayout(glComp);
        GridData gdComp = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        comp2.setLayoutData(gdComp);

        // Set the TemplatesAndExamples Label
        Label tempAndExam = new Label(comp2, SWT.NONE);
        tempAndExam.setText(PreferenceMessages.SDKPreferencePage_Templates_And_Examples);
        tempAndExam.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

        // Create the list to display sdk path
        GridData list_gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 7);
        list = new List(comp2, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        list.setLayoutData(list_gd);

        // The widget is filled in list order, which sets up the index alignment that removal
        // relies on.
        for (int i = 0; i < sdkpathlist.size(); i++) {
            list.add(sdkpathlist.get(i));
        }
        // The list spans 7 rows in column 0, so every later widget goes into column 1. Two fillers
        // put Add and Remove in the third and fourth rows beside the list.
        new Label(comp2, SWT.NONE);
        new Label(comp2, SWT.NONE);
        // Create add button and add the capability to the button to open
        // window to add a sdk root folder
        Button btnAdd = new Button(comp2, SWT.NONE);
        btnAdd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        btnAdd.setText(PreferenceMessages.SDKPreferencePage_Add);
        // Both events behave the same. dialog.open returns null on cancel, and then nothing is
        // added. Duplicates are not checked, so a directory can be listed twice.
        btnAdd.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                DirectoryDialog dialog = new DirectoryDialog(getShell());
                dialog.setMessage(PreferenceMessages.SDKPreferencePage_Select_Project_Root_Directory);
                String projectLocation = dialog.open();
                if (projectLocation != null) {
                    list.add(projectLocation);
                    sdkpathlist.add(projectLocation);
                }
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                DirectoryDialog dialog = new DirectoryDialog(getShell());
                dialog.setMessage(PreferenceMessages.SDKPreferencePage_Select_Project_Root_Directory);
                String projectLocation = dialog.open();
                if (projectLocation != null) {
                    list.add(projectLocation);
                    sdkpathlist.add(projectLocation);
                }
            }
        });

        // Create remove button and create delete capability to the button
        btnRemove = new Button(comp2, SWT.NONE);
        btnRemove.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        btnRemove.setText(PreferenceMessages.SDKPreferencePage_Remove);
        btnRemove.setEnabled(true);
        btnRemove.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                int index = list.getSelectionIndex();
                // getSelectionIndex returns -1 when nothing is selected.
                if (index < 0) {
                    return;
                }
                // The same index is removed from both lists so that they stay aligned.
                sdkpathlist.remove(index);
                list.remove(index);
                comp2.layout();
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                int index = list.getSelectionIndex();
                if (index < 0) {
                    return;
                }
                sdkpathlist.remove(index);
                list.remove(index);
            }
        });
        // These three fillers take the remaining rows of the list's 7-row span.
        new Label(comp2, SWT.NONE);
        new Label(comp2, SWT.NONE);
        new Label(comp2, SWT.NONE);
        return comp;
    }

    /**
     * Cancel leaves the static list as edited. init reloads it from the store when a new page is
     * created.
     */
    @Override
    public boolean performCancel() {
        return true;
    }

    /**
     * Loads the comma-separated list of saved directories from the preference
     * store.
     */
    private void getOldPreferencesValues() {
        // The same literal key is written in saveNewPreferenceValues, so the two must stay
        // identical.
        templateList = preferenceStore.getString("TemplatesAndExamples");
        sdkpathlist.clear();
        if (templateList != null) {
            String temp;
            // Empty entries are skipped. For example, "/a,,/b," loads as ["/a", "/b"], and an
            // empty string loads nothing.
            for (String s : templateList.split(",")) {
                temp = s;
                if (temp == null || temp.isEmpty()) {
                    continue;
                }
                sdkpathlist.add(temp);
            }
        }
    }

    /**
     * This method is called when we click on apply button.
     */
    @Override
    protected void performApply() {
        // The list is written to the store before the superclass handles Apply.
        saveNewPreferenceValues();
        super.performApply();
    }

    /**
     * This method is used to save the new option selected in the preferences
     */
    private void saveNewPreferenceValues() {
        String temp = "";
        // Every entry gets a trailing comma. For example, ["/a", "/b"] is saved as "/a,/b,", and
        // an empty list as "".
        for (int i = 0; i < sdkpathlist.size(); i++) {
            temp = temp + sdkpathlist.get(i) + ",";
        }
        preferenceStore.setValue("TemplatesAndExamples", temp);
    }

    /**
     * This method is called when we click on ok button
     */
    @Override
    public boolean performOk() {
        saveNewPreferenceValues();
        return super.performOk();
    }

    /**
     * This method is called when we click on the Defaults button
     */
    @Override
    protected void performDefaults() {
        // Only the page is cleared here. The store keeps its value until Apply or OK saves the
        // empty list.
        initializeDefaults();
        super.performDefaults();
    }

    /**
     * This method is used to reset the preferences
     */
    private void initializeDefaults() {
        // The widget exists by now, since createContents ran before the Defaults button could be
        // pressed.
        list.removeAll();
        sdkpathlist.clear();
    }
}
