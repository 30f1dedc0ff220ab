/*
 * Builds the first page of an Eclipse new-project wizard: fields for project name, project
 * location, tools location, SDK location, project type and architecture, plus a template tree and
 * a toolchain table. createControl lays out the widgets and reads preferences. It scans template
 * folders into the shared maps of the owning NewHexagonProjectWizard through
 * readAllTemplatesAndExamples and readAllXmlFiles, then builds the tree for the preselected type
 * with createTree. Most listeners copy their value into wizard fields and its key/value store,
 * then re-run checkPageForErrors, which sets the page message and the completion flag. Template
 * keys are a tree path plus a suffix from getTemplateSuffix; getNextPage uses that key to pick the
 * template element, seed store defaults and build or reuse the dynamic pages that follow.
 */
package com.qualcomm.hexagon.ui.wizard;

import com.qualcomm.hexagon.internal.core.Hexagon;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.UIImages;
import com.qualcomm.hexagon.ui.preference.HexagonPreferenceConstants;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.template.processes.ProjectTemplateStore;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.cdt.core.ICommandLauncher;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Must be hosted by a NewHexagonProjectWizard, because nearly every method casts getWizard() to
 * that type and writes its fields. createControl already does this, so the wizard has to be set
 * before the page's control is created.
 */
public class NewHexagonProjectWizardPage extends WizardPage implements Listener {
	/**
	 * Environment key that getEnvMap overwrites with a UTF-8 locale, but only when the map already
	 * has the key; it is never added.
	 */
	private static final String LANG_ENV_VAR = "LANG";
	/**
	 * Checked by checkProjectNameField in array order, not name order. For the name "a:b/c" the
	 * '/' is reported even though ':' comes first in the name, because '/' precedes ':' in this
	 * array.
	 */
	public static final char[] invalidCharacters = new char[] { '\\', '/', ':', '*', '?', '"', '<', '>', '|' };

	private Text txtProjectname;
	private Text textProjectLoc;
	/**
	 * Read-only combo of known tools directories. Its text is the tools location that is
	 * validated, probed for a version in populateToolchain, and stored under HexagonToolsRoot.
	 */
	private ComboViewer cmbViewerToolsLoc;
	private Text textSDKLoc;
	/**
	 * JFace viewer over topNode; tree_t is its SWT tree, used directly for selection and for
	 * rebuilding slash paths.
	 */
	private TreeViewer tree;
	private Button btnDefaultWorkspaceLoc;
	private Label lblProjectLocation;
	private Button btnBrowseProjectLoc;
	private Label lblToolsLocation;
	/**
	 * Template root folders; readAllTemplatesAndExamples appends to it and replaces
	 * bundle-relative entries in place with file-system paths before every entry is scanned.
	 */
	private List<String> folders = new ArrayList<String>();
	/** Top node. */
	public ParentNode topNode;
	private Tree tree_t;

	/**
	 * Slash-joined path of the selected leaf, e.g. "Apps/Audio/Demo" for leaf Demo under Audio
	 * under Apps; null when nothing is selected. Together with a type suffix it keys the wizard's
	 * templateElement and templatePath maps.
	 */
	private String selectedTemplate;

	/** Right label. */
	public Label right_label;

	private Button btnBrowseToolsLoc;
	private Button btnDefaultToolsLoc;
	private ComboViewer projectTypeCombo;
	private Label lblProjectType;
	/** Project type combo. */
	public Combo combo;
	private Label lblSDKLocation;
	private Button btnBrowseSDKLoc;
	/** Toolchain table. */
	public Table right_table;
	/**
	 * When checked, populateToolchain lists only toolchains compatible with the detected tools
	 * version; it starts checked.
	 */
	private Button btnFilterToolchain;

	private Label lblArch;
	/**
	 * Rebuilt by populateArchitecture. It is created late in createControl, so
	 * populateArchitecture and getArchitectureVersion both test it for null.
	 */
	private ComboViewer cmbArch;

	/*
	 * Working directory exported as CWD and PWD by getEnvMap, or <code>null</code>.
	 */
	private IPath currentWorkingDirectory;
	
	/*
	 * saves the default location of Hexagon Tools from the preference page
	 */
	public static String defaultToolsLocation;

	/**
	 * Creates the page.
	 *
	 * @param pageName the page name.
	 */
	public NewHexagonProjectWizardPage(final String pageName) {
		// Leaves JFace's default completion state in place; only the three-argument constructor
		// marks the page incomplete up front.
		super(pageName);
	}

	/**
	 * Create an instance of this class.
	 *
	 * @param pageName String
	 * @param title String
	 * @param titleImage ImageDescriptor
	 */
	public NewHexagonProjectWizardPage(final String pageName, final String title, final ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		// Starts incomplete; a listener must later get true from checkPageForErrors before Next is
		// possible.
		setPageComplete(false);
	}

	/***
	 * this method will return the selected tool chain from the toolchain table.
	 * 
	 * @return selectedtoolchain
	 */
	public ArrayList<String> getSelectedToolchain() {

		// Returns display texts, not the toolchain IDs kept as item data, in the order of the
		// table's selection array; the list is empty when nothing is selected. right_table exists
		// only after createControl.
		final Table toolchainTable = this.right_table;
		final TableItem[] selectedTableItem = toolchainTable.getSelection();
		final ArrayList<String> selectedtoolchain = new ArrayList<String>();

		for (final TableItem t : selectedTableItem) {
			selectedtoolchain.add(t.getText());
		}

		return selectedtoolchain;

	}

	/**
	 * control creation for the wizard.
	 * 
	 * @param parent Composite
	 */
	@Override
	public void createControl(final Composite parent) {
		// The help context ID is the UI plugin ID and the page ID joined by a dot.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
				UIWizardMessages.NewHexagonProject_Hexagon_UI_ID + "." + UIWizardMessages.NewHexagonProject_NewProject);

		// topComp becomes the scrolled content only at the end of this method, after all its
		// children exist; the expand flags stretch it to fill the viewport.
		final ScrolledComposite container = new ScrolledComposite(parent, 4);
		setControl(container);
		container.setExpandHorizontal(true);
		container.setExpandVertical(true);
		container.setLayout(new GridLayout(1, false));

		final Composite topComp = new Composite(container, SWT.NONE);
		topComp.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, true, false));
		topComp.setLayout(new GridLayout(1, false));

		final Composite prjComposite = new Composite(topComp, SWT.NONE);
		prjComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 2));
		// Three columns per row: label, field, then a button or a filler label; the checkboxes
		// span all three.
		prjComposite.setLayout(new GridLayout(3, false));

		final Label lblProjectName = new Label(prjComposite, SWT.NONE);
		lblProjectName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		lblProjectName.setText(UIWizardMessages.NewHexagonProject_ProjectName);

		txtProjectname = new Text(prjComposite, SWT.BORDER);
		txtProjectname.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// Each keystroke stores the trimmed name both in the template store under projectName and
		// in newHexPrj, then revalidates so the page state follows the name.
		txtProjectname.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent e) {
				((NewHexagonProjectWizard) getWizard()).getStore().put("projectName",
						new ProjectTemplateStore(txtProjectname.getText().trim()));
				((NewHexagonProjectWizard) getWizard()).newHexPrj = txtProjectname.getText().trim();
				setPageComplete(checkPageForErrors());
			}
		});

		this.btnDefaultWorkspaceLoc = new Button(prjComposite, SWT.CHECK);
		this.btnDefaultWorkspaceLoc.setText(UIWizardMessages.NewHexagonProject_DefaultProjectLocation);
		final GridData gdBtnDefaultWorkspaceLoc = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
		this.btnDefaultWorkspaceLoc.setLayoutData(gdBtnDefaultWorkspaceLoc);
		// Default location starts checked, so the location label, text and browse button below
		// start disabled.
		this.btnDefaultWorkspaceLoc.setSelection(true);

		this.lblProjectLocation = new Label(prjComposite, SWT.NONE);
		this.lblProjectLocation.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		this.lblProjectLocation.setText(UIWizardMessages.NewHexagonProject_ProjectLocation);
		this.lblProjectLocation.setEnabled(false);

		this.textProjectLoc = new Text(prjComposite, SWT.BORDER);
		final GridData gdTextProjectLoc = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		this.textProjectLoc.setLayoutData(gdTextProjectLoc);
		this.textProjectLoc.setEnabled(false);

		// setText runs before the modify listener is attached, so the workspace root is shown
		// without being copied into newHexPrjLoc, which stays empty while the default location is
		// in use.
		final String defaultLoc = ResourcesPlugin.getWorkspace().getRoot().getLocation().toString();
		this.textProjectLoc.setText(defaultLoc);
		((NewHexagonProjectWizard) getWizard()).newHexPrjLoc = "";

		// Fires for typing, browsing and the programmatic setText calls in
		// defaultProjectLocationChanged, so newHexPrjLoc always mirrors the trimmed text after
		// such a change.
		this.textProjectLoc.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent e) {
				((NewHexagonProjectWizard) getWizard()).newHexPrjLoc = textProjectLoc.getText().trim();
				setPageComplete(checkPageForErrors());
			}
		});

		this.btnBrowseProjectLoc = new Button(prjComposite, SWT.NONE);
		this.btnBrowseProjectLoc.setText(UIWizardMessages.NewHexagonProject_Browse);
		final GridData gdBtnBrowseProjectLoc = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		this.btnBrowseProjectLoc.setLayoutData(gdBtnBrowseProjectLoc);
		this.btnBrowseProjectLoc.setEnabled(false);

		this.btnBrowseProjectLoc.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// The chooser opens at the current text; a cancelled dialog returns null and
				// leaves the field alone. Setting the text fires the modify listener above, which
				// copies the path and revalidates.
				final DirectoryDialog dialog = new DirectoryDialog(NewHexagonProjectWizardPage.this.textProjectLoc.getShell());
				dialog.setMessage(UIWizardMessages.NewHexagonProject_ProjectRootDirectory);
				dialog.setFilterPath(NewHexagonProjectWizardPage.this.textProjectLoc.getText());
				final String projectLocation = dialog.open();
				if (projectLocation != null) {
					NewHexagonProjectWizardPage.this.textProjectLoc.setText(projectLocation);
				}
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
				final DirectoryDialog dialog = new DirectoryDialog(NewHexagonProjectWizardPage.this.textProjectLoc.getShell());
				dialog.setMessage(UIWizardMessages.NewHexagonProject_ProjectRootDirectory);
				dialog.setFilterPath(NewHexagonProjectWizardPage.this.textProjectLoc.getText());
				final String projectLocation = dialog.open();
				if (projectLocation != null) {
					NewHexagonProjectWizardPage.this.textProjectLoc.setText(projectLocation);
				}
			}
		});

		// Both directions of the toggle go through defaultProjectLocationChanged, which also
		// resets the location text.
		this.btnDefaultWorkspaceLoc.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				defaultProjectLocationChanged();
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
			}
		});

		this.btnDefaultToolsLoc = new Button(prjComposite, SWT.CHECK);
		this.btnDefaultToolsLoc.setText(UIWizardMessages.NewHexagonProject_DefaultToolsLocation);
		final GridData gdBtnDefaultToolsLoc = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
		this.btnDefaultToolsLoc.setLayoutData(gdBtnDefaultToolsLoc);

		// Tentatively checked; the branch below unchecks and disables it when no default tools
		// path is configured.
		this.btnDefaultToolsLoc.setSelection(true);

		this.lblToolsLocation = new Label(prjComposite, SWT.NONE);
		this.lblToolsLocation.setText(UIWizardMessages.NewHexagonProject_ToolsLocation);
		this.lblToolsLocation.setEnabled(false);

		this.cmbViewerToolsLoc = new ComboViewer(prjComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		this.cmbViewerToolsLoc.getCombo()
				.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		this.cmbViewerToolsLoc.setContentProvider(new ArrayContentProvider());
		this.cmbViewerToolsLoc.getCombo().setEnabled(false);
		
		// Static field shared by all page instances; it is cleared and re-read so that the current
		// preference decides the branch below.
		defaultToolsLocation = null;
		this.readDefaultToolsLocation();

		this.btnBrowseToolsLoc = new Button(prjComposite, SWT.NONE);
		this.btnBrowseToolsLoc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		this.btnBrowseToolsLoc.setText(UIWizardMessages.NewHexagonProject_Browse);
		this.btnBrowseToolsLoc.setEnabled(false);

		/* Get preference information. */
		IPreferenceStore preferenceStore = HexagonUIPlugin.getDefault().getPreferenceStore();
		// The preference holds all known tools directories as one string joined with
		// File.pathSeparator, e.g. "/opt/t1:/opt/t2" on a system where the separator is ':' gives
		// two combo items. A blank value leaves the combo with no input.
		final String availableToolsLocation = preferenceStore
				.getString(HexagonPreferenceConstants.HEXAGON_TOOLS_PATH_LIST);

		if (availableToolsLocation != null && availableToolsLocation.trim().length() > 0) {
			this.cmbViewerToolsLoc.setInput(availableToolsLocation.split(File.pathSeparator));
		}
		
		/* Set the tools path from the preference page to the combo viewer */
		if(defaultToolsLocation != null && !defaultToolsLocation.equals("")){
			
			// selectToolsPath matches by path equivalence and falls back to item 0 when the
			// default is not listed. The combo's resulting text, not the raw preference string, is
			// then stored as HexToolsLoc and HexagonToolsRoot.
			this.selectToolsPath(defaultToolsLocation.trim());
			((NewHexagonProjectWizard) getWizard()).HexToolsLoc = this.cmbViewerToolsLoc.getCombo().getText().trim();
			((NewHexagonProjectWizard) getWizard()).getStore().put("HexagonToolsRoot",
					new ProjectTemplateStore(this.cmbViewerToolsLoc.getCombo().getText().trim()));
			((NewHexagonProjectWizard) getWizard()).defaultTools=true;
			
		}
		else{
			
			// With no default tools path the checkbox is unchecked and disabled, so the user has
			// to pick from the combo or browse; the first listed location is preselected if there
			// is one.
			this.btnDefaultToolsLoc.setSelection(false);
			this.btnDefaultToolsLoc.setEnabled(false);
			this.lblToolsLocation.setEnabled(true);
			if (this.cmbViewerToolsLoc.getCombo().getItemCount() > 0) {
				this.selectToolsPath(0);
			}
			this.cmbViewerToolsLoc.getCombo().setEnabled(true);
			this.btnBrowseToolsLoc.setEnabled(true);
			((NewHexagonProjectWizard) getWizard()).defaultTools = false;
			
		}

		// Attached after the initial selection, so that selection does not trigger it; the first
		// table and architecture fill happens at the end of createControl instead. The order
		// matters: the value is stored and validated first, then the toolchain table is refilled,
		// then the architecture list, which reads the table's new selection.
		this.cmbViewerToolsLoc.getCombo().addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(final ModifyEvent e) {
				final String selectedToolset = NewHexagonProjectWizardPage.this.cmbViewerToolsLoc.getCombo()
						.getText().trim();
				((NewHexagonProjectWizard) getWizard()).HexToolsLoc = selectedToolset;
				setPageComplete(checkPageForErrors());
				((NewHexagonProjectWizard) getWizard()).getStore().put("HexagonToolsRoot",
						new ProjectTemplateStore(selectedToolset));
				populateToolchain();
				populateArchitecture();
			}
		});

		this.btnBrowseToolsLoc.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(final SelectionEvent e) {

				/* Get preference information. */
				final String toolsList = HexagonUIPlugin.getDefault().getPreferenceStore()
						.getString(HexagonPreferenceConstants.HEXAGON_TOOLS_PATH_LIST);
				// The preference list is read at click time, so the new directory is appended to
				// the stored list rather than to the combo's current items.
				final DirectoryDialog dialog = new DirectoryDialog(NewHexagonProjectWizardPage.this.cmbViewerToolsLoc.getCombo()
						.getShell());
				dialog.setMessage(UIWizardMessages.NewHexagonProject_ToolsRootDirectory);
				dialog.setFilterPath(NewHexagonProjectWizardPage.this.cmbViewerToolsLoc.getCombo().getText().trim());
				final String newToolsLocation = dialog.open();
				if (newToolsLocation != null) {
					try {
						// Used only as a probe; the version is discarded. A CoreException means
						// the folder did not look like a tools install, so the user confirms, and
						// cancelling leaves the list unchanged.
						Hexagon.getToolsVersion(newToolsLocation);
					} catch (final CoreException e1) {
						final boolean confirm = MessageDialog.openConfirm(getShell(),
								UIWizardMessages.NewHexagonProjectWizardPage_Directory_May_Not_Be_Hexagon_Tools,
								UIWizardMessages.NewHexagonProjectWizardPage_Selected_Directory + " (" + newToolsLocation + ") "
										+ UIWizardMessages.NewHexagonProjectWizardPage_Selected_Directory__May_Not_Be_Hexagon_Tools_Message);
						if (!confirm) {
							return;
						}
					}

					// appendToToolsLocation returns the new separator-joined list; the combo input
					// is replaced with it and the new directory is selected by path equivalence.
					final String newToolsPathList = HexagonUIPlugin
							.getDefault().appendToToolsLocation(toolsList, newToolsLocation);
					NewHexagonProjectWizardPage.this.cmbViewerToolsLoc.setInput(newToolsPathList
							.split(File.pathSeparator));
					NewHexagonProjectWizardPage.this.selectToolsPath(newToolsLocation);
				}
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
				this.widgetSelected(e);
			}

		});

		// Unchecking hands the location to the user by enabling the combo and browse button.
		// Checking reselects the configured default, when one exists, and locks them again. Both
		// paths update defaultTools and revalidate.
		this.btnDefaultToolsLoc.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				if (!NewHexagonProjectWizardPage.this.btnDefaultToolsLoc.getSelection()) {
					NewHexagonProjectWizardPage.this.lblToolsLocation.setEnabled(true);
					NewHexagonProjectWizardPage.this.cmbViewerToolsLoc.getCombo().setEnabled(true);
					NewHexagonProjectWizardPage.this.btnBrowseToolsLoc.setEnabled(true);
					((NewHexagonProjectWizard) getWizard()).defaultTools = false;
					NewHexagonProjectWizardPage.this.setPageComplete(checkPageForErrors());
				} else {
					NewHexagonProjectWizardPage.this.lblToolsLocation.setEnabled(false);
					if(defaultToolsLocation != null){
						NewHexagonProjectWizardPage.this.selectToolsPath(defaultToolsLocation);
					}
					NewHexagonProjectWizardPage.this.cmbViewerToolsLoc.getCombo().setEnabled(false);
					NewHexagonProjectWizardPage.this.btnBrowseToolsLoc.setEnabled(false);
					((NewHexagonProjectWizard) getWizard()).defaultTools = true;
					NewHexagonProjectWizardPage.this.setPageComplete(checkPageForErrors());
				}
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
				// The default-selection variant only switches the enabled state of the three
				// widgets; it neither reselects the default path nor revalidates.
				if (!NewHexagonProjectWizardPage.this.btnDefaultToolsLoc.getSelection()) {
					NewHexagonProjectWizardPage.this.lblToolsLocation.setEnabled(true);
					NewHexagonProjectWizardPage.this.cmbViewerToolsLoc.getCombo().setEnabled(true);
					NewHexagonProjectWizardPage.this.btnBrowseToolsLoc.setEnabled(true);
				} else {
					NewHexagonProjectWizardPage.this.lblToolsLocation.setEnabled(false);
					NewHexagonProjectWizardPage.this.cmbViewerToolsLoc.getCombo().setEnabled(false);
					NewHexagonProjectWizardPage.this.btnBrowseToolsLoc.setEnabled(false);
				}

			}
		});

		// SDK row: label, text and browse button. The tree listener enables or disables all three
		// from the selected template's sdk attribute.
		this.lblSDKLocation = new Label(prjComposite, SWT.NONE);
		this.lblSDKLocation.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		this.lblSDKLocation.setText(UIWizardMessages.NewHexagonProject_SDKLocation);

		this.textSDKLoc = new Text(prjComposite, SWT.BORDER);
		this.textSDKLoc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		preferenceStore = HexagonUIPlugin.getDefault().getPreferenceStore();
		// As with the project location, setText runs before the listener exists, so HexSDKLoc and
		// HexagonSDKRoot are filled explicitly here.
		final String sdkp = preferenceStore.getString(HexagonPreferenceConstants.HEXAGON_SDK_PATH);
		this.textSDKLoc.setText(sdkp);

		((NewHexagonProjectWizard) getWizard()).HexSDKLoc = sdkp;
		((NewHexagonProjectWizard) getWizard()).getStore().put("HexagonSDKRoot",
				new ProjectTemplateStore(this.textSDKLoc.getText().trim()));

		// Keeps HexSDKLoc and the HexagonSDKRoot store entry in step with every edit, including
		// the text set by the browse button.
		this.textSDKLoc.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent e) {
				((NewHexagonProjectWizard) getWizard()).HexSDKLoc = NewHexagonProjectWizardPage.this.textSDKLoc.getText()
						.trim();
				setPageComplete(checkPageForErrors());
				((NewHexagonProjectWizard) getWizard()).getStore().put("HexagonSDKRoot",
						new ProjectTemplateStore(NewHexagonProjectWizardPage.this.textSDKLoc.getText().trim()));
			}
		});

		this.btnBrowseSDKLoc = new Button(prjComposite, SWT.NONE);
		this.btnBrowseSDKLoc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		this.btnBrowseSDKLoc.setText(UIWizardMessages.NewHexagonProject_Browse);

		this.btnBrowseSDKLoc.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// A cancelled chooser returns null and keeps the current SDK path; a chosen path
				// goes through the modify listener above.
				final DirectoryDialog dialog = new DirectoryDialog(NewHexagonProjectWizardPage.this.textSDKLoc.getShell());
				dialog.setMessage(UIWizardMessages.NewHexagonProject_SDKRootdirectory);
				dialog.setFilterPath(NewHexagonProjectWizardPage.this.textSDKLoc.getText());
				final String projectLocation = dialog.open();
				if (projectLocation != null) {
					NewHexagonProjectWizardPage.this.textSDKLoc.setText(projectLocation);
				}
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
				final DirectoryDialog dialog = new DirectoryDialog(NewHexagonProjectWizardPage.this.textSDKLoc.getShell());
				dialog.setMessage(UIWizardMessages.NewHexagonProject_SDKRootdirectory);
				dialog.setFilterPath(NewHexagonProjectWizardPage.this.textSDKLoc.getText());
				final String projectLocation = dialog.open();
				if (projectLocation != null) {
					NewHexagonProjectWizardPage.this.textSDKLoc.setText(projectLocation);
				}
			}
		});

		this.lblProjectType = new Label(prjComposite, SWT.NONE);
		this.lblProjectType.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		this.lblProjectType.setText(UIWizardMessages.NewHexagonProject_ProjectType);

		this.projectTypeCombo = new ComboViewer(prjComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		this.combo = this.projectTypeCombo.getCombo();
		this.combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		this.projectTypeCombo.setContentProvider(new ArrayContentProvider());
		// Items come from the wizard's getData() array, so combo indices match array indices;
		// index below relies on this.
		this.projectTypeCombo.setInput(((NewHexagonProjectWizard) getWizard()).getData());

		int index = 0;
		// Finds the first type whose ID contains "commonLib" and keeps its index for the combo
		// selection and for building the first tree from the same entry's name.
		for (index = 0; index < ((NewHexagonProjectWizard) getWizard()).getData().length; ++index) {
			if (((NewHexagonProjectWizard) getWizard()).getData()[index].getTypeID().contains("commonLib")) {
				break;
			}
		}

		this.combo.select(index);

		// A type change rebuilds the template tree for the new label, selects its first leaf, and
		// adjusts the widgets for the Elite type, then revalidates.
		this.combo.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				final String projectType = NewHexagonProjectWizardPage.this.combo.getText();
				createTree(projectType);
				NewHexagonProjectWizardPage.this.tree.setInput(topNode);

				// Descends through first children to the first leaf, so for Apps > Audio > Demo it
				// selects Demo. Programmatic selection does not fire the tree listener;
				// checkPageForErrors at the end picks the new leaf up instead.
				if (NewHexagonProjectWizardPage.this.tree_t.getItemCount() > 0) {
					TreeItem top = NewHexagonProjectWizardPage.this.tree_t.getItem(0);
					while (top.getItemCount() > 0) {
						top = top.getItem(0);
					}
					NewHexagonProjectWizardPage.this.tree_t.select(top);
				}

				// The Elite type disables the tree and the toolchain table and forces a custom
				// project location, clearing its text. Leaving that type restores the default
				// location only if the checkbox had been disabled, which only this branch does.
				if (projectType.equals("Hexagon Elite")) {
					NewHexagonProjectWizardPage.this.tree_t.setEnabled(false);
					NewHexagonProjectWizardPage.this.right_table.setEnabled(false);
					NewHexagonProjectWizardPage.this.btnDefaultWorkspaceLoc.setSelection(false);
					defaultProjectLocationChanged();
					NewHexagonProjectWizardPage.this.btnDefaultWorkspaceLoc.setEnabled(false);
				} else {
					NewHexagonProjectWizardPage.this.tree_t.setEnabled(true);
					NewHexagonProjectWizardPage.this.right_table.setEnabled(true);
					if (!NewHexagonProjectWizardPage.this.btnDefaultWorkspaceLoc.getEnabled()) {
						NewHexagonProjectWizardPage.this.btnDefaultWorkspaceLoc.setSelection(true);
						defaultProjectLocationChanged();
					}
					NewHexagonProjectWizardPage.this.btnDefaultWorkspaceLoc.setEnabled(true);
				}

				setPageComplete(checkPageForErrors());
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
				// The default-selection variant rebuilds the tree and revalidates, without the
				// leaf preselection or the Elite handling.
				createTree(NewHexagonProjectWizardPage.this.combo.getText());
				NewHexagonProjectWizardPage.this.tree.setInput(topNode);
				setPageComplete(checkPageForErrors());
			}

		});

		// Dummy label to fill the cell
		new Label(prjComposite, SWT.NONE);

		this.lblArch = new Label(prjComposite, SWT.NONE);
		this.lblArch.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		this.lblArch.setText(UIWizardMessages.NewHexagonProject_Architecture);

		// Empty at creation; its items are set by populateArchitecture at the end of
		// createControl, once the toolchain table exists.
		this.cmbArch = new ComboViewer(prjComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		this.cmbArch.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		this.cmbArch.setContentProvider(new ArrayContentProvider());

		// Dummy label to fill the cell
		new Label(prjComposite, SWT.NONE);

		final Composite composite = new Composite(topComp, SWT.NONE);
		// Two equal columns: the template tree on the left, the toolchain table on the right, with
		// the filter checkbox below.
		composite.setLayout(new GridLayout(2, true));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		final Label lblPrjType = new Label(composite, SWT.NONE);
		lblPrjType.setText(UIWizardMessages.NewHexagonProject_ChooseTemplate);
		lblPrjType.setLayoutData(new GridData(GridData.BEGINNING));

		this.right_label = new Label(composite, SWT.NONE);
		this.right_label.setFont(parent.getFont());
		this.right_label.setLayoutData(new GridData(GridData.BEGINNING));
		this.right_label.setText("Select a Toolchain:");

		// Must run after textSDKLoc is filled, because the template folder is chosen by looking
		// for incs and libs under the SDK path. The tree is then built before the viewer exists,
		// which is why createTree clears the SWT tree only when topNode was already set.
		this.readAllTemplatesAndExamples();
		this.createTree(((NewHexagonProjectWizard) getWizard()).getData()[index].getName());

		this.tree = new TreeViewer(composite, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		this.tree_t = this.tree.getTree();
		this.tree_t.setLayoutData(new GridData(GridData.FILL_BOTH));
		this.tree.setContentProvider(new ContentProvider());
		this.tree.setLabelProvider(new TreeLabelProvider());
		// Three levels are expanded, so leaves up to that depth have SWT items and can be reached
		// by the first-leaf descent below.
		this.tree.setAutoExpandLevel(3);
		this.tree.setInput(this.topNode);

		// Same first-leaf descent as in the type listener. Programmatic selection fires no event,
		// so the SDK widgets keep their initial state until the user selects in the tree.
		TreeItem top = this.tree_t.getItem(0);
		while (top.getItemCount() > 0) {
			top = top.getItem(0);
		}
		this.tree_t.select(top);

		// MULTI lets more than one toolchain be selected; getSelectedToolchain returns all of
		// them.
		this.right_table = new Table(composite, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		this.right_table.setFont(parent.getFont());
		this.right_table.setLayoutData(new GridData(GridData.FILL_BOTH));
		// The architecture list depends on whether an llvm toolchain row is selected, so it is
		// rebuilt on every table selection.
		this.right_table.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				populateArchitecture();
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
				this.widgetSelected(e);
			}

		});

		// A category node disables the table and leaves the page incomplete. For a leaf, its path
		// is rebuilt by prepending parent texts, e.g. Demo → "Audio/Demo" → "Apps/Audio/Demo".
		// Because tree levels come from splitting "category/name" on slashes, this rejoined path
		// equals getTemplateName's result for that template.
		this.tree_t.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(final SelectionEvent e) {

				final TreeItem[] selected = NewHexagonProjectWizardPage.this.tree_t.getSelection();
				if (selected.length != 0) {
					if (selected[0].getItemCount() != 0) {
						NewHexagonProjectWizardPage.this.right_table.setEnabled(false);
						setPageComplete(false);
					} else {
						NewHexagonProjectWizardPage.this.right_table.setEnabled(true);
						String template = selected[0].getText();
						TreeItem parent = selected[0].getParentItem();

						while (parent != null) {
							template = parent.getText() + "/" + template;
							parent = parent.getParentItem();
						}
						NewHexagonProjectWizardPage.this.selectedTemplate = template;
						final String appendSelectedTemplate = NewHexagonProjectWizardPage.this.selectedTemplate
								.concat(getTemplateSuffix(NewHexagonProjectWizardPage.this.combo.getText()));

						// The key is the path plus the type suffix, e.g. "Apps/Audio/Demo,exe",
						// matching the keys readAllXmlFiles stores for each listed project type.
						final Element ele = ((NewHexagonProjectWizard) getWizard()).templateElement
								.get(appendSelectedTemplate);

						// DOM getAttribute returns an empty string for a missing attribute, so the
						// SDK fields are enabled only when sdk is exactly "true".
						final boolean sdkEnable = ele.getAttribute("sdk").equals("true") ? true : false;

						NewHexagonProjectWizardPage.this.lblSDKLocation.setEnabled(sdkEnable);
						NewHexagonProjectWizardPage.this.textSDKLoc.setEnabled(sdkEnable);
						NewHexagonProjectWizardPage.this.btnBrowseSDKLoc.setEnabled(sdkEnable);

						setPageComplete(checkPageForErrors());
					}

				} else {
					setPageComplete(false);
				}
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
				// The default-selection variant records the leaf path and revalidates, but does
				// not toggle the SDK widgets or the table.
				final TreeItem[] selected = NewHexagonProjectWizardPage.this.tree_t.getSelection();
				if (selected.length != 0) {
					if (selected[0].getItemCount() != 0) {
						setPageComplete(false);
					} else {
						String template = selected[0].getText();
						TreeItem parent = selected[0].getParentItem();

						while (parent != null) {
							template = parent.getText() + "/" + template;
							parent = parent.getParentItem();
						}
						NewHexagonProjectWizardPage.this.selectedTemplate = template;
						setPageComplete(checkPageForErrors());
					}

				} else {
					setPageComplete(false);
				}
			}
		});

		this.btnFilterToolchain = new Button(composite, SWT.CHECK);
		// populateToolchain reads this checkbox's state each time it runs, so toggling it refills
		// the table at once.
		this.btnFilterToolchain.setText(" Show only compatible tool chains");
		this.btnFilterToolchain.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		this.btnFilterToolchain.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				populateToolchain();
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
				this.widgetSelected(e);
			}

		});
		// Programmatic setSelection fires no selection event, so the table is filled by the
		// explicit call that follows.
		this.btnFilterToolchain.setSelection(true);

		// The table is filled first because populateArchitecture reads its selection to decide
		// whether to offer the llvm-only entry.
		populateToolchain();
		populateArchitecture();

		container.setContent(topComp);

	}

	/**
	 * Picks the first item equivalent to toolsPath according to Hexagon.arePathsEquivalent. With
	 * no match the index stays 0, so items [/a, /b] and path /c select /a.
	 */
	private void selectToolsPath(final String toolsPath) {
		final int numberOfItems = this.cmbViewerToolsLoc.getCombo().getItemCount();
		int select = 0;
		for (int i = 0; i < numberOfItems; i++) {
			final String current = this.cmbViewerToolsLoc.getCombo().getItem(i);
			if (Hexagon.arePathsEquivalent(current, toolsPath)) {
				select = i;
				break;
			}
		}
		selectToolsPath(select);
	}

	private void selectToolsPath(final int index) {
		// Out-of-range indices are ignored, including 0 on an empty combo; otherwise the item is
		// selected and its trimmed text copied to HexToolsLoc.
		if (this.cmbViewerToolsLoc.getCombo().getItemCount() > index) {
			this.cmbViewerToolsLoc.getCombo().select(index);
			((NewHexagonProjectWizard) getWizard()).HexToolsLoc = this.cmbViewerToolsLoc.getCombo().getText().trim();
		}
	}

	private void autoSelectToolchain(final String version) {
		// Versions "5.0" and "6.0" prefer the toolchain whose ID starts with
		// "qdsp6.managedbuild.toolchain.q6"; any other version prefers the llvm ID prefix. If no
		// row matches, the table is left with nothing selected.
		if (version.equals(QC_IS_5_0) || version.equals(QC_IS_6_0)) {
			selectToolchain("qdsp6.managedbuild.toolchain.q6");
		} else {
			selectToolchain("com.qualcomm.hexagon.llvm.toolchain.q6");
		}
	}

	private boolean selectToolchain(final String id) {
		// Clears the selection first, then selects the first row whose data starts with id. Rows
		// hold toolchain IDs as data, so a prefix matches longer, more specific IDs. Returns
		// false, with nothing selected, when no row matches.
		this.right_table.deselectAll();
		for (int i = 0; i < this.right_table.getItemCount(); ++i) {
			final TableItem item = this.right_table.getItem(i);
			if (((String) item.getData()).startsWith(id)) {
				this.right_table.select(i);
				return true;
			}
		}

		return false;
	}

	private void defaultProjectLocationChanged() {
		// Unchecked: enables the location widgets and clears the text. That setText fires the
		// modify listener, which stores "" and makes validation report an empty location.
		if (!this.btnDefaultWorkspaceLoc.getSelection()) {
			this.lblProjectLocation.setEnabled(true);
			this.textProjectLoc.setEnabled(true);
			this.btnBrowseProjectLoc.setEnabled(true);
			this.textProjectLoc.setText("");
		} else {
			this.lblProjectLocation.setEnabled(false);
			this.textProjectLoc.setEnabled(false);
			this.btnBrowseProjectLoc.setEnabled(false);
			// setText fires the modify listener, which copies the workspace root into
			// newHexPrjLoc; the following reset to "" must come after it, so the default location
			// is again recorded as empty.
			final String defaultLoc = ResourcesPlugin.getWorkspace().getRoot().getLocation().toString();
			this.textProjectLoc.setText(defaultLoc);
			((NewHexagonProjectWizard) getWizard()).newHexPrjLoc = "";
		}
	}
	/*
	 * Reads the default Hexagon tools location from the preference store
	 */
	private void readDefaultToolsLocation() {
		// IPreferenceStore.getString returns an empty string for an unset key, so after this call
		// the field is empty rather than null when no default is configured.
		defaultToolsLocation = HexagonUIPlugin.getDefault().getPreferenceStore().getString("HEXAGON_TOOLS_PATH");
	}

	protected String[] setEnvironment(final ICommandLauncher launcher, final Properties initialEnv) {
		// Flattens the map into KEY=value strings, e.g. LANG → "LANG=en_US.UTF-8", in the order
		// propertyNames returns them. The result is null only when propertyNames returns null.
		final Properties props = getEnvMap(launcher, initialEnv);

		String[] env = null;
		final ArrayList<String> envList = new ArrayList<String>();
		final Enumeration<?> names = props.propertyNames();
		if (names != null) {
			while (names.hasMoreElements()) {
				final String key = (String) names.nextElement();
				envList.add(key + "=" + props.getProperty(key));
			}

			env = envList.toArray(new String[envList.size()]);
		}
		return env;
	}

	protected Properties getEnvMap(final ICommandLauncher launcher, final Properties initialEnv) {
		// initialEnv, when given, is changed in place and returned, so the caller's Properties
		// receives the CWD, PWD and LANG updates.
		final Properties props = (initialEnv != null) ? initialEnv : launcher.getEnvironment();
		if (this.currentWorkingDirectory != null) {
			// Both keys get the same OS-specific path, and only when a working directory is set.
			props.put("CWD", this.currentWorkingDirectory.toOSString()); //$NON-NLS-1$
			props.put("PWD", this.currentWorkingDirectory.toOSString()); //$NON-NLS-1$
		}

		/*
		 * Force the $LANG environment variable to the UTF-8 locale "en_US.UTF-8"
		 * whenever it is set.
		 */
		if (props.containsKey(LANG_ENV_VAR)) {
			props.put(LANG_ENV_VAR, "en_US.UTF-8"); //$NON-NLS-1$
		}
		return props;
	}

	private boolean checkPageForErrors() {

		String template;

		// Refreshes selectedTemplate from the tree first: null with no selection, the leaf path
		// for a leaf. With a category selected it keeps the previous leaf path, so the SDK check
		// below uses the last chosen template.
		final TreeItem[] selected = this.tree_t.getSelection();
		if (selected.length == 0) {
			this.selectedTemplate = null;
		} else if (selected[0].getItemCount() == 0) {
			TreeItem parent;
			template = selected[0].getText();
			parent = selected[0].getParentItem();
			while (parent != null) {
				template = parent.getText() + "/" + template;
				parent = parent.getParentItem();
			}
			this.selectedTemplate = template;
		}

		// Checks run in a fixed order: name, project location, tools location, then the SDK
		// location if the template needs one. Each failing check sets its own message and returns,
		// so only the first problem is shown.
		setMessage(null);

		if (!checkProjectNameField()) {
			return false;
		}

		if (!checkLocField(this.textProjectLoc.getText(), UIWizardMessages.NewHexagonProject_ProjectLocation2)) {
			return false;
		}

		if (!checkLocField(this.cmbViewerToolsLoc.getCombo().getText(), UIWizardMessages.NewHexagonProject_ToolsLocation2)) {
			return false;
		}
		
		// The SDK path is validated only when the template's sdk attribute is "true"; otherwise
		// any SDK text is accepted.
		if (this.selectedTemplate != null) {
			final String appendSelectedTemplate = this.selectedTemplate
					.concat(getTemplateSuffix(this.combo.getText()));

			final Element ele = ((NewHexagonProjectWizard) getWizard()).templateElement
					.get(appendSelectedTemplate);

			final boolean sdkEnable = ele.getAttribute("sdk").equals("true") ? true : false;

			if (sdkEnable && !checkLocField(this.textSDKLoc.getText(), UIWizardMessages.NewHexagonProject_SDKLocation2))
				return false;
		}

		// Success clears both messages before checkForWarningMessages, so a warning can still show
		// on a complete page. A category or no selection gives an informational prompt rather than
		// an error, with the page incomplete.
		if (selected.length != 0) {
			if (selected[0].getItemCount() == 0) {
				TreeItem parent;
				template = selected[0].getText();
				parent = selected[0].getParentItem();
				while (parent != null) {
					template = parent.getText() + "/" + template;
					parent = parent.getParentItem();
				}
				this.selectedTemplate = template;
				setErrorMessage(null);
				setMessage(null);
				checkForWarningMessages();
				return true;
			} else {
				setErrorMessage(null);
				setMessage(UIWizardMessages.NewHexagonProjectWizardPage_Set_Project_Template);
				return false;
			}

		} else {
			setErrorMessage(null);
			setMessage(UIWizardMessages.NewHexagonProjectWizardPage_Set_Project_Template);
			return false;
		}
	}

	private void checkForWarningMessages() {

		// Default location: warns when <root>/<name> already exists on disk, e.g. root /ws and
		// name demo checks /ws/demo. A custom location checks for a .project file in the chosen
		// folder itself. Warnings never make the page incomplete.
		if ((this.btnDefaultWorkspaceLoc.getSelection())) {
			// Here we are checking whether the project folder with the project name already
			// exists or not.
			final String testProjectLocation = new Path(this.textProjectLoc.getText().trim())
					.append(this.txtProjectname.getText().trim()).toPortableString();
			final File testProjectLocFile = new File(testProjectLocation);
			if (testProjectLocFile.exists()) {
				setMessage(
						UIWizardMessages.NewHexagonProjectWizardPage_Directory_With_Specified_Name_Exists_In_Workspace,
						IMessageProvider.WARNING);
			}
		} else {
			final String testProjectLocation = new Path(this.textProjectLoc.getText().trim()).append(".project")
					.toPortableString();

			final File spFile1 = new File(testProjectLocation);

			if (spFile1.exists()) {
				setMessage(
						UIWizardMessages.NewHexagonProjectWizardPage_Directory_With_Specified_Name_Exists,
						IMessageProvider.WARNING);
			}
		}
	}

	/**
	 * The name is trimmed before every check, so " demo " is validated as "demo". An empty name
	 * gives an informational prompt, not an error; an invalid character, inner whitespace or a
	 * clash with an existing project gives an error.
	 */
	private boolean checkProjectNameField() {
		setMessage(null);

		final String projectName = this.txtProjectname.getText().trim();
		if (projectName == null || projectName.equals("")) {
			setErrorMessage(null);
			setMessage(UIWizardMessages.ImportProject_Message1);
			return false;
		}
		for (int i = 0; i < invalidCharacters.length; ++i) {
			if (projectName.indexOf(invalidCharacters[i]) != -1) {
				setErrorMessage(NLS.bind("{0} is an invalid character in resource name ''{1}''.",
						String.valueOf(invalidCharacters[i]), projectName));
				return false;
			}
		}

		// Checking for any whitespace in the project name.
		final Pattern regex = Pattern.compile(".*\\s+.*");
		// ".*\\s+.*" matches any name containing a whitespace character. Since the name is
		// trimmed, only inner whitespace matters, e.g. "my app" is rejected.
		final Matcher matcher = regex.matcher(projectName.trim());
		if (matcher.matches()) {
			setErrorMessage(UIWizardMessages.NewHexagonProjectWizardPage_Spaces_Not_Allowed_In_Project_Name);
			return false;
		}

		// The exact-name lookup comes first; the loop then also rejects names differing only in
		// letter case, e.g. "Demo" when "demo" exists.
		final IProject checkProject = ResourcesPlugin.getWorkspace().getRoot().getProject(this.txtProjectname.getText().trim());
		if (checkProject.exists()) {
			setErrorMessage(UIWizardMessages.ImportProject_Message2);
			return false;
		}
		final String checkProjectName = checkProject.getName();
		for (final IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (project.getName().equalsIgnoreCase(checkProjectName)) {
				setErrorMessage(UIWizardMessages.ImportProject_Message2);
				return false;
			}
		}
		return true;
	}

	/**
	 * Shared by the project, tools and SDK locations; name is the field label placed at the front
	 * of each message. An empty value gives an informational prompt, a missing or non-directory
	 * path gives an error.
	 */
	private boolean checkLocField(String projectLoc, final String name) {
		projectLoc = projectLoc.trim();

		setMessage(null);
		if (projectLoc == null || projectLoc.equals("")) {
			setErrorMessage(null);
			setMessage(name + UIWizardMessages.NewHexagonProjectWizardPage_Should_Not_Be_Empty);
			return false;
		}

		final File file = new File(projectLoc);
		if (!(file.exists() && file.isDirectory() || file.toString() == "")) {
			setErrorMessage(name + UIWizardMessages.NewHexagonProjectWizardPage_Does_Not_Exist);
			return false;
		}

		final IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (final IProject project : projects) {
			// Compares portable path strings, lowercased when os.name contains "win" and exact
			// otherwise. For example C:/Work/Demo and c:/work/demo collide only in the lowercased
			// case. A match with any existing project's location is an error naming that project.
			if (((System.getProperty("os.name").toLowerCase().contains("win"))
					&& (project.getLocation().toPortableString().toLowerCase().equals(new Path(projectLoc).toPortableString().toLowerCase())))
					|| (project.getLocation().toPortableString().equals(new Path(projectLoc).toPortableString()))) {

				setErrorMessage(projectLoc + " "
						+ UIWizardMessages.NewHexagonProjectWizardPage_Overlaps_With_Location_Of_Another_Project + " '"
						+ project.getName() + "'");

				return false;
			}
		}

		return true;

	}

	/**
	 * this is the Getter Method for the selected template.
	 * 
	 * @return selectedTemplate
	 */
	public String getSelectedTemplate() {
		// Null until the tree or checkPageForErrors records a leaf; carries no type suffix.
		return this.selectedTemplate;
	}

	private String getTemplateName(final Element ele) {
		// Missing attributes become empty parts, so an element with only name="Demo" gives
		// "/Demo". This string is also what createTree splits into tree levels.
		return ele.getAttribute("category") + "/" + ele.getAttribute("name");
	}

	private void readAllXmlFiles(final String folder) {

		final File dir = new File(folder);
		// listFiles returns null for a non-directory or an unreadable folder; that folder is
		// skipped without error.
		final File[] files = dir.listFiles();
		if (files != null) {
			for (final File file : files) {

				if (file.isDirectory()) {
					// Recurses first, so templates at any depth below a root are found.
					this.readAllXmlFiles(file.getAbsolutePath());
				} else if (file.getName().endsWith(".xml")) {
					// Only an XML file whose base name equals its parent folder's name is a
					// template, e.g. demo/demo.xml counts and demo/notes.xml does not. Files that
					// fail to parse are skipped.
					final String fileName = file.getName().substring(0, file.getName().lastIndexOf('.'));
					final String foldName = file.getParentFile().getName();

					if (foldName.equals(fileName)) {
						final File templateXmlFile = file;
						final Element ele = this.getDomElement(templateXmlFile);
						if (ele == null) {
							continue;
						}
						((NewHexagonProjectWizard) getWizard()).xmlElement.put(templateXmlFile.getAbsolutePath(), ele);
						((NewHexagonProjectWizard) getWizard()).elementTemplate.put(ele, getTemplateName(ele));
						((NewHexagonProjectWizard) getWizard()).xmlTemplate
								.put(templateXmlFile.getAbsolutePath(), getTemplateName(ele));

						// The comma split does not trim, so "exe, lib" yields " lib", which
						// matches none of the type checks below.
						final String projetType = ele.getAttribute("projecttype");
						final String[] prjType = projetType.split(",");
						final List<String> projectTypeList = new ArrayList<String>();
						for (int typeIndex = 0; typeIndex < prjType.length; typeIndex++) {
							projectTypeList.add(prjType[typeIndex]);
						}
						
						String appendType = null;
						
						// A template listing both lib and so also gets a ",common" key. So
						// "lib,so" registers ",common", ",lib" and ",so", while "exe,lib"
						// registers ",exe" and ",lib".
						if(projectTypeList.contains("lib") && projectTypeList.contains("so")){
							//We are adding ",common" with the template path so that we differentiate common 
							//lib.so template and lib.so template
							appendType = "common";
							((NewHexagonProjectWizard) getWizard()).templatePath
									.put(getTemplateName(ele)+","+appendType, templateXmlFile.getAbsolutePath());
							((NewHexagonProjectWizard) getWizard()).templateElement
									.put(getTemplateName(ele)+","+appendType, ele);
						}
						
						if (projectTypeList.contains("exe")) {
							
							appendType = "exe";
							((NewHexagonProjectWizard) getWizard()).templatePath
							.put(getTemplateName(ele)+","+appendType, templateXmlFile.getAbsolutePath());
							((NewHexagonProjectWizard) getWizard()).templateElement
									.put(getTemplateName(ele)+","+appendType, ele);
						}

						if (projectTypeList.contains("lib")) {
							
							appendType = "lib";
							((NewHexagonProjectWizard) getWizard()).templatePath
							.put(getTemplateName(ele)+","+appendType, templateXmlFile.getAbsolutePath());
							((NewHexagonProjectWizard) getWizard()).templateElement
									.put(getTemplateName(ele)+","+appendType, ele);
						}

						if (projectTypeList.contains("so")) {
							
							appendType = "so";
							((NewHexagonProjectWizard) getWizard()).templatePath
							.put(getTemplateName(ele)+","+appendType, templateXmlFile.getAbsolutePath());
							((NewHexagonProjectWizard) getWizard()).templateElement
									.put(getTemplateName(ele)+","+appendType, ele);
						}
						
						if (projectTypeList.contains("elite")) {
							
							appendType = "elite";
							((NewHexagonProjectWizard) getWizard()).templatePath
							.put(getTemplateName(ele)+","+appendType, templateXmlFile.getAbsolutePath());
							((NewHexagonProjectWizard) getWizard()).templateElement
									.put(getTemplateName(ele)+","+appendType, ele);
						}


					}
				}
			}
		} else {
			return;
		}
	}

	private Element getDomElement(final File templateXmlFile) {
		// A new factory per file. External general and parameter entities and external DTD loading
		// are switched off before the builder is created; a rejected feature is printed and
		// parsing goes on.
		final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;

		Document dom = null;
		// Do not resolve external entities or DTDs from template files.
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (final ParserConfigurationException e) {
			e.printStackTrace();
		}
		try {
			db = dbf.newDocumentBuilder();

		} catch (final ParserConfigurationException e) {
			e.printStackTrace();
		}

		try {

			// Parse and read errors are printed and leave dom null, and the file is then reported
			// as null to readAllXmlFiles, which skips it.
			dom = db.parse(templateXmlFile);
		} catch (final SAXException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		if (dom == null) {
			return null;
		}
		// normalize merges adjacent text nodes below the root, so attribute and text reads see
		// whole values.
		dom.getDocumentElement().normalize();

		return dom.getDocumentElement();
	}

	private void readAllTemplatesAndExamples() {

		// The SDK layout chooses the built-in folder: incs and libs both present as directories
		// select projecttemplates3.0, otherwise projecttemplates.
		final String sdk = this.textSDKLoc.getText().trim();
		final File incs = new File(sdk + "/incs");
		final File libs = new File(sdk + "/libs");

		if (incs.exists() && incs.isDirectory() && libs.exists() && libs.isDirectory()) {
			this.folders.add("com.qualcomm.hexagon.project.templates/projecttemplates3.0");
		} else {
			this.folders.add("com.qualcomm.hexagon.project.templates/projecttemplates");
		}

		/* Get the installed plugin list from preference store */
		final IPreferenceStore preferenceStore = HexagonUIPlugin.getDefault().getPreferenceStore();
		// Extra folders come from the comma-separated TemplatesAndExamples preference and are
		// scanned after the built-in one.
		final String templateAndExampleFolders = preferenceStore
				.getString("TemplatesAndExamples");

		for (final String temp : templateAndExampleFolders.split(",")) {
			this.folders.add(temp);
		}

		/* Resolve bundle-relative folders to file system paths */
		for (int i = 0; i < this.folders.size(); i++) {
			final String fol = this.folders.get(i);

			// Entries with this prefix are read as a bundle symbolic name followed by a path
			// inside the bundle. The remaining segments are rejoined, e.g. "<bundle>/a/b" gives
			// bundle "<bundle>" and path "a/b".
			if (fol.startsWith("com.qualcomm")) {
				final String[] data = fol.split("/");

				String remPath = data[1];

				for (int d = 2; d < data.length; d++) {
					remPath = remPath + "/" + data[d];
				}
				final URL entry = FileLocator.find(Platform.getBundle(data[0]), new Path(remPath), null);

				try {
					// toFileURL provides a file-system location for the bundle entry. On
					// IOException the error is logged and the entry keeps its bundle-relative
					// form.
					final URL fileInxml = FileLocator.toFileURL(entry);
					final String ent = fileInxml.getPath();
					this.folders.set(i, ent);
				} catch (final IOException e) {
					HexagonUIPlugin.log(e);
				}
			}
		}

		for (int f = 0; f < this.folders.size(); f++) {
			this.readAllXmlFiles(this.folders.get(f));
		}
	}

	/**
	 * this methods creates the tree structure.
	 * 
	 * @param projectType String
	 */
	private void createTree(final String projectType) {

		// Keeps a template when its projecttype list contains the type for the chosen label; the
		// common label needs both lib and so. Paths use the same "category/name" form as
		// getTemplateName.
		final List<String> treepaths = new ArrayList<String>();
		treepaths.clear();
		for (final String data : ((NewHexagonProjectWizard) getWizard()).xmlElement.keySet()) {
			final Element element = ((NewHexagonProjectWizard) getWizard()).xmlElement.get(data);

			final String projetType = element.getAttribute("projecttype");
			final String[] prjType = projetType.split(",");
			final List<String> projectTypeList = new ArrayList<String>();
			for (int typeIndex = 0; typeIndex < prjType.length; typeIndex++) {
				projectTypeList.add(prjType[typeIndex]);
			}

			// These labels must match the project-type combo texts and the suffixes in
			// getTemplateSuffix. An unmatched label yields an empty tree.
			if (projectType.equals("Executable (.exe)")) {

				if (projectTypeList.contains("exe")) {
					treepaths.add(element.getAttribute("category") + "/" + element.getAttribute("name"));
				}
			} else if (projectType.equals("Static Library (.lib)")) {

				if (projectTypeList.contains("lib")) {
					treepaths.add(element.getAttribute("category") + "/" + element.getAttribute("name"));
				}
			} else if (projectType.equals("Shared Library (.so)")) {

				if (projectTypeList.contains("so")) {
					treepaths.add(element.getAttribute("category") + "/" + element.getAttribute("name"));
				}
			}else if (projectType.equals("Common Library (.lib/.so)")) {
				
				if (projectTypeList.contains("so") && projectTypeList.contains("lib")) {
					treepaths.add(element.getAttribute("category") + "/" + element.getAttribute("name"));
				}
				
			} else if (projectType.equals("Hexagon Elite")) {

				if (projectTypeList.contains("elite")) {
					treepaths.add(element.getAttribute("category") + "/" + element.getAttribute("name"));
				}
			}
		}

		// On the first call, from createControl, topNode and tree_t are both still null, so the
		// SWT tree is cleared only on later calls.
		if (this.topNode != null) {
			this.tree_t.removeAll();
		}

		// Paths are sorted alphabetically, so categories and templates appear in name order.
		Collections.sort(treepaths);

		final List<String> treepaths2 = new ArrayList<String>();
		for (final String sort : treepaths) {
			// Paths starting with "General" are also inserted at the front, so General's nodes are
			// created first and show first; the later duplicates merge through ParentNode.child.
			// Front insertion reverses them: General/A and General/B become B then A.
			if (sort.startsWith("General")) {
				treepaths2.add(0, sort);
			}
			treepaths2.add(sort);
		}

		// Each path is walked from a new root, creating missing nodes, and current is reset to the
		// root afterwards. "Apps/Audio/Demo" and "Apps/Video" therefore share one Apps node.
		this.topNode = new ParentNode("topNode"); //$NON-NLS-1$
		ParentNode current = this.topNode;
		ParentNode node;

		for (final String key : treepaths2) {
			node = current;
			for (final String data : key.split("/")) {
				current = current.child(data);
			}
			current = node;
		}
	}

	/**
	 * Handles an SWT event; does nothing.
	 * 
	 * @param event Event
	 */
	public void handleEvent(final Event event) {
	}

	/**
	 * Returns the string form of the tree selection.
	 * 
	 * @return String
	 */
	public String getTreeSelection() {
		return this.tree_t.getSelection().toString();
	}

	/**
	 * content provider for the tree view in the new hexagon wizard.
	 */
	class ContentProvider implements ITreeContentProvider {
		@Override
		public void dispose() {
			// Does nothing on dispose.
		}

		@Override
		public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
			// No change needed on input changed.
		}

		@Override
		public Object[] getElements(final Object inputElement) {
			// Any parentless input, such as the root given to setInput, is answered with the
			// current topNode's children, so the root itself never appears as a row.
			if (((ParentNode) inputElement).getParent() == null) {
				return getChildren(NewHexagonProjectWizardPage.this.topNode);
			}
			return getChildren(inputElement);
		}

		@Override
		public Object[] getChildren(final Object parentElement) {
			if (parentElement instanceof ParentNode) {
				return ((ParentNode) parentElement).getChildren();
			}
			return new Object[0];
		}

		@Override
		public Object getParent(final Object element) {
			if (element instanceof ParentNode) {
				return ((ParentNode) element).getParent();
			}
			return null;
		}

		@Override
		public boolean hasChildren(final Object element) {
			if (element instanceof ParentNode) {
				return ((ParentNode) element).hasChildren();
			}
			return false;
		}
	}

	/**
	 * label provider for the tree.
	 */
	public class TreeLabelProvider extends LabelProvider {
		/**
		 * One Image per icon file name. They are disposed with the provider, which JFace disposes
		 * when the viewer's control is disposed.
		 */
		private final Map<String, Image> images = new HashMap<String, Image>();

		@Override
		public void dispose() {
			for (final Image img : this.images.values()) {
				img.dispose();
			}
			this.images.clear();
			super.dispose();
		}

		@Override
		public String getText(final Object element) {
			if (element instanceof ParentNode) {
				return ((ParentNode) element).getNodeName();
			}

			return null;
		}

		@Override
		public Image getImage(final Object element) {
			// Nodes with children get the category icon and leaves the template icon, matching the
			// tree listener's leaf versus category test.
			if (element instanceof ParentNode) {
				if (((ParentNode) element).hasChildren()) {
					return getImage("category.png");
				}
				return getImage("template.png");
			}

			return null;
		}

		private Image getImage(final String pic) {

			// Loads from icons/ in the bundle containing NewHexagonProjectWizard on first use,
			// then reuses the cached Image.
			Image img = this.images.get(pic);
			if (img == null) {
				final Bundle bundle = FrameworkUtil.getBundle(NewHexagonProjectWizard.class);
				final URL url = FileLocator.find(bundle, new Path("icons/" + pic), null);
				final ImageDescriptor image = ImageDescriptor.createFromURL(url);
				img = image.createImage();
				this.images.put(pic, img);
			}
			return img;
		}

	}

	/**
	 * this class is used for managing the tree structure.
	 */
	class ParentNode {
		private String nodeName;
		boolean template;
		private ParentNode parent;
		/**
		 * Insertion order here is the display order in the tree.
		 */
		private ArrayList<ParentNode> childs;

		/**
		 * this is the constructor of the class.
		 * 
		 * @param name
		 **/
		public ParentNode(final String name) {
			this.nodeName = name;
			this.parent = null;
			this.childs = new ArrayList<ParentNode>();
		}

		/**
		 * this is the getter method of the class.
		 * 
		 * @return parent
		 */
		public ParentNode getParent() {
			return this.parent;
		}

		/**
		 * this is the getter method of the class.
		 * 
		 * @return nodeName
		 */
		public String getNodeName() {
			return this.nodeName;
		}

		/**
		 * this methods adds the child to the node.
		 * 
		 * @param child
		 * @return ParentNode
		 */
		public ParentNode addChild(final ParentNode child) {
			this.childs.add(child);
			// The back-link feeds ContentProvider.getParent and the root test in getElements.
			child.parent = this;

			return child;
		}

		/**
		 * Returns the child with the given name, adding it if missing.
		 * 
		 * @param data String
		 * @return ParentNode
		 */
		public ParentNode child(final String data) {
			// Find-or-create with an exact, case-sensitive name match, so repeated path prefixes
			// merge into one node.
			for (final ParentNode child : this.childs) {
				if (child.nodeName.equals(data)) {
					return child;
				}
			}
			return addChild(new ParentNode(data));
		}

		/**
		 * this is the getter methods of the cass.
		 * 
		 * @return ParentNode[]
		 */
		public ParentNode[] getChildren() {
			// Returns a new array in insertion order.
			return this.childs.toArray(new ParentNode[this.childs.size()]);
		}

		/**
		 * this is the getter methods of the cass.
		 * 
		 * @return boolean
		 */
		public boolean hasChildren() {
			if (this.childs.size() > 0) {
				return true;
			}
			return false;
		}
	}

	/*
	 * Maps the project type selected in the drop-down to the suffix appended to
	 * the template name to form the template key.
	 */
	private String getTemplateSuffix(final String projectType) {

		// Maps a combo label to the key suffix readAllXmlFiles uses, e.g. "Executable (.exe)"
		// gives ",exe". Any other label is returned unchanged, giving a key that readAllXmlFiles
		// never creates.
		if (projectType.equals("Executable (.exe)")) {
			return ",exe";
		}
		else if (projectType.equals("Static Library (.lib)")) {
			return ",lib";
		}
		else if (projectType.equals("Shared Library (.so)")) {
			return ",so";
		}
		else if(projectType.equals("Hexagon Elite"))
		{
			return ",elite";
		}
		else if(projectType.equals("Common Library (.lib/.so)"))
		{
			return ",common";
		}

		return projectType;
	}

	/**
	 * to get the next page of the template wizard 
	 */
	@Override
	public IWizardPage getNextPage() {

		// JFace's default canFlipToNextPage asks for the next page only once the page is complete,
		// and by then selectedTemplate names a leaf. It may run several times, and each run
		// rewrites finalTempFile, finalElement, example and empty.
		final String appendSelectedTemplate = this.selectedTemplate
				.concat(getTemplateSuffix(this.combo.getText()));
		String tempPath = ((NewHexagonProjectWizard) getWizard()).templatePath
				.get(appendSelectedTemplate);
		
		((NewHexagonProjectWizard) getWizard()).finalTempFile = tempPath;
		
		final Element templElemen = ((NewHexagonProjectWizard) getWizard()).templateElement
				.get(appendSelectedTemplate);
		((NewHexagonProjectWizard) getWizard()).finalElement = templElemen;

		final Element docEle = templElemen;

		// Only type="template" leads to more pages. Anything else is an example: example is set,
		// empty is cleared, and no next page is offered.
		if (docEle.getAttribute("type").equals("template")) {

			((NewHexagonProjectWizard) getWizard()).example = false;

			// Only the first pages element is used, and getElementsByTagName finds descendants at
			// any depth. With no pages element the template is marked empty and there is no next
			// page.
			final NodeList nodeListPages = docEle.getElementsByTagName("pages");
			final Node nodePages = nodeListPages.item(0);

			if (nodePages != null) {
				((NewHexagonProjectWizard) getWizard()).empty = false;
				final Element elementPages = (Element) nodePages;
				final NodeList nodeListPage = elementPages.getElementsByTagName("page");
				
				for (int i = 0; i < nodeListPage.getLength(); i++) {
					final Node nodePage = nodeListPage.item(i);
					if (nodePage.getNodeType() == Node.ELEMENT_NODE) {
						final Element elementPage = (Element) nodePage;
						final NodeList nodeListProperty = elementPage.getElementsByTagName("property");
						for (int j = 0; j < nodeListProperty.getLength(); j++) {
							final Element elementProperty = (Element) nodeListProperty.item(j);
							// An input property defaults to its value attribute, or to the
							// user.name system property when that is empty. Stored three ways,
							// e.g. id author and value "Ann" give author=Ann, authorUpper=ANN and
							// authorLower=ann. Existing ids are not overwritten, so repeated calls
							// keep earlier entries.
							if (elementProperty.getAttribute("type").equals("input")) {
								if (!((NewHexagonProjectWizard) getWizard()).getStore()
										.containsKey(elementProperty.getAttribute("id"))) {

									String name = null;
									if (elementProperty.getAttribute("value").equals("")) {
										name = System.getProperty("user.name");
									} else {
										name = elementProperty.getAttribute("value");
									}

									((NewHexagonProjectWizard) getWizard()).getStore()
											.put(elementProperty.getAttribute("id"), new ProjectTemplateStore(name));
									((NewHexagonProjectWizard) getWizard()).getStore().put(
											elementProperty.getAttribute("id") + "Upper",
											new ProjectTemplateStore(name.toUpperCase()));
									((NewHexagonProjectWizard) getWizard()).getStore().put(
											elementProperty.getAttribute("id") + "Lower",
											new ProjectTemplateStore(name.toLowerCase()));
								}
							}
							// A select property defaults to its first val element's value, stored
							// with the same Upper and Lower variants and only when the id is not
							// yet in the store.
							if (elementProperty.getAttribute("type").equals("select")) {
								final NodeList valNodes = elementProperty.getElementsByTagName("val");
								final String[] values = new String[valNodes.getLength()];

								for (int k = 0; k < valNodes.getLength(); ++k) {
									final Element pe = (Element) valNodes.item(k);
									values[k] = pe.getAttribute("value");
								}

								if (!((NewHexagonProjectWizard) getWizard()).getStore()
										.containsKey(elementProperty.getAttribute("id"))) {
									((NewHexagonProjectWizard) getWizard()).getStore().put(
											elementProperty.getAttribute("id"), new ProjectTemplateStore(values[0]));
									((NewHexagonProjectWizard) getWizard()).getStore().put(
											elementProperty.getAttribute("id") + "Upper",
											new ProjectTemplateStore(values[0].toUpperCase()));
									((NewHexagonProjectWizard) getWizard()).getStore().put(
											elementProperty.getAttribute("id") + "Lower",
											new ProjectTemplateStore(values[0].toLowerCase()));
								}
							}
						}
					}
				}

				// Pages are built once per template key and cached in templatePages. Later calls
				// return the cached first page, so a template's pages are not rebuilt.
				if (!((NewHexagonProjectWizard) getWizard()).templatePages.containsKey(appendSelectedTemplate)) {

					final List<IWizardPage> wp = new ArrayList<IWizardPage>();

					for (int i = 0; i < nodeListPage.getLength(); i++) {

						boolean nextPage = true;

						// Only the last page gets nextPage false: with three pages, i = 0, 1, 2
						// give true, true, false.
						if (i + 2 > nodeListPage.getLength()) {
							nextPage = false;
						}

						final Element elementPage = (Element) nodeListPage.item(i);

						final NewDynamicHexagonWizardPage fHWizardPage2 = new NewDynamicHexagonWizardPage(
								UIWizardMessages.NewHexagonProjectWizardPage_DynamicPage_Name,
								UIWizardMessages.NewHexagonProjectWizardPage_DynamicPage_Title,
								UIImages.DESC_WIZARD_BANNER, i, nextPage,
								appendSelectedTemplate, templElemen);

						// The description is read from the page attribute whose name is the
						// message constant, not a literal attribute name.
						fHWizardPage2.setDescription(
								elementPage.getAttribute(UIWizardMessages.NewHexagonProjectWizardPage_DynamicPage_Description));

						wp.add(fHWizardPage2);

					}

					((NewHexagonProjectWizard) getWizard()).templatePages.put(appendSelectedTemplate, wp);
					
					((NewHexagonProjectWizard) getWizard()).flagCheck.put(appendSelectedTemplate, 1);

					// Only the first dynamic page is added to the wizard here.
					final List<IWizardPage> adding = ((NewHexagonProjectWizard) getWizard()).templatePages
							.get(appendSelectedTemplate);
					((NewHexagonProjectWizard) getWizard()).addPage(adding.get(0));
					((NewHexagonProjectWizard) getWizard()).canFinish();
				}
				final List<IWizardPage> ret = ((NewHexagonProjectWizard) getWizard()).templatePages
						.get(appendSelectedTemplate);
				return ret.get(0);
			} else {
				((NewHexagonProjectWizard) getWizard()).empty = true;
				return null;
			}

		}
		((NewHexagonProjectWizard) getWizard()).example = true;
		((NewHexagonProjectWizard) getWizard()).empty = false;
		return null;
	}

	/**
	 * Tools version strings compared with the result of Hexagon.getToolsVersion in
	 * populateToolchain and autoSelectToolchain.
	 */
	private static final String QC_IS_7_0 = "7.0"; //$NON-NLS-1$
	private static final String QC_IS_6_0 = "6.0"; //$NON-NLS-1$
	private static final String QC_IS_5_0 = "5.0"; //$NON-NLS-1$

	private void populateToolchain() {

		final ToolChain toolChain = new ToolChain();
		// The list is flat, alternating display name and ID, e.g. [nameA, idA, nameB, idB]; the
		// loop below steps by two.
		final ArrayList<String> compatibleToolChain = toolChain.getAllToolChainsNameID();

		String selectedToolsVersion = null;

		try {
			// A blank tools text leaves the version null without a warning; only a failed probe
			// shows the warning message.
			final String tools = this.cmbViewerToolsLoc.getCombo().getText().trim();
			if (tools != null && tools.length() > 0) {
				selectedToolsVersion = Hexagon.getToolsVersion(tools);
			}
		} catch (final CoreException e) {
			selectedToolsVersion = null;
			setMessage(UIWizardMessages.NewHexagonProjectWizardPage_Unable_To_Select_Toolchain_Message,
					IMessageProvider.WARNING);
		}

		// Null means the version is unknown and both families pass. "5.0" allows only GNU, "7.0"
		// only the llvm family, and "6.0" both. Any other version allows neither, so with the
		// filter on the table stays empty.
		final boolean selectGNU = selectedToolsVersion == null || selectedToolsVersion.equals(QC_IS_5_0)
				|| selectedToolsVersion.equals(QC_IS_6_0);
		final boolean selectLLVM = selectedToolsVersion == null || selectedToolsVersion.equals(QC_IS_7_0)
				|| selectedToolsVersion.equals(QC_IS_6_0);

		this.right_table.removeAll();

		// GNU rows are inserted at index 0 and others appended. For G1, L1, G2 the rows are G2,
		// G1, L1, so GNU rows end up on top in reverse order.
		for (int i = 0; i < compatibleToolChain.size(); i = i + 2) {
			if (compatibleToolChain.get(i + 1).toLowerCase()
					.startsWith("qdsp6.managedbuild.toolchain.q6")) /* GNU toolchain */
			{
				if (!this.btnFilterToolchain.getSelection()
						|| (this.btnFilterToolchain.getSelection() && selectGNU)) {
					final TableItem tableItem = new TableItem(this.right_table, SWT.NONE, 0);
					tableItem.setText(compatibleToolChain.get(i));
					tableItem.setData(compatibleToolChain.get(i + 1));
				}
			} else {
				/* Non-GNU toolchain */
				if (!this.btnFilterToolchain.getSelection()
						|| (this.btnFilterToolchain.getSelection() && selectLLVM)) {
					final TableItem tableItem = new TableItem(this.right_table, SWT.NONE);
					tableItem.setText(compatibleToolChain.get(i));
					tableItem.setData(compatibleToolChain.get(i + 1));
				}
			}
		}

		// With a known version the preferred toolchain is selected by ID prefix; otherwise the
		// first row.
		if (this.right_table.getItemCount() > 0) {
			if (selectedToolsVersion != null) {
				autoSelectToolchain(selectedToolsVersion);
			} else {
				this.right_table.select(0);
			}
		}
	}

	private void populateArchitecture() {
		if (this.cmbArch == null || this.cmbArch.getCombo() == null) {
			return;
		}

		boolean llvmSelected = false;
		TableItem[] selected = this.right_table.getSelection();
		// llvmSelected is true if any selected row's ID starts with the llvm toolchain prefix;
		// only then is the V60 entry offered.
		for (int i = 0; i < selected.length; ++i) {
			if (selected[i].getData().toString().startsWith("com.qualcomm.hexagon.llvm.toolchain.q6")) {
				llvmSelected = true;
			}
		}

		final ArrayList<String> archs = new ArrayList<String>(8);
		archs.add("V2 (-mv2)");
		archs.add("V3 (-mv3)");
		archs.add("V4 (-mv4)");
		archs.add("V5 (-mv5)");
		archs.add("V55 (-mv55)");
		archs.add("V56 (-mv56)");

		if (llvmSelected) {
			archs.add("V60 (-mv60)");
		}

		archs.add("V62 (-mv62)");
		archs.add("V62V1 (-mv62v1)");
		archs.add("V65 (-mv65)");
		archs.add("V66 (-mv66)");

		int select = 0;
		final String defaultSel = "V60 (-mv60)";
		String currentSel = defaultSel;
		// Keeps the current choice when it is still offered, otherwise V60 if present, otherwise
		// index 0. Switching from llvm to GNU with V60 chosen drops V60 and selects "V2 (-mv2)";
		// on the first fill with an llvm row selected, V60 at index 6 is chosen.
		if (this.cmbArch.getCombo().getSelectionIndex() != -1) {
			currentSel = this.cmbArch.getCombo().getItem(this.cmbArch.getCombo().getSelectionIndex());
		}
		this.cmbArch.setInput(archs.toArray(new String[archs.size()]));

		// The current choice wins even when the default appears earlier in the list, because only
		// a match with currentSel ends the loop.
		for (int i = 0; i < this.cmbArch.getCombo().getItemCount(); ++i) {
			if (this.cmbArch.getCombo().getItem(i).equals(currentSel)) {
				select = i;
				break;
			} else if (this.cmbArch.getCombo().getItem(i).equals(defaultSel)) {
				select = i;
			}
		}

		this.cmbArch.getCombo().select(select);
	}

	public String getArchitectureVersion() {
		if (this.cmbArch == null || this.cmbArch.getCombo() == null) {
			return null;
		}

		// Returns the full combo label, e.g. "V65 (-mv65)", or null with no selection.
		final int index = this.cmbArch.getCombo().getSelectionIndex();
		if (index != -1) {
			return this.cmbArch.getCombo().getItem(index);
		}

		return null;
	}

	public String[] getToolsList() {
		// The combo's current items: the preference list split on the path separator, or the
		// extended list after a browse.
		return this.cmbViewerToolsLoc.getCombo().getItems();
	}
}
