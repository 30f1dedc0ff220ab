/*
 * Shows profiling results for the project selected in the workbench as a tree inside an Eclipse
 * view, next to device and mode combos and a read-only clock frequency field. A page selection
 * listener and changes in either combo call runProfilerThread. That method shows a "Loading..."
 * placeholder, then profiles the project on a background thread according to its project type,
 * building a fresh list of parent TreeNodes that carry leaf children. The list goes back to the
 * display thread through asyncExec, where it becomes both the view's treeElements and the viewer
 * input, drawn by ProfileContentProvider and ProfileLabelProvider. The export toolbar action
 * writes the current treeElements to a text file.
 */
package com.qualcomm.hexagon.ui.views;

import com.qualcomm.hexagon.sdk.EliteProfile;
import com.qualcomm.hexagon.sdk.Power;
import com.qualcomm.hexagon.sdk.Profile;
import com.qualcomm.hexagon.sdk.RAProfile;
import com.qualcomm.hexagon.sdk.UTProfile;
import com.qualcomm.hexagon.ui.UIImages;
import com.qualcomm.hexagon.ui.wizard.UIWizardMessages;
import com.qualcomm.ide.core.exceptions.CoreException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

public class ProfileView extends ViewPart
{

	/**
	 * Plain label plus child list; runProfilerThread only ever builds parents holding leaves, and
	 * a name containing ':' is drawn in two styles by ProfileLabelProvider.
	 */
	class TreeNode
	{
		String name;

		ArrayList<TreeNode> childs = new ArrayList<ProfileView.TreeNode>();

		public TreeNode(String name)
		{
			setName(name);
		}

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}
	}

	TreeViewer treeViewer;

	Combo cmbDeviceNames;

	Combo cmbModes;

	/**
	 * List currently shown by treeViewer and read by exportProfile; each finished profiling run
	 * replaces it by reference on the display thread.
	 */
	ArrayList<TreeNode> treeElements = new ArrayList<TreeNode>();

	ISelectionListener listener;

	/**
	 * Last IProject selected in the workbench; null until then, which is why the combos stay
	 * disabled until a profile run succeeds.
	 */
	IProject project;

	private Text txtClockFrequency;

	@Override
	public void createPartControl(Composite parent)
	{

		parent.setLayout(new GridLayout(1, false));

		// Ignores non-structured selections and any first element that is not an IProject, so
		// selecting something else keeps the previous results on screen.
		listener = new ISelectionListener()
		{
			public void selectionChanged(IWorkbenchPart part, ISelection selection)
			{
				if (!(selection instanceof IStructuredSelection)) return;

				IStructuredSelection ss = (IStructuredSelection) selection;
				Object o = ss.getFirstElement();

				if (o instanceof IProject)
				{
					project = (IProject) o;

					runProfilerThread(project);
					String frequency = "";
					try
					{
						// Frequency comes from the device text and mode index as they stand; a
						// CoreException shows "Unknown" instead of leaving the field stale.
						frequency = Power.getClockFrequency(cmbDeviceNames.getText(), cmbModes.getSelectionIndex());
					}
					catch (CoreException e)
					{
						frequency = "Unknown";
					}
					txtClockFrequency.setText(frequency);
				}
			}
		};

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		Composite compositeSettings = new Composite(composite, SWT.NONE);
		compositeSettings.setLayout(new GridLayout(2, false));
		compositeSettings.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		Label lblDevice = new Label(compositeSettings, SWT.NONE);
		lblDevice.setText("Device");

		cmbDeviceNames = new Combo(compositeSettings, SWT.READ_ONLY);
		cmbDeviceNames.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cmbDeviceNames.setItems(Power.getdefault().getDevices());
		// With an empty device list getText stays empty, and runProfilerThread then returns
		// without profiling.
		cmbDeviceNames.select(0);
		cmbDeviceNames.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				runProfilerThread(project);
				String frequency = "";
				try
				{
					frequency = Power.getClockFrequency(cmbDeviceNames.getText(), cmbModes.getSelectionIndex());
				}
				catch (CoreException e1)
				{
					frequency = "Unknown";
				}
				txtClockFrequency.setText(frequency);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{}
		});

		Label lblMode = new Label(compositeSettings, SWT.NONE);
		lblMode.setText("Mode");

		cmbModes = new Combo(compositeSettings, SWT.READ_ONLY);
		cmbModes.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cmbModes.setItems(Power.getdefault().getModes());
		// Defaults to the third mode; if fewer than three modes exist, SWT ignores the call, the
		// selection index stays -1 and runProfilerThread refuses to run.
		cmbModes.select(2);
		cmbModes.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				runProfilerThread(project);
				String frequency = "";
				try
				{
					frequency = Power.getClockFrequency(cmbDeviceNames.getText(), cmbModes.getSelectionIndex());
				}
				catch (CoreException e1)
				{
					frequency = "Unknown";
				}
				txtClockFrequency.setText(frequency);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{}
		});

		treeViewer = new TreeViewer(composite, SWT.BORDER);
		Tree tree = treeViewer.getTree();
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		treeViewer.setContentProvider(new ProfileContentProvider());
		treeViewer.setLabelProvider(new ProfileLabelProvider());
		treeViewer.setAutoExpandLevel(TreeViewer.ALL_LEVELS);

		// Both combos start disabled and are enabled only by a successful executable run, so their
		// listeners cannot fire before project is set.
		cmbModes.setEnabled(false);
		cmbDeviceNames.setEnabled(false);

		Label lblClockFrequency = new Label(compositeSettings, SWT.NONE);
		lblClockFrequency.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblClockFrequency.setText("Clock frequency");

		txtClockFrequency = new Text(compositeSettings, SWT.BORDER);
		txtClockFrequency.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtClockFrequency.setEnabled(false);
		// Computed once at creation, before any project is selected, from the default device and
		// mode.
		String frequency = "";
		try
		{
			frequency = Power.getClockFrequency(cmbDeviceNames.getText(), cmbModes.getSelectionIndex());
		}
		catch (CoreException e1)
		{
			frequency = "Unknown";
		}
		txtClockFrequency.setText(frequency);
		
		Label lblPowerNote = new Label(composite, SWT.NONE);
		// The font and colour belong to this label alone; SWT resources made with a Display must
		// be disposed by their creator, hence the dispose listener below.
		final Font noteFont = new Font(Display.getCurrent(), "Segoe UI", 6, SWT.NORMAL);
		final Color noteColor = new Color(Display.getCurrent(), new RGB(255, 0, 0));
		lblPowerNote.setFont(noteFont);
		lblPowerNote.setForeground(noteColor);
		lblPowerNote.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				noteFont.dispose();
				noteColor.dispose();
			}
		});
		lblPowerNote.setText("* Power numbers are only for comparision, \n" +
							"   and they cannot be assumed to be the exact power used by the module.");
		
		IActionBars bars = getViewSite().getActionBars();
		Action export = new Action()
		{
			public void run()
			{
				FileDialog dialog = new FileDialog(getSite().getShell(), SWT.SAVE);
				dialog.setFilterNames(new String[] { "All Files (*)"});
				dialog.setFilterExtensions(new String[] { "*.txt", "*"});
				dialog.setFilterPath("/");
				dialog.setFileName("profile.txt");
				// open returns null on cancel; blank names are also ignored.
				String filename = dialog.open();

				if (filename != null && filename.trim().length() > 0)
					exportProfile(filename);
			}
		};
		export.setImageDescriptor(UIImages.DESC_VIEW_EXPORT);
		export.setText("export");

		export.setEnabled(true);
		bars.getToolBarManager().add(export);

		// Registered last, once every widget the listener touches exists; dispose removes it
		// again.
		getSite().getPage().addSelectionListener(listener);
	}

	/**
	 * Widget values are read here on the display thread, because the background thread may not
	 * touch SWT widgets; a blank device or a mode index below 0 returns before any placeholder is
	 * shown.
	 */
	protected void runProfilerThread(final IProject project)
	{
		final String deviceName = cmbDeviceNames.getText();
		final int mode = cmbModes.getSelectionIndex();

		if (deviceName.trim().length() <= 0 || mode < 0) return;

		Thread quickprof = new Thread()
		{
			// Written on the background thread and read by the display-thread runnable; set when
			// the project is closed or missing, or when profiling throws.
			boolean error;

			// Each run fills its own list; the display thread takes it over as the view's list.
			ArrayList<TreeNode> treeElements = new ArrayList<TreeNode>();
			{
				treeElements.add(new TreeNode("Loading..."));
			}

			public void run()
			{
				final int projType;

				try
				{
					// On failure an error dialog is queued and the thread returns without the
					// final asyncExec, so the view keeps its "Loading..." placeholder and the
					// combos keep their state.
					projType = Profile.getDefault().getProjectType(project);
				}
				catch (final CoreException e)
				{
					Display.getDefault().asyncExec(new Runnable()
					{
						public void run()
						{
							MessageDialog.openError(Display.getDefault().getActiveShell(),
								UIWizardMessages.Error, e.getMessage());
						};
					});
					return;
				}
				// A closed or missing project yields an empty tree, and error makes the final
				// runnable disable the combos.
				if (!project.isOpen() || !project.exists())
				{
					error = true;
					treeElements.clear();
				}
				else try
				{
					switch (projType)
					{
					case Profile.ELITE:
					{
						RAProfile lprofile = new RAProfile(project);
						EliteProfile lelite = new EliteProfile(project);
						// The profiler runs before the list is cleared, so if it throws, the catch
						// below replaces "Loading..." with the error message.
						Profile.getDefault().profileElite(project);
						treeElements.clear();
						lprofile.read();
						lelite.read();
						// Each EliteProfile node becomes a parent, and its child nodes become that
						// parent's leaves.
						Object[] pnodes = lelite.getNodes();
						for (Object pNode : pnodes)
						{
							TreeNode ltpNode = new TreeNode(pNode.toString());
							for (Object cNode : lelite.getChildNodes(pNode))
								ltpNode.childs.add(new TreeNode(cNode.toString()));
							treeElements.add(ltpNode);
						}
					}
						break;
					case Profile.EXECUTABLE:
					{
						UTProfile exeProfile = new UTProfile(project);
						Profile.getDefault().profileExecutable(project);
						treeElements.clear();
						exeProfile.read();
						for (Object node : exeProfile.getNodes())
						{
							TreeNode ltpNode = new TreeNode(node.toString());
							final String id = ((UTProfile.Session) node).getId();
							
							final String buf = ((UTProfile.Session) node).getNumBuffers();
							
							// An id takes precedence over the buffer count as the label suffix;
							// for a node "Session" with id "7" the label becomes "Session : 7",
							// which the label provider splits at the colon.
							if (id != null && id.trim().length() > 0)
								ltpNode.setName(node.toString() + " : " + id);
							
							else if (buf != null && buf.trim().length() > 0)
									ltpNode.setName(node.toString() + " : " + buf);
							
							for (Object child : exeProfile.getChildNodes(node))
								ltpNode.childs.add(new TreeNode(child.toString()));

							// Only nodes whose label starts with "Process" get a power leaf,
							// computed from the chosen device and mode and the session's cycle,
							// packet, AXI and slot counters; a result of 12.5 reads "Power used :
							// 12.5mW", and a CoreException gives "NA".
							if (node.toString().startsWith("Process"))
							{
								String powerused = "";
								try
								{
									powerused = Double.toString(Profile.getDefault().getPower(
										deviceName, mode,
										((UTProfile.Session) node).getCycles(),
										((UTProfile.Session) node).getTotalPackets(),
										((UTProfile.Session) node).getAxi(),
										((UTProfile.Session) node).getSlot0(),
										((UTProfile.Session) node).getSlot1(),
										((UTProfile.Session) node).getSlot2(),
										((UTProfile.Session) node).getSlot3()))+"mW";
								}
								catch (CoreException e)
								{
									powerused = "NA";
								}
								ltpNode.childs.add(new TreeNode("Power used : " + powerused));
							}
							treeElements.add(ltpNode);
						}

						// Added after all sessions, "Generic" gathers the RAProfile child nodes of
						// every referenced project that is open and exists; the others are
						// skipped.
						TreeNode rootNode = new TreeNode("Generic");
						for (IProject refProject : project.getReferencedProjects())
						{
							if (!refProject.isOpen() || !refProject.exists())
								continue;
							RAProfile lrefprofile = new RAProfile(refProject);
							lrefprofile.read();
							for (Object child : lrefprofile.getChildNodes(null))
								rootNode.childs.add(new TreeNode(child.toString()));
						}
						treeElements.add(rootNode);
					}
						break;
					case Profile.DYNAMIC_LIBRARY:
					{
						// A dynamic library shows one "Generic" parent built from the project's
						// own RAProfile.
						RAProfile lprofile = new RAProfile(project);
						Profile.getDefault().profileLibrary(project);
						treeElements.clear();
						lprofile.read();
						TreeNode rootNode = new TreeNode("Generic");
						for (Object child : lprofile.getChildNodes(null))
							rootNode.childs.add(new TreeNode(child.toString()));
						treeElements.add(rootNode);
					}
						break;
					case Profile.STATIC_LIBRARY:
						// Static library and unknown types show an empty tree with no error; the
						// combos end up disabled because the type is not EXECUTABLE. Any other
						// type value keeps the initial "Loading..." entry.
						treeElements.clear();
						break;
					case Profile.UNKNOWN:
						treeElements.clear();
						break;
					default:
						break;
					}
				}
				catch (CoreException e)
				{
					error = true;
					treeElements.clear();
					treeElements.add(new TreeNode(e.getMessage()));
				}
				catch (org.eclipse.core.runtime.CoreException e)
				{
					error = true;
					treeElements.clear();
					treeElements.add(new TreeNode(e.getMessage()));
				}
				final int projTypeInRunnableUsage = projType;
				Display.getDefault().asyncExec(new Runnable()
				{
					public void run()
					{
						// The list is swapped by reference on the display thread, so exportProfile
						// writes exactly what the viewer shows.
						ProfileView.this.treeElements = treeElements;
						treeViewer.setInput(treeElements);

						// Device and mode affect only the executable power figures, so the combos
						// are usable only after an executable run without error.
						if (!error && projTypeInRunnableUsage == Profile.EXECUTABLE)
						{
							cmbModes.setEnabled(true);
							cmbDeviceNames.setEnabled(true);
						}
						else
						{
							cmbModes.setEnabled(false);
							cmbDeviceNames.setEnabled(false);
						}
					}
				});
			}
		};
		// The placeholder goes into the list the view currently holds, which is normally the
		// previous run's list, so old results disappear at once while the new run works.
		treeElements.clear();
		treeElements.add(new TreeNode("Loading..."));
		treeViewer.setInput(treeElements);
		quickprof.start();
	}

	@Override
	public void dispose()
	{
		getSite().getPage().removeSelectionListener(listener);
		super.dispose();
	}

	@Override
	public void setFocus()
	{}

	/**
	 * Serves the ArrayList of TreeNodes given to setInput as the top-level elements; getParent
	 * returning null means the viewer cannot walk upward from a node.
	 */
	class ProfileContentProvider implements ITreeContentProvider
	{
		ArrayList<TreeNode> elements = null;

		public void dispose()
		{}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
			if (newInput instanceof Map<?, ?>)
			{
				elements = (ArrayList<TreeNode>) newInput;
			}
		}

		/**
		 * Any input other than an ArrayList gives no elements.
		 */
		public Object[] getElements(Object inputElement)
		{
			if (inputElement instanceof ArrayList<?>)
			{
				ArrayList<TreeNode> parent = (ArrayList<TreeNode>) inputElement;
				return parent.toArray(new TreeNode[parent.size()]);
			}
			return null;
		}

		public Object[] getChildren(Object parentElement)
		{
			if (parentElement instanceof TreeNode)
			{
				TreeNode parent = (TreeNode) parentElement;
				return parent.childs.toArray(new TreeNode[parent.childs.size()]);
			}
			return null;
		}

		public Object getParent(Object element)
		{
			return null;
		}

		/**
		 * Leaves have empty child lists, so they get no expand arrow.
		 */
		public boolean hasChildren(Object element)
		{
			if (element instanceof TreeNode)
			{
				if (((TreeNode) element).childs.size() > 0) return true;
				return false;
			}
			return false;
		}
	}

	class ProfileLabelProvider extends StyledCellLabelProvider
	{
		/**
		 * A name is split at its first ':'; "Power used : 12.5mW" shows "Power used " in the
		 * default style and ": 12.5mW" in COUNTER_STYLER. A blank name returns before setText and
		 * leaves the cell untouched.
		 */
		public void update(ViewerCell cell)
		{
			Object obj = cell.getElement();
			StyledString text = new StyledString();
			if (obj instanceof TreeNode)
			{
				TreeNode nodename = (TreeNode) obj;
				if (nodename.getName().trim().equals("")) return;
				if (nodename.getName().indexOf(":") < 0)
				{
					text.append(nodename.getName());
					cell.setImage(null);
				}
				else
				{
					text.append(nodename.getName().substring(0, nodename.getName().indexOf(':')));
					cell.setImage(null);
					text.append(nodename.getName().substring(nodename.getName().indexOf(':')),
						StyledString.COUNTER_STYLER);
				}
			}
			cell.setText(text.toString());
			cell.setStyleRanges(text.getStyleRanges());
			super.update(cell);
		}
	}

	
	/**
	 * Writes a header naming a library, then every parent tab-indented with its children
	 * double-tab-indented, taken from the view's current treeElements.
	 */
	public void exportProfile(String filename)
	{
		File file = new File(filename);
		FileWriter fw = null;
		 
		try 
		{
			// The FileWriter below truncates an existing file, so creation is only needed when the
			// file is missing.
			if (!file.exists()) 
			{
				file.createNewFile();
			}
 
			fw = new FileWriter(file.getAbsoluteFile());
			BufferedWriter bw = new BufferedWriter(fw);
			String libName = "";
			// In each "Generic" parent, the text before " size :" in the first child containing it
			// becomes libName, and the labeled continue moves on to the next parent; with several
			// such parents the last match wins, and with none the header has an empty name.
			parentloop:
				for(TreeNode pnode : treeElements)
				{
					if(pnode.getName().equals("Generic"))
					{
						for(TreeNode cnode : pnode.childs)
						{
							String childContents = cnode.getName();
							if(childContents.contains(" size :") )
							{
								libName = childContents.substring(0,childContents.indexOf(" size :"));
								continue parentloop;
							}
						}
					}
				}
			 	bw.write("Library "+libName+" profile details\n");
				for(TreeNode pnode : treeElements)
				{
					bw.write("\t"+pnode.getName()+"\n");
					for(TreeNode cnode : pnode.childs)
					{
						String childContents = cnode.getName();
						bw.write("\t\t"+childContents+"\n");
					}
			}
			// Closing the BufferedWriter flushes it and closes fw; the finally block closes fw
			// again, which covers the paths where an IOException skipped this line.
			bw.close();
 
		} 
		catch (IOException e) 
		{
			// The error dialog gets a null parent shell.
			MessageDialog.openError(null, "Error", e.getMessage());
		}
		finally
		{
			try
			{
				if (fw != null) fw.close();
			}
			catch (IOException e1)
			{}
		}
	}
	
	@Override
	public Image getTitleImage()
	{
		// Returns the view's title image from UIImages.
		return UIImages.DESC_QUICK_PROFILE;
	}
}
