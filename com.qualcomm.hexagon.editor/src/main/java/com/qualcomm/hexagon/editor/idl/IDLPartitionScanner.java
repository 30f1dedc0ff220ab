/*
 * Splits an IDL document into comment, preprocessor and default partitions for the Eclipse
 * partitioner. setRange or setPartialRange copies the requested region into a char buffer and
 * picks the starting state, then nextToken is called repeatedly. It reads the buffer through read
 * and unread, where 0 marks the end of the buffer, and reports each token's offset and length in
 * document coordinates. When scanning resumes inside a preprocessor line or a block comment, the
 * token is stretched back to the partition start, and helper scans look at document text before
 * the region to decide whether a block comment is still open.
 */
package com.qualcomm.hexagon.editor.idl;

import com.qualcomm.hexagon.editor.HexagonEditorPlugin;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.IPartitionTokenScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

public class IDLPartitionScanner implements IPartitionTokenScanner, IIDLPartitions {

    /**
     * DEFAULT means scanning starts at a partition boundary; the other two states mean a partial
     * range resumes inside a partition of that type.
     */
    private final int INSIDE_PREPROCESSOR = 1;

    private final int INSIDE_ML_COMMENT = 2;

    private final int DEFAULT = -1;

    /**
     * These token data strings are the content types that the viewer configuration lists and that
     * setPartialRange compares against.
     */
    IToken commentToken = new Token("__idl_comment");

    IToken preprocessorToken = new Token("__idl_preprocessor");

    IDocument document;

    int tokenOffset;

    int tokenLength;

    /**
     * Document offset of buffer[0]; adding bufferIndex turns a buffer position into a document
     * offset.
     */
    int scanRegionOffset;

    int scanRegionLength;

    /**
     * Start of the partition being resumed, or DEFAULT (-1) after setRange.
     */
    int partitionOffset;

    String contentType;

    int state;

    boolean partialSet = true;

    char[] buffer;

    int bufferIndex;

    int bufferLength;

    /**
     * Starts a full scan in the DEFAULT state with no partition to resume.
     */
    public void setRange(IDocument document, int offset, int length) {
        this.document = document;
        scanRegionOffset = offset;
        scanRegionLength = length;
        partitionOffset = DEFAULT;
        contentType = null;
        try {
            buffer = document.get(offset, length).toCharArray();
            bufferLength = buffer.length;
        } catch (BadLocationException e) {

        }
        bufferIndex = 0;
        state = DEFAULT;
    }

    /**
     * Resumes scanning inside an existing partition: the content type picks the first state, and
     * partitionOffset is kept so that a resumed token can start before offset.
     */
    public void setPartialRange(IDocument document, int offset, int length, String contentType, int partitionOffset) {
        this.document = document;
        scanRegionLength = length;
        scanRegionOffset = offset;
        this.contentType = contentType;
        this.partitionOffset = partitionOffset;
        try {
            buffer = document.get(offset, length).toCharArray();
            bufferLength = buffer.length;
        } catch (BadLocationException e) {
        }
        bufferIndex = 0;
        if (contentType == "__idl_comment")
            state = INSIDE_ML_COMMENT;
        else if (contentType == "__idl_preprocessor")
            state = INSIDE_PREPROCESSOR;
        else
            state = DEFAULT;

    }

    public int getTokenOffset() {
        return tokenOffset;
    }

    public int getTokenLength() {
        return tokenLength;
    }

    /**
     * The first character is read before the state is checked, so in both resumed states ch
     * already holds the region's first character when their loops start.
     */
    public IToken nextToken() {

        // Document offset of the token's first character, taken before read moves bufferIndex
        // forward.
        int readOffset = (bufferIndex + scanRegionOffset);
        int readLength = 0;
        char ch = read();
        readLength++;
        boolean seenBackSlash = false;
        boolean seenDefinePP = false;
        boolean commentBreakFlag = false;

        if (state == DEFAULT) {
            switch (ch) {
                case 0:
                    return Token.EOF;

                case '/':
                    ch = read();
                    ++readLength;
                    if (ch == '/') {
                        // A line comment runs up to and including the newline. At the end of the
                        // region the count taken for the 0 is removed, so "//ab" at the end gives
                        // length 4, not 5.
                        while (ch != '\n' && ch != 0) {
                            ch = read();
                            ++readLength;
                        }
                        if (ch == 0)
                            --readLength;
                        tokenLength = readLength;
                        tokenOffset = readOffset;
                        state = DEFAULT;
                        return commentToken;
                    } else if (ch == '*') {
                        // The block comment ends at the first '/' that directly follows '*', and
                        // commentBreakFlag records whether the previous character was '*'. A
                        // comment with no close runs to the end of the region.
                        while (true) {
                            ch = read();
                            ++readLength;
                            if (ch == 0) {
                                --readLength;
                                break;
                            }
                            if (ch == '/' && commentBreakFlag) {
                                break;
                            }
                            if (ch == '*') {
                                commentBreakFlag = true;
                            } else {
                                commentBreakFlag = false;
                            }
                        }
                        tokenLength = readLength;
                        tokenOffset = readOffset;
                        state = DEFAULT;
                        return commentToken;
                    } else {
                        return Token.UNDEFINED;
                    }

                case '#':
                    /* First char on line is # */
                    if (isFirstOnLine(scanRegionOffset + bufferIndex - 1)) {
                        // bufferIndex points just after '#', so only "#define" with no space
                        // between the two turns on backslash line continuation.
                        if (isDefinePP(bufferIndex)) {
                            seenDefinePP = true;
                        }
                        while (true) {
                            ch = read();
                            readLength++;
                            // A backslash inside a #define makes the next newline continue the
                            // directive. Any character other than '\r' clears that, so a backslash
                            // followed by CR LF still continues.
                            if ((ch == '\\') && seenDefinePP) {
                                seenBackSlash = true;
                                continue;
                            }
                            if ((ch == '\n') && seenBackSlash) {
                                seenBackSlash = false;
                                continue;
                            }
                            if (ch == '\n')
                                break;
                            if (ch == 0) {
                                --readLength;
                                break;
                            }
                            // A '/' followed by '/' or '*' ends the directive before the comment:
                            // both characters are unread, so the next call starts a comment token
                            // there. Otherwise the lookahead is pushed back and readLength is
                            // lowered so the lookahead is not counted twice.
                            if (ch == '/') {
                                seenBackSlash = false;
                                ch = read();
                                ++readLength;
                                if ((ch == '/') || (ch == '*')) {
                                    unread();
                                    unread();
                                    readLength -= 2;
                                    break;
                                }
                                if (ch != 0)
                                    unread();
                                --readLength;
                                continue;
                            }
                            if (ch == '\r')
                                continue;
                            seenBackSlash = false;
                        }

                        tokenLength = readLength;
                        tokenOffset = readOffset;

                        state = DEFAULT;
                        return preprocessorToken;
                    }
                    return Token.UNDEFINED;

                // Default text is skipped up to the next '#' or '/', which is unread so the next
                // call can test it; no token offset or length is set on this path.
                default:
                    while (true) {
                        ch = read();
                        if (ch == 0)
                            return Token.UNDEFINED;
                        if (ch == '#')
                            break;
                        if (ch == '/')
                            break;
                    }
                    unread();
                    return Token.UNDEFINED;
            }

        }

        // The resumed directive starts with the character already read and stops at a newline that
        // has no backslash before it, at the end of the region, or at a comment start; here a
        // backslash continues any directive, not only #define.
        if (state == INSIDE_PREPROCESSOR) {
            seenBackSlash = false;
            while (true) {
                if (ch == '\\') {
                    seenBackSlash = true;
                } else if (ch == '\n' && seenBackSlash) {
                    seenBackSlash = false;
                } else if (ch == '\n') {
                    // The length adds the part of the partition that lies before the region:
                    // partitionOffset 100, scanRegionOffset 110 and 6 characters read through the
                    // newline give offset 100 and length 16.
                    tokenOffset = partitionOffset;
                    tokenLength = readLength + scanRegionOffset - tokenOffset;
                    state = DEFAULT;
                    return preprocessorToken;
                } else if (ch == 0) {
                    --readLength;
                    tokenOffset = partitionOffset;
                    tokenLength = readLength + scanRegionOffset - tokenOffset;
                    state = DEFAULT;
                    return preprocessorToken;
                } else if (ch == '/') {
                    seenBackSlash = false;
                    ch = read();
                    ++readLength;
                    if ((ch == '/') || (ch == '*')) {
                        unread();
                        unread();
                        readLength -= 2;
                        tokenOffset = partitionOffset;
                        tokenLength = readLength + scanRegionOffset - tokenOffset;
                        state = DEFAULT;
                        return preprocessorToken;
                    }
                    if (ch != 0)
                        unread();
                    --readLength;
                } else if (ch == '\r') {
                    // ignore
                } else {
                    seenBackSlash = false;
                }
                ch = read();
                ++readLength;
            }
        }

        if (state == INSIDE_ML_COMMENT) {
            int start = scanForwardForMLStart(0);
            while (start != -1)
            {
                // If outside a single line comment:
                if (!insideSLComment(start))
                {
                    // Look for valid end of comment:
                    int end = scanForwardForMLEnd(start+2);

                    // If no end, this comment is still open.
                    if (end == -1)
                    {
                        break;
                    }

                    // Valid comment found, update start.
                    start = scanForwardForMLStart(end+2);
                }
                else
                {
                    // Still inside a single line comment,skip ahead.
                    start = scanForwardForMLStart(start+2);
                }
            }
            int commentStart = start;
            // With no open comment, the first character is pushed back and the state reset, so the
            // next call scans it as default text.
            if (commentStart == -1) // there is no open multiline comment before the buffer
            {
                unread();
                state = DEFAULT;
                return Token.UNDEFINED;
            }
            // Finds the end the same way as the default-state block comment, going on from the
            // first character in the buffer.
            while (true) {
                if (ch == 0) {
                    --readLength;
                    break;
                }
                if (ch == '/' && commentBreakFlag) {
                    break;
                }
                if (ch == '*') {
                    commentBreakFlag = true;

                } else {
                    commentBreakFlag = false;
                }
                ch = read();
                ++readLength;
            }
            tokenOffset = commentStart;
            tokenLength = readLength + scanRegionOffset - tokenOffset;
            state = DEFAULT;
            return commentToken;
        }
        return Token.UNDEFINED;

    }

    /**
     * Walks back from st to the start of its line and reports true if any '//' pair begins on that
     * line at or before st.
     */
    private boolean insideSLComment(int st)
    {
        boolean insideSLC = false;
        try{
            while (st >= 0 && document.getChar(st) != '\n')
            {
                if (document.getChar(st) == '/' && document.getChar(st + 1) == '/')
                {
                    insideSLC = true;
                    break;
                }
                st--;
            }
        }catch(BadLocationException e)
        {
            HexagonEditorPlugin.log(e);
        }
        return insideSLC;
    }

    /**
     * Walks back from offset-1 over whitespace. A newline or carriage return, or reaching the
     * start of the document, returns true; any other character returns false. Offset 0 returns
     * true at once.
     */
    private boolean isFirstOnLine(int offset) {
        --offset;
        if (offset < 0)
            return true;
        for (; offset >= 0; --offset) {
            try {
                char ch = document.getChar(offset);
                if (!Character.isWhitespace(ch))
                    return false;
                if (ch == '\n' || ch == '\r')
                    return true;
            } catch (BadLocationException e) {
                HexagonEditorPlugin.log(e);
            }
        }
        return true;
    }

    /**
     * Both forward scans stop before scanRegionOffset, so a pair that straddles the region start
     * is not matched. They return the offset of the pair's first character, which is why callers
     * add 2 to move past it.
     */
    private int scanForwardForMLStart(int offset) {
        for (; offset < scanRegionOffset; ++offset) {
            try {
                char ch = document.getChar(offset);
                if (ch == '/') {
                    if ((offset + 1) < scanRegionOffset && document.getChar(offset + 1) == '*')
                        return offset;
                }
            } catch (BadLocationException e) {
                HexagonEditorPlugin.log(e);
            }
        }
        return -1;
    }

    private int scanForwardForMLEnd(int offset) {
        for (; offset < scanRegionOffset; ++offset) {
            try {
                char ch = document.getChar(offset);
                if (ch == '*') {
                    if ((offset + 1) < scanRegionOffset && document.getChar(offset + 1) == '/')
                        return offset;
                }
            } catch (BadLocationException e) {
                HexagonEditorPlugin.log(e);
            }
        }
        return -1;
    }

    private char read() {
        if (bufferIndex >= bufferLength)
            return 0;
        else
            return buffer[bufferIndex++];
    }

    /**
     * Builds a String from the whole buffer on each call and tests for "define" starting at index.
     */
    private boolean isDefinePP(int index) {
        String temp = new String(buffer);
        if (temp.startsWith("define", index))
            return true; /*If it starts with "define" */
        else
            return false;
    }

    /**
     * Never goes below 0, so an unread at the start of the buffer has no effect.
     */
    private void unread() {
        if (bufferIndex != 0) {
            --bufferIndex;
        }
    }

}
