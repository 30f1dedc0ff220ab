/*
 * Builds the Eclipse preference page for MiniDM settings: tool path, architecture, COM port,
 * sampling period, sample count and log-code capture options. init loads each setting from the
 * plugin's shared preference store into plain fields, and createContents builds widgets seeded
 * from those fields. Each widget listener copies its edited value back into its field and re-runs
 * areFieldsValid, which sets the page's error message and validity. performOk and performApply
 * write the fields back to the store, while performDefaults pushes store defaults into the
 * widgets. The fields, not the widgets, are what gets saved, so each widget must keep its field in
 * sync.
 */
package com.qualcomm.hexagon.ui.preference;

import com.qualcomm.hexagon.ui.HexagonUIPlugin;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for MiniDM
 */
public class MiniDMPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

    /**
     * One store shared by all instances, fetched from the plugin singleton when the class loads.
     * The constructor installs it as this page's store, and every read and write below goes
     * through it.
     */
    private static IPreferenceStore preferenceStore = HexagonUIPlugin.getDefault().getPreferenceStore();
    /**
     * Widget references are kept as fields so that listeners, enableDisableLogCodes and
     * performDefaults can read or reset them after createContents returns.
     */
    private Text text_miniDM;
    private Text text_Comport;
    private Text text_SamplingPeriod;
    private Text text_LogCount;
    private Text text_logCodes;
    private Text text_LogFile;

    /**
     * Working copies of each setting. getOldPreferencesValues loads them, widget listeners update
     * them, areFieldsValid checks them and saveNewPreferenceValues writes them.
     */
    private String miniDMPath;
    private String architecture;
    private String comport;
    private String samplingPeriod;
    private String sampleCount;
    /**
     * When true, the log-codes row and the log-file row are enabled and validated.
     */
    private boolean enableLogCodes;
    private String logCodes;
    private String logFile;
    private Button btnenableLogCodes;
    private Button btnLogCodes;
    private Label lblLogFile;
    private Combo comboArch;
    /**
     * When true, the free-text log codes field is disabled and may be left empty.
     */
    private boolean defaultLogCodes;
    private Button logFileBrowse;

    public MiniDMPreferencePage() {
        super();
        setPreferenceStore(preferenceStore);
    }

    @Override
    public void init(IWorkbench workbench) {
        // createContents seeds each widget from these fields, so they have to be loaded here,
        // before the page's controls exist.
        getOldPreferencesValues();
    }

    /**
     * Checks the working fields in a fixed order and stops at the first failure, leaving that
     * message shown and the page invalid. Only when every check passes does it clear the message
     * and mark the page valid. Nearly every listener calls it, so it runs after each edit.
     */
    protected void areFieldsValid() {
        File minidmFile = new File(miniDMPath);
        // An all-blank path is rejected before the existence check, so the user sees the more
        // specific message.
        if (miniDMPath.trim().length() == 0) {
            setErrorMessage("Minidm path field cannot be empty");
            setValid(false);
            return;
        }
        if (!minidmFile.exists()) {
            setErrorMessage("Minidm file doesn't exist");
            setValid(false);
            return;
        }
        // Whole-string match, made case-insensitive by character classes: "COM3" and "com12" pass,
        // while "COM" (no digits) and "COM 3" fail. An empty port skips the check entirely.
        String pattern = "[Cc][Oo][Mm](\\d+)";
        Pattern reguralExp = Pattern.compile(pattern);
        Matcher match = reguralExp.matcher(comport);
        if (!comport.trim().equals("")) {
            if (!match.matches()) {
                setErrorMessage("Not a valid COM port");
                setValid(false);
                return;
            }
            // Passing clears any earlier message, but later checks can still fail and overwrite
            // it.
            setErrorMessage(null);
            setValid(true);
        }

        // An empty value means unset and is accepted. The digit-only verify listener keeps signs
        // and letters out, but a long run of digits such as "99999999999" exceeds int range.
        // valueOf then throws, and the catch reports the same range message.
        if (sampleCount.length() > 0) {
            try {
                int logcount = Integer.valueOf(sampleCount);
                if (logcount < 1 || logcount > 20) {
                    setErrorMessage("Log count should be in the range if 1 and 20");
                    setValid(false);
                    return;
                }
            } catch (NumberFormatException e) {
                setErrorMessage("Log count should be in the range of 1 and 20");
                setValid(false);
                return;
            }
        }
        // Same rule as the count, with inclusive bounds 100 to 2000: "100" and "2000" pass, "99"
        // fails.
        if (samplingPeriod.length() > 0) {
            try {
                int samplingperiod = Integer.valueOf(samplingPeriod);
                if (samplingperiod < 100 || samplingperiod > 2000) {
                    setErrorMessage("Sampling period should be in the range of 100 and 2000");
                    setValid(false);
                    return;
                }
            } catch (NumberFormatException e) {
                setErrorMessage("Sampling period should be in the range of 100 and 2000");
                setValid(false);
                return;
            }
        }
        // These checks apply only while log codes are enabled. When they are disabled, stale codes
        // or a missing log file do not block the page.
        if (enableLogCodes) {
            // Explicit codes are needed only when the default-codes box is unchecked. The text is
            // not parsed, so any non-empty value passes here.
            if (!defaultLogCodes && logCodes.length() == 0) {
                setErrorMessage("Log codes field cannot be empty. Provide comma(,) separated hex log codes");
                setValid(false);
                return;
            }

            // The log file path must name a file that already exists.
            if (!new File(logFile).exists()) {
                setErrorMessage("Set a valid a log file");
                setValid(false);
                return;
            }
        }
        setErrorMessage(null);
        setValid(true);
    }

    @Override
    protected Control createContents(Composite parent) {
        Composite comp = new Composite(parent, SWT.NONE);
        comp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));
        comp.setLayout(new GridLayout(1, false));

        Group general = new Group(comp, SWT.NONE);
        // 22 columns so that each row fits exactly: the label plus 19 empty filler labels fill 20
        // cells, and the remaining 2 hold the text and Browse button, or one control spanning 2.
        // Adding or removing a filler shifts every later control onto the wrong row.
        general.setLayout(new GridLayout(22, false));
        general.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        general.setText(PreferenceMessages.MiniDMPreferencePage_General);

        Label lblMiniDM = new Label(general, SWT.NONE);
        lblMiniDM.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        lblMiniDM.setText(PreferenceMessages.MiniDMPreferencePage_Mini_DM_Path);
        // Filler
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);

        text_miniDM = new Text(general, SWT.BORDER);
        text_miniDM.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        text_miniDM.setText(miniDMPath);
        // The trimmed text is mirrored into the field and revalidated on every edit, including
        // edits made by setText from the Browse button or performDefaults.
        text_miniDM.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                miniDMPath = text_miniDM.getText().trim();
                areFieldsValid();
            }
        });

        Button miniDMBrowse = new Button(general, SWT.NONE);
        miniDMBrowse.setText(PreferenceMessages.MiniDMPreferencePage_Browse);
        miniDMBrowse.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                FileDialog minidmFileDialog = new FileDialog(getShell(), SWT.OPEN);
                // The local name shadows the field, hence the qualified assignment below. A null
                // result means the dialog was cancelled, so the old path stays. setText has
                // already updated the field through the modify listener, and the assignment then
                // stores the dialog result untrimmed.
                String miniDMPath = minidmFileDialog.open();
                if (miniDMPath != null) {
                    text_miniDM.setText(miniDMPath);
                    MiniDMPreferencePage.this.miniDMPath = miniDMPath;
                }
                // Revalidates even on cancel, which changes nothing because the field is
                // unchanged.
                areFieldsValid();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {

            }
        });

        Label lblArchitecture = new Label(general, SWT.NONE);
        lblArchitecture.setText(PreferenceMessages.MiniDMPreferencePage_Mini_DM_Arch);
        // Filler
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);

        comboArch = new Combo(general, SWT.READ_ONLY);
        comboArch.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
        // This is the only item. On a read-only combo, setText takes effect only for text matching
        // an item, so a stored value other than this leaves the combo as it was.
        comboArch.setItems(new String[] { "v5" });
        comboArch.setText(architecture);
        // No validation here, because the read-only list offers a single choice.
        comboArch.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                architecture = comboArch.getText();
            }
        });

        Label lblcomport = new Label(general, SWT.NONE);
        lblcomport.setText(PreferenceMessages.MiniDMPreferencePage_Mini_DM_COM_PORT);
        // Filler
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);
        new Label(general, SWT.NONE);

        // Spans the last 2 of the 22 columns, completing the row after the label and its 19
        // fillers.
        text_Comport = new Text(general, SWT.BORDER);
        text_Comport.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        text_Comport.setText(comport);
        text_Comport.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                comport = text_Comport.getText().trim();
                areFieldsValid();
            }
        });

        Group performance = new Group(comp, SWT.NONE);
        // Two columns: one label and one text per row.
        performance.setLayout(new GridLayout(2, false));
        performance.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        performance.setText(PreferenceMessages.MiniDMPreferencePage_Mini_DM_PERFORMANCE);

        Label lblSamplingPeriod = new Label(performance, SWT.NONE);
        lblSamplingPeriod.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        lblSamplingPeriod.setText(PreferenceMessages.MiniDMPreferencePage_Mini_DM_SAMPLING_PERIOD);

        text_SamplingPeriod = new Text(performance, SWT.BORDER);
        text_SamplingPeriod.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        text_SamplingPeriod.setText(samplingPeriod);
        // Vetoes any inserted text containing a non-digit, so typing or pasting "12a" is rejected
        // as a whole. Deletions carry empty text and pass. Range checks are left to
        // areFieldsValid.
        text_SamplingPeriod.addListener(SWT.Verify, new Listener() {
            @Override
            public void handleEvent(Event event) {
                String string = event.text;
                char[] chars = new char[string.length()];
                string.getChars(0, chars.length, chars, 0);
                for (int i = 0; i < chars.length; i++) {
                    if (!('0' <= chars[i] && chars[i] <= '9')) {
                        event.doit = false;
                        return;
                    }
                }
            }
        });
        text_SamplingPeriod.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                samplingPeriod = text_SamplingPeriod.getText().trim();
                areFieldsValid();
            }
        });

        Label lblLogCount = new Label(performance, SWT.NONE);
        lblLogCount.setText(PreferenceMessages.MiniDMPreferencePage_Mini_DM_SAMPLE_COUNT);

        text_LogCount = new Text(performance, SWT.BORDER);
        text_LogCount.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        text_LogCount.setText(sampleCount);
        // Same digit-only filter as the sampling period field.
        text_LogCount.addListener(SWT.Verify, new Listener() {
            @Override
            public void handleEvent(Event event) {
                String string = event.text;
                char[] chars = new char[string.length()];
                string.getChars(0, chars.length, chars, 0);
                for (int i = 0; i < chars.length; i++) {
                    if (!('0' <= chars[i] && chars[i] <= '9')) {
                        event.doit = false;
                        return;
                    }
                }
            }
        });
        text_LogCount.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                sampleCount = text_LogCount.getText().trim();
                areFieldsValid();
            }
        });
        Group grpLogCodes = new Group(comp, SWT.NONE);
        // 13 columns. The enable checkbox spans all 13. The codes row is 2 fillers, the
        // default-codes checkbox and 8 fillers (11 cells), plus the codes text spanning 2. The
        // file row is 2 fillers, the label and 8 fillers, plus the text and the Browse button.
        grpLogCodes.setLayout(new GridLayout(13, false));
        grpLogCodes.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        grpLogCodes.setText(PreferenceMessages.MiniDMPreferencePage_Mini_DM_Log_LOGCODES);

        btnenableLogCodes = new Button(grpLogCodes, SWT.CHECK);
        btnenableLogCodes.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 13, 1));
        btnenableLogCodes.setText(PreferenceMessages.MiniDMPreferencePage_Mini_DM__Enable_LOG_CODES);
        btnenableLogCodes.setSelection(enableLogCodes);
        btnenableLogCodes.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Updates enablement before validating, so the greyed state and the log-code
                // checks agree.
                enableLogCodes = btnenableLogCodes.getSelection();
                enableDisableLogCodes(enableLogCodes);
                areFieldsValid();

            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {

            }
        });

        new Label(grpLogCodes, SWT.NONE);
        new Label(grpLogCodes, SWT.NONE);

        btnLogCodes = new Button(grpLogCodes, SWT.CHECK);
        btnLogCodes.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        btnLogCodes.setText(PreferenceMessages.MiniDMPreferencePage_Mini_DM_LOG_CODES);
        // Starts with the stored default-codes value.
        btnLogCodes.setSelection(defaultLogCodes);
        btnLogCodes.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // The free-text codes field is usable only when default codes are off.
                // enableDisableLogCodes applies the same rule combined with the enable checkbox.
                defaultLogCodes = btnLogCodes.getSelection();
                if (defaultLogCodes) {
                    text_logCodes.setEnabled(false);
                } else {
                    text_logCodes.setEnabled(true);
                }
                areFieldsValid();

            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {

            }
        });
        // Filler
        new Label(grpLogCodes, SWT.NONE);
        new Label(grpLogCodes, SWT.NONE);
        new Label(grpLogCodes, SWT.NONE);
        new Label(grpLogCodes, SWT.NONE);
        new Label(grpLogCodes, SWT.NONE);
        new Label(grpLogCodes, SWT.NONE);
        new Label(grpLogCodes, SWT.NONE);
        new Label(grpLogCodes, SWT.NONE);

        text_logCodes = new Text(grpLogCodes, SWT.BORDER);
        text_logCodes.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        text_logCodes.setText(logCodes);
        // Starts disabled; the enableDisableLogCodes call at the end of createContents sets its
        // real state.
        text_logCodes.setEnabled(false);
        text_logCodes.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                logCodes = text_logCodes.getText().trim();
                areFieldsValid();
            }
        });

        new Label(grpLogCodes, SWT.NONE); // Filler
        new Label(grpLogCodes, SWT.NONE);

        lblLogFile = new Label(grpLogCodes, SWT.NONE);
        lblLogFile.setText(PreferenceMessages.MiniDMPreferencePage_Mini_DM_LOG_FILE);
        // Filler
        new Label(grpLogCodes, SWT.NONE);
        new Label(grpLogCodes, SWT.NONE);
        new Label(grpLogCodes, SWT.NONE);
        new Label(grpLogCodes, SWT.NONE);
        new Label(grpLogCodes, SWT.NONE);
        new Label(grpLogCodes, SWT.NONE);
        new Label(grpLogCodes, SWT.NONE);
        new Label(grpLogCodes, SWT.NONE);

        text_LogFile = new Text(grpLogCodes, SWT.BORDER);
        text_LogFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        text_LogFile.setText(logFile);
        text_LogFile.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                logFile = text_LogFile.getText().trim();
                areFieldsValid();
            }
        });
        logFileBrowse = new Button(grpLogCodes, SWT.NONE);
        logFileBrowse.setText(PreferenceMessages.MiniDMPreferencePage_Browse);
        logFileBrowse.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                FileDialog logFileDialog = new FileDialog(getShell(), SWT.OPEN);
                // Same pattern as the MiniDM Browse button: cancel leaves the field as it is, and
                // the local name shadows the field.
                String logFile = logFileDialog.open();
                if (logFile != null) {
                    text_LogFile.setText(logFile);
                    MiniDMPreferencePage.this.logFile = logFile;
                }
                areFieldsValid();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {

            }
        });

        // Applies the loaded enable flag now that every affected widget exists. Calling it any
        // earlier would touch widget fields that are still null.
        enableDisableLogCodes(enableLogCodes);
        return comp;
    }

    /**
     * Enables or disables the log-code widgets together. The codes text needs both the enable flag
     * set and the default-codes box unchecked: with selection true and defaults checked, it stays
     * disabled. Only widget states change; fields and validity are left to the caller.
     */
    protected void enableDisableLogCodes(boolean selection) {
        btnLogCodes.setEnabled(selection);
        lblLogFile.setEnabled(selection);
        if (selection && !btnLogCodes.getSelection()) {
            text_logCodes.setEnabled(true);
        } else {
            text_logCodes.setEnabled(false);
        }
        text_LogFile.setEnabled(selection);
        logFileBrowse.setEnabled(selection);
    }

    @Override
    protected void performApply() {
        saveNewPreferenceValues();
        super.performApply();
    }

    /**
     * Writes the working fields, not the widgets, to the shared store, so it relies on listeners
     * having kept them current. Values are stored as they stand, with no validation here.
     */
    private void saveNewPreferenceValues() {
        preferenceStore.setValue(HexagonPreferenceConstants.MINI_DM_PATH, miniDMPath);
        preferenceStore.setValue(HexagonPreferenceConstants.MINI_DM_ARCH, architecture);
        preferenceStore.setValue(HexagonPreferenceConstants.MINI_DM_COMPORT, comport);
        preferenceStore.setValue(HexagonPreferenceConstants.MINI_DM_SAMPLING_PERIOD, samplingPeriod);
        preferenceStore.setValue(HexagonPreferenceConstants.MINI_DM_SAMPLE_COUNT, sampleCount);
        preferenceStore.setValue(HexagonPreferenceConstants.MINI_DM_ENABLE_LOG_CODES, enableLogCodes);
        preferenceStore.setValue(HexagonPreferenceConstants.MINI_DM_DEFAULT_LOG_CODES_PROPERTY, defaultLogCodes);
        preferenceStore.setValue(HexagonPreferenceConstants.MINI_DM_LOG_CODES, logCodes);
        preferenceStore.setValue(HexagonPreferenceConstants.MINI_DM_LOG_FILE, logFile);
    }

    /**
     * Each key here must match the one used in saveNewPreferenceValues. The two flags are read
     * with getBoolean to pair with their boolean setValue calls.
     */
    private void getOldPreferencesValues() {
        miniDMPath = preferenceStore.getString(HexagonPreferenceConstants.MINI_DM_PATH);
        architecture = preferenceStore.getString(HexagonPreferenceConstants.MINI_DM_ARCH);
        comport = preferenceStore.getString(HexagonPreferenceConstants.MINI_DM_COMPORT);
        samplingPeriod = preferenceStore.getString(HexagonPreferenceConstants.MINI_DM_SAMPLING_PERIOD);
        sampleCount = preferenceStore.getString(HexagonPreferenceConstants.MINI_DM_SAMPLE_COUNT);
        enableLogCodes = preferenceStore.getBoolean(HexagonPreferenceConstants.MINI_DM_ENABLE_LOG_CODES);
        defaultLogCodes = preferenceStore.getBoolean(HexagonPreferenceConstants.MINI_DM_DEFAULT_LOG_CODES_PROPERTY);
        logCodes = preferenceStore.getString(HexagonPreferenceConstants.MINI_DM_LOG_CODES);
        logFile = preferenceStore.getString(HexagonPreferenceConstants.MINI_DM_LOG_FILE);
    }

    @Override
    public boolean performOk() {
        // Saves first, then lets the superclass decide whether the dialog may close.
        saveNewPreferenceValues();
        return super.performOk();
    }

    @Override
    protected void performDefaults() {
        // setText fires each text's modify listener, so those fields update and revalidate
        // themselves. Each of those intermediate checks sees a mix of old and default values.
        text_miniDM.setText(preferenceStore.getDefaultString(HexagonPreferenceConstants.MINI_DM_PATH));
        comboArch.setText(preferenceStore.getDefaultString(HexagonPreferenceConstants.MINI_DM_ARCH));
        // Copied explicitly, which keeps the field in step with whatever the read-only combo
        // accepted.
        architecture = comboArch.getText();
        text_Comport.setText(preferenceStore.getDefaultString(HexagonPreferenceConstants.MINI_DM_COMPORT));
        text_SamplingPeriod.setText(preferenceStore.getDefaultString(HexagonPreferenceConstants.MINI_DM_SAMPLING_PERIOD));
        text_LogCount.setText(preferenceStore.getDefaultString(HexagonPreferenceConstants.MINI_DM_SAMPLE_COUNT));
        // Button.setSelection fires no selection event, so both flags are copied by hand next.
        // Enablement is reapplied only after both are set.
        btnenableLogCodes.setSelection(preferenceStore.getDefaultBoolean(HexagonPreferenceConstants.MINI_DM_ENABLE_LOG_CODES));
        btnLogCodes.setSelection(preferenceStore.getDefaultBoolean(HexagonPreferenceConstants.MINI_DM_DEFAULT_LOG_CODES_PROPERTY));
        enableLogCodes = btnenableLogCodes.getSelection();
        defaultLogCodes = btnLogCodes.getSelection();
        enableDisableLogCodes(enableLogCodes);
        text_logCodes.setText(preferenceStore.getDefaultString(HexagonPreferenceConstants.MINI_DM_LOG_CODES));
        text_LogFile.setText(preferenceStore.getDefaultString(HexagonPreferenceConstants.MINI_DM_LOG_FILE));
        // A final check over the complete default state, so the message shown reflects all fields
        // rather than the last partial one.
        areFieldsValid();
        super.performDefaults();
    }
}
