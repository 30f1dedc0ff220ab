/*
 * Moves an existing managed-build project onto another toolchain while carrying its settings
 * across. convert first snapshots every configuration's tool options and user environment
 * variables into ConfigurationHolder records, then rebuilds the project description for the new
 * toolchain and resets its language settings providers. restoreAllProperties then copies the
 * snapshots onto the rebuilt configurations, and the tools path, SDK path and processor
 * architecture are written back last. The fields are set by convert and read by the later helpers,
 * so readAllProperties and restoreEnvironment rely on convert having set the project field first.
 */
package com.qualcomm.hexagon.internal.core;

import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.exceptions.CoreException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.envvar.IContributedEnvironment;
import org.eclipse.cdt.core.envvar.IEnvironmentVariable;
import org.eclipse.cdt.core.language.settings.providers.ILanguageSettingsProvider;
import org.eclipse.cdt.core.language.settings.providers.ILanguageSettingsProvidersKeeper;
import org.eclipse.cdt.core.language.settings.providers.LanguageSettingsManager;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;

public class ConvertProject
{
    /**
     * Snapshots filled by readAllProperties; restoreAllProperties removes the ones it matches, and
     * each one left over becomes a new configuration.
     */
    private ArrayList<ConfigurationHolder> configHolder = new ArrayList<ConfigurationHolder>();
    private String buildArteFactID = "";
    private String newToolsPath = "";
    private String newSDKPath = "";
    private IProject project = null;
    /**
     * Read before the description is rebuilt, so changeSDKToolsPath can write the same
     * architecture back afterwards.
     */
    private String previousProcessorArchitecture = "";
    private boolean retainEnvironmentVariables = false;

    public ConvertProject() throws CoreException
    {
        // no op
    }

    /**
     * Order matters: capture state, snapshot settings, rebuild the description, restore options,
     * then set paths. Every failure from the wrapped steps is rethrown as the plugin's
     * CoreException, carrying only the message.
     */
    public void convert(IProject projectP, IToolChain newToolchain, IToolChain currentToolChain, String newToolsPathP, String newSDKPath, boolean retainEnvironmentVariablesFlag)
            throws CoreException
    {
        try 
        {
        	project = projectP;
        	// toPortableString uses forward slashes as separators whatever the host platform is,
        	// so the stored paths look the same on every platform.
        	this.newSDKPath = new Path(newSDKPath).toPortableString();
        	// Captured before setHexagonProjectDescription replaces the configurations, because
        	// the value is reapplied at the end of the conversion.
        	previousProcessorArchitecture = Hexagon.getProcessorArchitecture(project);
		} catch (CoreException e) {
			throw (new CoreException(e.getMessage())); 
		} catch (BuildException e) {
			throw (new CoreException(e.getMessage()));
		} catch (ProcessFailureException e) {
			throw (new CoreException(e.getMessage()));
		}

        this.retainEnvironmentVariables = retainEnvironmentVariablesFlag;
        this.newToolsPath = new Path(newToolsPathP).toPortableString();
        // All three hooks are empty; the instance is only used for its
        // setHexagonProjectDescription call further down.
        NewHexagonProjectManager nm =
                new NewHexagonProjectManager()
                {

                    @Override
                    public void preProjectCreation()
                    {

                    }

                    @Override
                    public void postProjectCreation(IProject project)
                    {
				        /* no op */
                    }

                    @Override
                    public void postConfigCreation(IProject projecta)
                    {
				        /* no op */
                    }

                };

        // Must run before the description is rebuilt, since the rebuild replaces the
        // configurations whose options are being captured.
        readAllProperties(projectP);

        try
        {
            String newId = newToolchain.getId();
            // Drops the last dot-separated segment, for example "a.b.c.1234" becomes "a.b.c". An
            // id with no dot makes substring throw, which the empty catch swallows, so neither
            // property is stored.
            newId = newId.substring(0, newId.lastIndexOf("."));
            IDECorePlugin.setProperty("Hexagon", projectP, newId, newToolsPathP);
            // The architecture is stored under the trimmed id plus "_arch", next to the raw tools
            // path stored under the trimmed id alone.
            IDECorePlugin.setProperty("Hexagon", projectP, newId+"_arch", previousProcessorArchitecture);
        }
        catch(Exception e)
        {

        }

        try
        {
            // Unlike the per-toolchain property above, this stores the portable form of the path.
            IDECorePlugin.setProperty("Hexagon", projectP, "HEXAGON_TOOLS_ROOT", this.newToolsPath);
        }
        catch(CoreException e)
        {
            throw e;
        }

        IConfiguration[] configs =
                ManagedBuildManager.getBuildInfo(projectP).getManagedProject().getConfigurations();

        // Only the first configuration's artifact type is used; with no configurations the id
        // stays as an empty string.
        for(IConfiguration conf : configs)
        {
            buildArteFactID = conf.getBuildArtefactType().getId();
            break;
        }
        
        ArrayList<String> toolchainID = new ArrayList<String>();
        toolchainID.add(newToolchain.getId());

        try
        {
        	// Rebuilds the description with the new toolchain id as the only entry in the list.
        	nm.setHexagonProjectDescription(projectP, buildArteFactID, true, true, false, toolchainID);

        	// Re-read because the rebuild replaced the configurations fetched earlier.
        	configs = ManagedBuildManager.getBuildInfo(projectP).getManagedProject().getConfigurations();
        	// The true argument requests a writable description, so the provider changes below can
        	// be committed by setProjectDescription.
        	ICProjectDescription projDesc = CoreModel.getDefault().getProjectDescription(projectP, true);
        	
        	for(IConfiguration conf : configs)
        	{
        		ICConfigurationDescription desc = projDesc.getConfigurationById(conf.getId());
        		// Each configuration ends up with this managed-build provider as its only default
        		// and its only active language settings provider, which replaces any providers it
        		// had before.
        		String providerId = "org.eclipse.cdt.managedbuilder.core.MBSLanguageSettingsProvider";
        		
        		
        		((ILanguageSettingsProvidersKeeper)desc).setDefaultLanguageSettingsProvidersIds(new String[] {providerId});
                
                ILanguageSettingsProvider provider = LanguageSettingsManager.getWorkspaceProvider(providerId);
                
                List<ILanguageSettingsProvider> providersList = new ArrayList<ILanguageSettingsProvider>();
                providersList.add(provider);

                ((ILanguageSettingsProvidersKeeper)desc).setLanguageSettingProviders(providersList);

        	}
        	// Commits the provider changes; without this call they stay on the in-memory
        	// description only.
        	CCorePlugin.getDefault().setProjectDescription(projectP, projDesc);
        }
        catch (Exception e)
        {
            // Any failure in the rebuild is rewrapped, which keeps the message but drops the
            // original exception type.
            throw new CoreException(e.getMessage());
        }

        // Runs after the new description is committed, so the restore sees the toolchain's new
        // configurations and tools.
        restoreAllProperties(projectP, newToolchain, currentToolChain);
        changeSDKToolsPath(projectP, this.newToolsPath);
        return;
    }

    /**
     * Applies the tools path, the SDK path saved in convert and the captured architecture, in that
     * order.
     */
    private void changeSDKToolsPath(IProject projecta, String newToolsPathp)
            throws CoreException
    {
        try
        {
            Hexagon.setToolsPath(projecta, newToolsPathp, false);
            Hexagon.setSDKPath(projecta, newSDKPath);
            Hexagon.setProcessorArchitecture(projecta, previousProcessorArchitecture);
        }
        catch(Exception e)
        {
            throw new CoreException(e.getMessage());
        }
    }



    // store configs, names, ids, tools, tool names, tool ids and options
    public void readAllProperties(IProject proj)
    {
        IConfiguration[] projectConfigs =
                ManagedBuildManager.getBuildInfo(proj).getManagedProject().getConfigurations();
        for(IConfiguration config : projectConfigs)
        {
            // Fetches the description through the project field rather than proj, so the field
            // must already be set.
            ICProjectDescription prjd = CoreModel.getDefault().getProjectDescription(project, true);
            ICConfigurationDescription configDescriptor = prjd.getConfigurationById(config.getId());
            IContributedEnvironment ice = CCorePlugin.getDefault().getBuildEnvironmentManager().getContributedEnvironment();
            IEnvironmentVariable[] envList = ice.getVariables(configDescriptor);
            ArrayList<IEnvironmentVariable> userEnvList = new ArrayList<IEnvironmentVariable>();
            for(IEnvironmentVariable env : envList)
            {
                // Only user-defined variables are kept, which leaves out those contributed by the
                // build system.
                if(!ice.isUserVariable(configDescriptor, env))
                    continue;
                userEnvList.add(env);
            }
            String configName = config.getName();
            String configID = config.getId();
            String configDesc = config.getDescription();
            ArrayList<String> toolsID = new ArrayList<String>();
            ArrayList<String> toolsName = new ArrayList<String>();
            HashMap<String, IOption[]> toolOptions = new HashMap<>();
            for(ITool tool : config.getTools())
            {
                toolsID.add(tool.getId());
                toolsName.add(tool.getName());
                // Keyed by tool name, so if two tools share a name the later one's options
                // overwrite the earlier one's.
                toolOptions.put(tool.getName(), tool.getOptions());
            }
            configHolder.add(new ConfigurationHolder(configName, configID, configDesc, toolsName, toolsID, toolOptions, userEnvList));
        }
    }

    /**
     * Pairs new and old configurations by a case-insensitive substring test in either direction,
     * for example "Debug" and "Debug_LLVM" match. A snapshot can be applied to several
     * configurations, and one configuration can receive several snapshots in turn.
     */
    public void restoreAllProperties(IProject proj, IToolChain newToolChain, IToolChain oldToolChain)
            throws CoreException
    {
        try
        {

            ArrayList<ConfigurationHolder> configToRemove = new ArrayList<>();
            for(IConfiguration config : ManagedBuildManager.getBuildInfo(proj).getManagedProject().getConfigurations())
            {
                String configName = config.getName();
                for(ConfigurationHolder c : configHolder)
                {
                    String oldConfigName = c.getConfigName();
                    if(oldConfigName.toLowerCase().contains(configName.toLowerCase())
                            || configName.toLowerCase().contains(oldConfigName.toLowerCase()))
                    {
                        restoreToConfig(c, config, newToolChain, oldToolChain);
                        configToRemove.add(c);
                    }
                }
            }
            // Removal is done after the loops because removing from configHolder while iterating
            // it would throw ConcurrentModificationException.
            for(ConfigurationHolder config : configToRemove)
            {
                configHolder.remove(config);
            }

           
                // Snapshots that matched no configuration get a newly created configuration with
                // their old name.
                for(ConfigurationHolder config : configHolder)
                {
                    IConfiguration newConfig = createConfiguration(proj);
                    newConfig.setName(config.getConfigName());
                    restoreToConfig(config, newConfig, newToolChain, oldToolChain);
                }
          
        }
        catch(Exception e)
        {
            throw new CoreException(e.getMessage());
        }

    }

    /**
     * Creates a child of the current default configuration with a freshly calculated child id;
     * parentConfig is restored as the default before returning.
     */
    private IConfiguration createConfiguration(IProject proj)
            throws CoreException
    {
        try
        {
            IConfiguration parentConfig = ManagedBuildManager.getBuildInfo(proj).getDefaultConfiguration();
            IManagedProject managedproj = parentConfig.getManagedProject();
            IConfiguration newConfig =
                    managedproj.createConfiguration(parentConfig, ManagedBuildManager.calculateChildId(parentConfig.getId(), null));
            ManagedBuildManager.setDefaultConfiguration(proj, newConfig);
            ManagedBuildManager.setDefaultConfiguration(proj, parentConfig);
            return newConfig;
        }
        catch(Exception e)
        {
            throw new CoreException(e.getMessage());
        }
    }


    /**
     * Tools are paired by case-insensitive name, and options within them by case-insensitive name.
     * Each old value is turned into text and then converted according to the old option's value
     * type before it is set on the new option.
     */
    private boolean restoreToConfig(ConfigurationHolder oldConfigHolder, IConfiguration config, IToolChain newToolChain, IToolChain oldToolChain)
            throws CoreException
    {
        try
        {
            if(retainEnvironmentVariables == true)
                restoreEnvironment(oldConfigHolder, config);
            config.setDescription(oldConfigHolder.getConfigDesc());
            ArrayList<String> oldToolsName = oldConfigHolder.getToolsName();
            ITool[] newTools = config.getTools();
            for(ITool newTool : newTools)
            {

                for(int oldToolIndex=0;oldToolIndex<oldToolsName.size();oldToolIndex++)
                {
                    String oldToolName = oldToolsName.get(oldToolIndex);
                    String newToolName = newTool.getName();
                    if(oldToolName.equalsIgnoreCase(newToolName))
                    {
                        // find old and new tool
                        IOption[] newOptions = newTool.getOptions();
                        // The snapshot's options are looked up under the old tool's name, the same
                        // key readAllProperties stored them under.
                        IOption[] oldOptions = oldConfigHolder.getOptions(oldToolName);
                        for(IOption newOption : newOptions)
                        {
                            for(IOption oldOption : oldOptions)
                            {
                                if(oldOption.getName().equalsIgnoreCase(newOption.getName()))
                                {
                                    int type = oldOption.getValueType();
                                    String str = oldOption.getValue().toString();
                                    if(str.startsWith("["))
                                    {
                                        // Strips the brackets of a list's toString form, for
                                        // example "[a, b]" becomes "a, b".
                                        str = str.substring(1, str.length() - 1);// remove brackets
                                    }
                                    str = str.trim();// remove whitespace

                                    // Empty old values are skipped, so the new option keeps its
                                    // default.
                                    if(str.equals("") && str != null)
                                    {
                                        continue;
                                    }

                                    if(type == IOption.BOOLEAN)
                                    {
                                        // The comparison is exact, so any text other than "true",
                                        // including "TRUE", sets false.
                                        if(str.equals("true"))
                                        {
                                            ManagedBuildManager.setOption(config, newTool, newOption, true);
                                        }
                                        else
                                        {
                                            ManagedBuildManager.setOption(config, newTool, newOption, false);
                                        }
                                    }
                                    else if(type == IOption.INCLUDE_PATH || type == IOption.PREPROCESSOR_SYMBOLS || type == IOption.LIBRARIES || type == IOption.LIBRARY_PATHS || type == IOption.STRING_LIST || type == IOption.OBJECTS)
                                    {
                                        // Falls back to splitting the text on commas; entries are
                                        // trimmed in the loop below.
                                        String[] newValue = str.split(",");
                                        // When the old value is really a List, its elements are
                                        // used directly, so an entry that itself contains a comma
                                        // is not split apart.
                                        if(oldOption.getValue() instanceof List)
                                        {
                                            List<?> oldList = (List<?>)oldOption.getValue();
                                            newValue = new String[oldList.size()];
                                            for(int i=0;i<oldList.size();i++)
                                                newValue[i] = String.valueOf(oldList.get(i));
                                        }
                                        for(int index=0;index<newValue.length;index++)
                                        {
                                                String s = newValue[index];
                                                s= s.trim();
                                                if(type == IOption.LIBRARIES)
                                                {
                                                    // Swaps the library and symbol names both ways, so a
                                                    // project moving in either direction gets the other
                                                    // family's name, for example library "qdsp" becomes
                                                    // "hexagon".
                                                    if(s.equals("qdsp"))
                                                        s = "hexagon";
                                                    else if(s.equals("hexagon"))
                                                        s = "qdsp";
                                                }
                                                else if(type == IOption.PREPROCESSOR_SYMBOLS)
                                                {
                                                    if(s.equals("__qdsp__"))
                                                        s= "__hexagon__";
                                                    else if (s.equals("__hexagon__"))
                                                        s = "__qdsp__";
                                                }
                                                newValue[index] = s;
                                        }
                                        ManagedBuildManager.setOption(config, newTool, newOption, newValue);
                                    }
                                    else if(type == IOption.ENUMERATED)
                                    {
                                        HashMap<String, String> enumIDMap = null;
                                        // The direction is decided by substrings of both toolchain
                                        // ids; with no crossing between the two families the map
                                        // stays null and the id is kept as it is.
                                        if(oldToolChain.getId().contains("qdsp6.managedbuild.toolchain.q6")
                                                && newToolChain.getId().contains("com.qualcomm.hexagon.llvm.toolchain.q6"))
                                        {
                                            // from GNU to LLVM
                                            enumIDMap = (new EnumOptionIDMap()).getGNUToLLVMEnumIDMap();
                                        }
                                        else if(oldToolChain.getId().contains("com.qualcomm.hexagon.llvm.toolchain.q6")
                                                && newToolChain.getId().contains("qdsp6.managedbuild.toolchain.q6"))
                                        {
                                            // from LLVM to GNU
                                            enumIDMap = (new EnumOptionIDMap()).getLLVMToGNUEnumIDMap();
                                        }
                                        // same toolchain family: keep the enum id as it is
                                        String newValue = enumIDMap != null ? enumIDMap.get(str) : str;
                                        ManagedBuildManager.setOption(config, newTool, newOption, newValue);
                                    }
                                    else
                                    {
                                        // Every other value type receives the trimmed text
                                        // unchanged.
                                        ManagedBuildManager.setOption(config, newTool, newOption, str);
                                    }
                                    // Stops at the first old option whose name matches, so later
                                    // old options with the same name are ignored.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The method only ever returns true; every failure surfaces as a CoreException
            // instead.
            return true;
        }
        catch(Exception e)
        {
            throw new CoreException(e.getMessage());
        }
    }

    /**
     * Restores env variable from previous config
     */
    private void restoreEnvironment(ConfigurationHolder oldConfigHolder, IConfiguration config)
            throws CoreException
    {
        try
        {
            ArrayList<IEnvironmentVariable> envList = oldConfigHolder.getEnvironmentVariables();
            IContributedEnvironment ice = CCorePlugin.getDefault().getBuildEnvironmentManager().getContributedEnvironment();
            // Uses the project field, and commits a writable description after each call, so every
            // restored configuration saves the project description once.
            ICProjectDescription prjd = CoreModel.getDefault().getProjectDescription(project, true);
            ICConfigurationDescription configDescriptor = prjd.getConfigurationById(config.getId());
            for(IEnvironmentVariable env : envList)
            {
                // ENVVAR_REPLACE overwrites any variable of the same name that the new
                // configuration already has.
                ice.addVariable(env.getName(), env.getValue(), IEnvironmentVariable.ENVVAR_REPLACE,
                        env.getDelimiter(), configDescriptor);
            }
            CCorePlugin.getDefault().setProjectDescription(project, prjd);
        }
        catch(org.eclipse.core.runtime.CoreException e)
        {
            throw new CoreException(e.getMessage());
        }
    }
}
