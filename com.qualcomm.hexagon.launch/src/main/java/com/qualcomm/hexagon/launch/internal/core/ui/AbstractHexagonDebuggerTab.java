/*
 * Builds a launch-configuration tab for Hexagon debugging with stop-at-main and stop-at-coredump
 * options, a debugger command field and a GDB command file field, and copies values between these
 * widgets and launch configuration attributes. createControl must run before initializeFrom,
 * performApply and isValid, because those methods read the widgets directly. The initFlag field is
 * raised while widgets are built or filled from a configuration, so their modify and selection
 * listeners skip revalidating the dialog. The stop-at-main widgets exist only when the
 * constructor's enableStopAtMain is true; otherwise they stay null, and every method that touches
 * them checks either that flag or for null.
 */
package com.qualcomm.hexagon.launch.internal.core.ui;

import com.qualcomm.hexagon.launch.HexagonLaunchPlugin;
import com.qualcomm.hexagon.launch.LaunchImages;
import com.qualcomm.hexagon.launch.LaunchMessages;

import java.io.File;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

@SuppressWarnings("restriction")
public abstract class AbstractHexagonDebuggerTab extends AbstractLaunchConfigurationTab {
  
   /**
    * Identifier returned by getId for this tab.
    */
   public static final String TAB_ID = "com.qualcomm.hexagon.gdb.launch.debuggerTab";  //$NON-NLS-1$

   // Data instance variables  
   // Composite holding the debugger page.
   protected Composite  debuggerPageHolder;
   /**
    * Content of the scrolled container; it holds the two-column options row and the debugger
    * options group.
    */
   protected Composite  launchSpecificContents;
   protected Button     chkStopInMain;
   protected Button     chkStopAtCoredump;
   protected Text       txtStopInMainSymbol;
   protected Text       txtStopAtCoredumpSymbol;
   protected Text       txtgdbinit;
   protected Text       txtGDBOptions;
   protected Text       txtDebugger;

   /**
    * Decides whether the stop-at-main checkbox and symbol field are created, and whether their
    * attributes are read in initializeFrom and written in setDefaults and performApply.
    */
   private boolean      enableStopAtMain = true;
   /**
    * True only while createControl or initializeFrom is filling widgets; update() checks it so
    * programmatic setText calls do not refresh the dialog.
    */
   private boolean      initFlag;
   protected ScrolledComposite scrollContainer;

   public AbstractHexagonDebuggerTab(boolean enableStopAtMain, boolean attach) {
      this.enableStopAtMain = enableStopAtMain;
   }

   @Override
   public void createControl(Composite parent) {
      // Raised before any widget exists so listeners that fire during construction do not call
      // updateLaunchConfigurationDialog.
      initFlag = true;
      scrollContainer = new ScrolledComposite(parent, SWT.NONE);
      scrollContainer.setLayoutData(new GridData(SWT.FILL));
      scrollContainer.setLayout(new GridLayout(1, false));
      scrollContainer.setExpandHorizontal(true);
      scrollContainer.setExpandVertical(true);

      launchSpecificContents = new Composite(scrollContainer, SWT.FILL);

      launchSpecificContents.setLayout(new GridLayout(1, false));
      launchSpecificContents.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, true, false));

      // Creates other additional options (Stop at main, Stop at coredump)
      Composite hexgdb_OtherOptions = new Composite(launchSpecificContents, SWT.FILL);
      // Two columns, so each checkbox sits on the same row as its symbol text field.
      GridLayout gridotherOptions = new GridLayout(2, false);
      hexgdb_OtherOptions.setLayout(gridotherOptions);
      hexgdb_OtherOptions.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 1, 1));

      if (enableStopAtMain) {
         chkStopInMain = new Button(hexgdb_OtherOptions, SWT.CHECK);
         chkStopInMain.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
         chkStopInMain.setText(LaunchMessages.HexagonCDebuggerTab_Stop_at_main_on_startup);
         chkStopInMain.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
               // The symbol field is editable only while the checkbox is ticked; the dialog is
               // then revalidated so isValid can flag an empty symbol.
               txtStopInMainSymbol.setEnabled(chkStopInMain.getSelection());
               update();
            }
         });
         txtStopInMainSymbol = new Text(hexgdb_OtherOptions, SWT.BORDER | SWT.SINGLE);
         txtStopInMainSymbol.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, false, false, 1, 1));
         txtStopInMainSymbol.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent evt) {
               update();
            }
         });
         // The text field has no label beside it, so the accessible name is supplied here for
         // assistive technologies.
         txtStopInMainSymbol.getAccessible().addAccessibleListener(new AccessibleAdapter() {
            @Override
            public void getName(AccessibleEvent e) {
               e.result = LaunchMessages.HexagonCDebuggerTab_Stop_at_main_on_startup;
            }
         });
      }

      chkStopAtCoredump = new Button(hexgdb_OtherOptions, SWT.CHECK);
      chkStopAtCoredump.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
      chkStopAtCoredump.setText(LaunchMessages.HexagonCDebuggerTab_Stop_at_coredump);
      chkStopAtCoredump.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent e) {
            txtStopAtCoredumpSymbol.setEnabled(chkStopAtCoredump.getSelection());
            update();
         }
      });

      txtStopAtCoredumpSymbol = new Text(hexgdb_OtherOptions, SWT.BORDER | SWT.SINGLE);
      txtStopAtCoredumpSymbol.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, false, false, 1, 1));
      // Revalidate the tab whenever the coredump symbol is edited
      txtStopAtCoredumpSymbol.addModifyListener(new ModifyListener() {
         @Override
         public void modifyText(ModifyEvent evt) {
            update();
         }
      });
      
          txtStopAtCoredumpSymbol.getAccessible()
                                 .addAccessibleListener(new AccessibleAdapter() {
                                    public void getName(AccessibleEvent e) {
                                       e.result = "Stop at coredump";
                                    }
                                 });
      // Creates the Hexagon options group, which will contain the debugger page in it
      Group launchGroup = new Group(launchSpecificContents, SWT.SHADOW_ETCHED_IN);
      // Two equal-width columns, so each label from createDebuggerOption lines up with its text
      // field on one row.
      launchGroup.setLayout(new GridLayout(2, true));
      launchGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
      launchGroup.setText(LaunchMessages.HexagonCDebuggerTab_Debugger_Options);
      // Stored so getDebuggerPageHolder can hand this group out after createControl; before that
      // it returns null.
      setDebuggerPageHolder(launchGroup);
      // The debugger command and its GDB command file
      txtDebugger = createDebuggerOption(launchGroup, LaunchMessages.DebuggerTab_Debugger_Name);
      txtgdbinit = createDebuggerOption(launchGroup, LaunchMessages.DebuggerTab_Debugger_Command_File);

      // The content is assigned only after all its children exist, and initFlag is cleared last so
      // later user edits trigger revalidation.
      setControl(scrollContainer);
      scrollContainer.setContent(launchSpecificContents);
      initFlag = false;
   }

   /**
    * Adds a label and a text field as two consecutive grid cells, and makes every edit in the
    * field revalidate the tab through update().
    */
   private Text createDebuggerOption(Composite group, String label) {
      new Label(group, SWT.NONE).setText(label);
      Text text = new Text(group, SWT.BORDER);
      text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      text.addModifyListener(new ModifyListener() {
         @Override
         public void modifyText(ModifyEvent evt) {
            update();
         }
      });
      return text;
   }

   /**
    * Always writes coredump off with the symbol "coredump"; the coredump widgets are reset only
    * when createControl has already built them.
    */
   public void setDefaults(ILaunchConfigurationWorkingCopy config) {
      config.setAttribute("com.qualcomm.hexagon.launch.COREDUMP_SELECTION", false);
      config.setAttribute("com.qualcomm.hexagon.launch.COREDUMP", "coredump");
      if (chkStopAtCoredump != null) {
         chkStopAtCoredump.setSelection(false);
         txtStopAtCoredumpSymbol.setEnabled(false);
         txtStopAtCoredumpSymbol.setText("coredump");
      }
      // Stop at main defaults to on with the symbol "main", and these are written only when this
      // tab manages stop-at-main at all.
      if (enableStopAtMain) {
         config.setAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_STOP_AT_MAIN, true);
         config.setAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_STOP_AT_MAIN_SYMBOL, "main");
         try {
            if (chkStopInMain != null) {
               // Stop-at-main widgets are reset only when they exist. Defaults are stop at main on
               // with "main", and coredump off with "coredump".
               chkStopInMain.setSelection(config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_STOP_AT_MAIN, true));
               txtStopInMainSymbol.setEnabled(chkStopInMain.getSelection());
               txtStopInMainSymbol.setText(config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_STOP_AT_MAIN_SYMBOL, "main"));
            }
         }
         catch (CoreException e) {
            HexagonLaunchPlugin.log(e);
         }
      }

   }

   /**
    * Fills the widgets from the configuration; missing stop-at-main values fall back to the plugin
    * preference store, a missing debugger name to the default debugger message, and a missing
    * command file to an empty string.
    */
   public void initializeFrom(ILaunchConfiguration config) {
      initFlag = true;
      try {
         if (enableStopAtMain) {
            IPreferenceStore preferences = HexagonLaunchPlugin.getDefault()
                                                              .getPreferenceStore();
            chkStopInMain.setSelection(config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_STOP_AT_MAIN,
                                                           preferences.getBoolean("defaultStopAtMain")));
            txtStopInMainSymbol.setText(config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_STOP_AT_MAIN_SYMBOL,
                                                            preferences.getString("defaultStopAtMainSymbol")));
            // Enabling follows the checkbox just set, so an unticked stop-at-main leaves its
            // symbol field greyed out.
            txtStopInMainSymbol.setEnabled(chkStopInMain.getSelection());
         }
         txtDebugger.setText(config.getAttribute("org.eclipse.cdt.dsf.gdb.DEBUG_NAME",
                                                 LaunchMessages.HexagonCDebuggerTab_Default_Debugger));
         txtgdbinit.setText(config.getAttribute("org.eclipse.cdt.dsf.gdb.GDB_INIT", ""));
         // The coredump selection is read first so the symbol field's enabled state can follow it.
         chkStopAtCoredump.setSelection(config.getAttribute("com.qualcomm.hexagon.launch.COREDUMP_SELECTION", false));
         txtStopAtCoredumpSymbol.setEnabled(chkStopAtCoredump.getSelection());
         txtStopAtCoredumpSymbol.setText(config.getAttribute("com.qualcomm.hexagon.launch.COREDUMP", "coredump"));
      }
      catch (CoreException e) {
         HexagonLaunchPlugin.log(e);
      }
      // Cleared even after a CoreException, because the catch block logs and falls through, so
      // later edits still revalidate.
      initFlag = false;

   }

   /**
    * Writes widget values back into the working copy; text fields are trimmed except the
    * stop-at-main symbol.
    */
   public void performApply(ILaunchConfigurationWorkingCopy config) {
      if (enableStopAtMain) {
         config.setAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_STOP_AT_MAIN, chkStopInMain.getSelection());
         config.setAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_STOP_AT_MAIN_SYMBOL, txtStopInMainSymbol.getText());
      }

      // If the debugger is set, update the debugger id, command and name
      if (txtDebugger != null && txtDebugger.getText()
                                            .trim()
                                            .length() != 0) {
         // A blank debugger field leaves these three attributes unchanged; for example "
         // hexagon-lldb-mi " is stored as "hexagon-lldb-mi" under the debugger id, default GDB
         // command and debug name keys.
         config.setAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_ID, txtDebugger.getText()
                                                                                           .trim());
         config.setAttribute("defaultGdbCommand", txtDebugger.getText()
                                                              .trim());
         config.setAttribute("org.eclipse.cdt.dsf.gdb.DEBUG_NAME", txtDebugger.getText()
                                                                               .trim());
      }

      config.setAttribute("org.eclipse.cdt.dsf.gdb.GDB_INIT", txtgdbinit.getText()
                                                                        .trim());
      // The coredump flag and symbol are written even when the box is unticked, so the symbol
      // survives for the next time it is enabled.
      config.setAttribute("com.qualcomm.hexagon.launch.COREDUMP_SELECTION", chkStopAtCoredump.getSelection());
      config.setAttribute("com.qualcomm.hexagon.launch.COREDUMP", txtStopAtCoredumpSymbol.getText()
                                                                                          .trim());
   }

   @Override
   protected void updateLaunchConfigurationDialog() {
      super.updateLaunchConfigurationDialog();
   }

   @Override
   public boolean isValid(ILaunchConfiguration config) {
      // Checks run in order and the first failure sets its error message and returns false; an
      // empty symbol is an error only while its checkbox is ticked.
      if (chkStopInMain != null && chkStopInMain.getSelection() && txtStopInMainSymbol != null && txtStopInMainSymbol.getText().trim().length() <= 0) {
         setErrorMessage(LaunchMessages.HexagonCDebuggerTab_Stop_on_startup_at_can_not_be_empty);
         return false;
      }
      // The stop-at-main field only exists when enabled
      String stopOnMainSym = txtStopInMainSymbol != null ? txtStopInMainSymbol.getText().trim() : "";
      // Splitting on a single space after trimming: "main" gives one part and passes, "main foo"
      // gives two and fails; an empty field gives one empty part and also passes.
      if (stopOnMainSym.split(" ").length > 1) {
         setErrorMessage(LaunchMessages.HexagonCDebuggerTab_Stop_on_startup_at_field_can_not_have_spaces);
         return false;
      }
      if (chkStopAtCoredump != null && chkStopAtCoredump.getSelection() && txtStopAtCoredumpSymbol != null && txtStopAtCoredumpSymbol.getText().trim().length() <= 0) {
         setErrorMessage("The Stop at coredump field should not be empty");
         return false;
      }

      // The command file may be left blank; otherwise it must name an existing regular file, so a
      // directory fails, and a relative path is resolved against the process working directory as
      // java.io.File does.
      String name = txtgdbinit.getText()
                              .trim();
      File file = new File(name);
      if ((file.exists() && file.isFile()) || (file.toString().equals(""))) {
         // Both the error and the informational message are cleared so no earlier warning stays
         // visible on a valid tab.
         setErrorMessage(null);
         setMessage(null);
         return true;
      }

      setErrorMessage(LaunchMessages.HexagonCDebuggerTab_Gdb_Command_File_Not_Found);
      return false;
   }

   @Override
   protected Shell getShell() {
      return super.getShell();
   }

   public String getId() {
      return TAB_ID;
   }

   /**
    * All listeners call this instead of the dialog update directly, so nothing is refreshed while
    * initFlag is raised.
    */
   protected void update() {
      if (!initFlag) {
         super.updateLaunchConfigurationDialog();
      }
   }

   /**
    * Returns the debugger options group recorded by createControl, or null if the controls have
    * not been created yet.
    */
   protected Composite getDebuggerPageHolder() {
      return debuggerPageHolder;
   }

   private void setDebuggerPageHolder(Composite debuggerPageHolder) {
      this.debuggerPageHolder = debuggerPageHolder;
   }
   
   
   /**
    * The tab icon is looked up by file name through LaunchImages.
    */
   public Image getImage() {
	      return LaunchImages.get("debugger_tab.png");
	   }

	   public String getName() {
	      return LaunchMessages.HexagonCDebuggerTab_Debugger;
	   }

}
