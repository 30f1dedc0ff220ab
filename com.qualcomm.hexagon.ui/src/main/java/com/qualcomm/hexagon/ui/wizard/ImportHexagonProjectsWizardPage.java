/*
 * Wizard page that finds existing projects under a chosen root folder and imports the checked ones
 * into the Eclipse workspace. Choosing or refreshing the root runs a scan in a forked thread. The
 * scan records each folder that holds both a .project and a .hexagonproject file as a ProjectInfo,
 * which reads tool and SDK roots from the .hexagonproject XML and gets its name and description
 * from the folder or the .project file. The checkbox table shows these entries and grays those
 * whose name clashes with the workspace, and the tools and SDK fields are prefilled from the
 * entries or from preferences. createHexagonProjects then creates and opens each checked project
 * in a forked thread, stores the roots, adds the nature and architecture, and for Elite projects
 * applies settings on the display thread with retries.
 */
package com.qualcomm.hexagon.ui.wizard;

import com.qualcomm.hexagon.elite.Elite;
import com.qualcomm.hexagon.internal.core.Hexagon;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.UIMessages;
import com.qualcomm.hexagon.ui.internal.helpers.ModifyProjectFileIfReadOnly;
import com.qualcomm.hexagon.ui.preference.HexagonPreferenceConstants;
import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.exceptions.CoreException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Page for Import Hexagon Projects 
 */

public class ImportHexagonProjectsWizardPage extends WizardPage implements Listener {

	private Text textProjectsRoot;
	/**
	 * Static, so the last browsed root is shared by every instance of this page while the class is
	 * loaded, and is offered again when the text field is empty.
	 */
	private static String oldProjectRootDir = "";
	
	/**
	 * Path and folder timestamp of the last scan. updateProjectsList skips a rescan when both
	 * match, so Refresh does nothing until the root's own timestamp changes, and a change deeper
	 * in the tree that leaves the root's timestamp alone is not picked up.
	 */
	private String lastPath;
    private long lastModified;
	/**
	 * Absolute .project paths found by the scan. Being a set, it drops duplicates, and its
	 * iteration order is unspecified, which the sorted viewer hides.
	 */
	private HashSet<String> projects = new HashSet<String>();
    /**
     * Entries behind the table, rebuilt from projects after each scan; the content provider reads
     * this list through getProjects on every refresh.
     */
    private List<ProjectInfo> projectList = new ArrayList<ProjectInfo>();
    private Table table;
    /**
     * When true, an existing folder with the project's name in the workspace location also counts
     * as a conflict in getProjects.
     */
    private boolean copyFiles = false;
    private CheckboxTableViewer checkboxTableViewer;
    
    private Text text_hexagonTools; //Hexagon tools
    private Text text_sdkRoot; //SDK root
    /**
     * Tool and SDK roots used for created projects. The browse buttons, the prefill in
     * updateProjectsList and createHexagonProjects set them on the UI thread, and
     * createExistingProject and postProjectCreation read them in the forked import thread.
     */
    private String HexToolsLoc;
	private String HexSDKLoc;
	/**
	 * Set by the forked import when a project fails; createHexagonProjects reads it after run
	 * returns to decide its result.
	 */
	protected boolean projectCreationFailed = false;
    
   
	/**
	 * Ignores the viewer input and returns getProjects(), so every refresh recomputes the conflict
	 * flags against the current workspace.
	 */
	private class MyContentProvider implements IStructuredContentProvider {
		public Object[] getElements(Object inputElement) {
			return getProjects();
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	/**
	 * Labels each entry as its name plus its folder and draws conflicting entries in the system
	 * gray; the null colors keep the table defaults.
	 */
	private class ProjectLabelProvider extends LabelProvider implements IColorProvider {
		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
		 */
		public String getText(Object element) {
			return ((ProjectInfo) element).getProjectLabel();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.IColorProvider#getBackground(java.lang.Object)
		 */
		public Color getBackground(Object element) {
			return null;
		}

		public Color getForeground(Object element) {
			ProjectInfo projectInfo = (ProjectInfo) element;
			if (projectInfo.hasConflicts)
				return getShell().getDisplay().getSystemColor(SWT.COLOR_GRAY);
			return null;
		}
	}
			
		
	/**
	 * One candidate project found by the scan. The constructor reads the tool and SDK roots first
	 * and then the name and description; hasConflicts is set later by getProjects.
	 */
	public class ProjectInfo {
		/**
		 * Path of the .project file itself, not of its folder; the .hexagonproject file is looked
		 * up beside it.
		 */
		File projectSystemFile;
		/**
		 * Tool root from .hexagonproject, in OS form. It is empty when that file is missing, and
		 * it stays null when the file exists but cannot be parsed or has no non-empty property of
		 * that name; hexagonSDKRoot follows the same rules.
		 */
		String hexagonToolsRoot;
		String hexagonSDKRoot;
		String projectName;
		boolean hasConflicts;
		/**
		 * Null when loading the description failed; createExistingProject then builds a fresh one
		 * from the file's location.
		 */
		IProjectDescription description;
		
		ProjectInfo(File file) {
			this.projectSystemFile = file;
			setToolsAndSDKRoot();
			setProjectName();
		}
		private void 
		setToolsAndSDKRoot()
		{
			Element elem;
			// Example: for /work/proj/.project this looks for /work/proj/.hexagonproject.
			File hexagonprojectFile = new File(new Path(projectSystemFile.getParentFile().getAbsolutePath()).append("/.hexagonproject").toOSString());
			if(hexagonprojectFile.exists())
			{
				elem = getDomElement(hexagonprojectFile);
				if(elem == null)
					return;
			
				//get all the property nodes of the root element
				NodeList nl_Prop = elem.getElementsByTagName("property");
				// getElementsByTagName finds property elements at any depth under the root. Names
				// are matched exactly, and a later non-empty value for the same name overwrites an
				// earlier one.
				for(int propertynumber = 0; propertynumber< nl_Prop.getLength(); propertynumber++)
				{
					Element el_property = (Element) nl_Prop.item(propertynumber);
					if((el_property.getAttribute("name")).equals("HEXAGON_TOOLS_ROOT"))
					{
						String tools_value =  el_property.getAttribute("value");
						// The value is trimmed and converted to OS separators, e.g. " /opt/tools "
						// becomes /opt/tools; an empty value leaves the field untouched, so it may
						// stay null.
						if(!tools_value.equals(""))
						 hexagonToolsRoot = new Path(tools_value.trim()).toOSString();	
					}
					else if((el_property.getAttribute("name")).equals("HEXAGON_SDK_ROOT"))
					{
						String sdk_value =  el_property.getAttribute("value");
						if(!sdk_value.equals(""))
							 hexagonSDKRoot = new Path(sdk_value.trim()).toOSString();
					}
				}
			}
			else{
					// No .hexagonproject beside the .project: both roots become empty strings,
					// which the prefill in updateProjectsList treats like a missing value.
					hexagonSDKRoot = "";
					hexagonToolsRoot = "";
			}
		}
		
		// Return Element Object for the .xml file
		private Element getDomElement(File templateXmlFile)
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = null;
			Document dom = null;
			try {
				// Do not resolve external entities or DTDs from project files
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			try {
				db = dbf.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			// A SAX or I/O failure is printed and leaves dom null, so the method returns null and
			// setToolsAndSDKRoot keeps no settings.
			try {
				dom = db.parse(templateXmlFile);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(dom == null)
				return null;
			// normalize merges adjacent text nodes and drops empty ones before the attributes are
			// read.
			dom.getDocumentElement().normalize();
			return dom.getDocumentElement();
		}
		
		private void setProjectName() {
			try {
				// projectName is null on construction, so this always runs once from the
				// constructor.
				if(projectName==null){
					IPath path = new Path(projectSystemFile.getPath());
					// A .project two levels below the workspace root is treated as in place: the
					// name is its folder's name and a fresh description keeps the default
					// location, e.g. <workspace>/proj/.project gives proj. Otherwise the name and
					// description are read from the .project file itself.
					if(isDefaultLocation(path)){
						projectName = path.segment(path.segmentCount()-2);
						description= ResourcesPlugin.getWorkspace().newProjectDescription(projectName);
					}else{
						description = ResourcesPlugin.getWorkspace().loadProjectDescription(path);
						projectName = description.getName();
					}
				}
			} catch (org.eclipse.core.runtime.CoreException e) {
			 	HexagonUIPlugin.log(e);
			}
		}

		private boolean isDefaultLocation(IPath path) {
			if(path.segmentCount()>2){
				// Drops the last two segments (the folder and .project) and compares the rest, as
				// a File, with a File built from the workspace root's toString(); a path with two
				// or fewer segments never counts as default.
				if((new File(ResourcesPlugin.getWorkspace().getRoot().toString())).equals(path.removeLastSegments(2).toFile())){
					return true;
				}
			}
			return false;
		}
	
		public String getProjectName() {
			return projectName;
		}

		public String getProjectLabel() {
			// Example label: proj (/data/src/proj), using the .project file's parent folder;
			// without a description only the name is shown, and that name may be null.
			if (description == null)
				return projectName;
			return NLS.bind("{0} ({1})", new Object[] { projectName, (projectSystemFile.getParent()) });
		}
		
		/**
		 * Returns whether the project record has conflicts.
		 */
		public boolean hasConflicts() {
			return hasConflicts;
		}
	}

	/**
	 * The page starts incomplete, so the wizard cannot go on or finish until a project is checked.
	 */
	public ImportHexagonProjectsWizardPage(String pageName) {
		super(pageName);
		setPageComplete(false);
	}

	public ImportHexagonProjectsWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		setPageComplete(false);
	}
	
	public ProjectInfo[] getProjects() {
		for(int i=0; i<projectList.size(); i++)
		{
			// A project conflicts when a workspace project has its name or, with copyFiles, when a
			// folder of that name exists in the workspace location. Flags are only set here, and
			// each rescan builds new ProjectInfo objects with the flag false.
			if((isProjectInWorkspacePath(projectList.get(i).getProjectName())&&copyFiles)||(isProjectInWorkspace(projectList.get(i).getProjectName())))
			{
				projectList.get(i).hasConflicts = true;
			}
		}
		return projectList.toArray(new ProjectInfo[projectList.size()]);
	}

	private boolean isProjectInWorkspacePath(String projectName) {
		// Checks the file system, not the workspace model, so a leftover folder that has no
		// workspace project still matches.
		return ResourcesPlugin.getWorkspace().getRoot().getLocation().append(projectName).toFile().exists();
	}

	private boolean isProjectInWorkspace(String projectName) {
		
		// A name that failed to load never conflicts.
		if (projectName == null) {
			return false;
		}
		IProject[] workspaceProjects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < workspaceProjects.length; i++) {
			if (projectName.equals(workspaceProjects[i].getName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void createControl(Composite parent) {
		
		// Builds three groups: the root row with its browse button, the checkbox table with Select
		// All, Deselect All and Refresh, and the tools and SDK root rows. The widgets are kept in
		// fields because updateProjectsList and createHexagonProjects read and fill them.
		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		container.setLayout(new GridLayout());

		Composite projectGroup = new Composite(container, SWT.NONE);
		projectGroup.setLayout(new GridLayout(3, false));
		GridData gd_projectGroup = new GridData(GridData.FILL_HORIZONTAL);
		projectGroup.setLayoutData(gd_projectGroup);

		Label lblRootDirectory = new Label(projectGroup, SWT.NONE);
		GridData gd_lblRootDirectory = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		lblRootDirectory.setLayoutData(gd_lblRootDirectory);
		lblRootDirectory.setText("Select root directory:");
		
		textProjectsRoot = new Text(projectGroup, SWT.BORDER);
		GridData gd_textProjectsRoot = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		textProjectsRoot.setLayoutData(gd_textProjectsRoot);
		
		Button btnBrowse = new Button(projectGroup, SWT.NONE);
		btnBrowse.setText("Browse...");
		btnBrowse.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleProjectsRootBrowsed();
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		Label lblProjects = new Label(projectGroup, SWT.NONE);
		GridData gd_lblProjects = new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1);
		lblProjects.setLayoutData(gd_lblProjects);
		lblProjects.setText("Projects:");
		
		Composite composite = new Composite(container, SWT.NONE);
		GridLayout gl_composite = new GridLayout(2, false);
		gl_composite.marginHeight = 0;
		composite.setLayout(gl_composite);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		checkboxTableViewer = CheckboxTableViewer.newCheckList(composite, SWT.BORDER | SWT.FULL_SELECTION);
		table = checkboxTableViewer.getTable();
		
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		checkboxTableViewer.setContentProvider(new MyContentProvider());
		checkboxTableViewer.setLabelProvider(new ProjectLabelProvider());
		// ViewerComparator sorts the rows by label text, so the unordered scan set still shows in
		// a stable order.
		checkboxTableViewer.setComparator(new ViewerComparator());
		// The input array only starts the first display; MyContentProvider ignores it and reads
		// projectList through getProjects.
		checkboxTableViewer.setInput(projectList.toArray(new ProjectInfo[projectList.size()]));
		
		Composite compositeButtons = new Composite(composite, SWT.NONE);
		GridLayout gl_compositeButtons = new GridLayout();
		gl_compositeButtons.marginHeight = 0;
		gl_compositeButtons.marginWidth = 0;
		compositeButtons.setLayout(gl_compositeButtons);
		GridData gd_compositeButtons = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		gd_compositeButtons.verticalAlignment = SWT.FILL;
		compositeButtons.setLayoutData(gd_compositeButtons);
		
		Button btnSelectAll = new Button(compositeButtons, SWT.NONE);
		btnSelectAll.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnSelectAll.setText("Select All");
		btnSelectAll.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Conflicting entries are unchecked on purpose, so Select All never selects a
				// project that conflicts.
				for(int i=0; i<projectList.size(); i++){
					if(projectList.get(i).hasConflicts)
					checkboxTableViewer.setChecked(projectList.get(i), false);
					else
						checkboxTableViewer.setChecked(projectList.get(i), true);
				}
				// The page is complete only if at least one project ended up checked; when every
				// entry conflicts this gives false.
				setPageComplete(checkboxTableViewer.getCheckedElements().length > 0);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		
		Button btnDeselectAll = new Button(compositeButtons, SWT.NONE);
		btnDeselectAll.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
		btnDeselectAll.setText("Deselect All");
		btnDeselectAll.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				checkboxTableViewer.setCheckedElements(new Object[0]);
				setPageComplete(false);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		Button btnRefresh = new Button(compositeButtons, SWT.NONE);
		btnRefresh.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnRefresh.setText("Refresh");
		
		btnRefresh.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
			 // Uses the typed text, so a root entered by hand is scanned too; an unchanged root
			 // with an unchanged timestamp returns at once.
			 updateProjectsList(textProjectsRoot.getText().trim());
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});

		Composite toolsSDKGroup = new Composite(container, SWT.NONE);
		toolsSDKGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		toolsSDKGroup.setLayout(new GridLayout(3, false));
		
		Label lblHexagonToolsRoot = new Label(toolsSDKGroup, SWT.NONE);
		GridData gd_lblHexagonToolsRoot = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		lblHexagonToolsRoot.setLayoutData(gd_lblHexagonToolsRoot);
		lblHexagonToolsRoot.setText("Hexagon Tools Root:");
		
		text_hexagonTools = new Text(toolsSDKGroup, SWT.BORDER);
		GridData gd_text_hexagonTools = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		text_hexagonTools.setLayoutData(gd_text_hexagonTools);
		
		Button btnBrowseTools = new Button(toolsSDKGroup, SWT.NONE);
		btnBrowseTools.setText("Browse...");
		
		btnBrowseTools.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The chosen folder is stored trimmed in HexToolsLoc, and cancelling returns null
				// and keeps the current value. createHexagonProjects reads the text field again,
				// so typed edits also count.
				DirectoryDialog dialog = new DirectoryDialog(text_hexagonTools.getShell());
				dialog.setMessage(UIMessages.NewHexagonProject_SDKRootdirectory); 
				dialog.setFilterPath(text_hexagonTools.getText());
				String toolslocation = dialog.open();
				if (toolslocation != null) 
				{
					text_hexagonTools.setText(toolslocation);
					HexToolsLoc = toolslocation.trim();
				}				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		Label lblHexagonSdkRoot = new Label(toolsSDKGroup, SWT.NONE);
		lblHexagonSdkRoot.setText("Hexagon SDK Root:");
		
		text_sdkRoot = new Text(toolsSDKGroup, SWT.BORDER);
		GridData gd_text_sdkRoot = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		text_sdkRoot.setLayoutData(gd_text_sdkRoot);
		
		Button btnBrowseSDK = new Button(toolsSDKGroup, SWT.NONE);
		btnBrowseSDK.setText("Browse...");
		
		btnBrowseSDK.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Same as the tools dialog: a chosen folder goes to the field and, trimmed, to
				// HexSDKLoc; cancelling changes nothing.
				DirectoryDialog dialog = new DirectoryDialog(text_sdkRoot.getShell());
				dialog.setMessage(UIMessages.NewHexagonProject_SDKRootdirectory); 
				dialog.setFilterPath(text_sdkRoot.getText());
				String sdklocation = dialog.open();
				if (sdklocation != null) 
				{
					text_sdkRoot.setText(sdklocation);
					HexSDKLoc = sdklocation.trim();
				}			
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
	}

	protected void handleProjectsRootBrowsed() {
		
		DirectoryDialog projectRootDialog = new DirectoryDialog(textProjectsRoot.getShell());
		projectRootDialog.setMessage("Select the root directory of projects");
		
		String projectRootDir = textProjectsRoot.getText().trim();
		
		if((projectRootDir ==null || projectRootDir == "") && oldProjectRootDir.trim() != ""){
			projectRootDir = oldProjectRootDir;
		}
		else if(projectRootDir !=null || projectRootDir != ""){
			File projectRootDirPath = new File(projectRootDir);
			if(projectRootDirPath.exists()){
				projectRootDialog.setFilterPath(new Path(projectRootDir).toOSString());
			}
		}
		
		// A chosen folder is remembered in the static field, shown and scanned at once; cancel
		// returns null and leaves everything as it was.
		String selectedDir = projectRootDialog.open();
		
		if (selectedDir != null) {
			oldProjectRootDir = selectedDir;
			textProjectsRoot.setText(oldProjectRootDir);
			updateProjectsList(oldProjectRootDir);
		} 
	}
	
	/**
	 * Validates the root, skips the scan when neither the path nor its timestamp changed, and
	 * scans in the wizard container's forked thread. It then updates the table, the check states,
	 * the root fields and the message on the UI thread.
	 */
	private void updateProjectsList(final String projectRootDir) {
		// An invalid root shows an error and leaves the previous list and lastPath as they were.
		if (!checkProjectRootDirectory(projectRootDir)) {
			return;
		}
		File directory = new File(projectRootDir);
		long modified = directory.lastModified();
		if (projectRootDir.equals(lastPath) && lastModified == modified) {
			return;
		}
		lastPath = projectRootDir;
		lastModified = modified;

		try {
	 		// run blocks until the scan ends, so the refresh below sees the rebuilt projectList;
	 		// the runnable touches only files and the lists, never widgets, and scan errors are
	 		// only logged.
	 		getContainer().run(true, true, new IRunnableWithProgress() {
						public void run(IProgressMonitor monitor) {
							checkHexagonProjectFiles(projectRootDir);
						}
					});
		} catch (InvocationTargetException e) {
			HexagonUIPlugin.log(e);
		} catch (InterruptedException e) {
			HexagonUIPlugin.log(e);
		}
		checkboxTableViewer.refresh(true);
		
		// By default check all projects which do not have conflicts
		ProjectInfo[] projects = this.getProjects();
		// Any conflicting entry switches the page message to a warning; conflicting entries are
		// grayed instead of checked.
		boolean displayWarning = false;
		// Sets of each entry's roots. A single non-null, non-empty value means every project
		// agrees and prefills the field; otherwise the preference value is used. Example: roots
		// /opt/t and /opt/t give {/opt/t}, which is prefilled, while /opt/t and an empty string
		// give two values and fall back to the preference.
		HashSet<String> toolsRoot = new HashSet<String>(); 
		HashSet<String> sdkRoot = new HashSet<String>(); 
		for (int i = 0; i < projects.length; i++) {
			if (projects[i].hasConflicts) {
				displayWarning = true;
				checkboxTableViewer.setGrayed(projects[i], true);
			} else
				checkboxTableViewer.setChecked(projects[i], true);
			// collect the tools and SDK roots so the text fields can be pre-filled
				toolsRoot.add(projects[i].hexagonToolsRoot);
				sdkRoot.add(projects[i].hexagonSDKRoot);
		}
		if (toolsRoot.size() == 1 && toolsRoot.iterator().next() != null && !toolsRoot.iterator().next().equals(""))
		{
			text_hexagonTools.setText(toolsRoot.iterator().next());
		}
		else
		text_hexagonTools.setText(HexagonUIPlugin.getDefault().getPreferenceStore().getString(HexagonPreferenceConstants.HEXAGON_TOOLS_PATH));
		// The fields are copied into HexToolsLoc and HexSDKLoc here, so a value from the projects
		// or the preferences is used even if no browse button is pressed.
		HexToolsLoc = text_hexagonTools.getText().trim();
		if(sdkRoot.size() == 1 && sdkRoot.iterator().next() != null && !sdkRoot.iterator().next().equals(""))
		{
			text_sdkRoot.setText(sdkRoot.iterator().next());
		}
		else
		text_sdkRoot.setText(HexagonUIPlugin.getDefault().getPreferenceStore().getString(UIMessages.NewHexagonProject_SDKPath));
		HexSDKLoc = text_sdkRoot.getText().trim();
		
		if (displayWarning)
			setMessage("Some projects cannot be imported because they already exist in the workspace", WizardPage.WARNING);
		else
			setMessage("Select a directory to search for existing Eclipse projects.");

		setPageComplete(checkboxTableViewer.getCheckedElements().length > 0);
		
		// Set last, so that when no projects are found this warning replaces the message set
		// above.
		if (projectList.size() == 0)
			setMessage("No projects are found to import", WizardPage.WARNING);
		
	}

	/**
	 * The found paths are cleared before scanning, and projectList is cleared after the search, so
	 * the list ends up holding exactly this scan's finds.
	 */
	protected void checkHexagonProjectFiles(String projectRootDir) {
		
		projects.clear();
		boolean isHexagon = false;
		boolean isProject = false;
		File rootFile = new File(projectRootDir); 
		File[] files_Array = rootFile.listFiles(); 
		for (int fileno = 0; fileno< files_Array.length; fileno++)  
		{
			if (files_Array[fileno].isFile()&& files_Array[fileno].getName().equals(".project") ) {
				isProject = true; 
			}
			else if(files_Array[fileno].isFile() && files_Array[fileno].getName().equals(".hexagonproject"))
			{
					isHexagon = true; 
			}
		} 
		// The root itself is a project: it is the only entry, and its subfolders are not searched.
		if (isHexagon && isProject ){
			// Example: root /work/proj gives /work/proj/.project.
			projects.add(new Path(projectRootDir).append("/.project").toOSString());
			projectList.clear();
			for (Iterator<String> i = projects.iterator(); i.hasNext();) {
				projectList.add(new ProjectInfo(new File((new Path(i.next().toString())).toOSString())));
			}
			
			return;
		}
		else{
			// Otherwise the root's own listing, which lacks one of the two files, is passed to the
			// recursive search and leads straight to its subfolders.
			iterateSubDirectoriesofRoot(files_Array);
			projectList.clear();
			for (Iterator<String> i = projects.iterator(); i.hasNext();) {
				projectList.add(new ProjectInfo(new File((new Path(i.next().toString())).toOSString())));
			}
			
		}
	}
	
	
	/**
	 * Depth-first search that adds a folder's .project path when the folder holds both .project
	 * and .hexagonproject as files. It descends into subfolders only when the folder does not hold
	 * both, so projects nested inside a found project are not listed.
	 */
	private void iterateSubDirectoriesofRoot(File[] files_Array) {
		
		// listFiles() returns null for directories that cannot be read
		if (files_Array == null) {
			return;
		}
		boolean isHexagon = false;
		boolean isProject = false; 
		for (int fileno = 0; fileno< files_Array.length; fileno++)   
		{
			if (files_Array[fileno].isFile()&& files_Array[fileno].getName().equals(".project") ) {
				isProject = true; 
			}
			else if(files_Array[fileno].isFile() && files_Array[fileno].getName().equals(".hexagonproject"))
			{
					isHexagon = true; 
			}
		} 
		if (isHexagon && isProject ){
			// files_Array is non-empty here because it holds both marker files, so element 0's
			// parent is the folder being examined.
			projects.add(new Path(files_Array[0].getParentFile().getAbsolutePath()).append("/.project").toOSString());
			
		}
		else{
				for(int fileno1 = 0; fileno1 < files_Array.length; fileno1++)
				{   if(files_Array[fileno1].isDirectory())
					iterateSubDirectoriesofRoot(files_Array[fileno1].listFiles());
				}
			}
	}
	/**
	 * A non-empty path that is not a directory sets an error and marks the page incomplete, while
	 * a null or blank path only sets the prompt as the error. Both return false; a valid path
	 * clears the error.
	 */
	private boolean checkProjectRootDirectory(String projectRootDir) {
		 
		if (projectRootDir != null && projectRootDir.trim().length() > 0 ) {
			File projectRootDirFile = new File(new Path(projectRootDir).toOSString());
			if (!projectRootDirFile.isDirectory()) {
				this.setErrorMessage("Project root directory does not exist");
				setPageComplete(false);
				return false;
			}
		} else if (projectRootDir == null || projectRootDir.trim().length() == 0) {
			this.setErrorMessage("Select the project root directory");
			return false;
		}
		this.setErrorMessage(null);
		return true;
	}

	public void handleEvent(Event event) {
	}
	
	/**
	 * Returns true only when every checked project was created. The import stops at the first
	 * failure, and projects created before it stay in the workspace.
	 */
	public boolean createHexagonProjects() throws CoreException {

		
		// Checked elements and the tools and SDK roots, as typed or browsed, are read here on the
		// UI thread, because the runnable below runs in a forked thread where widgets must not be
		// touched.
		final Object[] selectedProjects = checkboxTableViewer.getCheckedElements();
		HexToolsLoc = text_hexagonTools.getText().trim();
		HexSDKLoc = text_sdkRoot.getText().trim();
		try {
			// Runs forked and cancellable; run blocks until the runnable ends, so
			// projectCreationFailed is current when it is read below.
			getContainer().run(true, true, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

					try {
						monitor.beginTask("Importing projects", 100);
						if (monitor.isCanceled())
							throw new OperationCanceledException();
						for (int i=0; i < selectedProjects.length; i++) {
							createExistingProject(((ProjectInfo)selectedProjects[i]), null);
							// Each project adds an integer share of 100: with 3 projects each adds
							// 33, for 99 in total. With none checked the loop body never runs, so
							// there is no division by zero.
							monitor.worked(100 / selectedProjects.length);
							if (monitor.isCanceled())
								throw new OperationCanceledException();
						}
					}
					catch(CoreException e){
						// The IDE core exception is handled here, so run does not throw it. The
						// flag makes the method return false, and the dialog is posted to the
						// display thread because this thread must not open one.
						projectCreationFailed = true;
						Display.getDefault().asyncExec(new Runnable() {
							public void run() {
								MessageDialog.openError(getShell(), UIWizardMessages.Error, e.getMessage());								
							}
						});
					}
					finally {
						monitor.done();
					}
				}
			});
		} catch (InterruptedException e1) {
			// Cancellation raised as OperationCanceledException comes out of run as
			// InterruptedException, which gives false with no dialog.
			return false;
		} catch (InvocationTargetException e1) {
			// Eclipse CoreExceptions and unchecked errors from the runnable arrive wrapped; a
			// CoreException's own status is shown, and anything else gets a generic error status.
			Throwable t = e1.getTargetException();
			String message = "Creation Problems";
			IStatus status;
			if (t instanceof org.eclipse.core.runtime.CoreException)
				status = ((org.eclipse.core.runtime.CoreException) t).getStatus();
			else
				status = new Status(IStatus.ERROR, "com.qualcomm.hexagon.ui", 1, message, t); //$NON-NLS-1$
			ErrorDialog.openError(getShell(), message, null, status);
			return false;
		}
		if (projectCreationFailed) {
			return false;
		}
		return true;
	}

	/**
	 * Runs in the forked import thread. It builds or renames the description, creates and opens
	 * the project, stores the roots, adds the nature, sets the paths and architecture, and then
	 * runs the Elite steps; each failure throws the IDE CoreException with a message.
	 */
	protected void createExistingProject(ProjectInfo projectRecord, SubProgressMonitor subProgressMonitor)
			throws CoreException {
			
			String projectName = projectRecord.getProjectName();
			
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			IProject project = workspace.getRoot().getProject(projectName);
			
			// No loaded description: one is made with the project's name and placed at the
			// .project file's location, or at the default location (null) when that path lies
			// under the platform's instance location.
			if(projectRecord.description == null) {
				projectRecord.description = workspace.newProjectDescription(projectName);
				IPath locationPath = new Path(projectRecord.projectSystemFile.getAbsolutePath());
				
				// If it is under the root metadata dir, use the default location
				if(Platform.getLocation().isPrefixOf(locationPath)) {
					projectRecord.description.setLocation(null);
				} else {
					projectRecord.description.setLocation(locationPath);
				}
			}else{
				// A loaded description already carries this name, since projectName was read from
				// it, so setName writes back the same value.
				projectRecord.description.setName(projectName);
			}
			
			// create the new project operation
			try {
				// A failed create or open, e.g. of a project already in the workspace, stops the
				// import, so the steps below never write to a project this import did not create.
				project.create(projectRecord.description, null);
				project.open(IResource.BACKGROUND_REFRESH, null );
			}
			catch (org.eclipse.core.runtime.CoreException e) {
				HexagonUIPlugin.log(e);
				throw new CoreException(e.getMessage());
			}
			
			// Store the tools and SDK roots on the newly created project
			postProjectCreation(project);
			
			// 1. Add Hexagon Nature
			// 2. Set the tools and SDK paths and the processor architecture
			// 3. For Elite projects, read and apply the Elite settings
			
			try {			
				Hexagon.addNature(project,null);
			} catch (org.eclipse.core.runtime.CoreException e) {
				// Without the nature the project is of no use, so remove it
				// from the workspace while keeping its contents on disk
				try {
					// A failed delete is only logged, so the caller still receives the nature
					// error.
					project.delete(IResource.NEVER_DELETE_PROJECT_CONTENT, null);
				} catch (org.eclipse.core.runtime.CoreException e1) {
					HexagonUIPlugin.log(e1);
				}
				HexagonUIPlugin.log(e);
				throw new CoreException(UIMessages.ImportProject_Error_HexagonNature);
			}
			  //Hexagon sdkLocation and toolslocation
			Hexagon.setToolsPath(project, new org.eclipse.core.runtime.Path(HexToolsLoc).removeTrailingSeparator().toPortableString(), false);
			// Paths are stored in portable form without a trailing separator, e.g. /opt/sdk/
			// becomes /opt/sdk.
			Hexagon.setSDKPath(project, new org.eclipse.core.runtime.Path(HexSDKLoc).removeTrailingSeparator().toPortableString());
					
			// sets the default build mode to Hexagon_V5 for all projects imported
			try {
				// All three failure types are turned into the IDE CoreException with the same
				// message, so createHexagonProjects reports them through its flag and dialog.
				Hexagon.setProcessorArchitecture(project, "V5 (-mv5)");
			} catch (BuildException e) {
				throw new CoreException(e.getMessage());
			} catch (ProcessFailureException e) {
				throw new CoreException(e.getMessage());
			} catch(org.eclipse.core.runtime.CoreException e) {
				throw new CoreException(e.getMessage());
			}
			
			// Elite steps run only for projects whose Elite nature is valid. They may ask the user,
			// so they run on the display thread, also from the forked import.
			if (Elite.isValidNature(project)) {
				// syncExec blocks the import thread until the Elite steps and any dialogs they
				// open are done, so projects are finished one at a time.
				Display.getDefault().syncExec(() -> postEliteCreation(project));
			}
	}

	/**
	 * Adds the Elite nature and tries up to three times to read and apply its settings, letting
	 * the user pick another settings file between tries. On success it marks the CDT project as
	 * created and returns; when the tries run out or the user declines, the project is removed
	 * from the workspace with its files kept and its properties are reset.
	 */
	private void postEliteCreation(IProject hexImpProj) {
		
		NullProgressMonitor monitor = new NullProgressMonitor();
		if(hexImpProj!=null){
			Elite.addNature(hexImpProj , monitor) ;
		
			boolean retryFlag = true;
			int retryCount = 0;
			// retryCount++ < 3 allows at most three passes (counts 0, 1, 2); setting retryFlag to
			// false and continuing ends the loop at the next check.
			while(retryCount++ < 3 && retryFlag){
				try {
					// Either step reporting false counts as a failed pass. Yes resets the
					// project's stored properties and records the chosen file as
					// hexagon_configuration_file for the next pass, while No stops retrying.
					if(!Elite.readSettings(hexImpProj) || !Elite.applySettings(hexImpProj)){
						if(MessageDialog.openQuestion(getShell(),
								UIMessages.ImportHexagonProjectWizard_Elite_Settings_Error,
								UIMessages.ImportHexagonProjectWizard_Error_Reading_Elite_Settings_Specify_Another
								+"Settings.xml" + UIMessages.ImportHexagonProjectWizard_File)) {
							IDECorePlugin.resetProject("Hexagon", hexImpProj);
							FileDialog dialog= new FileDialog(getShell());
							String filename = "";
							filename = dialog.open();
							if (filename != null) {
								IDECorePlugin.setProperty("Hexagon", hexImpProj, "hexagon_configuration_file", filename);
							}
						} else {
							retryFlag = false;
						}
						continue;
					}
					retryFlag = false;
					ICProjectDescription desc = 
						CoreModel.getDefault().getProjectDescription(hexImpProj);
					// Mark the CDT project as fully created
					desc.setCdtProjectCreated();
					return;
				} catch (CoreException e) {
					HexagonUIPlugin.log(e);
					// A read-only project file is the one case handled without asking: if its flag
					// was cleared the pass is retried, and if clearing failed retrying stops. Any
					// other result falls through to asking the user.
					int success = ModifyProjectFileIfReadOnly.modifyProjectFileIfReadOnly(e);
					if(success == ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG){
						continue;
					}else if(success == ModifyProjectFileIfReadOnly.FAILED_TO_MODIFY_PROJECT_FILE_READ_ONLY_FLAG){
						retryFlag = false;
						continue;
					}
					if(MessageDialog.openQuestion(getShell(),
							UIMessages.ImportHexagonProjectWizard_Elite_Settings_Error,
							e.getMessage()+ UIMessages.ImportHexagonProjectWizard_Specify_New
							+ "Settings.xml" + UIMessages.ImportHexagonProjectWizard_File)){
						IDECorePlugin.resetProject("Hexagon", hexImpProj);
						FileDialog dialog = new FileDialog(getShell());
						String filename = "";
						filename = dialog.open();
						if (filename != null) {
							try {
								IDECorePlugin.setProperty("Hexagon", hexImpProj, "hexagon_configuration_file", filename);
							} catch (CoreException e1) {
								// A failure to store the chosen file is shown with no parent shell
								// and logged, and the loop goes on to the next pass.
								MessageDialog.openError(null, UIMessages.ImportProject_Error, e1.getMessage());
								HexagonUIPlugin.log(e1);
							}
						}
					}else{
						retryFlag = false;
					}
				}
			}
			// Reached only when every pass failed or the user stopped; a successful pass returns
			// above.
			try {
				hexImpProj.delete(IResource.NEVER_DELETE_PROJECT_CONTENT, monitor);
				IDECorePlugin.resetProject("Hexagon", hexImpProj);
			} catch (org.eclipse.core.runtime.CoreException e) {
				MessageDialog.openError(getShell(), UIMessages.ImportProject_Error, e.getMessage());
				HexagonUIPlugin.log(e);
			}
		}
	}

	/**
	 * Stores the roots as project properties. A failure caused by a read-only project file is
	 * retried once after the flag is cleared; any other failure, or one during the retry, is
	 * logged and the project's properties are reset, and nothing is thrown to
	 * createExistingProject.
	 */
	public void postProjectCreation(IProject project) {
		  try {
		    
		    try {
		    		 IDECorePlugin.setProperty("Hexagon", project, "HEXAGON_TOOLS_ROOT", HexToolsLoc);
				     IDECorePlugin.setProperty("Hexagon", project, "HEXAGON_SDK_ROOT", HexSDKLoc);
		     
		    } catch(CoreException e){
		    	if(ModifyProjectFileIfReadOnly.modifyProjectFileIfReadOnly(e) ==  ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG){
		    		IDECorePlugin.setProperty("Hexagon", project, "HEXAGON_TOOLS_ROOT",HexToolsLoc);
				    IDECorePlugin.setProperty("Hexagon", project, "HEXAGON_SDK_ROOT",HexSDKLoc);
		    	}else{
		    		throw e;
		    	}
		    }
		    
		  } catch (CoreException e) {
		    HexagonUIPlugin.log(e);
		    IDECorePlugin.resetProject("Hexagon", project);
		  }
		 
		}
	}
