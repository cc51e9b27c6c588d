// Stand-in for Couchbase Lite: one stored value (the stand-in keeps plain Java values).
package com.couchbase.lite.internal.fleece;

public class FLValue {
    public final Object value;

    public FLValue(Object value) { this.value = value; }

    public Object asObject() { return value; }
}
