/*
 * Gives each document set up through the file buffers an IDL partitioner that splits its text into
 * IDLPartitionScanner partitions.
 */
package com.qualcomm.hexagon.editor.idl;

import org.eclipse.core.filebuffers.IDocumentSetupParticipant;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.rules.FastPartitioner;

public class IDLDocumentSetupParticipant implements IDocumentSetupParticipant {

	@Override
	public void setup(IDocument document) {

		IDocumentPartitioner partitioner = new FastPartitioner(new IDLPartitionScanner(),
				IIDLPartitions.ALL_PARTITIONS);

		// Extension-3 documents keep the partitioner under a named partitioning, so the default
		// one is left alone; connect then partitions the existing text.
		if (document instanceof IDocumentExtension3) {
			IDocumentExtension3 extension3 = (IDocumentExtension3) document;
			extension3.setDocumentPartitioner("__idl_partitioning", partitioner); //$NON-NLS-1$
		} else {
			document.setDocumentPartitioner(partitioner);
		}
		partitioner.connect(document);
	}
}
