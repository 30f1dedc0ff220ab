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

/**
 * Class implements the CAPI export functionality of library project 
 */
public class CAPI implements IQProject{
	/** Project name specify which project is selected */
	private String fprojectName;
	
	/** Refer to the selected project  */
	private IProject fProject;

	/** Target path for export */
	private String ftargetPath;
	
	/** Provider name for this codec */
	private String fProviderName;
	
	/** Line separator to be appended for each line */
	private String LINE_SEPERATOR = System.getProperty("line.separator");

	/** Indicates CAPI Type */
	private final int CAPI_ENC = 0;
	private final int CAPI_DEC = 1 ;
	private final int CAPI_NONE = 2 ;
	
	/**
	 * Constructor to initialize the project
	 * @param prj Refer to the project
     * @param providerName provider name
     * @param path target path for export
	 */
    public CAPI(IProject prj, String providerName, String path){
		fProject = prj;
		fprojectName = prj.getName();
		ftargetPath = path;
		fProviderName = providerName;
	}
    
	/**
     * Export to respective Audio folder
     * @param referencedCopy true copy referenced child projects
     * @param monitor Progress monitor to indicate the progress of process.
     * @return false to return the process in mid of task
     */    
	public boolean exportProject(boolean referencedCopy, IProgressMonitor monitor){
		String enc_or_dec = "";
		String rootPath = "";
		rootPath = getValidExportPath();
		
		// Each folder level is made with its own mkdir, which makes only the last part of the
		// path, so these calls must stay in parent-to-child order. mkdir just returns false when
		// the folder exists, so a repeated export reuses the tree.
		File folder = new File (rootPath + '/'  + fprojectName);
		folder.mkdir();
		
		folder = new File (rootPath + '/'  + fprojectName + '/' + fProviderName);
		folder.mkdir();
		
		// The type is checked only after the project and provider folders are made, so a project
		// with neither library folder still leaves those two behind. getCAPIType reads the disk on
		// each call.
		if(getCAPIType() == CAPI_DEC)
		    enc_or_dec = "dec";
		else if(getCAPIType() == CAPI_ENC)
		    enc_or_dec = "enc";
		else return false;
		
		folder = new File (rootPath + '/'  + fprojectName + '/' + fProviderName + '/' + enc_or_dec);
		folder.mkdir();
		
		folder = new File (rootPath + '/'  + fprojectName + '/' + fProviderName + '/' + enc_or_dec + '/' + "inc");
		folder.mkdir();
		
		folder = new File (rootPath + '/'  + fprojectName + '/' + fProviderName + '/' + enc_or_dec + '/' + "src");
		folder.mkdir();
		
		/**
		 * Code to export the referenced child's
		 */
		if(referencedCopy){
			// If the references cannot be read, this is logged and only the referenced copy is
			// skipped. The main project is still exported.
			IProject[] projects = null;
			try {
				projects = fProject.getReferencedProjects();
			} catch (CoreException e) {
				HexagonUIPlugin.log(e);
			}
			if(projects != null){
			  for(int index=0; index < projects.length; index++){
				// A failed referenced project is logged, and the loop goes on to the next one.
				try {
					copyFilesToElite(projects[index], enc_or_dec);
				} catch (IOException e) {
					HexagonUIPlugin.log(e);
				}
			  }		
			}
		}
		
		/**
		 * Code to export CAPI wrapper and main CAPI files to Elite
		 */
		try {
			// Unlike the referenced copies, a failure here ends the export before Elite.mak is
			// written.
			copyFilesToElite(fProject, enc_or_dec);
		} catch (IOException e) {
			HexagonUIPlugin.log(e);
			return false;
		}

		/**
		 * Code to export makfiles
		 */
		createEliteMakFiles(enc_or_dec);
		
		return true;
	}
	
	/**
	 * Check for CAPI Encoder or Decoder library
	 */
    private int getCAPIType(){
    	File folder;
    	// The encoder folder is checked first, so a project holding both library folders counts as
    	// encoder. For project "mp3" the folder looked for is "Cmp3EncoderLib".
    	folder = new File (fProject.getLocation().toOSString() + '/' + "C" + fprojectName + "EncoderLib");
    	if(folder.exists())
    		return CAPI_ENC;
    	folder = new File (fProject.getLocation().toOSString() + '/' + "C" + fprojectName + "DecoderLib");
    	if(folder.exists())
    		return CAPI_DEC;
    	return CAPI_NONE;
    }
    
    /**
     * Function to create makfiles
     */
	private void createEliteMakFiles(String enc_or_dec){
		String outStr = null;
	    String path = getValidExportPath() + '/'  + fprojectName + '/' + fProviderName + '/' +  enc_or_dec;
		File makFile = new File(path + "/Elite.mak");
		// The file sits in target/Audio/audencdec/project/provider/enc-or-dec, so five ".." steps
		// lead back to the target path.
		outStr = "export ROOT = ../../../../.." + LINE_SEPERATOR;
		outStr += LINE_SEPERATOR;
		outStr += "include $(ROOT)/build/Make_Defs" + LINE_SEPERATOR;
		outStr += LINE_SEPERATOR;
		// For project "mp3" exported as decoder this gives "mp3dec.lib".
		outStr += "PROGRAM   = " + fprojectName + enc_or_dec + ".lib" + LINE_SEPERATOR;
		outStr += LINE_SEPERATOR;
		outStr += LINE_SEPERATOR;
		outStr += "# The directories in which source files reside." + LINE_SEPERATOR;
		outStr += LINE_SEPERATOR;
		outStr += LINE_SEPERATOR;
		// The trailing backslash continues the make line, and the blank line after it ends the
		// value.
		outStr += "SRCDIRS   = ./src \\" + LINE_SEPERATOR;
		outStr += LINE_SEPERATOR;
		outStr += LINE_SEPERATOR;
		outStr += "VPATH = $(SRCDIRS)" + LINE_SEPERATOR;
		outStr += LINE_SEPERATOR;
		outStr += LINE_SEPERATOR;
		outStr += "INCLUDES :=-I. \\" + LINE_SEPERATOR;
		outStr += "           -I./inc \\" + LINE_SEPERATOR;
		outStr += LINE_SEPERATOR;
		outStr += LINE_SEPERATOR;
		outStr += "include $(ROOT)/build/Make_Ar" + LINE_SEPERATOR;
		
		//write to file
		try {
		    FileOutputStream out = new FileOutputStream(makFile);
		    // getBytes uses the platform default charset.
		    out.write(outStr.getBytes());
			out.close();
		} catch (IOException e) {
			HexagonUIPlugin.log(e);
		}
	}
    
    /**
     * Function to get the relevant source and header files
     */
    private List<File> getSources(IProject project){
    	File folder = new File(project.getLocation().toOSString());
    	List<File> listOfFiles = null;
    	/**
		 * Creates list of files in the selected project
		 */
	    try {
	    	listOfFiles = getFiles(folder);
	    }
	    catch(FileNotFoundException fne) {
	    	HexagonUIPlugin.log(fne);
	    }
	    // null comes back only when getFiles threw. An empty project gives an empty list.
	    if(listOfFiles == null) return  null;
    	return listOfFiles;

    }
    
    /**
     * Function to traverse through sub directories
     * @param dir path of that directory
     * @return List of source and header files inside that path
     * @throws FileNotFoundException
     */
    private static List<File> getFiles(File dir) throws FileNotFoundException {
		List<File> result = new ArrayList<File>();
        	
    	File[] filesAndDirs = dir.listFiles();
    	if(filesAndDirs == null) return result;
    	List<File> filesDirs = Arrays.asList(filesAndDirs);
    	for(File file : filesDirs) {
    		// Names are compared in lowercase, so ".C" and ".H" match too. A directory whose name
    		// ends in one of these is added and also searched.
    		if( file.getName().toLowerCase().endsWith(".c") || 
    			file.getName().toLowerCase().endsWith(".cpp") ||
    			file.getName().toLowerCase().endsWith(".cxx") || 
    			file.getName().toLowerCase().endsWith(".asm") ||
    			file.getName().toLowerCase().endsWith(".s")   ||
    			file.getName().toLowerCase().endsWith(".h")   ) {
    			result.add(file);
    		}
    		// Anything that is not a plain file is searched recursively.
    		if (!file.isFile()) {
    			// Must be a directory
    			List<File> deeperList = getFiles(file);
    			result.addAll(deeperList);
    		}
    	}
		return result;
	}

    /**
     * All source files copy to src and all .h copies to inc folder in specify path
     * @param project refer to the project
     * @throws IOException Indicates io exception
     */    
    @SuppressWarnings("resource")
	private void copyFilesToElite(IProject project, String enc_or_dec) throws IOException{
        List<File> files = getSources(project);
        if(files == null) return;
        
        String srcpath = getValidExportPath()+'/'+fprojectName + '/' + fProviderName + '/' + enc_or_dec  + '/' + "src";
        String incpath = getValidExportPath()+'/'+fprojectName + '/' + fProviderName + '/' + enc_or_dec  + '/' + "inc";
        String path = srcpath;
        
        for(int index=0;index < files.size(); index++){
            // Of the collected extensions only ".h" ends in "h", so headers go to inc and all else
            // to src.
            if(files.get(index).getName().toLowerCase().endsWith("h"))
            	path = incpath;
            else
            	path = srcpath;
            	
            FileChannel inp = new FileInputStream(files.get(index)).getChannel();
            try {
                File outFile = new File(path + '/' + files.get(index).getName());
                if(outFile.exists())
                	outFile.delete();
                FileChannel out = new FileOutputStream(outFile).getChannel();
                try {
                    if (inp != null && out != null)
                        out.transferFrom(inp, 0, inp.size());
                } finally {
                    out.close();
                }
            } finally {
                inp.close();
            }
        }
    }

    /**
     * To get the project type id
     */
	public int getProjectTypeId()
	{
		return IQProject.MODULE_CAPI;
	}
    
	/**
     * To get the project type name
     */
	public String getProjectTypeName()
	{
		return IQProject.MODULE_NAMES[IQProject.MODULE_CAPI];
	}
	
	/**
     * To get valid export path under the target path
     * @return export path, or null if it does not exist
     */	
	public String getValidExportPath(){
		// For target "/sdk" this checks "/sdk/Audio/audencdec".
		String tmpPath =  ftargetPath + '/' + "Audio" + '/' + "audencdec";
		if(new File(tmpPath).exists())
			return tmpPath;
		return null;
	}
	
	/**
     * To check the export path is valid
     * @return true if path is valid
     */
	public boolean isValidExportPath(){
		if(getValidExportPath()==null){
			return false;
		}
		return true;
	}
	
	/**
     * To set the export path
     * @param path specifies the export path
     */
	public void setTargetPath(String path){
		ftargetPath = path;
	}
	
	/**
	 * Checks whether the encoder or decoder folder already exists in the export path
	 * @return true if present, or if the project is neither encoder nor decoder
	 */
	public boolean isLibraryPresent(){
		String enc_or_dec = "";
		// The encoder is checked before the decoder, the same precedence as getCAPIType.
		if(getCAPIType() == CAPI_ENC)
		    enc_or_dec = "enc";
		else if(getCAPIType() == CAPI_DEC)
		    enc_or_dec = "dec";
		else return true;
		return new File(getValidExportPath()+'/'+fprojectName + '/' + fProviderName + '/' + enc_or_dec).exists();
	}
}
