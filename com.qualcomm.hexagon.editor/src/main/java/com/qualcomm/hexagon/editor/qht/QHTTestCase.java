/*
 * Plain record of one test case: name, file paths, run flag and result text, which starts as
 * "None".
 */
package com.qualcomm.hexagon.editor.qht;

public class QHTTestCase {
	String Name;
	String ConfigFile;
	boolean RunStatus;
	String Output;
	String Input;
	String Reference;
	String RunResult;


	QHTTestCase(String nm, String cfg, String op, String ip, String ref, boolean rs) {
		Name = nm;
		ConfigFile = cfg;
		RunStatus = rs;
		Output = op;
		Input = ip;
		Reference = ref;
		RunResult = "None"; //$NON-NLS-1$
	}
}
