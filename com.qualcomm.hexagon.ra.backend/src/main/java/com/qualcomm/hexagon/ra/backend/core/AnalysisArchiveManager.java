/*
 * Keeps one open analysis as static state and moves it between a fixed set of cache files in the
 * storage directory and zip archives chosen by the user. Opening an archive clears the cache,
 * extracts only the entries named in the cached file list, and reads the description XML for the
 * root specification path. It then hands off to loadAnalysis, which places the root spec in the
 * cache, loads data and console, marks the model open and posts an OSGi event. Saving writes a
 * fresh description entry first, then each cached file that exists; closing resets console and
 * state. Every copy loop shares one static scratch buffer, so these calls must not overlap.
 */
package com.qualcomm.hexagon.ra.backend.core;

import com.qualcomm.hexagon.ra.backend.parser.Console;
import com.qualcomm.hexagon.ra.backend.parser.RootSpecModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Every member outside the two nested model classes is static, so there is one process-wide
 * analysis, and dirty/open flags, current source and buffer are shared by every caller.
 */
public class AnalysisArchiveManager {
	/**
	 * Version written into each new description, and the fallback when a parsed version attribute
	 * is missing from a failed parse or isn't an integer.
	 */
	private static final int RA_ARCHIVE_DESC_FILE_VERSION = 1;
	private static final String RA_ARCHIVE_DESC_FILE = "RA_Description.xml";
	private static final String RA_ARCHIVE_DEFAULT_ROOT_SPEC_FILE = "roots.ini";

	/**
	 * Results of saveArchive; RETRY makes the dialog-driven saveArchive() ask for another path,
	 * CANCELED comes from a null path.
	 */
	public static final int SAVE_STATE_SUCCESS = 0;
	public static final int SAVE_STATE_CANCELED = 1;
	public static final int SAVE_STATE_RETRY = 2;
	public static final int SAVE_STATE_ERROR = -1;

	/**
	 * Results of promptReplace; any answer other than NO is treated as YES.
	 */
	public static final int REPLACE_NO = 0;
	public static final int REPLACE_YES = 1;

	// Model Analysis Source Model:
	public static class AnalysisSource {
		/**
		 * Each value maps to one type string in getSourceTypeString; those strings travel as the
		 * source type property of model events.
		 */
		public enum SourceType {
			source_type_unknown,
			source_type_elf,
			source_type_dir,
			source_type_cache,
			source_type_archive
		};

		/**
		 * Which path field is set depends on the type: archivePath for archive, elfPath for elf,
		 * directories for dir.
		 */
		private SourceType sourceType = SourceType.source_type_unknown;
		private String source = null;
		private String aidFiles[] = null;
		private String archivePath = null;
		private String elfPath = null;
		private String rootSpecPath = null;
		private ArrayList<String> directories = null;
		private ArchiveDescriptionModel archiveDescription = null;
		
		/**
		 * Delegates to update so archive and elf types fill their matching path field as well as
		 * source.
		 */
		public AnalysisSource(String source, SourceType sourceType) {
			update(source, sourceType);
		}
		public AnalysisSource(String elfPath) {
			this.sourceType = SourceType.source_type_elf;
			this.source = elfPath;
			this.elfPath = elfPath;
		}
		
		/**
		 * The first directory becomes the model name; an empty or null list leaves source null.
		 * The list is kept by reference, not copied.
		 */
		public AnalysisSource(ArrayList<String> directories) {
			this.sourceType = SourceType.source_type_dir;
			if (directories != null && directories.size() > 0) {
				this.source = directories.get(0);
			}
			this.directories = directories;
		}
		
		/**
		 * Resets paths and directories before assigning, so switching e.g. from dir to archive
		 * leaves no stale directory list; clear() empties the list object in place. Root spec
		 * path, aid files and description are not touched.
		 */
		public void update(String source, SourceType sourceType) {
			this.sourceType = sourceType;
			this.source = source;
			this.archivePath = null;
			this.elfPath = null;
			if (this.directories != null) {
				this.directories.clear();
			}
			this.directories = null;
			if (sourceType == SourceType.source_type_archive) {
				this.archivePath = source;
			} else if (sourceType == SourceType.source_type_elf) {
				this.elfPath = source;
			}
		}
		
		public SourceType getSourceType() { return sourceType; }
		/**
		 * Unknown type and any unmatched case return RA_MODEL_UNKNOWN_TYPE.
		 */
		public String getSourceTypeString() { 
			String typeStr = "RA_MODEL_UNKNOWN_TYPE";
			switch (sourceType) {
				case source_type_elf: {
					typeStr = "RA_MODEL_ELF_TYPE";
					break;
				}
				case source_type_dir: {
					typeStr = "RA_MODEL_DIR_TYPE";
					break;
				}
				case source_type_cache: {
					typeStr = "RA_MODEL_CACHE_TYPE";
					break;
				}
				case source_type_archive: {
					typeStr = "RA_MODEL_ARCHIVE_TYPE";
					break;
				}
				default:
					break;
			}
			return typeStr;
		}
		
		public String getModelName() { return source; }
		public String getElfPath() { return elfPath; }
		public ArrayList<String> getDirectories() { return directories; }
		public String getArchivePath() { return archivePath; }
		/**
		 * Stores a copy of the array, so later changes to the caller's array don't alter this
		 * source.
		 */
		public void setAidFiles(String aidFiles[]) {
			this.aidFiles = aidFiles.clone();
		}
		public String[] getAidFiles() { return aidFiles; }
		
		public void setRootSpecFile(String rootSpecFile) { this.rootSpecPath = rootSpecFile; }
		public String getRootSpecFile() { return rootSpecPath; }
		
		public void setArchiveDescription(ArchiveDescriptionModel adm) { this.archiveDescription = adm; }
		public ArchiveDescriptionModel getArchiveDescriptionModel() { return archiveDescription; }
	}

	// Archive Description File Model
	private static class ArchiveDescriptionModel {
		/**
		 * These names give the XML shape read and written here: a Description element with a
		 * version attribute, holding an optional RootFile element with a path attribute.
		 */
		private final String DESCRIPTION_TAG = "Description";
		private final String ROOT_FILE_TAG = "RootFile";
		private final String VERSION_ATTR_TAG = "version";
		private final String PATH_ATTR_TAG = "path";

		/**
		 * Defaults used until a parse succeeds and restored when it fails.
		 */
		int version = RA_ARCHIVE_DESC_FILE_VERSION;
		String rootSpecFilePath = ""; // Default root specification path, empty is no specification file.
		
		public ArchiveDescriptionModel() {}
		public ArchiveDescriptionModel(int version, String rootSpecFilePath) {
			this.version = version;
			this.rootSpecFilePath = rootSpecFilePath;
		}
		
		String getRootSpecFilePath() { return rootSpecFilePath; }
		
		/**
		 * Reads only the first Description and first RootFile elements; a missing element or
		 * attribute keeps the current value. Returns false and resets both fields when the file is
		 * absent or parsing throws.
		 */
		boolean parse(String path) {
			boolean status = false;
			File file = new File(path);
			if (file.exists()) {
				try {
					DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
					// Reject DOCTYPE declarations so archive content cannot pull in external entities.
					docFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
					Document doc = docBuilder.parse(file);
				
					// A non-integer version such as "v2" falls back to version 1 rather than
					// failing the parse.
					NodeList descNodes = doc.getElementsByTagName(DESCRIPTION_TAG);
					if (descNodes != null && descNodes.getLength() > 0) {
						Node descNode = descNodes.item(0);
						if (descNode != null) {
							NamedNodeMap attrs = descNode.getAttributes();
							if (attrs != null) {
								Node versionNode = attrs.getNamedItem(VERSION_ATTR_TAG);
								if (versionNode != null) {
									try {
										version = Integer.parseInt(versionNode.getNodeValue());
									} catch (NumberFormatException ex) {
										version = RA_ARCHIVE_DESC_FILE_VERSION;
									}
								}
							}
						}
					}

					// Example: RootFile path="/a/roots.ini" sets rootSpecFilePath to
					// "/a/roots.ini"; an absent RootFile keeps "".
					NodeList rootPathList = doc.getElementsByTagName(ROOT_FILE_TAG);
					if (rootPathList != null && rootPathList.getLength() > 0) {
						Node rootPathNode = rootPathList.item(0);
						if (rootPathNode != null) {
							NamedNodeMap attrs = rootPathNode.getAttributes();
							if (attrs != null) {
								Node pathAttr = attrs.getNamedItem(PATH_ATTR_TAG);
								if (pathAttr != null) {
									rootSpecFilePath = pathAttr.getNodeValue();
								}
							}
						}
					}
					// Reached for any well-formed XML, even one with neither element, which yields
					// version 1, an empty path and true.
					status = true;
				} catch (ParserConfigurationException e) {
				} catch (SAXException e) {
				} catch (IOException e) {
				}
			}
			// Restores defaults so a failed parse never leaves half-read values.
			if (status == false) {
				version = RA_ARCHIVE_DESC_FILE_VERSION;
				rootSpecFilePath = "";
			}
			return status;
		}
		
		/**
		 * Builds a fresh DOM each call; parser or transformer errors are swallowed, leaving the
		 * stream empty or partly written.
		 */
		void writeXml(OutputStream os) {
			try {
				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder docBuilder;
				docBuilder = docFactory.newDocumentBuilder();
				Document doc = docBuilder.newDocument();
				
				Element rootElement = doc.createElement(DESCRIPTION_TAG);
				rootElement.setAttribute(VERSION_ATTR_TAG, Integer.toString(version));
				doc.appendChild(rootElement);
			
				// RootFile is omitted for a null or empty path, so parsing the output back gives
				// "" for both cases.
				if (rootSpecFilePath != null && rootSpecFilePath.length() > 0) {
					Element rootSpecFileElement = doc.createElement(ROOT_FILE_TAG);
					rootSpecFileElement.setAttribute(PATH_ATTR_TAG, rootSpecFilePath);
					rootElement.appendChild(rootSpecFileElement);
				}

				// A default transformer with no stylesheet serializes the DOM unchanged into os.
				TransformerFactory transFactory = TransformerFactory.newInstance();
				Transformer transformer = transFactory.newTransformer();
				DOMSource source = new DOMSource(doc);
				StreamResult result = new StreamResult(os);
				transformer.transform(source, result);
			} catch (ParserConfigurationException e) {
			} catch (TransformerConfigurationException e) {
			} catch (TransformerException e) {
			}
		}
	}

	// **** The below should be globally available items.
	public static final String[] sFilterExtensions = { "*.rap", "*.*" };
	/**
	 * Pairs by index with sFilterExtensions in the open and save dialogs.
	 */
	public static final String[] sFilterNames = { "Resource Analyzer File", "All Files" };
	/**
	 * This list is at once the extraction whitelist, the set deleted by clearCache and the set
	 * written by saveArchive; the description is first.
	 */
	public static final String[] sCachedFileList =
	{ RA_ARCHIVE_DESC_FILE,
		RA_ARCHIVE_DEFAULT_ROOT_SPEC_FILE,
			"RA_ConsoleCache.txt",
				"RA_FunctionList.xml",
					"RA_FuncWarningList.xml",
						"RA_MemoryList.xml",
							"RA_MemWarningList.xml" };

	// **** Globals
	private static final int FILE_READ_BLOCK_SIZE = 1024;
	/**
	 * Shared by extraction, archiving and copyFile; each read moves at most 1024 bytes.
	 */
	private static byte[] scratchBuffer = new byte[FILE_READ_BLOCK_SIZE];
	/**
	 * True after loadAnalysis with isNew, false after a successful save, a non-new load or close;
	 * canClose keys its prompt on it.
	 */
	private static boolean analysisDirty = false;
	private static boolean analysisOpen = false;
	/**
	 * Null when no model is open or after close; supplies the root spec path written into saved
	 * descriptions.
	 */
	private static AnalysisSource currentSource = null;

	// **** Basic Accessors
	public static boolean getAnalysisDirty() { return analysisDirty; }
	public static void setAnalysisDirty(boolean dirty) { analysisDirty = dirty; }
	
	public static boolean isAnalysisOpen() { return analysisOpen; }
	private static void setAnalysisOpen(boolean isOpen) { analysisOpen = isOpen; }

	// **** Current Source
	private static void setCurrentSource(AnalysisSource source) { currentSource = source; }
	/**
	 * Updates the existing object rather than replacing it, so its root spec path and archive
	 * description survive a save.
	 */
	private static void updateCurrentSource(String source, AnalysisSource.SourceType type) {
		if (currentSource == null) {
			currentSource = new AnalysisSource(source, type);
		} else {
			currentSource.update(source, type);
		}
	}
	
	// **** State Helpers
	public static boolean cacheFilesExist() {
		// Only the function list file decides whether cached analysis data exists.
		File functionListFile = new File(HexagonConstants.getStorageDirectory()+"RA_FunctionList.xml");
		if (functionListFile.exists()) {
			return true;
		}
		return false;
	}
	
	public static boolean canSave() {
		// Ok to save if there is cached data and has been changed.
		if (cacheFilesExist() && getAnalysisDirty()) { return true; }
		return false;
	}
	
	/**
	 * Returns true when clean, when dirty but nothing is cached, when the user answers NO, or when
	 * save is canceled. After YES, a successful save clears the dirty flag so true is returned; an
	 * error shows a dialog and returns false. With prompt false and dirty data, returns false.
	 */
	public static boolean canClose(boolean prompt) {
		if (analysisDirty == true) {
			// if there is no analysis to save
			if (!canSave()) { return true; }
			if (prompt) {
				MessageBox askSaveBox = new MessageBox(PlatformUI.getWorkbench().
						getActiveWorkbenchWindow().getShell(), SWT.YES | SWT.NO | SWT.ICON_QUESTION);
				askSaveBox.setMessage("Save now?");
				askSaveBox.setText("Analysis is not saved.");
				int response = askSaveBox.open();

				if (response == SWT.YES) {
					int result = saveArchive();
					if (result == SAVE_STATE_ERROR) {
						MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
								"Save Error", "There was an error saving the file.");
					} else if (result == SAVE_STATE_CANCELED) {
						// Save was canceled, allow closing anyway.
						return true;
					}
				} else if (response == SWT.NO) {
					// Not saving, close without saving.
					return true;
				}
			}
		}
		return !analysisDirty;
	}

	public static void notifyModelReady(String modelName, String sourceType) {
		notifyModelStateChanged("model/ready", modelName, sourceType);
	}

	public static void notifyModelChanged(String modelName, String sourceType) {
		notifyModelStateChanged("model/changed", modelName, sourceType);
	}

	/**
	 * Looks up EventAdmin on each call and releases it after sendEvent, which delivers
	 * synchronously, so listeners have run before this returns.
	 */
	private static void notifyModelStateChanged(String eventId, String modelName, String sourceType) {
		// ** Use the EventAdmin service to send local events:
	    BundleContext ctx = FrameworkUtil.getBundle(AnalysisArchiveManager.class).getBundleContext();
	    ServiceReference<EventAdmin> ref = ctx.getServiceReference(EventAdmin.class);
	    EventAdmin eventAdmin = ctx.getService(ref);
	    // Prepare event content
	    Map<String, Object> prop = new HashMap<String, Object>();
	    prop.put("RA_EVENT_MODEL_NAME", modelName);
	    prop.put("RA_EVENT_MODEL_SOURCE_TYPE", sourceType);
	    Event osgiEvent = new Event(eventId, prop);
	    // Post event
	    eventAdmin.sendEvent(osgiEvent);
	    ctx.ungetService(ref);
	}

	/**
	 * Posts model/reset with no properties, unlike ready/changed events which carry name and type.
	 */
	public static void notifyModelClosed() {
		// ** Use the EventAdmin service to send local events:
	    BundleContext ctx = FrameworkUtil.getBundle(AnalysisArchiveManager.class).getBundleContext();
	    ServiceReference<EventAdmin> ref = ctx.getServiceReference(EventAdmin.class);
	    EventAdmin eventAdmin = ctx.getService(ref);
	    // Prepare event content
	    Map<String, Object> prop = null;
	    Event osgiEvent = new Event("model/reset", prop);
	    // Post event
	    eventAdmin.sendEvent(osgiEvent);
	    ctx.ungetService(ref);
	}

	// **** Cache Helpers
	public static void clearCache() {
		deleteExistingCache(HexagonConstants.getStorageDirectory());
	}

	/**
	 * The archive description's path takes precedence over the source's own root spec file; null
	 * only when there is no current source or neither gives a path.
	 */
	public static String getCurrentRootSpecFilePath() {
		String rootPath = null;
		if (currentSource != null) {
			ArchiveDescriptionModel adm = currentSource.getArchiveDescriptionModel();
			if (adm != null) {
				rootPath = adm.getRootSpecFilePath();
			}
			if (rootPath == null) {
				rootPath = currentSource.getRootSpecFile();
			}
		}
		return rootPath;
	}
	
	// **** Archive Helpers
	public static void openArchive(boolean verifySafe) {
		if (verifySafe && !canClose(true)) { return; }

		FileDialog fd = new FileDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), SWT.OPEN);
		fd.setFilterExtensions(sFilterExtensions);
		fd.setFilterNames(sFilterNames);
		String fileToOpen = fd.open();
		openArchive(fileToOpen, false);
	}
	
	public static void openArchive(String fileToOpen, boolean verifySafe) {
		if (fileToOpen == null) { return; }
		if (verifySafe && !canClose(true)) { return; }

		// The wait cursor is restored in the finally block on every outcome.
		setCursor(SWT.CURSOR_WAIT);

		boolean success = false;
		// Tracks the file being written, so a not-found error names the cache file that failed, or
		// the archive itself if none yet.
		String fileNotFound = fileToOpen;
		int fileCount = 0;
		try {
			// Clears before extracting so files from an earlier model don't mix with the
			// archive's; this happens even when the archive then fails to open.
			clearCache();
			try (ZipInputStream zis = new ZipInputStream(new FileInputStream(fileToOpen))) {

			// Select/read relevant files to cache directory, with file limitations.
			// scratchBuffer is used for data transfer.
			ZipEntry entry = zis.getNextEntry();
			while (entry != null) {
				String fileName = entry.getName();

				// The whole entry name must match a listed name ignoring case, so an entry like
				// "dir/RA_MemoryList.xml" is skipped; the file is written with the entry's own
				// spelling.
				if (verifyFileName(fileName)) {
					File newFile = new File(HexagonConstants.getStorageDirectory()+fileName);
					fileNotFound = newFile.getAbsolutePath();
					try (FileOutputStream fos = new FileOutputStream(newFile)) {
					int len;
					// read returns -1 at the end of the current entry, which ends the copy for
					// that file.
					while ((len = zis.read(scratchBuffer)) > 0) {
						fos.write(scratchBuffer, 0, len);
					}
					fos.close();
					}
					fileCount++;
				}
				zis.closeEntry();
				entry = zis.getNextEntry();
			}
			zis.closeEntry();
			zis.close();
			}

			// Success needs at least one listed entry extracted; an archive with none is reported
			// as invalid in finally.
			if (fileCount > 0) {
				success = true;
			}
		} catch (FileNotFoundException fnf) {
			MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					"Open Error", "File not found "+fileNotFound);
		} catch (IOException exception) {
			MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					"Open Error", "Error openning file "+fileToOpen);
		} finally {
			setCursor(SWT.CURSOR_ARROW);
			// Also runs after either catch block, so a failure before any extraction shows this
			// message after the earlier one.
			if (fileCount == 0) {
				MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
						"Open Error", "Invalid Resource Analyzer file "+fileToOpen);
			}
		}

		// The description may be null when the archive has none or it doesn't parse; isNew false
		// loads the archive as a clean model, and the console comes from the extracted cache.
		if (success) {
			ArchiveDescriptionModel adm = openArchiveDescription(HexagonConstants.getStorageDirectory()+RA_ARCHIVE_DESC_FILE);
			AnalysisSource as = new AnalysisSource(fileToOpen, AnalysisSource.SourceType.source_type_archive);
			as.setArchiveDescription(adm);
			loadAnalysis(false, true, as);
		}
	}
	
	/**
	 * An elf path wins over directories; with neither, or null settings, the source is null and
	 * the root spec path is dropped.
	 */
	public static void loadAnalysis(boolean isNew, boolean loadConsole, AnalyzeSettingsModel settings) {
		AnalysisSource source = null;
		if (settings != null) {
			String elfName = settings.getElfPath();
			if (elfName != null && elfName.length() > 0) {
				source = new AnalysisSource(elfName);
			} else {
				ArrayList<String> dirs = settings.getDirectories();
				if (dirs != null && dirs.size() > 0) {
					source = new AnalysisSource(dirs);
				}
			}
			String rootSpecFile = settings.getRootSpecPath();
			if (source != null) {
				source.setRootSpecFile(rootSpecFile);
			}
		}
		loadAnalysis(isNew, loadConsole, source);
	}
	
	/**
	 * A given root spec is copied into the cache as roots.ini; a cache-type source without one
	 * deletes roots.ini so a stale file isn't used. Other sources, such as an opened archive, keep
	 * whatever roots.ini the cache already holds.
	 */
	public static void loadAnalysis(boolean isNew, boolean loadConsole, AnalysisSource analysisSource) {
		RootSpecModel rootSpecModel = null;
		String cachedPath = HexagonConstants.getStorageDirectory()+RA_ARCHIVE_DEFAULT_ROOT_SPEC_FILE;
		if (analysisSource != null) {
			String rootSpecPath = analysisSource.getRootSpecFile();
			if (rootSpecPath != null && rootSpecPath.length() > 0) {
				copyFile(rootSpecPath, cachedPath);
			} else if (analysisSource.getSourceType() == AnalysisSource.SourceType.source_type_cache) {
				clearCachedFile(cachedPath);
			}
		}
		// Built from the cached path whether or not that file exists.
		rootSpecModel = new RootSpecModel(cachedPath);
		AnalyzerLoader.loadData(rootSpecModel);
		if (loadConsole) {
			// The console is reset to an empty list before loading, so lines from an earlier model
			// don't remain.
			Console.getInstance().setConsole(new ArrayList<>());
			Console.getInstance().loadCachedResults(HexagonConstants.getStorageDirectory()+"RA_ConsoleCache.txt");
		}
		// New analyses start dirty, so canClose will offer to save them.
		setAnalysisDirty(isNew);
		setAnalysisOpen(true);
		setCurrentSource(analysisSource);

		// A null source sends a null name with the unknown type string.
		notifyModelReady(analysisSource != null ? analysisSource.getModelName() : null,
				analysisSource != null ? analysisSource.getSourceTypeString() : "RA_MODEL_UNKNOWN_TYPE");
	}
	
	/**
	 * Loops only on RETRY, i.e. each time the user declines to replace an existing file; a
	 * canceled dialog ends the loop with CANCELED.
	 */
	public static int saveArchive() {
		int saveState = SAVE_STATE_RETRY;
		while (saveState == SAVE_STATE_RETRY) {
			FileDialog fd = new FileDialog(PlatformUI.getWorkbench().
					getActiveWorkbenchWindow().getShell(), SWT.SAVE);
			fd.setFilterExtensions(sFilterExtensions);
			fd.setFilterNames(sFilterNames);
			String saveTo = fd.open();
			saveState = saveArchive(saveTo, true);
		}
		return saveState;
	}

	/**
	 * With verifySafe false an existing file is overwritten without asking.
	 */
	public static int saveArchive(String saveTo, boolean verifySafe) {
		// Check that file name is not null.
		if (saveTo == null) { return SAVE_STATE_CANCELED; }
		
		if (verifySafe) {
			// Check for file existance
			File saveToFile = new File(saveTo);
			if (saveToFile.exists()) {
				// File already exists, prompt to replace.
				if (promptReplace() == REPLACE_NO) { return SAVE_STATE_RETRY; }
			}
		}

		setCursor(SWT.CURSOR_WAIT);

		// The well known function/memory caches.
		String rootStoragePath = HexagonConstants.getStorageDirectory();
		// Stays ERROR unless every step below completes without throwing.
		int result = SAVE_STATE_ERROR;
		try {
			FileOutputStream fos = new FileOutputStream(saveTo);
			ZipOutputStream zos = new ZipOutputStream(fos);
			// The archive description file is added first.
			int addResult = addVersionFile(zos, currentSource);

			// Add cached files. A description extracted from an opened archive is not added
			// again, since the zip already holds the one written above.
			for (String fileName: sCachedFileList) {
				// Cached files that don't exist count as success in addFile, so a save with some
				// cache files absent still succeeds.
				if (!fileName.equals(RA_ARCHIVE_DESC_FILE) && addFile(zos,
					rootStoragePath + fileName,
						fileName) != SAVE_STATE_SUCCESS) {
					addResult = SAVE_STATE_ERROR;
				}
			}
			// Closing writes the zip directory and closes fos; this must happen before the result
			// is checked and success reported.
			zos.close();
			if (addResult != SAVE_STATE_SUCCESS) {
				// Thrown so the catch path runs, skipping the success steps below.
				throw new IOException("Unable to add a file to " + saveTo);
			}
			setAnalysisDirty(false);
			result = SAVE_STATE_SUCCESS;
			// After success the current source becomes this archive; update drops any elf path or
			// directory list it held.
			updateCurrentSource(saveTo, AnalysisSource.SourceType.source_type_archive);
			notifyModelChanged(saveTo, "RA_MODEL_ARCHIVE_TYPE");
		} catch (IOException exception) {
			// Save failed, result stays SAVE_STATE_ERROR.
		} finally {
			setCursor(SWT.CURSOR_ARROW);
		}
		return result;
	}

	/**
	 * Resets console and state only; the cache files on disk are left in place.
	 */
	public static void closeArchive(boolean verifySafe) {
		if (verifySafe && !canClose(true)) { return; }
		Console.getInstance().clearConsole();
		setAnalysisOpen(false);
		setAnalysisDirty(false);
		setCurrentSource(null);
		notifyModelClosed();
	}
	
	// **** Private Helpers
	private static int addVersionFile(ZipOutputStream zos, AnalysisSource source) {
		InputStream in = createArchiveDescription(RA_ARCHIVE_DESC_FILE_VERSION, source);
		return addFile(zos, in, RA_ARCHIVE_DESC_FILE);
	}

	// **** Helper Methods
	private static int addFile(ZipOutputStream zos,
			String path, String name) {
		// An absent file returns success so optional cache files are skipped; open or read errors
		// return ERROR.
		File file = new File(path);
		if (!file.exists()) { return SAVE_STATE_SUCCESS; }

		int result = SAVE_STATE_ERROR;
		try {
			FileInputStream in = new FileInputStream(file);
			result = addFile(zos, in, name);
			in.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return result;
	}
	
	/**
	 * Copies the stream into a new entry until read returns -1 or 0; the caller owns and closes
	 * the stream. On error a partial entry may already be in the zip.
	 */
	private static int addFile(ZipOutputStream zos,
			InputStream stream, String name) {
		int result = SAVE_STATE_ERROR;
		try {
		    ZipEntry entry = new ZipEntry(name);
		    zos.putNextEntry(entry);

			int len;
			while ((len = stream.read(scratchBuffer)) > 0) {
				zos.write(scratchBuffer, 0, len);
			}
			zos.closeEntry();
			result = SAVE_STATE_SUCCESS;
		} catch (IOException e) {
		}
		return result;
	}
	
	/**
	 * Whole-name, case-insensitive match against the cached list; no path parts are allowed.
	 */
	private static boolean verifyFileName(String fileName) {
		for (String goodfileName: sCachedFileList) {
			if (fileName.equalsIgnoreCase(goodfileName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Deletes only the listed names under the given path; other files there are untouched.
	 */
	private static void deleteExistingCache(String pathToFiles) {
		for (String fileName: sCachedFileList) {
			clearCachedFile(pathToFiles + fileName);
		}
	}

	/**
	 * The result of delete is ignored, so a file that can't be deleted stays without notice.
	 */
	private static void clearCachedFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			// Delete the file.
			file.delete();
		}
	}
	
	/**
	 * Prefers the active shell and falls back to the workbench window's shell; system cursors
	 * belong to the display and are not disposed.
	 */
	private static void setCursor(int id) {
		Display display = Display.getDefault();
		if (display != null)
		{
			Cursor cursor = display.getSystemCursor(id);
			Shell shell = display.getActiveShell();
			if (shell == null) {
				shell = PlatformUI.getWorkbench().
						getActiveWorkbenchWindow().getShell();
			}
			if (shell != null) {
				shell.setCursor(cursor);
			}
		}
	}

	/**
	 * Closing the box any way other than NO keeps the default YES.
	 */
	private static int promptReplace() {
		int result = REPLACE_YES;
		MessageBox askReplaceBox = new MessageBox(PlatformUI.getWorkbench().
				getActiveWorkbenchWindow().getShell(), SWT.YES | SWT.NO | SWT.ICON_QUESTION);
		askReplaceBox.setMessage("Replace file?");
		askReplaceBox.setText("File already exists.");
		int response = askReplaceBox.open();
		if (response == SWT.NO) {
			result = REPLACE_NO;
		} else if (response == SWT.YES) {
			result = REPLACE_YES;
		}
		return result;
	}
	
	// General purpose file copy helper.
	private static int copyFile(String sourcePath, String destPath) {
		// Returns -1 when the source is missing or copying fails, 0 otherwise; the destination is
		// overwritten. loadAnalysis ignores this result, so a missing source leaves any cached
		// roots.ini as it was.
		File source = new File(sourcePath);
		File dest = new File(destPath);
		// Make certain that source exists.
		if (!source.exists()) {
			return -1;
		}

		try (InputStream in = new FileInputStream(source);
			OutputStream out = new FileOutputStream(dest)) {
			 
			// Transfer bytes from in to out
			int len;
			while ((len = in.read(scratchBuffer)) > 0) {
			   out.write(scratchBuffer, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			return -1;
		}
		return 0;
	}

	/**
	 * Null when the file is absent or parse fails, so getCurrentRootSpecFilePath then falls back
	 * to the source's own root spec file.
	 */
	private static ArchiveDescriptionModel openArchiveDescription(String path) {
		ArchiveDescriptionModel adm = null;
		File file = new File(path);
		if (file.exists()) {
			adm = new ArchiveDescriptionModel();
			if (adm.parse(path) == false) {
				adm = null;
			}
		}
		return adm;
	}
	
	/**
	 * Serializes to memory so addFile can stream the description like a cached file; if writeXml
	 * fails the entry is empty.
	 */
	private static InputStream createArchiveDescription(int version, AnalysisSource analysisSource) {
		String rootSpecFile = null;
		if (analysisSource != null) {
			rootSpecFile = analysisSource.getRootSpecFile();
		}

		ArchiveDescriptionModel adm = new ArchiveDescriptionModel(version, rootSpecFile);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		adm.writeXml(stream);
		
		return new ByteArrayInputStream(stream.toByteArray());
	}
}
