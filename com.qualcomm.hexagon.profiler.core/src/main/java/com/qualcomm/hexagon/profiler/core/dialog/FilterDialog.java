/*
 * Builds and runs a modal SWT dialog that edits the shared profiler filter held by FilterFactory.
 * The dialog has four tabs: cycle range, hardware threads, software threads and functions. open
 * builds the widgets through createContents and the per-tab builders, copies the filter into them
 * with loadFilterData, and runs a local event loop until the shell is disposed. OK copies widget
 * state back with saveFilterData and makes open return the filter, while Cancel makes it return
 * null. On the SW Thread and Functions tabs, entries move between an excluded and an included
 * table, and row order in each table matches a subset list in the filter that the comparators sort
 * in place. The dialog lays out those two tabs by hand from its own resize handler, and changes to
 * enable boxes, cycle fields, hardware boxes and table moves re-run updateOkBtnEnable.
 */
package com.qualcomm.hexagon.profiler.core.dialog;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.filter.Filter;
import com.qualcomm.hexagon.profiler.core.filter.FilterFactory;

import java.awt.Toolkit;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Extends SWT Dialog for its parent, style and title handling, but builds its own Shell in open.
 * It implements ControlListener so that the SW Thread and Functions containers can register the
 * dialog itself for resize events.
 */
public class FilterDialog extends Dialog implements ControlListener {

   /**
    * Passes a modal, resizable, maximizable trim style to Dialog, and open reads it back through
    * getStyle. The shell field first holds the parent so that display can be taken from it; open
    * later replaces the field with the dialog's own shell.
    */
   public FilterDialog(Shell parent) {
      super(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | SWT.MAX | SWT.RESIZE);
      setText("Hexagon Profiler Filter");

      shell = parent;
      display = shell.getDisplay();

      // load image
      imageHexagon = SWTResourceManager.getImage(OpenFileDialog.class, "/icons/filter_on_16x16.png");
   }

   /**
    * Moving the containers needs no work; the ControlListener interface requires this method.
    */
   @Override
   public void controlMoved(ControlEvent event) {
   }

   /**
    * Lays out the SW Thread and Functions tabs by hand because their containers have no layout
    * manager. The same code runs for both tabs when either container resizes, and a null check
    * skips a tab not yet built. Worked example with s = 5 and a 600x300 client area: r becomes (5,
    * 5, 590, 290). A 60x20 Enable box then moves the table top to y = 30 and the height to 265.
    */
   @Override
   public void controlResized(ControlEvent event) {
      // s is the gap in pixels around the tab edge and between the tables, the arrow buttons and
      // the expression rows.
      final int s = 5;
      // Guards against a resize event arriving before this tab's widgets exist.
      if (swThreadGroup != null) {
         // make tab be tight fit to outer window
         Rectangle r = swThreadGroup.getClientArea();
         r.x += s;
         r.y += s;
         r.width -= 2 * s;
         r.height -= 2 * s;
         // Sizes come from the pack calls made when the widgets were built; this method moves them
         // and stretches the tables and text fields.
         int enableWidth = swThreadEnableBtn.getSize().x;
         int enableHeight = swThreadEnableBtn.getSize().y;
         swThreadEnableBtn.setBounds(r.x, r.y, enableWidth, enableHeight);
         // The tables start one gap below the Enable row, so the expression rows placed further
         // down can share the Enable row.
         r.y += enableHeight + s;
         r.height -= enableHeight + s;

         // get the size of the Inc/Exc buttons
         int btnWidth = swThreadIncBtn.getSize().x;
         // The packed width of the arrow buttons sets the middle column. The two tables split what
         // remains equally, and integer division drops an odd pixel: (591 - 30 - 10) / 2 = 275.
         int btnHeight = swThreadIncBtn.getSize().y;
         // expand width of tables to take all of tab width
         int tblWidth = (r.width - btnWidth - 2 * s) / 2;
         int tblHeight = r.height;
         // position/size exc tbl
         int excTblX = r.x;
         int excTblY = r.y;
         swThreadExcTbl.setBounds(excTblX, excTblY, tblWidth, tblHeight);
         // position/size inc tbl
         int incTblX = excTblX + tblWidth + s + btnWidth + s;
         // The included table starts after the excluded table, a gap, the button column and
         // another gap: 5 + 275 + 5 + 30 + 5 = 320 in the example.
         int incTblY = excTblY;
         swThreadIncTbl.setBounds(incTblX, incTblY, tblWidth, tblHeight);

         // position inc/exc buttons between the 2 tables
         int incBtnX = excTblX + tblWidth + s;
         // Offsets the stacked pair, two button heights plus one gap, by half the space left in
         // r.height. With r.height 265 and 25-pixel buttons this is (265 - 25 - 5 - 25) / 2 = 105.
         int incBtnY = (r.height - btnHeight - s - btnHeight) / 2;
         swThreadIncBtn.setBounds(incBtnX, incBtnY, btnWidth, btnHeight);
         int excBtnX = incBtnX;
         // The exclude button sits one gap under the include button, so the pair reads -> above
         // <-.
         int excBtnY = incBtnY + btnHeight + s;
         swThreadExcBtn.setBounds(excBtnX, excBtnY, btnWidth, btnHeight);

         // position excl/incl labels, text and menu buttons
         int textHeight = swThreadExcNameExprText.getSize().y;
         int lblWidth = swThreadExcNameExprLabel.getSize().x;
         // The label and arrow heights are forced to the text field's height so that the three
         // share one row height.
         int lblHeight = textHeight;
         int menuWidth = swThreadExcNameExprBtn.getSize().x;
         int menuHeight = textHeight;
         // Excluded expr
         int excLblX = excTblX + enableWidth + 10;
         // The row begins 10 pixels right of the Enable box and ends at the table's right edge.
         // With a 21-pixel text and a table top of 30, excLblY = 30 - 21 - 2 = 7, level with the
         // Enable box at y = 5.
         int excLblY = excTblY - textHeight - 2;
         // The label is drawn 2 pixels lower than the text field and arrow beside it.
         swThreadExcNameExprLabel.setBounds(excLblX, excLblY + 2, lblWidth, lblHeight);
         // The arrow is pinned to the table's right edge, and the text field takes the span
         // between the label and the arrow.
         int excMenuX = excTblX + tblWidth - menuWidth;
         int excMenuY = excLblY;
         swThreadExcNameExprBtn.setBounds(excMenuX, excMenuY, menuWidth, menuHeight);
         int excTextX = excLblX + lblWidth;
         int excTextY = excLblY;
         // textWidth is computed from the excluded side and reused for the included side, which
         // works because both tables get the same tblWidth.
         int textWidth = excMenuX - excTextX;
         swThreadExcNameExprText.setBounds(excTextX, excTextY, textWidth, textHeight);
         // Included expr
         int incLblX = incTblX + enableWidth + 10;
         // The included row uses the same offsets relative to the included table's left edge.
         int incLblY = incTblY - textHeight - 2;
         swThreadIncNameExprLabel.setBounds(incLblX, incLblY + 2, lblWidth, lblHeight);
         int incMenuX = incTblX + tblWidth - menuWidth;
         int incMenuY = incLblY;
         swThreadIncNameExprBtn.setBounds(incMenuX, incMenuY, menuWidth, menuHeight);
         int incTextX = incLblX + lblWidth;
         int incTextY = incLblY;
         swThreadIncNameExprText.setBounds(incTextX, incTextY, textWidth, textHeight);
      }

      // The Functions tab repeats the SW Thread arithmetic with its own widgets; the two blocks
      // have to change together for the tabs to stay alike.
      if (functionsGroup != null) {
         // make tab be tight fit to outer window
         Rectangle r = functionsGroup.getClientArea();
         r.x += s;
         r.y += s;
         r.width -= 2 * s;
         r.height -= 2 * s;
         int enableWidth = fcnEnableBtn.getSize().x;
         int enableHeight = fcnEnableBtn.getSize().y;
         fcnEnableBtn.setBounds(r.x, r.y, enableWidth, enableHeight);
         r.y += enableHeight + s;
         r.height -= enableHeight + s;

         // get the size of the Inc/Exc buttons
         int btnWidth = fcnIncBtn.getSize().x;
         // As in the SW Thread block, the packed arrow width fixes the middle column before the
         // two table widths are derived.
         int btnHeight = fcnIncBtn.getSize().y;
         // expand width of tables to take all of tab width
         int tblWidth = (r.width - btnWidth - 2 * s) / 2;
         int tblHeight = r.height;
         // position/size exc tbl
         int excTblX = r.x;
         int excTblY = r.y;
         fcnExcTbl.setBounds(excTblX, excTblY, tblWidth, tblHeight);
         // position/size inc tbl
         int incTblX = excTblX + tblWidth + s + btnWidth + s;
         int incTblY = excTblY;
         fcnIncTbl.setBounds(incTblX, incTblY, tblWidth, tblHeight);

         // position inc/exc buttons between the 2 tables
         int incBtnX = excTblX + tblWidth + s;
         // Same vertical offset for the button pair as on the SW Thread tab.
         int incBtnY = (r.height - btnHeight - s - btnHeight) / 2;
         fcnIncBtn.setBounds(incBtnX, incBtnY, btnWidth, btnHeight);
         int excBtnX = incBtnX;
         int excBtnY = incBtnY + btnHeight + s;
         fcnExcBtn.setBounds(excBtnX, excBtnY, btnWidth, btnHeight);

         // position excl/incl labels, text and menu buttons
         int textHeight = fcnExcNameExprText.getSize().y;
         int lblWidth = fcnExcNameExprLabel.getSize().x;
         int lblHeight = textHeight;
         int menuWidth = fcnExcNameExprBtn.getSize().x;
         int menuHeight = textHeight;
         // Excluded expr
         int excLblX = excTblX + enableWidth + 10;
         int excLblY = excTblY - textHeight - 2;
         fcnExcNameExprLabel.setBounds(excLblX, excLblY + 2, lblWidth, lblHeight);
         int excMenuX = excTblX + tblWidth - menuWidth;
         int excMenuY = excLblY;
         fcnExcNameExprBtn.setBounds(excMenuX, excMenuY, menuWidth, menuHeight);
         int excTextX = excLblX + lblWidth;
         int excTextY = excLblY;
         int textWidth = excMenuX - excTextX;
         fcnExcNameExprText.setBounds(excTextX, excTextY, textWidth, textHeight);
         // Included expr
         int incLblX = incTblX + enableWidth + 10;
         int incLblY = incTblY - textHeight - 2;
         fcnIncNameExprLabel.setBounds(incLblX, incLblY + 2, lblWidth, lblHeight);
         int incMenuX = incTblX + tblWidth - menuWidth;
         int incMenuY = incLblY;
         fcnIncNameExprBtn.setBounds(incMenuX, incMenuY, menuWidth, menuHeight);
         int incTextX = incLblX + lblWidth;
         int incTextY = incLblY;
         fcnIncNameExprText.setBounds(incTextX, incTextY, textWidth, textHeight);
      }
   }

   /**
    * Builds the whole widget tree on the given shell. The Configuration group holds the name
    * field, the Open/Save/Reset buttons and the tab folder; below it come the OK/Cancel row and
    * the warning label. Order matters: the tab builders create the tables before
    * adjustColumnWidths reads their columns. updateOkBtnEnable runs right after okBtn exists, and
    * it reads widgets from all four tabs, so those tabs must be built first.
    */
   private void createContents(Shell shell) {
      // *** Content Composite ***
      FormLayout fl = new FormLayout();
      fl.marginHeight = 5;
      fl.marginWidth = 5;
      shell.setLayout(fl);

      // imageHexagon was loaded in the constructor; here it becomes the window icon.
      shell.setImage(imageHexagon);

      // *** Configuration ***
      Group configGroup = new Group(shell, SWT.SHADOW_IN);
      configGroup.setText("Configuration");
      fl = new FormLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 3;
      configGroup.setLayout(fl);
      {
         // The inner composite holds the name row, and the tab folder is attached below it.
         Composite configComposite = new Composite(configGroup, SWT.NONE);
         fl = new FormLayout();
         fl.marginHeight = 3;
         fl.marginWidth = 5;
         configComposite.setLayout(fl);

         Label configNameLabel = new Label(configComposite, SWT.NONE);
         configNameLabel.setText("Name:");
         {
            FormData fd = new FormData();
            fd.left = new FormAttachment(0, 2);
            fd.top = new FormAttachment(0, 5);
            configNameLabel.setLayoutData(fd);
         }

         // loadFilterData fills this name field and saveFilterData reads it back.
         filterNameText = new Text(configComposite, SWT.BORDER);

         // open/save/reset buttons in their own composite
         Composite openSaveComposite = new Composite(configComposite, SWT.NONE);
         // Three equal-width columns give Open, Save and Reset the same size.
         GridLayout gl = new GridLayout(3, true);
         gl.marginTop = 0;
         gl.marginHeight = 0;
         gl.marginBottom = 3;
         openSaveComposite.setLayout(gl);
         // The two arrays are index-paired, so name i describes pattern i; both the Open and Save
         // choosers use them.
         final String[] filterNames = new String[] {
            "Hexagon Profiler Filters (*.hpf)", "All Files (*.*)" };
         final String[] filterExts = new String[] { "*.hpf", "*.*" };
         {
            // open config button
            Button openConfigBtn = new Button(openSaveComposite, SWT.NONE);
            openConfigBtn.setText(" Open... ");
            openConfigBtn.setToolTipText("Open an existing filter configuration");
            openConfigBtn.setLayoutData(new GridData(GridData.FILL_BOTH));
            openConfigBtn.addSelectionListener(new SelectionAdapter() {
               public void widgetSelected(SelectionEvent event) {
                  // A native file chooser; its open call returns null when the user cancels.
                  FileDialog dlg = new FileDialog(shell, SWT.OPEN);
                  dlg.setFilterNames(filterNames);
                  dlg.setFilterExtensions(filterExts);
                  dlg.setText("Open Qprof Filter");
                  String filename = dlg.open();
                  if (filename != null) {
                     File file = new File(filename);
                     // A path that does not exist shows an information box and leaves the current
                     // filter as it was.
                     if (!file.exists()) {
                        MessageBox msgBox = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
                        msgBox.setText("Open Qprof Filter Error");
                        msgBox.setMessage(filename + " does not exist.\n");
                        msgBox.open();
                     }
                     else {
                        // save filter data before resetting
                        saveFilterData();

                        // read in filter data from file
                        Filter filter = FilterFactory.resetFilter();
                        // The widgets are reloaded from FilterFactory.getInstance() when
                        // openFromFile reports success. On failure they keep showing the values
                        // saved just before.
                        if (filter.openFromFile(filename)) {
                           loadFilterData();
                        }
                     }
                  }
               }
            });
         }
         {
            // save config button
            Button saveConfigBtn = new Button(openSaveComposite, SWT.NONE);
            saveConfigBtn.setText("Save");
            saveConfigBtn.setToolTipText("Save this filter configuration");
            saveConfigBtn.setLayoutData(new GridData(GridData.FILL_BOTH));
            saveConfigBtn.addSelectionListener(new SelectionAdapter() {
               public void widgetSelected(SelectionEvent event) {
                  // Copies widget state into the filter before asking for a file, so the file
                  // written matches what is on screen.
                  saveFilterData();

                  FileDialog dlg = new FileDialog(shell, SWT.SAVE);
                  dlg.setFilterNames(filterNames);
                  dlg.setFilterExtensions(filterExts);
                  dlg.setText("Save Qprof Filter");

                  // The loop reopens the chooser when the user declines to overwrite. It ends on
                  // cancel or after one save.
                  boolean done = false;
                  while (!done) {
                     String filename = dlg.open();
                     if (filename == null) {
                        // user cancelled
                        done = true;
                     }
                     else {
                        File file = new File(filename);
                        if (file.exists()) {
                           // An existing file needs Yes to be overwritten; No leaves done false,
                           // and the chooser opens again.
                           MessageBox msgBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES | SWT.NO);
                           msgBox.setText("Filter exists");
                           msgBox.setMessage(filename + " already exists.\n" + "Do you want to overwrite it?");
                           if (msgBox.open() == SWT.YES) {
                              // overwrite the filter file
                              FilterFactory.getInstance().saveToFile(filename);
                              done = true;
                           }
                        }
                        else {
                           // save the filter file
                           FilterFactory.getInstance().saveToFile(filename);
                           done = true;
                        }
                     }
                  }
               }
            });
         }

         // reset config button
         resetBtn = new Button(openSaveComposite, SWT.PUSH);
         resetBtn.setText("Reset");
         resetBtn.setLayoutData(new GridData(GridData.FILL_BOTH));
         // Reset clears the filter through FilterFactory, reloads the widgets from it and
         // recomputes OK. Unlike Open, it does not save widget state first.
         resetBtn.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               FilterFactory.getInstance().reset();
               loadFilterData();
               updateOkBtnEnable();
            }
         });

         {
            FormData fd = new FormData();
            // Open/Save/Reset sit at the top right, and the name field stretches between its label
            // and them.
            fd.top = new FormAttachment(0, 0);
            fd.right = new FormAttachment(100, 0);
            openSaveComposite.setLayoutData(fd);
         }
         {
            FormData fd = new FormData();
            fd.top = new FormAttachment(0, 2);
            fd.left = new FormAttachment(configNameLabel, 2, 0);
            fd.right = new FormAttachment(openSaveComposite, 2, 0);
            filterNameText.setLayoutData(fd);
         }
         {
            FormData fd = new FormData();
            fd.left = new FormAttachment(0, 0);
            fd.right = new FormAttachment(100, 0);
            configComposite.setLayoutData(fd);
         }

         // *** tab folder ***
         tabFolder = new CTabFolder(configGroup, SWT.TOP | SWT.BORDER);
         // setSimple(false) gives the folder curved tab shapes.
         tabFolder.setSimple(false);
         tabFolder.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               // Index 2 is the SW Thread tab and index 3 the Functions tab, following the order
               // of the create calls below. Switching there shows the warning for that tab's last
               // expression result; tabs 0 and 1 leave the label as it was.
               if (tabFolder.getSelectionIndex() == 2) {
                  filterMsg.setVisible(swThreadNameExprErr);
               }
               if (tabFolder.getSelectionIndex() == 3) {
                  filterMsg.setVisible(fcnNameExprErr);
               }
            }
         });
         {
            FormData fd = new FormData();
            fd.top = new FormAttachment(configComposite, 1, 0);
            fd.left = new FormAttachment(0, 0);
            fd.right = new FormAttachment(100, 0);
            fd.bottom = new FormAttachment(100, 0);
            tabFolder.setLayoutData(fd);
         }
         // This call order fixes the tab indices 0 to 3 that the selection listener above tests.
         createCycleRangeFilterTab(tabFolder);
         createHwThreadFilterTab(tabFolder);
         createSwThreadFilterTab(shell, tabFolder);
         createFunctionsFilterTab(shell, tabFolder);
         // adjust column widths
         adjustColumnWidths();
      }

      // *** OK and Cancel Buttons Composite ***
      Composite okCancelComposite = new Composite(shell, SWT.NONE);
      // Two equal columns keep OK and Cancel the same width.
      GridLayout gl = new GridLayout(2, true);
      okCancelComposite.setLayout(gl);
      {
         FormData fd = new FormData();
         fd.bottom = new FormAttachment(100, 0);
         fd.right = new FormAttachment(100, -3);
         okCancelComposite.setLayoutData(fd);
      }
      {
         okBtn = new Button(okCancelComposite, SWT.PUSH);
         okBtn.setText("OK");
         okBtn.setLayoutData(new GridData(GridData.FILL_BOTH));
         okBtn.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               // open checks okPressed after the event loop, so it is set before the shell closes.
               okPressed = true;
               // Widgets are copied into the filter before closing, because closing disposes them
               // along with the shell.
               saveFilterData();
               shell.close();
            }
         });
         // Sets OK's starting state from the freshly built widgets; loadFilterData recomputes it
         // once open has filled them.
         updateOkBtnEnable();
         // Makes Enter in the dialog act on the OK button.
         shell.setDefaultButton(okBtn);

         Button cancel = new Button(okCancelComposite, SWT.PUSH);
         cancel.setText("    Cancel    ");
         cancel.setLayoutData(new GridData(GridData.FILL_BOTH));
         cancel.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               // Cancel closes without setting okPressed or calling saveFilterData, so open
               // returns null.
               shell.close();
            }
         });
      }
      // *** warning message ***
      filterMsg = new Label(shell, SWT.NONE);
      // Only the first FontData entry gets the bold flag before the label's new Font is built from
      // the array.
      FontData[] fontdata = filterMsg.getFont().getFontData();
      fontdata[0].setStyle(fontdata[0].getStyle() | SWT.BOLD);
      filterMsg.setFont(new Font(display, fontdata));
      // The label stays hidden until an expression listener or a switch to tab 2 or 3 makes it
      // visible.
      filterMsg.setText("Warning: Invalid Name Expr!  Use .* to show all names.");
      filterMsg.setForeground(display.getSystemColor(SWT.COLOR_DARK_RED));
      filterMsg.pack();
      filterMsg.setVisible(false);

      {
         FormData fd = new FormData();
         // The warning sits at the bottom left, in the same band as OK and Cancel.
         fd.left = new FormAttachment(0, 5);
         fd.bottom = new FormAttachment(100, -10);
         filterMsg.setLayoutData(fd);
      }

      {
         FormData fd = new FormData();
         fd.top = new FormAttachment(0, 0);
         fd.left = new FormAttachment(0, 0);
         fd.right = new FormAttachment(100, 0);
         // The Configuration group fills the shell above the OK/Cancel row.
         fd.bottom = new FormAttachment(okCancelComposite, 1, 0);
         configGroup.setLayoutData(fd);
      }

      // The dialog opens on the Cycle Range tab.
      tabFolder.setSelection(0);
   }

   /**
    * Builds the Cycle Range tab: an Enable box that switches the start and end rows on or off, and
    * two numeric fields, each with a default checkbox. The fields' verify listeners keep the text
    * empty or parseable as a long. updateOkBtnEnable and saveFilterData depend on that when they
    * call Long.parseLong.
    */
   private void createCycleRangeFilterTab(CTabFolder tabFolder) {
      CTabItem item = new CTabItem(tabFolder, SWT.NULL);
      item.setText("Cycle Range");
      Composite cycleGroup = new Composite(tabFolder, SWT.SHADOW_IN);
      item.setControl(cycleGroup);
      // FormLayout
      FormLayout fl = new FormLayout();
      fl.marginHeight = 5;
      fl.marginWidth = 5;
      cycleGroup.setLayout(fl);
      {
         FormData fd = new FormData();
         fd.left = new FormAttachment(0, 0);
         fd.right = new FormAttachment(100, 0);
         cycleGroup.setLayoutData(fd);
      }
      {
         // enable button
         cycleRangeEnableBtn = new Button(cycleGroup, SWT.CHECK);
         cycleRangeEnableBtn.setText("Enable");
         cycleRangeEnableBtn.setToolTipText("Enable cycle range filter\n" +
            "Specify start/end cycle range\n" +
            "Start cycle must be < end cycle");
         FormData fd = new FormData();
         fd.top = new FormAttachment(0, 0);
         fd.left = new FormAttachment(0, 0);
         cycleRangeEnableBtn.setLayoutData(fd);
         cycleRangeEnableBtn.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               // Enabling toggles both labels, both fields and both default boxes together. The
               // default boxes keep their checked state, and OK is re-evaluated because this
               // filter may now count.
               boolean enabled = cycleRangeEnableBtn.getSelection();

               startCycleLabel.setEnabled(enabled);
               startCycleText.setEnabled(enabled);
               startCycleDefault.setEnabled(enabled);

               endCycleLabel.setEnabled(enabled);
               endCycleText.setEnabled(enabled);
               endCycleDefault.setEnabled(enabled);

               updateOkBtnEnable();
            }
         });
      }
      {
         Composite cycleRangeComposite = new Composite(cycleGroup, SWT.NONE);
         GridLayout cycleGridLayout = new GridLayout(3, false);
         cycleRangeComposite.setLayout(cycleGridLayout);

         // One shared listener re-evaluates OK after a change to either cycle field.
         ModifyListener ml = new ModifyListener() {
            public void modifyText(ModifyEvent event) {
               updateOkBtnEnable();
            }
         };

         {
            startCycleLabel = new Label(cycleRangeComposite, SWT.NONE);
            startCycleLabel.setText("Start Cycle:");
            // The initial enabled state comes from the filter; loadFilterData sets it again after
            // the shell opens.
            startCycleLabel.setEnabled(FilterFactory.getInstance().cycleRangeEnable);
            startCycleText = new Text(cycleRangeComposite, SWT.BORDER);
            startCycleText.setEnabled(FilterFactory.getInstance().cycleRangeEnable);
            GridData gd = new GridData();
            // GridData holds the field at 150 pixels so that long cycle numbers fit.
            gd.widthHint = 150;
            startCycleText.setLayoutData(gd);
            startCycleText.addVerifyListener(new VerifyListener() {
               public void verifyText(VerifyEvent event) {
                  // Rebuilds the text the edit would produce: the part before the edit, the new
                  // text, then the part after. For example, with 12 in the field and 3 typed at
                  // the end, start = end = 2 and the result is 123. The edit is refused with a
                  // beep unless the result is empty or parses as a long, so letters, a lone minus
                  // sign and values past Long.MAX_VALUE are rejected.
                  String beg = startCycleText.getText().substring(0, event.start);
                  String end = startCycleText.getText().substring(event.end);
                  String mid = event.text;
                  String num = beg + mid + end;
                  try {
                     // An empty field is allowed so the user can clear it; updateOkBtnEnable
                     // treats an empty field as not valid.
                     if (num.length() > 0) {
                        Long.parseLong(num);
                     }
                  }
                  catch (NumberFormatException e) {
                     event.doit = false;
                     Toolkit.getDefaultToolkit().beep();
                  }
               }
            });
            startCycleText.addModifyListener(ml);
            // Checking the default box writes 0 and locks the field. Unchecking unlocks it but
            // keeps the current value.
            startCycleDefault = new Button(cycleRangeComposite, SWT.CHECK);
            startCycleDefault.setText("Default 1st cycle");
            startCycleDefault.addSelectionListener(new SelectionAdapter() {
               public void widgetSelected(SelectionEvent event) {
                  if (startCycleDefault.getSelection()) {
                     // setText passes through the verify listener; 0 parses, so it is accepted,
                     // and the shared modify listener re-evaluates OK.
                     startCycleText.setText("0");
                     startCycleText.setEditable(false);
                  }
                  else {
                     startCycleText.setEditable(true);
                  }
               }
            });
         }
         {
            // The end row mirrors the start row, with the same numeric verification and the same
            // OK re-evaluation.
            endCycleLabel = new Label(cycleRangeComposite, SWT.NONE);
            endCycleLabel.setText("End Cycle:");
            endCycleLabel.setEnabled(FilterFactory.getInstance().cycleRangeEnable);
            endCycleText = new Text(cycleRangeComposite, SWT.BORDER);
            endCycleText.setEnabled(FilterFactory.getInstance().cycleRangeEnable);
            GridData gd = new GridData();
            gd.widthHint = 150;
            endCycleText.setLayoutData(gd);
            // Same prospective-text check as the start field, so a paste that would make the end
            // field non-numeric is refused as a whole.
            endCycleText.addVerifyListener(new VerifyListener() {
               public void verifyText(VerifyEvent event) {
                  String beg = endCycleText.getText().substring(0, event.start);
                  String end = endCycleText.getText().substring(event.end);
                  String mid = event.text;
                  String num = beg + mid + end;
                  try {
                     if (num.length() > 0) {
                        Long.parseLong(num);
                     }
                  }
                  catch (NumberFormatException e) {
                     event.doit = false;
                     Toolkit.getDefaultToolkit().beep();
                  }
               }
            });
            endCycleText.addModifyListener(ml);
            endCycleDefault = new Button(cycleRangeComposite, SWT.CHECK);
            endCycleDefault.setText("Default last cycle");
            endCycleDefault.addSelectionListener(new SelectionAdapter() {
               public void widgetSelected(SelectionEvent event) {
                  if (endCycleDefault.getSelection()) {
                     // The end default is the factory's maxCycle written as decimal text. It goes
                     // through the verify listener, so it must parse as a long to be accepted.
                     endCycleText.setText("" + FilterFactory.getInstance().maxCycle);
                     endCycleText.setEditable(false);
                  }
                  else {
                     endCycleText.setEditable(true);
                  }
               }
            });
         }
         {
            FormData fd = new FormData();
            // The cycle rows sit to the right of the Enable box.
            fd.left = new FormAttachment(cycleRangeEnableBtn, 0, 0);
            fd.right = new FormAttachment(100, 0);
            cycleRangeComposite.setLayoutData(fd);
         }
      }
   }

   /**
    * Builds the HW Thread tab: an Enable box and one checkbox per hardware thread, in a single
    * column. numHwThreads sets how many boxes exist and bounds the loops over hwThreadBtn here and
    * in the load, save and OK methods. The filter's hwThread array needs at least that many
    * entries.
    */
   private void createHwThreadFilterTab(CTabFolder tabFolder) {
      CTabItem item = new CTabItem(tabFolder, SWT.NULL);
      item.setText("HW Thread");
      Composite hwThreadGroup = new Composite(tabFolder, SWT.NONE);
      item.setControl(hwThreadGroup);
      // FormLayout
      FormLayout fl = new FormLayout();
      fl.marginHeight = 5;
      fl.marginWidth = 5;
      hwThreadGroup.setLayout(fl);
      {
         // enable button
         hwThreadEnableBtn = new Button(hwThreadGroup, SWT.CHECK);
         hwThreadEnableBtn.setText("Enable");
         hwThreadEnableBtn.setToolTipText("Enable HW Thread Filter\n" +
            "Check the HW Threads to include"
         );
         FormData fd = new FormData();
         fd.top = new FormAttachment(0, 0);
         fd.left = new FormAttachment(0, 0);
         hwThreadEnableBtn.setLayoutData(fd);
         hwThreadEnableBtn.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               boolean enabled = hwThreadEnableBtn.getSelection();
               // Toggles the thread boxes without changing their checks; OK is re-evaluated
               // because the filter only counts while enabled.
               for (int i = 0; i < numHwThreads; i++) {
                  hwThreadBtn[i].setEnabled(enabled);
               }
               updateOkBtnEnable();
            }
         });
      }
      {
         Composite hwThreadComposite = new Composite(hwThreadGroup, SWT.NONE);
         GridLayout hwThreadLayout = new GridLayout(1, false);
         hwThreadComposite.setLayout(hwThreadLayout);
         FormData fd = new FormData();
         fd.left = new FormAttachment(hwThreadEnableBtn, 0, 0);
         fd.right = new FormAttachment(100, 0);
         hwThreadComposite.setLayoutData(fd);
         // Boxes at or past Utils.NUM_ACTUAL_HW_THREADS are created but hidden. They still take
         // part in the loops over numHwThreads.
         hwThreadBtn = new Button[numHwThreads];
         for (int i = 0; i < numHwThreads; i++) {
            hwThreadBtn[i] = new Button(hwThreadComposite, SWT.CHECK);
            hwThreadBtn[i].setText("HW Thread-" + i);
            hwThreadBtn[i].setEnabled(FilterFactory.getInstance().hwThreadEnable);
            // Box i is backed by index i of the filter's hwThread array.
            hwThreadBtn[i].setSelection(FilterFactory.getInstance().hwThread[i]);
            hwThreadBtn[i].addSelectionListener(new SelectionAdapter() {
               public void widgetSelected(SelectionEvent event) {
                  updateOkBtnEnable();
               }
            });
            hwThreadBtn[i].setVisible(i < Utils.NUM_ACTUAL_HW_THREADS);
         }
      }
   }

   /**
    * Builds the SW Thread tab: an Enable box, an excluded table and an included table with -> and
    * <- buttons between them, and above each table an expression field with a regex builder menu.
    * The container has no layout manager. Registering the dialog as its control listener lets
    * controlResized place these widgets, which is why each one is packed here. Editing an
    * expression subsets that side's list in the filter and reloads its table; moves edit both
    * subset lists directly.
    */
   private void createSwThreadFilterTab(Shell shell, CTabFolder tabFolder) {
      CTabItem item = new CTabItem(tabFolder, SWT.NULL);
      item.setText("SW Thread");

      // set layout data for group
      swThreadGroup = new Composite(tabFolder, SWT.NONE);
      // Without this registration nothing would position the widgets on this tab.
      swThreadGroup.addControlListener(this);
      item.setControl(swThreadGroup);

      // enable button
      swThreadEnableBtn = new Button(swThreadGroup, SWT.CHECK);
      swThreadEnableBtn.setText("Enable");
      swThreadEnableBtn.setToolTipText("Enable SW Thread Filter\n" +
         "Check the SW Threads to include");
      // pack gives the natural size that controlResized reads back through getSize.
      swThreadEnableBtn.pack();
      swThreadEnableBtn.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent event) {
            // Enabling toggles both tables, both arrow buttons and both expression rows together.
            // OK is re-evaluated because an enabled filter with included rows counts as valid.
            boolean enabled = swThreadEnableBtn.getSelection();

            swThreadExcTbl.setEnabled(enabled);
            swThreadIncTbl.setEnabled(enabled);
            swThreadIncBtn.setEnabled(enabled);
            swThreadExcBtn.setEnabled(enabled);
            swThreadExcNameExprLabel.setEnabled(enabled);
            swThreadExcNameExprText.setEnabled(enabled);
            swThreadExcNameExprBtn.setEnabled(enabled);
            swThreadIncNameExprLabel.setEnabled(enabled);
            swThreadIncNameExprText.setEnabled(enabled);
            swThreadIncNameExprBtn.setEnabled(enabled);
            updateOkBtnEnable();
         }
      });

      // excluded expr
      {
         swThreadExcNameExprLabel = new Label(swThreadGroup, SWT.NONE);
         swThreadExcNameExprLabel.setText("Excl Expr:");
         swThreadExcNameExprLabel.pack();
         swThreadExcNameExprText = new Text(swThreadGroup, SWT.BORDER);
         // .* is the starting expression. It is set before the listener is added, so no subsetting
         // happens while the tab is being built.
         swThreadExcNameExprText.setText(".*");
         swThreadExcNameExprText.pack();
         // The returned flag drives the invalid-expression warning. The included side's listener
         // writes the same flag, so the latest edit on either side decides the warning. Selecting
         // every row after the reload lets one -> press move the whole matching set.
         swThreadExcNameExprText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
               // get name expression
               String regex = swThreadExcNameExprText.getText();
               // subset the sw threads
               swThreadNameExprErr = FilterFactory.getInstance().subsetSwThreadExcInfo(regex);
               // reload the sw thread table
               loadSwThreadExcTblData();
               // select all names
               swThreadExcTbl.selectAll();
               // show/hide message based on name expression error
               filterMsg.setVisible(swThreadNameExprErr);
            }
         });
         // The arrow button pops up the builder menu that is owned by the button itself.
         swThreadExcNameExprBtn = new Button(swThreadGroup, SWT.ARROW | SWT.RIGHT);
         swThreadExcNameExprBtn.setToolTipText("Name expression builder");
         swThreadExcNameExprBtn.pack();
         swThreadExcNameExprBtn.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               swThreadExcNameExprMenu.setVisible(true);
            }
         });
         // pull down menu for exclude name expr button
         {
            // Each item inserts a regex fragment at the caret. Text.insert fires the modify
            // listener, so the table re-filters as the expression grows.
            swThreadExcNameExprMenu = new Menu(swThreadExcNameExprBtn);
            MenuItem menuItem;
            // .* Reset exclusion names
            {
               menuItem = new MenuItem(swThreadExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText(".*  Reset to show all names");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     // Setting .* restores the full list through the modify listener before
                     // selectAll runs on the reloaded rows.
                     swThreadExcNameExprText.setText(".*");
                     swThreadExcNameExprText.setFocus();
                     swThreadExcTbl.selectAll();
                  }
               });
            }
            // separator
            new MenuItem(swThreadExcNameExprMenu, SWT.SEPARATOR);
            // regex .
            {
               menuItem = new MenuItem(swThreadExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText(".  Any single character");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     // Inserting at the caret rather than appending lets fragments go into the
                     // middle of an existing expression.
                     swThreadExcNameExprText.insert(".");
                     swThreadExcNameExprText.setFocus();
                  }
               });
            }
            // regex \d
            {
               menuItem = new MenuItem(swThreadExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\d  A digit [0-9]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadExcNameExprText.insert("\\d");
                     swThreadExcNameExprText.setFocus();
                  }
               });
            }
            // regex \D
            {
               menuItem = new MenuItem(swThreadExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\D  A non-digit [^0-9]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadExcNameExprText.insert("\\D");
                     swThreadExcNameExprText.setFocus();
                  }
               });
            }
            // regex \s
            {
               menuItem = new MenuItem(swThreadExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\s  A whitespace character [ \\t\\n\\x0B\\f\\r]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadExcNameExprText.insert("\\s");
                     swThreadExcNameExprText.setFocus();
                  }
               });
            }
            // regex \S
            {
               menuItem = new MenuItem(swThreadExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\S  A non-whitespace character [^\\s]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadExcNameExprText.insert("\\S");
                     swThreadExcNameExprText.setFocus();
                  }
               });
            }
            // regex \w
            {
               menuItem = new MenuItem(swThreadExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\w  A word character [a-zA-Z_0-9]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadExcNameExprText.insert("\\w");
                     swThreadExcNameExprText.setFocus();
                  }
               });
            }
            // regex \W
            {
               menuItem = new MenuItem(swThreadExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\W  A non-word character [^\\w]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadExcNameExprText.insert("\\W");
                     swThreadExcNameExprText.setFocus();
                  }
               });
            }
            // separator
            new MenuItem(swThreadExcNameExprMenu, SWT.SEPARATOR);
            // regex *
            {
               menuItem = new MenuItem(swThreadExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText("*  Zero or more");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadExcNameExprText.insert("*");
                     swThreadExcNameExprText.setFocus();
                  }
               });
            }
            // regex +
            {
               menuItem = new MenuItem(swThreadExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText("+  One or more");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadExcNameExprText.insert("+");
                     swThreadExcNameExprText.setFocus();
                  }
               });
            }
            // separator
            new MenuItem(swThreadExcNameExprMenu, SWT.SEPARATOR);
            // regex []
            {
               menuItem = new MenuItem(swThreadExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText("[]  Any one character in set");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadExcNameExprText.insert("[]");
                     // insert leaves the caret after the brackets, and moving it back one puts it
                     // between them. For example, a with the caret at 1 becomes a[] with the caret
                     // at 3, then 2, ready for the set's characters.
                     swThreadExcNameExprText.setSelection(swThreadExcNameExprText.getCaretPosition() - 1);
                     swThreadExcNameExprText.setFocus();
                  }
               });
            }
            // regex [^]
            {
               menuItem = new MenuItem(swThreadExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText("[^]  Any one character not in set");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadExcNameExprText.insert("[^]");
                     // For [^] the same step back places the caret after ^, inside the brackets.
                     swThreadExcNameExprText.setSelection(swThreadExcNameExprText.getCaretPosition() - 1);
                     swThreadExcNameExprText.setFocus();
                  }
               });
            }
         }
      }

      // excluded table
      {
         // MULTI lets several rows move at once; FULL_SELECTION highlights whole rows.
         swThreadExcTbl = new Table(swThreadGroup, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);
         swThreadExcTbl.setHeaderVisible(true);
         swThreadExcTbl.setLinesVisible(true);
         // A double-click moves the current selection to the included table, the same as the ->
         // button.
         swThreadExcTbl.addMouseListener(new MouseAdapter() {
            public void mouseDoubleClick(MouseEvent event) {
               includeSelectedSwThreads();
               updateOkBtnEnable();
            }
         });
         // create columns
         swThreadExcTblCol = new TableColumn[MAX_SW_THREAD_COLS];
         // Array slots follow the SW_THREAD_COL_* constants, which also index TableItem.setText in
         // the load and move methods. Columns must be created in that order.
         swThreadExcTblCol[SW_THREAD_COL_NAME] = new TableColumn(swThreadExcTbl, SWT.LEFT);
         swThreadExcTblCol[SW_THREAD_COL_NAME].setText("Excluded SW Threads");
         swThreadExcTblCol[SW_THREAD_COL_NAME].setToolTipText(
            "Excluded software thread names\nClick to sort up/down");
         // A header click stores widget state in the filter, then setColumn picks the sort key and
         // flips the direction on a repeat click. The header indicator is updated, and the reload
         // sorts the list in place. Clicking SWT Num twice keeps the current direction on the
         // first click and flips it on the second.
         swThreadExcTblCol[SW_THREAD_COL_NAME].addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               // save the current filter data
               saveFilterData();
               // set sort algorithm inputs
               swThreadExcComparator.setColumn(SW_THREAD_COL_NAME);
               // report the sort characteristics to the table
               swThreadExcTbl.setSortColumn(swThreadExcTblCol[SW_THREAD_COL_NAME]);
               // The header arrow mirrors the comparator's direction after setColumn may have
               // flipped it.
               swThreadExcTbl.setSortDirection(swThreadExcComparator.direction);
               // reload table data
               loadSwThreadExcTblData();
            }
         });
         swThreadExcTblCol[SW_THREAD_COL_NUM] = new TableColumn(swThreadExcTbl, SWT.LEFT);
         swThreadExcTblCol[SW_THREAD_COL_NUM].setText("SWT Num");
         swThreadExcTblCol[SW_THREAD_COL_NUM].setToolTipText(
            "Software thread number\nClick to sort up/down");
         swThreadExcTblCol[SW_THREAD_COL_NUM].addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               // save the current filter data
               saveFilterData();
               // set sort algorithm inputs
               swThreadExcComparator.setColumn(SW_THREAD_COL_NUM);
               // report the sort characteristics to the table
               swThreadExcTbl.setSortColumn(swThreadExcTblCol[SW_THREAD_COL_NUM]);
               swThreadExcTbl.setSortDirection(swThreadExcComparator.direction);
               // reload table data
               loadSwThreadExcTblData();
            }
         });
         swThreadExcTblCol[SW_THREAD_COL_ASID] = new TableColumn(swThreadExcTbl, SWT.LEFT);
         swThreadExcTblCol[SW_THREAD_COL_ASID].setText("ASID");
         swThreadExcTblCol[SW_THREAD_COL_ASID].setToolTipText(
            "Address space ID\nClick to sort up/down");
         swThreadExcTblCol[SW_THREAD_COL_ASID].addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               // save the current filter data
               saveFilterData();
               // set sort algorithm inputs
               swThreadExcComparator.setColumn(SW_THREAD_COL_ASID);
               // report the sort characteristics to the table
               swThreadExcTbl.setSortColumn(swThreadExcTblCol[SW_THREAD_COL_ASID]);
               swThreadExcTbl.setSortDirection(swThreadExcComparator.direction);
               // reload table data
               loadSwThreadExcTblData();
            }
         });
         // report the sort characteristics to the table
         swThreadExcTbl.setSortColumn(swThreadExcTblCol[SW_THREAD_COL_NAME]);
         // The initial indicator shows the name column with the comparator's starting direction,
         // SWT.UP. loadFilterData later applies the saved column and direction to the comparator.
         swThreadExcTbl.setSortDirection(swThreadExcComparator.direction);
         // pack table columns
         swThreadExcTbl.setRedraw(false);
         // Redraw stays off while the columns are packed; adjustColumnWidths later replaces these
         // widths.
         for (int i = 0; i < swThreadExcTblCol.length; i++) {
            swThreadExcTblCol[i].pack();
         }
         swThreadExcTbl.setRedraw(true);
         // pull down menu for exc table
         {
            // The context menu is created on the shell and attached to the table. Its items change
            // the selection that the arrow buttons and double-click act on.
            Menu menu = new Menu(shell);
            MenuItem menuItem;
            // select all
            {
               menuItem = new MenuItem(menu, SWT.DEFAULT);
               menuItem.setText("Select All");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadExcTbl.selectAll();
                  }
               });
            }
            // deselect all
            {
               menuItem = new MenuItem(menu, SWT.DEFAULT);
               menuItem.setText("Deselect All");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadExcTbl.deselectAll();
                  }
               });
            }
            // add menu as context menu
            swThreadExcTbl.setMenu(menu);
         }
         // pack table
         swThreadExcTbl.pack();
      }

      // include button
      {
         // -> moves the rows selected in the excluded table into the included table.
         swThreadIncBtn = new Button(swThreadGroup, SWT.PUSH);
         swThreadIncBtn.setText("->");
         swThreadIncBtn.pack();
         swThreadIncBtn.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               includeSelectedSwThreads();
               updateOkBtnEnable();
            }
         });
      }
      // exclude button
      {
         // <- moves the rows selected in the included table back to the excluded table.
         swThreadExcBtn = new Button(swThreadGroup, SWT.PUSH);
         swThreadExcBtn.setText("<-");
         swThreadExcBtn.pack();
         swThreadExcBtn.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               excludeSelectedSwThreads();
               updateOkBtnEnable();
            }
         });
      }
      // included expr
      {
         swThreadIncNameExprLabel = new Label(swThreadGroup, SWT.NONE);
         swThreadIncNameExprLabel.setText("Incl Expr:");
         swThreadIncNameExprLabel.pack();
         swThreadIncNameExprText = new Text(swThreadGroup, SWT.BORDER);
         // The included field also starts at .* and, as on the excluded side, is set before its
         // listener exists.
         swThreadIncNameExprText.setText(".*");
         swThreadIncNameExprText.pack();
         // Mirror of the excluded listener for the included side. It subsets swThreadIncInfoSubset
         // and writes the same swThreadNameExprErr flag.
         swThreadIncNameExprText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
               // get name expression
               String regex = swThreadIncNameExprText.getText();
               // subset the sw threads
               swThreadNameExprErr = FilterFactory.getInstance().subsetSwThreadIncInfo(regex);
               // reload the sw thread table
               loadSwThreadIncTblData();
               // select all names
               swThreadIncTbl.selectAll();
               // show/hide message based on name expression error
               filterMsg.setVisible(swThreadNameExprErr);
            }
         });
         swThreadIncNameExprBtn = new Button(swThreadGroup, SWT.ARROW | SWT.RIGHT);
         swThreadIncNameExprBtn.setToolTipText("Name expression builder");
         swThreadIncNameExprBtn.pack();
         swThreadIncNameExprBtn.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               swThreadIncNameExprMenu.setVisible(true);
            }
         });
         // pull down menu for include name expr button
         {
            // The same builder menu, inserting into the included field.
            swThreadIncNameExprMenu = new Menu(swThreadIncNameExprBtn);
            MenuItem menuItem;
            // .* Reset inclusion names
            {
               menuItem = new MenuItem(swThreadIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText(".*  Reset to show all names");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     // Restoring .* reloads the full included list through the modify listener
                     // before every row is selected.
                     swThreadIncNameExprText.setText(".*");
                     swThreadIncNameExprText.setFocus();
                     swThreadIncTbl.selectAll();
                  }
               });
            }
            // separator
            new MenuItem(swThreadIncNameExprMenu, SWT.SEPARATOR);
            // regex .
            {
               menuItem = new MenuItem(swThreadIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText(".  Any single character");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadIncNameExprText.insert(".");
                     swThreadIncNameExprText.setFocus();
                  }
               });
            }
            // regex \d
            {
               menuItem = new MenuItem(swThreadIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\d  A digit [0-9]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadIncNameExprText.insert("\\d");
                     swThreadIncNameExprText.setFocus();
                  }
               });
            }
            // regex \D
            {
               menuItem = new MenuItem(swThreadIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\D  A non-digit [^0-9]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadIncNameExprText.insert("\\D");
                     swThreadIncNameExprText.setFocus();
                  }
               });
            }
            // regex \s
            {
               menuItem = new MenuItem(swThreadIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\s  A whitespace character [ \\t\\n\\x0B\\f\\r]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadIncNameExprText.insert("\\s");
                     swThreadIncNameExprText.setFocus();
                  }
               });
            }
            // regex \S
            {
               menuItem = new MenuItem(swThreadIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\S  A non-whitespace character [^\\s]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadIncNameExprText.insert("\\S");
                     swThreadIncNameExprText.setFocus();
                  }
               });
            }
            // regex \w
            {
               menuItem = new MenuItem(swThreadIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\w  A word character [a-zA-Z_0-9]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadIncNameExprText.insert("\\w");
                     swThreadIncNameExprText.setFocus();
                  }
               });
            }
            // regex \W
            {
               menuItem = new MenuItem(swThreadIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\W  A non-word character [^\\w]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadIncNameExprText.insert("\\W");
                     swThreadIncNameExprText.setFocus();
                  }
               });
            }
            // separator
            new MenuItem(swThreadIncNameExprMenu, SWT.SEPARATOR);
            // regex *
            {
               menuItem = new MenuItem(swThreadIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText("*  Zero or more");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadIncNameExprText.insert("*");
                     swThreadIncNameExprText.setFocus();
                  }
               });
            }
            // regex +
            {
               menuItem = new MenuItem(swThreadIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText("+  One or more");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadIncNameExprText.insert("+");
                     swThreadIncNameExprText.setFocus();
                  }
               });
            }
            // separator
            new MenuItem(swThreadIncNameExprMenu, SWT.SEPARATOR);
            // regex []
            {
               menuItem = new MenuItem(swThreadIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText("[]  Any one character in set");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadIncNameExprText.insert("[]");
                     // Puts the caret between the inserted brackets, as on the excluded side.
                     swThreadIncNameExprText.setSelection(swThreadIncNameExprText.getCaretPosition() - 1);
                     swThreadIncNameExprText.setFocus();
                  }
               });
            }
            // regex [^]
            {
               menuItem = new MenuItem(swThreadIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText("[^]  Any one character not in set");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadIncNameExprText.insert("[^]");
                     swThreadIncNameExprText.setSelection(swThreadIncNameExprText.getCaretPosition() - 1);
                     swThreadIncNameExprText.setFocus();
                  }
               });
            }
         }
      }

      // included table
      {
         // Same table setup as the excluded side, so selections of several rows can be moved back.
         swThreadIncTbl = new Table(swThreadGroup, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);
         swThreadIncTbl.setHeaderVisible(true);
         swThreadIncTbl.setLinesVisible(true);
         // A double-click moves the current selection back to the excluded table, the same as the
         // <- button.
         swThreadIncTbl.addMouseListener(new MouseAdapter() {
            public void mouseDoubleClick(MouseEvent event) {
               excludeSelectedSwThreads();
               updateOkBtnEnable();
            }
         });
         // create columns
         swThreadIncTblCol = new TableColumn[MAX_SW_THREAD_COLS];
         // Slots follow SW_THREAD_COL_*, matching the excluded table's column order, so one set of
         // setText calls fits both tables.
         swThreadIncTblCol[SW_THREAD_COL_NAME] = new TableColumn(swThreadIncTbl, SWT.LEFT);
         swThreadIncTblCol[SW_THREAD_COL_NAME].setText("Included SW Threads");
         swThreadIncTblCol[SW_THREAD_COL_NAME].setToolTipText(
            "Included software thread names\nClick to sort up/down");
         // Uses swThreadIncComparator, so sorting this table leaves the excluded table's sort
         // state unchanged.
         swThreadIncTblCol[SW_THREAD_COL_NAME].addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               // save the current filter data
               saveFilterData();
               // set sort algorithm inputs
               swThreadIncComparator.setColumn(SW_THREAD_COL_NAME);
               // report the sort characteristics to the table
               swThreadIncTbl.setSortColumn(swThreadIncTblCol[SW_THREAD_COL_NAME]);
               swThreadIncTbl.setSortDirection(swThreadIncComparator.direction);
               // reload table data
               loadSwThreadIncTblData();
            }
         });
         swThreadIncTblCol[SW_THREAD_COL_NUM] = new TableColumn(swThreadIncTbl, SWT.LEFT);
         swThreadIncTblCol[SW_THREAD_COL_NUM].setText("SWT Num");
         swThreadIncTblCol[SW_THREAD_COL_NUM].setToolTipText(
            "Software thread number\nClick to sort up/down");
         swThreadIncTblCol[SW_THREAD_COL_NUM].addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               // save the current filter data
               saveFilterData();
               // set sort algorithm inputs
               swThreadIncComparator.setColumn(SW_THREAD_COL_NUM);
               // report the sort characteristics to the table
               swThreadIncTbl.setSortColumn(swThreadIncTblCol[SW_THREAD_COL_NUM]);
               swThreadIncTbl.setSortDirection(swThreadIncComparator.direction);
               // reload table data
               loadSwThreadIncTblData();
            }
         });
         swThreadIncTblCol[SW_THREAD_COL_ASID] = new TableColumn(swThreadIncTbl, SWT.LEFT);
         swThreadIncTblCol[SW_THREAD_COL_ASID].setText("ASID");
         swThreadIncTblCol[SW_THREAD_COL_ASID].setToolTipText(
            "Address space ID\nClick to sort up/down");
         swThreadIncTblCol[SW_THREAD_COL_ASID].addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               // save the current filter data
               saveFilterData();
               // set sort algorithm inputs
               swThreadIncComparator.setColumn(SW_THREAD_COL_ASID);
               // report the sort characteristics to the table
               swThreadIncTbl.setSortColumn(swThreadIncTblCol[SW_THREAD_COL_ASID]);
               swThreadIncTbl.setSortDirection(swThreadIncComparator.direction);
               // reload table data
               loadSwThreadIncTblData();
            }
         });
         // report the sort characteristics to the table
         swThreadIncTbl.setSortColumn(swThreadIncTblCol[SW_THREAD_COL_NAME]);
         // Initial indicator for the included side, from its own comparator.
         swThreadIncTbl.setSortDirection(swThreadIncComparator.direction);
         // pack table columns
         swThreadIncTbl.setRedraw(false);
         for (int i = 0; i < swThreadIncTblCol.length; i++) {
            swThreadIncTblCol[i].pack();
         }
         swThreadIncTbl.setRedraw(true);
         // pull down menu for inc table
         {
            // Select All and Deselect All here decide what <- moves.
            Menu menu = new Menu(shell);
            MenuItem menuItem;
            // select all
            {
               menuItem = new MenuItem(menu, SWT.DEFAULT);
               menuItem.setText("Select All");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadIncTbl.selectAll();
                  }
               });
            }
            // deselect all
            {
               menuItem = new MenuItem(menu, SWT.DEFAULT);
               menuItem.setText("Deselect All");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     swThreadIncTbl.deselectAll();
                  }
               });
            }
            // add menu as context menu
            swThreadIncTbl.setMenu(menu);
         }
         // pack table
         swThreadIncTbl.pack();
      }
   }

   /**
    * Builds the Functions tab with the same structure and behaviour as the SW Thread tab. Here the
    * entries are functions, shown as a name plus start and end addresses in hex. The widgets and
    * listeners are separate copies, so a behaviour change on one tab has to be repeated on the
    * other for the two to stay alike.
    */
   private void createFunctionsFilterTab(Shell shell, CTabFolder tabFolder) {
      CTabItem item = new CTabItem(tabFolder, SWT.NULL);
      item.setText("Functions");

      // set layout data for group
      functionsGroup = new Composite(tabFolder, SWT.NONE);
      // Registers the dialog so controlResized places this tab's widgets, which have no layout
      // manager.
      functionsGroup.addControlListener(this);
      item.setControl(functionsGroup);

      // enable button
      fcnEnableBtn = new Button(functionsGroup, SWT.CHECK);
      fcnEnableBtn.setText("Enable");
      fcnEnableBtn.setToolTipText("Enable Functions Filter\n" +
         "Check the functions to include");
      fcnEnableBtn.pack();
      fcnEnableBtn.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent event) {
            boolean enabled = fcnEnableBtn.getSelection();

            fcnExcTbl.setEnabled(enabled);
            fcnIncTbl.setEnabled(enabled);
            fcnIncBtn.setEnabled(enabled);
            fcnExcBtn.setEnabled(enabled);
            fcnExcNameExprLabel.setEnabled(enabled);
            fcnExcNameExprText.setEnabled(enabled);
            fcnExcNameExprBtn.setEnabled(enabled);
            fcnIncNameExprLabel.setEnabled(enabled);
            fcnIncNameExprText.setEnabled(enabled);
            fcnIncNameExprBtn.setEnabled(enabled);
            updateOkBtnEnable();
         }
      });

      // excluded expr
      {
         fcnExcNameExprLabel = new Label(functionsGroup, SWT.NONE);
         fcnExcNameExprLabel.setText("Excl Expr:");
         fcnExcNameExprLabel.pack();
         fcnExcNameExprText = new Text(functionsGroup, SWT.BORDER);
         // .* is set before the modify listener is added, so the tab is built without subsetting.
         fcnExcNameExprText.setText(".*");
         fcnExcNameExprText.pack();
         // The returned flag drives the warning and is shared with the included field's listener,
         // so the latest edit on either side decides it. A switch to tab index 3 shows it again.
         fcnExcNameExprText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
               // get name expression
               String regex = fcnExcNameExprText.getText();
               // subset the functions
               fcnNameExprErr = FilterFactory.getInstance().subsetFunctionExcInfo(regex);
               // reload the functions table
               loadFcnExcTblData();
               // select all names
               fcnExcTbl.selectAll();
               // show/hide message based on name expression error
               filterMsg.setVisible(fcnNameExprErr);
            }
         });
         fcnExcNameExprBtn = new Button(functionsGroup, SWT.ARROW | SWT.RIGHT);
         fcnExcNameExprBtn.setToolTipText("Name expression builder");
         fcnExcNameExprBtn.pack();
         fcnExcNameExprBtn.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               fcnExcNameExprMenu.setVisible(true);
            }
         });
         // pull down menu for exclude name expr button
         {
            // Builder menu for the excluded function expression, with the same fragments as the SW
            // Thread menus.
            fcnExcNameExprMenu = new Menu(fcnExcNameExprBtn);
            MenuItem menuItem;
            // .* Reset exclusion names
            {
               menuItem = new MenuItem(fcnExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText(".*  Reset to show all names");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnExcNameExprText.setText(".*");
                     fcnExcNameExprText.setFocus();
                     fcnExcTbl.selectAll();
                  }
               });
            }
            // separator
            new MenuItem(fcnExcNameExprMenu, SWT.SEPARATOR);
            // regex .
            {
               menuItem = new MenuItem(fcnExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText(".  Any single character");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnExcNameExprText.insert(".");
                     fcnExcNameExprText.setFocus();
                  }
               });
            }
            // regex \d
            {
               menuItem = new MenuItem(fcnExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\d  A digit [0-9]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnExcNameExprText.insert("\\d");
                     fcnExcNameExprText.setFocus();
                  }
               });
            }
            // regex \D
            {
               menuItem = new MenuItem(fcnExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\D  A non-digit [^0-9]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnExcNameExprText.insert("\\D");
                     fcnExcNameExprText.setFocus();
                  }
               });
            }
            // regex \s
            {
               menuItem = new MenuItem(fcnExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\s  A whitespace character [ \\t\\n\\x0B\\f\\r]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnExcNameExprText.insert("\\s");
                     fcnExcNameExprText.setFocus();
                  }
               });
            }
            // regex \S
            {
               menuItem = new MenuItem(fcnExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\S  A non-whitespace character [^\\s]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnExcNameExprText.insert("\\S");
                     fcnExcNameExprText.setFocus();
                  }
               });
            }
            // regex \w
            {
               menuItem = new MenuItem(fcnExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\w  A word character [a-zA-Z_0-9]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnExcNameExprText.insert("\\w");
                     fcnExcNameExprText.setFocus();
                  }
               });
            }
            // regex \W
            {
               menuItem = new MenuItem(fcnExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\W  A non-word character [^\\w]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnExcNameExprText.insert("\\W");
                     fcnExcNameExprText.setFocus();
                  }
               });
            }
            // separator
            new MenuItem(fcnExcNameExprMenu, SWT.SEPARATOR);
            // regex *
            {
               menuItem = new MenuItem(fcnExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText("*  Zero or more");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnExcNameExprText.insert("*");
                     fcnExcNameExprText.setFocus();
                  }
               });
            }
            // regex +
            {
               menuItem = new MenuItem(fcnExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText("+  One or more");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnExcNameExprText.insert("+");
                     fcnExcNameExprText.setFocus();
                  }
               });
            }
            // separator
            new MenuItem(fcnExcNameExprMenu, SWT.SEPARATOR);
            // regex []
            {
               menuItem = new MenuItem(fcnExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText("[]  Any one character in set");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnExcNameExprText.insert("[]");
                     // The caret steps back one place to sit between the inserted brackets.
                     fcnExcNameExprText.setSelection(fcnExcNameExprText.getCaretPosition() - 1);
                     fcnExcNameExprText.setFocus();
                  }
               });
            }
            // regex [^]
            {
               menuItem = new MenuItem(fcnExcNameExprMenu, SWT.DEFAULT);
               menuItem.setText("[^]  Any one character not in set");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnExcNameExprText.insert("[^]");
                     fcnExcNameExprText.setSelection(fcnExcNameExprText.getCaretPosition() - 1);
                     fcnExcNameExprText.setFocus();
                  }
               });
            }
         }
      }

      // excluded table
      {
         // MULTI selection lets several functions move in one press.
         fcnExcTbl = new Table(functionsGroup, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);
         fcnExcTbl.setHeaderVisible(true);
         fcnExcTbl.setLinesVisible(true);
         // A double-click moves the selected functions to the included table.
         fcnExcTbl.addMouseListener(new MouseAdapter() {
            public void mouseDoubleClick(MouseEvent event) {
               includeSelectedFcns();
               updateOkBtnEnable();
            }
         });
         // create columns
         fcnExcTblCol = new TableColumn[MAX_FCN_COLS];
         // Slots follow the FCN_COL_* constants, which match the setText column indices in the
         // function load and move methods.
         fcnExcTblCol[FCN_COL_NAME] = new TableColumn(fcnExcTbl, SWT.LEFT);
         fcnExcTblCol[FCN_COL_NAME].setText("Excluded Functions");
         fcnExcTblCol[FCN_COL_NAME].setToolTipText(
            "Excluded function names\nClick to sort up/down");
         fcnExcTblCol[FCN_COL_NAME].addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               // save the current filter data
               saveFilterData();
               // set sort algorithm inputs
               fcnExcComparator.setColumn(FCN_COL_NAME);
               // report the sort characteristics to the table
               fcnExcTbl.setSortColumn(fcnExcTblCol[FCN_COL_NAME]);
               fcnExcTbl.setSortDirection(fcnExcComparator.direction);
               // reload table data
               loadFcnExcTblData();
            }
         });
         // The start and end address columns hold Utils.FORMAT_HEX text, but FunctionComparator
         // sorts them on the numeric fields.
         fcnExcTblCol[FCN_COL_START_ADDR] = new TableColumn(fcnExcTbl, SWT.LEFT);
         fcnExcTblCol[FCN_COL_START_ADDR].setText("Start Addr");
         fcnExcTblCol[FCN_COL_START_ADDR].setToolTipText(
            "Start address of function\nClick to sort up/down");
         fcnExcTblCol[FCN_COL_START_ADDR].addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               // save the current filter data
               saveFilterData();
               // set sort algorithm inputs
               fcnExcComparator.setColumn(FCN_COL_START_ADDR);
               // report the sort characteristics to the table
               fcnExcTbl.setSortColumn(fcnExcTblCol[FCN_COL_START_ADDR]);
               fcnExcTbl.setSortDirection(fcnExcComparator.direction);
               // reload table data
               loadFcnExcTblData();
            }
         });
         fcnExcTblCol[FCN_COL_END_ADDR] = new TableColumn(fcnExcTbl, SWT.LEFT);
         fcnExcTblCol[FCN_COL_END_ADDR].setText("End Addr");
         fcnExcTblCol[FCN_COL_END_ADDR].setToolTipText(
            "End address of function\nClick to sort up/down");
         fcnExcTblCol[FCN_COL_END_ADDR].addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               // save the current filter data
               saveFilterData();
               // set sort algorithm inputs
               fcnExcComparator.setColumn(FCN_COL_END_ADDR);
               // report the sort characteristics to the table
               fcnExcTbl.setSortColumn(fcnExcTblCol[FCN_COL_END_ADDR]);
               fcnExcTbl.setSortDirection(fcnExcComparator.direction);
               // reload table data
               loadFcnExcTblData();
            }
         });
         // report the sort characteristics to the table
         fcnExcTbl.setSortColumn(fcnExcTblCol[FCN_COL_NAME]);
         // The initial indicator is the name column in the comparator's starting direction.
         fcnExcTbl.setSortDirection(fcnExcComparator.direction);
         // pack table columns
         fcnExcTbl.setRedraw(false);
         for (int i = 0; i < fcnExcTblCol.length; i++) {
            fcnExcTblCol[i].pack();
         }
         fcnExcTbl.setRedraw(true);
         // pull down menu for exc table
         {
            Menu menu = new Menu(shell);
            MenuItem menuItem;
            // select all
            {
               menuItem = new MenuItem(menu, SWT.DEFAULT);
               menuItem.setText("Select All");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnExcTbl.selectAll();
                  }
               });
            }
            // deselect all
            {
               menuItem = new MenuItem(menu, SWT.DEFAULT);
               menuItem.setText("Deselect All");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnExcTbl.deselectAll();
                  }
               });
            }
            // add menu as context menu
            fcnExcTbl.setMenu(menu);
         }
         // pack table
         fcnExcTbl.pack();
      }

      // include button
      {
         // -> moves the selected excluded functions into the included table.
         fcnIncBtn = new Button(functionsGroup, SWT.PUSH);
         fcnIncBtn.setText("->");
         fcnIncBtn.pack();
         fcnIncBtn.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               includeSelectedFcns();
               updateOkBtnEnable();
            }
         });
      }
      // exclude button
      {
         // <- moves the selected included functions back.
         fcnExcBtn = new Button(functionsGroup, SWT.PUSH);
         fcnExcBtn.setText("<-");
         fcnExcBtn.pack();
         fcnExcBtn.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               excludeSelectedFcns();
               updateOkBtnEnable();
            }
         });
      }
      // included expr
      {
         fcnIncNameExprLabel = new Label(functionsGroup, SWT.NONE);
         fcnIncNameExprLabel.setText("Incl Expr:");
         fcnIncNameExprLabel.pack();
         fcnIncNameExprText = new Text(functionsGroup, SWT.BORDER);
         fcnIncNameExprText.setText(".*");
         fcnIncNameExprText.pack();
         // Mirror of the excluded function listener; it subsets fcnIncInfoSubset and writes the
         // shared fcnNameExprErr flag.
         fcnIncNameExprText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
               // get name expression
               String regex = fcnIncNameExprText.getText();
               // subset the functions
               fcnNameExprErr = FilterFactory.getInstance().subsetFunctionIncInfo(regex);
               // reload the functions table
               loadFcnIncTblData();
               // select all names
               fcnIncTbl.selectAll();
               // show/hide message based on name expression error
               filterMsg.setVisible(fcnNameExprErr);
            }
         });
         fcnIncNameExprBtn = new Button(functionsGroup, SWT.ARROW | SWT.RIGHT);
         fcnIncNameExprBtn.setToolTipText("Name expression builder");
         fcnIncNameExprBtn.pack();
         fcnIncNameExprBtn.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               fcnIncNameExprMenu.setVisible(true);
            }
         });
         // pull down menu for include name expr button
         {
            // Builder menu for the included function expression.
            fcnIncNameExprMenu = new Menu(fcnIncNameExprBtn);
            MenuItem menuItem;
            // .* Reset inclusion names
            {
               menuItem = new MenuItem(fcnIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText(".*  Reset to show all names");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnIncNameExprText.setText(".*");
                     fcnIncNameExprText.setFocus();
                     fcnIncTbl.selectAll();
                  }
               });
            }
            // separator
            new MenuItem(fcnIncNameExprMenu, SWT.SEPARATOR);
            // regex .
            {
               menuItem = new MenuItem(fcnIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText(".  Any single character");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnIncNameExprText.insert(".");
                     fcnIncNameExprText.setFocus();
                  }
               });
            }
            // regex \d
            {
               menuItem = new MenuItem(fcnIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\d  A digit [0-9]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnIncNameExprText.insert("\\d");
                     fcnIncNameExprText.setFocus();
                  }
               });
            }
            // regex \D
            {
               menuItem = new MenuItem(fcnIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\D  A non-digit [^0-9]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnIncNameExprText.insert("\\D");
                     fcnIncNameExprText.setFocus();
                  }
               });
            }
            // regex \s
            {
               menuItem = new MenuItem(fcnIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\s  A whitespace character [ \\t\\n\\x0B\\f\\r]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnIncNameExprText.insert("\\s");
                     fcnIncNameExprText.setFocus();
                  }
               });
            }
            // regex \S
            {
               menuItem = new MenuItem(fcnIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\S  A non-whitespace character [^\\s]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnIncNameExprText.insert("\\S");
                     fcnIncNameExprText.setFocus();
                  }
               });
            }
            // regex \w
            {
               menuItem = new MenuItem(fcnIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\w  A word character [a-zA-Z_0-9]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnIncNameExprText.insert("\\w");
                     fcnIncNameExprText.setFocus();
                  }
               });
            }
            // regex \W
            {
               menuItem = new MenuItem(fcnIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText("\\W  A non-word character [^\\w]");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnIncNameExprText.insert("\\W");
                     fcnIncNameExprText.setFocus();
                  }
               });
            }
            // separator
            new MenuItem(fcnIncNameExprMenu, SWT.SEPARATOR);
            // regex *
            {
               menuItem = new MenuItem(fcnIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText("*  Zero or more");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnIncNameExprText.insert("*");
                     fcnIncNameExprText.setFocus();
                  }
               });
            }
            // regex +
            {
               menuItem = new MenuItem(fcnIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText("+  One or more");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnIncNameExprText.insert("+");
                     fcnIncNameExprText.setFocus();
                  }
               });
            }
            // separator
            new MenuItem(fcnIncNameExprMenu, SWT.SEPARATOR);
            // regex []
            {
               menuItem = new MenuItem(fcnIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText("[]  Any one character in set");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnIncNameExprText.insert("[]");
                     // Moves the caret back inside the new brackets.
                     fcnIncNameExprText.setSelection(fcnIncNameExprText.getCaretPosition() - 1);
                     fcnIncNameExprText.setFocus();
                  }
               });
            }
            // regex [^]
            {
               menuItem = new MenuItem(fcnIncNameExprMenu, SWT.DEFAULT);
               menuItem.setText("[^]  Any one character not in set");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnIncNameExprText.insert("[^]");
                     fcnIncNameExprText.setSelection(fcnIncNameExprText.getCaretPosition() - 1);
                     fcnIncNameExprText.setFocus();
                  }
               });
            }
         }
      }

      // included table
      {
         // Included functions table, set up like the excluded one.
         fcnIncTbl = new Table(functionsGroup, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);
         fcnIncTbl.setHeaderVisible(true);
         fcnIncTbl.setLinesVisible(true);
         // A double-click moves the selection back to the excluded table.
         fcnIncTbl.addMouseListener(new MouseAdapter() {
            public void mouseDoubleClick(MouseEvent event) {
               excludeSelectedFcns();
               updateOkBtnEnable();
            }
         });
         // create columns
         fcnIncTblCol = new TableColumn[MAX_FCN_COLS];
         // Column order follows FCN_COL_*, the same as the excluded functions table.
         fcnIncTblCol[FCN_COL_NAME] = new TableColumn(fcnIncTbl, SWT.LEFT);
         fcnIncTblCol[FCN_COL_NAME].setText("Included Functions");
         fcnIncTblCol[FCN_COL_NAME].setToolTipText(
            "Included function names\nClick to sort up/down");
         fcnIncTblCol[FCN_COL_NAME].addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               // save the current filter data
               saveFilterData();
               // set sort algorithm inputs
               fcnIncComparator.setColumn(FCN_COL_NAME);
               // report the sort characteristics to the table
               fcnIncTbl.setSortColumn(fcnIncTblCol[FCN_COL_NAME]);
               fcnIncTbl.setSortDirection(fcnIncComparator.direction);
               // reload table data
               loadFcnIncTblData();
            }
         });
         fcnIncTblCol[FCN_COL_START_ADDR] = new TableColumn(fcnIncTbl, SWT.LEFT);
         fcnIncTblCol[FCN_COL_START_ADDR].setText("Start Addr");
         fcnIncTblCol[FCN_COL_START_ADDR].setToolTipText(
            "Start address of function\nClick to sort up/down");
         fcnIncTblCol[FCN_COL_START_ADDR].addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               // save the current filter data
               saveFilterData();
               // set sort algorithm inputs
               fcnIncComparator.setColumn(FCN_COL_START_ADDR);
               // report the sort characteristics to the table
               fcnIncTbl.setSortColumn(fcnIncTblCol[FCN_COL_START_ADDR]);
               fcnIncTbl.setSortDirection(fcnIncComparator.direction);
               // reload table data
               loadFcnIncTblData();
            }
         });
         fcnIncTblCol[FCN_COL_END_ADDR] = new TableColumn(fcnIncTbl, SWT.LEFT);
         fcnIncTblCol[FCN_COL_END_ADDR].setText("End Addr");
         fcnIncTblCol[FCN_COL_END_ADDR].setToolTipText(
            "End address of function\nClick to sort up/down");
         fcnIncTblCol[FCN_COL_END_ADDR].addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               // save the current filter data
               saveFilterData();
               // set sort algorithm inputs
               fcnIncComparator.setColumn(FCN_COL_END_ADDR);
               // report the sort characteristics to the table
               fcnIncTbl.setSortColumn(fcnIncTblCol[FCN_COL_END_ADDR]);
               fcnIncTbl.setSortDirection(fcnIncComparator.direction);
               // reload table data
               loadFcnIncTblData();
            }
         });
         // report the sort characteristics to the table
         fcnIncTbl.setSortColumn(fcnIncTblCol[FCN_COL_NAME]);
         // Initial indicator for the included functions table, from fcnIncComparator.
         fcnIncTbl.setSortDirection(fcnIncComparator.direction);
         // pack table columns
         fcnIncTbl.setRedraw(false);
         for (int i = 0; i < fcnIncTblCol.length; i++) {
            fcnIncTblCol[i].pack();
         }
         fcnIncTbl.setRedraw(true);
         // pull down menu for inc table
         {
            Menu menu = new Menu(shell);
            MenuItem menuItem;
            // select all
            {
               menuItem = new MenuItem(menu, SWT.DEFAULT);
               menuItem.setText("Select All");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnIncTbl.selectAll();
                  }
               });
            }
            // deselect all
            {
               menuItem = new MenuItem(menu, SWT.DEFAULT);
               menuItem.setText("Deselect All");
               menuItem.setSelection(true);
               menuItem.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent event) {
                     fcnIncTbl.deselectAll();
                  }
               });
            }
            // add menu as context menu
            fcnIncTbl.setMenu(menu);
         }
         // pack table
         fcnIncTbl.pack();
      }
   }
      
   /**
    * Sets column widths from measured text instead of keeping the pack results. Each width is the
    * header's pixel extent plus 42 for the sort arrow, widened when a sample value plus 12 of cell
    * padding is larger. For example, a 50-pixel SWT Num header gives 92; if the sample number
    * measures 90, then 102 beats 92 and is used. The excluded and included tables get identical
    * widths.
    */
   private void adjustColumnWidths() {
      int sortIndicatorWidth = 42;
      int cellWidth = 12;

      // The GC measures strings in the table's font so the widths match what the cells draw. It is
      // disposed at the end to release the native resource.
      GC gc = new GC(display);
      gc.setFont(swThreadExcTbl.getFont());

      int width;
      int val_width;

      // Name columns are sized from the longer excluded header text, and that width is reused for
      // the included header.
      width = gc.stringExtent("Excluded SW Threads").x + sortIndicatorWidth;
      swThreadExcTblCol[SW_THREAD_COL_NAME].setWidth(width);
      swThreadIncTblCol[SW_THREAD_COL_NAME].setWidth(width);

      width = gc.stringExtent("SWT Num").x + sortIndicatorWidth;
      // The sample is Integer.MAX_VALUE formatted with comma grouping, the widest thread number
      // the column is sized for.
      val_width = gc.stringExtent(Utils.formatValue(Integer.MAX_VALUE, Utils.FORMAT_DECIMAL_COMMA)).x + cellWidth;
      if (val_width > width) {
         width = val_width;
      }
      swThreadExcTblCol[SW_THREAD_COL_NUM].setWidth(width);
      swThreadIncTblCol[SW_THREAD_COL_NUM].setWidth(width);

      width = gc.stringExtent("ASID").x + sortIndicatorWidth;
      // The ASID column uses the same decimal sample as the thread number column.
      val_width = gc.stringExtent(Utils.formatValue(Integer.MAX_VALUE, Utils.FORMAT_DECIMAL_COMMA)).x + cellWidth;
      if (val_width > width) {
         width = val_width;
      }
      swThreadExcTblCol[SW_THREAD_COL_ASID].setWidth(width);
      swThreadIncTblCol[SW_THREAD_COL_ASID].setWidth(width);

      width = gc.stringExtent("Excluded Functions").x + sortIndicatorWidth;
      fcnExcTblCol[FCN_COL_NAME].setWidth(width);
      fcnIncTblCol[FCN_COL_NAME].setWidth(width);

      width = gc.stringExtent("Start Addr").x + sortIndicatorWidth;
      // An eight-hex-digit sample value sizes the address columns, and one measurement serves
      // start and end on both tables.
      val_width = gc.stringExtent(Utils.formatValue(0x12345678, Utils.FORMAT_HEX)).x + cellWidth;
      if (val_width > width) {
         width = val_width;
      }
      fcnExcTblCol[FCN_COL_START_ADDR].setWidth(width);
      fcnExcTblCol[FCN_COL_END_ADDR].setWidth(width);
      fcnIncTblCol[FCN_COL_START_ADDR].setWidth(width);
      fcnIncTblCol[FCN_COL_END_ADDR].setWidth(width);

      // The GC holds a native resource and is released once the widths are set.
      gc.dispose();
   }

   /**
    * Moves the selected rows from the included table to the excluded one. It keeps the rule that
    * row i of a table shows entry i of its subset list. Entries are appended to the excluded list
    * and table in the same order, then removed from the included side starting at the highest
    * index. With rows 1 and 3 of 5 selected, both are appended, then index 3 and then index 1 are
    * removed; removing 1 first would shift the old row 3 to 2.
    */
   private void excludeSelectedSwThreads() {
      // get the indices of the selected items
      int[] indices = swThreadIncTbl.getSelectionIndices();
      // An empty selection does nothing, which also keeps ti non-null for showItem below.
      if (indices.length > 0) {
         // perform table updates as a single operation
         swThreadExcTbl.setRedraw(false);
         // Redraw stays off on both tables until the move is finished.
         swThreadIncTbl.setRedraw(false);
         // add the items to the excluded table subset
         TableItem ti = null;
         for (int i = 0; i < indices.length; i++) {
            int index = indices[i];
            // Because row order matches list order, a selection index reads the matching entry
            // directly.
            Filter.SwThreadInfo info = FilterFactory.getInstance().swThreadIncInfoSubset.get(index);
            // add sw thread info to exc subset
            FilterFactory.getInstance().swThreadExcInfoSubset.add(info);
            // add sw thread info to exc table
            ti = new TableItem(swThreadExcTbl, SWT.NONE);
            int col = 0;
            ti.setText(col++, info.name);
            ti.setText(col++, Utils.formatValue(info.threadNum, Utils.FORMAT_DECIMAL));
            ti.setText(col++, Utils.formatValue(info.asid, Utils.FORMAT_DECIMAL));
         }
         // remove the items from the included table subset
         Arrays.sort(indices);
         // Arrays.sort makes the indices ascending, so this reverse loop removes the end first and
         // the lower indices stay valid. The list and the table drop the same index together.
         for (int i = indices.length - 1; i >= 0; i--) {
            int index = indices[i];
            FilterFactory.getInstance().swThreadIncInfoSubset.remove(index);
            // remove sw thread info's associated item from inc table
            swThreadIncTbl.remove(index);
         }
         // all table updates are complete
         swThreadExcTbl.setRedraw(true);
         // The moved entries are now the last indices.length rows of the excluded table. With 4
         // rows plus 2 moved, the count is 6 and rows 4 to 5 are selected below. They stay
         // unsorted at the bottom until the next reload.
         swThreadIncTbl.setRedraw(true);
         // select filtered items in table
         swThreadExcTbl.setSelection(
            swThreadExcTbl.getItemCount() - indices.length, swThreadExcTbl.getItemCount() - 1);
         // show last item in table
         swThreadExcTbl.showItem(ti);
      }
   }
      
   /**
    * Mirror of excludeSelectedSwThreads in the other direction. Selected excluded rows are
    * appended to the included list and table, then removed from the excluded side starting at the
    * highest index. The appended rows stay at the bottom, unsorted, until a reload sorts the list
    * again.
    */
   private void includeSelectedSwThreads() {
      // get the indices of the selected items
      int[] indices = swThreadExcTbl.getSelectionIndices();
      if (indices.length > 0) {
         // perform table updates as a single operation
         swThreadExcTbl.setRedraw(false);
         swThreadIncTbl.setRedraw(false);
         // add the items to the included table subset
         TableItem ti = null;
         for (int i = 0; i < indices.length; i++) {
            int index = indices[i];
            // A selection index in the excluded table is also the entry's index in
            // swThreadExcInfoSubset.
            Filter.SwThreadInfo info = FilterFactory.getInstance().swThreadExcInfoSubset.get(index);
            // add sw thread info to inc subset
            FilterFactory.getInstance().swThreadIncInfoSubset.add(info);
            // add sw thread info to inc table
            ti = new TableItem(swThreadIncTbl, SWT.NONE);
            int col = 0;
            ti.setText(col++, info.name);
            ti.setText(col++, Utils.formatValue(info.threadNum, Utils.FORMAT_DECIMAL));
            ti.setText(col++, Utils.formatValue(info.asid, Utils.FORMAT_DECIMAL));
         }
         // remove the items from the excluded subset
         Arrays.sort(indices);
         // Descending removal keeps the remaining indices valid while the list and table shrink in
         // step.
         for (int i = indices.length - 1; i >= 0; i--) {
            int index = indices[i];
            FilterFactory.getInstance().swThreadExcInfoSubset.remove(index);
            // remove sw thread info's associated item from exc table
            swThreadExcTbl.remove(index);
         }
         // all table updates are complete
         swThreadExcTbl.setRedraw(true);
         // The new rows occupy the last indices.length positions, which the next statement selects
         // so that <- can move them straight back.
         swThreadIncTbl.setRedraw(true);
         // select filtered items in table
         swThreadIncTbl.setSelection(
            swThreadIncTbl.getItemCount() - indices.length, swThreadIncTbl.getItemCount() - 1);
         // show last item in table
         swThreadIncTbl.showItem(ti);
      }
   }
      
   /**
    * The same move as excludeSelectedSwThreads, for function entries; new rows get the name and
    * the hex start and end addresses.
    */
   private void excludeSelectedFcns() {
      // get the indices of the selected items
      int[] indices = fcnIncTbl.getSelectionIndices();
      if (indices.length > 0) {
         // perform table updates as a single operation
         fcnExcTbl.setRedraw(false);
         fcnIncTbl.setRedraw(false);
         // add the items to the excluded table subset
         TableItem ti = null;
         for (int i = 0; i < indices.length; i++) {
            int index = indices[i];
            // Row index equals list index in fcnIncInfoSubset, so the selection reads the entry
            // directly.
            Filter.FunctionInfo info = FilterFactory.getInstance().fcnIncInfoSubset.get(index);
            // add function info to exc subset
            FilterFactory.getInstance().fcnExcInfoSubset.add(info);
            // add function info to exc table
            ti = new TableItem(fcnExcTbl, SWT.NONE);
            int col = 0;
            ti.setText(col++, info.name);
            ti.setText(col++, Utils.formatValue(info.startAddr, Utils.FORMAT_HEX));
            ti.setText(col++, Utils.formatValue(info.endAddr, Utils.FORMAT_HEX));
         }
         // remove the items from the included table subset
         Arrays.sort(indices);
         // Removing from the highest sorted index down keeps the lower indices pointing at the
         // same entries.
         for (int i = indices.length - 1; i >= 0; i--) {
            int index = indices[i];
            FilterFactory.getInstance().fcnIncInfoSubset.remove(index);
            // remove function info's associated item from inc table
            fcnIncTbl.remove(index);
         }
         // all table updates are complete
         fcnExcTbl.setRedraw(true);
         // Selects the appended block at the end of the excluded functions table.
         fcnIncTbl.setRedraw(true);
         // select filtered items in table
         fcnExcTbl.setSelection(
            fcnExcTbl.getItemCount() - indices.length, fcnExcTbl.getItemCount() - 1);
         // show last item in table
         fcnExcTbl.showItem(ti);
      }
   }
      
   /**
    * The same move as includeSelectedSwThreads, for function entries going from excluded to
    * included.
    */
   private void includeSelectedFcns() {
      // get the indices of the selected items
      int[] indices = fcnExcTbl.getSelectionIndices();
      if (indices.length > 0) {
         // perform table updates as a single operation
         fcnExcTbl.setRedraw(false);
         fcnIncTbl.setRedraw(false);
         // add the items to the included table subset
         TableItem ti = null;
         for (int i = 0; i < indices.length; i++) {
            int index = indices[i];
            // Row index equals list index in fcnExcInfoSubset.
            Filter.FunctionInfo info = FilterFactory.getInstance().fcnExcInfoSubset.get(index);
            // add function info to inc subset
            FilterFactory.getInstance().fcnIncInfoSubset.add(info);
            // add function info to inc table
            ti = new TableItem(fcnIncTbl, SWT.NONE);
            int col = 0;
            ti.setText(col++, info.name);
            ti.setText(col++, Utils.formatValue(info.startAddr, Utils.FORMAT_HEX));
            ti.setText(col++, Utils.formatValue(info.endAddr, Utils.FORMAT_HEX));
         }
         // remove the items from the excluded subset
         Arrays.sort(indices);
         // Reverse removal over the sorted indices keeps the list and table aligned.
         for (int i = indices.length - 1; i >= 0; i--) {
            int index = indices[i];
            FilterFactory.getInstance().fcnExcInfoSubset.remove(index);
            // remove function info's associated item from exc table
            fcnExcTbl.remove(index);
         }
         // all table updates are complete
         fcnExcTbl.setRedraw(true);
         // Selects the appended block at the end of the included functions table.
         fcnIncTbl.setRedraw(true);
         // select filtered items in table
         fcnIncTbl.setSelection(
            fcnIncTbl.getItemCount() - indices.length, fcnIncTbl.getItemCount() - 1);
         // show last item in table
         fcnIncTbl.showItem(ti);
      }
   }
      
   /**
    * Enables OK when at least one filter is both enabled and usable. Cycle range needs both fields
    * filled, start at least 0, end above 0 and end above start: 0 to 500 passes, while 500 to 500
    * fails. HW Thread needs a checked box, and SW Thread and Functions each need a non-empty
    * included table.
    */
   private void updateOkBtnEnable() {
      // check if cycle range filter is valid
      boolean validCycleRangeFilter = false;
      // The enable box is checked first, so a disabled cycle filter never reaches parseLong.
      if (cycleRangeEnableBtn.getSelection() &&
          (startCycleText.getText().length() > 0) && (endCycleText.getText().length() > 0)) {
         // parseLong is reached with non-empty text, and the verify listeners refuse text that
         // does not parse as a long.
         long startCycle = Long.parseLong(startCycleText.getText());
         long endCycle = Long.parseLong(endCycleText.getText());
         if (startCycle >= 0 && endCycle > 0 && endCycle > startCycle) {
            validCycleRangeFilter = true;
         }
      }
      // check if hw thread filter is valid
      boolean validHwThreadFilter = false;
      if (hwThreadEnableBtn.getSelection()) {
         // Stops at the first checked box; the loop covers all numHwThreads boxes, hidden ones
         // included.
         for (int i = 0; i < numHwThreads; i++) {
            if (hwThreadBtn[i].getSelection()) {
               validHwThreadFilter = true;
               break;
            }
         }
      }
      // check if sw thread filter is valid
      boolean validSwThreadFilter = false;
      // The row count of the included table, not the excluded one, decides validity.
      if (swThreadEnableBtn.getSelection() &&
          (swThreadIncTbl.getItemCount() > 0)) {
         validSwThreadFilter = true;
      }
      // check if fcn filter is valid
      boolean validFcnFilter = false;
      // Same rule for functions: enabled with at least one included row.
      if (fcnEnableBtn.getSelection() &&
          (fcnIncTbl.getItemCount() > 0)) {
         validFcnFilter = true;
      }
      // enable if at least one filter is valid
      okBtn.setEnabled(validCycleRangeFilter || validHwThreadFilter || validSwThreadFilter || validFcnFilter);
   }

   /**
    * Rebuilds the excluded table from swThreadExcInfoSubset after sorting that list in place with
    * swThreadExcComparator. Afterwards list order and row order match again, which the move
    * methods depend on. A null list leaves the table empty, and lists of zero or one entry skip
    * the sort.
    */
   private void loadSwThreadExcTblData() {
      // perform table updates as a single operation
      swThreadExcTbl.setRedraw(false);

      // clear the table
      swThreadExcTbl.removeAll();
      // A null subset list is treated as empty.
      if (FilterFactory.getInstance().swThreadExcInfoSubset != null) {
         // sort the subset
         if (FilterFactory.getInstance().swThreadExcInfoSubset.size() > 1) {
            // Sorting the shared list itself, not a copy, is what keeps later row indices valid as
            // list indices.
            Collections.sort(FilterFactory.getInstance().swThreadExcInfoSubset, swThreadExcComparator);
         }
         // populate the table
         Iterator itr = FilterFactory.getInstance().swThreadExcInfoSubset.iterator();
         // The raw Iterator needs a cast; columns are filled in SW_THREAD_COL_* order.
         while (itr.hasNext()) {
            Filter.SwThreadInfo info = (Filter.SwThreadInfo) itr.next();
            TableItem ti = new TableItem(swThreadExcTbl, SWT.NONE);
            int col = 0;
            ti.setText(col++, info.name);
            ti.setText(col++, Utils.formatValue(info.threadNum, Utils.FORMAT_DECIMAL));
            ti.setText(col++, Utils.formatValue(info.asid, Utils.FORMAT_DECIMAL));
         }
      }
      // all changes are done
      swThreadExcTbl.setRedraw(true);
   }

   /**
    * Same rebuild for the included table, using swThreadIncComparator and swThreadIncInfoSubset.
    */
   private void loadSwThreadIncTblData() {
      // perform table updates as a single operation
      swThreadIncTbl.setRedraw(false);

      // clear the table
      swThreadIncTbl.removeAll();
      if (FilterFactory.getInstance().swThreadIncInfoSubset != null) {
         // sort the subset
         if (FilterFactory.getInstance().swThreadIncInfoSubset.size() > 1) {
            // In-place sort keeps included row i equal to list entry i.
            Collections.sort(FilterFactory.getInstance().swThreadIncInfoSubset, swThreadIncComparator);
         }
         // populate the table
         Iterator itr = FilterFactory.getInstance().swThreadIncInfoSubset.iterator();
         while (itr.hasNext()) {
            Filter.SwThreadInfo info = (Filter.SwThreadInfo) itr.next();
            TableItem ti = new TableItem(swThreadIncTbl, SWT.NONE);
            int col = 0;
            ti.setText(col++, info.name);
            ti.setText(col++, Utils.formatValue(info.threadNum, Utils.FORMAT_DECIMAL));
            ti.setText(col++, Utils.formatValue(info.asid, Utils.FORMAT_DECIMAL));
         }
      }
      // all changes are done
      swThreadIncTbl.setRedraw(true);
   }

   /**
    * Same rebuild for the excluded functions table, using fcnExcComparator.
    */
   private void loadFcnExcTblData() {
      // perform table updates as a single operation
      fcnExcTbl.setRedraw(false);

      // clear the table
      fcnExcTbl.removeAll();
      if (FilterFactory.getInstance().fcnExcInfoSubset != null) {
         // sort the subset
         if (FilterFactory.getInstance().fcnExcInfoSubset.size() > 1) {
            // Sorting the list in place keeps the function rows aligned with fcnExcInfoSubset.
            Collections.sort(FilterFactory.getInstance().fcnExcInfoSubset, fcnExcComparator);
         }
         // populate the table
         Iterator itr = FilterFactory.getInstance().fcnExcInfoSubset.iterator();
         while (itr.hasNext()) {
            Filter.FunctionInfo info = (Filter.FunctionInfo) itr.next();
            TableItem ti = new TableItem(fcnExcTbl, SWT.NONE);
            int col = 0;
            ti.setText(col++, info.name);
            // Addresses are shown in hex, while sorting uses the numeric fields.
            ti.setText(col++, Utils.formatValue(info.startAddr, Utils.FORMAT_HEX));
            ti.setText(col++, Utils.formatValue(info.endAddr, Utils.FORMAT_HEX));
         }
      }
      // all changes are done
      fcnExcTbl.setRedraw(true);
   }

   /**
    * Same rebuild for the included functions table, using fcnIncComparator.
    */
   private void loadFcnIncTblData() {
      // perform table updates as a single operation
      fcnIncTbl.setRedraw(false);

      // clear the table
      fcnIncTbl.removeAll();
      if (FilterFactory.getInstance().fcnIncInfoSubset != null) {
         // sort the subset
         if (FilterFactory.getInstance().fcnIncInfoSubset.size() > 1) {
            Collections.sort(FilterFactory.getInstance().fcnIncInfoSubset, fcnIncComparator);
         }
         // populate the table
         Iterator itr = FilterFactory.getInstance().fcnIncInfoSubset.iterator();
         while (itr.hasNext()) {
            Filter.FunctionInfo info = (Filter.FunctionInfo) itr.next();
            TableItem ti = new TableItem(fcnIncTbl, SWT.NONE);
            int col = 0;
            ti.setText(col++, info.name);
            ti.setText(col++, Utils.formatValue(info.startAddr, Utils.FORMAT_HEX));
            ti.setText(col++, Utils.formatValue(info.endAddr, Utils.FORMAT_HEX));
         }
      }
      // all changes are done
      fcnIncTbl.setRedraw(true);
   }

   /**
    * Builds the dialog on a new shell, sizes and centres it, runs a local event loop until the
    * shell is closed, and returns FilterFactory.getInstance() if OK was pressed or null otherwise.
    * The packed size is the minimum, and dlgWidth and dlgHeight can only enlarge it: packed
    * 500x400 with a request of 700x300 gives 700x400. loadFilterData runs after shell.open because
    * it writes into widgets that createContents builds.
    */
   public Filter open(int dlgWidth, int dlgHeight) {
      // Create shell
      shell = new Shell(getParent(), getStyle() | SWT.RESIZE);
      // The title set in the constructor is copied to the new shell.
      shell.setText(getText());
      createContents(shell);
      // pack computes the natural size used below as the minimum.
      shell.pack();

      // get parent rectangle for sizing and centering shell relative to parent
      Rectangle rp = getParent().getBounds();
      // get shell rectangle for centering shell relative to parent
      Rectangle rs = shell.getBounds();
      // Set minimum shell size to the pack size
      shell.setMinimumSize(rs.width, rs.height);
      // if dlgWidth/dlgHeight larger than pack size
      // set shell size using dlgWidth/dlgHeight
      if (dlgWidth > rs.width) {
         // A larger requested width replaces the packed width; a smaller one is ignored.
         rs.width = dlgWidth;
      }
      if (dlgHeight > rs.height) {
         rs.height = dlgHeight;
      }
      // save dialog size
      width = rs.width;
      // width and height start as the opening size and then follow resizes; getWidth and getHeight
      // expose them after open returns.
      height = rs.height;
      // Calculate shell location to center relative to parent
      int x = rp.x + (rp.width / 2) - (rs.width / 2);
      // Centring example: a 400x300 dialog over a parent at (100, 100) sized 800x600 gives x = 100
      // + 400 - 200 = 300 and y = 100 + 300 - 150 = 250.
      int y = rp.y + (rp.height / 2) - (rs.height / 2);
      // get display rectangle for checking if shell is entirely visible
      Rectangle rd = display.getBounds();
      // Check bounds and fixup if needed
      if (x < 0) {
         // A dialog that would start left of the display is moved to x = 0.
         x = 0;
      }
      if (y < 0) {
         y = 0;
      }
      if ((x + rs.width) > rd.width) {
         // A dialog running past the right edge is shifted left so its right edge meets the
         // display's.
         x = rd.width - rs.width;
      }
      if ((y + rs.height) > rd.height) {
         y = rd.height - rs.height;
      }

      // Set dialog location and size
      shell.setBounds(x, y, rs.width, rs.height);

      // Paint Listener for drawing window resize handle
      shell.addPaintListener(new PaintListener() {
         public void paintControl(PaintEvent event) {
            // Draws the resize grip each time the shell is painted.
            Utils.drawWindowResizeHandle(shell, event.gc);
         }
      });
      // Control Listener for tracking the dialog size
      shell.addControlListener(new ControlAdapter() {
         public void controlResized(ControlEvent event) {
            // Records the new size on each resize, so getWidth and getHeight report the last size.
            Rectangle r = shell.getBounds();
            width = r.width;
            height = r.height;
         }
      });

      // open the shell
      shell.open();

      // load shell data from filter object
      loadFilterData();

      // check dispatch messages while shell is open
      while (!shell.isDisposed()) {
         // readAndDispatch returns false when no event is waiting, and sleep then blocks until one
         // arrives. The loop ends when OK, Cancel or the window frame closes and disposes the
         // shell.
         if (!display.readAndDispatch()) {
            display.sleep();
         }
      }

      // return updated filter if okPressed
      if (okPressed) {
         // OK's saveFilterData has already stored the widget state, and moves between tables
         // edited the subset lists as they happened.
         return FilterFactory.getInstance();
      }
      else {
         // Null tells the caller that OK was not pressed.
         return null;
      }
   }

   /**
    * Copies FilterFactory.getInstance() into the widgets: name, cycle fields and default boxes,
    * hardware checks, enable states, expressions, sort settings, table contents and scroll
    * positions. It finishes by recomputing OK. open, Open and Reset call it after the filter has
    * been created, read or reset.
    */
   private void loadFilterData() {
      // *** load filter data into shell widgets ***
      Filter filter = FilterFactory.getInstance();

      // filter.name must not be null, since SWT Text.setText throws on null; the same holds for
      // the expression fields below.
      filterNameText.setText(filter.name);

      cycleRangeEnableBtn.setSelection(filter.cycleRangeEnable);
      startCycleLabel.setEnabled(filter.cycleRangeEnable);
      // The cycle is written as decimal text through the verify listener, and the field is
      // editable unless its default box is set.
      startCycleText.setText("" + filter.startCycle);
      startCycleText.setEditable(!filter.useStartCycleDefault);
      startCycleText.setEnabled(filter.cycleRangeEnable);
      startCycleDefault.setSelection(filter.useStartCycleDefault);
      startCycleDefault.setEnabled(filter.cycleRangeEnable);
      endCycleLabel.setEnabled(filter.cycleRangeEnable);
      endCycleText.setText("" + filter.endCycle);
      endCycleText.setEditable(!filter.useEndCycleDefault);
      endCycleText.setEnabled(filter.cycleRangeEnable);
      endCycleDefault.setSelection(filter.useEndCycleDefault);
      endCycleDefault.setEnabled(filter.cycleRangeEnable);

      hwThreadEnableBtn.setSelection(filter.hwThreadEnable);
      for (int i = 0; i < numHwThreads; i++) {
         hwThreadBtn[i].setSelection(filter.hwThread[i]);
         hwThreadBtn[i].setEnabled(filter.hwThreadEnable);
      }

      swThreadEnableBtn.setSelection(filter.swThreadEnable);
      // excluded filter
      swThreadExcNameExprLabel.setEnabled(filter.swThreadEnable);
      swThreadExcNameExprText.setEnabled(filter.swThreadEnable);
      // Setting the expression fires the modify listener, which subsets the list, reloads the
      // table and selects every row before the saved sort is applied below.
      swThreadExcNameExprText.setText(filter.swThreadExcExpr);
      swThreadExcNameExprBtn.setEnabled(filter.swThreadEnable);
      // setColumn flips the direction when the column repeats the previous one, so setDirection
      // has to come second to restore exactly the saved direction.
      swThreadExcComparator.setColumn(filter.swThreadExcSortColumn);
      swThreadExcComparator.setDirection(filter.swThreadExcDirection);
      // The reload sorts the subset with the restored settings, then setTopIndex restores the
      // saved scroll position.
      loadSwThreadExcTblData();
      swThreadExcTbl.setTopIndex(filter.swThreadExcTopIndex);
      swThreadExcTbl.setEnabled(filter.swThreadEnable);
      // included filter
      swThreadIncNameExprLabel.setEnabled(filter.swThreadEnable);
      swThreadIncNameExprText.setEnabled(filter.swThreadEnable);
      swThreadIncNameExprText.setText(filter.swThreadIncExpr);
      swThreadIncNameExprBtn.setEnabled(filter.swThreadEnable);
      swThreadIncComparator.setColumn(filter.swThreadIncSortColumn);
      swThreadIncComparator.setDirection(filter.swThreadIncDirection);
      loadSwThreadIncTblData();
      swThreadIncTbl.setTopIndex(filter.swThreadIncTopIndex);
      swThreadIncTbl.setEnabled(filter.swThreadEnable);
      // buttons
      swThreadIncBtn.setEnabled(filter.swThreadEnable);
      swThreadExcBtn.setEnabled(filter.swThreadEnable);

      fcnEnableBtn.setSelection(filter.fcnEnable);
      // excluded filter
      fcnExcNameExprLabel.setEnabled(filter.fcnEnable);
      fcnExcNameExprText.setEnabled(filter.fcnEnable);
      // As on the SW Thread tab, setting this text triggers subsetting and a reload before the
      // sort settings are restored.
      fcnExcNameExprText.setText(filter.fcnExcExpr);
      fcnExcNameExprBtn.setEnabled(filter.fcnEnable);
      fcnExcComparator.setColumn(filter.fcnExcSortColumn);
      fcnExcComparator.setDirection(filter.fcnExcDirection);
      loadFcnExcTblData();
      fcnExcTbl.setTopIndex(filter.fcnExcTopIndex);
      fcnExcTbl.setEnabled(filter.fcnEnable);
      // included filter
      fcnIncNameExprLabel.setEnabled(filter.fcnEnable);
      fcnIncNameExprText.setEnabled(filter.fcnEnable);
      fcnIncNameExprText.setText(filter.fcnIncExpr);
      fcnIncNameExprBtn.setEnabled(filter.fcnEnable);
      fcnIncComparator.setColumn(filter.fcnIncSortColumn);
      fcnIncComparator.setDirection(filter.fcnIncDirection);
      loadFcnIncTblData();
      fcnIncTbl.setTopIndex(filter.fcnIncTopIndex);
      fcnIncTbl.setEnabled(filter.fcnEnable);
      // buttons
      fcnIncBtn.setEnabled(filter.fcnEnable);
      fcnExcBtn.setEnabled(filter.fcnEnable);

      // OK depends on all four tabs, so it is recomputed after they are loaded.
      updateOkBtnEnable();
   }

   /**
    * Copies widget state into FilterFactory.getInstance(): name, cycle range, hardware checks,
    * enable states, expressions, comparator column and direction, and each table's top visible
    * row. It runs before Open, Save, OK and header-click reloads, so the filter holds what is on
    * screen at those moments. Table contents are not read here because the move methods already
    * edit the subset lists directly.
    */
   private void saveFilterData() {
      // *** store shell widget data into filter ***
      Filter filter = FilterFactory.getInstance();

      // The name is stored as typed, empty text included.
      filter.name = filterNameText.getText();

      filter.cycleRangeEnable = cycleRangeEnableBtn.getSelection();
      // The verify listeners keep both cycle fields empty or parseable. An empty field, which
      // the user may leave while another filter keeps OK enabled, keeps the filter's cycle.
      if (startCycleText.getText().length() > 0)
         filter.startCycle = Long.parseLong(startCycleText.getText());
      // The default flags are stored separately from the cycle values, so loadFilterData can
      // restore both the number and the lock state.
      filter.useStartCycleDefault = startCycleDefault.getSelection();
      if (endCycleText.getText().length() > 0)
         filter.endCycle = Long.parseLong(endCycleText.getText());
      filter.useEndCycleDefault = endCycleDefault.getSelection();

      filter.hwThreadEnable = hwThreadEnableBtn.getSelection();
      for (int i = 0; i < numHwThreads; i++) {
         // Stores all numHwThreads boxes, hidden ones included.
         filter.hwThread[i] = hwThreadBtn[i].getSelection();
      }

      filter.swThreadEnable = swThreadEnableBtn.getSelection();
      // excluded filter
      filter.swThreadExcExpr = swThreadExcNameExprText.getText();
      // The inner comparator's private fields are readable from the enclosing class. Column and
      // direction are what the next loadFilterData restores.
      filter.swThreadExcSortColumn = swThreadExcComparator.column;
      filter.swThreadExcDirection = swThreadExcComparator.direction;
      filter.swThreadExcTopIndex = swThreadExcTbl.getTopIndex();
      // included filter
      filter.swThreadIncExpr = ".*";
      filter.swThreadIncSortColumn = swThreadIncComparator.column;
      filter.swThreadIncDirection = swThreadIncComparator.direction;
      // The top index restores this table's scroll position on the next load.
      filter.swThreadIncTopIndex = swThreadIncTbl.getTopIndex();

      filter.fcnEnable = fcnEnableBtn.getSelection();
      // excluded filter
      filter.fcnExcExpr = fcnExcNameExprText.getText();
      filter.fcnExcSortColumn = fcnExcComparator.column;
      filter.fcnExcDirection = fcnExcComparator.direction;
      filter.fcnExcTopIndex = fcnExcTbl.getTopIndex();
      // included filter
      filter.fcnIncExpr = ".*";
      filter.fcnIncSortColumn = fcnIncComparator.column;
      filter.fcnIncDirection = fcnIncComparator.direction;
      // Function tables save the same sort and scroll settings as the thread tables.
      filter.fcnIncTopIndex = fcnIncTbl.getTopIndex();
   }

   //
   // SW Thread Table Sorting
   //
   class SwThreadComparator implements Comparator {
      /**
       * Returns -1, 0 or 1 from two comparisons instead of subtracting, so large longs cannot
       * overflow the int result; 5 against 9 gives -1.
       */
      public int compareNumbers(long n1, long n2) {
         int rc = 0;
         if (n1 < n2) {
            rc = -1;
         }
         else if (n1 > n2) {
            rc = 1;
         }
         return rc;
      }

      // This method is required by Comparator
      @Override
      public int compare(Object obj1, Object obj2) {

         // Detemine which column and do the appropriate sort
         int rc = 0;

         Filter.SwThreadInfo i1 = (Filter.SwThreadInfo) obj1;
         Filter.SwThreadInfo i2 = (Filter.SwThreadInfo) obj2;

         // Sorts by the selected column and breaks ties on the other two keys, so two entries
         // compare equal only when name, thread number and ASID all match. By SWT Num, two entries
         // numbered 7 are then ordered by name. A column outside the three constants leaves rc at
         // 0.
         switch (column) {
            case SW_THREAD_COL_NAME:
               rc = i1.name.compareTo(i2.name);
               if (rc == 0) {
                  rc = compareNumbers(i1.threadNum, i2.threadNum);
               }
               if (rc == 0) {
                  rc = compareNumbers(i1.asid, i2.asid);
               }
               break;
            case SW_THREAD_COL_NUM:
               rc = compareNumbers(i1.threadNum, i2.threadNum);
               if (rc == 0) {
                  rc = i1.name.compareTo(i2.name);
               }
               if (rc == 0) {
                  rc = compareNumbers(i1.asid, i2.asid);
               }
               break;
            case SW_THREAD_COL_ASID:
               rc = compareNumbers(i1.asid, i2.asid);
               if (rc == 0) {
                  rc = i1.name.compareTo(i2.name);
               }
               if (rc == 0) {
                  rc = compareNumbers(i1.threadNum, i2.threadNum);
               }
               break;
         }

         // If descending order, flip the direction
         if (direction == SWT.DOWN) {
            // Negating the whole result gives descending order, with the tie-break chain reversed
            // as well.
            rc = -rc;
         }
         return rc;
      }

      /**
       * Set column to sort by.
       */
      public void setColumn(int column) {
         // See if its the same column
         if (last_column == column) {
            // Same column as last sort;
            // Reverse the sort direction
            reverseDirection();
         }
         // A repeat of the last column flips the direction, and a new column keeps the current
         // one. last_column starts at 0, the name column, so the first Name click after
         // construction flips SWT.UP to SWT.DOWN unless loadFilterData has set another column.
         this.column = column;
         last_column = column;
      }

      /**
       * Set sort direction.
       */
      public void setDirection(int direction) {
         // Sets the direction without touching column or last_column; loadFilterData calls it
         // after setColumn to override any flip.
         this.direction = direction;
      }

      /**
       * Reverse sort direction.
       */
      public void reverseDirection() {
         // Any value other than SWT.UP becomes SWT.UP.
         if (direction == SWT.UP) {
            direction = SWT.DOWN;
         }
         else {
            direction = SWT.UP;
         }
      }

      /**
       * column selects the key in compare, and last_column holds the previous setColumn argument
       * so a repeat can be detected.
       */
      private int column = 0;
      private int last_column = 0;
      /**
       * Ascending until setColumn or setDirection changes it.
       */
      private int direction = SWT.UP;
   }

   //
   // Function Table Sorting
   //
   class FunctionComparator implements Comparator {
      /**
       * Addresses are compared as longs with the same overflow-free three-way test.
       */
      public int compareNumbers(long n1, long n2) {
         int rc = 0;
         if (n1 < n2) {
            rc = -1;
         }
         else if (n1 > n2) {
            rc = 1;
         }
         return rc;
      }

      // This method is required by Comparator
      @Override
      public int compare(Object obj1, Object obj2) {

         // Detemine which column and do the appropriate sort
         int rc = 0;

         Filter.FunctionInfo i1 = (Filter.FunctionInfo) obj1;
         Filter.FunctionInfo i2 = (Filter.FunctionInfo) obj2;

         // Same scheme with name, start and end addresses; by start address, ties fall back to
         // name and then end address.
         switch (column) {
            case FCN_COL_NAME:
               rc = i1.name.compareTo(i2.name);
               if (rc == 0) {
                  rc = compareNumbers(i1.startAddr, i2.startAddr);
               }
               if (rc == 0) {
                  rc = compareNumbers(i1.endAddr, i2.endAddr);
               }
               break;
            case FCN_COL_START_ADDR:
               rc = compareNumbers(i1.startAddr, i2.startAddr);
               if (rc == 0) {
                  rc = i1.name.compareTo(i2.name);
               }
               if (rc == 0) {
                  rc = compareNumbers(i1.endAddr, i2.endAddr);
               }
               break;
            case FCN_COL_END_ADDR:
               rc = compareNumbers(i1.endAddr, i2.endAddr);
               if (rc == 0) {
                  rc = i1.name.compareTo(i2.name);
               }
               if (rc == 0) {
                  rc = compareNumbers(i1.startAddr, i2.startAddr);
               }
               break;
         }

         // If descending order, flip the direction
         if (direction == SWT.DOWN) {
            // Descending order negates the result of the whole chain.
            rc = -rc;
         }
         return rc;
      }

      /**
       * Set column to sort by.
       */
      public void setColumn(int column) {
         // See if its the same column
         if (last_column == column) {
            // Same column as last sort;
            // Reverse the sort direction
            reverseDirection();
         }
         // As in SwThreadComparator, a repeat column flips the direction, and last_column starts
         // at the name column.
         this.column = column;
         last_column = column;
      }

      /**
       * Set sort direction.
       */
      public void setDirection(int direction) {
         this.direction = direction;
      }

      /**
       * Reverse sort direction.
       */
      public void reverseDirection() {
         if (direction == SWT.UP) {
            direction = SWT.DOWN;
         }
         else {
            direction = SWT.UP;
         }
      }

      private int column = 0;
      private int last_column = 0;
      private int direction = SWT.UP;
   }

   /**
    * Holds the parent until open swaps in the dialog's own shell.
    */
   private Shell shell = null;
   /**
    * The parent's display, used for fonts, colours, the GC and the event loop.
    */
   private Display display = null;
   /**
    * -1 until open sets the opening size; then follows resizes.
    */
   private int width = -1;
   /**
    * @return the width
    */
   public int getWidth() {
      return width;
   }
   /**
    * -1 until open runs, like width.
    */
   private int height = -1;
   /**
    * Window icon loaded through SWTResourceManager, which caches the image.
    */
   private Image imageHexagon = null;

   /**
    * @return the height
    */
   public int getHeight() {
      return height;
   }

   /**
    * Set only by the OK button; open returns null while it is false.
    */
   private boolean okPressed = false;

   // config top widgets
   private Text filterNameText;
   private Button resetBtn;
   /**
    * Its enabled state is kept by updateOkBtnEnable.
    */
   private Button okBtn;

   /**
    * One warning label shared by the SW Thread and Functions expression fields.
    */
   private Label filterMsg;

   // tabs
   private CTabFolder tabFolder;
   // cycle range
   private Button cycleRangeEnableBtn;
   private Label startCycleLabel;
   private Text startCycleText;
   private Button startCycleDefault;
   private Label endCycleLabel;
   private Text endCycleText;
   private Button endCycleDefault;
   // hw threads
   private Button hwThreadEnableBtn;
   private Button[] hwThreadBtn;
   /**
    * Number of hardware thread boxes built and looped over; the filter's hwThread array needs at
    * least this many entries.
    */
   private int numHwThreads = 6;

   // sw threads
   private Composite swThreadGroup;
   /**
    * Its selection gates all SW Thread widgets and the SW Thread part of the OK check.
    */
   private Button swThreadEnableBtn;
   // excluded filter
   private Label swThreadExcNameExprLabel;
   private Text swThreadExcNameExprText;
   private Button swThreadExcNameExprBtn;
   private Menu swThreadExcNameExprMenu;
   // included filter
   private Label swThreadIncNameExprLabel;
   private Text swThreadIncNameExprText;
   private Button swThreadIncNameExprBtn;
   private Menu swThreadIncNameExprMenu;
   /**
    * True when the last SW Thread expression edit on either side reported an error; read when
    * switching to tab 2.
    */
   private boolean swThreadNameExprErr = false;
   // sw thread tables
   private Table swThreadExcTbl = null;
   /**
    * Indexed by the SW_THREAD_COL_* constants.
    */
   private TableColumn[] swThreadExcTblCol = null;
   private Table swThreadIncTbl = null;
   private TableColumn[] swThreadIncTblCol = null;
   private Button swThreadIncBtn;
   private Button swThreadExcBtn;

   /**
    * Column indices shared by the table columns, the TableItem.setText calls, the comparator
    * switch and the saved sort column; they must match the order in which the columns are created.
    */
   private static final int
      SW_THREAD_COL_NAME = 0,
      SW_THREAD_COL_NUM  = 1,
      SW_THREAD_COL_ASID = 2,
      MAX_SW_THREAD_COLS = 3;
   /**
    * One comparator per table, so the excluded and included sides keep separate sort columns and
    * directions.
    */
   private SwThreadComparator swThreadExcComparator = new SwThreadComparator();
   private SwThreadComparator swThreadIncComparator = new SwThreadComparator();

   // functions
   private Composite functionsGroup;
   /**
    * Its selection gates all Functions widgets and the Functions part of the OK check.
    */
   private Button fcnEnableBtn;
   // excluded filter
   private Label fcnExcNameExprLabel;
   private Text fcnExcNameExprText;
   private Button fcnExcNameExprBtn;
   private Menu fcnExcNameExprMenu;
   // included filter
   private Label fcnIncNameExprLabel;
   private Text fcnIncNameExprText;
   private Button fcnIncNameExprBtn;
   private Menu fcnIncNameExprMenu;
   /**
    * True when the last function expression edit on either side reported an error; read when
    * switching to tab 3.
    */
   private boolean fcnNameExprErr = false;
   // function tables
   private Table fcnExcTbl = null;
   /**
    * Indexed by the FCN_COL_* constants.
    */
   private TableColumn[] fcnExcTblCol = null;
   private Table fcnIncTbl = null;
   private TableColumn[] fcnIncTblCol = null;
   private Button fcnIncBtn;
   private Button fcnExcBtn;

   /**
    * Function column indices shared by the columns, the setText calls and the FunctionComparator
    * switch.
    */
   private static final int
      FCN_COL_NAME       = 0,
      FCN_COL_START_ADDR = 1,
      FCN_COL_END_ADDR   = 2,
      MAX_FCN_COLS       = 3;
   /**
    * Separate comparators keep independent sort state for the excluded and included function
    * tables.
    */
   private FunctionComparator fcnExcComparator = new FunctionComparator();
   private FunctionComparator fcnIncComparator = new FunctionComparator();
   
}
