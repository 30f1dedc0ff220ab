/*
 * Stand-in for CDT UI's org.eclipse.cdt.ui.wizards.CWizardHandler, the handler of a project kind picked in CDT's
 * project wizards. The Hexagon pages only keep a field of this type, which nothing here fills.
 */
package org.eclipse.cdt.ui.wizards;

public class CWizardHandler {
}
