/*
 * Exports a workspace project's C, C++, assembly and header files into a folder tree under
 * <target>/Audio/audproc/<project>, and writes an Elite.mak for each module it creates.
 * exportProject drives the steps in order: it makes the folders, copies files and then writes the
 * makefiles, reporting three units of progress. getFiles gathers candidates recursively, and
 * getLibs and getAppi split them by name into Lib and Appi sets. copyFilesToElite sends headers to
 * inc and everything else to src. Every output path comes from getValidExportPath.
 */
package com.qualcomm.hexagon.ui.internal.core.wizard;

import com.qualcomm.hexagon.ui.HexagonUIPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class APPI implements IQProject{
	
	/** Name of the project. */
	private String fprojectName;
	/** variable to holds the IProject instance. */
	private IProject fProject;
	/** variable to hold the path for export */
	private String ftargetPath; 
	/**
	 * Ends every generated makefile line, so Elite.mak uses the host platform's line endings.
	 */
	private  String LINE_SEPERATOR = System.getProperty("line.separator");

	
	
	/**
	 * Only the project and the export root are kept, and the project name is cached for building
	 * each output path.
	 */
	public APPI(IProject prj,String providerName,String path){
		fProject = prj;
		fprojectName = prj.getName();
		ftargetPath=path;
	}
	
	/**
	 * Returns false only when copying this project's own files throws IOException. Folder
	 * creation, copies from referenced projects and makefile writing log their failures and let
	 * the export go on.
	 */
	public boolean exportProject(boolean referencedCopy,
			IProgressMonitor monitor) {

		monitor
				.beginTask(
						WizardMessages.APPI_Integrating_Libraries_To_Elite_Framework,
						3);
		String rootPath = getValidExportPath();

		// Decided from this project's files alone, so the Lib folders and the Lib makefile are
		// created only when the project has files that getLibs accepts.
		boolean containsLibraryFiles = containsLib();

		// Parents are made before children because File.mkdir creates a single level, and the
		// results are not checked.
		new File(rootPath + '/' + fprojectName).mkdir();

		new File(rootPath + '/' + fprojectName + '/' + fprojectName + "Appi")
				.mkdir();
		new File(rootPath + '/' + fprojectName + '/' + fprojectName + "Appi" + '/'
				+ "inc").mkdir();
		new File(rootPath + '/' + fprojectName + '/' + fprojectName + "Appi" + '/'
				+ "src").mkdir();

		if (containsLibraryFiles) {
			new File(rootPath + '/' + fprojectName + '/' + fprojectName + "Lib")
					.mkdir();
			new File(rootPath + '/' + fprojectName + '/' + fprojectName + "Lib"
					+ '/' + "inc").mkdir();
			new File(rootPath + '/' + fprojectName + '/' + fprojectName + "Lib"
					+ '/' + "src").mkdir();
		}

		monitor.worked(1);

		// Library files from every referenced project land in the same Lib src and inc folders. A
		// failure in one project is logged and the loop moves on to the next.
		if (referencedCopy) {
			IProject[] projects = null;
			try {
				projects = fProject.getReferencedProjects();
			} catch (CoreException e) {
				HexagonUIPlugin.log(e);
			}
			if (projects != null) {
				for (int index = 0; index < projects.length; index++) {
					try {
						copyFilesToElite(projects[index], "Lib");
					} catch (IOException e) {
						HexagonUIPlugin.log(e);
					}
				}
			}
		}

		/** call copyfiles to movefiles to elite */
		try {
			// Lib is copied before Appi, and an exception in the Lib copy skips the Appi copy.
			copyFilesToElite(fProject, "Lib");
			copyFilesToElite(fProject, "Appi");
		} catch (IOException e) {
			HexagonUIPlugin.log(e);
			return false;
		}

		monitor.worked(1);

		/** call createEliteMakFiles to create Elite.mak files */
		createEliteMakFiles("Appi");

		if (containsLibraryFiles) {
			createEliteMakFiles("Lib");
		}
		monitor.worked(1);

		monitor.done();

		return true;
	}

	/**
	 * For project "Echo" with "Appi", this writes .../Echo/EchoAppi/Elite.mak with PROGRAM =
	 * EchoAppi.lib and includes for ., ./inc, the two common folders and ../EchoLib/inc. The Lib
	 * variant includes only . and ./inc.
	 */
	private void createEliteMakFiles(String appi_or_lib) {

		/** Getting path for Elite.MAK creation */
		String path = getValidExportPath() + '/' + fprojectName + '/'
				+ fprojectName + appi_or_lib;

		File file = new File(path + '/' + "Elite.mak");
		// Four levels up from .../Audio/audproc/Echo/EchoAppi reaches the export target folder.
		String elite_mak = "export ROOT = ../../../.." + LINE_SEPERATOR;
		elite_mak += LINE_SEPERATOR;
		elite_mak += "include $(ROOT)/build/Make_Defs" + LINE_SEPERATOR;
		elite_mak += LINE_SEPERATOR;
		elite_mak += "PROGRAM   = " + fprojectName + appi_or_lib + ".lib"
				+ LINE_SEPERATOR;
		elite_mak += LINE_SEPERATOR;
		elite_mak += LINE_SEPERATOR;
		elite_mak += "# The directories in which source files reside."
				+ LINE_SEPERATOR;
		elite_mak += LINE_SEPERATOR;
		elite_mak += LINE_SEPERATOR;
		elite_mak += "SRCDIRS   = ./src \\" + LINE_SEPERATOR;
		elite_mak += LINE_SEPERATOR;
		elite_mak += LINE_SEPERATOR;
		elite_mak += "VPATH = $(SRCDIRS)" + LINE_SEPERATOR;
		elite_mak += LINE_SEPERATOR;
		elite_mak += LINE_SEPERATOR;
		elite_mak += "INCLUDES :=-I. \\" + LINE_SEPERATOR;
		elite_mak += "           -I./inc \\" + LINE_SEPERATOR;
		if (appi_or_lib.equalsIgnoreCase("Appi")) {
			elite_mak += "           -I../../common/AudppCmnLib/inc  \\"
					+ LINE_SEPERATOR;
			elite_mak += "           -I../../common/AppiCmnLib/inc \\"
					+ LINE_SEPERATOR;
			elite_mak += "           -I../" + fprojectName + "Lib/inc"
					+ LINE_SEPERATOR;
		}

		elite_mak += LINE_SEPERATOR;
		elite_mak += LINE_SEPERATOR;
		elite_mak += "include $(ROOT)/build/Make_Ar" + LINE_SEPERATOR;
		// write the makefile
		try {

			FileOutputStream out;

			out = new FileOutputStream(file);

			// getBytes encodes with the platform default charset.
			out.write(elite_mak.getBytes());

			out.close();

		} catch (IOException e) {
			HexagonUIPlugin.log(e);
		}
	}

	/**
	 * Collects the regular files under the project location, leaving out <project>_appi.cpp,
	 * <project>_appi.h and names starting with "appi_", all compared in lowercase, and names
	 * starting with a dot. For project "Echo", filter.c is kept while Echo_APPI.cpp and
	 * Appi_util.h are dropped.
	 */
	private List<File> getLibs(IProject project) {
		List<File> files = new ArrayList<File>();
		File folder = new File(project.getLocation().toOSString());
		List<File> listOfFiles = null;
		try {
			listOfFiles = getFiles(folder);
		} catch (FileNotFoundException e) {
			HexagonUIPlugin.log(e);
		}

		if (listOfFiles == null)
			return null;

		for (int index = 0; index < listOfFiles.size(); index++) {
			File res = listOfFiles.get(index);

			// The file name and the project name are both lowercased for the <name>_appi
			// exclusions.
			if ((res.isFile()
					&& !res.getName().toLowerCase().equals(
							project.getName().toLowerCase() + "_appi.cpp")
					&& !res.getName().toLowerCase().equals(
							project.getName().toLowerCase() + "_appi.h")
					&& (!res.getName().startsWith(".")) && !res.getName()
					.toLowerCase().startsWith("appi_"))) {
				files.add(res);

			}
		}

		return files;
	}

	/**
	 * Picks exactly the names that getLibs rejects by its appi rules, so the two lists never share
	 * a file.
	 */
	private List<File> getAppi(IProject project) {
		List<File> files = new ArrayList<File>();
		File folder = new File(project.getLocation().toOSString());
		List<File> listOfFiles = null;
		try {
			listOfFiles = getFiles(folder);
		} catch (FileNotFoundException e) {
			HexagonUIPlugin.log(e);
		}

		if (listOfFiles == null)
			return null;

		for (int index = 0; index < listOfFiles.size(); index++) {
			File res = listOfFiles.get(index);

			if (res.isFile()
					&& (res.getName().toLowerCase().equals(
							project.getName().toLowerCase() + "_appi.cpp")
							|| res.getName().toLowerCase().equals(
									project.getName().toLowerCase() + "_appi.h") || res
							.getName().toLowerCase().startsWith("appi_"))) {
				files.add(res);
			}
		}
		return files;

	}

	/**
	 * Recursively collects source, assembly and header files below the directory.
	 */
	private static List<File> getFiles(File dir) throws FileNotFoundException {

		List<File> result = new ArrayList<File>();

		// listFiles gives null for a path that is not a readable directory, and the empty result
		// ends the recursion there.
		File[] filesAndDirs = dir.listFiles();
		if (filesAndDirs == null) {
			return result;
		}

		List<File> filesDirs = Arrays.asList(filesAndDirs);

		for (File file : filesDirs) {
			if (file.getName().toLowerCase().endsWith(".c")
					|| file.getName().toLowerCase().endsWith(".cpp")
					|| file.getName().toLowerCase().endsWith(".cxx")
					|| file.getName().toLowerCase().endsWith(".asm")
					|| file.getName().toLowerCase().endsWith(".s")
					|| file.getName().toLowerCase().endsWith(".h")) {

				// Matching is by name only, so a directory named like "x.c" is added here and also
				// searched below.
				result.add(file); // always add, even if directory
			}
			if (!file.isFile()) {
				List<File> deeperList = getFiles(file);
				result.addAll(deeperList);
			}
		}
		return result;

	}

	private boolean containsLib() {
		List<File> files = getLibs(fProject);

		if (files != null && files.size() > 0)
			return true;

		return false;
	}

	/**
	 * Output folders are flat and keep only the file name, so files with the same name from
	 * different source folders overwrite one another, and the last one copied wins. Any name
	 * ending in "h" goes to inc.
	 */
	private void copyFilesToElite(IProject project, String appi_or_libs)
			throws IOException {
		List<File> files = null;
		if (appi_or_libs.equals("Lib")) {
			files = getLibs(project);
		} else {
			files = getAppi(project);
		}
		if(null==files){
			return;
		}
		String srcpath = getValidExportPath() + '/' + fprojectName + '/'
				+ fprojectName + appi_or_libs + '/' + "src";
		String incpath = getValidExportPath() + '/' + fprojectName + '/'
				+ fprojectName + appi_or_libs + '/' + "inc";
		String path = srcpath;
		for (int index = 0; index < files.size(); index++) {
			if (files.get(index).getName().toLowerCase().endsWith("h")) {
				path = incpath;
			} else {
				path = srcpath;
			}
			// The input channel is opened before the try block, and the nested finally blocks
			// close it even when closing the output throws.
			FileChannel inp = new FileInputStream(files.get(index))
					.getChannel();
			FileChannel out = null;
			try {
				File outFile = new File(path + '/' + files.get(index).getName());
				if (outFile.exists()) {
					outFile.delete();
				}
				out = new FileOutputStream(outFile).getChannel();
				if (inp != null && out != null) {
					out.transferFrom(inp, 0, inp.size());
				}
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} finally {
					inp.close();
				}
			}
		}

	}

	/**
	 * Id 0 pairs with MODULE_NAMES[0] returned by getProjectTypeName.
	 */
	@Override
	public int getProjectTypeId() {
		return 0;
	}

	public String getProjectTypeName() {
		return IQProject.MODULE_NAMES[0];
	}

	@Override
	public String getValidExportPath() {
		// The export root is <target>/Audio/audproc. It is null when that folder is missing, and
		// isValidExportPath depends on that null.
		String tmpPath = ftargetPath + '/' + "Audio" + '/' + "audproc";
		if (new File(tmpPath).exists()) {
			return tmpPath;
		}

		return null;
	}

	@Override
	public boolean isValidExportPath() {
		if (getValidExportPath() == null) {
			return false;
		}
		return true;
	}

	@Override
	public void setTargetPath(String path) {
		ftargetPath = path;
	}

	/**
	 * True when a folder named after the project already sits under the export root, for example
	 * from an earlier export.
	 */
	public boolean isLibraryPresent() {
		return new File(getValidExportPath() + '/' + fprojectName).exists();
	}

}
