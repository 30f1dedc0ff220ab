package com.qualcomm.hexagon.ra.backend.parser;

/**
 * Unchecked, so it can leave Thread.run, which cannot declare checked exceptions.
 */
public class ParseException extends RuntimeException {
	private static final long serialVersionUID = 77550735289355280L;

	/**
	 * Short codes passed as the problem string; getProblem returns them unchanged.
	 */
	public final static String ERROR_SAX = "SAXError";
	public final static String ERROR_IO = "IOException";
	public final static String ERROR_CFG = "ConfigError";
	public final static String ERROR_EMPTY = "NoNodes";
	public final static String ERROR_UNEXP = "Unexpected";
	public final static String ERROR_XPATH = "Xpath";
	// General exception information
	private Exception storedException;
	private String problem;

	/**
	 * Parse Exception Constructor
	 * 
	 * @param problem
	 *            short description of the problem
	 * @param e
	 *            the actual enclosed exception that caused the problem. The
	 *            exception's information is used to create a meaningful error
	 *            message.
	 */
	public ParseException(String problem, Exception e) {
		this.problem = problem;
		storedException = e;
	}

	/**
	 * Without an enclosed exception, getContainerProblem returns "".
	 */
	public ParseException(String problem) {
		this.problem = problem;
	}

	/**
	 * get the short exception description.
	 * 
	 * @return description of the exception
	 */
	public String getProblem() {
		return problem;
	}

	/**
	 * get the enclosed exception's message. This can be empty, if there is no
	 * enclosed exception.
	 * 
	 * @return message of the enclosed exception
	 */
	public String getContainerProblem() {
		// An enclosed exception's getMessage may itself be null.
		if (storedException != null)
			return storedException.getMessage();
		else
			return "";
	}
}
