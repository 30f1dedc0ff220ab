package com.qualcomm.hexagon.maked.internal.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;

@SuppressWarnings("unused")
public class MakeDGUIBuildSettingsManager {

	private static final String PROC_ARCH_MV2 = "-mv2";  //$NON-NLS-1$
	private static final String PROC_ARCH_MV3 = "-mv3";  //$NON-NLS-1$
	private static final String PROC_ARCH_MV4 = "-mv4";  //$NON-NLS-1$
	private static final String PROC_ARCH_MV5 = "-mv5";  //$NON-NLS-1$
	
	private static final String START_FILES = "-nostartfiles";  //$NON-NLS-1$
	private static final String DEFAULT_LIBS = "-nodefaultlibs";  //$NON-NLS-1$
	private static final String STD_LIBS = "-nostdlibs";  //$NON-NLS-1$
	private static final String OMIT_SYMBOL_INFO = "-s";  //$NON-NLS-1$
	private static final String NO_SHARED_LIB = "-static";  //$NON-NLS-1$
	private static final String LIBS = "-l";  //$NON-NLS-1$
	private static final String LIB_SEARCH_PATH = "-L";  //$NON-NLS-1$
	private static final String SHARED_LIB = "-shared";  //$NON-NLS-1$
	private static final String XLINKER_OPTS = "-Xlinker";  //$NON-NLS-1$
	private static final String PIC = "-fPIC";  //$NON-NLS-1$
	private static final String GDO = "-G";  //$NON-NLS-1$
	private static final String SO_NAME = "-Wl,--soname=";  //$NON-NLS-1$
	private static final String IMP_LIB_NAME = "-Wl,--out-implib=";  //$NON-NLS-1$
	private static final String DEF_FILE = "-Wl,--output-def";  //$NON-NLS-1$
	private static final String PROF_INFO = "-p";  //$NON-NLS-1$
	private static final String GPROF_INFO = "-pg";  //$NON-NLS-1$
	
	private static final String NO_STD_INC = "-nostdinc";  //$NON-NLS-1$
	private static final String PREPROCESS_ONLY = "-E";  //$NON-NLS-1$
	private static final String DEF_SYMBOLS = "-D"; //$NON-NLS-1$
	private static final String UNDEF_SYMBOLS = "-U";  //$NON-NLS-1$
	private static final String INCLUDE_PATHS = "-I";  //$NON-NLS-1$
	private static final String INCLUDE_FILES = "-include";  //$NON-NLS-1$
	private static final String OPTIMIZE_0 = "-O0";  //$NON-NLS-1$
	private static final String OPTIMIZE_1 = "-O1";  //$NON-NLS-1$
	private static final String OPTIMIZE_2 = "-O2";  //$NON-NLS-1$
	private static final String OPTIMIZE_3 = "-O3";  //$NON-NLS-1$
	private static final String OPTIMIZE_S = "-Os";  //$NON-NLS-1$
	private static final String DEBUG_1 = "-g1";  //$NON-NLS-1$
	private static final String DEBUG_DEFAULT = "-g";  //$NON-NLS-1$
	private static final String DEBUG_3 = "-g3";  //$NON-NLS-1$
	private static final String SYNTAX_ONLY = "-fsyntax-only";  //$NON-NLS-1$
	private static final String PEDANTIC = "-pedantic";  //$NON-NLS-1$
	private static final String PEDANTIC_ERRORS = "-pedantic-errors";  //$NON-NLS-1$
	private static final String INHIBIT_WARN = "-w";  //$NON-NLS-1$
	private static final String ALL_WARNINGS = "-Wall";  //$NON-NLS-1$
	private static final String WARNS_AS_ERROR = "-Werror";  //$NON-NLS-1$
	private static final String VERBOSE = "-v";  //$NON-NLS-1$
	private static final String ANSI = "-ansi";  //$NON-NLS-1$
	
	private static final String SUPPRESS_WARNINGS = "-W";  //$NON-NLS-1$

	
	/**
	 * A default counts as already set only when it equals one whole space-separated token of the
	 * merged option values, quotes included.
	 */
	private static final String[] defaultINCDIRSArr = {"Default paths from hexagon SDK to be placed here"};  //$NON-NLS-1$
	private static final String[] defaultLIBDIRSArr = {"Default lib paths to be placed here from the SDK "};  //$NON-NLS-1$
	private static final String[] defaultLIBSArr = {"Default lib information from the hexagon SDK to be placed here"};  //$NON-NLS-1$
	
	private static final String[] defaultDEFSArr = {"default defs to be populated with values in hexagon SDK"};  //$NON-NLS-1$
	private static final String[] defaultUNDEFSArr = {"Default undefs"};  //$NON-NLS-1$
	
	private String[] defaultASMINCDIRSArr = {"Default ASM Paths"};  //$NON-NLS-1$
	/**
	 * Missing defaults are reported in this array's order, each followed by one space.
	 */
	private static final String[] defaultAsmFLagsArr = {PROC_ARCH_MV4, "-nostartlibs", SUPPRESS_WARNINGS}; //$NON-NLS-1$
	
	
	@SuppressWarnings("unused")
	private static final String[] defaultCCompilerFLagsArr = {PROC_ARCH_MV4, "-nostartlibs", SUPPRESS_WARNINGS}; //$NON-NLS-1$
	
	@SuppressWarnings("unused")
	private static final String[] defaultCppCompilerFLagsArr = {PROC_ARCH_MV4, "-nostartlibs", SUPPRESS_WARNINGS}; //$NON-NLS-1$
	
	@SuppressWarnings("unused")
	private static final String[] defaultCLinkerFlagsArr = {PROC_ARCH_MV4, "-nostartlibs"}; //$NON-NLS-1$
	
	@SuppressWarnings("unused")
	private static final String[] defaultCppLinkerFLagsArr = {PROC_ARCH_MV4, "-nostartlibs"}; //$NON-NLS-1$
	
	
	/**
	 * Set only by initHexToolsforGUIManager. Once the project has a default configuration, a null
	 * tool here makes getCommandWithValue throw NullPointerException.
	 */
	private ITool asmTool, cLinkerTool, cppLinkerTool, cCompilerTool, cppCompilerTool, archiverTool;
	
	
	
	/*
	 * BuildOptionID Mapping for linker Options
	 */
	private static Map<String, String> makedBuildOptionIDMapC_Cpp_Linker;
	
	
	/*
	 * BuildOptionID Mapping for compiler Options
	 */
	private static Map<String, String> makedBuildOptionIDMapC_Cpp_Compiler;
	
	
	/*
	 * BuildOptionID Mapping for Assembler Options
	 */
	private static Map<String, String> makedBuildOptionIDMapforAssembler;
	
	
	private static Map<String, String> makedDefaultBuildOptionsArray;
	private static Map<String, String> makedDefaultMiscOpionsArray;
	
	private Map<String, String> makedCustomBuildOptionsArray4C;
	private Map<String, String> makedCustomBuildOptionsArray4Cpp;
	private Map<String, String> makedCustomBuildOptionsArray4Asm;
	
	
	/**
	 * Rebuilds the three static option-ID maps shared by every instance. It must run before the
	 * option getters, which read these maps and fail while they are still null.
	 */
	public void initBuildOptionMap(){
		
		//link command options
		makedBuildOptionIDMapC_Cpp_Linker = new HashMap<String, String>();
		// target architecture
		makedBuildOptionIDMapC_Cpp_Linker.put("-mv", "q6.c.link.arch"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Linker.put("-nostartfiles", "q6.c.link.option.nostart"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Linker.put("-nodefaultlibs", "q6.c.link.option.nodeflibs"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Linker.put("-nostdlibs", "q6.c.link.option.nostdlibs"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Linker.put("-s", "q6.c.link.option.strip"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Linker.put("-static", "q6.c.link.option.noshared"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Linker.put("-Xlinker", "q6.c.link.option.other"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Linker.put("-G", "q6.c.link.option.gdo"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Linker.put("-fPIC", "q6.c.link.option.pic"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Linker.put("-Wl,--soname=", "q6.c.link.option.soname"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Linker.put("-Wl,--out-implib=", "q6.c.link.option.implname"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Linker.put("-Wl,--output-def", "q6.c.link.option.defname"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Linker.put("-p", "q6.c.link.option.debugging.prof"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Linker.put("-pg", "q6.c.link.option.debugging.gprof"); //$NON-NLS-1$ //$NON-NLS-2$
		
		
		
		
		//------------------------------------------------------------------------------------------
		
		//compiler command options
		makedBuildOptionIDMapC_Cpp_Compiler = new HashMap<String, String>();
		
		makedBuildOptionIDMapC_Cpp_Compiler.put("-mv", "q6.c.compiler.arch"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Compiler.put("-nostdinc", "q6.c.compiler.option.preprocessor.nostdinc"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Compiler.put("-E", "q6.c.compiler.option.preprocessor.preprocess"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Compiler.put("-include", "q6.c.compiler.option.include.files"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Compiler.put("-O", "q6.c.optimization.level"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Compiler.put("-g", "q6.cpp.compiler.debugging.level"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Compiler.put("-p", "q6.cpp.compiler.option.debugging.prof"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Compiler.put("-pg", "q6.cpp.compiler.option.debugging.gprof"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Compiler.put("-fsyntax-only", "q6.cpp.compiler.option.warnings.syntax"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Compiler.put("-pedantic", "q6.cpp.compiler.option.warnings.pedantic"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Compiler.put("-pedantic-errors", "q6.cpp.compiler.option.warnings.pedantic.error"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Compiler.put("-w", "q6.cpp.compiler.option.warnings.nowarn"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Compiler.put("-Wall", "q6.cpp.compiler.option.warnings.allwarn"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Compiler.put("-Werror", "q6.cpp.compiler.option.warnings.toerrors"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Compiler.put("-v", "q6.cpp.compiler.option.other.verbose"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapC_Cpp_Compiler.put("-fPIC", "q6.cpp.compiler.option.misc.pic"); //$NON-NLS-1$ //$NON-NLS-2$
		
		//------------------------------------------------------------------------------------------
		
		makedBuildOptionIDMapforAssembler = new HashMap<String, String>();
		
		makedBuildOptionIDMapforAssembler.put("-mv", "q6.asm.arch"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapforAssembler.put("-W", "q6.both.asm.option.warnings.nowarn"); //$NON-NLS-1$ //$NON-NLS-2$
		
		makedBuildOptionIDMapforAssembler.put("-v", "q6.both.asm.option.version"); //$NON-NLS-1$ //$NON-NLS-2$
		
	}

	
	
	
	
	/**
	 * Uses the project's default configuration; tools of other configurations are never picked up.
	 */
	public void initHexToolsforGUIManager(IProject proj){
		IConfiguration cfg = ManagedBuildManager.getBuildInfo(proj).getDefaultConfiguration();
		initHexToolsforGUIManager(cfg);
	}
	/**
	 * Tools are matched by exact display name. A tool absent from the tool chain leaves its field
	 * unchanged, possibly null.
	 */
	public void initHexToolsforGUIManager(IConfiguration cfg){
		
		// Get the Available Tools
		ITool[] availableTools = cfg.getToolChain().getTools();
		
		// If two tools share a name, the later one in the array wins.
		for(int i = 0; i< availableTools.length; ++i){
			
			// Get AR Tool
			if(availableTools[i].getName().equals("Hexagon Archiver") ){ //$NON-NLS-1$
				archiverTool = availableTools[i];
			}
			// Get CPP Compiler Tool
			else if(availableTools[i].getName().equals("Hexagon C++ Compiler") ){ //$NON-NLS-1$
				cppCompilerTool = availableTools[i];
			}
			
			// Get C Compiler Tool
			else if(availableTools[i].getName().equals("Hexagon C Compiler") ){ //$NON-NLS-1$
				cCompilerTool = availableTools[i];
			}
			
			// Get C Linker Tool
			else if(availableTools[i].getName().equals("Hexagon C Linker") ){ //$NON-NLS-1$
				cLinkerTool = availableTools[i];
				
			}
			
			// Get CPP Linker Tool
			else if(availableTools[i].getName().equals("Hexagon C++ Linker") ){ //$NON-NLS-1$
				cppLinkerTool = availableTools[i];
			}
			
			// Get Assembler Tool
			else if(availableTools[i].getName().equals("Hexagon Assembler") ){ //$NON-NLS-1$
				asmTool = availableTools[i];
			}
		}
		
	}
	
	
	public MakeDGUIBuildSettingsManager(){
		
	}
	
	
	
	
	/**
	 * Returns an Array of strings Containing the values for INCDIR
	 * @param project 
	 * @return the default values that are not set, followed by the values set in addition to the defaults
	 * @throws ProcessFailureException 
	 * @throws BuildException 
	 */
	public  String[] getINCDIRS(IProject project) throws BuildException, ProcessFailureException{
		// The C and C++ values are joined with one space and split on single spaces, so a value
		// shared by both tools appears once. For example, "\"a\" \"b\"" and "\"b\"" give the
		// tokens "\"a\"" and "\"b\"".
		String incDIRS = "";
		
		// add the cCompilerTool INCDIRS
		incDIRS = incDIRS.concat(getCommandWithValue(project, cCompilerTool, "q6.c.compiler.option.include.paths")).concat(" ");
		// If the C result is empty, the joined string starts with a space and the split yields an
		// empty token, which then reaches the set.
		Set<String> incDIRSSet = this.getDistinctStringElements(incDIRS.concat(getCommandWithValue(project, cppCompilerTool, "q6.cpp.compiler.option.include.paths")).split(" "));
		// add the cppCompilerTool INCDIRS
		
		return resolveOptions(defaultINCDIRSArr, incDIRSSet);
	}
	
	
	
	/**
	 * Returns an Array of strings Containing the values for LIBDIR
	 * @param project 
	 * @return the default values that are not set, followed by the values set in addition to the defaults
	 * @throws ProcessFailureException 
	 * @throws BuildException 
	 */
	public  String[] getLIBDIR(IProject project) throws BuildException, ProcessFailureException{
		String libDIRS = "";
		// Same merge as getINCDIRS, over the library search paths of both linkers.
		libDIRS = libDIRS.concat(getCommandWithValue(project, cLinkerTool, "q6.c.link.option.paths")).concat(" ");
		Set<String> libDIRSSet = this.getDistinctStringElements(libDIRS.concat(getCommandWithValue(project, cppLinkerTool, "q6.cpp.link.option.paths")).split(" "));
		return resolveOptions(defaultLIBDIRSArr, libDIRSSet);
	} 
	
	
	
	
	/**
	 * Returns an Array of strings Containing the values for LIBS
	 * @param project 
	 * @return the default values that are not set, followed by the values set in addition to the defaults
	 * @throws ProcessFailureException 
	 * @throws BuildException 
	 */
	public  String[] getLIBS(IProject project) throws BuildException, ProcessFailureException{
		
		String libs = "";
		// Same merge as getINCDIRS, over the library options of both linkers.
		libs = libs.concat(getCommandWithValue(project, cLinkerTool, "q6.c.link.option.libs")).concat(" ");
		Set<String> libSet = this.getDistinctStringElements(libs.concat(getCommandWithValue(project, cppLinkerTool, "q6.cpp.link.option.libs")).split(" "));
		return resolveOptions(defaultLIBSArr, libSet);
	} 
	
	
	
	
	/**
	 * Returns an Array of strings Containing the values for DEFINED SYMBOLS
	 * @param project 
	 * @return the default values that are not set, followed by the values set in addition to the defaults
	 * @throws ProcessFailureException 
	 * @throws BuildException 
	 */
	public  String[] getDEFS(IProject project) throws BuildException, ProcessFailureException{
		String defs = "";
		// Same merge as getINCDIRS, over the defined symbols of both compilers.
		defs = defs.concat(getCommandWithValue(project, cCompilerTool, "q6.c.compiler.option.preprocessor.def.symbols")).concat(" ");
		Set<String> defSet = this.getDistinctStringElements(defs.concat(getCommandWithValue(project, cppCompilerTool, "q6.cpp.compiler.option.preprocessor.def.symbols")).split(" "));
		return resolveOptions(defaultDEFSArr, defSet);
	} 
	
	
	
	
	/**
	 * Returns an Array of strings Containing the values for UNDEFINED SYMBOLS
	 * @param project 
	 * @return the default values that are not set, followed by the values set in addition to the defaults
	 * @throws ProcessFailureException 
	 * @throws BuildException 
	 */
	public  String[] getUNDEFS(IProject project) throws BuildException, ProcessFailureException{
		String undefs = "";
		// Same merge as getINCDIRS, over the undefined symbols of both compilers.
		undefs = undefs.concat(getCommandWithValue(project, cCompilerTool, "q6.c.compiler.option.preprocessor.undef.symbol")).concat(" ");
		Set<String> undefSet = this.getDistinctStringElements(undefs.concat(getCommandWithValue(project, cppCompilerTool, "q6.cpp.compiler.option.preprocessor.undef")).split(" "));
		return resolveOptions(defaultUNDEFSArr, undefSet);
	} 
	
	
	/**
	 * Returns an Array of strings Containing the values for ASM INCLUDE PATHS
	 * @param project 
	 * @return the default values that are not set, followed by the values set in addition to the defaults
	 * @throws ProcessFailureException 
	 * @throws BuildException 
	 */
	public  String[] getASMINCDIRS(IProject project) throws BuildException, ProcessFailureException{
		String asmINCDIRS = "";
		// Only the assembler is read, so nothing is merged. The split still breaks the value into
		// tokens before comparing with the defaults.
		Set<String> asmINCDIRSSet = getDistinctStringElements(asmINCDIRS.concat(getCommandWithValue(project, asmTool, "q6.both.asm.option.include.paths")).split(" "));
		return resolveOptions(defaultASMINCDIRSArr, asmINCDIRSSet);
	} 
	
	
	
	
	
	/**
	 * Returns an Array of strings Containing the values for ASM OPTIONS
	 * @param project 
	 * @return the default values that are not set, followed by the values set in addition to the defaults
	 * @throws ProcessFailureException 
	 * @throws BuildException 
	 */
	public  String[] getASM_Options(IProject project) throws BuildException, ProcessFailureException{
		
		ArrayList<String> asmOptions = new ArrayList<String>();
				
				// Each ID adds one whole command string, not split into tokens. Unset options all
				// add "", and the set keeps only one of them.
				for( String id : makedBuildOptionIDMapforAssembler.values()){
					asmOptions.add(getCommandWithValue(project, asmTool, id));
				}
		
		Set<String> asmOptionSet = new HashSet<String>(asmOptions);
		String[] resolvedAsmOptions = resolveOptions(defaultAsmFLagsArr,asmOptionSet);
		// resolveOptions always returns two elements. The free-form flags go into [1] verbatim,
		// after a space, and are never compared with the defaults.
		resolvedAsmOptions[1] = resolvedAsmOptions[1].concat(" "+ getCommandWithValue(project, asmTool, "q6.both.asm.option.flags"));
		return resolvedAsmOptions;
	} 
	
	
	
	
	/**
	 * Returns an Array of strings Containing the values for C_Compiler Options
	 * @param project 
	 * @return the default values that are not set, followed by the values set in addition to the defaults
	 * @throws ProcessFailureException 
	 * @throws BuildException 
	 */
	public  String[] getC_CompilerOptions(IProject project) throws BuildException, ProcessFailureException{
		
		ArrayList<String> C_CompilerOptions = new ArrayList<String>();
		
		// IDs are used unchanged on the C tool, including those spelled with ".cpp.". An ID the
		// tool does not resolve contributes "".
		for( String id : makedBuildOptionIDMapC_Cpp_Compiler.values()){
			C_CompilerOptions.add(getCommandWithValue(project, cCompilerTool, id));
		}
		Set<String> cCompilerOptionSet = new HashSet<String>(C_CompilerOptions);
		String[] resolvedCCompilerOptions = resolveOptions(defaultCCompilerFLagsArr, cCompilerOptionSet);
		// The three free-form fields are appended raw, each after a space. An empty field still
		// adds its space.
		resolvedCCompilerOptions[1] = resolvedCCompilerOptions[1].concat(" "+ getCommandWithValue(project, cCompilerTool, "q6.c.compiler.option.optimization.flags"));
		resolvedCCompilerOptions[1] = resolvedCCompilerOptions[1].concat(" "+ getCommandWithValue(project, cCompilerTool, "q6.c.compiler.option.debugging.other"));
		resolvedCCompilerOptions[1] = resolvedCCompilerOptions[1].concat(" "+ getCommandWithValue(project, cCompilerTool, "q6.c.compiler.option.misc.other"));
		return resolvedCCompilerOptions;
	} 
	
	
	
	
	
	
	
	/**
	 * Returns an Array of strings Containing the values for Cpp_Compiler Options
	 * @param project 
	 * @return the default values that are not set, followed by the values set in addition to the defaults
	 * @throws ProcessFailureException 
	 * @throws BuildException 
	 */
	public  String[] getCpp_CompilerOptions(IProject project) throws BuildException, ProcessFailureException{
		
		ArrayList<String> Cpp_CompilerOptions = new ArrayList<String>();
		
		for( String id : makedBuildOptionIDMapC_Cpp_Compiler.values()){
			// Maps the C IDs onto the C++ tool: "q6.c.compiler.arch" becomes
			// "q6.cpp.compiler.arch". IDs already containing ".cpp." have no ".c." substring and
			// pass through unchanged.
			Cpp_CompilerOptions.add(getCommandWithValue(project, cppCompilerTool, id.replace(".c.", ".cpp."))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		Set<String> cppCompilerOptionSet = new HashSet<String>(Cpp_CompilerOptions);
		String[] resolvedCppCompilerOptions = resolveOptions(defaultCppCompilerFLagsArr, cppCompilerOptionSet);
		resolvedCppCompilerOptions[1] = resolvedCppCompilerOptions[1].concat(" "+ getCommandWithValue(project, cppCompilerTool, "q6.cpp.compiler.option.optimization.flags"));
		resolvedCppCompilerOptions[1] = resolvedCppCompilerOptions[1].concat(" "+ getCommandWithValue(project, cppCompilerTool, "q6.cpp.compiler.option.debugging.other"));
		resolvedCppCompilerOptions[1] = resolvedCppCompilerOptions[1].concat(" "+ getCommandWithValue(project, cppCompilerTool, "q6.cpp.compiler.option.misc.other"));
		return resolvedCppCompilerOptions;
	} 
	
	
	
	/**
	 * Returns an Array of strings Containing the values for C_Linker Options
	 * @param project 
	 * @return the default values that are not set, followed by the values set in addition to the defaults
	 * @throws ProcessFailureException 
	 * @throws BuildException 
	 */
	public  String[] getC_LinkerOptions(IProject project) throws BuildException, ProcessFailureException{
		
		ArrayList<String> C_LinkerOptions = new ArrayList<String>();
		
		// Reads each linker ID on the C linker; the result is compared against the defaults array
		// passed below.
		for( String id : makedBuildOptionIDMapC_Cpp_Linker.values()){
			C_LinkerOptions.add(getCommandWithValue(project, cLinkerTool, id));
		}
		Set<String> cppCompilerOptionSet = new HashSet<String>(C_LinkerOptions);
		String[] resolvedCLinkerOptions = resolveOptions(defaultCLinkerFlagsArr,cppCompilerOptionSet);
		// The linker flags and user objects are appended raw, each after a space.
		resolvedCLinkerOptions[1] = resolvedCLinkerOptions[1].concat(" "+ getCommandWithValue(project, cLinkerTool, "q6.c.link.option.ldflags"));
		resolvedCLinkerOptions[1] = resolvedCLinkerOptions[1].concat(" "+ getCommandWithValue(project, cLinkerTool, "q6.c.link.option.userobjs"));
		return resolvedCLinkerOptions;
	} 
	
	
	
	
	
	
	/**
	 * Returns an Array of strings Containing the values for Cpp_Linker Options
	 * @param project 
	 * @return the default values that are not set, followed by the values set in addition to the defaults
	 * @throws ProcessFailureException 
	 * @throws BuildException 
	 */
	public  String[] getCpp_LinkerOptions(IProject project) throws BuildException, ProcessFailureException{
		

		ArrayList<String> Cpp_LinkerOptions = new ArrayList<String>();
		
		for( String id : makedBuildOptionIDMapC_Cpp_Linker.values()){
			// Same ".c." to ".cpp." rewrite as getCpp_CompilerOptions, for example
			// "q6.c.link.arch" to "q6.cpp.link.arch".
			Cpp_LinkerOptions.add(getCommandWithValue(project, cppLinkerTool, id.replace(".c.", ".cpp.")));
		}
		Set<String> cppCompilerOptionSet = new HashSet<String>(Cpp_LinkerOptions);
		String[] resolvedCppLinkerOptions = resolveOptions(defaultCppLinkerFLagsArr, cppCompilerOptionSet);
		resolvedCppLinkerOptions[1] = resolvedCppLinkerOptions[1].concat(" "+ getCommandWithValue(project, cppLinkerTool, "q6.cpp.link.option.ldflags"));
		resolvedCppLinkerOptions[1] = resolvedCppLinkerOptions[1].concat(" "+ getCommandWithValue(project, cppLinkerTool, "q6.cpp.link.option.userobjs"));
		return resolvedCppLinkerOptions;
	} 
	
	
	/**
	 * Return the command with its value for an option ID from a particular tool
	 * @param projectHandle project whose default configuration is checked
	 * @param tool tool holding the option
	 * @param id option ID
	 * @return the command with its value, or an empty string
	 * @throws BuildException 
	 * @throws ProcessFailureException 
	 */
	private String getCommandWithValue(IProject projectHandle, ITool tool, String id) throws BuildException, ProcessFailureException {
		// The default configuration is fetched again on every call. It only gates the lookup; the
		// option itself comes from the tool passed in.
		IConfiguration projectConfig = ManagedBuildManager.getBuildInfo(projectHandle).getDefaultConfiguration();
		String commandWithValue = "";
		// With no default configuration, the result is "" and the tool is never touched.
		if(projectConfig != null ){
			
			IOption option = tool.getOptionById(id);
			
			if(option != null){
				String command = option.getCommand() ;
				if(command == null){
					command = "";
				}
				// Basic value types not handled below yield "".
				switch (option.getBasicValueType()) {
				case IOption.BOOLEAN:
					
					// A false boolean contributes nothing, not a negated flag.
					if (option.getBooleanValue()) {
						// for boolean, the command signals an enabling of the
						// option
						commandWithValue = command;
					}
					
									
					break;
					
				case IOption.ENUMERATED:
					
					// The result is the command of the selected enum entry; the option's own
					// command is not used.
					commandWithValue = option.getEnumCommand(option.getSelectedEnum());
					
					break;
				case IOption.STRING:
					
					// The command and value are always joined by a space. With no command, the
					// result starts with a space, for example " foo".
					commandWithValue = command +" "+option.getStringValue();
					
					
					break;
				case IOption.STRING_LIST:
					
					// For lists, the option's command is never prepended; only the quoted values
					// are returned.
					switch (option.getValueType()) {
					
				
					case IOption.INCLUDE_PATH:
						String[] comStringList = option.getIncludePaths();
					
						for (String comString : comStringList) {
							// Each entry is wrapped in double quotes and followed by one space.
							// For example, paths a and b give "\"a\" \"b\" " before trimming.
							commandWithValue = commandWithValue.concat("\""+comString+ '\"'+" ");
						}
						
						break;
					
					case IOption.PREPROCESSOR_SYMBOLS:
						 comStringList = option.getDefinedSymbols();
						for (String comString : comStringList) {
							commandWithValue = commandWithValue.concat("\""+comString+"\" ");
						}
						
						break;
					case IOption.LIBRARY_PATHS:
						 comStringList = option.getLibraryPaths();
						for (String comString : comStringList) {
							commandWithValue = commandWithValue.concat("\""+comString+"\" ");
						}
						
						
						break;
					
					// Other list kinds leave the result as "".
					default:
						break;
					}
					
					
					// Removes the trailing space left after the last list entry.
					commandWithValue = commandWithValue.trim();
					
					
					break;
				}
			}
		}
		return commandWithValue;
	}
	
	
	
	public void setDefaultOptions(){
		
	}


		/**
		 * Collapses duplicates. The returned HashSet has no defined order, so callers lose the
		 * original token order.
		 */
		private Set<String> getDistinctStringElements(String[] strArray){
		Set<String> uniqueStrSet = new HashSet<String>();
		
		for(int i = 0 ; i< strArray.length; i++){
			if(! uniqueStrSet.contains(strArray[i])){
				uniqueStrSet.add(strArray[i]);
			}
		}
		return uniqueStrSet;
	}
	
	// [0]: defaults missing from the custom options; [1]: custom options that are not defaults
	private  String[] resolveOptions(String[] defaults, Set<String> customOptions){
		
		// For example, defaults {"-mv4", "-nostartlibs", "-W"} and custom {"-mv4", "-O2"} give [0]
		// = "-nostartlibs -W " and [1] = "-O2 ".
		String[] plusMinusOptions = {"",""};
		
		for(int i = 0; i< defaults.length ; i++ ){
			if(customOptions.contains(defaults[i])){
				customOptions.remove(defaults[i]);
			}
			else{
				plusMinusOptions[0] = plusMinusOptions[0].concat(defaults[i]+" ");
			}
		}
		// Element order follows HashSet iteration, so [1] may list options in a different order
		// from run to run.
		String[] plusOptions = customOptions.toArray(new String[customOptions.size()]);
		plusMinusOptions[1] = strArr2str(plusOptions);
		
		return plusMinusOptions;
	}
	
	/**
	 * Every element, including the last, is followed by one space. An empty array gives "".
	 */
	private String strArr2str(String[] strArr){
		String str = "";
		for(int i = 0; i< strArr.length; i++ ){
			str+=strArr[i]+" ";
		}
		return str;
	}
	
}
