/*
 * Full box whose attributes map and offset fields are left null and zero by the constructor.
 */
package app.sort;

import app.data.ByteArrayReader;

import java.io.IOException;
import java.util.HashMap;

public final class MapBox extends FullBox {
    public HashMap attributes;
    public long offset;

    public MapBox(ByteArrayReader data, BoxHeader old) throws IOException {
        super(data, old);
    }
}
