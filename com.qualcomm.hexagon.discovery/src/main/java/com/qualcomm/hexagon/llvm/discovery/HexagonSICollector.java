package com.qualcomm.hexagon.llvm.discovery;

import com.qualcomm.hexagon.discovery.HexagonDiscoveryPlugin;
import com.qualcomm.hexagon.internal.core.Hexagon;
import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.core.properties.IProjectProperty;
import com.qualcomm.ide.ui.toolset.internal.scannercollector.AbstractToolsetSICollector;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.eclipse.cdt.core.CCProjectNature;
import org.eclipse.cdt.core.CProjectNature;
import org.eclipse.cdt.make.core.scannerconfig.ScannerInfoTypes;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class HexagonSICollector extends AbstractToolsetSICollector {

	public void contributeToScannerConfig(Object resource,
			Map scannerInfo) {

		try {
            if (this.fProject.hasNature(CProjectNature.C_NATURE_ID) || this.fProject.hasNature(CCProjectNature.CC_NATURE_ID)) {
            	
            	List<String> translatedIncludes = (List<String>)scannerInfo.get(ScannerInfoTypes.INCLUDE_PATHS);

            	String hexSdkRoot=null;
            	String ideIncludes=translatedIncludes.get(0);
            	File ideIncludesDir=null;
            	if(ideIncludes.contains(new Path("Tools/bin").toOSString()) && checkIdeIncludes(translatedIncludes) ) {
                	ideIncludes=ideIncludes.substring(0,ideIncludes.indexOf(new Path("Tools/bin").toOSString()));
                	ideIncludes=ideIncludes+"/Tools/ide_includes";
            		ideIncludesDir = new File(ideIncludes);
            		
            		File q6protosFile = new File(ideIncludesDir.toString()+"/q6protos.h");
            		File hexagonprotosFile = new File(ideIncludesDir.toString()+"/hexagon_protos.h");
            		
            		if(!ideIncludesDir.exists() || !q6protosFile.exists() || !hexagonprotosFile.exists()) {
                		if(ideIncludesDir.exists() || ideIncludesDir.mkdirs()) {
                			try {
	                			if(!q6protosFile.exists())
	                				createQ6protosFile(new File(ideIncludesDir.getPath()+"/q6protos.h"));
	                			if(!hexagonprotosFile.exists())
	                				createQ6protosFile(new File(ideIncludesDir.getPath()+"/hexagon_protos.h"));
                			} catch (IOException e) {
                				ideIncludesDir=null;
                				HexagonDiscoveryPlugin.log(e);
                			}
                		}
                		else
                			ideIncludesDir=null;
            		}
            	}
	           
            	
	           if(ideIncludesDir!=null)
	        	   translatedIncludes.add(0,ideIncludesDir.getAbsolutePath());
	           
	           
	           //adding sdk root and min file paths from glue
	           
	           try {
					if(IDECorePlugin.isPropertyAvailable("Hexagon", this.fProject, "HEXAGON_SDK_ROOT")){
						hexSdkRoot = (String) IDECorePlugin.getProperty("Hexagon", this.fProject, "HEXAGON_SDK_ROOT").getValue();
					}
				} catch (CoreException e) {
					e.printStackTrace();
				}
				try{
					if(hexSdkRoot == null)
						hexSdkRoot = Hexagon.getSDKRoot();
				}
				catch(CoreException e){
					e.printStackTrace();
				}
				
				//add sdk root incs
	           
	           if(hexSdkRoot != null)
	        	   translatedIncludes.add(hexSdkRoot+"/incs");
	           
	          //add the project's inc directory
	           
	           IPath prj_inc = this.fProject.getLocation().makeAbsolute();
	           translatedIncludes.add(prj_inc.toString()+"/inc");
	           
	           //Extract the version from lastv.min file
	           
				IFile lastv = this.fProject.getFile("glue/lastv.min");
			    File lastv_min_file = lastv.getRawLocation().makeAbsolute().toFile();
			    Scanner lastvScanner = null;
			    String str = null;
				try {
					lastvScanner = new Scanner(lastv_min_file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (lastvScanner != null) {
					while(lastvScanner.hasNext()){
						String nextLine = lastvScanner.nextLine();
						str = nextLine.substring(nextLine.indexOf("=")+2, nextLine.length());

					}
					lastvScanner.close();
				}
			    
			    //Read the versioned min file to extract include paths
				
				IFile min = this.fProject.getFile("glue/V_"+str+".min");
			    File min_file = min.getRawLocation().makeAbsolute().toFile();
			    Scanner minScanner = null;
				try {
					minScanner = new Scanner(min_file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				// Extract headers information

				String inc_path = null;
				String inc_dir = null;
				if (minScanner != null) {
					while (minScanner.hasNext()) {
						String nextLine = minScanner.nextLine();
						if (nextLine.contains("INCDIR")) {
							if (!nextLine.contains("LIBDIR")) {
								str = nextLine.substring(
										nextLine.indexOf("=") + 2,
										nextLine.length());
								inc_path = str.replace("$(HEXAGON_SDK_ROOT)", "")
										.trim();
								inc_dir = hexSdkRoot+inc_path;
								if (hexSdkRoot != null)
									translatedIncludes.add(inc_dir);
							}
						}

					}

					minScanner.close();
				}

	            scannerInfo.put(ScannerInfoTypes.INCLUDE_PATHS, translatedIncludes);
	            
	        	Iterator iter = scannerInfo.keySet().iterator();
	    		while (iter.hasNext()) {
	    			ScannerInfoTypes siType = (ScannerInfoTypes)iter.next();
	    			List<String> delta = (List<String>)scannerInfo.get(siType);
	    			if (delta!=null && delta.size() > 0) {
	    				discoveredScannerInfo.put(siType, new ArrayList<String>(delta));
	    			}
	    		}
	    		return;
            		
            }
            
		} catch (org.eclipse.core.runtime.CoreException e) {
			HexagonDiscoveryPlugin.log(e);
		}
		
	
	}
	
	private void createQ6protosFile(File ideIncludeFile) throws IOException {
		if (!ideIncludeFile.exists()) {
			ideIncludeFile.createNewFile();
		} else {
			return;
		}
		// Write a wrapper header that includes the toolset's protos header
		FileWriter fstream = new FileWriter(ideIncludeFile);
		BufferedWriter out = new BufferedWriter(fstream);
		out.write("/*This file is generated by Hexagon IDE.");
		out.write("Do not edit this file*/");
		out.write("\n");
		out.write("\n");
		out.write("#undef __qdsp6");
		out.write("\n");
		out.write("#include \""
				+ "../target/hexagon/include/hexagon_protos.h" + "\"");
		out.write("\n");
		out.write("#define __qdsp6");
		out.close();
	}
	private boolean checkIdeIncludes(List<String> translatedIncludesCopy) {
		   for(int count=0;count<translatedIncludesCopy.size();count++){
			   if(translatedIncludesCopy.contains((new Path("qc/ide_includes")).toOSString()) )
				return false;
			}
		return true;
	}

	public IProjectProperty getProperty(IProject project, String name) {
		try {
			return IDECorePlugin.getProperty("Hexagon", project, name);
        } catch (CoreException e) {
        	HexagonDiscoveryPlugin.log(e);
        	return null;
        }
	}
	
	public boolean isPropertyAvailable(IProject project, String name) {
		try {
			return (IDECorePlugin.isPropertyAvailable("Hexagon", project, name));
        } catch (CoreException e) {
        	HexagonDiscoveryPlugin.log(e);
        	return false;
        }
	}
	
	public void setProperty(IProject project, IProjectProperty prop) {
		try {
			IDECorePlugin.setProperty("Hexagon", project, prop);
        } catch (CoreException e) {
        	HexagonDiscoveryPlugin.log(e);
        }
	}

}
