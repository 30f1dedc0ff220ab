package com.qualcomm.hexagon.editor.asm.scanner;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;
import com.qualcomm.hexagon.editor.asm.partition.IHexAsmPartitions;

import java.util.HashMap;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.rules.IPartitionTokenScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * Partition scanner for Hexagon assembly language
 * This handles partitioning of Preprocessor and Multi line comments.
 */
public class HexAsmPartitionScanner implements IPartitionTokenScanner,
IHexAsmPartitions {
    // States of comment with embedded directive parsing
    private final int INSIDE_PREPROCESSOR = 1;
    private final int INSIDE_ML_COMMENT = 2;
    /**
     * Means no partition is open; every path out of the preprocessor and multi-line comment states
     * sets the state back to this value.
     */
    private final int DEFAULT = -1;
    /**
     * Maps a label name to the document offset where the label text starts. An entry stays until
     * a matching ".size" directive moves it to functionsFound.
     * setRange clears neither map, so entries from earlier ranges remain.
     */
    private HashMap<String, Integer> labelsFound = new HashMap<String, Integer>();

    /**
     * Maps a label name to a Position from the label start to just past the name in its matching
     * '.size' directive; a later match for the same name replaces the entry.
     */
    private HashMap<String, Position> functionsFound = new HashMap<String, Position>();

    public static final int INSIDE_LABEL = 1;
    public static final int OUTSIDE_LABEL = 0;

    // This token is used for comments.
    IToken commentToken = new Token("__hexasm_comment");

    // This token is used for assembly preprocessors
    IToken preprocessorToken = new Token("__hexasm_preprocessor");

    IDocument document;
    int tokenOffset;
    int tokenLength;
    /**
     * Document offset of buffer[0], so buffer index i is document offset scanRegionOffset + i;
     * every tokenOffset computation relies on this.
     */
    int scanRegionOffset;
    int scanRegionLength;
    /**
     * Document offset where a resumed partition began, used as tokenOffset when a preprocessor
     * partition is finished; setRange sets it to -1.
     */
    int partitionOffset;
    String contentType;
    int state;
    boolean partialSet = true;
    /**
     * Copy of the range text; read returns '\0' once bufferIndex reaches bufferLength, so '\0'
     * marks end of input and a NUL character in the text is treated the same.
     */
    char[] buffer;
    int bufferIndex;

    int bufferLength;

    public int getBufferLength(){
        return this.bufferLength;
    }

    public int getBufferIndex(){
        return this.bufferIndex;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.text.rules.ITokenScanner#setRange(org.eclipse.jface.text.IDocument, int, int)
     */

    public void setRange(IDocument doc, int offset, int length) {
        document = doc;
        scanRegionOffset = offset;
        scanRegionLength = length;
        partitionOffset = -1;
        contentType = null;
        try {
            // On a BadLocationException the exception is swallowed and buffer and bufferLength
            // keep the previous range's values.
            buffer = document.get(offset, length).toCharArray();
            bufferLength = buffer.length ;
        } catch (BadLocationException e) {
        }
        bufferIndex = 0;
        state = DEFAULT;
    }

    /**
     * Resumes scanning inside a partition that began at partOffset, before the range; the content
     * type picks the starting state, so nextToken first completes the open comment or directive.
     */
    public void setPartialRange(IDocument doc, int offset, int length,
            String type, int partOffset) {
        document = doc;
        scanRegionOffset = offset;
        scanRegionLength = length;
        contentType = type;
        partitionOffset = partOffset;
        try {
            buffer = document.get(offset, length).toCharArray();
            bufferLength = buffer.length ;
        } catch (BadLocationException e) {
        }
        bufferIndex = 0;
        if (contentType == "__hexasm_comment")
            state = INSIDE_ML_COMMENT;
        else if (contentType == "__hexasm_preprocessor")
            state = INSIDE_PREPROCESSOR;
        else
            state = DEFAULT;
    }


    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.text.rules.ITokenScanner#getTokenOffset()
     */

    public int getTokenOffset() {
        return tokenOffset;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.text.rules.ITokenScanner#getTokenLength()
     */

    public int getTokenLength() {
        return tokenLength;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.text.rules.ITokenScanner#nextToken()
     */

    public IToken nextToken(){
        // Document offset of the first character this call reads, used as tokenOffset by the
        // branches that start a new partition.
        int readOffset = bufferIndex + scanRegionOffset;
        int readLength = 0;
        char ch = read();
        ++readLength ;
        boolean seenBackSlash = false;
        boolean seenDefinePP = false;
        boolean commentBreakFlag = false;

        if (state == DEFAULT) {
            switch (ch) {
            // Reached when read has run past the end of the buffer.
            case '\0' :
                return Token.EOF;
            case '#' :
                // Only handle preprocessors at the beginning of a line
                if (!isFirstOnLine(scanRegionOffset + bufferIndex - 1))
                    return Token.UNDEFINED;
                // If we encounter a #define, we flag this (so
                // we know to look for multi-line macros)
                if (isDefinePP(bufferIndex))
                    seenDefinePP = true;
                // Reads to the end of the directive. bufferIndex sits just after '#', so "#define
                // X" may continue past a trailing backslash, while "# define X" and other
                // directives end at the first line feed.
                while (true) {
                    ch = read();
                    ++readLength ;
                    // Handle preprocessor with multi-line
                    if (ch == '\\' && seenDefinePP) {
                        seenBackSlash = true;
                        continue;
                    }
                    if (ch == '\n' && seenBackSlash) {
                        seenBackSlash = false;
                        continue;
                    }
                    // Unless in a backslash escaped multi-line macro,
                    // we terminate on the first newline
                    if (ch == '\n')
                        break;
                    // The end marker was counted but is not text, so the length drops by one.
                    if (ch == '\0') {
                        --readLength;
                        break;
                    }

                    if (ch == '/') {
                        seenBackSlash = false;
                        ch = read();
                        ++readLength;
                        if (ch == '/' || ch == '*') {
                            unread();
                            unread();
                            readLength -= 2;
                            break;
                        } else {
                            if (ch != '\0')
                                unread();
                            --readLength;
                        }
                        continue;
                    }

                    // A carriage return keeps a pending line continuation
                    if (ch == '\r') {
                    } else
                        seenBackSlash = false;
                }
                // Tag the preprocessor, and reset ourselves to
                // avoid any embedded comment handling.
                tokenLength = readLength;
                tokenOffset = readOffset;
                state = DEFAULT;
                return preprocessorToken;
            case ':' :
                // Walks back from the colon to the previous whitespace or the range start to
                // collect the label name. Example: in "  foo:" the ':' is at index 5. The walk
                // reads 'o', 'o', 'f', stops at the blank at index 1 and stores "foo" with the
                // document offset of index 2.
                final int tempLabelStart = bufferIndex - 1;
                final StringBuilder labelName = new StringBuilder();
                int tempHelper = tempLabelStart;
                while (tempHelper > 0) {
                    tempHelper--;
                    final char temp = this.buffer[tempHelper];
                    if (Character.isWhitespace(temp) || temp == '\0') {
                        tempHelper++;
                        break;
                    }
                    labelName.append(temp);
                }
                this.labelsFound.put(labelName.reverse().toString(), tempHelper + scanRegionOffset);
                // Falls to the final return, so a colon yields Token.UNDEFINED; a later colon with
                // the same name overwrites the stored start.
                break;
            case '.' :

                // Takes the first stored label, in HashMap order, whose start lies at or before
                // this dot and whose name follows "size". Example: with text "foo:\n.size foo" at
                // range offset 0, "foo" is stored at 0. The dot is read at index 5,
                // searchForString moves bufferIndex to 14, and the token and Position cover
                // offsets 0 to 14.
                for (final String key : this.labelsFound.keySet())
                    if ((this.labelsFound.get(key) != null)
                            && (this.labelsFound.get(key) >= 0)
                            && (this.bufferIndex + this.scanRegionOffset - this.labelsFound.get(key) >= 0)
                            && (this.searchForString(new String[] { "size", //$NON-NLS-1$
                            key }))) {

                        // Offset and length here are document-based, like the stored label start.
                        this.tokenOffset = this.labelsFound.get(key);
                        this.tokenLength = this.bufferIndex + this.scanRegionOffset - this.tokenOffset;
                        try {
                            this.functionsFound.put(key, new Position(this.labelsFound.get(key), this.tokenLength));
                        } catch (final Exception ex) {
                            System.out.println("Formatting " + key + " : " //$NON-NLS-1$//$NON-NLS-2$
                                    + ex.getMessage());
                        }
                        // Returning right after the removal means the key-set iterator is never
                        // advanced after the map changes.
                        this.labelsFound.remove(key);
                        return new Token("__hexasm_label");
                    }
                // With no matching label the dot gives Token.UNDEFINED through the final return.
                break;
            case '/' :
                ch = read();
                ++readLength;
                // A '//' comment runs to the line end. A line feed is counted into the token,
                // while a carriage return is consumed but not counted, and end of buffer is not
                // counted.
                if (ch == '/') {
                    while ((ch != '\r') && (ch != '\n') && (ch != '\0')) {
                        ch = read();
                        ++readLength ;
                    }
                    if ((ch == '\0') || (ch == '\r'))
                        --readLength ;
                    tokenLength = readLength;
                    tokenOffset = readOffset;
                    state = DEFAULT;
                    return commentToken;
                }
                if (ch == '*') {
                    while (true) {
                        ch = read();
                        ++readLength ;
                        if (ch == '\0') {
                            --readLength ;
                            break;
                        }
                        if (ch == '/') {
                            if (commentBreakFlag)
                                break;
                        } else if (ch == '*')
                            commentBreakFlag = true;
                        else
                            commentBreakFlag = false;
                    }
                    // Tag the comment as multi-line, and reset ourselves to
                    // avoid any embedded comment handling.
                    tokenLength = readLength;
                    tokenOffset = readOffset;
                    state = DEFAULT;
                    return commentToken;
                }
                // A '/' followed by any other character: both are consumed and no partition is
                // made.
                return Token.UNDEFINED;
            default :
                // Plain text: consumes characters up to one that could start another branch.
                while (true) {
                    ch = read();
                    if (ch == '\0')
                        return Token.UNDEFINED;
                    if (ch == ':' || ch == '#' || ch == '/' || ch == '.') {
                        // Leave the delimiter for the next call.
                        unread();
                        return Token.UNDEFINED;
                    }
                }
            }
        } else if (state == INSIDE_PREPROCESSOR) {
            // Finishes a directive that began at partitionOffset; unlike the '#' branch, any
            // backslash continues the line. Example: partitionOffset 100, scanRegionOffset 120 and
            // a line feed at buffer index 4 give readLength 5 and a token at 100 of length 25,
            // newline included.
            seenBackSlash = false;
            while (true) {
                if (ch == '\\')
                    seenBackSlash = true;
                else if (ch == '\n' && seenBackSlash)
                    seenBackSlash = false;
                else if (ch == '\n') {
                    tokenOffset = partitionOffset;
                    tokenLength = readLength + scanRegionOffset - tokenOffset;
                    state = DEFAULT;
                    return preprocessorToken;
                } else if (ch == '\0') {
                    // Let the next guy EOF.
                    --readLength;
                    tokenOffset = partitionOffset;
                    tokenLength = readLength + scanRegionOffset - tokenOffset;
                    state = DEFAULT;
                    return preprocessorToken;
                } else if (ch == '/') {
                    seenBackSlash = false;
                    ch = read();
                    ++readLength;
                    // Stops before a following comment as in the '#' branch, leaving both
                    // characters for the next call.
                    if (ch == '/' || ch == '*') {
                        unread();
                        unread();
                        readLength -= 2;
                        tokenOffset = partitionOffset;
                        tokenLength = readLength + scanRegionOffset
                        - tokenOffset;
                        state = DEFAULT;
                        return preprocessorToken;
                    }
                    if (ch != '\0')
                        unread();
                    --readLength;
                } else if (ch != '\r')
                    seenBackSlash = false;
                ch = read();
                ++readLength;
            }
        } else if (state == INSIDE_ML_COMMENT) {
            int beginIndex = scanForwardForMLStart(0);
            while (beginIndex != -1) {
                if (!insideSLComment(beginIndex)) {
                    final int endIndex = scanForwardForMLEnd(beginIndex + 2);
                    if (endIndex != -1) { // end comment found
                        beginIndex = scanForwardForMLStart(endIndex + 2);
                    } else {
                        break;
                    }
                } else {
                    beginIndex = scanForwardForMLStart(beginIndex + 2);
                }
            }
            // With no open comment, the character already read is pushed back, and the next call
            // scans it in the default state.
            if (beginIndex == -1) {
                unread();
                state = DEFAULT;
                return Token.UNDEFINED;
            }
            while (true) {
                if (ch == '\0') {
                    --readLength ;
                    break;
                }
                if (ch == '/') {
                    if (commentBreakFlag)
                        break;
                } else if (ch == '*')
                    commentBreakFlag = true;
                else
                    commentBreakFlag = false;
                ch = read();
                ++readLength ;
            }
            // beginIndex of comment
            tokenOffset = beginIndex;
            tokenLength = readLength + scanRegionOffset - tokenOffset;
            state = DEFAULT;
            return commentToken;
        }
        return Token.UNDEFINED;
    }

    private boolean insideSLComment(int searchLocation) {
        try {
            for (int offset = searchLocation; offset >= 0
                    && document.getChar(offset) != '\n'; offset--) {
                if (document.getChar(offset) == '/'
                        && document.getChar(offset + 1) == '/')
                    return true;
            }
        } catch (BadLocationException e) {
            HexagonEditorPlugin.log(e);
        }
        return false;
    }

    /**
     * checks to see if the offset provided is the first object on the line.
     *
     * @param offset0 -
     *             the offset to check
     * @return - true if it is the first thing on the line, false otherwise
     */
    private boolean isFirstOnLine(final int offset0) {
        // offset0 is the document offset of the '#'. Any non-whitespace before it gives false; a
        // line feed, a carriage return or the document start gives true. Line breaks pass the
        // whitespace test first because Character.isWhitespace counts them.
        int offset = offset0 - 1;
        if (offset < 0)
            return true;
        while (offset >= 0) {
            try {
                final char curChar = document.getChar(offset);
                if (!Character.isWhitespace(curChar))
                    return false;
                if ((curChar == '\n') || (curChar == '\r')) {
                    return true;
                }
            } catch (BadLocationException e) {
                HexagonEditorPlugin.log(e);
            }
            --offset;
        }
        return true;
    }

    private int scanForwardForMLStart(int offset) {
        while (offset < scanRegionOffset) {
            try {
                final char ch = document.getChar(offset);
                if (ch == '/') {
                    // look at the next char for the comment opener
                    if (offset + 1 < scanRegionOffset) {
                        if (document.getChar(offset + 1) == '*') {
                            return offset;
                        }
                    }
                }
            } catch (BadLocationException e) {
                HexagonEditorPlugin.log(e);
            }
            ++offset;
        }
        return -1;
    }

    private int scanForwardForMLEnd(int offset) {
        while (offset < scanRegionOffset) {
            try {
                final char ch = document.getChar(offset);
                if (ch == '*') {
                    // look at the next char for the comment closer
                    if (offset + 1 < scanRegionOffset) {
                        if (document.getChar(offset + 1) == '/')
                            return offset;
                    }
                }
            } catch (BadLocationException e) {
                HexagonEditorPlugin.log(e);
            }
            offset++;
        }
        return -1;
    }

    private char read() {
        if (this.bufferIndex >= this.bufferLength)
            return '\0';
        return this.buffer[this.bufferIndex++];
    }

    /**
     * Builds a String from the whole buffer on each call to test whether "define" starts exactly
     * at index.
     */
    private boolean isDefinePP(final int index) {
        final String temp = new String(this.buffer);
        return temp.startsWith("define", index);
    }

    /**
     * Never moves below 0. Callers skip unread after reading the '\0' end marker, because that
     * read did not advance bufferIndex.
     */
    private void unread() {
        if (this.bufferIndex != 0)
            --this.bufferIndex;
    }

    /**
     * Matches each word in turn from bufferIndex, skipping whitespace before each word.
     * bufferIndex moves past the last word only when every word matches. Running past the buffer
     * throws, which is caught and gives false.
     */
    private boolean searchForString(final String[] stringToSearch) {
        int index = this.bufferIndex;
        try {
            for (final String word : stringToSearch) {
                while (this.getBufferIndex() < this.document.getLength())
                    if (!Character.isWhitespace(this.buffer[index++])) {
                        index--;
                        break;
                    }
                if ((index < 0) || (index >= this.document.getLength()))
                    return false;
                for (int i = 0; i < word.length(); ++i) {
                    final char c = this.buffer[index++];
                    if (c != word.charAt(i)) {
                        index--;
                        return false;
                    }
                }
            }
            this.bufferIndex = index;
            return true;
        } catch (final Exception e) {
            return false;
        }
    }

    /**
     * Both getters return new HashMaps, so callers cannot change the scanner's maps, though the
     * Position values from getFunctions are the same objects.
     */
    public HashMap<String, Integer> getLabels() {
        return new HashMap<String, Integer>(
                this.labelsFound);
    }

    public HashMap<String, Position> getFunctions() {
        return new HashMap<String, Position>(
                this.functionsFound);
    }
}
