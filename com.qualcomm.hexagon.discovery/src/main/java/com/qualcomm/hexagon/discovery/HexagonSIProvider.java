/*
 * Builds the launch environment for scanner discovery so that the Hexagon tool directories under
 * the project's HEXAGON_TOOLS_ROOT come first on PATH. It picks the directory set from the
 * project's toolchain ids, then copies the base environment from getEnvMap, prefixes the PATH
 * entry and adds HEXAGON_TOOLS_ROOT. If the property is missing or blank, or reading it throws,
 * the inherited environment is used.
 */
package com.qualcomm.hexagon.discovery;

import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.core.internal.manager.EnvironmentVariable;
import com.qualcomm.ide.ui.toolset.internal.scannerprovider.ToolsetSIProvider;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import org.eclipse.cdt.core.ICommandLauncher;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.runtime.Path;

public class HexagonSIProvider extends ToolsetSIProvider {

    @Override
    protected String[] setEnvironment(ICommandLauncher launcher, Properties initialEnv) {
        try {
            if (IDECorePlugin.isPropertyAvailable("Hexagon", project, "HEXAGON_TOOLS_ROOT")) {
                String HexToolsLoc = (String)IDECorePlugin.getProperty("Hexagon", project, "HEXAGON_TOOLS_ROOT").getValue();
                // A root that is only whitespace is treated as unset, so the inherited environment
                // is returned.
                if (HexToolsLoc.trim().length() <= 0) return super.setEnvironment(launcher, initialEnv);
                ArrayList<String> tc = new ArrayList<String>();
                try {
                    // Gathers distinct toolchain ids across all configurations; any exception here
                    // is ignored and leaves the list as it was.
                    IConfiguration[] configs = ManagedBuildManager.getBuildInfo(project).getManagedProject().getConfigurations();
                    for (IConfiguration c : configs) {
                        IToolChain t = c.getToolChain();
                        String k = t.getId();
                        if (!tc.contains(k)) {
                            tc.add(t.getId());
                        }
                    }
                } catch (Exception e) {}
                String prepend = "";
                // With no ids found, a default id is used so a directory set is still chosen.
                if (!(tc.size() > 0)) {
                    tc.add("qdsp6.managedbuild.toolchain.q6");
                }
                // Each pass replaces prepend rather than adding to it, so the last id in the list
                // decides which directories go on PATH.
                for (String id : tc) {
                    if ((id.toLowerCase().startsWith("com.qualcomm.hexagon.llvm.toolchain.q6")) || id.toLowerCase().contains("qdsp6.managedbuild.toolchain.q6.maked.debug")) {
                        // For example, with root /opt/hex and an LLVM id, prepend becomes
                        // /opt/hex/Tools/bin, a separator, /opt/hex/Tools/lib/iss, then a
                        // separator.
                        prepend = new Path(HexToolsLoc).append("Tools/bin").toOSString() + EnvironmentVariable.PATH_VARIABLE_SEPARATOR;
                        prepend += new Path(HexToolsLoc).append("Tools/lib/iss").toOSString() + EnvironmentVariable.PATH_VARIABLE_SEPARATOR;
                    } else {
                        // Ids matching neither test get the gnu/bin, qc/bin and qc/lib/iss
                        // directories instead.
                        prepend = new Path(HexToolsLoc).append("gnu/bin").toOSString() + EnvironmentVariable.PATH_VARIABLE_SEPARATOR;
                        prepend += new Path(HexToolsLoc).append("qc/bin").toOSString() + EnvironmentVariable.PATH_VARIABLE_SEPARATOR;
                        prepend += new Path(HexToolsLoc).append("qc/lib/iss").toOSString() + EnvironmentVariable.PATH_VARIABLE_SEPARATOR;
                    }
                }
                Properties props = getEnvMap(launcher, initialEnv);
                String[] env = null;
                ArrayList<String> envList = new ArrayList<String>();
                Enumeration<?> names = props.propertyNames();
                String save = "";
                if (names != null) {
                    // copy the initial properties, prepending the tool paths
                    // to PATH
                    while (names.hasMoreElements()) {
                        String key = (String)names.nextElement();
                        // PATH is matched in any letter case and written back with an upper-case
                        // key; if the environment has no such key, the tool directories are never
                        // added.
                        if (key.toLowerCase().equals("path")) {
                            save = prepend + props.getProperty(key);
                        }
                        if (!key.toLowerCase().equals("path")) {
                            envList.add(key + "=" + props.getProperty(key));
                        } else {
                            envList.add(key.toUpperCase() + "=" + save);
                        }
                    }
                    // add the tools root variable
                    envList.add("HEXAGON_TOOLS_ROOT=" + HexToolsLoc);
                    // copy into an array
                    env = envList.toArray(new String[envList.size()]);
                }
                // The result is null when propertyNames returns null.
                return env;
            }
        } catch (CoreException e) {
        	HexagonDiscoveryPlugin.log(e);
        }
        return super.setEnvironment(launcher, initialEnv);
    }
}
