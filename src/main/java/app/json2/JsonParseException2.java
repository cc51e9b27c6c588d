/*
 * JSON parse error that passes its message and an integer to SerialFormatException, using 0 when
 * the one-argument constructor is called.
 */
package app.json2;

import serialization.SerialFormatException;

public final class JsonParseException2 extends SerialFormatException {
    public JsonParseException2(String str) {
        super(str, 0);
    }

    public JsonParseException2(String str, int i) {
        super(str, i);
    }
}
