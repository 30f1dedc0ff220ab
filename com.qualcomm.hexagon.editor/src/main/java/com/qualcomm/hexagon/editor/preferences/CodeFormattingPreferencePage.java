package com.qualcomm.hexagon.editor.preferences;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;

import java.util.ArrayList;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * 
 *         The Class CodeFormattingPreferencePage implements the Assembly
 *         Code Formatting Page. The preference page renders these fields:
 *         <ul>
 *         <li>Comment Column After Instruction</li>
 *         <li>Assembler Directive Start Position</li>
 *         <li>User Defined Label Start Position</li>
 *         <li>Comment In newline position (Single Line Comment Position)</li>
 *         <li>Left and Right Brace Position</li>
 *         <li>Instruction column without and with packet delimiter</li>
 *         <li>Opening brace placed after the closing brace of the previous packet</li>
 *         </ul>
 *         Using FieldEditorPreferencePage. The page also supports the default
 *         and restore Defaults feature, and shows a sample snippet formatted
 *         with the current values.
 */
public class CodeFormattingPreferencePage extends FieldEditorPreferencePage
		implements IWorkbenchPreferencePage {
	/**
	 * Each editor writes its key from HexagonPreferenceConstants. propertyChange stores every
	 * change at once, not only on OK.
	 */
	private IntegerFieldEditor commentpos;
	private IntegerFieldEditor asdirpos;
	private IntegerFieldEditor labelpos;
	private IntegerFieldEditor slcommentpos;
	private IntegerFieldEditor LR_BRACE_POSITION;
	private IntegerFieldEditor CODE_OUTSIDE_PACKET_POSITION;
	private IntegerFieldEditor CODE_INSIDE_PACKET_POSITION;
	private BooleanFieldEditor LR_BRACE_ADJACENT_TO_EACH_OTHER;
	/**
	 * Static, so the preview box and the snapshot values below are shared by every instance of
	 * this page. The page built last owns the box.
	 */
	private static Text snippletTextBox = null;
	/**
	 * This is the same store the constructor hands to the page. It is fetched once, when the class
	 * loads.
	 */
	private static IPreferenceStore preferenceStore =HexagonEditorPlugin.getDefault()
	.getPreferenceStore();
	/**
	 * Snapshot taken by saveOldPreferenceValues when the page opens and on Apply. performCancel
	 * writes it back.
	 */
	private static int commentPosInitialValue;
	private static int asdirposInitialValue;
	private static int labelposInitialValue;
	private static int slcommentposInitialValue;
	private static int LR_BRACE_POSITIONInitialValue;
	private static int CODE_OUTSIDE_PACKET_POSITIONInitialValue;
	private static int CODE_INSIDE_PACKET_POSITIONInitialValue;
	private static boolean LR_BRACE_ADJACENT_TO_EACH_OTHERPOSITIONInitialValue;
	/**
	 * Holds the preference names of boolean editors. propertyChange stores these as text and
	 * parses every other name as an integer.
	 */
	private ArrayList<String> BooleanEditorList=new ArrayList<String>();

	/**
	 * Instantiates CodeFormattingPreferencePage
	 */
	public CodeFormattingPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		setPreferenceStore(HexagonEditorPlugin.getDefault()
				.getPreferenceStore());

	}

	/*
	 * Set up the editor for each of the field listed on the preference page
	 *
	 * @see
	 * org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors
	 * ()
	 */
	@Override
	protected void createFieldEditors() {
		commentpos = new IntegerFieldEditor(
			HexagonPreferenceConstants.COMMENT_POSITION,
			EditorPreferencesMessages.CodeFormattingPreferencePage_Comment_Column_After_Instruction,
			getFieldEditorParent(), 2);
		// The text limit of 2 and the range 0 to 99 keep each column setting to two digits. A
		// value like "-5" fits the limit but fails the range, so the editor is invalid and nothing
		// is stored.
		commentpos.setValidRange(0, 99);
		addField(commentpos);
		asdirpos = new IntegerFieldEditor(
			HexagonPreferenceConstants.ASSEMBLER_DIR_POSITION,
			EditorPreferencesMessages.CodeFormattingPreferencePage_Assembler_Directive_Start_Column,
			getFieldEditorParent(), 2);
		asdirpos.setValidRange(0, 99);
		addField(asdirpos);
		labelpos = new IntegerFieldEditor(
			HexagonPreferenceConstants.LABEL_POSITION,
			EditorPreferencesMessages.CodeFormattingPreferencePage_User_Defined_Label_Start_Column,
			getFieldEditorParent(), 2);
		labelpos.setValidRange(0, 99);
		addField(labelpos);
		slcommentpos = new IntegerFieldEditor(
			HexagonPreferenceConstants.SLCOMMENT_POSITION,
			EditorPreferencesMessages.CodeFormattingPreferencePage_Comment_In_Newline_Position,
			getFieldEditorParent(), 2);
		slcommentpos.setValidRange(0, 99);
		addField(slcommentpos);
		LR_BRACE_POSITION = new IntegerFieldEditor(
			HexagonPreferenceConstants.LR_BRACE_POSITION,
			EditorPreferencesMessages.CodeFormattingPreferencePage_Left_And_Right_Brace_Position,
			getFieldEditorParent(), 2);
		LR_BRACE_POSITION.setValidRange(0, 99);
		addField(LR_BRACE_POSITION);
		CODE_OUTSIDE_PACKET_POSITION = new IntegerFieldEditor(
			HexagonPreferenceConstants.CODE_OUTSIDE_PACKET_POSITION,
			EditorPreferencesMessages.CodeFormattingPreferencePage_Column_Where_Instruction_Without_Packet_Delimiter_Should_Be_Present,
			getFieldEditorParent(), 2);
		CODE_OUTSIDE_PACKET_POSITION.setValidRange(0, 99);
		addField(CODE_OUTSIDE_PACKET_POSITION);
		CODE_INSIDE_PACKET_POSITION = new IntegerFieldEditor(
			HexagonPreferenceConstants.CODE_INSIDE_PACKET_POSITION,
			EditorPreferencesMessages.CodeFormattingPreferencePage_Column_Where_Instruction_With_Packet_Delimiter_Should_Be_Present,
			getFieldEditorParent(), 2);
		CODE_INSIDE_PACKET_POSITION.setValidRange(0, 99);
		addField(CODE_INSIDE_PACKET_POSITION);
		LR_BRACE_ADJACENT_TO_EACH_OTHER = new BooleanFieldEditor(
			HexagonPreferenceConstants.LR_BRACE_ADJACENT_TO_EACH_OTHER,
			EditorPreferencesMessages.CodeFormattingPreferencePage_Opening_Brace_Of_Instruction_Packet_Placed_After_Close_Brace_Of_Previous_Instruction_Packet,
			getFieldEditorParent());
		addField(LR_BRACE_ADJACENT_TO_EACH_OTHER);
		// Registers the checkbox as boolean so its changes skip the digit parser in
		// propertyChange.
		BooleanEditorList.add(LR_BRACE_ADJACENT_TO_EACH_OTHER.getPreferenceName());
		// Holds the sample label and the preview. Fill and grab in both directions let the preview
		// take the remaining room.
		Composite snippletSampleTextLayout = new Composite(getFieldEditorParent(), SWT.LEFT);
		snippletSampleTextLayout.setLayoutData(new GridData(
				SWT.FILL, SWT.FILL, true,
				true));
		Label snippletSampleTextlabel =  new Label(snippletSampleTextLayout, SWT.NULL);
        snippletSampleTextlabel.setText(EditorPreferencesMessages.CodeFormattingPreferencePage_Sample_Text);
        CodeSnipplet codeSnipplet= new CodeSnipplet();
        // The preview always formats the fixed sample text, and the same text is reformatted after
        // every accepted change.
        codeSnipplet.setCodeSnipplet(HexagonPreferenceConstants.SNIPPLET_SAMPLE_TEXT);
        snippletTextBox = new Text(snippletSampleTextLayout, 2891);
        snippletTextBox.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		snippletTextBox.setParent(snippletSampleTextLayout);
		snippletTextBox.setText(codeSnipplet.getformattedCodeSnipplet());
		snippletTextBox.setLayoutData(new GridData(
				SWT.FILL, SWT.FILL, true,
				true));
        // GridLayout defaults to one column, so the label sits above the preview.
        snippletSampleTextLayout.setLayout(new GridLayout());
	}

	/**
	 * Reformats the given text and shows it. On a null result the preview keeps its previous text.
	 */
	private void updateSnippletSampleText(String text){

        CodeSnipplet codeSnipplet= new CodeSnipplet();
        codeSnipplet.setCodeSnipplet(text);
        String newText = codeSnipplet.getformattedCodeSnipplet();
        if(newText!=null){
        	snippletTextBox.setText(newText);
        }
	}

	/**
	 * Instantiates a new CodeFormattingPreferencePage
	 *
	 * @param style
	 *            the style
	 */
	public CodeFormattingPreferencePage(int style) {
		super(style);
	}

	/**
	 * Instantiates the new CodeFormattingPreferencePage
	 *
	 * @param title
	 *            the title
	 * @param style
	 *            the style
	 */
	public CodeFormattingPreferencePage(String title, int style) {
		super(title, style);
	}

	/**
	 * Instantiates the new Code Formatting Preference Page
	 *
	 * @param title
	 *            the title
	 * @param image
	 *            the image
	 * @param style
	 *            the style
	 */
	public CodeFormattingPreferencePage(String title, ImageDescriptor image,
			int style) {
		super(title, image, style);
	}

	/*
	 * Stores the old preference values for later use. Called when the page is
	 * opened. (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		// Take the snapshot before any edit. propertyChange writes into the store at once, and
		// Cancel needs the earlier values.
		saveOldPreferenceValues();
	}

	/**
	 * The PropertyChangeEvent occurs when the value of a
	 * preference changes in a field editor.
	 *
	 * @param e
	 *            tells which property has changed and how
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		super.propertyChange(e);
		FieldEditor currentEditor=(FieldEditor) e.getSource();
		String currentPreferenceName = currentEditor.getPreferenceName();
		String newValue = e.getNewValue().toString();
		// Invalid input is never written, so the store and the preview keep the last valid value.
		if(currentEditor.isValid()==true){
			if(BooleanEditorList.contains(currentPreferenceName)==false){
				// Build the integer from the digits of the new value, ignoring other characters
				int value=0;
				// j is the place value of the next digit, counting from the right. "4x2" gives 2*1
				// + 4*10 = 42. Text with no digits gives 0, and a minus sign is dropped.
				int j = 0;
				for(int i = newValue.length()-1 ; i >=0 ;i--){
					char c = newValue.charAt(i);
					if(c >='0' && c<='9'){
					 int digit = Integer.parseInt(Character.toString(c));
					 value += digit*((int)Math.pow(10, j));
					 j++;
					}
				}
			// Written straight to the store before OK, so the preview can use it. performCancel
			// undoes this.
			preferenceStore.setValue(currentPreferenceName,value);
			updateSnippletSampleText(HexagonPreferenceConstants.SNIPPLET_SAMPLE_TEXT);
			return;
			}
			// Boolean values are stored as their text, "true" or "false".
			preferenceStore.setValue(currentPreferenceName, newValue);
			updateSnippletSampleText(HexagonPreferenceConstants.SNIPPLET_SAMPLE_TEXT);

		}
	}

	/*
	 * If Cancel is pressed in the Preference Page the Preference values are
	 * reset to early value. Post this call the preference page is closed. (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.jface.preference.PreferencePage#performCancel()
	 */
	@Override
	public boolean performCancel() {
		// Puts back the snapshot, undoing every value written during this session. Returning true
		// lets the page close.
		setNewPreferencesValues();
		return true;
	}

	/**
	 * If the Apply button is pressed the current preference values become
	 * the values restored on cancel.
	 *
	 */
	@Override
	protected void performApply() {
		// Take the snapshot first, so a later Cancel returns to the applied values rather than
		// those from when the page opened.
		saveOldPreferenceValues();
		super.performApply();
	}

	/*
	 * When restore defaults button is pressed all preference values are set to
	 * default In the preference page.
	 *
	 * @see
	 * org.eclipse.jface.preference.FieldEditorPreferencePage#performDefaults()
	 */
	@Override
	protected void performDefaults() {
		super.performDefaults();
	}

	/**
	 * Writes the saved preference values back to the preference store
	 */
	private void setNewPreferencesValues() {
		// Must cover the same keys as saveOldPreferenceValues. A key left out here is not restored
		// on Cancel.
		preferenceStore.setValue(
			HexagonPreferenceConstants.COMMENT_POSITION,
			commentPosInitialValue);
		preferenceStore.setValue(
			HexagonPreferenceConstants.ASSEMBLER_DIR_POSITION,
			asdirposInitialValue);
		preferenceStore.setValue(HexagonPreferenceConstants.LABEL_POSITION,
			labelposInitialValue);
		preferenceStore.setValue(
			HexagonPreferenceConstants.SLCOMMENT_POSITION,
			slcommentposInitialValue);
		preferenceStore.setValue(HexagonPreferenceConstants.LR_BRACE_POSITION,
				LR_BRACE_POSITIONInitialValue);
		preferenceStore.setValue(HexagonPreferenceConstants.CODE_OUTSIDE_PACKET_POSITION,
				CODE_OUTSIDE_PACKET_POSITIONInitialValue);
		preferenceStore.setValue(HexagonPreferenceConstants.CODE_INSIDE_PACKET_POSITION,
				CODE_INSIDE_PACKET_POSITIONInitialValue);
		preferenceStore.setValue(HexagonPreferenceConstants.LR_BRACE_ADJACENT_TO_EACH_OTHER,
				LR_BRACE_ADJACENT_TO_EACH_OTHERPOSITIONInitialValue);

	}

	/**
	 * Saves the current preference values so they can be restored later.
	 */
	private void saveOldPreferenceValues() {
		// getInt and getBoolean fall back to the defaults from PreferenceInitializer when a key
		// has no stored value.
		commentPosInitialValue = preferenceStore.getInt(HexagonPreferenceConstants.COMMENT_POSITION);
		asdirposInitialValue = preferenceStore.getInt(HexagonPreferenceConstants.ASSEMBLER_DIR_POSITION);
		labelposInitialValue = preferenceStore.getInt(HexagonPreferenceConstants.LABEL_POSITION);
		slcommentposInitialValue = preferenceStore.getInt(HexagonPreferenceConstants.SLCOMMENT_POSITION);
		LR_BRACE_POSITIONInitialValue = preferenceStore.getInt(HexagonPreferenceConstants.LR_BRACE_POSITION);
		CODE_OUTSIDE_PACKET_POSITIONInitialValue=preferenceStore.getInt(HexagonPreferenceConstants.CODE_OUTSIDE_PACKET_POSITION);
		CODE_INSIDE_PACKET_POSITIONInitialValue=preferenceStore.getInt(HexagonPreferenceConstants.CODE_INSIDE_PACKET_POSITION);;
		LR_BRACE_ADJACENT_TO_EACH_OTHERPOSITIONInitialValue =preferenceStore.getBoolean(HexagonPreferenceConstants.LR_BRACE_ADJACENT_TO_EACH_OTHER);
	}

}
