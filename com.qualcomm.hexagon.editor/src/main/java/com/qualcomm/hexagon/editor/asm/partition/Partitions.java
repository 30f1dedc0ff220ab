package com.qualcomm.hexagon.editor.asm.partition;

/**
 * One region of an assembly document found by the partitioning strategy (comment, preprocessor
 * or label run): document offsets of its start and end, its partition type and whether it is
 * folded when the editor opens.
 */
public class Partitions {
	private int start;
	private int end;
	@SuppressWarnings("unused")
	private String type;
	private boolean foldByDefault;

	public Partitions(int start, int end, String type, boolean foldByDefault) {
		this.start = start;
		this.end = end;
		this.type = type;
		this.foldByDefault = foldByDefault;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public boolean getFoldByDefault() {
		return foldByDefault;
	}
}
