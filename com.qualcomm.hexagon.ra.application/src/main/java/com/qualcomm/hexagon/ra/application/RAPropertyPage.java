/*
 * A property page whose contents are an empty composite. Creating the page and building its
 * contents each print a line to standard output.
 */
package com.qualcomm.hexagon.ra.application;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public class RAPropertyPage extends PropertyPage {

	/**
	 * Constructor for RAPropertyPage.
	 */
	public RAPropertyPage() 
	{
		super();
		System.out.println("Called");
	}

	@Override
	public Control createContents(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		System.out.println("Test");
		return container;
	}
}
