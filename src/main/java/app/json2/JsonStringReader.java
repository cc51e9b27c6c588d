/*
 * Reads JSON tokens straight from an in-memory string, keeping the cursor in the inherited pos
 * field. Every token method first calls skipWhitespace to move pos past blanks and comments, then
 * inspects the character found there. A pos of -1 marks a finished reader and is treated like end
 * of input. peekByte leaves pos on the token character, while nextByte and consume move one past
 * it, so a peek followed by nextByte sees the same character.
 */
package app.json2;

import kotlin.text.StringsKt;

public final class JsonStringReader extends JsonReaderBase {
    /**
     * Classifies the next significant character with CharTokens.tokenClass and parks pos on it, so
     * a later nextByte or consume reads that same character; at end of input it returns 10 without
     * moving pos.
     */
    @Override // app.json2.JsonReaderBase
    public final byte peekByte() {
        int i = skipWhitespace();
        String input = this.input;
        if (i < input.length() && i != -1) {
            this.pos = i;
            return CharTokens.tokenClass(input.charAt(i));
        }
        return 10;
    }

    /**
     * Works like peekByte but advances past the character: for input "  [" with pos 0 it returns
     * the class of '[' and leaves pos at 3.
     */
    @Override // app.json2.JsonReaderBase
    public final byte nextByte() {
        int i = skipWhitespace();
        String input = this.input;
        if (i < input.length() && i != -1) {
            this.pos = i + 1;
            return CharTokens.tokenClass(input.charAt(i));
        }
        return 10;
    }

    // Skips whitespace as well as line and block comments; returns the new position.
    @Override // app.json2.JsonReaderBase
    public final int skipWhitespace() {
        // A pos of -1 is returned unchanged, so callers keep treating the reader as finished.
        int i = this.pos;
        if (i == -1) {
            return i;
        }
        while (true) {
            String input = this.input;
            if (i >= input.length()) {
                break;
            }
            char c = input.charAt(i);
            if (c != ' ' && c != '\n' && c != '\r' && c != '\t') {
                // A slash that does not open a comment, including a slash that is the last
                // character, ends the scan and is left for the token methods.
                if (c != '/') {
                    break;
                }
                int next = i + 1;
                if (next >= input.length()) {
                    break;
                }
                char charAt = input.charAt(next);
                if (charAt == '*') {
                    i += 2;
                    i = StringsKt.indexOf(input, "*/", i, false);
                    if (i == -1) {
                        // The cursor is moved to end of input before the error is raised.
                        this.pos = input.length();
                        JsonReaderBase.fail(this, "Expected end of the block comment: \"*/\", but had EOF instead", 0, (String) null, 6);
                        throw null;
                    }
                    i += 2;
                    continue;
                }
                if (charAt != '/') {
                    break;
                }
                i += 2;
                // A newline found here is stepped over by the increment below; a line comment with
                // no newline runs to end of input.
                i = StringsKt.indexOf(input, '\n', i, false);
                if (i == -1) {
                    i = input.length();
                    continue;
                }
            }
            i++;
        }
        this.pos = i;
        return i;
    }

    /**
     * Requires the next significant character to equal c; at end of input pos becomes -1 before
     * expect raises the error.
     */
    @Override // app.json2.JsonReaderBase
    public final void consume(char c) {
        int i = skipWhitespace();
        String input = this.input;
        if (i >= input.length() || i == -1) {
            this.pos = -1;
            expect(c);
            throw null;
        }
        char ch = input.charAt(i);
        // pos moves past the character before the comparison, so on a mismatch it already points
        // beyond the wrong character when expect is called.
        this.pos = i + 1;
        if (ch != c) {
            expect(c);
            throw null;
        }
    }

    /**
     * True only when a character remains and it is not ',', ':', ']' or '}', e.g. false at "]" and
     * true at a quote or digit; pos is left on that character.
     */
    @Override // app.json2.JsonReaderBase
    public final boolean isValueStart() {
        int i = skipWhitespace();
        return i < this.input.length() && i != -1 && this.input.charAt(i) != ',' && this.input.charAt(i) != ':' && this.input.charAt(i) != ']' && this.input.charAt(i) != '}';
    }

    public JsonStringReader(String str) {
        super(str);
    }
}
