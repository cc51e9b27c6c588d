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
        // Pushback capacity 8 fits the longest aborted prefix. "&#x" plus a fifth hex digit is 8
        // chars, and "&#" plus a sixth decimal digit is 8 chars.
        super(reader, 8);
        this.state = 0;
        this.charCode = 0;
        this.digitCount = 0;
    }

    @Override // java.io.PushbackReader, java.io.FilterReader, java.io.Reader
    public final int read(char[] cArr, int i, int i2) throws IOException {
        // Scratch buffer for the characters of the reference being matched. i3 is the fill level.
        char[] cArr2 = new char[8];
        int count = 0;
        int i3 = 0;
        loop0: while (true) {
            boolean z = true;
            while (z && count < i2) {
                z = super.read(cArr2, i3, 1) == 1;
                if (z) {
                    char c2 = cArr2[i3];
                    int i4 = this.state;
                    if (i4 != 0) {
                        if (i4 != 1) {
                            if (i4 != 2) {
                                if (i4 != 3) {
                                    if (i4 != 4) {
                                        // After a pushback the first replayed char is emitted as
                                        // plain text. A failed '&' then can't start the same match
                                        // again and loop forever.
                                        if (i4 == 5) {
                                            this.state = 0;
                                        }
                                    } else if ('0' <= c2 && c2 <= '9') {
                                        this.charCode = Character.digit(c2, 10) + (this.charCode * 10);
                                        int i5 = this.digitCount + 1;
                                        this.digitCount = i5;
                                        // Up to 5 decimal digits keep matching. A sixth aborts the
                                        // match and replays the text.
                                        if (i5 <= 5) {
                                            this.state = 4;
                                        } else {
                                            this.state = 5;
                                        }
                                    } else if (c2 != ';' || !XmpUtils.isInvalidControl((char) this.charCode)) {
                                        this.state = 5;
                                    } else {
                                        this.state = 0;
                                        // The decoded char goes through the state-0 output below,
                                        // where it becomes a space. For example, "&#7;" yields one
                                        // space.
                                        c2 = (char) this.charCode;
                                    }
                                } else if (('0' <= c2 && c2 <= '9') || (('a' <= c2 && c2 <= 'f') || ('A' <= c2 && c2 <= 'F'))) {
                                    this.charCode = Character.digit(c2, 16) + (this.charCode * 16);
                                    int i6 = this.digitCount + 1;
                                    this.digitCount = i6;
                                    // Hex allows up to 4 digits, so 0xFFFF is the largest code
                                    // kept.
                                    if (i6 <= 4) {
                                        this.state = 3;
                                    } else {
                                        this.state = 5;
                                    }
                                } else if (c2 != ';' || !XmpUtils.isInvalidControl((char) this.charCode)) {
                                    this.state = 5;
                                } else {
                                    this.state = 0;
                                    c2 = (char) this.charCode;
                                }
                            } else if (c2 == 'x') {
                                this.charCode = 0;
                                this.digitCount = 0;
                                this.state = 3;
                            } else if ('0' <= c2 && c2 <= '9') {
                                this.charCode = Character.digit(c2, 10);
                                this.digitCount = 1;
                                this.state = 4;
                            } else {
                                this.state = 5;
                            }
                        } else if (c2 == '#') {
                            this.state = 2;
                        } else {
                            this.state = 5;
                        }
                    } else if (c2 == '&') {
                        this.state = 1;
                    }
                    int i7 = this.state;
                    if (i7 == 0) {
                        // Raw control characters are replaced the same way as decoded ones.
                        if (XmpUtils.isInvalidControl(c2)) {
                            c2 = ' ';
                        }
                        cArr[i] = c2;
                        i++;
                        count++;
                        i3 = 0;
                    } else if (i7 == 5) {
                        // Pushes back the buffered prefix plus the current char. State 5 then
                        // replays them.
                        unread(cArr2, 0, i3 + 1);
                        i3 = 0;
                    } else {
                        i3++;
                    }
                } else if (i3 > 0) {
                    // Unfinished reference at end of input: replay it unchanged.
                    unread(cArr2, 0, i3);
                    this.state = 5;
                    i3 = 0;
                    continue loop0;
                }
            }
            // Returns -1 only when nothing was copied and input is exhausted. A partial batch is
            // returned first.
            if (count <= 0 && !z) {
                return -1;
            }
            return count;
        }
    }
}
