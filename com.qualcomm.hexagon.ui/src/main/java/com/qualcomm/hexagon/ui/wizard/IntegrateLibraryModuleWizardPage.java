/*
 * Provides a wizard page that shows the hosting wizard's module list in a five-column table and
 * lets the user add, edit or view, remove and auto-fill modules. The page keeps no list of its
 * own. Each button or double-click changes the modules through IIntegrateLibraryWizard, then
 * resets the table input from wizard.getModules() and revalidates with the wizard's
 * validateSourceIntegration. displayEliteModuleDialog maps each selected project to a module type,
 * prefills AddModulesDialog from an existing module or from defaults, and copies the confirmed
 * values back. createControl must run before init has any effect, since both the wizard and the
 * viewer are assigned there.
 */
package com.qualcomm.hexagon.ui.wizard;

import com.qualcomm.hexagon.elite.integration.DynamicModules;
import com.qualcomm.hexagon.elite.integration.EliteModule;
import com.qualcomm.hexagon.elite.integration.StaticModules;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.dialogs.AddModulesDialog;
import com.qualcomm.hexagon.ui.internal.helpers.EliteModuleLabelProvider;
import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.core.properties.IProjectProperty;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class IntegrateLibraryModuleWizardPage extends WizardPage
{
   private Text txtStaticModulesFile;
   private Text txtDynamicModulesFile;

   private TableViewer tableViewer;
   /**
    * Assigned in createControl by casting getWizard(); init relies on it being null beforehand.
    */
   private IIntegrateLibraryWizard wizard;

   /**
    * Its label switches between Edit and View according to whether the selected module is
    * editable.
    */
   private Button btnEdit;

   private Button btnRemove;

   /**
    * Create the wizard page.
    * 
    * @param pageName
    */
   protected IntegrateLibraryModuleWizardPage(String pageName)
   {
      super(pageName);
      setDescription(UIWizardMessages.IntegrateLibraryModuleWizardPage_Description);
      setTitle(UIWizardMessages.IntegrateLibraryModuleWizardPage_Title);
      // Null marks that the controls have not been created yet, which is what init checks.
      this.wizard = null;
      this.tableViewer = null;
   }

   /**
    * Create contents of the wizard page.
    * 
    * @param parent
    */
   public void createControl(Composite parent)
   {

      // Create context sensitive help
      PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.qualcomm.hexagon.ui.integrated_library_module");

      // The hosting wizard must implement IIntegrateLibraryWizard; otherwise this cast throws
      // ClassCastException.
      wizard = (IIntegrateLibraryWizard) getWizard();

      Composite container = new Composite(parent, SWT.NONE);
      setControl(container);
      container.setLayout(new GridLayout(1, false));

      Composite Top = new Composite(container, SWT.NONE);
      GridLayout gl_Top = new GridLayout(2, false);
      gl_Top.marginWidth = 0;
      gl_Top.marginHeight = 0;
      Top.setLayout(gl_Top);
      Top.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

      Label lblStaticModulesFile = new Label(Top, SWT.NONE);
      lblStaticModulesFile.setText(UIWizardMessages.IntegrateLibraryModuleWizardPage_Static_Modules);

      txtStaticModulesFile = new Text(Top, SWT.BORDER);
      // The file names are display-only and come from the wizard; a null name leaves the field
      // empty.
      txtStaticModulesFile.setEditable(false);
      txtStaticModulesFile.setEnabled(false);
      txtStaticModulesFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

      String staticfilename = wizard.getStaticAPPIModuleFilename();
      if (staticfilename != null)
      {
         txtStaticModulesFile.setText(staticfilename);
      }

      Label lblDynamicModulesFile = new Label(Top, SWT.NONE);
      lblDynamicModulesFile.setText(UIWizardMessages.IntegrateLibraryModuleWizardPage_Dynamic_Modules);

      txtDynamicModulesFile = new Text(Top, SWT.BORDER);
      txtDynamicModulesFile.setEditable(false);
      txtDynamicModulesFile.setEnabled(false);
      txtDynamicModulesFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

      String dynamicfilename = wizard.getDynamicAPPIModuleFilename();
      if (dynamicfilename != null)
      {
         txtDynamicModulesFile.setText(dynamicfilename);
      }

      Label lblModules = new Label(container, SWT.NONE);
      lblModules.setText(UIWizardMessages.IntegrateLibraryModuleWizardPage_Modules);

      Composite Bottom = new Composite(container, SWT.NONE);
      GridLayout gl_Bottom = new GridLayout(3, false);
      gl_Bottom.marginWidth = 0;
      gl_Bottom.marginHeight = 0;
      Bottom.setLayout(gl_Bottom);
      Bottom.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

      Composite Left = new Composite(Bottom, SWT.NONE);
      GridLayout gl_Left = new GridLayout(1, false);
      gl_Left.marginHeight = 0;
      gl_Left.marginWidth = 0;
      Left.setLayout(gl_Left);
      Left.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

      // Five equal weights, one for each column created below in order, so each column gets a
      // fifth of the table width.
      TableLayout tableLayout = new TableLayout();
      tableLayout.addColumnData(new ColumnWeightData(1));
      tableLayout.addColumnData(new ColumnWeightData(1));
      tableLayout.addColumnData(new ColumnWeightData(1));
      tableLayout.addColumnData(new ColumnWeightData(1));
      tableLayout.addColumnData(new ColumnWeightData(1));

      // SWT.SINGLE ensures getFirstElement in the handlers below always covers the whole
      // selection.
      Table table = new Table(Left, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.SINGLE);
      table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
      table.setLinesVisible(true);
      table.setHeaderVisible(true);
      table.setLayout(tableLayout);

      tableViewer = new TableViewer(table);
      TableViewerColumn nameColumn = new TableViewerColumn(tableViewer, SWT.NONE);
      nameColumn.getColumn().setText(UIWizardMessages.IntegrateLibraryModuleWizardPage_Modules_Name);

      TableViewerColumn idColumn = new TableViewerColumn(tableViewer, SWT.NONE);
      idColumn.getColumn().setText(UIWizardMessages.IntegrateLibraryModuleWizardPage_Module_ID);

      TableViewerColumn typeColumn = new TableViewerColumn(tableViewer, SWT.NONE);
      typeColumn.getColumn().setText(UIWizardMessages.IntegrateLibraryModuleWizardPage_Module_Type);

      TableViewerColumn getSizeColumn = new TableViewerColumn(tableViewer, SWT.NONE);
      getSizeColumn.getColumn().setText(UIWizardMessages.IntegrateLibraryModuleWizardPage_GetSize_Function);

      TableViewerColumn initColumn = new TableViewerColumn(tableViewer, SWT.NONE);
      initColumn.getColumn().setText(UIWizardMessages.IntegrateLibraryModuleWizardPage_Init_Function);

      tableViewer.setContentProvider(new ArrayContentProvider());
      tableViewer.setLabelProvider(new EliteModuleLabelProvider());

      // ArrayContentProvider takes an array or collection, so whatever getModules returns is shown
      // directly, one row per module.
      tableViewer.setInput(wizard.getModules());

      tableViewer.addSelectionChangedListener(new ISelectionChangedListener()
      {
         public void selectionChanged(SelectionChangedEvent event)
         {
            IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();
            Object element = selection.getFirstElement();
            // An empty selection or a non-module element leaves the button states as they were.
            if (element instanceof EliteModule)
            {
               EliteModule em = (EliteModule) element;
               // A non-editable module can still be opened, but as a read-only View. Remove is
               // disabled so it cannot be deleted.
               if (em.isEditable() == false)
               {
                  btnEdit.setText(UIWizardMessages.IntegrateLibraryModuleWizardPage_View);
                  btnRemove.setEnabled(false);
               }
               else
               {
                  btnEdit.setText(UIWizardMessages.IntegrateLibraryModuleWizardPage_Edit);
                  btnRemove.setEnabled(true);
               }
            }
         }
      });

      tableViewer.addDoubleClickListener(new IDoubleClickListener()
      {
         public void doubleClick(DoubleClickEvent event)
         {

            IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();
            Object element = selection.getFirstElement();
            if (element instanceof EliteModule)
            {
               displayEliteModuleDialog(false, (EliteModule) element);
               // Resetting the input re-reads the wizard's list, so changes made through the
               // dialog show up in the table.
               tableViewer.setInput(wizard.getModules());
            }
            // Validation must come before updateButtons so the container reads the new
            // page-complete state.
            validatePage();
            getWizard().getContainer().updateButtons();
         }
      });

      Composite Center = new Composite(Bottom, SWT.NONE);
      Center.setLayout(new FillLayout(SWT.VERTICAL));
      Center.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true, 1, 1));

      Button btnAdd = new Button(Center, SWT.NONE);
      btnAdd.addSelectionListener(new SelectionAdapter()
      {
         @Override
         public void widgetSelected(SelectionEvent e)
         {
            // Nothing is added unless the dialog is confirmed; the null module is ignored when add
            // is true.
            displayEliteModuleDialog(true, null);
            tableViewer.setInput(wizard.getModules());
            validatePage();
            getWizard().getContainer().updateButtons();
         }
      });
      btnAdd.setText(UIWizardMessages.IntegrateLibraryModuleWizardPage_Add);

      btnEdit = new Button(Center, SWT.NONE);
      btnEdit.setText(UIWizardMessages.IntegrateLibraryModuleWizardPage_Edit);
      btnEdit.addSelectionListener(new SelectionListener()
      {
         public void widgetSelected(SelectionEvent e)
         {
            IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();
            Object element = selection.getFirstElement();
            if (element instanceof EliteModule)
            {
               displayEliteModuleDialog(false, (EliteModule) element);
               tableViewer.setInput(wizard.getModules());
            }
            validatePage();
            getWizard().getContainer().updateButtons();
         }

         public void widgetDefaultSelected(SelectionEvent e)
         {
         }
      });

      btnRemove = new Button(Center, SWT.NONE);
      btnRemove.addSelectionListener(new SelectionAdapter()
      {
         @Override
         public void widgetSelected(SelectionEvent e)
         {
            IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();
            Object element = selection.getFirstElement();
            if (element instanceof EliteModule)
            {
               // The module is removed from the wizard's list, and the table is then rebuilt from
               // that list.
               wizard.removeModule((EliteModule) element);
               tableViewer.setInput(wizard.getModules());
               validatePage();
            }
         }
      });

      btnRemove.setText(UIWizardMessages.IntegrateLibraryModuleWizardPage_Remove);
      Button btnAutoFill = new Button(Center, SWT.NONE);
      btnAutoFill.setText(UIWizardMessages.IntegrateLibraryModuleWizardPage_Auto_Fill);
      // The empty label fills the third cell of the three-column bottom grid.
      new Label(Bottom, SWT.NONE);
      
      btnAutoFill.addSelectionListener(new SelectionListener()
      {
         
         @Override
         public void widgetSelected(SelectionEvent e)
         {
            // Auto-fill changes the wizard's module list; the page only shows the result and
            // revalidates.
            wizard.AutofillNewModules();
            tableViewer.setInput(wizard.getModules());
            validatePage();
            getWizard().getContainer().updateButtons();                  
         }
         
         @Override
         public void widgetDefaultSelected(SelectionEvent e)
         {
         }
      });

   }

   /**
    * Reloads the table from the wizard when the page is re-entered. It does nothing before
    * createControl has run.
    */
   public void init()
   {
      if (wizard != null && tableViewer != null)
      {
         tableViewer.setInput(wizard.getModules());
      }
   }

   /**
    * A null result from validateSourceIntegration means the page is valid. Any other string is
    * shown as the error and blocks completion.
    */
   private boolean validatePage()
   {
      String ret = wizard.validateSourceIntegration();
      if (ret != null)
      {
         setErrorMessage(ret);
         setPageComplete(false);
         return false;
      }
      else
      {
         setErrorMessage(null);
         setPageComplete(true);
         return true;
      }
   }

   /**
    * Opens the module dialog. With add true, module is ignored and a new module is created only on
    * OK. With add false, the given module is prefilled and updated in place.
    */
   private void displayEliteModuleDialog(boolean add, EliteModule module)
   {

      AddModulesDialog dialog = new AddModulesDialog(getShell());

      Map<String, Integer> projects = new HashMap<String, Integer>();
      // The map always holds this empty-name entry typed MODULE_APPI, plus one entry for each
      // selected project.
      projects.put("", EliteModule.MODULE_APPI);
      for (IProject prj : wizard.getSelectedProjects())
      {
         try
         {
            // "APPILib" maps to MODULE_APPI, "CodecLib" to MODULE_CAPI, and any other value or a
            // project without a type to MODULE_UNKNOWN.
            IProjectProperty type = IDECorePlugin.getProperty("Hexagon", prj, "HexagonProjectType");
            // A missing property gives an empty type, which falls through to MODULE_UNKNOWN below.
            String projectType = type == null ? "" : (String) type.getValue();
            if (projectType.equals("APPILib"))
            {
               projects.put(prj.getName(), EliteModule.MODULE_APPI);
            }
            else if (projectType.equals("CodecLib"))
            {
               projects.put(prj.getName(), EliteModule.MODULE_CAPI);
            }
            else
            {
               projects.put(prj.getName(), EliteModule.MODULE_UNKNOWN);
            }
         }
         catch (CoreException e)
         {
            // A project whose type cannot be read is logged and still listed, typed
            // MODULE_UNKNOWN, so the dialog can offer it.
            HexagonUIPlugin.log(e);
            projects.put(prj.getName(), EliteModule.MODULE_UNKNOWN);
         }
      }

      if (!add)
      {
         dialog.setProjects(projects);
         // The shared fields are copied for both subtypes. Static modules also carry a header file
         // and KCPS value, and dynamic modules a library file and preload flag. A module of
         // neither subtype gets only the project map.
         if (module instanceof StaticModules)
         {
            dialog.setProjectName(module.getProjectname());
            dialog.setModuleType(module.getProjectType());
            dialog.setModuleName(module.getModulename());
            dialog.setModuleID(module.getModuleid());
            dialog.setGetSizeFunction(module.getGetSizeFunction());
            dialog.setInitFunction(module.getInitFunction());
            dialog.setDynamic(false);
            dialog.setHeaderfile(((StaticModules) module).getHeaderFile());
            dialog.setKcpsValue(((StaticModules) module).getKcpsValue());
            dialog.setEditable(module.isEditable());
         }
         else if (module instanceof DynamicModules)
         {
            dialog.setProjectName(module.getProjectname());
            dialog.setModuleType(module.getProjectType());
            dialog.setModuleName(module.getModulename());
            dialog.setModuleID(module.getModuleid());
            dialog.setGetSizeFunction(module.getGetSizeFunction());
            dialog.setInitFunction(module.getInitFunction());
            dialog.setDynamic(true);
            dialog.setEditable(module.isEditable());
            dialog.setLibraryfile(((DynamicModules) module).getLibraryFile());
            dialog.setPreload(((DynamicModules) module).isPreload());
         }
      }
      else
      {
         // A new module starts as an editable, static MODULE_APPI entry with every text field
         // empty.
         dialog.setProjects(projects);
         dialog.setModuleName("");
         dialog.setModuleID("");
         dialog.setModuleType(EliteModule.MODULE_APPI);
         dialog.setGetSizeFunction("");
         dialog.setInitFunction("");
         dialog.setDynamic(false);
         dialog.setHeaderfile("");
         dialog.setKcpsValue("");
         dialog.setLibraryfile("");
         dialog.setEditable(true);
      }

      // Cancelling leaves both the module and the wizard's list untouched.
      if (dialog.open() == InputDialog.OK)
      {
         EliteModule tmpModule = null;
         if (!add)
         {
            // Editing writes into the object already held in the wizard's list, so it does not
            // need to be added again.
            tmpModule = module;
         }
         else
         {
            // The concrete class of a new module is chosen by the dialog's dynamic setting at the
            // moment OK is pressed.
            if (dialog.isDynamic())
            {
               tmpModule = new DynamicModules();
            }
            else
            {
               tmpModule = new StaticModules();
            }
         }
         if (dialog.isDynamic())
         {
            // The first argument is false on this dynamic path and true on the static path below,
            // and it is passed together with the chosen module type.
            wizard.setEliteModulesDirty(!dialog.isDynamic(), dialog.getModuleType());
            tmpModule.setProjectname(dialog.getProjectName());
            tmpModule.setProjectType(dialog.getModuleType());
            tmpModule.setModulename(dialog.getModuleName());
            tmpModule.setModuleid(dialog.getModuleID());
            tmpModule.setGetSizeFunction(dialog.getGetSizeFunction());
            tmpModule.setInitFunction(dialog.getInitFunction());
            ((DynamicModules) tmpModule).setLibraryFile(dialog.getLibraryfile());
            ((DynamicModules) tmpModule).setPreload(dialog.isPreload());
         }
         else
         {
            wizard.setEliteModulesDirty(!dialog.isDynamic(), dialog.getModuleType());
            tmpModule.setProjectname(dialog.getProjectName());
            tmpModule.setModulename(dialog.getModuleName());
            tmpModule.setModuleid(dialog.getModuleID());
            tmpModule.setProjectType(dialog.getModuleType());
            tmpModule.setGetSizeFunction(dialog.getGetSizeFunction());
            tmpModule.setInitFunction(dialog.getInitFunction());
            ((StaticModules) tmpModule).setHeaderFile(dialog.getHeaderfile());
            ((StaticModules) tmpModule).setKcpsValue(dialog.getKcpsValue());
         }

         // Only new modules are added; edited modules are already in the list the table shows.
         if (add)
         {
            wizard.addModule(tmpModule);
         }
      }
   }
}
