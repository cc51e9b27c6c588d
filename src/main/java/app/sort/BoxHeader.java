/*
 * Parses a box header: an unsigned 32-bit size and a four-character type, then a 64-bit size when
 * the short size is 1, and 16 skipped bytes for a uuid type.
 */
package app.sort;

import app.data.ByteReader2;

import java.io.IOException;

public class BoxHeader {
    public long size;
    public Object type;

    public BoxHeader(ByteReader2 data) throws IOException {
        this.size = data.readUnsignedInt();
        this.type = data.readString(4);

        if (this.size == 1) {
            // Extended size
            this.size = data.readLong();
        } else if (this.size == 0) {
            // A stored size of 0 becomes -1, so size can be negative.
            this.size = -1;
        }

        // A "uuid" header is followed by 16 more bytes
        if (this.type.equals("uuid")) {
            data.readString(16);
        }
    }

    public BoxHeader(BoxHeader old) {
        this.size = old.size;
        this.type = (String) old.type;
    }

    public BoxHeader() {
    }
}
