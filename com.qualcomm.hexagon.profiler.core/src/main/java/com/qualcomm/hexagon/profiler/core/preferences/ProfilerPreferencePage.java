/*
 * Builds the workbench preference page that edits the path of the backend executable, storing it
 * through the plugin's preference store under the key backend_exe.
 */
package com.qualcomm.hexagon.profiler.core.preferences;

import com.qualcomm.hexagon.profiler.core.Activator;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ProfilerPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public ProfilerPreferencePage() {		
		super(FieldEditorPreferencePage.GRID);
	}

	@Override
	public void init(IWorkbench workbench) {		
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		setDescription("Hexagon Profiler preference settings.");
	}

	@Override
	protected void createFieldEditors() {		
		// QuerySession.getPath reads the key backend_exe first when it looks for the backend, so
		// renaming the key here breaks that lookup.
		FileFieldEditor ffe = new FileFieldEditor("backend_exe", "Backend Executable Path", getFieldEditorParent());
		ffe.setFileExtensions(new String[] { "hexagon-analyzer-backend.exe" });
		addField(ffe); 
	}	
}
