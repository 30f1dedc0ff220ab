/*
 * Walks a workspace resource delta and updates the Makefile of each MakeD project from it. Each
 * delta node is checked against its project: the project needs managed build info whose default
 * configuration ID contains the MakeD configuration string, and a Makefile at the project root. An
 * added or removed resource schedules a background job that reads the Makefile through MakeDParser
 * at the matching stage and writes it back. A content change to the root Makefile does the same at
 * the change stage. Each job stores the write result in MakeDUIPlugin.skipThisEvent, which the
 * change branch checks first.
 */
package com.qualcomm.hexagon.maked;

import com.qualcomm.hexagon.maked.internal.core.MakeDObject;
import com.qualcomm.hexagon.maked.internal.core.MakeDParser;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Created afresh for each delta by MakeDUIPlugin.resourceChanged.
 */
class Visitor implements IResourceDeltaVisitor {

    @Override
    public boolean visit(IResourceDelta delta) {
        if (delta != null) {
            // The workspace root's getProject returns null, so the root node falls through to
            // return true and its child deltas are still visited.
            IProject project = delta.getResource().getProject();
            if (project != null) {
                // Projects without managed build info are not MakeD projects
                IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
                // Returning false prunes the walk, so no resource below a project without build
                // info is visited.
                if (buildInfo == null) {
                    return false;
                }
                IConfiguration config = buildInfo.getDefaultConfiguration();

                if (config == null) {
                    return false;
                }
                // The test is a substring match, so any configuration ID containing this string
                // counts as MakeD.
                if (!config.getId().contains("qdsp6.managedbuild.config.q6.maked")) {
                    return false;
                }

                // Only the Makefile at the project root is looked at. If it is absent, no delta in
                // the project starts a job, though the walk still goes on to the children.
                IFile iMakefile = project.getFile("Makefile");
                if (iMakefile.exists()) {
                    // Resolved here as a final local so the anonymous jobs can use it when they
                    // run later on a job thread.
                    final IPath makefile = iMakefile.getLocation();
                    // Kinds other than ADDED, REMOVED and CHANGED fall through the switch with no
                    // action.
                    switch (delta.getKind()) {

                    // Added
                        case IResourceDelta.ADDED: {
                            // Scheduled for every added node, not only source files. An added
                            // folder and each added file under it are separate nodes, so each one
                            // schedules its own job, and each job rereads and rewrites the whole
                            // Makefile.
                            HexagonMakefileWriterJob makefileWriterAdd =
                                                    new HexagonMakefileWriterJob(
                                                                                 MakedMessages.MakeDUIPlugin_MakeFile_Writer) {

                                            @Override
                                            protected IStatus run(IProgressMonitor monitor) {
                                                // The Makefile is read and updated for the add stage
                                                // before writeMakefile saves the project's state.
                                                MakeDParser.readfileandupdate(makefile, project,
                                                                              MakeDObject.STAGE_ADDFILES);

                                                // The write result becomes the skip flag. After a
                                                // successful write, content changes to the Makefile
                                                // are ignored until some job's write returns false.
                                                MakeDUIPlugin.skipThisEvent =
                                                                        MakeDParser.writeMakefile(project);
                                                String message;
                                                if (MakeDUIPlugin.skipThisEvent) {
                                                    message =
                                                              MakedMessages.MakeDUIPlugin_Successfully_Update_MakeFile;
                                                } else {
                                                    message =
                                                              MakedMessages.MakeDUIPlugin_Error_Updating_AddedFile_To_MakeFile;
                                                }
                                                // The status is OK when the write succeeded and
                                                // ERROR otherwise; the message tells the outcome.
                                                return new Status(MakeDUIPlugin.skipThisEvent ? IStatus.OK : IStatus.ERROR, MakeDUIPlugin.getId(),
                                                                  message);
                                            }
                                        };
                            // schedule returns at once; the job runs later on a background thread,
                            // after this visit has returned.
                            makefileWriterAdd.schedule();
                            break;
                        }
                        // Removed
                        case IResourceDelta.REMOVED: {

                            // Works like the add job but at the remove stage, with its own error
                            // message; a removed folder and the files in it each schedule a job.
                            HexagonMakefileWriterJob makefileWriterRemove =
                                                    new HexagonMakefileWriterJob(
                                                                                 MakedMessages.MakeDUIPlugin_MakeFile_Writer) {

                                            @Override
                                            protected IStatus run(IProgressMonitor monitor) {
                                                MakeDParser.readfileandupdate(makefile, project,
                                                                              MakeDObject.STAGE_REMOVEFILES);

                                                MakeDUIPlugin.skipThisEvent =
                                                                        MakeDParser.writeMakefile(project);
                                                String message;
                                                if (MakeDUIPlugin.skipThisEvent) {
                                                    message =
                                                              MakedMessages.MakeDUIPlugin_Successfully_Update_MakeFile;
                                                } else {
                                                    message =
                                                              MakedMessages.MakeDUIPlugin_Error_Updating_RemovedFile_To_MakeFile;
                                                }
                                                // Status severity follows the write result: OK with
                                                // the success message, or ERROR with the
                                                // removed-file message.
                                                return new Status(MakeDUIPlugin.skipThisEvent ? IStatus.OK : IStatus.ERROR, MakeDUIPlugin.getId(),
                                                                  message);
                                            }
                                        };
                            makefileWriterRemove.schedule();
                            break;
                        }
                        // Modified
                        case IResourceDelta.CHANGED: {
                            // Returning true here skips the Makefile update but still visits the
                            // node's children.
                            if (MakeDUIPlugin.skipThisEvent) {
                                return true;
                            }
                            // This is a bit test, so a content change passes even when the delta
                            // also carries other flags.
                            if ((delta.getFlags() & IResourceDelta.CONTENT) != 0) {
                                IResource resource = delta.getResource();
                                // The changed resource's location is made relative to the project.
                                // The project's Makefile yields "Makefile", while a file such as
                                // sub/Makefile yields "sub/Makefile" and is not matched.
                                IPath makefilePath =
                                                     resource.getLocation()
                                                             .makeRelativeTo(project.getLocation());
                                // Only content changes to the root Makefile itself trigger a job;
                                // content edits to other files schedule nothing.
                                if (makefilePath.toString().equals("Makefile")) {

                                    HexagonMakefileWriterJob makefileWriterModify =
                                                            new HexagonMakefileWriterJob(
                                                                                         MakedMessages.MakeDUIPlugin_MakeFile_Writer) {

                                                    @Override
                                                    protected IStatus run(IProgressMonitor monitor) {
                                                        // Rereads the edited Makefile at the change stage
                                                        // and writes it back, which again sets the skip flag
                                                        // from the write result.
                                                        MakeDParser.readfileandupdate(makefile,
                                                                                      project, MakeDObject.STAGE_CHANGEFILES);

                                                        MakeDUIPlugin.skipThisEvent =
                                                                                MakeDParser.writeMakefile(project);
                                                        String message;
                                                        if (MakeDUIPlugin.skipThisEvent) {
                                                            message =
                                                                      MakedMessages.MakeDUIPlugin_Successfully_Update_MakeFile;
                                                        } else {
                                                            message =
                                                                      MakedMessages.MakeDUIPlugin_Error_Updating_ModifiedFile_To_MakeFile;
                                                        }
                                                        return new Status(MakeDUIPlugin.skipThisEvent ? IStatus.OK : IStatus.ERROR,
                                                                          MakeDUIPlugin.getId(),
                                                                          message);
                                                    }
                                                };

                                    makefileWriterModify.schedule();
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Returning true lets the walk continue into child deltas, so every resource under a MakeD
        // project is checked.
        return true;
    }
}
