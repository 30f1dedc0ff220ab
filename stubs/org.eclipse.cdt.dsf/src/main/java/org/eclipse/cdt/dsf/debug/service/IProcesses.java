/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.debug.service.IProcesses: the type of a debug session's
 * processes service (the project only names it).
 */
package org.eclipse.cdt.dsf.debug.service;

public interface IProcesses {
}
