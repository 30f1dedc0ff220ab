/*
 * Collects an environment variable entry: name, value, a value-type label chosen from a read-only
 * combo, and an operation code (1 replace, 2 remove, 3 prepend, 4 append) chosen by radio buttons.
 * Callers preset fields through the setters before opening. createDialogArea prefills the widgets
 * from those fields, listeners write edits back, and the getters return the result afterwards.
 * updateState marks an invalid name or value with a light red background and a tooltip, and
 * enables OK only when both are valid.
 */
package com.qualcomm.hexagon.ui.dialogs;

import com.qualcomm.ide.core.internal.manager.EnvironmentVariable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AddEnvironmentVariable extends Dialog
{

	private Text		   txtname;
	private Text		   txtValue;
	private String		   name;
	private String		   value;
	private String		   cdtType;
	private int			   type;
	private Button		   okButton;
	private int			   currentMode;
	/**
	 * ADD_MODE turns on the duplicate-name check in getNameFieldError; EDIT_MODE skips it so an
	 * existing variable can keep its name.
	 */
	public static int	   ADD_MODE			  = 0;
	public static int	   EDIT_MODE		  = 1;
	/**
	 * Empty by default, so no name counts as a duplicate until setExistingEnvironmentVariables
	 * supplies a list.
	 */
	private List<EnvironmentVariable> existingEnvironmentVariables = new ArrayList<EnvironmentVariable>();
	/**
	 * Highlight colour for invalid fields; createDialogArea recreates it if disposed and frees it
	 * when the dialog area is disposed.
	 */
	private Color redColor = new Color(Display.getCurrent(), new RGB(240,165,165));
	/**
	 * Create the dialog
	 * 
	 * @param parentShell
	 */
	public AddEnvironmentVariable(Shell parentShell, int mode)
	{
		super(parentShell);

		// Default operation code 1 preselects the Replace radio button; the value type defaults to
		// "DIR".
		type = 1;
		cdtType = "DIR";
		currentMode = mode;
	}

	public AddEnvironmentVariable(Shell parentShell, int type, int mode)
	{
		super(parentShell);

		this.type = type;
		cdtType = "DIR";
		currentMode = mode;
	}

	/**
	 * Configure the shell
	 */
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(DialogMessages.AddEnvironmentVariable_Add_New_Environment_Variable);
		
	}

	/**
	 * Create contents of the dialog
	 * 
	 * @param parent
	 */
	protected Control createDialogArea(Composite parent)
	{
		Composite container = (Composite) super.createDialogArea(parent);
		container.setLayout(new GridLayout(2, false));
		// The dispose listener below frees the colour with the container, so building the area
		// again on the same instance needs a fresh one.
		if (redColor.isDisposed())
			redColor = new Color(container.getDisplay(), new RGB(240,165,165));
		container.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				redColor.dispose();
			}
		});

		Label lblEnvironmentName = new Label(container, SWT.NONE);
		lblEnvironmentName.setText("Name");

		txtname = new Text(container, SWT.BORDER);
		txtname.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Prefilled from setName before the listener is attached, so this setText does not call
		// updateState while okButton is still null.
		if (name != null)
			txtname.setText(name);
		txtname.addModifyListener(new ModifyListener()
		{
			
			public void modifyText(ModifyEvent e)
			{
				name = txtname.getText();
				updateState();
			}
		});
			
		Label lblValue = new Label(container, SWT.NONE);
		lblValue.setText("Value ");

		txtValue = new Text(container, SWT.BORDER);
		txtValue.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		if (value != null)
			txtValue.setText(value);
		txtValue.addModifyListener(new ModifyListener()
		{
			
			public void modifyText(ModifyEvent e)
			{
				value = txtValue.getText();
				updateState();
			}
		});
		
		Label lblType = new Label(container, SWT.NONE);
		lblType.setText(DialogMessages.AddEnvironmentVariable_Value_Type);

		final Combo cmbType = new Combo(container, SWT.READ_ONLY);
		String[] types = new String[4];
		types[0] = DialogMessages.AddEnvironmentVariable_DIR;
		types[1] = DialogMessages.AddEnvironmentVariable_DIR_LIST;
		types[2] = DialogMessages.AddEnvironmentVariable_TEXT;
		types[3] = DialogMessages.AddEnvironmentVariable_TEXT_LIST;
		cmbType.setItems(types);
		cmbType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Shows the current cdtType. The listener only stores the choice and does not revalidate,
		// because the type plays no part in enabling OK.
		cmbType.setText(getCdtType());
		cmbType.addModifyListener(new ModifyListener()
		{
			
			public void modifyText(ModifyEvent e)
			{
				// save the text
				setCdtType(cmbType.getText());
			}
		});

		new Label(container, SWT.NONE);

		Group grpType = new Group(container, SWT.NONE);
		grpType.setLayout(new GridLayout(2, false));
		grpType.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		grpType.setText(DialogMessages.AddEnvironmentVariable_Perform);

		// Each radio button writes its operation code into type when selected (4 append, 3
		// prepend, 2 remove, 1 replace). The button whose code equals the preset type starts
		// selected.
		Button btnAppend = new Button(grpType, SWT.RADIO);
		btnAppend.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		btnAppend.setText(DialogMessages.AddEnvironmentVariable_Append);
		if (type == 4)
			btnAppend.setSelection(true);

		btnAppend.addSelectionListener(new SelectionListener()
		{

			public void widgetSelected(SelectionEvent e)
			{
				type = 4;
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});

		Button btnPrepend = new Button(grpType, SWT.RADIO);
		btnPrepend.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		btnPrepend.setText(DialogMessages.AddEnvironmentVariable_Prepend);
		if (type == 3)
			btnPrepend.setSelection(true);
		btnPrepend.addSelectionListener(new SelectionListener()
		{

			
			public void widgetSelected(SelectionEvent e)
			{
				type = 3;
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{

			}
		});

		Button btnRemove = new Button(grpType, SWT.RADIO);
		btnRemove.setText(DialogMessages.AddEnvironmentVariable_Remove);
		if (type == 2)
			btnRemove.setSelection(true);
		btnRemove.addSelectionListener(new SelectionListener()
		{

			public void widgetSelected(SelectionEvent e)
			{
				type = 2;
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});

		Button btnReplace = new Button(grpType, SWT.RADIO);
		btnReplace.setText(DialogMessages.AddEnvironmentVariable_Replace);
		if (type == 1)
			btnReplace.setSelection(true);
		btnReplace.addSelectionListener(new SelectionListener()
		{

			public void widgetSelected(SelectionEvent e)
			{
				type = 1;
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});

		return container;
	}

	/**
	 * Runs on every name or value edit. Each field is coloured and given a tooltip independently,
	 * so both can show errors at once, and OK is enabled only when neither has one.
	 */
	protected void updateState()
	{
		String nameError = getNameFieldError();
		String valueError = getValueFieldError();
		
		if (nameError != null)
		{
			txtname.setBackground(redColor);
			txtname.setToolTipText(nameError);
		} else {
			txtname.setToolTipText("");
			txtname.setBackground(null);
		}
		if(valueError != null){
			txtValue.setToolTipText(valueError);
			txtValue.setBackground(redColor);
		} else {
			txtValue.setBackground(null);
			txtValue.setToolTipText("");
		}
		if (nameError == null && valueError == null)
			okButton.setEnabled(true);
		else
			okButton.setEnabled(false);
	}

	/**
	 * A blank or whitespace-only name is rejected. In ADD_MODE a name that already exists is also
	 * rejected. For example, with "PATH" already in the list, typing "path" gives the duplicate
	 * message.
	 */
	private String getNameFieldError()
	{
		if(name != null && name.trim().length() > 0){
			if(currentMode == ADD_MODE && enivormentVarNameExists(name)){
				return "Environment variable with this name exists";
			}
			return null;
		} else {
			return "Environment variable name cannot be empty";
		}
	}

	private String getValueFieldError()
	{
		if (value != null && value.trim().length() > 0)
		{
			return null;
		}
		return "Environment variable value cannot be empty";
	}


	/**
	 * Matching ignores case, so "Path" and "PATH" count as the same variable.
	 */
	private boolean enivormentVarNameExists(String varName)
	{
		for(EnvironmentVariable env:existingEnvironmentVariables){
			if(env.getName().equalsIgnoreCase(varName))
				return true;
		}
		return false;
	}
	/**
	 * Keeps the OK button in a field for updateState. Only emptiness is checked here; the
	 * duplicate-name rule applies once a text field is edited.
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		if (getName() == null || getName().trim().length() == 0 || getValue() == null || getValue().trim().length() == 0)
			okButton.setEnabled(false);
		else
			okButton.setEnabled(true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getCdtType()
	{
		return cdtType;
	}

	public void setCdtType(String cdtType)
	{
		this.cdtType = cdtType;
	}

	/**
	 * Stores the given list itself; it should be set before the user edits the name for the
	 * duplicate check to use it.
	 */
	public void setExistingEnvironmentVariables (
			List<EnvironmentVariable> existinEnvironmentVariables) {
		this.existingEnvironmentVariables = existinEnvironmentVariables;
	}
}
