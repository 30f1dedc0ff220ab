/*
 * Runs the external analyzer backend as a child process and relays its output to an
 * IQuerySessionReceiver. The constructor locates the executable and builds the whole argument
 * list, so a missing backend fails at construction. run starts the process, hands its merged
 * output to a QueryReceiver on a second thread and waits for both. At end of output the receiver
 * calls receiverTerminated, which stops the process and notifies the UI; Stop can also be called
 * from the UI to abort.
 */
package com.qualcomm.hexagon.ra.backend.query;

import com.qualcomm.hexagon.ra.backend.core.AnalyzeSettingsModel;
import com.qualcomm.hexagon.ra.backend.core.HexagonConstants;
import com.qualcomm.hexagon.ra.backend.parser.ParseException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Display;

public class QuerySession extends Thread implements IQuerySession {
	/**
	 * Assigned only inside run, so it stays null until the process has started.
	 */
	private Process process;
	
	private IQuerySessionReceiver recvCallback;
	private QueryReceiver recv;
	/**
	 * Full argv for ProcessBuilder, built once in the constructor; element 0 is the executable
	 * path.
	 */
	private ArrayList<String> commands;
	AnalyzeSettingsModel settings;
	
	public QuerySession(IQuerySessionReceiver callback, AnalyzeSettingsModel settings) {		
		recvCallback = callback;
		this.settings = settings;
		commandArrayFromSettings();
	}
	
	
	/**
	 * Searches in order: the BACKEND_PATH preference, this class's code location, then
	 * ../../qc/bin, ../qc/bin and ../../../bin relative to it, then each java.library.path entry.
	 * When none holds the executable it throws ParseException, which escapes the QuerySession
	 * constructor.
	 */
	public String getPath(){
				
		
		//try to find the binary name
		String backendExe ="hexagon-analyzer-backend";
		// Any os.name containing "win" in lower case, e.g. "Windows 10", gets the .exe suffix;
		// commandArrayFromSettings repeats this test, so both must agree on the name.
		if ((System.getProperty("os.name").toLowerCase().indexOf("win") >= 0)) {
			
			backendExe = "hexagon-analyzer-backend.exe";
	    }
		
		  
		//  Look in Preferences	
		String backendPath=Platform.getPreferencesService().getString("com.qualcomm.hexagon.ra.backend","BACKEND_PATH", "", null);	
			   
		// The preference must name the executable file itself; a directory or a missing path fails
		// isFile and the search moves on.
		if ((backendPath == null)||(backendPath.equals(""))){
			//Do nothing we will continue to look later on
		}else{
			File f= new File(backendPath);
			if(f.isFile()){
				return f.getParentFile().getPath();	
			}
		}  
				
		String sep=System.getProperty("file.separator");
		
		//use the plugin path to find backend
		String contextPath;
		// From a jar, the code location is the jar file, so its parent is used; e.g.
		// /opt/tool/plugins/p.jar gives /opt/tool/plugins, and a later probe is
		// /opt/tool/plugins/../../qc/bin.
		File file1 = new File(QuerySession.class.getProtectionDomain().getCodeSource().getLocation().getPath());
	
		if (file1.isDirectory()){							
			contextPath = file1.toString();
		}else{
			contextPath = file1.getParent();
		}
		
		File f = new File(contextPath+sep+backendExe);
    	System.out.println("1.5. Looking for binary path at "+f.toString());    	
    	
		if (f.exists()){
			return contextPath;
		}
        
		
		//  Look around in the previous directory
		File file= new File(QuerySession.class.getProtectionDomain().getCodeSource().getLocation().getPath());
	
		if (file.isDirectory()){							
			contextPath = file.toString();
		}else{
			contextPath = file.getParent();
		}
		
		f = new File(contextPath+sep+".."+sep+".."+sep+"qc"+sep+"bin"+sep+backendExe);
    	System.out.println("2. Looking for binary path at "+f.toString());  
    	
		if (f.exists()){
			return contextPath+sep+".."+sep+".."+sep+"qc"+sep+"bin";
		} 
		
		  
		
		//  Look in one previous directory above
		 file = new File(QuerySession.class.getProtectionDomain().getCodeSource().getLocation().getPath());
	
		if (file.isDirectory()){							
			contextPath = file.toString();
		}else {
			contextPath = file.getParent();
		}
		
		f = new File(contextPath+sep+".."+sep+"qc"+sep+"bin"+sep+backendExe);
    	System.out.println("2.1. Looking for binary path at "+f.toString());
    	
		if (f.exists()){
			return contextPath+sep+".."+sep+"qc"+sep+"bin";
		}
				  
		
		//  Look in two previous directory above
		 file = new File(QuerySession.class.getProtectionDomain().getCodeSource().getLocation().getPath());
	
		if (file.isDirectory()){							
			contextPath = file.toString();
		}else {
			contextPath = file.getParent();
		}
		
		f = new File(contextPath+sep+".."+sep+".."+sep+".."+sep+"bin"+sep+backendExe);
		
	   System.out.println("2.2. Looking for binary path at "+f.toString());  
	   
	   
		if (f.exists()){				
			return contextPath+sep+".."+sep+".."+sep+".."+sep+"bin";
		}
		 
	  
		String libPath = System.getProperty("java.library.path");
	    
	    StringTokenizer parse = new StringTokenizer(libPath, System.getProperty("path.separator"));        	            
	    
	    String token;
	    do {
	    	// No more tokens, throw a parser exception
	    	if (!parse.hasMoreTokens()) {
	            throw new ParseException("Unable to find resource analyzer backend.");
	        }
	    	token = parse.nextToken();
	    	System.out.println("3. Looking for binary in "+token);
	    	
	    	f = new File(token + System.getProperty("file.separator") + backendExe);
	    	
		}while(!f.exists());
	    	
    	return token;
	}
	
	
	/*
	 * Build a process command to invoke the analysis back-end 
	 */
	
	private void commandArrayFromSettings() {
	 	//try to find the binary name
		String backendExe ="hexagon-analyzer-backend";
		if ((System.getProperty("os.name").toLowerCase().indexOf("win") >= 0)) {
			
			backendExe = "hexagon-analyzer-backend.exe";
	    }
		
		// Order built here: executable, input options, --rootfile, --dsp, --G0, each --aidfile,
		// then --outdir and --gui last. Non-ELF methods pass each directory as -f and add -u
		// --elffile only when an ELF path is set.
		commands = new ArrayList<String>();
		
 
			
		String applicationBinPath=getPath();
		
		    
        commands.add(applicationBinPath + System.getProperty("file.separator") + backendExe);

		String rootfile=settings.getRootSpecPath();
		
		if (settings.getMethod() != AnalyzeSettingsModel.ELF) {
			// Add the file(s) 
			for (String file : settings.getDirectories()) {
				// Option code
				commands.add("-f");
				
				// Argument
				commands.add(file);
			}
			
			// Path to unstripped ELF

			if(settings.getElfPath() != null && settings.getElfPath().length() > 0) {
				commands.add("-u");
				commands.add("--elffile");
				commands.add(settings.getElfPath());
			}

		} else {
				    			
			commands.add("--elffile");
			commands.add(settings.getElfPath());
			
			// Only in ELF mode without a root spec is a roots.ini beside the ELF picked up:
			// /work/app/app.elf with /work/app/roots.ini adds --rootfile /work/app/roots.ini. The
			// later block needs a non-empty root spec, so at most one --rootfile is added.
			if (rootfile == null || rootfile.isEmpty())
			{
				File elfFile = new File(settings.getElfPath());
				File rootsFirectory = elfFile.getParentFile();
				String rootsFilePath = rootsFirectory.getAbsolutePath();
				
				if (!rootsFilePath.isEmpty())
				{
					File roots = new File(rootsFilePath + File.separator + "roots.ini");
					if (roots.exists())
					{
						commands.add("--rootfile");
						commands.add(roots.getAbsolutePath());
					}
				}
			}
		}
		
		if(rootfile != null && rootfile.length() > 0) {
			commands.add("--rootfile");
			commands.add(rootfile);
		}
				
		if (settings.getHexagonVersion() != null) {
			
			commands.add("--dsp");
			commands.add(settings.getHexagonVersion());
		} 
		
		// getUseG0 returns a Boolean; null counts as false.
		if(settings.getUseG0() != null && settings.getUseG0()) {
			commands.add("--G0");
		}
		
		String [] aidFiles;
		aidFiles=settings.getAidFiles();
		

		if (aidFiles!=null){
			for (int i=0;i< aidFiles.length;i++){
				commands.add("--aidfile");
				commands.add(aidFiles[i]);
			}
	    }

		// Write output to the storage directory
		String tempDirectory = HexagonConstants.getStorageDirectory();
		// The same storage directory receives the dialog's console cache file.
		commands.add("--outdir");
		commands.add(tempDirectory);		
		commands.add("--gui");
	}
	
	/**
	 * Reached from run's end, receiverTerminated and the dialog's abort and error paths, so it can
	 * run more than once. Before the process exists, the first stream call fails inside the try
	 * and the null check skips destroy.
	 */
	public void Stop() {
		try {
			process.getErrorStream().close();
			process.getOutputStream().close();
			process.getInputStream().close();
		} catch (Exception e) {
		}

		if (process != null) {
			process.destroy();
		}		
	}
	
	public void run() {		 
		try {
			
			for(String s : commands) {
				System.out.print(s);
				System.out.print(" ");
			}
			
			ProcessBuilder pb = new ProcessBuilder(commands);
			// With stderr merged, the single reader sees error text as ordinary lines and no
			// second pipe is left unread.
			pb.redirectErrorStream(true);
	
			process = pb.start();
		    System.out.println("Started Process");
		    
					 
			// Run the query receiver to broadcast the messages out
			recv = new QueryReceiver(this, recvCallback, process.getInputStream());
			// recv is itself a Thread but serves only as the Runnable of this new Thread.
			Thread recvThread = new Thread(recv);
			recvThread.start();
				
			// Joining the reader after waitFor lets it drain the remaining output before Stop
			// closes the streams.
			process.waitFor();
			recvThread.join();
			Stop();
			
		} catch (IOException e) {
			e.printStackTrace();
			// The backend never started, so the UI is told the session ended without a valid exit.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					recvCallback.receiverTerminated(false);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reached from the reader thread on end of output or a read failure; both become
	 * receiverTerminated(true), and the exit code is never read.
	 */
	public void receiverTerminated() {
		System.out.println("Signal terminated");
		Stop();
		
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				try {
					recvCallback.receiverTerminated(true);
				} catch (SWTException swte) {
				
				}
			}					
		});		
	}
}
