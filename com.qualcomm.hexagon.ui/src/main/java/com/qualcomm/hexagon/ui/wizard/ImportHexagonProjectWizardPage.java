/*
 * Builds a wizard page where the user picks an existing project directory, a project type, a
 * project name and, for types whose combo text lacks "Elite", tools and SDK root directories, and
 * checks them as they change. Editing the location drives the page: it proposes a default name,
 * locks the name when the folder sits directly in the workspace root, reads the folder's
 * .hexagonproject XML to preselect the type and both roots, and falls back to plugin preferences.
 * Every edit ends in checkPageforErrors, which sets the page message or error and whether the page
 * is complete. The roots are written straight into the owning ImportHexagonProjectWizard, which
 * getWizard() is cast to and which also supplies the combo entries and the type lookup.
 */
package com.qualcomm.hexagon.ui.wizard;

import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.preference.HexagonPreferenceConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.cdt.ui.wizards.CWizardHandler;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * <p>
 * This class provides an wizard page for import the existing projects.
 * </p>
 * 
 * 
 */

public class ImportHexagonProjectWizardPage extends WizardPage implements
    Listener
{
    
    public CWizardHandler h_selected = null;
    
    /**
     * Project name field; its text is replaced by each new location's last segment until the user
     * types a non-empty name.
     */
    private Text text_project;
    private Text text_location;
    
    
    public ComboViewer projectTypeCombo;
    public Combo combo;
    
    
    /**
     * Set by the key listeners on the name field: true once a key event leaves the name non-empty,
     * false when it leaves it empty. While it is false, setProjectName replaces the name on every
     * location change.
     */
    private boolean textFlag = false;
    
    /**
     * Tools and SDK root fields; their modify listeners copy the trimmed text into the wizard on
     * each change.
     */
    private Text text_toolsLoc;
    private Text text_hexagonSDKLoc;
    private Label lblToolsLoc;
    private Label lblHexagonSdkLocation;
    
    private Button btnToolsLoc;
    
    private Button btnHexagonSDKLoc;
    
    /**
     * Characters rejected in a project name by checkProjectNameField; each is tested with indexOf,
     * and the first one found is named in the error message.
     */
    public static final char[] invalidCharacters = new char[] { '\\', '/', ':',
        '*', '?', '"', '<', '>', '|' };
    
    
    /**
     * When true, createControl ends by calling populateFields to prefill the type and location
     * from populateFieldsValue.
     */
    private boolean populateFields = false;
    
    /**
     * Prefill values read by position: entry 0 is an identifier handed to the wizard's
     * getProjectType, entry 1 is the project location; any further entries are ignored.
     */
    private ArrayList< String > populateFieldsValue = new ArrayList< String >();
    
    /**
     * <p>
     * Constructor for an ImportHexagonWizardPage.
     * </p>
     * @param pageName String
     */
    public ImportHexagonProjectWizardPage( final String pageName ) {
        super(pageName);
        // The page starts incomplete; only checkPageforErrors, run from createControl and the
        // listeners, can mark it complete.
        setPageComplete(false);
        
    }
    
    /**
     * <p>
     * Constructor for an ImportHexagonWizardPage
     * </p>
     * @param pageName String
     * @param title String
     * @param titleImage ImageDescriptor
     * @param populateFields boolean
     * @param populateFieldsValue ArrayList<String>
     */
    public ImportHexagonProjectWizardPage( final String pageName, final String title,
        final ImageDescriptor titleImage, boolean populateFields,
        ArrayList< String > populateFieldsValue ) {
        super(pageName, pageName, titleImage);
        setPageComplete(false);
        // The values are only stored here and applied at the end of createControl, once the
        // widgets they fill exist.
        this.populateFields = populateFields;
        this.populateFieldsValue = populateFieldsValue;
        
    }
    
    @Override
    public void createControl( Composite parent ) {
        
        // The help context ID is the two message constants joined with a dot.
        PlatformUI
            .getWorkbench()
            .getHelpSystem()
            .setHelp(
                parent,
                UIWizardMessages.NewHexagonProject_Hexagon_UI_ID
                    + "." + UIWizardMessages.NewHexagonProject_ImportProject); //$NON-NLS-1$
        
        final Composite container = new Composite(parent, SWT.NONE);
        setControl(container);
        // Five columns: each row is a one-column label followed by either a four-column field, or
        // a three-column field plus a one-column Browse button.
        container.setLayout(new GridLayout(5, false));
        
        /* Project Type ComboViewer */
        final Label lblProjectType = new Label(container, SWT.NONE);
        lblProjectType.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,
            false, 1, 1));
        lblProjectType.setText(UIWizardMessages.ImportProject_ProjectType); // Project
                                                                            // Type:
                                                                            
        projectTypeCombo = new ComboViewer(container, SWT.DROP_DOWN | SWT.READ_ONLY);
        combo = projectTypeCombo.getCombo();
        combo.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 4,
            1));
        
        projectTypeCombo.setContentProvider(new ArrayContentProvider());
        // The combo entries are the wizard's getData array, so a combo index equals an index into
        // that array, which selectProjectTypeComboWithText relies on.
        projectTypeCombo.setInput(((ImportHexagonProjectWizard) getWizard())
            .getData());
        // Preselects the first entry whose type ID contains "elite"; this has to happen before the
        // visibility check further down reads combo.getText().
        selectProjectTypeComboWithText("elite"); // $NON-NLS-1$
        
        /* Project Name */
        final Label lblPrjName = new Label(container, SWT.NONE);
        lblPrjName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,
            false, 1, 1));
        lblPrjName.setText(UIWizardMessages.ImportProject_ProjectName);
        text_project = new Text(container, SWT.BORDER);
        text_project.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
            false, 4, 1));
        
        // Both key callbacks track whether the name is non-empty, so a user-typed name stops
        // setProjectName from overwriting it. setText calls made by code fire no key events and
        // leave the flag as it is.
        text_project.addKeyListener(new KeyListener() {
            public void keyReleased( KeyEvent e ) {
                if( !text_project.getText().equals("") ) { //$NON-NLS-1$
                    textFlag = true;
                }
                else {
                    textFlag = false;
                }
            }
            
            public void keyPressed( KeyEvent e ) {
                if( !text_project.getText().equals("") ) { //$NON-NLS-1$
                    textFlag = true;
                }
                else {
                    textFlag = false;
                }
            }
        });
        // Any change to the name, typed or set by code, revalidates the whole page.
        text_project.addModifyListener(new ModifyListener() {
            public void modifyText( final ModifyEvent evt ) {
                setPageComplete(checkPageforErrors());
            }
        });
        
        /* Group for location */
        final Label lblSelectProject = new Label(container, SWT.NONE);
        lblSelectProject.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,
            false, 1, 1));
        lblSelectProject.setText(UIWizardMessages.ImportProject_ProjectLocation); // Project
                                                                                  // contents:
        
        text_location = new Text(container, SWT.BORDER);
        text_location.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
            false, 3, 1));
        
        // Order matters: setProjectName proposes a name, checkForWorkspaceProject may overwrite it
        // and lock the field, updateToolsAndSDKroot may change the type and both roots, and only
        // then is the page validated, so the result reflects all of those changes. Each setText
        // inside these steps also fires the target field's own modify listener.
        text_location.addModifyListener(new ModifyListener() {
            public void modifyText( ModifyEvent evt ) {
                setProjectName();
                checkForWorkspaceProject();
                updateToolsAndSDKroot();
                setPageComplete(checkPageforErrors());
            }
        });
        
        final Button btnBrowse = new Button(container, SWT.NONE);
        btnBrowse
            .setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1,
                1));
        btnBrowse.setText(UIWizardMessages.ImportProject_Browse); // "Browse"
                                                                     
        // A cancelled dialog returns null and leaves the location untouched; a chosen path goes
        // through setText and so through the location modify listener above.
        btnBrowse.addSelectionListener(new SelectionListener() {
            public void widgetSelected( final SelectionEvent e ) {
                final DirectoryDialog dialog = new DirectoryDialog(
                    text_location.getShell());
                dialog
                    .setMessage(UIWizardMessages.ImportProject_Browse_DialogMessage);
                final String projectLocation = dialog.open();
                if( projectLocation != null ) {
                    text_location.setText(projectLocation);
                }
            }
            
            public void widgetDefaultSelected( final SelectionEvent e ) {
                final DirectoryDialog dialog = new DirectoryDialog(
                    text_location.getShell());
                dialog
                    .setMessage(UIWizardMessages.ImportProject_Browse_DialogMessage);
                final String projectLocation = dialog.open();
                if( projectLocation != null ) {
                    text_location.setText(projectLocation);
                }
            }
        });
        
        lblToolsLoc = new Label(container, SWT.NONE);
        
        lblToolsLoc
            .setText(UIWizardMessages.ImportHexagonProjectWizardPage_Tools_Location);
        
        text_toolsLoc = new Text(container, SWT.BORDER);
        text_toolsLoc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
            false, 3, 1));
        
        // Any edit of the tools root, typed or set by code, copies the trimmed text into the
        // wizard and clears its defaultTools flag. That is why updateToolsAndSDKroot sets the flag
        // again after its own setText.
        text_toolsLoc.addModifyListener(new ModifyListener() {
            
            public void modifyText( ModifyEvent e ) {
                ((ImportHexagonProjectWizard) getWizard()).HexToolsLoc = text_toolsLoc
                    .getText().trim();
                ((ImportHexagonProjectWizard) getWizard()).defaultTools = false;
                setPageComplete(checkPageforErrors());
            }
        });
        btnToolsLoc = new Button(container, SWT.NONE);
        btnToolsLoc.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false,
            false, 1, 1));
        btnToolsLoc.setText(UIWizardMessages.ImportHexagonProjectWizardPage_Browse);
        // "Browse"
        
        btnToolsLoc.addSelectionListener(new SelectionListener() {
            public void widgetSelected( final SelectionEvent e ) {
                final DirectoryDialog dialog = new DirectoryDialog(
                    text_toolsLoc.getShell());
                dialog
                    .setMessage(UIWizardMessages.NewHexagonProject_SDKRootdirectory);
                // The dialog opens at the path currently in the tools field.
                dialog.setFilterPath(text_toolsLoc.getText());
                final String toolslocation = dialog.open();
                if( toolslocation != null ) {
                    text_toolsLoc.setText(toolslocation);
                }
            }
            
            public void widgetDefaultSelected( final SelectionEvent e ) {
                
            }
        });
        
        lblHexagonSdkLocation = new Label(container, SWT.NONE);
        lblHexagonSdkLocation.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER,
            false, false, 1, 1));
        
        lblHexagonSdkLocation
            .setText(UIWizardMessages.ImportHexagonProjectWizardPage_Hexagon_SDK_Location);
        
        text_hexagonSDKLoc = new Text(container, SWT.BORDER);
        text_hexagonSDKLoc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
            true, false, 3, 1));
        
        // SDK root edits are copied trimmed into the wizard and revalidate the page, with no flag
        // involved.
        text_hexagonSDKLoc.addModifyListener(new ModifyListener() {
            
            public void modifyText( ModifyEvent e ) {
                ((ImportHexagonProjectWizard) getWizard()).HexSDKLoc = text_hexagonSDKLoc
                    .getText().trim();
                setPageComplete(checkPageforErrors());
            }
        });
        
        btnHexagonSDKLoc = new Button(container, SWT.NONE);
        btnHexagonSDKLoc.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER,
            false, false, 1, 1));
        btnHexagonSDKLoc.setText(UIWizardMessages.ImportHexagonProjectWizardPage_Browse);
        btnHexagonSDKLoc.addSelectionListener(new SelectionListener() {
            public void widgetSelected( final SelectionEvent e ) {
                
                final DirectoryDialog dialog = new DirectoryDialog(
                    text_hexagonSDKLoc.getShell());
                dialog
                    .setMessage(UIWizardMessages.NewHexagonProject_SDKRootdirectory);
                dialog.setFilterPath(text_hexagonSDKLoc.getText());
                final String sdklocation = dialog.open();
                if( sdklocation != null ) {
                    text_hexagonSDKLoc.setText(sdklocation);
                }
            }
            
            public void widgetDefaultSelected( final SelectionEvent e ) {
                
            }
        });
        // Sets the initial visibility for the preselected type; the listener below repeats this on
        // every change. Hidden controls keep their grid cells because their GridData does not set
        // exclude.
        if( combo.getText().contains("Elite") ) { // $NON-NLS-1$
            lblToolsLoc.setVisible(false);
            lblHexagonSdkLocation.setVisible(false);
            text_toolsLoc.setVisible(false);
            text_hexagonSDKLoc.setVisible(false);
            btnToolsLoc.setVisible(false);
            btnHexagonSDKLoc.setVisible(false);
        }
        
        // On every change of combo text, the tools and SDK widgets are shown only for types whose
        // text lacks "Elite". This matches checkPageforErrors, which validates those fields only
        // for such types.
        combo.addModifyListener(new ModifyListener() {
            public void modifyText( ModifyEvent e ) {
                if( combo.getText().contains("Elite") ) { // $NON-NLS-1$
                    lblToolsLoc.setVisible(false);
                    lblHexagonSdkLocation.setVisible(false);
                    text_toolsLoc.setVisible(false);
                    text_hexagonSDKLoc.setVisible(false);
                    btnToolsLoc.setVisible(false);
                    btnHexagonSDKLoc.setVisible(false);
                }
                else {
                    lblToolsLoc.setVisible(true);
                    lblHexagonSdkLocation.setVisible(true);
                    text_toolsLoc.setVisible(true);
                    text_hexagonSDKLoc.setVisible(true);
                    btnToolsLoc.setVisible(true);
                    btnHexagonSDKLoc.setVisible(true);
                }
                setPageComplete(checkPageforErrors());
            }
        });
        
        // The first validation decides completion; the message and error are then cleared, so a
        // freshly opened page shows neither while still staying incomplete with its empty fields.
        setPageComplete(checkPageforErrors());
        setErrorMessage(null);
        setMessage(null);
        // Prefilling runs last so that the location listener it triggers finds every widget
        // already created.
        if( populateFields ) {
            populateFields();
        }
    }
    
    /**
     * <p>
     * Method to populate the fields in wizard page.
     * <p>
     */
    
    private void populateFields() {
        // With one entry only the type is set; with two, setting the location fires the location
        // listener, which may change the type again from the folder's .hexagonproject file.
        for( int i = 0; i < populateFieldsValue.size(); i++ ) {
            if( i == 0 ) {
                String buildArteFactID = populateFieldsValue.get(i);
                String selection = ((ImportHexagonProjectWizard) getWizard())
                    .getProjectType(buildArteFactID);
                // The wizard maps the identifier to combo text, which populateProjectTypeCombo
                // matches exactly.
                populateProjectTypeCombo(selection);
                
            }
            if( i == 1 ) {
                populateProjectLocation(populateFieldsValue.get(i));
                
            }
            
        }
        
    }
    
    /**
     * <p>
     * Method to update the tools and sdk root location.
     * <p>
     */
    protected void updateToolsAndSDKroot() {
        // Does nothing unless the location names an existing directory. Properties from its
        // .hexagonproject file, when present, are applied first, and preference defaults then fill
        // whichever root is still empty.
        File projectRoot = new File(text_location.getText().trim());
        if( projectRoot.exists() ) {
            if( projectRoot.isDirectory() ) {
                File hexagonprojectFile = new File(projectRoot
                    .getAbsolutePath() + "/.hexagonproject"); //$NON-NLS-1$
                if( hexagonprojectFile.exists() ) {
                    Element docEle = getDomElement(hexagonprojectFile);
                    // A file that fails to parse gives a null root element, and then no properties
                    // are read.
                    NodeList nodeListProperty = docEle == null ? null : docEle
                        .getElementsByTagName("property"); //$NON-NLS-1$
                    for( int propertynumber = 0; nodeListProperty != null && propertynumber < nodeListProperty
                        .getLength(); propertynumber++ ) {
                        Element propertyElement = (Element) nodeListProperty
                            .item(propertynumber);
                        
                        // HexagonProjectType values are mapped by substring, testing "Lib" before
                        // "Test": a value containing both picks "commonLib", and any other value
                        // leaves the type unchanged.
                        if( propertyElement.getAttribute("name").equals("HexagonProjectType") ) {// $NON-NLS-1$ //$NON-NLS-2$
                            String projectType = ""; //$NON-NLS-1$
                            
                            if( propertyElement.getAttribute("value").contains(
                                "Lib") ) {// $NON-NLS-1$ //$NON-NLS-2$
                                projectType = "commonLib"; //$NON-NLS-1$
                            }
                            else if( propertyElement.getAttribute("value")
                                .contains("Test") ) {// $NON-NLS-1$ //$NON-NLS-2$
                                projectType = "exe"; //$NON-NLS-1$
                            }
                            
                            if( projectType.length() > 0 ) {
                                selectProjectTypeComboWithText(projectType);
                            }
                            
                        }
                        else if( propertyElement.getAttribute("name").equals(
                            "HEXAGON_TOOLS_ROOT") ) {//$NON-NLS-1$//$NON-NLS-2$
                            // setText fires the tools listener, which clears defaultTools; setting
                            // it true afterwards marks the root as taken from the project file.
                            text_toolsLoc.setText(propertyElement
                                .getAttribute("value"));//$NON-NLS-1$
                            ((ImportHexagonProjectWizard) getWizard()).defaultTools = true;
                        }
                        else if( propertyElement.getAttribute("name").equals(
                            "HEXAGON_SDK_ROOT") ) {// $NON-NLS-1$//$NON-NLS-2$
                            text_hexagonSDKLoc.setText(propertyElement
                                .getAttribute("value")); //$NON-NLS-1$
                        }
                    }
                    
                }
                // An empty tools root takes the tools path preference and clears defaultTools; an
                // empty SDK root takes the SDK path preference. The final values are then copied
                // trimmed into the wizard.
                String toolsString = text_toolsLoc.getText().trim();
                String sdkString = text_hexagonSDKLoc.getText().trim();
                if( toolsString == null || toolsString.equals("") ) { //$NON-NLS-1$
                    text_toolsLoc
                        .setText(HexagonUIPlugin
                            .getDefault()
                            .getPreferenceStore()
                            .getString(
                                HexagonPreferenceConstants.HEXAGON_TOOLS_PATH));
                    ((ImportHexagonProjectWizard) getWizard()).defaultTools = false;
                }
                if( sdkString == null || sdkString.equals("") ) { //$NON-NLS-1$
                    text_hexagonSDKLoc
                        .setText(HexagonUIPlugin
                            .getDefault()
                            .getPreferenceStore()
                            .getString(
                                HexagonPreferenceConstants.HEXAGON_SDK_PATH));
                }
                ((ImportHexagonProjectWizard) getWizard()).HexToolsLoc = text_toolsLoc
                    .getText().trim();
                ((ImportHexagonProjectWizard) getWizard()).HexSDKLoc = text_hexagonSDKLoc
                    .getText().trim();
            }
        }
    }
    
    /**
     * <p>
     * Method to select the project type in combo with text of Project Type.
     * <p>
     * 
     * @param projectArtifactType
     */
    
    private void selectProjectTypeComboWithText( String projectArtifactType ) {
        // Picks the first wizard entry whose type ID contains the given text. With no match, the
        // loop ends with index equal to the entry count, one past the last combo item. SWT's
        // Combo.select ignores out-of-range indices, so the current selection stays.
        int index = 0;
        for( ; index < ((ImportHexagonProjectWizard) getWizard()).getData().length; index++ ) {
            if( ((ImportHexagonProjectWizard) getWizard()).getData()[index]
                .getTypeID().contains(projectArtifactType) ) {
                break;
            }
        }
        
        combo.select(index);
        
    }
    
    /**
     * <p>
     * This method returns the root element of the file
     * <p>
     * 
     * @param templateXmlFile
     * 
     * @return Element
     */
    private Element getDomElement( File templateXmlFile ) {
        // A failure to configure or parse is printed and turns into a null result, which
        // updateToolsAndSDKroot treats as a file with no properties.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;
        Document dom = null;
        
        // keep external entities and DTDs out of the parsed project file
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
        } catch( ParserConfigurationException e ) {
            e.printStackTrace();
        }
        dbf.setExpandEntityReferences(false);
        
        try {
            db = dbf.newDocumentBuilder();
        } catch( ParserConfigurationException e ) {
            e.printStackTrace();
        }
        
        try {
            dom = db.parse(templateXmlFile);
        } catch( SAXException e ) {
            e.printStackTrace();
        } catch( IOException e ) {
            e.printStackTrace();
        }
        
        if( dom == null ) {
            return null;
        }
        // normalize merges adjacent text nodes under the root before the element is returned.
        dom.getDocumentElement().normalize();
        return dom.getDocumentElement();
        
    }
    
    /**
     * <p>
     * Method to set ProjectName Enabled to false if selected location project
     * exists in current workspace.
     * <p>
     * 
     */
    protected void checkForWorkspaceProject() {
        // For example, with the workspace root at /ws, the location /ws/foo has parent /ws, equal
        // in portable form, so the name becomes foo and the field is disabled, while /other/foo
        // re-enables it. A location that does not exist changes nothing.
        File importProjectFile = new File(text_location.getText().trim());
        boolean exists = importProjectFile.exists();
        if( exists ) {
            IPath workSpaceLocation = ResourcesPlugin.getWorkspace().getRoot()
                .getLocation();
            IPath importProjectFileIPath = null;
            try {
                // getParent is null for a filesystem root; any exception from building the Path is
                // swallowed and leaves the path null, so the enabled state stays as it was.
                importProjectFileIPath = new Path(importProjectFile.getParent());
            } catch( Exception e ) {
                
            }
            if( importProjectFileIPath != null ) {
                if( workSpaceLocation.toPortableString().equals(
                    importProjectFileIPath.toPortableString()) ) {
                    text_project.setText(importProjectFile.getName());
                    text_project.setEnabled(false);
                    
                }
                else {
                    text_project.setEnabled(true);
                }
                
            }
            
        }
    }
    
    /**
     * <p>
     * Method to set Default Project Name
     * </p>
     */
    private void setProjectName() {
        // For example, with textFlag false, the location /home/u/proj sets the name to proj. Once
        // the user has typed a non-empty name, later locations leave it alone, and an empty
        // location gives an empty name.
        if( text_project.getText().equals("") || textFlag == false ) { //$NON-NLS-1$
            File f = new File(text_location.getText().trim());
            text_project.setText(f.getName());
        }
        
    }
    
    /**
     * <p>
     * Method to check for any errors and set the appropriate error message.
     * </p>
     * 
     * @return boolean
     */
    private boolean checkPageforErrors() {
        // The checks run in a fixed order and stop at the first failure, so at most one problem is
        // shown: name, location, tools and SDK roots for types without "Elite", then whether the
        // project file is writable. An empty field gives a plain message with the error cleared,
        // while a bad value sets an error.
        setMessage(null);
        
        if( !checkProjectNameField() ) {
            return false;
        }
        if( !checkImportLocationField() ) {
            return false;
        }
        if( !combo.getText().contains("Elite") ) { // $NON-NLS-1$
            if( !checkToolsLocationField() ) {
                return false;
            }
            if( !checkSDKLocationfield() ) {
                return false;
            }
        }
        // checkProjectReadOnly returns true in the failing case, so its result is not negated
        // here.
        if( checkProjectReadOnly() ) {
            return false;
        }
        setErrorMessage(null);
        setMessage(null);
        return true;
    }
    
    /**
     * <p>
     * Method for ToolsLocationField Validation.
     * </p>
     * 
     * @return boolean
     */
    private boolean checkToolsLocationField() {
        setMessage(null);
        // /Getting the File path
        String toolsLocation = text_toolsLoc.getText().trim();
        // An empty root is only a prompt, not an error; a non-empty path must name an existing
        // directory.
        if( toolsLocation == null || toolsLocation.equals("") ) { //$NON-NLS-1$
            setErrorMessage(null);
            setMessage(UIWizardMessages.ImportHexagonProjectWizardPage_Select_Tools_Location);
            return false;
        }
        else {
            File file = new File(toolsLocation);
            if( (!file.exists() || !file.isDirectory()) && !(file.toString() == "") ) { // $NON-NLS-1$
                setErrorMessage(UIWizardMessages.ImportHexagonProjectWizardPage_Tools_Location_Invalid);
                return false;
            }
        }
        return true;
    }
    
    /**
     * <p>
     * Method for SDK Location Validation.
     * </p>
     * 
     */
    private boolean checkSDKLocationfield() {
        setMessage(null);
        // /Getting the File path
        String sdkLocation = text_hexagonSDKLoc.getText().trim();
        // The rules match the tools root check, but use the SDK messages.
        if( sdkLocation == null || sdkLocation.equals("") ) { //$NON-NLS-1$
            setErrorMessage(null);
            setMessage(UIWizardMessages.ImportHexagonProjectWizardPage_Select_SDK_Location);
            return false;
        }
        else {
            File file = new File(sdkLocation);
            if( (!file.exists() || !file.isDirectory()) && !(file.toString() == "") ) { // $NON-NLS-1$,$NON-NLS-2$
                setErrorMessage(UIWizardMessages.ImportHexagonProjectWizardPage_SDK_Location_Invalid);
                return false;
            }
        }
        return true;
    }
    
    /**
     * <p>
     * Method for Project Name Validation.
     * </p>
     * 
     */
    private boolean checkProjectNameField() {
        
        setMessage(null);
        // /Getting the File path
        String projectName = text_project.getText().trim();
        if( projectName == null || projectName.equals("") ) { //$NON-NLS-1$
            setErrorMessage(null);
            setMessage(UIWizardMessages.ImportProject_Message1);
            return false;
        }
        else {
            // For example, "my:proj" fails at ':', and the message binds ':' and "my:proj" into
            // its two placeholders.
            for( int i = 0; i < invalidCharacters.length; i++ ) {
                if( projectName.indexOf(invalidCharacters[i]) != -1 ) {
                    setErrorMessage(NLS
                        .bind(
                            UIWizardMessages.ImportHexagonProjectWizardPage_Invalid_Character_In_Resource_Name,
                            String.valueOf(invalidCharacters[i]), projectName));
                    
                    return false;
                }
            }
            // Any inner whitespace fails: "my proj" matches the pattern, "myproj" does not.
            if( projectName.trim().matches(".*\\s+.*") ) { // $NON-NLS-1$
                setErrorMessage(UIWizardMessages.ImportHexagonProjectWizardPage_Spaces_Not_Allowed_In_Project_Name);
                return false;
            }
            
            // /to check whether project name already exist
            IProject checkProject = ResourcesPlugin.getWorkspace().getRoot()
                .getProject(text_project.getText().trim());
            if( checkProject.exists() ) {
                setErrorMessage(UIWizardMessages.ImportProject_Message2);
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * <p>
     * Method for Import Location Validation.
     * </p>
     * 
     * @return boolean
     */
    private boolean checkImportLocationField() {
        
        setMessage(null);
        
        // /Getting the File path
        String projectLocation = text_location.getText().trim();
        // An empty location is a prompt; otherwise it must be an existing directory.
        if( projectLocation == null || projectLocation.equals("") ) { //$NON-NLS-1$
            setErrorMessage(null);
            setMessage(UIWizardMessages.ImportProject_Message3);
            return false;
        }
        else {
            File file = new File(projectLocation);
            if( (!file.exists() || !file.isDirectory()) && !(file.toString() == "") ) { // $NON-NLS-1$
                setErrorMessage(UIWizardMessages.ImportProject_Message4);
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * <p>
     * Method to return project name.
     * </p>
     * 
     * @return String
     */
    public String getPrjName() {
        // Returns the untrimmed text, while validation works on the trimmed value.
        return text_project.getText();
    }
    
    /**
     * <p>
     * Method to return project location.
     * </p>
     * 
     * @return String
     */
    public String getPrjLocation() {
        return text_location.getText();
    }
    
    public void handleEvent( Event event ) {
        
    }
    
    /**
     * <p>
     * Method to populate the project location
     * </p>
     * 
     * @param projectLocationValue String
     */
    public void populateProjectLocation( String projectLocationValue ) {
        // setText fires the location listener, so this also proposes the name, reads the
        // .hexagonproject file and revalidates the page.
        text_location.setText(projectLocationValue);
        
    }
    
    /**
     * <p>
     * Method to populate the project type combo
     * </p>
     * 
     * @param projectTypeComboValue String
     */
    public void populateProjectTypeCombo( String projectTypeComboValue ) {
        // Matches the exact item text; a value with no matching item leaves the selection
        // unchanged.
        int index = combo.indexOf(projectTypeComboValue);
        if( index != -1 ) {
            combo.select(index);
        }
    }
    
    /**
     * <p>
     * Method to return the boolean value for chaeking the .hexagon project in
     * selected location.
     * </p>
     * 
     * @return boolean
     */
    private boolean checkProjectReadOnly() {
        // Returns true, after setting an error, only when the location holds a .hexagonproject
        // file that cannot be written; a missing file counts as no problem.
        String location = text_location.getText().trim();
        File f = new File(location + File.separator + ".hexagonproject"); //$NON-NLS-1$
        if( !f.exists() ) {
            return false;
        }
        if( !f.canWrite() ) {
            setErrorMessage(UIWizardMessages.ImportHexagonProjectWizardPage_PROJECT_FILE_READ_ONLY_PLEASE_MAKE_IT_WRITABLE);
            return true;
        }
        return false;
    }
    
    
}
