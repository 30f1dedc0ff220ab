/*
 * Stand-in for CDT UI's org.eclipse.cdt.ui.CElementLabelProvider: labels of C model elements (their name, and the
 * workbench image of their resource).
 */
package org.eclipse.cdt.ui;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class CElementLabelProvider extends LabelProvider {

	private final WorkbenchLabelProvider resources = new WorkbenchLabelProvider();

	@Override
	public String getText(Object element) {
		return element instanceof ICElement ? ((ICElement) element).getElementName() : super.getText(element);
	}

	@Override
	public Image getImage(Object element) {
		// This stub shows the resource's workbench image or a generic element image, unlike CDT,
		// which gives each kind of C element its own icon.
		if (element instanceof ICElement && ((ICElement) element).getResource() != null)
			return resources.getImage(((ICElement) element).getResource());
		return element instanceof ICElement
				? PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT)
				: super.getImage(element);
	}

	@Override
	public void dispose() {
		resources.dispose();
		super.dispose();
	}
}
