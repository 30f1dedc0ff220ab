/*
 * Incremental builder that runs the Elite clean command on clean builds and the Elite default
 * build command on full and incremental builds. Each run first checks two things: the project's
 * HexagonSettingsApplied property must read "true", and the project must have an Elite launch
 * configuration. The command's arguments are split on spaces, and a relative working directory is
 * resolved under the project location. The command then runs through IDECoreUtils with the Elite
 * environment. Failures reported as the IDE core CoreException are logged instead of thrown.
 */
package com.qualcomm.hexagon.elite.builder;

import com.qualcomm.hexagon.core.HexagonCorePlugin;
import com.qualcomm.hexagon.core.HexagonDefinition;
import com.qualcomm.hexagon.elite.Elite;
import com.qualcomm.hexagon.elite.IEliteConstants;
import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.IDECoreUtils;
import com.qualcomm.ide.core.internal.manager.Command;

import java.util.Map;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * Hexagon external builder that runs the Elite clean and default build targets of a project.
 * 
 */
public class HexagonExternalBuilder extends IncrementalProjectBuilder {
	
	@Override
	protected void clean(IProgressMonitor monitor) throws CoreException {
		try {
			// Boolean.valueOf gives true only for the text "true", in any case; a null or any
			// other text skips the clean command.
			if ((Boolean.valueOf((String) IDECorePlugin.getProperty(
                    HexagonDefinition.TARGET_NAME, getProject(),
                    IEliteConstants.PROP_HEXAGON_SETTINGS_STATE).getValue()))
					 && Elite.hasLaunchConfiguration(getProject())) {
				
				Command cmd = Elite.getCleanBuildTarget(getProject());
				// The split is on single spaces, so two spaces in a row yield an empty argument,
				// and an empty argument string yields one empty argument.
				String args[] = cmd.getCommand_args().split(" ");
				IPath workingDir = new Path(cmd.getWorking_directory());
				IPath command = new Path(cmd.getCommand_name());
				if (!workingDir.isAbsolute()) {
					// A relative directory such as "build" becomes <project location>/build.
					workingDir = getProject().getLocation().append(workingDir);
				}

                IDECoreUtils.runCommand(getProject(), command, args,
                        Elite.getEliteEnv(getProject(), cmd),
                        workingDir, monitor, true);
			}
		} catch (com.qualcomm.ide.core.exceptions.CoreException e) {
			HexagonCorePlugin.log(e);
		}
		
		// The superclass clean runs whether the Elite command ran, was skipped or failed.
		super.clean(monitor);
	}

    @SuppressWarnings("rawtypes")
    @Override
    protected IProject[] build(int kind, Map args, IProgressMonitor monitor) throws CoreException {
        // Only build once the CDT project description exists and is no longer being created
        ICProjectDescription des = CoreModel.getDefault().getProjectDescription(getProject(), false);
        // This holds builds back until the CDT description exists and the project is not still
        // being created.
        if (des != null && !des.isCdtProjectCreating()) {
            // cdt project
            if (kind == IncrementalProjectBuilder.FULL_BUILD
                    || kind == IncrementalProjectBuilder.INCREMENTAL_BUILD) {
                // AUTO_BUILD and CLEAN_BUILD kinds do not reach the Elite command here; clean
                // builds go through clean instead.
                build(monitor);
            }
        } else {
            // Both branches return the referenced projects, so the build is told to track them
            // either way.
            return getProject().getReferencedProjects();
        }

        return getProject().getReferencedProjects();
    }

    protected void build(IProgressMonitor monitor) throws CoreException {
		
		try {
		// The same property and launch-configuration gate as in clean.
		if ((Boolean.valueOf((String) IDECorePlugin.getProperty(
                HexagonDefinition.TARGET_NAME, getProject(),
                IEliteConstants.PROP_HEXAGON_SETTINGS_STATE).getValue()))
				 && Elite.hasLaunchConfiguration(getProject())) {
			Command cmd = Elite.getDefaultBuildTarget(getProject());
			String args[] = cmd.getCommand_args().split(" ");
			IPath workingDir = new Path(cmd.getWorking_directory());
			IPath command = new Path(cmd.getCommand_name());
			if (!workingDir.isAbsolute()) {
				workingDir = getProject().getLocation().append(workingDir);
			}

			IDECoreUtils.runCommand(getProject(), command,
					args, Elite.getEliteEnv(getProject(), cmd), workingDir, monitor, true);
			// The state is remembered only after the command has run, so the next delta is
			// computed from this build.
			rememberLastBuiltState();
		}
		
		
		} catch (com.qualcomm.ide.core.exceptions.CoreException e) {
			HexagonCorePlugin.log(e);
			// Forgetting the state means the next build is given no previous state to compute a
			// delta from.
			forgetLastBuiltState();
		}
	}
}
