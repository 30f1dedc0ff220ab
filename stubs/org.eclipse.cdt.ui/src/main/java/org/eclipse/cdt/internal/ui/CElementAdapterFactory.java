/*
 * Stand-in for CDT UI's adapter factory of C model elements: their workbench adapter, which the workbench's and the
 * debug platform's label providers (DebugUITools.newDebugModelPresentation()) read. Label: the element's name and
 * workspace path; image: its resource's.
 */
package org.eclipse.cdt.internal.ui;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.model.WorkbenchAdapter;

public class CElementAdapterFactory implements IAdapterFactory {

	private static final IWorkbenchAdapter ADAPTER = new WorkbenchAdapter() {
		@Override
		public String getLabel(Object element) {
			return ((ICElement) element).getElementName() + " - " + ((ICElement) element).getPath(); //$NON-NLS-1$
		}

		@Override
		public ImageDescriptor getImageDescriptor(Object element) {
			IWorkbenchAdapter resource = ((ICElement) element).getResource() == null ? null
					: ((ICElement) element).getResource().getAdapter(IWorkbenchAdapter.class);
			return resource == null ? null : resource.getImageDescriptor(((ICElement) element).getResource());
		}
	};

	@Override
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		return adaptableObject instanceof ICElement && adapterType == IWorkbenchAdapter.class ? adapterType.cast(ADAPTER)
				: null;
	}

	@Override
	public Class<?>[] getAdapterList() {
		return new Class<?>[] { IWorkbenchAdapter.class };
	}
}
