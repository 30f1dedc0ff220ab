/*
 * Provides a text editor for IDL files with C-style colouring, occurrence marking and syntax
 * checking through an external IDL compiler. After the controls are created,
 * IDLHighlightTextListener is attached to the selection provider. On each selection change it
 * removes earlier occurrence annotations and then annotates whole-word, case-insensitive matches
 * of the selected text. When input is set or the file is saved, the syntax-checking preference
 * decides between two paths: the file's syntax markers are deleted, or markErrors runs the
 * compiler and turns lines of its error stream into markers. The listener and the enclosing editor
 * share the anModel, doc and OccurrenceAnnotations fields, and getInputFile only returns a file
 * after doSetInput has stored the input.
 */
package com.qualcomm.hexagon.editor.idl;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;
import com.qualcomm.hexagon.editor.asm.actions.HexAsmAddBlockCommentAction;
import com.qualcomm.hexagon.editor.asm.actions.HexAsmRemoveBlockCommentAction;
import com.qualcomm.hexagon.editor.asm.actions.HexAsmToggleComments;
import com.qualcomm.hexagon.idl.builder.IDLBuilder;
import com.qualcomm.ide.core.IDECorePlugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.cdt.ui.CDTUITools;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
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
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.texteditor.MarkerUtilities;
import org.eclipse.ui.texteditor.TextOperationAction;

/**
 * Overrides TextEditor hooks to plug in the IDL viewer configuration, the C document provider,
 * comment and format actions, occurrence marking and marker-based syntax checking.
 */
public class IDLEditor extends TextEditor {

    /**
     * Highlights the same text strings.
     */
    private IDLHighlightTextListener myHighlightTextListener;

    /**
     * Representation of a selection provider.
     */
    private ISelectionProvider selection;

    /**
     * Annotation model.
     */
    private IAnnotationModel anModel;

    /**
     * Document containing the text.
     */
    private IDocument doc;

    /**
     * Annotation array for highlighted text.
     */
    private ArrayList<Annotation> OccurrenceAnnotations = new ArrayList<Annotation>();

    //Hexagon Editor related definitions

    /**
     * Hexagon Editor plugin properties name.
     */
    private final String hexagonPluginProperties = "com.qualcomm.hexagon.editor.asm.HexagonAsmEditorPluginResources";

    /**
     * Format command ID.
     */
    private final String formatCommandID = "org.eclipse.cdt.ui.edit.text.c.format";

    /**
     * Add block comment command ID.
     */
    private final String addBlockCommentID = "org.eclipse.cdt.ui.edit.text.c.add.block.comment";

    /**
     * Remove block comment command ID.
     */
    private final String removeBlockCommentID = "org.eclipse.cdt.ui.edit.text.c.remove.block.comment";

    /**
     * Toggle Comments command ID.
     */
    private final String toggleCommentID = "org.eclipse.cdt.ui.edit.text.c.toggle.comment";

    /**
     * Mark occurrences annotation type ID.
     */
    private final String markOccurrencesID = "com.qualcomm.hexagon.editor.idl.editor.ocurrences";

    /**
     * Syntax error marker type ID.
     */
    private final String syntaxErrorID = "com.qualcomm.hexagon.editor.idlerror";

    /**
     * Input Editor file
     */
    private IEditorInput input;

    /**
     * Sets up the preference store, the viewer configuration and the document provider that the
     * later hooks depend on. The "__idl_partitioning" name given here is the partitioning that
     * getIDLContentType queries, so the two strings must stay equal.
     */
    protected void initializeEditor() {
        IPreferenceStore store = HexagonEditorPlugin.getDefault().getEntirePreferenceStore(); //entire store so the C editor preferences are included
        setPreferenceStore(store);
        setSourceViewerConfiguration(new IDLSourceViewerConfiguration(CDTUITools.getColorManager(), store, "__idl_partitioning", this));
        setDocumentProvider(CUIPlugin.getDefault().getDocumentProvider());
    }

    /**
     * Each of the three scanners of the IDL configuration updates its cached styling from the
     * changed preference before super is called. The superclass repaints the text when
     * affectsTextPresentation returns true, so the scanners must already hold the new values at
     * that point.
     */
    protected void handlePreferenceStoreChanged(PropertyChangeEvent event) {

        IDLSourceViewerConfiguration config = (IDLSourceViewerConfiguration) getSourceViewerConfiguration();

        if (config.getCodeScanner().affectsBehavior(event)) {
            config.getCodeScanner().adaptToPreferenceChange(event);
        }
        if (config.getCommentScanner().affectsBehavior(event)) {
            config.getCommentScanner().adaptToPreferenceChange(event);
        }
        if (config.getPreprocessorScanner().affectsBehavior(event)) {
            config.getPreprocessorScanner().adaptToPreferenceChange(event);
        }

        super.handlePreferenceStoreChanged(event);

    }

    /**
     * Returns true when any of the three scanners reacts to the property, which is the condition
     * for super.handlePreferenceStoreChanged to redraw the text.
     */
    @Override
    protected boolean affectsTextPresentation(PropertyChangeEvent event) {

        IDLSourceViewerConfiguration config = (IDLSourceViewerConfiguration) getSourceViewerConfiguration();

        return config.getCodeScanner().affectsBehavior(event) || config.getCommentScanner().affectsBehavior(event) || config.getPreprocessorScanner().affectsBehavior(event);
    }

    @Override
    public void createPartControl(Composite parent) {

        // The source viewer, and with it the selection provider used below, exists only after
        // super.createPartControl has run, so the listener is attached afterwards.
        super.createPartControl(parent);

        myHighlightTextListener = new IDLHighlightTextListener();

        selection = getSelectionProvider();

        selection.addSelectionChangedListener(myHighlightTextListener);

    }

    /**
     * Marks occurrences of the selected text. It is registered only on this editor's selection
     * provider and shares anModel, doc and OccurrenceAnnotations with the enclosing editor.
     */
    class IDLHighlightTextListener implements ISelectionChangedListener {
        private IRegion OccurrenceRegion;
        private String selectedTextContentType;

        @Override
        public void selectionChanged(SelectionChangedEvent event) {

            ITextSelection selection;

            // A bare caret gives empty text, which ends the method at the length check after the
            // clearing step.
            selection = (ITextSelection) getSelectionProvider().getSelection();
            //get selected text and and delete spaces
            String selectedString = (selection.getText()).trim();
            //need to escape any special characters
            selectedString = FindReplaceDocumentAdapter.escapeForRegExPattern(selectedString);

            //update the annotation model and the document for every selection change. This required as the user may change the file when it is opened
            //to overcome this have to get annotation model and document for every selection
            anModel = getDocumentProvider().getAnnotationModel(getEditorInput());
            doc = getDocumentProvider().getDocument(getEditorInput());
            //instantiate find adapter object
            FindReplaceDocumentAdapter OccurrenceFindAdapter = new FindReplaceDocumentAdapter(doc);

            // The selection's class is taken at its start offset. A match is annotated only where
            // getAbstractedIDLContentType returns the same string for the match's offset.
            selectedTextContentType = getAbstractedIDLContentType(selection.getOffset());

            // Annotations added for earlier selections are removed from the model before the new
            // search. This happens even when the new selection is then rejected as empty or too
            // long.
            if (!OccurrenceAnnotations.isEmpty()) { // if there are annotations remove them
                for (Annotation annotation : OccurrenceAnnotations) {
                    anModel.removeAnnotation(annotation);
                }
            }

            // Selections that trim to nothing, or that are longer than 20 characters, are not
            // marked. For example, a 21-character identifier leaves the document with no
            // occurrence annotations.
            if ((selectedString.length() == 0) || (selectedString.length() > 20)) {
                return;
            }

            try {
                // Each pass searches from searchStartOffset, and the loop ends at the end of the
                // document or when no further match is found.
                int searchStartOffset = 0;
                //find selected text and add annotations for all the matched text

                while (searchStartOffset < doc.getLength()) {
                    // Searches forward, case-insensitively, for whole words only, with
                    // regular-expression mode off. A null result means there are no more matches.
                    OccurrenceRegion = OccurrenceFindAdapter.find(searchStartOffset, selectedString, true, false, true, false);

                    // A null or zero-length region ends the loop, because an empty match would not
                    // move searchStartOffset forward.
                    if ((OccurrenceRegion != null) && (OccurrenceRegion.getLength() > 0)) {

                        if (selectedTextContentType.equals(getAbstractedIDLContentType(OccurrenceRegion.getOffset()))) {
                            // The annotation is not persistent, carries the matched text as its
                            // text, and has markOccurrencesID as its type.
                            Annotation annotation = new Annotation(markOccurrencesID, false, doc.get(OccurrenceRegion.getOffset(), OccurrenceRegion.getLength()));
                            anModel.addAnnotation(annotation, new Position(OccurrenceRegion.getOffset(), OccurrenceRegion.getLength()));

                            //add annotations to array
                            OccurrenceAnnotations.add(annotation);
                        }

                        // Resumes the search just past the match. With "a ab a" and "a" selected,
                        // matches at 0 and 5 are marked (the whole-word search skips "ab").
                        // searchStartOffset then becomes 6, which equals the document length, so
                        // the loop stops.
                        searchStartOffset = OccurrenceRegion.getOffset() + OccurrenceRegion.getLength();
                    } else {
                        break;
                    }
                }

            } catch (BadLocationException e) {
                // A bad location is logged, and the annotations added before it stay in place.
                HexagonEditorPlugin.log(e);
            } catch (PatternSyntaxException pe) { //search text pattern could not be formed. Do nothing and return
                return;
            }
        }
    }

    /**
     * Registers the actions under the names Format, ToggleComment, AddBlockComment and
     * RemoveBlockComment, which IDLEditorActionContributor looks up by these exact names. Each
     * definition ID ties the action to the matching C editor command id.
     */
    protected void createActions() {
        super.createActions();
        IAction action;

        // The bundle supplies each action's label and related texts under keys prefixed by the
        // action name, such as Format.
        ResourceBundle bundle = ResourceBundle.getBundle(hexagonPluginProperties);

        action = new TextOperationAction(bundle, "Format", this, ISourceViewer.FORMAT); //$NON-NLS-1$
        action.setActionDefinitionId(formatCommandID);
        setAction("Format", action); //$NON-NLS-1$
        // State-dependent actions are updated when the editor's state changes, for example when it
        // becomes read-only. The two block comment actions are also updated on every selection
        // change.
        markAsStateDependentAction("Format", true); //$NON-NLS-1$

        action = new HexAsmToggleComments(bundle, "ToggleComment", this);  //$NON-NLS-1$
        action.setActionDefinitionId(toggleCommentID);
        setAction("ToggleComment", action);  //$NON-NLS-1$
        markAsStateDependentAction("ToggleComment", true);  //$NON-NLS-1$

        action = new HexAsmAddBlockCommentAction(bundle, "AddBlockComment", this);  //$NON-NLS-1$
        action.setActionDefinitionId(addBlockCommentID);
        setAction("AddBlockComment", action);  //$NON-NLS-1$
        markAsStateDependentAction("AddBlockComment", true);  //$NON-NLS-1$
        markAsSelectionDependentAction("AddBlockComment", true);  //$NON-NLS-1$

        action = new HexAsmRemoveBlockCommentAction(bundle, "RemoveBlockComment", this);  //$NON-NLS-1$
        action.setActionDefinitionId(removeBlockCommentID);
        setAction("RemoveBlockComment", action);  //$NON-NLS-1$
        markAsStateDependentAction("RemoveBlockComment", true);  //$NON-NLS-1$
        markAsSelectionDependentAction("RemoveBlockComment", true);  //$NON-NLS-1$
    }

    @Override
    protected void doSetInput(IEditorInput newInput) throws CoreException {
        super.doSetInput(newInput);
        // The input is kept because getInputFile reads this field, and it must be set before the
        // check below calls getInputFile.
        input = newInput;
        IFile fileRes;

        IPreferenceStore prefs = HexagonEditorPlugin.getDefault().getPreferenceStore();

        // With syntax checking off, leftover syntax markers of this file are removed. With it on,
        // markErrors clears them and runs the compiler again.
        if (prefs.getBoolean(IDLPreferenceConstants.ENABLE_SYNTAX_CHECKING) == false) {

            try {
                fileRes = getInputFile();
                if (fileRes != null) {
                    // includeSubtypes true with DEPTH_ZERO removes markers of this type and its
                    // subtypes from this file only.
                    fileRes.deleteMarkers(syntaxErrorID, true, IResource.DEPTH_ZERO);
                }
            } catch (CoreException e) {
                HexagonEditorPlugin.log(e);
                // The failure is logged and also shown in an error dialog on the active shell.
                ErrorDialog.openError(Display.getDefault().getActiveShell(), EditorIDLMessages.IDLEditor_Error, //$NON-NLS-1$
                        e.getMessage(),
                        new Status(IStatus.ERROR, "com.qualcomm.hexagon.core", e.getMessage(), e));
            }
        } else {
            markErrors();
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void editorSaved() {
        // Repeats the doSetInput check after every save, so the markers follow the saved content.
        // A change to the preference takes effect at the next save or opening.
        super.editorSaved();

        IPreferenceStore prefs = HexagonEditorPlugin.getDefault().getPreferenceStore();
        IFile fileRes;

        if (prefs.getBoolean(IDLPreferenceConstants.ENABLE_SYNTAX_CHECKING) == false) {
            try {
                fileRes = getInputFile();
                if (fileRes != null) {
                    fileRes.deleteMarkers(syntaxErrorID, true, IResource.DEPTH_ZERO);
                }
            } catch (CoreException e) {
                HexagonEditorPlugin.log(e);
                ErrorDialog.openError(Display.getDefault().getActiveShell(), EditorIDLMessages.IDLEditor_Error, //$NON-NLS-1$
                        e.getMessage(),
                        new Status(IStatus.ERROR, "com.qualcomm.hexagon.core", e.getMessage(), e));
            }

        } else {
            markErrors();
        }
    }

    /**
     * This function checks for errors and warnings, and annotes them in the editor
     */
    // Check for Syntax Errors in the code
    public void markErrors() {

        // Inputs that are not IFileEditorInput give null here, and no check is run.
        IFile fileRes = getInputFile();

        if (fileRes == null) {
            return;
        }

        // The compiler receives the file-system path of the file rather than its workspace path,
        // and markers record the same path as their location.
        String CurrentFileName = fileRes.getRawLocation().toOSString();

        try {
            // Old syntax markers are cleared first so that only this run's markers remain. If
            // clearing fails, the failure is reported but the check still runs.
            fileRes.deleteMarkers(syntaxErrorID, true, IResource.DEPTH_ZERO);
        } catch (CoreException e1) {
            HexagonEditorPlugin.log(e1);
            ErrorDialog.openError(Display.getDefault().getActiveShell(), EditorIDLMessages.IDLEditor_Error, //$NON-NLS-1$
                    e1.getMessage(),
                    new Status(IStatus.ERROR, "com.qualcomm.hexagon.core", e1.getMessage(), e1));
        }

        RunIDLSyntaxCheck(CurrentFileName);
    }

    /*
     * Return current editor's input file.
     */
    protected IFile getInputFile() {

        // Returns null for any input that is not file-based, and also before doSetInput has stored
        // an input.
        if (input instanceof IFileEditorInput) {
            IFileEditorInput editorInput = (IFileEditorInput) input;
            return editorInput.getFile();
        }
        return null;
    }

    /**
     * Runs syntax checking.
     * @param CurrentFileName Name of the file to be checked
     */
    private void RunIDLSyntaxCheck(String CurrentFileName) {
        // Depends on markErrors having checked that getInputFile is non-null, because
        // fileRes.getProject() is called without a check.
        Process p;

        try {
            ArrayList<String> includepaths = new ArrayList<String>();
            String sdkroot = "";
            IFile fileRes = getInputFile();
            IProject project = fileRes.getProject();

            try {
                if (IDECorePlugin.isPropertyAvailable("Hexagon", project, "IDLIncludes")) //$NON-NLS-1$
                {
                    // Each entry of the project's IDLIncludes property becomes its own "-I", path
                    // pair, so {"a", "b"} gives "-I", "a", "-I", "b".
                    String[] patharray = (String[]) IDECorePlugin.getProperty("Hexagon", project, "IDLIncludes").getValue(); //$NON-NLS-1$

                    for (String path : patharray) {
                        Collections.addAll(includepaths, "-I", path); //$NON-NLS-1$
                    }
                }

                if (IDECorePlugin.isPropertyAvailable("Hexagon", project, "HEXAGON_SDK_ROOT")) {
                    sdkroot = (String) IDECorePlugin.getProperty("Hexagon", project, "HEXAGON_SDK_ROOT").getValue();
                }
            } catch (com.qualcomm.ide.core.exceptions.CoreException e) {
                // A failed property lookup is reported, and the check goes on with whatever
                // include paths were collected so far.
                HexagonEditorPlugin.log(e);
                ErrorDialog.openError(Display.getDefault().getActiveShell(), EditorIDLMessages.IDLEditor_Error, //$NON-NLS-1$
                        e.getMessage(),
                        new Status(IStatus.ERROR, "com.qualcomm.hexagon.core", e.getMessage(), e));
            }

            // The SDK root adds two include directories. Root /sdk gives "-I", "/sdk/incs", "-I",
            // "/sdk/incs/stddef".
            if ((sdkroot != null) && (sdkroot.trim().length() > 0)) {
                Collections.addAll(includepaths, "-I", (new Path(sdkroot)).append("incs").toPortableString()); //$NON-NLS-1$
                Collections.addAll(includepaths, "-I", (new Path(sdkroot)).append("incs/stddef").toPortableString()); //$NON-NLS-1$
            }

            IPath qaicpath = null;
            try {
                qaicpath = IDLBuilder.getIDLCompiler(project);
            } catch (com.qualcomm.ide.core.exceptions.CoreException e) {
                HexagonEditorPlugin.log(e);
                ErrorDialog.openError(Display.getDefault().getActiveShell(), EditorIDLMessages.IDLEditor_Error, //$NON-NLS-1$
                        e.getMessage(),
                        new Status(IStatus.ERROR, "com.qualcomm.hexagon.core", e.getMessage(), e));
            }
            // Without a compiler path the check ends here. Because markErrors has already removed
            // the old markers, the file is left with no syntax markers.
            if (qaicpath == null) {
                return;
            }

            String qaic = qaicpath.toPortableString();
            // The result is one argument list, for example "qaic", "-I", "a", "-I", "b", "-s",
            // "/ws/p/x.idl", so a path with a space stays one argument.
            ArrayList<String> command = new ArrayList<String>(includepaths);
            command.add(0, qaic);
            Collections.addAll(command, "-s", CurrentFileName); //$NON-NLS-1$
            p = Runtime.getRuntime().exec(command.toArray(new String[command.size()]));
            // Only the compiler's error stream is read for diagnostics. Standard output is
            // ignored, but read off in the background, so a compiler that fills it cannot block.
            InputStream output = p.getInputStream();
            new Thread(() -> { try { output.transferTo(OutputStream.nullOutputStream()); } catch (IOException e) { } }).start();
            // Diagnostics are read line by line from the error stream until it ends or the marker
            // limit is reached.
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
            String line = reader.readLine();
            IFile file;
            String lineNum;
            String error;

            file = getInputFile();
            // A null file ends the method before any marker is created.
            if (file == null) {
                return;
            }

            // Counts every line turned into a marker, warnings and errors alike, for the limit
            // checked at the end of each pass.
            int errorCount = 0;

            // One attribute map is reused for every marker. Each branch sets all four keys before
            // creating a marker, so no value carries over from an earlier line.
            Map map = new HashMap();
            while (line != null) {
                //check for warning in the line
                Pattern error_pattern = Pattern.compile(":\\d+(:\\d+)?:");
                // A warning line also matches error_pattern, so the warning forms are tested
                // first. Only lines that match neither warning form reach the plain location
                // check, which marks them as errors.
                Pattern warning_pattern = Pattern.compile(":\\d+(:\\d+)?: [Ww]arning: ");
                // Matches a quoted name followed by " (". In this form the line number comes after
                // the parenthesis and the message is on the next line.
                Pattern warning_pattern2 = Pattern.compile("\"(.)*\" [(]");

                Matcher warningMatcher = warning_pattern.matcher(line);
                Matcher warningMatcher2 = warning_pattern2.matcher(line);

                // For "x.idl:7: warning: unused", the match starts at 5 and ends just past
                // "warning: ". The next colon after index 5 is at 7, so lineNum is "7" and the
                // message is "unused".
                if (warningMatcher.find()) {

                    errorCount++;

                    //get index of the number token
                    int firstIndexOfColon = warningMatcher.start();
                    int colonIndex = warningMatcher.end();
                    int secondIndexOfColon = line.indexOf(":", firstIndexOfColon + 1);
                    //if there are 2 numbers take the 1st as line number
                    lineNum = Integer.toString(Integer.parseInt(line.substring(firstIndexOfColon + 1, secondIndexOfColon)));
                    error = line.substring(colonIndex);
                    map.put(IMarker.LINE_NUMBER, Integer.valueOf(lineNum));
                    map.put(IMarker.LOCATION, CurrentFileName);
                    map.put(IMarker.MESSAGE, error);
                    map.put(IMarker.SEVERITY, new Integer(IMarker.SEVERITY_WARNING));
                    //generate marker and set its attributes
                    try {
                        MarkerUtilities.createMarker(file, map, syntaxErrorID);
                    } catch (CoreException ee) {
                        HexagonEditorPlugin.log(ee);
                        ErrorDialog.openError(Display.getDefault().getActiveShell(), EditorIDLMessages.IDLEditor_Error, //$NON-NLS-1$
                                ee.getMessage(),
                                new Status(IStatus.ERROR, "com.qualcomm.hexagon.core", ee.getMessage(), ee));
                    }
                } else if (warningMatcher2.find()) {
                    errorCount++;
                    int colonIndex = warningMatcher2.end();
                    String warn = line.substring(colonIndex);
                    lineNum = warn.substring(warn.indexOf(" ") + 1, warn.indexOf(","));
                    //the message follows on the next line
                    error = reader.readLine();
                    map.put(IMarker.LINE_NUMBER, Integer.valueOf(lineNum));
                    map.put(IMarker.LOCATION, CurrentFileName);
                    map.put(IMarker.MESSAGE, error);
                    map.put(IMarker.SEVERITY, new Integer(IMarker.SEVERITY_ERROR));

                    //generate marker and set its attributes
                    try {
                        MarkerUtilities.createMarker(file, map, syntaxErrorID);
                    } catch (CoreException ee) {
                        HexagonEditorPlugin.log(ee);
                        ErrorDialog.openError(Display.getDefault().getActiveShell(), EditorIDLMessages.IDLEditor_Error, //$NON-NLS-1$
                                ee.getMessage(),
                                new Status(IStatus.ERROR, "com.qualcomm.hexagon.core", ee.getMessage(), ee));
                    }

                }
                //check for a plain line:column location
                else {
                    warningMatcher = error_pattern.matcher(line);
                    if (warningMatcher.find()) {
                        errorCount++;
                        //get index of the number token
                        int firstIndexOfColon = warningMatcher.start();
                        int colonIndex = warningMatcher.end();
                        int secondIndexOfColon = line.indexOf(":", firstIndexOfColon + 1);
                        //if there are 2 numbers take the 1st as line number
                        lineNum = Integer.toString(Integer.parseInt(line.substring(firstIndexOfColon + 1, secondIndexOfColon)));
                        error = line.substring(colonIndex);
                        map.put(IMarker.LINE_NUMBER, Integer.valueOf(lineNum));
                        map.put(IMarker.LOCATION, CurrentFileName);
                        map.put(IMarker.MESSAGE, error);
                        map.put(IMarker.SEVERITY, new Integer(IMarker.SEVERITY_ERROR));

                        //generate marker and set its attributes
                        try {
                            MarkerUtilities.createMarker(file, map, syntaxErrorID);
                        } catch (CoreException ee) {
                            HexagonEditorPlugin.log(ee);
                            ErrorDialog.openError(Display.getDefault().getActiveShell(), EditorIDLMessages.IDLEditor_Error, //$NON-NLS-1$
                                    ee.getMessage(),
                                    new Status(IStatus.ERROR, "com.qualcomm.hexagon.core", ee.getMessage(), ee));
                        }
                    }
                }

                if (errorCount > 20) {
                    error = EditorIDLMessages.IDLEditor_File_Has_Too_Many_ErrorsWarnings_First_20_Marked;
                    map.put(IMarker.LINE_NUMBER, 1);
                    map.put(IMarker.LOCATION, CurrentFileName);
                    map.put(IMarker.MESSAGE, error);
                    map.put(IMarker.SEVERITY, new Integer(IMarker.SEVERITY_ERROR));

                    try {
                        MarkerUtilities.createMarker(file, map, syntaxErrorID);
                    } catch (CoreException ee) {
                        HexagonEditorPlugin.log(ee);
                        ErrorDialog.openError(Display.getDefault().getActiveShell(), EditorIDLMessages.IDLEditor_Error, //$NON-NLS-1$
                                ee.getMessage(),
                                new Status(IStatus.ERROR, "com.qualcomm.hexagon.core", ee.getMessage(), ee));
                    }
                    break;
                }

                line = reader.readLine();
            }

            // The compiler process is ended once reading stops, both at the end of the stream and
            // after the break at the limit.
            p.destroy();
        } catch (IOException e1) {
            // Failures while starting the compiler or reading its output are only logged, and
            // markers created before the failure stay.
            HexagonEditorPlugin.log(e1);
        }
    }

    /**
     * Returns the type of the IDL content for the given offset.
     *
     * @param offset for which to return the IDL content type
     * @return IDL content type for the offset
     */
    public String getIDLContentType(int offset) {
        // The cast assumes the provider's document supports partitionings through
        // IDocumentExtension3.
        IDocumentExtension3 extension = (IDocumentExtension3) getDocumentProvider().getDocument(getEditorInput());

        String contentType = null;

        try {
            // Queries the partitioning set up in initializeEditor.
            contentType = extension.getContentType("__idl_partitioning", offset, false);
        } catch (BadLocationException e) {
            HexagonEditorPlugin.log(e);
            // On a bad offset or an unknown partitioning the method returns an empty string
            // instead of throwing.
            contentType = "";
        } catch (BadPartitioningException e) {
            HexagonEditorPlugin.log(e);
            contentType = "";
        }

        return contentType;
    }

    /**
     * Gets the abstracted IDL content type for the given offset.
     *
     * @param offset for which to return the abstracted IDL content type.
     * @return abstracted representation of the IDL content type for the
     *         offset
     */
    public String getAbstractedIDLContentType(int offset) {
        // An empty string from getIDLContentType falls into the code branch, so a failed lookup
        // counts as code.
        String contentType = getIDLContentType(offset);

        if (contentType != "__idl_comment") {
            return "code";
        } else {
            return "comment";
        }
    }

    @Override
    protected void initializeKeyBindingScopes() {
        // Activates this context id, so that key bindings declared for it apply while the editor
        // is active.
        String[] keyBindings = { "com.qualcomm.hexagon.editorscope" };
        setKeyBindingScopes(keyBindings);
    }

}
