package com.qualcomm.hexagon.ui.propertyTester;

import com.qualcomm.hexagon.idl.builder.IDLNature;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;

public class enableIDLSettings extends PropertyTester {

  /**
   * @param receiver
   * @param property
   * @param args
   * @param expectedValue
   * @return true if receiver is an idl file or a project with the IDL nature
   * otherwise returns false
   */
  @Override
  public boolean test(Object receiver, String property, Object[] args,
      Object expectedValue) {
    boolean flag = false;

    if (receiver == null) {
      return flag;
    }

    if ("enableIDLSettings".equals(property)) {
      return enableIDLSettingsPage(receiver);
    }

    return flag;
  }

  private boolean enableIDLSettingsPage(Object receiver) {

    boolean flag = false;

    IResource element = null;
    // The receiver must implement IAdaptable; otherwise this cast throws ClassCastException.
    IAdaptable el = (IAdaptable) receiver;
    // Tried in order: C model element, plain resource, then the adapter. A null result from any
    // branch ends in false.
    if (el instanceof ICElement) {
      // if a C model element
      element = ((ICElement) el).getResource();

    } else if (el instanceof IResource) {
      // if an IResource
      element = (IResource) el;

    } else {
      // Get IResource through the IAdaptable interface
      element = el.getAdapter(IResource.class);
    }

    if (element != null && element instanceof IResource
        && element instanceof IFile) {

      IFile resour = (IFile) element;

      // The extension match ignores case, so "IDL" also counts, and the file's own project must
      // carry the IDL nature.
      if (resour != null
          && resour.getFileExtension() != null
          && resour.getFileExtension().toLowerCase().equals("idl")
          && IDLNature.isValidNature(resour.getProject()))
        flag = true;
    } else if (element != null && element instanceof IProject) {

      // A project qualifies by its IDL nature alone; folders and other resources always yield
      // false.
      IProject proj = (IProject) element;

      if (IDLNature.isValidNature(proj)) {
        flag = true;
      }
    }

    return flag;
  }

};
