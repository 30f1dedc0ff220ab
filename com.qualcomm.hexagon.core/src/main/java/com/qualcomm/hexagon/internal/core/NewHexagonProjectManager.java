/*
 * Creates a CDT C/C++ workspace project and then gives it managed-build configurations taken from
 * toolchains whose IDs contain one of the requested toolchain IDs. createHexagonProj picks the
 * project location from the path argument and calls the subclass hooks in a fixed order:
 * preProjectCreation before the project exists, then postProjectCreation after it is created. It
 * then calls setHexagonProjectDescription only when the project has no .cproject file. That method
 * builds configurations per matching toolchain, saves the project description, and calls
 * postConfigCreation just before the description is marked as created.
 */
package com.qualcomm.hexagon.internal.core;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionManager;
import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
import org.eclipse.cdt.managedbuilder.ui.wizards.CfgHolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

public abstract class NewHexagonProjectManager {
	
	protected static IProgressMonitor continueCreationMonitor;
	
	public abstract void preProjectCreation(); 

	public abstract void postProjectCreation(IProject project);
	
	public abstract void postConfigCreation(IProject project);

	/**
	 * The string "true" for prjPath selects the default location; a null or empty path leaves the
	 * description's location unset, and the project is then placed at the default location as
	 * well.
	 */
	public IProject createHexagonProj(String prjName, String prjPath, String buildArteFact, boolean bldFlg,  IProgressMonitor prjMonitor, boolean newProject, ArrayList<String> toolchainID) throws CoreException{
		IWorkspaceRoot wrkspcroot = ResourcesPlugin.getWorkspace().getRoot();
		IProject prjHandle = wrkspcroot.getProject(prjName);
		IProject hexBinPrj = null;

		IProjectDescription prjtDescription = ResourcesPlugin.getWorkspace().newProjectDescription(prjHandle.getName());

		// "true" means the default workspace location is used
		if("true".equals(prjPath)){
			prjtDescription.setLocationURI(null);
		}
		else if(prjPath!=null && !prjPath.equals("") && newProject){
			File workLoc = new File(new Path(prjPath).toPortableString());
			// mkdir creates only the last directory level, so the parent of prjPath must already
			// exist for the custom location to be created here.
			if(!workLoc.exists()){ //creates new directory of name new project name
				workLoc.mkdir();
			}
			Path projectPath = new Path(new Path(workLoc.getAbsolutePath()).toPortableString());
			prjtDescription.setLocation(projectPath);

		}
		else if(prjPath!=null && !prjPath.equals("") && !newProject){			
			File projectPath = new File(new Path(prjPath).toPortableString());
			// Paths are compared as portable strings, so an existing directory sitting directly
			// under the workspace root uses the default location instead of an explicit one.
			if(new Path(projectPath.getParentFile().getAbsolutePath()).toPortableString().equals(wrkspcroot.getLocation().toPortableString()) && projectPath.isDirectory()){
				prjtDescription.setLocationURI(null); // directory directly under the workspace root
			}
			else if(projectPath.isDirectory())
			{
				prjtDescription.setLocation(new Path(projectPath.toString()));
			}
			else if(projectPath.isFile())
			{
				prjtDescription.setLocationURI(null);
			}
		}

		preProjectCreation();
		
		hexBinPrj = CCorePlugin.getDefault().createCDTProject(prjtDescription, prjHandle, prjMonitor);
		CCorePlugin.getDefault().convertProjectFromCtoCC(hexBinPrj, new NullProgressMonitor());
		
		if(hexBinPrj !=null)
		{
			postProjectCreation(hexBinPrj);
			// An existing .cproject file means the project already has CDT settings, so the
			// configuration setup is skipped and those settings stay as they are.
			File file = new File(hexBinPrj.getLocation().append("/.cproject").toPortableString());
			if(!file.exists()){
				setHexagonProjectDescription (hexBinPrj, buildArteFact, bldFlg, true,true, toolchainID );
			}
		}
		return hexBinPrj;
	}

	/**
	 * Returns without change when no toolchain list was obtained, which includes a null project or
	 * build artifact type.
	 */
	public void setHexagonProjectDescription(IProject project, String buildArteFact, boolean bldFlg, boolean defaults, boolean onFinish, ArrayList<String> toolchainID) throws CoreException{
		CfgHolder cfgHolderArray[] = null;
		ICProjectDescription des = null;
		IToolChain toolchainList[] = null;
		IManagedBuildInfo buildInfo = null;
		ICProjectDescriptionManager prjDesMngr = null;

		if((project != null) && (buildArteFact != null))					//get the provider of buildInfo for a project
		{
			prjDesMngr = CoreModel.getDefault().getProjectDescriptionManager();
			if(prjDesMngr!= null)
				des = prjDesMngr.createProjectDescription(project, false, !onFinish);

			if(buildArteFact != null)									// get toolchains types for particular buildartifact type.
				toolchainList = ManagedBuildManager.getExtensionsToolChains("org.eclipse.cdt.build.core.buildArtefactType", buildArteFact, false); //$NON-NLS-1$

			buildInfo = ManagedBuildManager.createBuildInfo(project);
		}

		if(toolchainList == null)
			return;
	
		for(int k =0 ; k < toolchainList.length; k++){

			for(int toolID = 0; toolID < toolchainID.size(); toolID++){
				// The requested IDs are matched as substrings of each toolchain ID; break ends
				// only this inner loop, so one toolchain is set up at most once, while several
				// toolchains can each add their configurations.
				if((toolchainList[k].getId().contains(toolchainID.get(toolID))))
				{   
					cfgHolderArray  = CfgHolder.cfgs2items(ManagedBuildManager.getExtensionConfigurations(toolchainList[k], "org.eclipse.cdt.build.core.buildArtefactType" , buildArteFact) );
					// The first configuration supplies the project type for the ManagedProject,
					// which all the configurations below are then attached to.
					Configuration conf = (Configuration) cfgHolderArray[0].getConfiguration();
					ManagedProject manageProject = new ManagedProject (project, conf.getProjectType() ); //for management info
					buildInfo.setManagedProject(manageProject);
					Configuration config = null;

					for(CfgHolder cfgTraverse : cfgHolderArray){
						conf = (Configuration) cfgTraverse.getConfiguration();
						if(conf != null){
							// A child ID is derived from the template configuration's ID, so each
							// new configuration gets its own ID instead of reusing the template's.
							String id = ManagedBuildManager.calculateChildId(conf.getId(), null);
							if(id != null)
								config = new Configuration(manageProject, conf, id, false, true); //for adding management info to Configuration
						}

						CConfigurationData data =  config.getConfigurationData();				//store management info + conf information	    			 
						ICConfigurationDescription configDes = null;
						if( data != null ){
							// Registers the configuration data with the project description under
							// the managed-build data provider ID, then links the new description
							// back to the configuration.
							configDes = des.createConfiguration("org.eclipse.cdt.managedbuilder.core.configurationDataProvider", data); //$NON-NLS-1$
							config.setConfigurationDescription(configDes);

							config.exportArtifactInfo();
							IBuilder bld = config.getEditableBuilder();
							config.setName(cfgTraverse.getName());
							config.setArtifactName( manageProject.getDefaultArtifactName());
							if( bld != null){
								// bldFlg decides whether the builder uses managed (generated)
								// builds for this configuration.
								bld.setManagedBuildOn(bldFlg);
								config.enableInternalBuilder(true);
							}

						}
					}
					break;
				}

			}

		}

	

		if( toolchainList != null){
			if( prjDesMngr != null && des != null ){
				// The description is saved before postConfigCreation runs, so the hook sees the
				// configurations written to the project.
				prjDesMngr.setProjectDescription(project, des); /*Saving the configuration*/
			}
			if(des != null)
			{				
				postConfigCreation(project);
				des.setCdtProjectCreated(); 
			}
		}

	}
}
