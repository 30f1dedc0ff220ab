/*
 * Builds a wizard page that collects settings for a crash simulator run and shows the resulting
 * command line as a read-only preview. createControl lays out a three-column grid of labelled text
 * fields, some with a Browse button. Each edit re-runs checkCommand, which colours empty or
 * invalid fields and sets the page's completion state, then rebuilds the preview through
 * getRunnableCommand. The page owns two Color objects and frees them in dispose. Callers read the
 * finished command, ELF path and port through the public getters once the controls exist.
 */
package com.qualcomm.hexagon.crashsim.ui;

import java.io.File;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * This is the wizard to gather crashsim settings from UI.
 *
 */
public class HexagonCrashSimWizardPage extends WizardPage {

	private Text txtCommand;

	private Text txtPort;
	private Text txtDumpFile;
	private Text txtDumpStartAddr;
	private Text txtDumpSize;

	private Text txtDPVirtualAddr;
	private Text txtDPPhysicalAddr;
	private Text txtDPSize;

	private Text txtASID;
	private Text txtElf;
	private Text txtMiscOptions;

	private Text txtCommandToRun;

	private Button btnBrowseCrashSim;
	private Button btnBrowseDumpFile;
	private Button btnBrowseELF;

	/* keep it private */
	private final int REQUIRED                          = -1;
	private final int OPTIONAL                         = 0;

	/**
	 * Tint for required fields that are empty or point to a missing file; created with the page
	 * and disposed in dispose.
	 */
	private final Color redColor = new Color(Display.getCurrent(), new RGB(240, 165, 165));

	/**
	 * Tint for empty OPTIONAL fields; also disposed in dispose.
	 */
	private final Color warningColor = new Color(Display.getDefault(),
			new RGB(247,255,192));/* light yellow */


	protected HexagonCrashSimWizardPage(String pageName,
			String title, ImageDescriptor titleImage)
	{
		super(pageName, title, titleImage);
	}


	@Override
	public void createControl(Composite parent)
	{
		// The container becomes the page control before children are added, so the wizard can size
		// and show it.
		Composite container = new Composite(parent, SWT.NULL);

		setControl(container);
		// Three columns per row: label, text field, and a Browse button or an empty filler label.
		container.setLayout(new GridLayout(3, false));

		Label lblCommand = new Label(container, SWT.NONE);
		lblCommand.setText(HexagonCrashSimUIMessages.HexagonCrashSimWizardPage_COMMAND);

		txtCommand = new Text(container, SWT.BORDER);
		txtCommand.setText("crash_sim.exe");
		txtCommand.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Only this listener clears all tints and tooltips before validating, so editing the
		// command path resets marks left by earlier checks.
		txtCommand.addModifyListener(new ModifyListener()
		{

			@Override
			public void modifyText(ModifyEvent e)
			{
				clearAllFieldsBackgroundColor();
				checkCommand(true);
				updateCommandToRun();
			}
		});

		btnBrowseCrashSim = new Button(container, SWT.NONE);
		btnBrowseCrashSim.setText(HexagonCrashSimUIMessages.HexagonCrashSimWizardPage_BROWSE);
		btnBrowseCrashSim.addSelectionListener(new SelectionListener()
		{

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// The dialog starts from the current field text; a chosen file replaces that text,
				// which fires the field's modify listener and revalidates the page.
				FileDialog fileDialog = new FileDialog(getShell());
				String text = "";
				if (txtCommand != null) {
					text = txtCommand.getText().trim();
				}
				fileDialog.setFilterPath(text );
				String fileName = fileDialog.open();
				// A null result means the dialog was cancelled, so the field keeps its old value.
				if (fileName != null)
				{
					txtCommand.setText(fileName);
				}
				return;
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
				// Double-click or Enter on the button behaves like a normal click.
				widgetSelected(e);
			}
		});

		Label lblPort = new Label(container, SWT.NONE);
		lblPort.setText(HexagonCrashSimUIMessages.HexagonCrashSimWizardPage_PORT);

		txtPort = new Text(container, SWT.BORDER);
		txtPort.setText("9010");
		txtPort.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Like most fields, this listener validates first and then rebuilds the preview, so the
		// completion state and the shown command stay in step.
		txtPort.addModifyListener(new ModifyListener()
		{

			@Override
			public void modifyText(ModifyEvent e)
			{
				checkCommand(true);
				updateCommandToRun();
			}
		});
		
		// Rejects any insertion that contains a non-digit, so pasting "90a1" is refused as a
		// whole; deletions carry no text, pass the loop and are allowed.
		txtPort.addListener(SWT.Verify, new Listener() {
			   @Override
		public void handleEvent(Event event) {
			      String string = event.text;
			      char [] chars = new char [string.length()];
			      string.getChars(0, chars.length, chars, 0);
			      for (int i=0; i<chars.length; i++) {
			         if (!('0' <= chars [i] && chars [i] <= '9')) {
			            event.doit = false;
			            return;
			         }
			      }
			   }
			});

		// Filler for the third column, because the port row has no Browse button.
		new Label(container, SWT.NONE);

		Label lblDumpFile = new Label(container, SWT.NONE);
		lblDumpFile.setText(HexagonCrashSimUIMessages.HexagonCrashSimWizardPage_DUMP_FILE);

		txtDumpFile = new Text(container, SWT.BORDER);
		txtDumpFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtDumpFile.addModifyListener(new ModifyListener()
		{

			@Override
			public void modifyText(ModifyEvent e)
			{
				checkCommand(true);
				updateCommandToRun();
			}
		});


		btnBrowseDumpFile = new Button(container, SWT.NONE);
		btnBrowseDumpFile.setText(HexagonCrashSimUIMessages.HexagonCrashSimWizardPage_BROWSE);
		// Same browse pattern as the command field, writing the chosen path into the dump file
		// field.
		btnBrowseDumpFile.addSelectionListener(new SelectionListener()
		{

			@Override
			public void widgetSelected(SelectionEvent e) 
			{
				FileDialog fileDialog = new FileDialog(getShell());
				String text = "";
				if (txtDumpFile != null) {
					text = txtDumpFile.getText().trim();
				}
				fileDialog.setFilterPath(text );
				String fileName = fileDialog.open();
				if (fileName != null)
				{
					txtDumpFile.setText(fileName);
				}
				return;
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
				widgetSelected(e);
			}
		});

		Label lblDumpStartAddress = new Label(container, SWT.NONE);
		lblDumpStartAddress.setText(HexagonCrashSimUIMessages.HexagonCrashSimWizardPage_DUMP_START_ADDRESS);

		txtDumpStartAddr = new Text(container, SWT.BORDER);
		txtDumpStartAddr.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtDumpStartAddr.addModifyListener(new ModifyListener()
		{

			@Override
			public void modifyText(ModifyEvent e)
			{
				checkCommand(true);
				updateCommandToRun();
			}
		});

		// Filler labels like this one keep each following label in the first column.
		new Label(container, SWT.NONE);

		Label lblDumpSize = new Label(container, SWT.NONE);
		lblDumpSize.setText(HexagonCrashSimUIMessages.HexagonCrashSimWizardPage_DUMP_SIZE);

		txtDumpSize = new Text(container, SWT.BORDER);
		txtDumpSize.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtDumpSize.addModifyListener(new ModifyListener()
		{

			@Override
			public void modifyText(ModifyEvent e)
			{
				checkCommand(true);
				updateCommandToRun();
			}
		});

		new Label(container, SWT.NONE);

		Label lblVirtualDummyPage	= new Label(container, SWT.NONE);
		lblVirtualDummyPage.setText(HexagonCrashSimUIMessages.HexagonCrashSimWizardPage_DUMMY_PAGE_VIRTUAL_ADDRESS);

		txtDPVirtualAddr = new Text(container, SWT.BORDER);
		txtDPVirtualAddr.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtDPVirtualAddr.addModifyListener(new ModifyListener()
		{

			@Override
			public void modifyText(ModifyEvent e)
			{
				checkCommand(true);
				updateCommandToRun();
			}
		});

		new Label(container, SWT.NONE);

		Label lblPhysicalDummyPage	= new Label(container, SWT.NONE);
		lblPhysicalDummyPage.setText(HexagonCrashSimUIMessages.HexagonCrashSimWizardPage_DUMMY_PAGE_PHYSICAL_ADDRESS);

		txtDPPhysicalAddr = new Text(container, SWT.BORDER);
		txtDPPhysicalAddr.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtDPPhysicalAddr.addModifyListener(new ModifyListener()
		{

			@Override
			public void modifyText(ModifyEvent e)
			{
				checkCommand(true);
				updateCommandToRun();
			}
		});

		new Label(container, SWT.NONE);

		Label lblSizeDummyPage	= new Label(container, SWT.NONE);
		lblSizeDummyPage.setText(HexagonCrashSimUIMessages.HexagonCrashSimWizardPage_DUMMY_PAGE_SIZE);

		txtDPSize = new Text(container, SWT.BORDER);
		txtDPSize.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtDPSize.addModifyListener(new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent e)
			{
				checkCommand(true);
				updateCommandToRun();
			}
		});

		new Label(container, SWT.NONE);

		Label lblASID	= new Label(container, SWT.NONE);
		lblASID.setText(HexagonCrashSimUIMessages.HexagonCrashSimWizardPage_ASID);

		txtASID = new Text(container, SWT.BORDER);
		txtASID.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtASID.addModifyListener(new ModifyListener()
		{

			@Override
			public void modifyText(ModifyEvent e)
			{
				checkCommand(true);
				updateCommandToRun();
			}
		});

		new Label(container, SWT.NONE);

		Label lblElf	= new Label(container, SWT.NONE);
		lblElf.setText(HexagonCrashSimUIMessages.HexagonCrashSimWizardPage_ELF_FILE);

		txtElf = new Text(container, SWT.BORDER);
		txtElf.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtElf.addModifyListener(new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent e)
			{
				checkCommand(true);
				updateCommandToRun();
			}
		});

		btnBrowseELF = new Button(container, SWT.NONE);
		btnBrowseELF.setText(HexagonCrashSimUIMessages.HexagonCrashSimWizardPage_BROWSE);
		// Same browse pattern, writing the chosen path into the ELF field.
		btnBrowseELF.addSelectionListener(new SelectionListener()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				FileDialog fileDialog = new FileDialog(getShell());

				String text = "";
				if (txtElf != null) 
				{
					text = txtElf.getText().trim();
				}

				fileDialog.setFilterPath(text );

				String fileName = fileDialog.open();

				if (fileName != null)
				{
					txtElf.setText(fileName);
				}
				return;
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
				widgetSelected(e);
			}
		});

		Label miscOptions = new Label(container, SWT.NONE);
		miscOptions.setText(HexagonCrashSimUIMessages.HexagonCrashSimWizardPage_MISC_OPTIONS);

		// Multi-line, wrapping field for extra arguments appended as typed to the end of the
		// command.
		txtMiscOptions = new Text(container, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1);
		gd.heightHint = 44;
		txtMiscOptions.setLayoutData(gd);
		// Free-form text is not validated, so this listener only refreshes the preview.
		txtMiscOptions.addModifyListener(new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent e)
			{
				updateCommandToRun();
			}
		});

		Label commandToRun = new Label(container, SWT.NONE);
		commandToRun.setText(HexagonCrashSimUIMessages.HexagonCrashSimWizardPage_COMMAND);

		txtCommandToRun = new Text(container, SWT.BORDER);
		txtCommandToRun.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
		// Disabled so the preview can be read but not edited; it changes only through
		// updateCommandToRun.
		txtCommandToRun.setEnabled(false);

		// Sets the initial completion state without tinting, so a fresh page with empty required
		// fields shows no red yet.
		checkCommand(false);
	}


	/**
	 * Resets background to the default (null) and empties the tooltip on every validated field and
	 * the preview, so no stale mark remains before a new check.
	 */
	private void clearAllFieldsBackgroundColor() 
	{
		txtCommand.setBackground(null);	
		txtCommand.setToolTipText("");
		txtDumpFile.setBackground(null);
		txtDumpFile.setToolTipText("");
		txtDumpStartAddr.setBackground(null);
		txtDumpStartAddr.setToolTipText("");
		txtDumpSize.setBackground(null);
		txtDumpSize.setToolTipText("");
		txtDPVirtualAddr.setBackground(null);
		txtDPVirtualAddr.setToolTipText("");
		txtDPPhysicalAddr.setBackground(null);
		txtDPPhysicalAddr.setToolTipText("");
		txtDPSize.setBackground(null);
		txtDPSize.setToolTipText("");
		txtASID.setBackground(null);
		txtASID.setToolTipText("");
		txtElf.setBackground(null);
		txtElf.setToolTipText("");
		txtCommandToRun.setBackground(null);
		txtCommandToRun.setToolTipText("");		
	}

	/**
	 * Checking for input validity and marking the page complete when everything is alright.
	 * @return true if any error or missing fields exists.
	 */
	private boolean checkCommand(boolean markUI) 
	{
		boolean error = false;

		// With an empty command field the page is incomplete right away and no other field is
		// checked or tinted.
		if ((txtCommand != null) && (txtCommand.getText().trim().length() > 0))
		{
			// Each check is called before the OR, so every field is visited and tinted even after
			// an earlier one has failed.
			error = (checkAndSetBackground(txtCommand, REQUIRED, markUI) || error);
			error = (checkAndSetBackground(txtPort, REQUIRED, markUI) || error);
			error = (checkAndSetBackground(txtDumpFile, REQUIRED, markUI) || error);
			error = (checkAndSetBackground(txtDumpStartAddr, REQUIRED, markUI) || error);
			error = (checkAndSetBackground(txtDumpSize , REQUIRED, markUI) || error);
			error = (checkAndSetBackground(txtDPVirtualAddr , REQUIRED, markUI) || error);
			error = (checkAndSetBackground(txtDPPhysicalAddr, REQUIRED, markUI) || error);
			error = (checkAndSetBackground(txtDPSize, REQUIRED, markUI) || error);
			error = (checkAndSetBackground(txtASID, REQUIRED, markUI) || error);
			error = (checkAndSetBackground(txtElf, REQUIRED, markUI) || error);

			// Being non-empty is not enough for the dump file; the path must exist on disk or the
			// field turns red and the page stays incomplete.
			if ((txtDumpFile != null) && (new File(txtDumpFile.getText().trim()).exists()))
			{
				// The default background is restored whether or not markUI is set.
				txtDumpFile.setBackground(null);
			}
			else
			{
				if (markUI)
				{
					txtDumpFile.setBackground(redColor);
				}
				error = true;
			}

			// Same existence rule for the ELF path; for example, all fields filled but an ELF path
			// that does not exist still gives error true and a page that cannot finish.
			if ((txtElf != null) && (new File(txtElf.getText().trim()).exists()))
			{
				txtElf.setBackground(null);
			}
			else
			{
				if (markUI)
				{
					txtElf.setBackground(redColor);
				}
				error = true;
			}

		}
		else
		{
			error = true;
		}

		// The wizard's Finish or Next state follows the negated error flag.
		setPageComplete(!error);
		return error;
	}


	/**
	 * Returns true only when severity is REQUIRED and the field is null or blank after trimming;
	 * an empty OPTIONAL field is tinted but is not an error.
	 */
	private boolean checkAndSetBackground(Text texField, int severity, boolean markUI)
	{

		Color color = null;
		String tooltip ="";

		// A severity other than the two codes leaves the color null and the tooltip empty, so a
		// blank field just gets the default background.
		if (severity == REQUIRED)
		{
			color = redColor;
			tooltip = HexagonCrashSimUIMessages.HexagonCrashSimWizardPage_REQUIRED_FIELD;
		}
		else 
			if (severity == OPTIONAL )
			{
				color = warningColor;
				tooltip =HexagonCrashSimUIMessages.HexagonCrashSimWizardPage_OPTIONAL_FIELD;
			}

		if (texField != null)
		{
			// The tooltip is set whenever the field exists, so a filled required field still shows
			// the required-field hint.
			texField.setToolTipText(tooltip);
		}

		if ((texField != null ) && (texField.getText().trim().length() > 0))
		{
			// With markUI false a filled field keeps whatever background it already has.
			if (markUI) {
				texField.setBackground(null);
			}
		}
		else /* set required fields based on severity */
		{
			if (markUI)
			{
				texField.setBackground(color);
				texField.setToolTipText(tooltip);
			}

			if (severity == REQUIRED )
			{
				return true;
			}
		}	

		return false;
	}


	@Override
	public void dispose() 
	{
		// The colors are page-owned system resources and must be released explicitly, after the
		// superclass has torn down the controls.
		super.dispose();
		redColor.dispose();
		warningColor.dispose();
	}	


	private void updateCommandToRun() 
	{
		// getRunnableCommand always includes the fixed flags such as "-G ", so its result is never
		// blank and the preview is always overwritten.
		String commandToRun = getRunnableCommand();
		if ((commandToRun != null ) && (commandToRun.trim().length() > 0)) 
		{
			txtCommandToRun.setText(commandToRun);
		}
		return;
	}	
	
	/**
	 * Joins the fields in a fixed order: command, -G port, -dump file start size, -dpage virtual
	 * physical size, -asid, -elf, then misc options. For example, port 9010, dump d.bin, start
	 * 0x1000 and size 0x2000 give "crash_sim.exe -G 9010 -dump d.bin 0x1000 0x2000 -dpage ...".
	 * Every field but the command is trimmed, and an empty field leaves a double space.
	 */
	public String getRunnableCommand() {
		StringBuilder command = new StringBuilder();

		command.append(txtCommand.getText());
		command.append(" ");

		command.append("-G ");
		command.append(txtPort.getText().trim() + " ");

		command.append("-dump ");
		command.append(txtDumpFile.getText().trim() + " ");
		command.append(txtDumpStartAddr.getText().trim() + " ");
		command.append(txtDumpSize.getText().trim() + " ");

		command.append("-dpage ");
		command.append(txtDPVirtualAddr.getText().trim() + " ");
		command.append(txtDPPhysicalAddr.getText().trim() + " ");
		command.append(txtDPSize.getText().trim() + " ");

		command.append("-asid ");
		command.append(txtASID.getText().trim() + " ");

		command.append("-elf ");
		command.append(txtElf.getText().trim() + " ");

		// Misc text is appended without trimming and only when it holds something besides
		// whitespace.
		String misc = txtMiscOptions.getText();
		if ((misc != null) && (misc.trim().length() > 0)) {
			command.append(misc);
		}

		return command.toString();
	}

	/**
	 * Returns null before createControl has built the field, otherwise the trimmed ELF path.
	 */
	public String getElf() {
		if (txtElf == null)
			return null;
		else
			return txtElf.getText().trim();
	}
	
	/**
	 * Returns null before the controls exist, otherwise the trimmed port text, which the verify
	 * listener limits to digits.
	 */
	public String getPortNumber() {
		if (txtPort == null)
			return null;
		else
			return txtPort.getText().trim();
	}


}
