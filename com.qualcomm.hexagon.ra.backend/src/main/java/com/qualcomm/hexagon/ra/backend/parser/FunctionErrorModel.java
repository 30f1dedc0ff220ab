package com.qualcomm.hexagon.ra.backend.parser;

/**
 * One warning the analyzer backend reported for a function (RA_FuncWarningList.xml). The error
 * list shows it as a row; the line number is text because the backend may not know it.
 */
public class FunctionErrorModel {
	private String key;
	private String path;
	private String lineNum;
	private String message;

	public FunctionErrorModel(String key, String path, String lineNum, String message) {
		this.key = key;
		this.path = path;
		this.lineNum = lineNum;
		this.message = message;
	}

	/**
	 * @return key (mangled name) of the function the warning belongs to
	 */
	public String getKey() {
		return key;
	}

	public String getPath() {
		return path;
	}

	public String getLineNum() {
		return lineNum;
	}

	public String getMessage() {
		return message;
	}
}
