/*
 * Eclipse project builder that, on builds it does not skip, reads the project's shared-object list
 * file and copies the listed files plus the current device's test signature file to that device. A
 * project with the list file but without the Hexagon nature needs its built apk under bin and a
 * hardware device as the current device; the files go to the device directory through the device's
 * IHLOS handle. A project with the list file and the Hexagon nature goes to the second branch,
 * where, if it also has the Elite nature and the simulator is the current device, the listed names
 * are cleared from the project's platform/media folder and then copied there. Progress and errors
 * go to a build console kept in the console field, which is started on the project before any
 * write.
 */
package com.qualcomm.hexagon.hlos;

import com.qualcomm.ide.core.device.Device;
import com.qualcomm.ide.core.device.DeviceDatabase;
import com.qualcomm.ide.core.device.ISharedObjectDeviceInfo;
import com.qualcomm.ide.hlos.IHLOS;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.resources.IConsole;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * This class is the builder for the hexagon packager. A HexagonSharedObjects.txt file
 * in the project lists the hexagon shared objects to be packaged. They are copied
 * to the current hardware device or to the media folder of the simulator.
 * 
 */
public class HexagonPackager extends IncrementalProjectBuilder {
    public static final String BUILDER_ID = "com.qualcomm.hexagon.hlos.interface.HexagonPackager"; //$NON-NLS-1$

    /**
     * Destination directory on the device, without a trailing slash: the signature check appends a
     * '/'-prefixed base name, so a signature path "/a/b/sig.so" is looked up as
     * "/system/lib/rfsa/adsp/sig.so".
     */
    public static final String HEXAGON_SHARED_OBJECT_LOCATION_IN_DEVICE = "/system/lib/rfsa/adsp"; //$NON-NLS-1$

    /**
     * Name of the list file at the project root. Each non-blank line is one shared-object path,
     * either relative to the project location or absolute; AddHexagonSharedObjects writes this
     * file with relative paths.
     */
    public static final String HEXAGON_SHARED_OBJECTS_LISTFILE = "HexagonSharedObjects.txt"; //$NON-NLS-1$

    /**
     * Created on the first build that is not skipped and reused by later builds of the same
     * builder instance.
     */
    IConsole console;

    /**
     * Returns null on every path, so no other projects are requested for delta tracking. Problems
     * are reported on the console and in the plug-in log and are never thrown, so a failed copy
     * does not fail the build.
     */
    @Override
    protected IProject[] build(final int kind, final Map args, final IProgressMonitor monitor) throws CoreException {

        // Auto builds are skipped, and so are full builds while workspace auto-building is on;
        // incremental and clean kinds, and full builds with auto-building off, go on to copy.
        if (kind == AUTO_BUILD
                || ((kind == FULL_BUILD) && ResourcesPlugin.getWorkspace().getDescription().isAutoBuilding())) {
            return null;
        }

        try {
            final IProject project = getProject();
            // The refresh lets the workspace see the list file and the apk if they were written on
            // disk outside Eclipse, since the exists() checks below consult the workspace tree.
            project.refreshLocal(IResource.DEPTH_INFINITE, monitor);

            if (console == null) {
                // set the console
                console = CCorePlugin.getDefault().getBuildConsole(
                        "com.qualcomm.hexagon.hlos.interface.console", "Hexagon Shared Object Packager", null); //$NON-NLS-1$ //$NON-NLS-2$
            }

            // The console must be started on this project before the writes below.
            console.start(project);

            // First branch: list file present and no Hexagon nature, taken as an apk project.
            if (project.getFile(HEXAGON_SHARED_OBJECTS_LISTFILE).exists()
                    && !HexagonAPKNature.hasHexagonNature(project)) {
                // apk project
                final String apkfile = project.getLocation()
                        .append("bin") //$NON-NLS-1$
                        .append(project.getName() + ".apk").toPortableString(); //$NON-NLS-1$
                // The apk is expected at <project>/bin/<project name>.apk; without it nothing is
                // copied.
                if (!new File(apkfile).isFile() || !(new File(apkfile).exists())) {
                    console.getOutputStream().write(
                            "Apk file not found. skipping addition of hexagon shared objects to apk file\n".getBytes()); //$NON-NLS-1$
                    return null;

                }

                // With no current device the build stops without a console message.
                final Device dev = DeviceDatabase.getDefault().getCurrentDevice();
                if (dev == null) {
                    return null;
                }
                // hardware device
                if (dev.getDeviceType() == 1) {
                    // copy to the device
                    final IHLOS hlos = (IHLOS) dev.getHLOS();
                    // Without an HLOS handle the device cannot be reached, so the build stops
                    // after reporting it.
                    if (hlos == null) {
                        console.getOutputStream().write("failed\n".getBytes()); //$NON-NLS-1$
                        console.getOutputStream().write(
                                "No shared objects added to the device, device hlos is null.".getBytes()); //$NON-NLS-1$
                        return null;
                    }
                    console.getOutputStream().write(
                            ("Copying shared objects to the device " + dev.getName() + "... ").getBytes()); //$NON-NLS-1$ //$NON-NLS-2$
                    // A count of 0 means the list had no non-blank lines. Missing files and device
                    // copy failures throw instead and are caught below.
                    if (copyAllSharedObjects(hlos, dev.getName(), project.getLocation()
                            .append(HEXAGON_SHARED_OBJECTS_LISTFILE).toPortableString(),
                            HEXAGON_SHARED_OBJECT_LOCATION_IN_DEVICE) <= 0) {
                        console.getOutputStream().write("failed\n".getBytes()); //$NON-NLS-1$
                        console.getOutputStream().write("No shared objects added to the project.".getBytes()); //$NON-NLS-1$
                        return null;
                    }
                    console.getOutputStream().write("done\n".getBytes()); //$NON-NLS-1$
                    // copy signature to device

                    console.getOutputStream().write(
                            "Copying Hexagon test signature shared object to device... ".getBytes()); //$NON-NLS-1$
                    // Only the part from the last '/' of the signature path is used for the
                    // existence check on the device.
                    final String testsig = ((ISharedObjectDeviceInfo) dev.getOtherInfo()).getSharedObjectSigFile();
                    // check if sign exists already
                    if (!hlos.fileexist(dev.getName(), HEXAGON_SHARED_OBJECT_LOCATION_IN_DEVICE
                            + testsig.substring(testsig.lastIndexOf('/')))) {
                        // copyFiles takes an array, so the single signature path is wrapped in
                        // one.
                        final String[] tmp = {
                            ((ISharedObjectDeviceInfo) dev.getOtherInfo()).getSharedObjectSigFile()
                        };
                        // A failed signature copy is only reported; the build still ends normally.
                        if (!hlos.copyFiles(tmp, HEXAGON_SHARED_OBJECT_LOCATION_IN_DEVICE, dev.getName())) {
                            console.getOutputStream().write("failed\n".getBytes()); //$NON-NLS-1$
                        } else {
                            console.getOutputStream().write("done.\n".getBytes()); //$NON-NLS-1$
                        }
                    } else {
                        console.getOutputStream().write("(already exists)\n".getBytes()); //$NON-NLS-1$
                    }
                } else {
                    // Reached for any current device whose type is not the hardware one.
                    console.getOutputStream().write(
                            "No device connected. skipping addition of hexagon shared objects to apk file\n".getBytes()); //$NON-NLS-1$
                }

            } else if (project.getFile(HEXAGON_SHARED_OBJECTS_LISTFILE).exists()
                    && HexagonAPKNature.hasEliteNature(project)) {

                // Second branch: list file present, Hexagon nature present, and Elite nature
                // present.
                final Device dev = DeviceDatabase.getDefault().getCurrentDevice();
                if (dev == null) {
                    return null;
                }
                // simulator device
                if (dev.getDeviceType() == 2) {
                    // copy to media folder
                    final String folder = project.getLocation().append("platform").append("media").toPortableString(); //$NON-NLS-1$ //$NON-NLS-2$

                    // The deletion count is not used, and File.delete just returns false for a
                    // missing name, so this step never stops the build.
                    console.getOutputStream().write("Deleting old shared objects from media folder...".getBytes()); //$NON-NLS-1$
                    deleteAllSharedObjects(project.getLocation().append(HEXAGON_SHARED_OBJECTS_LISTFILE)
                            .toPortableString(), folder);
                    console.getOutputStream().write("done.\n".getBytes()); //$NON-NLS-1$
                    console.getOutputStream().write("Copying Hexagon shared objects to media folder... ".getBytes()); //$NON-NLS-1$
                    // A count of 0 (empty or blank-only list) is reported as failure. Missing
                    // files and I/O errors throw instead and are caught below.
                    if (copyAllSharedObjects(project.getLocation().append(HEXAGON_SHARED_OBJECTS_LISTFILE)
                            .toPortableString(), folder) <= 0) {
                        console.getOutputStream().write("failed\n".getBytes()); //$NON-NLS-1$
                        console.getOutputStream().write("No shared objects added to the project.".getBytes()); //$NON-NLS-1$

                        return null;
                    }
                    console.getOutputStream().write("done.\n".getBytes()); //$NON-NLS-1$
                    // copy signature to media folder

                    console.getOutputStream().write(
                            "Copying Hexagon test signature shared object to media folder... ".getBytes()); //$NON-NLS-1$
                    final String testsig = ((ISharedObjectDeviceInfo) dev.getOtherInfo()).getSharedObjectSigFile();
                    // The signature is checked in the media folder by base name, for example
                    // folder "/ws/p/platform/media" and signature "/a/b/sig.so" give
                    // "/ws/p/platform/media/sig.so".
                    final File f = new File(folder + testsig.substring(testsig.lastIndexOf('/')));
                    if (!f.exists()) {
                        // copyTestSig creates the folder if needed and throws the IDE
                        // CoreException on failure, which the catch below reports.
                        copyTestSig(((ISharedObjectDeviceInfo) dev.getOtherInfo()).getSharedObjectSigFile(), folder);
                        console.getOutputStream().write("done.\n".getBytes()); //$NON-NLS-1$
                    } else {
                        console.getOutputStream().write("(already exists).\n".getBytes()); //$NON-NLS-1$
                    }
                } else if (dev.getDeviceType() == 1) {
                    console.getOutputStream()
                            .write("Simulator is not the current device. skipping addition of hexagon shared objects to media folder as a hardware device is connected\n" //$NON-NLS-1$
                                    .getBytes());
                }

            } else {

                // Reached when the list file is missing, or when it exists with the Hexagon nature
                // but without the Elite nature.
                console.getOutputStream().write(
                        ("Invalid project type for " + project.getName() + ". skipping addition of hexagon shared objects\n").getBytes()); //$NON-NLS-1$ //$NON-NLS-2$
            }

        } catch (final IOException e) {
            // The message goes to the console and the exception to the plug-in log; the build then
            // returns normally.
            try {
                console.getOutputStream().write(e.getMessage().getBytes());
            } catch (final IOException ex) {
                HLOSInterface.log(e);
            }
            HLOSInterface.log(e);
        } catch (final com.qualcomm.ide.core.exceptions.CoreException e) {
            // This is the IDE's own CoreException, thrown by the copy helpers, not the Eclipse
            // CoreException in the method's throws clause.
            try {
                console.getOutputStream().write(e.getMessage().getBytes());
            } catch (final IOException ex) {
                HLOSInterface.log(e);
            }
            HLOSInterface.log(e);
        }
        return null;
    }

    /**
     * Deletes from folder the name after the last '/' of each non-blank line. A line without '/'
     * is taken whole. Only files actually deleted are counted. A read error prints the trace and
     * returns the count so far.
     */
    private int deleteAllSharedObjects(final String listfile, final String folder) {

        int count = 0;
        BufferedReader in;
        try {
            in = new BufferedReader(new FileReader(listfile));
            String filename = null;
            while ((filename = in.readLine()) != null) {
                if (filename != null && filename.trim().length() > 0) {
                    // Only the base name is used, for example the line "libs/foo.so" with folder
                    // "/ws/p/platform/media" gives "/ws/p/platform/media/foo.so".
                    final String filepath = new Path(folder).append(filename.substring(filename.lastIndexOf("/") + 1)).toPortableString(); //$NON-NLS-1$
                    final File f = new File(filepath);
                    if (f.delete()) {
                        count++;
                    }
                }
            }
            in.close();
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Copies one file into folder under its base name, creating the folder first. A null or blank
     * path copies nothing, and any exception is rethrown as the IDE CoreException carrying its
     * message.
     */
    private void copyTestSig(final String file, final String folder) throws com.qualcomm.ide.core.exceptions.CoreException {
        try {
            // The mkdirs result is not checked; if the folder still does not exist, opening the
            // output stream throws FileNotFoundException, which is rethrown.
            if (!new File(new Path(folder).toPortableString()).exists()) {
                new File(new Path(folder).toPortableString()).mkdirs();
            }

            String filename = file;
            if (filename != null && filename.trim().length() > 0) {
                filename = new Path(filename).toPortableString();
                final String outfile = new Path(folder).append(new File(filename).getName()).toPortableString();
                try (FileInputStream in = new FileInputStream(new File(filename));
                        FileOutputStream out = new FileOutputStream(new File(outfile))) {
                    // writeFile closes both streams itself; the try-with-resources close that
                    // follows has no further effect on these file streams.
                    writeFile(in, out);
                }
            }
        } catch (final 
            FileNotFoundException e) {
            throw new com.qualcomm.ide.core.exceptions.CoreException(e.getMessage());
        } catch (final IOException e) {
            throw new com.qualcomm.ide.core.exceptions.CoreException(e.getMessage());
        } catch (final Exception e) {
            throw new com.qualcomm.ide.core.exceptions.CoreException(e.getMessage());
        }
    }

    /**
     * Copies each listed file into folder under its base name, overwriting. Two entries with the
     * same base name both count, and the later one wins. A missing file or a read or write error
     * ends the loop with an IDE CoreException that carries its message.
     */
    private int copyAllSharedObjects(final String filename, final String folder)
            throws com.qualcomm.ide.core.exceptions.CoreException {

        int count = 0;
        BufferedReader in = null;
        try {
            // The folder is created before the loop so each FileOutputStream below can open its
            // target.
            if (!new File(new Path(folder).toPortableString()).exists()) {
                new File(new Path(folder).toPortableString()).mkdirs();
            }

            in = new BufferedReader(new FileReader(filename));
            String file = null;
            while ((file = in.readLine()) != null) {
                if (file != null && file.trim().length() > 0) {
                    // Relative entries are resolved against the project location, for example
                    // "libs/a.so" in a project at "/ws/p" becomes "/ws/p/libs/a.so".
                    if (!new Path(file).isAbsolute()) {
                        // relative file to project location
                        final IProject project = getProject();
                        file = project.getLocation().append(file).toPortableString();

                    } else {
                        file = new Path(file).toPortableString();
                    }

                    // The copy keeps only the base name, so "/ws/p/libs/a.so" lands at
                    // "<folder>/a.so".
                    final String outfile = new Path(folder).append(new File(file).getName()).toPortableString();

                    try (FileInputStream in1 = new FileInputStream(new File(file));
                            FileOutputStream out = new FileOutputStream(new File(outfile))) {
                        writeFile(in1, out);
                    }
                    // Counted only after the copy finished without throwing.
                    count++;

                }
            }
            in.close();
        } catch (final FileNotFoundException e) {
            throw new com.qualcomm.ide.core.exceptions.CoreException(e.getMessage());
        } catch (final IOException e) {
            throw new com.qualcomm.ide.core.exceptions.CoreException(e.getMessage());
        } finally {
            // The finally block closes the reader also when a copy throws; after the normal close,
            // closing again has no effect.
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return count;
    }

    /**
     * Resolves every listed path first, then creates the folder on the device and hands all paths
     * to a single hlos.copyFiles call. The returned count is the number of listed entries, since
     * copyFiles returns one boolean for the whole batch. runAsRoot is issued before the list is
     * read and before any device operation.
     */
    private int copyAllSharedObjects(final IHLOS hlos, final String device, final String filename, final String folder)
            throws com.qualcomm.ide.core.exceptions.CoreException {

        int count = 0;
        try {
            final BufferedReader in;

            in = new BufferedReader(new FileReader(filename));
            String file = null;

            final List<String> files = new ArrayList<String>();
            hlos.runAsRoot(device);
            while ((file = in.readLine()) != null) {
                if (file != null && file.trim().length() > 0) {
                    if (!new Path(file).isAbsolute()) {
                        // relative file to project location
                        final IProject project = getProject();
                        file = project.getLocation().append(file).toPortableString();

                    } else {
                        file = new Path(file).toPortableString();
                    }

                    files.add(file);
                    // Counted when listed, before any copy is attempted, so a local file that is
                    // missing still adds to the count.
                    count++;

                }
            }
            in.close();

            final String outfolder = new Path(folder).toPortableString();
            hlos.mkdir(device, folder);
            // A false result from the batch copy is turned into the IDE CoreException naming the
            // device and folder.
            if (!hlos.copyFiles(files.toArray(new String[files.size()]), outfolder, device)) {
                throw new com.qualcomm.ide.core.exceptions.CoreException(
                        "cannot copy shared objects to the device " + device + " in " + folder); //$NON-NLS-1$ //$NON-NLS-2$
            }
        } catch (final FileNotFoundException e) {
            throw new com.qualcomm.ide.core.exceptions.CoreException(e.getMessage());
        } catch (final IOException e) {
            throw new com.qualcomm.ide.core.exceptions.CoreException(e.getMessage());
        }
        return count;
    }

    /**
     * Copies in to out in 1024-byte chunks until read returns -1, then closes both streams, so
     * callers must not use either stream afterwards.
     */
    private static final void writeFile(final InputStream in, final OutputStream out) throws IOException {
        final byte buf[] = new byte[0x400];
        int len;
        while ((len = in.read(buf)) >= 0) {
            out.write(buf, 0, len);
        }

        in.close();
        out.close();
    }
}
