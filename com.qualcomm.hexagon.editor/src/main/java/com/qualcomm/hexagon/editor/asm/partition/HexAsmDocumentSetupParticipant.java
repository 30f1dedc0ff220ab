package com.qualcomm.hexagon.editor.asm.partition;

import com.qualcomm.hexagon.editor.asm.scanner.HexAsmPartitionScanner;

import org.eclipse.core.filebuffers.IDocumentSetupParticipant;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.rules.FastPartitioner;

/**
 * Installs the assembly partitioning (comments and preprocessor lines) on the documents of
 * assembly files, under the name the assembly editor queries.
 */
public class HexAsmDocumentSetupParticipant implements IDocumentSetupParticipant {

	@Override
	public void setup(IDocument document) {
		IDocumentPartitioner partitioner = new FastPartitioner(new HexAsmPartitionScanner(),
				IHexAsmPartitions.ALL_PARTITIONS);
		if (document instanceof IDocumentExtension3)
			((IDocumentExtension3) document).setDocumentPartitioner(IHexAsmPartitions.HEXASM_PARTITIONING, partitioner);
		else
			document.setDocumentPartitioner(partitioner);
		partitioner.connect(document);
	}
}
