/*
 * Sets up Eclipse CDT projects for a Hexagon toolchain. It manages the project nature, the
 * per-configuration build environment variables (HEXAGON_TOOLS_ROOT, HEXAGON_SDK_ROOT,
 * HEXAGON_Q6_VERSION and the PATH prefix), linker and compiler option values, and project
 * properties stored under the "Hexagon" group. The environment setters share one pattern: fetch a
 * writable project description, change each configuration through the shared contributed
 * environment `ice`, then save the description with setProjectDescription, because nothing before
 * that save is stored. The RTOS link flags refer to the three variables by ${...} name, so they
 * resolve only after the matching setters have run. getToolsVersion reads a tools directory layout
 * to tell versions 5.0, 6.0 and 7.0 apart.
 */
package com.qualcomm.hexagon.internal.core;

import com.qualcomm.hexagon.core.HexagonCorePlugin;
import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.IDECoreUtils;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.core.internal.manager.EnvironmentVariable;
import com.qualcomm.ide.core.properties.IProjectProperty;
import com.qualcomm.ide.core.properties.ProjectProperty;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.envvar.IContributedEnvironment;
import org.eclipse.cdt.core.envvar.IEnvironmentVariable;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IPathVariableManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;

/**
 * This class contains hexagon specific project information.
 *
 */
public class Hexagon implements IProjectNature {

	
	/**
	 * Nature id looked up by isValidNature, added by addNature and filtered out by removeNature.
	 */
	public final static String NATURE_ID = "com.qualcomm.hexagon.core.hexagonnature";
	
	public static String HEXAGON_SDK_ROOT = "";
	
	/**
	 * Platform path separator from the system property, passed as the delimiter when a variable is
	 * replaced; the PATH prepend instead uses EnvironmentVariable.PATH_VARIABLE_SEPARATOR.
	 */
	public final static String PATH_VARIABLE_SEPARATOR = System.getProperty("path.separator");

	/** The ContributedEnvironment reference */
	protected final static IContributedEnvironment ice = CCorePlugin.getDefault().getBuildEnvironmentManager().getContributedEnvironment();
	
	/**
	 * For each CDT configuration, sets HEXAGON_TOOLS_ROOT to the tools path and builds a list of
	 * tool directories from the project's toolchain ids; unless defaultTools is true, it puts that
	 * list in front of PATH. It then saves the description and records the path both as a
	 * "Hexagon" property and as the persistent ".toolset" property. It returns without changes
	 * when the project has no CDT description.
	 */
	public static void setToolsPath(IProject project, String toolsPath, boolean defaultTools) throws CoreException{
String pathString = null;
	
		String path = toolsPath;
		
		// Requested writable (true); the edits below reach the project only through
		// setProjectDescription after the loop.
		ICProjectDescription prjd = CoreModel.getDefault().getProjectDescription(project,true);

		if (prjd == null)
			// a configuration has not yet been set for the project
			return;
		
		IPath iPath = new Path(path);

		// Strips a trailing separator, so "/opt/h/" becomes "/opt/h"; otherwise the concatenations
		// below would produce "/opt/h//gnu/bin" and the stored root would keep the slash.
		if (iPath.hasTrailingSeparator())
			path = iPath.removeTrailingSeparator().toPortableString();

		for(ICConfigurationDescription config : prjd.getConfigurations()){
			ice.addVariable("HEXAGON_TOOLS_ROOT", path, IEnvironmentVariable.ENVVAR_REPLACE, PATH_VARIABLE_SEPARATOR, config);
			
	

			IEnvironmentVariable var = null;
			// Windows variable names may differ in case, so the first existing spelling is reused
			// and updated rather than added again; if none exists, var stays null and
			// EnvironmentVariable.PATH_NAME is used as the name.
			if (System.getProperty("os.name").startsWith("Windows")) {
				if ((var = ice.getVariable("Path",config)) != null) {
					pathString = "Path";
				} else if ((var = ice.getVariable("path",config)) != null) {
					pathString = "path";
				} else if ((var = ice.getVariable("PATH",config)) != null){
					pathString = "PATH";
				} else {
					pathString = EnvironmentVariable.PATH_NAME;
				}
			} else {// non-Windows
				// Outside Windows only "PATH" is looked up, and var is null when the configuration
				// does not define it.
				var = ice.getVariable("PATH",config);
				pathString = "PATH";
			}
			
			
			
			// Collects the distinct toolchain ids of all managed configurations of the project,
			// not just the current one, and rebuilds the list on every pass of the outer loop; any
			// failure while looking them up is swallowed, which leaves the list empty.
			ArrayList<String> tc = new ArrayList<String>();
			try{
				for(IConfiguration c : ManagedBuildManager.getBuildInfo(project).getManagedProject().getConfigurations()){
					IToolChain t = c.getToolChain();
					if (!tc.contains(t.getId())){
						tc.add(t.getId());
					}
				}
			}
			catch (Exception e){}
			
			// With no toolchain found, this default id is used; it does not match the LLVM prefix,
			// so the gnu/qc layout below is chosen.
			if (tc.size() <= 0) tc.add("qdsp6.managedbuild.toolchain.q6");

			// Each entry ends with the separator; for path "/opt/h" and an LLVM toolchain the
			// result is "/opt/h/Tools/bin", "/opt/h/Tools/lib/iss", "/opt/h/qc/bin",
			// "/opt/h/gnu/bin", each followed by a separator. With several toolchain ids the
			// groups are appended once per id, so directories can repeat.
			String new_values = "";
			for (String id: tc){			
				// The id is lowercased before the prefix test, so the match ignores case.
				if (id.toLowerCase().startsWith("com.qualcomm.hexagon.llvm.toolchain.q6")){			
					new_values += path
						+ "/"+"Tools" + "/"+"bin" + EnvironmentVariable.PATH_VARIABLE_SEPARATOR;
					new_values += path
						+ "/"+"Tools" + "/"+"lib" + "/"+"iss"  + EnvironmentVariable.PATH_VARIABLE_SEPARATOR;
					new_values += path
						+ "/"+"qc" + "/"+"bin" + EnvironmentVariable.PATH_VARIABLE_SEPARATOR;
					new_values += path
						+ "/"+"gnu" + "/"+"bin" + EnvironmentVariable.PATH_VARIABLE_SEPARATOR;
				} else {
					new_values += path
						+ "/"+"gnu" + "/"+"bin" + EnvironmentVariable.PATH_VARIABLE_SEPARATOR;
					new_values += path
						+ "/"+"qc" + "/"+"bin" + EnvironmentVariable.PATH_VARIABLE_SEPARATOR;
					new_values += path
						+ "/"+"qc" + "/"+"lib" + "/"+"iss" + EnvironmentVariable.PATH_VARIABLE_SEPARATOR;
				}
			}
			
			// With defaultTools true, PATH is left alone and only HEXAGON_TOOLS_ROOT changes.
			if(!defaultTools) {
				if (var == null) {
					// No PATH in the configuration yet, so the list is contributed as a prepend
					// onto the inherited value.
					ice.addVariable(pathString, new_values, IEnvironmentVariable.ENVVAR_PREPEND, EnvironmentVariable.PATH_VARIABLE_SEPARATOR, config);
				} else{
					String values = var.getValue();
					// Prevents stacking the same prefix on repeated calls: if PATH already starts
					// with exactly this list it is kept as it is. A different tools path is put in
					// front, and the old entries stay behind it.
					if( ! values.startsWith(new_values)){
						new_values = new_values + values;
					}else{
						new_values = values;	
					}
					ice.addVariable(pathString, new_values, IEnvironmentVariable.ENVVAR_REPLACE, PATH_VARIABLE_SEPARATOR, config);  
				}
			}
		}
		
		// Saves all configurations at once; a platform CoreException is logged and rethrown as the
		// IDE CoreException carrying only its message.
		try{
			CoreModel.getDefault().setProjectDescription(project, prjd);
			IDECorePlugin.setProperty("Hexagon", project, "HEXAGON_TOOLS_ROOT", path);
			project.setPersistentProperty(new QualifiedName("com.qualcomm.hexagon.project", ".toolset"), path);	
			
		}catch( org.eclipse.core.runtime.CoreException e){
			HexagonCorePlugin.log(e);
			throw new CoreException(e.getMessage());
		}
	}
	
	
	/**
	 * Sets HEXAGON_SDK_ROOT in every configuration. The description, the "Hexagon" property and
	 * the workspace path variable are stored only when the path-variable manager accepts both the
	 * name and the value; otherwise the environment edits are never saved. Returns early when the
	 * project has no CDT description.
	 */
	public static void setSDKPath(IProject project, String path) throws CoreException{

		ICProjectDescription prjd = CoreModel.getDefault().getProjectDescription(project,true);
		
		if (prjd == null)
			// a configuration has not yet been set for the project
			return;

		for(ICConfigurationDescription config : prjd.getConfigurations()){
			ice.addVariable("HEXAGON_SDK_ROOT", path, IEnvironmentVariable.ENVVAR_REPLACE, PATH_VARIABLE_SEPARATOR, config);
		}			

		try{
			IPathVariableManager pathMan = project.getPathVariableManager();
			if (pathMan.validateName("HEXAGON_SDK_ROOT").isOK() && pathMan.validateValue(new Path(path)).isOK()) {
				CoreModel.getDefault().setProjectDescription(project, prjd);
				IDECorePlugin.setProperty("Hexagon", project, "HEXAGON_SDK_ROOT", path);
				try {
					// A failure here is only logged, because the description and the property have
					// already been stored by this point.
					pathMan.setValue("HEXAGON_SDK_ROOT", new Path(path));
					
				}catch (org.eclipse.core.runtime.CoreException e){
					HexagonCorePlugin.log(e);
				}
			}
		}catch( org.eclipse.core.runtime.CoreException e){
			HexagonCorePlugin.log(e);
			throw new CoreException(e.getMessage());
		}
	}
	
	
	/**
	 * Replaces, rather than appends to, the post-build step of every configuration that has a
	 * managed build counterpart; the others are skipped. A save failure is logged and not thrown.
	 */
	public static void addPostBuildStep(IProject project, String postbuildStep){
		
		ICProjectDescription prjd = CoreModel.getDefault().getProjectDescription(project,true);
		if (prjd == null)
			// a configuration has not yet been set for the project
			return;
		
	    IConfiguration iConfig;

		for(ICConfigurationDescription config : prjd.getConfigurations()){
			if(config == null) continue;			
			iConfig = ManagedBuildManager.getConfigurationForDescription(config);
			if(iConfig == null) continue;	
			iConfig.setPostbuildStep(postbuildStep);
		}	
		
		try{
			CoreModel.getDefault().setProjectDescription(project, prjd);
		}catch( org.eclipse.core.runtime.CoreException e){
			HexagonCorePlugin.log(e);
		}
	}

	public String[] getAllProjectTypes() {
		return new String[] {"AppiLib","CodecLib"};
	}
	
	protected String getProjectID() {
		return "com.qualcomm.hexagon.core";
	}
	
	public Hexagon() {
	
	}

	/**
	 * configure and deconfigure do nothing, so adding or removing the nature changes only the
	 * nature list and no builders.
	 */
	public void configure() throws org.eclipse.core.runtime.CoreException {
		
	}

	public void deconfigure() throws org.eclipse.core.runtime.CoreException {
	
	}

	/**
	 * Set through setProject when the platform creates the nature instance for a project.
	 */
	private IProject project;
	
	public IProject getProject() {
		return project;
	}

	
	public void setProject(IProject project) {
		this.project = project;
	}

	
	/**
	 * True only when the project description lists NATURE_ID. A CoreException from getDescription,
	 * for example on a closed project, is logged and reported as false.
	 */
	public static boolean isValidNature(IProject project){
		try {
			IProjectDescription prjDescription = project.getDescription();
			if (prjDescription == null) {
				return false;
			}

			// Determine if we already have the nature
			String[] existingNatures = prjDescription.getNatureIds();

			for (String nature : existingNatures) {
				if (Hexagon.NATURE_ID.equals(nature)) {
					return true;
				}
			}
		} catch (org.eclipse.core.runtime.CoreException ce) {
			HexagonCorePlugin.log(ce);
		}
		return false;		
	
	}
	
	
	/**
	 * Does nothing if the nature is already present; otherwise it places NATURE_ID at index 0,
	 * ahead of the existing natures, and saves. Exceptions from setDescription propagate, and in
	 * that case monitor.done is not called.
	 */
	public static void addNature(IProject project, IProgressMonitor monitor) throws org.eclipse.core.runtime.CoreException {
		IProjectDescription prjDescription = project.getDescription();
		if (prjDescription == null) {
			return;
		}

		// Determine if we already have the nature
		String[] existingNatures = prjDescription.getNatureIds();

		for (String nature : existingNatures) {
			if (Hexagon.NATURE_ID.equals(nature)) {
				return;
			}
		}

		// Add hexagon nature
		String[] newNatures = new String[existingNatures.length + 1];
		newNatures[0] = Hexagon.NATURE_ID;
		System.arraycopy(existingNatures, 0, newNatures, 1, existingNatures.length);
		prjDescription.setNatureIds(newNatures);
		project.setDescription(prjDescription, monitor);
		
		
		if (monitor != null)
			monitor.done();
	}

	/**
	 * Drops every occurrence of NATURE_ID and saves the description even when none was present.
	 * Errors are logged, and the finally block always closes the monitor.
	 */
	public static void removeNature(IProject project, IProgressMonitor monitor) {
		try {
			IProjectDescription prjDescription = project.getDescription();
			if (prjDescription == null) {
				return;
			}
	
			// Keep every nature except the hexagon one
			String[] existingNatures = prjDescription.getNatureIds();
			
			List<String> newNatures = new ArrayList<String>();
			for (String nature : existingNatures) {
				if (!Hexagon.NATURE_ID.equals(nature)) {
					newNatures.add(nature);
				}
			}

			prjDescription.setNatureIds(newNatures.toArray(new String[newNatures.size()]));
			project.setDescription(prjDescription, monitor);
		} catch (org.eclipse.core.runtime.CoreException ce) {
			HexagonCorePlugin.log(ce);
		} finally {
			if (monitor != null)
				monitor.done();
		}
	}

	
	/**
	 * Turns on nostdlibs for the C and C++ linkers and sets their flags to a fixed start-group of
	 * startup objects and runtime libraries. Options are found by id regex, for example
	 * ".*c\\.link\\.option\\.flags". The paths use ${HEXAGON_TOOLS_ROOT}, ${HEXAGON_SDK_ROOT} and
	 * ${HEXAGON_Q6_VERSION}, which setToolsPath, setSDKPath and setProcessorArchitecture define.
	 */
	public static void enableRTOS (IProject project) throws CoreException, BuildException, ProcessFailureException {
		
		IDECoreUtils.setOptionValue(project, ".*c\\.link\\.option\\.nostdlibs", new String[]{"true"}, "", false, false);
		IDECoreUtils.setOptionValue(project, ".*cpp\\.link\\.option\\.nostdlibs", new String[]{"true"}, "", false, false);
		IDECoreUtils.setOptionValue(project, ".*c\\.link\\.option\\.flags", new String[]{"-Wl,--section-start -Wl,.start=0x1d000000 -Wl,--start-group ${HEXAGON_TOOLS_ROOT}/dinkumware/lib/${HEXAGON_Q6_VERSION}/G0/init.o ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/crt0.o ${HEXAGON_TOOLS_ROOT}/dinkumware/lib/${HEXAGON_Q6_VERSION}/G0/libc.a ${HEXAGON_TOOLS_ROOT}/dinkumware/lib/${HEXAGON_Q6_VERSION}/G0/libqcc.a ${HEXAGON_TOOLS_ROOT}/qc/lib/${HEXAGON_Q6_VERSION}/G0/libhexagon.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libqurt.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libqurtkernel.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libqurtcfs.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libqube_compat.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libtimer.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libposix.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/examples/cust_config.o ${HEXAGON_TOOLS_ROOT}/dinkumware/lib/${HEXAGON_Q6_VERSION}/G0/fini.o --end-group"}, "", false, false);
		IDECoreUtils.setOptionValue(project, ".*cpp\\.link\\.option\\.flags", new String[]{"-Wl,--section-start -Wl,.start=0x1d000000 -Wl,--start-group ${HEXAGON_TOOLS_ROOT}/dinkumware/lib/${HEXAGON_Q6_VERSION}/G0/init.o ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/crt0.o ${HEXAGON_TOOLS_ROOT}/dinkumware/lib/${HEXAGON_Q6_VERSION}/G0/libc.a ${HEXAGON_TOOLS_ROOT}/dinkumware/lib/${HEXAGON_Q6_VERSION}/G0/libqcc.a ${HEXAGON_TOOLS_ROOT}/qc/lib/${HEXAGON_Q6_VERSION}/G0/libhexagon.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libqurt.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libqurtkernel.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libqurtcfs.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libqube_compat.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libtimer.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libposix.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/examples/cust_config.o ${HEXAGON_TOOLS_ROOT}/dinkumware/lib/${HEXAGON_Q6_VERSION}/G0/fini.o --end-group"}, "", false, false);
		
		IDECorePlugin.setProperty("Hexagon", project, "EnableRTOS","true");
		// The file name defaults to "osam.cfg" unless the OSAMConfigFilename property overrides
		// it, and an existing file is never overwritten.
		String OSAMName = "osam.cfg";
		if (IDECorePlugin.isPropertyAvailable("Hexagon", project,"OSAMConfigFilename") == true){
			OSAMName = (String) IDECorePlugin.getProperty("Hexagon", project, "OSAMConfigFilename").getValue();
		}
		if (project.getFile(OSAMName).exists() == false){
			FileOutputStream OutStream = null;
			try
			{
				OutStream = new FileOutputStream(project.getLocation().toOSString()+"/"+OSAMName);
				String SDKRoot = "";
				if (IDECorePlugin.isPropertyAvailable("Hexagon",project,"HEXAGON_SDK_ROOT") == true){
					SDKRoot = (String) IDECorePlugin.getProperty("Hexagon", project, "HEXAGON_SDK_ROOT").getValue();
				}
				// The SDK root is joined to the relative path with no separator added, so a root
				// of "/sdk/" yields "/sdk/libs/common/..."; when the property is absent, only the
				// relative path is written.
				OutStream.write((SDKRoot+"libs/common/qurt/core/kernel/qurt/debugger/cygwin").getBytes());
				OutStream.close();
			}catch (FileNotFoundException FNFe){
				HexagonCorePlugin.log(FNFe);
				throw new CoreException(FNFe.getMessage());
			}catch (IOException IOe){
				HexagonCorePlugin.log(IOe);
				throw new CoreException(IOe.getMessage());
			}finally{
				if (OutStream != null){
					try {
						OutStream.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}
	
	/**
	 * Sets nostdlibs to false and passes the same flag text as enableRTOS, but with the fifth
	 * argument true instead of false; what that flag changes is decided inside
	 * IDECoreUtils.setOptionValue. An OSAM file created earlier is left in place.
	 */
	public static void disableRTOS (IProject project) throws CoreException, BuildException, ProcessFailureException {
		
		IDECoreUtils.setOptionValue(project, ".*c\\.link\\.option\\.nostdlibs", new String[]{"false"}, "", false, false);
		IDECoreUtils.setOptionValue(project, ".*cpp\\.link\\.option\\.nostdlibs", new String[]{"false"}, "", false, false);
		IDECoreUtils.setOptionValue(project, ".*c\\.link\\.option\\.flags", new String[]{"-Wl,--section-start -Wl,.start=0x1d000000 -Wl,--start-group ${HEXAGON_TOOLS_ROOT}/dinkumware/lib/${HEXAGON_Q6_VERSION}/G0/init.o ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/crt0.o ${HEXAGON_TOOLS_ROOT}/dinkumware/lib/${HEXAGON_Q6_VERSION}/G0/libc.a ${HEXAGON_TOOLS_ROOT}/dinkumware/lib/${HEXAGON_Q6_VERSION}/G0/libqcc.a ${HEXAGON_TOOLS_ROOT}/qc/lib/${HEXAGON_Q6_VERSION}/G0/libhexagon.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libqurt.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libqurtkernel.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libqurtcfs.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libqube_compat.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libtimer.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libposix.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/examples/cust_config.o ${HEXAGON_TOOLS_ROOT}/dinkumware/lib/${HEXAGON_Q6_VERSION}/G0/fini.o --end-group"}, "", true, false);
		IDECoreUtils.setOptionValue(project, ".*cpp\\.link\\.option\\.flags", new String[]{"-Wl,--section-start -Wl,.start=0x1d000000 -Wl,--start-group ${HEXAGON_TOOLS_ROOT}/dinkumware/lib/${HEXAGON_Q6_VERSION}/G0/init.o ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/crt0.o ${HEXAGON_TOOLS_ROOT}/dinkumware/lib/${HEXAGON_Q6_VERSION}/G0/libc.a ${HEXAGON_TOOLS_ROOT}/dinkumware/lib/${HEXAGON_Q6_VERSION}/G0/libqcc.a ${HEXAGON_TOOLS_ROOT}/qc/lib/${HEXAGON_Q6_VERSION}/G0/libhexagon.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libqurt.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libqurtkernel.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libqurtcfs.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libqube_compat.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libtimer.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/install/ADSPv5MP/lib/libposix.a ${HEXAGON_SDK_ROOT}/libs/common/qurt/core/kernel/qurt/examples/cust_config.o ${HEXAGON_TOOLS_ROOT}/dinkumware/lib/${HEXAGON_Q6_VERSION}/G0/fini.o --end-group"}, "", true, false);
		
		IDECorePlugin.setProperty("Hexagon", project, "EnableRTOS","false");
		
	}

	/**
	 * Only records the property; no build option is changed here or in disableTestframework.
	 */
	public static void enableTestframework(IProject project) throws CoreException, BuildException, ProcessFailureException {
		
		IDECorePlugin.setProperty("Hexagon", project, "EnableTestframework","true");				
	}

	public static void disableTestframework(IProject project) throws CoreException, BuildException, ProcessFailureException {
		
		IDECorePlugin.setProperty("Hexagon", project, "EnableTestframework","false");
				
	}
	
	/**
	 * Maps the "Default" choice to an empty string; otherwise it keeps the text before the first
	 * "(", trimmed, so "v5 (x)" becomes "v5" and a label without "(" is returned unchanged.
	 */
	public static String getProcessorArchitecture(String arch){
		
		if(arch.equals("Default")){
			return "";
		}
		
		int indexOfBracket = arch.indexOf("(");
		
		if(indexOfBracket != -1)
			return arch.substring(0, indexOfBracket).trim();
		else
			return arch;
	}

	/**
	 * Writes the full arch label into five option ids (C/C++ link, C/C++ compiler, assembler),
	 * then sets HEXAGON_Q6_VERSION to the stripped, lowercased form, so "V5 (x)" gives "v5". The
	 * options are set before the description check, so they apply even when the method returns
	 * early.
	 */
	public static void setProcessorArchitecture(IProject project, String arch) throws BuildException, ProcessFailureException, CoreException, org.eclipse.core.runtime.CoreException{
		
			IDECoreUtils.setOptionValue(project, ".*c\\.link\\.arch", new String[]{arch}, "", false, false);
            IDECoreUtils.setOptionValue(project, ".*cpp\\.link\\.arch", new String[]{arch}, "", false, false);
            IDECoreUtils.setOptionValue(project, ".*c\\.compiler\\.arch", new String[]{arch}, "", false, false);
            IDECoreUtils.setOptionValue(project, ".*cpp\\.compiler\\.arch", new String[]{arch}, "", false, false);
            IDECoreUtils.setOptionValue(project, ".*asm\\.arch", new String[]{arch}, "", false, false);
           
            
				ICProjectDescription prjd = CoreModel.getDefault().getProjectDescription(project,true);
				if (prjd == null)
					// a configuration has not yet been set for the project
					return;
				
				for(ICConfigurationDescription config : prjd.getConfigurations()){
					ice.addVariable("HEXAGON_Q6_VERSION", getProcessorArchitecture(arch).toLowerCase(), IEnvironmentVariable.ENVVAR_REPLACE, PATH_VARIABLE_SEPARATOR, config);				
				}				
				CoreModel.getDefault().setProjectDescription(project, prjd);

				IDECorePlugin.setProperty("Hexagon", project, "HexagonProcessorArchitecture", arch);        
	}
	
	/**
	 * Returns the stored architecture label, or "" when the property is missing or holds only
	 * whitespace.
	 */
	public static String getProcessorArchitecture(IProject project) throws BuildException, ProcessFailureException, CoreException{

		if(IDECorePlugin.isPropertyAvailable("Hexagon", project, "HexagonProcessorArchitecture") == true){
			String architecture = (String) IDECorePlugin.getProperty("Hexagon", project, "HexagonProcessorArchitecture").getValue();
			if(architecture.trim().length() > 0)
				return architecture;
		}
		return "";
	}


	/**
	 * Same rule as the architecture getter: a missing or blank property yields "".
	 */
	public static String getProjectType(IProject project) throws CoreException
	{
		if(IDECorePlugin.isPropertyAvailable("Hexagon", project, "HexagonProjectType") == true){
			String projectType = (String) IDECorePlugin.getProperty("Hexagon", project, "HexagonProjectType").getValue();
			if(projectType.trim().length() > 0)
				return projectType;
		}
		return "";
	}
	
	public static void setProjectType(IProject project, String projectType) throws CoreException {
		IDECorePlugin.setProperty("Hexagon", project, "HexagonProjectType", projectType);
	}
	
	
	/**
	 * Looks up HEXAGON_SDK_ROOT by name alone, without a project, unlike the per-project property
	 * that setSDKPath writes; a missing property gives "".
	 */
	public static String getSDKRoot() throws CoreException{
			
			IProjectProperty property = IDECorePlugin.getProperty("HEXAGON_SDK_ROOT");
			if (property == null)
				return "";
			
			return (String) property.getValue();
		}
	
	public static void setSDKRoot(String SDKPath) throws CoreException {
		IDECorePlugin.setProperty(new ProjectProperty("HEXAGON_SDK_ROOT",SDKPath));
	}
	
	/**
	 * Null when the path does not exist; File.list also returns null when the path is not a
	 * readable directory.
	 */
	private static String[] listFiles(String path, FilenameFilter filter) {
		File f = new File(path); 
		if(f.exists() == false)
			return null;
		return f.list(filter);
	}
	
	/**
	 * Looks for a "Tools" or "qc" subdirectory. The first one in listing order picks the branch,
	 * and File.list does not guarantee an order when both exist. In the qc branch, a hexagon-clang
	 * file in qc/bin means "6.0" and none means "5.0". In the Tools branch, one in Tools/bin means
	 * "7.0", and otherwise the empty string is returned. With neither directory present the qc
	 * branch runs, and the missing qc/bin throws.
	 */
	public static String getToolsVersion(String toolsPath) throws CoreException{
		int possibleVersion = 5;
		String possibleVersionStr = "";
		
		String [] subDir = listFiles(toolsPath, new FilenameFilter() {
			public boolean accept(File dir, String name) {
				File f = new File(dir, name);
				if(f.isDirectory() == false)
					return false;
				
				if(f.getName().equals("Tools") || f.getName().equals("qc"))
					return true;
				
				return false;
			}
		});
		
		// Reached when toolsPath does not exist or cannot be listed.
		if(subDir == null)
			throw new CoreException("Selected tools-path might not be valid");
		
		for(String dir : subDir){
			if(dir.equals("Tools")){
				possibleVersion = 7;
				break;
			}
			else if(dir.equals("qc")){				
				possibleVersion = 5;
				break;
			}
		}
	
		if(possibleVersion == 5)
		{
			String [] binFiles = listFiles(toolsPath + File.separator + "qc" + File.separator + "bin", new FilenameFilter() {
				public boolean accept(File dir, String name) {
					File f = new File(dir, name);
					if(f.isFile() == false)
						return false;
					
					if(f.getName().contains("hexagon-clang"))
						return true;
					
					return false;
				}
			});
			
			if(binFiles == null)
				throw new CoreException("Selected tools-path might not be valid");
			
			// Without a hexagon-clang binary under qc/bin the tools are 5.0, otherwise 6.0
			if(binFiles.length == 0)
				return "5.0";
			else
				return "6.0";
		}
		else if(possibleVersion == 7){
			
			String [] binFiles = listFiles(toolsPath + File.separator + "Tools" + File.separator + "bin", new FilenameFilter() {
				public boolean accept(File dir, String name) {
					File f = new File(dir, name);
					if(f.isFile() == false)
						return false;
					
					if(f.getName().contains("hexagon-clang"))
						return true;
					
					return false;
				}
			});
			
			if(binFiles == null)
				throw new CoreException("Selected tools-path might not be valid");
			
			// A hexagon-clang binary under Tools/bin means the 7.0 tools
			if(binFiles.length > 0)
				return "7.0";
		}
		
		return possibleVersionStr;
	}
	
	/**
	 * Compares trimmed canonical paths, so "/a/b/../c" and "/a/c" are equal; an IOException during
	 * canonicalisation counts as not equal.
	 */
	public static boolean arePathsEquivalent(String path1, String path2) {
		  try {
		    return (new File(path1.trim()).getCanonicalPath()).equals((new File(path2.trim()).getCanonicalPath()));
		  } catch (IOException e) {
		    return false;
		  }
	}
	
	/**
	 * Lowercases each entry, turns backslashes into forward slashes and joins the entries with
	 * File.pathSeparator; for example {"C:\\Tools","D:\\X"} on Windows gives "c:/tools;d:/x", and
	 * an empty array gives "".
	 */
	public static String getToolsPathList(String[] toolsPath){ 
		String toolsLocationList = "";
		for(int i=0; i<toolsPath.length; i++){
			String value = toolsPath[i];
			
			value = value.toLowerCase();
			value = value.replace("\\", "/");
		
			if(i == 0)
				toolsLocationList = value;
			else
				toolsLocationList = toolsLocationList + File.pathSeparator + value;
		}
		return toolsLocationList; 
	}
}
