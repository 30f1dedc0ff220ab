/*
 * Project nature that swaps a project's build spec between the Hexagon external builder and the
 * CDT managed make builder. The nature framework calls setProject first, and configure and
 * deconfigure read and write that project's description. configure puts the Elite builder at the
 * front of the spec and drops every managed-builder entry. deconfigure puts a managed-builder
 * command back into the slot the Elite builder held. Both methods write the changed description
 * back to the project with no progress monitor.
 */
package com.qualcomm.hexagon.elite.builder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;

/**
 * Adds or removes the Elite builder on a project
 * 
 */
public class EliteNature implements IProjectNature {
    /**
     * Set by setProject; configure returns without doing anything while this is null.
     */
    private IProject project;

    @Override
    public void configure() throws CoreException
    {
        if (project == null)
        {
            return;
        }

        IProjectDescription desc = project.getDescription();

        if (desc == null)
        {
            return;
        }

        // If the Elite builder is already in the spec, configure returns unchanged, so calling it
        // again does not add a second entry.
        ICommand[] commands = desc.getBuildSpec();
        for (int i = 0; i < commands.length; ++i)
        {
            if (commands[i].getBuilderName().equals("com.qualcomm.hexagon.core.HexagonExternalBuilder"))
            {
                return;
            }
        }

        // The Elite builder goes first, so it runs before any builder kept from the old spec.
        List<ICommand> newCommands = new ArrayList<ICommand>();
        ICommand newBuilder = getNewEliteBuilder(desc);
        newCommands.add(newBuilder);

        // The Elite builder runs instead of the CDT managed builder, so the managed builder is left out
        // of the new build spec.
        for (int index = 0; index < commands.length; index++)
        {
            if (!commands[index].getBuilderName().equals("org.eclipse.cdt.managedbuilder.core.genmakebuilder"))
            {
                newCommands.add(commands[index]);
            }
        }

        // Let's update the build spec on the description.
        desc.setBuildSpec(newCommands.toArray(new ICommand[newCommands.size()]));
        // The build spec only takes effect once the description is written back to the project.
        project.setDescription(desc, null);
    }

    /**
     * Creates the Elite builder command from the given description, with its build kinds set as
     * below.
     */
    private ICommand getNewEliteBuilder(IProjectDescription description)
    {
        ICommand newBuilder = description.newCommand();
        newBuilder.setBuilderName("com.qualcomm.hexagon.core.HexagonExternalBuilder");

        // Run on clean, full and incremental builds, but not on auto builds.
        newBuilder.setBuilding(IncrementalProjectBuilder.AUTO_BUILD, false);
        newBuilder.setBuilding(IncrementalProjectBuilder.CLEAN_BUILD, true);
        newBuilder.setBuilding(IncrementalProjectBuilder.FULL_BUILD, true);
        newBuilder.setBuilding(IncrementalProjectBuilder.INCREMENTAL_BUILD, true);

        return newBuilder;
    }

    @Override
    public void deconfigure() throws CoreException
    {
        // Unlike configure, there is no null check on the project here.
        IProjectDescription description = getProject().getDescription();

        if (description == null)
        {
            return;
        }

        // Put the CDT managed builder back in place of the Elite builder.
        ICommand[] commands = description.getBuildSpec();
        // Only the first Elite builder entry is replaced, and the method returns right after it.
        for (int i = 0; i < commands.length; ++i)
        {
            if (commands[i].getBuilderName().equals("com.qualcomm.hexagon.core.HexagonExternalBuilder"))
            {
                // The copy keeps every other builder in its position, and the managed builder
                // takes index i. For example, the spec [Elite, X] becomes [genmake, X].
                ICommand[] newCommands = new ICommand[commands.length];

                System.arraycopy(commands, 0, newCommands, 0, commands.length);

                ICommand newBuilder = description.newCommand();

                // If newCommand yields null, the copied spec still holds the Elite builder at
                // index i.
                if (newBuilder != null)
                {
                    newBuilder.setBuilderName("org.eclipse.cdt.managedbuilder.core.genmakebuilder");
                    newCommands[i] = newBuilder;
                }

                description.setBuildSpec(newCommands);

                project.setDescription(description, null);

                return;
            }
        }

    }

    @Override
    public IProject getProject()
    {
        return project;
    }

    @Override
    public void setProject(IProject project)
    {
        this.project = project;
    }
}
