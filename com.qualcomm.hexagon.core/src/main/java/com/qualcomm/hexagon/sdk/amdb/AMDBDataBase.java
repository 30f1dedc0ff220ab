/*
 * Keeps a per-device record of audio modules and their parameters. The record is saved as XML in
 * the plugin state area and mirrored onto connected Android targets by running the amdb_mgr and
 * avs_ctl_app tools through adb shell. All state lives in static fields, so the getDefault
 * instance and any other instance share one amdbdb list and one isDirty flag. initAMDBDatabase
 * loads the XML through read. Each edit method looks a device up by name in amdbdb, copies or
 * checks the needed file on the target, runs a tool, then updates the stored Module or Parameter
 * and its added-to-device flag. shutdownAMDBDatabase writes the list back through write, and
 * deviceStateChanged replays the stored modules when a target comes online.
 */
package com.qualcomm.hexagon.sdk.amdb;

import com.qualcomm.hexagon.core.HexagonCorePlugin;
import com.qualcomm.ide.core.device.DeviceDatabase;
import com.qualcomm.ide.core.device.IDeviceListener;
import com.qualcomm.ide.core.device.ISharedObjectDeviceInfo;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.hlos.IHLOS;
import com.qualcomm.ide.hlos.android.Android;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AMDBDataBase {

	/**
	 * Set by each successful change to amdbdb, including changes that only flip added-to-device
	 * flags. No code here resets it to false, so after one change every later shutdownAMDBDatabase
	 * call rewrites the XML file.
	 */
	private static boolean isDirty = false;
	/**
	 * The stored record: one Device per target name, each holding its Module list. read clears and
	 * refills it. Every lookup below is a linear search by device name that takes the first match,
	 * so when no entry matches, the index ends equal to amdbdb.size().
	 */
	private static ArrayList<Device> amdbdb = new ArrayList<Device>();
	/**
	 * Listener registry; addListener and removeListener keep it free of duplicate entries.
	 */
	private static List<IDeviceListener> deviceListeners = new ArrayList<IDeviceListener>();
	/**
	 * Absolute path of the saved XML inside the plugin state location. It is resolved once when
	 * the class is loaded, so HexagonCorePlugin.getDefault must already return the plugin by then.
	 */
	private static String filename = HexagonCorePlugin.getDefault().getStateLocation().append("com.qualcomm.hexagon.core.amdbdb.xml").toPortableString();
	/**
	 * Root element name used by write; read does not check it and collects device elements from
	 * anywhere in the document.
	 */
	private static String ROOT_ELEMENT = "devices";
	/**
	 * Instance handed out by getDefault, created on its first call.
	 */
	private static AMDBDataBase amdbDatabase;
	/**
	 * List returned by initializeAllDevicesAndModules. That method appends to it and never clears
	 * it, so entries from earlier calls remain.
	 */
	private static ArrayList<Device> devices = new ArrayList<Device>();
	/**
	 * Distinct HLOS names, from toString of each non-simulator device's HLOS, collected by
	 * deviceStateChanged; the contains check keeps one entry per name.
	 */
	private static ArrayList<String> hlos = new ArrayList<String>();
	/**
	 * Becomes true on the first initAMDBDatabase call and is never reset.
	 */
	private static boolean initialize = false;
	/**
	 * Path segments that pushAMDBManagertoDevice joins under the SDK root, giving for example
	 * <sdk>/lib/audio/amdb_mgr/android_Debug/amdb_mgr and
	 * <sdk>/lib/audio/amdb_mgr/hexagon_Debug_dynamic/libadsp_amdb_skel.so.
	 */
	private static final String LIB="lib";
	private static final String AUDIO="audio";
	private static final String AMDB_MGR="amdb_mgr";
	private static final String AVS_CTL="avs_ctl";
	private static final String HEXAGON_DEBUG_DYNAMIC="hexagon_Debug_dynamic";
	private static final String LIBADSP_AMDB_SKEL_SO="libadsp_amdb_skel.so";
	private static final String ANDROID_DEBUG="android_Debug";
	private static final String AVS_CTL_APP="avs_ctl_app";
	private static final String LIBAVS_CTL_SKEL_SO="libavs_ctl_skel.so";
	/**
	 * Target directory for module libraries and the test signature. The trailing slash lets a bare
	 * file name be appended directly, as in /system/lib/rfsa/adsp/testsig-<id>.so.
	 */
	private static final String SYSTEM_LIB_RFSA_ADSP="/system/lib/rfsa/adsp/";
	/**
	 * read runs on every call, before the flag is tested, so each call reloads amdbdb from the XML
	 * file and drops unsaved in-memory changes. The flag only records that a call has happened.
	 */
	public void initAMDBDatabase() throws CoreException{
		read();
		if(!initialize){
			initialize = true;
		}
		else {
			return;
		}
	}

	/**
	 * Installs the two on-target tools and their DSP libraries from the SDK on every valid Android
	 * device, then makes sure each device has its test signature library. Any exception stops the
	 * loop, so devices earlier in the array keep what was already pushed to them, and later ones
	 * get nothing.
	 */
	public void pushAMDBManagertoDevice(String sdk_path) throws CoreException{

		// Two base directories under the SDK root; each holds an android_Debug folder with the
		// executable and a hexagon_Debug_dynamic folder with the skel library.
		IPath amdb_mgr_path = new Path(sdk_path).append(LIB).append(AUDIO).append(AMDB_MGR);
		IPath avs_ctl_path = new Path(sdk_path).append(LIB).append(AUDIO).append(AVS_CTL);

		File amdb_mgr = new File(amdb_mgr_path.append(ANDROID_DEBUG).append(AMDB_MGR).toPortableString());
		File amdb_mgr_so = new File(amdb_mgr_path.append(HEXAGON_DEBUG_DYNAMIC).append(LIBADSP_AMDB_SKEL_SO).toPortableString());

		File avs_ctl = new File(avs_ctl_path.append(ANDROID_DEBUG).append(AVS_CTL_APP).toPortableString());
		File avs_ctl_so = new File(avs_ctl_path.append(HEXAGON_DEBUG_DYNAMIC).append(LIBAVS_CTL_SKEL_SO).toPortableString());

		// All four local files must exist before any device is touched; otherwise the call fails
		// at once with the SDK message.
		if(amdb_mgr.exists() && amdb_mgr_so.exists() && avs_ctl.exists() && avs_ctl_so.exists()){

			com.qualcomm.ide.core.device.Device[] devices = null;
			devices = DeviceDatabase.getDefault().getValidDevices();

			for(int deviceIndex=0; deviceIndex<devices.length; deviceIndex++){
				IHLOS hlos = (IHLOS)devices[deviceIndex].getHLOS();
				// Devices whose HLOS is null or is not Android are skipped without error.
				if(hlos!=null && hlos instanceof Android){
					String device = devices[deviceIndex].getName();
					// runAsRoot is called before the pushes, so the copy into the system library
					// folder runs after it.
					hlos.runAsRoot(device);
					// Both executables go to the device's data folder, which is why every later
					// command runs them as ./data/amdb_mgr and ./data/avs_ctl_app.
					hlos.pushExecutable(new String[]{amdb_mgr.getAbsolutePath(), avs_ctl.getAbsolutePath()}, "data", device);
					hlos.copyFiles(new String[]{amdb_mgr_so.getAbsolutePath(), avs_ctl_so.getAbsolutePath()}, "system/lib/rfsa/adsp", device);
					ISharedObjectDeviceInfo sharedObjectInfo =  (ISharedObjectDeviceInfo)devices[deviceIndex].getOtherInfo();
					
					// The device's extra info must carry the signature file location; a null value
					// aborts the whole call for the remaining devices.
					if (sharedObjectInfo == null)
						throw new CoreException("Test sig not generated");
					String testSiglocation = sharedObjectInfo.getSharedObjectSigFile();
					// The signature name is built from the device ID: a device with ID 1234 is
					// checked for /system/lib/rfsa/adsp/testsig-1234.so. When that file is already
					// present, nothing is copied and the target is not restarted.
					if(!hlos.fileexist(device, SYSTEM_LIB_RFSA_ADSP+"testsig-" +devices[deviceIndex].getId()+".so")){
						File testSig = new File(testSiglocation);
						if (testSig.exists()){
							hlos.copyFiles(new String[] { testSiglocation }, SYSTEM_LIB_RFSA_ADSP, device);
							// The target restarts only after a new signature has been copied.
							hlos.restartTarget(device);
						}
						else
							throw new CoreException("Test sig not found, set SDK path");						
						
					}
				}
			}
		}
		else
			throw new CoreException("AMDB manager files not found in the Hexagon SDK");

	}

	/**
	 * Reacts to a device event. A device named exactly "simulator" only has its stored module and
	 * parameter flags set to added. For other devices, the HLOS name is recorded, and on
	 * DEVICE_ONLINE the target's module registrations are cleared and every stored module is
	 * registered again. A failed module registration throws and leaves the modules after it with
	 * their flags reset to false. Any event other than DEVICE_ONLINE only records the HLOS name.
	 */
	public void deviceStateChanged(com.qualcomm.ide.core.device.Device device, int event) throws CoreException{		
		// The simulator check comes before any HLOS access, so a simulator device needs no HLOS.
		if(device.getName().equals("simulator")){
			int devInd;
			for(devInd=0; devInd<amdbdb.size(); devInd++){
				if(amdbdb.get(devInd).getName().equals(device.getName()))
					break;
			}
			ArrayList<Module> modules = null;
			// When the name is not stored, devInd equals amdbdb.size() and modules stays null, so
			// nothing changes.
			if(amdbdb.size()>devInd)
				modules =  amdbdb.get(devInd).getModules();
			if(modules!=null){
				for(int moduleIndex=0; moduleIndex<modules.size(); moduleIndex++){
					modules.get(moduleIndex).setmoduleAddedtoDevice(true);
					ArrayList<Parameter> params = modules.get(moduleIndex).getparameters();
					for(int paramInd=0; paramInd<params.size(); paramInd++){
						modules.get(moduleIndex).getparameters().get(paramInd).setParamAddedtoDevice(true);
					}
				}
			}
			return;
		}

		if(!hlos.contains(device.getHLOS().toString())){
			hlos.add(device.getHLOS().toString());
		}

		// The device is first run as root, then every stored flag is cleared. Each flag is set
		// again only when its command below succeeds.
		if(event == DeviceDatabase.DEVICE_ONLINE){
			((IHLOS)device.getHLOS()).runAsRoot(device.getName());
			int devInd;
			for(devInd=0; devInd<amdbdb.size(); devInd++){
				if(amdbdb.get(devInd).getName().equals(device.getName()))
					break;
			}
			ArrayList<Module> modules = null;
			if(amdbdb.size()>devInd)
				modules =  amdbdb.get(devInd).getModules();
			if(modules!=null){
				for(int moduleIndex=0; moduleIndex<modules.size(); moduleIndex++){
					modules.get(moduleIndex).setmoduleAddedtoDevice(false);
					ArrayList<Parameter> params = modules.get(moduleIndex).getparameters();
					for(int paramInd=0; paramInd<params.size(); paramInd++){
						modules.get(moduleIndex).getparameters().get(paramInd).setParamAddedtoDevice(false);
					}
				}
		 		// Both remove_all_appi and remove_all_capi run before any add, so re-adding the
		 		// stored modules cannot clash with earlier registrations. Their results are
		 		// ignored.
		 		List<String> cmd=new ArrayList<String>();
		 		//Removes all the pre-installed Modules
		 		cmd.add("adb");
		 		cmd.add("-s");
		 		cmd.add(device.getName());
		 		cmd.add("shell");
		 		cmd.add("./data/amdb_mgr");
		 		cmd.add("remove_all_appi");
		 		((IHLOS)device.getHLOS()).runCommand(cmd);
		 		
		 		cmd.clear();
		 		
		 		cmd.add("adb");
		 		cmd.add("-s");
		 		cmd.add(device.getName());
		 		cmd.add("shell");
		 		cmd.add("./data/amdb_mgr");
		 		cmd.add("remove_all_capi");
		 		((IHLOS)device.getHLOS()).runCommand(cmd);
		 		
		 		cmd.clear();
				// Modules are replayed in stored order. moduleResult and paramResult start as null
				// for each module, so a module that is never sent to the device still counts as a
				// success further down.
				for(int moduleIndex=0; moduleIndex<modules.size(); moduleIndex++){
					String moduleResult = null;
					String paramResult = null;
					// A module with a blank constructor is not registered through amdb_mgr. Only
					// its parameters whose local data files exist are sent with set_param_copp,
					// and the module is then marked added.
					if(modules.get(moduleIndex).getConstructor().trim().equals("")){
						ArrayList<Parameter> params = modules.get(moduleIndex).getparameters();
						for(int paramInd=0; paramInd<params.size(); paramInd++){
							File file = new File(params.get(paramInd).getParamdataFile());
							if(file.exists()){
								cmd.clear();
								cmd.add("adb");
								cmd.add("-s");
								cmd.add(device.getName());
								cmd.add("shell");
								cmd.add("./data/avs_ctl_app");
								cmd.add("set_param_copp");
								cmd.add(params.get(paramInd).getTopologyId());
								cmd.add(modules.get(moduleIndex).getModuleID());
								cmd.add(params.get(paramInd).getParamId());
								// Only the file name is passed, under /data, so a local path such
								// as params/eq.bin becomes /data/eq.bin. The file is expected to
								// be on the target already; this method copies nothing.
								cmd.add("/data/"+new File(params.get(paramInd).getParamdataFile()).getName());
								paramResult = ((IHLOS)device.getHLOS()).runCommand(cmd);
								
								if(paramResult==null){
									modules.get(moduleIndex).getparameters().get(paramInd).setParamAddedtoDevice(true);
								}
								else{
									modules.get(moduleIndex).getparameters().get(paramInd).setParamAddedtoDevice(false);
								}
							}
						}
					}
					else{
						// The existence check is on the local path, yet only the file name is
						// passed to add_appi/add_capi, so the library is expected to already be in
						// the target's library folder.
						File file = new File(modules.get(moduleIndex).getFileNameString());
						if(file.exists()){
							cmd.clear();
							cmd.add("adb");
							cmd.add("-s");
							cmd.add(device.getName());
							cmd.add("shell");
							cmd.add("./data/amdb_mgr");
							String filter = modules.get(moduleIndex).getFilter();
							// The subcommand depends on the filter. For a filter other than APPI
							// or CAPI no subcommand is added, and the module ID becomes the first
							// argument after ./data/amdb_mgr.
							if(filter.equals("APPI"))
								cmd.add("add_appi");
							else if(filter.equals("CAPI"))
								cmd.add("add_capi");
							cmd.add(modules.get(moduleIndex).getModuleID());
							cmd.add(modules.get(moduleIndex).getPreload());
							cmd.add(new File(modules.get(moduleIndex).getFileNameString()).getName());
							cmd.add(modules.get(moduleIndex).getSizeFunction());
							cmd.add(modules.get(moduleIndex).getConstructor());						
							moduleResult = ((IHLOS)device.getHLOS()).runCommand(cmd);
							//Set the module parameters
							if(moduleResult==null){
								ArrayList<Parameter> params = modules.get(moduleIndex).getparameters();
								for(int paramInd=0; paramInd<params.size(); paramInd++){
									File paramFile = new File(params.get(paramInd).getParamdataFile());
									if(paramFile.exists()){
										cmd.clear();
										cmd.add("adb");
										cmd.add("-s");
										cmd.add(device.getName());
										cmd.add("shell");
										cmd.add("./data/avs_ctl_app");
										cmd.add("set_param_copp");
										cmd.add(params.get(paramInd).getTopologyId());
										cmd.add(modules.get(moduleIndex).getModuleID());
										cmd.add(params.get(paramInd).getParamId());
										cmd.add("/data/"+new File(new File(params.get(paramInd).getParamdataFile()).getName()).getName());
										paramResult = ((IHLOS)device.getHLOS()).runCommand(cmd);
										cmd.clear();
										
										if(paramResult==null){
											modules.get(moduleIndex).getparameters().get(paramInd).setParamAddedtoDevice(true);
										}
										else{
											modules.get(moduleIndex).getparameters().get(paramInd).setParamAddedtoDevice(false);
										}
									}
								}
							}
						}
						else{
							// A missing local module file skips the module. Its flags stay false
							// from the reset above, and isDirty is not set for it.
							continue;
						}
					}
					// A non-null result is the tool's error text. The module and all its
					// parameters are marked not added, and the exception ends the replay, so later
					// modules keep the false flags set earlier.
					if(moduleResult != null){
						modules.get(moduleIndex).setmoduleAddedtoDevice(false);
						ArrayList<Parameter> params = modules.get(moduleIndex).getparameters();
						for(int paramInd=0; paramInd<params.size(); paramInd++){
							modules.get(moduleIndex).getparameters().get(paramInd).setParamAddedtoDevice(false);
						}
						throw new CoreException(moduleResult);
					}
					// Reached for each module that was registered or needed no registration.
					isDirty = true;
					modules.get(moduleIndex).setmoduleAddedtoDevice(true);
				}				
			}
		}
	}

	/**
	 * Builds a new list with one entry per connected valid device. The stored Device object is
	 * used when the name is in amdbdb; otherwise a fresh Device is made and not stored. If the
	 * device database fails, the error is logged and an empty list is returned.
	 */
	public ArrayList<Device> getAllDevicesAndModules(){
		ArrayList<Device> devices = new ArrayList<Device>();
		com.qualcomm.ide.core.device.Device[] connectedDevices = null;
		try {
			connectedDevices = DeviceDatabase.getDefault().getValidDevices();
		} catch (CoreException e) {
			HexagonCorePlugin.log(e);
			return devices;
		}
		boolean deviceFound = false;
		int devInd;
		for(int deviceIndex=0; deviceIndex<connectedDevices.length; deviceIndex++){
			for(devInd=0; devInd<amdbdb.size(); devInd++){
				if(amdbdb.get(devInd).getName().equals(connectedDevices[deviceIndex].getName())){
					deviceFound = true;
					break;
				}
			}
			// A fresh Device is made first and replaced by the stored one only when the search
			// broke out early, which the size guard confirms.
			Device dev = new Device(connectedDevices[deviceIndex].getName());
			if(deviceFound){
				if(amdbdb.size()>devInd)
					dev = amdbdb.get(devInd);
			}
			// The HLOS is set on the object that is returned. For a stored device this is the same
			// object held in amdbdb, so the first changeModuleParameter overload, which reads the
			// HLOS from amdbdb, sees it afterwards.
			dev.setHLOS(connectedDevices[deviceIndex].getHLOS());
			devices.add(dev);			
		}
		return devices;
	}

	/**
	 * Does the same matching as getAllDevicesAndModules but appends to the static devices list.
	 * Repeated calls therefore return the same list with the connected devices added again each
	 * time. On failure the error is logged and the list is returned as it stands.
	 */
	public ArrayList<Device> initializeAllDevicesAndModules(){
		com.qualcomm.ide.core.device.Device[] connectedDevices = null;
		try {
			connectedDevices = DeviceDatabase.getDefault().getValidDevices();
		} catch (CoreException e) {
			HexagonCorePlugin.log(e);
			return devices;
		}
		for(int deviceIndex=0; deviceIndex<connectedDevices.length; deviceIndex++){
			int devInd;
			for(devInd=0; devInd<amdbdb.size(); devInd++){
				if(amdbdb.get(devInd).getName().equals(connectedDevices[deviceIndex].getName()))
					break;
			}
			Device dev = new Device(connectedDevices[deviceIndex].getName());
			if(amdbdb.size()>devInd)
				dev = amdbdb.get(devInd);
			dev.setHLOS(connectedDevices[deviceIndex].getHLOS());
			devices.add(dev);			
		}
		return devices;
	}

	/**
	 * Returns true only when the listener was not yet registered and has now been added.
	 */
	public static boolean addListener(IDeviceListener listener) throws CoreException{
		if(!deviceListeners.contains(listener)){
			if(deviceListeners.add(listener))
				return true;
		}
		return false;
	}

	/**
	 * Returns true only when the listener was registered and has now been removed.
	 */
	public static boolean removeListener(IDeviceListener listener) throws CoreException{
		if(deviceListeners.contains(listener)){
			if(deviceListeners.remove(listener))
				return true;
		}
		return false;
	}

	/**
	 * Replaces the contents of amdbdb with what the saved XML holds. When the file does not exist,
	 * amdbdb is left as it is. Parser and I/O errors are rethrown as CoreException carrying only
	 * the message.
	 */
	private void read() throws CoreException{
		try {
			File fXmlFile = new File(filename);
			if(fXmlFile.exists()){
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				// With this parser feature set, a file that contains a DOCTYPE declaration fails
				// to parse, and the resulting SAXException becomes a CoreException.
				dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				Document doc = dBuilder.parse(fXmlFile);
				doc.getDocumentElement().normalize();

				if(amdbdb==null){
					amdbdb = new ArrayList<Device>();
				}
				// Clearing happens only after a successful parse, so a file that fails to parse
				// leaves the previous record unchanged.
				amdbdb.clear();
				NodeList deviceList = doc.getElementsByTagName("device");
				for (int deviceIndex = 0; deviceIndex < deviceList.getLength(); deviceIndex++ ) {

					Element deviceElement = (Element) deviceList.item(deviceIndex);
					// getElementsByTagName searches all descendants. A device element with no
					// module elements adds no Device at all, because the Device is created inside
					// the module loop.
					NodeList moduleList = deviceElement.getElementsByTagName("module");

					for (int moduleIndex = 0; moduleIndex < moduleList.getLength(); moduleIndex++ ) {

						Element moduleElement = (Element) moduleList.item(moduleIndex);
						// Each module element is expected to have a parameters child; its
						// parameter elements become the module's Parameter list.
						Element parameterListElement = (Element) moduleElement.getElementsByTagName("parameters").item(0);

						NodeList parameterList = parameterListElement.getElementsByTagName("parameter");
						boolean isExists = false;

						int devInd;
						for(devInd=0; devInd<amdbdb.size(); devInd++){
							if(amdbdb.get(devInd).getName().equals(deviceElement.getAttribute("name"))){
								isExists = true;
								break;
							}
						}

						// The Device is added on the first module of a new name. The second search
						// then finds its index, which is the last entry when it was just appended.
						if(!isExists){
							amdbdb.add(new Device(deviceElement.getAttribute("name")));
						}

						for(devInd=0; devInd<amdbdb.size(); devInd++){
							if(amdbdb.get(devInd).getName().equals(deviceElement.getAttribute("name")))
								break;
						}

						// Attribute values are read as strings. A missing attribute reads as an
						// empty string, and isstatic is true only for the exact text "true".
						Module newModule = new Module(moduleElement.getAttribute("id"), moduleElement.getAttribute("filter"), moduleElement.getAttribute("preload")
								, moduleElement.getAttribute("fileName"), moduleElement.getAttribute("getSize"), moduleElement.getAttribute("constructor")
								, moduleElement.getAttribute("isstatic").equals("true") ? true : false);

						for(int paramind = 0; paramind < parameterList.getLength(); paramind++){
							Element paramElement = (Element) parameterList.item(paramind);
							newModule.setparameters(new Parameter(paramElement.getAttribute("id"), paramElement.getAttribute("topologyId"), paramElement.getAttribute("dataFileName")
									, paramElement.getAttribute("maxdataLength")));
						}

						// Modules are appended in document order, so the order in the file is the
						// replay order used by deviceStateChanged.
						amdbdb.get(devInd).addModule(newModule);
					}
				}
			}
		} catch (ParserConfigurationException e) {
			throw new CoreException(e.getMessage());
		} catch (SAXException e) {
			throw new CoreException(e.getMessage());
		} catch (IOException e) {
			throw new CoreException(e.getMessage());
		}
	}

	/**
	 * Rebuilds the whole XML file from amdbdb and overwrites filename. Each device element is
	 * filled by the Device's write and gets one module child per stored Module, each filled by
	 * that Module's write.
	 */
	private void write() throws CoreException {
		try {

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.newDocument();
			Element rootElement = doc.createElement(ROOT_ELEMENT);
			doc.appendChild(rootElement);

			if(amdbdb!=null){
				for(int amdbInd=0; amdbInd<amdbdb.size(); amdbInd++){

					Device sqdevice = amdbdb.get(amdbInd);
					Element deviceNode = doc.createElement("device");
					sqdevice.write(doc, deviceNode);

					ArrayList<Module> modules = amdbdb.get(amdbInd).getModules();
					// A device whose module list is null is not written at all, because the device
					// node is attached to the root only inside this check.
					if(modules!=null){
						for(int modInd=0; modInd<modules.size(); modInd++){
							Element moduleNode = doc.createElement("module");
							modules.get(modInd).write(doc, moduleNode);
							deviceNode.appendChild(moduleNode);
						}
						rootElement.appendChild(deviceNode);
					}
				}
			}

			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);			
			StreamResult result = new StreamResult(new File(filename));
			// The output is indented by three spaces and has no XML declaration; read parses it
			// either way.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3");
			transformer.transform(source, result);

		} catch (TransformerConfigurationException e) {
			throw new CoreException(e.getMessage());
		} catch (TransformerException e) {
			throw new CoreException(e.getMessage());
		} catch (ParserConfigurationException e) {
			throw new CoreException(e.getMessage());
		}

	}

	/**
	 * Writes when something changed, or when no file exists yet. The first shutdown therefore
	 * always creates the file, even when amdbdb is empty.
	 */
	public void shutdownAMDBDatabase() throws CoreException {
		if(isDirty || !(new File(filename).exists())){
			write();
		}
	}

	/**
	 * Sends one parameter's data to a module on a connected target, then marks the stored
	 * parameter with the same param ID in every module with that module ID as added. The device
	 * must already be in amdbdb. If the name is not among the connected valid devices, nothing
	 * happens. With a null HLOS only isDirty is set.
	 */
	public void setParameter(String device, String moduleID, Parameter parameter) throws CoreException{
		int devInd;
		for(devInd=0; devInd<amdbdb.size(); devInd++){
			if(amdbdb.get(devInd).getName().equals(device))
				break;
		}
		ArrayList<Module> modules = amdbdb.get(devInd).getModules();
		com.qualcomm.ide.core.device.Device[] connectedDevices = null;
		try {
			connectedDevices = DeviceDatabase.getDefault().getValidDevices();
		} catch (CoreException e) {
			HexagonCorePlugin.log(e);
			throw e;
		}
		for(int deviceIndex=0; deviceIndex<connectedDevices.length; deviceIndex++){			
			if(connectedDevices[deviceIndex].getName().equals(device)){
				IHLOS hlos = (IHLOS)connectedDevices[deviceIndex].getHLOS();
				if(hlos!=null){
					try{						
						String dataFile = parameter.getParamdataFile();
						// A value with a path separator that exists locally is copied into /data
						// on the target. Any other value must already exist there as
						// /data/<value>: for example eq.bin is checked as /data/eq.bin.
						if((dataFile.contains("/") || dataFile.contains("\\")) && new File(dataFile).exists()){
							if(!hlos.copyFiles(new String[]{dataFile}, "/data", device)){
								throw new CoreException("Copy error");
							}
						}
						else{
							if(!hlos.fileexist(device, "/data/"+dataFile)){
								throw new CoreException("File doesn't exist");
							}
						}
						List<String> cmd=new ArrayList<String>();						
						cmd.add("adb");
						cmd.add("-s");
						cmd.add(device);
						cmd.add("shell");
						cmd.add("./data/avs_ctl_app");
						cmd.add("set_param_copp");
						cmd.add(parameter.getTopologyId());
						cmd.add(moduleID);
						cmd.add(parameter.getParamId());
						// Whichever branch ran above, the tool gets /data/ plus the bare file
						// name, so a local params/eq.bin and a plain eq.bin both become
						// /data/eq.bin.
						cmd.add("/data/"+new File(dataFile).getName());
						String paramResult = hlos.runCommand(cmd);
						
						// A null result means success; only then are the stored flags changed and
						// isDirty set.
						if(paramResult==null){
							isDirty = true;							
							for(int modInd = 0; modInd < modules.size(); modInd++){
								if(modules.get(modInd).getModuleID().equals(moduleID)){
									ArrayList<Parameter> parameters = modules.get(modInd).getparameters();
									for(int parInd=0; parInd<parameters.size(); parInd++){
										if(parameter.getParamId().equals(parameters.get(parInd).getParamId())){
											parameters.get(parInd).setParamAddedtoDevice(true);											
										}
									}
								}
							}
						}
						else{
							throw new CoreException(paramResult);
						}
					}
					catch(CoreException e){
						// Every CoreException from the copy, the check or the tool is rethrown as
						// a new one with the same message.
						throw new CoreException(e.getMessage());
					}
				}
				else{
					isDirty = true;					
				}
				break;
			}
		}
	}

	/**
	 * Replaces a stored parameter's data file, data length and topology ID after sending the new
	 * data to the target. Online, the stored entry is found by matching the old parameter's
	 * topology ID, data file and data length. With a null HLOS, it is found by the new parameter's
	 * param ID and updated without any device command. The device must already be in amdbdb.
	 */
	public void modifyParameter(String device, String moduleID, Parameter parameter, Parameter oldParam) throws CoreException{
		int devInd;
		for(devInd=0; devInd<amdbdb.size(); devInd++){
			if(amdbdb.get(devInd).getName().equals(device))
				break;
		}
		ArrayList<Module> modules = amdbdb.get(devInd).getModules();
		com.qualcomm.ide.core.device.Device[] connectedDevices = null;
		// Unlike setParameter, a device database failure propagates here without being logged.
		connectedDevices = DeviceDatabase.getDefault().getValidDevices();
		
		for(int deviceIndex=0; deviceIndex<connectedDevices.length; deviceIndex++){			
			if(connectedDevices[deviceIndex].getName().equals(device)){
				IHLOS hlos = (IHLOS)connectedDevices[deviceIndex].getHLOS();
				if(hlos!=null){
					String dataFile = parameter.getParamdataFile();
					if((dataFile.contains("/") || dataFile.contains("\\")) && new File(dataFile).exists()){
						if(!hlos.copyFiles(new String[]{dataFile}, "/data", device)){
							throw new CoreException("Copy error");
						}
					}
					else{
						if(!hlos.fileexist(device, "/data/"+dataFile)){
							throw new CoreException("File doesn't exist");
						}
					}
					List<String> cmd=new ArrayList<String>();					
					cmd.add("adb");
					cmd.add("-s");
					cmd.add(device);
					cmd.add("shell");
					cmd.add("./data/avs_ctl_app");
					cmd.add("set_param_copp");
					cmd.add(parameter.getTopologyId());
					cmd.add(moduleID);
					cmd.add(parameter.getParamId());
					cmd.add("/data/"+new File(parameter.getParamdataFile()).getName());
					String paramResult = hlos.runCommand(cmd);
					
					if(paramResult==null){
						isDirty = true;					
						for(int modInd = 0; modInd < modules.size(); modInd++){
							if(modules.get(modInd).getModuleID().equals(moduleID)){
								ArrayList<Parameter> parameters = modules.get(modInd).getparameters();
								for(int parInd=0; parInd<parameters.size(); parInd++){
									// Every stored parameter matching all three old values is
									// updated, so duplicates are all changed. The param ID is left
									// as it was.
									if(parameters.get(parInd).getTopologyId().equals(oldParam.getTopologyId()) && parameters.get(parInd).getParamdataFile().equals(oldParam.getParamdataFile())
											&& parameters.get(parInd).getParamDatalength().equals(oldParam.getParamDatalength())){
										parameters.get(parInd).setParamdataFile(parameter.getParamdataFile());
										parameters.get(parInd).setParamDatalength(parameter.getParamDatalength());
										parameters.get(parInd).setTopologyId(parameter.getTopologyId());											
									}
								}
							}
						}
					}
					else{
						throw new CoreException(paramResult);
					}
				}
				else{
					// Offline path: no file check or command runs. The change is applied by param
					// ID and marked dirty.
					isDirty = true;					
					for(int modInd = 0; modInd < modules.size(); modInd++){
						if(modules.get(modInd).getModuleID().equals(moduleID)){
							ArrayList<Parameter> parameters = modules.get(modInd).getparameters();
							for(int parInd=0; parInd<parameters.size(); parInd++){
								if(parameters.get(parInd).getParamId().equals(parameter.getParamId())){
									parameters.get(parInd).setParamdataFile(parameter.getParamdataFile());
									parameters.get(parInd).setParamDatalength(parameter.getParamDatalength());
									parameters.get(parInd).setTopologyId(parameter.getTopologyId());
								}
							}
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Sends a new parameter to the target and appends it to every stored module with the given ID,
	 * flagged as added. With a null HLOS it is appended and flagged without any device command.
	 * The device must already be in amdbdb, and an unknown module ID adds nothing but still sets
	 * isDirty.
	 */
	public void addParameter(String device, String moduleId, Parameter parameter) throws CoreException {
		int devInd;
		for(devInd=0; devInd<amdbdb.size(); devInd++){
			if(amdbdb.get(devInd).getName().equals(device))
				break;
		}
		ArrayList<Module> modules = amdbdb.get(devInd).getModules();
		
		com.qualcomm.ide.core.device.Device[] connectedDevices = null;
		try {
			connectedDevices = DeviceDatabase.getDefault().getValidDevices();
		} catch (CoreException e) {
			HexagonCorePlugin.log(e);
			throw e;
		}
		
		for(int deviceIndex=0; deviceIndex<connectedDevices.length; deviceIndex++){			
			if(connectedDevices[deviceIndex].getName().equals(device)){
				IHLOS hlos = (IHLOS)connectedDevices[deviceIndex].getHLOS();
				
				if(hlos!=null){
					String dataFile = parameter.getParamdataFile();
					if((dataFile.contains("/") || dataFile.contains("\\")) && new File(dataFile).exists()){
						if(!hlos.copyFiles(new String[]{dataFile}, "/data", device)){
							throw new CoreException("Copy error");
						}
					} else{
						if(!hlos.fileexist(device, "/data/"+dataFile)){
							throw new CoreException("File doesn't exist");
						}
					}
					List<String> cmd=new ArrayList<String>();
					cmd.add("adb");
					cmd.add("-s");
					cmd.add(device);
					cmd.add("shell");
					cmd.add("./data/avs_ctl_app");					
					cmd.add("set_param_copp");
					cmd.add(parameter.getTopologyId());
					cmd.add(moduleId);
					cmd.add(parameter.getParamId());
					// Taking getName twice gives the same bare name as once, so the target path is
					// /data/<name>, as in setParameter.
					cmd.add("/data/"+new File(new File(dataFile).getName()).getName());
					String paramResult = hlos.runCommand(cmd);
					if(paramResult==null){
						isDirty = true;						
						for(int modInd = 0; modInd < modules.size(); modInd++){
							if(modules.get(modInd).getModuleID().equals(moduleId)){
								parameter.setParamAddedtoDevice(true);
								// The same Parameter object is appended to each module with a
								// matching ID, so those modules share it.
								modules.get(modInd).setparameters(parameter);
							}
						}
					}
					else{
						throw new CoreException(paramResult);
					}
				}
				else{
					isDirty = true;					
					for(int modInd = 0; modInd < modules.size(); modInd++){
						if(modules.get(modInd).getModuleID().equals(moduleId)){
							parameter.setParamAddedtoDevice(true);
							modules.get(modInd).setparameters(parameter);
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Records a module without sending anything to the target; the module and all its parameters
	 * are flagged as added. A module whose file name string equals one already stored for the
	 * device is rejected. The module is recorded only when the device is among the connected valid
	 * devices.
	 */
	public void addStaticModule(String device, Module module) throws CoreException {
		boolean deviceFound = false;
		int devInd;
		for(devInd=0; devInd<amdbdb.size(); devInd++){
			if(amdbdb.get(devInd).getName().equals(device)){
				deviceFound = true;
				break;
			}
		}
		ArrayList<Module> addedModules = null;
		if(amdbdb.size()>devInd){
			if(deviceFound)
				addedModules =  amdbdb.get(devInd).getModules();
		}
		if(addedModules!=null){
			for(int modInd=0; modInd<addedModules.size(); modInd++){
				if(addedModules.get(modInd).getFileNameString().equals(module.getFileNameString()))
					throw new CoreException("Module already added");
			}
		}
		com.qualcomm.ide.core.device.Device[] connectedDevices = null;
		connectedDevices = DeviceDatabase.getDefault().getValidDevices();
		
		for(int deviceIndex=0; deviceIndex<connectedDevices.length; deviceIndex++){			
			if(connectedDevices[deviceIndex].getName().equals(device)){
				IHLOS hlos = (IHLOS)connectedDevices[deviceIndex].getHLOS();
				// The flag is set before the HLOS check, so both branches store the module as
				// added.
				module.setmoduleAddedtoDevice(true);
				if(hlos!=null){
					isDirty = true;
					ArrayList<Parameter> parameters = module.getparameters();
					for(int paramInd=0; paramInd<parameters.size(); paramInd++)
						parameters.get(paramInd).setParamAddedtoDevice(true);			
					// deviceFound already implies a non-empty amdbdb. When the device is not
					// stored, a new Device is created. Only the branch with a non-null HLOS gives
					// that new Device an HLOS.
					if(amdbdb.size()>0 && deviceFound){
						amdbdb.get(devInd).addModule(module);						
					}
					else{
						Device dev = new Device(connectedDevices[deviceIndex].getName());
						dev.setHLOS(hlos);
						dev.addModule(module);
						amdbdb.add(dev);
					}				
				}
				else{
					isDirty = true;
					ArrayList<Parameter> parameters = module.getparameters();
					for(int paramInd=0; paramInd<parameters.size(); paramInd++)
						parameters.get(paramInd).setParamAddedtoDevice(true);
					if(amdbdb.size()>0 && deviceFound){					
						amdbdb.get(devInd).addModule(module);
					}
					else{
						Device dev = new Device(connectedDevices[deviceIndex].getName());
						dev.addModule(module);
						amdbdb.add(dev);
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Registers a module on the target that is usually already stored for the device. The library
	 * is copied to the target's library folder, or checked there, and then added through amdb_mgr.
	 * On success the stored module with the same file name string is flagged as added. If the
	 * device is not stored, a new Device holding the passed module is added instead.
	 */
	public void pushModule(String device, Module module)throws CoreException {
		Module pushModule = null;
		boolean deviceFound = false;
		int devInd;
		for(devInd=0; devInd<amdbdb.size(); devInd++){
			if(amdbdb.get(devInd).getName().equals(device)){
				deviceFound = true;
				break;
			}
		}
		ArrayList<Module> addedModules = null;
		if(amdbdb.size()>devInd){
			if(deviceFound)
				addedModules =  amdbdb.get(devInd).getModules();
		}
		if(addedModules!=null){
			for(int modInd=0; modInd<addedModules.size(); modInd++){
				// No break here, so when several stored modules share the file name string, the
				// last one is the module that gets flagged.
				if(addedModules.get(modInd).getFileNameString().equals(module.getFileNameString()))
					pushModule = addedModules.get(modInd);
			}
		}
		com.qualcomm.ide.core.device.Device[] connectedDevices = null;
		connectedDevices = DeviceDatabase.getDefault().getValidDevices();
		
		for(int deviceIndex=0; deviceIndex<connectedDevices.length; deviceIndex++){			
			if(connectedDevices[deviceIndex].getName().equals(device)){
				IHLOS hlos = (IHLOS)connectedDevices[deviceIndex].getHLOS();
				if(hlos != null){
					String moduleFile = module.getFileNameString();
					// A value with a path separator that exists locally is copied. Otherwise the
					// bare name is checked under /system/lib/rfsa/adsp/, so both libfoo.so and a
					// missing dir/libfoo.so are checked as /system/lib/rfsa/adsp/libfoo.so.
					if((moduleFile.contains("/") || moduleFile.contains("\\")) && new File(moduleFile).exists()){
						if(!hlos.copyFiles(new String[]{moduleFile}, "/system/lib/rfsa/adsp", device)){
							throw new CoreException("Copy error");
						}
					}
					else{
						// The name is checked on the device under the module directory.
						if(!hlos.fileexist(device, SYSTEM_LIB_RFSA_ADSP+new File(moduleFile).getName())){
							throw new CoreException("File doesn't exist");
						}
					}
					List<String> cmd=new ArrayList<String>();
					cmd.add("adb");
					cmd.add("-s");
					cmd.add(device);
					cmd.add("shell");
					cmd.add("./data/amdb_mgr");
					String filter = module.getFilter();
					if(filter.equals("APPI"))
						cmd.add("add_appi");
					else if(filter.equals("CAPI"))
						cmd.add("add_capi");
					cmd.add(module.getModuleID());
					cmd.add(module.getPreload());
					cmd.add(new File(module.getFileNameString()).getName());
					cmd.add(module.getSizeFunction());
					cmd.add(module.getConstructor());
					String moduleResult = hlos.runCommand(cmd);
					// A failure throws before isDirty or any flag changes, so the record stays as
					// it was.
					if(moduleResult != null){
						throw new CoreException(moduleResult);
					}
					isDirty = true;
					if(amdbdb.size()>0 && deviceFound){						
						pushModule.setmoduleAddedtoDevice(true);
					}
					else{
						Device dev = new Device(connectedDevices[deviceIndex].getName());
						dev.setHLOS(hlos);
						dev.addModule(module);
						amdbdb.add(dev);
					}
				}
				else{
					// Offline path: no command runs, and the stored module is flagged as if the
					// push had succeeded.
					isDirty = true;
					if(amdbdb.size()>0 && deviceFound){						
						pushModule.setmoduleAddedtoDevice(true);
					}
					else{
						Device dev = new Device(connectedDevices[deviceIndex].getName());
						dev.setHLOS(hlos);
						dev.addModule(module);
						amdbdb.add(dev);
					}
				}
				break;
			}
		}
	}

	/**
	 * Registers a new module on the target and stores it. A duplicate file name string for the
	 * same device is rejected before anything is sent. The module is stored whether or not the add
	 * command succeeds. The command's result is checked only afterwards, so a failed add leaves
	 * the module stored, flagged not added, with the error thrown.
	 */
	public void addModule(String device, Module module) throws CoreException {
		boolean deviceFound = false;
		int devInd;
		for(devInd=0; devInd<amdbdb.size(); devInd++){
			if(amdbdb.get(devInd).getName().equals(device)){
				deviceFound = true;
				break;
			}
		}
		ArrayList<Module> addedModules = null;
		if(amdbdb.size()>devInd){
			if(deviceFound)
				addedModules =  amdbdb.get(devInd).getModules();
		}
		if(addedModules!=null){
			for(int modInd=0; modInd<addedModules.size(); modInd++){
				if(addedModules.get(modInd).getFileNameString().equals(module.getFileNameString()))
					throw new CoreException("Module already added");
			}
		}
		com.qualcomm.ide.core.device.Device[] connectedDevices = null;
		connectedDevices = DeviceDatabase.getDefault().getValidDevices();
		
		for(int deviceIndex=0; deviceIndex<connectedDevices.length; deviceIndex++){			
			if(connectedDevices[deviceIndex].getName().equals(device)){
					IHLOS hlos = (IHLOS)connectedDevices[deviceIndex].getHLOS();
					if(hlos != null){
						String moduleFile = module.getFileNameString();
						if((moduleFile.contains("/") || moduleFile.contains("\\")) && new File(moduleFile).exists()){
							if(!hlos.copyFiles(new String[]{moduleFile}, "/system/lib/rfsa/adsp", device)){
								throw new CoreException("Copy error");
							}
						}
						else{
							if(!hlos.fileexist(device, SYSTEM_LIB_RFSA_ADSP+new File(moduleFile).getName())){
								throw new CoreException("File doesn't exist");
							}
						}
						List<String> cmd=new ArrayList<String>();
						cmd.add("adb");
						cmd.add("-s");
						cmd.add(device);
						cmd.add("shell");
						cmd.add("./data/amdb_mgr");
						String filter = module.getFilter();
						if(filter.equals("APPI"))
							cmd.add("add_appi");
						else if(filter.equals("CAPI"))
							cmd.add("add_capi");
						cmd.add(module.getModuleID());
						cmd.add(module.getPreload());
						cmd.add(new File(module.getFileNameString()).getName());
						cmd.add(module.getSizeFunction());
						cmd.add(module.getConstructor());
						// The result is kept for later. The record is updated and the parameters
						// are sent first, and only then can the error be thrown.
						String moduleResult = hlos.runCommand(cmd);
						cmd.clear();
						isDirty = true;
						// For a device that is already stored, each parameter is sent with
						// set_param_copp, using /data/ plus the bare data file name, and flagged
						// by its own result. For a new Device no parameter commands run and the
						// parameter flags are not set.
						if(amdbdb.size()>0 && deviceFound){						
							amdbdb.get(devInd).addModule(module);
							ArrayList<Parameter> parameters = module.getparameters();
							for(int parInd=0; parInd<parameters.size(); parInd++){
								
								cmd.clear();								
								cmd.add("adb");
								cmd.add("-s");
								cmd.add(device);
								cmd.add("shell");
								cmd.add("./data/avs_ctl_app");
								cmd.add("set_param_copp");								
								cmd.add(parameters.get(parInd).getTopologyId());
								cmd.add(module.getModuleID());
								cmd.add(parameters.get(parInd).getParamId());
								cmd.add("/data/"+new File(parameters.get(parInd).getParamdataFile()).getName());
 								String paramResult = hlos.runCommand(cmd);
 								
								if(paramResult==null){
									parameters.get(parInd).setParamAddedtoDevice(true);
								}
								else{
									parameters.get(parInd).setParamAddedtoDevice(false);
								}
							}
						}
						else{
							Device dev = new Device(connectedDevices[deviceIndex].getName());
							dev.setHLOS(hlos);
							dev.addModule(module);
							amdbdb.add(dev);
						}
						// isDirty is already set, so the stored module, now flagged not added, is
						// saved at the next shutdown.
						if(moduleResult != null){
							module.setmoduleAddedtoDevice(false);
							throw new CoreException(moduleResult);
						}
						module.setmoduleAddedtoDevice(true);
					}
					else{
						// Offline path: the module is stored and flagged as added. Its parameters
						// are flagged only when the device was already stored.
						isDirty = true;
						if(amdbdb.size()>0 && deviceFound){
							module.setmoduleAddedtoDevice(true);
							amdbdb.get(devInd).addModule(module);
							ArrayList<Parameter> parameters = module.getparameters();
							for(int parInd=0; parInd<parameters.size(); parInd++){
								parameters.get(parInd).setParamAddedtoDevice(true);
							}
						}
						else{
							Device dev = new Device(connectedDevices[deviceIndex].getName());
							dev.setHLOS(hlos);
							module.setmoduleAddedtoDevice(true);
							dev.addModule(module);
							amdbdb.add(dev);
						}
					}
					break;
			}
		}
	}

	/**
	 * The instance is created on first use. Because every field is static, all instances share the
	 * same record.
	 */
	public static AMDBDataBase getDefault(){
		if(amdbDatabase==null){
			amdbDatabase = new AMDBDataBase();
		}
		return amdbDatabase;
	}

	/**
	 * Removes the first stored module whose file name, after any directory part, equals
	 * moduleName. For a non-static module on a target with an HLOS, remove_appi/remove_capi runs
	 * first and the entry is dropped only when that returns null. Static modules and offline
	 * targets are dropped locally without a command. The device must be connected and stored.
	 */
	public void removeModule(String device,String moduleName) throws CoreException {
		com.qualcomm.ide.core.device.Device[] connectedDevices = null;
		connectedDevices = DeviceDatabase.getDefault().getValidDevices();
		for (int deviceIndex = 0; deviceIndex < connectedDevices.length; deviceIndex++) {
			if (connectedDevices[deviceIndex].getName().equals(device)) {
				IHLOS hlos = (IHLOS) connectedDevices[deviceIndex].getHLOS();
				int devInd;
				for (devInd = 0; devInd < amdbdb.size(); devInd++) {
					if (amdbdb.get(devInd).getName().equals(device))
						break;
				}
				ArrayList<Module> modules = amdbdb.get(devInd).getModules();
				for (int modInd = 0; modInd < modules.size(); modInd++) {
					// Only the last path part is compared, so a stored dir/libfoo.so matches
					// moduleName libfoo.so.
					if (new File(modules.get(modInd).getFileNameString()).getName().equals(moduleName)) {
						String moduleResult=null;
						if (hlos != null) {
							// Static modules skip the command; moduleResult stays null, so they
							// are always removed from the list.
							if (!modules.get(modInd).isStatic()) {
								List<String> cmd = new ArrayList<String>();
								cmd.add("adb");
								cmd.add("-s");
								cmd.add(device);
								cmd.add("shell");
								cmd.add("./data/amdb_mgr");								
								String filter = modules.get(modInd).getFilter();
								if (filter.equals("APPI"))
									cmd.add("remove_appi");
								else if (filter.equals("CAPI"))
									cmd .add("remove_capi");
								cmd.add(modules.get(modInd).getModuleID());
								cmd.add(new File(modules.get(modInd).getFileNameString()).getName());
								moduleResult = hlos.runCommand(cmd);
							}
							if (moduleResult == null) {
								isDirty = true;
								if (modules.size() > modInd)
									modules.remove(modInd);
							} else
								throw new CoreException(moduleResult);
						} else {
							isDirty = true;
							if (modules.size() > modInd)
								modules.remove(modInd);
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns "label,value" rows for the first stored module whose file name matches, or an empty
	 * list when none does. The labels are the same ones changeModuleParameter(String, String,
	 * String, String) accepts as the text before the comma. The device must be stored.
	 */
	public ArrayList<String> getModuleInfo(String device, String module){
		int devInd;
		for(devInd=0; devInd<amdbdb.size(); devInd++){
			if(amdbdb.get(devInd).getName().equals(device))
				break;
		}
		ArrayList<String> modInfo = new ArrayList<String>();
		ArrayList<Module> modules = amdbdb.get(devInd).getModules();
		for(int modInd = 0; modInd < modules.size(); modInd++){
			if(new File(modules.get(modInd).getFileNameString()).getName().equals(module)){
				modInfo.add("Module ID,"+modules.get(modInd).getModuleID());
				modInfo.add("Module name,"+modules.get(modInd).getFileNameString());
				modInfo.add("Preload,"+modules.get(modInd).getPreload());
				modInfo.add("Get size function,"+modules.get(modInd).getSizeFunction());
				modInfo.add("Constructor function,"+modules.get(modInd).getConstructor());
				break;
			}
		}
		return modInfo;
	}

	/**
	 * Returns the stored Module object itself, not a copy, or null when no file name matches. The
	 * device must be stored.
	 */
	public Module getSelectedModuleInfo(String device, String module){
		int devInd;
		for(devInd=0; devInd<amdbdb.size(); devInd++){
			if(amdbdb.get(devInd).getName().equals(device))
				break;
		}
		Module modInfo = null;
		ArrayList<Module> modules = amdbdb.get(devInd).getModules();
		for(int modInd = 0; modInd < modules.size(); modInd++){
			if(new File(modules.get(modInd).getFileNameString()).getName().equals(module)){
				modInfo = modules.get(modInd);
				break;
			}
		}
		return modInfo;
	}
	/**
	 * Changes one field of a stored module, identified by a row from getModuleInfo. The text
	 * before the first comma picks the field, and the text after it is the old value. A copy with
	 * the new value is registered on the target, and only on success is the stored module updated.
	 * On failure the stored field is set back to the old value and the error is thrown. Unknown
	 * labels change no field but still send the add command.
	 */
	public void changeModuleParameter(String device, String module, String moduleParameter, String newValue) throws CoreException{
		int devInd;
		for(devInd=0; devInd<amdbdb.size(); devInd++){
			if(amdbdb.get(devInd).getName().equals(device))
				break;
		}
		// Example: "Preload, 1" gives param "Preload" and oldValue "1". A row without a comma
		// leaves oldValue null, and with a value such as "a,b" only "a" is kept.
		String param = moduleParameter.split(",")[0].trim();
		String oldValue = null;
		if(moduleParameter.split(",").length > 1)
			oldValue = moduleParameter.split(",")[1].trim();
		ArrayList<Module> modules = amdbdb.get(devInd).getModules();
		for(int modInd = 0; modInd < modules.size(); modInd++){
			if(new File(modules.get(modInd).getFileNameString()).getName().equals(module)){
				// The HLOS comes from the stored Device, not from the connected device list. It is
				// present only when getAllDevicesAndModules, initializeAllDevicesAndModules,
				// pushModule or addModule has set it.
				IHLOS hlos = (IHLOS)amdbdb.get(devInd).getHLOS();
				// The copy carries the seven constructor fields of the stored module. Only the
				// copy receives newValue before the command runs.
				Module changedModule = new Module(modules.get(modInd).getModuleID(),modules.get(modInd).getFilter(),modules.get(modInd).getPreload(),
						modules.get(modInd).getFileNameString(),modules.get(modInd).getSizeFunction(),modules.get(modInd).getConstructor(), modules.get(modInd).isStatic());
				if(param.equals("Module ID")){
					changedModule.setModuleID(newValue);
				}
				else if(param.equals("Module name")){
					changedModule.setFileNameString(newValue);
				}
				else if(param.equals("Preload")){
					changedModule.setPreload(newValue);
				}
				else if(param.equals("Get size function")){
					changedModule.setSizeFunction(newValue);
				}
				else if(param.equals("Constructor function")){
					changedModule.setConstructor(newValue);
				}
				if(hlos != null){
					String moduleFile = changedModule.getFileNameString();
					if((moduleFile.contains("/") || moduleFile.contains("\\")) && new File(moduleFile).exists()){
						if(!hlos.copyFiles(new String[]{moduleFile}, "/system/lib/rfsa/adsp", device)){
							throw new CoreException("Copy error");
						}
					}
					else{
						if(!hlos.fileexist(device, SYSTEM_LIB_RFSA_ADSP+new File(moduleFile).getName())){
							throw new CoreException("File doesn't exist");
						}
					}
					List<String> cmd=new ArrayList<String>();
					cmd.add("adb");
					cmd.add("-s");
					cmd.add(device);
					cmd.add("shell");
					cmd.add("./data/amdb_mgr");
					String filter = changedModule.getFilter();
					if(filter.equals("APPI"))
						cmd.add("add_appi");
					else if(filter.equals("CAPI"))
						cmd.add("add_capi");
					cmd.add(changedModule.getModuleID());
					cmd.add(changedModule.getPreload());
					cmd.add(new File(changedModule.getFileNameString()).getName());
					cmd.add(changedModule.getSizeFunction());
					cmd.add(changedModule.getConstructor());
					String moduleResult = hlos.runCommand(cmd);
					if(moduleResult==null){
						isDirty = true;						
						if(param.equals("Module ID")){
							modules.get(modInd).setModuleID(newValue);
						}
						else if(param.equals("Module name")){
							modules.get(modInd).setFileNameString(newValue);
						}
						else if(param.equals("Preload")){
							modules.get(modInd).setPreload(newValue);
						}
						else if(param.equals("Get size function")){
							modules.get(modInd).setSizeFunction(newValue);
						}
						else if(param.equals("Constructor function")){
							modules.get(modInd).setConstructor(newValue);
						}
						// Returns after the first successful match. On the offline path the loop
						// goes on to any other module with the same file name.
						return;
					}
					else{
						if(param.equals("Module ID")){
							modules.get(modInd).setModuleID(oldValue);
						}
						else if(param.equals("Module name")){
							modules.get(modInd).setFileNameString(oldValue);
						}
						else if(param.equals("Preload")){
							modules.get(modInd).setPreload(oldValue);
						}
						else if(param.equals("Get size function")){
							modules.get(modInd).setSizeFunction(oldValue);
						}
						else if(param.equals("Constructor function")){
							modules.get(modInd).setConstructor(oldValue);
						}
						throw new CoreException(moduleResult);
					}
				}
				else{
					// Offline path: the new value is applied directly and marked dirty.
					isDirty = true;					
					if(param.equals("Module ID")){
						modules.get(modInd).setModuleID(newValue);
					}
					else if(param.equals("Module name")){
						modules.get(modInd).setFileNameString(newValue);
					}
					else if(param.equals("Preload")){
						modules.get(modInd).setPreload(newValue);
					}
					else if(param.equals("Get size function")){
						modules.get(modInd).setSizeFunction(newValue);
					}
					else if(param.equals("Constructor function")){
						modules.get(modInd).setConstructor(newValue);
					}
				}
			}
		}
	}
	
	/**
	 * Re-registers a stored module with the fields of editedModule; modules are matched by bare
	 * file name. On success the ID, preload, size function and constructor are copied onto the
	 * stored module and it is flagged as added. Filter, file name and parameters are not copied.
	 * The device must be stored and connected.
	 */
	public void changeModuleParameter(String device, Module editedModule) throws CoreException {
		int devInd;
		for(devInd=0; devInd<amdbdb.size(); devInd++){
			if(amdbdb.get(devInd).getName().equals(device))
				break;
		}
		com.qualcomm.ide.core.device.Device[] connectedDevices = null;
		connectedDevices = DeviceDatabase.getDefault().getValidDevices();
		for(int deviceIndex=0; deviceIndex<connectedDevices.length; deviceIndex++){
			if(connectedDevices[deviceIndex].getName().equals(device)){
				IHLOS hlos = (IHLOS)connectedDevices[deviceIndex].getHLOS();
				ArrayList<Module> modules = amdbdb.get(devInd).getModules();
				for(int modInd = 0; modInd < modules.size(); modInd++){
					// Matching uses only the last path part of each file name, so a stored
					// libfoo.so and an edited dir/libfoo.so count as the same module.
					if(new File(modules.get(modInd).getFileNameString()).getName().equals(new File(editedModule.getFileNameString()).getName())){
						if(hlos != null){
							String moduleFile = editedModule.getFileNameString();
							if((moduleFile.contains("/") || moduleFile.contains("\\")) && new File(moduleFile).exists()){
								if(!hlos.copyFiles(new String[]{moduleFile}, "/system/lib/rfsa/adsp", device)){
									throw new CoreException("Copy error");
								}
							} 
							else{
								if(!hlos.fileexist(device, SYSTEM_LIB_RFSA_ADSP+new File(moduleFile).getName())){
									throw new CoreException("File doesn't exist");
								}
							}
							List<String> cmd=new ArrayList<String>();
							cmd.add("adb");
							cmd.add("-s");
							cmd.add(device);
							cmd.add("shell");
							cmd.add("./data/amdb_mgr");
							String filter = editedModule.getFilter();
							if(filter.equals("APPI"))
								cmd.add("add_appi");
							else if(filter.equals("CAPI"))
								cmd.add("add_capi");
							cmd.add(editedModule.getModuleID());
							cmd.add(editedModule.getPreload());
							cmd.add(new File(editedModule.getFileNameString()).getName());
							cmd.add(editedModule.getSizeFunction());
							cmd.add(editedModule.getConstructor());
							String moduleResult = hlos.runCommand(cmd);
							if(moduleResult==null){
								isDirty = true;								
								modules.get(modInd).setModuleID(editedModule.getModuleID());
								modules.get(modInd).setPreload(editedModule.getPreload());
								modules.get(modInd).setSizeFunction(editedModule.getSizeFunction());
								modules.get(modInd).setConstructor(editedModule.getConstructor());
								modules.get(modInd).setmoduleAddedtoDevice(true);
								// Only the success path breaks, so the offline path updates every
								// stored module with that file name.
								break;
							} else{
								throw new CoreException(moduleResult);
							}
						}
						else{
							isDirty = true;							
							modules.get(modInd).setModuleID(editedModule.getModuleID());
							modules.get(modInd).setPreload(editedModule.getPreload());
							modules.get(modInd).setSizeFunction(editedModule.getSizeFunction());
							modules.get(modInd).setConstructor(editedModule.getConstructor());
							modules.get(modInd).setmoduleAddedtoDevice(true);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the parameter list obtained from the first stored module whose bare file name
	 * matches, or a new empty list when none matches. The device must be stored.
	 */
	public ArrayList<Parameter> getParameterInfo(String device, String module){
		int devInd;
		for(devInd=0; devInd<amdbdb.size(); devInd++){
			if(amdbdb.get(devInd).getName().equals(device))
				break;
		}
		ArrayList<Parameter> paramInfo = new ArrayList<Parameter>();
		ArrayList<Module> modules = amdbdb.get(devInd).getModules();
		for(int modInd = 0; modInd < modules.size(); modInd++){
			if(new File(modules.get(modInd).getFileNameString()).getName().equals(module)){
				paramInfo = modules.get(modInd).getparameters();
				break;
			}
		}
		return paramInfo;
	}

	/**
	 * Removes a parameter from every stored module with the given ID. No command is sent to the
	 * target, so both branches act the same and only the record and isDirty change. The device
	 * must be stored and connected.
	 */
	public void removeParameter(String device, String moduleId, Parameter parameter) throws CoreException {
		int devInd;
		for(devInd=0; devInd<amdbdb.size(); devInd++){
			if(amdbdb.get(devInd).getName().equals(device))
				break;
		}
		ArrayList<Module> modules = amdbdb.get(devInd).getModules();
		com.qualcomm.ide.core.device.Device[] connectedDevices = null;
		connectedDevices = DeviceDatabase.getDefault().getValidDevices();
		for(int deviceIndex=0; deviceIndex<connectedDevices.length; deviceIndex++){
			if(connectedDevices[deviceIndex].getName().equals(device)){
				IHLOS hlos = (IHLOS)connectedDevices[deviceIndex].getHLOS();
				if(hlos!=null){
					isDirty = true;
					for(int modInd = 0; modInd < modules.size(); modInd++){
						if(modules.get(modInd).getModuleID().equals(moduleId)){
							modules.get(modInd).removeparameters(parameter);
						}
					}
				}
				else{
					isDirty = true;
					for(int modInd = 0; modInd < modules.size(); modInd++){
						if(modules.get(modInd).getModuleID().equals(moduleId)){
							modules.get(modInd).removeparameters(parameter);
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Drops every stored module of one filter for a connected and stored device. Online,
	 * remove_all_appi or remove_all_capi runs first, and the local list changes only when that
	 * returns null; offline, the list changes directly. A filter other than APPI or CAPI sends
	 * amdb_mgr with no subcommand.
	 */
	public void removeAllModules(String device, String filter) throws CoreException {
		com.qualcomm.ide.core.device.Device[] connectedDevices = null;
		connectedDevices = DeviceDatabase.getDefault().getValidDevices();
		for(int deviceIndex=0; deviceIndex<connectedDevices.length; deviceIndex++){
			if(connectedDevices[deviceIndex].getName().equals(device)){
				IHLOS hlos = (IHLOS)connectedDevices[deviceIndex].getHLOS();	
				int devInd;
				boolean devFound = false;
				for(devInd=0; devInd<amdbdb.size(); devInd++){
					if(amdbdb.get(devInd).getName().equals(device)){
						devFound = true;
						break;
					} 
				}
				if(devFound){
					ArrayList<Module> modules = amdbdb.get(devInd).getModules();				
					String moduleResult = null;
					if(hlos!=null){
						List<String> cmd=new ArrayList<String>();			
						
						cmd.add("adb");
						cmd.add("-s");
						cmd.add(device);
						cmd.add("shell");
						cmd.add("./data/amdb_mgr");
						if(filter.equals("APPI"))
							cmd.add("remove_all_appi");
						else if(filter.equals("CAPI"))
							cmd.add("remove_all_capi");
						moduleResult = hlos.runCommand(cmd);
					}
					if(hlos!=null){
						if(moduleResult == null){
							// Removal shrinks the list, so the bound is tracked separately
							int noofModules = modules.size();
							// Example with modules A (APPI), B (CAPI) and C (APPI) and filter
							// APPI. A is removed at index 0 and the index steps back, so B is
							// checked at 0 and kept. C is then removed at index 1, leaving only B.
							for(int modInd = 0; modInd < noofModules; modInd++){
								// new File(...).getName() leaves a filter without separators
								// unchanged, so this is a plain equality test between the module's
								// filter and the requested one.
								if(new File(modules.get(modInd).getFilter()).getName().equals(filter)){
									isDirty = true;
									if(modules.size()>modInd){
										modules.remove(modInd);
										modInd--;
										noofModules--;
									}
								}
							}
						}
					}
					else{
						// Removal shrinks the list, so the bound is tracked separately
						int noofModules = modules.size();
						for(int modInd = 0; modInd < noofModules; modInd++){
							if(new File(modules.get(modInd).getFilter()).getName().equals(filter)){
								isDirty = true;
								if(modules.size()>modInd){
									modules.remove(modInd);
									modInd--;
									noofModules--;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Reads a parameter's current value from the target into a local folder. get_param_copp writes
	 * /data/out_<data file name>, the method checks that the file exists, and then pulls it to
	 * getParamLocation. Any tool or pull failure becomes a CoreException. With a null HLOS only
	 * isDirty is set.
	 */
	public void getParameter(String device, String moduleID, Parameter parameter, String getParamLocation) throws CoreException {
		// This search's index is scoped to the loop and is not used afterwards; the target is
		// found from the connected device list below.
		for(int devInd=0; devInd<amdbdb.size(); devInd++){
			if(amdbdb.get(devInd).getName().equals(device))
				break;
		}
		
		com.qualcomm.ide.core.device.Device[] connectedDevices = null;
		connectedDevices = DeviceDatabase.getDefault().getValidDevices();
		
		for(int deviceIndex=0; deviceIndex<connectedDevices.length; deviceIndex++){			
			if(connectedDevices[deviceIndex].getName().equals(device)){
				IHLOS hlos = (IHLOS)connectedDevices[deviceIndex].getHLOS();
				
				if(hlos!=null){
					try{
						File inputDataFile = new File(parameter.getParamdataFile());
												
						// The output name is derived from the input data file: params/eq.bin gives
						// out_eq.bin, written on the target as /data/out_eq.bin.
						String outputDataFileName = "out_" + inputDataFile.getName();
						
						List<String> cmd=new ArrayList<String>();
						cmd.add("adb");
						cmd.add("-s");
						cmd.add(device);
						cmd.add("shell");
						cmd.add("./data/avs_ctl_app");
						cmd.add("get_param_copp");
						cmd.add(parameter.getTopologyId());
						cmd.add(moduleID);
						cmd.add(parameter.getParamId());
						cmd.add("/data/"+ outputDataFileName);
						// The stored data length is passed last, after the output path, as the
						// amount to read.
						cmd.add(parameter.getParamDatalength());
						String paramResult = hlos.runCommand(cmd);
						if(paramResult==null){
													
							// A null result is not enough on its own: the output file must also
							// exist on the target, otherwise the call fails with its name.
							if(!hlos.fileexist(device, "/data/"+outputDataFileName)){
								throw new CoreException(outputDataFileName+" file not generated");
							}
							
							// The target path is pulled into the local location given in portable
							// form; a false return means the pull failed.
							if(!hlos.pullFile("/data/"+outputDataFileName, new Path(getParamLocation).toPortableString(), device)){
								throw new CoreException("Failed to pull the file");
							}
						}
						else{
							throw new CoreException(paramResult);
						}
					}
					catch(CoreException e){
						throw new CoreException(e.getMessage());
					}
				}
				else{
					isDirty = true;					
				}
				break;
			}
		}
	}
	
	
}
