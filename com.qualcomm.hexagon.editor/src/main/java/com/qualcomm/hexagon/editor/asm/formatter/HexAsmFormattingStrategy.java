package com.qualcomm.hexagon.editor.asm.formatter;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;
import com.qualcomm.hexagon.editor.asm.HexAsmEditor;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.jface.text.TypedPosition;
import org.eclipse.jface.text.formatter.ContextBasedFormattingStrategy;
import org.eclipse.jface.text.formatter.FormattingContextProperties;
import org.eclipse.jface.text.formatter.IFormattingContext;
import org.eclipse.text.edits.MalformedTreeException;
import org.eclipse.text.edits.TextEdit;

/**
 * Formats one partition at a time. The document and partition come from the context in
 * formatterStarts.
 */
public class HexAsmFormattingStrategy extends ContextBasedFormattingStrategy {

  IDocument document;
  TypedPosition partition;

  HexAsmEditor editor;

  public HexAsmFormattingStrategy(HexAsmEditor editor) {
    this.editor = editor;
  }

  @Override
  public void format() {
    // Without both values from formatterStarts, the call does nothing.
    if (document == null || partition == null)
      return;

    try {
      // The region starts inside a multi-line comment only when a comment partition runs on
      // past its start; a comment that opens there (a "//" line, say) is taken by the formatter.
      HexAsmCodeFormatter codeFormatter = new HexAsmCodeFormatter(TextUtilities.getContentType(
          document, "__hexasm_partitioning", partition.offset, true).equals("__hexasm_comment"));
      // The edit covers only the partition's text and range. It starts at the level from
      // getFirstLineIndentationLevel and uses the document's delimiter.
      TextEdit edit = codeFormatter.format(0,
          document.get(partition.offset, partition.length), partition.offset,
          partition.length, getFirstLineIndentationLevel(),
          TextUtilities.getDefaultLineDelimiter(document));
      edit.apply(document);
      // Error markers are refreshed after the text has changed.
      editor.markErrors();

    } catch (MalformedTreeException e) {
      HexagonEditorPlugin.log(e); // log the exception so that the we know
      // about it.
    } catch (BadLocationException e) {
      HexagonEditorPlugin.log(e); // log the exception so that the we know
      // about it.
    }
  }

  @Override
  public void formatterStarts(IFormattingContext context) {
    Object property = context
        .getProperty(FormattingContextProperties.CONTEXT_PARTITION);
    // A missing or differently typed property leaves the value from an earlier run in place.
    if (property instanceof TypedPosition)
      partition = (TypedPosition) property;

    property = context
        .getProperty(FormattingContextProperties.CONTEXT_MEDIUM);
    if (property instanceof IDocument)
      document = (IDocument) property;
  }

  /**
   * This function determines the indentation level of the first
   * line of the partition. The assumption is that the code
   * before the current partition is properly indented. The nearest
   * preceding brace that lies in code decides the level.
   * 
   * @return 2 if that brace is an opening one, otherwise 1.
   */
  private int getFirstLineIndentationLevel() {
    String file = document.get();
    int index = partition.getOffset() - 1;
    // Braces outside "code" partitions are skipped. A partition at offset 0 has no text before it
    // and gets level 1.
    while (index >= 0) {
      if (((file.charAt(index) == '}') || (file.charAt(index) == '{'))
          && editor.getAbstractedHexAsmContentType(index).equals("code")) {
        break;
      }
      index--;
    }

    if (index < 0)
      return 1;
    else if (file.charAt(index) == '{')
      return 2;
    else
      return 1;
  }

}
