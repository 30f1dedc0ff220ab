/*
 * Copies the selected files to a device target through that device's HLOS and can then restart the
 * target. The caller sets the device, target, target location and restart flag, and fills the list
 * from getSelectedResources, all before finishing. performFinish runs the copy in a forked
 * runnable that cannot be cancelled and records the outcome in copyFile. The UI thread then reads
 * copyFile to choose between a success and an error dialog. getSupportedHLOS and
 * getSupportedTargets query HLOSFactory for the page's choices.
 */
package com.qualcomm.hexagon.ui.wizard;

import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.ide.core.device.Device;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.hlos.HLOSFactory;
import com.qualcomm.ide.hlos.IHLOS;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;

public class FlashImageWizard extends Wizard
{
	
	private String target;
	/**
	 * The live list is handed out by getSelectedResources, so callers add file paths to it
	 * directly.
	 */
	private List<String> selectedResources = new ArrayList<String>();
	private IProject project = null;
	private boolean restartTarget = false;
	private String targetLocation = null;
	/**
	 * Written by the worker thread and read on the UI thread after run returns. It starts true and
	 * is set false when copyFiles fails or the device has no HLOS.
	 */
	boolean copyFile=true;
	
	public FlashImageWizard(IProject project)
	{
		this.project = project;
		// Needed so getContainer().run can show a progress bar during the copy.
		setNeedsProgressMonitor(true);
	}

	public List<String> getSelectedResources()
	{
		return selectedResources;
	}
	
	public void restartTarget(boolean restart)
	{
		this.restartTarget = restart; 
	}

	public void  setTargetLocation(String destination)
	{
		this.targetLocation = destination;
	}
	
	public boolean performFinish() 
	{
		try
		{
			// fork=true runs the copy off the UI thread; cancelable=false means the user cannot
			// stop it.
			getContainer().run(true, false, new IRunnableWithProgress() 
			{
				public void run(final IProgressMonitor monitor)throws InvocationTargetException,InterruptedException
				{
					try 
					{
						monitor.beginTask(UIWizardMessages.FlashImageWizard_Flashing_Images, 100);
						// The device must already be set through setDevice before finishing.
						IHLOS os = (IHLOS) device.getHLOS();
						// On the full path the steps 30+40+20+10 add up to the 100 units passed to
						// beginTask.
						monitor.worked(30);
						if(os != null) {
							copyFile = os.copyFiles(selectedResources.toArray(new String[selectedResources.size()]), targetLocation, target);
							monitor.worked(40);
							if(!copyFile) 
							{
								// The runnable runs off the UI thread, so the dialog is opened
								// synchronously on the display thread.
								Display.getDefault().syncExec(() -> MessageDialog.openError(getShell(), UIWizardMessages.FlashImageWizard_Error_Flashing_Images, UIWizardMessages.FlashImageWizard_Error_Flashing_Images_Description));
	
								return;
							}
							monitor.worked(20);
							if(restartTarget) 
							{
								// The restart happens only after a successful copy, and only if
								// restartTarget(true) was called.
								os.restartTarget(target);
							}
							monitor.worked(10);
						} else {
							// With no HLOS, the finish step shows the connect-device error.
							copyFile = false;
						}
						monitor.done();
						
					} catch (CoreException e) {
						Display.getDefault().syncExec(() -> MessageDialog.openError(getShell(), UIWizardMessages.FlashImageWizard_Error_Flashing_Images, e.getMessage()));
						return;
					}
				}
				
			});
		} 
		catch (InvocationTargetException e) 
		{
			// Both failures are logged and shown; returning false keeps the wizard open.
			HexagonUIPlugin.log(e);
			MessageDialog.openError(getShell(), UIWizardMessages.FlashImageWizard_Flashing_Error, e.getMessage());
			return false;
		}
		catch (InterruptedException e) 
		{
			HexagonUIPlugin.log(e);
			MessageDialog.openError(getShell(), UIWizardMessages.FlashImageWizard_Flashing_Error, e.getMessage());
			return false;
		}
		// Once run completes, the result dialog depends only on copyFile.
		if(copyFile)
		{
			MessageDialog.openInformation(getShell(), UIWizardMessages.FlashImageWizard_Flashing_Files, UIWizardMessages.FlashImageWizard_Flashing_Files_Successfully); 
		}
		else
		{
			MessageDialog.openError(getShell(), UIWizardMessages.FlashImageWizard_Flashing_Error,UIWizardMessages.FlashImageWizard_Error_Flashing_Connect_Device_Properly); 
		}
		// Returns true, closing the wizard whether or not the copy succeeded.
		return true;
	}
	
	public IResource[] getResources(String os, String target) 
	{
		return new IResource[0];
	}
	
	public IHLOS[] getSupportedHLOS()
	{
		return HLOSFactory.getDefault().getAllHLOS();
	}

	public String[] getSupportedTargets(String hlosName) 
	{
	  	// An unknown HLOS name yields an empty array rather than null.
	  	IHLOS hlos = HLOSFactory.getDefault().getHLOS(hlosName);
		if(hlos != null){
			return hlos.getSupportedTargets();
		}
		return new String[0];
	}

	public IProject getProject() 
	{
		return project;
	}

	
	private Device device;

	public void setDevice(Device device) 
	{
		this.device= device;
		
	}

	
	public void setHLOSName(String hlos) 
	{
	}

	/**
	 * Same effect as setTarget; the value is later passed to copyFiles and restartTarget.
	 */
	public void setTargetName(String target)
	{
		setTarget(target);
		
	}
	
	public String getTarget() {
		return target;		
	}
	
	public void setTarget(String target) {
		this.target = target;		
	}
	
}
