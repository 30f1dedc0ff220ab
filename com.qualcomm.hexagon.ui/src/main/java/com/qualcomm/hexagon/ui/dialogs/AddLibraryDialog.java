/*
 * Shows a title-area dialog where the user picks one or more workspace projects and a build
 * configuration, plus an optional build component and library source. Callers inject the wizard,
 * the candidate lists and any preset values through setters before opening. createDialogArea then
 * builds the widgets from those fields, and the combo modify listeners write each choice back into
 * config, buildTag and libSrc, which the getters return after the dialog closes. The Browse button
 * goes through chooseProject and the wizard to refresh the project names and configuration combo,
 * and enables OK only when the chosen projects share at least one configuration.
 */
package com.qualcomm.hexagon.ui.dialogs;

import com.qualcomm.hexagon.ui.wizard.IIntegrateLibraryWizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ListSelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Dialog for choosing the projects and settings to integrate a library with
 */

public class AddLibraryDialog extends TitleAreaDialog
{
    /**
     * Shared by the setter, the Browse handler, getProjectNames and the getter, so a Browse
     * selection replaces whatever the caller preset.
     */
    private IProject[] projects; // Projects to integrate the library into
    private String config; // The build configuration
    private String buildTag;
    private String libSrc;
    private String[] buildtags;
    private String[] configurations;
    private String[] libSrcs;       // Sources used to integrate library 
    /**
     * Controls whether the project text and Browse button are enabled. The constructor sets it
     * false, so the project selection is fixed unless setAddMode(true) is called before the dialog
     * opens.
     */
    private boolean AddMode;
    /**
     * Decides whether the build component row is created at all. When false, cmbBuildTag stays
     * null, which is why every later use of that combo sits behind this flag.
     */
    private boolean enableBuild;
    /**
     * Same role as enableBuild for the library source row and cmbLibSrc.
     */
    private boolean enableIntegrateAs;
    
    private Text txtProjectName;
    private Combo cmbBuildConfig;
    private Combo cmbBuildTag;
    private Combo cmbLibSrc;
    private Button okButton;
 
    /**
     * Must be set through setWizard before the dialog area is built, because createDialogArea
     * calls getValidConfigurations on it unconditionally.
     */
    IIntegrateLibraryWizard wizard ;

	/**
     * Default Constructor
     *
     * @param parentShell The parent shell
     */
    public AddLibraryDialog(Shell parentShell) {
        super(parentShell);
        this.setAddMode(false);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(DialogMessages.AddLibraryDialog_Integrate_Library);
    }
    
    /**
     * @see org.eclipse.jface.dialogs.TitleAreaDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent) {
        setTitle(DialogMessages.AddLibraryDialog_Integrate_Library);
        setMessage(DialogMessages.AddLibraryDialog_Choose_Project_To_Integrate);
        Composite container = (Composite) super.createDialogArea(parent);
        container.setLayout(new GridLayout(1, false));
        
        Composite composite = new Composite(container, SWT.NONE);
        composite.setLayout(new GridLayout(3, false));
        composite.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true,1,1));

        Label lblProjectName = new Label(composite, SWT.NONE);
        lblProjectName.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,false,false,1,1));
        lblProjectName.setText(DialogMessages.AddLibraryDialog_Project_Name);

        // Read-only and filled with the comma-joined project names, so the user can change
        // projects only through Browse.
        txtProjectName = new Text(composite, SWT.BORDER | SWT.READ_ONLY);
        txtProjectName.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,false,1,1));
        txtProjectName.setEnabled(this.isAddMode());
        if(projects != null && projects.length > 0){
        	txtProjectName.setText(this.getProjectNames());
        }
        
        Button btnBrowse = new Button(composite, SWT.NONE);
        btnBrowse.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,false,false,1,1));
        btnBrowse.setText(DialogMessages.AddLibraryDialog_Browse);
        btnBrowse.setEnabled(this.isAddMode());
        btnBrowse.addSelectionListener(new SelectionListener() {			
			public void widgetSelected(SelectionEvent e) {
				// chooseProject returns null when the chooser is cancelled, so a cancel keeps the
				// earlier selection instead of clearing it.
				IProject[] projectsSelected = chooseProject(projects);
				if (projectsSelected != null) {
					projects = projectsSelected;
				}
				// A non-empty selection refreshes the displayed names and asks the wizard which
				// configurations these projects have in common.
				if (projects != null&& (projects.length > 0) ) {
					setErrorMessage(null);
					txtProjectName.setText(getProjectNames());
					String[] configs = wizard.getValidConfigurations(projects);
					if(configs != null && configs.length > 0) {
						cmbBuildConfig.setItems(configs);
						cmbBuildConfig.select(0);
						setErrorMessage(null);
                        // okButton is created in createButtonsForButtonBar, which the dialog
                        // framework runs after createDialogArea, so it exists by the time the user
                        // can click Browse.
                        okButton.setEnabled(true);
					}	else	{
						cmbBuildConfig.setItems(configs);
						setErrorMessage(DialogMessages.AddLibraryDialog_Selected_Project_Do_Not_Have_Common_Configuration);
                        okButton.setEnabled(false);
					}
				} else if(projects != null && projects.length <=0 ){
					 txtProjectName.setText("");
					 setErrorMessage(DialogMessages.AddLibraryDialog_Select_Project_To_Integrate);
		             okButton.setEnabled(false);
					}
				else if(txtProjectName.getText() == null || txtProjectName.getText().trim().length() <= 0 ){
					 setErrorMessage(DialogMessages.AddLibraryDialog_Select_Project_To_Integrate);
		             okButton.setEnabled(false);
					}
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});
        
        Label lblBuildConfiguration = new Label(composite, SWT.NONE);
        lblBuildConfiguration.setText(DialogMessages.AddLibraryDialog_Build_Configuration);

        cmbBuildConfig = new Combo(composite, SWT.READ_ONLY);
        cmbBuildConfig.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,false,1,1));
        // Overwrites any list passed to setConfigurations with what the wizard reports for the
        // current projects.
        configurations = wizard.getValidConfigurations(projects);
        cmbBuildConfig.setItems(configurations);
        // Keeps config in step with the combo, including programmatic select and setText calls, so
        // getConfiguration reflects the visible choice after OK.
        cmbBuildConfig.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setConfiguration(cmbBuildConfig.getText());
			}        	
        });
        
        // Empty filler occupying the third column of the three-column grid, so the next label
        // starts a new row.
        new Label(composite, SWT.NONE);
        
        if(enableBuild) {
	        Label lblBuildTag = new Label(composite, SWT.NONE);
	        lblBuildTag.setText(DialogMessages.AddLibraryDialog_Build_Component);
	
	        cmbBuildTag = new Combo(composite, SWT.READ_ONLY);
	        cmbBuildTag.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,false,1,1));
	        // Items come from setBuildtags, which must be called before opening when enableBuild
	        // is true.
	        cmbBuildTag.setItems(buildtags);
	        cmbBuildTag.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					setBuildTag(cmbBuildTag.getText());
				}        	
	        });
	        if (buildtags != null && buildtags.length >= 0) {
				cmbBuildTag.select(0);
			}
			new Label(composite, SWT.NONE);
        }

        /** 
         * show library source selection if enabled.
         */
        if(enableIntegrateAs) {
	        Label lblSourcelibrary = new Label(composite, SWT.NONE);
	        lblSourcelibrary.setText(DialogMessages.AddLibraryDialog_LibrarySource);
	        
	        cmbLibSrc = new Combo(composite, SWT.READ_ONLY);
	        cmbLibSrc.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,false,1,1));
	        // Items come from setLibSrcs, which must be called before opening when
	        // enableIntegrateAs is true.
	        cmbLibSrc.setItems(libSrcs);
	        new Label(composite, SWT.NONE);
			cmbLibSrc.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					setLibSrc(cmbLibSrc.getText());
				}        	
	        });
	
	        if (libSrcs != null && libSrcs.length >= 0) {
	        	cmbLibSrc.select(0);
	        }
        }
        /** 
         * Loading values saved to dialog fields
         */
		if(projects != null) {
			txtProjectName.setText(this.getProjectNames());
		}
		if(config != null)  {
			// On a read-only combo, setText selects the matching item and the modify listener then
			// stores it back into config.
			cmbBuildConfig.setText(config);
		} else if (configurations !=null && configurations.length > 0) {
			// Without a preset, the first valid configuration becomes the default, and the
			// listener records it.
			cmbBuildConfig.select(0);
		}
		if(enableBuild) {
			if(buildTag != null) {
				cmbBuildTag.setText(buildTag);
			} else {
				cmbBuildTag.select(0);				
			}
		}
		if(enableIntegrateAs) {
			if(libSrc != null) {
				cmbLibSrc.setText(libSrc);
			} else {
				cmbLibSrc.select(0);
			}
		}
        return container;
    }

    /**
     * Returns a list of Project Names in comma seperated form
     * @return the project names separated by ", "
     */
    protected String getProjectNames() {
    	// Joins names with ", " and strips the trailing separator; for projects A and B, "A, B, "
    	// becomes "A, B". An empty array gives "", and projects must not be null.
    	String projectNames = "";
    	for (IProject prj : projects) {
			projectNames += prj.getName() + ", ";
		}
    	
    	if (projectNames.endsWith(", ")){
    		projectNames = projectNames.substring(0, projectNames.length() - 2);
    		projectNames = projectNames.trim();
    	}
    	return projectNames;
	}
    /* 
     * (non-Javadoc) Method declared on Dialog.
     */
    protected void createButtonsForButtonBar(Composite parent) {
        // The reference is kept so the Browse handler can enable or disable OK; passing true makes
        // it the default button.
        okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
                true);
        createButton(parent, IDialogConstants.CANCEL_ID,
                IDialogConstants.CANCEL_LABEL, false);
    }

    /**
     * @return the projects
     */
    public IProject[] getProjects() {
        return projects;
    }

    /**
     * @param prj the projects to set
     */
    public void setProjects(IProject[] prj) {
        this.projects = prj;
    }

    /**
     * @return the config
     */
    public String getConfiguration() {
        return config;
    }

    /**
     * @param value the configuration to set
     */
    public void setConfiguration(String value) {
        this.config = value;
    }

    /**
     * @return the buildTag
     */
    public String getBuildTag() {
        return buildTag;
    }

    /**
     * @param bTag the buildTag to set
     */
    public void setBuildTag(String bTag) {
        this.buildTag = bTag;
    }

    /**
     * @return Source of the library
     */
    public String getLibSrc() {
        return libSrc;
    }
    
    /**
     * @param libSrc Source of the library
     */
    public void setLibSrc(String libSrc) {
        this.libSrc = libSrc;
    }
    
    /**
     * Set list of possible build tags
     * @param buildtags
     */
    public void setBuildtags(String[] buildtags) {
    	this.buildtags = buildtags;
	}
    
    /**
     * Set list of possible build configurations
     * @param configurations
     */
    public void setConfigurations(String[] configurations) {
    	this.configurations = configurations;
	}
    
    /**
     * Set list of possible library sources to build
     * @param libSrcs
     */
    public void setLibSrcs(String[] libSrcs) {
    	this.libSrcs = libSrcs;
	}

	/**
	 * Return the AddMode
	 * @return whether the project selection can be changed
	 */
	public boolean isAddMode() {
		return AddMode;
	}
	/**
	 * Set the Add Mode
	 * @param addMode
	 */
	public void setAddMode(boolean addMode) {
		AddMode = addMode;
	}
	
	/**
	 * The "Choose Project" button has been pressed. 
	 * @return the chosen projects, or null if the selection was cancelled
	 */
	private IProject[] chooseProject(IProject[] previousProjects) {
		IProject[] projects;

        // Candidates always come from the wizard with a null argument, independent of
        // previousProjects, which only affects the initial check marks.
        projects = wizard.getValidProjects(null);

        ListSelectionDialog dialog = new ListSelectionDialog(this.getShell(), projects,
                new ArrayContentProvider(), new WorkbenchLabelProvider(),
                DialogMessages.AddLibraryDialog_Select_Projects);
		// Pre-checks the current projects so the user edits the existing selection rather than
		// starting over.
		if(previousProjects != null && previousProjects.length > 0) {
        	dialog.setInitialSelections(previousProjects);
        }
        if (dialog.open() == Window.OK) {
            Object[] objs = dialog.getResult();
            // The chooser returns Object[], so the elements are copied into a typed IProject[];
            // arraycopy checks each element's type during the copy.
            IProject[] projs = new IProject[objs.length];
            System.arraycopy(objs, 0, projs, 0, objs.length);
            return projs;
        }
        // null signals cancel, which the Browse handler distinguishes from an empty selection.
        return null;
	}

	public boolean isEnableBuild() {
		return enableBuild;
	}

	public void setEnableBuild(boolean enableBuild) {
		this.enableBuild = enableBuild;
	}
	
	/**
	 * Must be called before the dialog is opened, since building the dialog area queries the
	 * wizard.
	 */
	public void setWizard(IIntegrateLibraryWizard wiz) {
		wizard = wiz;
		
	}


	/**
	 * Read only when the dialog area is built, so changing it after opening has no effect on the
	 * visible rows.
	 */
	public void setEnableIntegrate(boolean enableIntegrateAs) {
		this.enableIntegrateAs = enableIntegrateAs;
	}
	
}
