package com.qualcomm.ide.core.exceptions;

/**
 * The IDE framework's checked exception. It carries a message only; an Eclipse CoreException met
 * on the way is rethrown as this one with its message.
 */
public class CoreException extends Exception {

	private static final long serialVersionUID = 1L;

	public CoreException(String message) {
		super(message);
	}
}
