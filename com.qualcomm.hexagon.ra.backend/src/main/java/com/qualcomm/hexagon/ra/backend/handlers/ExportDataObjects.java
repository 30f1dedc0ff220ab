/*
 * Workbench command handler that exports memory data to a CSV file the user picks. On execution it
 * asks for a save path through a file dialog that suggests memory.csv, opens a FileWriter there,
 * and hands it to the memory list parser from ParserFactory, which writes the data. An IOException
 * or ParseException is reported in an error box naming the path. Enablement follows whether that
 * same parser reports memory data.
 */
package com.qualcomm.hexagon.ra.backend.handlers;

import com.qualcomm.hexagon.ra.backend.parser.MemoryListParser;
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

public class ExportDataObjects extends AbstractHandler {
    public Object execute(ExecutionEvent event) throws ExecutionException {

        FileDialog fd = new FileDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), SWT.SAVE);
        // Names and extensions pair by index, so the first filter shows only .csv files and the
        // second shows everything.
        fd.setFilterNames(new String[] {"CSV files", "All Files(*.*)"});
        fd.setFilterExtensions(new String[] {"*.csv", "*.*"});
        fd.setFileName("memory.csv");
        // Null when the dialog is dismissed; then nothing is written.
        String path = fd.open();
        if (path != null) {
            // Opening the writer creates or truncates the file before export starts, so a failure
            // partway leaves an empty or partial file.
            try (FileWriter file = new FileWriter(path)) {
                MemoryListParser mlp = ParserFactory.getInstanceMemoryListParser();
                // The parser writes straight into this writer, which is closed only after the
                // export returns.
                mlp.exportMemoryData(file);
                file.close();
            } catch (IOException | ParseException e) {
                // The dialog's parent is the active window's shell it was built on, so the error
                // box is tied to the same window.
                MessageBox mb = new MessageBox(fd.getParent(), SWT.ICON_ERROR | SWT.OK);
                mb.setMessage("Could not export memory data to " + path);
                mb.open();
            }
        }
        return null;
    }

    @Override
    public boolean isEnabled() {
        MemoryListParser mlp = ParserFactory.getInstanceMemoryListParser();
        // Enabled as soon as memory data exists; otherwise the base handler state decides.
        if (mlp.hasMemoryData()) {
            return true;
        }
        return super.isEnabled();
    }
}
