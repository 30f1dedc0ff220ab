/*
 * Answers named property tests for Eclipse expressions. test picks one private check by property
 * name and returns false for a null receiver or an unknown name. The checks cover several cases: a
 * receiver that adapts to a resource the CDT core model sees as a binary, a project with C nature,
 * a project whose managed-build setup passes the nature tests, and a file with a JSON or
 * test-master extension. Only the project check can throw, and test reports that failure in an
 * error dialog on the active shell and answers false. args and expectedValue are never read.
 */
package com.qualcomm.hexagon.launch.internal.core.ui;

import com.qualcomm.hexagon.elite.Elite;
import com.qualcomm.hexagon.internal.core.Hexagon;
import com.qualcomm.hexagon.launch.LaunchMessages;
import com.qualcomm.ide.core.exceptions.CoreException;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class HexagonPropertyTester extends PropertyTester {
	public HexagonPropertyTester(){
		super();
	}
	
	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		
		if ( receiver == null )
			return false;
		// Property names match case-sensitively, except isTestMasterFile, which ignores case.
		if( "isExecutable".equals(property)){
			return isExecutable(receiver);
		} else if( "isHexagonCProject".equals(property) ){
			return isHexagonProject(receiver);
		} else if ("isHexagonEliteProject".equals(property)) {
			try {
				return isHexagonEliteProject(receiver);
			} catch (CoreException e) {
				MessageDialog.openError(Display.getDefault().getActiveShell(), LaunchMessages.LaunchUIPlugin_Error_Message, e.getMessage());
				return false;
			}
		} else if ( "isUnitTestFile".equals(property)) {
			return isUnitTestFile(receiver);
		} else if ( "isTestMasterFile".equalsIgnoreCase(property)) {
			return isTestMasterFile(receiver);
		}else{
			return false;
		}
	}
	
	private boolean isExecutable( Object o){
		if( o == null )
			return false;
		
		if( o instanceof IAdaptable ){
			// Only an IAdaptable receiver can count; it must adapt to a resource.
			IResource resource = ((IAdaptable) o).getAdapter( IResource.class );
			if( resource != null && CoreModel.getDefault().create( resource ) != null ){
				// The receiver is true only if the CDT model element for the resource is an
				// IBinary; any other element kind, or no element, gives false.
				if( CoreModel.getDefault().create( resource ) instanceof IBinary)
					return true;
			}
		}
		return false;
	}
	
	private boolean isHexagonProject(Object o) {
		if( o == null )
			return false;
		
		if( o instanceof IProject ){
			// Any IProject with C nature counts, and any ICProject counts with no further check.
			if (CoreModel.hasCNature((IProject) o))
				return true;
		}else if( o instanceof ICProject ){
			return true;
		}
		
		return false;
	}
	
	private boolean isHexagonEliteProject(Object o) throws CoreException {
		if( o == null )
			return false;
		
		if( o instanceof IProject ){
			IProject proj = (IProject) o;
			
			// A project without managed build info, or with no default configuration, is never
			// accepted.
			IManagedBuildInfo managedBuildInfo = ManagedBuildManager.getBuildInfo(proj);
			if (managedBuildInfo == null) {
				return false;
			}
			
			IConfiguration config = managedBuildInfo.getDefaultConfiguration();
			
			if (config == null) {
				return false;
			}
			
			// Two ways to true: the default configuration id contains that toolchain string and
			// Hexagon.isValidNature accepts the project, or else Elite.isValidNature alone accepts
			// it. A receiver that is not an IProject, even an ICProject, gives false.
			if(config.getId().contains("qdsp6.managedbuild.toolchain.q6.base") && Hexagon.isValidNature(proj)) {
				return true;
			} else if(Elite.isValidNature(proj)) {
				return true;
			}
		}
		
		return false;
	}

	
	
	private boolean isUnitTestFile(Object o) {
		if( o == null )
			return false;
		
		if( o instanceof IFile ){
			String file_extension = ((IFile) o).getFileExtension();
			if(file_extension == null){
				return false;
			}
			// Trimmed and compared ignoring case, so "json" and "JSON" both match; a file with no
			// extension has a null extension and gives false.
			return file_extension.trim().equalsIgnoreCase("JSON");
		}
		return false;
	}
	
	private boolean isTestMasterFile(Object o){
		if( o == null )
			return false;
		
		if( o instanceof IFile ){
			String file_extension = ((IFile) o).getFileExtension();
			if(file_extension == null){
				return false;
			}
			// Same rule as the JSON check, but against the extension held in
			// LaunchMessages.Testmaster_file_extension.
			return file_extension.trim().equalsIgnoreCase(LaunchMessages.Testmaster_file_extension);
		}
		return false;
	}
}
