/*
 * A form-editor page that shows the test cases of one workspace file as a table beside a details
 * panel, and lets the user add, remove, enable or disable, edit and launch them. init parses the
 * file through QHTFileDomConverter into QHTTestObjects, the one list that the table viewer, label
 * provider, listeners and doSave all share; createFormContent then fills the table from that list.
 * Selecting a row copies its fields into the text boxes, and editing a box writes back into the
 * selected QHTTestCase and marks the page dirty. doSave turns the list back into a DOM and writes
 * it, while a workspace listener re-reads a results log whenever a ".qhtlog" resource changes and
 * repaints the rows.
 */
package com.qualcomm.hexagon.editor.qht;

import com.qualcomm.hexagon.editor.EditorImages;
import com.qualcomm.hexagon.editor.HexagonEditorPlugin;
import com.qualcomm.hexagon.launch.internal.core.ui.HexagonLaunchShortcut;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.FileEditorInput;

public class QHTFormPage extends FormPage {

	/**
	 * Its input is an array copy of QHTTestObjects, so after the list changes setInput must be
	 * called again before the rows reflect it.
	 */
	private TableViewer tableViewer;

	/**
	 * The five boxes mirror the fields of the first selected test case; textlistener copies edits
	 * back into that case.
	 */
	private Text text_Input;
	private Text text_Output;
	private Text text_Reference;
	private Text text_Config;
	private Text text_Name;

	private Button btnAdd;
	private Button btnRemove;
	private Button btnEnableDisable;
	private Button btnRunAll;
	private Button btnRunSelected;
	private Button btnClearResults;
	private Button btnBrowse_Input;
	private Button btnBrowse_Reference;
	private Button btnBrowse_Config;
	private Button btnBrowse_Output;
	private Button btnButton_Open;

	/**
	 * The in-memory model; table rows are built from it in list order and matched back to it by
	 * object identity.
	 */
	public ArrayList<QHTTestCase> QHTTestObjects;
	private QHTFileDomConverter domop;
	/**
	 * Set by formModified and cleared by doSave; isDirty reports true while it is set, whatever
	 * the superclass says.
	 */
	private boolean isFormModified;

	public QHTEditorOperations editorActions;
	/**
	 * Every add, remove and toggle operation is tagged with this context so the editor's undo and
	 * redo commands can find it.
	 */
	private IUndoContext undoContext;
	private IFile currFile;

	/**
	 * Scratch reference for the image just created; each one is also kept in buttonImages so
	 * dispose can free it.
	 */
	private Image img;
	private List<Image> buttonImages = new ArrayList<Image>();
	private Composite composite;
	private IWorkspace workspace;
	/**
	 * Held in a field so dispose can unregister the same instance that createFormContent
	 * registered.
	 */
	IResourceChangeListener resourcechangelistener;

	/**
	 * Background for fields flagged by markErrors; it is built on the current thread's display
	 * when the page is constructed and released in dispose.
	 */
	private Color redColor = new Color(Display.getCurrent(), new RGB(240, 165,
			165));

	public QHTFormPage(FormEditor editor, String id, String title,
			IUndoContext context) {
		super(editor, id, title);
		undoContext = context;
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);
		// Each page, so each open editor, reads and edits its own list of test cases.
		QHTTestObjects = new ArrayList<QHTTestCase>();
		// The file is refreshed from disk before parsing, so changes made outside the workspace
		// are read instead of stale workspace state.
		currFile = getFile();

		try {
			currFile.refreshLocal(IResource.DEPTH_ONE,
					new NullProgressMonitor());
		} catch (CoreException e) {
			HexagonEditorPlugin.log(e);
		}

		// FiletoDom parses the file and DomtoQHTTest fills QHTTestObjects from the result, so the
		// list holds the file's test cases before any widget exists.
		domop = new QHTFileDomConverter(currFile);
		domop.DomtoQHTTest(domop.FiletoDom(), QHTTestObjects);
		// A freshly loaded model has no unsaved changes.
		isFormModified = false;
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		ScrolledForm scrldfrmUnitTestCase = managedForm.getForm();
		FormToolkit formToolkit = managedForm.getToolkit();
		scrldfrmUnitTestCase.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
				true, true, 1, 1));
		formToolkit.paintBordersFor(scrldfrmUnitTestCase);
		scrldfrmUnitTestCase
				.setText(EditorQhtMessages.QHTFormPage_Graphical_Editor_For_Unit_Test_Cases);
		// Two columns place the test-case section and the details section side by side.
		scrldfrmUnitTestCase.getBody().setLayout(new GridLayout(2, false));

		Section sctnTestCases = formToolkit.createSection(
				scrldfrmUnitTestCase.getBody(), Section.TWISTIE
						| Section.TITLE_BAR);
		sctnTestCases.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1));
		formToolkit.paintBordersFor(sctnTestCases);
		sctnTestCases.setText(EditorQhtMessages.QHTFormPage_Test_Cases);
		sctnTestCases.setExpanded(true);

		Composite compositeTestCases = formToolkit.createComposite(sctnTestCases,
				SWT.NONE);
		formToolkit.paintBordersFor(compositeTestCases);
		sctnTestCases.setClient(compositeTestCases);
		compositeTestCases.setLayout(new GridLayout(2, false));

		// The table sits in a scrolled composite whose minimum size is the table's preferred size,
		// so scroll bars appear when the section is smaller than the table.
		ScrolledComposite scrolledComposite = new ScrolledComposite(
				compositeTestCases, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1));
		formToolkit.adapt(scrolledComposite);
		formToolkit.paintBordersFor(scrolledComposite);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);

		// MULTI lets several rows be selected; Remove, Toggle and Run Selected act on all of them,
		// while the details panel shows only the first.
		tableViewer = new TableViewer(scrolledComposite, SWT.BORDER
				| SWT.FULL_SELECTION | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		Table table = tableViewer.getTable();

		formToolkit.paintBordersFor(table);
		scrolledComposite.setContent(table);
		scrolledComposite.setMinSize(table.computeSize(SWT.DEFAULT,
				SWT.DEFAULT));

		// The selection listener drives the details panel and the enabled state of the fields.
		tableViewer.addSelectionChangedListener(testSelectionListener);

		// Add the Buttons
		Composite compositeButtons = new Composite(compositeTestCases, SWT.NONE);
		compositeButtons.setLayout(new GridLayout(1, false));
		compositeButtons.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false,
				false, 1, 1));
		formToolkit.adapt(compositeButtons);
		formToolkit.paintBordersFor(compositeButtons);

		Label label_Buttons1 = new Label(compositeButtons, SWT.NONE); // For the sake
																	// of
																	// increased
																	// padding.

		btnAdd = new Button(compositeButtons, SWT.NONE);
		btnAdd.setToolTipText(EditorQhtMessages.QHTFormPage_Add_New_Test_Case);
		GridData gd_btnAdd = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				1, 1);
		// A 32 by 32 hint makes each action button a square sized for its icon; the other action
		// buttons use the same size.
		gd_btnAdd.heightHint = 32;
		gd_btnAdd.widthHint = 32;
		btnAdd.setLayoutData(gd_btnAdd);
		formToolkit.adapt(btnAdd, true, true);
		// All six action buttons share buttonlistener, which tells them apart by event source.
		btnAdd.addMouseListener(buttonlistener);
		// The image is created for this page alone and added to buttonImages, which dispose walks
		// to free it.
		img = EditorImages.IMG_ADD_TEST.createImage();
		btnAdd.setImage(img);
		buttonImages.add(img);

		btnRemove = new Button(compositeButtons, SWT.NONE);
		btnRemove
				.setToolTipText(EditorQhtMessages.QHTFormPage_Remove_Test_Case);
		GridData gd_btnRemove = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_btnRemove.widthHint = 32;
		gd_btnRemove.heightHint = 32;
		btnRemove.setLayoutData(gd_btnRemove);
		formToolkit.adapt(btnRemove, true, true);
		btnRemove.addMouseListener(buttonlistener);
		img = EditorImages.IMG_REMOVE_TEST.createImage();
		btnRemove.setImage(img);
		buttonImages.add(img);

		btnEnableDisable = new Button(compositeButtons, SWT.NONE);
		btnEnableDisable
				.setToolTipText(EditorQhtMessages.QHTFormPage_Toggle_Test_Case_Run_test);
		GridData gd_btnEnableDisable = new GridData(SWT.LEFT, SWT.CENTER,
				false, false, 1, 1);
		gd_btnEnableDisable.widthHint = 32;
		gd_btnEnableDisable.heightHint = 32;
		btnEnableDisable.setLayoutData(gd_btnEnableDisable);
		formToolkit.adapt(btnEnableDisable, true, true);
		btnEnableDisable.addMouseListener(buttonlistener);
		img = EditorImages.IMG_ENABLEDISABLE_TEST.createImage();
		btnEnableDisable.setImage(img);
		buttonImages.add(img);

		Label label_Buttons = new Label(compositeButtons, SWT.NONE); // For the sake
																// of increased
																// padding.
		Label label_Buttons2 = new Label(compositeButtons, SWT.NONE); // For the sake
																	// of
																	// increased
																	// padding.
		Label label_Buttons3 = new Label(compositeButtons, SWT.NONE); // For the sake
																	// of
																	// increased
																	// padding.
		Label label_Buttons4 = new Label(compositeButtons, SWT.NONE); // For the sake
																	// of
																	// increased
																	// padding.

		btnRunAll = formToolkit.createButton(compositeButtons, "", SWT.NONE);
		btnRunAll.setToolTipText(EditorQhtMessages.QHTFormPage_Run_All_Tests);
		GridData gd_btnRunAll = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_btnRunAll.heightHint = 32;
		gd_btnRunAll.widthHint = 32;
		img = EditorImages.IMG_RUNALL.createImage();
		btnRunAll.setImage(img);
		buttonImages.add(img);
		btnRunAll.setLayoutData(gd_btnRunAll);
		btnRunAll.addMouseListener(buttonlistener);

		btnRunSelected = formToolkit.createButton(compositeButtons, "", SWT.NONE);
		btnRunSelected
				.setToolTipText(EditorQhtMessages.QHTFormPage_Run_Selected_Tests);
		GridData gd_btnRunSelected = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_btnRunSelected.heightHint = 32;
		gd_btnRunSelected.widthHint = 32;
		img = EditorImages.IMG_RUNSELECTED.createImage();
		btnRunSelected.setImage(img);
		buttonImages.add(img);
		btnRunSelected.setLayoutData(gd_btnRunSelected);
		btnRunSelected.addMouseListener(buttonlistener);

		btnClearResults = formToolkit.createButton(compositeButtons, "", SWT.NONE);
		btnClearResults.setToolTipText(EditorQhtMessages.QHTFormPage_Clear_Results);
		GridData gd_btnClearResults = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_btnClearResults.heightHint = 32;
		gd_btnClearResults.widthHint = 32;
		img = EditorImages.IMG_CLEARRESULTS.createImage();
		btnClearResults.setImage(img);
		buttonImages.add(img);
		btnClearResults.setLayoutData(gd_btnClearResults);
		btnClearResults.addMouseListener(buttonlistener);

		// An empty composite spanning both grid columns, used only as a spacer under the table and
		// buttons.
		Composite composite_4 = formToolkit
				.createComposite(compositeTestCases, SWT.NONE);
		composite_4.setLayout(new GridLayout(1, false));
		composite_4.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
				false, 2, 1));
		formToolkit.paintBordersFor(composite_4);

		@SuppressWarnings("unused")
		Label label_DivisionButtons = new Label(compositeTestCases, SWT.NONE);
		@SuppressWarnings("unused")
		Label label_ButtonDivision2 = new Label(compositeTestCases, SWT.NONE); // Just
																		// to
																		// allow
																		// some
																		// padding.

		Section sctnDetails = formToolkit.createSection(
				scrldfrmUnitTestCase.getBody(), Section.TWISTIE
						| Section.TITLE_BAR);
		sctnDetails.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true,
				1, 1));
		formToolkit.paintBordersFor(sctnDetails);
		sctnDetails.setText(EditorQhtMessages.QHTFormPage_Details);
		sctnDetails.setExpanded(true);

		Composite compositeDetails = formToolkit.createComposite(sctnDetails,
				SWT.NONE);
		formToolkit.paintBordersFor(compositeDetails);
		sctnDetails.setClient(compositeDetails);
		// Three columns per row: label, text box and a button cell.
		compositeDetails.setLayout(new GridLayout(3, false));

		// Test Case Name
		Label lblTestCaseName = formToolkit.createLabel(compositeDetails,
				EditorQhtMessages.QHTFormPage_Test_Case_Name, SWT.NONE);
		lblTestCaseName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,
				true, 1, 1));

		text_Name = new Text(compositeDetails, SWT.BORDER);
		text_Name
				.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true,
						1, 1));
		// The Name row has no Browse button, so this empty label fills the third cell and keeps
		// the next label at the start of a new row.
		Label emptylabel = new Label(compositeDetails, SWT.NONE); // For the sake of
																// increased
																// padding.
		text_Name.addModifyListener(textlistener);

		// Test Case Input
		Label lblInputFile = formToolkit.createLabel(compositeDetails,
				EditorQhtMessages.QHTFormPage_Input_File, SWT.NONE);
		lblInputFile.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,
				true, 1, 1));

		text_Input = new Text(compositeDetails, SWT.BORDER);
		text_Input.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true,
				1, 1));
		formToolkit.adapt(text_Input, true, true);
		// Every detail box shares textlistener, which identifies the box by event source.
		text_Input.addModifyListener(textlistener);

		btnBrowse_Input = new Button(compositeDetails, SWT.NONE);
		btnBrowse_Input.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,
				true, 1, 1));
		formToolkit.adapt(btnBrowse_Input, true, true);
		btnBrowse_Input.setText(EditorQhtMessages.QHTFormPage_Browse);
		btnBrowse_Input.addMouseListener(browselistener);

		// Test Case Output
		Label lblOutputFile = formToolkit.createLabel(compositeDetails,
				EditorQhtMessages.QHTFormPage_Output_File, SWT.NONE);
		lblOutputFile.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,
				true, 1, 1));

		text_Output = new Text(compositeDetails, SWT.BORDER);
		text_Output.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				true, 1, 1));
		formToolkit.adapt(text_Output, true, true);
		text_Output.addModifyListener(textlistener);

		// The Output row's third cell holds a nested two-column composite with Browse and Open, so
		// the outer grid still sees three cells in this row.
		composite = new Composite(compositeDetails, SWT.NONE);
		managedForm.getToolkit().adapt(composite);
		managedForm.getToolkit().paintBordersFor(composite);
		composite.setLayout(new GridLayout(2, false));

		btnBrowse_Output = new Button(composite, SWT.NONE);
		btnBrowse_Output.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				true, 1, 1));
		managedForm.getToolkit().adapt(btnBrowse_Output, true, true);
		btnBrowse_Output.setText(EditorQhtMessages.QHTFormPage_Browse);
		btnBrowse_Output.addMouseListener(browselistener);

		btnButton_Open = new Button(composite, SWT.NONE);
		btnButton_Open.setText(EditorQhtMessages.QHTFormPage_Open_File);
		GridData gd_btnButton_Open = new GridData(SWT.FILL, SWT.CENTER, true,
				true, 1, 1);
		btnButton_Open.setLayoutData(gd_btnButton_Open);
		managedForm.getToolkit().adapt(btnButton_Open, true, true);
		btnButton_Open.addMouseListener(openlistener);
		btnButton_Open.setToolTipText(EditorQhtMessages.QHTFormPage_Open_Output_File);

		// Test Case Reference
		Label lblReferenceFile = formToolkit.createLabel(compositeDetails,
				EditorQhtMessages.QHTFormPage_Reference_File, SWT.NONE);
		lblReferenceFile.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER,
				false, true, 1, 1));

		text_Reference = new Text(compositeDetails, SWT.BORDER);
		text_Reference.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				true, 1, 1));
		formToolkit.adapt(text_Reference, true, true);
		text_Reference.addModifyListener(textlistener);

		btnBrowse_Reference = new Button(compositeDetails, SWT.NONE);
		btnBrowse_Reference.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER,
				false, true, 1, 1));
		formToolkit.adapt(btnBrowse_Reference, true, true);
		btnBrowse_Reference.setText(EditorQhtMessages.QHTFormPage_Browse);
		btnBrowse_Reference.addMouseListener(browselistener);

		// Test Case Configuration File
		Label lblConfigurationFile = formToolkit.createLabel(compositeDetails,
				EditorQhtMessages.QHTFormPage_Configuration_File, SWT.NONE);
		lblConfigurationFile.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER,
				false, true, 1, 1));

		text_Config = new Text(compositeDetails, SWT.BORDER);
		text_Config.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				true, 1, 1));
		formToolkit.adapt(text_Config, true, true);
		text_Config.addModifyListener(textlistener);

		btnBrowse_Config = new Button(compositeDetails, SWT.NONE);
		btnBrowse_Config.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER,
				false, true, 1, 1));
		formToolkit.adapt(btnBrowse_Config, true, true);
		btnBrowse_Config.setText(EditorQhtMessages.QHTFormPage_Browse);
		btnBrowse_Config.addMouseListener(browselistener);

		// Resource change Listener
		workspace = ResourcesPlugin.getWorkspace();
		// Workspace events may arrive off the UI thread; on POST_CHANGE the delta is walked and,
		// for every changed resource whose name ends in ".qhtlog", the log is re-read and the
		// table refreshed inside asyncExec, because widgets may only be touched on the UI thread.
		// Any such log in the workspace triggers this, not only the one beside this file.
		resourcechangelistener = new IResourceChangeListener() {
			public void resourceChanged(IResourceChangeEvent event) {
				try {
					if (event.getType() == IResourceChangeEvent.POST_CHANGE) {
						event.getDelta().accept(new IResourceDeltaVisitor() {
							public boolean visit(IResourceDelta delta)
									throws CoreException {
								if (delta.getResource().getName()
										.endsWith(".qhtlog")) {
									Display.getDefault().asyncExec(
											new Runnable() {
												public void run() {
													UpdateResultsStatus();
													tableViewer.refresh();
												}
											});
								}
								// Returning true keeps the visitor descending, so log files deep
								// below the changed folders are reached.
								return true;
							}
						});
					}
				} catch (CoreException e) {
					HexagonEditorPlugin.log(e);
				}
			}
		};

		// Registered for every event type; the POST_CHANGE check inside filters the rest.
		workspace.addResourceChangeListener(resourcechangelistener);

		// Initialize table with data and set buttons status
		PopulateTableData(QHTTestObjects);
		UpdateResultsStatus();
		tableViewer.refresh();
		if (QHTTestObjects.size() > 0) {
			// Selecting the first row fires testSelectionListener, which enables the fields and
			// fills the details panel.
			tableViewer.setSelection(
					new StructuredSelection(tableViewer.getElementAt(0)), true);
		} else if (QHTTestObjects.size() == 0) {
			// With no test cases all detail fields and buttons are disabled; Add is not part of
			// enableAllFields, so a case can still be created.
			enableAllFields(false);
		}

	}	

	/**
	 * Marks empty required fields as errors and enables the run buttons only
	 * when none of them is missing.
	 */
	private void markErrors() {
		// Input, Output and Config are required; Name and Reference are not checked. For example,
		// Input "a.bin", Output "  " and Config "c.cfg" turn only Output red, because it trims to
		// empty, and both run buttons are disabled.
		boolean textInputError = false;
		boolean textOutputError = false;
		boolean textConfigError = false;

		if (text_Input == null
				|| text_Input.getText().trim().length() <= 0
				|| text_Input.getText().trim().equals(""))  //$NON-NLS-1$  
		{
			markFieldAsError(text_Input, "Please provide Input file");  //$NON-NLS-1$ 
			textInputError = true;
		}

		if ((text_Output == null || text_Output.getText().trim().length() <= 0 || text_Output.getText().trim().equals(""))) //$NON-NLS-1$
		{
			markFieldAsError(text_Output, "Output file not provided");  //$NON-NLS-1$ 
			textOutputError = true;
		}

		if ((text_Config == null || text_Config.getText().trim().length() <= 0 || text_Config
				.getText().trim().equals(""))) //$NON-NLS-1$
		{
			markFieldAsError(text_Config, "Configuration file not provided"); //$NON-NLS-1$
			textConfigError = true;
		}

		// A run is allowed only when none of the three required fields is missing.
		if (textInputError || textConfigError || textOutputError) {
			btnRunAll.setEnabled(false);
			btnRunSelected.setEnabled(false);
		} else {
			btnRunAll.setEnabled(true);
			btnRunSelected.setEnabled(true);
		}

		// Fields that now have a value lose any red marking left from an earlier check.
		if (!textInputError)
			clearField(text_Input);
		if (!textOutputError)
			clearField(text_Output);
		if (!textConfigError)
			clearField(text_Config);
	}

	/**
	 * Paints the box red and puts the reason in its tooltip; a null box is ignored.
	 */
	private void markFieldAsError(Text text, String error) {
		if (text != null) {
			text.setBackground(redColor);
			text.setToolTipText(error);
		}
	}

	/**
	 * A null background restores the widget's default colour, and the empty tooltip removes the
	 * earlier error text.
	 */
	private void clearField(Text text) {
		if (text != null) {
			text.setBackground(null);
			text.setToolTipText(""); //$NON-NLS-1$
		}
	}

	/**
	 * Populates data in the table.
	 * 
	 * @param QHTTestObjects
	 */
	public void PopulateTableData(ArrayList<QHTTestCase> QHTTestObjects) {
		// The table has one column with no header; the label provider supplies its text, icon,
		// colour and font.
		Table testCaseTable = tableViewer.getTable();

		testCaseTable.setLinesVisible(false);
		testCaseTable.setHeaderVisible(false);

		// ArrayContentProvider shows the array as given, so the input is a snapshot of the list at
		// this moment.
		tableViewer.setContentProvider(new ArrayContentProvider());
		tableViewer.setLabelProvider(new testCaseTableLabelProvider());
		tableViewer.setInput(QHTTestObjects.toArray());
	}

	/**
	 * Retrieves the given Test Case and populates data in details page.
	 * 
	 * @param tcase
	 */
	public void PopulateDetails(QHTTestCase tcase) {
		// The test case itself is matched, not its name, so cases sharing a name keep their own
		// details.
		String name = tcase.Name;
		// If tcase is not in the list the loop ends without touching the boxes.
		for (int i = 0; i < QHTTestObjects.size(); i++) {
			if (QHTTestObjects.get(i) == tcase) {

				String ip = QHTTestObjects.get(i).Input;
				String op = QHTTestObjects.get(i).Output;
				String cfg = QHTTestObjects.get(i).ConfigFile;
				String ref = QHTTestObjects.get(i).Reference;

				// A null field is shown as an empty box and any other value is shown trimmed. Each
				// setText fires textlistener, but it compares against this same case, so loading a
				// case never marks the page modified.
				if (ip != null) {
					text_Input.setText(ip.trim());
				} else {
					text_Input.setText(""); //$NON-NLS-1$
				}

				if (op != null) {
					text_Output.setText(op.trim());
				} else {
					text_Output.setText(""); //$NON-NLS-1$
				}

				if (ref != null) {
					text_Reference.setText(ref.trim());
				} else {
					text_Reference.setText(""); //$NON-NLS-1$
				}

				if (cfg != null) {
					text_Config.setText(cfg.trim());
				} else {
					text_Config.setText(""); //$NON-NLS-1$
				}

				text_Name.setText(name.trim());
				break;
			}
		}
	}

	/**
	 * Maps RunResult "Passed", "Failed", "Unknown" and "None" to an icon and a row background, and
	 * RunStatus to the font. Icons and colours are created on first use and freed in dispose.
	 */
	private class testCaseTableLabelProvider extends LabelProvider implements
			ITableLabelProvider, ITableFontProvider, ITableColorProvider {

		private Image passImage;
		private Image failImage;
		private Image norefImage;
		private Image nostatusImage;
		private Color passColor;
		private Color failColor;
		private Color unknownColor;

		public Image getColumnImage(Object element, int columnIndex) {
			// Any RunResult outside the four known values gets no icon.
			if (((QHTTestCase) element).RunResult.equals("Passed")) //$NON-NLS-1$
			{
				if (passImage == null)
					passImage = EditorImages.IMG_PASS_TEST.createImage();
				return passImage;
			} else if (((QHTTestCase) element).RunResult.equals("Failed")) //$NON-NLS-1$
			{
				if (failImage == null)
					failImage = EditorImages.IMG_FAIL_TEST.createImage();
				return failImage;
			} else if (((QHTTestCase) element).RunResult.equals("Unknown")) //$NON-NLS-1$
			{
				if (norefImage == null)
					norefImage = EditorImages.IMG_NOREF_TEST.createImage();
				return norefImage;
			} else if (((QHTTestCase) element).RunResult.equals("None")) //$NON-NLS-1$
			{
				if (nostatusImage == null)
					nostatusImage = EditorImages.IMG_NOSTATUS_TEST.createImage();
				return nostatusImage;
			}
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			// The leading space keeps the name clear of the status icon.
			return " " + ((QHTTestCase) element).Name; //$NON-NLS-1$
		}

		public Color getForeground(Object element, int columnIndex) {

			return null;
		}

		public Color getBackground(Object element, int columnIndex) {
			if (((QHTTestCase) element).RunResult.equals("Passed")) //$NON-NLS-1$
			{
				if (passColor == null)
					passColor = new Color(Display.getCurrent(), new RGB(0, 255, 0));
				return passColor;
			} else if (((QHTTestCase) element).RunResult.equals("Failed")) //$NON-NLS-1$
			{
				if (failColor == null)
					failColor = new Color(Display.getCurrent(), new RGB(255, 0, 0));
				return failColor;
			} else if (((QHTTestCase) element).RunResult.equals("Unknown")) //$NON-NLS-1$
			{
				if (unknownColor == null)
					unknownColor = new Color(Display.getCurrent(), new RGB(156, 156, 156));
				return unknownColor;
			} else if (((QHTTestCase) element).RunResult.equals("None")) //$NON-NLS-1$
			{
				// "None" keeps the default background, as does any unrecognised result.
				return null;
			}
			return null;
		}

		@Override
		public void dispose() {
			// Only resources that were actually created are non-null, so the null checks skip the
			// unused ones.
			Image[] images = { passImage, failImage, norefImage, nostatusImage };
			for (Image image : images) {
				if (image != null)
					image.dispose();
			}
			Color[] colors = { passColor, failColor, unknownColor };
			for (Color color : colors) {
				if (color != null)
					color.dispose();
			}
			super.dispose();
		}

		public Font getFont(Object element, int columnIndex) {
			// Disabled cases (RunStatus false) are drawn in italics and enabled ones in bold, both
			// derived from the dialog font held in the JFace font registry.
			if (!((QHTTestCase) element).RunStatus) {
				return JFaceResources.getFontRegistry().getItalic(
						"org.eclipse.jface.dialogfont"); //$NON-NLS-1$

			} else {
				return JFaceResources.getFontRegistry().getBold(
						"org.eclipse.jface.dialogfont"); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Gets the IFile associated with the current unit test file opened in the
	 * eclipse IDE
	 * 
	 * @return IFile
	 */
	private IFile getFile() {
		// Returns null when the editor input is not backed by a workspace file.
		IEditorInput in = getEditorInput(); // Editor input.
		if (in instanceof FileEditorInput) {
			return ((FileEditorInput) in).getFile();
		}
		return null;
	}

	// Builds the launch argument string for the given test cases.
	private String getLaunchString(ArrayList<QHTTestCase> testlist) {
		// Format, for each enabled test case:
		// <name>++<input>++<output>++<config>++<reference><space>++
		// followed by @@@@ after every test case.
		String retString = ""; //$NON-NLS-1$
		// Example: case A enabled with fields in, out, cfg and ref, then case B disabled, gives
		// "A++in++out++cfg++ref ++@@@@@@@@"; disabled cases still add a separator, so the
		// separator count equals the list size.
		QHTTestCase testcase;

		for (int i = 0; i < testlist.size(); i++) {
			testcase = testlist.get(i);

			if (testcase.RunStatus) {
				retString = retString + testcase.Name + "++" + testcase.Input + "++"//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						+ testcase.Output + "++" + testcase.ConfigFile + "++" + testcase.Reference + " " + "++"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			}
			retString = retString + "@@@@"; //$NON-NLS-1$
		}
		return retString;
	}

	
	/**
	 * Applies a results log to the model: each non-blank line is split on spaces into a test name
	 * and a result, and the result is stored as RunResult on every case with that exact name.
	 * Later lines for the same name overwrite earlier ones, and cases the log does not mention
	 * keep their current result.
	 */
	private void UpdateResultsStatus() {
		DataInputStream in;
		BufferedReader br;
		FileInputStream fstream = null;

		String unittestfilepath = currFile.getRawLocation().toOSString();
		String unittestfilename = currFile.getName();
		// The log path is the test file path with its file name replaced by a dot, the name and
		// "log". For example, /ws/proj/unit.qht becomes /ws/proj/.unit.qhtlog, which the resource
		// listener matches by its ".qhtlog" ending.
		String unittestlogfilepath = unittestfilepath.replace(
				unittestfilename.trim(),
				"." + unittestfilename.trim() + "log"); //$NON-NLS-1$ //$NON-NLS-2$
		File f = new File(unittestlogfilepath);
		
		// When no log exists yet the results are left as they are.
		if(f.exists()) {
		try {

			fstream = new FileInputStream(unittestlogfilepath);
			in = new DataInputStream(fstream);
			br = new BufferedReader(new InputStreamReader(in));
			String line;
			
			String testcasename = ""; //$NON-NLS-1$
			String testcaseresult = ""; //$NON-NLS-1$
			while ((line = br.readLine()) != null) {
				if (line.trim().equals("")) //$NON-NLS-1$
					continue;

				StringTokenizer st = new StringTokenizer(line, " "); //$NON-NLS-1$
				testcasename = st.nextToken();
				testcaseresult = st.nextToken();
				for (int i = 0; i < QHTTestObjects.size(); i++) {
					// Names are compared exactly, so a case renamed since the run keeps its old
					// result.
					if (QHTTestObjects.get(i).Name.equals(testcasename)) {
						QHTTestObjects.get(i).RunResult = testcaseresult;
					}
				}
			}
			// The finally block also closes the underlying file stream, which covers exits through
			// the IOException path.
			in.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e1) {
			HexagonEditorPlugin.log(e1);
		} finally {
			if (fstream != null) {
				try {
					fstream.close();
				} catch (IOException e2) {
					HexagonEditorPlugin.log(e2);
				}
			}
		}
	}
	}

	// Actions performed when the form is modified.
	private void formModified() {

		// Show dialog if read only.
		IFile file = getFile();
		// On a read-only file an information dialog is shown instead of marking the page dirty.
		// Returning skips only the dirty marking and the error check; callers carry on with their
		// own change.
		if (file.isReadOnly()) {
			MessageDialog dialog = new MessageDialog(
					null,
					EditorQhtMessages.QHTFormPage_Read_Only_File_Encountered,
					null, EditorQhtMessages.QHTFormPage_File
							+ file.getName()
							+ EditorQhtMessages.QHTFormPage_Read_Only_Make_it_Writable,
					MessageDialog.INFORMATION, new String[] { IDialogConstants.OK_LABEL },
					0);
			dialog.open();
			return;
		}

		// The dirty notification is sent only on the clean-to-dirty transition, so repeated edits
		// do not fire repeated property changes.
		boolean wasDirty = isDirty();
		isFormModified = true;

		if (!wasDirty) {
			setDirty(true);
			((QHTFormEditor) getEditor()).setDirty(true);
		}

		// Re-checks the required fields on every edit, which also re-enables or disables the run
		// buttons.
		markErrors();

	}

	@Override
	public boolean isDirty() {
		// returns true if form is Modified or the part is dirty
		if (!isFormModified) {
			if (!super.isDirty()) {
				// Dirty if either this page's flag or the superclass state says so.
				return false;
			} else
				return true;
		}
		return true;
	}

	protected void setDirty(boolean value) {

		// The argument is not stored; listeners re-query isDirty, so isFormModified must already
		// hold the new state when this is called.
		firePropertyChange(IEditorPart.PROP_DIRTY);
	}

	@Override
	public void doSave(IProgressMonitor monitor) {

		// The dirty state is cleared after a successful write. A write failure is reported in a
		// dialog and is not rethrown.

		// Write data in tables back to the file
		try {
			// The whole list is converted to a DOM and written, so saving always rewrites every
			// test case.
			domop.DomToFile((domop.testCaseObjectsToDom(QHTTestObjects)));
			// The flag is cleared before the notification so that listeners re-querying isDirty
			// see the clean state.
			isFormModified = false;
			setDirty(false);
			((QHTFormEditor) getEditor()).setDirty(false);
		} catch (com.qualcomm.ide.core.exceptions.CoreException e) {
			MessageDialog.openError(Display.getDefault().getActiveShell(),
					"Error", e.getMessage()); //$NON-NLS-1$
		}

	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return true;
	}

	@Override
	public void setFocus() {
	}

	public void dispose() {
		// Unregistering first stops the workspace from calling into a page whose widgets are being
		// disposed.
		workspace.removeResourceChangeListener(resourcechangelistener);

		tableViewer.removeSelectionChangedListener(testSelectionListener);
		super.dispose();
		// Each image created for the action buttons is owned by this page and freed here, along
		// with the error colour.
		for (Image image : buttonImages) {
			image.dispose();
		}
		redColor.dispose();
	}

	ISelectionChangedListener testSelectionListener = new ISelectionChangedListener() {

		public void selectionChanged(SelectionChangedEvent event) {
			// The fields are enabled whenever the list has cases; an empty selection leaves the
			// details boxes showing what they last held.
			if (QHTTestObjects.size() == 0) {
				enableAllFields(false);
			} else {
				enableAllFields(true);
			}
			IStructuredSelection sel = (IStructuredSelection) tableViewer
					.getSelection();
			QHTTestCase tcase = (QHTTestCase) sel.getFirstElement();

			if (tcase != null) {
				PopulateDetails(tcase);
			}
		}

	};

	MouseListener buttonlistener = new MouseListener() {

		public void mouseDoubleClick(MouseEvent e) {
		}

		public void mouseDown(MouseEvent e) {
			// Actions run on mouse down rather than on a selection event.
			if (e.getSource() == btnRunAll) {
				// All dirty editors are saved (the user is asked first) so the launch reads the
				// test file as written, then every enabled case is launched in "run" mode.
				PlatformUI.getWorkbench().saveAllEditors(true);
				HexagonLaunchShortcut launchSC = new HexagonLaunchShortcut();
				launchSC.launch(getEditor(), currFile, "run", //$NON-NLS-1$
						getLaunchString(QHTTestObjects));
			} else if (e.getSource() == btnRunSelected) {
				PlatformUI.getWorkbench().saveAllEditors(true);
				IStructuredSelection sel = (IStructuredSelection) tableViewer
						.getSelection();
				// Only the selected cases go into the launch string, in the order the selection
				// lists them.
				List<QHTTestCase> list = sel.toList();
				HexagonLaunchShortcut launchSC = new HexagonLaunchShortcut();
				launchSC.launch(getEditor(), currFile, "run", //$NON-NLS-1$
						getLaunchString(new ArrayList<QHTTestCase>(list)));
				tableViewer.refresh();

			} else if (e.getSource() == btnClearResults) {

				// Results are reset in memory only; the page is not marked modified and the log
				// file is left as it is.
				for (int i = 0; i < QHTTestObjects.size(); i++) {
					QHTTestObjects.get(i).RunResult = "None"; //$NON-NLS-1$
				}
				tableViewer.refresh();

				return;
			} else if (e.getSource() == btnAdd) {
				formModified();
				enableAllFields(true);
				// The add goes through the global operation history with this page's undo context
				// so it can be undone from the editor.
				IUndoableOperation operation = new QHTEditorOperations(
						tableViewer, QHTTestObjects, null, "add"); //$NON-NLS-1$
				operation.addContext(undoContext);
				try {
					OperationHistoryFactory.getOperationHistory().execute(
							operation, null, null);
				} catch (ExecutionException e1) {
					// Do Nothing
				}
				// The viewer still holds the old array snapshot, so it is reset before the new row
				// can be selected.
				tableViewer.setInput(QHTTestObjects.toArray());
				// Set selection to the newly added test case
				tableViewer
						.setSelection(
								new StructuredSelection(
										tableViewer
												.getElementAt(QHTTestObjects
														.size() - 1)), true);
				tableViewer.refresh();
			} else if (e.getSource() == btnRemove) {
				formModified();
				IStructuredSelection sel = (IStructuredSelection) tableViewer
						.getSelection();
				// With nothing selected there is nothing to remove or toggle.
				if (sel.size() == 0)
					return;
				List<QHTTestCase> list = sel.toList();
				IUndoableOperation operation = new QHTEditorOperations(
						tableViewer, QHTTestObjects,
						new ArrayList<QHTTestCase>(list), "remove"); //$NON-NLS-1$
				operation.addContext(undoContext);
				try {
					OperationHistoryFactory.getOperationHistory().execute(
							operation, null, null);
				} catch (ExecutionException e1) {
					HexagonEditorPlugin.log(e1);
				}
				tableViewer.setInput(QHTTestObjects.toArray());
				// After removal the last remaining row is selected; when none remain the boxes are
				// cleared and disabled.
				if (QHTTestObjects.size() > 0) {
					// Set selection to the last test case
					tableViewer
							.setSelection(
									new StructuredSelection(
											tableViewer
													.getElementAt(QHTTestObjects
															.size() - 1)), true);
				} else if (QHTTestObjects.size() == 0) {
					clearTextFields();
					enableAllFields(false);
				}
				tableViewer.refresh();
				return;
			} else if (e.getSource() == btnEnableDisable) {
				formModified();
				IStructuredSelection sel = (IStructuredSelection) tableViewer
						.getSelection();
				if (sel.size() == 0)
					return;
				List<QHTTestCase> list = sel.toList();
				IUndoableOperation operation = new QHTEditorOperations(
						tableViewer, QHTTestObjects,
						new ArrayList<QHTTestCase>(list), "enabledisable"); //$NON-NLS-1$
				operation.addContext(undoContext);
				try {
					OperationHistoryFactory.getOperationHistory().execute(
							operation, null, null);
				} catch (ExecutionException e1) {
					HexagonEditorPlugin.log(e1);
				}
				// Toggling changes RunStatus, so the refresh redraws the affected rows in the
				// other font.
				tableViewer.refresh();
			}
		}

		public void mouseUp(MouseEvent e) {
		}

	};

	MouseListener browselistener = new MouseListener() {

		public void mouseDoubleClick(MouseEvent e) {
		}

		public void mouseDown(MouseEvent e) {

			Display display = Display.getCurrent();
			// The file dialog opens on a temporary shell that is disposed as soon as the blocking
			// dialog returns; a null result means the user cancelled.
			Shell shell = new Shell(display);
			FileDialog fileDialog = new FileDialog(shell);

			String fileName = fileDialog.open();
			shell.dispose();
			if (fileName == null)
				return;

			if (e.getSource() == btnBrowse_Input) {
				// Setting the text fires textlistener, which stores the chosen path in the
				// selected case and marks the page modified.
				text_Input.setText(fileName);
			} else if (e.getSource() == btnBrowse_Output) {
				text_Output.setText(fileName);
			} else if (e.getSource() == btnBrowse_Reference) {
				text_Reference.setText(fileName);
			} else if (e.getSource() == btnBrowse_Config) {
				text_Config.setText(fileName);
			}
		}

		public void mouseUp(MouseEvent e) {
		}
	};

	MouseListener openlistener = new MouseListener() {

		public void mouseDoubleClick(MouseEvent e) {
		}

		public void mouseDown(MouseEvent e) {

			IPath outputFile = new Path(text_Output.getText());
			// Relative paths are resolved against the project location
			if (!outputFile.isAbsolute()) {
				// Example: Output "out/result.txt" in a project located at /ws/proj opens
				// /ws/proj/out/result.txt with the program the operating system associates with
				// that file.
				IPath projectLocation = getFile().getProject().getLocation();
				outputFile = projectLocation.append(text_Output.getText());
			}

			Program.launch(outputFile.toOSString());
		}

		public void mouseUp(MouseEvent e) {
		}

	};

	ModifyListener textlistener = new ModifyListener() {

		public void modifyText(ModifyEvent e) {
			IStructuredSelection sel = (IStructuredSelection) tableViewer
					.getSelection();
			// With no selection there is no case to write to, so typing into the boxes changes
			// nothing.
			if (sel.size() == 0)
				return;
			QHTTestCase tcase = (QHTTestCase) sel.getFirstElement();

			String textboxdata = ((Text) e.getSource()).getText();
			if (e.getSource() == text_Name) {
				// Values are compared and stored trimmed, so adding or removing surrounding
				// whitespace does not mark the page modified. A name change also refreshes the
				// table because the row label shows the name.
				if (!(tcase.Name.trim().equals(textboxdata.trim()))) {
					tcase.Name = textboxdata.trim();
					formModified();
					tableViewer.refresh();
				}
			} else if (e.getSource() == text_Input) {
				if (!(tcase.Input.trim().equals(textboxdata.trim()))) {
					formModified();
					tcase.Input = textboxdata.trim();
				}
			} else if (e.getSource() == text_Output) {
				if (!(tcase.Output.trim().equals(textboxdata.trim()))) {
					formModified();
					tcase.Output = textboxdata.trim();
				}
			} else if (e.getSource() == text_Reference) {
				if (!(tcase.Reference.trim().equals(textboxdata.trim()))) {
					formModified();
					tcase.Reference = textboxdata.trim();
				}
			} else if (e.getSource() == text_Config) {
				if (!(tcase.ConfigFile.trim().equals(textboxdata.trim()))) {
					formModified();
					tcase.ConfigFile = textboxdata.trim();
				}
			}
		}

	};

	public void clearTextFields() {
		// Each setText fires textlistener; this is used after the last case is removed, when there
		// is no selection, so the listener writes nothing.
		text_Name.setText(""); //$NON-NLS-1$
		text_Input.setText(""); //$NON-NLS-1$
		text_Output.setText(""); //$NON-NLS-1$
		text_Reference.setText(""); //$NON-NLS-1$
		text_Config.setText(""); //$NON-NLS-1$
	}

	public void enableTextFields(boolean b) {
		text_Name.setEnabled(b);
		text_Input.setEnabled(b);
		text_Output.setEnabled(b);
		text_Reference.setEnabled(b);
		text_Config.setEnabled(b);
	}

	public void enableBrowseOpenButtons(boolean b) {
		btnBrowse_Input.setEnabled(b);
		btnBrowse_Output.setEnabled(b);
		btnButton_Open.setEnabled(b);
		btnBrowse_Reference.setEnabled(b);
		btnBrowse_Config.setEnabled(b);
	}

	public void enableButtonRemove(boolean b) {
		btnRemove.setEnabled(b);
	}

	public void enableButtonToggleRunStatus(boolean b) {
		btnEnableDisable.setEnabled(b);
	}

	public void enableButtonRunAll(boolean b) {
		btnRunAll.setEnabled(b);
	}

	public void enableButtonRunSelected(boolean b) {
		btnRunSelected.setEnabled(b);
	}
	
	public void enableButtonClearResults(boolean b) {
		btnClearResults.setEnabled(b);
	}

	/**
	 * Add is not covered here and stays usable when everything else is disabled; markErrors may
	 * later disable the run buttons again on its own.
	 */
	public void enableAllFields(boolean b) {
		enableTextFields(b);
		enableBrowseOpenButtons(b);
		enableButtonRemove(b);
		enableButtonToggleRunStatus(b);
		enableButtonRunSelected(b);
		enableButtonRunAll(b);
		enableButtonClearResults(b);
	}
}
