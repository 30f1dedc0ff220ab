/*
 * Fills a view part with one image, content.png from the plugin "Profiler", inside a scrolling
 * pane. createPartControl builds the widget tree, gives it to the scrolled composite, then runs
 * the three init steps. setFocus does nothing.
 */
package com.qualcomm.hexagon.profiler.rcp.welcome;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.wb.swt.ResourceManager;

public class LinuxWelcome extends ViewPart {

	public static final String ID = "com.qualcomm.hexagon.profiler.rcp.welcome.LinuxWelcome";
	@Override
	public void createPartControl(Composite parent) {
		ScrolledComposite scrolledComposite = new ScrolledComposite(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		
		Composite composite = new Composite(scrolledComposite, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		
		Label lblContentImage = new Label(composite, SWT.NONE);
		lblContentImage.setImage(ResourceManager.getPluginImage("Profiler", "content.png"));
		scrolledComposite.setContent(composite);
		// The minimum size is the image label's preferred size, so scroll bars appear once the
		// view is smaller than the image. The two expand flags stretch the content when the view
		// is larger.
		scrolledComposite.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	
		// These steps call getViewSite, so they depend on the site the workbench sets before
		// createPartControl runs.
		createActions();
		initializeToolBar();
		initializeMenu();
	
		
	}

	/**
	 * Create the actions.
	 */
	private void createActions() {
		
	}

	/**
	 * Initialize the toolbar.
	 */
	private void initializeToolBar() {
		getViewSite().getActionBars().getToolBarManager();
	
	}

	/**
	 * Initialize the menu.
	 */
	private void initializeMenu() {
		getViewSite().getActionBars().getMenuManager();
		
	}

	@Override
	public void setFocus() {
	}
}
