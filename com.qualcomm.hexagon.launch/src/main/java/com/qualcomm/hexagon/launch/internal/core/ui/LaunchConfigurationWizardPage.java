/*
 * Builds a wizard page that collects an executable path and, depending on bits in a mode mask, an
 * ADSP proc folder, a test master file, shared-library search paths and target connection fields,
 * then writes them into a launch configuration. The mode given to the constructor decides which
 * sections createControl builds, and pageHasErrors and the getters test the same bits before
 * touching those sections' widgets. Each text edit or target change reruns pageHasErrors to set
 * page completion. Callers hand in candidate binaries and test master files through setters before
 * the search buttons are used, and performConfigurationApply copies the chosen values into a
 * working copy and saves it.
 */
package com.qualcomm.hexagon.launch.internal.core.ui;

import com.qualcomm.hexagon.launch.HexagonLaunchPlugin;
import com.qualcomm.hexagon.launch.LaunchMessages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.ui.CElementLabelProvider;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.TwoPaneElementSelector;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class LaunchConfigurationWizardPage extends WizardPage {
	private Text txtTestMasterFile, txtAdspProcLocation;
	private ListViewer sharedObjectListViewer;
	private Composite container;
	private ILaunchConfiguration newLaunchConfig;
	/**
	 * Supplied by setBinariesFound; the executable Search project button turns it into an array,
	 * so it has to be set before that button is pressed.
	 */
	private List<IBinary> binariesFound;
	/**
	 * Bit mask of ILaunchConfigurationDialogModes flags; a section is built, validated and read
	 * only when its bit is set.
	 */
	private int mode;
	/**
	 * Created only when the TARGET_FIELD bit is set and null otherwise, which
	 * performConfigurationApply and dispose both check.
	 */
	private AttachDebuggerComposite adb;
	/**
	 * Optional; when it is null the test master selection dialog opens with no elements.
	 */
	private List<String> testMasterFileList;
	private Text txtElfLocation;
	private Button btnSearchProject;
	private Button btnFileSystem;
	private Button btnSearchProjectTestMasterFile;
	private Button btnBrowse;
	private Button btnFileSystemSharedLibraries;
	private Button btnWorkspace;
	private Button btnRemoveSharedLibraries;

	protected LaunchConfigurationWizardPage(String pageName, String title,
			ImageDescriptor titleImage,
			ILaunchConfiguration newLaunchConfig, int mode) {
		super(pageName, title, titleImage);
		// Starts incomplete; createControl recomputes completion once the widgets exist.
		setPageComplete(false);
		this.newLaunchConfig = newLaunchConfig;
		this.mode = mode;
	}

	/**
	 * Create contents of the wizard.
	 */
	public void createControl(Composite parent) {
		container = new Composite(parent, SWT.NONE);
		GridLayout gl_container = new GridLayout();
		container.setLayout(gl_container);
		// Four columns match the four-cell span given to the options group.
		gl_container.numColumns = 4;

		Group optionsGroup = new Group(container, SWT.SHADOW_ETCHED_IN);
		optionsGroup.setLayout(new GridLayout(4, false));
		optionsGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				true, 4, 1));
		optionsGroup.setText("Options:");
		// This layout data replaces the one set just above, so the group fills both directions
		// with a height hint of 208 pixels.
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 208;
		optionsGroup.setLayoutData(gd);

		// The executable row is always built, because pageHasErrors always reads txtElfLocation.
		createElfSearchFields(optionsGroup);
		// Each optional section is built only when its bit is nonzero; a mode holding only
		// TARGET_FIELD, for example, skips these three calls.
		if ((mode & ILaunchConfigurationDialogModes.ADSP_PROC_FIELD) > 0) {
			createAdspProcFields(optionsGroup);
		}
		if ((mode & ILaunchConfigurationDialogModes.TESTMASTER_FILE_FIELD) > 0) {
			createTestMasterFileFields(optionsGroup);
		}
		if ((mode & ILaunchConfigurationDialogModes.SHARED_LIBRARY_FIELD) > 0) {
			createSharedLibrariesFields(optionsGroup);
		}
		if ((mode & ILaunchConfigurationDialogModes.TARGET_FIELD) > 0) {
			Group targetGroup = new Group(container, SWT.SHADOW_ETCHED_IN);
			targetGroup.setLayout(new GridLayout(4, false));
			targetGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
					true, true, 6, 1));
			targetGroup.setText("Target:");

			createTargetFields(targetGroup);
		}
		setControl(container);
		// Runs after every section exists, so validation only reads widgets that were created.
		setPageComplete(!pageHasErrors());
	}

	private void createElfSearchFields(Composite container) {
		Label elfLabel = new Label(container, SWT.NONE);
		elfLabel.setText("Executable:");
		elfLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
				false, 1, 1));
		txtElfLocation = new Text(container, SWT.BORDER | SWT.H_SCROLL
				| SWT.SINGLE);
		txtElfLocation.setToolTipText("Provide absolute path of elf file");
		txtElfLocation.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent arg0) {
				// Completion is recomputed on every edit, including edits made through
				// setElfFileName.
				setPageComplete(!pageHasErrors());
				if (txtElfLocation.getText().trim() != null) {
					txtElfLocation.setToolTipText(txtElfLocation.getText()
							.trim());
				} else {
					txtElfLocation
							.setToolTipText("Provide absolute path of elf file...");
				}
			}
		});
		txtElfLocation.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				false, 1, 1));
		btnSearchProject = new Button(container, SWT.NONE);
		btnSearchProject.setText("Search project...");
		btnSearchProject.setLayoutData(new GridData(SWT.BEGINNING, SWT.FILL, false,
				false, 1, 1));
		btnSearchProject.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				IBinary elfSelected = null;
				// Opens the two-pane chooser over the binaries from setBinariesFound; a cancelled
				// dialog returns null and the field is left unchanged.
				elfSelected = displayTwoPaneDialog(binariesFound
						.toArray(new IBinary[binariesFound.size()]));
				if (elfSelected != null) {
					// The path of the binary's location URI is converted to portable,
					// forward-slash form before it goes into the text field.
					setElfFileName(new Path(elfSelected.getLocationURI()
							.getPath()).toPortableString());
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				// A default selection is handled exactly like a click.
				widgetSelected(e);
			}
		});
		btnFileSystem = new Button(container, SWT.NONE);
		btnFileSystem.setText("File System...");
		btnFileSystem.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false,
				false, 1, 1));
		btnFileSystem.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				String elfSelected = null;
				FileDialog fileDialog = new FileDialog(getShell(), SWT.SINGLE);

				String selectedFile = fileDialog.open();
				if (selectedFile != null) {
					// Backslashes become forward slashes, so C:\work\app.elf is stored as
					// C:/work/app.elf.
					elfSelected = selectedFile.replace("\\", "/");
				}
				if (elfSelected != null) {
					setElfFileName(elfSelected);
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

	}

	private void createTestMasterFileFields(Composite container) {
		Label labelTestMasterFile = new Label(container, SWT.NONE);
		labelTestMasterFile.setText("Test master file:");
		labelTestMasterFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				false, false, 1, 1));
		txtTestMasterFile = new Text(container, SWT.BORDER | SWT.H_SCROLL
				| SWT.SINGLE);
		txtTestMasterFile.setToolTipText("Provide absolute path of elf file");
		txtTestMasterFile.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent arg0) {
				setPageComplete(!pageHasErrors());
				if (txtTestMasterFile.getText().trim() != null) {
					txtTestMasterFile.setToolTipText(txtTestMasterFile.getText()
							.trim());
				} else {
					txtTestMasterFile
							.setToolTipText("Please provide test master file...");
				}
			}
		});
		txtTestMasterFile.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				false, 2, 1));
		btnSearchProjectTestMasterFile = new Button(container, SWT.NONE);
		btnSearchProjectTestMasterFile.setText("Search project...");
		btnSearchProjectTestMasterFile.setLayoutData(new GridData(SWT.BEGINNING,
				SWT.FILL, false, false, 1, 1));
		btnSearchProjectTestMasterFile
				.addSelectionListener(new SelectionListener() {
					public void widgetSelected(SelectionEvent e) {
						String testMasterFileSelected = null;
						// The list dialog is parented to the active workbench window's shell and
						// labels elements with the debug model presentation.
						ElementListSelectionDialog selectionDlg = new ElementListSelectionDialog(
								(HexagonLaunchPlugin.getDefault().getWorkbench()
										.getActiveWorkbenchWindow()
										.getShell()),
								DebugUITools.newDebugModelPresentation());
						selectionDlg.setTitle("Choose executable");
						if (testMasterFileList != null) {
							selectionDlg.setElements(testMasterFileList
									.toArray());
						}
						if (selectionDlg.open() == Window.OK) {
							// The elements are the strings from testMasterFileList, so the first
							// result is cast to String.
							testMasterFileSelected = (String) selectionDlg
									.getFirstResult();
						}
						if (testMasterFileSelected != null) {
							// Path puts the chosen string into portable form before it is shown.
							setTestMasterFile(new Path(testMasterFileSelected)
									.toPortableString());
						}
					}

					public void widgetDefaultSelected(SelectionEvent e) {
						widgetSelected(e);
					}
				});
	}

	private void createAdspProcFields(Composite container) {
		Label adspProcLabel = new Label(container, SWT.NONE);
		adspProcLabel.setText("Adsp Proc folder:");
		adspProcLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false,
				false, 1, 1));
		txtAdspProcLocation = new Text(container, SWT.BORDER);
		txtAdspProcLocation.setText("");
		txtAdspProcLocation
				.setToolTipText("Provide absolute path of adsp proc folder");
		txtAdspProcLocation.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
				true, false, 2, 1));
		txtAdspProcLocation.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent arg0) {
				setPageComplete(!pageHasErrors());
				if (txtAdspProcLocation.getText().trim() != null) {
					txtAdspProcLocation.setToolTipText(txtAdspProcLocation
							.getText().trim());
				} else {
					txtAdspProcLocation
							.setToolTipText("Provide absolute path of adsp proc folder");
				}
			}
		});
		btnBrowse = new Button(container, SWT.NONE);
		btnBrowse.setText("Browse...");
		btnBrowse.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false,
				1, 1));
		btnBrowse.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dd = new DirectoryDialog(getShell());
				String text = txtAdspProcLocation.getText().trim();
				// The dialog starts at the folder currently typed in the field.
				dd.setFilterPath(text);
				String folder = dd.open();
				// Cancel returns null and keeps the existing value.
				if (folder != null)
					setAdspProcLocation(folder);
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

		});
	}

	private void createTargetFields(Group targetGroup) {
		adb = new AttachDebuggerComposite(targetGroup, 4);
		// Target edits rerun validation; the tab error-message methods have no effect here, so the
		// getter returns null and the setter ignores its message.
		adb.addAttachComponentListener(new IAttachComponentListener() {

			@Override
			public void handleUIUpdates() {
				setPageComplete(!pageHasErrors());
			}

			@Override
			public String getErrorMessageTab() {
				return null;
			}

			@Override
			public void setErrorMessageTab(String msg) {
			}

		});
		// Fills the target fields from the launch configuration given to the constructor.
		adb.initializeFrom(newLaunchConfig);
	}

	private void createSharedLibrariesFields(Composite container) {
		Label sharedLibLabel = new Label(container, SWT.NONE);
		sharedLibLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true,
				false, 4, 1));
		sharedLibLabel.setText("Shared libraries search path");

		// SWT.MULTI lets several entries be selected at once for the Remove button.
		sharedObjectListViewer = new ListViewer(container, SWT.BORDER
				| SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
		org.eclipse.swt.widgets.List list = sharedObjectListViewer.getList();
		// Input is a String array, so the plain LabelProvider shows each path as its text.
		sharedObjectListViewer.setContentProvider(new ArrayContentProvider());
		sharedObjectListViewer.setLabelProvider(new LabelProvider());
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));

		Composite sharedLibButtons = new Composite(container, SWT.NONE);
		sharedLibButtons.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 4, 1));
		GridLayout gl_sharedLibButtons = new GridLayout();
		sharedLibButtons.setLayout(gl_sharedLibButtons);
		// Four columns hold the three buttons plus the empty label added after the Remove button.
		gl_sharedLibButtons.numColumns = 4;

		btnFileSystemSharedLibraries = new Button(sharedLibButtons, SWT.NONE);
		btnFileSystemSharedLibraries.setLayoutData(new GridData(SWT.BEGINNING,
				SWT.NONE, false, false, 1, 1));
		btnFileSystemSharedLibraries.setText("File System...");
		btnFileSystemSharedLibraries.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				ArrayList<String> selected = new ArrayList<String>();
				DirectoryDialog directoryDialog = new DirectoryDialog(
						getShell(), SWT.MULTI);
				// open returns one folder or null; on null an empty list is passed and the list is
				// shown again unchanged.
				String selectedDirectory = directoryDialog.open();
				if (selectedDirectory != null)
					selected.add(selectedDirectory);
				// With replace false, the current items are appended after the new folder.
				setSharedLibraries(selected, false);
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

		});

		btnWorkspace = new Button(sharedLibButtons, SWT.NONE);
		btnWorkspace.setLayoutData(new GridData(SWT.BEGINNING, SWT.NONE, false,
				false, 1, 1));
		btnWorkspace.setText("Workspace...");
		btnWorkspace.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				ArrayList<String> selected = new ArrayList<String>();
				ElementTreeSelectionDialog dialog_folder = new ElementTreeSelectionDialog(
						getShell(), new WorkbenchLabelProvider(),
						new WorkbenchContentProvider());
				dialog_folder
						.setInput(ResourcesPlugin.getWorkspace().getRoot());
				dialog_folder.addFilter(new ViewerFilter() {
					public boolean select(Viewer viewer, Object parentElement,
							Object element) {
						// Only containers and projects pass the filter, so files never show in the
						// tree.
						Class<?>[] filteredResources = { IContainer.class,
								IProject.class };
						for (Class<?> type : filteredResources)
							if (type.isInstance(element)) {
								return true;
							}
						return false;
					}
				});
				dialog_folder.setTitle("Select folder");
				dialog_folder.setMessage("Select folder");
				if (dialog_folder.open() == Window.OK) {// open a dialog for the folder containing the libraries
														// required
					Object[] result = dialog_folder.getResult();
					for (Object path : result) {
						String location = "";
						// Folders and projects are stored as absolute file system paths; anything
						// else keeps its toString form.
						if (path instanceof IFolder || path instanceof IProject) {
							// store the absolute path of the selected folder
							location = ((IContainer) path).getLocation()
									.toPortableString();
						} else {
							location = path.toString();
						}
						selected.add(location);
					}
				}
				// Cancelling leaves selected empty, so the current list is shown again unchanged.
				setSharedLibraries(selected, false);
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

		});

		btnRemoveSharedLibraries = new Button(sharedLibButtons, SWT.NONE);
		btnRemoveSharedLibraries.setText("Remove...");
		btnRemoveSharedLibraries.setLayoutData(new GridData(SWT.BEGINNING,
				SWT.NONE, false, false, 1, 1));
		new Label(sharedLibButtons, SWT.NONE);
		btnRemoveSharedLibraries.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				org.eclipse.swt.widgets.List list = sharedObjectListViewer.getList();
				ArrayList<String> input = new ArrayList<String>();
				// binarySearch needs removeindices in ascending order; a negative result means
				// index i is not selected, so that item is kept.
				int[] removeindices = list.getSelectionIndices();
				// Example: items a, b, c with b selected give indices {1}, and the loop keeps a
				// and c.
				for (int i = 0; i < list.getItemCount(); i++) {
					if (Arrays.binarySearch(removeindices, i) < 0) {
						input.add(list.getItem(i));
					}
				}
				// replace true makes the kept items the whole list instead of appending them to
				// the old items.
				setSharedLibraries(input, true);
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

		});
	}

	/**
	 * Returns true when a required field is empty: the executable always, and the ADSP folder,
	 * test master file and target host and port only when their mode bits are set; shared
	 * libraries are optional.
	 */
	public boolean pageHasErrors() {
		String elfLocation = txtElfLocation.getText().trim();
		if (elfLocation == null || elfLocation.equals("")
				|| elfLocation.length() <= 0 || elfLocation == "")
			return true;
		if ((mode & ILaunchConfigurationDialogModes.ADSP_PROC_FIELD) > 0) {
			String adspProcLocation = txtAdspProcLocation.getText().trim();
			if (adspProcLocation == null || adspProcLocation.equals("")
					|| adspProcLocation.length() <= 0 || adspProcLocation == "")
				return true;
		}
		if ((mode & ILaunchConfigurationDialogModes.TESTMASTER_FILE_FIELD) > 0) {
			String testMasterLocation = txtTestMasterFile.getText().trim();
			if (testMasterLocation == null || testMasterLocation.equals("")
					|| testMasterLocation.length() <= 0
					|| testMasterLocation == "")
				return true;
		}
		if ((mode & ILaunchConfigurationDialogModes.TARGET_FIELD) > 0) {
			// Host and port fields are static members of AttachDebuggerComposite; null means they
			// were not built.
			if (AttachDebuggerComposite.txthostaddress == null
					|| AttachDebuggerComposite.txtportaddress == null)
				return true;
			// A host of only spaces counts as empty, while the port length is taken untrimmed, so
			// any character in it counts as filled.
			if (AttachDebuggerComposite.txthostaddress.getText().trim().length() == 0
					|| AttachDebuggerComposite.txtportaddress.getText().length() == 0)
				return true;
		}
		return false;
	}

	/**
	 * Shows the given paths in the list; with replace false the current items are added to the
	 * argument list in place after the new ones, so adding F to [A, B] gives [F, A, B].
	 */
	public void setSharedLibraries(ArrayList<String> sharedLibraries,
			boolean replace) {
		if (!replace) {
			org.eclipse.swt.widgets.List list = sharedObjectListViewer.getList();
			String[] curInput = list.getItems();
			for (String input : curInput)
				sharedLibraries.add(input);
		}
		// A fresh array is set as input, which refreshes the viewer with the full list.
		sharedObjectListViewer.setInput(sharedLibraries
				.toArray(new String[sharedLibraries.size()]));
	}

	public void setAdspProcLocation(String adspProcLocation) {
		txtAdspProcLocation.setText(adspProcLocation.trim());
	}

	/**
	 * setText fires the field's modify listener, so page completion and the tooltip update as
	 * well.
	 */
	public void setElfFileName(String elfName) {
		txtElfLocation.setText(elfName.trim());
	}

	public void setTestMasterFile(String testMasterName) {
		txtTestMasterFile.setText(testMasterName.trim());
	}

	/**
	 * Kept by reference and read only when the executable Search project button is pressed.
	 */
	public void setBinariesFound(List<IBinary> binariesFound) {
		this.binariesFound = binariesFound;
	}

	public void setAvailableTestMasterFiles(List<String> testMasterFileList) {
		this.testMasterFileList = testMasterFileList;
	}

	public String getElfLocation() {
		return txtElfLocation.getText().trim();
	}

	/**
	 * Returns null rather than an empty array when the section was not built;
	 * performConfigurationApply treats both the same way.
	 */
	public String[] getSharedLibraries() {
		if ((mode & ILaunchConfigurationDialogModes.SHARED_LIBRARY_FIELD) > 0) {
			return sharedObjectListViewer.getList().getItems();
		}
		return null;
	}

	/**
	 * Returns null when the test master section was not built.
	 */
	public String getSelectedTestMasterFile() {
		if ((mode & ILaunchConfigurationDialogModes.TESTMASTER_FILE_FIELD) > 0)
			return txtTestMasterFile.getText().trim();
		return null;
	}

	/**
	 * Writes the page values into a working copy of the constructor's configuration and returns
	 * the saved configuration, or null after logging a CoreException.
	 */
	public ILaunchConfiguration performConfigurationApply() {
		try {
			ILaunchConfigurationWorkingCopy configCopy = newLaunchConfig
					.getWorkingCopy();
			// The CDT program-name attribute takes the trimmed executable path.
			configCopy.setAttribute(
					"org.eclipse.cdt.launch.PROGRAM_NAME",
					getElfLocation());
			String[] sharedLibraries = getSharedLibraries();
			// The search path attribute is written only when at least one path exists; otherwise
			// any value already stored is left as it is.
			if (sharedLibraries != null && sharedLibraries.length > 0) {
				// setAttribute takes a List, so the array is copied into an ArrayList.
				ArrayList<String> values = new ArrayList<String>();
				for (String lib : sharedLibraries) {
					values.add(lib);
				}
				configCopy
						.setAttribute(
								"org.eclipse.cdt.dsf.gdb.SOLIB_PATH",
								values);
			}
			// When built, the target composite writes its own attributes into the same working
			// copy before the save.
			if (adb != null) {
				adb.performApply(configCopy);
			}
			return configCopy.doSave();
		} catch (CoreException e) {
			HexagonLaunchPlugin.log(e);
		}
		return null;

	}

	/**
	 * Shows the binaries in a two-pane selector and returns the chosen one, or null when the
	 * dialog is cancelled.
	 */
	private IBinary displayTwoPaneDialog(IBinary[] list) {
		ILabelProvider labelProvider = new CElementLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof IBinary) {
					// The upper list shows only the file name of each binary.
					return ((IBinary) element).getPath().lastSegment();
				}
				return super.getText(element);
			}

			@Override
			public Image getImage(Object element) {
				if (!(element instanceof ICElement)) {
					return super.getImage(element);
				}
				ICElement celement = (ICElement) element;
				// Executable binaries get the run icon; other elements keep the default CDT image.
				if (celement.getElementType() == ICElement.C_BINARY
						&& ((IBinary) celement).isExecutable()) {
					return DebugUITools
							.getImage(IDebugUIConstants.IMG_ACT_RUN);
				}
				return super.getImage(element);
			}
		};
		ILabelProvider qualifierLabelProvider = new CElementLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof IBinary) {
					IBinary bin = (IBinary) element;
					String binaryName = "";

					// Qualifier text is the CPU, then le or be for byte order, then the full path;
					// a little-endian binary with CPU x at /p/a.elf shows as xle - /p/a.elf.
					binaryName = bin.getCPU()
							+ (bin.isLittleEndian() ? "le" : "be") + " - "
							+ bin.getPath().toString();

					return binaryName;

				}
				return super.getText(element);
			}
		};
		final TwoPaneElementSelector dialog = new TwoPaneElementSelector(
				HexagonLaunchPlugin.getShell(), labelProvider,
				qualifierLabelProvider);
		dialog.setElements(list);
		dialog.setMessage("Choose Program to run");
		dialog.setTitle("Program Selection");
		dialog.setUpperListLabel(LaunchMessages.Launch_common_BinariesColon);
		dialog.setLowerListLabel(LaunchMessages.Launch_common_QualifierColon);
		dialog.setMultipleSelection(false);
		if (dialog.open() == Window.OK) {
			// Only single selection is allowed
			return (IBinary) dialog.getFirstResult();
		}
		return null;
	}
	@Override
	public void dispose() {
		// The target composite exists only when the target section was built.
		if (adb != null) {
			adb.dispose();
		}
		super.dispose();
	}
}
