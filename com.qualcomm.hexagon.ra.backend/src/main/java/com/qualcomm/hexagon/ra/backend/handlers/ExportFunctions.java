/*
 * Workbench command handler that exports the function tree to a CSV file the user picks. On
 * execution it asks for a save path through a file dialog that suggests functions.csv, opens a
 * FileWriter there, and hands it to the function tree parser from ParserFactory, which writes the
 * rows. An IOException or ParseException is reported in an error box naming the path. Enablement
 * follows whether that same parser holds function nodes.
 */
package com.qualcomm.hexagon.ra.backend.handlers;

import com.qualcomm.hexagon.ra.backend.parser.FunctionTreeParser;
import com.qualcomm.hexagon.ra.backend.parser.ParseException;
import com.qualcomm.hexagon.ra.backend.parser.ParserFactory;

import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PlatformUI;

public class ExportFunctions extends AbstractHandler {
    public Object execute(ExecutionEvent event) throws ExecutionException {

        FileDialog fd = new FileDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), SWT.SAVE);
        // Names and extensions pair by index, so the first filter shows only .csv files and the
        // second shows everything.
        fd.setFilterNames(new String[] {"CSV files", "All Files(*.*)"});
        fd.setFilterExtensions(new String[] {"*.csv", "*.*"});
        fd.setFileName("functions.csv");
        // Null when the dialog is dismissed; then nothing is written.
        String path = fd.open();
        if (path != null) {
            // Opening the writer creates or truncates the file before export starts, so a failure
            // partway leaves an empty or partial file.
            try (FileWriter file = new FileWriter(path)) {
                FunctionTreeParser ftp = ParserFactory.getInstanceFunctionTreeParser();
                // The parser writes straight into this writer, which is closed only after the
                // export returns.
                ftp.exportFunctions(file);
                file.close();
            } catch (IOException | ParseException e) {
                // The dialog's parent is the active window's shell it was built on, so the error
                // box is tied to the same window.
                MessageBox mb = new MessageBox(fd.getParent(), SWT.ICON_ERROR | SWT.OK);
                mb.setMessage("Could not export functions to " + path);
                mb.open();
            }
        }
        return null;
    }
    
    @Override
    public boolean isEnabled() {
        FunctionTreeParser ftp = ParserFactory.getInstanceFunctionTreeParser();
        // Enabled as soon as function nodes exist; otherwise the base handler state decides.
        if (ftp.hasFunctionNodes()) {
            return true;
        }
        return super.isEnabled();
    }
}
