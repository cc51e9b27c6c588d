/*
 * Full box whose label and offset fields are left null and zero by its constructor.
 */
package app.sort;

import app.data.ByteArrayReader;

import java.io.IOException;

public final class TypedBox extends FullBox {
    public String label;
    public long offset;

    public TypedBox(ByteArrayReader data, BoxHeader old) throws IOException {
        super(data, old);
    }
}
