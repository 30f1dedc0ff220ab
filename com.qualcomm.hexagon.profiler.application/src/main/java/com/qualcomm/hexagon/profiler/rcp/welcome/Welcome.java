/*
 * Builds a welcome view. The workbench calls createPartControl, which shows a class-path image in
 * a scrolling pane and prints any exception rather than letting it escape. createWelcomeContent is
 * a separate public builder that this class never calls. On Windows it loads welcome.htm from the
 * bundle into an embedded browser; on other systems it shows the plugin image as LinuxWelcome
 * does. It then runs the three init steps, which createPartControl does not run.
 */
package com.qualcomm.hexagon.profiler.rcp.welcome;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.rcp.Activator;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;
import org.osgi.framework.Bundle;

public class Welcome extends ViewPart {

	public static final String ID = "com.qualcomm.hexagon.profiler.rcp.welcome.Welcome";
	@Override
	public void createPartControl(Composite parent) {
		try {
		// All widget creation sits in this try, so a failing image lookup leaves the view partly
		// built and only prints the stack trace.
		ScrolledComposite scrolledComposite = new ScrolledComposite(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		
		Composite composite = new Composite(scrolledComposite, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		
		Label lblContentImage = new Label(composite, SWT.NONE);
		// Loaded by class-relative resource path, unlike the plugin-id lookup in createWelcomeContent and
		// LinuxWelcome.
		lblContentImage.setImage(SWTResourceManager.getImage(Welcome.class, "/com/qualcomm/hexagon/profiler/rcp/welcome/content.png"));
		scrolledComposite.setContent(composite);
		scrolledComposite.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void createWelcomeContent(Composite parent) {
		// The branch depends on os.name, lowercased, containing "win". For example, "Windows 10"
		// becomes "windows 10", which matches at index 0, so the browser branch runs.
		if (System.getProperty("os.name").toLowerCase().indexOf("win") >= 0) {
		
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		String javaLibraryPath = System.getProperty("java.library.path");

		
		System.out.println(javaLibraryPath);
		// Both properties are only printed to standard output; they have no effect on the Browser
		// created below.
		String wkit = System.getProperty("org.eclipse.swt.browser.UseWebKitGTK");
		System.out.println(wkit);
	
		Browser browser = new Browser(container, SWT.NONE);
		// Resources are looked up in this plugin's own bundle, taken from the Activator.
		final Bundle profiler = Activator.getDefault().getBundle();
		IPath welcomePath = new Path("welcome.htm");
		URL welcomeUrl;
		try {
			welcomeUrl = FileLocator.find(profiler, welcomePath, null);
			// toFileURL turns the bundle entry URL into a file: URL that the Browser can open. An
			// IOException here or in any image lookup below skips setUrl, so the browser stays
			// blank.
			URL resolveFile = FileLocator.toFileURL(welcomeUrl);
			
			// Each of the three images is resolved the same way, and its URL is only written to
			// the console through Utils.addToConsole.
			URL topImagePath = FileLocator.find(profiler, new Path("top.png"), null);
			URL topImage = FileLocator.toFileURL(topImagePath);
			Utils.addToConsole("URL value is " + topImage.toString());
			
			URL bgImagePath = FileLocator.find(profiler, new Path("bg.png"), null);
			URL bgImage = FileLocator.toFileURL(bgImagePath);
			Utils.addToConsole("URL value is " + bgImage.toString());
			
			URL contentImagePath = FileLocator.find(profiler, new Path("content.png"), null);
			URL contentImage = FileLocator.toFileURL(contentImagePath);
			Utils.addToConsole("URL value is " + contentImage.toString());
			
			
			System.out.println("bundle file is : " + resolveFile.toString());
			
		
			browser.setUrl(resolveFile.toString());
			
			
		} catch (IOException e1) {
			e1.printStackTrace();
		} 
	
		} else {
			// The non-Windows path uses the same scrolled image layout as LinuxWelcome, with
			// content.png looked up by the plugin id "Profiler".
			ScrolledComposite scrolledComposite = new ScrolledComposite(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
			scrolledComposite.setExpandHorizontal(true);
			scrolledComposite.setExpandVertical(true);
			
			Composite composite = new Composite(scrolledComposite, SWT.NONE);
			composite.setLayout(new GridLayout(1, false));
			
			Label lblContentImage = new Label(composite, SWT.NONE);
			lblContentImage.setImage(ResourceManager.getPluginImage("Profiler", "content.png"));
			scrolledComposite.setContent(composite);
			scrolledComposite.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		}
		// Runs after either branch, once the content exists.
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
