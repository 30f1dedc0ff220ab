package com.qualcomm.hexagon.ra.backend.parser;

/**
 * One line of the analyzer backend's output: the message text and its numeric code (the SESSION_*
 * codes of HexagonConstants, e.g. 35 for a progress percentage).
 */
public class ConsoleModel {
	private String message;
	private int type;

	public ConsoleModel(String message, int type) {
		this.message = message;
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public int getType() {
		return type;
	}
}
