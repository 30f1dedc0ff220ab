/*
 * Profile runs an external resource-analyzer tool on a built binary, adds up the sizes it reports
 * in two XML files, and stores the totals through RAProfile, which writes them to the project's
 * .profile.xml. profileLibrary and profileElite each find their binary and return early when
 * RAProfile.isLatest says the saved profile is newer than it. Otherwise they call
 * run_resource_analyzer and parse RA_MemoryList.xml and RA_FunctionList.xml from the project's
 * .profile folder. run_resource_analyzer deletes the old XML files before starting the tool, so
 * their presence afterward means this run wrote them. getProjectType sorts projects by nature and
 * build configuration id, and getDefault hands out one shared instance.
 */
package com.qualcomm.hexagon.sdk;

import com.qualcomm.hexagon.elite.Elite;
import com.qualcomm.hexagon.internal.core.Hexagon;
import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.exceptions.CoreException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Profile {
	/**
	 * Shared instance, created by the first getDefault call.
	 */
	private static Profile object;
	/**
	 * Return codes of getProjectType.
	 */
	public static final int UNKNOWN = -1;
	public static final int STATIC_LIBRARY = 0;
	public static final int DYNAMIC_LIBRARY = 1;
	public static final int EXECUTABLE = 2;
	public static final int ELITE = 3;
	/**
	 * Executable name of the analyzer; run_resource_analyzer looks for it under
	 * HEXAGON_TOOLS_ROOT/Tools/bin, or leaves the name bare for a PATH lookup when the root is
	 * blank.
	 */
	private static String RESOURCE_ANALYZER = "hexagon-analyzer-backend";

	/**
	 * Private so that instances come only from getDefault.
	 */
	private Profile() {
		// no-op
	}
	
	/**
	 * Profiles the shared library at LLVM_Shared-Debug/<name>.so. Returns false without running
	 * the analyzer when the saved profile is newer than the library, and true after fresh totals
	 * are written. Throws CoreException if the library is missing, the analyzer fails, or an
	 * expected XML element is absent.
	 */
	public boolean profileLibrary(IProject project) throws CoreException {
		RAProfile profile = new RAProfile(project);
		// The tools root is read here without a check; profileElite first checks
		// isPropertyAvailable and falls back to an empty root.
		String toolsLoc = (String) IDECorePlugin.getProperty("Hexagon",
				project, "HEXAGON_TOOLS_ROOT").getValue();		
		String libLocation = project.getLocation().append("LLVM_Shared-Debug").append(project.getName()+".so").toPortableString();
		// Output folder of the analyzer, which is not the .profile.xml file that RAProfile reads
		// and writes.
		String destLocation = project.getLocation().append(".profile").toPortableString();
		IPath destLoc = new Path(destLocation);
		
		if(!new File(libLocation).exists()) {
			throw new CoreException("Unable to find file " + libLocation + " for profiling");
		}
		// For example, a library modified at 1000 ms and a .profile.xml modified at 2000 ms mean
		// the saved sizes still hold, so nothing is rerun and false is returned.
		long modifiedtime = new File(libLocation).lastModified();
		if(profile.isLatest(modifiedtime)) return false;
		// Throws unless both XML files exist afterward, so the existence check below repeats that
		// guarantee.
		run_resource_analyzer(toolsLoc,destLocation,libLocation,false);

		try {
			long total_code_size = 0;
			long total_data_size = 0;
			long cum_user_stack = 0;
			
			if (new File(destLoc.append("RA_MemoryList.xml").toPortableString()).exists()
					&& new File(destLoc.append("RA_FunctionList.xml").toPortableString()).exists()) {
				try{
			        File fXmlFile = new File(destLoc.append("RA_MemoryList.xml").toPortableString());
			        if(fXmlFile.exists()){
				        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				        // Turns off external entities and external DTD loading, so parsing the
				        // analyzer output reads only the local file.
				        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				        dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				        Document doc = dBuilder.parse(fXmlFile);
				        doc.getDocumentElement().normalize();
				        // Data size is the sum of every Size element; for example, values 128 and
				        // 64 give 192. A file with no Size element is an error, not a total of
				        // zero.
				        NodeList sizeNodeList = doc.getElementsByTagName("Size");
				        if(sizeNodeList.getLength() <= 0){
				        	throw new CoreException("Unable to find the Size");
				        }
				        for(int index = 0; index < sizeNodeList.getLength(); index++){
				        	Element size = (Element) sizeNodeList.item(index);
				        	String ssize = size.getTextContent();
				        	// Integer.valueOf throws NumberFormatException on text that is not a
				        	// number; none of the catch clauses here handle it, so it propagates
				        	// unchecked.
				        	total_data_size += Integer.valueOf(ssize);
				        }
			        }
			        
			    } catch (ParserConfigurationException e) {
					throw new CoreException(e.getMessage());
				} catch (SAXException e) {
					throw new CoreException(e.getMessage());
				} catch (IOException e) {
					throw new CoreException(e.getMessage());
				}
			    try{
			        File fXmlFile = new File(destLoc.append("RA_FunctionList.xml").toPortableString());
			        if(fXmlFile.exists()){
				        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				        dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				        Document doc = dBuilder.parse(fXmlFile);
				        doc.getDocumentElement().normalize();
				        // Code size is the sum of the CodeSize elements, built the same way.
				        NodeList sizeNodeList = doc.getElementsByTagName("CodeSize");
				        if(sizeNodeList.getLength() <= 0){
				        	throw new CoreException("Unable to find the CodeSize size");
				        }
				        for(int index = 0; index < sizeNodeList.getLength(); index++){
				        	Element size = (Element) sizeNodeList.item(index);
				        	String ssize = size.getTextContent();
				        	total_code_size += Integer.valueOf(ssize);
				        }
				        
				        // Stack takes the largest CumUserStack value instead of a sum; for
				        // example, 256, 1024 and 512 give 1024. Because it starts at 0, negative
				        // values never win.
				        sizeNodeList = doc.getElementsByTagName("CumUserStack");
				        if(sizeNodeList.getLength() <= 0){
				        	throw new CoreException("Unable to find the CumUserStack size");
				        }
				        for(int index = 0; index < sizeNodeList.getLength(); index++){
				        	Element size = (Element) sizeNodeList.item(index);
				        	String ssize = size.getTextContent();
				        	if( cum_user_stack < Integer.valueOf(ssize)){
				        		cum_user_stack = Integer.valueOf(ssize);
				        	}
				        }
			        }
			    } catch (ParserConfigurationException e) {
					throw new CoreException(e.getMessage());
				} catch (SAXException e) {
					throw new CoreException(e.getMessage());
				} catch (IOException e) {
					throw new CoreException(e.getMessage());
				}
			} else {
				// Error so we should throw exception
				throw new CoreException("Resource analyzer failure");
			}
			// Totals are stored as strings because RAProfile writes them as XML attributes. write
			// replaces .profile.xml, which also gives it the newer timestamp that the next
			// isLatest call relies on.
			profile.setDataSize(String.valueOf(total_data_size));
			profile.setCodeSize(String.valueOf(total_code_size));
			profile.setStackSize(String.valueOf(cum_user_stack));
			profile.write();
		} catch (CoreException e) {
			throw e;
		}
		return true;
	}

	/**
	 * Builds the command line and adds the tool folders to the search path. It then runs the
	 * analyzer in the output folder and blocks until it exits. Throws CoreException if the output
	 * reports an abort, or if either XML file is missing afterward.
	 */
	private void run_resource_analyzer(String toolsLoc, String destLocation, String libLocation, boolean sourceFolder)
			throws CoreException {
		List<String> commands = new ArrayList<String>();
		IPath destLoc = new Path(destLocation);
		// With a blank tools root, the bare executable name is used and found through PATH.
		if (toolsLoc.trim().length() <= 0) {
			commands.add(new Path(RESOURCE_ANALYZER).toPortableString());
		} else {
			commands.add(new Path(toolsLoc).append("Tools").append("bin")
					.append(RESOURCE_ANALYZER).toPortableString());
		}
		commands.add("--elffile");
		commands.add(libLocation);
		commands.add("--outdir");
		commands.add(destLoc.toPortableString());
		commands.add("--gui");
		// The output folder is created first because it is also the working directory of the
		// process. Deleting the old XML files makes the final existence check reflect only this
		// run.
		new File(destLoc.toPortableString()).mkdirs();
		new File(destLoc.append("RA_MemoryList.xml").toPortableString()).delete();
		new File(destLoc.append("RA_FunctionList.xml").toPortableString()).delete();
		Map<String,String> envs = new HashMap<String,String>();
		Map<String,String> sysVar = System.getenv();
		
		// On Windows the tool folders are joined with ';' to the first path variable found,
		// checked as PATH, then path, then Path. Elsewhere they are joined with ':' to PATH only;
		// for example, a root of /opt/hex appends
		// :/opt/hex/Tools/bin:/opt/hex/qc/lib/iss:/opt/hex/qc/bin. If no such variable exists, the
		// child keeps the inherited environment.
		if(System.getProperty("os.name").startsWith("Windows")){
			if( sysVar.get("PATH") != null ){
				envs.put("PATH", sysVar.get("PATH")+";"+new Path(toolsLoc).append("Tools").append("bin")+";"+new Path(toolsLoc).append("qc").append("lib").append("iss")+";"+new Path(toolsLoc).append("qc").append("bin"));
			} else if( sysVar.get("path") != null ){
				envs.put("path", sysVar.get("path")+";"+new Path(toolsLoc).append("Tools").append("bin")+";"+new Path(toolsLoc).append("qc").append("lib").append("iss")+";"+new Path(toolsLoc).append("qc").append("bin"));
			} else if( sysVar.get("Path") != null ){
				envs.put("Path", sysVar.get("Path")+";"+new Path(toolsLoc).append("Tools").append("bin")+";"+new Path(toolsLoc).append("qc").append("lib").append("iss")+";"+new Path(toolsLoc).append("qc").append("bin"));
			}
		} else {
			if( sysVar.get("PATH") != null ){
				envs.put("PATH", sysVar.get("PATH")+":"+new Path(toolsLoc).append("Tools").append("bin")+":"+new Path(toolsLoc).append("qc").append("lib").append("iss")+":"+new Path(toolsLoc).append("qc").append("bin"));
			}
		}
		
		ProcessBuilder pb = new ProcessBuilder(commands);
		pb.environment().putAll(envs);
        
		pb.directory(new File(destLoc.toPortableString()));
		Process p = null;
		String line = "";
		InputStream is = null;
		// Merges stderr into stdout, so one read loop drains both streams and the child cannot
		// stall on a full error pipe.
		pb.redirectErrorStream(true);
		InputStreamReader isr = null;
		BufferedReader br = null;
		
		try{
			p = pb.start();
			is = p.getInputStream();
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			
			
			// Reads until end of stream, that is, until the tool closes its output. The first line
			// containing the abort marker ends the run with that line as the message, and finally
			// still destroys the process.
			while((line = br.readLine()) != null){
				if(line.contains("Program aborted on error")){
					throw new CoreException(line);
				}
			}
			// Success is judged by the output files checked below, not by an exit value.
			p.waitFor();
		}catch(IOException ex){
			throw new CoreException(ex.getMessage());
		}catch(InterruptedException ex){
			// Restores the interrupt flag before converting to CoreException, so callers can still
			// see it.
			Thread.currentThread().interrupt();
			throw new CoreException(ex.getMessage());
		}finally{
			if(br != null){
				try{
					br.close();
				}catch(IOException e){
					// ignore
				}
			}
			// Runs on every path, so a child left running by an early exception is ended.
			if(p != null){
				p.destroy();
			}
		}
		// Both files must exist; a tool that exits without writing either one is reported as a
		// failure.
		if (new File(destLoc.append("RA_MemoryList.xml").toPortableString())
				.exists()
				&& new File(destLoc.append("RA_FunctionList.xml")
						.toPortableString()).exists()) {
			// No error
			return;
		} else {
			// Error so we should throw exception
			throw new CoreException("Resource analyzer failure");
		}
	}
	
	/**
	 * Only compares the timestamp of the Debug/<name> executable with the saved profile through
	 * UTProfile. Returns false when that says up to date and true otherwise, and runs no tool
	 * here. File.lastModified gives 0 for a missing executable.
	 */
	public boolean profileExecutable(IProject project) throws CoreException {
		UTProfile profile = new UTProfile(project);
		String exeLocation = project.getLocation().append("Debug").append(project.getName()).toPortableString();
		long modifiedtime = new File(exeLocation).lastModified();
		if(profile.isLatest(modifiedtime)) return false;
		
		return true;
	}
	
	/**
	 * Passes every argument unchanged to the shared Power instance and returns its result.
	 */
	public double getPower(String devName,int mode,long cycles,long total_pkts,long axi,long slot0,long slot1,long slot2,long slot3) throws CoreException{
		double power;
		power = Power.getdefault().get_power_usage(devName, mode, cycles, total_pkts, axi, slot0, slot1, slot2, slot3);
		return power;
	}
	
	public static Profile getDefault(){
		if(object == null){
			object = new Profile();
		}
		return object;
	}

	/**
	 * An Elite nature is checked before a Hexagon nature. For Hexagon projects, the first
	 * configuration whose id contains ".so." or ".exe." decides the result; for example, ids
	 * a.lib.debug then a.so.release return DYNAMIC_LIBRARY. If no id matches, the result is
	 * STATIC_LIBRARY.
	 */
	public int getProjectType(IProject project) throws CoreException {
		if(Elite.isValidNature(project)){
			return ELITE;
		} else if(Hexagon.isValidNature(project)){
			IConfiguration[] configurations = ManagedBuildManager
					.getBuildInfo(project).getManagedProject()
					.getConfigurations();

			for (IConfiguration config : configurations) {
				if (config.getId().contains(".so.")) {
					return DYNAMIC_LIBRARY;
				} else  if (config.getId().contains(".exe.")) {
					return EXECUTABLE;
				}
			}
			return STATIC_LIBRARY;
		} else {
			return UNKNOWN;
		}
	}
	
	/**
	 * Same flow as profileLibrary, but the binary is the first file in build/ms whose name ends
	 * with Q1234.elf. A missing tools-root property leaves the root empty, so the analyzer is
	 * found through PATH.
	 */
	public boolean profileElite(IProject project) throws CoreException {
		RAProfile profile = new RAProfile(project);
		String toolsLoc = "";
		if(IDECorePlugin.isPropertyAvailable("Hexagon", project, "HEXAGON_TOOLS_ROOT")) {
			toolsLoc = (String) IDECorePlugin.getProperty("Hexagon",
				project, "HEXAGON_TOOLS_ROOT").getValue();		
		}
		
		String libLocation = project.getLocation().append("build").append("ms").toPortableString();
		String elfLocation = "";
		String[] files = new File(libLocation).list();
		// list returns null for a missing folder; that is treated as an empty folder, which leads
		// to the exception below.
		for(String file : files != null ? files : new String[0]) {
			if(file.endsWith("Q1234.elf")){
				elfLocation = new Path(libLocation).append(file).toPortableString();
				break;
			}
		}
		if(elfLocation.trim().length() <= 0) {
			// elfLocation is empty here, so the message names no path.
			throw new CoreException("Unable to find file " + elfLocation + " for profiling");
		}
		
		String destLocation = project.getLocation().append(".profile").toPortableString();
		IPath destLoc = new Path(destLocation);
		long modifiedtime = new File(elfLocation).lastModified();
		// The timestamp check comes after the ELF search, so a missing ELF is an error even when a
		// saved profile exists.
		if(profile.isLatest(modifiedtime)) return false;
		
		run_resource_analyzer(toolsLoc,destLocation,elfLocation,false);
		
		try{
			
			long total_code_size = 0;
			long total_data_size = 0;
			long cum_user_stack = 0;
			
			// run_resource_analyzer already required both files; only the error message differs
			// from profileLibrary.
			if(new File(destLoc.append("RA_MemoryList.xml").toPortableString()).exists() && new File(destLoc.append("RA_FunctionList.xml").toPortableString()).exists()){				
			    try{
			        File fXmlFile = new File(destLoc.append("RA_MemoryList.xml").toPortableString());
			        if(fXmlFile.exists()){
				        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				        dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				        Document doc = dBuilder.parse(fXmlFile);
				        doc.getDocumentElement().normalize();
				        // Same rules as profileLibrary: data is the sum of Size, code is the sum
				        // of CodeSize, and stack is the largest CumUserStack.
				        NodeList sizeNodeList = doc.getElementsByTagName("Size");
				        if(sizeNodeList.getLength() <= 0){
				        	throw new CoreException("Unable to find the Soize size");
				        }
				        for(int index = 0; index < sizeNodeList.getLength(); index++){
				        	Element size = (Element) sizeNodeList.item(index);
				        	String ssize = size.getTextContent();
				        	total_data_size += Integer.valueOf(ssize);
				        }
			        }
			        
			    } catch (ParserConfigurationException e) {
					throw new CoreException(e.getMessage());
				} catch (SAXException e) {
					throw new CoreException(e.getMessage());
				} catch (IOException e) {
					throw new CoreException(e.getMessage());
				}
			    try{
			        File fXmlFile = new File(destLoc.append("RA_FunctionList.xml").toPortableString());
			        if(fXmlFile.exists()){
				        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				        dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				        Document doc = dBuilder.parse(fXmlFile);
				        doc.getDocumentElement().normalize();
				        
				        NodeList sizeNodeList = doc.getElementsByTagName("CodeSize");
				        if(sizeNodeList.getLength() <= 0){
				        	throw new CoreException("Unable to find the CodeSize size");
				        }
				        for(int index = 0; index < sizeNodeList.getLength(); index++){
				        	Element size = (Element) sizeNodeList.item(index);
				        	String ssize = size.getTextContent();
				        	total_code_size += Integer.valueOf(ssize);
				        }
				        
				        sizeNodeList = doc.getElementsByTagName("CumUserStack");
				        if(sizeNodeList.getLength() <= 0){
				        	throw new CoreException("Unable to find the CumUserStack size");
				        }
				        for(int index = 0; index < sizeNodeList.getLength(); index++){
				        	Element size = (Element) sizeNodeList.item(index);
				        	String ssize = size.getTextContent();
				        	if( cum_user_stack < Integer.valueOf(ssize)){
				        		cum_user_stack = Integer.valueOf(ssize);
				        	}
				        }
			        }
			    } catch (ParserConfigurationException e) {
					throw new CoreException(e.getMessage());
				} catch (SAXException e) {
					throw new CoreException(e.getMessage());
				} catch (IOException e) {
					throw new CoreException(e.getMessage());
				}				
			} else {
				throw new CoreException("unable to find the resource analyzer files");
			}
			// Replaces .profile.xml with the new totals and updates its timestamp for the next
			// isLatest check.
			profile.setDataSize(String.valueOf(total_data_size));
			profile.setCodeSize(String.valueOf(total_code_size));
			profile.setStackSize(String.valueOf(cum_user_stack));
			profile.write();
		}catch(CoreException ex){
			throw ex;
		}
		return true;
	}
}
