// Stand-in for Couchbase Lite: the dictionary class under its renamed name; every dictionary
// the stand-in hands out is an x.
package com.couchbase.lite;

import java.util.Map;

public class x extends Dictionary {
    public x(Map<String, Object> data) { super(data); }
}
