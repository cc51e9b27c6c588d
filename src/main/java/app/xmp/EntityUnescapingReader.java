/*
 * A pushback reader that turns control characters into spaces as text is read. Raw control
 * characters other than tab, line feed and carriage return become spaces, and so does a numeric
 * reference such as "&#7;" or "&#x1F;" that names one. read() runs a state machine over single
 * characters and keeps the text of a reference in progress in a local buffer. If that text stops
 * matching, it is pushed back and read again as ordinary text.
 */
package app.xmp;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

// Replaces control characters, raw or written as numeric character references, with spaces.
public final class EntityUnescapingReader extends PushbackReader {
    // 0 = plain text, 1 = after '&', 2 = after "&#", 3 = hex digits, 4 = decimal digits, 5 = replay pushed back chars
    public int state;
    public int charCode;
    public int digitCount;

    public EntityUnescapingReader(Reader reader) {
        // A pushback capacity of 8 fits the longest text ever replayed: "&#x" plus five hex
        // digits, or "&#" plus six decimal digits, counting the character that broke the match.
        super(reader, 8);
        this.state = 0;
        this.charCode = 0;
        this.digitCount = 0;
    }

    @Override // java.io.PushbackReader, java.io.FilterReader, java.io.Reader
    public final int read(char[] buffer, int offset, int length) throws IOException {
        // Scratch buffer for the characters of the reference being matched. pendingCount is its fill level.
        char[] pending = new char[8];
        int count = 0;
        int pendingCount = 0;
        loop0: while (true) {
            boolean gotChar = true;
            while (gotChar && count < length) {
                // Reads one character into the next free pending slot, so the characters of a
                // reference collect in order for a possible replay.
                gotChar = super.read(pending, pendingCount, 1) == 1;
                if (gotChar) {
                    char ch = pending[pendingCount];
                    int currentState = this.state;
                    if (currentState != 0) {
                        if (currentState != 1) {
                            if (currentState != 2) {
                                if (currentState != 3) {
                                    if (currentState != 4) {
                                        if (currentState == 5) {
                                            // This is the first character of a replay, always the
                                            // '&' that began the rejected reference; going
                                            // straight to state 0 emits it as is instead of
                                            // starting a new match.
                                            this.state = 0;
                                        }
                                    } else if ('0' <= ch && ch <= '9') {
                                        this.charCode = Character.digit(ch, 10) + (this.charCode * 10);
                                        int digits = this.digitCount + 1;
                                        this.digitCount = digits;
                                        // A sixth decimal digit makes the reference too long, so
                                        // "&#123456" is replayed as text.
                                        if (digits <= 5) {
                                            this.state = 4;
                                        } else {
                                            this.state = 5;
                                        }
                                    } else if (ch != ';' || !XmpUtils.isInvalidControl((char) this.charCode)) {
                                        // Reached when the digits end: only a ';' after a code for
                                        // an invalid control is accepted; anything else, such as
                                        // the ';' of "&#65;", sends the text back unchanged.
                                        this.state = 5;
                                    } else {
                                        this.state = 0;
                                        // The decoded char goes through the state-0 output below,
                                        // where it becomes a space. For example, "&#7;" yields one
                                        // space.
                                        ch = (char) this.charCode;
                                    }
                                } else if (('0' <= ch && ch <= '9') || (('a' <= ch && ch <= 'f') || ('A' <= ch && ch <= 'F'))) {
                                    this.charCode = Character.digit(ch, 16) + (this.charCode * 16);
                                    int digits = this.digitCount + 1;
                                    this.digitCount = digits;
                                    // A fifth hex digit makes the reference too long to accept.
                                    if (digits <= 4) {
                                        this.state = 3;
                                    } else {
                                        this.state = 5;
                                    }
                                } else if (ch != ';' || !XmpUtils.isInvalidControl((char) this.charCode)) {
                                    this.state = 5;
                                } else {
                                    this.state = 0;
                                    ch = (char) this.charCode;
                                }
                            } else if (ch == 'x') {
                                // Only lowercase 'x' after "&#" starts a hex reference; a digit
                                // starts a decimal one, and anything else is replayed.
                                this.charCode = 0;
                                this.digitCount = 0;
                                this.state = 3;
                            } else if ('0' <= ch && ch <= '9') {
                                this.charCode = Character.digit(ch, 10);
                                this.digitCount = 1;
                                this.state = 4;
                            } else {
                                this.state = 5;
                            }
                        } else if (ch == '#') {
                            this.state = 2;
                        } else {
                            this.state = 5;
                        }
                    } else if (ch == '&') {
                        this.state = 1;
                    }
                    int nextState = this.state;
                    // In state 0 the character is final output: it is stored, and pending is
                    // emptied because nothing is left to replay.
                    if (nextState == 0) {
                        if (XmpUtils.isInvalidControl(ch)) {
                            ch = ' ';
                        }
                        buffer[offset] = ch;
                        offset++;
                        count++;
                        pendingCount = 0;
                    } else if (nextState == 5) {
                        // Pushes back every pending character, the current one included, so the
                        // next reads see the rejected text again from its '&'.
                        unread(pending, 0, pendingCount + 1);
                        pendingCount = 0;
                    } else {
                        pendingCount++;
                    }
                } else if (pendingCount > 0) {
                    // Unfinished reference at end of input: replay it unchanged.
                    unread(pending, 0, pendingCount);
                    this.state = 5;
                    pendingCount = 0;
                    // Restarting the loop resets gotChar, so the replayed characters are read back
                    // within this same call.
                    continue loop0;
                }
            }
            // Returns -1 only when input has ended and nothing was copied. The loop stops only
            // after writing a character or at end of input, so no reference is left half read
            // between calls.
            if (count <= 0 && !gotChar) {
                return -1;
            }
            return count;
        }
    }
}
