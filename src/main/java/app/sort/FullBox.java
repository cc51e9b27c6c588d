/*
 * Copies an already parsed header, then reads a one-byte version and skips the next three bytes.
 */
package app.sort;

import app.data.ByteArrayReader;

import java.io.IOException;

public abstract class FullBox extends BoxHeader {
    public final int version;

    public FullBox(ByteArrayReader data, BoxHeader old) throws IOException {
        super(old);
        this.version = data.readUnsignedByte();
        data.readBytes(3);
    }
}
