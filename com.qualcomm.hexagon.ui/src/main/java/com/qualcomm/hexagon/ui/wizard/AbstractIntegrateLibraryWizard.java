package com.qualcomm.hexagon.ui.wizard;

import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.core.properties.IProjectProperty;
import com.qualcomm.ide.core.properties.IntegrateLibraryTableData;
import com.qualcomm.ide.core.properties.ProjectProperty;
import com.qualcomm.ide.ui.WizardMessages;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard state is one IntegrateLibraryTableData per library project, keyed by IProject, so a
 * second entry for the same project replaces the first. Selections are kept in a project property
 * on the current project and can also be saved to a text file.
 */
public abstract class AbstractIntegrateLibraryWizard extends Wizard
	implements IIntegrateLibraryWizard {
	/**
	 * Property key for storing Libraries and Options
	 * 
	 */
	public final static String LIBRARIES_INTEGRATED = "LibrariesIntegrated";

	/**
	 * Also used as the window title set in init.
	 */
	protected final static String PAGE_NAME = "Integrate Hexagon Library";
	
	/*
	 * storing whole integrate library data. map entry maps each project to its integrate library data.
	 */
	private Map<IProject, IntegrateLibraryTableData> integrateLibraryTableDataMap = new HashMap<IProject, IntegrateLibraryTableData>();
	
	/**
	 * object for current project.
	 */
	protected IProject fCurrProject;
	
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	public static final String FILE_SEPARATOR = "/";
	/**
	 * @return IntegrateLibraryTableData[]
	 */
	public IntegrateLibraryTableData[] getData(){
		// The order follows HashMap iteration, not the order in which projects were added.
		return integrateLibraryTableDataMap.values().toArray(new IntegrateLibraryTableData[integrateLibraryTableDataMap.size()]);
	}
	
	/**
	 * @param data saved data.
	 */
	public void setData(Map<IProject, IntegrateLibraryTableData> data) {
		// The given map is kept as it is, not copied, so a later init or load clears and refills
		// the caller's map too.
		integrateLibraryTableDataMap = data;
	}
	 
	/**
	 * @return IntegrateLibraryTableData[]
	 */
	 public IntegrateLibraryTableData[] getLibraries(){
		 return integrateLibraryTableDataMap.values().toArray(new IntegrateLibraryTableData[integrateLibraryTableDataMap.size()]);
	 }

	 
	 /**
	  * @param projectName for which row should be removed from the integrateLibraryTableDataMap map.
	  */
	public void removeLibrary(String projectName) {
		// Blank or whitespace-only names are ignored.
		if(projectName == null || projectName.trim().length() <=0)
			return;
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		// Missing or closed projects return before removal, so their entries stay; use
		// removeLibrary(IProject) for those.
		if(project == null || !project.isOpen() || !project.exists())
			return;
		integrateLibraryTableDataMap.remove(project);
	}
	
	/**
	 * @param project for which row need to be removed from the integrateLibraryTableDataMap map.
	 */
	public void removeLibrary(IProject project){
		integrateLibraryTableDataMap.remove(project);
	}
	
	/**
	 * constructor
	 * @param selProject the currPRoject 
	 */
	public AbstractIntegrateLibraryWizard(IProject selProject){
		setNeedsProgressMonitor(true);
		fCurrProject = selProject;
		// With null this only clears the map, so the subclass hooks getValidProjects,
		// enableBuildTag and enableIntegrateAs are not called during construction.
		initIntegrateLibraryData(null);
	}
	/**
	 * Respond to the OK button being pressed on the finish page.
	 * @param projectDataMap
	 * @param monitor the progress monitor
	 * @return true if successful, false otherwise
	 */
	protected abstract boolean finishPage(Map<IProject, IntegrateLibraryTableData> projectDataMap, IProgressMonitor monitor);
	
	/**
	 * Returns list of valid projects and librries
	 * @param projectList
	 * @return list of valid projects
	 */
	public abstract IProject[] getValidProjects(IProject[] projectList);

	/**
	 * Returns list of valid configurations
	 * @param projectList
	 * @return list of valid configurations
	 */
	public abstract String[] getValidConfigurations(IProject[] projectList);

	
	/**
	 * Executes the OK button being pressed on the finish page by running the
	 * page in an operation.
	 * 
	 * @return true if successful, false otherwise
	 */
	@Override
	public boolean performFinish() {
		try {
			// fork is false, so run executes on the UI thread and can open dialogs with getShell()
			// directly; cancel is allowed.
			getContainer().run(false, true,
					new IRunnableWithProgress() {
						/* (non-Javadoc)
						 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
						 */
						public void run(IProgressMonitor monitor) throws InvocationTargetException,
						InterruptedException {
							// With no current project nothing is integrated, and performFinish
							// still returns true.
							if(fCurrProject == null)
								return;
							// A false result only shows the error dialog; performFinish still
							// returns true. Only an exception from the operation returns false and
							// keeps the wizard open.
							if (
									finishPage(integrateLibraryTableDataMap, monitor)){
								MessageDialog.openInformation(getShell(), WizardMessages.Integratelibrary, WizardMessages.SuccessMessageIntegrateLibrary + fCurrProject.getName() );
							}
							else
								MessageDialog.openError(getShell(), WizardMessages.Integratelibrary, WizardMessages.ErrorMessageIntegrateLibrary + fCurrProject.getName());
						}
					});
		} catch (InvocationTargetException e) {
			ErrorDialog.openError(getShell(), WizardMessages.ErrorMessageIntegrateLibrary + fCurrProject.getName(), e.getMessage(), new Status(IStatus.ERROR,
					"com.qualcomm.hexagon.ui", e.getMessage(), e));
			return false;
		} catch (InterruptedException e) {
			ErrorDialog.openError(getShell(), WizardMessages.ErrorMessageIntegrateLibrary + fCurrProject.getName(), e.getMessage(), new Status(IStatus.ERROR,
					"com.qualcomm.hexagon.ui", e.getMessage(), e));
			return false;
		}
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.qualcomm.hexagon.ui.wizard.IIntegrateLibraryWizard#init(org.eclipse.core.resources.IProject)
	 */
	public void init(IProject project) {
		setWindowTitle(PAGE_NAME);
		setNeedsProgressMonitor(true);
		// Unlike loading, this starts from an empty selection and does not read saved entries.
		integrateLibraryTableDataMap.clear();
		fCurrProject = project;
	}

	/**
	 * Initializes the integrate library data with the provided oldSelections.
	 * @param oldSelections for which need to be initialized.
	 */
	protected void initIntegrateLibraryData(String[] oldSelections){
		integrateLibraryTableDataMap.clear();
		if(oldSelections == null || oldSelections.length <= 0)
			return;
		for(String oldSel : oldSelections){
			// Each line is "project,configuration,buildTag,integrateAs". Field 2 is read only when
			// build tags are enabled and field 3 only when integrate-as is enabled. A line with
			// too few fields throws. split drops trailing empty fields, so "p,Debug,," yields only
			// two elements.
			String[] selectedInfo = oldSel.split(",");
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(selectedInfo[0]);
			
			/*dont add the project if its not exists*/
			if(project == null || !project.exists() || !project.isOpen())
				continue;
			/* dont add the project if it is not a valid project */
			if(getValidProjects(new IProject[]{project}) == null)
				continue;
			IntegrateLibraryTableData data = new IntegrateLibraryTableData();
			data.setProject(project);
			data.setConfiguration(selectedInfo[1]);
			if(enableBuildTag()){
				data.setBuildTag(selectedInfo[2]);
			}
			else
				data.setBuildTag("");
			if(enableIntegrateAs()){
				data.setIntegrateAs(selectedInfo[3]);
			}
			else
				data.setIntegrateAs("");
			// A later line for the same project replaces an earlier one.
			integrateLibraryTableDataMap.put(project, data);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.qualcomm.hexagon.ui.wizard.IIntegrateLibraryWizard#addLibraries(org.eclipse.core.resources.IProject[], java.lang.String, java.lang.String, java.lang.String)
	 */
	public void addLibraries(IProject[] project, String configuration, String buildTag, String libSrc) {
		// A null or empty array leaves the map unchanged. Every given project gets the same
		// configuration, build tag and integrate-as value.
		if(project != null && project.length>0){
			for(int index = 0;index<project.length;index++){
				IProject prj = project[index];
				IntegrateLibraryTableData newData = new IntegrateLibraryTableData();
				newData.setProject(prj);
				newData.setBuildTag(buildTag);
				newData.setConfiguration(configuration);
				newData.setIntegrateAs(libSrc);
				integrateLibraryTableDataMap.put(prj, newData);
			}
		}
		else
			return;
	}

	/** 
	 * this method save the IntegrateLibraryTableData to the property and this used for integrate Imported Libraries wizard
	 * @param targetName
	 * @return true if its success fully 
	 * @throws CoreException 
	 */
	protected boolean saveIntegrateLibraries(String targetName) throws CoreException
	{
		// Each stored string is data.toString(). getAddedProjects and getRemovedProjects compare
		// these strings exactly, and initIntegrateLibraryData parses them by comma.
		List<String> librariesAndOptions = new ArrayList<String>();
		for (IntegrateLibraryTableData data:integrateLibraryTableDataMap.values()) {
			librariesAndOptions.add(data.toString());
		}
		final IProjectProperty integratedLibraiesProperty =
			new ProjectProperty(LIBRARIES_INTEGRATED, librariesAndOptions.toArray(new String[librariesAndOptions.size()]));
		// Stored on the current project, not on the library projects. Failures arrive only as
		// CoreException; otherwise the result is always true.
		IDECorePlugin.setProperty(targetName, fCurrProject, integratedLibraiesProperty);
		return true;
	}
	
	/**
	 * Returns the selected configuration.
	 * 
	 * @param iProject project object
	 * @return selected configuration for the project.
	 */
	protected IConfiguration getSelectedConfiguration(IProject iProject) {

		IntegrateLibraryTableData proj = null;
		// Returns null for a project with no entry in the selection.
		if ((proj = integrateLibraryTableDataMap.get(iProject)) == null)
			return null;

		String configName = proj.getConfiguration();
		IConfiguration[] configurations = ManagedBuildManager.getBuildInfo(iProject)
		.getManagedProject().getConfigurations();
		for (IConfiguration config : configurations) {
			// Names are compared exactly and case-sensitively. If no configuration matches, the
			// result is null.
			if (config.getName().equals(configName)) {
				return config;
			}
		}
		return null;
	}
	
	/**
	 * Concatenates two arrays.
	 * @param first 
	 * @param second 
	 * @return concatenated string[]
	 */
	private String[] concat(String[] first,
			String[] second) {
		// Example: {"a"} and {"b","c"} give {"a","b","c"}.
		String[] result = new String[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}
		
	/**
	 * @return array of selected projects 
	 */
	public IProject[] getSelectedProjects(){
		return integrateLibraryTableDataMap.keySet().toArray(new IProject[integrateLibraryTableDataMap.size()]);
	}

	/**
	 * Sets specifed option Value for project and all its configurations
	 * @param projectHandle
	 * @param id
	 * @param value
	 * @param path
	 * @param reference_removed
	 * @return boolean update success or failure
	 * @throws BuildException
	 * @throws ProcessFailureException
	 */
	protected boolean setOptionValue(IProject projectHandle,String id,String[] value,String path,boolean reference_removed) throws BuildException, ProcessFailureException
	{
		// Removal here matches exact values only, not prefixes.
		return setOptionValue(projectHandle,id,value,path,reference_removed,false);
	}
	
	/**
	 * Sets specifed option Value for project and all its configurations
	 * @param projectHandle
	 * @param id
	 * @param value
	 * @param path
	 * @param reference_removed
	 * @param checkStartWith
	 * @return boolean update success or failure
	 * @throws BuildException
	 * @throws ProcessFailureException
	 */
	protected boolean setOptionValue(IProject projectHandle,String id,String[] value,String path,boolean reference_removed, boolean checkStartWith) throws BuildException, ProcessFailureException
	{
		IConfiguration[] projectConfigs = ManagedBuildManager.getBuildInfo(projectHandle).getManagedProject().getConfigurations();
		boolean modified  = false;
		// Applies to every configuration of the project, not only the selected one. The tool chain
		// and each tool are updated separately, and the results are ORed.
		for (IConfiguration config:projectConfigs){
			IToolChain toolChain = config.getToolChain();
			modified |= setOptionForConfig(id,value,config,toolChain.getOptions(),toolChain,reference_removed, checkStartWith);
			ITool[] tools = config.getTools();
			for(ITool tool:tools){
				// set for each tool of the configuration
				modified |= setOptionForConfig(id,value,config,tool.getOptions(),tool,reference_removed, checkStartWith);
			}
		}
		return modified;
	}

	/**
	 * Sets specifed option Value for project and all its configurations
	 * @param id
	 * @param value
	 * @param config
	 * @param options
	 * @param optionHolder
	 * @param remove
	 * @param startsWith 
	 * @return true if a list option was updated
	 * @throws BuildException
	 */
	private boolean setOptionForConfig(String id, String[] value,
			IConfiguration config,IOption[] options, IHoldsOptions optionHolder,boolean remove, boolean startsWith) throws BuildException {
		boolean modified = false;
		List<String> list;
		String[] newValue;
		String lowerId = id.toLowerCase();
		for(IOption option:options){
			// id is a regular expression matched against the whole lower-cased base id, and is
			// lower-cased itself. "foo" matches only "foo"; "foo.*" matches any id that starts
			// with it.
			if(option.getBaseId().toLowerCase().matches(lowerId)){
				// Boolean and enumerated options are left unchanged.
				switch(option.getValueType()){
				case IOption.BOOLEAN:
					break;
				case IOption.ENUMERATED:
					break;
				case IOption.STRING:{
					String existing = option.getStringValue();
					if(!remove){
						String new_value = "";
						if(existing.contains(value[0])){
							new_value = existing;
						}else if(existing.isEmpty()){
							new_value = value[0];
						}else{
							// The value is appended after a space. Example: "-la" plus "-lb" gives
							// "-la -lb".
							new_value = existing + " " + value[0] ;
						}	
						ManagedBuildManager.setOption(config,optionHolder,option,new_value);
					}
					else{
						String new_value = "";
						// The form with the trailing space is tried first so the separator goes
						// too. Example: removing "-la" from "-la -lb" gives "-lb". replace removes
						// every occurrence.
						if(existing.contains(value[0]+" ")){
							new_value = existing.replace(value[0]+" ", "");	
						}
						else if(existing.contains(value[0])){
							new_value = existing.replace(value[0], "");
						} else{
							new_value=existing;
						}
						ManagedBuildManager.setOption(config,optionHolder,option,new_value);

					}
				}
				// String options are written but do not set modified; only list options do.
				break;
				// list-valued option types
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:{
					list = (List<String>) option.getValue();
					if(!remove){
						// value is appended after the existing entries. Only value[0] is checked
						// for presence, and the option is not written when it is already there.
						newValue = concat(list.toArray(new String[list.size()]), value);
						if(!list.contains(value[0]))
							ManagedBuildManager.setOption(config,optionHolder,option,newValue);
					}
					else{
						if(startsWith){
							// index is stepped back after each removal so the element that shifts
							// into this slot is also checked. Example: prefix "x" on
							// {"x1","x2","y"} leaves {"y"}.
							for(int index = 0;index<list.size();index++){
								String val = list.get(index);
								if(val.startsWith(value[0])){
									list.remove(val);
									index--;
								}
							}
						}else
							if(list.contains(value[0]))
								list.remove(value[0]);
						newValue = list.toArray(new String[list.size()]);
						ManagedBuildManager.setOption(config,optionHolder,option,newValue);
					}
					// Set for any matching list option, even when the add was skipped because the
					// value was present.
					modified = true;
				}
				break;
				}
			}
		}
		return modified;
	}
	
	
	/**
	 * Checks whether the option with the given id is set in any configuration of the project.
	 * @param projectHandle
	 * @param id
	 * @return true if a matching option was found
	 * @throws BuildException
	 * @throws ProcessFailureException
	 */
	protected boolean getOptionValue(IProject projectHandle,String id) throws BuildException, ProcessFailureException
	{
		// The result is true if any tool chain or tool in any configuration has a matching option
		// that is list-valued, or is a string containing "libdl.a".
		IConfiguration[] projectConfigs = ManagedBuildManager.getBuildInfo(projectHandle).getManagedProject().getConfigurations();
		boolean modified  = false;
		for (IConfiguration config:projectConfigs){
			IToolChain toolChain = config.getToolChain();
			modified |= getOptionForConfig(id,config,toolChain.getOptions(),toolChain);
			ITool[] tools = config.getTools();
			/* check each tool of the configuration */
			for(ITool tool:tools){
				modified |= getOptionForConfig(id,config,tool.getOptions(),tool);
			}
		}
		return modified;
	}

	/**
	 * @param id
	 * @param config
	 * @param options
	 * @param optionHolder
	 * @return true if a matching option was found
	 * @throws BuildException
	 */
	private boolean getOptionForConfig(String id,
			IConfiguration config,IOption[] options, IHoldsOptions optionHolder) throws BuildException {
		boolean modified = false;
		String lowerId = id.toLowerCase();
		for(IOption option:options){
			if(option.getBaseId().toLowerCase().matches(lowerId)){
				switch(option.getValueType()){
				/**
				 * Value type for String option
				 */
				case IOption.STRING:
					String existing = option.getStringValue();
					// Within one holder the last matching option decides: a later string option
					// without "libdl.a" resets a true found earlier.
					if(existing.contains("libdl.a")){
						modified = true;
					}else{
						modified = false;
					}

					break;
				// list-valued option types
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:{
					modified  = true;
				}
				break;
				}
			}
		}
		return modified;
	}
	
	
	/**
	 * Get all the complier Includes 
	 * @param projectHandle
	 * @param id
	 * @return listof includes related to compiler 
	 * @throws BuildException
	 * @throws ProcessFailureException
	 */
	@SuppressWarnings("unchecked")
	protected List<String> ReadCompilerIncludes(IProject projectHandle,String id) throws BuildException, ProcessFailureException
	{
		List<String> includelist = null;
		IConfiguration config = null;
		// These are input extensions used to find the C and C++ compile tools.
		String[] toolNames = new String[] { "c", "cpp"};

		//get the selected configuration
		config=getSelectedConfiguration(projectHandle);
		if(config==null)
			//fall back to the default configuration
			config =  ManagedBuildManager.getBuildInfo(projectHandle).getDefaultConfiguration();

		// break only leaves the option loop. If both tools have an include-path option, the cpp
		// list replaces the c list. The result is null when neither has one.
		for (String toolName : toolNames) {
			ITool tool = config.getToolFromInputExtension(toolName);
			if (tool != null) {
				for (IOption opt: tool.getOptions()){
					try{
						if (opt.getValueType() == IOption.INCLUDE_PATH){
							includelist=(List<String>) opt.getValue();
							break;
						}
					}catch(BuildException e){
						//skip options whose value cannot be read
					}
				}
			}
		}
		return includelist;
	}


	/**
	 * Creates file on the file system.
	 * 
	 * @param path folder name to be created
	 * @param filename filename of the file to write
	 * @param contents text
	 * @return <code>true</code> on success
	 * @throws CoreException 
	 */
	protected boolean createFile(String path, String filename, String contents) throws CoreException {
		// A relative path is resolved against the current project's location.
		IPath foldername = new Path(path) ;  
		if(!foldername.isAbsolute())
			foldername = fCurrProject.getLocation().append(foldername);

		File oem_root = new File(foldername.toOSString());
		// Empty contents delete the file and then the folder. Deleting the folder succeeds only
		// when it is empty, and the delete results are ignored.
		if (contents.length() == 0 ){
			// Remove the file when there are no contents
			new File(foldername.toOSString()+'/'+filename).delete();
			// Remove the folder when it is empty
			oem_root.delete();
			return true;
		}

		// mkdir creates only the last segment. If a parent is missing, the exists check below
		// throws.
		oem_root.mkdir();

		if (!oem_root.exists()) {
			throw new CoreException(WizardMessages.CannotAccessFileorDir + foldername.toOSString());
		}
		// An existing file is overwritten. getBytes uses the platform default charset.
		try (FileOutputStream OutStream = new FileOutputStream(foldername.toOSString() + '/' + filename)) {
			OutStream.write(contents.getBytes()); 
		} catch (FileNotFoundException e) {
			IDECorePlugin.log(e);
			throw new CoreException(e.getMessage());
		} catch (IOException e) {
			IDECorePlugin.log(e);
			throw new CoreException(e.getMessage());
		}
		return true;
		
	}
	/**
	 * Return the list of projects which were newly added to the previous
	 * selection 
	 * @return array of projects added to the libraries
	 */
	protected IProject[] getAddedProjects(String targetName){
		List<IProject> addProjects = new ArrayList<IProject>();
		String[] oldSelections =null;
		try {
			if(IDECorePlugin.isPropertyAvailable(targetName, fCurrProject, LIBRARIES_INTEGRATED))
				oldSelections = (String[]) IDECorePlugin.getProperty(targetName, fCurrProject, LIBRARIES_INTEGRATED).getValue();
		} catch (CoreException e) {
			IDECorePlugin.log(e);
			oldSelections = null;
		}
		// With no saved selection, every currently selected project counts as added.
		if(oldSelections == null || oldSelections.length ==0){
			return integrateLibraryTableDataMap.keySet().toArray(new IProject[integrateLibraryTableDataMap.size()]);
		}

		for(IProject newPrj:integrateLibraryTableDataMap.keySet()){
			if(newPrj == null || !newPrj.exists() || !newPrj.isOpen())
				continue;
			boolean new_reference_added = true;
			String newSel = integrateLibraryTableDataMap.get(newPrj).toString();
			for(String oldSel:oldSelections){
				// Whole entries are compared, so a project whose configuration or tag changed
				// counts as added here and as removed in getRemovedProjects.
				if(oldSel.equals(newSel)){
					new_reference_added = false;
					break;
				}
			}
			if(new_reference_added){
				addProjects.add(newPrj);
			}
		}
		return addProjects.toArray(new IProject[addProjects.size()]);
	}
	
	/**
	 * Return the list of projects which were removed from the previous selection
	 * @return array of projects removed from the libraries
	 * @param targetName 
	 */
	protected IProject[] getRemovedProjects(String targetName){
		List<IProject> delProjects = new ArrayList<IProject>();
		String[] oldSelections =null;
		try {
			if(IDECorePlugin.isPropertyAvailable(targetName, fCurrProject, LIBRARIES_INTEGRATED))
				oldSelections = (String[]) IDECorePlugin.getProperty(targetName, fCurrProject, LIBRARIES_INTEGRATED).getValue();
		} catch (CoreException e) {
			IDECorePlugin.log(e);
			oldSelections = null;
		}
		// With no saved selection this returns all currently selected projects, the same set as
		// getAddedProjects.
		if(oldSelections == null || oldSelections.length ==0)
			return integrateLibraryTableDataMap.keySet().toArray(new IProject[integrateLibraryTableDataMap.size()]);

		for(String oldSel:oldSelections){
			boolean new_reference_removed = true;
			for(IProject newPrj:integrateLibraryTableDataMap.keySet()){
				if(newPrj == null || !newPrj.exists() || !newPrj.isOpen())
					continue;
				String newSel = integrateLibraryTableDataMap.get(newPrj).toString();
				if(newSel.equals(oldSel)){
					new_reference_removed = false;
					break;
				}
			}
			if(new_reference_removed){
				// The project name is the text before the first comma. A saved entry without a
				// comma throws here.
				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(oldSel.substring(0, oldSel.indexOf(",")));
				if(project != null && project.exists() && project.isOpen()){
					delProjects.add(project);
				}
			}
		}
		return delProjects.toArray(new IProject[delProjects.size()]);
	}

	/**
	 * @return the previous configuration
	 * @param targetName 
	 */
	public IConfiguration getPreviousConfiguration(IProject iProject, String targetName){
		String[] oldSelections = null;
		try {
			if(IDECorePlugin.isPropertyAvailable(targetName, fCurrProject, LIBRARIES_INTEGRATED))
				oldSelections = (String[]) IDECorePlugin.getProperty(targetName, fCurrProject, LIBRARIES_INTEGRATED).getValue();
		} catch (CoreException e) {
			IDECorePlugin.log(e);
			oldSelections= null;
		}
		if(oldSelections == null || oldSelections.length <= 0)
			return null;

		// Lines are scanned in order; the first line with this project name whose configuration
		// still exists wins.
		for(String oldSel:oldSelections){
			String[] selectedInfo = oldSel.split(",");
			if(selectedInfo[0].equals(iProject.getName())){
				IConfiguration[] configs = ManagedBuildManager.getBuildInfo(iProject).getManagedProject().getConfigurations();
				for(IConfiguration config:configs){
					if(config.getName().equals(selectedInfo[1]))
						return config;
				}
			}
		}
		return null;
	}
	
	/**
	 * @return current project
	 */
	public IProject getCurrentProject(){
		return fCurrProject;
	}
	
	
	/**
	 * @param filename
	 * @throws IOException 
	 */
	public void saveIntegrateLibraryData(String filename) throws IOException {
		// Overwrites the file with one entry per line, in the format loadIntegrateLibraryData
		// reads back.
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(filename))) {
			for(IProject project:integrateLibraryTableDataMap.keySet()){
				writer.write(integrateLibraryTableDataMap.get(project).toString());
				writer.write(LINE_SEPARATOR);
			}
		}
	}
	
	/**
	 * @param fileName
	 * @throws IOException 
	 */
	public void loadIntegrateLibraryData(String fileName) throws IOException {
		List<String> contents = new ArrayList<String>();
		String line = null;
		try (BufferedReader reader = new BufferedReader(new FileReader(fileName))) {
			while((line = reader.readLine()) != null)
				contents.add(line);
		}
		// Replaces the current selection. Lines for missing, closed or invalid projects are
		// dropped.
		initIntegrateLibraryData(contents.toArray(new String[contents.size()]));
	}
}
