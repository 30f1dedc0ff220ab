/*
 * Lazily created single instance that holds a list of ConsoleModel log entries, each a message
 * with an integer type. The list is not created here: setConsole must supply it before
 * clearConsole, printConsole, saveConsole or loadCachedResults is called. Saving writes one
 * message per line, optionally followed by its type on the next line, and loadCachedResults reads
 * that two-line layout back by appending to the list.
 */
package com.qualcomm.hexagon.ra.backend.parser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

public class Console {
	private ArrayList<ConsoleModel> console;
	private static Console instance;
	
	/**
	 * The instance is created on the first call; this method takes no lock.
	 */
	public static Console getInstance(){
		if(instance == null)
			instance = new Console();
		return instance;
	}

	public ArrayList<ConsoleModel> getConsole() {
		return console;
	}

	public void setConsole(ArrayList<ConsoleModel> console) {
		this.console = console;
	}

	public void clearConsole()
	{
		console.clear();}
	
	public void printConsole()
	{
		Iterator<ConsoleModel> iterator = console.iterator();
		while(iterator.hasNext())
		{
		    String s = iterator.next().getMessage();
		    System.out.println(s);
		}
	}
	
	public void saveConsole(String fileName)
	{
		// Writes messages only and shows the confirmation box; loadCachedResults expects a type
		// line after each message, so files it reads need includeType set to true.
		saveConsole(fileName, false, true);
	}
	
	public void saveConsole(String fileName, boolean includeType, boolean notifyUser)
	{
		try {
			// The finally block closes the BufferedWriter, which flushes buffered text and closes
			// this FileWriter as well.
			FileWriter fw = new FileWriter(fileName);
			BufferedWriter fout = new BufferedWriter(fw);
			try {
			
			Iterator<ConsoleModel> iterator = console.iterator();
			while(iterator.hasNext())
			{
				ConsoleModel entry = iterator.next();
			    fout.write(entry.getMessage());
			    fout.newLine();
			    if(includeType){
			    	fout.write(Integer.toString(entry.getType()));
			    	fout.newLine();
			    }
			}
			} finally {
				fout.close();
			}
			// The confirmation appears only after the writer has closed without an IOException; on
			// failure only a stack trace is printed.
			if(notifyUser){
				MessageBox mbox = new MessageBox(Display.getDefault().getActiveShell(), SWT.ICON_INFORMATION);
				mbox.setText("Log Saved");
				mbox.setMessage("Resource analyzer has saved the analysis log as " + fileName + ".");
				mbox.open();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends entries read as line pairs, message then type; for example "Done" followed by "3"
	 * adds ConsoleModel("Done", 3). Reading stops at the first missing line, so an unpaired
	 * trailing message is dropped. A non-numeric type line stops the loop but keeps entries
	 * already added, and a missing file leaves the list unchanged.
	 */
	public void loadCachedResults(String fileName) {
		try (BufferedReader reader = new BufferedReader(new FileReader(fileName))) {

			String message = reader.readLine();
			String typeStr = reader.readLine();

			while (message != null && typeStr != null) {
				int type = Integer.parseInt(typeStr);

				console.add(new ConsoleModel(message, type));

				message = reader.readLine();
				typeStr = reader.readLine();
			}
		} catch (FileNotFoundException e) {
			// Do Nothing
		} catch (IOException | NumberFormatException e) {
			// Do Nothing
		}
	}
}
