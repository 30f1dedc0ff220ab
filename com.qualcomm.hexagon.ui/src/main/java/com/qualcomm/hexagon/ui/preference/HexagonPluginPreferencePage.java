/*
 * Preference page that edits the Hexagon SDK root, the processor version and a list of tools paths
 * through field editors in a grid. OK and Apply both run saveNewPreferenceValues, which passes the
 * SDK path to Hexagon.setSDKRoot, offers once to clear a read-only project file and retry, and
 * only after success stores the tools path list. If the SDK root can't be saved, an error dialog
 * is shown and performOk returns false, so the page stays open. Restore Defaults fills the SDK
 * path from Hexagon.getSDKRoot.
 */
package com.qualcomm.hexagon.ui.preference;

import com.qualcomm.hexagon.internal.core.Hexagon;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.internal.helpers.ModifyProjectFileIfReadOnly;
import com.qualcomm.hexagon.ui.wizard.CustomComboFieldEditor;
import com.qualcomm.ide.core.exceptions.CoreException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class HexagonPluginPreferencePage extends FieldEditorPreferencePage
        implements IWorkbenchPreferencePage
{
    /**
     * Read once when the class is loaded and shared by every instance of this page.
     */
    private static IPreferenceStore preferenceStore = HexagonUIPlugin
            .getDefault().getPreferenceStore();
    private static String sdk;
    /**
     * Reset at the start of every save and set true only after setSDKRoot succeeds; performOk
     * reads it right after the call.
     */
    private boolean sdkRootSaved;
    DirectoryFieldEditor hexSDKPath;
    CustomComboFieldEditor toolsLocationPathEditor;

    public HexagonPluginPreferencePage()
    {
        super(FieldEditorPreferencePage.GRID);
        setPreferenceStore(preferenceStore);
        getOldPreferencesValues();
    }

    /**
     * Runs from the constructor; a failed read quietly leaves sdk empty, while initializeDefaults
     * reports the same failure in a dialog.
     */
    private void getOldPreferencesValues()
    {
        try
        {
            sdk = Hexagon.getSDKRoot();
        }
        catch (final CoreException e)
        {
            sdk = ""; //$NON-NLS-1$
        }
    }

    @Override
    public void init(final IWorkbench workbench)
    {
    }

    @Override
    protected void createFieldEditors()
    {
        // Each pair is the shown label and the stored value, kept identical, so picking v60 writes
        // "v60" under PROCESSOR_VERSION.
        final String[][] versions =
        { { "v1", "v1" }, { "v2", "v2" }, { "v3", "v3" }, { "v4", "v4" }, //$NON-NLS-5$
          { "v5", "v5" }, { "v55", "v55" }, { "v60", "v60" }, //$NON-NLS-3$//$NON-NLS-4$
          { "v62", "v62" }, { "v65", "v65" }, { "v66", "v66" } }; //$NON-NLS-4$//$NON-NLS-5$

        hexSDKPath = new DirectoryFieldEditor(
                HexagonPreferenceConstants.HEXAGON_SDK_PATH,
                PreferenceMessages.HexagonPluginPreferencePage_Hexagon_SDK_Path,
                getFieldEditorParent());
        addField(hexSDKPath);

        final ComboFieldEditor procver = new ComboFieldEditor(
                HexagonPreferenceConstants.PROCESSOR_VERSION,
                PreferenceMessages.HexagonPluginPreferencePage_Hexagon_Processor_Version,
                versions, getFieldEditorParent());
        addField(procver);

        toolsLocationPathEditor = new CustomComboFieldEditor(
                HexagonPreferenceConstants.HEXAGON_TOOLS_PATH_LIST,
                PreferenceMessages.HexagonPluginPreferencePage_Hexagon_Default_Tools_Path,
                "Choose me", getFieldEditorParent()); //$NON-NLS-1$
        addField(toolsLocationPathEditor);
    }

    @Override
    protected void performApply()
    {
        // PreferencePage.performApply delegates to performOk, and performOk is overridden here. So
        // Apply runs saveNewPreferenceValues through performOk.
        super.performApply();
    }

    private void saveNewPreferenceValues()
    {
        // Cleared first so the early return in the catch below leaves it false.
        sdkRootSaved = false;
        sdk = hexSDKPath.getStringValue();
        try
        {
            try
            {
                Hexagon.setSDKRoot(sdk);
            }
            catch (final CoreException e)
            {
                // Only the result 1 from the read-only prompt leads to a second setSDKRoot; a
                // declined or failed prompt, or an exception naming no read-only file, rethrows
                // the original exception. A failure on the retry also lands in the outer catch, so
                // there is at most one retry.
                if (ModifyProjectFileIfReadOnly.modifyProjectFileIfReadOnly(e) == ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG)
                {
                    Hexagon.setSDKRoot(sdk);
                }
                else
                {
                    throw e;
                }
            }
        }
        catch (final CoreException e)
        {
            MessageDialog.openError(getShell(),
                    PreferenceMessages.HexagonPluginPreferencePage_Error,
                    e.getMessage());
            // do not update the tools path list if setting the sdk root fails
            return;
        }

        sdkRootSaved = true;
        // Every item in the combo's list is passed to Hexagon.getToolsPathList, not just the
        // selected one, and the result is stored under HEXAGON_TOOLS_PATH_LIST.
        List list = toolsLocationPathEditor
                .getListControl(getFieldEditorParent());
        final String[] allItems = list.getItems();
        HexagonUIPlugin
                .getDefault()
                .getPreferenceStore()
                .setValue(HexagonPreferenceConstants.HEXAGON_TOOLS_PATH_LIST,
                        Hexagon.getToolsPathList(allItems));
    }

    @Override
    public boolean performOk()
    {
        saveNewPreferenceValues();
        // A failed save is reported in a dialog and keeps the page open.
        if (!sdkRootSaved)
        {
            return false;
        }
        // The field editors' values, including HEXAGON_SDK_PATH, reach the store only on this
        // path, after the SDK root was saved.
        return super.performOk();
    }

    @Override
    protected void performDefaults()
    {
        super.performDefaults();
        // Runs after super so the SDK path that super's reset put in the field is overwritten with
        // the root Hexagon currently reports.
        initializeDefaults();
    }

    private void initializeDefaults()
    {
        sdk = ""; //$NON-NLS-1$
        try
        {
            sdk = Hexagon.getSDKRoot();
        }
        catch (final CoreException e)
        {
            MessageDialog.openError(getShell(),
                    PreferenceMessages.HexagonPluginPreferencePage_Error,
                    e.getMessage());
            sdk = ""; //$NON-NLS-1$
        }

        hexSDKPath.setStringValue(sdk);
    }
}
