/*
 * Defines the string keys for assembly partition and token types, which the partitioning strategy
 * compares by reference against the scanner's token data.
 */
package com.qualcomm.hexagon.editor.asm.partition;

/**
 * Interface defining ASM partitions
 */
public interface IHexAsmPartitions 
{
	public static final String HEXASM_PARTITIONING 		= "__hexasm_partitioning";
	public static final String HEXASM_COMMENT 			= "__hexasm_comment";
	public static final String HEXASM_PREPROCESSOR 		= "__hexasm_preprocessor";
	public static final String HEXASM_LABEL 			= "__hexasm_label";

	public static final String[] ALL_PARTITIONS 		= { HEXASM_COMMENT, HEXASM_PREPROCESSOR};

}
