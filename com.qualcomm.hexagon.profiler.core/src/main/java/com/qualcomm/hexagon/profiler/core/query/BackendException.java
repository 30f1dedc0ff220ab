package com.qualcomm.hexagon.profiler.core.query;

/**
 * Thrown when the profiler backend cannot be found or started.
 */
public class BackendException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BackendException(String message) {
		super(message);
	}
}
