package com.qualcomm.hexagon.profiler.core.export;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

/**
 * Used to export the current displayed table
 */
public class TableExporter {
	
	/**
	 * Created lazily by getInstance; the public constructor still allows separate instances.
	 */
	private static TableExporter tableExporter = null;

	/**
	 * Default constructor
	 */
	public TableExporter(){
	}

	/**
	 * Get instance of TableExporter
	 * @return tableExporter
	 */
	public static TableExporter getInstance() {

		if (tableExporter == null) {
			tableExporter = new TableExporter();
		}
		return tableExporter;
	}
	
	/**
	 * Exports the table as CSV
	 * @param table The table to export
	 */
	public void exportTable(Table table) {
		
		//Prompt for a filename
		FileDialog dialog = new FileDialog(
				PlatformUI.getWorkbench().getDisplay().getActiveShell(),
				SWT.SAVE);
		dialog.setFilterExtensions(new String[] { "*.txt", "*.*"});
		dialog.setFilterNames(new String[] { "Text Files", "All Files" });
		// open returns null when the user cancels the dialog.
		String filePath = dialog.open();
		
		if(filePath == null) {
			//Not file chosen, just quit
			return;
		}
		
		PrintWriter out;
		try {
			
			// FileWriter replaces any existing file, and autoflush writes each println line to the
			// file straight away.
			out = new PrintWriter(new FileWriter(filePath), true);
			
			//Write header
			TableColumn[] columns = table.getColumns();
			
			String str ="";
			int numColumns = 0;
			for (TableColumn column : columns) {
				str += column.getText();
				
				// Add a , to row string
				str += ",";
				// numColumns sets the field count of every data row below, so rows match the
				// header width.
				numColumns++;
			}

			//Remove trailing ,
			str = str.substring(0, str.length() - 1);
			out.println(str);
			
			// Rows are written in the table's current item order.
			for(TableItem item : table.getItems()) {
				//Write row
				str = "";
				for (int i = 0; i < numColumns; i++) {
					// Add '"'s to strings that may contain commas
					str += "\"" + item.getText(i).replace("\"", "\"\"") + "\"";
					if (i != numColumns - 1) {
						// Add a , to row string
						str += ",";
					}
				}
				out.println(str);
			}
			out.close();
			
		} catch (IOException e) {
			e.printStackTrace();
			MessageBox box = new MessageBox(dialog.getParent(), SWT.ICON_ERROR | SWT.OK);
			box.setText("Export Failed");
			box.setMessage("Could not write file " + filePath + ": " + e.getMessage());
			box.open();
		}
		
		
	}

}
