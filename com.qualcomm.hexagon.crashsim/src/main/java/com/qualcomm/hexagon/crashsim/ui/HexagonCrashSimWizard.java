/*
 * Single-page wizard that runs a crash simulator command typed on the page and then attaches a
 * debugger. On finish, the command runs in a background job, and the wizard thread waits for that
 * job. Only when the job reports success is a second job scheduled to start the debug session.
 * Errors from either job are shown through queued error dialogs.
 */
package com.qualcomm.hexagon.crashsim.ui;

import com.qualcomm.hexagon.crashsim.HexagonCrashSim;
import com.qualcomm.hexagon.crashsim.utils.HexagonCrashSimUtils;
import com.qualcomm.hexagon.crashsim.utils.HexagonCrashSimUtilsMessages;
import com.qualcomm.ide.core.exceptions.CoreException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;

public class HexagonCrashSimWizard extends Wizard {

	private HexagonCrashSimWizardPage crashSimWizardPage;
	private IProject project;

    /**
     * Set in performFinish from the command text and read later by the debug job.
     */
    boolean lldb = false;

	public HexagonCrashSimWizard(IProject project){
		this.setWindowTitle(HexagonCrashSimUIMessages.HexagonCrashSimWizard_RUN_CRASH_SIMULATOR_COMMANDS);
		this.project = project;
	}
	
	@Override
	public boolean performFinish() {
		// Gather inputs
		String elf = crashSimWizardPage.getElf();
		String portNumber = crashSimWizardPage.getPortNumber();
		
		// Returning false keeps the wizard open so the user can fill in the missing fields.
		if ( elf==null || portNumber==null )
			return false;
			
		String command = crashSimWizardPage.getRunnableCommand();
		command = command.trim();
        final String finalCommand = command;

        // This is a plain substring test, so "sim -lldb x" sets it and so does any token that
        // contains -lldb.
        this.lldb = command.contains("-lldb");

		// 1) Execute crash simulator command in the background
		Job job = new Job(HexagonCrashSimUIMessages.HexagonCrashSimWizard_RUNNING_CRAHS_SIMULATOR_COMMAND + command) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try{
				    // Each run of spaces separates arguments, so no argument can contain a space.
				    ProcessBuilder processBuilder = new ProcessBuilder(finalCommand.split(" +"));
				    Process process = processBuilder.start();
				    HexagonCrashSimUtils.writeProcessOutputToConsole(process, HexagonCrashSimWizard.this.project);
				}
				catch(Exception e) {
					displayErrorToUI(e);
					// CANCEL_STATUS is not OK_STATUS, so performFinish returns false and does not
					// schedule the debug job.
					return Status.CANCEL_STATUS;
				}
				return Status.OK_STATUS;
			}
		};

		// 2) Launch debug session
		Job debugJob = new Job(HexagonCrashSimUIMessages.HexagonCrashSimWizard_LAUNCHING_DEBUG_SESSION) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					HexagonCrashSimUtils.launchHexagonAttachDebugSession(HexagonCrashSimWizard.this.project.getName(),
							elf, portNumber, lldb);
				} catch (CoreException e) {
					// This exception type is reported but falls through to OK_STATUS, unlike the
					// platform CoreException below.
					displayErrorToUI(e);
				} catch (org.eclipse.core.runtime.CoreException e) {
					displayErrorToUI(e);
					return Status.CANCEL_STATUS;
				}

				return Status.OK_STATUS;
			}
		};
		
		job.schedule();
		
		try {
			// Blocks the calling thread until the job's run method returns.
			job.join();
		} catch (InterruptedException e) {
			displayErrorToUI(e);
		}
		
		// getResult is null if the job has not finished, for example after an interrupt, so that
		// case also returns false.
		IStatus res = job.getResult();
		// This is an identity comparison; it holds only because run returns the OK_STATUS constant
		// itself.
		if ( res != Status.OK_STATUS )
			return false;
			
		// The debug job is scheduled without waiting, and returning true closes the wizard.
		debugJob.schedule();
		
		return true;
	}
	
	@Override
	public void addPages() {
		crashSimWizardPage = new HexagonCrashSimWizardPage(HexagonCrashSimUIMessages.HexagonCrashSimWizard_CRASH_SIMULATOR, HexagonCrashSimUIMessages.HexagonCrashSimWizard_RUN_CRAHS_SIM_WITH_GDB, null);
		crashSimWizardPage.setDescription(HexagonCrashSimUIMessages.HexagonCrashSimWizard_THIS_WIZARD_ALLOWS_TORUN_CRASH_SIM_AND_GDB);
		crashSimWizardPage.setTitle(HexagonCrashSimUIMessages.HexagonCrashSimWizard_RUN_CRASH_SIMULATOR);
		addPage(crashSimWizardPage);
	}
	
	/**
	 * asyncExec lets job threads call this; the dialog opens later on the display thread, parented
	 * to this wizard's shell.
	 */
	public void displayErrorToUI(final Exception e) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					ErrorDialog.openError(HexagonCrashSimWizard.this.getShell(), HexagonCrashSimUtilsMessages.HexagonCrashSimUtils_ERROR, e.getMessage(),
							new Status(Status.ERROR, HexagonCrashSim.PLUGIN_ID, e.getMessage(), e));
				}
			});
		}
}
