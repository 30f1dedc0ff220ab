/*
 * Runs one backend process for a profile file and its symbol files and sends queries to it one at
 * a time. Start launches the process and three threads: one feeds standard input, one assembles
 * responses from standard output, and one turns standard error into status records. Commands wait
 * in a queue, and only the head is in flight. When the receiver finishes or fails the head, it
 * calls removeCommand, which runs the handler and issues the next command.
 */
package com.qualcomm.hexagon.profiler.core.query;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryCommandNotifier;
import com.qualcomm.hexagon.profiler.core.symbolmap.SymbolDemangler;
import com.qualcomm.hexagon.profiler.core.symbolmap.SymbolMapRecord;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.Platform;

public class QuerySession {
	private Process query_proc;
	private int exitValue = 0;
	private QueryCmdReceiver cmd_receiver;
	private QueryCmdSender cmd_sender;
	private QueryErrReceiver err_receiver;

	private String qproffile;
	private String[] symfiles;

	private SymbolDemangler symbolDemangler = null;

	/**
	 * Holds the latest status record whose byte at index 7 is not 1, 2 or 3; see setStatus.
	 */
	private byte[] status = null;

	private byte[] file_num_status = null;
	private byte[] file_progress_status = null;
	private byte[] file_error_status = null;

	/**
	 * The head element is the command in flight or the next one to send; the others wait behind it
	 * in order.
	 */
	private Vector<QueryCommand> cmdQueue; // TODO: Use locks
	
	private boolean nullInstance = true;

	/**
	 * The queue, the demangler and the process stay null here; addCommand, Start, Stop and the
	 * symbol methods check nullInstance and return early.
	 */
	public QuerySession() {
		nullInstance = true;
	}
	
	public QuerySession(String qproffile, String[] symfiles) {
		this.qproffile = qproffile;
		this.symfiles = symfiles;
		this.cmdQueue = new Vector<QueryCommand>();
		this.symbolDemangler = new SymbolDemangler(symfiles);
		this.nullInstance = false;
	}

	public synchronized void addCommand(QueryCommand cmd) {
		if(nullInstance)
		{
			return;
		}
		
		// If the head is already in flight, issueNextCommand finds that it is not READY_TO_SEND
		// and leaves it alone, so the new command waits behind it.
		cmdQueue.add(cmd);
		issueNextCommand();
	}

	public synchronized void removeCommand(QueryCommand cmd) {
		if(nullInstance)
		{
			return;
		}
		
		// The handler runs only for a completed response; a command in ERROR state is removed
		// without it.
		if (cmd.getState() == QueryConstants.CMD_STATE_RESPONSE_AVAILABLE) {
			cmd.processResponseData();
		}

		cmdQueue.remove(cmd);
		issueNextCommand();
	}

	public synchronized void removeCommandType(byte cmdType) {
		if(nullInstance)
		{
			return;
		}

		// Index 0 is the command currently in flight, so it is never removed
		int index = 1;
		while (index < cmdQueue.size()) {
			QueryCommand cmd = cmdQueue.elementAt(index);
			// Only commands of the given type that are still READY_TO_SEND are dropped; for
			// example, queued QUERY_STATS_CMD requests behind the head are removed while other
			// types keep their order.
			if (cmd.getCmdType() == cmdType && cmd.getState() == QueryConstants.CMD_STATE_READY_TO_SEND) {
				cmdQueue.removeElementAt(index);
			} else {
				++index;
			}
		}
	}

	public String getDemangledSymbol(long addr, String symbol) {
		if(nullInstance)
		{
			return "";
		}
		
		return symbolDemangler.getDemangledSymbol(addr, symbol);
	}

	public byte[] getStatus() {
		return status;
	}

	public byte[] getFileNumStatus() {
		return file_num_status;
	}

	public byte[] getFileProgressStatus() {
		return file_progress_status;
	}

	public byte[] getFileErrorStatus() {
		return file_error_status;
	}

	public void setStatus(byte[] status) {

		// Byte 7 of the 16-byte record picks the slot: 1 fills file_num_status, 2 fills
		// file_progress_status, 3 fills file_error_status, and any other value fills status. Each
		// new record replaces the previous one in its slot.
		if (status[7] == 1) {
			file_num_status = status;
		} else if (status[7] == 2) {
			file_progress_status = status;
		} else if (status[7] == 3) {
			file_error_status = status;
		} else {
			this.status = status;
		}
	}

	public void clearFileStatus() {
		file_num_status = null;
		file_progress_status = null;
		file_error_status = null;
	}

	public void dumpSymbolMap() {
		if(nullInstance)
		{
			return;
		}
		
		symbolDemangler.dumpAllSymbols();
	}

	public Vector<SymbolMapRecord> getSymbolMapArray() {
		if(nullInstance)
		{
			return new Vector<SymbolMapRecord>();
		}
		
		return symbolDemangler.getSymbolMapArray();
	}

	private synchronized void issueNextCommand() {
		if(nullInstance)
		{
			return;
		}
		
		if(cmdQueue.isEmpty())
		{
			return;
		}
		
		QueryCommand firstcmd = cmdQueue.firstElement();
		
		Utils.addToConsole("Issue command " + firstcmd.getClass().toString());
		
		// A QueryCommandNotifier at the head is never written to the backend. It is removed at
		// once, which moves on to the next command, so it reaches the head only after every
		// earlier command has finished.
		if(firstcmd instanceof QueryCommandNotifier)
		{
			removeCommand(firstcmd);
		}
		else if (firstcmd.getState() == QueryConstants.CMD_STATE_READY_TO_SEND) 
		{
			// The receiver gets the command before the sender does, so a reply cannot arrive
			// before the receiver knows which command it belongs to.
			cmd_receiver.setCmd(firstcmd);
			cmd_sender.setCmd(firstcmd);
		}
	}

	/**
	 * The search order is the backend_exe preference, then paths relative to this plugin's code
	 * location, then each java.library.path entry, then a fixed temporary folder. BackendException
	 * is thrown if none of them exists.
	 */
	public String getPath() {
		String name = "hexagon-profiler-backend";
		if (System.getProperty("os.name").toLowerCase().indexOf("win") >= 0)
			name = "hexagon-profiler-backend.exe";
		
		// Look in plugin preferences, if specified
		String backendPath = Platform.getPreferencesService().getString("com.qualcomm.hexagon.profiler", "backend_exe", "", null);
		// Only this candidate must be a regular file; the later candidates only need to exist.
		if (backendPath != null && !backendPath.equals(""))
		{
		    	File file = new File(backendPath);
			if (file.isFile())
				return file.getPath();
		}

		// Look for the backend relative to the location of this plugin
	    File file = new File(QuerySession.class.getProtectionDomain().getCodeSource().getLocation().getPath());
	    // For a jar at /opt/app/plugins/core.jar the context is /opt/app/plugins, so the first
	    // candidate is /opt/app/plugins/../hexagon-profiler-backend; a plugin unpacked as a
	    // directory uses that directory itself.
	    String contextPath;
	    if(file.isDirectory())
	    {
	    	contextPath = file.toString();
	    }
	    else
	    {
	    	contextPath = file.getParent();
	    }	    

	    String separator = System.getProperty("file.separator");
		file = new File(contextPath + separator + ".." + separator + name);
		System.out.println("1.5. Looking for binary path at " + file.toString());
		if (file.exists())
			return file.toString();

	    file = new File(QuerySession.class.getProtectionDomain().getCodeSource().getLocation().getPath());
		if(file.isDirectory())
	    {
	    	contextPath = file.toString();
	    }
	    else
	    {
	    	contextPath = file.getParent();
	    }

		file = new File(contextPath + separator + ".." + separator + ".." + separator + "qc" + separator + "bin" + separator + name);
		System.out.println("2. Looking for binary path at " + file.toString());
		if (file.exists())
			return file.toString();

	    file = new File(QuerySession.class.getProtectionDomain().getCodeSource().getLocation().getPath());
		if(file.isDirectory())
	    {
	    	contextPath = file.toString();
	    }
	    else
	    {
	    	contextPath = file.getParent();
	    }

		file = new File(contextPath + separator + ".." + separator + "qc" + separator + "bin" + separator + name);
		System.out.println("2.1 Looking for binary path at " + file.toString());
		if (file.exists())
			return file.toString();

	    file = new File(QuerySession.class.getProtectionDomain().getCodeSource().getLocation().getPath());
		if(file.isDirectory())
	    {
	    	contextPath = file.toString();
	    }
	    else
	    {
	    	contextPath = file.getParent();
	    }

		file = new File(contextPath + separator + ".." +	separator + ".." + separator + ".." + separator + "bin" + separator + name);
		System.out.println("2.2 Looking for binary path at " + file.toString());
		if (file.exists())
			return file.toString();

		// Look in each java.library.path entry
		String path = System.getProperty("java.library.path");
		StringTokenizer parse = new StringTokenizer(path, System.getProperty("path.separator"));
		while (parse.hasMoreTokens()) {
			String token = parse.nextToken();

			System.out.println("3. Looking for binary in " + token);

			token = token + separator + name;
			File f = new File(token);
			if (f.exists()) {
				return token;
			}
		}
		
		// Look for backend in tmp folder
		File f = new File( "c:\\tmp\\" + name );
		if( f.exists() )
				return f.toString();

		// Couldn't find the backend anywhere
		throw new BackendException("Unable to find profiler backend.");
	}

	public boolean Start() {
		if(nullInstance)
		{
			return false;
		}
		
		boolean rc = true;
		try {
			String path = getPath();

			// The command line string is only logged; the process is started from an argument
			// array, so paths may contain spaces.
			String cmd = path + " --gui --qproffile " + qproffile;
			Vector<String> args = new Vector<String>();
			args.add(path);
			args.add("--gui");
			args.add("--qproffile");
			args.add(qproffile);
			if (symfiles != null) {
				for (int i = 0; i < symfiles.length; i++) {
					cmd += " --symfile " + symfiles[i];
					args.add("--symfile");
					args.add(symfiles[i]);
				}
			}

			System.out.println("Run Command: " + cmd);
			
			Utils.addToConsole("Run command: " + cmd);

			// Start must succeed before addCommand is used, because issuing a command relies on
			// the sender and receiver threads created below.
			query_proc = Runtime.getRuntime().exec(args.toArray(new String[args.size()]));
			err_receiver = new QueryErrReceiver(this, query_proc.getErrorStream());
			err_receiver.start();

			cmd_receiver = new QueryCmdReceiver(this, query_proc.getInputStream());
			cmd_receiver.start();
			cmd_sender = new QueryCmdSender(query_proc.getOutputStream());
			cmd_sender.start();
		} catch(BackendException e){
			e.printStackTrace(); 
			rc = false;
		} catch (IOException e) {
			e.printStackTrace();
			rc = false;
        } catch (Throwable t) {
            // Any failure, including a BackendException from getPath, makes Start return false;
            // QueryFactory then reports it.
            t.printStackTrace();
			rc = false;
		}
		return rc;
	}

	public void Stop() {
		if(nullInstance)
		{
			return;
		}
		
        try {
    		// The stop flag ends the sender loop within one 10 ms sleep. Closing standard input
    		// and destroying the process end the backend, and waitFor blocks until it has exited.
    		cmd_sender.Kill();
            query_proc.getOutputStream().close(); 
    		query_proc.destroy();
    		
            query_proc.waitFor();
        } catch (Throwable t) {
            t.printStackTrace();
        }
	}

	/**
	 * Process.exitValue throws IllegalThreadStateException while the process is still running, so
	 * that exception means the process is alive; otherwise the exit code is kept for getExitValue.
	 */
	public boolean isAlive() {
		boolean rc = false;

		try {
			this.exitValue = query_proc.exitValue();
		} catch (IllegalThreadStateException e) {
			rc = true;
		}

		return rc;
	}

	public int getExitValue() {
		return this.exitValue;
	}

	public String getProfFileName() {
		return qproffile;
	}

	public String[] getSymbolFileNames() {
		return symfiles;
	}

}
