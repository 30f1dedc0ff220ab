/*
 * Converts C and C++ projects into managed-build projects, then forces every configuration to the
 * build artefact type picked in a combo. createControl builds the page from the inherited project
 * list plus a two-column grid holding that combo, which initControls fills from the build property
 * manager. The combo items and buildTypes are filled together in the same order, so a combo index
 * also indexes buildTypes. Each convertProject overload runs the superclass conversion first, then
 * modifyBuildArtifactId changes the type of any configuration that differs and calls
 * changeToolsOptionsForBuildArtifactType to set the matching compiler and linker options.
 * createControl must have run before a conversion, because the conversion reads the combo.
 */
package com.qualcomm.hexagon.ui.wizard;

import com.qualcomm.hexagon.ui.HexagonUIPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.managedbuilder.buildproperties.IBuildPropertyValue;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.ui.wizards.CWizardHandler;
import org.eclipse.cdt.ui.wizards.conversion.ConvertProjectWizardPage;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

@SuppressWarnings("restriction")
public class ConvertHexagonProjectsWizardPage extends ConvertProjectWizardPage
{

	/**
	 * Its items are added in initControls in step with buildTypes, so the selection index is also
	 * a position in buildTypes.
	 */
	Combo cmbProjectType;
	/**
	 * Holds the artefact type behind each combo item at the same index; it stays empty until
	 * initControls runs.
	 */
	List<IBuildPropertyValue> buildTypes;
	protected CWizardHandler selectedHandle = null;

	public ConvertHexagonProjectsWizardPage(String pageName)
	{
		super(pageName);
		buildTypes = new ArrayList<IBuildPropertyValue>();
	}

	public void createControl(Composite parent)
	{
		// The help context id is the message prefix followed by ".convert_hexagon_project".
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, UIWizardMessages.NewHexagonProject_Hexagon_UI_ID + "." + "convert_hexagon_project");  //$NON-NLS-1$//$NON-NLS-2$
		Composite composite = new Composite(parent, SWT.NULL);
		// The superclass controls are created inside this composite first, and the vertical
		// FillLayout then stacks them above the grid composite added next.
		super.createControl(composite);
		composite.setLayout(new FillLayout(SWT.VERTICAL));
		Composite comp = new Composite(composite, SWT.NULL);
		GridLayout lay = new GridLayout();
		lay.numColumns = 2;
		comp.setLayout(lay);
		// These two empty labels fill one whole grid row, leaving a blank line above the combo
		// row.
		new Label(comp, SWT.NONE);
		new Label(comp, SWT.NONE);

		Label lblDestinationSdkRoot = new Label(comp, SWT.NONE);
		lblDestinationSdkRoot.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblDestinationSdkRoot.setText(UIWizardMessages.ConvertHexagonProjectsWizardPage_Destination_SDK_Root);

		cmbProjectType = new Combo(comp, SWT.BORDER);
		cmbProjectType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		// The combo must be filled before select(0). With no matching artefact types the selection
		// stays -1, and modifyBuildArtifactId then changes nothing.
		initControls();
		cmbProjectType.select(0);
		// The outer composite, not the grid, becomes the page control, so the page holds both the
		// inherited controls and the combo.
		setControl(composite);

		// This empty label takes the first column, which puts the note below the combo in the
		// second column.
		new Label(comp, SWT.NONE);
		Label lblNoteAll = new Label(comp , SWT.NONE);
		lblNoteAll.setText(UIWizardMessages.ConvertHexagonProjectsWizardPage_Note_All_Conversions_Use_Hexagon_Toolset_By_Default);

		return;
	}

	private void initControls()
	{
		// Combo order follows the order of the supported values returned for the artefact-type
		// property.
		IBuildPropertyValue[] propertyTypes = ManagedBuildManager.getBuildPropertyManager().getPropertyType("org.eclipse.cdt.build.core.buildArtefactType").getSupportedValues();  //$NON-NLS-1$
		for(int index = 0; index < propertyTypes.length; index++)
		{
			// The static-library id must match exactly, while the shared-library and executable
			// tests use contains, so any id that includes those strings also gets a combo entry.
			if(propertyTypes[index].getId().equals("org.eclipse.cdt.build.core.buildArtefactType.staticLib") //$NON-NLS-1$
					|| propertyTypes[index].getId().contains("org.eclipse.cdt.build.core.buildArtefactType.sharedLib") //$NON-NLS-1$
					|| propertyTypes[index].getId().contains("org.eclipse.cdt.build.core.buildArtefactType.exe")) //$NON-NLS-1$
			{
				cmbProjectType.add(propertyTypes[index].getName());
				buildTypes.add(propertyTypes[index]);
			}
		}
	}


	@Override
	protected String getWzTitleResource() 
	{
		// Title and description resources are empty strings for this page.
		return "";  //$NON-NLS-1$
	}

	@Override
	protected String getWzDescriptionResource() 
	{
		return "";  //$NON-NLS-1$
	}

	@Override
	public boolean isCandidate(IProject project) 
	{
		// A project qualifies if it has either the C nature or the C++ nature; only a project with
		// neither is refused.
		if(!CoreModel.hasCNature(project) && !CoreModel.hasCCNature(project))
		{
			return false;
		}
		return true;
	}

	public void convertProject(IProject project, IProgressMonitor monitor, String projectID) throws CoreException
	{
		// The superclass conversion runs first so the managed build info exists before
		// modifyBuildArtifactId reads its configurations.
		super.convertProject(project, monitor, projectID);
		modifyBuildArtifactId(project);
	}

	public void convertProject(IProject project, String bsId, IProgressMonitor monitor) throws CoreException 
	{
		// Same order as the other overload: convert first, then apply the selected artefact type.
		super.convertProject(project, bsId, monitor);
		modifyBuildArtifactId(project);
	}

	/**
	 * Sets the build artifact type selected in the combo on every configuration of the project.
	 * @param project
	 */
	private void modifyBuildArtifactId(IProject project) 
	{
		IConfiguration[] configs = ManagedBuildManager.getBuildInfo(project).getManagedProject().getConfigurations();
		// A negative index means nothing is selected, for example when the combo is empty, and
		// then no configuration is touched.
		int selectionIndex = cmbProjectType.getSelectionIndex();
		if(selectionIndex < 0)
			return;
		// Safe to index because buildTypes and the combo items were added in pairs.
		String buildArtifactId = buildTypes.get(selectionIndex).getId();
		for(IConfiguration conf : configs)
		{
			// Null entries are skipped, and configurations that already have the selected type
			// keep both their type and their tool options.
			if(conf != null)
				if(!conf.getBuildArtefactType().getId().equals(buildArtifactId))
				{
					try 
					{
						if(!buildArtifactId.equals(conf.getBuildArtefactType().getId()))
						{
							conf.setBuildArtefactType(buildArtifactId);
							changeToolsOptionsForBuildArtifactType(buildArtifactId, conf);
						}
					} 
					catch (BuildException e)
					{
						// A BuildException is logged and the loop moves on, so the other
						// configurations are still converted.
						HexagonUIPlugin.log(e);
					}
				}
		}
	}

	/**
	 * For the shared-library id, it turns on position-independent compiling and the linker's
	 * shared, nodeflibs, nostart, nostdlibs and pic options; for static library or executable, it
	 * turns the same options off; any other id leaves the tools unchanged. Tools are matched by a
	 * substring of their name.
	 */
	private void changeToolsOptionsForBuildArtifactType(String buildArtifactId, IConfiguration config)
	{
		if(buildArtifactId.equals("org.eclipse.cdt.build.core.buildArtefactType.sharedLib")) //$NON-NLS-1$
		{
			for(ITool tool : config.getTools()) 
			{
				// The first matching branch wins, so a tool gets at most one group of settings. A
				// tool named "C++ Compiler" does not contain "C Compiler", because the C is
				// followed by "+", so it reaches the C++ branch.
				if(tool.getName().contains("C Compiler")) //$NON-NLS-1$
				{
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.c.compiler.option.misc.pic"), true); //$NON-NLS-1$
				}
				else if(tool.getName().contains("C++ Compiler"))  //$NON-NLS-1$
				{
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.cpp.compiler.option.misc.pic"), true); //$NON-NLS-1$
				}
				else if(tool.getName().contains("C Linker")) //$NON-NLS-1$
				{
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.c.link.option.shared"), true); //$NON-NLS-1$
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.c.link.option.nodeflibs"), true); //$NON-NLS-1$
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.c.link.option.nostart"), true); //$NON-NLS-1$
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.c.link.option.nostdlibs"), true); //$NON-NLS-1$
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.c.linker.option.pic"), true); //$NON-NLS-1$
				}
				else if(tool.getName().contains("C++ Linker"))  //$NON-NLS-1$
				{
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.cpp.link.option.shared"), true); //$NON-NLS-1$
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.cpp.link.option.nodeflibs"), true); //$NON-NLS-1$
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.cpp.link.option.nostart"), true); //$NON-NLS-1$
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.cpp.link.option.nostdlibs"), true); //$NON-NLS-1$
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.cpp.linker.option.pic"), true); //$NON-NLS-1$
				}

			}
		}
		else if(buildArtifactId.equals("org.eclipse.cdt.build.core.buildArtefactType.staticLib") || buildArtifactId.equals("org.eclipse.cdt.build.core.buildArtefactType.exe"))//$NON-NLS-1$ //$NON-NLS-2$
		{
			for(ITool tool : config.getTools()) 
			{
				if(tool.getName().contains("C Compiler")) //$NON-NLS-1$
				{
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.c.compiler.option.misc.pic"), false); //$NON-NLS-1$
				}
				else if(tool.getName().contains("C++ Compiler"))  //$NON-NLS-1$
				{
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.cpp.compiler.option.misc.pic"), false); //$NON-NLS-1$
				}
				else if(tool.getName().contains("C Linker")) //$NON-NLS-1$
				{
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.c.link.option.shared"), false); //$NON-NLS-1$
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.c.link.option.nodeflibs"), false); //$NON-NLS-1$
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.c.link.option.nostart"), false); //$NON-NLS-1$
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.c.link.option.nostdlibs"), false); //$NON-NLS-1$
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.c.linker.option.pic"), false); //$NON-NLS-1$
				}
				else if(tool.getName().contains("C++ Linker"))  //$NON-NLS-1$
				{
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.cpp.link.option.shared"), false); //$NON-NLS-1$
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.cpp.link.option.nodeflibs"), false); //$NON-NLS-1$
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.cpp.link.option.nostart"), false); //$NON-NLS-1$
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.cpp.link.option.nostdlibs"), false); //$NON-NLS-1$
					ManagedBuildManager.setOption(config, tool, tool.getOptionById("q6.cpp.linker.option.pic"), false); //$NON-NLS-1$
				}

			}
		}
	}

}
