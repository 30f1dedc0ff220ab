/*
 * Orders files by name, ignoring case. The order is ascending when built with SWT.UP and reversed
 * for any other direction value.
 */
package com.qualcomm.hexagon.ra.backend.core;

import java.io.File;
import java.util.Comparator;

import org.eclipse.swt.SWT;

public class FileCompareName implements Comparator<File>{

	private int direction;

	public FileCompareName(int dir){
		direction=dir;
		
	}
	@Override
	public int compare(File ft1, File ft2) {

		int r=ft1.getName().compareToIgnoreCase(ft2.getName());
		return (direction==SWT.UP)?r:r*-1;
	}

}
