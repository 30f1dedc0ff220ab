package com.qualcomm.hexagon.ui.actions;

import com.qualcomm.hexagon.ui.HexagonUIPlugin;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate2;

/**
 * A toolbar button with a drop-down. The toolbar button acts like a standard file creation drop-down box, and is dependent on
 * which extension points are passed through.
 */

public abstract class ShortcutDropdownAction extends Action implements IMenuCreator, IWorkbenchWindowPulldownDelegate2
{
    private Menu dropDownMenu;
    /**
     * Returns true if the extension point element should be displayed in the toolbar drop down
     * 
     * @param element
     *            the new file extension point
     * @return true if the new file extension point is one that should be display in the new file drop down menu
     */
    protected abstract boolean isValidElement(IConfigurationElement element);

    /**
     * Returns all valid actions that are in the plugin.xml
     * 
     * @return Array of drop down actions.
     */
    private IAction[] getDropDownActions()
    {
        final List<IAction> actionList = new ArrayList<IAction>();
        // Scans every contribution to the newWizards extension point and keeps wizard elements
        // that have a category and are accepted by the subclass.
        IExtensionPoint newWizardExtensionPoints = Platform.getExtensionRegistry().getExtensionPoint("org.eclipse.ui",
                "newWizards");

        if (newWizardExtensionPoints == null)
            return actionList.toArray(new IAction[actionList.size()]);

        IConfigurationElement[] elements = newWizardExtensionPoints.getConfigurationElements();

        for (final IConfigurationElement element : elements)
        {
            if (!element.getName().equals("wizard"))
                continue;

            String category = element.getAttribute("category");
            if (category == null)
                continue;

            if (isValidElement(element))
            {
                // The wizard is not created here but on each run, through
                // createExecutableExtension, so every click gets a new instance. On failure the
                // error is logged and null is returned.
                IAction action = new ShortcutAction(element.getAttribute("name"), element.getAttribute("description"),
                        getIconFromConfig(element))
                {

                    @Override
                    protected Wizard getWizard()
                    {
                        try
                        {
                            return (Wizard) element.createExecutableExtension("class");
                        }
                        catch (CoreException e)
                        {
                            HexagonUIPlugin.log(e);

                            return null;
                        }
                    }

                };
                actionList.add(action);
            }
        }

        return actionList.toArray(new IAction[actionList.size()]);
    }

    /**
     * Returns the icon associated with the configuration element
     * 
     * @param config
     *            the new file extension point
     * @return ImageDescriptor of the icon associated with the configuration element
     */
    private ImageDescriptor getIconFromConfig(IConfigurationElement config)
    {
        try
        {
            String iconName = config.getAttribute("icon");
            // A missing icon attribute gives no image; a malformed URL gives the missing-image
            // descriptor instead.
            if (iconName == null)
                return null;

            // The icon path is resolved against the root of the bundle that declared the
            // extension, not this plugin.
            URL pluginInstallUrl = Platform.getBundle(config.getDeclaringExtension().getContributor().getName()).getEntry("/"); //$NON-NLS-1$
            return ImageDescriptor.createFromURL(new URL(pluginInstallUrl, iconName));
        }
        catch (MalformedURLException e)
        {
            HexagonUIPlugin.log(e);

            return ImageDescriptor.getMissingImageDescriptor();
        }
    }

    public void init(IWorkbenchWindow window)
    {
    }

    public void run()
    {
        // Pressing the button itself runs the first accepted wizard, in extension registry order.
        // If none is accepted, nothing happens.
        IAction action = getAction();
        if (action != null)
            action.run();
    }

    /**
     * @return the top IAction in the toolbar dropdown
     */
    private IAction getAction()
    {
        // The registry is rescanned on every call; the results are not cached.
        IAction[] actions = getDropDownActions();
        if (actions.length > 0)
            return actions[0];
        return null;
    }

    public void run(IAction action)
    {
        run();
    }

    public void selectionChanged(IAction action, ISelection selection)
    {

    }

    public void dispose()
    {
        if (dropDownMenu != null && !dropDownMenu.isDisposed())
            dropDownMenu.dispose();
        dropDownMenu = null;
    }

    public Menu getMenu(Control parent)
    {
        // The menu is rebuilt each time it is requested; an index of -1 appends each item at the
        // end.
        if (dropDownMenu != null && !dropDownMenu.isDisposed())
            dropDownMenu.dispose();
        Menu menu = new Menu(parent);
        dropDownMenu = menu;
        IAction[] actions = getDropDownActions();

        for (int i = 0; i < actions.length; i++)
        {
            ActionContributionItem item = new ActionContributionItem(actions[i]);
            item.fill(menu, -1);
        }
        return menu;
    }

    public Menu getMenu(Menu parent)
    {
        // Only the toolbar drop-down form is provided; as a cascading menu this returns no
        // submenu.
        return null;
    }

}
