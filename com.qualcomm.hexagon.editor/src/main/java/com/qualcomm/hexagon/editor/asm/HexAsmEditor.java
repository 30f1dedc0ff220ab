package com.qualcomm.hexagon.editor.asm;

import com.qualcomm.hexagon.editor.EditorMessages;
import com.qualcomm.hexagon.editor.HexagonEditorPlugin;
import com.qualcomm.hexagon.editor.asm.actions.HexAsmAddBlockCommentAction;
import com.qualcomm.hexagon.editor.asm.actions.HexAsmRemoveBlockCommentAction;
import com.qualcomm.hexagon.editor.asm.actions.HexAsmToggleComments;
import com.qualcomm.hexagon.editor.asm.refactoring.ASMEditorRenameAction;
import com.qualcomm.hexagon.internal.core.Hexagon;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.preference.HexagonPreferenceConstants;
import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.IDECoreUtils;
import com.qualcomm.ide.core.TimedProcess;
import com.qualcomm.ide.core.properties.IProjectProperty;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.envvar.IContributedEnvironment;
import org.eclipse.cdt.core.envvar.IEnvironmentVariable;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.ui.CDTUITools;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.cdt.utils.PathUtil;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.BadPartitioningException;
import org.eclipse.jface.text.FindReplaceDocumentAdapter;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.text.source.projection.ProjectionAnnotation;
import org.eclipse.jface.text.source.projection.ProjectionAnnotationModel;
import org.eclipse.jface.text.source.projection.ProjectionSupport;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.texteditor.MarkerUtilities;
import org.eclipse.ui.texteditor.TextOperationAction;

public class HexAsmEditor extends TextEditor
{

	private HexAsmHighlightTextListener myHighlightTextListener;
	private ISelectionProvider selection;
	private IAnnotationModel anModel;
	private IDocument doc;
	private enum Register {GENERAL_REGISTER, REGISTER_PAIR, OTHER_REGISTER, NOT_REGISTER }; //The various types of registers
	/**
	 * Holds every annotation added by the listener so the next selection can remove them.
	 */
	private ArrayList<Annotation> OccurrenceAnnotations = new ArrayList<Annotation>(); //stores each annotation created corresponding to every occurrence in the document
	private final String hexagonPluginProperties="com.qualcomm.hexagon.editor.asm.HexagonAsmEditorPluginResources"; //resource bundle used by the editor actions
	private final String formatCommandID="org.eclipse.cdt.ui.edit.text.c.format"; //used to set the action definition ID of the format action
	private final String addBlockCommentID="org.eclipse.cdt.ui.edit.text.c.add.block.comment"; //used to set the action definition ID of the add block comment action
	private final String removeBlockCommentID="org.eclipse.cdt.ui.edit.text.c.remove.block.comment"; //used to set the action definition ID of the remove block comment action
	private final String toggleCommentID="org.eclipse.cdt.ui.edit.text.c.toggle.comment";//used to set the action definition ID of the toggle comment action
    private final String markOccurrencesID="com.qualcomm.hexagon.editor.asm.editor.ocurrences"; //id for an annotation corresponding to text which is highlighted
    private final String markWriteOccurrencesID="com.qualcomm.hexagon.editor.asm.editor.write.ocurrences"; //id for an annotation corresponding to a register that is written
    private final String markReadOccurrencesID="com.qualcomm.hexagon.editor.asm.editor.read.ocurrences"; //id for an annotation corresponding to a register that is read
    private final String syntaxErrorID="com.qualcomm.hexagon.editor.hexasmerror"; //id for markers created when an asm file is compiled and has an error
	private IEditorInput input; //to set the current editors input
	private String procver; //gives Hexagon processor version
	private IProject project; //stores the project the current file is in
	private ASMEditorRenameAction asmRenameAction; 
    private ProjectionAnnotationModel annotationModel;
    private Annotation[] previousAnnotations;
	


	/**
	 * Initializes configuration.
	 */
	protected void initializeEditor(){
		setPreferenceStore(HexagonEditorPlugin.getDefault().getEntirePreferenceStore());

		setDocumentProvider(CUIPlugin.getDefault().getDocumentProvider());
	}

	/**
	 * Gets the source viewer configuration.
	 * 
	 * @return the configuration, or null if it is not a HexAsmSourceViewerConfiguration
	 */
	public final HexAsmSourceViewerConfiguration getASMEditorSourceViewerConfiguration(){
		SourceViewerConfiguration sourceViewerConfig = getSourceViewerConfiguration();
		if (sourceViewerConfig instanceof HexAsmSourceViewerConfiguration) {
			return (HexAsmSourceViewerConfiguration)sourceViewerConfig;
		}
		return null;
	}


	/**
	 * Invoked when the preferences have changed and updates the scanners.
	 */
	protected void handlePreferenceStoreChanged(PropertyChangeEvent event) {
		// Assumes the configuration set in doSetInput. Each scanner adapts only to the events it
		// reports as relevant, before the base class handles the rest.
		HexAsmSourceViewerConfiguration config = (HexAsmSourceViewerConfiguration) getSourceViewerConfiguration();

		if(config.getCodeScanner().affectsBehavior(event)){
			config.getCodeScanner().adaptToPreferenceChange(event);
		}
		if(config.getCommentScanner().affectsBehavior(event)){
			config.getCommentScanner().adaptToPreferenceChange(event);
		}
		if(config.getPreprocessorScanner().affectsBehavior(event)){
			config.getPreprocessorScanner().adaptToPreferenceChange(event);
		}
		super.handlePreferenceStoreChanged(event);
	}


	/**
	 * Returns whether the event affects any of the scanners.
	 * @param event
	 */
	protected boolean affectsTextPresentation(PropertyChangeEvent event) {
		HexAsmSourceViewerConfiguration config = (HexAsmSourceViewerConfiguration) getSourceViewerConfiguration();

		return (config.getCodeScanner().affectsBehavior(event) ||
				config.getCommentScanner().affectsBehavior(event) ||
				config.getPreprocessorScanner().affectsBehavior(event));
	}

	protected ISourceViewer createSourceViewer(Composite parent, IVerticalRuler ruler, int styles) {
        // Store the Annotation Model so we can modify folding positions.
        ISourceViewer sourceViewer = new ProjectionViewer(parent, getVerticalRuler(), getOverviewRuler(), isOverviewRulerVisible(), styles);
        ProjectionViewer projectionViewer = (ProjectionViewer) sourceViewer;
    	// ensure decoration support has been created and configured.
    	new ProjectionSupport(projectionViewer, getAnnotationAccess(), getSharedColors()).install();
    	getSourceViewerDecorationSupport(sourceViewer);
        // The projection model is captured here for updateFolding. It is read again in
        // createPartControl once the editor is fully created.
        annotationModel = projectionViewer.getProjectionAnnotationModel();
        return sourceViewer;
    }
	
	
	
	@Override
    public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		myHighlightTextListener = new HexAsmHighlightTextListener();
		selection = getSelectionProvider();
		selection.addSelectionChangedListener(myHighlightTextListener);
		ProjectionViewer projectionViewer = (ProjectionViewer) getSourceViewer();
		// TOGGLE switches projection on, which is what makes the folding annotations visible.
		projectionViewer.doOperation(ProjectionViewer.TOGGLE);
		annotationModel = projectionViewer.getProjectionAnnotationModel();
	}

	@Override
	protected void createActions() {
		super.createActions();
		ResourceBundle bundle = ResourceBundle.getBundle(hexagonPluginProperties);

		IAction action = new TextOperationAction(bundle, "Format", this, ISourceViewer.FORMAT); //$NON-NLS-1$
		action.setActionDefinitionId(formatCommandID);
		setAction("Format", action); //$NON-NLS-1$
		markAsStateDependentAction("Format", true); //$NON-NLS-1$


		action = new HexAsmToggleComments(bundle, "ToggleComment.", this); //$NON-NLS-1$
		action.setActionDefinitionId(toggleCommentID);
		setAction("ToggleComment", action); //$NON-NLS-1$
		markAsStateDependentAction("ToggleComment", true); //$NON-NLS-1$
		
		action = new HexAsmAddBlockCommentAction(bundle, "AddBlockComment", this); //$NON-NLS-1$
		action.setActionDefinitionId(addBlockCommentID);
		setAction("AddBlockComment", action); //$NON-NLS-1$
		markAsStateDependentAction("AddBlockComment", true); //$NON-NLS-1$
		markAsSelectionDependentAction("AddBlockComment", true); //$NON-NLS-1$

		
		action = new HexAsmRemoveBlockCommentAction(bundle, "RemoveBlockComment", this); //$NON-NLS-1$
		action.setActionDefinitionId(removeBlockCommentID);
		setAction("RemoveBlockComment", action); //$NON-NLS-1$
		markAsStateDependentAction("RemoveBlockAction", true); //$NON-NLS-1$
		markAsSelectionDependentAction("RemoveBlockAction", true); //$NON-NLS-1$
        
        asmRenameAction = new ASMEditorRenameAction("Rename...");
        asmRenameAction.setActionDefinitionId("org.eclipse.cdt.ui.edit.text.rename.element"); //$NON-NLS-1$
        asmRenameAction.setEditor(this);
	    setAction("ASMRename", asmRenameAction); //$NON-NLS-1$
	}

	

	/*
	 * Listens to the cursor selection and highlights all occurrences of currently selected text.
	 */
   class HexAsmHighlightTextListener implements ISelectionChangedListener{

	   /**
	    * Kept between calls; the search loop reads it to find where to resume.
	    */
	   private IRegion OccurrenceRegion;
	   private String selectedTextContentType;

	   /**
	    * This method contains the code that actually highlights all the occurrences of the selected text in the open editor
	    */
	   public void selectionChanged(SelectionChangedEvent event)
	   {
		   IPreferenceStore store = HexagonEditorPlugin.getDefault().getPreferenceStore();
		   ITextSelection selection = (ITextSelection)getSelectionProvider().getSelection(); //get the currently selected region

		   String selectedString=FindReplaceDocumentAdapter.escapeForRegExPattern(selection.getText().trim()); //get the selected text without the spaces

		   anModel = getDocumentProvider().getAnnotationModel(getEditorInput()); //get the annotation model from the document

		   doc= getDocumentProvider().getDocument(getEditorInput()); //get the document from the document provider

		   FindReplaceDocumentAdapter OccurrenceFindAdapter=new FindReplaceDocumentAdapter(doc);

		   selectedTextContentType=getAbstractedHexAsmContentType(selection.getOffset()); //get the content type of the currently selected text i.e. to decide if the text is a comment

		   // Annotations from the previous selection are removed before anything new is added, so
		   // only the current selection stays highlighted.
		   if(!OccurrenceAnnotations.isEmpty()) //if older annotations exist, clear them
		   {
			   for(Annotation annotation:OccurrenceAnnotations)
				   anModel.removeAnnotation(annotation);
		   }
		   // The limit applies to the regex-escaped text, so escaping can push a selection that
		   // was under 20 characters past it.
		   if (selectedString.length() != 0 && selectedString.length()<=20) //proceed further only if the selection is non-empty and at most 20 characters long
		   {	
			   //A selection right after ':' is the second half of a register pair
			   String previousCharacter="";
			   try
			   {
				   // At offset 0 there is no preceding character. The exception is ignored and
				   // previousCharacter stays empty.
				   previousCharacter = doc.get(selection.getOffset()-1, 1);
			   } 
			   catch (BadLocationException e1){
			   }

			   // The part after ':' in a pair is only digits, so it gets an "R" prefix and is then
			   // classified like a single register. For example, selecting "0" in "r1:0" searches
			   // for "R0".
			   if(previousCharacter.equals(":"))
				   selectedString="R"+selectedString;


			   Register regType = getRegType(selectedString);
			   if(regType == Register.NOT_REGISTER || !store.getBoolean("ENABLE_REGISTER_HIGHLIGHTING"))  //Not a register, or register highlighting is disabled. Hence highlight as plain text
			   {
				   try
				   {
					   // Each pass resumes at the end of the previous match. The search stops at
					   // the first offset with no further match, or on an empty match, which would
					   // otherwise repeat the same offset forever. Matches whose partition class
					   // (code or comment) differs from the selection's are skipped but still
					   // advance the search.
					   for(int searchStartOffset=0; searchStartOffset < doc.getLength();searchStartOffset=OccurrenceRegion.getOffset()+OccurrenceRegion.getLength()) 
					   {
							   //Search for the entered string in the document and return the first region( i.e( selectedString:offset))
						   OccurrenceRegion=OccurrenceFindAdapter.find(searchStartOffset, selectedString, true, false, true, false);
						   if(OccurrenceRegion!=null && OccurrenceRegion.getLength()>0 && selectedTextContentType.equals(getAbstractedHexAsmContentType(OccurrenceRegion.getOffset())))
						   {		
							   Annotation annotation= new Annotation(markOccurrencesID,false,doc.get(OccurrenceRegion.getOffset(), OccurrenceRegion.getLength()));
							   anModel.addAnnotation(annotation,new Position(OccurrenceRegion.getOffset(),OccurrenceRegion.getLength()));
							   OccurrenceAnnotations.add(annotation);
						   }
					   
					   	   if (OccurrenceRegion==null || OccurrenceRegion.getLength()<=0)
					   		   return;
					   }
				   }
				   catch (BadLocationException e) {
					   HexagonEditorPlugin.log(e);
				   }
				   catch (PatternSyntaxException e) {
				   }
				   return;
			   }
			   else {
				   String[] selectedStrings;
				   Register[] regTypes;
				   if(regType == Register.REGISTER_PAIR){
					   // A pair such as "r1:0" splits into "r1" and "0". Each odd entry is rebuilt
					   // as "r" plus the second token, giving "r1" and "r0". Both halves are then
					   // searched as general registers, so searchLine can also highlight any pair
					   // that contains them.
					   selectedStrings=selectedString.split(":|,\\s*");
					   regTypes=new Register[selectedStrings.length];
					   for(int i=0;i<selectedStrings.length;i++){
						   if(i%2!=0)
							   selectedStrings[i]="r".concat(selectedStrings[1]);
						   regTypes[i]=Register.GENERAL_REGISTER;
					   }
				   }
				   else{ 
					   // A single register is searched alone. The null second slot is skipped in
					   // the search loop below.
					   selectedStrings=new String[2];
					   regTypes=new Register[2];
					   selectedStrings[0]=selectedString; regTypes[0]=regType;
					   selectedStrings[1]=null; regTypes[1]=Register.OTHER_REGISTER;
				   }
				   int numLines=doc.getNumberOfLines();
				   int lineoffset, linelength;
				   try {
					   for(int i=0; i<numLines;i++)
					   {
						   lineoffset = doc.getLineOffset(i); // Get offset of line i.
						   linelength = doc.getLineLength(i); // Get length of line i.
						   String linestring = doc.get(lineoffset,linelength);
						   // Instructions on one line are separated by ';', and blank segments are
						   // skipped.
						   StringTokenizer stsemicolon=new StringTokenizer (linestring,";");
						   int numinstrs=stsemicolon.countTokens();
						   for(int instrnum=0; instrnum < numinstrs; instrnum++) //Get each instr in a line
						   {
							   String instr = stsemicolon.nextToken();
							   if(instr.trim().equals(""))
								   continue;
							   ArrayList<Integer> indexlist= new ArrayList<Integer>();
							   ArrayList<String> returnStrings= new ArrayList<String>();
							   // Register occurrences before the first '=' on the line count as
							   // written, and those after it as read. With no '=' the index is -1,
							   // so every occurrence counts as a read.
							   int assignindex=linestring.indexOf('=');
							   int stringIndex=-1;
							   for(String localString: selectedStrings){ //For a reg pair, both selectedStrings are searched in the line of code
								   stringIndex++; 
								   if(localString == null) 
									   continue;
								   Register localRegType= regTypes[stringIndex];
								   Pair p=searchLine(linestring,localString,0, localRegType);
								   int regindex=p.regindex;
								   String retString= p.returnString;
								   while (regindex>=0)
								   {
									   indexlist.add(Integer.valueOf(regindex));
									   returnStrings.add(retString);
									   // Resume one character past the last hit so the next
									   // occurrence on the same line is found. A regindex of -1
									   // ends the loop.
									   Pair p1=searchLine(linestring, localString, regindex+1, localRegType);
									   regindex=p1.regindex;
									   retString= p1.returnString;
								   }
							   for(int id=0; id<indexlist.size(); id++)
								   {
									   Annotation annotation;
									   if(indexlist.get(id)<assignindex)
									   {
										   annotation= new Annotation(markWriteOccurrencesID,false,returnStrings.get(id));
									   }
									   else 
									   {
										   annotation= new Annotation(markReadOccurrencesID,false,returnStrings.get(id));
									   }
									   // Indexes are relative to the line; adding the line offset
									   // turns them into document positions.
									   anModel.addAnnotation(annotation, new Position(lineoffset+indexlist.get(id), returnStrings.get(id).length()));
									   OccurrenceAnnotations.add(annotation);
								   }
							   }
						   }
					   }
				   } catch (BadLocationException e) {
					   HexagonEditorPlugin.log(e);
				   }

			   }
		   } 
	   }
	}
	   
   /////////////////////////////////////////////////////////////////////
	   
 /**
  * Method called to update the input of this file
  */
   @Override
   protected void doSetInput(IEditorInput newInput) throws CoreException {

	   super.doSetInput(newInput);
	   IPreferenceStore UIPrefstore=HexagonUIPlugin.getDefault().getPreferenceStore();
	   input=newInput;
	   IFile file = getInputFile();
	   if (file == null) {
		   return;
	   }
	   // Kept in a field because getProject and the syntax check read it later.
	   project=getInputFile().getProject();
	   try {
		   if(IDECorePlugin.isPropertyAvailable("Hexagon", project, "HexagonProcessorArchitecture")){ //$NON-NLS-1$ //$NON-NLS-2$
			   procver = (String)IDECorePlugin.getProperty("Hexagon", project, "HexagonProcessorArchitecture").getValue(); //$NON-NLS-1$ //$NON-NLS-2$
			   procver=Hexagon.getProcessorArchitecture(procver).toLowerCase();
		   }
		   // Falls back to the processor version in the Hexagon UI preferences when the project
		   // gives none.
		   if (procver == null || procver.trim().length() <= 0) 
			   procver = UIPrefstore.getString(HexagonPreferenceConstants.PROCESSOR_VERSION);
			
		   // The version becomes a compiler flag, e.g. "abc" gives "-mabc". With no version at
		   // all, the flag is left empty.
		   if (procver != null && procver.trim().length() > 0)
			   procver = "-m" + procver; //$NON-NLS-1$
		   else
			   procver = ""; //$NON-NLS-1$

	   } catch (com.qualcomm.ide.core.exceptions.CoreException e) {
		   // Wraps the IDE core exception in an Eclipse CoreException, the type doSetInput may
		   // throw.
		   throw new CoreException(new Status(IStatus.ERROR, "com.qualcomm.hexagon.editor", e.getMessage())); //$NON-NLS-1$
	   }
	   // Must be the same partitioning name that getHexAsmContentType queries.
	   final String partitioning = "__hexasm_partitioning"; //$NON-NLS-1$

	   //create a configuration using the shared color manager and the editor preferences
	   HexAsmSourceViewerConfiguration hexAsmConfig=new HexAsmSourceViewerConfiguration(CDTUITools.getColorManager(),HexagonEditorPlugin.getDefault().getEntirePreferenceStore(), partitioning, this);
	   setSourceViewerConfiguration(hexAsmConfig); //sets the viewers configuration to the above declared one
	   
	   IPreferenceStore store = HexagonEditorPlugin.getDefault().getPreferenceStore();
	   // With syntax checking enabled the file is checked on every new input. Otherwise any
	   // markers left from earlier checks are removed.
	   if(store.getBoolean(com.qualcomm.hexagon.editor.preferences.HexagonPreferenceConstants.ENABLE_SYNTAX_CHECKING))
	   {
		   markErrors();
	   }
	   else
	   {
		   try 
		   {
			   // DEPTH_ZERO limits removal to this file, and true also removes markers of
			   // subtypes.
			   file.deleteMarkers(syntaxErrorID, true, IResource.DEPTH_ZERO);
		   } catch (CoreException e) {
			   HexagonEditorPlugin.log(e);
		   }
	   }
   }
   
   
   /**
    * The method to handle the saving of the file
    */
   @Override
   protected void editorSaved() {
	   super.editorSaved();
	   IPreferenceStore store = HexagonEditorPlugin.getDefault().getPreferenceStore();
	   if(!store.getBoolean(com.qualcomm.hexagon.editor.preferences.HexagonPreferenceConstants.ENABLE_SYNTAX_CHECKING))
	   {
		   try 
		   {
			   IFile file = getInputFile();
			   if (file != null) 
				   file.deleteMarkers(syntaxErrorID, true, IResource.DEPTH_ZERO);
		   } catch (CoreException e) {
			   HexagonEditorPlugin.log(e);
		   }
	   }
	   else
	   {
		   markErrors();
	   }
   }
   

   
   public void markErrors() 
   {
	   IFile file = getInputFile();
	   if (file == null)
		   return;

	   String CurrentFileName = file.getRawLocation().toOSString();

	   try {
		   // Old markers are cleared first, so each run leaves only the results of the latest
		   // check.
		   file.deleteMarkers(syntaxErrorID, true, IResource.DEPTH_ZERO);
	   } catch (CoreException e1) {
		   HexagonEditorPlugin.log(e1);
	   }
	   RunAssemblerSyntaxCheck(CurrentFileName);
   }
   
   protected IFile getInputFile() {
	   // Only file inputs have a project and markers. For other inputs this returns null and
	   // marker handling is skipped.
	   if (input instanceof IFileEditorInput) {
		   return ((IFileEditorInput)input).getFile();
	   }
	   return null;
   }
   
   /**
    * Method to run the HexAsm compiler and generate markers on the editor files
    */
   
   private void RunAssemblerSyntaxCheck(String CurrentFileName)
   {
	   try
	   {
		   ArrayList<String> includepaths = new ArrayList<String>();
		   IProject project = getInputFile().getProject();
		   try {

			   String [] patharray = IDECoreUtils.getOptionValue(project,EditorMessages.getString("AssembleIncludePaths")); //$NON-NLS-1$
			   if(patharray != null)
			   {
				   for (String path : patharray)
				   {
					   // Each path becomes its own "-I<path>" argument, e.g. paths "a" and "b"
					   // give "-Ia" and "-Ib".
					   includepaths.add("-I" + path); //$NON-NLS-1$
				   }
			   }
		   } catch (BuildException e) {
			   HexagonEditorPlugin.log(e);
		   } catch (ProcessFailureException e) {
			   HexagonEditorPlugin.log(e);
		   }

		   /* Retrieve the hexagon root and path variable from the configuration for the compiler*/
		   String envString = ""; //$NON-NLS-1$
		   String hexagonToolsRoot = null;
		   IEnvironmentVariable[] envList = null;
		   ICProjectDescription dc = CoreModel.getDefault().getProjectDescription(getProject(), false);
		   if(dc != null){
			   ICConfigurationDescription activeConfig = dc.getActiveConfiguration();
			   if(activeConfig != null)
			   {
				   IContributedEnvironment ice = CCorePlugin.getDefault().getBuildEnvironmentManager().getContributedEnvironment();
				   envList = ice.getVariables(activeConfig);
				   for(IEnvironmentVariable env : envList)
				   {
					   // Each variable is appended as NAME=value followed by the platform path
					   // separator. The whole string is handed to findProgramLocation when the
					   // compiler is looked up.
					   envString = envString+env.getName()+"="+env.getValue()+File.pathSeparatorChar; //$NON-NLS-1$
					   if(env.getName().equals("HEXAGON_TOOLS_ROOT")) //$NON-NLS-1$
					   {
						   hexagonToolsRoot = env.getValue();
					   }
				   }
			   }
		   }
		   if(envList == null)
			   envList = new IEnvironmentVariable[0];
		   
		   String version = ""; //$NON-NLS-1$
		   try {
			   IProjectProperty toolsProperty = IDECorePlugin.getProperty("Hexagon",project,"HEXAGON_TOOLS_ROOT"); //$NON-NLS-1$ //$NON-NLS-2$
			   if (toolsProperty == null)
			   {
				   // With neither the project property nor a HEXAGON_TOOLS_ROOT build variable
				   // there is no toolchain to ask, so no check runs and no markers are created.
				   if(hexagonToolsRoot == null)
					   return;
				   version = Hexagon.getToolsVersion(hexagonToolsRoot);
			   }
			   else
			   {
				   version = Hexagon.getToolsVersion((String)toolsProperty.getValue());
			   } 
		   } catch (com.qualcomm.ide.core.exceptions.CoreException e) {
			   HexagonEditorPlugin.log(e);
		   } 


		   ArrayList<String> command = new ArrayList<String>();
		   Process p =null;
		   // Only toolchain version "7.0" uses the LLVM compiler, whose output goes to standard
		   // output through "-o -". If no version could be found, version stays empty and the
		   // default compiler is used.
		   if(version.equals("7.0")) //$NON-NLS-1$
		   {
			   /*
			    * For toolchain 7.0, use the LLVM compiler found on the configured path,
			    * falling back to the plain compiler name if it is not found.
			    */
			   IPath LLVMCompilerPath = PathUtil.findProgramLocation(EditorMessages.getString("LLVMCompiler"), envString); //$NON-NLS-1$
			   String LLVMCompiler = EditorMessages.getString("LLVMCompiler"); //$NON-NLS-1$
			   if(LLVMCompilerPath != null)
				   LLVMCompiler = LLVMCompilerPath.toString();
			   Collections.addAll(command, LLVMCompiler, procver, CurrentFileName);
			   command.addAll(includepaths);
			   Collections.addAll(command, "-o", "-"); //$NON-NLS-1$ //$NON-NLS-2$
		   }
		   else
		   {
			   String DefaultCompiler = EditorMessages.getString("DefaultCompiler"); //$NON-NLS-1$
			   IPath DefaultCompilerPath = PathUtil.findProgramLocation(EditorMessages.getString("DefaultCompiler"), envString); //$NON-NLS-1$
			   if(DefaultCompilerPath != null)
				   DefaultCompiler = DefaultCompilerPath.toString();
			   // -fsyntax-only checks without producing output. -x assembler-with-cpp runs the
			   // preprocessor first, so includes and macros in the source resolve against the -I
			   // paths.
			   Collections.addAll(command, DefaultCompiler, procver);
			   command.addAll(includepaths);
			   Collections.addAll(command, "-x", "assembler-with-cpp", "-fsyntax-only", CurrentFileName); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		   }
		   // Each path is one argument, so the compiler path, the file name and the include paths
		   // may contain spaces.
		   ProcessBuilder pb = new ProcessBuilder(command);
		   // Diagnostics are written to standard error. Merging the streams lets the one reader
		   // below see them.
		   pb.redirectErrorStream(true);
		   p=pb.start();
		   BufferedReader reader =  new BufferedReader(new InputStreamReader(p.getInputStream()));
		   new TimedProcess(p, 3).start();
		   String line = reader.readLine();

		   IFile file = getInputFile();
		   if (file == null) {
			   return;
		   }
		   // One map is reused for every marker. Each diagnostic overwrites all four keys before
		   // createMarker, so no value carries over from the previous one.
		   Map map = new HashMap();
		   /* for errors*/
		   int errorCount = 0;
		   while(line != null)
		   {
			   // Matches diagnostics of the form file:line[:column]: error:, where the column is
			   // optional and the keyword may start with either case.
			   Pattern errorPattern = Pattern.compile(":\\d+(:\\d+)?: [Ee]rror: "); //$NON-NLS-1$
			   Pattern warningPattern = Pattern.compile(":\\d+(:\\d+)?: [Ww]arning: "); //$NON-NLS-1$

			   Matcher matcher = errorPattern.matcher(line);
			   if(matcher.find())
			   {
				   errorCount++;
				   int startIndex = matcher.start();
				   int endIndex = matcher.end();
				   int lineNumEndIndex = line.indexOf(":",startIndex+1); //$NON-NLS-1$

				   // The match starts at the colon before the line number, so the number runs up
				   // to the next colon. For "a.s:12:5: error: bad operand" this gives line 12 and
				   // the message "bad operand". Parsing and reprinting also drops any leading
				   // zeros.
				   String lineNum = Integer.toString(Integer.parseInt(line.substring(startIndex+1,lineNumEndIndex)));
				   String errorMessage = line.substring(endIndex);  
				   map.put("lineNumber",Integer.valueOf(lineNum)); //$NON-NLS-1$
				   map.put("location",CurrentFileName); //$NON-NLS-1$
				   map.put("message",errorMessage); //$NON-NLS-1$
				   map.put("severity",new Integer(IMarker.SEVERITY_ERROR)); //$NON-NLS-1$

				   try
				   {
					   MarkerUtilities.createMarker(file, map,syntaxErrorID);
				   }
				   catch (CoreException ee)
				   {
					   HexagonEditorPlugin.log(ee);
				   }

			   }

			   matcher = warningPattern.matcher(line);
			   if(matcher.find())
			   {
				   errorCount++;
				   int startIndex = matcher.start();
				   int endIndex = matcher.end();
				   int lineNumEndIndex = line.indexOf(":",startIndex+1); //$NON-NLS-1$
				   String lineNum = Integer.toString(Integer.parseInt(line.substring(startIndex+1,lineNumEndIndex)));
				   String errorMessage = line.substring(endIndex); 
				   map.put("lineNumber",Integer.valueOf(lineNum)); //$NON-NLS-1$
				   map.put("location",CurrentFileName); //$NON-NLS-1$
				   map.put("message",errorMessage); //$NON-NLS-1$
				   map.put("severity",new Integer(IMarker.SEVERITY_WARNING)); //$NON-NLS-1$

				   try
				   {
					   MarkerUtilities.createMarker(file, map,syntaxErrorID);
				   }
				   catch (CoreException ee)
				   {
					   HexagonEditorPlugin.log(ee);
				   }
			   }

			   // Errors and warnings share one counter. Once it passes 20, a summary marker is put
			   // on line 1 and the rest of the output is not read.
			   if(errorCount>20)
			   {
				   map.put("lineNumber",1); //$NON-NLS-1$
				   map.put("location",CurrentFileName); //$NON-NLS-1$
				   map.put("message","THIS FILE HAS TOO MANY ERRORS/WARNINGS. ONLY FIRST 20 OCCURRENCES ARE MARKED"); //$NON-NLS-1$ //$NON-NLS-2$
				   map.put("severity",new Integer(IMarker.SEVERITY_ERROR)); //$NON-NLS-1$
				   try
				   {
					   MarkerUtilities.createMarker(file, map,syntaxErrorID);
				   }
				   catch (CoreException ee)
				   {
					   HexagonEditorPlugin.log(ee);
				   }
				   break;
			   }
			   line = reader.readLine();
		   }
		   p.destroy();
	   } catch (IOException e1) {
		   HexagonEditorPlugin.log(e1);
	   }

   }
	///////////////////////////////////////////////////////////////////////
   
   
   /**
    * Returns the content's partition type at the given offset,  since we are working with a document
    * 
    * @param offset
    * @return type
    */
   public String getHexAsmContentType(int offset){

	   IDocumentExtension3 extension = (IDocumentExtension3) getDocumentProvider().getDocument(getEditorInput());

	   // this will be partition type
	   String contentType = null;;
	   try {
		   // Returns "" on failure, and the caller then treats the offset as code.
		   contentType = extension.getContentType( "__hexasm_partitioning", offset, false); //$NON-NLS-1$
	   } catch (BadLocationException e) {
		   HexagonEditorPlugin.log(e);
		   contentType=""; //$NON-NLS-1$
	   } catch (BadPartitioningException e) {
		   HexagonEditorPlugin.log(e);
		   contentType=""; //$NON-NLS-1$
	   }

	   return contentType;
   }

   public String getAbstractedHexAsmContentType(int offset){
	   String contentType = getHexAsmContentType(offset);

	   // Every partition other than the comment partition counts as code, so an occurrence in a
	   // comment is only linked with selections in comments.
	   if(contentType!="__hexasm_comment") //$NON-NLS-1$
		   return "code"; //$NON-NLS-1$
	   return "comment"; //$NON-NLS-1$
   }
   protected void initializeKeyBindingScopes() 
   {
	   String [] keyBindings = { "com.qualcomm.hexagon.editorscope" }; //$NON-NLS-1$
	   setKeyBindingScopes(keyBindings);
   }
   
   /*
    * Utility method to determine which kind of register, if any, the given string is
    */
   private Register getRegType(String text)
   {

       // Only the end of the text is anchored, so any text ending in a register name matches, e.g.
       // "xr5" counts as a general register. The text is lowercased first, so "R5" and "r5" are
       // treated alike.
       Pattern pattern1 = Pattern.compile("r[0-9]{1,2}$"); //$NON-NLS-1$
       Matcher matcher1 = pattern1.matcher(text.toLowerCase());

       if(matcher1.find())
       {
    	   return Register.GENERAL_REGISTER;
       }
       // This is checked after general registers. "r1:0" cannot match the first pattern because it
       // ends in ":0".
       Pattern pattern2 = Pattern.compile("r[0-9]{1,2}:[0-9]{1,2}$"); //$NON-NLS-1$
       Matcher matcher2 = pattern2.matcher(text.toLowerCase());

       if(matcher2.find())
       {
    	   return Register.REGISTER_PAIR;
       }
       Pattern pattern3 = Pattern.compile("sp$|fp$|lr$|usr$|ugp$|gp$|pc$|p[0-3]{1}$|lc[0-1]{1}$|sa[0-1]{1}$|m[0-1]{1}$|cs[0-1]{1}$"); //$NON-NLS-1$
       Matcher matcher3 = pattern3.matcher(text.toLowerCase());

       if(matcher3.find())
       {
    	   return Register.OTHER_REGISTER;
       }
       return Register.NOT_REGISTER;
   }

   /*
    * Utility method to search for a given string in a given line of code
    * Returns the first occurrence of the entire string in the line of code if present. 
    * If selectedString is a substring of a register pair, then it is considered only if an entire register pair was not found in the line.
    * regindex is the start index of the search
    */

   private Pair searchLine (String line, String selectedString, int regindex, Register regType)
   {
	   Pair p=new Pair();
	   String retString1 =null, retString2=null;
	   int regindex1=-1,regindex2=-1;
	   if(regType == Register.GENERAL_REGISTER)
	   {
		   // For a general register, first look for a register pair that contains it. For example,
		   // "r0" matches "r1:0" because the second half is rebuilt as "r0" before comparing.
		   Pattern pattern = Pattern.compile("(r|R)[0-9]{1,2}:[0-9]{1,2}"); //$NON-NLS-1$
		   Matcher matcher = pattern.matcher(line.substring(regindex));
		   String[] pair;
		   while(matcher.find())
		   {
			   String match=matcher.group();
			   pair=match.split(":"); //$NON-NLS-1$
			   if(pair.length>1) pair[1] = "r".concat(pair[1]); //$NON-NLS-1$

			   if(pair[0].toLowerCase().equals(selectedString.toLowerCase()) || pair[1].toLowerCase().equals(selectedString.toLowerCase())) //if any of the register pair is what we are searching for, then highlight the pair and not just the register
			   {
				   retString1=match; //finds the entire recPair string
				   regindex1=line.indexOf(match,regindex); //finds the start index of the matching reg pair index
				   break; 
			   }
		   }  
	   }
	   retString2=selectedString;
	   // Then look for the register as a whole word, bounded by a non-word character or the start
	   // or end of the line, so "r1" does not match inside "r10".
	   Pattern pattern2 = Pattern.compile("(^|\\W)"+selectedString.toLowerCase()+"(\\W|$)"); //$NON-NLS-1$ //$NON-NLS-2$
	   Matcher matcher2 = pattern2.matcher(line.toLowerCase().substring(regindex)); //creates a substring to be searched from index regindex

	   if(matcher2.find()) //returns the start index of the remaining string after the first \W character
	   {
		   // matcher2.start() may point at the boundary character before the name, so indexOf from
		   // there finds where the name itself begins.
		   regindex2=line.toLowerCase().indexOf(selectedString.toLowerCase(),matcher2.start()+regindex); //search for the string in the substring just found
	   }


	   // The earlier of the two hits wins. A plain hit is used when no pair was found or when it
	   // comes before the pair; otherwise the whole pair is returned. If neither is found, p keeps
	   // regindex -1.
	   if((regindex1>regindex2 && regindex2!=-1) || regindex1==-1) //Check if a matching pair search was successful. If so, then take that as the annotation.
	   {
		   if(regindex2!=-1)
		   {
			   p.regindex=regindex2;
			   p.returnString=retString2;
		   }
	   }
	   else 
	   {
		   p.regindex=regindex1;
		   p.returnString=retString1;
	   }

	   return p;
   }
   public class Pair
   {
	   /**
	    * -1 means no match, and returnString is then null.
	    */
	   int regindex=-1;
	   String returnString=null;
   }

   public IProject getProject() {
		return project;
   }
   
   public String getProcVer() {
		return procver;
   }
   
	/**
	 * Compares two position
	 * @param pos1 
	 * @param pos2
	 * @return true if pos1 = pos2
	 */
	private boolean comparePosition(Position pos1, Position pos2){
		int off1=pos1.getOffset();
		int length1=pos1.getLength();
		int off2=pos2.getOffset();
		int length2=pos2.getLength();
		if(off1 == off2 && length1==length2)
			return true;
		else
			return false;
	}
   
   /**
    * Update the folding of the document.
    * @param newPositions
    * @param foldByDefault
    */
	public void updateFolding(ArrayList<Position> newPositions,ArrayList<Boolean> foldByDefault){
		// newPositions and foldByDefault are read by the same index and must have the same size.
		int newPositionsLength=newPositions.size();
		Annotation[] annotations = new Annotation[newPositionsLength];
		HashMap<ProjectionAnnotation, Position> newAnnotations = new HashMap<ProjectionAnnotation, Position>();

		/* Get old Folding regions of the file and if an old
		 * collapsed folding region is equal to a new one, mark
		 * the new one as collapsed.
		 */
		ArrayList<Position> oldPosition=new ArrayList<Position>();
		ArrayList<ProjectionAnnotation> oldProjAnnotation = new ArrayList<ProjectionAnnotation>();

		//get the position and projection annotation of the original folding regions of the file
		for (Iterator<?> iterator = annotationModel.getAnnotationIterator(); iterator.hasNext();) { 
			// Every annotation in the projection model is assumed to be a ProjectionAnnotation;
			// any other type makes the cast fail.
			ProjectionAnnotation projAnn = (ProjectionAnnotation) iterator.next();
			oldPosition.add(annotationModel.getPosition(projAnn));
			oldProjAnnotation.add(projAnn);
		}

		for (int i = 0; i < newPositionsLength; i++) {
			Position pos = newPositions.get(i);
			ProjectionAnnotation projectionAnnotation = new ProjectionAnnotation();
			for(int j=0;j<oldPosition.size();j++){
				Position oldPos = oldPosition.get(j);
				// A region whose offset and length are both unchanged keeps its collapsed state
				// from before the update.
				if(comparePosition(pos,oldPos) && oldProjAnnotation.get(j).isCollapsed()){
					projectionAnnotation.markCollapsed();
				}
			}
			// Regions flagged in foldByDefault are always collapsed, even if they had been
			// expanded.
			if(foldByDefault.get(i))
				projectionAnnotation.markCollapsed();
			newAnnotations.put(projectionAnnotation, pos);
			annotations[i]=projectionAnnotation;
		}
		// Replaces the annotations from the previous call with the new set in one step.
		// previousAnnotations is null before the first call.
		annotationModel.modifyAnnotations(previousAnnotations, newAnnotations, null);
		previousAnnotations=annotations;
	}
	
	/**
	 * Returns the source viewer from textEditor class
	 * @return the source viewer
	 */
	public final ISourceViewer getEditorSourceViewer(){
		return getSourceViewer();
	}

}
