/*
 * Reads a project's Makefile into the per-project MakeDObject that MakeDUIPlugin holds, and writes
 * that object back out as a Makefile. It also loads compiler settings from the GUI settings
 * manager into the same object. readfileandupdate resets the object, parses the file line by line
 * through readMakefile, then runs the object's post-processing steps; newMakeDProject runs the
 * same steps without reading any file. writeMakefile emits a header, the MAKE_D variables, the
 * defines.min include, the other variables, the targets and their dependents, and finally the
 * RULES_MIN include. Problems and notices become markers on the project's Makefile through
 * message, and the parse, write and settings methods are static synchronized on the class, so they
 * never overlap one another.
 */
package com.qualcomm.hexagon.maked.internal.core;

import com.qualcomm.hexagon.maked.MakeDUIPlugin;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * Only static members: the Makefile name and path constants, the parse and write routines, and the
 * marker helper that reports their results.
 */
@SuppressWarnings("restriction")
public class MakeDParser {
	public static final String MAKEFILE_NAME 		 = "Makefile";
	public static final String MAKEFILE_LINE_SEPERATOR = " \\";
	public static final String SOURCE_LINKS_DIR   = "sdk_lnks";
	public static final String DEFINES_MIN        = "defines.min";
	/**
	 * Directory that marks where the SDK prefix ends inside the defines.min include path; the
	 * build flavor directory follows it.
	 */
	public static final String GLUE_DIR           = "tools/glue/";
	//Common constant literals
	public static final String HEXAGON_SDK_LOCATION = "HexagonSDKLocation";
	public static final String INCLUDE_DIR          = "includeDirectory";
	public static final String SOURCE_DIR           = "sourceDirectory";
	public static final String TEST_DIR             = "testDirectory";
	/**
	 * Ends every line that writeMakefile emits, so the generated Makefile uses the host platform's
	 * line ending.
	 */
	private static final String LINE_SEPERATOR = System.getProperty("line.separator");
	
/**
 * Clears the Makefile markers and returns the MakeD object of the project
 * @param makefile
 * @param project
 */   
    public static synchronized MakeDObject createfile(IPath makefile, IProject project) {
    	// Stays null if deleting the markers throws before the object is fetched; the caller then
    	// gets null back.
    	MakeDObject make_obj = null;
    	try {
 			// Depth 2 is IResource.DEPTH_INFINITE and the false flag excludes marker subtypes, so
 			// only these two exact marker types are removed, which are the two types that message
 			// creates.
 			project.getFile(makefile).deleteMarkers("com.qualcomm.hexagon.maked.makefile.message",            false, 2);
			project.getFile(makefile).deleteMarkers("com.qualcomm.hexagon.maked.makefile.error",     false, 2);
			make_obj = MakeDUIPlugin.getMakefileObject(project, false);
			MakeDParser.message(make_obj, false, MakedCoreMessages.MakeDParser_Changes_Made_To_Project_Will_Not_Reflect_Until_You_Build_Project);
		} catch (CoreException e) {
			MakeDUIPlugin.log(e);
		}
    	return make_obj;
    }
    
    /**
     * Reads the Makefile and updates the MakeD object of the project
     * @param makefile
     * @param project
     * @param mode
     */   
    public static synchronized MakeDObject readfileandupdate(IPath makefile, IProject project,int mode){
    	// The order matters: invalidateObject clears earlier results before the build path and
    	// name are set, and the post-processing calls run after readMakefile so they work on the
    	// variables and targets it has just filled in. If the Makefile does not exist,
    	// readMakefile returns at once and post-processing runs on the cleared object.
    	MakeDObject makeDInstance = MakeDUIPlugin.getMakefileObject(project, false);
	   	makeDInstance.invalidateObject(); // Clear all the objects stored in this 
	   	makeDInstance.setBuildPath(makefile); // Set the Build path for all generated directories
    	makeDInstance.setProjectName(project.getName());
    	readMakefile(makeDInstance, makefile);
    	/*Perform post-processing and update operations*/
    	makeDInstance.processMakefileVariables();
    	makeDInstance.updateExcludedSourceFiles(mode);
    	makeDInstance.updateSourceFileList(mode);
    	makeDInstance.generateSourceLinks();
    	return makeDInstance;
    }
    
    /**
     * Parse Makefile variables
     * @param project
     * @param mode
     */   
    public static synchronized MakeDObject newMakeDProject(IProject project,int mode){
    	// Unlike readfileandupdate, this passes true to getMakefileObject, sets no build path and
    	// reads no file, so post-processing works only on whatever the object already holds.
    	MakeDObject makeDInstance = MakeDUIPlugin.getMakefileObject(project, true);
	   	makeDInstance.invalidateObject(); // Clear all the objects stored in this 
    	makeDInstance.setProjectName(project.getName());
    	/*Perform post-processing and update operations*/
    	makeDInstance.processMakefileVariables();
    	makeDInstance.updateExcludedSourceFiles(mode);
    	makeDInstance.updateSourceFileList(mode);
    	makeDInstance.generateSourceLinks();
    	return makeDInstance;
    }
    
    /*-----------------------------------------------------------------------------------
	* information about the Build Makefile. It parses for the following information
	* 1. Find the list of all directories and their sources
	* 2. Find all the Variables which carries the Makefile information to build
	*
    * ----------------------------------------------------------------------------------*/
    private static synchronized void readMakefile(MakeDObject makedInstance, IPath makefile) {
		// Set when a line holds a '#', and consumed at the end of that same line, when the
		// collected comments are attached to the current variable.
		boolean attachComments = false;
    	List<String> comments = new ArrayList<String>();
    	
    	// A missing file returns without any marker, leaving the object as the caller left it.
    	if(!makefile.toFile().exists())
    		return;
    	
    	Scanner makefileParser = null;
    	try {
        	/*Variables which represent the status of parsing*/
        	boolean continueRead = false;
        	boolean targetFlag = false;
        	boolean definesInclude = false;
        	boolean rulesInclude = false;
        	boolean libTarget = false;
        	boolean dllTarget = false;
        	boolean targetAdd = false;
        	boolean targetRemove = false;
        	String   targetName = "";
        	MakeDObject.Variable var = null;
        	MakeDObject.BuildTargets target = null;
        	
			makefileParser = new Scanner(makefile.toFile());
	       	while (makefileParser.hasNext()) {
	    		String nextLine = makefileParser.nextLine().trim();
	    		
				/* Ignore Lines with only white spaces */
	    		if(nextLine.isEmpty()) {
	    			targetRemove = false;
	    			targetAdd = false;
	    			dllTarget = false;
	    			libTarget = false;
	    			targetFlag = false;
	    			continueRead = false;
	    			targetName = "";
	    			continue;
	    		}
	    		
	    		
	    		// Text before the first '#' stays as the line and the rest becomes comments. For
	    		// example, "GRANITE_TOP = ../.. #ADSP top" leaves "GRANITE_TOP = ../.. " and the
	    		// comment "ADSP top". A line that starts with '#' becomes empty, matches no branch
	    		// and adds no values. Because continueRead is forced true here, the following line
	    		// is not reported as unmatched.
	    		if(nextLine.indexOf('#') >= 0) {
	    			String[] splitValues = nextLine.split("#");
	    			nextLine = splitValues.length > 0 ? splitValues[0] : "";
	    			
	    			/*Place these strings as comments*/
	    			for(int index=1;index<splitValues.length;index++)
	    				comments.add(splitValues[index]);
    				/*
    				 * Possible strings which will come here,
    				 * GRANITE_TOP = ../.. #ADSP project top directory
    				 * TEST_DIRS = $(GRANITE_TOP)/rtos/qurt/tests \ #Mutex tests
    				 */
    				continueRead = true;
    				attachComments = true;
	    		}
	    		
				// Expects the macro name after a single space, as in "define FOO", which adds
				// "FOO".
				if(nextLine.startsWith("define"))
				{
					/* Add this string as a define macro */
					continueRead = false;
					String[] splitValues = nextLine.split(" ");
					String defineMacro = splitValues[1].trim();
					makedInstance.addDefines(defineMacro);
				}else if(nextLine.startsWith("include")) {
					// Once both the defines.min and the RULES_MIN includes have been seen, a
					// further include line is reported and parsing stops. The finally block still
					// closes the scanner.
					if(definesInclude && rulesInclude) {
						MakeDParser.message(makedInstance, true, MakedCoreMessages.MakeDParser_Multiple_Includes_In_MakeFile);
						return;
					}
					continueRead = false;
					// Worked example: for "include ../../tools/glue/hexagonv4_Debug/defines.min",
					// startIndex is 6, so the SDK prefix is "../../". The directory after the glue
					// dir is "hexagonv4_Debug", and the text after its last '_' gives the flavor
					// "Debug". An unknown path is reported and skipped, but an unknown flavor
					// stops the parse.
					if(nextLine.contains(DEFINES_MIN)) {
						definesInclude = true;
						String[] splitValues = nextLine.split(" ");
						String includeFile = splitValues[1].trim();
						int startIndex = includeFile.indexOf(GLUE_DIR);
						if(startIndex < 0) {
							MakeDParser.message(makedInstance, true, "Unknown defines.min include path in Makefile "+includeFile);
							continue;
						}
						String sdkDirectory = includeFile.substring(0,startIndex);
						String buildArtefact = includeFile.substring(startIndex+GLUE_DIR.length(),includeFile.indexOf('/', startIndex+GLUE_DIR.length()));
						buildArtefact = buildArtefact.substring(buildArtefact.lastIndexOf('_')+1);
						if(!buildArtefact.equals("ReleaseG") && !buildArtefact.equals("Release") && 
								!buildArtefact.equals("Debug")) {
							String errorMessage="Unknown build variant specified in Makefile "+buildArtefact;
							MakeDParser.message(makedInstance, true, errorMessage);
							return;
						}
						makedInstance.addIncludes(includeFile);
						makedInstance.setBuildFlavor(buildArtefact);	
						// The SDK directory is stored as an absolute path, built from the project
						// location plus a relative prefix, or taken as is when already absolute.
						// writeMakefile turns it back into a relative path.
						IPath sdkPath = new Path(sdkDirectory);
						makedInstance.setHexagonSDKDirectory(sdkPath.isAbsolute() ? sdkPath : new Path(makedInstance.getProject().getLocation().toString() + '/' + sdkDirectory));
					} else if(nextLine.endsWith("$(RULES_MIN)"))
					{
						rulesInclude=true;
					}
				} else if(nextLine.startsWith(BuildTargetType.TOKEN_BUILD_EXES) || nextLine.startsWith(BuildTargetType.TOKEN_BUILD_DLLS) ||
						nextLine.startsWith(BuildTargetType.TOKEN_BUILD_LIBS) ){
					continueRead=false;
					if(nextLine.contains("+=")) {
						targetName = nextLine.substring(0, nextLine.indexOf("+=")).trim();
						nextLine = nextLine.substring(nextLine.indexOf("=")+1).trim();
						targetAdd=true;
					}else if(nextLine.contains("-=")) {
						targetName = nextLine.substring(0, nextLine.indexOf("-=")).trim();
						nextLine = nextLine.substring(nextLine.indexOf("=")+1).trim();
						targetRemove=true;
					}else if(nextLine.contains("=")) {
						targetName = nextLine.substring(0, nextLine.indexOf("=")).trim();
						nextLine = nextLine.substring(nextLine.indexOf("=")+1).trim();
						targetAdd=true;
					}
					continueRead = true;
				} else if(nextLine.contains("+=")) {
					continueRead = false;
					targetFlag = targetAdd = targetRemove = dllTarget = libTarget = false;
					String variableName = nextLine.substring(0, nextLine.indexOf("+=")).trim();
					nextLine = nextLine.substring(nextLine.indexOf("=")+1).trim();
					if(makedInstance.getTarget(variableName) != null) {
						/*Inspect only Dependent types*/
						var = makedInstance.getTargetVariable(variableName,"+=",variableName);
					}else{
						var = makedInstance.addVariable(variableName, "+=", "");
					}
					continueRead = true;
				}else if(nextLine.contains("-=")) {
					continueRead = false;
					targetFlag = targetAdd = targetRemove = dllTarget = libTarget = false;
					String variableName = nextLine.substring(0, nextLine.indexOf("-=")).trim();
					nextLine = nextLine.substring(nextLine.indexOf("=")+1).trim();
					if(makedInstance.getTarget(variableName) != null) {
						/*Inspect only Dependent types*/
						var = makedInstance.getTargetVariable(variableName,"-=",variableName);
					}else{
						var = makedInstance.addVariable(variableName, "-=", "");
					}
					continueRead = true;
				} else if(nextLine.contains("=")) {
					continueRead = false;
					targetFlag = targetAdd = targetRemove = dllTarget = libTarget = false;
					String variableName = nextLine.substring(0,nextLine.indexOf("=")).trim();
					nextLine = nextLine.substring(nextLine.indexOf("=")+1).trim();
					target = makedInstance.getTarget(variableName);
					if(target != null) {
						/*Inspect only Dependent types*/
						if(variableName.endsWith("_DLLS")) {
							targetFlag=true;
							dllTarget = true;
						}else if(variableName.endsWith("_LIBS")) {
							targetFlag=true;
							libTarget = true;
						}else {
							var = makedInstance.getTargetVariable(variableName,"=",variableName);
						}
					}else{
						var = makedInstance.addVariable(variableName, "=", "");
					}
					continueRead = true;
				} else if(!continueRead){
					/*Generate an Make Error here*/
					MakeDParser.message(makedInstance, true, MakedCoreMessages.MakeDParser_Error_In_MakeFile_Does_Not_Satisfy_Any_Condition);
					continue;
				}

				if(continueRead) {
					// Splits on single spaces only, so doubled spaces give empty tokens, which are
					// skipped, and tab-separated text stays one value. A lone backslash is the
					// continuation marker and is skipped too.
					String[] splitValues = nextLine.split(" ");
					if(targetFlag) {
						for(String value : splitValues) {
							value = value.trim();
							if(value.isEmpty() || value.equals("\\"))
								continue;
							MakeDObject.BuildTargets depTarget = makedInstance.getTarget(value);
							// Names that do not resolve to a known target are dropped silently.
							// The dependent type is stored on the dependency itself and later
							// decides which _DLLS or _LIBS line writeMakefile puts it on.
							if(target != null && depTarget != null) {
								if(dllTarget) {
									depTarget.setDependentType("_DLLS");
								} else if(libTarget) {
									depTarget.setDependentType("_LIBS");
								}
								target.addDependendTarget(depTarget);
							}
						}
					}else if(targetAdd) {
						for(String value : splitValues) {
							value = value.trim();
							if(value.isEmpty() || value.equals("\\"))
								continue;
							// Each value reaches addTargets with the token as its first argument,
							// but only while getTarget finds nothing under the token's name.
							MakeDObject.BuildTargets newTarget = makedInstance.getTarget(targetName);
							if(newTarget == null) {
								newTarget = makedInstance.addTargets(targetName, value);
							}
						}
					}else if(targetRemove) {
						for(String value : splitValues) {
							value = value.trim();
							if(value.isEmpty() || value.equals("\\"))
								continue;
							// Removal is by target name, and a name with no known target is
							// ignored.
							MakeDObject.BuildTargets newTarget = makedInstance.getTarget(value);
							if(newTarget != null) {
								makedInstance.removeTarget(value);
							}
						}
					} else {
						for(String value : splitValues) {
							value = value.trim();
							//Ignore empty or slash
							if(value.isEmpty() || value.equals("\\"))
								continue;
							// var is the variable set by the current statement line, or by the one
							// before it when this is a continuation line.
							var.addValue(value);
						}
					}
				}
				// Attached after the values are added, so the comment belongs to the variable that
				// this line created or continued.
				if(attachComments) {
					makedInstance.attachComments(var, comments);
					attachComments = false;
				}
			}
	       	// The finally block closes the scanner a second time, which has no effect on a Scanner
	       	// that is already closed.
	       	makefileParser.close();
		} catch (FileNotFoundException e) {
			MakeDParser.message(makedInstance, true, e.getMessage());
			return;
		} finally {
			if(makefileParser != null)
				makefileParser.close();
		}
    }
    
    /**
     * Writes the Makefile of the given project
     * @param mainProject
     */
    public static synchronized boolean writeMakefile(IProject mainProject) {
    	// Uses the object that MakeDUIPlugin already holds for the project, so the settings or
    	// parse results loaded into it earlier are what get written.
    	MakeDObject make_obj = MakeDUIPlugin.getMakefileObject(mainProject, false);
    	return writeMakefile(make_obj);
    }
     
    /**
     * Writes the Makefile from the given MakeD object
     * @param make_obj
     */
    public static synchronized boolean writeMakefile(MakeDObject make_obj) {
    	// Cleared by either failure path and used at the end to pick the final marker.
    	boolean writeSuccess=true;
    	try {
    		/*1. Generate the Makefile header
    		 * 2. Generate the Makefile contents with all the variables
    		 * 3. Output Makefile building checks and condition
    		 */
			IFile makefile = make_obj.getProject().getFile(MAKEFILE_NAME);
			makefile.exists();
			// Header line; readMakefile treats it as a whole-line comment.
			String makefileContents="# Hexagon Makefile for "+make_obj.getProject().getName();//$NON-NLS-1$
			makefileContents += LINE_SEPERATOR;
			
			/*Write all the Makefile MAKE_D variables*/
			List<MakeDObject.Variable> makefileVariables = make_obj.getVariables();
			String makefileValue = "";
			// First pass: only variables whose names start with MAKE_D. Each non-blank value is
			// followed by " \", a line break and two tabs. For example, values a and b with "+="
			// give "MAKE_D_X+=a \", then "\t\tb \", then a tab-only line. readMakefile trims that
			// last line to empty, which ends the continuation.
			for(MakeDObject.Variable var : makefileVariables) {
				makefileValue = "";
				// Default variables are never written, in either pass.
				if(var.isDefault)
					continue;
				if(var.name.startsWith("MAKE_D")  && !var.isDefault()) {
					//Each item must be written in a separate line
					for(String value : var.getValues()) {
						if(!value.trim().isEmpty()) {
							makefileValue += value;
							makefileValue += " \\";
							makefileValue += LINE_SEPERATOR;
							makefileValue += "\t\t";
						}
					}
				}
				if(!makefileValue.isEmpty())
					makefileContents += var.name+var.operator+makefileValue+LINE_SEPERATOR;
			}
			makefileContents += LINE_SEPERATOR;
			
			/*Include the defines.min of the SDK glue directory in the Makefile*/
			makefileContents += "include "; //$NON-NLS-1$
			// The absolute SDK directory is made relative to the project. For an SDK at /ws/sdk
			// and a project at /ws/proj this writes
			// "../sdk/tools/glue/hexagonv4_Debug/defines.min" for a Debug flavor, which
			// readMakefile splits back into the prefix "../sdk/" and the flavor "Debug".
			IPath hexSDKDir = make_obj.getHexagonSDKDirectory().makeRelativeTo(make_obj.getProject().getLocation());
			makefileContents += hexSDKDir.toString()+'/'+GLUE_DIR+"hexagonv4_"+make_obj.getBuildFlavor()+'/'+DEFINES_MIN;
			makefileContents += LINE_SEPERATOR;
			makefileContents += LINE_SEPERATOR;
			
			/*Write all Compiler Makefile Variables*/
			for(MakeDObject.Variable var : makefileVariables) {
				makefileValue = "";
				if(var.isDefault)
					continue;
				if(!var.name.startsWith("MAKE_D")  && !var.isDefault()) {
					for(String value : var.getValues()) {
						if(!value.trim().isEmpty()) {
							makefileValue += value;
							makefileValue += " \\";
							makefileValue += LINE_SEPERATOR;
							makefileValue += "\t\t";
						}
					}
					if(!makefileValue.isEmpty())
						makefileContents += var.name+var.operator+makefileValue;
				}
				makefileContents += LINE_SEPERATOR;
			}
			
			/*Write the Makefile Target*/
			String targetString = "";
			MakeDObject.BuildTargets target;
			// Targets are written in the key order of the map that getTargets returns.
			Map<String, MakeDObject.BuildTargets> targets = make_obj.getTargets();
			for(String targetName : targets.keySet()) {
				target = targets.get(targetName);
				/*Only these categories of targets are supported*/
				if(!(target.getType().equals(BuildTargetType.TOKEN_BUILD_DLLS) ||
						target.getType().equals(BuildTargetType.TOKEN_BUILD_LIBS) ||
						target.getType().equals(BuildTargetType.TOKEN_BUILD_EXES)))
					continue;
				// Writes, for example, "BUILD_EXES += app" followed by a blank line. The target's
				// own variables follow, with spaces around the operator, unlike the top-level
				// variables.
				targetString += target.getType()+" += "+target.getName();
				targetString += LINE_SEPERATOR;
				targetString += LINE_SEPERATOR;
				for(String var : target.variables.keySet()) {
					MakeDObject.Variable variable = target.variables.get(var);
					String targetVariable = "";
						for(String value : variable.getValues()) {
							if(!value.trim().isEmpty()) {
								targetVariable += value;
								targetVariable += " \\";
								targetVariable += LINE_SEPERATOR;
								targetVariable += "\t\t";
							}
						}
					// A variable whose values are all blank is left out completely.
					if(!targetVariable.trim().isEmpty()) {
						targetString += variable.name;
						targetString += " ";
						targetString += variable.operator;
						targetString += " ";
						targetString += targetVariable;
						targetString += LINE_SEPERATOR;
					}
				}
			}
			
			/*
			 * Write the Dependent Targets for every exe, libs, dlls, once all the targets,variables are written
			 */
			for(String targetName : targets.keySet()) {
				target = targets.get(targetName);
				/*Dependent Targets processing*/
				/*Only these categories of targets are supported*/
				if(!(target.getType().equals(BuildTargetType.TOKEN_BUILD_DLLS) ||
						target.getType().equals(BuildTargetType.TOKEN_BUILD_LIBS) ||
						target.getType().equals(BuildTargetType.TOKEN_BUILD_EXES)))
					continue;
				String depTargetString = "";
				for(MakeDObject.BuildTargets depTarget : target.targets) {
					// Dependencies are grouped by the type stored on each one. A target "app" with
					// DLL dependencies foo and bar gives "app_DLLS = foo bar " on one line, with
					// no backslash continuation.
					if(depTarget.getDependentType().equals("_DLLS")) {
						depTargetString += depTarget.getName();
						depTargetString += " ";
					}
				}
				if(!depTargetString.isEmpty()) {
					targetString += target.getName()+"_DLLS";
					targetString += " = ";
					targetString += depTargetString;
					targetString += LINE_SEPERATOR;
					targetString += LINE_SEPERATOR;					
				}
				
				depTargetString = "";
				for(MakeDObject.BuildTargets depTarget : target.targets) {
					if(depTarget.getDependentType().equals("_LIBS")) {
						depTargetString += depTarget.getName();
						depTargetString += " ";
					}
				}
				if(!depTargetString.isEmpty()) {
					targetString += target.getName()+"_LIBS";
					targetString += " = ";
					targetString += depTargetString;
					targetString += LINE_SEPERATOR;
					targetString += LINE_SEPERATOR;					
				}
			}
			makefileContents += targetString;
			makefileContents += LINE_SEPERATOR;
			
			
			/*Include the $(RULES_MIN) to apply the rules*/
			makefileContents += "include "; //$NON-NLS-1$
			// Written last, after all variables and targets.
			makefileContents += "$(RULES_MIN)";
			makefileContents += LINE_SEPERATOR;
			makefileContents += LINE_SEPERATOR;
			
			// getBytes uses the platform default charset.
			InputStream inStream=new ByteArrayInputStream(makefileContents.getBytes());

			// IFile.FORCE writes even when the workspace is out of sync with the file system.
			if(!makefile.exists()){
				makefile.create(inStream,IFile.FORCE,new NullProgressMonitor());
			}else{
				makefile.setContents(inStream,IFile.FORCE,new NullProgressMonitor());
			}
			try {
				inStream.close();
			} catch (IOException e) {
				MakeDParser.message(make_obj, true, e.getMessage());
				writeSuccess = false;
			}
		} catch (CoreException e1) {
			MakeDParser.message(make_obj, true, e1.getMessage());
			writeSuccess = false;
		}
        
        // Markers appear only if the Makefile exists, so when its creation fails both messages go
        // to the log only.
        if(writeSuccess==false) {
        	message(make_obj,true,"Error while writing to Makefile");
        } else {
        	message(make_obj,false,MakedCoreMessages.MakeDParser_Changes_Made_To_Project_Will_Not_Reflect_Until_You_Build_Project);
        }
        return writeSuccess;
    }
    
    /*-------------------------------------------------------------------------------------------------------------
     *	The get settings method obtains the current settings of the build related to various parameters and saves it *
     * --------------------------------------------------------------------------------------------------------------*/
    public static synchronized MakeDObject readSettingsFromGUI(IProject projectName) {
    	// The settings manager is initialised for this project before any of its getters are
    	// called.
    	MakeDGUIBuildSettingsManager settingsManager = MakeDUIPlugin.getMakedSettings();
    	settingsManager.initHexToolsforGUIManager(projectName);
    	MakeDObject make_obj = MakeDUIPlugin.getMakefileObject(projectName, false);
    	try {
	    	// Each getter returns a pair: index 0 holds space-separated options to remove and
	    	// index 1 options to add. For example, {"-O0", "-O2 -g"} gives CPP_FLAGS -= -O0 and
	    	// CPP_FLAGS += -O2 -g. The old variable is removed first, so repeated calls do not
	    	// pile up entries. Doubled spaces give empty values, which writeMakefile skips.
	    	String[] CPP_FLAGS = settingsManager.getCpp_CompilerOptions(projectName);
			make_obj.removeVariable("CPP_FLAGS");
	    	if(CPP_FLAGS[0].trim().length()>0){	    		
	    		String[] minusVariables = CPP_FLAGS[0].split(" ");
				MakeDObject.Variable minus_var = make_obj.addVariable("CPP_FLAGS", "-=", "");
				for(int index=0;index<minusVariables.length;index++)
					minus_var.addValue(minusVariables[index]);
			}
	    	if(CPP_FLAGS[1].trim().length()>0){
	    		MakeDObject.Variable plus_var = make_obj.addVariable("CPP_FLAGS", "+=", "");
	    		String[] plusVariables = CPP_FLAGS[1].split(" ");
				for(int index=0;index<plusVariables.length;index++)
					plus_var.addValue(plusVariables[index]);
			}
	    	
	    	// Same pattern for C_FLAGS; if an earlier getter threw, this group and the ones after
	    	// it are left as they were.
	    	String[] C_FLAGS = settingsManager.getC_CompilerOptions(projectName);
	    	make_obj.removeVariable("C_FLAGS");
	    	if(C_FLAGS[0].trim().length()>0){	    		
	    		String[] minusVariables = C_FLAGS[0].split(" ");
				MakeDObject.Variable minus_var = make_obj.addVariable("C_FLAGS", "-=", "");
				for(int index=0;index<minusVariables.length;index++)
					minus_var.addValue(minusVariables[index]);
			}
	    	if(C_FLAGS[1].trim().length()>0){
	    		MakeDObject.Variable plus_var = make_obj.addVariable("C_FLAGS", "+=", "");
	    		String[] plusVariables = C_FLAGS[1].split(" ");
				for(int index=0;index<plusVariables.length;index++)
					plus_var.addValue(plusVariables[index]);
			}
	    	
	    	String[] ASM_FLAGS = settingsManager.getASM_Options(projectName);
	    	make_obj.removeVariable("ASM_FLAGS");
	    	if(ASM_FLAGS[0].trim().length()>0){	    		
	    		String[] minusVariables = ASM_FLAGS[0].split(" ");
				MakeDObject.Variable minus_var = make_obj.addVariable("ASM_FLAGS", "-=", "");
				for(int index=0;index<minusVariables.length;index++)
					minus_var.addValue(minusVariables[index]);
			}
	    	if(ASM_FLAGS[1].trim().length()>0){
	    		MakeDObject.Variable plus_var = make_obj.addVariable("ASM_FLAGS", "+=", "");
	    		String[] plusVariables = ASM_FLAGS[1].split(" ");
				for(int index=0;index<plusVariables.length;index++)
					plus_var.addValue(plusVariables[index]);
			}
	    	
	    	// Include and library directory groups follow the same remove-then-add pattern as the
	    	// flag groups.
	    	String[] INCDIR = settingsManager.getINCDIRS(projectName);
	    	make_obj.removeVariable("INCDIR");
	    	if(INCDIR[0].trim().length()>0){	    		
	    		String[] minusVariables = INCDIR[0].split(" ");
				MakeDObject.Variable minus_var = make_obj.addVariable("INCDIR", "-=", "");
				for(int index=0;index<minusVariables.length;index++)
					minus_var.addValue(minusVariables[index]);
			}
	    	if(INCDIR[1].trim().length()>0){
	    		MakeDObject.Variable plus_var = make_obj.addVariable("INCDIR", "+=", "");
	    		String[] plusVariables = INCDIR[1].split(" ");
				for(int index=0;index<plusVariables.length;index++)
					plus_var.addValue(plusVariables[index]);
			}
	    	
	    	String[] LIBDIR = settingsManager.getLIBDIR(projectName);
	    	make_obj.removeVariable("LIBDIR");
	    	if(LIBDIR[0].trim().length()>0){	    		
	    		String[] minusVariables = LIBDIR[0].split(" ");
				MakeDObject.Variable minus_var = make_obj.addVariable("LIBDIR", "-=", "");
				for(int index=0;index<minusVariables.length;index++)
					minus_var.addValue(minusVariables[index]);
			}
	    	if(LIBDIR[1].trim().length()>0){
	    		MakeDObject.Variable plus_var = make_obj.addVariable("LIBDIR", "+=", "");
	    		String[] plusVariables = LIBDIR[1].split(" ");
				for(int index=0;index<plusVariables.length;index++)
					plus_var.addValue(plusVariables[index]);
			}
	    	
	    	// DEFINES uses the same pattern; an exception from any getter is turned into an error
	    	// marker and the object is returned with the groups replaced so far.
	    	String[] DEFINES = settingsManager.getDEFS(projectName);
	    	make_obj.removeVariable("DEFINES");
	    	if(DEFINES[0].trim().length()>0){
	    		String[] minusVariables = DEFINES[0].split(" ");
				MakeDObject.Variable minus_var = make_obj.addVariable("DEFINES", "-=", "");
				for(int index=0;index<minusVariables.length;index++)
					minus_var.addValue(minusVariables[index]);
			}
	    	if(DEFINES[1].trim().length()>0){
	    		MakeDObject.Variable plus_var = make_obj.addVariable("DEFINES", "+=", "");
	    		String[] plusVariables = DEFINES[1].split(" ");
				for(int index=0;index<plusVariables.length;index++)
					plus_var.addValue(plusVariables[index]);
			}

    	} catch (BuildException e) {
			MakeDParser.message(make_obj,true,e.getMessage());
		} catch (ProcessFailureException e) {
			MakeDParser.message(make_obj,true,e.getMessage());
		}
    	return make_obj;
}
    
    /* ----------------------------------------------------------------------------------------------------------
     * error conditions, and build messages which affect the user experience in various ways
    * -----------------------------------------------------------------------------------------------------------*/
	public static void message(MakeDObject makeDInstance, boolean isError, String string) {
		// Markers go on the Makefile at the project root, and only if it exists; otherwise the
		// text is only logged. Error markers carry the text in "PROBLEM" and are also logged,
		// while notices carry it in "MESSAGE".
		try {
			IFile file = makeDInstance.getProject().getFile(MAKEFILE_NAME);
			if(file.exists()) {
				if(isError==false) {			
					IMarker marker  =file.createMarker("com.qualcomm.hexagon.maked.makefile.message");
					marker.setAttribute("MESSAGE",string);
				} else {
					IMarker marker  =file.createMarker("com.qualcomm.hexagon.maked.makefile.error");
					marker.setAttribute("PROBLEM",string);
					MakeDUIPlugin.log(new Exception(string));
				}
			} else {
				MakeDUIPlugin.log(new Exception(string));
			}
		} catch (CoreException e) {
			MakeDUIPlugin.log(e);
		}
		
	}

	/**
	 * Always returns false, without looking at any MakeDObject.
	 */
	public static boolean isMakeDObjectInitialized() {
		return false;
	}

	/**
	 * The three target-list tokens: readMakefile turns lines starting with them into targets, and
	 * writeMakefile skips targets of any other type.
	 */
	public interface BuildTargetType {
		String TOKEN_BUILD_DLLS = "BUILD_DLLS";
		String TOKEN_BUILD_EXES = "BUILD_EXES";
		String TOKEN_BUILD_LIBS = "BUILD_LIBS";
	}
    
}
