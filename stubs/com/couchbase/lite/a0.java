// Stand-in for Couchbase Lite: the writable dictionary under its renamed name (what a
// mutable document's f() hands out).
package com.couchbase.lite;

import java.util.Map;

public class a0 extends MutableDictionary {
    public a0() { super(); }

    public a0(Map<String, Object> data) { super(data); }
}
