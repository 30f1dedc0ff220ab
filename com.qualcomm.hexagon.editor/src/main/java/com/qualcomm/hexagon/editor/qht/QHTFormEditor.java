/*
 * Hosts the test-case form as a single-page form editor bound to a workspace file. init checks the
 * input and wires the workbench undo context into undo/redo actions. It also registers a listener
 * that closes the editor when its project is closed or deleted. createPages builds the one
 * QHTFormPage with that undo context. Dirty state and saving are delegated to that first page, and
 * dispose unregisters the listener.
 */
package com.qualcomm.hexagon.editor.qht;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISaveablePart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.operations.UndoRedoActionGroup;
import org.eclipse.ui.part.FileEditorInput;

public class QHTFormEditor extends FormEditor {
	private final String formID = "formID"; //$NON-NLS-1$
	private final String page1Title = "XML Form"; //$NON-NLS-1$
	private boolean dirty = false;
	QHTFormPage qhtpage;

	private IUndoContext undoContext;

	public QHTFormEditor() {
	}

	public static void formModified() {

	}

	/**
	 * Firing PROP_DIRTY makes the workbench call isDirty again, which also reports this flag.
	 */
	protected void setDirty(boolean value) {
		dirty = value;
		firePropertyChange(ISaveablePart.PROP_DIRTY);
	}

	public boolean isDirty() {
		// The editor counts as dirty if the first page, its own flag or the base editor says so.
		Object obj = pages.firstElement();
		if (obj instanceof IFormPage) {
			return ((IFormPage) obj).isDirty() || dirty || super.isDirty();
		}
		return super.isDirty();
	}

	public void editorDirtyStateChanged() {
		firePropertyChange(ISaveablePart.PROP_DIRTY);
		super.editorDirtyStateChanged();
	}

	public void doSave(IProgressMonitor monitor) {
		// Saving is handed to the first page, and the caller's monitor is not passed on.
		Object obj = pages.firstElement();
		if (obj instanceof IFormPage) {
			((IFormPage) obj).doSave(new NullProgressMonitor());
		}
		return;
	}

	public void doSaveAs() {
		return;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	public void setFocus() {

	}

	// Listener used when a project is closed or deleted. Then the editors
	// associated with the project are also closed.
	private IResourceChangeListener closeQHUTEditorListener = new IResourceChangeListener() {
		public void resourceChanged(IResourceChangeEvent event) {
			final IResource eventOccuredProject = event.getResource();
			// The work is posted to the UI thread with asyncExec, since it touches workbench pages
			// and the resource event need not arrive on that thread.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					IWorkbenchPage[] pages = getSite().getWorkbenchWindow()
							.getPages();
					for (IWorkbenchPage page : pages) {
						FileEditorInput editorInput = (FileEditorInput) getEditorInput();
						// For PRE_CLOSE and PRE_DELETE events the resource is the project, so this
						// matches the project that owns the edited file. Closing passes save as
						// true.
						if (editorInput.getFile().getProject()
								.equals(eventOccuredProject)) {
							// Close the editor
							page.closeEditor(page.findEditor(editorInput), true);
						}
					}
				}
			});
		}
	};

	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		if (!(input instanceof IFileEditorInput))
			throw new PartInitException(
					EditorQhtMessages.QHTFormEditor_Invalid_Input_Must_Be_IFileEditorInput);

		IWorkbench workbench = site.getWorkbenchWindow().getWorkbench();
		// The workbench-wide undo context is passed to the page, so its operations share one
		// history with the undo and redo actions added below.
		undoContext = workbench.getOperationSupport().getUndoContext();
		// instantiate the undo/redo Group
		UndoRedoActionGroup historyActionGroup = new UndoRedoActionGroup(site,
				undoContext, true);
		// fill the application action bar with the undo/redo actions
		historyActionGroup.fillActionBars(site.getActionBars());

		String currFilename = ((IFileEditorInput) input).getName();
		setPartName(currFilename);
		ResourcesPlugin.getWorkspace().addResourceChangeListener(
				closeQHUTEditorListener,
				IResourceChangeEvent.PRE_CLOSE | IResourceChangeEvent.PRE_DELETE);

		super.init(site, input);
	}

	@Override
	protected void createPages() {
		qhtpage = new QHTFormPage(this, formID, page1Title, undoContext);
		try {
			addPage(qhtpage);
		} catch (PartInitException e) {
			HexagonEditorPlugin.log(e);
		}
		// With only one page, setting the tab height to zero hides the tab strip.
		if (getPageCount() == 1 && getContainer() instanceof CTabFolder) {
			((CTabFolder) getContainer()).setTabHeight(0);
		}
	}

	/**
	 * Left empty because the overridden createPages adds the page itself.
	 */
	@Override
	protected void addPages() {

	}

	public void dispose() {
		// Removing the listener here pairs with its registration in init, so a disposed editor
		// gets no further workspace events.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(
				closeQHUTEditorListener);
		super.dispose();
	}
}
