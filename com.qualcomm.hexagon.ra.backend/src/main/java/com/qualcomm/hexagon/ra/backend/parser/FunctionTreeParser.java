package com.qualcomm.hexagon.ra.backend.parser;

import com.qualcomm.hexagon.ra.backend.core.HexagonConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser for the function list the analyzer backend writes (RA_FunctionList.xml) and its warnings
 * (RA_FuncWarningList.xml). It builds one FunctionTreeModel per function, links callers and
 * callees, and hands the function list and the tree roots to the views through OSGi events.
 * Children of a tree node are built on demand by loadLazyChild.
 * <p>
 * RA_FunctionList.xml holds one <code>function</code> element per function:
 * <pre>
 * &lt;FunctionList&gt;
 *   &lt;function&gt;
 *     &lt;Name&gt;main&lt;/Name&gt; &lt;Mangled&gt;main&lt;/Mangled&gt; &lt;Path&gt;/src/main.c&lt;/Path&gt;
 *     &lt;CodeSize&gt;52&lt;/CodeSize&gt; &lt;Stack&gt;32&lt;/Stack&gt; &lt;CumStack&gt;80&lt;/CumStack&gt;
 *     &lt;CumUserStack&gt;80&lt;/CumUserStack&gt; &lt;Scope&gt;1&lt;/Scope&gt; &lt;Branch&gt;0&lt;/Branch&gt;
 *     &lt;IsAid&gt;0&lt;/IsAid&gt; &lt;Child&gt;foo&lt;/Child&gt; &lt;Child&gt;bar&lt;/Child&gt;
 *   &lt;/function&gt;
 * &lt;/FunctionList&gt;
 * </pre>
 * Mangled is the function's key (its name when empty); each Child names a callee by its key.
 * Scope and Branch carry the SCOPE_* and BRANCH_* codes of HexagonConstants. RA_FuncWarningList.xml
 * holds <code>warning</code> elements with Key, Path, Line and Message.
 */
public class FunctionTreeParser extends Thread {
	/**
	 * Key of the node that stands in for a callee below the maximum tree depth.
	 */
	public static final String MAX_DEPTH_KEY = "MaximumTreeDepthReached";

	private String filePath;
	private String warningFilePath;
	private RootSpecModel rootSpecModel;
	/**
	 * The DEPTH preference, read when the parser runs. 0 means no limit.
	 */
	private int maxDepth = HexagonConstants.DEFAULT_DEPTH;

	private HashMap<String, FunctionTreeModel> functions;
	private ArrayList<FunctionTree> functionList;
	private ArrayList<FunctionTree> defaultRoots;
	private ArrayList<FunctionTree> userRoots;
	private boolean hasAidingEntries = false;
	/**
	 * Only the parser that serves the views posts the wait dialog's progress.
	 */
	private boolean servesViews = false;

	/**
	 * Reads from the storage directory and answers the views' requests, like MemoryListParser.
	 */
	public FunctionTreeParser() {
		this(HexagonConstants.getStorageDirectory(), HexagonConstants.DEFAULT_DEPTH);
		registerOSGiEvents();
		servesViews = true;
	}

	/**
	 * @param directory
	 *            directory holding the result files, ending with a separator
	 * @param maxDepth
	 *            deepest call level built by loadLazyChild, 0 for no limit
	 */
	FunctionTreeParser(String directory, int maxDepth) {
		filePath = directory + HexagonConstants.RA_FUNCTION_LIST_CACHE_FILE;
		warningFilePath = directory + HexagonConstants.RA_FUNCTION_WARN_LIST_CACHE_FILE;
		this.maxDepth = maxDepth;
	}

	/**
	 * set the root specification that decides the user roots of the next run
	 * 
	 * @param rootSpecModel
	 *            roots read from the root specification file, may be null
	 */
	public void setRootSpecModel(RootSpecModel rootSpecModel) {
		this.rootSpecModel = rootSpecModel;
	}

	/**
	 * run method for the parser: parses, sends the results and closes the wait dialog, also on
	 * failure.
	 */
	public void run() throws ParseException {
		try {
			maxDepth = Platform.getPreferencesService().getInt(HexagonConstants.PREF_CLASS,
					HexagonConstants.PREF_MAX_DEPTH, HexagonConstants.DEFAULT_DEPTH, null);
			parse();
			sendFunctionTreeEvent();
			sendFunctionListEvent();
		} finally {
			postEvent(HexagonConstants.EVENT_WAIT_NUM_CLOSE, new HashMap<String, Object>());
		}
	}

	/**
	 * Reads both files and builds the function list, the default roots (functions no other
	 * function calls, then one function of each call cycle nothing else reaches) and the user roots
	 * of the root specification, grouped under a module node where the file names one.
	 */
	void parse() throws ParseException {
		LinkedHashMap<String, FunctionTreeModel> parsed = new LinkedHashMap<String, FunctionTreeModel>();
		readXml(filePath, new ElementHandler("function") {
			@Override
			void element(Map<String, String> values, ArrayList<String> children) {
				FunctionTreeModel ftm = new FunctionTreeModel(values.get("Name"));
				String mangled = values.get("Mangled");
				if (mangled != null && !mangled.isEmpty()) {
					ftm.setKey(mangled);
					ftm.setMangled(mangled);
				}
				ftm.setId(parsed.size());
				ftm.setPath(value(values, "Path", ""));
				ftm.setCodeSize(value(values, "CodeSize", "0"));
				ftm.setStack(value(values, "Stack", "0"));
				ftm.setCumStack(value(values, "CumStack", "0"));
				ftm.setCumUserStack(value(values, "CumUserStack", "0"));
				ftm.setScope(value(values, "Scope", ""));
				ftm.setBranch(value(values, "Branch", ""));
				ftm.setAidEntry(value(values, "IsAid", "").contains("1"));
				for (String child : children) {
					ftm.addChild(child);
				}
				parsed.put(ftm.getKey(), ftm);
			}
		});
		if (parsed.isEmpty()) {
			throw new ParseException(ParseException.ERROR_EMPTY);
		}

		postWaitNumber(HexagonConstants.EVENT_SET_WAIT_NUM, parsed.size());
		HashMap<FunctionTreeModel, FunctionTree> trees = new HashMap<FunctionTreeModel, FunctionTree>();
		ArrayList<FunctionTree> list = new ArrayList<FunctionTree>();
		boolean aiding = false;
		int count = 0;
		for (FunctionTreeModel ftm : parsed.values()) {
			// Callees the file does not list cannot be shown, so their names are dropped; the
			// tree offers as many rows as names remain.
			Iterator<String> names = ftm.getChildrenNames().iterator();
			while (names.hasNext()) {
				FunctionTreeModel child = parsed.get(names.next());
				if (child == null) {
					names.remove();
				} else {
					ftm.addChild(child);
					child.addParent(ftm);
				}
			}
			FunctionTree ft = new FunctionTree(ftm);
			trees.put(ftm, ft);
			list.add(ft);
			aiding |= ftm.isAidEntry();
			if (++count % 100 == 0) {
				postWaitNumber(HexagonConstants.EVENT_UPDATE_WAIT_NUM, count);
			}
		}

		readXml(warningFilePath, new ElementHandler("warning") {
			@Override
			void element(Map<String, String> values, ArrayList<String> children) {
				FunctionTreeModel ftm = parsed.get(values.get("Key"));
				if (ftm != null) {
					if (ftm.getErrors() == null) {
						ftm.setErrors(new ArrayList<FunctionErrorModel>());
					}
					ftm.getErrors().add(new FunctionErrorModel(ftm.getKey(), value(values, "Path", ""),
							value(values, "Line", ""), value(values, "Message", "")));
				}
			}
		});

		ArrayList<FunctionTree> roots = new ArrayList<FunctionTree>();
		HashMap<FunctionTreeModel, Boolean> reached = new HashMap<FunctionTreeModel, Boolean>();
		for (FunctionTreeModel ftm : parsed.values()) {
			boolean called = false;
			for (FunctionTreeModel parent : ftm.getParents()) {
				called |= parent != ftm;
			}
			if (!called) {
				roots.add(trees.get(ftm));
				markReached(ftm, reached);
			}
		}
		for (FunctionTreeModel ftm : parsed.values()) {
			if (!reached.containsKey(ftm)) {
				roots.add(trees.get(ftm));
				markReached(ftm, reached);
			}
		}

		functions = parsed;
		ArrayList<FunctionTree> user = new ArrayList<FunctionTree>();
		if (rootSpecModel != null && rootSpecModel.hasRoots()) {
			HashMap<String, FunctionTree> modules = new HashMap<String, FunctionTree>();
			for (FunctionTreeModel ftm : parsed.values()) {
				String module = rootSpecModel.getModuleName(ftm.getKey());
				if (module == null) {
					continue;
				}
				if (module.isEmpty()) {
					user.add(trees.get(ftm));
				} else {
					FunctionTree moduleTree = modules.get(module);
					if (moduleTree == null) {
						FunctionTreeModel moduleModel = new FunctionTreeModel(module, true);
						moduleModel.setId(parsed.size() + modules.size());
						moduleTree = new FunctionTree(moduleModel);
						modules.put(module, moduleTree);
						user.add(moduleTree);
					}
					moduleTree.getSelf().addChild(ftm.getKey());
				}
			}
			// A module's figures are the largest of its roots, which setChildren computes.
			for (FunctionTree moduleTree : modules.values()) {
				ArrayList<String> chain = new ArrayList<String>();
				chain.add(moduleTree.getSelf().getKey());
				loadLazyChild(chain, moduleTree);
			}
		}

		functionList = list;
		defaultRoots = roots;
		userRoots = user;
		hasAidingEntries = aiding;
	}

	private void markReached(FunctionTreeModel ftm, HashMap<FunctionTreeModel, Boolean> reached) {
		ArrayList<FunctionTreeModel> pending = new ArrayList<FunctionTreeModel>();
		pending.add(ftm);
		while (!pending.isEmpty()) {
			FunctionTreeModel next = pending.remove(pending.size() - 1);
			if (reached.put(next, Boolean.TRUE) == null) {
				pending.addAll(next.getChildren());
			}
		}
	}

	/**
	 * Builds the children of a tree node, one per callee name. A callee already on the call chain
	 * becomes the last node of its recursion; below the maximum depth each callee is replaced by a
	 * node with the key MAX_DEPTH_KEY that has no children.
	 * 
	 * @param callChain
	 *            keys from the root down to ft itself
	 * @param ft
	 *            node whose children are loaded
	 */
	public void loadLazyChild(ArrayList<String> callChain, FunctionTree ft) {
		ArrayList<FunctionTree> children = new ArrayList<FunctionTree>();
		for (String name : ft.getSelf().getChildrenNames()) {
			FunctionTreeModel child = functions.get(name);
			FunctionTree node;
			if (maxDepth > 0 && callChain.size() >= maxDepth) {
				FunctionTreeModel limit = new FunctionTreeModel(child.getName());
				limit.setKey(MAX_DEPTH_KEY);
				limit.setId(child.getId());
				node = new FunctionTree(limit);
			} else {
				node = new FunctionTree(child);
				node.setLastRecursiveNode(callChain.contains(child.getKey()));
			}
			children.add(node);
		}
		ft.setChildren(children);
	}

	/**
	 * check if the last run found any function
	 * 
	 * @return true if there are functions, false otherwise
	 */
	public boolean hasFunctionNodes() {
		return functionList != null && !functionList.isEmpty();
	}

	/**
	 * export the functions to CSV
	 * 
	 * @param file
	 *            - file stream linked to the CSV file
	 */
	public void exportFunctions(FileWriter file) {
		try {
			file.write("Name,Code Size,Stack,Cumulative Stack,Cumulative User Stack,State,Scope,Mangled Name,File Path\n");
			if (functionList == null) {
				return;
			}
			for (FunctionTree ft : functionList) {
				FunctionTreeModel model = ft.getSelf();
				file.write('"' + model.getName() + "\"," + model.getCodeSize() + ',' + model.getStack() + ','
						+ model.getCumStack() + ',' + model.getCumUserStack() + ',' + model.getBranch() + ','
						+ model.getScope() + ",\"" + model.getKey() + "\",\"" + model.getPath() + "\"\n");
			}
		} catch (IOException e) {
			throw new ParseException(ParseException.ERROR_IO, e);
		}
	}

	ArrayList<FunctionTree> getFunctionList() {
		return functionList;
	}

	ArrayList<FunctionTree> getDefaultRoots() {
		return defaultRoots;
	}

	ArrayList<FunctionTree> getUserRoots() {
		return userRoots;
	}

	private void reset() {
		functions = null;
		functionList = null;
		defaultRoots = null;
		userRoots = null;
		hasAidingEntries = false;
	}

	/**
	 * The views sort the lists they get, so each receives its own copy of the function list.
	 */
	private void sendFunctionTreeEvent() {
		if (functionList == null)
			return;
		Map<String, Object> prop = new HashMap<String, Object>();
		prop.put(HexagonConstants.EVENT_DATA_FUNCTION_TREE, defaultRoots);
		prop.put(HexagonConstants.EVENT_DATA_USER_ROOT_LIST, userRoots);
		prop.put(HexagonConstants.EVENT_DATA_FUNCTION_LIST, new ArrayList<FunctionTree>(functionList));
		prop.put(HexagonConstants.EVENT_DATA_HAS_AIDING_ENTRIES, hasAidingEntries);
		postEvent(HexagonConstants.EVENT_FUNCTION_TREE, prop);
	}

	private void sendFunctionListEvent() {
		if (functionList == null)
			return;
		Map<String, Object> prop = new HashMap<String, Object>();
		prop.put(HexagonConstants.EVENT_DATA_FUNCTION_LIST, new ArrayList<FunctionTree>(functionList));
		prop.put(HexagonConstants.EVENT_DATA_HAS_AIDING_ENTRIES, hasAidingEntries);
		postEvent(HexagonConstants.EVENT_FUNCTION_LIST, prop);
	}

	private void postWaitNumber(String topic, int number) {
		if (!servesViews)
			return;
		Map<String, Object> prop = new HashMap<String, Object>();
		prop.put(HexagonConstants.EVENT_WAIT_DATA, Integer.valueOf(number));
		postEvent(topic, prop);
	}

	private void postEvent(String topic, Map<String, Object> prop) {
		BundleContext ctx = FrameworkUtil.getBundle(FunctionTreeParser.class).getBundleContext();
		ServiceReference<EventAdmin> ref = ctx.getServiceReference(EventAdmin.class);
		EventAdmin eventAdmin = ctx.getService(ref);
		eventAdmin.postEvent(new Event(topic, prop));
		ctx.ungetService(ref);
	}

	/**
	 * register OSGi events so the views opened after parsing get the results on request
	 */
	private void registerOSGiEvents() {
		BundleContext ctx = FrameworkUtil.getBundle(FunctionTreeParser.class).getBundleContext();
		EventHandler eventHandler = new EventHandler() {
			@Override
			public void handleEvent(Event event) {
				if (event.getTopic().equals(HexagonConstants.EVENT_FUNCTION_TREE_REQUEST)) {
					sendFunctionTreeEvent();
				} else if (event.getTopic().equals(HexagonConstants.EVENT_FUNCTION_LIST_REQUEST)) {
					sendFunctionListEvent();
				} else if (event.getTopic().equals(HexagonConstants.EVENT_MODEL_RESET)) {
					reset();
				}
			}
		};
		String eventTypes[] = { HexagonConstants.EVENT_FUNCTION_TREE_REQUEST,
				HexagonConstants.EVENT_FUNCTION_LIST_REQUEST, HexagonConstants.EVENT_MODEL_RESET };
		Dictionary<String, Object> props = new Hashtable<String, Object>();
		props.put(EventConstants.EVENT_TOPIC, eventTypes);
		ctx.registerService(EventHandler.class, eventHandler, props);
	}

	/**
	 * A missing file is read as empty; the function list is then reported as having no nodes.
	 */
	private static void readXml(String path, ElementHandler handler) throws ParseException {
		if (!new File(path).isFile()) {
			return;
		}
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException | SAXException e) {
			// feature not supported by this parser; keep its defaults
		}
		try {
			SAXParser sp = spf.newSAXParser();
			sp.parse(new File(path), handler);
		} catch (SAXException e) {
			throw new ParseException(ParseException.ERROR_SAX, e);
		} catch (IOException ioe) {
			throw new ParseException(ParseException.ERROR_IO, ioe);
		} catch (ParserConfigurationException pce) {
			throw new ParseException(ParseException.ERROR_CFG, pce);
		}
	}

	private static String value(Map<String, String> values, String tag, String missing) {
		String v = values.get(tag);
		return v == null ? missing : v;
	}

	/**
	 * Collects the text of each field below a record element and hands the record over at its end
	 * tag. Text is gathered across characters() calls, which split it at entities.
	 */
	private abstract static class ElementHandler extends DefaultHandler {
		private final String recordTag;
		private HashMap<String, String> values;
		private ArrayList<String> children;
		private StringBuilder text;

		ElementHandler(String recordTag) {
			this.recordTag = recordTag;
		}

		abstract void element(Map<String, String> values, ArrayList<String> children);

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			if (qName.equalsIgnoreCase(recordTag)) {
				values = new HashMap<String, String>();
				children = new ArrayList<String>();
			}
			text = new StringBuilder();
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			if (values == null) {
				return;
			}
			if (qName.equalsIgnoreCase(recordTag)) {
				element(values, children);
				values = null;
			} else if (qName.equals("Child")) {
				children.add(text.toString());
			} else {
				values.put(qName, text.toString());
			}
		}
	}
}
