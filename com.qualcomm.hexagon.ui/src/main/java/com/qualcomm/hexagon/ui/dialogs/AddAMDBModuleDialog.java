/*
 * Collects one module's settings for a device: shared object path, hex module ID, static flag,
 * filter, preload, and the get-size and constructor function names. When a Module is passed in,
 * the dialog edits it instead: fields are prefilled and file selection is locked, and a module
 * whose file name equals its ID is shown as static with most controls disabled. Each widget
 * listener copies its trimmed value into a String field and, for text fields and the checkbox,
 * reruns isValid, which sets the title-area error and enables OK only when there is none. Browsing
 * the workspace lists only open Hexagon library projects, and picking a .so file there prefills
 * the filter and function names from the owning project.
 */
package com.qualcomm.hexagon.ui.dialogs;

import com.qualcomm.hexagon.internal.core.Hexagon;
import com.qualcomm.hexagon.sdk.amdb.Module;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.ide.core.IDECorePlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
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
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class AddAMDBModuleDialog extends TitleAreaDialog {
	/**
	 * The String fields hold trimmed copies of widget values, so the getters keep working after
	 * the dialog's widgets are disposed.
	 */
	private String filter;
	private String preload;
	private String moduleId;
	private String fileNameString;
	private String getSizeFunction;
	private String constructorFunction;
	private Text textModuleId;
	private Text textSharedObjectFile;
	private Text textGetSizeFunction;
	private Text textConstructorFunction;
	private Combo comboFilter;
	private Combo comboPreload;
	private String device;
	private Button staticButton;
	private Label lblFilter;
	/**
	 * Mirrors the Static checkbox; when true, the file, function, filter and preload controls are
	 * cleared or disabled and validation skips them.
	 */
	private boolean isStatic;
	/**
	 * Null means the dialog adds a new module; non-null means it edits this one.
	 */
	private Module module;
	
	/**
	 * Tree dialog whose roots are the projects from getValidProjectsFromWorkspace; filterSoFiles
	 * keeps its OK button disabled until exactly one .so file is picked.
	 */
	class SharedObjectFileSelectionDialog extends ElementTreeSelectionDialog {
		public SharedObjectFileSelectionDialog(Shell parent, ILabelProvider labelProvider, ITreeContentProvider contentProvider) {
			super(parent, labelProvider, contentProvider);
			this.setTitle("Select shared object file");
			this.setMessage("Projects");
			this.setInput(getValidProjectsFromWorkspace());
			this.setValidator(filterSoFiles);
		}

	}
	
	/**
	 * Accepts exactly one selected element that is an IFile with extension "so". For example,
	 * "libfoo.so" passes, while "libfoo.so.1" (extension "1"), "LIBFOO.SO" (case differs) and any
	 * folder fail.
	 */
	private ISelectionStatusValidator filterSoFiles = new ISelectionStatusValidator() {
		private final IStatus OK = new Status(IStatus.OK, "com.qualcomm.hexagon.ui", IStatus.OK, "", null);

		private final IStatus ERROR = new Status(IStatus.ERROR, "com.qualcomm.hexagon.ui", IStatus.OK, "", null);
		
		public IStatus validate(Object[] selection) {
			return ((selection.length == 1) && ((selection[0] instanceof IFile)) && (isSoLibrary(((IFile)selection[0]).getFileExtension()))) ? OK : ERROR;
		}

		private boolean isSoLibrary(String extension) {
			return "so".equals(extension);
		}
	};
	/**
	 * The input is the IProject array from getValidProjectsFromWorkspace, used directly as the
	 * roots. Every container reports children, even an empty one, and getChildren falls back to
	 * null when members() throws.
	 */
	private ITreeContentProvider treeContentProvider = new ITreeContentProvider() {
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}

		public void dispose() {}

		public boolean hasChildren(Object element) {
			return element instanceof IContainer;
		}

		public Object getParent(Object element) {
			// Every element shown is a workspace resource, so the cast holds.
			return ((IResource)element).getParent();
		}

		public Object[] getElements(Object inputElement) {
			return (Object[])inputElement;
		}

		public Object[] getChildren(Object parentElement) {
			if ((parentElement instanceof IContainer)) {
				try {
					return ((IContainer) parentElement).members();
					
				}
				catch (CoreException e) {
					// fall through and report no children
				}
			}
			return null;
		}
	};
	
	
	
	/**
	 * Add mode: module stays null.
	 */
	public AddAMDBModuleDialog(Shell parentShell, String device) {
		super(parentShell);
		this.device = device;
	}
	
	/**
	 * Edit mode: the given module prefills and partly locks the fields.
	 */
	public AddAMDBModuleDialog(Shell parentShell, String device, Module module) {
		super(parentShell);
		this.device = device;
		this.module = module;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		if(module != null) {
			newShell.setText("Edit module");
		}
		else {
			newShell.setText("Add module");
		}
	}

	@Override
	public void create() {
		// The OK button exists only after super.create builds the button bar, and isValid needs
		// it. In add mode the empty module ID leaves OK disabled with "Set module id".
		super.create();
		isValid();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		if(module != null) {
			setMessage(new StringBuilder()
					.append("Edit module ")
					.append(module.getFileNameString()).toString());
			setTitle(new StringBuilder().append("Edit module ")
					.append(new File(module.getFileNameString()).getName())
					.toString());
		}
		else {
			setMessage(new StringBuilder().append("Add modules to device ")
					.append(device).toString());
			setTitle("Add modules to the device");
		}
		

		Composite container = (Composite) super.createDialogArea(parent);
		container.setLayout(new GridLayout(1, false));

		Composite composite = new Composite(container, SWT.NONE);
		// Four columns per row; rows with fewer controls are padded with the empty Labels created
		// below, so every later control lands in the right column.
		composite.setLayout(new GridLayout(4, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		Label lblSharedObjectFile = new Label(composite, SWT.NONE);
		lblSharedObjectFile.setText("Shared object file:");

		textSharedObjectFile = new Text(composite, SWT.BORDER);
		textSharedObjectFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// The listener is added after this setText, so the field is seeded by hand; the same
		// pattern repeats for each prefilled text below.
		if(module != null) {
			textSharedObjectFile.setText(module.getFileNameString());
			textSharedObjectFile.setEditable(false);
			textSharedObjectFile.setEnabled(false);
			fileNameString = module.getFileNameString();
		}
		textSharedObjectFile.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				fileNameString = textSharedObjectFile.getText().trim();
				isValid();
			}
		});

		Button btnAddWorkspace = new Button(composite, SWT.PUSH);
		btnAddWorkspace.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		btnAddWorkspace.setAlignment(SWT.LEFT);
		btnAddWorkspace.setText("Workspace...");
		btnAddWorkspace.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				SharedObjectFileSelectionDialog dialog = new SharedObjectFileSelectionDialog(getShell(),
						new WorkbenchLabelProvider(), treeContentProvider);
				dialog.setTitle("Select shared objects");
				if (dialog.open() == Window.OK) {
					// The validator lets OK through only for a single IFile, so index 0 is the
					// chosen file.
					Object[] files = dialog.getResult();
					if((files[0]) instanceof IResource) {
						// getLocation gives the absolute filesystem path, and toPortableString
						// uses forward slashes. setText fires the modify listener, which updates
						// fileNameString and reruns validation before the other fields are
						// autofilled.
						String filename = ((IResource)files[0]).getLocation().toPortableString();
						textSharedObjectFile.setText(filename);
						autoFillAllFieldsofModule((IResource)files[0]);
					}
				}

			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}

		});

		Button btnFilesystem = new Button(composite, SWT.PUSH);
		btnFilesystem.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		btnFilesystem.setText("File system...");
		btnFilesystem.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				// No extension filter is set here, so any file can be chosen; open returns null on
				// cancel and the text is then left unchanged.
				FileDialog fileDialog = new FileDialog(getShell(), SWT.SINGLE);
				String flashFile = fileDialog.open();
				if (flashFile != null)
					textSharedObjectFile.setText(flashFile);

			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}

		});
		
		if(module != null) {
			btnAddWorkspace.setEnabled(false);
			btnFilesystem.setEnabled(false);
		}

		Label lblModuleId = new Label(composite, SWT.NONE);
		lblModuleId.setText("Module ID:");

		textModuleId = new Text(composite, SWT.BORDER);
		textModuleId.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		if(module != null) {
			textModuleId.setText(module.getModuleID());
			moduleId = module.getModuleID();
		}
		
		textModuleId.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				moduleId = textModuleId.getText().trim();
				isValid();
			}

		});

		staticButton = new Button(composite, SWT.CHECK);
		staticButton.setText("Static");
		staticButton.setSelection(false);
		staticButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		if(module != null) {
			staticButton.setEnabled(false);
		}
		staticButton.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				// Checking the box clears and disables the file-related controls. Clearing fires
				// their modify listeners, which reset those fields to "".
				isStatic = staticButton.getSelection();
				modifyControls(!isStatic);
				isValid();

			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}

		});
		// Starts as not static; the edit-mode block at the end may switch this to true.
		isStatic = false;
		new Label(composite, SWT.NONE);

		lblFilter = new Label(composite, SWT.NONE);
		lblFilter.setText("Filter:");

		comboFilter = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		comboFilter.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 3, 1));
		// Index 0 is APPI and index 1 is CAPI; any stored filter other than "CAPI" shows APPI.
		comboFilter.setItems(new String[] {"APPI", "CAPI"});
		if(module != null && module.getFilter().equals("CAPI")) {
			comboFilter.select(1);
		}
		else {
			comboFilter.select(0);
		}
		// select() fires no selection event, so the initial value is copied by hand.
		filter = comboFilter.getText().trim();
		comboFilter.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				filter = comboFilter.getText().trim();

			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}

		});

		Label lblPreload = new Label(composite, SWT.NONE);
		lblPreload.setText("Preload:");

		comboPreload = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		comboPreload.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		// Index 0 is "1", so preload defaults to 1, and only a stored "0" selects index 1.
		comboPreload.setItems(new String[] {"1", "0"});
		if(module != null && module.getPreload().equals("0")) {
			comboPreload.select(1);
		}
		else {
			comboPreload.select(0);
		}
		preload = comboPreload.getText().trim();
		comboPreload.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				preload = comboPreload.getText().trim();

			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}

		});
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);

		Label lblGetSizeFunction = new Label(composite, SWT.NONE);
		lblGetSizeFunction.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		lblGetSizeFunction.setText("Get size function:");

		textGetSizeFunction = new Text(composite, SWT.BORDER);
		textGetSizeFunction.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		if(module != null) {
			textGetSizeFunction.setText(module.getSizeFunction());
			getSizeFunction = module.getSizeFunction();
		}
		textGetSizeFunction.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				getSizeFunction = textGetSizeFunction.getText().trim();
				isValid();
			}

		});

		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);

		Label lblConstructorFunction = new Label(composite, SWT.NONE);
		lblConstructorFunction.setText("Constructor function:");

		textConstructorFunction = new Text(composite, SWT.BORDER);
		textConstructorFunction.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		if(module != null) {
			textConstructorFunction.setText(module.getConstructor());
			constructorFunction = module.getConstructor();
		}
		textConstructorFunction.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				constructorFunction = textConstructorFunction.getText().trim();
				isValid();
			}

		});

		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		
		// A module whose file name equals its module ID is treated as static. setSelection fires
		// no listener, so isStatic is set directly, and modifyControls is not called, which keeps
		// the prefilled text visible.
		if(module != null && module.getFileNameString().equals(module.getModuleID()))
		{
			textModuleId.setEnabled(false);
			textSharedObjectFile.setEnabled(false);
			textGetSizeFunction.setEnabled(false);
			textConstructorFunction.setEnabled(false);
			comboFilter.setEnabled(false);
			comboPreload.setEnabled(false);
			staticButton.setSelection(true);
			isStatic = true;
		}
		return container;
	}
	
	/**
	 * Walks up until the parent's parent is null, which means the parent is the workspace root and
	 * temp is the project. For example, /proj/Debug/libproj.so goes to Debug, then proj, and
	 * stops. APPILib selects APPI and CodecLib selects CAPI; any other type leaves the selection
	 * as it was. filter is copied by hand because select fires no event. The function texts become
	 * "proj_getsize" and "proj_init", and their listeners update the fields. If reading the
	 * property fails, an error box is shown and the names are not filled.
	 */
	private void autoFillAllFieldsofModule(IResource resource) {
		IResource temp = resource;
		// walk up to the project owning the resource
		while(temp.getParent().getParent() != null) {
			temp = temp.getParent();
		}
		IProject project = (IProject) temp;
		
		try {
			if(IDECorePlugin.isPropertyAvailable("Hexagon", project, "HexagonProjectType")) {
				String projType = (String) IDECorePlugin.getProperty("Hexagon", project, "HexagonProjectType").getValue();
				if(projType.equals("APPILib"))
					comboFilter.select(0);
				else if(projType.equals("CodecLib")) {
					comboFilter.select(1);
				}
				filter = comboFilter.getText().trim();
			}
			
			String projectName = project.getName();
			textGetSizeFunction.setText(new StringBuilder(projectName).append("_getsize").toString());
			textConstructorFunction.setText(new StringBuilder(projectName).append("_init").toString());
		} catch (com.qualcomm.ide.core.exceptions.CoreException e) {
			MessageDialog.openError(getShell(), "Error", e.getMessage());
		}
	}

	/**
	 * Keeps only projects that are open, accessible and have the Hexagon nature. If a project type
	 * property is set, it must be APPILib or CodecLib; a missing property, or a failed read (which
	 * is logged), falls through to the configuration check. Projects without managed build info
	 * are dropped.
	 */
	private IProject[] getValidProjectsFromWorkspace() {
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		List<IProject> prjs = new ArrayList<IProject>();
		for (IProject prj : projects) {
			if ((prj != null) && (prj.exists()) && (prj.isOpen()) && (prj.isAccessible())) {
				
				if (Hexagon.isValidNature(prj)) {
					//check only shared library projects
					try {
						if(IDECorePlugin.isPropertyAvailable("Hexagon", prj, "HexagonProjectType")) {
							String projType = (String) IDECorePlugin.getProperty("Hexagon", prj, "HexagonProjectType").getValue();
							if(!projType.equals("APPILib") && !projType.equals("CodecLib"))
								continue;
						}
					}
					catch(com.qualcomm.ide.core.exceptions.CoreException e) {
						HexagonUIPlugin.log(e);
					}
					boolean hasOtherConfigs = false;
					IManagedBuildInfo bi = ManagedBuildManager.getBuildInfo(prj);
					if (bi != null) {
						IConfiguration[] configs = bi.getManagedProject().getConfigurations();
						for (IConfiguration config : configs) {
							// A project qualifies when at least one configuration ID contains none
							// of ".exe.", ".elite." or ".q6.base.".
							if ((!config.getId().contains(".exe.")) && (!config.getId().contains(".elite."))
									&& (!config.getId().contains(".q6.base."))) {
								hasOtherConfigs = true;
							}
						}
					}
					if (hasOtherConfigs)
						prjs.add(prj);
				}
			}
		}
		return prjs.toArray(new IProject[prjs.size()]);
	}

	/**
	 * True enables the file, function, filter and preload controls. False first clears the three
	 * texts, which fires their listeners and empties the fields, then disables them all. The
	 * module ID and the Static checkbox are never touched here.
	 */
	protected void modifyControls(boolean selection) {
		if (!selection) {
			textSharedObjectFile.setText("");
			textGetSizeFunction.setText("");
			textConstructorFunction.setText("");
		}
		textSharedObjectFile.setEnabled(selection);
		textGetSizeFunction.setEnabled(selection);
		textConstructorFunction.setEnabled(selection);
		comboFilter.setEnabled(selection);
		comboPreload.setEnabled(selection);

	}
	
	/**
	 * Recomputes the error message and then derives both the OK button state and the result from
	 * it. It must run only after the button bar exists, as create and the listeners ensure.
	 */
	public boolean isValid() {
		showErrorMessage();
		if(getErrorMessage() == null) {
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		}
		else {
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}
		if(getErrorMessage() == null) {
			return true;
		}
		else {
			return false;
		}
	}
	/**
	 * Checks run in order and the first failure sets the message. The module ID must be hex digits
	 * with an optional 0x or 0X prefix: "0x1A2b" and "1234" pass, while "0x" and "12g" fail. A
	 * static module skips the file and function checks.
	 */
	private void showErrorMessage() {
		setErrorMessage(null);
		if (textModuleId.getText().trim().equals("") || textModuleId == null) {
			setErrorMessage("Set module id");
		} else if (!textModuleId.getText().trim().matches("(?:0[xX])?[0-9a-fA-F]+")) {
			setErrorMessage("Not a valid module id");
		} else if (!staticButton.getSelection()) {
			String SharedObjectFile = textSharedObjectFile.getText().trim();
			// The path must name an existing file that is not a directory; a relative path
			// resolves against the process working directory, as java.io.File does.
			if (SharedObjectFile.equals("") || SharedObjectFile ==  null || !(new File(SharedObjectFile)).exists() || (new File(SharedObjectFile)).isDirectory()) {
				setErrorMessage("Set shared object file name");
			} else if (textGetSizeFunction.getText().trim().equals("") || textGetSizeFunction == null) {
				setErrorMessage("Set get size function");
			} else if (textConstructorFunction.getText().trim().equals("") || textConstructorFunction == null) {
				setErrorMessage("Set constructor function");
			}
		}
	}
	/**
	 * Each getter returns the value last copied by a listener or by the edit-mode seeding. In add
	 * mode a field the user never touched is still null, for example moduleId before any typing.
	 */
	public String getModuleId() {
		return moduleId;
	}
	public String getPreloadvalue() {
		return preload;
	}
	public String getFilterType() {
		return filter;
	}
	public String getFileNameString() {
		return fileNameString;
	}
	public String getGetSizeFunction() {
		return getSizeFunction;
	}
	public String getConstructorFunction() {
		return constructorFunction;
	}
	/**
	 * True when the Static checkbox was ticked or the edited module's file name equals its ID.
	 */
	public boolean isStaticModule() {
		return isStatic;
	}
}
