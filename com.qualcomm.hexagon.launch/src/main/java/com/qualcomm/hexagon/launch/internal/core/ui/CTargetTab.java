/*
 * Target tab of a launch configuration dialog: it builds a one-column composite as the tab's
 * control, lets the superclass fill it, and supplies the tab id, image and label.
 */
package com.qualcomm.hexagon.launch.internal.core.ui;

import com.qualcomm.hexagon.launch.LaunchImages;
import com.qualcomm.hexagon.launch.LaunchMessages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class CTargetTab extends AbstractHexagonTargetTab {

	public static final String	TAB_ID	= "com.qualcomm.hexagon.launch.targetTab"; //$NON-NLS-1$

	@Override
	public void createControl(final Composite parent) {
		// The inherited flag is raised only while the superclass builds its widgets into projComp
		// and is lowered right after.
		bCreateControlFlag = true;
		final Composite projComp = new Composite(parent, SWT.NONE);
		setControl(projComp);

		projComp.setLayout(new GridLayout(1, false));

		super.createControl(projComp);
		bCreateControlFlag = false;
	}

	@Override
	public String getId() {
		return TAB_ID;
	}

	@Override
	public Image getImage() {
		return LaunchImages.get("simulator_tab.png"); //$NON-NLS-1$
	}

	@Override
	public String getName() {
		return LaunchMessages.CTargetTab_Target;
	}

}
