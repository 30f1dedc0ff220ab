/*
 * Describes one dynamically loaded module and reads and writes it in a driver XML file. Each
 * module has "props" elements named PREFIX_index, such as URI_0, whose text is a variable name.
 * Separate "var_seq" elements map each variable name to its actual value: the library file, the
 * getsize function or the init function. Callers must call read before readGlobal for the same
 * module, and write before writeGlobal, because the global entries are matched or named by the
 * variables those first calls set. A static counter shared by all instances keeps new modules'
 * variable suffixes from clashing with ones already read.
 */
package com.qualcomm.hexagon.elite.integration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Individual Module definition
 * 
 */
public class DynamicModules extends EliteModule {
    public static final String  ROOT_ELEMENT                       = "driver";
    public static final String  DEVICE                             = "device";
    public static final String  GLOBAL_DEFINES                     = "global_def";
    public static final String  DEVICE_ATTR_ID                     = "id";
    public static final String  VAR_SEQUENCE                       = "var_seq";
    public static final String  PROP                               = "props";
    public static final String  PROP_ATTR_NAME                     = "name";
    public static final String  PROP_ATTR_TYPE                     = "type";
    public static final String  NUM_MODULES                        = "NumModules";
    public static final String  PROP_NAME_URI                      = "URI_";
    public static final String  PROP_NAME_TYPE                     = "TYPE_";
    public static final String  PROP_NAME_PRELOAD                  = "PRELOAD_";
    public static final String  PROP_NAME_ID                       = "ID_";
    public static final String  PROP_NAME_GETSIZE                  = "GETSIZE_";
    public static final String  PROP_NAME_INIT                     = "INIT_";
    public static final String  PROP_TYPE_STRING                   = "DALPROP_ATTR_TYPE_STRING_PTR";
    public static final String  PROP_TYPE_UINT32                   = "DALPROP_ATTR_TYPE_UINT32";

    /**
     * Shared across all instances and never reset here. read raises it to the highest suffix seen,
     * and write increments it for each new module. For example, after reading uri_3 and uri_5 it
     * is 5, and the next new module gets uri_6.
     */
    private static int          moduleIndex                        = 0;

    String                      libraryFile;
    /**
     * getsizeVar, initVar and fileVar hold variable names, not values; the defaults are the bare
     * base names that write suffixes for new modules.
     */
    private String              getsizeVar                         = "getsize";
    private String              initVar                            = "init";

    private String              fileVar                            = "uri";
    /**
     * Stays false unless a PRELOAD_ prop holds 1 or autoFill runs.
     */
    private boolean             preload;

    public DynamicModules() {
    }

    @Override
    public String validate() {
        // The library file is checked only when every base check passes, so a base message takes
        // priority.
        String val = super.validate();

        if (val == null) {
            // A null, empty or whitespace-only library file fails validation.
            if ((libraryFile == null) || (libraryFile.trim().length() <= 0)) {
                val = EliteIntegrationMessages.DynamicModules_Dynamic_Library_Not_Specified;
            }

        }

        return val;
    }

    public void read(Element elem, int index) {
        NodeList propList = elem.getElementsByTagName(PROP);
        for (int propIndex = 0; propIndex < propList.getLength(); propIndex++) {
            Element prop = (Element) propList.item(propIndex);

            // The suffix match is exact. For index 1, "URI_1" matches but "URI_11" does not,
            // because it ends in "11" rather than "_1".
            if (prop.getAttribute(PROP_ATTR_NAME).endsWith("_" + String.valueOf(index))) {

                String propName = prop.getAttribute(PROP_ATTR_NAME);

                if (propName.startsWith(PROP_NAME_URI)) {
                    setFileVar(prop.getTextContent().trim());
                } else if (propName.startsWith(PROP_NAME_TYPE)) {
                    // A non-numeric TYPE_ value throws NumberFormatException out of read.
                    setProjectType(Integer.valueOf(prop.getTextContent().trim()));
                } else if (propName.startsWith(PROP_NAME_ID)) {
                    setModuleid(prop.getTextContent().trim());
                    // The module name is the whole prop name, for example "ID_2", not the ID
                    // value.
                    setModulename(propName);
                } else if (propName.startsWith(PROP_NAME_PRELOAD)) {
                    // Only 0 and 1 change preload; any other number leaves its previous value, and
                    // non-numeric text throws.
                    int val = Integer.valueOf(prop.getTextContent().trim().toLowerCase());
                    if (val == 0) {
                        setPreload(false);
                    } else if (val == 1) {
                        setPreload(true);
                    }
                } else if (propName.startsWith(PROP_NAME_GETSIZE)) {
                    setGetsizeVar(prop.getTextContent().trim());
                } else if (propName.startsWith(PROP_NAME_INIT)) {
                    setInitVar(prop.getTextContent().trim());
                }

            }
        }

        // This runs after the props loop, so getIndex sees the fileVar just read from URI_.
        int ind = getIndex();
        if (ind > moduleIndex) {
            moduleIndex = ind;
        }

    }

    /**
     * Must run after read, because var_seq names are matched against the variable names read from
     * the URI_, GETSIZE_ and INIT_ props. A var_seq name must match a variable name exactly.
     */
    public void readGlobal(Element elem, int index) {
        // Every var_seq element in the element is scanned, and each is matched by exact name
        // against this module's three variable names.
        NodeList globalVarList = elem.getElementsByTagName(VAR_SEQUENCE);
        for (int varIndex = 0; varIndex < globalVarList.getLength(); varIndex++) {
            Element var = (Element) globalVarList.item(varIndex);

            String varName = var.getAttribute(PROP_ATTR_NAME);
            // The checks run in order, so a name equal to several variables sets only the library
            // file, which is tested first.
            if (varName.equals(getFileVar())) {
                setLibraryFile(var.getTextContent().trim());
            } else if (varName.equals(getGetsizeVar())) {
                setGetSizeFunction(var.getTextContent().trim());
            } else if (varName.equals(getInitVar())) {
                setInitFunction(var.getTextContent().trim());
            }
        }
    }

    public void write(Document doc, Element elem, int index) {

        // A new module gets a fresh suffix on each base name. With the counter at 5 and default
        // names, these become uri_6, getsize_6 and init_6.
        if (isNewModule()) {
            setFileVar(getFileVar() + "_" + String.valueOf(++moduleIndex));
            setGetsizeVar(getGetsizeVar() + "_" + String.valueOf(moduleIndex));
            setInitVar(getInitVar() + "_" + String.valueOf(moduleIndex));
        }

        Element uri = doc.createElement(PROP);
        // The prop names use the caller's index, while the text holds the variable name. For
        // example, index 0 gives name URI_0 with text uri_6.
        uri.setAttribute(PROP_ATTR_NAME, PROP_NAME_URI + index);
        uri.setAttribute(PROP_ATTR_TYPE, PROP_TYPE_STRING);
        uri.setTextContent(getFileVar());

        elem.appendChild(uri);

        Element type = doc.createElement(PROP);
        type.setAttribute(PROP_ATTR_NAME, PROP_NAME_TYPE + index);
        type.setAttribute(PROP_ATTR_TYPE, PROP_TYPE_UINT32);
        type.setTextContent(String.valueOf(getProjectType()));

        elem.appendChild(type);

        Element preload = doc.createElement(PROP);
        preload.setAttribute(PROP_ATTR_NAME, PROP_NAME_PRELOAD + index);
        preload.setAttribute(PROP_ATTR_TYPE, PROP_TYPE_UINT32);
        preload.setTextContent(String.valueOf(isPreload() ? 1 : 0));

        elem.appendChild(preload);

        Element id = doc.createElement(PROP);
        id.setAttribute(PROP_ATTR_NAME, PROP_NAME_ID + index);
        id.setAttribute(PROP_ATTR_TYPE, PROP_TYPE_UINT32);
        id.setTextContent(getModuleid());

        elem.appendChild(id);

        Element getsize = doc.createElement(PROP);
        getsize.setAttribute(PROP_ATTR_NAME, PROP_NAME_GETSIZE + index);
        getsize.setAttribute(PROP_ATTR_TYPE, PROP_TYPE_STRING);
        getsize.setTextContent(getGetsizeVar());

        elem.appendChild(getsize);

        Element init = doc.createElement(PROP);
        init.setAttribute(PROP_ATTR_NAME, PROP_NAME_INIT + index);
        init.setAttribute(PROP_ATTR_TYPE, PROP_TYPE_STRING);
        init.setTextContent(getInitVar());

        elem.appendChild(init);
    }

    /**
     * Returns the number after the last underscore in fileVar. "uri_12" gives 12. "uri" has no
     * underscore and gives 0, and "uri_" or "uri_x" fail to parse and give 0.
     */
    private int getIndex() {
        // the key is of the format `prop name`_index as this is the value we want.
        int index = fileVar.lastIndexOf("_");
        if ((index >= 0) && (index < fileVar.length())) {
            String actualIndex = fileVar.substring(index + 1);
            try {
                return Integer.valueOf(actualIndex);
            } catch (NumberFormatException e) {
                // invalid index, send 0;
                return 0;
            }
        }

        return 0;
    }

    /**
     * Writes three var_seq entries keyed by the current variable names, so it must follow write
     * for new modules to pick up their suffixed names.
     */
    public void writeGlobal(Document doc, Element elem, int index) {
        Element var = doc.createElement(VAR_SEQUENCE);
        var.setAttribute(PROP_ATTR_NAME, getFileVar());
        var.setAttribute(PROP_ATTR_TYPE, PROP_TYPE_STRING);
        var.setTextContent(getLibraryFile());

        elem.appendChild(var);

        Element getsize = doc.createElement(VAR_SEQUENCE);
        getsize.setAttribute(PROP_ATTR_NAME, getGetsizeVar());
        getsize.setAttribute(PROP_ATTR_TYPE, PROP_TYPE_STRING);
        getsize.setTextContent(getGetSizeFunction());

        elem.appendChild(getsize);

        Element init = doc.createElement(VAR_SEQUENCE);
        init.setAttribute(PROP_ATTR_NAME, getInitVar());
        init.setAttribute(PROP_ATTR_TYPE, PROP_TYPE_STRING);
        init.setTextContent(getInitFunction());

        elem.appendChild(init);

    }

    public String getLibraryFile() {
        return libraryFile;
    }

    public void setLibraryFile(String libraryFile) {
        this.libraryFile = libraryFile;
    }

    public String getGetsizeVar() {
        return getsizeVar;
    }

    public void setGetsizeVar(String getsizeVar) {
        this.getsizeVar = getsizeVar;
    }

    public String getInitVar() {
        return initVar;
    }

    public void setInitVar(String initVar) {
        this.initVar = initVar;
    }

    public String getFileVar() {
        return fileVar;
    }

    public void setFileVar(String fileVar) {
        this.fileVar = fileVar;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    @Override
    public void updateProjectType() {

    }

    /**
     * Fills defaults from the project name. For project "Gain" and type APPI, the results are
     * gain.so, appi_gain_init and appi_gain_getsize; for CAPI the init is capi_gain_ctor instead.
     * Any other type sets only the preload flag and the library file.
     */
    public void autoFill() {
        // based on project name.
        String type = "";
        setPreload(false);
        setLibraryFile(getProjectname().toLowerCase() + ".so");

        // type.
        if (getProjectType() == EliteModule.MODULE_APPI) {
            type = "appi";

            // init and getsize need to be filled.
            setInitFunction(type + "_" + getProjectname().toLowerCase() + "_init");
            setGetSizeFunction(type + "_" + getProjectname().toLowerCase() + "_getsize");

        } else if (getProjectType() == EliteModule.MODULE_CAPI) {
            type = "capi";

            // constructor and getsize need to be filled.
            setInitFunction(type + "_" + getProjectname().toLowerCase() + "_ctor");
            setGetSizeFunction(type + "_" + getProjectname().toLowerCase() + "_getsize");
        }

    }

}
