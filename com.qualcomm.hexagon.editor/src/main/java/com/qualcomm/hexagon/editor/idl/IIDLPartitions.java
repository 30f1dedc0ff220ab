package com.qualcomm.hexagon.editor.idl;

public interface IIDLPartitions {

	/**
	 * Name of the partitioning itself, not a content type. It is therefore left out of
	 * ALL_PARTITIONS.
	 */
	String IDL_PARTITIONING = "__idl_partitioning"; //$NON-NLS-1$
	String IDL_COMMENT = "__idl_comment"; //$NON-NLS-1$
	String IDL_PREPROCESSOR = "__idl_preprocessor"; //$NON-NLS-1$
	
	/**
	 * An array of all partition content types used by the IDL partitioning.
	 */
	String[] ALL_PARTITIONS = new String [] {		
		IDL_COMMENT,
		IDL_PREPROCESSOR
	};
		
}
