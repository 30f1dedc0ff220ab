/*
 * Runs the mini-dm executable on a background thread from one shared instance and feeds its output
 * to listeners. Callers store settings with setPreferenceStoreComponents, choose a mode with
 * setContext and then call Init, which starts the tool or restarts it when switching between the
 * two PerfMon modes. The launch thread builds the command line, starts the process and joins its
 * reader threads. Stdout lines go to the message list and the STDOUT listener. In PerfMon modes,
 * stderr is split into records that are written to an XML file and handed to the STDERR listener.
 * destroy stops the readers, kills the process and waits for the launch thread.
 */
package com.qualcomm.hexagon.sdk.minidm;

import com.qualcomm.hexagon.core.HexagonCorePlugin;
import com.qualcomm.ide.core.exceptions.CoreException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Path;

/**
 * MiniDM utility to launch and interact with the mini-dm tool
 * 
 */
public class MiniDM {

	/**
	 * Volatile so that the double-checked lazy creation in getInstance hands other threads a fully
	 * built object.
	 */
	private static volatile MiniDM miniDMInstance;
	private IMiniDMListener minidmSTDOUTListener;
	private IMiniDMListener minidmSTDERRListener;
	/**
	 * Static loop flags shared by the reader threads; the loops test them only between reads, so
	 * clearing them in destroy or Init stops a reader once its current read returns.
	 */
	private static boolean runningOutputStreamTask = false;
	private static boolean runningErrorStreamTask = false;
	/**
	 * Every stdout line since the last launch, kept for filterMessages; guarded by its own monitor
	 * because the reader thread appends while another thread iterates.
	 */
	private ArrayList<String> MessageList = new ArrayList<String>();
	private Process process = null;
	private String filterString = "";
	private Thread runMiniDM;
	private boolean miniDMViewOpen =false;
	private boolean perfMonViewOpen =false;
	/**
	 * currentContext is the mode requested through setContext, and previousContext is the mode
	 * Init last acted on; MINIDM_STOP in previousContext makes the next Init launch.
	 */
	private int currentContext = IMiniDMContext.MINIDM_STOP;
	private int previousContext = IMiniDMContext.MINIDM_STOP;
	private String graph;
	/**
	 * Output and configuration files sit in the plugin's state location, and these paths are
	 * computed once when the class loads.
	 */
	private static String taskprofilexml = HexagonCorePlugin.getDefault().getStateLocation().append("taskprofile.xml").toPortableString();
	private static String perfmeterxml = HexagonCorePlugin.getDefault().getStateLocation().append("perfmeter.xml").toPortableString();
	private static String perfmonConfigfile = HexagonCorePlugin.getDefault().getStateLocation().append("com.qualcomm.hexagon.core.config.txt").toPortableString();

	private MiniDM() {
		
	}

	public static MiniDM getInstance() {
		// The first check without a lock keeps later calls cheap; the second check inside the lock
		// stops two threads that both passed the first check from each creating an instance.
		if(miniDMInstance == null) {
			synchronized(MiniDM.class) {
				if(miniDMInstance == null){
					miniDMInstance = new MiniDM();
				}
			}
		}

		return miniDMInstance;
	}

	public int getCurrentContext() {
		return currentContext;
	}
	
	public String getPerfMeterXmlFile() {
		return perfmeterxml;
	}
	
	public String getTaskProfileXmlFile() {
		return taskprofilexml;
	}
	
	public void setMiniDMViewOpen(boolean open) {
		miniDMViewOpen = open;
	}
	
	public void setperfMonViewOpen(boolean open) {
		perfMonViewOpen = open;
	}
	
	public boolean getMiniDMViewOpen() {
		return miniDMViewOpen;
	}
	
	public boolean getperfMonViewOpen() {
		return perfMonViewOpen;
	}
	
	public void setSelectedGraph(String graph) {
		this.graph = graph;
	}
	
	public String getSelectedGraph() {
		return graph;
	}
	
	public synchronized void Init() throws CoreException {
		// Launches when previousContext is MINIDM_STOP. Otherwise it restarts only when the new
		// context is a PerfMon mode that differs from the last one, for example from
		// PERFMON_TASKPROFILE to PERFMON_PERFMETER. Any other combination, including a switch to
		// MINIDM, leaves the running tool alone.
		if(previousContext == IMiniDMContext.MINIDM_STOP) {
			launchMiniDM();
		} else if((currentContext == IMiniDMContext.PERFMON_PERFMETER || currentContext == IMiniDMContext.PERFMON_TASKPROFILE ) && currentContext != previousContext) {
			// The readers are flagged to stop, the process is killed and the launch thread is
			// joined before relaunching, so the old session has ended before the process and
			// thread fields are replaced.
			runningOutputStreamTask = false;
			runningErrorStreamTask =false;
			if(process != null) {
				process.destroy();
			}
			if(runMiniDM != null) {
				try {
					// The launch thread itself joins its reader threads, so once this returns the
					// old streams are no longer being read.
					runMiniDM.join();
				} catch (InterruptedException e) {
					throw new CoreException(e.getMessage());
				}
			}

			launchMiniDM();
		} 
		// Recorded even when nothing was restarted, so a repeated Init with the same context does
		// nothing.
		previousContext = currentContext;

	}

	private void launchMiniDM() {

		// Clearing here means filterMessages sees only output from the new run.
		MessageList.clear();
		runMiniDM = new Thread(miniDMTask);
		runMiniDM.start();
		
	}


	/**
	 * Set the STDERR listener
	 * @param minidmListener
	 */
	public void addSTDERRListener(IMiniDMListener minidmListener) {
		minidmSTDERRListener = minidmListener;
	}


	/**
	 * Remove the STDERR listener
	 * @param minidmListener
	 */
	public void removeSTDERRListener(IMiniDMListener minidmListener) {
		// Clears the single listener slot whatever listener is passed in.
		minidmSTDERRListener = null;
	}

	/**
	 * Set the STDOUT listener
	 * @param minidmListener
	 */
	public void addSTDOUTListener(IMiniDMListener minidmListener) {
		minidmSTDOUTListener = minidmListener;
	}


	/**
	 * Remove the STDOUT listener
	 * @param minidmListener
	 */
	public void removeSTDOUTListener(IMiniDMListener minidmListener) {
		minidmSTDOUTListener = null;
	}

	/**
	 * set filter text
	 * @param filter
	 */
	public void setFilterText(String filter){
		filterString = filter;
	}

	/**
	 * Filter output Query
	 */
	public void filterMessages(){
		// Keeps each stored line that contains the filter text as a substring, adds a newline
		// after it and sends the whole text as one message. An empty filter matches every line.
		// For example, lines ERR a and INFO b with the filter ERR give "ERR a\n".
		String finalString = "";
		// Holds the list's lock while iterating, so the stdout reader cannot append during the
		// loop.
		synchronized (MessageList) {
			for(String message : MessageList){
				if(message.contains(filterString))
					finalString = finalString + message+"\n";
			}
		}
		minidmSTDOUTListener.displayMessage(finalString);
	}
	
	public void setContext(int context){
		// Takes effect at the next Init, and the launch and stderr threads read it when they
		// start.
		currentContext = context;
	}
	
	public void setPreviousContext(int context) {
		previousContext = context;
	}

	/**
	 * 
	 * @param minidmPath
	 * @param SDK_PATH
	 * @param dmComPort
	 * @param samplingInterval
	 * @param logCount
	 * @param logCodesEnabled
	 * @param logCodes
	 * @param logFile
	 */
	public void setPreferenceStoreComponents(String minidmPath,
			String SDK_PATH, String dmComPort, String samplingInterval,
			String logCount, boolean logCodesEnabled, String logCodes,
			String logFile) {
		
		// These are only stored here; the launch thread reads them when it runs and may write
		// defaults back into minidmPath, samplingInterval and logCount.
		this.minidmPath = minidmPath;
		this.SDK_PATH =SDK_PATH;
		this.dmComPort = dmComPort;
		this.samplingInterval = samplingInterval;
		this.logCount = logCount;
		this.logCodesEnabled = logCodesEnabled;
		this.logCodes = logCodes;
		this.logFile = logFile;
		
	}

	/**
	 * Uses the same stop sequence as the restart branch of Init, but it does not relaunch and
	 * leaves both contexts unchanged.
	 */
	public synchronized void destroy() throws CoreException {
		runningOutputStreamTask = false;
		runningErrorStreamTask =false;
		if(process != null) {
			process.destroy();
		}
		if(runMiniDM != null) {
			try {
				runMiniDM.join();
			} catch (InterruptedException e) {
				throw new CoreException(e.getMessage());
			}
		}

	}

	/**
	 * Reads the process's stdout line by line until the end of the stream, a read error or a
	 * cleared stop flag. Each line is stored under the list's lock and then sent to the STDOUT
	 * listener if one is set. It reads the process field when it starts, so it must start only
	 * after the process exists.
	 */
	Runnable outputStreamTask = new Runnable() {
		@Override
		public void run() {
			InputStream is = process.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			runningOutputStreamTask = true;
			while(runningOutputStreamTask) {
				String line = null;
				try {
					line = br.readLine();
				} catch (IOException e) {
					HexagonCorePlugin.log(e);
					runningOutputStreamTask = false;
				}
				// A null line marks the end of the stream, so the loop ends after this pass.
				if(line == null) runningOutputStreamTask = false;
				if (line != null) {
					synchronized (MessageList) {
						MessageList.add(line);
					}
				}
				if (minidmSTDOUTListener != null && line != null) {
					minidmSTDOUTListener.displayMessage(line);
				}
			}
			try {
				is.close();
				isr.close();
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Groups PerfMon stderr lines into records that start at a taskprofiler, perfmeter or perfmon
	 * tag. For the lines <perfmeter>, x, <perfmeter>, y: the first tag flushes an empty builder,
	 * which writes a blank line but makes no listener call. It then collects "<perfmeter>\nx\n".
	 * The second tag writes and sends that record and starts "<perfmeter>\ny\n". The end of the
	 * stream flushes the last record.
	 */
	Runnable errorStreamtask = new Runnable() {
		@Override
		public void run() {
			InputStream errStream = process.getErrorStream();
			InputStreamReader errorStreamreader = new InputStreamReader(errStream);
			BufferedReader errorBuffer = new BufferedReader(errorStreamreader);
			runningErrorStreamTask = true;
			PrintWriter out = null;
			try {
				// The file chosen by the context is recreated on each run and starts with the XML
				// declaration and a performance root element.
				if(currentContext == IMiniDMContext.PERFMON_PERFMETER) {
					out = new PrintWriter(perfmeterxml);
				} else if(currentContext == IMiniDMContext.PERFMON_TASKPROFILE) {
					out = new PrintWriter(taskprofilexml);
				}
				out.println("<?xml version=\"1.0\"?>\n<performance>\n");
			} catch (FileNotFoundException e) {
				HexagonCorePlugin.log(e);
				return;
			}
			StringBuilder errorLogSingle = new StringBuilder();
			errorLogSingle.append("");
			while(runningErrorStreamTask) {
				String errorLine = null;
				try {
					errorLine = errorBuffer.readLine();
				} catch (IOException e) {
					HexagonCorePlugin.log(e);
					break;
				}
				// Empty lines are skipped and never become part of a record.
				if (errorLine != null && errorLine.length() >0 ){
					// a start tag begins a new record; flush the collected one
					if(errorLine.contains("<taskprofiler>") || errorLine.contains("<perfmeter>") || errorLine.contains("<perfmon>")){
						out.println(errorLogSingle);
						// The listener gets only non-empty records, although the file also
						// receives the blank line for the empty builder at the start.
						if(errorLogSingle.length()>0 ){
							minidmSTDERRListener.setInput(errorLogSingle.toString());
						}
						errorLogSingle.setLength(0);
						errorLogSingle.append(errorLine).append("\n");
					} else {
						errorLogSingle.append(errorLine).append("\n");
					}
				} else if(errorLine == null) {
					out.println(errorLogSingle);
					if(errorLogSingle.length()>0 ){
						minidmSTDERRListener.setInput(errorLogSingle.toString());
					}
					runningErrorStreamTask = false;
					// After the last record, the listener receives null as a final input.
					minidmSTDERRListener.setInput(errorLine);
				}

			}
			// Closes the root, so all of the run's records sit inside one performance element.
			out.println("</performance>");
			try {
				errStream.close();
				errorStreamreader.close();
				errorBuffer.close();
			} catch (IOException e) {
				HexagonCorePlugin.log(e);
				return;
			}
			out.close();
		}
		
	};
	
	/**
	 * Launch settings written by setPreferenceStoreComponents and read by miniDMTask when it runs.
	 */
	private String minidmPath;
	protected String SDK_PATH;
	protected String dmComPort;
	protected String samplingInterval;
	protected String logCount;
	protected boolean logCodesEnabled;
	protected String logCodes;
	protected String logFile;

	/**
	 * Runs on the launch thread. It finds the executable, builds the arguments, starts the process
	 * and then blocks until its reader threads finish, so joining this thread waits for the whole
	 * session.
	 */
	Runnable miniDMTask = new Runnable() {
		@Override
		public void run() {
			List<String> cmd = new ArrayList<String>(); 
			// With no configured path, picks the SDK's bundled build for the host, treating any
			// os.name containing win as Windows. If that file is missing, it reports to both
			// listeners and stops. A found path is stored, so later launches reuse it.
			if(minidmPath == null || minidmPath.length() == 0) {
				if(System.getProperty("os.name").toLowerCase().indexOf("win") >= 0) {
					File minidmExe = new File(new Path(SDK_PATH).append(
							"tools/debug/mini-dm/WinNT_Debug/mini-dm.exe").toPortableString());  
					if(!minidmExe.exists()) {
						if(minidmSTDOUTListener != null) {
							minidmSTDOUTListener.displayMessage("SDK path not set, MiniDM not found");
						}
						if(minidmSTDERRListener != null) {
							minidmSTDERRListener.displayEror("SDK path not set, MiniDM not found");
						}
						return;
					}
					minidmPath =minidmExe.toString();
				} else {
					File minidmExe = new File(new Path(SDK_PATH).append(
							"tools/debug/mini-dm/linux/mini-dm.exe").toPortableString());  
					if(!minidmExe.exists()) {
						if(minidmSTDOUTListener != null) {
							minidmSTDOUTListener.displayMessage("SDK path not set, MiniDM not found");
						}
						if(minidmSTDERRListener != null) {
							minidmSTDERRListener.displayEror("SDK path not set, MiniDM not found");
						}
						return;
					}
					minidmPath =minidmExe.toString();
				}
			}
			if(new File(minidmPath).exists()) {
				cmd.add(minidmPath.trim());
				// An unset sampling interval becomes 100 and an unset log count becomes 8, and
				// both are stored back. With both unset, the command begins path --pmi 100 --pml
				// 8.
				if(samplingInterval == null || samplingInterval.length() ==0) {
					samplingInterval = "100";
				}
				cmd.add("--pmi");
				cmd.add(samplingInterval);
				if(logCount == null || logCount.length() == 0){
					logCount = "8";
				}
				cmd.add("--pml");
				cmd.add(logCount);
				// When enabled, logCodes and logFile are passed exactly as stored.
				if(logCodesEnabled) {
					cmd.add("--log_codes");
					cmd.add(logCodes);
					cmd.add("--log_file");
					cmd.add(logFile);
				}

				try{
					ProcessBuilder builder = null;
					
					// MINIDM merges stderr into stdout so that one reader sees everything.
					// Perfmeter adds --pmm 4 --pmo 2 and the config file path, and task profile
					// adds --pmm 2 --pmo 2. Both PerfMon modes keep stderr separate for the XML
					// reader. In every mode, a COM port is added only when it is not blank.
					if(currentContext == IMiniDMContext.MINIDM) {
						if(dmComPort != null && dmComPort.trim().length()!=0) {
							cmd.add("--comport");
							cmd.add(dmComPort);
							builder = new ProcessBuilder(cmd);
						} else {
							builder = new ProcessBuilder(cmd);
						}
						builder.redirectErrorStream(true);
					} else if(currentContext == IMiniDMContext.PERFMON_PERFMETER) {
						cmd.add("--pmm");
						cmd.add("4");
						cmd.add("--pmo");
						cmd.add("2");
						cmd.add("--pmef");
						cmd.add(perfmonConfigfile);
						if(dmComPort != null && dmComPort.trim().length() != 0) {
							cmd.add("--comport");
							cmd.add(dmComPort);
							builder = new ProcessBuilder(cmd);
						} else {
							builder = new ProcessBuilder(cmd);
						}
					}else if(currentContext == IMiniDMContext.PERFMON_TASKPROFILE) {
						cmd.add("--pmm");
						cmd.add("2");
						cmd.add("--pmo");
						cmd.add("2");
						if(dmComPort != null && dmComPort.trim().length() != 0) {
							cmd.add("--comport");
							cmd.add(dmComPort);
							builder = new ProcessBuilder(cmd);
						} else {
							builder = new ProcessBuilder(cmd);
						}
					}

					
					
					// The process field is shared with the reader tasks, Init and destroy, so it
					// is set before either reader starts.
					process = builder.start();
					
				} catch(IOException e) {
					if (minidmSTDOUTListener != null) {
						minidmSTDOUTListener.displayMessage(e.getMessage());
					}
					if(minidmSTDERRListener != null){
						minidmSTDERRListener.displayEror(e.getMessage());
					}
					return;
				}
				if (process == null) {
					if (minidmSTDOUTListener != null) {
						minidmSTDOUTListener.displayMessage("Unable to launch mini-dm executable\n");
					}
					if(minidmSTDERRListener != null) {
						minidmSTDERRListener.displayEror("Unable to launch mini-dm executable\n");
					}
					return;
				}

				// Stderr is read separately only in PerfMon contexts; in MINIDM mode it is merged into stdout.
				Thread errorStreamT = new Thread(errorStreamtask);
				if(currentContext == IMiniDMContext.PERFMON_PERFMETER 
						|| currentContext == IMiniDMContext.PERFMON_TASKPROFILE) { 
					errorStreamT.start();
				}
				// Stdout is read in every mode. The launch thread then joins the readers, and an
				// interrupt ends it early with only a log entry.
				Thread outputStreamT = new Thread(outputStreamTask);
				outputStreamT.start();
				try {
					if(currentContext == IMiniDMContext.PERFMON_PERFMETER 
							|| currentContext == IMiniDMContext.PERFMON_TASKPROFILE) { 
						errorStreamT.join();
					}
					outputStreamT.join();
				} catch (InterruptedException e) {
					HexagonCorePlugin.log(e);
					return;
				}

			} else {
				// Reached when a configured or previously stored path no longer points to an
				// existing file.
				if (minidmSTDOUTListener != null) {
					minidmSTDOUTListener.displayMessage("MiniDM exe set in preference store not found");
				}
				if(minidmSTDERRListener != null){
					minidmSTDERRListener.displayEror("MiniDM exe set in preference store not found");
				}
			}
		}
	};
}
